/*
 * Order list with two pager pages, each a pull-to-refresh list: page 0 asks for statuses 2 and 5,
 * page 1 for statuses 3 and 4. Radio buttons and the ViewPager keep each other in step.
 * currentView records the shown page, which decides the status filter and which page counter
 * postRcord sends. Each page loads on its first selection. Pull-down resets that page's counter
 * and list, and pull-up advances the counter. Replies are appended to the list of the page that
 * asked, and a failed request steps the counter back. Tapping a row opens OrderDetailActivity with
 * that order.
 */
package com.garvetia.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garvetia.doctor.R;
import com.garvetia.doctor.adapter.OrderListViewAdapter;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.OrderListData;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.RecoveryorderDTO;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.ProgressDialogUtil;
import com.garvetia.doctor.utils.PullToRefreshViewUtils;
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

/**
 * 我的订单
 */
@SuppressLint("InflateParams") public class OrderListActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate.
	 */
	@ViewInject(R.id.t_tv_center)
	TextView tvTitle;
	OrderListViewAdapter adapter1;
	OrderListViewAdapter adapter2;

	/**
	 * 订单管理
	 */

	private ViewPager mViewPager;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private RadioGroup mRadioGroup;
	/**
	 * The index here is the pager position; initView adds the key-1 view first, so it is page 0.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();

	/**
	 * Reassigned on every getRecordView call, so after initView it holds the second page's view.
	 * The first-load requests pass this view and complete its refresh.
	 */
	PullToRefreshListView prlv;
	ListView lv1;
	ListView lv2;

	TextView datainfo1;
	TextView datainfo2;

	ProgressBar pbar1;
	ProgressBar pbar2;

	private MyViewPagerAdapter adapter;
	/**
	 * One flag per page, cleared once that page's first request is sent so selecting the page
	 * again does not reload it.
	 */
	private boolean[] isFirstLoad = { true, true };

	/** 下一页 */
	int nextPage0 = 1;
	/**
	 * Counters are 1-based and sent as "nextPage"; nextPage0 serves page 0 and nextPage1 page 1.
	 */
	int nextPage1 = 1;
	/** 每页请求数量 */
	int pageSize = 20;

	/**
	 * Appended to by postRcord and cleared by pull-down; the adapters read these same lists.
	 */
	private ArrayList<RecoveryorderDTO> todoList = new ArrayList<RecoveryorderDTO>();
	private ArrayList<RecoveryorderDTO> comList = new ArrayList<RecoveryorderDTO>();

	/**
	 * 0 or 1, first taken from the "current_view" extra and then updated by onPageSelected.
	 */
	int currentView = 0;

	@OnClick(R.id.t_left_iv)
	public void back(View v) {
		defaultFinish();
	}

	/**
	 * initData must run first so initView opens on the requested page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		ViewUtils.inject(this);
		tvTitle.setText("我的订单");

		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initData() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			currentView = b.getInt("current_view", 0);
		}

	}

	/**
	 * The initial page is loaded directly and its flag cleared. initListener is attached
	 * afterwards, so setCurrentItem here does not reach onPageSelected.
	 */
	@Override
	public void initView() {
		viewList.add(getRecordView(1));
		viewList.add(getRecordView(2));

		mViewPager = findViewById(R.id.viewpager);
		mRadioGroup = findViewById(R.id.radiogroup);
		mRadioButton1 = findViewById(R.id.rbtn1);
		mRadioButton2 = findViewById(R.id.rbtn2);

		adapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		(currentView == 1 ? mRadioButton2 : mRadioButton1).setChecked(true);
		mViewPager.setCurrentItem(currentView);
		postRcord(prlv, true);
		isFirstLoad[currentView] = false;
		initListener();

	}

	private void initListener() {

		// A radio change moves the pager, and a page change checks the matching radio, keeping
		// both in step.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn1:
					mViewPager.setCurrentItem(0);
					break;
				case R.id.rbtn2:
					mViewPager.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					mRadioButton1.setChecked(true);
					currentView = 0;
					if (isFirstLoad[0]) {
						// 不是第一次加载了
						isFirstLoad[0] = false;
						// 要做数据加载的工作
						postRcord(prlv, true);
					}
					break;
				case 1:
					mRadioButton2.setChecked(true);
					currentView = 1;
					if (isFirstLoad[1]) {
						// 不是第一次加载了
						isFirstLoad[1] = false;
						// 要做数据加载的工作
						postRcord(prlv, true);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@SuppressLint("InflateParams")
	private View getRecordView(int key) {
		View v = LayoutInflater.from(this).inflate(R.layout.view_roderlist,
				null);
		prlv = v.findViewById(R.id.PullToRefreshListView);
		PullToRefreshViewUtils.initPullToRefreshListView(prlv);
		// The same listener logic is built for both lists, and it acts on currentView rather than
		// on which list was pulled.
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PullToRefreshViewUtils.setUpdateTime(OrderListActivity.this,
						refreshView);
				// Resetting to page 1 and clearing the rows before the request means the reply
				// replaces the list instead of extending it.
				if (currentView == 0) {
					nextPage0 = 1;
					todoList.clear();
					adapter1.notifyDataSetChanged();
				}
				if (currentView == 1) {
					nextPage1 = 1;
					comList.clear();
					adapter2.notifyDataSetChanged();
				}

				postRcord(refreshView, false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next block, e.g. nextPage0 goes from 1 to 2. If the request
				// fails, rollBack returns it to 1.
				if (currentView == 0) {
					nextPage0++;
				}
				if (currentView == 1) {
					nextPage1++;
				}

				postRcord(refreshView, false);
			}
		});
		switch (key) {
		case 1:
			pbar1 = v.findViewById(R.id.ProgressBar);
			datainfo1 = v.findViewById(R.id.tv_datainfo);
			// The inner ListView that the pull-to-refresh wrapper hosts.
			lv1 = prlv.getRefreshableView();
			adapter1 = new OrderListViewAdapter(this, todoList);
			lv1.setAdapter(adapter1);

			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle b = new Bundle();
					b.putSerializable("RecoveryorderDTO",
							todoList.get(position - 1));
					openActivity(OrderDetailActivity.class, b);
				}
			});
			break;
		case 2:

			pbar2 = v.findViewById(R.id.ProgressBar);
			datainfo2 = v.findViewById(R.id.tv_datainfo);

			lv2 = prlv.getRefreshableView();
			adapter2 = new OrderListViewAdapter(this, comList);
			lv2.setAdapter(adapter2);

			lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle b = new Bundle();
					b.putSerializable("RecoveryorderDTO",
							comList.get(position - 1));
					openActivity(OrderDetailActivity.class, b);
				}
			});
			break;
		default:
			break;
		}
		return v;
	}

	/**
	 * Serves the two prebuilt views from viewList rather than creating new ones. instantiateItem
	 * returns the view itself, which is why isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Builds the request for the page in currentView. isShowDialog does not change the request.
	 */
	private void postRcord(final PullToRefreshBase<ListView> refreshView,
			boolean isShowDialog) {
		LogUtils.d("当前页面" + currentView);
		// The page is captured at send time, so a reply that arrives after a swipe still updates
		// the list that asked for it.
		final int page = currentView;
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.recoveryorder;
		RequestParams params = new RequestParams();

		try {
			JSONObject obj = new JSONObject();
			// The filter string travels inside entityJson: "2,5" for page 0 and "3,4" for page 1.
			if (currentView == 0) {
				obj.put("orderStatus", "2,5");
			}
			if (currentView == 1) {
				obj.put("orderStatus", "3,4");
			}
			params.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			params.addBodyParameter("tId", User.getInstance().tid);
			params.addBodyParameter("pId", User.getInstance().pid);
			if (currentView == 0) {
				params.addBodyParameter("nextPage", nextPage0 + "");
			}
			if (currentView == 1) {
				params.addBodyParameter("nextPage", nextPage1 + "");
			}

			// Both paging values are sent as strings, e.g. nextPage "2" with pageSize "20".
			params.addBodyParameter("pageSize", pageSize + "");
			params.addBodyParameter("entityJson", obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("预约记录 接口 请求成功");
				if (MyJsonUtil.isStatus(OrderListActivity.this,
						responseInfo.result)) {
					LogUtils.d("预约记录 接口 请求成功——获取数据");
					Gson gson = new Gson();
					// The data part of the response is parsed into OrderListData, and its list is
					// appended to the existing rows.
					OrderListData ol = gson.fromJson(
							MyJsonUtil.getData(responseInfo.result),
							OrderListData.class);

					// The results go to the page that asked for them, even if another page is
					// shown by now.
					if (page == 0) {
						todoList.addAll(ol.list);
						// The page's progress bar is hidden after its first successful reply. The
						// empty-data label shows only when the list is still empty after
						// appending.
						pbar1.setVisibility(View.GONE);
						adapter1.notifyDataSetChanged();

						if (todoList.isEmpty()) {
							datainfo1.setVisibility(View.VISIBLE);
						} else {
							datainfo1.setVisibility(View.GONE);
						}
					}
					if (page == 1) {
						comList.addAll(ol.list);
						pbar2.setVisibility(View.GONE);
						adapter2.notifyDataSetChanged();

						if (comList.isEmpty()) {
							datainfo2.setVisibility(View.VISIBLE);
						} else {
							datainfo2.setVisibility(View.GONE);
						}
					}

					// Ends the pull animation on the view passed in.
					refreshView.onRefreshComplete();

				} else {
					LogUtils.d("预约记录 接口 请求成功——获取数据——失败");
					refreshView.onRefreshComplete();
					// A reply the server marks as failed is treated like a network failure, and
					// the counter is stepped back.
					rollBack(page);
				}
				// Runs after either branch of the status check.
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				LogUtils.d("网络连接失败" + msg);
				showHttpOnFailureResult(exception.getExceptionCode());
				// 结束下拉/上拉刷新状态
				refreshView.onRefreshComplete();
				// Lets the next pull-up ask for the same page again.
				rollBack(page);
			}
		});
	}

	/** A failed pull-up leaves that page's counter where it was, so the page is asked for again. */
	private void rollBack(int page) {
		// Never drops below 1, e.g. a failed pull-down with the counter at 1 leaves it at 1.
		if (page == 0 && nextPage0 > 1) {
			nextPage0--;
		}
		if (page == 1 && nextPage1 > 1) {
			nextPage1--;
		}
	}
}
