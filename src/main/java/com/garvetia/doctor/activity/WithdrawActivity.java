/*
 * First step of a withdrawal. The balance comes in as the string extra doctorBalance. onClickNext
 * checks the typed amount against a minimum and against that balance, then passes a WithdrawDTO to
 * WithdrawSureActivity. Nothing is sent to a server here.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.entity.dto.WithdrawDTO;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 提现: amount, Alipay account and account name; 下一步 opens WithdrawSureActivity.
 */
public class WithdrawActivity extends BaseActivity {

	@ViewInject(R.id.t_tv_center)
	TextView title;
	@ViewInject(R.id.tv_can_withdraw_money)
	TextView tvBalance;
	@ViewInject(R.id.et_withdraw_money)
	EditText etMoney;
	@ViewInject(R.id.et_alipay_user)
	EditText etAlipayUser;
	@ViewInject(R.id.et_alipay_name)
	EditText etAlipayName;

	/** The balance passed by MyWalletActivity as "doctorBalance", e.g. "1288.50". */
	private String balance;

	@OnClick(R.id.back)
	public void clickBack(View v) {
		defaultFinish();
	}

	@OnClick(R.id.btn_tixian)
	public void onClickNext(View v) {
		String money = etMoney.getText().toString().trim();
		String user = etAlipayUser.getText().toString().trim();
		String name = etAlipayName.getText().toString().trim();
		// All three fields are required after trimming; the amount is only parsed once none of
		// them is empty.
		if (isEmpty(money) || isEmpty(user) || isEmpty(name)) {
			showToast("请填写完整的提现信息");
			return;
		}
		double amount;
		try {
			// Input such as "12a" fails to parse and gets its own toast, so later checks always
			// see a number.
			amount = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			showToast("请输入正确的提现金额");
			return;
		}
		// The minimum includes 10 itself: 9.99 is refused and 10 is accepted.
		if (amount < 10) {
			showToast("最低提现金额为10元");
		} else if (amount > Double.parseDouble(balance)) {
			showToast("提现金额不能超过可提现余额");
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("WithdrawDTO", new WithdrawDTO(user, name, amount));
			openActivity(WithdrawSureActivity.class, bundle);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		ViewUtils.inject(this);
		title.setText("提现");
		initData();
		initView();
	}

	@Override
	public void initData() {
		// A missing extra becomes "0", so every amount of 10 or more is then refused as over the
		// balance.
		balance = getIntent().getStringExtra("doctorBalance");
		if (balance == null) {
			balance = "0";
		}
	}

	@Override
	public void initView() {
		tvBalance.setText("可提现余额：￥" + balance);
	}
}
