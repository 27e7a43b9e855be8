/*
 * Settings screen offering logout, image-cache clearing, feedback, a support call, the about and
 * agreement pages, and a push-notification switch. Logout and cache clearing each act only after a
 * confirmation dialog. The push switch mirrors JPush's stopped state when the screen opens. When
 * flipped, it stops or resumes JPush, records 1 or 0 in User's pushStatus and saves the user
 * through SharedPreUtil.
 */
package com.garvetia.doctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garvetia.doctor.R;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.SharedPreUtil;
import com.garvetia.doctor.view.MySwitchView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 选项界面
 */
public class OptionsActivity extends BaseActivity {

	@ViewInject(R.id.t_tv_center)
	TextView title;

	@OnClick(R.id.left_back)
	public void clickBack(View v) {
		defaultFinish();
	}

	@ViewInject(R.id.tuisong_switchbtn)
	MySwitchView switchView;// 推送开关显示

	@OnClick(R.id.but_loginout)
	public void onClickLoginOut(View v) {
		// 在用户已经登录的情况下 退出才有意义
		if (!User.getInstance().isNull()) // 已经登录可以退出
		{
			new AlertDialog.Builder(this).setTitle("提示").setMessage("退出登录，将清除本地用户缓存的数据！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Removes the saved user. Together with the two cache clears below,
							// this is the local data the dialog warns about.
							SharedPreUtil.getInstance().DeleteUser();// 从缓存中去掉用户信息

							ImageLoader.getInstance().clearMemoryCache();// 清除内存中的缓存
							ImageLoader.getInstance().clearDiscCache();// 清除sd卡中的缓存

							// Closes this screen only after the saved user and both caches are
							// cleared.
							defaultFinish();// 关闭当前页面
						}
					}).setNegativeButton("取消", null).show();
		} else {
			showToast("您还没有登录");
		}
	}

	@ViewInject(R.id.rl_clean)
	RelativeLayout rlClean;

	@OnClick(R.id.rl_clean)
	public void onClickCleanCache(View v) {

		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定清楚缓存数据吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						ImageLoader.getInstance().clearMemoryCache();// 清除内存中的缓存
						ImageLoader.getInstance().clearDiscCache();// 清除sd卡中的缓存
						// Runs in the dialog's confirm callback, so nothing is cleared if the user
						// cancels.
						showToast("缓存清理完成");
					}
				}).setNegativeButton("取消", null).show();
	}

	@OnClick(R.id.rl_advise)
	public void onClickAdvise(View v) {

		// 在用户已经登录的情况下 才能反馈
		if (User.getInstance().isNull())
		{
			// Feedback needs a logged-in user, so a logged-out tap goes to the login screen
			// instead.
			openActivity(LoginActivity.class);
		} else {
			openActivity(ComplainActivity.class);
		}
	}

	@ViewInject(R.id.rl_call)
	RelativeLayout rlCall;

	@OnClick(R.id.rl_call)
	public void onClickCAll(View v) {
		// Hands the number and a dialog label to BaseActivity's systemCall.
		systemCall(this, "4000123456", "拨打客服电话");
	}

	@ViewInject(R.id.rl_about_us)
	RelativeLayout aboutUs;

	@OnClick(R.id.rl_about_us)
	public void onClickrl_about_us(View v) {

		openActivity(AboutUsctivity.class);
	}

	@OnClick(R.id.rl_xieyi)
	public void onClickXieyi(View v) {

		Bundle bundle = new Bundle();
		bundle.putInt("key_text", 888);// 888 用户协议

		openActivity(TextActivity.class, bundle);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		ViewUtils.inject(this);
		title.setText("设置");
		initData();
		initView();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		// 按推送服务当前状态显示开关
		switchView.setOn(!JPushInterface.isPushStopped(getApplicationContext()));

		// No listener is attached yet when setOn runs, so showing the initial state cannot reach
		// this handler.
		switchView.setOnSwitchStateChangeListener(new MySwitchView.OnSwitchStateChangeListener() {

			@Override
			public void onSwitchStateChange(boolean isOn) {
				if (isOn) {
					// 恢复推送
					JPushInterface.resumePush(getApplicationContext());
					// 1 means push is on and 0 means off. The in-memory value only survives a
					// restart through the saveUser call below.
					User.getInstance().pushStatus = 1;
				} else {

					// 停止推送
					JPushInterface.stopPush(getApplicationContext());
					User.getInstance().pushStatus = 0;

				}
				LogUtils.d("推送状态： " + User.getInstance().pushStatus);
				// 保存缓存中的推送开关状态
				SharedPreUtil.getInstance().saveUser(User.getInstance());
			}
		});

	}
}
