/*
 * Drives the SMS login screen. Requesting a code starts a 60-second countdown on the button, and
 * the code the server recorded is typed back. A successful login saves the user locally, sets a
 * push alias and routes on to further screens. openFromLogo sets the extra the screen reads when
 * opened from the logo, and logIn chains the request, wait and submit steps for one number. The
 * failure cases check the toasts and that no user is saved and no token is set on the server.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.garvetia.doctor.activity.DoctorAuditDetailActivity;
import com.garvetia.doctor.activity.DoctorInfoActivity3;
import com.garvetia.doctor.activity.LoginActivity;
import com.garvetia.doctor.activity.MainActivity;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.SharedPreUtil;

import cn.jpush.android.api.JPushServer;

import java.time.Duration;

import kfds.State;

import org.junit.Test;

public class LoginTest extends AppCase {
	@Test
	public void smsCodeWithCountdownThenLoginSavesUserAndOpensMain() {
		LoginActivity a = openFromLogo();
		type(a, R.id.mobile, CERTIFIED);
		click(a, R.id.get_yanzhengma);
		// The label shows the starting count right after the tap, before any time passes on the
		// main looper.
		assertEquals("倒计时：60", text(a, R.id.get_yanzhengma));
		waitFor(() -> "短信已发送，请注意查看！".equals(toast()));
		assertNotNull(server.lastSmsCode(CERTIFIED));
		// Advancing the looper clock by 30 s leaves 29 or 30 on the label, since the tick can land
		// on either side of the boundary. A further 31 s passes the full 60 and restores the
		// original label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(text(a, R.id.get_yanzhengma).matches("倒计时：(29|30)"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("获取验证码", text(a, R.id.get_yanzhengma));
		// The code is read from the server's record for this number, so the test never depends on
		// a fixed value.
		type(a, R.id.yanzhengma, server.lastSmsCode(CERTIFIED));
		click(a, R.id.login);
		waitFor(a::isFinishing);
		State.Doctor d = server.doctor(CERTIFIED);
		User saved = SharedPreUtil.getInstance().getUser();
		assertEquals(d.doctorId, saved.pid);
		assertEquals(d.tid, saved.tid);
		assertEquals(CERTIFIED, saved.mobile);
		// The push alias set for the app must equal the device token the server holds for this
		// doctor.
		assertEquals(d.deviceToken, JPushServer.alias(app));
		assertEquals(6, User.getInstance().doctorStatus);
		assertEquals(MainActivity.class, nextClass(a));
		// The main screen is the last screen requested; nothing follows it.
		assertNull(next(a));
	}

	@Test
	public void loginRoutesNewNumberToInfoFormAndAuditedDoctorToAudit() {
		// A number the server did not know is created by the login with status 0.
		LoginActivity a = logIn("13912345678");
		assertEquals(0, server.doctor("13912345678").doctorStatus);
		// the screen started last comes out first
		assertEquals(DoctorInfoActivity3.class, nextClass(a));
		assertEquals(MainActivity.class, nextClass(a));
		// This account is one the server holds under audit, so the audit detail screen is
		// requested on top of main.
		LoginActivity b = logIn("13800000001");
		assertEquals(DoctorAuditDetailActivity.class, nextClass(b));
		assertEquals(MainActivity.class, nextClass(b));
	}

	@Test
	public void badNumberEmptyCodeAndWrongCodeAreRefused() {
		LoginActivity a = openFromLogo();
		// A ten-digit number fails the local format check: a toast appears, the label stays
		// unchanged and the server records no code.
		type(a, R.id.mobile, "1380000000");
		click(a, R.id.get_yanzhengma);
		assertEquals("输入格式错误", toast());
		assertEquals("获取验证码", text(a, R.id.get_yanzhengma));
		assertNull(server.lastSmsCode("1380000000"));
		type(a, R.id.mobile, CERTIFIED);
		click(a, R.id.get_yanzhengma);
		waitFor(() -> "短信已发送，请注意查看！".equals(toast()));
		// Pressing login with the code field empty is refused before any login completes.
		click(a, R.id.login);
		assertEquals("验证码不能为空", toast());
		// The typed code is always different from the one the server sent: if the real code is
		// 123456 the test types 654321, otherwise it types 123456.
		type(a, R.id.yanzhengma, "123456".equals(server.lastSmsCode(CERTIFIED)) ? "654321" : "123456");
		click(a, R.id.login);
		waitFor(() -> "验证码错误".equals(toast()));
		// A wrong code leaves the screen open, saves no user and leaves no token on the server
		// record.
		assertFalse(a.isFinishing());
		assertNull(SharedPreUtil.getInstance().getUser());
		assertNull(server.doctor(CERTIFIED).tid);
	}

	/**
	 * Starts login with isComfromLogo set to true, the same extra the logo screen puts on its
	 * login intent.
	 */
	private LoginActivity openFromLogo() {
		Bundle extras = new Bundle();
		extras.putBoolean("isComfromLogo", true);
		return start(LoginActivity.class, extras);
	}

	/**
	 * The wait depends on the server recording a code, so the number must pass the format check.
	 * Returns the finishing login screen so callers can read the screens it requested.
	 */
	private LoginActivity logIn(String mobile) {
		LoginActivity a = openFromLogo();
		type(a, R.id.mobile, mobile);
		click(a, R.id.get_yanzhengma);
		waitFor(() -> server.lastSmsCode(mobile) != null);
		type(a, R.id.yanzhengma, server.lastSmsCode(mobile));
		click(a, R.id.login);
		waitFor(a::isFinishing);
		return a;
	}
}
