// Stand-in for Android-PullToRefresh's PullToRefreshGridView: a GridView with the pull-down
// indicator above it and the pull-up indicator below it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The library's PullToRefreshGridView extends PullToRefreshAdapterViewBase, while this stub
 * extends PullToRefreshBase directly.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		this(context, null);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs, new GridView(context));
		addView(header, 0);
		addView(footer);
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = getRefreshableView();
		return grid.getChildCount() == 0 || grid.getFirstVisiblePosition() == 0
				&& grid.getChildAt(0).getTop() >= grid.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		int n = grid.getChildCount();
		return n == 0 || grid.getLastVisiblePosition() == grid.getCount() - 1
				&& grid.getChildAt(n - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}
}
