/*
 * Shows a pull-to-refresh list of comment text under a header holding a rating bar, a star count
 * and a comment count. onCreate injects the annotated views, and initView fills the list with
 * three fixed strings, attaches the adapter and the header, and then installs the refresh and
 * click listeners.
 */
package com.garvetia.doctor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garvetia.doctor.R;
import com.garvetia.doctor.adapter.CommentListViewAdapter;
import com.garvetia.doctor.utils.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 患者评论列表
 */
public class PatientCommentActivity extends BaseActivity{
	@ViewInject(R.id.t_tv_center)
	TextView title;
	@ViewInject(R.id.lv)
	PullToRefreshListView prlv;
	
	@ViewInject(R.id.ProgressBar)
	ProgressBar progressBar;
	TextView tvStarNumber;
	TextView tvCommentNum;
	RatingBar ratingBar;
	
	
	CommentListViewAdapter adapter;
	/**
	 * Backing list of the adapter; a pull-down empties it.
	 */
	ArrayList<String> list=new ArrayList<String>();
	/**
	 * 当前请求的页号
	 */
	private int nextPage;
	/**
	 * 每页请求数据的条数
	 */
	private int pageSize;
	
	@OnClick(R.id.t_btn_back)
	public void clickBack(View v){
		this.defaultFinish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_list);
		ViewUtils.inject(this);
		title.setText("我的订单");
		initData();
		initView();
	}

	@Override
	public void initData() {
		
		
		
	}

	@Override
	public void initView() {
		title.setText("设置");
		list.add("测试我的订单");
		list.add("测试测试");
		list.add("测试测试");
		
		
		adapter=new CommentListViewAdapter(this, list);
		prlv.setAdapter(adapter);
		
		
		
		// The header is inflated without a parent and added to the inner ListView, so its three
		// views are looked up on the header itself and not through view injection.
		View v=LayoutInflater.from(this).inflate(R.layout.view_order_header, null);
		ratingBar=v.findViewById(R.id.ratingbar);
		tvStarNumber=v.findViewById(R.id.star_number);
		tvCommentNum=v.findViewById(R.id.comment_number);
		
		
		
		prlv.getRefreshableView().addHeaderView(v);
		initPullToRefreshListView();
	}
	/**
	 * 初始化 下拉刷新，上拉加载更多
	 */
	private void initPullToRefreshListView() {
		// A pull-down empties the list and sets nextPage to 1, while a pull-up only raises
		// nextPage. Neither branch loads data, so onRefreshComplete is called at once to hide the
		// loading indicator.
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				nextPage=1;
				refreshView.onRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nextPage+=1;
				refreshView.onRefreshComplete();
			}
		});

		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Logs position minus one, so the first row after a single leading header row is
				// reported as 0.
				LogUtils.d("点击了 待处理项目"+((position)-1));
			}
		});
	}
}
