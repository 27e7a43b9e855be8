/*
 * Static helpers for push setup: checking a tag or alias string, and asking ConnectivityManager
 * for network state.
 */
package com.garvetia.doctor.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 推送用的小工具
 */
public class ExampleUtil {

	private ExampleUtil() {
	}

	/**
	 * 别名、标签只能是字母、数字、汉字和 _@!#$&*+=.|
	 */
	public static boolean isValidTagAndAlias(String s) {
		// The pattern allows CJK characters from U+4E00 to U+9FA5, digits, letters and
		// _@!#$&*+=.|. The + rejects the empty string, and null is rejected before matching.
		return s != null && s.matches("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");
	}

	/**
	 * 当前是否联网
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
