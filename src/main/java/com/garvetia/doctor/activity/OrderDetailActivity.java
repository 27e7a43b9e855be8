/*
 * Shows one rehabilitation order that the launching screen passes in as a serialized extra. It
 * fills the patient, address, item, price, visit time and remark views from that order, and sets
 * the action button's label and look from the order status. The status field drives both setView's
 * rendering and onClickBegin's handling. When the status is 2, a tap posts the order id with the
 * user's tId and pId. If the server confirms, status becomes 5 and setView runs again, so the
 * button reads "waiting for user confirmation". initData has to run before initView, because
 * setView reads orderDTO.
 */
package com.garvetia.doctor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.db.RegionDao;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.ContactsDTO;
import com.garvetia.doctor.entity.dto.RecoveryorderDTO;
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

import java.util.Calendar;
import java.util.Date;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

	/**
	 * These annotated views and the click handlers stay unset until ViewUtils.inject runs in
	 * onCreate.
	 */
	@ViewInject(R.id.t_tv_center)
	TextView tvTitle;
	@ViewInject(R.id.tv_name)
	TextView tvName;
	@ViewInject(R.id.tv_mobile)
	TextView tvMobile;
	@ViewInject(R.id.order_addr_tv)
	TextView tvAddr;
	@ViewInject(R.id.date_go_to)
	TextView tvDate;
	@ViewInject(R.id.time1_go_to)
	TextView tvTime1;
	@ViewInject(R.id.et_beizhu)
	TextView etRemark;
	@ViewInject(R.id.tv_project)
	TextView projectName;
	@ViewInject(R.id.tv_project_price)
	TextView projectPrice;

	@ViewInject(R.id.btn_begin)
	Button btnGegin;

	String timebegin;
	String timeEnd;
	/**
	 * Set once in initData from the "RecoveryorderDTO" extra, and read by setView and postBegin.
	 */
	private RecoveryorderDTO orderDTO;
	/**
	 * 订单状态
	 */
	private int status;

	/**
	 * Right-hand title icon, wired to showShare but left invisible.
	 */
	@ViewInject(R.id.t_right_iv)
	ImageView ivshare;
	@OnClick(R.id.t_left_iv)
	public void back(View v) {
		defaultFinish();
	}

	/**
	 * Status 2 sends the start request and status 5 only shows a notice dialog. Any other status
	 * makes the tap do nothing.
	 */
	@OnClick(R.id.btn_begin)
	public void onClickBegin(View v) {
		if (status == 2) {
			LogUtils.d("点击开始治疗");
			postBegin();
		}
		if(status==5){
			new AlertDialog.Builder(OrderDetailActivity.this)
			.setTitle("温馨提示")
			.setMessage("治疗已完成，等待用户确定认")
			.setPositiveButton("确定", null)
			.show();
		}
	}

	/**
	 * inject must come before tvTitle is used, and initData before initView, since setView
	 * dereferences orderDTO.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		ViewUtils.inject(this);
		tvTitle.setText("订单详情");

		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The extra key has to match the one the list screen puts into the bundle.
	 */
	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			orderDTO = (RecoveryorderDTO) intent
					.getSerializableExtra("RecoveryorderDTO");
			// The status is copied into a field so postBegin can move it to 5 locally without
			// editing orderDTO.
			status = orderDTO.recoveryOrderStatus;
		}
	}

	@Override
	public void initView() {

		// INVISIBLE keeps the icon's layout space, and the click listener is still attached.
		ivshare.setVisibility(View.INVISIBLE);
		ivshare.setImageResource(R.drawable.share);
		ivshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});

		setView();
	}

	/**
	 * Runs once from initView and again after a confirmed postBegin, re-applying every text and
	 * rebuilding the mobile listener and RegionDao each time.
	 */
	private void setView() {
		// 患者信息
		ContactsDTO contacts = orderDTO.contacts;
		// With no contacts, the name, mobile and address views keep their layout text.
		if (contacts != null) {
			tvName.setText(contacts.contactsName);
			tvMobile.setText(contacts.contactsMobile);
			tvMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			tvMobile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dials whatever number the mobile view currently shows.
					systemCall(OrderDetailActivity.this, tvMobile.getText()
							.toString(), "拨打患者电话");
				}
			});

			// 根据id查询 省市区
			RegionDao rdao = new RegionDao(this);
			// Province, city and county names are looked up by id and joined with the street
			// address and details, with no separators between them.
			String proStr = rdao.findByID(contacts.contactsProvinceId);
			String cityStr = rdao.findByID(contacts.contactsCityId);
			String countStr = rdao.findByID(contacts.contactsCountyId);
			// A null detail becomes "" so the word "null" does not end up in the address.
			String detail = contacts.addressDetails == null ? ""
					: contacts.addressDetails;
			tvAddr.setText(proStr + cityStr + countStr
					+ contacts.contactsAddress + detail);
		}
		// 项目信息
		projectName.setText(orderDTO.recoveryitemDTO.recoveryItemName);
		// An adjusted price of exactly "0" shows the item's list price, e.g. "￥" plus
		// recoveryItemPrice. Any other value, e.g. "150", shows "￥150".
		if ("0".equals(orderDTO.recoveryOrderToDocPrice)) { // 没有调价
			projectPrice.setText("￥"
					+ orderDTO.recoveryitemDTO.recoveryItemPrice);
		} else {
			projectPrice.setText("￥" + orderDTO.recoveryOrderToDocPrice);
		}

		// The visit start is epoch milliseconds read in the device's default time zone. MONTH is
		// zero-based, hence the +1, and DAY_OF_WEEK runs 1 (Sunday) to 7 and is passed to
		// Configer.getXingqi.
		Date tmpDate = new Date(orderDTO.recoveryOrderVisitBeginDt);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(tmpDate);
		int week = calendar.get(Calendar.DAY_OF_WEEK);

		tvDate.setText(calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "("
				+ Configer.getXingqi(week) + ")");
		tvTime1.setText(Configer.getTimeHHmm(orderDTO.recoveryOrderVisitBeginDt));
		// A blank remark shows a placeholder instead.
		if (isEmpty(orderDTO.recoveryOrderRemark)) {
			etRemark.setText("暂时无备注");
		} else {
			etRemark.setText(orderDTO.recoveryOrderRemark);
		}

		// 按订单状态设置按钮
		switch (status) {

		// Status 2 keeps the layout's button background, and tapping it sends postBegin.
		case 2:
			btnGegin.setText("治疗完成");
			break;
		// Statuses 3 and 4 render identically as completed, in green on a transparent background.
		case 3:
			btnGegin.setText("状态：治疗已完成");
			btnGegin.setBackgroundColor(Color.TRANSPARENT); // 背景透明
			btnGegin.setTextColor(this.getResources().getColor(
					R.color.color_green));
			break;
		case 4:
			btnGegin.setText("状态：治疗已完成");
			btnGegin.setBackgroundColor(Color.TRANSPARENT); // 背景透明
			btnGegin.setTextColor(this.getResources().getColor(
					R.color.color_green));
			break;
		// Status 5 is the state postBegin moves to; a tap here only shows the notice dialog.
		case 5:
			btnGegin.setText("状态：等待用户确认");
			btnGegin.setBackgroundColor(Color.TRANSPARENT); // 背景透明
			btnGegin.setTextColor(this.getResources().getColor(
					R.color.color_title_bg));
			break;
		// Other statuses leave the button as the layout defines it.
		default:
			break;
		}
	}

	/**
	 * Posts the user's tId and pId and the order id to the start endpoint. The dialog shown in
	 * onStart is dismissed on both success and failure.
	 */
	private void postBegin() {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.recoveryStart;
		RequestParams params = new RequestParams();
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);

		params.addBodyParameter("orderId", orderDTO.recoveryOrderId);

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("开始治疗接口 请求成功");
				// MyJsonUtil.isStatus judges success from the response body; only then does the
				// local status change.
				if (MyJsonUtil.isStatus(OrderDetailActivity.this,
						responseInfo.result)) {
					LogUtils.d("开始治疗  接口 请求成功——获取数据");
					// setView must follow the status change or the button keeps its old label.
					status = 5;// 状态变为待确定
					setView();
				} else {
					LogUtils.d("开始治疗接口 请求成功——获取数据——失败");
				}
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				ProgressDialogUtil.getInstance().showtPD(
						OrderDetailActivity.this);
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d("网络连接失败" + msg);
				// The exception code is handed to the shared failure display.
				showHttpOnFailureResult(exception.getExceptionCode());
				ProgressDialogUtil.getInstance().dismiss();
			}
		});
	}

	/** 分享 */
	private void showShare() {
		// The SDK is initialised before the OnekeyShare panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.share-site.example/");
		// text是分享文本
		oks.setText("康复大师在手，居家康复不愁");
		// imagePath是图片的本地路径
		oks.setImagePath(Configer.getSDPath() + "/kfdsdoctor/img/"
				+ "patient256.png");// 确保SDcard下面存在此张图片
		// url是分享内容的链接
		oks.setUrl("http://www.share-site.example/");
		// comment是我对这条分享的评论
		oks.setComment("康复大师在手，居家康复不愁");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.share-site.example/");

		// 启动分享GUI
		oks.setSilent(true);
		// With silent mode set, show starts the share from this activity.
		oks.show(this);
	}

}
