/*
 * Checks the three-step region picker and the region lookups behind it. Tapping rows moves the
 * picker from provinces to cities to districts, showing one list at a time, and the back button
 * steps back one list each time. A district tap posts a PCCEvent carrying the three choices and
 * closes the screen. The RegionDao checks cover lookups by code, the city list, and the difference
 * between search and searchAll.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetia.doctor.activity.PCCActivity;
import com.garvetia.doctor.db.Region;
import com.garvetia.doctor.db.RegionDao;
import com.garvetia.doctor.entity.event.PCCEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PccTest extends AppCase {
	/**
	 * Receives the picker's PCCEvent from the EventBus through the onEvent method and keeps the
	 * last one, so the test can read what was picked.
	 */
	public static class Picks {
		PCCEvent event;

		public void onEvent(PCCEvent e) {
			event = e;
		}
	}

	@Test
	public void pickProvinceCityDistrictWithBackSteps() {
		Picks picks = new Picks();
		EventBus.getDefault().register(picks);
		// Unregistering in finally keeps this subscriber from leaking into later tests on the
		// shared default bus, even when an assert fails.
		try {
			PCCActivity a = start(PCCActivity.class);
			ListView provinces = a.findViewById(R.id.lv1);
			ListView cities = a.findViewById(R.id.lv2);
			ListView districts = a.findViewById(R.id.lv3);
			assertEquals(Arrays.asList("四川省", "北京", "广东省"), names(provinces));

			tapRow(provinces, 0);
			showing(a, cities);
			assertEquals(Arrays.asList("成都市", "绵阳市"), names(cities));
			tapRow(cities, 0);
			showing(a, districts);
			assertEquals(Arrays.asList("锦江区", "青羊区", "武侯区"), names(districts));

			// Back only steps up one list at a time while a lower list is open; the screen stays
			// open until back is pressed on provinces.
			click(a, R.id.t_btn_back);
			showing(a, cities);
			click(a, R.id.t_btn_back);
			showing(a, provinces);
			assertFalse(a.isFinishing());

			tapRow(provinces, 0);
			showing(a, cities);
			tapRow(cities, 0);
			showing(a, districts);
			// No event is posted while picking province and city; only the district tap below
			// sends one.
			assertNull(picks.event);
			tapRow(districts, 2);
			assertEquals("四川省", picks.event.province.getName());
			assertEquals("成都市", picks.event.city.getName());
			assertEquals("武侯区", picks.event.county.getName());
			assertTrue(a.isFinishing());
		} finally {
			EventBus.getDefault().unregister(picks);
		}
	}

	@Test
	public void backFromProvincesCloses() {
		PCCActivity a = start(PCCActivity.class);
		click(a, R.id.t_btn_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void regionDaoRules() {
		RegionDao dao = new RegionDao(app);
		assertEquals("成都市", dao.findByID("510100"));
		assertEquals("武侯区", dao.findByID("510107"));
		// Both an unknown code and null give an empty string, not null.
		assertEquals("", dao.findByID("999999"));
		assertEquals("", dao.findByID(null));
		assertEquals(Arrays.asList("成都", "绵阳", "自贡", "北京", "广州", "深圳"), shortNames(dao.getListAllCity()));

		// search leaves out 自贡 by Chinese or pinyin, while searchAll finds it. Pinyin prefixes
		// such as "cheng" and "guang" match as well as Chinese ones.
		assertEquals(Arrays.asList("北京"), shortNames(dao.search("北")));
		assertEquals(Arrays.asList("成都"), shortNames(dao.search("cheng")));
		assertEquals(Arrays.asList(), shortNames(dao.search("自贡")));
		assertEquals(Arrays.asList(), shortNames(dao.search("zigong")));
		assertEquals(Arrays.asList("自贡"), shortNames(dao.searchAll("自贡")));
		assertEquals(Arrays.asList("自贡"), shortNames(dao.searchAll("zigong")));
		assertEquals(Arrays.asList("广州"), shortNames(dao.searchAll("guang")));
	}

	/**
	 * Runs pending main-thread work, then checks that the given list is the only one of the three
	 * that is VISIBLE.
	 */
	private static void showing(PCCActivity a, ListView lv) {
		idle();
		for (int id : new int[] {R.id.lv1, R.id.lv2, R.id.lv3}) {
			assertEquals(a.findViewById(id) == lv, a.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}

	/**
	 * Builds each row straight from the adapter with no recycled view, so names are read whether
	 * or not the row is laid out on screen.
	 */
	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_pcc)).getText().toString());
		}
		return names;
	}

	private static List<String> shortNames(List<Region> regions) {
		List<String> names = new ArrayList<>();
		for (Region r : regions) {
			names.add(r.getShortName());
		}
		return names;
	}
}
