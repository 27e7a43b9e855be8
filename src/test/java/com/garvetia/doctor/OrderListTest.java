/*
 * Covers the order list screen, which has two tabs in a ViewPager, each with its own
 * pull-to-refresh list. The tests cover paging on the first tab, opening details from both tabs,
 * and choosing the starting tab by an extra. They also check that each tab keeps its own orders
 * through switches and failed refreshes. tab finds a page's list by its left offset, and orders
 * counts the rows in the wrapped adapter.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garvetia.doctor.activity.OrderDetailActivity;
import com.garvetia.doctor.activity.OrderListActivity;
import com.garvetia.doctor.entity.dto.RecoveryorderDTO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderListTest extends AppCase {
	@Test
	public void tabsPagingAndDetail() {
		loginAs(CERTIFIED);
		OrderListActivity a = start(OrderListActivity.class);
		PullToRefreshListView first = tab(a, 0);
		// The first tab shows 20 per page and a pull-up adds 2, for 22. The header row shifts
		// positions by one, so position 22 is the last order, O1022, at status 5.
		waitFor(() -> rows(first) == 20);
		pullUp(first);
		waitFor(() -> rows(first) == 22);
		tapRow(first.getRefreshableView(), 22);
		assertOpens(a, "O1022", 5);

		click(a, R.id.rbtn2);
		idle();
		PullToRefreshListView second = tab(a, 1);
		// The second tab holds 5 orders; position 1 is its first, O1023, at status 3.
		waitFor(() -> rows(second) == 5);
		tapRow(second.getRefreshableView(), 1);
		assertOpens(a, "O1023", 3);

		Bundle b = new Bundle();
		// A current_view of 1 opens the screen with the second tab checked.
		b.putInt("current_view", 1);
		assertTrue(((RadioButton) start(OrderListActivity.class, b).findViewById(R.id.rbtn2)).isChecked());
	}

	private static void assertOpens(OrderListActivity a, String id, int status) {
		Intent i = next(a);
		assertEquals(OrderDetailActivity.class.getName(), i.getComponent().getClassName());
		RecoveryorderDTO o = (RecoveryorderDTO) i.getSerializableExtra("RecoveryorderDTO");
		assertEquals(id, o.recoveryOrderId);
		assertEquals(status, o.recoveryOrderStatus);
	}

	@Test
	public void eachTabKeepsItsOwnOrdersThroughSwitchesAndFailedRefreshes() throws Exception {
		loginAs(CERTIFIED);
		OrderListActivity a;
		synchronized (server) {
			a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
			click(a, R.id.rbtn2);
		}
		PullToRefreshListView first = tab(a, 0);
		PullToRefreshListView second = tab(a, 1);
		waitFor(() -> orders(first) == 20 && orders(second) == 5);

		// A failed refresh of the second tab still leaves its 5 orders.
		pullWhileFailing(server.orders, () -> pullDown(second));
		waitFor(() -> orders(second) == 5);

		click(a, R.id.rbtn1);
		idle();
		ListView lv = first.getRefreshableView();
		synchronized (server) {
			// The rows are checked while the server lock is still held, right after the pull-down.
			// No row may still show an order name.
			pullDown(first);
			for (int i = 0; i < lv.getChildCount(); i++) {
				assertNull("a cleared order is still shown", lv.getChildAt(i).findViewById(R.id.tv_name));
			}
		}
		// Once the lock is released, the first tab reloads its full 20 orders.
		waitFor(() -> orders(first) == 20);
	}

	/** The orders a tab's list holds. */
	private static int orders(PullToRefreshListView prlv) {
		return ((HeaderViewListAdapter) prlv.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	/** The list of the tab at that page of the pager. */
	private static PullToRefreshListView tab(OrderListActivity a, int page) {
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
		for (int i = 0; i < vp.getChildCount(); i++) {
			View v = vp.getChildAt(i);
			// Page n sits at a left offset of n times the pager width, so the match needs a
			// completed layout. If no child matches, an AssertionError is thrown.
			if (v.getLeft() == page * vp.getWidth()) {
				return (PullToRefreshListView) v.findViewById(R.id.PullToRefreshListView);
			}
		}
		throw new AssertionError("no page " + page);
	}
}
