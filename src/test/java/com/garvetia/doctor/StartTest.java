package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvetia.doctor.activity.GuideActivity;
import com.garvetia.doctor.activity.LogoActivity;

import org.junit.Test;

public class StartTest extends AppCase {
	@Test
	public void guideSkipsToLogoWhenLoggedOut() {
		GuideActivity a = start(GuideActivity.class);
		click(a, R.id.tv_jump);
		assertEquals(LogoActivity.class, nextClass(a));
		assertTrue(a.isFinishing());
	}
}
