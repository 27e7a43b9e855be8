/*
 * Keeps one lazily created instance that owns a single loading dialog and rebuilds it whenever it
 * is shown for a different Context.
 */
package com.garvetia.doctor.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 共用一个加载中对话框；换了界面就重新创建
 */
public class ProgressDialogUtil {
	private static ProgressDialogUtil instance;
	private ProgressDialog pd;
	/**
	 * The context the current dialog was built for; it is compared by reference.
	 */
	private Context context;

	private ProgressDialogUtil() {
	}

	public static ProgressDialogUtil getInstance() {
		if (instance == null) {
			instance = new ProgressDialogUtil();
		}
		return instance;
	}

	public void showtPD(Context context) {
		// For a new context the old dialog is dismissed before it is replaced, so a dialog tied to
		// an earlier screen is not left showing.
		if (pd == null || this.context != context) {
			dismiss();
			this.context = context;
			pd = new ProgressDialog(context);
			pd.setMessage("加载中...");
		}
		pd.show();
	}

	public void dismiss() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
