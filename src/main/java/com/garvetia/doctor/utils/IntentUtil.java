/*
 * Starts and finishes activities; the two-argument openActivity passes a null bundle, so the
 * started intent carries no extras.
 */
package com.garvetia.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开、关闭界面
 */
public class IntentUtil {

	private IntentUtil() {
	}

	public static void openActivity(Context context, Class<?> clazz) {
		openActivity(context, clazz, null);
	}

	public static void openActivity(Context context, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		// With a null bundle the intent goes out with only its target class.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	public static void defaultFinish(Activity activity) {
		activity.finish();
	}
}
