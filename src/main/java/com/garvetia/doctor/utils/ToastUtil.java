/*
 * Shows short toasts through one static Toast. It is built on first use with that call's context,
 * and later calls only replace its text before showing it again.
 */
package com.garvetia.doctor.utils;

import android.content.Context;
import android.widget.Toast;

/** 
 * @function 显示 toast
 * @feature
 *  重复调用时复用同一个 toast，只更新文字
 * 
*/
public class ToastUtil {
	private static Toast toast = null;
	private ToastUtil() {

	}

	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		toast.setText(text);
		toast.show();
	}
	
	/**
	 * 无法访问网络
	 */
	public static void  showCanNotAccessNet(Context con){
		if (toast == null) {
			toast = Toast.makeText(con, "", Toast.LENGTH_SHORT);
		}
		toast.setText("无法访问服务器，请检查网络连接！");
		toast.show();
	}
}
