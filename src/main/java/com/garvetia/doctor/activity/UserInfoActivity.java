/*
 * Shows a doctor's profile, received as a DoctorDTO intent extra, and lets the doctor change the
 * remark, the certificate number and the hospital. onCreate registers with EventBus, then initData
 * fills the parallel imgurl and imgs arrays, and initView sizes and fills the views. setview
 * starts the first of four image loads, and MyImageLoaderListener chains the other three. Each
 * loaded URL, or "" on failure, is appended to imgList, so its positions line up with the indexes
 * that the click handlers pass to lookImg. A hospital choice arrives as a HospitalDTO event.
 * Commit posts an update only when something has changed.
 */
package com.garvetia.doctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.Configer;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.DoctorDTO;
import com.garvetia.doctor.entity.dto.HospitalDTO;
import com.garvetia.doctor.photo.ImageActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 用户个人信息页面
 *
 *
 */
public class UserInfoActivity extends BaseActivity {

	@ViewInject(R.id.et_name)
	EditText etName;


	@ViewInject(R.id.rb_male)
	RadioButton rbtnMale;

	@ViewInject(R.id.rb_female)
	RadioButton rbtnFemale;

	@ViewInject(R.id.tv_hospital_name)
	TextView tvHospitalName;


	@ViewInject(R.id.tv_mobile)
	TextView tvMobile;

	@ViewInject(R.id.iv_doctor_avatar)
	ImageView ivAvatar;

	@ViewInject(R.id.et_discription)
	EditText etDiscription;

	@ViewInject(R.id.radio_group)
	RadioGroup radioGroup;

	@ViewInject(R.id.et_doctor_card_num)
	EditText et_doctor_card_num;

	@ViewInject(R.id.et_id_card_num)
	EditText et_id_card_num;

	@ViewInject(R.id.ll_mobile)
	LinearLayout llMobile;

	int gender=0;

	@ViewInject(R.id.t_tv_center)
	TextView title;

	@ViewInject(R.id.commit)
	Button commit;


	/**
	 * Both arrays use the same slots: 0 is the avatar, 1 the ID card front, 2 the ID card back and
	 * 3 the certificate. These match the lookImg positions.
	 */
	private ImageView[] imgs = new ImageView[4];
	private String[] imgurl = new String[4];

	HospitalDTO hospitalDTO;
	DoctorDTO doctorDTO;
	/**
	 * Computed in initView. Three image views share this size.
	 */
	int w,h;

	/**
	 * 身份证正面
	 */
	@ViewInject(R.id.iv_idcard1)
	ImageView ivIdCard1;
	/**
	 * 身份证背面
	 */
	@ViewInject(R.id.iv_idcard2)
	ImageView ivIdCard2;
	/**
	 * 资格证
	 */
	@ViewInject(R.id.iv_zigezheng)
	ImageView ivzigezheng;


	MyImageLoaderListener listener;
	/**
	 * Filled in load order by MyImageLoaderListener, one entry per finished image. A failed load
	 * adds "", so later indexes stay aligned.
	 */
	ArrayList<String> imgList = new ArrayList<>();
	/**
	 * The slot currently loading. It starts at 0 for the avatar, and loadNext moves it up.
	 */
	int index=0;
	/**
	 * Set by onEventMainThread or onClickCommit and never reset. After a failed post, committing
	 * again resends the update.
	 */
	boolean ischange;

	@OnClick(R.id.iv_doctor_avatar)
	public void onClickiv_doctor_avatar(View view){
		lookImg(0);

	}


	@OnClick(R.id.iv_idcard1)
	public void onClickiv_idcard1(View view){
		lookImg(1);
	}

	@OnClick(R.id.iv_idcard2)
	public void onClickiv_idcard2(View view){
		lookImg(2);
	}

	@OnClick(R.id.iv_zigezheng)
	public void onClickivzigezheng(View view){
		lookImg(3);
	}

	/**
	 * For example, if only the avatar and the ID card front have finished, imgList has size 2, so
	 * tapping the certificate (position 3) shows the failure toast.
	 */
	private void lookImg(int position){
		// images are loaded one after another; a later one may not be done yet
		if(position >= imgList.size() || isEmpty(imgList.get(position))){
			showToast("图片加载失败，无法查看");
		}else{
			// The whole list goes to the viewer, so it can page through it, including any ""
			// entries.
			imageBrower(position, imgList);
		}
	}


	@OnClick(R.id.ll_hospital)
	public void onClickHospital(View view){
		// This screen has no onActivityResult. A hospital change reaches it only as a HospitalDTO
		// event in onEventMainThread.
		openActivity(HospitalListActivity.class);
	}

	/**
	 * 返回-销毁界面
	 * @param view
	 */
	@OnClick(R.id.back)
	public void clickBack(View view){
		defaultFinish();
	}

	@OnClick(R.id.commit)
	public void onClickCommit(View view){
		if(isEmpty(etDiscription.getText().toString())){
			showToast("个人介绍信息不能为空 ");
		}else{
			// The remark and the certificate number are compared with TextUtils.equals, so a missing
			// one counts as a difference. Any difference, or an earlier hospital change, sends the
			// update; otherwise the screen just closes.
			if(!(TextUtils.equals(etDiscription.getText().toString(), doctorDTO.doctorRemark)) || !(TextUtils.equals(doctorDTO.doctorCertificateNum, et_doctor_card_num.getText().toString()))){
				ischange = true;
			}
			if (ischange) {
				postUpdateInfo();
			}else{
				defaultFinish();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_info);
		ViewUtils.inject(this);
		title.setText("医生信息");
		// Needed so that onEventMainThread receives HospitalDTO events. It is paired with the
		// unregister call in onDestroy.
		EventBus.getDefault().register(this);
		// Must run before initView, because setview reads doctorDTO, imgurl and imgs.
		initData();
		
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, EventBus would keep a reference to the destroyed activity and keep
		// delivering events to it.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void initData() {
		Intent intent = getIntent();
		if(null != intent){
			// Precondition: the intent carries a DoctorDTO under "DoctorDTO". If it is missing,
			// the next line dereferences null.
			doctorDTO = (DoctorDTO) intent.getSerializableExtra("DoctorDTO");
			imgurl[0]= doctorDTO.getDoctorHeadImg();
			imgurl[1]= doctorDTO.getDoctorIDCardImageFront();
			imgurl[2]= doctorDTO.getDoctorIDCardImageBack();
			imgurl[3]= doctorDTO.getDoctorCertificateImg();
		}
		imgs[0] = ivAvatar;
		imgs[1] = ivIdCard1;
		imgs[2] = ivIdCard2;
		imgs[3] = ivzigezheng;
	}
	
	@Override
	public void initView() {
		commit.setText("确认修改");
		// Half the screen width after subtracting dpTopx(this,50), with a 1.55 width-to-height
		// ratio. For example, a 1080 width with dpTopx returning 150 gives w=(1080-150)/2=465 and
		// h=(int)(465/1.55)=300.
		w = (int) ((Configer.getInstance().getScreeW() - dpTopx(this,50))/2);
		h = (int) (w/1.55);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
		ivIdCard1.setLayoutParams(lp);
		ivIdCard2.setLayoutParams(lp);
		ivzigezheng.setLayoutParams(lp);
		etName.setEnabled(false);
		et_id_card_num.setEnabled(false);
		// Name and ID card number are always read-only. The certificate number is also locked when
		// doctorStatus equals 6.
		if(User.getInstance().doctorStatus == 6){
			et_doctor_card_num.setEnabled(false);
		}
		setview();
	}

	/**
	 * Marks a change when the doctor had no hospital or the chosen id differs. Picking the same id
	 * leaves ischange alone, but hospitalDTO is still stored, and postUpdateInfo will send it.
	 */
	public void onEventMainThread(HospitalDTO e) {
		if(e!=null){
			if(doctorDTO.hospital==null){
				ischange = true;
			}else{
				if(!doctorDTO.hospital.hospitalId.equals(e.hospitalId)){
					ischange = true;
				}
			}
			LogUtils.d("是否修改信息"+ischange);
			hospitalDTO = e;
			tvHospitalName.setText(hospitalDTO.getName(UserInfoActivity.this));
		}
		
    }
	
	private void setview(){
		etName.setText(doctorDTO.doctorName);
		// A value of 1 checks male; any other value, including 0, checks female.
		if(doctorDTO.dcotorGender==1){
			rbtnMale.setChecked(true);
		}else{
			rbtnFemale.setChecked(true);
		}
		llMobile.setVisibility(View.VISIBLE);
		tvMobile.setText(doctorDTO.doctorMobile);
		// The initial name comes from hospitalGaoDe, while onEventMainThread compares against
		// doctorDTO.hospital.
		if(doctorDTO.hospitalGaoDe!=null){
			tvHospitalName.setText(doctorDTO.hospitalGaoDe.hospitalGaoDeName);
		}
		et_doctor_card_num.setText(doctorDTO.doctorCertificateNum);
		et_id_card_num.setText(doctorDTO.doctorIDcardNum);
		etDiscription.setText(doctorDTO.doctorRemark);
		listener = new MyImageLoaderListener();
		LogUtils.d(doctorDTO.getDoctorHeadImg());
		// Only slot 0 is started here; the listener loads slots 1 to 3 in turn.
		ImageLoader.getInstance().displayImage(imgurl[0], imgs[0], listener);
	}
	
	/**
	 * 完善个人信息，请求接口
	 */
	private void postUpdateInfo(){
		// Remark and certificate number are always sent. gdHospitalUid is sent only if a hospital
		// was picked while this screen was open. The screen closes only on a successful status.
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.gdUploadRemark;
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		if(hospitalDTO!=null){
			params.addBodyParameter("gdHospitalUid", hospitalDTO.hospitalId);
		}
		params.addBodyParameter("remark",etDiscription.getText().toString());
		params.addBodyParameter("doctorCertificateNum",et_doctor_card_num.getText().toString());
		http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
				ProgressDialogUtil.getInstance().showtPD(UserInfoActivity.this);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d("修改医生注册信息接口"+arg1+arg0.getExceptionCode() );
				showHttpOnFailureResult(arg0.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d("修改医生注册信息接口请求成功");
				if(MyJsonUtil.isStatus(UserInfoActivity.this, arg0.result)){
					LogUtils.d("修改医生注册信息接口请求成功——获取数据");
					
					defaultFinish();
					
				} else {
					// A token error shows a re-login toast. Any other failed status is only
					// logged, and the screen stays open.
					if(MyJsonUtil.isStatusToken(arg0.result)) {
						LogUtils.d("验证token错误");
						showToast("请重新登录");
					} else {
						LogUtils.d("修改医生注册信息接口请求成功——获取数据——失败"+arg0.result);
					}
				}
			}
		});
	}
	
	/**
	 * ImageActivity receives the list under "img_urlList" and the start index under "position".
	 */
	private void imageBrower(int position,ArrayList<String> urlList) {
		Intent intent = new Intent(this,ImageActivity.class);
		intent.putStringArrayListExtra("img_urlList", urlList);
		intent.putExtra("position", position);
		startActivity(intent);
	}
	
	class MyImageLoaderListener implements ImageLoadingListener{

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
			
		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			
			// A cancelled load adds nothing and does not call loadNext, so the chain stops at that
			// slot.
			imgList.add(arg0);
			loadNext();
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			imgList.add("");
			loadNext();
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
			
		}

		// starts loading the next of the four images
		private void loadNext() {
			// When the certificate (index 3) finishes, index becomes 4 and the chain ends, which
			// keeps imgurl and imgs in bounds.
			index++;
			if(index!=4){
				ImageLoader.getInstance().displayImage(imgurl[index], imgs[index], listener);
			}
		}
		
	}
	
	
	
}
