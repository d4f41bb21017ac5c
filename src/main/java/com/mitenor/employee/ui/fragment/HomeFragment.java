/*
 * Drives the employee home screen. It shows or hides entry tiles by the stored position_id, fills
 * a banner pager, and shows a scrollable strip of sales and course figures for the chosen period.
 * initData runs the setup, and getHomeData queues Volley requests whose callbacks fill weekData
 * and monthData and then send message 72 to the handler, which redraws the strip for whichever
 * radio button is checked. Banner callbacks send message 27, and on the first load the handler
 * hides the spinner from initData once both messages have arrived. For position 79 a school
 * performance request runs first, and its two ratios join the month figures. Later visits reload
 * the figures from onResume or onHiddenChanged once the first load has finished.
 */
package com.mitenor.employee.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.base.BaseFragment;
import com.mitenor.employee.bean.home.BannerBean;
import com.mitenor.employee.bean.home.DepartmentInfoBean;
import com.mitenor.employee.bean.home.HomeDataBean;
import com.mitenor.employee.bean.home.SchoolPerformBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.course.IntentionObjectActivity;
import com.mitenor.employee.ui.activity.home.IntentionCustomerActivity;
import com.mitenor.employee.ui.activity.home.MyIntentionActivity;
import com.mitenor.employee.ui.activity.home.MyStudentActivity;
import com.mitenor.employee.ui.activity.home.PKObjectActivity;
import com.mitenor.employee.ui.activity.order.MyOrderActivity;
import com.mitenor.employee.ui.widget.CustomeCursor;
import com.mitenor.employee.ui.widget.CustomeScrollView;
import com.mitenor.employee.ui.widget.RadiusDialog;
import com.mitenor.employee.ui.widget.ViewPagers;
import com.mitenor.employee.utils.FileUtils;
import com.mitenor.employee.utils.ImageUtils;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.SystemUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.ll_student)
	private LinearLayout ll_student;
	@ViewInject(R.id.ll_customer)
	private LinearLayout ll_customer;
	@ViewInject(R.id.ll_order)
	private LinearLayout ll_order;
	@ViewInject(R.id.ll_empty)
	private LinearLayout ll_empty;
	@ViewInject(R.id.ll_paike)
	private LinearLayout ll_paike;//智联课程中的智能排课
	/**
	 * Built lazily on the first choosePaikeDialog call and reused after that.
	 */
	private RadiusDialog paikeDialog;
	@ViewInject(R.id.ll_order_toshenhe)
	private LinearLayout ll_order_toshenhe;

	@ViewInject(R.id.ll_home_button)
	private LinearLayout ll_home_button;
	@ViewInject(R.id.ll_home_button2)
	private LinearLayout ll_home_button2;
	@ViewInject(R.id.ll_item_all)
	private LinearLayout ll_item_all;
	@ViewInject(R.id.hs_view)
	private CustomeScrollView hs_view;
	@ViewInject(R.id.fl_viewpager)
	private FrameLayout fl_viewpager;
	private ListView mListView;
	@ViewInject(R.id.cursor)
	private CustomeCursor cursor;
	/**
	 * Set by message 27 once the banner request has answered, whether it succeeded or failed; it
	 * is never reset.
	 */
	private boolean isFrist = false;
	/**
	 * Set after the first message 72 has been handled. The reload paths in onResume and
	 * onHiddenChanged run only once it is true, so they never overlap the first load.
	 */
	private boolean isSecond=false;
	@ViewInject(R.id.rb_by_day)
	private RadioButton rb_by_day;
	@ViewInject(R.id.rb_by_week)
	private RadioButton rb_by_week;
	@ViewInject(R.id.rg_detail)
	private RadioGroup rg_detail;
	@ViewInject(R.id.tv_try_again)
	private TextView tv_try_again;
	/**
	 * Insertion order is kept, so the strip shows the figures in the order the response callbacks
	 * put them. The rb_by_day button shows weekData and rb_by_week shows monthData. Both maps stay
	 * null until getHomeData runs with a network connection.
	 */
	private LinkedHashMap<String, String> weekData;
	private LinkedHashMap<String, String> monthData;

	/**
	 * Three parallel lists: index i of each describes the same banner. They are replaced as a set
	 * on each successful banner response.
	 */
	private List<String> mViewPagerPicList;
	private List<String> mViewPagersLinkList;
	private List<String> mViewPagerNameList;
	private ViewPagers mViewPagers;
	/**
	 * Cached in initData for onClick. getHomeData and the response callbacks read position_id from
	 * preferences again each time.
	 */
	private String positionId;
	/**
	 * Filled only on the position 79 path. A value of "0.00%" is shown as "---" in monthData.
	 */
	private String consumeRatio;//消耗完成率和实收完成率
	private String totalRatio;


	/**
	 * All figure and banner callbacks report here: 27 means the banner request is done, and 72
	 * means the figure maps are ready, possibly empty, and the strip should be redrawn.
	 */
	private  Handler handler = new Handler() {// 异步处理
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Marks only that the banner request has finished. The spinner check at the end of
				// handleMessage does the rest.
				case 27:// 查询图片
					isFrist=true;
					break;
				// On reloads isSecond is already true, so the spinner is hidden here even if no
				// banner message has come. On the first load the check after the switch waits for
				// message 27 as well.
				case 72:
					if(isSecond)
						((BaseActivity)context).hideProgress();
					// The map is picked by the radio button checked now, not the one checked when
					// the request was sent, so the strip matches the current selection.
					if(rg_detail.getCheckedRadioButtonId()==R.id.rb_by_day){
						initHorizontalData(weekData);
					}else{
						initHorizontalData(monthData);
					}
					isSecond=true;
					break;
			}
			if (isFrist&&isSecond){
				((BaseActivity)context).hideProgress();
			}


		}
	};
	/**
	 * Inflates the home layout without a parent; the fragment base class attaches it.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_home,null);
	}

	/**
	 * Sets up the screen in order. It sets tile visibility, builds the banner pager, which also
	 * starts the banner request, wires clicks, checks the first radio button, and requests the
	 * figures. The spinner shown first is hidden by the handler or by an offline branch.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		((BaseActivity)context).showProgress();
		// Positions 40, 41 and 199 swap the student tile for ll_empty and hide the second button
		// row. Position 6 instead hides the first button row and the paike tile and shows
		// ll_order_toshenhe. Other positions keep the layout defaults.
		if (SharedPrefsUtil.getValue("position_id", "").equals("41")||SharedPrefsUtil.getValue("position_id", "").equals("40")||SharedPrefsUtil.getValue("position_id", "").equals("199")) {
			ll_student.setVisibility(View.GONE);
			ll_empty.setVisibility(View.VISIBLE);
			ll_home_button2.setVisibility(View.GONE);
		} else {
			if (SharedPrefsUtil.getValue("position_id", "").equals("6")) {
				ll_home_button.setVisibility(View.GONE);
				ll_paike.setVisibility(View.GONE);
				ll_order_toshenhe.setVisibility(View.VISIBLE);
			}

		}
		positionId = SharedPrefsUtil.getValue("position_id", "");
		initViewPagers();
		initListener();
		// Runs before getHomeData, so weekData is still null here on the first load; selectRadio
		// skips drawing in that case.
		initRadio(R.id.rb_by_day);
		getHomeData();
		tv_try_again.setOnClickListener(this);

	}
	
	/**
	 * Rebuilds the figure strip from scratch for one map. Each entry becomes a tile with the key
	 * as label and the value as number, a third of the screen wide, so three tiles fill the
	 * screen.
	 */
	private void initHorizontalData(LinkedHashMap<String, String> data) {
		ll_item_all.removeAllViews();// 清空数据，重新添加
		// An empty map is the no-data case, from offline or failed requests. It shows the retry
		// link and one full-width tile with only the message text.
		if(data.size()==0){
			tv_try_again.setVisibility(View.VISIBLE);
			View home_item = LayoutInflater.from(getActivity()).inflate(R.layout.home_item, null);
			TextView num = (TextView) home_item.findViewById(R.id.tv_item_num);
			num.setVisibility(View.GONE);
			TextView text = (TextView) home_item.findViewById(R.id.tv_item_text);
			text.setText("网络不顺畅,请检查是否联网~~");
			// A full screen width keeps the single message tile centred in the scroll strip and
			// not in the first third.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SystemUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT);
			ll_item_all.addView(home_item, layoutParams);
		}else{
			if(tv_try_again.getVisibility()==View.VISIBLE){
				tv_try_again.setVisibility(View.GONE);
			}
			Iterator iter = data.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				View home_item = LayoutInflater.from(getActivity()).inflate(R.layout.home_item, null);
				TextView num = (TextView) home_item.findViewById(R.id.tv_item_num);
				TextView text = (TextView) home_item.findViewById(R.id.tv_item_text);
				text.setText((String) entry.getKey());

				num.setText((String) entry.getValue());
				// With screen width w each tile is w/3 wide. Eight month tiles for position 79
				// make a strip 8w/3 wide, which needs scrolling.
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SystemUtils.getScreenWidth(getActivity()) / 3, ViewGroup.LayoutParams.MATCH_PARENT);
				ll_item_all.addView(home_item, layoutParams);
			}
		}
		
		L.d("---拿到的数据长短--"+data.size());
		// The scroll cursor only matters when the tiles overflow the screen. Up to three tiles, or
		// the single message tile, fit without it: three week figures hide it, and four (with 消课量)
		// show it.
		if(data.size()<=3){
			cursor.setVisibility(View.GONE);
		}else{
			cursor.setVisibility(View.VISIBLE);
		}

		// Rebinds the cursor after each rebuild so it tracks the new strip width.
		hs_view.setCursor(cursor);
	}


	/**
	 * Loads the figures into fresh week and month maps and ends each request path with message 72
	 * or a direct empty redraw. Position 79 chains two requests, the ratios first and then the
	 * home data. Other positions send only the home data request.
	 */
	private void getHomeData() {
		// Runs alongside the figure requests, and its result goes to preferences rather than the
		// strip. Its error callback also sends 72, which redraws with whatever the maps hold at
		// that moment and marks isSecond.
		getIsOrderActivation();

		// This check reads preferences, not the cached positionId, so it uses the value stored at
		// call time.
		if (SharedPrefsUtil.getValue("position_id", "").equals("79")) {
			//如果是总校长获取校区消耗完成率和实收完成率
			if(NetworkUtils.isConnectInternet(context)){
				weekData = new LinkedHashMap<>();
				monthData = new LinkedHashMap<>();
				//校区绩效列表
				Map<String, String> params = new HashMap<String, String>();
				// Adding zero months leaves the calendar on the current date, so startTime and
				// endTime span the current month. For example, a call made partway through a month
				// sends its first day with T00:00:00.000Z and its last day with T23:59:59.000Z.
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MONTH, 0);
				Date lastMonth = c.getTime();
				//无论什么角色，都是请求自己部门的
				params.put("departmentId", SharedPrefsUtil.getValue("department_id", ""));
				params.put("timeScope", "单月");
				params.put("statTime", TimeUtil.getStrTimeYM(String.valueOf(System.currentTimeMillis())));
				params.put("startTime", TimeUtil.getSupportBeginDayofMonth(lastMonth) + "T00:00:00.000Z");//本月1号
				params.put("endTime", TimeUtil.getSupportEndDayofMonth(lastMonth) + "T23:59:59.000Z");//本月底
				params.put("schoolType", "");

				params.put("size", "10");
				params.put("start", "0");
				params.put("schoolProvince", "");
				params.put("schoolCity", "");

				// The POST body is the params map as JSON. Only the first of up to 10 rows (start
				// 0, size 10) is used.
				GsonRequest<SchoolPerformBean> request = new GsonRequest<SchoolPerformBean>(Request.Method.POST, HttpKit.getSchoolPerformance, SchoolPerformBean.class,
						JSON.toJSONString(params), new Response.Listener<SchoolPerformBean>() {

					@Override
					public void onResponse(SchoolPerformBean result) {
						//获取两种率
						if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
							// Only the first list entry is read, so the request is expected to
							// return this department's own row first; with no rows both ratios
							// show "---".
							consumeRatio = result.getData().getList().isEmpty() ? "---" : result.getData().getList().get(0).getConsumeRatio();
							totalRatio = result.getData().getList().isEmpty() ? "---" : result.getData().getList().get(0).getTotalRatio();
							// If the ratio request returns a non-SUCCESS status, a 72 is sent with
							// the maps empty, so the strip offers retry and the spinner is hidden.
							Log.e("YWedu", "onResponse: "+consumeRatio+totalRatio);

							// The home data request starts only after the ratios have arrived, so
							// consumeRatio and totalRatio are set before the month map reads them.
							if(NetworkUtils.isConnectInternet(context)){
								weekData=new LinkedHashMap<>();
								monthData=new LinkedHashMap<>();
								// This uses the GsonRequest constructor without a method, with an
								// empty params map; the same call is made in the non-79 branch.
								GsonRequest<HomeDataBean> request=new GsonRequest<HomeDataBean>(HttpKit.getHomeData, HomeDataBean.class,new HashMap<String, String>(),
										new Response.Listener<HomeDataBean>() {

									@Override
									public void onResponse(HomeDataBean result) {
										if(!StringUtils.isEmpty(result.getStatus())&&result.getStatus().equals("SUCCESS")){
											// Counts and amounts go through handleNumber and pay
											// amounts through handleDoubleNumber, so whole values
											// show without ".0".
											weekData.put("签单量", handleNumber(result.getData().getWeekOrderCount()));
											weekData.put("签单金额", handleNumber(result.getData().getWeekOrderAmount()));

											weekData.put("收费金额", handleDoubleNumber(result.getData().getWeekPayAmount()));
											// The week course count is shown only for positions
											// 79, 87, 86, 212 and 6, which gives those positions
											// four week tiles and everyone else three.
											if(SharedPrefsUtil.getValue("position_id", "").equals("79")||
													SharedPrefsUtil.getValue("position_id", "").equals("87")||
													SharedPrefsUtil.getValue("position_id", "").equals("86")||
													SharedPrefsUtil.getValue("position_id", "").equals("212")||
													SharedPrefsUtil.getValue("position_id", "").equals("6")){
												weekData.put("消课量", handleCourseNumber(result.getData().getWeekCourseNum()));
											}
											// Positions other than 79 and 6 get three month
											// figures, plus refund and course count for 87, 86 and
											// 212. Positions 79 and 6 get the six-figure set
											// below.
											if(!SharedPrefsUtil.getValue("position_id", "").equals("79")&&!SharedPrefsUtil.getValue("position_id", "").equals("6")){

												monthData.put("签单量", handleNumber(result.getData().getMonthOrderCount()));
												monthData.put("签单金额",  handleNumber(result.getData().getMonthOrderAmount()));
												monthData.put("收费金额", handleDoubleNumber(result.getData().getMonthPayAmount()));
												if (SharedPrefsUtil.getValue("position_id", "").equals("87")||
														SharedPrefsUtil.getValue("position_id", "").equals("86")||
														SharedPrefsUtil.getValue("position_id", "").equals("212")) {
													monthData.put("退费金额",handleNumber(result.getData().getMonthRefundAmount()));
													monthData.put("消课量", handleCourseNumber(result.getData().getMonthCourseNum()));
												}
											}else{

												//校董或者教学经理才有的图表
												monthData.put("签单量", handleNumber(result.getData().getMonthOrderCount()));
												monthData.put("收费金额", handleDoubleNumber(result.getData().getMonthPayAmount()));
												monthData.put("消课量", handleCourseNumber(result.getData().getMonthCourseNum()));
												monthData.put("退费金额", handleNumber(result.getData().getMonthRefundAmount()));
												monthData.put("转平台金额", handleNumber(result.getData().getMonthTransferAmount()));
												monthData.put("签单金额",  handleNumber(result.getData().getMonthOrderAmount()));

												// Only position 79 adds the two ratios, for eight
												// month tiles. A ratio of "0.00%" is shown as "---".
												if(SharedPrefsUtil.getValue("position_id", "").equals("79")){
													monthData.put("消课完成率",consumeRatio.equals("0.00%")?"---":consumeRatio);
													monthData.put("实收完成率",totalRatio.equals("0.00%")?"---":totalRatio);
												}
											}
											// The success path always ends with a 72 so the strip
											// is redrawn and the spinner hidden. A status other
											// than SUCCESS sends it with the maps empty.
											handler.sendEmptyMessage(72);
										}else{
											// A status other than SUCCESS leaves both maps empty,
											// so message 72 draws the no-data tile with the retry
											// link.
											L.d("首页数据返回有误");
											handler.sendEmptyMessage(72);
										}

									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										// A network failure on the second request also ends in 72
										// with empty maps, so the spinner is still hidden.
										handler.sendEmptyMessage(72);

									}
								});
								((BaseActivity)context).mQueue.add(request);
							}else{
								((BaseActivity)context).hideProgress();
								// If the network drops between the two requests, the spinner is
								// hidden and the no-data tile drawn at once, with no message 72,
								// so isSecond stays as it was.
								initHorizontalData(new LinkedHashMap<String, String>());
							}
						} else {
							// A failed ratio status skips the home data request entirely.
							Log.e("YWedu", "onResponse: 两个率返回有误");
							handler.sendEmptyMessage(72);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a failed ratio request the user gets a toast, and message 72 still
						// follows so the screen does not stay on the spinner.
						Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
						Log.e("YWedu", "onErrorResponse: ----" + error.toString());
						handler.sendEmptyMessage(72);
					}

				});
				((BaseActivity)context).mQueue.add(request);
			}else{
				((BaseActivity)context).hideProgress();
				initHorizontalData(new LinkedHashMap<String, String>());
			}

		}else{
			// Same flow as the position 79 path without the ratio request. The home data response
			// fills the maps and then sends 72.
			if (NetworkUtils.isConnectInternet(context)) {
				weekData = new LinkedHashMap<>();
				monthData = new LinkedHashMap<>();
				GsonRequest<HomeDataBean> request = new GsonRequest<HomeDataBean>(HttpKit.getHomeData, HomeDataBean.class, new HashMap<String, String>(),
						new Response.Listener<HomeDataBean>() {

							@Override
							public void onResponse(HomeDataBean result) {
								// The week and month rules match the position 79 branch, but no
								// ratios are added, so position 6 gets six month tiles here.
								if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
									weekData.put("签单量", handleNumber(result.getData().getWeekOrderCount()));
									weekData.put("签单金额",  handleNumber(result.getData().getWeekOrderAmount()));

									weekData.put("收费金额", handleDoubleNumber(result.getData().getWeekPayAmount()));
									if (SharedPrefsUtil.getValue("position_id", "").equals("79") ||
											SharedPrefsUtil.getValue("position_id", "").equals("87") ||
											SharedPrefsUtil.getValue("position_id", "").equals("86") ||
											SharedPrefsUtil.getValue("position_id", "").equals("212") ||
											SharedPrefsUtil.getValue("position_id", "").equals("6")) {
										weekData.put("消课量", handleCourseNumber(result.getData().getWeekCourseNum()));
									}
									// Positions 87, 86 and 212 reach five month tiles here, other
									// positions three, and position 6 the six in the else branch.
									if (!SharedPrefsUtil.getValue("position_id", "").equals("79") && !SharedPrefsUtil.getValue("position_id", "").equals("6")) {

										monthData.put("签单量", handleNumber(result.getData().getMonthOrderCount()));
										monthData.put("签单金额",  handleNumber(result.getData().getMonthOrderAmount()));
										monthData.put("收费金额", handleDoubleNumber(result.getData().getMonthPayAmount()));
										if (SharedPrefsUtil.getValue("position_id", "").equals("87") ||
												SharedPrefsUtil.getValue("position_id", "").equals("86") ||
												SharedPrefsUtil.getValue("position_id", "").equals("212")) {
											monthData.put("退费金额", handleNumber(result.getData().getMonthRefundAmount()));
											monthData.put("消课量", handleCourseNumber(result.getData().getMonthCourseNum()));
										}

									} else {

										//校董或者教学经理才有的图表
										monthData.put("签单量", handleNumber(result.getData().getMonthOrderCount()));
										monthData.put("收费金额", handleDoubleNumber(result.getData().getMonthPayAmount()));
										monthData.put("消课量", handleCourseNumber(result.getData().getMonthCourseNum()));
										monthData.put("退费金额", handleNumber(result.getData().getMonthRefundAmount()));
										monthData.put("转平台金额", handleNumber(result.getData().getMonthTransferAmount()));
										monthData.put("签单金额",  handleNumber(result.getData().getMonthOrderAmount()));

									}
									// Sent after both maps are filled so the handler draws a
									// complete map.
									handler.sendEmptyMessage(72);

								} else {
									L.d("首页数据返回有误");
									handler.sendEmptyMessage(72);
								}


							}
						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(72);
					}
				});
				((BaseActivity) context).mQueue.add(request);
			} else {
				((BaseActivity) context).hideProgress();
				initHorizontalData(new LinkedHashMap<String, String>());
			}
		}

	}

	/**
	 * 查询校区部门权限并保存
	 */
	private void getIsOrderActivation() {
		// Stores the department's isOrderActivation value in preferences for other screens to
		// read; nothing on this screen uses it directly. Offline, it only hides the spinner.
		if (NetworkUtils.isConnectInternet(context)) {
			Map<String, String> params = new HashMap<>();
			params.put("departmentId", SharedPrefsUtil.getValue("department_id", ""));

			GsonRequest<DepartmentInfoBean> request = new GsonRequest<DepartmentInfoBean>(Request.Method.POST, HttpKit.getDepartmentInfo, DepartmentInfoBean.class,
					JSON.toJSONString(params), new Response.Listener<DepartmentInfoBean>() {

				@Override
				public void onResponse(DepartmentInfoBean result) {
					//获取权限
					if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
						Log.e("HomeFragment", "onResponse: getIsOrderActivation() " + result.getData().getIsOrderActivation());
						// Saved only on a SUCCESS status; on failure the earlier stored value
						// stays.
						SharedPrefsUtil.putValue("isOrderActivation", result.getData().getIsOrderActivation());
					} else {
						Log.e("YWedu", "onResponse: 获得isOrderActivation权限失败");
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
					Log.e("YWedu", "onErrorResponse: ----" + error.toString());
					// This 72 comes from a request that fills no map, so the handler redraws
					// whatever weekData or monthData hold when it runs.
					handler.sendEmptyMessage(72);
				}

			});
			((BaseActivity)context).mQueue.add(request);
		}else{
			((BaseActivity)context).hideProgress();
		}

	}

	/**
	 * Builds the banner pager before any banner data exists; the three list fields are still null
	 * here, and searchBanner later supplies real lists through dataChange.
	 */
	private void initViewPagers() {
		mViewPagers = new ViewPagers(context, mViewPagerPicList, mViewPagersLinkList, mViewPagerNameList);
		fl_viewpager.addView(mViewPagers.getView());
		// Deletes the image directory if it exists and then recreates it, so each call starts with
		// an empty image directory.
		if (!TextUtils.isEmpty(FileUtils.getImageDir()) && new File(FileUtils.getImageDir()).exists()) {
			FileUtils.deleteDir(new File(FileUtils.getImageDir()));
		}
		File imageDir = new File(FileUtils.getImageDir());
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		searchBanner();
	}

	/**
	 * Fetches the banners (type "2") and loads them into the pager. Offline, nothing is sent, so
	 * message 27 never arrives and isFrist stays false.
	 */
	private void searchBanner() {

		if (NetworkUtils.isConnectInternet(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "2");
			GsonRequest<BannerBean> request = new GsonRequest<BannerBean>(Request.Method.POST, HttpKit.Bannerlist, BannerBean.class, JSON.toJSONString(params), new Response.Listener<BannerBean>() {

				@Override
				public void onResponse(BannerBean result) {
					// Sent before the status check, so a failed status still counts as the banner
					// step finishing for the spinner.
					handler.sendEmptyMessage(27);
					if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
						mViewPagersLinkList = new ArrayList<String>();
						mViewPagerPicList = new ArrayList<String>();
						mViewPagerNameList = new ArrayList<String>();
						// Fills the three lists at the same index for each banner so link, picture
						// and name stay aligned; the picture path is resolved through
						// ImageUtils.getRealPic first.
						for (int i = 0; i < result.getData().size(); i++) {
							mViewPagersLinkList.add(result.getData().get(i).getLink());
							mViewPagerPicList.add(ImageUtils.getRealPic(result.getData().get(i).getPicPath()));
							mViewPagerNameList.add(result.getData().get(i).getName());
						}
						mViewPagers.dataChange(mViewPagerPicList, mViewPagersLinkList, mViewPagerNameList);

					}


				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed banner request still reports 27 so the first-load spinner can
					// close.
					handler.sendEmptyMessage(27);

				}
			});
			((BaseActivity) context).mQueue.add(request);
		}
	}

	/**
	 * The parameter shadows the field of the same name and holds a view id, not the RadioButton.
	 * The listener is set before check so that a change made by check reaches selectRadio.
	 */
	private void initRadio(int rb_by_day) {
		rg_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectRadio(checkedId);
			}
		});
		// On the first call the maps are null, so this only updates the selected states.
		rg_detail.check(rb_by_day);
	}

	/**
	 * Keeps each button's selected state, used separately from the group's checked state, in step
	 * with the checked button. It redraws the strip only if the matching map already exists.
	 */
	private void selectRadio(int rb) {
		switch (rb) {
			// The rb_by_day button shows the week map; rb_by_week shows the month map.
			case R.id.rb_by_day:
				rb_by_day.setSelected(true);
				rb_by_week.setSelected(false);
				if(weekData!=null)
					initHorizontalData(weekData);
			L.d("---点击显示周数据--");
				break;
			case R.id.rb_by_week:
				rb_by_week.setSelected(true);
				rb_by_day.setSelected(false);
				if(monthData!=null)
					initHorizontalData(monthData);
				L.d("---点击显示月数据--");
				break;
		}
	}



	/* 设置监听 */
	private void initListener() {
		// tv_try_again is not wired here; initData sets its listener separately.
		ll_student.setOnClickListener(this);
		ll_customer.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_empty.setOnClickListener(this);
		ll_paike.setOnClickListener(this);
		ll_order_toshenhe.setOnClickListener(this);

	}

	/**
	 * All tile clicks and the retry link come here; clicks that isFastClick reports as too quick
	 * are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (!UIUtils.isFastClick()) {// 防止按钮连击
			switch (v.getId()) {
				case R.id.ll_student:// 我的学生
					context.startActivity(new Intent(context, MyStudentActivity.class));
					break;
				case R.id.ll_order:// 我的订单
					context.startActivity(new Intent(context, MyOrderActivity.class));
					break;
				// Routes by the cached position: 40, 86, 87, 199 and 212 open MyIntentionActivity,
				// and 41 and 79 open IntentionCustomerActivity. Any other position does nothing.
				case R.id.ll_customer:
					// 意向客户
					if ("40".equals(positionId) || "86".equals(positionId) || "87".equals(positionId) || "199".equals(positionId) || "212".equals(positionId)) {
						context.startActivity(new Intent(context, MyIntentionActivity.class));

					} else if ("41".equals(positionId) || "79".equals(positionId)) {// 查询人员
						context.startActivity(new Intent(context, IntentionCustomerActivity.class));
					}
					break;
				case R.id.ll_empty:// 意向对象
					context.startActivity(new Intent(context, IntentionObjectActivity.class));
					break;

				case R.id.ll_paike://首页排课一对一和一对多
					((HomeActivity) context).showDialogDim();
					// Dims the host activity and then shows the paike dialog; the dim is undone by
					// the dialog's dismiss listener.
					choosePaikeDialog(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.ll_paike_2custorm://进入试听课
									Log.d("Tag", "---排试听课--");
									context.startActivity(new Intent(context, IntentionObjectActivity.class));
									break;
								case R.id.ll_paike_121://进入排一对一课程
									Log.d("Tag", "---排一对一---");
									// paikeTag tells PKObjectActivity the kind of course: 1 for
									// one-to-one and 2 for one-to-many.
									context.startActivity(new Intent(context, PKObjectActivity.class).putExtra("paikeTag", 1));
									break;
								case R.id.ll_paike__12more://进入排一对多课程
									Log.d("Tag", "---排一对多--");
									context.startActivity(new Intent(context, PKObjectActivity.class).putExtra("paikeTag", 2));
									break;

							}
							// Dismissing after any choice also fires the dismiss listener, which
							// removes the dim.
							paikeDialog.dismiss();
						}
					});

					break;
				case R.id.ll_order_toshenhe:
					context.startActivity(new Intent(context, MyOrderActivity.class));
					break;
				case R.id.tv_try_again:
					L.d("---点击重新加载--");
					// Reloads both the figures and the banners with the spinner shown; offline,
					// only a toast is shown and the current strip stays.
					if (NetworkUtils.isConnectInternet(context)) {
						((BaseActivity) context).showProgress();
						getHomeData();
						searchBanner();
					}else{
						Toast.makeText(context,"网络不可用,请检查~",Toast.LENGTH_SHORT).show();
					}


					break;
			}
		}
	}

	/**
	 * Deletes a directory tree depth first, returning false at the first child that cannot be
	 * deleted. A plain file skips the loop and is just deleted.
	 */
	private boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// Reached after all children are gone, since a directory must be empty before it can be
		// deleted.
		return dir.delete();
	}

	/**
	 * Restarts the banner pager and refreshes the figures when coming back to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (null!=mViewPagers) {
			mViewPagers.setStart();
		}
		// hiddenFlag starts true, so onResume reloads only after onHiddenChanged(false) has run at
		// least once and only after the first load (isSecond). The maps are cleared first so old
		// figures are not kept.
		if(isSecond&&!hiddenFlag){
			weekData.clear();
			monthData.clear();
			((BaseActivity) context).showProgress();
			L.d("-----onResume---切换activity走");
			getHomeData();
		}
	}

	/**
	 * Stops the banner pager while the fragment is not visible; onResume or onHiddenChanged(false)
	 * restart it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (null!=mViewPagers) {
			mViewPagers.setStop();
		}
	}
	/**
	 * Tracks the last hidden state from onHiddenChanged so onResume skips reloading while the
	 * fragment is hidden.
	 */
	private boolean hiddenFlag=true;
	/**
	 * Showing the fragment reloads the figures, once the first load is done, and restarts the
	 * pager; hiding it only stops the pager.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		hiddenFlag=hidden;
		if(!hidden){
			if(isSecond){
				weekData.clear();
				monthData.clear();
				((BaseActivity) context).showProgress();
				L.d("---onHiddenChanged--走不-fragment切换");
				getHomeData();
			}
			if (null!=mViewPagers) {
				mViewPagers.setStart();
			}
		}else{
			if (null!=mViewPagers) {
				mViewPagers.setStop();
			}
		}
		super.onHiddenChanged(hidden);
	}
	/**
	 * Formats a float figure, dropping the ".0" from whole values: 3.0 gives "3" and 3.25 gives
	 * "3.25".
	 */
	private String handleNumber(float data){
		String d;
		// The float is widened to double here; the product modulo 100 is zero only when the value
		// is whole, so 3.0 gives 300 % 100 = 0.
		if(data*100.00%100.00==0){
			d = (Float.toString(data)).split("\\.")[0];
		}else{
			d=Float.toString(data);
		}
		return d;
	}
	/**
	 * Formats a course count to at most two decimals. Float.toString gives "2.3333" for 2.3333,
	 * which has four digits after the point, so it is rounded half up to "2.33".
	 */
	private String handleCourseNumber(float data){
		String c;
		String s = Float.toString(data);
		// The count of digits after the point decides between rounding and using the text as it
		// is; "4.5" has one digit and stays "4.5".
		if(s.length()-s.indexOf(".")-1>2){
			c = new BigDecimal(data).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		}else{
			c=s;
			// A whole count such as 4.0 has one digit after the point, so it skips rounding and is
			// cut to "4".
			if(data*100.00%100.00==0){
				c = (Float.toString(data)).split("\\.")[0];
			}

		}
		return c;
	}
	/**
	 * Double version of handleNumber: 250.0 gives "250" and 99.5 gives "99.5".
	 */
	private String handleDoubleNumber(double data){
		String  d;

		if(data*100.00%100.00==0){
			// Double.toString switches to exponent form for magnitudes of 10^7 and up, for example
			// "1.2E7". Splitting that at the point would give "1", so the full text is kept.
			if(Double.toString(data).contains("E")){
				d=Double.toString(data);
			}else{
				d = Double.toString(data).split("\\.")[0];
			}
		}else{
			d=Double.toString(data);
		}
		return d;
	}

	/**
	 * Shows the paike choice dialog, building it on the first call only.
	 */
	public void choosePaikeDialog(View.OnClickListener sure) {
		if (paikeDialog == null) {
			View dia_view = View.inflate(context, R.layout.dialog_choose_paike, null);
			LinearLayout llPaiKeCus = (LinearLayout) dia_view.findViewById(R.id.ll_paike_2custorm);
			LinearLayout llPaike121 = (LinearLayout) dia_view.findViewById(R.id.ll_paike_121);
			LinearLayout llPaike12More = (LinearLayout) dia_view.findViewById(R.id.ll_paike__12more);
			paikeDialog = new RadiusDialog(context, dia_view, R.style.dialogPaike, true);
			// The listener is bound only when the dialog is built, so later calls reuse the first
			// listener and ignore their own argument.
			llPaiKeCus.setOnClickListener(sure);
			llPaike121.setOnClickListener(sure);
			llPaike12More.setOnClickListener(sure);
			// Removes the dim whenever the dialog closes, after a choice or any other dismissal.
			paikeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					((HomeActivity) context).hideDialogDim();
				}
			});
			paikeDialog.show();
		} else {
			// Later calls only show the dialog built the first time.
			paikeDialog.show();
		}
	}

}
