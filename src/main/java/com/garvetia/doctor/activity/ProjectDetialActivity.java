/*
 * Shows the details of one rehabilitation project passed in by the caller. initData reads a
 * serialized ProjectDTO from the intent extra "project_model", the key ProjectListActivity uses,
 * and initView copies its fields into the injected views. If no project was passed, the views keep
 * their layout defaults.
 */
package com.garvetia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.dto.ProjectDTO;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProjectDetialActivity extends BaseActivity{
	@ViewInject(R.id.t_tv_center)
	TextView tvTitle;
	@ViewInject(R.id.tv_intro)
	TextView tv_intro;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_name_china)
	TextView tv_name_China;
	@ViewInject(R.id.tv_name_english)
	TextView tv_name_english;
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	@ViewInject(R.id.tv_time2)
	TextView tv_time2;
	@ViewInject(R.id.tv_price1)
	TextView tv_price1; 
	@ViewInject(R.id.tv_price2)
	TextView tv_price2;
	@ViewInject(R.id.tv_part)
	TextView tv_part;
	@ViewInject(R.id.iv_img)
	ImageView iv;
	@ViewInject(R.id.rtb)
	RatingBar rtb;
	
	/**
	 * Null when the activity was started without the extra; initView checks this before reading
	 * any field.
	 */
	ProjectDTO pro;
	
	
	
	@OnClick(R.id.t_btn_back)
	public void back(View v){
		this.defaultFinish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_project_detail);
		ViewUtils.inject(this);
		tvTitle.setText("项目详情");
		
		initData();
		initView();
	}


	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initData() {
		Intent intent = this.getIntent ();
		if(intent != null){
			pro = (ProjectDTO) intent.getSerializableExtra ("project_model");
		}
		
		
	}

	@Override
	public void initView() {
		if(pro!=null){
			tv_name.setText(pro.recoveryItemName);
			tv_name_China.setText(pro.recoveryItemName);
			tv_name_english.setText(pro.recoveryItemNameEn);
			tv_part.setText(pro.recoveryItemSubName);
			// Both time views show the same duration. The two prices are the home-visit and
			// in-store figures, each shown after its own fixed prefix.
			tv_time.setText("全程"+pro.recoveryItemDuration);
			tv_time2.setText("全程"+pro.recoveryItemDuration);
			tv_price1.setText("上门￥"+pro.recoveryItemPrice);
			tv_price2.setText("到店￥"+pro.recoveryItemPriceStore);
			
			// The image field is a path relative to UrlConfiger.SERVER, which is put in front of
			// it to form the full address.
			ImageLoader.getInstance ().displayImage(UrlConfiger.SERVER + pro.recoveryItemImg, iv);
			// The intro is HTML: Html.fromHtml renders its markup, and LinkMovementMethod makes
			// any links in it clickable. The spacing call adds 20 pixels per line plus a 1.2
			// multiplier.
			tv_intro.setText(Html.fromHtml(pro.recoveryItemDetailIntro));
			tv_intro.setMovementMethod(LinkMovementMethod.getInstance());
			tv_intro.setLineSpacing(20, 1.2f);
		}
	}

}
