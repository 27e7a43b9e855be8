/*
 * Exercises the hospital picker under Robolectric. One test pages the hospital list by pulling up,
 * filters it by a typed keyword and taps a row to fill the doctor info form. The other changes the
 * city on the city screen and checks that the list reloads for that city on return. Both read rows
 * from the list's wrapped adapter through names, so rows that are not laid out still count. Stored
 * results are read back from the inherited server state.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetia.doctor.activity.DoctorInfoActivity3;
import com.garvetia.doctor.activity.HospitalListActivity;
import com.garvetia.doctor.activity.SelecteAllCityActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kfds.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HospitalTest extends AppCase {
	@Test
	public void searchPageAndPickHospital() {
		loginAs("13800000007");
		// The form is started before the list so the tapped hospital has an open form to write
		// into. The assertion after the tap reads the name from this same instance.
		DoctorInfoActivity3 form = start(DoctorInfoActivity3.class);
		HospitalListActivity a = start(HospitalListActivity.class);
		PullToRefreshListView prlv = a.findViewById(R.id.lv);
		assertEquals("当前 城市：成都", text(a, R.id.tv_city));
		// The first page holds 10 rows and one pull-up adds the only remaining row, giving 11.
		assertEquals(10, names(prlv).size());
		pullUp(prlv);
		assertEquals(11, names(prlv).size());
		// A further pull-up finds nothing more, shows the no-more-data toast and leaves the count
		// at 11.
		pullUp(prlv);
		assertEquals("对不起，没有更多相关数据了", toast());
		assertEquals(11, names(prlv).size());
		// Clearing the recorded toasts makes the next assertion prove that the repeat pull shows a
		// fresh toast, not the earlier one.
		ShadowToast.reset();
		pullUp(prlv);
		assertEquals("对不起，没有更多相关数据了", toast());

		type(a, R.id.et_seach, "康复");
		// Idling lets the search triggered by typing finish before the rows are read.
		idle();
		assertEquals(Arrays.asList("成都锦江康复医院", "成都合江亭康复医院", "成都金沙康复医院", "成都武侯康复医院"), names(prlv));
		// The list's header row shifts positions by one, so position 2 is the second name in the
		// filtered list.
		tapRow(prlv.getRefreshableView(), 2);
		assertEquals("成都合江亭康复医院", text(form, R.id.tv_hospital_name));
		waitFor(a::isFinishing);
		// The picked hospital is also stored on the server under its key. Its province, city and
		// county parts concatenate to the full district string.
		State.Hospital h = server.hospitals.get("B0FFG00004");
		assertEquals("成都合江亭康复医院", h.hospitalGaoDeName);
		assertEquals("四川省成都市锦江区", h.hospitalGaoDeProvince + h.hospitalGaoDeCity + h.hospitalGaoDeCounty);
	}

	@Test
	public void changedCityIsSearchedOnReturn() {
		// A controller is used instead of start so this same instance can be paused, stopped and
		// later restarted around the city screen.
		ActivityController<HospitalListActivity> c = Robolectric.buildActivity(HospitalListActivity.class).setup();
		HospitalListActivity a = c.get();
		idle();
		click(a, R.id.rl);
		// The click only requests the city screen, so the test starts that screen itself.
		assertEquals(SelecteAllCityActivity.class, nextClass(a));
		c.pause().stop();
		SelecteAllCityActivity cities = start(SelecteAllCityActivity.class);
		// Row 3 of the city list is the choice the return assertions expect to be Beijing.
		tapRow((ListView) cities.findViewById(R.id.lv), 3);
		click(cities, R.id.tv_ok);

		// Restart, start and resume replay coming back to the list, which is where the changed
		// city must be picked up.
		c.restart().start().resume();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
		lv.scrollListBy(lv.getHeight() / 2);
		idle();
		assertEquals("当前 城市：北京", text(a, R.id.tv_city));
		assertEquals(Arrays.asList("北京东城康复医院", "北京和平里中医医院", "北京朝阳骨科康复医院"), names((PullToRefreshListView) a.findViewById(R.id.lv)));
	}

	/**
	 * Builds a fresh view for each position of the wrapped adapter, leaving out the
	 * pull-to-refresh header, and collects each row's name text. It returns an empty list when the
	 * adapter has no rows.
	 */
	private static List<String> names(PullToRefreshListView prlv) {
		ListView lv = prlv.getRefreshableView();
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < ad.getCount(); i++) {
			names.add(((TextView) ad.getView(i, null, lv).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}
}
