/*
 * Supplies one lazily created HttpUtils shared by the app. On first use it is configured with
 * UTF-8 response text, a 10-thread request pool, a 30-second timeout and short cache expiry. It
 * also turns a failure code into a toast.
 */
package com.garvetia.doctor.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

public class HttpUtilsSingle {

	private static HttpUtilsSingle httputils = null;
	private HttpUtils http;

	/**
	 * 私有构造
	 */
	private HttpUtilsSingle() {

	}

	public static HttpUtilsSingle getInstance() {
		if (httputils == null) {
			httputils = new HttpUtilsSingle();
		}
		return httputils;
	}

	public HttpUtils getHttp() {
		if (this.http == null) {
			this.http = new HttpUtils();
			http.configResponseTextCharset("UTF-8");
			http.configDefaultHttpCacheExpiry(0);
			http.configCurrentHttpCacheExpiry(1000);// 设置当前请求缓存过期时间
			http.configRequestThreadPoolSize(10);
			http.configTimeout(30 * 1000);
		}
		return this.http;
	}

	/**
	 * http 请求 失败返回数据
	 */
	public void showHttpOnFailureResult(Context context, int code) {
		// Code 0 is shown as no network, 500 as a server error, and any other code as an unknown
		// error.
		if (code == 0) {
			ToastUtil.showToast(context, "当前网络连接不可用，请检查");
		} else if (code == 500) {
			ToastUtil.showToast(context, "服务器出错，正在抢修...");
		} else {
			ToastUtil.showToast(context, "未知错误");
		}
	}

}
