/*
 * Checks the rehabilitation project list and its detail screen against the test server's project
 * data. The list first shows four projects, then pages in more when pulled up. A failed page
 * leaves the list as it was until the next pull-up succeeds, and pulling down clears the rows and
 * reloads the first page. Tapping a row opens the detail screen with names, both prices and an
 * intro shown without HTML tags.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetia.doctor.activity.ProjectDetialActivity;
import com.garvetia.doctor.activity.ProjectListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kfds.State;

import org.junit.Test;

public class ProjectTest extends AppCase {
	/** A project the backend can't write out (JSON has no NaN), so the page that holds it answers 500. */
	public static class Unwritable extends State.Project {
		public double price = Double.NaN;
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsProjectsAndPagesOnPulls() throws Exception {
		ProjectListActivity a = start(ProjectListActivity.class);
		PullToRefreshListView prlv = a.findViewById(R.id.lv);
		ListView lv = prlv.getRefreshableView();
		// The pull-to-refresh list wraps its adapter with header and footer views; the wrapped
		// adapter counts only project rows.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 4);
		for (int i = 0; i < 4; i++) {
			State.Project p = server.projects.get(i);
			View row = rows.getView(i, null, lv);
			assertEquals(p.recoveryItemName, rowText(row, R.id.item_name));
			assertEquals("上门价格￥" + p.recoveryItemPrice, rowText(row, R.id.item_price_home));
			assertEquals("到店价格￥" + p.recoveryItemPriceStore, rowText(row, R.id.item_price));
		}
		// The server serves from another thread, so its project list is changed only while holding
		// its lock.
		synchronized (server) {
			for (int i = 5; i <= 21; i++) {
				State.Project p = new State.Project();
				p.recoveryItemId = "P" + i;
				p.recoveryItemName = "项目" + i;
				server.projects.add(p);
			}
		}
		drag(prlv, 300);
		// With 21 projects on the server the refresh stops at 20 rows, so 20 is the page size
		// here.
		waitFor(() -> rows.getCount() == 20);
		State.Project last;
		synchronized (server) {
			// Project 21 is the first on the second page, so swapping it for Unwritable makes that
			// page request fail.
			last = server.projects.set(20, new Unwritable());
		}
		pullUp(prlv);
		// Lets the failing request finish and its result reach the main thread before the real
		// project is restored.
		endRequests();
		idle();
		synchronized (server) {
			server.projects.set(20, last);
		}
		// After the failure, a second pull-up asks for the same page again and now gets project
		// 21.
		pullUp(prlv);
		waitFor(() -> rows.getCount() == 21);
		assertEquals("项目21", rowText(rows.getView(20, null, lv), R.id.item_name));
		synchronized (server) {
			// Holding the server lock keeps the refresh request from being answered, so the rows
			// seen here are those left after clearing and before any reload.
			pullDown(prlv);
			for (int i = 0; i < lv.getChildCount(); i++) {
				assertNull("a cleared project is still shown", lv.getChildAt(i).findViewById(R.id.item_name));
			}
		}
		// Once the lock is released the refresh completes, and the list falls back to the first 20
		// projects.
		waitFor(() -> rows.getCount() == 20);
	}

	@Test
	public void tappedProjectShowsItsDetail() {
		ProjectListActivity a = start(ProjectListActivity.class);
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
		// Here the count includes the list's header and footer, so 6 means two views beyond the
		// four projects.
		waitFor(() -> lv.getCount() == 6);
		tapRow(lv, 2);
		Intent i = next(a);
		assertEquals(ProjectDetialActivity.class, classOf(i));
		ProjectDetialActivity d = start(ProjectDetialActivity.class, i.getExtras());
		assertEquals("腰椎间盘突出康复", text(d, R.id.tv_name));
		assertEquals("Lumbar Disc Rehabilitation", text(d, R.id.tv_name_english));
		assertEquals("上门￥358", text(d, R.id.tv_price1));
		assertEquals("到店￥258", text(d, R.id.tv_price2));
		String intro = text(d, R.id.tv_intro);
		assertTrue(intro.contains("适用人群：腰椎间盘突出、慢性腰痛者。"));
		assertTrue(intro.contains("核心稳定训练"));
		// The intro is given as HTML; no '<' left means the tags were rendered, not shown as text.
		assertFalse(intro.contains("<"));
	}
}
