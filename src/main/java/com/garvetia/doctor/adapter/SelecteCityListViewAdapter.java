/*
 * City picker list: shows city names and puts a check mark on the one row whose position equals
 * selected. changeSelecte moves the mark by storing the new position and redrawing. The mark is
 * applied while binding, so it stays right as rows are recycled.
 */
package com.garvetia.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class SelecteCityListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	ArrayList<String> list;
	/**
	 * Index into list of the checked row; -1, or any value outside 0..size-1, means no row is
	 * checked.
	 */
	int selected;

	public SelecteCityListViewAdapter(Context context, ArrayList<String> list, int selected) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.selected = selected;
	}

	/**
	 * Marks the row at position as selected (-1: none) and redraws the list.
	 */
	public void changeSelecte(int position) {
		this.selected = position;
		// Without notifyDataSetChanged the old row would keep its mark until it scrolled out of
		// view.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the city name.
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
			v = mInflater.inflate(R.layout.item_selecte_city, null);
			holder = new Holder();
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// The name is set on each bind because the row view may be a reused one.
		holder.tvName.setText(list.get(position));
		// The check mark shows on the selected row only; -1 marks none.
		holder.tvCheck.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);

		return v;
	}

	class Holder {
		@ViewInject(R.id.tv_name)
		private TextView tvName;
		@ViewInject(R.id.tv_check)
		private TextView tvCheck;
	}

}
