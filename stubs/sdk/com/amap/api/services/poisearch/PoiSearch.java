// Stand-in for AMap search's PoiSearch (the map search server's replacement): searches a small
// built-in list of hospitals by city and keyword, one page at a time, and answers on the main looper.
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.Objects;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

public class PoiSearch {

	public interface OnPoiSearchListener {

		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}

	/** Equal queries share keyword, type, city and page size; the page number is left out. */
	public static class Query {

		private final String keyword;
		private final String type;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.type = type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query q = (Query) o;
			return Objects.equals(keyword, q.keyword) && Objects.equals(type, q.type)
					&& Objects.equals(city, q.city) && pageSize == q.pageSize;
		}

		@Override
		public int hashCode() {
			return Objects.hash(keyword, type, city, pageSize);
		}
	}

	private static final PoiItem[] HOSPITALS = {
		hospital("B0FFG00001", "成都锦江康复医院", "东大街128号", "成都市", "锦江区"),
		hospital("B0FFG00002", "成都锦华中医医院", "红星路三段56号", "成都市", "锦江区"),
		hospital("B0FFG00003", "锦江区春熙骨科医院", "总府路72号", "成都市", "锦江区"),
		hospital("B0FFG00004", "成都合江亭康复医院", "滨江东路19号", "成都市", "锦江区"),
		hospital("B0FFG00005", "成都青羊宫中医医院", "一环路西二段33号", "成都市", "青羊区"),
		hospital("B0FFG00006", "青羊区少城人民医院", "长顺上街88号", "成都市", "青羊区"),
		hospital("B0FFG00007", "成都金沙康复医院", "金沙遗址路21号", "成都市", "青羊区"),
		hospital("B0FFG00008", "成都浣花骨科医院", "浣花北路9号", "成都市", "青羊区"),
		hospital("B0FFG00009", "成都武侯康复医院", "武侯祠大街101号", "成都市", "武侯区"),
		hospital("B0FFG00010", "成都玉林中西医结合医院", "玉林南路45号", "成都市", "武侯区"),
		hospital("B0FFG00011", "武侯区桐梓林人民医院", "桐梓林北路17号", "成都市", "武侯区"),
		hospital("B0FFG00012", "北京东城康复医院", "东四北大街210号", "北京市", "东城区"),
		hospital("B0FFG00013", "北京和平里中医医院", "和平里北街26号", "北京市", "东城区"),
		hospital("B0FFG00014", "北京朝阳骨科康复医院", "朝阳路168号", "北京市", "朝阳区"),
	};

	private static PoiItem hospital(String id, String name, String street, String city, String district) {
		String province = "成都市".equals(city) ? "四川省" : "北京市";
		return new PoiItem(id, name, district + street, province, city, district);
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** An empty city searches the whole country, as AMap does. */
	public void searchPOIAsyn() {
		ArrayList<PoiItem> matches = new ArrayList<PoiItem>();
		String city = query.city == null ? "" : query.city.replace("市", "");
		for (PoiItem p : HOSPITALS) {
			if ((city.isEmpty() || p.getCityName().replace("市", "").equals(city))
					&& p.getTitle().contains(query.keyword)) {
				matches.add(p);
			}
		}
		int from = Math.min(query.pageNum * query.pageSize, matches.size());
		int to = Math.min(from + query.pageSize, matches.size());
		final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(matches.subList(from, to)),
				(matches.size() + query.pageSize - 1) / query.pageSize);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPoiSearched(result, 0);
			}
		});
	}
}
