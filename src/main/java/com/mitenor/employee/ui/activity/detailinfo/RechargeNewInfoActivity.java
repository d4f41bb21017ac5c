/*
 * Shows the details of a recharge order. initView inflates and injects the views, wires the back
 * button and calls initChildView, which copies the intent extras into fields and fills the header
 * values. getDataFromInter then starts four Volley requests, whose answers fill the unit price,
 * grade name, payment list and teacher list. The requests read orderNo, orderChargingId, gradeId,
 * orderTeacherLevelName and orderId as set by initChildView, so that method has to run first. Each
 * request posts a code to the shared handler, which sets completion flags and hides the progress
 * indicator.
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
import com.mitenor.employee.ui.activity.order.MyOrderActivity;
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

public class RechargeNewInfoActivity extends BaseActivity {

	/**
	 * Injected by ViewUtils.inject in initView, so these views are null until that call has run.
	 */
	@ViewInject(R.id.iv_back) private ImageView img_back;
	@ViewInject(R.id.tv_sign_time) private TextView tv_sign_time;
	@ViewInject(R.id.lv_teacher) private ListViewForScrollView lv_teacher;
	@ViewInject(R.id.lv_pay_show) private ListViewForScrollView lv_pay_show;
	@ViewInject(R.id.tv_orderno) private TextView tv_orderno;
	@ViewInject(R.id.tv_customer_phone) private TextView tv_customer_phone;
	@ViewInject(R.id.tv_achievement_type) private TextView tv_achievement_type;
	@ViewInject(R.id.tv_teacher_gear) private TextView tv_teacher_gear;
	@ViewInject(R.id.tv_real_money) private TextView tv_real_money;
	@ViewInject(R.id.tv_addmoney) private TextView tv_addmoney;
	@ViewInject(R.id.tv_last_money) private TextView tv_last_money;
	@ViewInject(R.id.tv_discount) private TextView tv_discount;
	@ViewInject(R.id.tv_straight_cut) private TextView tv_straight_cut;
	@ViewInject(R.id.tv_now_money) private TextView tv_now_money;
	@ViewInject(R.id.lv_pay_belong) private ListViewForScrollView lv_pay_belong;
	@ViewInject(R.id.tv_order_grade) private TextView tv_order_grade;
	@ViewInject(R.id.tv_charge_plan) private TextView tv_charge_plan;
	@ViewInject(R.id.tv_unit_price) private TextView tv_unit_price;
	@ViewInject(R.id.tv_belong_name) private TextView tv_belong_name;
	@ViewInject(R.id.rl_payinfo) private View rl_payinfo;
	@ViewInject(R.id.rl_belong) private View rl_belong;
	@ViewInject(R.id.rl_teacher) private View rl_teacher;


	/**
	 * Replaced, not appended to, by each successful payment response.
	 */
	private List<ChargeBean.DataBean> mDataList = new ArrayList<>();
	private String name, phone, orderNo, contractStartDate,gradeId;
	private String orderChargingId;
	private String orderTeacherLevelName;
	/**
	 * Amounts read with getFloatExtra, so a missing extra becomes 0.
	 */
	private float totalPrice,additionalAmount, realTotalAmount;
	private String achievementType;
	private String achievementPerson;
	private float accountBalance;
	private String orderId;
	private List<AchievementPersonBean.DataBean> mTeacherInfoList = new ArrayList<>();
	private String isOrder;
	private float privilegeAmount;
	private String isSearch;

	@Override
	protected void initView() {
		// The layout has to be set before ViewUtils.inject, because injection looks each annotated
		// id up in the content view.
		setContentView(R.layout.activity_recharge_newinfo);
		ViewUtils.inject(this);
		setShowNoNetView(true);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read on each click rather than once; a non-empty value only closes this screen,
				// otherwise the order list is opened with the chooseOrder value that arrived in
				// the intent.
				isSearch = getIntent().getExtras().getString("isSearch");
				if(!StringUtils.isEmpty(isSearch)){
					finish();
				}else {
					Intent intent = new Intent(RechargeNewInfoActivity.this,MyOrderActivity.class);
					intent.putExtra("chooseOrder",isOrder);
					startActivity(intent);
				}
			}
		});
		initChildView();
	}



	private void initChildView() {
		// The launching intent must carry extras, since getExtras() returns null when there are
		// none and each of these reads would then throw.
		name = this.getIntent().getExtras().getString("name");
		phone = this.getIntent().getExtras().getString("phone");
		orderNo = this.getIntent().getExtras().getString("orderNo");
		contractStartDate = this.getIntent().getExtras().getString("contractStartDate");
		orderChargingId = this.getIntent().getExtras().getString("orderChargingId");
		orderTeacherLevelName = this.getIntent().getExtras().getString("orderTeacherLevelName");
		gradeId = this.getIntent().getExtras().getString("gradeId");
		totalPrice = this.getIntent().getFloatExtra("totalPrice",0);
		realTotalAmount = this.getIntent().getFloatExtra("realTotalAmount",0);
		additionalAmount = this.getIntent().getFloatExtra("additionalAmount",0);
		achievementPerson = this.getIntent().getExtras().getString("achievementPerson");
		accountBalance = this.getIntent().getFloatExtra("accountBalance",0);
		isOrder = this.getIntent().getExtras().getString("chooseOrder");
		orderId = this.getIntent().getExtras().getString("orderId");
		privilegeAmount = this.getIntent().getFloatExtra("privilegeAmount",0);

		// One label shows name and phone together, separated by a space, when at least one of them
		// is non-empty.
		if (!StringUtils.isEmpty(name) || !StringUtils.isEmpty(phone)) {
			tv_customer_phone.setText(name + " "+ phone);
		}
		if (!StringUtils.isEmpty(orderNo)) {
			tv_orderno.setText(orderNo);
		}

		if (!StringUtils.isEmpty(contractStartDate)) {
			tv_sign_time.setText(TimeUtil.getStrTime3YM(contractStartDate));
		}
		// Codes "1" to "8" each pick a fixed label; any other value leaves the view as laid out.
		achievementType = this.getIntent().getExtras().getString("achievementType");
		if (!StringUtils.isEmpty(achievementType)) {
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

		// A float turned into a string is never empty, so this branch always runs. Whole amounts
		// drop the decimals: 150.0 gives 15000, 15000 % 100 is 0, so "150" is shown; 150.5 gives
		// 15050, the remainder is 50, so "150.5" is shown.
		if (!StringUtils.isEmpty(totalPrice + "")) {
			if ((int) (totalPrice * 100) % 100 == 0) {
				tv_addmoney.setText((int) (totalPrice * 100) / 100 + "");
			} else {
				tv_addmoney.setText(totalPrice + "");
			}
		}
		if (!StringUtils.isEmpty(realTotalAmount + "")) {
			if ((int) (realTotalAmount * 100) % 100 == 0) {
				tv_real_money.setText((int) (realTotalAmount * 100) / 100 + "");
			} else {
				tv_real_money.setText(realTotalAmount + "");
			}
		}

		if (!StringUtils.isEmpty(additionalAmount + "")) {
			if ((int) (additionalAmount * 100) % 100 == 0) {
				tv_last_money.setText((int) (additionalAmount * 100) / 100 + "");
			} else {
				tv_last_money.setText(additionalAmount + "");
			}
		}

		if (!StringUtils.isEmpty(achievementPerson)) {
			tv_belong_name.setText(achievementPerson);
		}

		// Same whole-number rule as above, with a fixed label in front of the balance.
		if (!StringUtils.isEmpty(accountBalance + "")) {
			if ((int) (accountBalance * 100) % 100 == 0) {
				tv_now_money.setText("当前电子账户余额: " + (int) (accountBalance * 100) / 100);
			} else {
				tv_now_money.setText("当前电子账户余额: " + accountBalance);
			}
		}

		if (!StringUtils.isEmpty(privilegeAmount + "")) {
			if ((int) (privilegeAmount * 100) % 100 == 0) {
				tv_straight_cut.setText((int) (privilegeAmount * 100) / 100 + "");
			} else {
				tv_straight_cut.setText(privilegeAmount + "");
			}
		}

		// Passes the amount paid and the amount paid plus the direct deduction to UIUtils.percent,
		// e.g. 80 and 80 + 20 = 100. A zero sum, such as two zero amounts, skips the call and
		// leaves the view as laid out.
		if (!StringUtils.isEmpty(realTotalAmount+"") && !StringUtils.isEmpty(privilegeAmount+"")) {
			if(realTotalAmount+privilegeAmount!=0){
				tv_discount.setText(UIUtils.percent(realTotalAmount,realTotalAmount+privilegeAmount));
			}
		}
	}

	@Override
	protected void iniData(Bundle savedInstanceState, Intent intent) {

	}

	@Override
	protected void getDataFromInter() {
		// The four requests are queued one after another, but their answers can arrive in any
		// order; each one calls showProgress before it is queued.
		getPayInfo();
		getGrade();
		getChargingScheme();
		getTeacherInfo();
	}
	//获取计费方案
	private void getChargingScheme() {
		showProgress();
		// The scheme id is appended to the URL path. On SUCCESS the scheme name is shown and the
		// unit price is looked up inside the scheme JSON.
		GsonRequest<ChargingPlan> gsonRequest=new GsonRequest<ChargingPlan>(Request.Method.POST, HttpKit.getChargingScheme+orderChargingId, ChargingPlan.class, "", new Response.Listener<ChargingPlan>() {
			@Override
			public void onResponse(ChargingPlan response) {
				if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){
					if(!StringUtils.isEmpty(response.getData().getSchemeName())){
						tv_charge_plan.setText(response.getData().getSchemeName());
					}
					//按老师等级名称和年级查找单价
					if(!StringUtils.isEmpty(response.getData().getSchemeJson())){
						JSONArray jsonArray = JSONArray.parseArray(response.getData().getSchemeJson());
						for(int i =0;i<jsonArray.size();i++){
							JSONObject obj = jsonArray.getJSONObject(i);
							// Entries in the scheme JSON are matched by "title" against the
							// teacher level name from the intent, and then by "gradeId" inside
							// "prices". If several price entries match, the last one wins.
							// gradeId must be non-null here, or equals throws.
							if(obj.get("title").toString().equals(orderTeacherLevelName)){
								L.d("orderChargingId++"+orderChargingId+obj.get("id").toString());
								JSONArray prices = JSONArray.parseArray(obj.get("prices").toString());
								for (int j=0;j<prices.size();j++){
									JSONObject price = prices.getJSONObject(j);
									if(gradeId.equals(price.get("gradeId").toString())){
										tv_unit_price.setText(price.get("price").toString());
									}
								}
							}
						}
					}
					// Posted on SUCCESS and on a network error, but not when the status is
					// anything else.
					handler.sendEmptyMessage(51);
				}else {
					Toast.makeText(RechargeNewInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(51);
				Toast.makeText(RechargeNewInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(gsonRequest);
	}
	//获取教学年级
	private void getGrade() {
		showProgress();
		// On SUCCESS, walks the grade list and shows the name whose id equals gradeId; if several
		// ids match, the last one wins. gradeId must be non-null, or equals throws.
		GsonRequest<GradeBean> gsonRequest = new GsonRequest<>(HttpKit.getTeachingGrade,GradeBean.class,"",new Response.Listener<GradeBean>() {
			@Override
			public void onResponse(GradeBean response) {
				if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){
					for(int i=0;i<response.getData().size();i++){
						if(gradeId.equals(response.getData().get(i).getId())){
							tv_order_grade.setText(response.getData().get(i).getName());
						}
					}
					// As with the scheme request, code 52 is not posted when the status is other
					// than SUCCESS.
					handler.sendEmptyMessage(52);
				}else {
					Toast.makeText(RechargeNewInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(52);
				Toast.makeText(RechargeNewInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(gsonRequest);
	}

	//获取充值信息
	private void getPayInfo() {
		showProgress();
		// The order number is appended to the URL. This is the only request that posts its code on
		// every path, including a status other than SUCCESS.
		GsonRequest<ChargeBean> gsonRequest = new GsonRequest<ChargeBean>(HttpKit.getPayment + orderNo, ChargeBean.class, "", new Response.Listener<ChargeBean>() {
			@Override
			public void onResponse(ChargeBean response) {
				if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
					// May be null if the response has no data; setListView handles only the empty
					// case separately.
					mDataList = response.getData();
					setListView();
					handler.sendEmptyMessage(15);
				} else {
					handler.sendEmptyMessage(15);
					Toast.makeText(RechargeNewInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(15);
				Toast.makeText(RechargeNewInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(gsonRequest);
	}
	//获取老师的信息现状
	private void getTeacherInfo() {
		// The request parameters are the order id and a relationType of "3".
		Map<String,String> parm = new HashMap<>();
		parm.put("orderId",orderId);
		parm.put("relationType","3");
		showProgress();
		GsonRequest<AchievementPersonBean> gsonRequest = new GsonRequest<AchievementPersonBean>(HttpKit.getOrderachievementRatio,AchievementPersonBean.class,parm,new Response.Listener<AchievementPersonBean>() {
			@Override
			public void onResponse(AchievementPersonBean response) {
				if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){
					// Same list handling as the payment response, applied through
					// setTeacherInfoListView.
					mTeacherInfoList = response.getData();
					setTeacherInfoListView();
					handler.sendEmptyMessage(53);
				}else {
					Toast.makeText(RechargeNewInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(53);
				Toast.makeText(RechargeNewInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(gsonRequest);
	}

	/**
	 * Only a non-null empty list counts as no data. A null list takes the else branch and is
	 * passed to the adapter as it is.
	 */
	private void setListView() {
		if (mDataList != null && mDataList.size() == 0) {
			changePayView(true);
		} else {
			changePayView(false);
			lv_pay_show.setAdapter(new MyPayinfoAdapter(this,mDataList));
		}
	}

	/**
	 * Both the list and the surrounding payment section follow the same flag, so an empty answer
	 * hides the whole section.
	 */
	private void changePayView(boolean isNo) {
		lv_pay_show.setVisibility(isNo ? View.GONE : View.VISIBLE);
		rl_payinfo.setVisibility(!isNo ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same empty rule as setListView, but only the teacher section's container is hidden.
	 */
	private void setTeacherInfoListView() {
		if (mTeacherInfoList != null && mTeacherInfoList.size() == 0) {
			changeTeacherInfoView(true);
		} else {
			changeTeacherInfoView(false);
			lv_teacher.setAdapter(new TeacherInfoAdapter(this,mTeacherInfoList));
		}
	}

	private void changeTeacherInfoView(boolean isNo) {
		rl_teacher.setVisibility(isNo ? View.GONE : View.VISIBLE);
	}

	/**
	 * None of these flags is ever reset to false, so once message 15 has arrived, every later
	 * message hides the indicator again.
	 */
	private boolean isFrist = false;
	private boolean isSecond = true;
	private boolean isThree = true;
	private boolean isFour = true;

	/**
	 * Volley delivers responses on the main thread, so these flags are read and written from one
	 * thread only. Each request posts its code on both its success and its error path; when the
	 * status is other than SUCCESS, only the payment request posts its code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 15:
					isFrist = true;
					break;
				// No break here, so message 51 falls through and also sets isThree.
				case 51:
					isSecond = true;
				case 52:
					isThree = true;
					break;
				case 53:
					isFour = true;
					break;
				default:
					break;
			}
			// The progress indicator is hidden only once all four flags are true. isFrist starts
			// false and the other three start true, so as shown only message 15 from getPayInfo,
			// on any answer or error, decides when the indicator goes away.
			if (isFrist && isSecond && isThree && isFour) {
				hideProgress();
			}
		}
	};

}
