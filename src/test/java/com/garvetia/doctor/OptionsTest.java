/*
 * Covers the settings screen and the feedback screen: the push switch, clearing the cache, logout,
 * and the call, about-us and agreement entries. It also covers sending feedback. Most tests log in
 * the certified doctor first, while the logout and call tests also cover behaviour with nobody
 * logged in. Dialog steps go through confirm, and screens the clicks request are read back with
 * next or nextClass.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.garvetia.doctor.activity.AboutUsctivity;
import com.garvetia.doctor.activity.ComplainActivity;
import com.garvetia.doctor.activity.LoginActivity;
import com.garvetia.doctor.activity.OptionsActivity;
import com.garvetia.doctor.activity.TextActivity;
import com.garvetia.doctor.utils.SharedPreUtil;

import kfds.State;

import org.junit.Test;

public class OptionsTest extends AppCase {
	@Test
	public void pushSwitchStopsAndResumesPush() {
		loginAs(CERTIFIED);
		OptionsActivity a = start(OptionsActivity.class);
		// Each click toggles push: the first stops it and stores pushStatus 0, the second resumes
		// it and stores 1. The push library and the saved user always agree.
		click(a, R.id.tuisong_switchbtn);
		assertTrue(JPushInterface.isPushStopped(app));
		assertEquals(0, SharedPreUtil.getInstance().getUser().pushStatus);
		click(a, R.id.tuisong_switchbtn);
		assertFalse(JPushInterface.isPushStopped(app));
		assertEquals(1, SharedPreUtil.getInstance().getUser().pushStatus);
	}

	@Test
	public void clearCacheKeepsTheUser() {
		loginAs(CERTIFIED);
		OptionsActivity a = start(OptionsActivity.class);
		click(a, R.id.rl_clean);
		// The cache is cleared only after confirmation; the user and the screen both remain.
		confirm();
		assertEquals("缓存清理完成", toast());
		assertFalse(SharedPreUtil.getInstance().getUser().isNull());
		assertFalse(a.isFinishing());
	}

	@Test
	public void logoutDeletesUserAndLoggedOutRoutesToLogin() {
		loginAs(CERTIFIED);
		OptionsActivity a = start(OptionsActivity.class);
		click(a, R.id.but_loginout);
		// A confirmed logout empties the saved user and closes the screen.
		confirm();
		assertTrue(SharedPreUtil.getInstance().getUser().isNull());
		assertTrue(a.isFinishing());

		// Once logged out, logout is refused with a toast and the screen stays open. The feedback
		// entry then routes to login instead of feedback.
		OptionsActivity b = start(OptionsActivity.class);
		click(b, R.id.but_loginout);
		assertEquals("您还没有登录", toast());
		assertFalse(b.isFinishing());
		click(b, R.id.rl_advise);
		assertEquals(LoginActivity.class, nextClass(b));
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndSentWithTheDoctorsId() {
		State.Doctor d = loginAs(CERTIFIED);
		OptionsActivity o = start(OptionsActivity.class);
		click(o, R.id.rl_advise);
		assertEquals(ComplainActivity.class, nextClass(o));

		ComplainActivity a = start(ComplainActivity.class);
		// Text made only of spaces is refused like empty text.
		type(a, R.id.et_complain, "   ");
		click(a, R.id.btn_commit);
		assertEquals("请输入您的意见", toast());
		type(a, R.id.et_complain, "希望增加夜间服务");
		click(a, R.id.btn_commit);
		// A successful send closes the screen. The server then holds exactly one advice, bound to
		// the logged-in doctor's id.
		waitFor(a::isFinishing);
		assertEquals("提交成功，感谢您的反馈", toast());
		assertEquals(1, server.advices.size());
		assertEquals(d.doctorId, server.advices.get(0).doctorId);
		assertEquals("希望增加夜间服务", server.advices.get(0).doctorAdviseContent);
	}

	@Test
	public void callAboutUsAndAgreement() {
		OptionsActivity a = start(OptionsActivity.class);
		click(a, R.id.rl_call);
		// The call entry needs confirmation and then requests a direct call intent to the service
		// number.
		confirm();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());

		click(a, R.id.rl_about_us);
		assertEquals(AboutUsctivity.class, nextClass(a));
		assertEquals("当前版本：V1.0.0", text(start(AboutUsctivity.class), R.id.tv_datainfo));

		click(a, R.id.rl_xieyi);
		Intent i = next(a);
		assertEquals(TextActivity.class, classOf(i));
		// The agreement screen is selected by the key_text extra 888, which also sets its title.
		assertEquals(888, i.getIntExtra("key_text", 0));
		assertEquals("用户协议", text(start(TextActivity.class, i.getExtras()), R.id.t_tv_center));
	}
}
