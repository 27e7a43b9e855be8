/*
 * Shows the doctor's profile screen: name, job title, wallet balance, certification mark, and a
 * level badge with a row of diamond icons, plus entries to the wallet, agreement, certification,
 * settings and profile pages. Each onResume either clears the view when User has no login, or
 * posts tId and pId to the doctor-details endpoint. A good reply is parsed with Gson into the
 * doctor field, and reSetView redraws from it. The doctor field is the state shared with the
 * wallet and profile click handlers. The share button first posts to a register endpoint and opens
 * the share panel only when that reply reports success.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.garvetia.doctor.R;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.CertificationName;
import com.garvetia.doctor.entity.DoctorInfo;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.DoctorDTO;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的界面
 *
 */
public class UserCenterActivity extends BaseActivity{

	@ViewInject(R.id.tv_name)
	TextView name;
	@ViewInject(R.id.tv_job)
	TextView job;
	@ViewInject(R.id.tv_wallet)
	TextView wallet;
	@ViewInject(R.id.t_tv_center)
	TextView title;
	@ViewInject(R.id.iv_img)
	ImageView iv;
	@ViewInject(R.id.t_right_iv)
	ImageView t_right_iv;
	
	/**
	 * Last profile returned by the server. It is set to null on a logged-out resume, replaced on
	 * each successful fetch, and passed to other screens as the "DoctorDTO" extra.
	 */
	DoctorDTO doctor;
	//是否认证
	@ViewInject(R.id.renzheng) 
	TextView renzheng;
	@ViewInject(R.id.iv_renzheng)
	ImageView ivRenzheng;
	@ViewInject(R.id.level_name)
	TextView level_name;
	
	@ViewInject(R.id.level_img)
	ImageView level_img;
	@ViewInject(R.id.level_LL_zuanshi)
	LinearLayout level_LL_zuanshi;

	@OnClick(R.id.t_ib_back)
	public void clickBack(View v){
		defaultFinish();
	}

	/** * 钱包 */
	@OnClick(R.id.rl_wallet)
	public void clicWallet(View view){
		// Without a login, the login screen opens instead of the wallet. Otherwise doctor is sent
		// as it stands, so it is null if no fetch has completed yet.
		if (User.getInstance().isNull()) {
			openActivity(LoginActivity.class);
		}else{
			Bundle b=new Bundle();
			b.putSerializable("DoctorDTO", doctor);
			openActivity(MyWalletActivity.class, b);
		}
	}

	/** * 协议 */
	@OnClick(R.id.rl_agreement)
	public void clickXieyi(View view){
		Bundle b=new Bundle();
		b.putInt("key_text", 888);
		openActivity(TextActivity.class,b);
	}
	//认证
	@OnClick(R.id.rl_renzheng)
	public void clickRenzheng(View view){
		openActivity(DoctorAuditDetailActivity.class);
	}

	/** * 设置 */
	@OnClick(R.id.rl_shezhi)
	public void clickShezhi(View view){
		openActivity(OptionsActivity.class);
	}

	/**
	 * 个人信息
	 */
	@OnClick(R.id.rl)
	public void clickUserInfo(View view){
		// Checks run in order. No login opens the login screen. A doctorStatus other than 6 on the
		// cached User opens the audit detail screen. Only then is the profile screen opened, and
		// only if a doctor has been fetched; with doctor null the tap does nothing.
		if (User.getInstance().isNull()){
			//未登录
			openActivity(LoginActivity.class);
			return;
		}
		if(User.getInstance().doctorStatus!=6){
			openActivity(DoctorAuditDetailActivity.class);
			return;
		}
		Bundle b=new Bundle();
		b.putSerializable("DoctorDTO", doctor);
		if (doctor!=null) {
			openActivity(UserInfoActivity.class, b);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		// Injection must follow setContentView so the @ViewInject fields resolve against this
		// layout, and must come before initView touches title and t_right_iv.
		ViewUtils.inject(this);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the profile is fetched again after a login or an
		// edit made elsewhere. The progress dialog is requested each time.
		if (User.getInstance().isNull()){
			//未登录
			doctor = null;
			reSetView();
		}else {
			postDoctorInfo(true);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		title.setText("我的");
		t_right_iv.setVisibility(View.VISIBLE);
		t_right_iv.setImageResource(R.drawable.share);
		// The share panel is not opened here; postShare has to succeed first.
		t_right_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示分享
				//请求接口添加分享信息
				postShare();
			}
		});

	}

	private void postDoctorInfo(boolean isShowDialog) {
		// The body carries the tid and pid from the User singleton. The callback writes doctor and
		// redraws the views of this activity.
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.findDoctorDetails;
		RequestParams params = new RequestParams();
		// 参数
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		LogUtils.d(User.getInstance().toString());
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("医生个人信息 接口 请求成功");
						// MyJsonUtil.isStatus decides success from the reply text. On failure,
						// isStatusToken separates an expired session, which only shows a toast and
						// leaves the old doctor and views in place.
						if (MyJsonUtil.isStatus(UserCenterActivity.this,responseInfo.result)) {
							LogUtils.d("医生个人信息接口 请求成功——获取数据");
							// 成功
							Gson gson = new Gson();
							DoctorInfo info = gson.fromJson(responseInfo.result, DoctorInfo.class);
							doctor = info.data;
							reSetView();
						} else {
							if(MyJsonUtil.isStatusToken(responseInfo.result)){
								//token关闭
								showToast("当前用户已过期，请重新登录");
							}else{
								LogUtils.d("医生个人信息 接口 请求成功——获取数据——失败");
							}

						}
						// Dismissal runs on the success path as well as in onFailure, so the
						// dialog shown in onStart is closed either way.
						ProgressDialogUtil.getInstance().dismiss();
					}
					@Override
					public void onStart() {
						// The dialog appears only when the caller asks for it; onResume always
						// passes true.
						if (isShowDialog) {
							ProgressDialogUtil.getInstance().showtPD(UserCenterActivity.this);
						}
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						//网络链接失败
						LogUtils.d("网络连接失败"+msg+"代码："+error.getExceptionCode());
						showHttpOnFailureResult(error.getExceptionCode());
						ProgressDialogUtil.getInstance().dismiss();
					}

				})
		;


	}

	private void reSetView() {
		//有数据
		if (doctor !=null){
			// The head image is loaded only when a URL exists; otherwise iv keeps whatever it
			// showed before.
			if (!isEmpty(doctor.doctorHeadImg)){
				ImageLoader.getInstance().displayImage(doctor.getDoctorHeadImg(), iv);
			}
			name.setText(doctor.doctorName);
			job.setText(doctor.doctorJobTitle);
			// doctorBalance is parsed as a double, formatted by Configer.getLangweiStr, and shown
			// after a yuan sign.
			wallet.setText("￥"+Configer.getLangweiStr(Double.valueOf(doctor.doctorBalance)));
			// Status 5 or 6 shows the certified text and green mark and also stores the doctor's
			// name in CertificationName. Any other value shows the uncertified mark.
			if (doctor.doctorStatus==5||doctor.doctorStatus==6) {
				//已认证
				renzheng.setText("已认证");
				ivRenzheng.setImageResource(R.drawable.green);
				CertificationName.getInstance().setName(doctor.doctorName);
			} else {
				renzheng.setText("未认证");
				ivRenzheng.setImageResource(R.drawable.ic_cha);
			}

			ivRenzheng.setVisibility(View.VISIBLE);

			// Level and diamonds are redrawn only when the reply has a level object; otherwise the
			// previous level views stay.
			if(doctor.doctorlevel!=null){
				//显示钻石以及等级
				LogUtils.d("治疗师等级"+doctor.doctorlevel.toString());
				showLevel(doctor.doctorlevel.doctorLevel,doctor.doctorlevel.doctorLevelDiamondsNum);
			}

		}else {
			// The logged-out branch resets texts, the head image and the certification mark, but
			// does not touch the level name, badge or diamond row.
			name.setText("未登录");
			job.setText("");
			wallet.setText("");
			iv.setImageResource(R.drawable.bg_img_uesr);
			ivRenzheng.setVisibility(View.GONE);;
			renzheng.setText("");

		}
	}
	//	1:专业级   2:专家级   3:特聘级
	private void showLevel(int doctorLevel, int numberZuanshi) {
		// Levels 1 to 3 each pick a name and a badge. Any other value leaves both unchanged, while
		// the diamonds are still drawn below.
		switch (doctorLevel) {
		case 1:
			level_name.setText("专业级");
			level_img.setImageResource(R.drawable.level1);
			
			break;
		case 2:
			level_name.setText("专家级");
			level_img.setImageResource(R.drawable.level2);
			
			break;
		case 3:
			level_name.setText("特聘级");
			level_img.setImageResource(R.drawable.level3);
			
			
			break;

		default:
			break;
		}
		
		// One 15 dp square params object is shared by every diamond icon. The row is emptied first
		// so repeated resumes do not stack icons. A count of 3 adds three icons, and zero or a
		// negative count leaves the row empty.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpTopx(UserCenterActivity.this, 15),dpTopx(UserCenterActivity.this, 15));
		level_LL_zuanshi.removeAllViews();
		for (int i = 0; i < numberZuanshi; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.zuanshi);
			iv.setLayoutParams(lp);
			level_LL_zuanshi.addView(iv);
		}
	}

	public void postShare() {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.shareRegister;
		RequestParams params = new RequestParams();
		// 参数
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		// Unlike postDoctorInfo, this always shows the progress dialog. A reply with a failing
		// status is only logged, with nothing shown to the user.
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtil.getInstance().dismiss();
						LogUtils.d("分享接口接口 请求成功");
						if (MyJsonUtil.isStatus(UserCenterActivity.this,responseInfo.result)) {
							LogUtils.d("分享接口  接口 请求成功——获取数据");
							//接口返回成功，显示分享
							showShare();
						} else {
							LogUtils.d("分享接口 接口 请求成功——获取数据——失败");
						}
					}
					@Override
					public void onStart() {
						LogUtils.d("分享接口接口 请求开始");
						ProgressDialogUtil.getInstance().showtPD(UserCenterActivity.this);
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("分享接口网络连接失败"+error.getExceptionCode());
						ProgressDialogUtil.getInstance().dismiss();
						//网络链接失败
						showHttpOnFailureResult(error.getExceptionCode());
					}

				});
	}
	private void showShare() {
		// ShareSDK is initialised on every share, before OnekeyShare is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));

		// titleUrl是标题的网络链接
		String shareNotiifyUrl=UrlConfiger.shareNotify+MD5Util.getMD5Code(User.getInstance().mobile).substring(8,24);
		// The link is shareNotify followed by characters 8 to 23 of the MD5 code of the user's
		// mobile, which is 16 characters. The same link serves as title URL, URL and site URL.
		LogUtils.d("shareNotiifyUrl>>"+shareNotiifyUrl);
		oks.setTitleUrl(shareNotiifyUrl);
		// text是分享文本
		String text="";
		oks.setText(text);

		// imagePath是图片的本地路径
		oks.setImagePath(Configer.getSDPath()+"/kfdsdoctor/img/"+"patient256.png");//确保SDcard下面存在此张图片

		// url
		oks.setUrl(shareNotiifyUrl);
		// comment是我对这条分享的评论
		oks.setComment(text);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareNotiifyUrl);

		// 启动分享GUI
		oks.setSilent(true);
		// Silent mode is set before show. Text and comment are empty strings, and the image path
		// points to a fixed file under the SD card path.
		oks.show(this);
	}

}
