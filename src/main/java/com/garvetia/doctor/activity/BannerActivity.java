/*
 * Shows the invite-to-register screen and handles its share button. A user who isn't logged in is
 * sent to LoginActivity. A logged-in user triggers two independent steps. postShare POSTs tId and
 * pId to the share-register endpoint asynchronously, and showShare immediately opens the ShareSDK
 * one-key share panel. The share link is built from part of the MD5 digest of the user's mobile
 * number. Both network callbacks dismiss the shared progress dialog, and failures pass the xUtils
 * exception code to showHttpOnFailureResult.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.MD5Util;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 邀请注册分享Activity
 */
public class BannerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_banner);
		ViewUtils.inject(this);
		initData();
		initView();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}

	@OnClick(R.id.tv_click_share)
	public void onClickShre(View v) {
		// 用户未登录则跳转到登录页
		if (User.getInstance().isNull()) {
			openActivity(LoginActivity.class);
		} else {
			// 邀请注册分享功能
			postShare();
			// Starts the share panel right away without waiting for the postShare response, so the
			// server notification can fail while the share still happens.
			showShare();
		}
	}

	public void postShare() {
		// 请求参数
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.shareRegister;
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("tId", User.getInstance().tid);
		rp.addBodyParameter("pId", User.getInstance().pid);

		// Runs asynchronously on the shared HttpUtils instance; the callbacks below run when the
		// request finishes.
		http.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ProgressDialogUtil.getInstance().dismiss();

				LogUtils.d("邀请注册分享接口接口 请求成功");
				// Outcome is only logged; the share screen doesn't change either way.
				if (MyJsonUtil.isStatus(BannerActivity.this, arg0.result)) {
					LogUtils.d("邀请注册分享接口  接口 请求成功——获取数据——通知服务器成功");
				} else {
					LogUtils.d("邀请注册分享接口 接口 请求成功——获取数据——失败");
				}

			}

			@Override
			public void onStart() {
				LogUtils.d("邀请注册分享接口接口 请求开始");
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.d("邀请注册分享接口网络连接失败" + arg0.getExceptionCode());
				ProgressDialogUtil.getInstance().dismiss();
				// Leaves it to the base activity to tell the user about the network failure, based
				// on the exception code.
				showHttpOnFailureResult(arg0.getExceptionCode());
			}

		});
	}

	/** 注册分享 */
	private void showShare() {
		// ShareSDK is initialized here, before the OnekeyShare instance is built, because sharing
		// is only reached through this method.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		 oks.setTitle(getString(R.string.share));
		String shareNotiifyUrl = "";
		// The share code is characters 8 to 23 of this digest string (16 characters). substring
		// throws StringIndexOutOfBoundsException if the string has fewer than 24 characters.
		String code = MD5Util.getMD5Code(User.getInstance().mobile);
		// The channel id CANNELID is 0, so the URL built here is always shareNotify plus the
		// code.
		switch (Configer.CANNELID) {
		case 0:
			shareNotiifyUrl = UrlConfiger.shareNotify
					+ code.substring(8, 24);
			break;
		case 1:
			// Channel 1 links to a channel-specific HTML page and passes the share code and the
			// channel id as query parameters.
			shareNotiifyUrl = UrlConfiger.SERVER
					+ "upload/channel/1/shareRegister/tpls/"
					+ "shareRegisterToDoctor.html?shareCode="
					+ code.substring(8, 24)
					+ "&channelId="
					+ Configer.CANNELID;
			break;

		// For any other channel id, shareNotiifyUrl keeps its initial value, and that value is
		// used as the title URL, URL and site URL below.
		default:
			break;
		}
		String text = "";
		LogUtils.d("shareNotiifyUrl>>" + shareNotiifyUrl);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(shareNotiifyUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(text);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(Configer.getSDPath() + "/kfdsdoctor/img/"
				+ "patient256.png");// 确保SDcard下面存在此张图片
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(shareNotiifyUrl);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(text);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareNotiifyUrl);
		// 启动分享GUI
		oks.setSilent(true);
		// Opens the share UI with the values set above; the image path assumes patient256.png was
		// copied there at application startup.
		oks.show(this);
	}

}
