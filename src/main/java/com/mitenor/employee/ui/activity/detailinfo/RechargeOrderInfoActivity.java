/*
 * Shows one recharge order's details. Header fields and amounts come straight from the launching
 * intent's extras. Five network requests then fill in the charging-scheme unit price, the grade
 * name, the payment record list, the employee attribution list and the teacher list. The extras
 * are stored in fields that those requests use as URL suffixes and parameters, so they must be
 * read before the requests go out. Each request shows the progress indicator and reports
 * completion to a shared handler through a message code; the handler hides the indicator once its
 * five flags are all true.
 */
package com.mitenor.employee.ui.activity.detailinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.order.AchievementPersonBean;
import com.mitenor.employee.bean.order.ChargeBean;
import com.mitenor.employee.bean.order.ChargingPlan;
import com.mitenor.employee.bean.order.GradeBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.adapter.AchievementPersonAdapter;
import com.mitenor.employee.ui.adapter.MyPayinfoAdapter;
import com.mitenor.employee.ui.adapter.TeacherInfoAdapter;
import com.mitenor.employee.ui.widget.ListViewForScrollView;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值订单
 */
public class RechargeOrderInfoActivity extends BaseActivity {

	@ViewInject(R.id.iv_back)
	private ImageView img_back;// 返回键
	@ViewInject(R.id.tv_customer_phone)
	private TextView tv_customer_phone;// 客戶电话
	@ViewInject(R.id.tv_orderno)
	private TextView tv_orderno;// 订单号
	@ViewInject(R.id.tv_achievement_type)
	private TextView tv_achievement_type;// 业绩类型
	@ViewInject(R.id.tv_sign_time)
	private TextView tv_sign_time;// 签约时间
	@ViewInject(R.id.tv_teacher_gear)
	private TextView tv_teacher_gear;// 教师档次
	@ViewInject(R.id.tv_order_grade)
	private TextView tv_order_grade;// 教学年级

	@ViewInject(R.id.tv_charge_plan)
	private TextView tv_charge_plan;// 收费方案
	// 列表展示数据
	@ViewInject(R.id.lv_pay_show)
	private ListViewForScrollView lv_pay_show;

	/**
	 * Values copied from the intent extras in initChildView; orderNo, orderId, orderChargingId,
	 * orderTeacherLevelName and gradeId are later used as request URL suffixes, request parameters
	 * or match keys.
	 */
	private String name;
	private String phone;
	private String orderId;
	private String contractStartDate;
	private String orderNo;
	private String achievementType;
	private String orderTeacherLevelName;
	private String orderChargingId;
	private String gradeId;

	@ViewInject(R.id.tv_real_money)
	private TextView tv_real_money;// 充值现金价
	@ViewInject(R.id.tv_straight_cut)
	private TextView tv_straight_cut;// 直降
	@ViewInject(R.id.tv_discount)
	private TextView tv_discount;// 折扣
	@ViewInject(R.id.tv_addmoney)
	private TextView tv_addmoney;// 充值金额

	@ViewInject(R.id.tv_unit_price)
	private TextView tv_unit_price;// 课时单价

	// 业绩归属列表展示
	@ViewInject(R.id.lv_pay_belong)
	private ListViewForScrollView lv_pay_belong;
	/**
	 * Replaced wholesale by each successful response, so the initial empty list only matters if no
	 * response arrives.
	 */
	private List<ChargeBean.DataBean> mDataList = new ArrayList<ChargeBean.DataBean>();
	private List<AchievementPersonBean.DataBean> mAchievementList = new ArrayList<AchievementPersonBean.DataBean>();
	
	@ViewInject(R.id.rl_teacher)
	private View rl_teacher;//老师信息分为没数据和有数据
	
	@ViewInject(R.id.rl_belong)
	private View rl_belong;//业绩归属分为没数据和有数据
	
	@ViewInject(R.id.rl_payinfo)
	private View rl_payinfo;//缴费流水分为没数据和有数据
	
	@ViewInject(R.id.lv_teacher)
	private ListViewForScrollView lv_teacher;//老师信息
	private List<AchievementPersonBean.DataBean> mTeacherInfoList = new ArrayList<AchievementPersonBean.DataBean>();//老师信息列表

	/**
	 * All three are read as float extras and default to 0 when absent; totalPrice is taken as
	 * given, not computed from the other two here.
	 */
	private float totalPrice;//充值金额 实际金额加直降
	private float realTotalAmount;//实际价格
	private float privilegeAmount;//直降金额
	
	@Override
	protected void iniData(Bundle savedInstanceState, Intent intent) {

	}

	@Override
	protected void initView() {
		// Layout and injection must come before any use of the @ViewInject fields, which stay null
		// until ViewUtils.inject runs.
		setContentView(R.layout.activity_recharge_orderinfo);
		ViewUtils.inject(this);
		setShowNoNetView(true);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initChildView();
	}

	private void initChildView() {
		// getExtras() returns null when the intent carries no extras, so every getString call here
		// needs the launching intent to have at least one extra.
		name = getIntent().getExtras().getString("name");
		phone = getIntent().getExtras().getString("phone");
		orderNo = getIntent().getExtras().getString("orderNo");
		orderId = getIntent().getExtras().getString("orderId");
		contractStartDate = getIntent().getExtras().getString(
				"contractStartDate");
		orderChargingId = getIntent().getExtras().getString("orderChargingId");
		orderTeacherLevelName = getIntent().getExtras().getString(
				"orderTeacherLevelName");
		gradeId = getIntent().getExtras().getString("gradeId");
		totalPrice = getIntent().getFloatExtra("totalPrice", 0);
		realTotalAmount = getIntent().getFloatExtra("realTotalAmount",0);
		privilegeAmount = getIntent().getFloatExtra("privilegeAmount",0);
		// The name and phone are shown joined by a space when either one is non-empty.
		if (!StringUtils.isEmpty(name) || !StringUtils.isEmpty(phone)) {
			tv_customer_phone.setText(name + " " + phone);
		}
		if (!StringUtils.isEmpty(orderNo)) {
			tv_orderno.setText(orderNo);
		}
		if (!StringUtils.isEmpty(contractStartDate)) {
			tv_sign_time.setText(TimeUtil.getStrTime3YM(contractStartDate));
		}
		achievementType = getIntent().getExtras().getString("achievementType");
		
		// Codes 1 to 8 map to fixed labels; any other value, or an empty one, leaves the layout's
		// default text in place.
		if (!StringUtils.isEmpty(achievementType)) {
			// 1.新签 2.续费 3.返课 4.转课 5.推荐 6.试听 7.o2o线上订单 8.赠课
			if ("1".equals(achievementType)) {
				tv_achievement_type.setText("新签");
			} else if ("2".equals(achievementType)) {
				tv_achievement_type.setText("续费");
			} else if ("3".equals(achievementType)) {
				tv_achievement_type.setText("返课");
			} else if ("4".equals(achievementType)) {
				tv_achievement_type.setText("转课");
			} else if ("5".equals(achievementType)) {
				tv_achievement_type.setText("推荐");
			} else if ("6".equals(achievementType)) {
				tv_achievement_type.setText("试听");
			} else if ("7".equals(achievementType)) {
				tv_achievement_type.setText("o2o线上订单");
			} else if ("8".equals(achievementType)) {
				tv_achievement_type.setText("赠课");
			} 
		}

		if (!StringUtils.isEmpty(orderTeacherLevelName)) {
			tv_teacher_gear.setText(orderTeacherLevelName);
		}
		// 充值金额 实际价格+直降
		
		if (!StringUtils.isEmpty(totalPrice+"")) {
			// Whole amounts are shown without decimals: 1500.0 gives 150000, remainder 0, so
			// "1500"; 99.5 gives 9950, remainder 50, so the float text "99.5" is used instead.
			if(((int)(totalPrice*100)) % 100==0){
				tv_addmoney.setText(((int)(totalPrice*100)/100) + "");
			}else{
				tv_addmoney.setText(totalPrice + "");
			}
		}
		//实际价格
		if (!StringUtils.isEmpty(realTotalAmount+"")) {
			if((((int)(realTotalAmount*100))%100)==0){
				tv_real_money.setText((int)(realTotalAmount*100)/100+""); 
			}else{
				tv_real_money.setText(realTotalAmount + "");
			}
		}
		//直降
		if (!StringUtils.isEmpty(privilegeAmount+"") ) {
			if(((int)(privilegeAmount*100)%100)==0){
				tv_straight_cut.setText((int)(privilegeAmount*100)/100+""); 
			}else{
				tv_straight_cut.setText(privilegeAmount+"");
			}
			
		}
		// 折扣（实际价格/(实际价格+直降)）
		if (!StringUtils.isEmpty(realTotalAmount+"") && !StringUtils.isEmpty(privilegeAmount+"")) {
			// The zero check keeps percent from dividing by zero when both amounts are 0. For
			// example, real 900 and cut 100 pass 900 and 1000.
			if (realTotalAmount + privilegeAmount != 0.0) {
				tv_discount.setText(UIUtils.percent(realTotalAmount,
						realTotalAmount + privilegeAmount));
			}
		}
		
	}

	@Override
	protected void getDataFromInter() {
		// All five requests are queued at once and finish in any order; the handler flags, not
		// call order, track completion.
		getPayInfo();// 缴费流水
		getAchievementInfo();//业绩归属
		getGrade();
		getChargingScheme();// 收费标准
		getTeacherInfo();//获取老师信息
	}

	// 获取收费标准
	private void getChargingScheme() {
		// POSTs to the scheme URL with orderChargingId appended. On SUCCESS it sets the scheme
		// name and finds the unit price inside schemeJson.
		showProgress();
		GsonRequest<ChargingPlan> request = new GsonRequest<ChargingPlan>(
				Request.Method.POST,
				HttpKit.getChargingScheme + orderChargingId,
				ChargingPlan.class, "", new Response.Listener<ChargingPlan>() {
					@Override
					public void onResponse(ChargingPlan response) {
						if (!StringUtils.isEmpty(response.getStatus())
								&& response.getStatus().equals("SUCCESS")) {
							if (!StringUtils.isEmpty(response.getData()
									.getSchemeName())) {
								tv_charge_plan.setText(response.getData()
										.getSchemeName());
							}
							if (!StringUtils.isEmpty(response.getData()
									.getSchemeJson())) {
								// schemeJson is parsed as an array of tiers. Each tier has a
								// title, an id and a prices array.
								JSONArray jsonArray = JSONArray
										.parseArray(response.getData()
												.getSchemeJson());
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject obj = jsonArray
											.getJSONObject(i);

									// Only the tier whose title equals the order's teacher level
									// is searched. If several tiers or prices match, the last one
									// written wins.
									if (obj.get("title").toString().equals(
											orderTeacherLevelName)) {
										L.d("orderChargingId++"+orderChargingId+obj.get(
												"id").toString());
										JSONArray prices = JSONArray
												.parseArray(obj.get("prices").toString());
										for (int j = 0; j < prices
												.size(); j++) {
											JSONObject price = prices
													.getJSONObject(j);
											// gradeId is dereferenced here, so it must be non-null
											// whenever a matching tier has prices.
											if (gradeId.equals(price.get("gradeId").toString())) {
												tv_unit_price.setText(price.get("price").toString());
											}
										}
									}
								}
							}
							// Message 65 is sent on SUCCESS and on network error, but not when the
							// status is anything else.
							handler.sendEmptyMessage(65);
							return;
						}
						Toast.makeText(RechargeOrderInfoActivity.this,
								"网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(65);
						Toast.makeText(RechargeOrderInfoActivity.this,
								VolleyErrorHelper.getError(error),
								Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(request);
	}
	// 获取教学年级
	private void getGrade() {
		showProgress();
		GsonRequest<GradeBean> request = new GsonRequest<GradeBean>(
				HttpKit.getTeachingGrade, GradeBean.class, "",
				new Response.Listener<GradeBean>() {
					@Override
					public void onResponse(GradeBean response) {
						if (!StringUtils.isEmpty(response.getStatus())
								&& response.getStatus().equals("SUCCESS")) {
							for (int i = 0; i < response.getData().size(); i++) {
								// Scans the whole grade list and shows the name whose id equals
								// gradeId. A later duplicate id would overwrite an earlier one,
								// and no match leaves the grade view unchanged.
								if (gradeId.equals(response.getData().get(i)
										.getId())) {
									tv_order_grade.setText(response.getData().get(i).getName());
								}
							}
							// Message 62 is sent on SUCCESS and on error only; a non-SUCCESS
							// status just shows the toast.
							handler.sendEmptyMessage(62);
							return;
						}
						Toast.makeText(RechargeOrderInfoActivity.this,
								"网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(62);
						Toast.makeText(RechargeOrderInfoActivity.this,
								VolleyErrorHelper.getError(error),
								Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(request);
	}

	// 获取支付流水
	private void getPayInfo() {
		showProgress();
		// The payment records are fetched by appending orderNo to the payment URL.
		GsonRequest<ChargeBean> request = new GsonRequest<ChargeBean>(
				HttpKit.getPayment + orderNo, ChargeBean.class, "",
				new Response.Listener<ChargeBean>() {
					@Override
					public void onResponse(ChargeBean response) {
						if (!StringUtils.isEmpty(response.getStatus())
								&& response.getStatus().equals("SUCCESS")) {
							// The response list replaces mDataList before setListView reads it.
							mDataList = response.getData();
							setListView();
							handler.sendEmptyMessage(16);
							return;
						}
						// Unlike the other requests, this one reports message 16 on every outcome,
						// including a non-SUCCESS status.
						handler.sendEmptyMessage(16);
						Toast.makeText(RechargeOrderInfoActivity.this,
								"网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(16);
						Toast.makeText(RechargeOrderInfoActivity.this,
								VolleyErrorHelper.getError(error),
								Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(request);
	}

	
	//业绩归属
	//relationType为0时是员工归属
	private void getAchievementInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// relationType 0 selects employee attribution. getTeacherInfo calls the same endpoint with
		// 3, and only this parameter separates the two result sets.
		params.put("orderId", orderId);
		params.put("relationType", 0 + "");//员工归属，即为业务员
		showProgress();
		GsonRequest<AchievementPersonBean> request = new GsonRequest<AchievementPersonBean>(
				HttpKit.getOrderachievementRatio, AchievementPersonBean.class,
				params, new Response.Listener<AchievementPersonBean>() {
					@Override
					public void onResponse(AchievementPersonBean response) {
						if (!StringUtils.isEmpty(response.getStatus())
								&& response.getStatus().equals("SUCCESS")) {
							// Message 61 is posted only on SUCCESS or on network error.
							mAchievementList = response.getData();
							setAchievementListView();
							handler.sendEmptyMessage(61);
							return;
						}
						Toast.makeText(RechargeOrderInfoActivity.this,
								"网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(61);
						Toast.makeText(RechargeOrderInfoActivity.this,
								VolleyErrorHelper.getError(error),
								Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(request);
	}

	//获取老师信息
	private void getTeacherInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		// Same endpoint and bean as getAchievementInfo; the results go to the teacher list adapter
		// instead.
		params.put("relationType", 3 + "");//老师归属
		showProgress();
		GsonRequest<AchievementPersonBean> request = new GsonRequest<AchievementPersonBean>(
				HttpKit.getOrderachievementRatio, AchievementPersonBean.class,
				params, new Response.Listener<AchievementPersonBean>() {
					@Override
					public void onResponse(AchievementPersonBean response) {
						if (!StringUtils.isEmpty(response.getStatus())
								&& response.getStatus().equals("SUCCESS")) {
							mTeacherInfoList = response.getData();
							setTeacherInfoListView();
							// Message 66 follows the same rule: it is sent on SUCCESS or network
							// error, never on another status.
							handler.sendEmptyMessage(66);
							return;
						}
						Toast.makeText(RechargeOrderInfoActivity.this,
								"网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(66);
						Toast.makeText(RechargeOrderInfoActivity.this,
								VolleyErrorHelper.getError(error),
								Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(request);
	}

	// 业绩归属列表
	private void setAchievementListView() {
		// Only a non-null empty list hides the section. A null list falls into the else branch and
		// is handed to the adapter as is.
		if (mAchievementList != null && mAchievementList.size() == 0) {
			changeAchievementView(true);
		} else {
			changeAchievementView(false);
			lv_pay_belong.setAdapter(new AchievementPersonAdapter(
					RechargeOrderInfoActivity.this, mAchievementList));
		}
	}
	
	private void changeAchievementView(boolean isNo) {
		// Hides or shows both the list and its container together.
		lv_pay_belong.setVisibility(isNo ? View.GONE : View.VISIBLE);
		rl_belong.setVisibility(isNo ? View.GONE : View.VISIBLE);
	}
	
	// 支付流水列表
	private void setListView() {
		// Same rule as the attribution list: only a non-null empty list hides the section, while
		// null reaches the adapter.
		if (mDataList != null && mDataList.size() == 0) {
			changePayView(true);
		} else {
			changePayView(false);
			lv_pay_show.setAdapter(new MyPayinfoAdapter(
					RechargeOrderInfoActivity.this, mDataList));
		}
	}

	private void changePayView(boolean isNo) {
		lv_pay_show.setVisibility(isNo ? View.GONE : View.VISIBLE);
		rl_payinfo.setVisibility(isNo ? View.GONE : View.VISIBLE);
	}
	//老师信息
	 private void setTeacherInfoListView(){
		 // Same empty versus null rule as the other two lists.
		 if (mTeacherInfoList != null && mTeacherInfoList.size() == 0) {
				changeTeacherInfoView(true);
			} else {
				changeTeacherInfoView(false);
				lv_teacher.setAdapter(new TeacherInfoAdapter(
						RechargeOrderInfoActivity.this, mTeacherInfoList));
			}
		  
	 }
	private void changeTeacherInfoView(boolean isNo) {
		// Only the container is toggled here; lv_teacher's own visibility is not changed.
		rl_teacher.setVisibility(isNo ? View.GONE : View.VISIBLE);
	}

	
	/**
	 * One flag per request: isFrist for 16 (payments), isSecond for 61 (attribution), isThree for
	 * 62 (grade), isFour for 65 (scheme) and isFive for 66 (teachers). Only isFrist starts false,
	 * so the all-true check passes as soon as message 16 arrives. The flags are never reset.
	 */
	private boolean isFrist = false;
	private boolean isSecond = true;
	private boolean isThree = true;
	private boolean isFour = true;
	private boolean isFive = true;

	//各请求完成后全部标记为true时隐藏进度条
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that creates the activity, so
		// this runs on that thread. Each message sets its flag and then rechecks all five; unknown
		// codes change nothing but still trigger the check.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				isFrist = true;
				break;
			case 61:
				isSecond = true;
				break;
			case 62:
				isThree = true;
				break;
			case 65:
				isFour = true;
				break;
			case 66:
				isFive = true;
				break;
			default:
				break;
			}
			// After every flag is true, each later message calls hideProgress again.
			if (isFrist && isSecond && isThree && isFour && isFive) {
				hideProgress();
			}
		}
	};
}
