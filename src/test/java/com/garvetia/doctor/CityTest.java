/*
 * Tests the city picker: the full list and its order, exactly one checked row, filtering by pinyin
 * or by Chinese text, selecting a city by tapping its row, and closing on confirm.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetia.doctor.activity.SelecteAllCityActivity;
import com.garvetia.doctor.entity.SelecteCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CityTest extends AppCase {
	@Test
	public void searchAndPickCity() {
		SelecteAllCityActivity a = start(SelecteAllCityActivity.class);
		ListView lv = a.findViewById(R.id.lv);
		assertEquals(Arrays.asList("成都", "绵阳", "自贡", "北京", "广州", "深圳"), names(lv));
		assertEquals("成都", checked(lv));

		// A pinyin prefix filters as well: bei leaves only 北京.
		type(a, R.id.et_seach, "bei");
		assertEquals(Arrays.asList("北京"), names(lv));
		type(a, R.id.et_seach, "广");
		assertEquals(Arrays.asList("广州"), names(lv));

		// Clearing the search restores the full list, so row 3 is 北京 (rows 0 to 5 in the order
		// asserted above).
		type(a, R.id.et_seach, "");
		idle();
		tapRow(lv, 3);
		assertEquals("北京", SelecteCity.getInstance().getCityName());
		assertEquals("北京", checked(lv));

		click(a, R.id.tv_ok);
		assertTrue(a.isFinishing());
	}

	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<>();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			// Each row is built fresh from the adapter, so rows that are off screen are read too.
			names.add(((TextView) ad.getView(i, null, lv).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	private static String checked(ListView lv) {
		String name = null;
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			if (row.findViewById(R.id.tv_check).getVisibility() == View.VISIBLE) {
				// Fails as soon as a second row is also checked.
				assertEquals(null, name);
				name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
			}
		}
		// null when no row is checked.
		return name;
	}
}
