/*
 * Checks the doctor's user center against the test server's profiles. A certified doctor sees
 * name, job, wallet, certification, level diamonds and head image, and each entry opens its
 * screen. Sharing records the share on the server and opens a chooser whose text carries an
 * invitation code made from the mobile number. An uncertified doctor is sent to the audit screen
 * and a logged-out user to login, even before the profile has loaded.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvetia.doctor.activity.DoctorAuditDetailActivity;
import com.garvetia.doctor.activity.LoginActivity;
import com.garvetia.doctor.activity.MyWalletActivity;
import com.garvetia.doctor.activity.OptionsActivity;
import com.garvetia.doctor.activity.TextActivity;
import com.garvetia.doctor.activity.UserCenterActivity;
import com.garvetia.doctor.activity.UserInfoActivity;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.dto.DoctorDTO;
import com.garvetia.doctor.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserCenterTest extends AppCase {
	private UserCenterActivity certified() {
		loginAs(CERTIFIED);
		UserCenterActivity a = start(UserCenterActivity.class);
		// The profile loads from the server after the screen opens, so the test waits for the name
		// before checking anything else.
		waitFor(() -> text(a, R.id.tv_name).equals("陈思远"));
		return a;
	}

	@Test
	public void certifiedDoctorSeesProfileLevelAndHeadImage() {
		UserCenterActivity a = certified();
		assertEquals("康复治疗师", text(a, R.id.tv_job));
		assertEquals("￥1288.50", text(a, R.id.tv_wallet));
		assertEquals("已认证", text(a, R.id.renzheng));
		assertEquals("专家级", text(a, R.id.level_name));
		LinearLayout diamonds = a.findViewById(R.id.level_LL_zuanshi);
		// 专家级 is shown as exactly three diamond images.
		assertEquals(3, diamonds.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertTrue(diamonds.getChildAt(i) instanceof ImageView);
		}
		ImageView head = a.findViewById(R.id.iv_img);
		// The head image also loads on its own, and a 64-pixel-wide bitmap shows the server's
		// picture has arrived.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void entriesOpenTheirScreens() {
		UserCenterActivity a = certified();
		click(a, R.id.rl_wallet);
		Intent wallet = next(a);
		assertEquals(MyWalletActivity.class, classOf(wallet));
		// The wallet screen gets the loaded profile as a serialized DoctorDTO extra.
		assertEquals("陈思远", ((DoctorDTO) wallet.getSerializableExtra("DoctorDTO")).doctorName);
		click(a, R.id.rl_agreement);
		Intent agreement = next(a);
		// key_text 888 makes TextActivity show the user agreement title and text.
		assertEquals(888, agreement.getIntExtra("key_text", 0));
		TextActivity t = start(TextActivity.class, agreement.getExtras());
		assertEquals("用户协议", text(t, R.id.t_tv_center));
		assertEquals(t.getString(R.string.agreement), text(t, R.id.tv));
		click(a, R.id.rl_renzheng);
		assertEquals(DoctorAuditDetailActivity.class, nextClass(a));
		click(a, R.id.rl_shezhi);
		assertEquals(OptionsActivity.class, nextClass(a));
		click(a, R.id.rl);
		assertEquals(UserInfoActivity.class, nextClass(a));
	}

	@Test
	public void shareCountsInvitationAndOpensChooser() {
		UserCenterActivity a = certified();
		click(a, R.id.t_right_iv);
		Intent[] chooser = new Intent[1];
		waitFor(() -> (chooser[0] = next(a)) != null);
		// Sharing first tells the server, which counts one share for this doctor.
		assertEquals(1, server.doctor(CERTIFIED).shareCount);
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		// The invitation code is characters 8 to 23 of the MD5 of the mobile number, 16 characters
		// in all, added after the share URL.
		String code = MD5Util.getMD5Code(CERTIFIED).substring(8, 24);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(UrlConfiger.shareNotify + code));
	}

	@Test
	public void uncertifiedDoctorIsSentToAudit() {
		// This number belongs to a doctor who is not certified, so the profile shows 未认证 and the
		// header row leads to the audit.
		loginAs("13800000007");
		UserCenterActivity a = start(UserCenterActivity.class);
		waitFor(() -> text(a, R.id.renzheng).equals("未认证"));
		click(a, R.id.rl);
		assertEquals(DoctorAuditDetailActivity.class, nextClass(a));
	}

	@Test
	public void loggedOutUserIsSentToLogin() {
		UserCenterActivity a = start(UserCenterActivity.class);
		assertEquals("未登录", text(a, R.id.tv_name));
		click(a, R.id.rl);
		assertEquals(LoginActivity.class, nextClass(a));
	}

	@Test
	public void shareBeforeTheProfileHasArrived() {
		loginAs(CERTIFIED);
		// The screen is only created and started and nothing is waited for, so share is tapped
		// before the profile arrives. The code is still built from the mobile number.
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).create().start().get();
		click(a, R.id.t_right_iv);
		Intent[] chooser = new Intent[1];
		waitFor(() -> (chooser[0] = next(a)) != null);
		Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(MD5Util.getMD5Code(CERTIFIED).substring(8, 24)));
	}
}
