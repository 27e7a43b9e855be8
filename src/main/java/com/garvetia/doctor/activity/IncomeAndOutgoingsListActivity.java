/*
 * Shows the user's income and spending records as a paged pull-to-refresh list loaded from the
 * server. Every load goes through postTradeRecord, which posts the current nextPage and pageSize.
 * On a successful reply it replaces the list for page 1 and appends for later pages. onResume and
 * pull-down reset to page 1; pull-up moves to the next page, and a failed reply steps nextPage
 * back so the same page is requested again.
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
import com.garvetia.doctor.adapter.IncomeOutgoingListViewAdapter;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.TradeRecordModle;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.TradeRecordDTO;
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

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeAndOutgoingsListActivity extends BaseActivity {
	@ViewInject(R.id.t_tv_center)
	TextView title;
	@ViewInject(R.id.lv)
	PullToRefreshListView prlv;
	@ViewInject(R.id.ProgressBar)
	ProgressBar progressBar;
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;
	IncomeOutgoingListViewAdapter adapter;
	ArrayList<TradeRecordDTO> list = new ArrayList<TradeRecordDTO>();
	/**
	 * 1-based page number sent with the next request; the refresh handlers and the reply callbacks
	 * all change it.
	 */
	private int nextPage = 1;
	private int pageSize = 10;

	@OnClick(R.id.t_tv_left)
	public void clickBack(View v) {
		defaultFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_list);
		ViewUtils.inject(this);
		
		title.setText("收支信息");

		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so this is also the first load; initView has already
		// created the adapter used here.
		nextPage = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		postTradeRecord(false);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		initPullToRefreshListView();
	}

	private void initPullToRefreshListView() {
		adapter = new IncomeOutgoingListViewAdapter(
				IncomeAndOutgoingsListActivity.this, list);
		prlv.setAdapter(adapter);

		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing before the request empties the screen at once; the page-1 reply clears
				// again before adding, so rows are not doubled.
				list.clear();
				adapter.notifyDataSetChanged();
				nextPage = 1;
				postTradeRecord(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is sent; if the request fails, the
				// callbacks undo this step.
				nextPage++;
				postTradeRecord(false);
			}
		});
		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtils.d("点击了 待处理项目" + (position - 1));
			}
		});

	}

	// 获取 收支记录列表
	private void postTradeRecord(final boolean isShowDialog) {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.traderecordList;
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		try {
			// Both filters are sent as the string "-10" on every request; paging travels as
			// separate form fields.
			obj.put("tradeRecordStatus", "-10");
			obj.put("tradeRecordType", "-10");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("entityJson", obj.toString());
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		params.addBodyParameter("nextPage", nextPage + "");
		params.addBodyParameter("pageSize", pageSize + "");
		// The requested page is captured here because nextPage can change before the reply
		// arrives; the reply uses page, not nextPage, to choose between replacing and appending.
		final int page = nextPage;
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (isShowDialog) {
							ProgressDialogUtil.getInstance().showtPD(
									IncomeAndOutgoingsListActivity.this);
						}
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("收入支出  接口 请求成功");
						if (MyJsonUtil.isStatus(
								IncomeAndOutgoingsListActivity.this, arg0.result)) {
							LogUtils.d("项目列表 接口 请求成功——获取数据");
							Gson gson = new Gson();
							TradeRecordModle pm = gson.fromJson(
									MyJsonUtil.getData(arg0.result),
									TradeRecordModle.class);
							// Page 1 replaces what an earlier page-1 reply added; later pages are
							// appended. pm.list is used directly and must be present in the
							// response data.
							if (page == 1) {
								list.clear();
							}
							// pm.list is added without a null check, so the reply data must
							// contain it.
							list.addAll(pm.list);
							adapter.notifyDataSetChanged();
							prlv.onRefreshComplete();

							progressBar.setVisibility(View.GONE);
								// The empty-state text depends on the whole list, not only this
								// page, so an empty later page still shows the earlier rows.
								if(list.isEmpty()){
									tv_datainfo.setVisibility(View.VISIBLE);
									tv_datainfo.setText("您还没有收支记录");
								}else{
									tv_datainfo.setVisibility(View.GONE);
								}
						} else {
							LogUtils.d("收入支出 接口 请求成功——获取数据——失败");
							prlv.onRefreshComplete();
							progressBar.setVisibility(View.GONE);
							// Worked example: at nextPage 2, a pull-up makes it 3; if that reply
							// is rejected it returns to 2, so the next pull-up asks for page 3
							// again. Page 1 is never stepped below.
							if (nextPage > 1) {
								nextPage--;
							}

						}
						ProgressDialogUtil.getInstance().dismiss();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.d("网络连接失败" + arg1 + "/n" + arg0.toString());
						showHttpOnFailureResult(arg0.getExceptionCode());
						prlv.onRefreshComplete();
						progressBar.setVisibility(View.GONE);
						if (nextPage > 1) {
							nextPage--;
						}
						ProgressDialogUtil.getInstance().dismiss();
					}
				});
	}
}
