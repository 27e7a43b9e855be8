/*
 * Backs a ListView of recovery projects, inflating item_project only for rows that can't be reused
 * and keeping its injected views in a Holder stored as the row tag. getView fills the name,
 * sub-name, both prices and the duration. It also sizes the image from the screen width and hands
 * the image URL to the shared Universal Image Loader instance. The sizing depends on Configer
 * having been given the screen width and density beforehand, since both read as zero until set.
 */
package com.garvetia.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.dto.ProjectDTO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProjectListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	ArrayList<ProjectDTO> list;
	Context context;
	int currentP = 0;

	public ProjectListViewAdapter(Context context, ArrayList<ProjectDTO> list) {

		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;

		if (v == null) {
			v = mInflater.inflate(R.layout.item_project, null);
			holder = new Holder();
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.tv.setText(list.get(position).recoveryItemName);
		// The image width is the screen width minus 30dp, and the height keeps a 2.66:1 ratio. For
		// a 1080px screen at density 3, 30dp is 90px, so the image is 990 by 372 pixels.
		int imgW = (int) Configer.getInstance().getScreeW()
				- Configer.getInstance().dpTopx(30);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgW, (int) (imgW / (2.66)));
		holder.iv.setLayoutParams(lp);
		// The item's image path is appended to the server base. ImageLoader then loads it
		// asynchronously into the reused ImageView.
		ImageLoader.getInstance().displayImage(
				UrlConfiger.SERVER + list.get(position).recoveryItemImg,
				holder.iv);
		holder.tvPart.setText(list.get(position).recoveryItemSubName);
		holder.tvPriceStore.setText("到店价格￥"
				+ list.get(position).recoveryItemPriceStore);
		holder.tvPriceHome.setText("上门价格￥"
				+ list.get(position).recoveryItemPrice);
		holder.tvTime.setText(list.get(position).recoveryItemDuration);
		return v;
	}

	/**
	 * Storing the position and calling notifyDataSetChanged makes the list rebind its visible
	 * rows.
	 */
	public void setCurrentP(int p) {
		currentP = p;
		notifyDataSetChanged();
	}

	class Holder {

		@ViewInject(R.id.item_name)
		private TextView tv;
		@ViewInject(R.id.item_part)
		private TextView tvPart;
		@ViewInject(R.id.item_price)
		private TextView tvPriceStore;
		@ViewInject(R.id.item_price_home)
		private TextView tvPriceHome;
		@ViewInject(R.id.item_time)
		private TextView tvTime;
		@ViewInject(R.id.item_img)
		private ImageView iv;

	}

}
