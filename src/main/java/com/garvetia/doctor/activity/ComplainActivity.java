/*
 * Feedback screen: the user types an opinion and 提交 posts it to UrlConfiger.doctoradviseadd as a
 * DoctorAdvise. A blank entry never reaches the network. The request shows the shared progress
 * dialog from onStart until it ends in onSuccess or onFailure. The screen closes only when the
 * server reports success.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.DoctorAdvise;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.ProgressDialogUtil;
import com.google.gson.Gson;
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
 * 意见反馈: sends the typed text as a DoctorAdvise.
 */
public class ComplainActivity extends BaseActivity {

	@ViewInject(R.id.t_tv_center)
	TextView title;
	@ViewInject(R.id.et_complain)
	EditText et;

	@OnClick(R.id.back)
	public void clickBack(View v) {
		defaultFinish();
	}

	@OnClick(R.id.btn_commit)
	public void onClickCommit(View v) {
		// Trimming first means an entry of only spaces counts as empty and gets the 请输入您的意见 toast.
		String text = et.getText().toString().trim();
		if (isEmpty(text)) {
			showToast("请输入您的意见");
		} else {
			postAdvise(text);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		ViewUtils.inject(this);
		title.setText("意见反馈");
		initData();
		initView();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}

	private void postAdvise(String text) {
		RequestParams params = new RequestParams();
		// tId and pId come from the User singleton, so they are sent as they stand at the moment
		// of the click.
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		// The advise is sent as a Gson JSON string in the entityJson body field, built from pid,
		// the trimmed text and the literal 0.
		params.addBodyParameter("entityJson",
				new Gson().toJson(new DoctorAdvise(User.getInstance().pid, text, 0)));
		HttpUtilsSingle.getInstance().getHttp().send(HttpRequest.HttpMethod.POST,
				UrlConfiger.doctoradviseadd, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						ProgressDialogUtil.getInstance().showtPD(ComplainActivity.this);
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ProgressDialogUtil.getInstance().dismiss();
						// MyJsonUtil.isStatus decides success from the raw body; on any other
						// status the server's own message is shown and the screen stays open, so
						// the text can be sent again.
						if (MyJsonUtil.isStatus(ComplainActivity.this, arg0.result)) {
							showToast("提交成功，感谢您的反馈");
							defaultFinish();
						} else {
							LogUtils.d("意见反馈 接口失败" + arg0.result);
							showToast(MyJsonUtil.getMsg(arg0.result));
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProgressDialogUtil.getInstance().dismiss();
						// Transport failures are handed to the shared handler by exception code,
						// after the dialog is dismissed.
						showHttpOnFailureResult(arg0.getExceptionCode());
					}
				});
	}
}
