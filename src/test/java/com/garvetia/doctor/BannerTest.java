/*
 * Tests the banner screen's share button. When logged in, it opens a share chooser whose text is
 * the share link plus a code taken from the mobile number's MD5, and the server records one share.
 * When logged out, it opens login.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garvetia.doctor.activity.BannerActivity;
import com.garvetia.doctor.activity.LoginActivity;
import com.garvetia.doctor.config.UrlConfiger;

import kfds.State;

import org.junit.Test;

public class BannerTest extends AppCase {
	/** Hex digits 8 to 23 of the MD5 of 13800000006 (6592ac47c76f5e49fac30b2d3e536c95). */
	private static final String CODE = "c76f5e49fac30b2d";

	@Test
	public void shareCountsTheInvitationAndSharesTheCodeLink() {
		State.Doctor d = loginAs(CERTIFIED);
		BannerActivity a = start(BannerActivity.class);
		click(a, R.id.tv_click_share);
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(UrlConfiger.shareNotify + CODE, send.getStringExtra(Intent.EXTRA_TEXT));
		waitFor(() -> d.shareCount == 1);
	}

	@Test
	public void loggedOutShareOpensLogin() {
		BannerActivity a = start(BannerActivity.class);
		click(a, R.id.tv_click_share);
		assertEquals(LoginActivity.class, nextClass(a));
	}
}
