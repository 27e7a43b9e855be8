/*
 * Confirms a withdrawal to an Alipay account. It reads a WithdrawDTO from the intent and shows its
 * amount, a fee of none and an identical real amount. When confirm is tapped it POSTs a new trade
 * record for that amount. On success it opens the completion screen; otherwise it tells the user
 * the session has expired or shows the server's failure message.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.WithdrawDTO;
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

import org.json.JSONException;
import org.json.JSONObject;

// 提现确认

public class WithdrawSureActivity extends BaseActivity {

	@ViewInject(R.id.t_tv_center)
	TextView title;

	@ViewInject(R.id.tv_withdraw_money)
	TextView money;

	@ViewInject(R.id.tv_shouxufei)
	TextView shouxufei;

	@ViewInject(R.id.tv_real_money)
	TextView realMoney;

	/**
	 * Filled from the intent in initData; its money fills both the text views and the request
	 * amount, and its alipayuser becomes the account field.
	 */
	private WithdrawDTO withdraw;
	@ViewInject(R.id.tv_withdraw_money)
	TextView withdrawMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_sure);
		ViewUtils.inject(this);
		title.setText("提现确认");
		initData();
		initView();
	}

	@Override
	public void initData() {
		// If the extra is missing, withdraw stays null and initView leaves the text views as laid
		// out.
		if (getIntent() != null) {
			withdraw = (WithdrawDTO) getIntent().getSerializableExtra(
					"WithdrawDTO");
		}
	}

	@Override
	public void initView() {
		if (withdraw != null) {
		money.setText(Configer.getLangweiStr(withdraw.money));
		// The fee is shown as none and the real amount equals the requested amount, matching the
		// tradeRecordProcedureFee of "0" sent in the request.
		shouxufei.setText("无");
		realMoney.setText(Configer.getLangweiStr(withdraw.money));

		}
	}

	@OnClick({ R.id.tag_linearlayout_left })
	public void clickBack(View v) {
		defaultFinish();
	}

	@OnClick({ R.id.tv_ensure })
	public void onclickTixian(View v) {
		postSureWithdrawMoney();
	}

	private void postSureWithdrawMoney() {

		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.traderecordAdd;

		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		try {
			// The record describes the payout itself: the doctor id comes from the User
			// singleton's pid, and type 2 marks it as an expense.
			obj.put("doctorId", User.getInstance().pid);
			obj.put("tradeRecordTitle", "提现到支付宝");
			obj.put("tradeRecordType", "2");// 1 收入 2 支出
			obj.put("tradeRecordStatus", "1");// -10 提现 10 分成 20 订单
			obj.put("tradeRecordProcedureFee", "0");
			obj.put("tradeRecordAmount", withdraw.money);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.addHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("entityJson", obj.toString());
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		// The destination account and payout type go as separate form fields, outside entityJson.
		params.addBodyParameter("account", withdraw.alipayuser);
		params.addBodyParameter("type", "0");// 提现方式 0 为支付宝

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d("提现申请 信息 接口 请求成功");
				// isStatus is checked first; only when it fails does isStatusToken tell an expired
				// session apart from other failures, whose server message is added to the toast.
				if (MyJsonUtil.isStatus(WithdrawSureActivity.this, response.result)) {
					LogUtils.d("提现申请 信息接口 请求成功——获取数据");
					openActivity(WithdrawCompleteActivity.class);
				} else if (MyJsonUtil.isStatusToken(response.result)) {
					showToast("当前用户已过期，请重新登录");
				} else {
					LogUtils.d("提现申请 信息 接口 请求成功——获取数据——失败");
					showToast("提现失败," + MyJsonUtil.getMsg(response.result));
				}
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				// The dialog opens before the request and is dismissed in both onSuccess and
				// onFailure; onFailure only logs and shows no toast.
				ProgressDialogUtil.getInstance().showtPD(
						WithdrawSureActivity.this);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String message) {
				ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d("网络连接失败" + message + "代码：" + e.getExceptionCode());
			}
		});
	}

}
