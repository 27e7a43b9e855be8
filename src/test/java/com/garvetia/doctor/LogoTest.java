/*
 * Covers the splash screen. It checks the app version against versions the server reports, which
 * can show an optional or a forced update dialog and clear the saved user. It also covers the skip
 * and login links and a background that scales back and forth through a Handler loop. Time is
 * advanced through the main looper's clock. The last test reads the private handler field by
 * reflection to check that leaving the screen removes its pending messages.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.garvetia.doctor.activity.LoginActivity;
import com.garvetia.doctor.activity.LogoActivity;
import com.garvetia.doctor.activity.MainActivity;
import com.garvetia.doctor.utils.SharedPreUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LogoTest extends AppCase {
	@Test
	public void newestVersionKeepsUserWithoutDialogAndBackgroundAnimates() throws Exception {
		loginAs(CERTIFIED);
		LogoActivity a = start(LogoActivity.class);
		// Runs the looper for about 1.5 s of real time in 50 ms steps, giving the asynchronous
		// version check time to return and decide about a dialog.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(50);
		}
		assertNull(dialog());
		// A user saved before the check survives when the app is already the newest version.
		assertEquals("D6", SharedPreUtil.getInstance().getUser().pid);
		View bg = a.findViewById(R.id.iv_logo_bg);
		// The background starts at scale 1 and reaches 1.2 after 2 s. It is back at 1.0 after 8
		// more seconds and at 1.2 after another 8, so it swings between the two values.
		assertEquals(1f, bg.getScaleX(), 0f);
		assertEquals(1.2f, scaleAfter(bg, 2), 0.01f);
		assertEquals(1.0f, scaleAfter(bg, 8), 0.01f);
		assertEquals(1.2f, scaleAfter(bg, 8), 0.01f);
		assertEquals(bg.getScaleX(), bg.getScaleY(), 0f);
	}

	@Test
	public void olderVersionsGetOptionalOrForcedUpdateDialog() {
		// The first version is shown as the new one. A second version of 0.9.0, below the app's
		// own, keeps the update optional, while 1.2.0 later forces it.
		server.setVersions("1.0.9", "0.9.0");
		start(LogoActivity.class);
		waitFor(() -> dialog() != null);
		AlertDialog optional = dialog();
		assertTrue(shadowOf(optional).getMessage().toString().contains("发现新版本1.0.9"));
		Button later = optional.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("以后再说", later.getText().toString());
		later.performClick();
		idle();
		assertFalse(optional.isShowing());

		server.setVersions("1.9.3", "1.2.0");
		loginAs(CERTIFIED);
		start(LogoActivity.class);
		// Comparing against the earlier dialog makes the wait end only once a new dialog is shown.
		waitFor(() -> dialog() != optional);
		AlertDialog forced = dialog();
		assertTrue(shadowOf(forced).getMessage().toString().contains("发现新版本1.9.3"));
		Button none = forced.getButton(DialogInterface.BUTTON_NEGATIVE);
		// A forced dialog has no usable negative button: it is either absent or not visible.
		assertTrue(none == null || none.getVisibility() != View.VISIBLE);
		// The forced path also clears the saved user.
		assertTrue(SharedPreUtil.getInstance().getUser().isNull());
	}

	@Test
	public void skipOpensMainAndLoginOpensLoginFromLogo() {
		LogoActivity a = start(LogoActivity.class);
		click(a, R.id.tv_skip);
		assertEquals(MainActivity.class, nextClass(a));
		// Both links finish the splash after requesting their next screen.
		assertTrue(a.isFinishing());
		LogoActivity b = start(LogoActivity.class);
		click(b, R.id.tv_login);
		Intent login = next(b);
		assertEquals(LoginActivity.class, classOf(login));
		assertTrue(login.getBooleanExtra("isComfromLogo", false));
		assertTrue(b.isFinishing());
	}

	/**
	 * Advances the main looper clock by the given seconds, running the animation and handler steps
	 * that fall due, then returns the horizontal scale.
	 */
	private static float scaleAfter(View v, int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return v.getScaleX();
	}

	@Test
	public void backEndsTheBackgroundLoop() throws Exception {
		ActivityController<LogoActivity> c = Robolectric.buildActivity(LogoActivity.class).setup();
		Field f = LogoActivity.class.getDeclaredField("handler");
		f.setAccessible(true);
		// The handler field is private, so reflection reads it from this instance. Message 1 is
		// already queued after setup.
		Handler loop = (Handler) f.get(c.get());
		assertTrue(loop.hasMessages(1));
		c.get().onBackPressed();
		c.pause().stop().destroy();
		// After back and destroy, neither message 1 nor message 2 is still queued.
		assertFalse(loop.hasMessages(1) || loop.hasMessages(2));
	}
}
