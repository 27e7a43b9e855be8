/*
 * Checks the patient comment screen. Its pull-to-refresh list shows three comments, and the rating
 * bar, star count and comment count are visible. Pulling up shows the load-more footer. Dragging
 * down shows the refresh header and clears the old comment rows.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvetia.doctor.activity.PatientCommentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class PatientCommentTest extends AppCase {
	private static String label(View indicator) {
		// The refresh header and footer are ViewGroups whose first child is the label TextView, so
		// the cast fails on any other layout.
		return ((TextView) ((ViewGroup) indicator).getChildAt(0)).getText().toString();
	}

	private static String row(ListView lv, int position) {
		// getChildAt counts only visible children, so the adapter position is offset by the first
		// visible position. For example, position 4 with first visible 0 gives child 4.
		return ((TextView) lv.getChildAt(position - lv.getFirstVisiblePosition())).getText().toString();
	}

	@Test
	public void commentsAndHeaderShowAndPullsEnd() {
		PatientCommentActivity a = start(PatientCommentActivity.class);
		PullToRefreshListView prlv = (PullToRefreshListView) a.findViewById(R.id.lv);
		ListView lv = prlv.getRefreshableView();
		// Header and footer views are counted by getCount, so they are taken off to leave only
		// comment rows.
		assertEquals(3, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals("测试我的订单", row(lv, 2));
		assertEquals("测试测试", row(lv, 4));
		assertTrue(a.findViewById(R.id.ratingbar).isShown());
		assertEquals(5f, ((RatingBar) a.findViewById(R.id.ratingbar)).getRating(), 0f);
		assertTrue(a.findViewById(R.id.star_number).isShown());
		assertTrue(a.findViewById(R.id.comment_number).isShown());

		// Kept before any pull, while child 0 is still the refresh header, so its label can be
		// read after the drag.
		View top = lv.getChildAt(0);
		pullUp(prlv);
		assertEquals("上拉加载更多", label(lv.getChildAt(lv.getChildCount() - 1)));
		drag(prlv, 300);
		assertEquals("下拉刷新", label(top));
		// Comment rows are plain TextViews, so no child of that type may remain once the drag has
		// cleared the list.
		for (int i = 0; i < lv.getChildCount(); i++) {
			assertFalse("a cleared comment is still shown", lv.getChildAt(i) instanceof TextView);
		}
	}
}
