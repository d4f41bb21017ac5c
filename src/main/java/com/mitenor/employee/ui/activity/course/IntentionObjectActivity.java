/*
 * Shows a paged list of one-to-one intention records fetched by POST, with pull-down reload and
 * pull-up paging. initView wires the views and starts a pull-down refresh, and the refresh
 * listener routes to getNoDownData, which resets nopage, or getNoUpData, which keeps it. Both call
 * urlNoDownData, which builds the request from nopage and num. The response handler replaces the
 * adapter for the first page or appends for later ones, and changeView switches between the
 * content and network-error panels. The back button and the back key both store the home tab id
 * and return to HomeActivity, and onRestart reloads the first page.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.course.IntentionObject;
import com.mitenor.employee.bean.course.IntentionObject.Data.OneToOneList;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.home.SearchIntentionObjectHisActivity;
import com.mitenor.employee.ui.adapter.IntentionObjectAdapter;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshBase.OnRefreshListener;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentionObjectActivity extends BaseActivity {

	@ViewInject(R.id.iv_judge_left_back)
	private View iv_judge_left_back;
	@ViewInject(R.id.pv_judge_no)
	private PullToRefreshListView pv_judge_no;
	@ViewInject(R.id.rl_root)
	private RelativeLayout rl_root;
	/**
	 * Page size sent as pageSize on every request.
	 */
	private int num = 10;
	private IntentionObjectAdapter noAdapter;
	/**
	 * Every row loaded so far: emptied and refilled on a non-empty first page, appended to on each
	 * later non-empty page.
	 */
	private List<OneToOneList> noDataAdd;
	private ListView list_no;
	@ViewInject(R.id.iv_no_object_bg)
	private ImageView iv_no_object_bg;
	@ViewInject(R.id.ll_have_content)
	private View ll_have_content;
	@ViewInject(R.id.iv_no_content)
	private View iv_no_content;
	@ViewInject(R.id.rl_net)
	private View rl_net;
	@ViewInject(R.id.bt_refresh)
	private View bt_refresh;
	@ViewInject(R.id.iv_search_object)
	private ImageView iv_search_object;
	/**
	 * Count of pages loaded; the request asks for nopage + 1, so after two non-empty pages a
	 * pull-up asks for pageNum 3.
	 */
	private int nopage;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_intentionobject);
		ViewUtils.inject(this);
		// Stores the parent of rl_root in the inherited rootView field.
		rootView = (ViewGroup) rl_root.getParent();
		iv_judge_left_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the home tab id as a string under "which_radio" before going to
				// HomeActivity, the same steps onKeyDown takes for the back key.
				SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
				startActivity(new Intent(IntentionObjectActivity.this, HomeActivity.class));
				finish();
			}
		});
		
		iv_search_object.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntentionObjectActivity.this,SearchIntentionObjectHisActivity.class));
				
			}
		});
		initPfl();
		// Created here so the response handler has a list to clear or append to.
		noDataAdd = new ArrayList<OneToOneList>();
		// Triggers a pull-down refresh, the same call the error panel's retry button makes.
		pv_judge_no.doPullRefreshing(true, 0);
	}

	@Override
	protected void iniData(Bundle savedInstanceState, Intent intent) {
	}

	@Override
	protected void getDataFromInter() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 下拉刷新
	 */
	private void initPfl() {
		pv_judge_no.setPullRefreshEnabled(true);
		pv_judge_no.setPullLoadEnabled(true);
		list_no = pv_judge_no.getRefreshableView();
		list_no.setDividerHeight(0);
		list_no.setSelector(R.color.transparent);
		pv_judge_no.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNoDownData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNoUpData();
			}
		});
	}

	/*************************************** 加載第1页数据 **************************************/
	private void getNoDownData() {
		// Resetting to 0 makes the response handler treat the result as the first page and rebuild
		// the adapter.
		nopage = 0;
		urlNoDownData();
	}

	/*************************************** 加载多页数据 **************************************/
	private void getNoUpData() {
		// Leaves nopage unchanged; it is advanced only after a non-empty response, so a failed or
		// empty load asks for the same page again.
		urlNoDownData();
	}

	/**
	 * Ends both pull states, since the caller does not track which gesture started the request.
	 */
	public void finishNoPFL() {
		pv_judge_no.onPullDownRefreshComplete();
		pv_judge_no.onPullUpRefreshComplete();
	}

	/**
	 * 获取下一页数据
	 */
	private void urlNoDownData() {
		showProgress();
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("type", "1");
		parms.put("state", "2");
		// Server pages count from 1 while nopage counts from 0.
		parms.put("pageNum", String.valueOf(nopage + 1));
		parms.put("pageSize", String.valueOf(num));
		// When offline, no request is queued; indicators are stopped and the network panel is
		// shown.
		if (NetworkUtils.isConnectInternet(IntentionObjectActivity.this)) {
			GsonRequest<IntentionObject> request = new GsonRequest<IntentionObject>(Request.Method.POST,
					HttpKit.paikeObject, IntentionObject.class, JSON.toJSONString(parms),
					new Listener<IntentionObject>() {

						@Override
						public void onResponse(IntentionObject response) {
							hideProgress();
							finishNoPFL();
							pv_judge_no.setLastUpdatedLabel(TimeUtil.getStringDate());
							// Rows are used only when status is exactly "SUCCESS" and data is
							// non-null; otherwise the server's error text is shown with the
							// network panel.
							if (!StringUtils.isEmpty(response.getStatus())
									&& response.getStatus().equals("SUCCESS") && response.getData() != null) {
								List<OneToOneList> noData = response.getData().getList();
								// On the first page an empty result hides the list and shows the
								// no-customer image; a non-empty one gets a new adapter.
								if (nopage == 0) {
									if (noData == null || noData.size() == 0) {
										changeView(1);
										iv_no_object_bg.setVisibility(View.VISIBLE);
										iv_no_object_bg.setImageResource(R.mipmap.ic_no_customer1);
										pv_judge_no.setVisibility(View.GONE);
									} else {
										iv_no_object_bg.setVisibility(View.GONE);
										pv_judge_no.setVisibility(View.VISIBLE);
										nopage++;
										changeView(0);
										noAdapter = new IntentionObjectAdapter(IntentionObjectActivity.this, noData);
										list_no.setAdapter(noAdapter);
										// Calling removeAll with the list itself empties it before
										// the fresh page is added.
										noDataAdd.removeAll(noDataAdd);
										noDataAdd.addAll(noData);
									}
								} else {
									// An empty later page leaves nopage as it is and only reports
									// that there is no more data.
									if (noData == null || noData.size() == 0) {
										changeView(0);
										Toast.makeText(IntentionObjectActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
									} else {
										nopage++;
										changeView(0);
										// Later pages are appended to the existing adapter rather
										// than replacing it.
										noAdapter.addDate(noData);
										noDataAdd.addAll(noData);
									}
								}
							} else {
								finishNoPFL();
								changeView(2);
								Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							finishNoPFL();
							changeView(2);
							Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error),
									Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(request);
		} else {
			finishNoPFL();
			hideProgress();
			changeView(2);
			Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hides all three panels, then shows one: 0 and 1 both show the content layout, 2 shows the
	 * network panel, and any other value leaves all hidden.
	 */
	private void changeView(int st) {
		ll_have_content.setVisibility(View.GONE);
		iv_no_content.setVisibility(View.GONE);
		rl_net.setVisibility(View.GONE);
		switch (st) {
		case 0:
			ll_have_content.setVisibility(View.VISIBLE);
			break;
		case 1:
			ll_have_content.setVisibility(View.VISIBLE);
			break;
		case 2:
			rl_net.setVisibility(View.VISIBLE);
			// The retry listener is set again on each error; a click repeats the first-page load.
			bt_refresh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pv_judge_no.doPullRefreshing(true, 0);
				}
			});
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
			startActivity(new Intent(IntentionObjectActivity.this, HomeActivity.class));
			finish();
		}
		// Returns false for every key, including back after it has been handled here.
		return false;

	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the first page each time the activity restarts after being stopped, such as on
		// return from the search screen.
		getNoDownData();
	}

	
}
