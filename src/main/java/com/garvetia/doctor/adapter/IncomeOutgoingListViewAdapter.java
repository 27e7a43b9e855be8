/*
 * Backs a ListView of trade records. getView inflates item_income_outgoing only when no row is
 * available for reuse, binds its TextViews into a Holder through xUtils annotation injection, and
 * stores the Holder as the row's tag so later calls can find it again. Each row shows the record's
 * title and creation time. The amount gets a plus or minus sign and a colour chosen by the record
 * type.
 */
package com.garvetia.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.entity.dto.TradeRecordDTO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class IncomeOutgoingListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	ArrayList<TradeRecordDTO> list;

	public IncomeOutgoingListViewAdapter(Context context,
			ArrayList<TradeRecordDTO> list) {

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
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means no recycled row exists. inject fills the @ViewInject fields by
		// matching view ids in the freshly inflated row.
		if (v == null) {
			v = mInflater.inflate(R.layout.item_income_outgoing, null);
			holder = new Holder();
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		} else {
			// A recycled row already carries its Holder as the tag, so no id lookups are repeated.
			holder = (Holder) v.getTag();
		}
		// Types 0 and 1 are credits, shown with a plus sign. Type 2 is a debit, shown with a minus
		// sign. Any other type sets no amount text or colour here.
		switch (list.get(position).tradeRecordType) {
		case 0:
			holder.tvName.setText("收入");
			holder.tvMoney.setText("+￥"
					+ list.get(position).getTradeRecordAmount());
			holder.tvMoney.setTextColor(context.getResources().getColor(
					R.color.color_green));
			break;
		case 1:
			holder.tvName.setText("活动奖励");
			holder.tvMoney.setText("+￥"
					+ list.get(position).getTradeRecordAmount());
			holder.tvMoney.setTextColor(context.getResources().getColor(
					R.color.yellow));
			break;
		case 2:
			holder.tvName.setText("支付宝提现");
			holder.tvMoney.setText("-￥"
					+ list.get(position).getTradeRecordAmount());
			holder.tvMoney.setTextColor(context.getResources().getColor(
					R.color.color_title_bg));
			break;

		default:
			break;
		}
		// Name and time come straight from the record for every type, so these two views are
		// rewritten on each call.
		holder.tvName.setText(list.get(position).tradeRecordTitle);
		holder.tvTime.setText(list.get(position).tradeRecordCreateDt);

		return v;
	}

	class Holder {

		@ViewInject(R.id.tv_name)
		private TextView tvName;
		@ViewInject(R.id.tv_time)
		private TextView tvTime;
		@ViewInject(R.id.tv_money)
		private TextView tvMoney;
		@ViewInject(R.id.tv_money_water_number)
		private TextView tvNumber;

	}

}
