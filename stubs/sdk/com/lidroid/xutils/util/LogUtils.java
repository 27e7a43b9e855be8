// Stand-in for xUtils' LogUtils: debug lines go to android.util.Log under the custom tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static String customTagPrefix = "";
	// Set by the app; kept for it only, as nothing here logs at info level.
	public static boolean allowI = true;

	public static void d(String content) {
		Log.d(customTagPrefix, content);
	}
}
