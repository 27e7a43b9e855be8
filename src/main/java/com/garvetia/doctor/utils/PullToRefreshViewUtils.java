/*
 * Configures the Handmark pull-to-refresh list and grid widgets. Both init methods allow scrolling
 * during a refresh and set the pull, refreshing and release labels on the start loading layout,
 * getLoadingLayoutProxy(true, false), and on the end one, getLoadingLayoutProxy(false, true). The
 * two update-time methods stamp the time of the call as the last-updated label, one on each end.
 */
package com.garvetia.doctor.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshViewUtils {
	/**
	 * 加载更多的初始化
	 */
	public static void initPullToRefreshListView(PullToRefreshListView lv) {

		// Lets the user keep scrolling while a refresh is in progress.
		lv.setScrollingWhileRefreshingEnabled(true);

		// 下拉的时候显示的状态
		lv.getLoadingLayoutProxy(true, false).setPullLabel("↓ 下拉可刷新");
		// 刷新的时候出现的状态
		lv.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("ʚʚ❤❤ɞɞ刷新中...");
		// 放开刷新的时候的状态
		lv.getLoadingLayoutProxy(true, false).setReleaseLabel("↑ 释放刷新");

		// 设置上拉刷新默认的文字
		lv.getLoadingLayoutProxy(false, true).setPullLabel("↑ 上拉可加载更多....");
		lv.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("ʚʚ❤❤ɞɞ加载中...");
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel("✪ω✪ 释放加载...");

	}

	/**
	 * Applies the same setup as the list version to a grid.
	 */
	public static void initPullToRefreshGridView(PullToRefreshGridView gv) {

		gv.setScrollingWhileRefreshingEnabled(true);

		// 下拉刷新的文字
		// 下拉的时候显示的状态
		gv.getLoadingLayoutProxy(true, false).setPullLabel("↓ 下拉可刷新");
		// 刷新的时候出现的状态
		gv.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("ʚʚ❤❤ɞɞ刷新中...");
		// 放开刷新的时候的状态
		gv.getLoadingLayoutProxy(true, false).setReleaseLabel("↑ 释放刷新");

		// 设置上拉刷新默认的文字
		gv.getLoadingLayoutProxy(false, true).setPullLabel("↑ 上拉可加载更多....");
		gv.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("ʚʚ❤❤ɞɞ加载中...");
		gv.getLoadingLayoutProxy(false, true).setReleaseLabel("✪ω✪ 释放加载...");
	}

	/**
	 * 设置更新时间
	 */
	public static void setUpdateTime(Context context,
			PullToRefreshBase<?> refreshView) {
		// Formats the date and time, with month and weekday abbreviated, for the context's locale,
		// using the time at the moment of the call.
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				label);
	}

	/**
	 * 设置底部的更新时间
	 */
	public static void setUpdateTimeBottom(Context context,
			PullToRefreshBase<?> refreshView) {
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Places the same kind of label on the end loading layout instead of the start one.
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				label);
	}
}
