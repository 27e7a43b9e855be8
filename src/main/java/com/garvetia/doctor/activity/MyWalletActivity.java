/*
 * Shows the doctor's wallet. The balance comes from the DoctorDTO passed in the intent, while the
 * withdrawn, total and pending amounts are fetched from the wallet endpoint once, when the view is
 * set up. Buttons open the withdrawal screen, the income-and-outgoings list and the withdrawal
 * records; the last two send a logged-out user to the login screen instead. Withdrawal opens only
 * when a passed-in doctor has a balance of at least 10.
 */
package com.garvetia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvetia.doctor.R;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.DoctorDTO;
import com.garvetia.doctor.entity.dto.MyWalletDTO;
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

/**
 * 我的钱包界面
 */
public class MyWalletActivity extends BaseActivity {

	@ViewInject(R.id.t_tv_center)
	TextView title;

	@OnClick(R.id.left_back)
	public void clickBack(View v) {
		defaultFinish();
	}

	@OnClick(R.id.tixian)
	public void onclickTixian(View v) {
		// Compares the numeric doctorBalance but forwards getDoctorBalance() as a string extra. A
		// balance of 9.99, or a missing DoctorDTO, shows the minimum-amount toast instead of
		// opening the screen.
		if (doctor != null && doctor.doctorBalance >= 10)
		{
			Bundle bundle = new Bundle();
			bundle.putString("doctorBalance", doctor.getDoctorBalance());
			openActivity(WithdrawActivity.class, bundle);
		}else {
			showToast("最低提现金额为10元");
		}
				
	}

	@OnClick(R.id.shouzhi_detail_leiayout)
	public void onClickShouZhiDetial(View v) {
		// A logged-out user is sent to login rather than to the ledger.
		if (User.getInstance().isNull()) {
			openActivity(LoginActivity.class);
		} else {
			openActivity(IncomeAndOutgoingsListActivity.class);
		}
		LogUtils.d("点击 收支明细");
	}
	
	@OnClick(R.id.tixian_records_leiayout)
	public void onClickTixianRecords(View v) {
		LogUtils.d("体现记录");
		if (User.getInstance().isNull()) {
			openActivity(LoginActivity.class);
		} else {
			openActivity(WithdrawListActivity.class);
		}
	}
	

	// 我的钱包
	@ViewInject(R.id.my_wallet)
	TextView walletM;
	@ViewInject(R.id.m_tixian)
	TextView alreadyTixian;// 已提现
	@ViewInject(R.id.m_leiji)
	TextView leiji;// 累计
	@ViewInject(R.id.will_come_to_price)
	TextView willComeMoney;// 即将到账

	/**
	 * Set only from the intent in initData. It stays null when the caller passed no DoctorDTO,
	 * which leaves the balance text as laid out and blocks withdrawal.
	 */
	DoctorDTO doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		ViewUtils.inject(this);
		// initData must run before initView, because initView reads doctor to fill in the balance.
		initData();
		initView();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			doctor = (DoctorDTO) intent.getSerializableExtra("DoctorDTO");
		}
	}

	@Override
	public void initView() {
		title.setText("我的钱包");
		if (doctor != null) {
			walletM.setText("￥" + doctor.getDoctorBalance());
		}

		// Fetched once per creation, unlike the message list, so returning from a withdrawal does
		// not refresh these figures.
		psotMywallet();
	}

	private void psotMywallet() {

		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.myWallet;
		RequestParams params = new RequestParams();

		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("我的钱包 信息 接口 请求成功");
				// When isStatus rejects the reply, the three figures keep their layout text and
				// only the dialog is dismissed.
				if (MyJsonUtil.isStatus(MyWalletActivity.this, responseInfo.result)) {
					LogUtils.d("我的钱包 信息接口 请求成功——获取数据");

					Gson gson = new Gson();
					MyWalletDTO w = gson.fromJson(MyJsonUtil.getData(responseInfo.result), MyWalletDTO.class);
					// The pending amount is prefixed with a text label, while the other two use
					// the currency sign.
					willComeMoney.setText("即将到账" + w.getWithdrawedSoon());
					leiji.setText("￥" + w.getTotalRevenue());
					alreadyTixian.setText("￥" + w.getWithdrawed());

					LogUtils.d("我的钱包 信息 接口 请求成功——获取数据——失败");
				}
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				// Shown for every request here, so both onSuccess and onFailure must dismiss it.
				ProgressDialogUtil.getInstance().showtPD(MyWalletActivity.this);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String message) {
				LogUtils.d("网络连接失败" + message + "代码：" + e.getExceptionCode());

				showHttpOnFailureResult(e.getExceptionCode());
				ProgressDialogUtil.getInstance().dismiss();
			}
		});
	}

}
