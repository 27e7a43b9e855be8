/*
 * Lists map search results (PoiItem), one item_hospital row per item with the title as the name
 * and the snippet as the address. Rows are reused through a tagged Holder.
 */
package com.garvetia.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.amap.api.services.core.PoiItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class HospitalListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	ArrayList<PoiItem> list;

	public HospitalListViewAdapter(Context context, ArrayList<PoiItem> list) {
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
		// Returns the position rather than the PoiItem; callers index list to get the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder = null;
		if (v == null) {
			v = mInflater.inflate(R.layout.item_hospital, null);
			holder = new Holder();
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// Both texts are set on every bind, so a reused row never keeps a previous hospital's name
		// or address.
		holder.tvName.setText(list.get(position).getTitle());
		holder.tvAddr.setText(list.get(position).getSnippet());

		return v;
	}

	class Holder {
		@ViewInject(R.id.tv_name)
		private TextView tvName;
		@ViewInject(R.id.tv_addr)
		private TextView tvAddr;
	}

}
