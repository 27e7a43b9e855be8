/*
 * Checks app start-up and the guide screen. Starting the app copies the region database and a
 * default avatar into place and sets the current city. The image cache is size-limited, and a
 * missing SD card gives an empty path. The guide shows its enter button only on the last page and
 * records that the guide was seen. Later starts skip the pages. Enter and skip go to the logo
 * screen when logged out, and enter goes home when a saved user is restored.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.garvetia.doctor.activity.GuideActivity;
import com.garvetia.doctor.activity.LogoActivity;
import com.garvetia.doctor.activity.MainActivity;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.db.RegionDao;
import com.garvetia.doctor.entity.SelecteCity;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.SharedPreUtil;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import cn.jpush.android.api.JPushInterface;

public class StartTest extends AppCase {
	@Test
	public void appStartCopiesRegionDatabaseAndAvatarAndSetsCity() {
		// The region database is copied into the app's databases folder, where RegionDao then
		// reads it.
		assertTrue(new File("/data/data/com.garvetia.doctor/databases/pcc.db").isFile());
		assertEquals("成都市", new RegionDao(app).findByID("510100"));
		// A default avatar image is written under the SD card path with some content.
		assertTrue(new File(Configer.getSDPath() + "/kfdsdoctor/img/patient256.png").length() > 0);
		assertEquals("成都", SelecteCity.getInstance().getCityName());
	}

	@Test
	public void imageCacheIsBoundedAndNoCardGivesNoPath() {
		assertTrue(ImageLoader.getInstance().getDiscCache() instanceof TotalSizeLimitedDiscCache);
		// With the card removed, getSDPath gives an empty string, not a path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("", Configer.getSDPath());
	}

	@Test
	public void guideEnterOnLastPageGoesToLogoAndMarksGuided() {
		GuideActivity a = start(GuideActivity.class);
		View enter = a.findViewById(R.id.guide_enter);
		assertEquals(View.INVISIBLE, enter.getVisibility());
		// The selected dot is the one disabled; the first page starts selected.
		assertEquals(0, selectedDot(a));
		swipeToLastPage(a);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals(2, selectedDot(a));
		enter.performClick();
		assertEquals(LogoActivity.class, nextClass(a));
		assertTrue(a.isFinishing());
		// Entering clears isFirstIn, and the next guide start checks that flag.
		assertFalse(app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
		GuideActivity again = start(GuideActivity.class);
		// On a later start no pages are set up and the guide goes straight to the logo screen.
		assertNull(((ViewPager) again.findViewById(R.id.viewpager)).getAdapter());
		assertEquals(LogoActivity.class, nextClass(again));
	}

	@Test
	public void secondStartRestoresSavedUserWithPushOffAndGuideGoesHome() throws Exception {
		loginAs(CERTIFIED);
		User.getInstance().setPushStatus(0);
		SharedPreUtil.getInstance().saveUser(User.getInstance());
		// The SharedPreUtil singleton is reset and the in-memory user wiped, so app.onCreate must
		// reload the user from preferences.
		setStatic(SharedPreUtil.class, "s_SharedPreUtil", null);
		User.getInstance().setUser(null, null, null, 1, 0, null);
		app.onCreate();
		assertEquals("D6", User.getInstance().pid);
		// The saved push status 0 makes start-up stop JPush.
		assertTrue(JPushInterface.isPushStopped(app));
		GuideActivity a = start(GuideActivity.class);
		swipeToLastPage(a);
		click(a, R.id.guide_enter);
		// With a restored user, enter goes to the main screen instead of the logo screen.
		assertEquals(MainActivity.class, nextClass(a));
	}

	@Test
	public void guideSkipsToLogoWhenLoggedOut() {
		GuideActivity a = start(GuideActivity.class);
		click(a, R.id.tv_jump);
		assertEquals(LogoActivity.class, nextClass(a));
		assertTrue(a.isFinishing());
	}

	private static void swipeToLastPage(GuideActivity a) {
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
		// Pages are moved one at a time, with pending work run after each, so the page-change
		// handling runs for every page up to the last.
		for (int i = 1; i < vp.getAdapter().getCount(); i++) {
			vp.setCurrentItem(i);
			idle();
		}
	}

	private static int selectedDot(GuideActivity a) {
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.ll_dot);
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Each disabled dot is counted, and a second one fails the assert; -1 is returned if
			// none is disabled.
			if (!dots.getChildAt(i).isEnabled()) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}
}
