/*
 * Lets the user pick a province, then a city, then a county from the local region database,
 * showing one list at a time. The three ListViews share one screen, and viewstatus records which
 * one is visible (1, 2 or 3). Each item click stores the choice, loads the active children of the
 * chosen region and moves down a level, while the back button moves up one level. Picking a county
 * posts a PCCEvent with all three choices on the default EventBus and closes the screen.
 */
package com.garvetia.doctor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.adapter.PCCListViewAdapter;
import com.garvetia.doctor.db.Region;
import com.garvetia.doctor.db.RegionDao;
import com.garvetia.doctor.entity.event.PCCEvent;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 *三级地区联动   省 市 区县 选择  界面
 */
public class PCCActivity extends BaseActivity {
	@ViewInject(R.id.lv1)
	ListView lv1;
	@ViewInject(R.id.lv2)
	ListView lv2;
	@ViewInject(R.id.lv3)
	ListView lv3;
	@ViewInject(R.id.t_tv_center)
	TextView tvTitle;
	
	Context context;
	PCCListViewAdapter adapter1;
	PCCListViewAdapter adapter2;
	PCCListViewAdapter adapter3;
	RegionDao regionDao;
	
	ArrayList<Region> listdata=new ArrayList<Region>();
	/**
	 * list1 holds provinces, list2 the cities of the chosen province and list3 the counties of the
	 * chosen city. Each is the list given to its adapter in initView, so later steps clear and
	 * refill it in place instead of replacing it.
	 */
	ArrayList<Region> list1=new ArrayList<Region>();
	ArrayList<Region> list2=new ArrayList<Region>();
	ArrayList<Region> list3=new ArrayList<Region>();
	
	Region  province;//地区三级联动  选择的状态 
	Region  city;//地区三级联动  选择的状态 
	Region  county;//地区三级联动  选择的状态 
	
	/**
	 *  地区三级联动  的 界面状态
	 */
	int viewstatus=1;
	
	/**
	 * Moves back one level: from the first level it closes the screen, otherwise it shows the
	 * previous list and lowers viewstatus. Only visibility and viewstatus change here; the title
	 * and the stored selections keep their values until the next click overwrites them.
	 */
	@OnClick(R.id.t_btn_back)
	public void onClickBack(View v){
		switch(viewstatus){
		case 1: this.defaultFinish (); break;
		case 2:lv1.setVisibility(View.VISIBLE);lv2.setVisibility(View.GONE);lv3.setVisibility(View.GONE);viewstatus=1; break;
		case 3:lv1.setVisibility(View.GONE);lv2.setVisibility(View.VISIBLE);lv3.setVisibility(View.GONE);viewstatus=2; break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pcc);
		ViewUtils.inject(this);
		tvTitle.setText("地区选择");
		
		context=this;
		LogUtils.d(" 省市区 页面  onCreate");
		
		initData();
		initView();
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void initData() {
		// Must run before initView, which queries regionDao for the provinces.
		regionDao=new RegionDao(this);
		
		
	}

	@Override
	public void initView() {
		// The adapters are attached first; list1 is then filled with the active regions of level
		// type "1", which are the provinces shown on the first level.
		adapter1=new PCCListViewAdapter(context, list1);
		lv1.setAdapter(adapter1);
		adapter2=new PCCListViewAdapter(context, list2);
		lv2.setAdapter(adapter2);
		adapter3=new PCCListViewAdapter(context, list3);
		lv3.setAdapter(adapter3);
		
		//显示"省"出来
		list1.addAll(regionDao.getListByLevelTypeAndisActived("1"));
		
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener (){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//第一级菜单选择 “省 份”
				province=list1.get(position);
				tvTitle.setText(province.getName());
				lv1.setVisibility(View.GONE);
				lv2.setVisibility(View.VISIBLE);
				lv3.setVisibility(View.GONE);
				viewstatus=2;
				
				//显示所属省的城市出来
				list2.clear();
				// Clearing first drops the cities of a province picked earlier, and
				// notifyDataSetChanged then redraws lv2; the city click below refills list3 the
				// same way.
				list2.addAll(regionDao.getListByParentIdAndisActived(province.getId()));
				adapter2.notifyDataSetChanged();
			}});
		
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener (){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//第二级菜单选择 “城 市”
				city=list2.get(position);
				tvTitle.setText(province.getName()+city.getName());
				lv1.setVisibility(View.GONE);
				lv2.setVisibility(View.GONE);
				lv3.setVisibility(View.VISIBLE);
				viewstatus=3;
				//显示所属城市的区县出来
				list3.clear();
				list3.addAll(regionDao.getListByParentIdAndisActived(city.getId()));
				adapter3.notifyDataSetChanged();
			}});
		
		lv3.setOnItemClickListener(new AdapterView.OnItemClickListener (){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//第三级菜单选择 “县     区”
				county=list3.get(position);
				// Only the county level ends the flow, and PCCEvent listeners receive all three
				// Region objects before the activity closes.
				tvTitle.setText(province.getName()+city.getName()+county.getName());
				//发布选择的地区信息
				EventBus.getDefault ().post(new PCCEvent(province, city, county));
				//关闭三级地区联动页面
				PCCActivity.this.defaultFinish ();
			}});
	}
}
