/*
 * Generic text page: its title and body are chosen from the int extra key_text when initView runs.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Shows a text page; key_text 888 is the user agreement.
 */
public class TextActivity extends BaseActivity {

	@ViewInject(R.id.t_tv_center)
	TextView title;
	@ViewInject(R.id.tv)
	TextView tv;

	@OnClick(R.id.back)
	public void clickBack(View v) {
		defaultFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		ViewUtils.inject(this);
		initData();
		initView();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		// Only 888 is handled. With any other value, or no extra (which reads as 0), the title and
		// text keep whatever the layout gives them.
		if (getIntent().getIntExtra("key_text", 0) == 888) {
			title.setText("用户协议");
			tv.setText(R.string.agreement);
		}
	}
}
