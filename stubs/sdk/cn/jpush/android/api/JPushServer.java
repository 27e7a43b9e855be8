// Stand-in for the JPush push servers (a stand-in of the stand-in): delivers a push to the app as
// the broadcast the real service sends, unless push is stopped.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushServer {

	private static int lastNotificationId;
	private static int lastMsgId;

	public static boolean notify(Context context, String title, String alert) {
		if (JPushInterface.isPushStopped(context)) {
			return false;
		}
		Intent intent = newIntent(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, ++lastNotificationId);
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
		context.sendBroadcast(intent);
		return true;
	}

	public static boolean message(Context context, String title, String message) {
		if (JPushInterface.isPushStopped(context)) {
			return false;
		}
		Intent intent = newIntent(context, JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(++lastMsgId));
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
		return true;
	}

	/** The alias the device registered (setAliasAndTags), by which the server addresses it. */
	public static String alias(Context context) {
		return JPushInterface.prefs(context).getString(JPushInterface.KEY_ALIAS, null);
	}

	private static Intent newIntent(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		return intent;
	}
}
