/*
 * ViewPager that pages itself on a main-thread Handler. startAutoScroll schedules the next
 * Runnable, each run moves one page forward with wraparound and schedules itself again, and
 * stopAutoScroll removes it.
 */
package com.garvetia.doctor.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页广告轮播：startAutoScroll 后每隔几秒翻到下一页，最后一页之后回到第一页
 */
public class BannerView extends ViewPager {
	private static final long INTERVAL = 4000;

	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 0) {
				// Wraps with modulo: with 3 pages and page 2 shown, (2 + 1) % 3 = 0 returns to the
				// first.
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			// The run reposts even when there is no adapter or no page, so the loop keeps ticking
			// until stopAutoScroll.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBannerAdapter(BannerImagePageAdapter adapter) {
		setAdapter(adapter);
	}

	public void startAutoScroll() {
		// Clearing first keeps repeated starts from stacking several loops that would page faster.
		handler.removeCallbacks(next);
		handler.postDelayed(next, INTERVAL);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(next);
	}
}
