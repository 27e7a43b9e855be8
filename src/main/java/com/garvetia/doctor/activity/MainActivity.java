/*
 * Runs the doctor app's home screen. On creation it stores the screen size in Configer, builds a
 * four-image banner, starts periodic location fixes that are posted to the server, sets up the
 * pending-order list, and asks the server whether the app version needs updating. On every resume
 * with a logged-in user, it asks for the doctor's status. Status 6 shows the list and loads page 1
 * of pending orders. Any other status hides the list behind a prompt in tv_datainfo. Taps on the
 * header icons and menu entries are routed by login state and by User.doctorStatus, which the
 * status reply overwrites.
 */
package com.garvetia.doctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garvetia.doctor.R;
import com.garvetia.doctor.adapter.OrderListViewAdapter;
import com.garvetia.doctor.banner.BannerImagePageAdapter;
import com.garvetia.doctor.banner.BannerView;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.config.UpdateManager;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.db.DatabaseHelper;
import com.garvetia.doctor.entity.Banner;
import com.garvetia.doctor.entity.OrderListData;
import com.garvetia.doctor.entity.SelecteCity;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.RecoveryorderDTO;
import com.garvetia.doctor.push.PushMsg;
import com.garvetia.doctor.push.PushResultActivity;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.IntentUtil;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.ProgressDialogUtil;
import com.garvetia.doctor.utils.SharedPreUtil;
import com.garvetia.doctor.utils.ToastUtil;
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
 * Extends the push SDK's InstrumentedActivity, and forwards onResume and onPause to JPushInterface
 * so the SDK can track this screen.
 */
public class MainActivity extends InstrumentedActivity {

	/**
	 * Copied from Configer in initView, which works only because initSize has already stored them
	 * there; the width sizes the banner.
	 */
	int SCREEN_W;
	int SCREEN_H;
	@ViewInject(R.id.viewBanner)
	BannerView viewBanner;
	@ViewInject(R.id.t_tv)
	TextView title;
	@ViewInject(R.id.t_right_tv)
	TextView tvVerifyOrder;
	@ViewInject(R.id.t_iv)
	ImageView ivUser;
	@ViewInject(R.id.lv)
	PullToRefreshListView prlv;
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;

	BannerImagePageAdapter bannerAdapter;
	OrderListViewAdapter adapter;

	/**
	 * The 1-based page that postOrderList asks for. Pull-up raises it before the request.
	 * Pull-down and a confirmed status 6 reset it to 1. A failed request steps it back, but never
	 * below 1.
	 */
	int nextPage = 1;
	int pageSize = 10;

	/**
	 * The adapter is built on this same list, so every change is followed by notifyDataSetChanged.
	 */
	ArrayList<RecoveryorderDTO> list = new ArrayList<RecoveryorderDTO>();
	ArrayList<Banner.BannerData> bannerImgList = new ArrayList<Banner.BannerData>(); // 图片集合
	/**
	 * Set true only by a network failure of the status request and cleared by any status reply, so
	 * a tap on tv_datainfo retries the request instead of navigating.
	 */
	boolean isLoadingFailure; // 是否加载数据失败
	/**
	 * @Fields exitTime : 退出程序的时间
	 */
	long exitTime = 0;
	UpdateManager manager = new UpdateManager(this);

	/**
	 * 点击用户头像
	 * 
	 * @param view
	 */
	@OnClick(R.id.t_iv)
	public void clickUser(View view) {
		// 判断是否登录成功过
		if (User.getInstance().isNull()) {
			// Not logged in: go to login. Otherwise, status above 2 except 7 opens the user
			// center, 0 opens the info form, and anything else (1, 2, 7 or negative) opens the
			// audit detail; e.g. 6 gives the user center, 7 the audit detail.
			IntentUtil.openActivity(this, LoginActivity.class);
		} else {
			if (User.getInstance().doctorStatus > 2
					&& User.getInstance().doctorStatus != 7) {
				IntentUtil.openActivity(this, UserCenterActivity.class);
			} else {
				if (User.getInstance().doctorStatus == 0) {
					IntentUtil.openActivity(this, DoctorInfoActivity3.class);
				} else {
					IntentUtil.openActivity(this,
							DoctorAuditDetailActivity.class);
				}
			}
		}
	}

	@OnClick(R.id.t_right_tv)
	public void clickVerifyOrder(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("验证到店订单或关联患者");
		builder.setNegativeButton("取消", null);
		// Item index 0 scans, index 1 takes a typed order number; both pass through
		// MyOpenActivity, so only a doctor with status 6 reaches either screen.
		builder.setItems(new String[] { "扫一扫", "手动输入订单号" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							MyOpenActivity(CaptureActivity.class);
							break;
						case 1:
							MyOpenActivity(InputOrderIdActivity.class);
							break;
						default:
							break;
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Gate for doctor-only screens: only doctorStatus 6 opens clazz. Status 0 is sent to the info
	 * form and every other value to the audit detail. The status is whatever the last status reply
	 * stored in User.
	 */
	private void MyOpenActivity(Class<?> clazz) {
		if (User.getInstance().isNull()) {
			IntentUtil.openActivity(this, LoginActivity.class);
		} else {
			if (User.getInstance().doctorStatus != 6) {
				if (User.getInstance().doctorStatus == 0) {
					IntentUtil.openActivity(this, DoctorInfoActivity3.class);
				} else {
					IntentUtil.openActivity(this,
							DoctorAuditDetailActivity.class);
				}
			} else {
				IntentUtil.openActivity(this, clazz);
			}
		}
	}

	/**
	 * 点击我的预约
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_myorder)
	public void clickMyOrder(View view) {

		MyOpenActivity(OrderListActivity.class);

	}

	@OnClick(R.id.ll_patientcomment)
	public void clickProjectList(View view) {
		// Opens without any login or status check, unlike the other menu entries.
		IntentUtil.openActivity(this, ProjectListActivity.class);
	}

	/**
	 * 点击消息
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_message)
	public void clickMessageList(View view) {
		MyOpenActivity(MessageListActivity.class);
	}

	@OnClick(R.id.tv_datainfo)
	public void clickDatainfo(View view) {
		// tv_datainfo serves as login prompt, retry button and status link depending on state; at
		// status 6 a tap does nothing.
		if (User.getInstance().isNull()) {
			IntentUtil.openActivity(this, LoginActivity.class);
		} else {
			if (isLoadingFailure) {
				postCheckDoctorStatus();
			} else {
				if (User.getInstance().doctorStatus == 0) {
					IntentUtil.openActivity(this, DoctorInfoActivity3.class);
				} else if (User.getInstance().doctorStatus != 6) {
					IntentUtil.openActivity(this,
							DoctorAuditDetailActivity.class);
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Injection must follow setContentView so the ViewInject fields find their views; initData
		// runs before initView because initView reads the screen size that initSize stores.
		ViewUtils.inject(this);

		initData();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(getApplicationContext());
		// Any queued push messages open the result screen on each resume until the list is emptied
		// elsewhere.
		if (PushMsg.getInstance().getList().size() > 0) {
			IntentUtil.openActivity(this, PushResultActivity.class);
		}
		viewBanner.startAutoScroll();

		// The status is rechecked on every resume, so returning from login or verification
		// refreshes the screen and reloads page 1.
		if (!User.getInstance().isNull()) {
			postCheckDoctorStatus();
		} else {
			prlv.setVisibility(View.GONE);
			tv_datainfo.setText("立即登录");
			tv_datainfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(getApplicationContext());
	}

	@Override
	public void onStop() {
		// Auto-scroll is stopped on stop and restarted in onResume, pairing the two calls across
		// the visible lifetime.
		viewBanner.stopAutoScroll();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		initSize();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		title.setText("我是医生");
		tvVerifyOrder.setText("");
		SCREEN_W = (int) Configer.getInstance().getScreeW();
		SCREEN_H = (int) Configer.getInstance().getScreeH();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SCREEN_W, (int) (SCREEN_W * 0.72F));
		viewBanner.setLayoutParams(params);

		// This local list of drawable ids shadows the order list field and is only handed to
		// initBanner.
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.banner_huodong);
		list.add(R.drawable.banner_d1);
		list.add(R.drawable.banner_d2);
		list.add(R.drawable.banner_d3);

		initBanner(list);

		// The listener must exist before initBaiduLocation registers it.
		bdLocationListener = new MyBDLocationListener();
		initBaiduLocation();

		initPullToRefreshListView();
		// The version check runs once per creation, not on each resume.
		postCheckVersion();
	}

	private void initPullToRefreshListView() {
		adapter = new OrderListViewAdapter(this, list);
		prlv.setAdapter(adapter);

		ListView listView = prlv.getRefreshableView();
		View v = LayoutInflater.from(this).inflate(
				R.layout.view_todo_order_list_header, null);
		// With this header and the pull-to-refresh header, the first order sits at adapter
		// position 2.
		listView.addHeaderView(v);

		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down empties the list at once and reloads page 1 without the progress
				// dialog.
				list.clear();
				adapter.notifyDataSetChanged();
				nextPage = 1;
				postOrderList(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the request; both failure paths in postOrderList lower
				// it again.
				nextPage++;
				postOrderList(false);
			}
		});

		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 减去下拉刷新头和列表头
				position -= 2;
				// Positions 0 and 1 are the two headers and are ignored; position 2 maps to list
				// index 0.
				if (position >= 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("RecoveryorderDTO", list.get(position));
					IntentUtil.openActivity(MainActivity.this, OrderDetailActivity.class, bundle);

				}
			}
		});

	}

	private void initBanner(final ArrayList<Integer> list) {
		// The page count comes from the number of drawable ids, so the adapter asks for images at
		// positions 0 to 3. Each image is set from its id, and only position 0 gets a click action
		// that opens BannerActivity.
		bannerAdapter = new BannerImagePageAdapter(this, list.size(),
				new BannerImagePageAdapter.ImagePageAdapterListener() {
					@Override
					public void dispalyImage(ImageView banner, final int position) {
						banner.setImageResource(list.get(position));

						banner.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								LogUtils.d("点击" + position);
								// 活动
								if (position == 0) {
									IntentUtil.openActivity(MainActivity.this,
											BannerActivity.class);
								}
							}
						});

					}
				});

		viewBanner.setBannerAdapter(bannerAdapter);
	}

	/**
	 * 获取广告图片集合 <li>ArrayList<BannerData> bannerImgList</li>
	 */
	private void postBannerImgUrl() {
		// When MyJsonUtil.isStatus accepts the reply, it is parsed as Banner and its data replaces
		// bannerImgList; a failed request leaves the list unchanged.
		HttpUtils http = new HttpUtils();
		String url = "";

		http.send(HttpRequest.HttpMethod.POST, url, null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (MyJsonUtil.isStatus(MainActivity.this,
								responseInfo.result)) {
							Gson gson = new Gson();
							Banner banner = gson.fromJson(responseInfo.result,
									Banner.class);
							bannerImgList = banner.getData();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}

	/**
	 * 双击退出函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// A second back press within 2000 ms exits. E.g. a press at t, then at t+1500 exits,
			// while at t+2500 it toasts again and restarts the window. Exiting finishes the
			// screen, closes the database helper and ends the process.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showToast(this, "请再在按一次退出");
				exitTime = System.currentTimeMillis();
			} else {
				IntentUtil.defaultFinish(this);
				DatabaseHelper.getHelper(getApplicationContext()).close();
				System.exit(0);
			}
			result = true;
		} else {
			// Keys other than a back press down keep their default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 获取 待处理预约 接口 POST
	 * */
	private void postOrderList(final boolean isShowDialog) {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.recoveryorder;
		RequestParams params = new RequestParams();

		JSONObject object = new JSONObject();
		try {
			// The entity filter always sends recoveryOrderStatus "2" as JSON text in entityJson.
			object.put("recoveryOrderStatus", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addHeader(
				"Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		// 下一页
		params.addBodyParameter("nextPage", nextPage + "");
		// 一页多少条数据
		params.addBodyParameter("pageSize", pageSize + "");

		params.addBodyParameter("entityJson", object.toString());
		// The page is captured so the callback knows which page the reply answers, since nextPage
		// may change before it arrives.
		final int page = nextPage;

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("待处理预约 接口 请求成功");
						if (MyJsonUtil
								.isStatus(MainActivity.this, responseInfo.result)) {
							LogUtils.d("待处理预约 接口 请求成功——获取数据");
							Gson gson = new Gson();
							String data = MyJsonUtil
									.getData(responseInfo.result);
							OrderListData ol = gson.fromJson(data,
									OrderListData.class);
							// Page 1 replaces what an earlier page-1 reply added; each later
							// page is appended. An empty result shows the no-orders text
							// instead of the list.
							if (page == 1) {
								// Clearing on page 1 replaces rows that an earlier page-1 reply
								// added.
								list.clear();
							}
							list.addAll(ol.list);
							adapter.notifyDataSetChanged();
							prlv.onRefreshComplete();
							if (list.isEmpty()) {
								tv_datainfo.setText("暂时没有待处理的订单");
								tv_datainfo.setVisibility(View.VISIBLE);
							} else {
								tv_datainfo.setVisibility(View.GONE);
							}
						} else {
							// A rejected reply ends the refresh and undoes a pull-up's increment,
							// e.g. nextPage 3 goes back to 2, so the next pull-up asks for the
							// same page again.
							prlv.onRefreshComplete();
							if (nextPage > 1) {
								nextPage--;
							}

							// A token rejection clears the saved login and offers re-login; other
							// rejections are only logged.
							if (MyJsonUtil.isStatusToken(responseInfo.result)) {
								// token不可用
								checkTokenReLogin();

							} else {
								LogUtils.d("待处理预约  接口 请求成功——获取数据——失败");
							}
						}
						// Dismissal runs on every reply, although the dialog was shown only if
						// isShowDialog was true.
						ProgressDialogUtil.getInstance().dismiss();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProgressDialogUtil.getInstance().dismiss();
						prlv.onRefreshComplete();
						if (nextPage > 1) {
							nextPage--;
						}
						LogUtils.d("待处理预约接口——网络连接失败" + arg1 + "代码："
								+ arg0.getExceptionCode());
						HttpUtilsSingle.getInstance()
								.showHttpOnFailureResult(MainActivity.this,
										arg0.getExceptionCode());
					}

					@Override
					public void onStart() {
						// onStart fires before the request is sent, so the dialog appears for the
						// whole wait.
						if (isShowDialog) {
							ProgressDialogUtil.getInstance().showtPD(
									MainActivity.this);
						}
						super.onStart();
					}

				});
	}

	/**
	 * 更新经纬度接口 POST Params: doctorLongitude 经度 doctorLatitude 纬度 tId pId
	 * */
	private void postUpdateLoacalPosition(final double longitude,
			final double latitude) {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.updateLocalPosition;
		RequestParams params = new RequestParams();
		// 添加请求参数
		params.addBodyParameter("doctorLongitude", longitude + "");
		params.addBodyParameter("doctorLatitude", latitude + "");

		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		LogUtils.d("上传位置经纬度>>经度：" + longitude + ">>维度：" + latitude);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("上传位置经纬度—请求成功");
						if (MyJsonUtil
								.isStatus(MainActivity.this, responseInfo.result)) {
							LogUtils.d("上传位置经纬度—请求成功——上传成功");
						} else {
							LogUtils.d("上传位置经纬度—请求成功——上传失败"
									+ MyJsonUtil.getStatus(responseInfo.result));
							// The server's message is toasted on each rejection, and this request
							// repeats with every fix, roughly every 60 seconds.
							ToastUtil.showToast(MainActivity.this,
									MyJsonUtil.getMsg(responseInfo.result));
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.d("上传位置经纬度上传失败" + "代码："
								+ arg0.getExceptionCode());
						HttpUtilsSingle.getInstance()
								.showHttpOnFailureResult(MainActivity.this,
										arg0.getExceptionCode());
					}

				});
	}

	/**
	 * 检查版本
	 * */
	private void postCheckVersion() {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.dotorcheckUpdate;
		RequestParams params = new RequestParams();
		// 添加请求参数
		params.addBodyParameter("appId", getVersion());
		// <appId> APP版本号
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("检查版本请求接口 ——获取数据");

						String status = MyJsonUtil.getStatus(responseInfo.result);
						// "200" only logs. "300" forces an update dialog and then deletes the
						// saved login. "100" offers an optional update. Any other status is just
						// logged.
						if ("200".equals(status)) {
							LogUtils.d("当前是最新版本");

						} else if ("300".equals(status)) {
							LogUtils.d("检查版本请求接口 ——获取数据——成功-强制更新300");
							String msg = MyJsonUtil.getMsg(responseInfo.result);
							manager.setVersion(msg);
							try {
								JSONObject o = new JSONObject(responseInfo.result);
								// The update URL is the reply's "data" field; if parsing fails, no
								// dialog is shown, but the saved login is still deleted below.
								String url = o.getString("data");
								manager.showNoticeDialog(
										"当前版本为" + getVersion() + ",发现新版本"
												+ msg + "，需要更新", true, url);

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// 删除用户的登录信息
							SharedPreUtil.getInstance().DeleteUser();

						} else if ("100".equals(status)) {
							LogUtils.d("检查版本请求接口 ——获取数据——成功-可以更新-100");
							String msg = MyJsonUtil.getMsg(responseInfo.result);
							manager.setVersion(msg);
							try {
								JSONObject o = new JSONObject(responseInfo.result);
								String url = o.getString("data");
								// The false flag makes this notice optional, unlike the forced one
								// for "300".
								manager.showNoticeDialog(
										"当前版本为" + getVersion() + ",发现新版本"
												+ msg + "，需要更新", false, url);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						else {
							LogUtils.d("检查版本请求接口 ——获取数据——失败"
									+ responseInfo.result);
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.d("检查版本请求接口+网络连接失败代码："
								+ arg0.getExceptionCode());
						HttpUtilsSingle.getInstance()
								.showHttpOnFailureResult(MainActivity.this,
										arg0.getExceptionCode());

					}

				});
	}

	/**
	 * 获取 医生的 是否 已认证 POST ：<tId> <pId> return data<int> 6:已认证
	 * */
	private void postCheckDoctorStatus() {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.checkDoctorStatus;
		RequestParams params = new RequestParams();
		// 添加请求参数
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		LogUtils.d(User.getInstance().toString());
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("获取医生的认证 状态接口 请求成功");
						// Any reply, even a rejected one, clears the failure flag, so a later tap
						// on tv_datainfo navigates instead of retrying.
						isLoadingFailure = false;
						// 返回成功
						if (MyJsonUtil.isStatus(MainActivity.this,
								responseInfo.result)) {
							LogUtils.d("获取医生的认证 状态接口请求成功——获取数据");
							// The server's integer overwrites doctorStatus, which clickUser,
							// MyOpenActivity and clickDatainfo then route on.
							User.getInstance().doctorStatus = MyJsonUtil.getDataInt(responseInfo.result);
							if (User.getInstance().doctorStatus != 6) {
								// 未认证
								tv_datainfo.setText("您还未认证成功\n点击查看");
								tv_datainfo.setVisibility(View.VISIBLE);
								prlv.setVisibility(View.GONE);
								LogUtils.d("未认证成功  认证状态"+ User.getInstance().doctorStatus);
							} else {
								LogUtils.d("已认证");
								prlv.setVisibility(View.VISIBLE);
								// Each confirmed status 6, i.e. each resume, empties the list and
								// reloads page 1.
								list.clear();
								adapter.notifyDataSetChanged();
								nextPage = 1;
								// This placeholder text is set first; postOrderList then decides,
								// from the reply, whether tv_datainfo stays visible.
								tv_datainfo.setText("暂无待处理的订单");
								postOrderList(false);
							}

						}

						else {
							if (MyJsonUtil.isStatusToken(responseInfo.result)) {
								// token不可用
								checkTokenReLogin();

							} else {
								LogUtils.d("获取医生的认证 状态接口请求成功——获取数据——失败"
										+ responseInfo.result);
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.d("获取医生的认证 状态接口失败" + arg1
								+ arg0.getExceptionCode());
						// A network failure turns the text into a retry prompt without changing
						// its visibility.
						tv_datainfo.setText("加载数据失败，重新加载");
						isLoadingFailure = true;
					}

				});
	}

	private String getVersion() {
		// Returns an empty string if the package lookup throws.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void checkTokenReLogin() {
		// 删除用户的登录信息
		SharedPreUtil.getInstance().DeleteUser();

		// The saved login is deleted before the dialog, so it stays deleted even if the user
		// cancels. The dialog cannot be dismissed with back.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setCancelable(false)
				.setMessage("当前用户不可用，是否重新登陆？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {// 添加"Yes"按钮
							@Override
							public void onClick(DialogInterface dialog, int which) {
								IntentUtil.openActivity(MainActivity.this,
										LoginActivity.class);
								dialog.dismiss();
							}

						}).setNegativeButton("取消", null);
		builder.show();

	}

	public void initSize() {
		// Stores pixel width, height and density in the Configer singleton, which initView and
		// other code read.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Configer.getInstance().setScreeW(dm.widthPixels);
		Configer.getInstance().setScreeH(dm.heightPixels);
		Configer.getInstance().setScreenDensity(dm.density);
	}

	// ---------------- 百度地图定位 -----------------------
	LocationClient mLocClient;
	MyBDLocationListener bdLocationListener;

	private void initBaiduLocation() {
		// The client uses GPS, asks for address data, reports bd09ll coordinates, requests a fix
		// every 60000 ms and times out after 15000 ms.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(bdLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000 * 60);// 设置发起定位请求的间隔时间为60秒
		option.setTimeOut(15000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	// 定位SDK监听函数
	class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				// Every occurrence of the character 市 is removed from the city name, e.g. "X市"
				// becomes "X"; a null city is stored as null.
				String cName = location.getCity();
				if (cName != null && cName.contains("市")) {
					cName = cName.replace("市", "");
				}
				SelecteCity.getInstance().setCityName(cName); // 百度定位城市
				double longitude = location.getLongitude();
				double latitude = location.getLatitude();
				// Each non-null fix posts its coordinates, so uploads repeat at the scan interval.
				postUpdateLoacalPosition(longitude, latitude);
			}
		}
	}

}
