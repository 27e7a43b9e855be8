/*
 * Lists hospital points of interest found by an AMap POI search in the selected city, and saves
 * the one the user taps. Typing in the search box, pulling down and each onResume all restart the
 * search through doSearchQuery, which builds a new query at page 0. onPoiSearched fills the shared
 * list only when a result's query equals the current one, and pull-up moves that same query to its
 * next page. Tapping a row posts a HospitalDTO on the EventBus, records its index and sends the
 * hospital's fields to the server, and the screen closes when the server reports success.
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

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garvetia.doctor.R;
import com.garvetia.doctor.adapter.HospitalListViewAdapter;
import com.garvetia.doctor.config.UrlConfiger;
import com.garvetia.doctor.entity.SelecteCity;
import com.garvetia.doctor.entity.User;
import com.garvetia.doctor.entity.dto.HospitalDTO;
import com.garvetia.doctor.utils.BaseActivity;
import com.garvetia.doctor.utils.HttpUtilsSingle;
import com.garvetia.doctor.utils.MyJsonUtil;
import com.garvetia.doctor.utils.ProgressDialogUtil;
import com.garvetia.doctor.utils.PullToRefreshViewUtils;
import com.garvetia.doctor.utils.ToastUtil;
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
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalListActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	@ViewInject(R.id.tv_city)
	TextView tvCity;
	@ViewInject(R.id.et_seach)
	EditText et;
	@ViewInject(R.id.lv)
	PullToRefreshListView prlv;
	HospitalListViewAdapter adapter;
	/**
	 * Shared backing list for the adapter; the click handler reads it at position - 1, and
	 * onPoiSearched clears it or appends to it.
	 */
	ArrayList<PoiItem> list = new ArrayList<PoiItem>();
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;
	/**
	 * Items per search page, set on each new query; together with the page count from poiResult it
	 * decides when pull-up stops.
	 */
	int pageSize = 10;
	
	/**
	 * Set only when a result's query equals the current query; pull-up reads its page count.
	 */
	private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;
	
	/**
	 * 点击返回，关闭当前页面
	 */
	@OnClick(R.id.t_tv_left)
	public void back(View v){
		defaultFinish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_list);
		ViewUtils.inject(this);

		initData();
		initView();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		// The adapter is set on the inner ListView, not on the pull-to-refresh wrapper.
		ListView listview = prlv.getRefreshableView();
		adapter = new HospitalListViewAdapter(HospitalListActivity.this, list);
		listview.setAdapter(adapter);
		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions are shifted by one here, so position 1 reads list entry 0; the same
				// shifted value is stored in index.
				HospitalDTO hd= new HospitalDTO(list.get(position-1).getPoiId(), list.get(position-1).getTitle());
				EventBus.getDefault().post(hd);
				// index must be set before postHospital, which reads list.get(index) for every
				// field it sends.
				index = position-1;
				postHospital(true);
			}
		});

		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshViewUtils.setUpdateTime(HospitalListActivity.this ,refreshView);
				// Resetting the page and clearing the rows first means the reply to doSearchQuery
				// is shown as a fresh first page.
				currentPage = 0;
				list.clear();
				adapter.notifyDataSetChanged();
				doSearchQuery();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Load-more works only once a result has been accepted for the current query,
				// because the page count comes from poiResult.
				if(query != null && poiSearch != null && poiResult != null){
                	// Worked example: with 3 pages, currentPage 0 and 1 advance to 1 and 2; at 2,
                	// 3 - 1 is not greater than 2, so the toast is shown instead.
                	if (((poiResult.getPageCount() - 1) > currentPage)) {
                		currentPage++;
                		// The same query object is reused with a new page number, so its result
                		// still passes the equals check in onPoiSearched.
                		query.setPageNum(currentPage);// 设置查后一页
                		poiSearch.searchPOIAsyn();
                	}else{
                		ToastUtil.showToast(HospitalListActivity.this, "对不起，没有更多相关数据了");
                		prlv.onRefreshComplete();
                	}
				} else {
					// No result has come back yet to page on from.
					prlv.onRefreshComplete();
				}
			}
		});

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change clears the rows and starts a new search, so each keystroke
				// replaces the query that onPoiSearched will accept.
				list.clear();
				adapter.notifyDataSetChanged();
				doSearchQuery();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs after onCreate, so the first search starts here, and the city name is
		// read again each time the screen comes back.
		tvCity.setText("当前 城市："+SelecteCity.getInstance().getCityName());
		
		list.clear();
		adapter.notifyDataSetChanged();
		doSearchQuery();
	}
	
	protected void doSearchQuery() {
        // Each call builds a new query and a new PoiSearch and replaces the query field, so
        // replies to earlier searches no longer match in onPoiSearched.
        currentPage = 0;
        query = new PoiSearch.Query(et.getText().toString(), "090000|090100|090101|090102|090200|090201|090202|090203|090204|090205|090206|090207|090208|090209|090210|090211|090300|090400|090500", SelecteCity.getInstance().getCityName());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        // 设置每页最多返回多少条poiitem
        query.setPageSize(pageSize);
        // 设置查第一页
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 0 is handled as a result; 27 and 32 get their own messages, and any other
        // code is shown with its number.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results whose query is not the current one are dropped without a message, so a
                // slow reply to older search text cannot overwrite the list.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();

                    // When this page has no items, the no-data toast appears only if there are no
                    // suggested cities either.
                    if (poiItems != null && poiItems.size() > 0) {
                    	// Page 0 replaces what an earlier page-0 result of an equal query added.
                    	if (currentPage == 0) {
                    		list.clear();
                    	}
                    	list.addAll(poiItems);
                    	adapter.notifyDataSetChanged();
                    } else if (suggestionCities == null
                            || suggestionCities.size() <= 0) {
                        ToastUtil.showToast(HospitalListActivity.this, "对不起，没有搜索到相关医院数据！");
                    }
                }
            } else {
            	ToastUtil.showToast(HospitalListActivity.this, "对不起，没有搜索到相关医院数据！");
            }
        } else if (rCode == 27) {
        	ToastUtil.showToast(HospitalListActivity.this, "搜索失败,请检查网络连接！");
        } else if (rCode == 32) {
        	ToastUtil.showToast(HospitalListActivity.this, "key验证无效");
        } else {
            ToastUtil.showToast(HospitalListActivity.this, "未知错误，请稍后重试!错误码为" + rCode);
        }
        // Reached after every outcome, including a dropped stale result, so the pull indicator
        // always stops.
        prlv.onRefreshComplete();
	}

	/**
	 * POI详情查询回调方法
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
	}

	/**
	 * 选择城市
	 */
	@OnClick(R.id.rl)
	public void onClickSlecteCity(View v){
		openActivity(SelecteAllCityActivity.class);
	}

	/**
	 * Row chosen by the last tap, -1 until then; postHospital reads the list at this index.
	 */
	int index = -1;
	/**
	 * isShowDialog only controls whether onStart shows the progress dialog; dismiss is called on
	 * both success and failure regardless.
	 */
	private void postHospital(final boolean isShowDialog) {
		HttpUtils http = HttpUtilsSingle.getInstance().getHttp();
		String url = UrlConfiger.saveHospitalGaoDe;
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		try {
			// All five values come from the same tapped PoiItem; if a put throws, the exception is
			// printed and the later puts are skipped.
			obj.put("hospitalGaoDeId", list.get(index).getPoiId());
			obj.put("hospitalGaoDeName", list.get(index).getTitle());
			obj.put("hospitalGaoDeProvince", list.get(index).getProvinceName());
			obj.put("hospitalGaoDeCity", list.get(index).getCityName());
			obj.put("hospitalGaoDeCounty", list.get(index).getAdName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		// The hospital goes to the server as one JSON string in entityJson, with the user's tId
		// and pId as separate form fields.
		params.addBodyParameter("entityJson", obj.toString());
		params.addBodyParameter("tId", User.getInstance().tid);
		params.addBodyParameter("pId", User.getInstance().pid);
		LogUtils.d("保存的医院"+obj.toString());
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if (isShowDialog) {
					ProgressDialogUtil.getInstance().showtPD(HospitalListActivity.this);
				}
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d("saveHospitalGaoDe  接口请求成功");
				// MyJsonUtil.isStatus decides success from the response body; only then does the
				// screen close, otherwise it stays open for another pick.
				if (MyJsonUtil.isStatus(HospitalListActivity.this, arg0.result)) {
					LogUtils.d("saveHospitalGaoDe  接口———获取数据");

					defaultFinish();
					
				} else {
					LogUtils.d("saveHospitalGaoDe  接口——获取数据——失败");

				}
				ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.d("网络连接失败" + arg1 + "/n" + arg0.toString());
				showHttpOnFailureResult(arg0.getExceptionCode());
				ProgressDialogUtil.getInstance().dismiss();
			}
		});
	}
}
