/*
 * Reads fields from a JSON response whose top level carries status, msg and data. Each method
 * parses its whole argument again into the shared static root, so a result depends only on that
 * argument. On a JSONException most methods print the trace and return a default: false, an empty
 * string, null or 0. isStatus also handles status 401 by deleting the saved user and exiting the
 * app.
 */
package com.garvetia.doctor.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json格式化
 */
public class MyJsonUtil {

	private static JSONObject root;

	// 请求是否成功,成功 status 200 ,
	public static boolean isStatus(Context context, String response) {

		try {
			root = new JSONObject(response);
			// status is read with getString, so a numeric 200 in the JSON also matches after
			// conversion to text.
			String status = root.getString("status");
			if ("200".equals(status)) {
				return true;
			} else if ("401".equals(status)) {
				// Status 401 shows an expiry toast, deletes the saved user and exits the app, and
				// the method still returns false.
				ToastUtil.showToast(context, "该用户过期，请重新登录");
				SharedPreUtil.getInstance().DeleteUser();
				SysApplication.getInstance().exit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 请求是token过期问题
	 */
	public static boolean isStatusToken( String response) {
		try {
			root = new JSONObject(response);
			String status = root.getString("status");
			if ("401".equals(status)) {
				return true;
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 寻找新用户
	 */
	public static boolean isStatusFindNew(String response) {

		try {
			root = new JSONObject(response);
			String status = root.getString("status");
			// Only status 100 counts as true here.
			if ("100".equals(status)) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	// 获取状态 status
	public static String getStatus(String response) {
		String status = "";
		try {
			root = new JSONObject(response);
			status = root.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	public static String getMsg(String response) {
		String info = null;
		try {
			root = new JSONObject(response);
			info = root.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static String getData(String response) {
		JSONObject data = null;
		try {
			root = new JSONObject(response);
			// data must be a JSON object, not an array or number; it is returned re-serialized as
			// text.
			data = root.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}
	
	public static int getDataInt(String response) {
		int data = 0;
		try {
			root = new JSONObject(response);
			// getInt also converts a data value given as a numeric string.
			data = root.getInt("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
