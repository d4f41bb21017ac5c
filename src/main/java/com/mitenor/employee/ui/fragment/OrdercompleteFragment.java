/*
 * Shows one list of orders built from four order-list requests, each for a different orderStatus
 * value, and opens a detail screen for the tapped order. initData looks up the child views and
 * starts the chain. getUrl clears mDataList, and each success callback appends its rows and starts
 * the next step: getTransferUrl, then getEndUrl, then getChargeBackUrl. Only that last step binds
 * the adapter and chooses between the list and the empty image. A failure or a missing connection
 * stops the chain and shows rl_net, and the refresh button restarts it from the first step.
 * onHiddenChanged reads the progress bar's visibility and whether the adapter exists to decide on
 * a reload.
 */
package com.mitenor.employee.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.base.BaseFragment;
import com.mitenor.employee.bean.order.MyOrderListInfoNew;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.detailinfo.ClassHourNewnfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.InoperativeOrderInfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.RechargeNewInfoActivity;
import com.mitenor.employee.ui.adapter.MyOrderOnAdapter;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdercompleteFragment extends BaseFragment {

	private PullToRefreshListView my_order_pullList;
	private ListView my_order_list;
	private MyOrderOnAdapter mOrderOnAdapter;
	/**
	 * Collects the rows of all four steps in request order; it is emptied only at the start of
	 * getUrl.
	 */
	private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> mDataList = new ArrayList<MyOrderListInfoNew.DataEntity.OrderSimpleInfo>();
	/**
	 * Both parameter maps are rebuilt from scratch by every step, so no value carries over from
	 * the previous request.
	 */
	private Map<String, String> mRequestParams;
	private Map<String, String> mOrderParams;
	/**
	 * Besides showing progress, its visibility tells onHiddenChanged whether a chain is still
	 * running, so every path that ends a chain must hide it.
	 */
	private ProgressBar pb_home;
	private Button bt_refresh;
	private ImageView iv_no_order;
	private View rl_net;

	@Override
	public View initView(LayoutInflater inflater) {
		// On reuse, the lookups below are skipped and pb_home and bt_refresh keep the views found
		// at the first inflation.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_onhand_order, null);
			pb_home = (ProgressBar) mView.findViewById(R.id.pb_home);
			bt_refresh = (Button) mView.findViewById(R.id.bt_refresh);
			bt_refresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A retry always restarts the whole chain from the first status rather than
					// from the step that failed.
					getUrl("8");
				}
			});
		}
		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，
		// 要不然会发生这个rootview已经有parent的错误
		return mView;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		initChildView();
		getUrl("8");
	}

	private void initChildView() {
		// These lookups go through getView(), so they need the fragment's root view to be attached
		// already; pb_home and bt_refresh come from mView in initView instead.
		rl_net = getView().findViewById(R.id.rl_net);
		my_order_pullList = (PullToRefreshListView) getView().findViewById(R.id.my_order_pullList);
		iv_no_order = (ImageView) getView().findViewById(R.id.iv_no_order);
		my_order_list = my_order_pullList.getRefreshableView();
		// Both pull gestures are turned off, so the list never triggers a load itself; only the
		// button and onHiddenChanged do.
		my_order_pullList.setPullLoadEnabled(false);
		my_order_pullList.setPullRefreshEnabled(false);
		my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mDataList directly. Categories 1 and 2 open
				// ClassHourNewnfoActivity with course counts, 3 opens RechargeNewInfoActivity with
				// pricing and balance fields, and any other value opens
				// InoperativeOrderInfoActivity with only the basic fields. Each one passes
				// chooseOrder "2".
				if (mDataList.get(position).getOrderCategory() == 1 || mDataList.get(position).getOrderCategory() == 2) {
					Intent in = new Intent(context, ClassHourNewnfoActivity.class);
					in.putExtra("name", mDataList.get(position).getName());
					in.putExtra("phone", mDataList.get(position).getPhone());
					in.putExtra("achievementType", mDataList.get(position).getOrderType());
					in.putExtra("orderNo", mDataList.get(position).getOrderNo());
					in.putExtra("orderId", mDataList.get(position).getId());
					in.putExtra("crmStudentId", mDataList.get(position).getCrmStudentId());
					in.putExtra("realTotalAmount", mDataList.get(position).getRealTotalAmount());
					in.putExtra("privilegeAmount", mDataList.get(position).getPrivilegeAmount());
					in.putExtra("contractStartDate", mDataList.get(position).getContractStartDate());
					in.putExtra("totalOriginalNum", mDataList.get(position).getTotalOriginalNum());
					in.putExtra("totalCourseNum", mDataList.get(position).getTotalCourseNum());
					in.putExtra("achievementPerson", mDataList.get(position).getAchievementPerson());
					in.putExtra("chooseOrder", "2");
					startActivity(in);
				} else if (mDataList.get(position).getOrderCategory() == 3) {
					Intent in = new Intent(context, RechargeNewInfoActivity.class);
					in.putExtra("name", mDataList.get(position).getName());
					in.putExtra("phone", mDataList.get(position).getPhone());
					in.putExtra("achievementType", mDataList.get(position).getOrderType());
					in.putExtra("orderNo", mDataList.get(position).getOrderNo());
					in.putExtra("contractStartDate", mDataList.get(position).getContractStartDate());
					in.putExtra("orderChargingId", mDataList.get(position).getOrderChargingId());
					in.putExtra("orderTeacherLevelName", mDataList.get(position).getOrderTeacherLevelName());
					in.putExtra("gradeId", mDataList.get(position).getGradeId());
					in.putExtra("totalPrice", mDataList.get(position).getTotalPrice());
					in.putExtra("realTotalAmount", mDataList.get(position).getRealTotalAmount());
					in.putExtra("privilegeAmount", mDataList.get(position).getPrivilegeAmount());
					in.putExtra("additionalAmount", mDataList.get(position).getAdditionalAmount());
					in.putExtra("achievementPerson", mDataList.get(position).getAchievementPerson());
					in.putExtra("accountBalance", mDataList.get(position).getAccountBalance());
					in.putExtra("orderId", mDataList.get(position).getId());
					in.putExtra("chooseOrder", "2");
					startActivity(in);
				} else {
					Intent in = new Intent(context, InoperativeOrderInfoActivity.class);
					in.putExtra("name", mDataList.get(position).getName());
					in.putExtra("phone", mDataList.get(position).getPhone());
					in.putExtra("achievementType", mDataList.get(position).getOrderType());
					in.putExtra("orderNo", mDataList.get(position).getOrderNo());
					in.putExtra("orderId", mDataList.get(position).getId());
					in.putExtra("chooseOrder", "2");
					startActivity(in);
				}
			}
		});
	}

	// First step of a chain that loads the orders of several statuses one after another into mDataList
	private void getUrl(String status) {
		pb_home.setVisibility(View.VISIBLE);
		mOrderParams = new HashMap<String, String>();
		mOrderParams.put("orderStatus", status);
		mRequestParams = new HashMap<String, String>();
		// Every step sends the same fixed start and number values, and the chain never asks for a
		// second page.
		mRequestParams.put("start", "1");
		mRequestParams.put("number", "999");
		mRequestParams.put("orderFlag", "1");
		// The status travels as a JSON string inside the form parameters, e.g. status "8" becomes
		// {"orderStatus":"8"}.
		mRequestParams.put("orderJson", JSON.toJSONString(mOrderParams));

		// The connectivity check comes before the clear, so when offline the rows of the last load
		// stay in mDataList.
		if (NetworkUtils.isConnectInternet(context)) {
			// Clearing here, and only here, lets the later steps append without duplicating rows
			// from an earlier run.
			mDataList.clear();
			GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(HttpKit.getOrderList, MyOrderListInfoNew.class, mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

				@Override
				public void onResponse(MyOrderListInfoNew response) {
					// A null or empty status, or any value other than SUCCESS, stops the chain at
					// this step. Rows appended so far stay in mDataList until the next getUrl
					// clears them.
					if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
						rl_net.setVisibility(View.GONE);
						my_order_pullList.setVisibility(View.VISIBLE);
						mDataList.addAll(response.getData().getList());
						// The next request starts only from this success callback, so the four
						// requests run one after another and rows arrive in the order 8, 5, 6, 9.
						getTransferUrl("5");
					} else {
						pb_home.setVisibility(View.GONE);
						rl_net.setVisibility(View.VISIBLE);
						my_order_pullList.setVisibility(View.GONE);
						iv_no_order.setVisibility(View.GONE);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pb_home.setVisibility(View.GONE);
					Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					rl_net.setVisibility(View.VISIBLE);
					my_order_pullList.setVisibility(View.GONE);
					iv_no_order.setVisibility(View.GONE);
				}
			});
			((BaseActivity) context).mQueue.add(request);
		} else {
			pb_home.setVisibility(View.GONE);
			Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
			rl_net.setVisibility(View.VISIBLE);
			my_order_pullList.setVisibility(View.GONE);
			iv_no_order.setVisibility(View.GONE);
		}
	}

	/**
	 * Second step of the chain. It appends to mDataList without clearing it, so it must only run
	 * after getUrl has succeeded.
	 */
	private void getTransferUrl(String status) {
		pb_home.setVisibility(View.VISIBLE);
		mOrderParams = new HashMap<String, String>();
		mOrderParams.put("orderStatus", status);
		mRequestParams = new HashMap<String, String>();
		mRequestParams.put("start", "1");
		mRequestParams.put("number", "999");
		mRequestParams.put("orderFlag", "1");
		mRequestParams.put("orderJson", JSON.toJSONString(mOrderParams));

		if (NetworkUtils.isConnectInternet(context)) {
			GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(HttpKit.getOrderList, MyOrderListInfoNew.class, mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

				@Override
				public void onResponse(MyOrderListInfoNew response) {
					if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
						rl_net.setVisibility(View.GONE);
						my_order_pullList.setVisibility(View.VISIBLE);
						mDataList.addAll(response.getData().getList());
						// The bar is left visible on success because the chain is still running.
						getEndUrl("6");
					} else {
						pb_home.setVisibility(View.GONE);
						rl_net.setVisibility(View.VISIBLE);
						my_order_pullList.setVisibility(View.GONE);
						iv_no_order.setVisibility(View.GONE);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pb_home.setVisibility(View.GONE);
					Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					rl_net.setVisibility(View.VISIBLE);
					my_order_pullList.setVisibility(View.GONE);
					iv_no_order.setVisibility(View.GONE);
				}
			});
			((BaseActivity) context).mQueue.add(request);
		} else {
			pb_home.setVisibility(View.GONE);
			Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
			rl_net.setVisibility(View.VISIBLE);
			my_order_pullList.setVisibility(View.GONE);
			iv_no_order.setVisibility(View.GONE);
		}
	}

	/**
	 * Third step, the same pattern as getTransferUrl but for status "6". It hands off to the final
	 * step.
	 */
	private void getEndUrl(String status) {
		pb_home.setVisibility(View.VISIBLE);
		mOrderParams = new HashMap<String, String>();
		mOrderParams.put("orderStatus", status);
		mRequestParams = new HashMap<String, String>();
		mRequestParams.put("start", "1");
		mRequestParams.put("number", "999");
		mRequestParams.put("orderFlag", "1");
		mRequestParams.put("orderJson", JSON.toJSONString(mOrderParams));

		if (NetworkUtils.isConnectInternet(context)) {
			GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(HttpKit.getOrderList, MyOrderListInfoNew.class, mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

				@Override
				public void onResponse(MyOrderListInfoNew response) {
					if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
						rl_net.setVisibility(View.GONE);
						my_order_pullList.setVisibility(View.VISIBLE);
						mDataList.addAll(response.getData().getList());
						getChargeBackUrl("9");
					} else {
						pb_home.setVisibility(View.GONE);
						rl_net.setVisibility(View.VISIBLE);
						my_order_pullList.setVisibility(View.GONE);
						iv_no_order.setVisibility(View.GONE);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pb_home.setVisibility(View.GONE);
					Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					rl_net.setVisibility(View.VISIBLE);
					my_order_pullList.setVisibility(View.GONE);
					iv_no_order.setVisibility(View.GONE);
				}
			});
			((BaseActivity) context).mQueue.add(request);
		} else {
			pb_home.setVisibility(View.GONE);
			Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
			rl_net.setVisibility(View.VISIBLE);
			my_order_pullList.setVisibility(View.GONE);
			iv_no_order.setVisibility(View.GONE);
		}
	}

	/**
	 * Final step. Only on its success is the bar hidden on a good path and the list shown to the
	 * user.
	 */
	private void getChargeBackUrl(String status) {
		pb_home.setVisibility(View.VISIBLE);
		mOrderParams = new HashMap<String, String>();
		mOrderParams.put("orderStatus", status);
		mRequestParams = new HashMap<String, String>();
		mRequestParams.put("start", "1");
		mRequestParams.put("number", "999");
		mRequestParams.put("orderFlag", "1");
		mRequestParams.put("orderJson", JSON.toJSONString(mOrderParams));

		if (NetworkUtils.isConnectInternet(context)) {
			GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(HttpKit.getOrderList, MyOrderListInfoNew.class, mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

				@Override
				public void onResponse(MyOrderListInfoNew response) {
					if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
						rl_net.setVisibility(View.GONE);
						my_order_pullList.setVisibility(View.VISIBLE);
						mDataList.addAll(response.getData().getList());

						pb_home.setVisibility(View.GONE);
						// The count covers all four responses. For example, four empty lists give
						// a size of 0, so the empty image is shown instead of the list and rl_net.
						if (mDataList.size() == 0) {
							rl_net.setVisibility(View.GONE);
							my_order_pullList.setVisibility(View.GONE);
							iv_no_order.setVisibility(View.VISIBLE);
						} else {
							rl_net.setVisibility(View.GONE);
							my_order_pullList.setVisibility(View.VISIBLE);
							iv_no_order.setVisibility(View.GONE);
						}
						// The adapter is created once, on the first complete load. Later loads
						// refill the same mDataList object and only notify. A non-null adapter is
						// also how onHiddenChanged knows a full load has finished.
						if (mOrderOnAdapter == null) {
							mOrderOnAdapter = new MyOrderOnAdapter(context, mDataList);
							my_order_list.setAdapter(mOrderOnAdapter);
							mOrderOnAdapter.notifyDataSetChanged();
						} else {
							mOrderOnAdapter.notifyDataSetChanged();
						}
					} else {
						pb_home.setVisibility(View.GONE);
						rl_net.setVisibility(View.VISIBLE);
						my_order_pullList.setVisibility(View.GONE);
						iv_no_order.setVisibility(View.GONE);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Hiding the bar on failure ends the chain, which lets onHiddenChanged start a
					// new one the next time the fragment is shown.
					pb_home.setVisibility(View.GONE);
					Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
					rl_net.setVisibility(View.VISIBLE);
					my_order_pullList.setVisibility(View.GONE);
					iv_no_order.setVisibility(View.GONE);
				}
			});
			((BaseActivity) context).mQueue.add(request);
		} else {
			pb_home.setVisibility(View.GONE);
			Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
			rl_net.setVisibility(View.VISIBLE);
			my_order_pullList.setVisibility(View.GONE);
			iv_no_order.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment becomes visible again, a reload happens only if no complete load has
		// succeeded yet and no chain is still running (the bar shows while one runs). Otherwise
		// the existing rows are kept as they are.
		if (!hidden) {
			if (mOrderOnAdapter == null && pb_home.getVisibility() != View.VISIBLE) {
				getUrl("8");
			}
		}
		super.onHiddenChanged(hidden);
	}
}
