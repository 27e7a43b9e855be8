/*
 * Shows the About screen: a centered title, the app's version label, and buttons that open the
 * website in a browser or start a call to the service line. Layout inflation and xUtils injection
 * happen before initView, which fills the version text from the package manager.
 */
package com.garvetia.doctor.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AboutUsctivity extends BaseActivity {
	@ViewInject(R.id.t_tv_center)
	TextView tvTitle;// title居中
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_about_us);
		// Must follow setContentView, because the injected views are looked up in the inflated
		// layout.
		ViewUtils.inject(this);
		tvTitle.setText("关于我们");
		initData();
		// Runs after injection because it writes to tv_datainfo.
		initView();
	}

	@OnClick(R.id.t_iv_back)
	public void back(View v) {
		defaultFinish();
	}

	@OnClick(R.id.tv_click_uswww)
	public void onClickWebadd(View v) {
		Uri uri = Uri.parse("http://www.clinic.example");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@OnClick(R.id.tv_altertew)
	public void onClickCommit(View v) {
		systemCall(this, "400-000-0000", "拨打客服电话");

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

		tv_datainfo.setText("当前版本：V" + getVersion());
	}

	/**
	 * Reads versionName from this app's own package info. On any exception it prints the trace and
	 * returns an empty string, so the label shows the prefix and V with nothing after.
	 */
	private String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
