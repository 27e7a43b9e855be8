/*
 * Lists rehabilitation projects loaded page by page from the server and opens a detail screen for
 * a tapped item. initView attaches the adapter and requests the first page with a progress dialog.
 * A pull-down resets to page 1 and reloads, and a pull-up requests the next page. postProject
 * sends nextPage and pageSize, parses the data part of the reply into ProjectModle with Gson and
 * appends its list, so list grows across pages.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garvetia.doctor.R;
import com.garvetia.doctor.adapter.ProjectListViewAdapter;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.ProjectModle;
import com.garvetia.doctor.entity.dto.ProjectDTO;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.ProgressDialogUtil;
import com.garvetia.doctor.utils.PullToRefreshViewUtils;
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

import java.util.ArrayList;

public class ProjectListActivity extends BaseActivity{
	@ViewInject(R.id.t_tv_center)
	TextView tvTitle;
	@ViewInject(R.id.lv)
	PullToRefreshListView prlv;
	ProjectListViewAdapter adapter;
	/**
	 * Shared by the adapter and the click listener; postProject appends to it, and only a
	 * pull-down clears it.
	 */
	ArrayList<ProjectDTO> list=new ArrayList<ProjectDTO>();
	
	/**
	 *nextPage 页号 默认为1，查询第 几 页数据
	 */
	int nextPage=1;
	/**
	 * pageSize 查询每页数据条数
	 */
	int pageSize=20;
	
	
	@OnClick(R.id.t_btn_back)
	public void back(View v){
		this.defaultFinish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_projectlist);
		ViewUtils.inject(this);
		tvTitle.setText("康复项目");
		
		initData();
		initView();
	}
	@Override
	public void initData() {
		
		
		
	}
	@Override
	public void initView() {
		// The adapter goes on the inner ListView returned by getRefreshableView, while the click
		// and refresh listeners go on the wrapper.
		ListView listview = prlv.getRefreshableView();
		adapter=new ProjectListViewAdapter(this, list);
		listview.setAdapter(adapter);
		this.postProject(true);
		
		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener (){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b=new Bundle();
				// Click positions here are one higher than the index in list, so position-1 maps
				// back; for example, the first project arrives as position 1 and reads
				// list.get(0).
				b.putSerializable("project_model", list.get(position-1));
				ProjectListActivity.this.openActivity(ProjectDetialActivity.class, b);
			}});
		
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshViewUtils.setUpdateTime(ProjectListActivity.this, refreshView);
				// The page is reset and the list cleared before the request, so the reply for page
				// 1 replaces what was shown instead of adding to it.
				nextPage=1;
				list.clear();
				adapter.notifyDataSetChanged();
				ProjectListActivity.this.postProject(false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// nextPage is raised before the request, and both failure paths in postProject
				// lower it again.
				nextPage+=1;
				ProjectListActivity.this.postProject(false);
			}
		});
	}
	
	
	/**
	 * isShowDialog is true only for the first load from initView, so refreshes rely on the
	 * pull-to-refresh indicator instead of the dialog. Every callback path ends the refresh and
	 * dismisses the dialog, whether or not it was shown.
	 */
	private void postProject(final boolean isShowDialog) {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.projectlist;
		RequestParams params = new RequestParams();
		params.addBodyParameter("nextPage", nextPage+"");
		params.addBodyParameter("pageSize", pageSize+"");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d("项目列表 接口 请求成功");
				// MyJsonUtil.isStatus decides whether the reply counts as a success; only then is
				// its data part parsed and appended.
				if (MyJsonUtil.isStatus(ProjectListActivity.this, arg0.result)) {
					LogUtils.d("项目列表 接口 请求成功——获取数据");
					Gson gson = new Gson();
					ProjectModle pm=gson.fromJson(MyJsonUtil.getData(arg0.result), ProjectModle.class);
					list.addAll(pm.list);
					adapter.notifyDataSetChanged();
					prlv.onRefreshComplete();
				} else {
					LogUtils.d("项目列表 接口 请求成功——获取数据——失败");
					prlv.onRefreshComplete();
					// Rolls back the page increase from a pull-up so the same page is requested
					// again. If page 3 fails, nextPage returns to 2 and the next pull-up asks for
					// 3 once more; page 1 is left at 1.
					if (nextPage > 1) {
						nextPage--;
					}
				}
				ProgressDialogUtil.getInstance().dismiss();
			}
			@Override
			public void onStart() {
				if(isShowDialog)	ProgressDialogUtil.getInstance().showtPD(ProjectListActivity.this);
				super.onStart();
			}
			@Override
			public void onFailure(HttpException e, String arg1) {
				LogUtils.d("网络连接失败" + arg1+"/n"+e.toString());
				ProjectListActivity.this.showHttpOnFailureResult (e.getExceptionCode());
				prlv.onRefreshComplete();
				if (nextPage > 1) {
					nextPage--;
				}
				ProgressDialogUtil.getInstance().dismiss();
			}
		});
}
}
