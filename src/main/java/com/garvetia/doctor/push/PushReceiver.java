/*
 * Turns push broadcasts into PushMsgDTO entries. Both a shown notification and a custom message
 * are appended to the shared PushMsg list, and a package-local broadcast tells PushResultActivity
 * to refresh; any other action is ignored.
 */
package com.garvetia.doctor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.garvetia.doctor.entity.dto.PushMsgDTO;
import com.lidroid.xutils.util.LogUtils;

/**
 * 接收推送的通知和自定义消息：放进 PushMsg，再通知打开着的 PushResultActivity 刷新
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushMsgDTO msg;
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// For notifications the id comes from the int extra, defaulting to 0, and the text
			// from EXTRA_ALERT.
			msg = new PushMsgDTO(intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0),
					intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(JPushInterface.EXTRA_ALERT));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// For custom messages the id arrives as a string, so EXTRA_MSG_ID must be a decimal
			// integer for parseInt.
			msg = new PushMsgDTO(Integer.parseInt(intent.getStringExtra(JPushInterface.EXTRA_MSG_ID)),
					intent.getStringExtra(JPushInterface.EXTRA_TITLE),
					intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		} else {
			return;
		}
		LogUtils.d("收到推送：" + msg.title + " " + msg.content);
		// The message goes into the shared in-memory list before the refresh broadcast, so the
		// receiver of that broadcast already sees it.
		PushMsg.getInstance().getList().add(msg);

		// 通知打开着的 PushResultActivity 刷新列表
		Intent update = new Intent(PushResultActivity.MESSAGE_RECEIVED_ACTION);
		// setPackage keeps the refresh broadcast inside this app.
		update.setPackage(context.getPackageName());
		context.sendBroadcast(update);
	}
}
