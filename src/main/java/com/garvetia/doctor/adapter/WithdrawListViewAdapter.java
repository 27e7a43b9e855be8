/*
 * Lists withdrawal records (TradeRecordDTO), showing amount, creation time and a status text for
 * each item_withdraw row. The status label comes from WithdrawDetailActivity.getStatus, so the
 * list and the detail screen show the same wording.
 */
package com.garvetia.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.activity.WithdrawDetailActivity;
import com.garvetia.doctor.entity.dto.TradeRecordDTO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class WithdrawListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	ArrayList<TradeRecordDTO> list;

	public WithdrawListViewAdapter(Context context, ArrayList<TradeRecordDTO> list) {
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
		// getItem returns the position, not the record; callers take the TradeRecordDTO from list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder = null;
		// A Holder is created only with a newly inflated row and is then reused through the view's
		// tag.
		if (v == null) {
			v = mInflater.inflate(R.layout.item_withdraw, null);
			holder = new Holder();
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		TradeRecordDTO record = list.get(position);
		// The amount is shown with a ￥ prefix and no formatting here; its text is whatever
		// getTradeRecordAmount returns.
		holder.tvMoney.setText("￥" + record.getTradeRecordAmount());
		holder.tvTime.setText(record.tradeRecordCreateDt);
		// The numeric status is turned into text by the detail activity's static mapper, for
		// example a list row and its detail page share one label.
		holder.tvStatus.setText(WithdrawDetailActivity.getStatus(record.tradeRecordStatus));

		return v;
	}

	class Holder {
		@ViewInject(R.id.tv_money)
		private TextView tvMoney;
		@ViewInject(R.id.tv_time)
		private TextView tvTime;
		@ViewInject(R.id.tv_withdraw_status)
		private TextView tvStatus;
	}

}
