/*
 * Lists MessageDTO entries in item_msg rows with title, content and creation time, plus an unread
 * mark. Rows are recycled through a tagged Holder, so every field is set again on each bind.
 */
package com.garvetia.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.entity.dto.MessageDTO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class MessageListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	ArrayList<MessageDTO> list;

	public MessageListViewAdapter(Context context, ArrayList<MessageDTO> list) {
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
		// getItem gives back the position, not the MessageDTO.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder = null;
		// Inflate and inject only for a fresh row; otherwise reuse the Holder stored in the view's
		// tag.
		if (v == null) {
			v = mInflater.inflate(R.layout.item_msg, null);
			holder = new Holder();
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// Reading the entry once means all four fields come from the same message.
		MessageDTO msg = list.get(position);
		holder.tvTitle.setText(msg.doctorMessageTitle);
		holder.tvContent.setText(msg.doctorMessageContent);
		holder.tvTime.setText(msg.doctorMessageCreateDt);
		// 未读 shows only while the message is unread (doctorMessageIsRead 0).
		holder.tvNew.setVisibility(msg.doctorMessageIsRead == 0 ? View.VISIBLE : View.GONE);

		return v;
	}

	class Holder {
		@ViewInject(R.id.msg_title)
		private TextView tvTitle;
		@ViewInject(R.id.msg_content)
		private TextView tvContent;
		@ViewInject(R.id.tv_time)
		private TextView tvTime;
		@ViewInject(R.id.tv_unread)
		private TextView tvNew;
	}

}
