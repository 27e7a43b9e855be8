/*
 * Lets the user enter an order code and have the server check it. The commit button refuses an
 * empty field and otherwise calls postOrderId, which posts the code with the user's tId and pId. A
 * successful check shows a dialog whose only button closes the screen. A rejected check shows the
 * server's message and lets the user clear the field to try again, and a network failure is passed
 * to showHttpOnFailureResult.
 */
package com.garvetia.doctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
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

public class InputOrderIdActivity extends BaseActivity {
	@ViewInject(R.id.et_order_id)
	EditText et;
	@ViewInject(R.id.t_tv_center)
	TextView tvTitle;
	
	@OnClick(R.id.t_tv_left)
	public void back(View v){
		defaultFinish();
	}

	@OnClick(R.id.tv_commit)
	public void onClickCommit(View v) {
		// The text is only checked for being empty; any other text, including spaces only, is sent
		// as typed.
		if (TextUtils.isEmpty(et.getText().toString())) {
			this.showToast("单点验证码为空");
		} else {
			postOrderId();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_input_id);
		ViewUtils.inject(this);

		tvTitle.setText("验证订单");
		
		initData();
		initView();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}

	private void postOrderId() {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.checkRecvoeryStroeOrderCode;
		RequestParams params = new RequestParams();
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		// The code is read from the field again at send time, so the value sent is the one that
		// passed the empty check in onClickCommit.
		params.addBodyParameter("orderCode", et.getText().toString());
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The progress dialog is always shown here, since this request has no flag
						// to turn it off.
						ProgressDialogUtil.getInstance().showtPD(
								InputOrderIdActivity.this);
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The progress dialog is closed before the result dialog is built, so the
						// result dialog does not appear on top of it.
						ProgressDialogUtil.getInstance().dismiss();
						LogUtils.d("录入验证订单号 接口 请求成功");
						if (MyJsonUtil.isStatus(InputOrderIdActivity.this, arg0.result)) {
							LogUtils.d("录入验证订单号 接口 请求成功——获取数据");
							AlertDialog.Builder builder = new AlertDialog.Builder(InputOrderIdActivity.this);
							builder.setTitle("验证成功,获取订单成功！");
							builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									defaultFinish();
								}
							});
							// The dialog cannot be cancelled, so the only way out is its button,
							// which also finishes the activity.
							builder.setCancelable(false);
							builder.show();
						} else {
							LogUtils.d("录入验证订单号 接口获取数据失败"+MyJsonUtil.getMsg(arg0.result));
							// The server message is shown twice, as a toast and as the dialog
							// title, each time read with MyJsonUtil.getMsg.
							showToast(MyJsonUtil.getMsg(arg0.result));
							AlertDialog.Builder builder = new AlertDialog.Builder(InputOrderIdActivity.this);
							builder.setTitle(MyJsonUtil.getMsg(arg0.result));
							builder.setNegativeButton("重新输入", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Clearing the field makes the user type a new code;
									// committing while it is still empty is refused before any
									// request.
									et.setText("");
								}
							});
							builder.setCancelable(false);
							builder.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.d("录入验证订单号 接口失败"+arg1+"代码："+arg0.getExceptionCode());
						showHttpOnFailureResult(arg0.getExceptionCode());
						// The progress dialog is closed here as well, so a failed request does not
						// leave it on screen.
						ProgressDialogUtil.getInstance().dismiss();
					}
				});
	}
	
}
