/*
 * Shows the progress of one withdrawal. initData reads a TradeRecordDTO extra, and initView posts
 * its tradeRecordId to the withdrawmoneyinfo endpoint. When the response status is good, setview
 * fills the amount, times and status from the trade record and the account from the server's
 * WithdrawmoneyinfoDTO. Without the extra, no request is made and the views keep their layout
 * contents.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvetia.doctor.R;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.TradeRecordDTO;
import com.garvetia.doctor.entity.dto.WithdrawmoneyinfoDTO;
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
 * 提现进度查询
 *
 *
 */
public class WithdrawDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.t_tv_center)
	TextView title;
	
	@ViewInject(R.id.tv_money)
	TextView withdrawMoney;
	
	@ViewInject(R.id.et_alipay_user)
	TextView alipayUid;
	
	@ViewInject(R.id.tv_apply_time)
	TextView applyTime;
	
	@ViewInject(R.id.tv_withdraw_status)
	TextView tv_withdraw_status;
	
	@ViewInject(R.id.tv_income_time)
	TextView tv_income_time;
	
	@OnClick(R.id.back)
	public void clickBack(View view){
		defaultFinish();
	}

	/**
	 * Set in initData; it stays null when the intent has no "TradeRecordDTO" extra.
	 */
	private TradeRecordDTO trader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_detail);
		ViewUtils.inject(this);
		title.setText("提现进度");
		initData();
		initView();
	}
	
	@Override
	public void initData() {
		if(getIntent()!=null){
			trader = (TradeRecordDTO) getIntent().getSerializableExtra("TradeRecordDTO");
		}
	}
	
	@Override
	public void initView() {
		if(trader!=null){
			postWithdrawInfo(trader.tradeRecordId);
		}
	}
	
	/**
	 * 提现申请状态
	 * 
	 * @param key
	 * @return
	 */
	public static String getStatus(int key) {
		// Codes 0 to 3 map to labels; any other code, for example 4, returns the empty string.
		String s = "";
		switch(key) {
		case 0:
			s = "提交申请";
			break;
		case 1:
			s = "审核中";
			break;
		case 2:
			s = "即将转到支付宝";
			break;
		case 3:
			s = "已提现";
			break;
		}
		return s;
	}
	
	private void setview(String s){
		if(trader!=null){
			// Every field except the account comes from the trade record passed in, not from the
			// server response.
			withdrawMoney.setText("￥" + trader.getTradeRecordAmount());
			alipayUid.setText(s);
			applyTime.setText(trader.tradeRecordCreateDt);
			tv_withdraw_status.setText(getStatus(trader.tradeRecordStatus));
			tv_income_time.setText(trader.tradeRecordEndDt);
		}
	}
	
	/**
	 * 通过id查提现信息信息
	 * @param id  记录ID
	 */
	private void postWithdrawInfo(String id){
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.withdrawmoneyinfo;
		RequestParams params = new RequestParams();
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		params.addBodyParameter("recordId", id);//记录id
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d("通过id查提现信息 接口 请求成功");
				if(MyJsonUtil.isStatus(WithdrawDetailActivity.this, arg0.result)){
					LogUtils.d("通过id查提现信息接口 请求成功——获取数据");
					Gson gson = new Gson();
					// The data part of the response is parsed into the DTO; only its
					// withdrawMoneyInfoAccount is used.
					WithdrawmoneyinfoDTO wd = gson.fromJson(MyJsonUtil.getData(arg0.result),WithdrawmoneyinfoDTO.class);
					
					setview(wd.withdrawMoneyInfoAccount);
				} else if(MyJsonUtil.isStatusToken(arg0.result)) {
					showToast("通过id查提现信息当前用户已过期，请重新登录");
				} else {
					LogUtils.d("通过id查提现信息接口 请求成功——获取数据——失败");
				}
				// Runs after every status branch, so the dialog shown in onStart is always closed
				// on success.
				ProgressDialogUtil.getInstance().dismiss();	
			}
			
			@Override
			public void onStart() {	
				ProgressDialogUtil.getInstance().showtPD(WithdrawDetailActivity.this);
				super.onStart();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {	
				ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d("通过id查提现信息接口请求失败" + msg + "代码：" + error.getExceptionCode());
				// The views stay unfilled; the message shown depends on the exception code.
				showHttpOnFailureResult(error.getExceptionCode());
			}
		});
	}

	

}
