/*
 * Common base for screens. It registers each activity with SysApplication from onCreate until
 * onDestroy, and forwards toasts, navigation, HTTP failure messages and dialing to shared
 * utilities. Subclasses call super.onCreate first and then their own setContentView, initData and
 * initView.
 */
package com.garvetia.doctor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 除 MainActivity 外所有界面的父类。子类在 onCreate 里自己调用 setContentView、initData、initView；
 * 界面从 onCreate 到 onDestroy 登记在 SysApplication 中。
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens in super.onCreate, so subclasses must call super before any early
		// return for the screen to be tracked.
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so the list never keeps a destroyed activity.
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 初始化view
	 */
	public abstract void initView();

	/**
	 * 由用到屏幕尺寸的子类覆盖：把屏幕宽、高和密度存到 Configer
	 */
	public void initSize() {
	}

	public void showToast(String text) {
		// Short toasts go through ToastUtil, while showToastLong builds a Toast directly.
		ToastUtil.showToast(this, text);
	}

	public void showToastLong(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void defaultFinish() {
		IntentUtil.defaultFinish(this);
	}

	public void openActivity(Class<?> clazz) {
		IntentUtil.openActivity(this, clazz);
	}

	public void openActivity(Class<?> clazz, Bundle bundle) {
		IntentUtil.openActivity(this, clazz, bundle);
	}

	/**
	 * 确认后拨打电话
	 */
	public void systemCall(final Context context, final String number, String title) {
		// The dialog shows the number as its message; the call starts only after 拨打, and 取消 just
		// closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(number)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials at once without the dialer screen; Android requires
						// the CALL_PHONE permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	public boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * http 请求 失败提示
	 */
	public void showHttpOnFailureResult(int code) {
		// The exception code from an xUtils failure is passed on so the shared helper can choose
		// the message.
		HttpUtilsSingle.getInstance().showHttpOnFailureResult(this, code);
	}

	public int dpTopx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * density + 0.5f);
	}
}
