/*
 * Shows one doctor message passed in as a serialized MessageDTO extra and fills the content and
 * time views from it. Each time the screen resumes, it posts the user's tId and pId with the
 * message id, and the reply is only logged.
 */
package com.garvetia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.MessageDTO;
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

public class MessageDetailActivity extends BaseActivity {

	private MessageDTO messageDTO;
	@ViewInject(R.id.t_tv_center)
	TextView title;

	@ViewInject(R.id.tv_msg)
	TextView msg;
	@ViewInject(R.id.tv_time)
	TextView time;

	@OnClick(R.id.t_iv_leftback)
	public void clickBack(View v) {
		defaultFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		ViewUtils.inject(this);
		title.setText("消息详情");
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called with false, so no progress dialog appears; it runs on every resume, not just the
		// first.
		postMsgFindById(false);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// The result is null when the extra is absent, and initView then leaves the two views
			// unfilled.
			messageDTO = (MessageDTO) intent.getSerializableExtra("MessageDTO");
		}
	}

	@Override
	public void initView() {
		if (messageDTO != null) {
			msg.setText(messageDTO.doctorMessageContent);
			time.setText(messageDTO.doctorMessageCreateDt);
		}
	}

	// 请求消息详情，服务端将该消息标记为已读
	private void postMsgFindById(final boolean isShowDialog) {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.messagefindbyid;
		RequestParams params = new RequestParams();
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		// Reads messageDTO without a null check, so it depends on initData having found the extra.
		params.addBodyParameter("id", messageDTO.doctorMessageId);

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("消息详情  接口 请求成功");
				if (MyJsonUtil.isStatus(
						MessageDetailActivity.this, responseInfo.result)) {
					LogUtils.d("消息详情 接口 请求成功——获取数据 ——消息已读");
				} else {
					LogUtils.d("消息详情接口 请求成功——获取数据——失败");
				}
				// Dismiss runs even when no dialog was shown for this call.
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				// The dialog is shown only when isShowDialog is true, which the call from onResume
				// never passes.
				if (isShowDialog)
					ProgressDialogUtil.getInstance().showtPD(
							MessageDetailActivity.this);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("网络连接失败" + msg + "/n" + error.getExceptionCode());
				showHttpOnFailureResult(error.getExceptionCode());
				ProgressDialogUtil.getInstance().dismiss();
			}
		});
	}
}
