/*
 * Shared holder for the selected city name. It is created lazily on the first getInstance call,
 * and cityName stays null until setCityName is called.
 */
package com.garvetia.doctor.entity;

/**
 * 当前选择的城市（简称，如 成都），全程序共用一个
 */
public class SelecteCity {
	private static SelecteCity instance;
	private String cityName;

	private SelecteCity() {
	}

	public static SelecteCity getInstance() {
		if (instance == null) {
			instance = new SelecteCity();
		}
		return instance;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
