/*
 * A confirmation screen shown after a withdrawal is submitted. The back button, the next button
 * and the hardware back key all call SysApplication exit instead of finishing just this screen.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.SysApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 提现提交完成
 *
 *
 */
public class WithdrawCompleteActivity extends BaseActivity {

	@ViewInject(R.id.t_tv_center)
	TextView title;

	@OnClick(R.id.back)
	public void clickBack(View view){
		SysApplication.getInstance().exit();
	}

	/**
	 * Like the back button, it ends through SysApplication exit.
	 */
	@OnClick(R.id.btn_next)
	public void onclickTixian(View view){
		SysApplication.getInstance().exit();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_complete);
		ViewUtils.inject(this);
		title.setText("提现到支付宝");
		initData();
		initView();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView(){

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// After exit, the back key event still goes on to super.onKeyDown.
			SysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
