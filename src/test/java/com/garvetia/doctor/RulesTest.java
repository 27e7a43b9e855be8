/*
 * Checks app-wide rules. MyJsonUtil reads response status codes, and a 401 clears the saved user
 * and closes the open screens. SharedPreUtil saves and restores the user, CheckStrUtil checks
 * mobile numbers, and a stale token makes the home screen ask for a new login. DaojishiUtil
 * countdowns and the NineOldAnimationUtil fade are also covered.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvetia.doctor.activity.GuideActivity;
import com.garvetia.doctor.activity.LoginActivity;
import com.garvetia.doctor.activity.MainActivity;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.CheckStrUtil;
import com.garvetia.doctor.utils.DaojishiUtil;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.NineOldAnimationUtil;
import com.garvetia.doctor.utils.SharedPreUtil;
import com.nineoldandroids.animation.AnimatorSet;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import kfds.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RulesTest extends AppCase {
	@Test
	public void jsonStatuses() {
		loginAs(CERTIFIED);
		LoginActivity login = start(LoginActivity.class);
		// A second open screen shows that a 401 finishes every open activity, not only the one
		// passed in.
		GuideActivity guide = start(GuideActivity.class);
		assertTrue(MyJsonUtil.isStatus(login, "{\"status\":\"200\",\"msg\":\"成功\",\"data\":6}"));
		assertFalse(login.isFinishing());
		// A 401 shows a toast, wipes the saved user and finishes both screens.
		assertFalse(MyJsonUtil.isStatus(login, "{\"status\":\"401\",\"msg\":\"登录已过期，请重新登录\",\"data\":null}"));
		assertEquals("该用户过期，请重新登录", toast());
		assertTrue(SharedPreUtil.getInstance().getUser().isNull());
		assertTrue(login.isFinishing());
		assertTrue(guide.isFinishing());
		// Status 100 reports that a newer app version exists.
		assertTrue(MyJsonUtil.isStatusFindNew("{\"status\":\"100\",\"msg\":\"1.1.0\"}"));
		// A non-JSON body, such as a gateway error page, counts as failure, and its status reads
		// as an empty string.
		assertFalse(MyJsonUtil.isStatus(login, "<html>502 Bad Gateway</html>"));
		assertEquals("", MyJsonUtil.getStatus("<html>502 Bad Gateway</html>"));
	}

	@Test
	public void savedUser() {
		SharedPreUtil prefs = SharedPreUtil.getInstance();
		// Before anything is saved getUser gives null. After DeleteUser it instead returns a user
		// whose isNull is true.
		assertNull(prefs.getUser());
		User.getInstance().setUser("D6", "t6", "device", 0, 6, CERTIFIED);
		prefs.saveUser(User.getInstance());
		// The in-memory user is wiped, so the values below can only have come from preferences.
		// getUser also copies them back into the User singleton, including pushStatus 0.
		User.getInstance().setUser(null, null, null, 1, 0, null);
		User saved = prefs.getUser();
		assertEquals("D6", saved.pid);
		assertEquals("t6", saved.tid);
		assertEquals(6, saved.doctorStatus);
		assertEquals(CERTIFIED, saved.mobile);
		assertEquals("D6", User.getInstance().pid);
		assertEquals("t6", User.getInstance().tid);
		assertEquals(0, User.getInstance().pushStatus);
		assertEquals(6, User.getInstance().doctorStatus);
		prefs.DeleteUser();
		assertTrue(User.getInstance().isNull());
		assertTrue(prefs.getUser().isNull());
	}

	@Test
	public void mobileNumbers() {
		assertTrue(CheckStrUtil.isMobileNO("13800000006"));
		// Ten digits, a 12 prefix and a letter are each rejected; the 13 prefix with 11 digits
		// passes.
		assertFalse(CheckStrUtil.isMobileNO("1380000000"));
		assertFalse(CheckStrUtil.isMobileNO("12800000006"));
		assertFalse(CheckStrUtil.isMobileNO("1380000000a"));
	}

	@Test
	public void expiredTokenOnHomeAsksToLogInAgain() {
		State.Doctor d = loginAs(CERTIFIED);
		// Changing the token on the server makes the saved one stale, as after a login on another
		// device.
		d.tid = "token-of-a-later-login";
		MainActivity a = start(MainActivity.class);
		waitFor(() -> dialog() != null && dialog().isShowing());
		AlertDialog relogin = dialog();
		assertEquals("当前用户不可用，是否重新登陆？", shadowOf(relogin).getMessage().toString());
		// The saved user is already wiped while the dialog is still open.
		assertTrue(SharedPreUtil.getInstance().getUser().isNull());
		relogin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LoginActivity.class, nextClass(a));
		assertFalse(relogin.isShowing());
	}

	@Test
	public void countdownOfAViewIsReplacedByTheNextAndEndsWithItsScreen() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		TextView tv = c.get().findViewById(R.id.get_yanzhengma);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String inThreeDays = f.format(new Date(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L));
		DaojishiUtil.showDaojishi(inThreeDays, tv);
		// A second countdown on the same view replaces the three-day one. Once its two seconds
		// pass, the view reads 已结束 instead of the longer countdown's time.
		DaojishiUtil.showDaojishi(f.format(new Date(System.currentTimeMillis() + 2000)), tv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("已结束", tv.getText().toString());
		DaojishiUtil.showDaojishi(inThreeDays, tv);
		// Destroying the screen stops its countdown, so the blanked text is not written again over
		// the next three seconds.
		c.pause().stop().destroy();
		tv.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("", tv.getText().toString());
	}

	@Test
	public void topBackFadesTheViewOut() {
		View v = new View(app);
		// The view moves up by the given distance and fades to fully transparent; one second of
		// looper time lets the animation finish.
		NineOldAnimationUtil.topBack(v, 300, new AnimatorSet());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(-300f, v.getTranslationY(), 0f);
		assertEquals(0f, v.getAlpha(), 0f);
	}
}
