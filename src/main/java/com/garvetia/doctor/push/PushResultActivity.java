/*
 * Shows the push messages stored in the shared PushMsg list and lets the user open a related
 * screen from one of them. On creation it copies the shared list into its own list, binds that
 * copy to the adapter and registers a receiver. Each MESSAGE_RECEIVED_ACTION broadcast recopies
 * the list and scrolls to the last row. Leaving by the back button, the back key or an item click
 * removes the shown entries from the shared list, empties the local copy and clears all JPush
 * notifications before finishing. isForeground is a public static flag that is true only between
 * onResume and onPause.
 */
package com.garvetia.doctor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garvetia.doctor.R;
import com.garvetia.doctor.activity.DoctorAuditDetailActivity;
import com.garvetia.doctor.activity.LoginActivity;
import com.garvetia.doctor.activity.OrderListActivity;
import com.garvetia.doctor.adapter.PushMessageListViewAdapter;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.PushMsgDTO;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class PushResultActivity extends BaseActivity {

	@ViewInject(R.id.lv)
	ListView lv;
	@ViewInject(R.id.t_tv_center)
	TextView title;
	/**
	 * Local copy backing the adapter, so changes to the shared list appear only after updateList
	 * refills it.
	 */
	ArrayList<PushMsgDTO> list = new ArrayList<PushMsgDTO>();

	@OnClick(R.id.back)
	public void clickBack(View view) {
		clearPushMsg();
		defaultFinish();
	}

	public static boolean isForeground = false;

	PushMessageListViewAdapter adapter;
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.garvetia.doctor.MESSAGE_RECEIVED_ACTION";

	/**
	 * Called from onCreate after initView, because updateList needs adapter and lv to exist;
	 * onDestroy unregisters the receiver.
	 */
	private void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				updateList();
			}
		}
	}

	/**
	 * Replaces the local copy with the shared list's current contents, refreshes the rows and
	 * jumps to the last one.
	 */
	private void updateList() {
		list.clear();
		list.addAll(PushMsg.getInstance().getList());
		adapter.notifyDataSetChanged();
		lv.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_result);
		ViewUtils.inject(this);
		title.setText("消息通知");
		// initData runs before initView so the adapter starts with the stored messages, and the
		// receiver is registered last because its callback uses the adapter.
		initData();
		initView();
		registerMessageReceiver();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	public void initData() {
		list.addAll(PushMsg.getInstance().getList());
	}

	@Override
	public void initView() {
		adapter = new PushMessageListViewAdapter(this, list);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> gridView, View view,
					int position, long id) {
				// 查看订单详情
				if (list.get(position).content.contains("订单")) {
					// Reached only for text containing 订单. A logged-out user goes to login. A
					// logged-in user goes to the order list with current_view 1 only when the text
					// also contains 完成, and otherwise nothing opens here.
					if (User.getInstance().isNull()) {
						openActivity(LoginActivity.class);
					} else {
						// 点击了 完成订单
						if (list.get(position).content.contains("完成")) {
							Bundle bundle = new Bundle();
							bundle.putInt("current_view", 1);
							openActivity(OrderListActivity.class, bundle);
						}
					}
				}
				// This test is independent of the order test, so a text matching both can open two
				// screens.
				if (list.get(position).content.contains("正式开通康复大师服务")) {
					openActivity(DoctorAuditDetailActivity.class);
				}
				// Whatever was opened, the click clears the messages and closes this screen.
				clearPushMsg();
				defaultFinish();
			}
		});

	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	/**
	 * Removes shared-list entries whose id appears in the local copy, then empties the copy and
	 * removes every JPush notification from the status bar.
	 */
	private void clearPushMsg() {
		for (int i = 0; i < PushMsg.getInstance().getList().size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).id == PushMsg.getInstance().getList().get(i).id) {
					PushMsg.getInstance().getList().remove(i);
				}
			}
		}
		list.clear();
		JPushInterface.clearAllNotifications(getApplicationContext());
	}

	// 捕捉返回事件按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears and finishes on the back key's down event, then still passes the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			clearPushMsg();
			defaultFinish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
