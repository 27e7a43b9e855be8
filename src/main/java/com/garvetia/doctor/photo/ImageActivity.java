/*
 * Full-screen image viewer. The URL list and start index come from intent extras,
 * ImagePagerAdapter builds one ImageView per URL, and a tap on any page finishes the activity.
 * initData must run before initView, because the adapter reads urls and the start page comes from
 * position.
 */
package com.garvetia.doctor.photo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages through the images "img_urlList" from "position"; a tap on an image closes the screen.
 */
public class ImageActivity extends BaseActivity {

	@ViewInject(R.id.viewpager)
	ViewPager pager;

	/**
	 * Never null after initData; a missing extra becomes an empty list.
	 */
	private ArrayList<String> urls;
	/**
	 * Start index, 0 when absent. It is used as given and is not checked against the list size.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_image);
		ViewUtils.inject(this);
		initData();
		initView();
	}

	@Override
	public void initData() {
		urls = getIntent().getStringArrayListExtra("img_urlList");
		if (urls == null) {
			// With an empty list getCount is 0 and the pager simply shows nothing, rather than
			// failing on null.
			urls = new ArrayList<String>();
		}
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	public void initView() {
		pager.setAdapter(new ImagePagerAdapter());
		// Must follow setAdapter; with no adapter set, the start page would not apply.
		pager.setCurrentItem(position);
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int p) {
			ImageView iv = new ImageView(ImageActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A null or empty URL shows the empty_photo drawable instead of starting a load.
			if (TextUtils.isEmpty(urls.get(p))) {
				iv.setImageResource(R.drawable.empty_photo);
			} else {
				// Universal Image Loader loads asynchronously, so the page is added before its
				// image arrives.
				ImageLoader.getInstance().displayImage(urls.get(p), iv);
			}
			// Each page closes the viewer on tap, so there is no separate back control on this
			// screen.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					defaultFinish();
				}
			});
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int p, Object object) {
			container.removeView((View) object);
		}
	}
}
