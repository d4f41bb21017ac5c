/*
 * Shows paged search results for the keyword passed in the searchParam extra. getUrl builds a POST
 * body from the page counter index, the page size number and either a phone or a name filter, and
 * picks the endpoint from the stored iswhole value. On a SUCCESS reply it adds the page to
 * mDataList, which backs the list adapter. Pull-down and the retry button reset index to 1 and
 * replace the list, while pull-up advances index and appends. Back, by key or by icon, opens a
 * list screen chosen by the stored position id and then closes this screen.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.TeacherLeaderStudents;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.detailinfo.IntentionCustomerInfoActivity;
import com.mitenor.employee.ui.adapter.MyIntentionCustomerAdapter;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchIntentionActivity extends BaseActivity {

	// 数据请求页
	private int index = 1;

	// 每页请求个数
	private int number = 10;

	private PullToRefreshListView my_student_pullList;
	private ListView my_student_list;
	private MyIntentionCustomerAdapter mIntentionCustomerAdapter;
	/**
	 * Holds every loaded page in order. The adapter is built over this same list, so the list is
	 * changed in place rather than replaced.
	 */
	private List<TeacherLeaderStudents.Info> mDataList = new ArrayList<TeacherLeaderStudents.Info>();
	private String searchParam;
	/**
	 * Read from shared preferences in iniData; it decides which screen Back opens.
	 */
	private String positionId;
	private ImageView img_back;
	/**
	 * rl_net is the error panel holding the retry button, and ic_no_customer is the empty-result
	 * image. After each load exactly one of these two or the list is visible.
	 */
	private ImageView ic_no_customer;
	private View rl_net;
	private Button bt_refresh;

	/**
	 * Pull-down and retry call this before getUrl(true), so the request asks for the first page
	 * again.
	 */
	public void reSetIndex() {
		index = 1;
	}

	/**
	 * Pull-up calls this before getUrl(false), so pages 2, 3 and so on follow the first load.
	 */
	public void incrIndex() {
		index++;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_intention);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

		rl_net = findViewById(R.id.rl_net);
		bt_refresh = (Button) findViewById(R.id.bt_refresh);
		bt_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reSetIndex();
				// Passing true makes the success handler clear mDataList before adding the new
				// first page.
				getUrl(true, "");
			}
		});

		// getUrl reads this keyword on every request, so it must be set before the first load.
		searchParam = getIntent().getExtras().getString("searchParam");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 按岗位返回对应的列表页
				if ("40".equals(positionId) || "86".equals(positionId)
						|| "87".equals(positionId) || "199".equals(positionId)
						 || "212".equals(positionId)) {
					startActivity(new Intent(SearchIntentionActivity.this,
							MyIntentionActivity.class));
				} else if ("41".equals(positionId)|| "79".equals(positionId)) {
					startActivity(new Intent(SearchIntentionActivity.this,
							IntentionCustomerActivity.class));
				}
				// Position ids outside both groups start no screen, and finish() alone returns to
				// whatever activity lies below.
				finish();
			}
		});

		my_student_pullList = (PullToRefreshListView) findViewById(R.id.my_student_pullList);
		ic_no_customer = (ImageView) findViewById(R.id.ic_no_customer);
		my_student_pullList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reSetIndex();
						getUrl(true, "");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						incrIndex();
						getUrl(false, "");
					}
				});
		// Item clicks are handled on the inner ListView, while refresh callbacks come from the
		// wrapper.
		my_student_list = my_student_pullList.getRefreshableView();
		my_student_pullList.setPullLoadEnabled(true);
		my_student_pullList.setPullRefreshEnabled(true);
		my_student_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 进入意向客户详情
				Intent in = new Intent(SearchIntentionActivity.this,
						IntentionCustomerInfoActivity.class);
				// position indexes mDataList directly. The six extras are copied from the clicked
				// record for the detail screen.
				in.putExtra("crmStudentId",
						mDataList.get(position).getCrm_student_id());
				in.putExtra("grade_name", mDataList.get(position)
						.getGrade_name());
				in.putExtra("phone", mDataList.get(position).getPhone());
				in.putExtra("belong_user_name",mDataList.get(position).getBelong_user_name());
				in.putExtra("channel1Name", mDataList.get(position).getChannel1Name());
				in.putExtra("channel2Name", mDataList.get(position).getChannel2Name());
				startActivity(in);
			}
		});
	}

	@Override
	protected void iniData(Bundle savedInstanceState, Intent intent) {
		// Read with an empty default, which matches none of the ids checked on Back.
		positionId = SharedPrefsUtil.getValue("position_id", "");
	}

	@Override
	protected void getDataFromInter() {
		// The first load appends with index still at 1. mDataList is empty at that point, so the
		// result is the first page.
		getUrl(false, "");
	}

	/**
	 * 
	 * @Title: getUrl
	 * @Description: 根据关键字搜索
	 * @param bPullDown
	 *            是否为下拉刷新 true为下拉 ，false为上滑
	 */
	private void getUrl(final boolean bPullDown, String url) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// An iswhole of 0 or 1 selects getLeadsList. A value of 2 selects getSchoolLeadsList and
		// adds isMarketManager=false. The url argument is overwritten in both cases.
		if (1 == SharedPrefsUtil.getValue("iswhole", 0)
				|| SharedPrefsUtil.getValue("iswhole", 0) == 0) {

			url = HttpKit.getLeadsList;
		} else if (2 == SharedPrefsUtil.getValue("iswhole", 0)) {

			url = HttpKit.getSchoolLeadsList;
			map.put("isMarketManager", false);
		}
		// Paging fields: with index 3 and number 10, the server is asked for the third page of ten
		// rows.
		map.put("pageNum", index);
		map.put("pageSize", number);
		map.put("isSelectedGraduation", false);
		map.put("followUpAt", "");
		map.put("createAt", "");

		
		 // A keyword made only of digits, with at least one non-zero digit, is sent as phone;
		 // anything else is sent as name. For example, "13800" goes as phone, while "000" and
		 // "abc" go as name.
		 Pattern pattern = Pattern.compile("^[0-9]*[1-9][0-9]*$"); Matcher
		 isNum = pattern.matcher(searchParam); if(isNum.matches()){
		 map.put("phone", searchParam); }else{ map.put("name",searchParam); }
		 

		// 显示正在加载中...
		showProgress();

		// 先判断网络是否可用
		if (NetworkUtils.isConnectInternet(this)) {
			// The map is serialized to JSON with fastjson and posted, and the reply reaches the
			// listener as a TeacherLeaderStudents object.
			GsonRequest<TeacherLeaderStudents> mgsonreq = new GsonRequest<TeacherLeaderStudents>(
					Request.Method.POST, url, TeacherLeaderStudents.class,
					JSON.toJSONString(map),
					new Response.Listener<TeacherLeaderStudents>() {

						@Override
						public void onResponse(TeacherLeaderStudents response) {
							hideProgress();
							// A reply whose status is empty or anything other than SUCCESS is
							// shown like a network failure, with the retry panel.
							if (!StringUtils.isEmpty(response.getStatus())
									&& response.getStatus().equals("SUCCESS")) {
								rl_net.setVisibility(View.GONE);
								my_student_pullList.setVisibility(View.VISIBLE);

								// Only pull-down and retry loads discard earlier pages. Pull-up
								// keeps them, so the new page is appended after them.
								if (bPullDown) {
									mDataList.clear();
								}
								mDataList.addAll(response.getData().getList());

								// Checks the whole accumulated list, not only this page, so an
								// empty later page leaves the existing rows visible.
								if (mDataList.size() == 0) {
									rl_net.setVisibility(View.GONE);
									my_student_pullList.setVisibility(View.GONE);
									ic_no_customer.setVisibility(View.VISIBLE);
								} else {
									rl_net.setVisibility(View.GONE);
									my_student_pullList
											.setVisibility(View.VISIBLE);
									ic_no_customer.setVisibility(View.GONE);
								}

								// The adapter is created once, on the first successful reply, and
								// bound to mDataList; later replies only notify it.
								if (mIntentionCustomerAdapter == null) {
									mIntentionCustomerAdapter = new MyIntentionCustomerAdapter(
											SearchIntentionActivity.this,
											mDataList);
									my_student_list
											.setAdapter(mIntentionCustomerAdapter);
								} else {
									mIntentionCustomerAdapter
											.notifyDataSetChanged();
								}

							} else {
								rl_net.setVisibility(View.VISIBLE);
								my_student_pullList.setVisibility(View.GONE);
								ic_no_customer.setVisibility(View.GONE);
							}
							// Both completion calls run because the request does not record which
							// gesture started it. This stops whichever indicator is active.
							my_student_pullList.onPullUpRefreshComplete();
							my_student_pullList.onPullDownRefreshComplete();

						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							rl_net.setVisibility(View.VISIBLE);
							my_student_pullList.setVisibility(View.GONE);
							ic_no_customer.setVisibility(View.GONE);
							my_student_pullList.onPullUpRefreshComplete();
							my_student_pullList.onPullDownRefreshComplete();

						}
					});
			// mQueue comes from BaseActivity. The callbacks above run once the reply or error
			// arrives.
			mQueue.add(mgsonreq);
		} else {
			// Without a connection no request is made, and the same error state as a failed
			// request is shown at once.
			hideProgress();
			rl_net.setVisibility(View.VISIBLE);
			my_student_pullList.setVisibility(View.GONE);
			ic_no_customer.setVisibility(View.GONE);
			my_student_pullList.onPullUpRefreshComplete();
			my_student_pullList.onPullDownRefreshComplete();
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back repeats the icon's navigation. false is returned in both branches.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按岗位返回对应的列表页
			if ("40".equals(positionId) || "86".equals(positionId)
					|| "87".equals(positionId) || "199".equals(positionId)
					 || "212".equals(positionId)) {
				startActivity(new Intent(SearchIntentionActivity.this,
						MyIntentionActivity.class));
			} else if ("41".equals(positionId)|| "79".equals(positionId)) {
				startActivity(new Intent(SearchIntentionActivity.this,
						IntentionCustomerActivity.class));
			}
			finish();
			return false;
		}
		return false;
	}

}
