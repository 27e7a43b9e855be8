/*
 * Backs a ListView of recovery orders, reusing row views through a tag-held Holder filled by
 * xUtils injection. Each getView call builds the contact name and a full address from region ids
 * resolved by RegionDao. It then picks which price to show, formats the visit start time through
 * Configer.getTime5, and maps the order status to a label and colour. Rows are recycled, so the
 * no-contact branch blanks the name and address rather than leaving the views untouched.
 */
package com.garvetia.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.db.RegionDao;
import com.garvetia.doctor.entity.dto.RecoveryorderDTO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class OrderListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	ArrayList<RecoveryorderDTO> list;

	public OrderListViewAdapter(Context context,
			ArrayList<RecoveryorderDTO> list) {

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
		if (v == null) {
			v = mInflater.inflate(R.layout.item_todo_order, null);
			holder = new Holder();
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// Without a contact, the name and address are cleared below so a reused row does not show
		// the previous order's contact.
		if (list.get(position).contacts != null) {
			String sex = "";
			// Gender 0 picks one label; every other value, including unexpected codes, picks the
			// other.
			if (list.get(position).contacts.contactsGender == 0) {
				sex = "女";
			} else {
				sex = "男";
			}
			holder.tvName.setText(list.get(position).contacts.contactsName
					+ "（" + sex + "）");
			// Province, city and county ids are each looked up through a new RegionDao. The three
			// names are joined with no separator, ahead of the street address and the optional
			// details.
			RegionDao dao = new RegionDao(context);
			String proString = dao
					.findByID(list.get(position).contacts.contactsProvinceId);
			String cityString = dao
					.findByID(list.get(position).contacts.contactsCityId);
			String areString = dao
					.findByID(list.get(position).contacts.contactsCountyId);
			String addrDetail = "";
			// TextUtils.isEmpty covers both null and empty details, so either adds nothing to the
			// address.
			if (!TextUtils
					.isEmpty(list.get(position).contacts.addressDetails)) {
				addrDetail = list.get(position).contacts.addressDetails;
			}
			holder.tvAddr
					.setText("地址："
							+ proString
							+ cityString
							+ areString
							+ list.get(position).contacts.contactsAddress
							+ addrDetail);
		} else {
			holder.tvName.setText("");
			holder.tvAddr.setText("");
		}
		// Comparing with the literal first means a null order price does not throw. Only the exact
		// string 0 switches the display to the item's own price.
		if ("0".equals(list.get(position).recoveryOrderToDocPrice)) {
			holder.tvPrie.setText("￥"
					+ list.get(position).recoveryitemDTO.recoveryItemPrice);
		} else {
			holder.tvPrie.setText("￥"
					+ list.get(position).recoveryOrderToDocPrice);
		}

		// getTime5 returns an empty string for a zero timestamp, leaving only the label prefix on
		// screen.
		String time = Configer
				.getTime5(list.get(position).recoveryOrderVisitBeginDt);
		holder.tvTime.setText("预约时间：" + time);
		holder.tvProject
				.setText(list.get(position).recoveryitemDTO.recoveryItemName);
		// Statuses 2 and 5 get their own waiting labels in the title colour. Any other status is
		// shown as completed in green.
		if (list.get(position).recoveryOrderStatus == 2) {
			holder.tvStauts.setText("等待治疗");
			holder.tvStauts.setTextColor(context.getResources().getColor(
					R.color.color_title_bg));
		} else if (list.get(position).recoveryOrderStatus == 5) {
			holder.tvStauts.setText("等待用户确认");
			holder.tvStauts.setTextColor(context.getResources().getColor(
					R.color.color_title_bg));
		} else {
			holder.tvStauts.setText("治疗已完成");
			holder.tvStauts.setTextColor(context.getResources().getColor(
					R.color.color_green));
		}

		return v;
	}

	class Holder {

		@ViewInject(R.id.tv_name)
		private TextView tvName;
		@ViewInject(R.id.tv_time)
		private TextView tvTime;
		@ViewInject(R.id.tv_price)
		private TextView tvPrie;
		@ViewInject(R.id.tv_addr)
		private TextView tvAddr;
		@ViewInject(R.id.tv_project_name)
		private TextView tvProject;
		@ViewInject(R.id.tv_status)
		private TextView tvStauts;

	}

}
