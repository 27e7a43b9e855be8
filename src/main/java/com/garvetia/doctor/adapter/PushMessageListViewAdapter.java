/*
 * Lists received push messages (PushMsgDTO) with title and content per item_pushmsg row. The list
 * it holds is the caller's, so new messages appear after notifyDataSetChanged.
 */
package com.garvetia.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.entity.dto.PushMsgDTO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class PushMessageListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	ArrayList<PushMsgDTO> list;

	public PushMessageListViewAdapter(Context context, ArrayList<PushMsgDTO> list) {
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
		// getItem returns the position only, not the PushMsgDTO.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder = null;
		// The Holder is built once per inflated row; recycled views return it through getTag.
		if (v == null) {
			v = mInflater.inflate(R.layout.item_pushmsg, null);
			holder = new Holder();
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// Title or content may be null, for example a notification without a title; TextView shows
		// null as empty text.
		holder.tvTitle.setText(list.get(position).title);
		holder.tvContent.setText(list.get(position).content);

		return v;
	}

	class Holder {
		@ViewInject(R.id.msg_title)
		private TextView tvTitle;
		@ViewInject(R.id.msg_content)
		private TextView tvContent;
	}

}
