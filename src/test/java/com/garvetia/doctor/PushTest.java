/*
 * Checks how JPush messages reach the app and the screen that lists them. Each notification or
 * custom message goes into the PushMsg singleton list. The main screen opens the list screen when
 * messages are pending. Tapping a row opens a screen chosen by the message text and login state.
 * Tapping, the back button and the back key each close the list and empty the pending messages.
 * Once push is switched off in options, nothing more is listed.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.jpush.android.api.JPushServer;

import com.garvetia.doctor.activity.DoctorAuditDetailActivity;
import com.garvetia.doctor.activity.LoginActivity;
import com.garvetia.doctor.activity.MainActivity;
import com.garvetia.doctor.activity.OptionsActivity;
import com.garvetia.doctor.activity.OrderListActivity;
import com.garvetia.doctor.push.PushMsg;
import com.garvetia.doctor.push.PushResultActivity;

import org.junit.Test;

public class PushTest extends AppCase {
	/**
	 * Delivers a notification through the test push server, then runs pending work so the app's
	 * receiver has stored it.
	 */
	private void push(String alert) {
		JPushServer.notify(app, "康复大师", alert);
		idle();
	}

	private static int listed(PushResultActivity a) {
		return list(a).getAdapter().getCount();
	}

	private static ListView list(PushResultActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// The screen is not laid out under the test runner, so the list is measured and laid out
		// at a phone size to give it child rows to tap.
		lv.measure(0, 0);
		lv.layout(0, 0, 1080, 1920);
		return lv;
	}

	/** Opens the list with the pending messages, taps row 'row' and returns the screen it opened. */
	private Class<?> tap(int row) {
		PushResultActivity a = start(PushResultActivity.class);
		tapRow(list(a), row);
		// Every tap closes the list and empties the pending messages, whatever screen it opens.
		assertTrue(a.isFinishing());
		assertTrue(PushMsg.getInstance().getList().isEmpty());
		return nextClass(a);
	}

	@Test
	public void pushIsListedAndAnOrderTapOpensFinishedOrders() {
		loginAs(CERTIFIED);
		push("您的订单已完成");
		assertEquals("您的订单已完成", PushMsg.getInstance().getList().get(0).content);
		MainActivity main = start(MainActivity.class);
		// With a message pending, opening the main screen sends the user straight to the push
		// list.
		assertEquals(PushResultActivity.class, nextClass(main));

		PushResultActivity a = start(PushResultActivity.class);
		assertEquals(1, listed(a));
		push("您有一个新订单");
		// The open list picks up a message that arrives while it is showing.
		assertEquals(2, listed(a));
		tapRow(list(a), 0);
		Intent i = next(a);
		assertEquals(OrderListActivity.class, classOf(i));
		// An order message opens the order list with current_view set to 1.
		assertEquals(1, i.getIntExtra("current_view", 0));
		assertTrue(PushMsg.getInstance().getList().isEmpty());
		assertTrue(a.isFinishing());
	}

	@Test
	public void tapsRouteByContentAndAlwaysClear() {
		// The approval message opens the audit detail even when logged out. The finished-order
		// message sends a logged-out user to login. A new-order tap while logged in starts no
		// screen, so null is returned.
		push("恭喜您已正式开通康复大师服务");
		assertEquals(DoctorAuditDetailActivity.class, tap(0));
		push("您的订单已完成");
		assertEquals(LoginActivity.class, tap(0));
		loginAs(CERTIFIED);
		push("您有一个新订单");
		assertNull(tap(0));
	}

	@Test
	public void backButtonAndBackKeyClear() {
		push("您有一个新订单");
		PushResultActivity a = start(PushResultActivity.class);
		click(a, R.id.back);
		assertTrue(a.isFinishing());
		assertTrue(PushMsg.getInstance().getList().isEmpty());

		push("您有一个新订单");
		PushResultActivity b = start(PushResultActivity.class);
		// The back key clears the list just as the back button does.
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		assertTrue(PushMsg.getInstance().getList().isEmpty());
	}

	@Test
	public void customMessageArrivesAndNothingOnceTurnedOff() {
		// A custom message, not only a notification, is added to the pending list.
		JPushServer.message(app, "通知", "您有一个新订单");
		idle();
		assertEquals("您有一个新订单", PushMsg.getInstance().getList().get(0).content);
		PushMsg.getInstance().getList().clear();

		loginAs(CERTIFIED);
		// Clicking the switch turns push off. After that, neither a notification nor a custom
		// message is stored.
		click(start(OptionsActivity.class), R.id.tuisong_switchbtn);
		push("您有一个新订单");
		JPushServer.message(app, "通知", "您有一个新订单");
		idle();
		assertTrue(PushMsg.getInstance().getList().isEmpty());
	}
}
