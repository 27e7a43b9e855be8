/*
 * Shows the signed-in user's messages as a paged pull-to-refresh list, backed by one ArrayList
 * that the adapter also reads. Each fetch posts tId, pId, nextPage and pageSize, parses the
 * reply's data with Gson into a MessageModle, adds its entries to the list and notifies the
 * adapter. Resuming the screen or pulling down resets to page 1. Pulling up asks for the next
 * page, and a failed or rejected reply steps nextPage back. Tapping a row passes that row's
 * MessageDTO to the detail screen.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garvetia.doctor.R;
import com.garvetia.doctor.adapter.MessageListViewAdapter;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.MessageModle;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.MessageDTO;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.ProgressDialogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 我的消息界面
 */
public class MessageListActivity extends BaseActivity {

	@ViewInject(R.id.t_tv_center)
	TextView title;

	@OnClick(R.id.left_back)
	public void clickBack(View v) {
		defaultFinish();
	}

	@ViewInject(R.id.lv)
	PullToRefreshListView prlv;
	/**
	 * Built in initPullToRefreshListView over the same list object, so every change to list must
	 * be followed by notifyDataSetChanged or the rows shown go stale.
	 */
	MessageListViewAdapter adapter;
	@ViewInject(R.id.ProgressBar)
	ProgressBar progressBar;
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;// 没有数据显示文本

	/**
	 * Owned by this activity and shared with the adapter. It is cleared by pull-down, by reget and
	 * by page-1 replies, and filled only by postMsg replies.
	 */
	ArrayList<MessageDTO> list = new ArrayList<MessageDTO>();
	/**
	 * Page number the next request sends. It starts at 1, is raised by pull-up, and is lowered
	 * again when that request fails, never below 1.
	 */
	private int nextPage = 1;
	private int pageSize = 10;// 分页条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_list);
		ViewUtils.inject(this);
		title.setText("我的消息");
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on first launch and again on each return to the screen, so the first
		// load and every reload both start from page 1. It relies on the adapter already being
		// built by initView in onCreate.
		reget();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		initPullToRefreshListView();

	}

	private void initPullToRefreshListView() {

		adapter = new MessageListViewAdapter(this, list);
		prlv.setAdapter(adapter);

		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				list.clear();
				adapter.notifyDataSetChanged();
				nextPage = 1;
				postMsg(false);// 网络请求加载数据
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Advances before the request, and the callbacks undo it if that page fails.
				// Example: after page 2, a pull-up asks for 3; a failure sets nextPage back to 2,
				// so the next pull-up asks for 3 again.
				nextPage++;
				postMsg(false);// 网络请求加载数据
			}
		});

		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The code treats position as one ahead of the index in list, so the row at
				// position 1 opens list.get(0).
				int p = position - 1;
				LogUtils.d("点击了  消息" + p);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MessageDTO", list.get(p));
				openActivity(MessageDetailActivity.class, bundle);
			}
		});

	}

	/**
	 * isShowDialog only decides whether onStart shows the progress dialog, and every caller here
	 * passes false. Both outcomes stop the refresh spinner and hide the progress bar.
	 */
	private void postMsg(final boolean isShowDialog) {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.messagelist;
		RequestParams params = new RequestParams();

		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		params.addBodyParameter("nextPage", nextPage + "");
		params.addBodyParameter("pageSize", pageSize + "");// 分页
		// Copied into a final local so the reply is judged by the page it asked for, even if
		// nextPage changes before the reply arrives.
		final int page = nextPage;

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("消息  接口 请求成功");
				if (MyJsonUtil.isStatus(MessageListActivity.this, responseInfo.result)) {
					LogUtils.d("消息 接口 请求成功——获取数据");

					Gson gson = new Gson();
					MessageModle pm = gson.fromJson(MyJsonUtil.getData(responseInfo.result), MessageModle.class);
					// Page 1 replaces what an earlier page-1 reply added; later pages are appended.
					if (page == 1) {
						list.clear();
					}
					list.addAll(pm.list);

					adapter.notifyDataSetChanged();

					prlv.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					// Checks the whole list, not just this page, so the empty-state text appears
					// only when nothing at all has loaded.
					if (list.isEmpty()) {
						tv_datainfo.setVisibility(View.VISIBLE);
						tv_datainfo.setText("您还没收到过消息！");
					} else {
						tv_datainfo.setVisibility(View.GONE);
					}

				} else {
					LogUtils.d("消息 接口 请求成功——获取数据——失败");
					prlv.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					// Rejected reply: undo the pull-up increment so the same page is requested
					// next time. Page 1 stays at 1.
					if (nextPage > 1) {
						nextPage--;
					}
				}
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				if (isShowDialog) {
					ProgressDialogUtil.getInstance().showtPD(MessageListActivity.this);
				}
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String message) {
				LogUtils.d("网络连接失败" + message + "/n" + e.getExceptionCode());

				// The exception code goes to BaseActivity's handler, which decides what the user
				// is told.
				showHttpOnFailureResult(e.getExceptionCode());
				prlv.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
				if (nextPage > 1) {
					nextPage--;
				}
				ProgressDialogUtil.getInstance().dismiss();
			}
		});
	}

	/**
	 * 重新获取初始数据请求
	 */
	private void reget() {
		nextPage = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		postMsg(false);// 网络请求加载数据
	}
}
