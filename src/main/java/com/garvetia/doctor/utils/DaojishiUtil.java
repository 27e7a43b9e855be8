/*
 * Runs text countdowns on a TextView using CountDownTimer, ticking once per second. showDaojishi
 * counts down to a "yyyy-MM-dd HH:mm:ss" time, shown as days, hours, minutes and seconds. It keeps
 * its timer in the view's tag so a later call can cancel it, and cancels it when the view
 * detaches. showDaojishi2 counts down a number of seconds and then shows a fixed label.
 */
package com.garvetia.doctor.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DaojishiUtil {

	public static void showDaojishi(String end, final TextView tv) {
		long lastTime = 0;// 单位毫秒
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(end);
			// A parse failure leaves lastTime at 0, and a past end time makes it negative; either
			// way the timer finishes at once and shows the end text.
			lastTime = date.getTime() - System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A new countdown for the same view replaces the one before it.
		if (tv.getTag() instanceof CountDownTimer) {
			((CountDownTimer) tv.getTag()).cancel();
		}
		final CountDownTimer timer = new CountDownTimer(lastTime, 1000) {
			public void onTick(long millisUntilFinished) {
				// Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
				int second = (int) (millisUntilFinished / 1000 % 60);
				int minut = (int) (millisUntilFinished / 1000 / 60 % 60);
				int hour = (int) (millisUntilFinished / 1000 / 3600 % 24);
				int day = (int) (millisUntilFinished / 1000 / 3600 / 24);
				String lastTimeString = day + "天" + hour + "时" + minut + "分"+ second + "秒";
				tv.setText(lastTimeString);
			}

			public void onFinish() {
				tv.setText("已结束");
			}
		}.start();
		tv.setTag(timer);
		// It stops when the view leaves its window, as it does when the screen is destroyed.
		tv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
			}

			public void onViewDetachedFromWindow(View v) {
				timer.cancel();
				// The listener removes itself so a detached view does not keep it.
				v.removeOnAttachStateChangeListener(this);
			}
		});
	}

	public static void showDaojishi2(int time, final TextView tv) {
		new CountDownTimer(time * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Only the seconds modulo 60 are shown.
				int second = (int) (millisUntilFinished / 1000 % 60);
				tv.setText("倒计时：" + second);
			}

			public void onFinish() {
				tv.setText("获取验证码");
			}
		}.start();
	}
}
