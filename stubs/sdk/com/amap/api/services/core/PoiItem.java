// Stand-in for AMap search's PoiItem: one place found by PoiSearch; the snippet is its address.
package com.amap.api.services.core;

public class PoiItem {

	private final String poiId;
	private final String title;
	private final String snippet;
	private final String provinceName;
	private final String cityName;
	private final String adName;

	public PoiItem(String poiId, String title, String snippet, String provinceName, String cityName,
			String adName) {
		this.poiId = poiId;
		this.title = title;
		this.snippet = snippet;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.adName = adName;
	}

	public String getPoiId() {
		return poiId;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}
}
