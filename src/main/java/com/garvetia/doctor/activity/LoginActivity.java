/*
 * Logs a doctor in with a phone number and an SMS code. A tap on the code button checks the
 * number, starts a countdown on that button and posts the SMS request. A tap on login posts the
 * number, the code, a per-launch device id and the app's version name. On a good reply the user
 * fields go into the User singleton and shared preferences, and the device id is set as the push
 * alias through mHandler. When the screen was opened from the splash screen, doctorStatus picks
 * the screens opened next, and a timed-out alias call is retried through the same handler.
 */
package com.garvetia.doctor.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.garvetia.doctor.R;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.UserData;
import com.garvetia.doctor.push.ExampleUtil;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.CheckStrUtil;
import com.garvetia.doctor.utils.DaojishiUtil;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.ProgressDialogUtil;
import com.garvetia.doctor.utils.SharedPreUtil;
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

import java.util.Set;
import java.util.UUID;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.yanzhengma)
	EditText etyanzhengma;

	@ViewInject(R.id.mobile)
	EditText etMobile;
	@ViewInject(R.id.get_yanzhengma)
	TextView tvGetyanzhengma;
	/**
	 * Countdown start value handed to DaojishiUtil, the same 60 that is written into the label
	 * just before the countdown starts.
	 */
	int time = 60;

	/**
	 * True only when the extras carry isComfromLogo=true, as the splash screen's login button
	 * sets; it decides whether a successful login opens further screens.
	 */
	boolean isComfromLogo;

	String phoneStr;
	String verStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		initData();
		initView();
	}

	@Override
	public void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			isComfromLogo = extras.getBoolean("isComfromLogo", false);
		}

		// A fresh random UUID on every onCreate with its dashes removed, so 36 characters become
		// 32 hex digits; the same value is sent as deviceToken and used as the push alias.
		device_id = UUID.randomUUID().toString();
		device_id = device_id.replace("-", "");
	}

	@Override
	public void initView() {
	}

	/**
	 * 获取验证码
	 */
	@OnClick(R.id.get_yanzhengma)
	public void getYanzhengma(View v) {
		String mobile = etMobile.getText().toString();
		if (CheckStrUtil.isMobileNO(mobile)) {
			// The SMS request below reads phoneStr, so it carries the number that just passed
			// isMobileNO.
			phoneStr = mobile;
			// Only the exact idle label starts a request, so taps while the button shows countdown
			// text send nothing more.
			if (tvGetyanzhengma.getText().toString().equals("获取验证码")) {
				tvGetyanzhengma.setText("倒计时：60");
				DaojishiUtil.showDaojishi2(time, tvGetyanzhengma);
				postGetSMSCode();
			}

		} else {
			showToast("输入格式错误");
		}
	}

	/**
	 * 登录
	 */
	@OnClick(R.id.login)
	public void login(View v) {

		if (TextUtils.isEmpty(etyanzhengma.getText().toString())) {
			showToast("验证码不能为空");
		} else {
			verStr = etyanzhengma.getText().toString();
			// The number is read again from the field here, so if the field was edited after the
			// SMS request, the edited number is the one sent.
			phoneStr = etMobile.getText().toString();
			postLogin();
		}
	}

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Static, so it is shared by all instances of this activity and replaced whenever initData
	 * runs again.
	 */
	private static String device_id;

	private void postLogin() {

		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.login;
		RequestParams params = new RequestParams();

		// An empty number stops here with a toast, before any request is sent or progress dialog
		// shown.
		if (TextUtils.isEmpty(phoneStr)) {
			showToast("手机号不能为空");
			return;
		} else {

			params.addBodyParameter("mobileNum", phoneStr);
			params.addBodyParameter("code", verStr);
			params.addBodyParameter("appType", "Android_D");
			params.addBodyParameter("deviceToken", device_id);
			// appId carries the installed version name, or an empty string when it cannot be read.
			params.addBodyParameter("appId", getVersion());
		}

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("登录 接口 请求成功");
				if (MyJsonUtil.isStatus(LoginActivity.this,
						responseInfo.result)) {
					LogUtils.d("登录 接口 请求成功——获取数据");
					Gson gson = new Gson();
					UserData ud = gson.fromJson(
							MyJsonUtil.getData(responseInfo.result),
							UserData.class);

					// The alias is the same device_id sent as deviceToken, which ties this login
					// to push delivery for the device.
					setAlias(device_id);

					User.getInstance().setUser(ud.pid, ud.tid, ud.doctorStatus,
							ud.pid, phoneStr);

					SharedPreUtil.getInstance().saveUser(User.getInstance());
					// From the splash screen, MainActivity is opened first and a second screen may
					// go on top: doctorStatus 0 opens DoctorInfoActivity3, 6 adds nothing, and any
					// other value opens DoctorAuditDetailActivity. Without the flag nothing is
					// opened; in both cases this activity then finishes.
					if (isComfromLogo) {

						openActivity(MainActivity.class);

						if (User.getInstance().doctorStatus == 0) {
							openActivity(DoctorInfoActivity3.class);
						} else if (User.getInstance().doctorStatus == 6) {

						} else {
							openActivity(DoctorAuditDetailActivity.class);
						}
					}
					defaultFinish();
				} else {
					LogUtils.d("登录 接口 请求成功——获取数据——失败"
							+ responseInfo.result);
					showToastLong(MyJsonUtil.getMsg(responseInfo.result));
				}
				// Dismissed after either status branch, closing the dialog shown in onStart.
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				// Shown before the request goes out; onSuccess and onFailure each dismiss it.
				ProgressDialogUtil.getInstance().showtPD(LoginActivity.this);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d("网络连接失败" + msg + error.getExceptionCode());
				showHttpOnFailureResult(error.getExceptionCode());
			}
		});
	}

	// postGetSMSCode
	private void postGetSMSCode() {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.getSMSCode;
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobileNum", phoneStr);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("获取短信 接口 请求成功");
				if (MyJsonUtil.isStatus(LoginActivity.this,
						responseInfo.result)) {
					LogUtils.d("获取短信 接口 请求成功——获取数据" + responseInfo.result);
					showToast("短信已发送，请注意查看！");
				} else {
					LogUtils.d("获取短信 接口 请求成功——获取数据——失败"
							+ responseInfo.result);
				}
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				ProgressDialogUtil.getInstance().showtPD(LoginActivity.this);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d("获取短信——网络连接失败" + msg + error.getExceptionCode());
				showHttpOnFailureResult(error.getExceptionCode());
			}
		});
	}

	/**
	 * Goes through mHandler instead of calling JPush directly, so the first attempt and the
	 * delayed retries take one path.
	 */
	private void setAlias(String alias) {
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			LogUtils.d("alias  格式不对");
		}
		// 调用 Handler 来异步设置别名
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Code 0 logs success. Code 6002, a timeout, reposts MSG_SET_ALIAS after 1000*60 = 60000 ms,
	 * but only while the device is connected; otherwise it logs and stops. Any other code is only
	 * logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

			String logs;
			switch (code) {
			case 0:
				logs = "设置 别名+" + "Set tag or alias success";
				LogUtils.d(logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				LogUtils.d(logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					LogUtils.d("No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				LogUtils.d(logs);
			}

		}

	};

	/**
	 * Handles only MSG_SET_ALIAS, passing the alias from msg.obj and null tags to JPush with
	 * mAliasCallback; other message codes fall through the switch untouched.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				LogUtils.d("Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			}
		};
	};

	/**
	 * Returns the installed versionName, or an empty string if the package lookup throws.
	 */
	private String getVersion() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);

			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
