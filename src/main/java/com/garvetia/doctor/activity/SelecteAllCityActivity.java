/*
 * Lets the user pick the current city from all cities in the local region database, with a search
 * box that narrows the list. The list holds short names, and the chosen name is stored in the
 * shared SelecteCity instance instead of being returned, so the OK and back buttons both just
 * close the screen. setCheckIco finds the stored name in the visible list and marks that row after
 * the first load, after each search and on every resume.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetia.doctor.R;
import com.garvetia.doctor.adapter.SelecteCityListViewAdapter;
import com.garvetia.doctor.db.Region;
import com.garvetia.doctor.db.RegionDao;
import com.garvetia.doctor.entity.SelecteCity;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择当前城市界面
 */
public class SelecteAllCityActivity extends BaseActivity {
	@ViewInject(R.id.t_tv_center)
	TextView tvTitle;
	@ViewInject(R.id.lv)
	ListView lv;
	@ViewInject(R.id.et_seach)
	EditText et;
	
	SelecteCityListViewAdapter adapter;
	RegionDao dao;	
	/**
	 * Short names shown by the adapter; each search clears and refills it.
	 */
	ArrayList<String> list=new ArrayList<String>();
	
	@OnClick(R.id.t_btn_back)
	public void back(View v){
		this.defaultFinish();
	}
	
	@OnClick(R.id.tv_ok)
	public void onClickOk(View v){
		this.defaultFinish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_selecte_city);
		ViewUtils.inject(this);
		tvTitle.setText("选择城市");
		
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCheckIco();
	}
	
	@Override
	public void initData() {
		dao=new RegionDao(this);
	}

	@Override
	public void initView()  {
		//从数据库中查询所有城市列表
		List<Region> regions=dao.getListAllCity();
		// A null result shows a toast and leaves the list empty.
		if(regions!=null){
			for(int i=0;i<regions.size();i++){
				list.add(regions.get(i).getShortName());
			}
		}else{
			this.showToast("找到到该城市，或者该城市为开放 ");
		}
		
		// The third argument is the starting selected row; setCheckIco replaces it at once with
		// the row that matches the stored city.
		adapter=new SelecteCityListViewAdapter(this, list, 0);
		lv.setAdapter(adapter);
		setCheckIco();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener (){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Marks the row and records its name in SelecteCity right away, before OK is
				// pressed.
				adapter.changeSelecte(position);
				//更改 当前选择城市属性
				SelecteCity.getInstance().setCityName(list.get(position));
			}});
		
		//搜索框输入监听
		et.addTextChangedListener(new TextWatcher (){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change reruns the query with the full box text, and the list is
				// cleared first so results for the earlier text do not remain.
				list.clear();
				LogUtils.d("搜索:"+s.toString());
				//从数据库中查询匹配的城市列表
				List<Region> regions=dao.searchAll(s.toString());
				if(regions!=null){
					for(int i=0;i<regions.size();i++){
						list.add(regions.get(i).getShortName());
					}
					setCheckIco();
					LogUtils.d("显示查询城市列表 "+list.size());
					// An empty result still goes through setCheckIco, which hides the list, and
					// then shows the not-found toast.
					if(regions.isEmpty()){
						SelecteAllCityActivity.this.showToast("找到到该城市，或者该城市为开放 ");
					}
				}else{
					SelecteAllCityActivity.this.showToast("找到到该城市，或者该城市为开放 ");
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}});
	}
	
	/**
	 * 选中当前城市的图标
	 */
	private void setCheckIco(){
		// p stays -1 when the list is empty or no name equals the stored city, and -1 is then
		// passed to the adapter. If several rows match, the last one wins; an empty list also
		// hides the ListView.
		int p=-1;
		if(!list.isEmpty()){
			lv.setVisibility (View.VISIBLE);
			for(int i=0;i<list.size();i++){
				if(list.get(i).equals(SelecteCity.getInstance().getCityName())){
					p=i;
				}
			}
		}else {
			lv.setVisibility (View.GONE);
		}
		adapter.changeSelecte(p);
	}
}
