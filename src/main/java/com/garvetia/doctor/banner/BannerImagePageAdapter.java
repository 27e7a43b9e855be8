/*
 * Banner pager with a fixed page count. It builds a new ImageView for each page and lets the
 * listener fill it by position, so the adapter never holds the images or their URLs.
 */
package com.garvetia.doctor.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 广告页：每页一个 ImageView，图片由 listener 显示
 */
public class BannerImagePageAdapter extends PagerAdapter {

	public interface ImagePageAdapterListener {
		void dispalyImage(ImageView banner, int position);
	}

	private Context context;
	private int count;
	private ImagePageAdapterListener listener;

	public BannerImagePageAdapter(Context context, int count, ImagePageAdapterListener listener) {
		this.context = context;
		// The count is fixed at construction; showing a different number of banners needs a new
		// adapter.
		this.count = count;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new ImageView is made every time a page is created. The listener may load into it
		// asynchronously after it has been added.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The listener receives the page index, for example 0 for the first banner, and is
		// expected to set the image.
		listener.dispalyImage(imageView, position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
