/*
 * Shows the user's withdrawal records as a paged, pull-to-refresh list, fetched by POSTing a fixed
 * filter (expense type, withdrawal status) plus page number and size. The adapter and both HTTP
 * callbacks share one row list and the nextPage counter: onResume and pull-down reset to page 1,
 * and pull-up asks for the next page. Each reply either replaces the rows (page 1) or appends to
 * them, then ends the pull animation, hides the spinner and toggles an empty-state message.
 * Tapping a row opens the detail screen with that row's record.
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
import com.garvetia.doctor.adapter.WithdrawListViewAdapter;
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

//提现记录  （收入支出的接口）

public class WithdrawListActivity extends BaseActivity {

	/**
	 * Shared by the adapter and the request callbacks; it is cleared on resume and on pull-down,
	 * and filled only by successful replies.
	 */
	ArrayList<TradeRecordDTO> list = new ArrayList<TradeRecordDTO>();// 交易信息集合

	@ViewInject(R.id.lv)
	PullToRefreshListView prlv;
	
	@ViewInject(R.id.t_tv_center)
	TextView title;
	
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;
	
	@ViewInject(R.id.ProgressBar)
	ProgressBar progressBar;

	WithdrawListViewAdapter adapter;
	/**
	 * A 1-based page number sent as the nextPage form field; pull-up raises it before the request
	 * and a failed reply lowers it again, but never below 1.
	 */
	private int nextPage = 1;// 当前页
	private int pageSize = 10;// 一页有多少行

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_list);
		ViewUtils.inject(this);
		title.setText("提现记录");

		initData();
		initView();
	}

	
	/**
	 * Runs after onCreate and each time the screen returns to the front, so the first load happens
	 * here and coming back from the detail screen reloads from page 1; initView in onCreate has
	 * already built the adapter this uses.
	 */
	protected void onResume() {
		super.onResume();
		nextPage = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		postWithdrawRecord(false);
	};
	
	
	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		initPullToRefreshListView();
		
	}

	private void initPullToRefreshListView() {
		adapter = new WithdrawListViewAdapter(this,list);
		prlv.setAdapter(adapter);
		// OnRefreshListener2 gives pull-down and pull-up their own callbacks, unlike the
		// single-callback listener.
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Cleared before the request, so the old rows go at once.
				list.clear();
				adapter.notifyDataSetChanged();
				nextPage = 1;
				postWithdrawRecord(false);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With pages 1 and 2 loaded, nextPage goes from 2 to 3; if that request fails, the
				// callbacks set it back to 2.
				nextPage++;
				postWithdrawRecord(false);
			}
		});

		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				// Positions count the list view's header row, so position 1 maps to index 0 of the
				// list.
				b.putSerializable("TradeRecordDTO", list.get(position - 1));
				openActivity(WithdrawDetailActivity.class,b);
			}
		});
	}
	

	// 收入支出的接口
	private void postWithdrawRecord(final boolean isShowDialog) {

		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.traderecordList;

		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		try {
			obj.put("tradeRecordType", "2");// 1 收入 2 支出
			obj.put("tradeRecordStatus", "-10");//-10 提现   10 分成  20 订单 0 系统

		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.addHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		// The filter travels as a JSON string in the entityJson form field, next to the tId and
		// pId ids taken from the User singleton and the paging fields.
		params.addBodyParameter("entityJson", obj.toString());
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		params.addBodyParameter("nextPage", nextPage + "");
		params.addBodyParameter("pageSize", pageSize + "");
		// A copy is taken because nextPage can change before the reply arrives; the reply is
		// handled by the page it actually asked for.
		final int page = nextPage;

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d(" 接口 请求成功");
				if (MyJsonUtil.isStatus(WithdrawListActivity.this, response.result)) {
					LogUtils.d("收入支出  接口 请求成功——获取数据");
					Gson gson = new Gson();
					TradeRecordModle pm = gson.fromJson(
							MyJsonUtil.getData(response.result),
							TradeRecordModle.class);
					// Page 1 replaces what an earlier page-1 reply added; later pages are appended
					// to what earlier pages loaded.
					if (page == 1) {
						list.clear();
					}
					list.addAll(pm.list);
					adapter.notifyDataSetChanged();
					prlv.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					
					
					// Checked after the merge, so the empty message appears only when no page has
					// returned any rows.
					if(list.isEmpty()){
						tv_datainfo.setVisibility(View.VISIBLE);
						tv_datainfo.setText("您还没有提现记录");
					}else{
						tv_datainfo.setVisibility(View.GONE);
					}
					
				} else {
					LogUtils.d("收入支出  接口 请求成功——获取数据——失败");
					prlv.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					// Undoes the pull-up increment so the next pull-up asks for the same page
					// again.
					if (nextPage > 1) {
						nextPage--;
					}
				}
				// Dismissed whether or not a dialog was shown; with isShowDialog false this has
				// nothing to hide.
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				// Every call in this class passes false, so loading shows only through the
				// progress bar and the pull indicator.
				if (isShowDialog){
				ProgressDialogUtil.getInstance().showtPD(
						WithdrawListActivity.this);
				}
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String message) {
				ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d("网络连接失败" + message + "/n" + e.toString());
				showHttpOnFailureResult(e.getExceptionCode());
				prlv.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
				if (nextPage > 1) {
					nextPage--;
				}
			}
		});
	}

	@OnClick({ R.id.tag_linearlayout_left })
	public void clickBack(View v) {
		defaultFinish();
	}

}
