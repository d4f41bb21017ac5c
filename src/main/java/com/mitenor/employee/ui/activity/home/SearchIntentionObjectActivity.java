/*
 * Shows paged results for the searchParam keyword from the paikeObject endpoint. getUrl posts the
 * page counter, the page size, fixed type and state values, and either an objExt or an objName
 * filter. It then merges the reply into mDataList, which backs the list adapter. Pull-down, retry
 * and every restart reload from page 1 and replace the list, while pull-up fetches the next page
 * and appends it. Back, by key or by icon, opens IntentionObjectActivity and closes this screen.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.course.IntentionObject;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.course.IntentionObjectActivity;
import com.mitenor.employee.ui.adapter.IntentionObjectAdapter;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchIntentionObjectActivity extends BaseActivity {

	// 数据请求页
	private int index = 1;

	// 每页请求个数
	private int number = 10;

	private PullToRefreshListView my_object_pullList;
	private ListView my_object_list;
	private IntentionObjectAdapter mIntentionObjectAdapter;
	/**
	 * Accumulates loaded pages. The adapter is built over this same list, so the list is changed
	 * in place.
	 */
	private List<IntentionObject.Data.OneToOneList> mDataList = new ArrayList<IntentionObject.Data.OneToOneList>();
	private String searchParam;
	private ImageView img_back;
	private ImageView ic_no_customer;
	private View rl_net;
	private Button bt_refresh;

	/**
	 * Called before each replacing load (pull-down, retry and onRestart) so the request asks for
	 * page 1.
	 */
	public void reSetIndex() {
		index = 1;
	}

	/**
	 * Pull-up calls this before getUrl(false), moving on to the next page to append.
	 */
	public void incrIndex() {
		index++;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_intention_object);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

		rl_net = findViewById(R.id.rl_net);
		bt_refresh = (Button) findViewById(R.id.bt_refresh);
		bt_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reSetIndex();
				getUrl(true);
			}
		});

		// getUrl reads this keyword on every request, including the reload in onRestart.
		searchParam = getIntent().getExtras().getString("searchParam");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the object list and closes this results page, as Back does.
				startActivity(new Intent(SearchIntentionObjectActivity.this, IntentionObjectActivity.class));
				finish();
			}
		});

		my_object_pullList = (PullToRefreshListView) findViewById(R.id.my_object_pullList);
		ic_no_customer = (ImageView) findViewById(R.id.ic_no_customer);
		my_object_pullList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reSetIndex();
						getUrl(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						incrIndex();
						getUrl(false);
					}
				});
		// No item click listener is attached, so tapping a row here opens nothing.
		my_object_list = my_object_pullList.getRefreshableView();
		my_object_pullList.setPullLoadEnabled(true);
		my_object_pullList.setPullRefreshEnabled(true);
	}

	@Override
	protected void iniData(Bundle savedInstanceState, Intent intent) {
	
	}

	@Override
	protected void getDataFromInter() {
		// The first load appends rather than replaces. mDataList is still empty then, so the
		// result is the first page.
		getUrl(false);
	}

	/**
	 * 
	 * @Title: getUrl
	 * @Description: 根据关键字搜索
	 * @param bPullDown
	 *            是否为下拉刷新 true为下拉 ，false为上滑
	 */
	private void getUrl(final boolean bPullDown) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageNum", index);
		map.put("pageSize", number);
		// type and state are sent as the same fixed strings on every request.
		map.put("type", "1");
		map.put("state", "2");
		
		// 纯数字按编号搜索，否则按名称搜索
		Pattern pattern = Pattern.compile("^[0-9]*$"); 
		// This pattern accepts zeros and nothing but digits. "1024" and "007" are sent as objExt,
		// while "a1" is sent as objName.
		Matcher isNum = pattern.matcher(searchParam); 
		if(isNum.matches()){
			map.put("objExt", searchParam);
		}else{
			map.put("objName", searchParam);
		}

		// 显示正在加载中...
		showProgress();

		// 先判断网络是否可用
		if (NetworkUtils.isConnectInternet(this)) {
			// The map is serialized with fastjson and posted, and the reply reaches the listener
			// as an IntentionObject.
			GsonRequest<IntentionObject> mgsonreq = new GsonRequest<IntentionObject>(
					Request.Method.POST, HttpKit.paikeObject, IntentionObject.class,
					JSON.toJSONString(map),
					new Response.Listener<IntentionObject>() {

						@Override
						public void onResponse(IntentionObject response) {
							hideProgress();
							// Any status other than SUCCESS, including an empty one, shows the
							// retry panel instead of the list.
							if (!StringUtils.isEmpty(response.getStatus())
									&& response.getStatus().equals("SUCCESS")) {
								rl_net.setVisibility(View.GONE);
								my_object_pullList.setVisibility(View.VISIBLE);

								// Only replacing loads clear the list. A pull-up keeps earlier
								// pages, so the new rows follow them.
								if (bPullDown) {
									mDataList.clear();
								}
								mDataList.addAll(response.getData().getList());

								// The empty image depends on the size of the accumulated list, so
								// it appears only when no page has produced rows.
								if (mDataList.size() == 0) {
									rl_net.setVisibility(View.GONE);
									my_object_pullList.setVisibility(View.GONE);
									ic_no_customer.setVisibility(View.VISIBLE);
								} else {
									rl_net.setVisibility(View.GONE);
									my_object_pullList
											.setVisibility(View.VISIBLE);
									ic_no_customer.setVisibility(View.GONE);
								}

								// Created once on the first successful reply and bound to
								// mDataList; later replies only notify it of changes.
								if (mIntentionObjectAdapter == null) {
									mIntentionObjectAdapter = new IntentionObjectAdapter(
											SearchIntentionObjectActivity.this,
											mDataList);
									my_object_list
											.setAdapter(mIntentionObjectAdapter);
								} else {
									mIntentionObjectAdapter
											.notifyDataSetChanged();
								}

							} else {
								rl_net.setVisibility(View.VISIBLE);
								my_object_pullList.setVisibility(View.GONE);
								ic_no_customer.setVisibility(View.GONE);
							}
							// Both indicators are completed because the request does not record
							// which gesture started it.
							my_object_pullList.onPullUpRefreshComplete();
							my_object_pullList.onPullDownRefreshComplete();

						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							rl_net.setVisibility(View.VISIBLE);
							my_object_pullList.setVisibility(View.GONE);
							ic_no_customer.setVisibility(View.GONE);
							my_object_pullList.onPullUpRefreshComplete();
							my_object_pullList.onPullDownRefreshComplete();

						}
					});
			mQueue.add(mgsonreq);
		} else {
			// With no connection no request is queued, and the error panel shows immediately.
			hideProgress();
			rl_net.setVisibility(View.VISIBLE);
			my_object_pullList.setVisibility(View.GONE);
			ic_no_customer.setVisibility(View.GONE);
			my_object_pullList.onPullUpRefreshComplete();
			my_object_pullList.onPullDownRefreshComplete();
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(SearchIntentionObjectActivity.this, IntentionObjectActivity.class));
			finish();
			// Returns false in both branches after handling Back.
			return false;
		}
		return false;
	}
	@Override
	protected void onRestart() {
		// Each return to this screen from the stopped state reloads page 1 and replaces the list
		// with a fresh copy from the server.
		super.onRestart();
		this.reSetIndex();
		this.getUrl(true);
	}
}
