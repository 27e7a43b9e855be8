/*
 * Shape of the banner response: a list under data, each entry with an image URL and a link URL.
 */
package com.garvetia.doctor.entity;

import java.util.ArrayList;

/**
 * 广告图片接口返回：{"data": [{"imgUrl": ..., "linkUrl": ...}]}
 */
public class Banner {
	private ArrayList<BannerData> data;

	public ArrayList<BannerData> getData() {
		return data;
	}

	public static class BannerData {
		public String imgUrl;//图片地址
		public String linkUrl;//点击打开的链接
	}
}
