/*
 * Tests taking an order by its code, either typed into InputOrderIdActivity or scanned from a
 * camera picture in CaptureActivity; both screens are reached from the home menu. On success a
 * dialog with the success title appears, and the server's order belongs to D6 with status 2. The
 * tests also cover an empty code, a code already held by D5, a picture without a code and a
 * cancelled camera.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvetia.doctor.activity.CaptureActivity;
import com.garvetia.doctor.activity.InputOrderIdActivity;
import com.garvetia.doctor.activity.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.FileOutputStream;

import kfds.State;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class VerifyTest extends AppCase {
	@Test
	public void typedCodeTakesTheOrder() {
		loginAs(CERTIFIED);
		InputOrderIdActivity a = start(InputOrderIdActivity.class);
		type(a, R.id.et_order_id, "KF1001");
		click(a, R.id.tv_commit);
		waitFor(() -> "验证成功,获取订单成功！".equals(title()));
		assertTaken("KF1001");
		confirm();
		assertTrue(a.isFinishing());
	}

	@Test
	public void rejectedCodes() {
		loginAs(CERTIFIED);
		InputOrderIdActivity a = start(InputOrderIdActivity.class);
		// With the field empty, only the toast is expected.
		click(a, R.id.tv_commit);
		assertEquals("单点验证码为空", toast());
		type(a, R.id.et_order_id, "KF1003");
		click(a, R.id.tv_commit);
		waitFor(() -> "该订单已被领取".equals(title()));
		// The order still belongs to D5 after the refused attempt.
		assertEquals("D5", order("KF1003").doctorId);
		// The negative button clears the field and keeps the screen open.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("", text(a, R.id.et_order_id));
		assertFalse(a.isFinishing());
	}

	@Test
	public void homeMenuOpensBothWays() {
		loginAs(CERTIFIED);
		MainActivity m = start(MainActivity.class);
		for (Class<?> c : new Class<?>[] { CaptureActivity.class, InputOrderIdActivity.class }) {
			click(m, R.id.t_right_tv);
			AlertDialog d = dialog();
			// Item 0 of the menu dialog leads to CaptureActivity and item 1 leads to
			// InputOrderIdActivity.
			d.getListView().performItemClick(null, c == CaptureActivity.class ? 0 : 1, 0);
			idle();
			assertEquals(c, nextClass(m));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scannedCodeTakesTheOrder() throws Exception {
		loginAs(CERTIFIED);
		CaptureActivity a = start(CaptureActivity.class);
		// CaptureActivity starts the camera at once, and this intent carries the output URI.
		Intent camera = next(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Each QR module of "KF1002" becomes a black pixel, and every other pixel is white.
		BitMatrix m = new QRCodeWriter().encode("KF1002", BarcodeFormat.QR_CODE, 300, 300);
		Bitmap bm = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				bm.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		shoot(a, camera, bm);
		waitFor(() -> "验证成功,获取订单成功！".equals(title()));
		assertTaken("KF1002");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pictureWithoutCodeOrNoPicture() throws Exception {
		loginAs(CERTIFIED);
		CaptureActivity a = start(CaptureActivity.class);
		Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		shoot(a, next(a), blank);
		assertEquals("图片中没有识别到二维码", toast());
		assertFalse(a.isFinishing());
		CaptureActivity b = start(CaptureActivity.class);
		// A cancelled camera result with no data must close the screen.
		shadowOf(b).receiveResult(next(b), Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(b.isFinishing());
	}

	/**
	 * Writes the picture to the camera intent's EXTRA_OUTPUT path, treating the URI path as a file
	 * path, as a file: URI allows. It then delivers RESULT_OK for that same intent. The stream
	 * closes before the result arrives, so the app reads a complete file.
	 */
	private static void shoot(Activity a, Intent camera, Bitmap picture) throws Exception {
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
	}

	private static String title() {
		AlertDialog d = dialog();
		// Returns null when no dialog is showing or it has no title, so the equals checks in
		// waitFor stay false until the dialog appears.
		return d == null || shadowOf(d).getTitle() == null ? null : shadowOf(d).getTitle().toString();
	}

	private static State.Order order(String code) {
		// get() throws if no order has this code, which fails the test at once.
		return server.orders.stream().filter(o -> code.equals(o.recoveryOrderCode)).findFirst().get();
	}

	/**
	 * An order is taken when it belongs to D6, the id these tests expect for the CERTIFIED login,
	 * and its status is 2.
	 */
	private static void assertTaken(String code) {
		State.Order o = order(code);
		assertEquals("D6", o.doctorId);
		assertEquals(2, o.recoveryOrderStatus);
	}
}
