/*
 * Covers the order detail screen, which receives an order as a serialized extra. open converts a
 * server order into the app's DTO with asApp and starts the screen with it. order finds a server
 * order by id, and region reads a place name from the app's bundled region database. The tests
 * check the shown fields, the treatment-finished action that moves an order to status 5, calling
 * the patient, and completed orders that cannot be changed.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.garvetia.doctor.activity.OrderDetailActivity;
import com.garvetia.doctor.entity.dto.RecoveryorderDTO;

import kfds.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderDetailTest extends AppCase {
	@Test
	public void finishingTheTreatment() {
		loginAs(CERTIFIED);
		State.Order o = order("O1002");
		OrderDetailActivity a = open(o);
		assertEquals("李建国", text(a, R.id.tv_name));
		assertEquals("13900000002", text(a, R.id.tv_mobile));
		// The address starts with the province, city and district names looked up by id, followed
		// by the street.
		assertTrue(text(a, R.id.order_addr_tv).startsWith(region("510000") + region("510100") + region("510105") + "青华路"));
		assertEquals("￥" + o.recoveryitemDTO.recoveryItemPrice, text(a, R.id.tv_project_price));
		assertEquals("2026年12月18(星期五)", text(a, R.id.date_go_to));
		assertEquals("10点 : 30分", text(a, R.id.time1_go_to));
		assertEquals("请提前电话联系", text(a, R.id.et_beizhu));
		assertEquals("治疗完成", text(a, R.id.btn_begin));
		// The first press moves the order on the server to status 5 and changes the label to
		// waiting for user confirmation. A second press only shows a notice dialog.
		click(a, R.id.btn_begin);
		waitFor(() -> "状态：等待用户确认".equals(text(a, R.id.btn_begin)));
		assertEquals(5, o.recoveryOrderStatus);
		click(a, R.id.btn_begin);
		idle();
		assertEquals("治疗已完成，等待用户确定认", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void callingThePatient() {
		loginAs(CERTIFIED);
		OrderDetailActivity a = open(order("O1001"));
		click(a, R.id.tv_mobile);
		assertEquals("拨打患者电话", shadowOf(dialog()).getTitle().toString());
		confirm();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void completedOrders() {
		loginAs(CERTIFIED);
		OrderDetailActivity a = open(order("O1023"));
		// A completed order shows a plain status and the default remark text when it has none. Its
		// button opens no dialog and leaves the status at 3.
		assertEquals("状态：治疗已完成", text(a, R.id.btn_begin));
		assertEquals("暂时无备注", text(a, R.id.et_beizhu));
		click(a, R.id.btn_begin);
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(3, order("O1023").recoveryOrderStatus);
		OrderDetailActivity b = open(order("O1026"));
		assertEquals("状态：治疗已完成", text(b, R.id.btn_begin));
		// The price is shown with the currency sign in front.
		assertEquals("￥320", text(b, R.id.tv_project_price));
	}

	private OrderDetailActivity open(State.Order o) {
		Bundle b = new Bundle();
		b.putSerializable("RecoveryorderDTO", asApp(o, RecoveryorderDTO.class));
		return start(OrderDetailActivity.class, b);
	}

	private static State.Order order(String id) {
		// get() throws if no server order has that id.
		return server.orders.stream().filter(o -> id.equals(o.recoveryOrderId)).findFirst().get();
	}

	/**
	 * Opens the database file from the source tree read-only on each call, and try-with-resources
	 * closes it and the cursor. The id must exist, since the first row is read without checking.
	 */
	private static String region(String id) {
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase("src/main/assets/pcc.db", null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("SELECT Name FROM t_region WHERE ID = ?", new String[] { id })) {
			c.moveToFirst();
			return c.getString(0);
		}
	}
}
