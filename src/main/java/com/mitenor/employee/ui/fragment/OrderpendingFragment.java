/*
 * Loads the pending orders by sending three chained requests to the same order-list endpoint, each
 * filtered by one order status, and gathers every result into one shared list that the adapter
 * shows. getUrl starts the chain and empties the list. Its success callback calls getTransferUrl,
 * and that method's success callback calls getCarryoverUrl, which shows either the empty-state
 * image or the list and then binds or refreshes the adapter. A failed status check, a Volley error
 * or no connection at any step shows the retry panel instead. Tapping a row opens a detail screen
 * chosen by the order's category and passes that row's fields as intent extras.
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
import com.mitenor.employee.bean.order.MyOrderListInfoNew.DataEntity.OrderSimpleInfo;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.detailinfo.ClassHourNewnfoActivity;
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

/**
 * 待处理订单列表（依次加载状态为 11、10、15 的订单）
 */
public class OrderpendingFragment extends BaseFragment {
	/**
	 * Created lazily at the end of the first completed chain and wrapping mDataList itself, so
	 * later notifyDataSetChanged calls pick up changes made to that same list object; replacing
	 * the list would detach it from the adapter.
	 */
	private MyOrderOnAdapter mOrderOnAdapter;
	/**
	 * One accumulator for all three statuses, cleared only in getUrl, so 2 orders of status 11, 3
	 * of 10 and 0 of 15 give 5 rows in that order.
	 */
	private List<OrderSimpleInfo> mDataList = new ArrayList<OrderSimpleInfo>();
	/**
	 * Rebuilt by each request method before it sends; orderJson inside it carries mOrderParams
	 * serialized as a string.
	 */
	private Map<String, String> mRequestParams;
	private Map<String, String> mOrderParams;
	private ListView my_order_list;
	
	private PullToRefreshListView my_order_pullList;
	private ImageView iv_no_order;

	/**
	 * Retry panel with bt_refresh, shown on every failure path and hidden when a response
	 * succeeds.
	 */
	private View rl_net;
	
	/**
	 * 没有网络的时候，重新刷新
	 */
	private Button bt_refresh;

	/**
	 * Shown at the start of each step and hidden only at the end of the chain or on a failure,
	 * which is why onHiddenChanged can read its visibility as a running flag.
	 */
	private ProgressBar pb_home;

	/**
	 * 初始化视图
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		// The inflated view is kept across view recreation, so on reuse it is first detached from
		// its old parent; Android throws IllegalStateException when a view that already has a
		// parent is added again.
		if(mView != null){
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}else{
			mView = inflater.inflate(R.layout.fragment_onhand_order, null);
			
			// Only the progress bar and retry button are bound here; the other views are looked up
			// in initChildView through getView(), which needs this view to be attached to the
			// fragment already.
			pb_home = (ProgressBar) mView.findViewById(R.id.pb_home);
			bt_refresh = (Button) mView.findViewById(R.id.bt_refresh);
			bt_refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Retrying restarts from the first status, so the list is cleared and all
					// three statuses are reloaded.
					getUrl("11");
				}
			});
		}
		
		return mView;
	}

	/**
	 * 初始化数据
	 * 
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// initChildView must run first, because getUrl's offline and failure branches use rl_net,
		// my_order_pullList and iv_no_order, which would still be null.
		initChildView();
		getUrl("11");
	}

	private void initChildView() {
		rl_net = getView().findViewById(R.id.rl_net);
		my_order_pullList = (PullToRefreshListView) getView().findViewById(R.id.my_order_pullList);
		iv_no_order = (ImageView) getView().findViewById(R.id.iv_no_order);
		// 绑定ListView布局
		my_order_list = my_order_pullList.getRefreshableView();
		// Both pull gestures are off, so reloading happens only through the retry button or when
		// the fragment becomes visible again.
		my_order_pullList.setPullLoadEnabled(false);
		my_order_pullList.setPullRefreshEnabled(false);
		
		// 绑定ListView的监听事件
		my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly as an index into mDataList, the list the adapter
				// is built on. Category 1 or 2 opens the class-hour screen, category 3 opens the
				// recharge screen, and any other value only shows a toast.
				if (mDataList.get(position).getOrderCategory() == 1||mDataList.get(position).getOrderCategory() == 2) {
					Intent in = new Intent(context, ClassHourNewnfoActivity.class);
					in.putExtra("name", mDataList.get(position).getName());
					in.putExtra("phone", mDataList.get(position).getPhone());
					in.putExtra("achievementType",mDataList.get(position).getOrderType());
					in.putExtra("orderNo", mDataList.get(position).getOrderNo());
					in.putExtra("orderId",mDataList.get(position).getId());
					in.putExtra("crmStudentId",mDataList.get(position).getCrmStudentId());
					in.putExtra("realTotalAmount",mDataList.get(position).getRealTotalAmount());	// 客户实际付款
					in.putExtra("privilegeAmount",mDataList.get(position).getPrivilegeAmount());	//优惠金额
					in.putExtra("contractStartDate", mDataList.get(position).getContractStartDate());
					in.putExtra("totalOriginalNum",mDataList.get(position).getTotalOriginalNum());	//转正前课时
					in.putExtra("totalCourseNum",mDataList.get(position).getTotalCourseNum());	//转正后总课时
					in.putExtra("achievementPerson",mDataList.get(position).getAchievementPerson());	//获取订单负责人
					in.putExtra("chooseOrder", "3");
					startActivity(in);
				} else if (mDataList.get(position).getOrderCategory() == 3) {
					// The recharge screen is sent charging, teacher level, grade, price, balance
					// and extra-amount fields that the class-hour branch does not send, while the
					// course-count fields go only to the class-hour screen.
					Intent in = new Intent(context, RechargeNewInfoActivity.class);
					in.putExtra("name", mDataList.get(position).getName());
					in.putExtra("phone", mDataList.get(position).getPhone());
					in.putExtra("achievementType",mDataList.get(position).getOrderType());
					in.putExtra("orderNo", mDataList.get(position).getOrderNo());
					in.putExtra("contractStartDate",mDataList.get(position).getContractStartDate());
					in.putExtra("orderChargingId",mDataList.get(position).getOrderChargingId());
					in.putExtra("orderTeacherLevelName",mDataList.get(position).getOrderTeacherLevelName());
					in.putExtra("gradeId",mDataList.get(position).getGradeId());
					in.putExtra("totalPrice",mDataList.get(position).getTotalPrice());
					in.putExtra("realTotalAmount",mDataList.get(position).getRealTotalAmount());
					in.putExtra("privilegeAmount",mDataList.get(position).getPrivilegeAmount());
					in.putExtra("additionalAmount",mDataList.get(position).getAdditionalAmount());	
					in.putExtra("achievementPerson",mDataList.get(position).getAchievementPerson());
					in.putExtra("accountBalance",mDataList.get(position).getAccountBalance());
					in.putExtra("orderId", mDataList.get(position).getId());
					in.putExtra("chooseOrder", "3");
					startActivity(in);
				}else{
					Toast.makeText(context, "订单还未转入，无法查看详情！", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	
	/**
	 * First step of the chain. The fixed values start=1, number=999 and orderFlag=1 are the same
	 * in all three steps; only orderStatus changes.
	 */
	private void getUrl(String orderStatus) {
		pb_home.setVisibility(View.VISIBLE);
		// 设置查询条件参数
		mOrderParams = new HashMap<String, String>();
		mOrderParams.put("orderStatus", orderStatus);
		
		mRequestParams = new HashMap<String, String>();
		mRequestParams.put("start", "1");
		mRequestParams.put("number", "999");
		mRequestParams.put("orderFlag", "1");
		// With status "11" this puts the string {"orderStatus":"11"} into the form parameters.
		mRequestParams.put("orderJson",JSON.toJSONString(mOrderParams));
		
		if (NetworkUtils.isConnectInternet(context)) {
			// The list is cleared only when online, and the adapter is notified right away so it
			// stops showing rows that were removed. When offline, the old rows stay in memory
			// while the list view is hidden.
			mDataList.clear();
			if (mOrderOnAdapter != null) {
				mOrderOnAdapter.notifyDataSetChanged();
			}
			GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(
					HttpKit.getOrderList, MyOrderListInfoNew.class,
					mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

						@Override
						public void onResponse(MyOrderListInfoNew response) {
							// A null or empty status, or any value other than exactly "SUCCESS",
							// takes the retry-panel branch; the comparison is case-sensitive.
							if (!StringUtils.isEmpty(response.getStatus())&& response.getStatus().equals("SUCCESS")) {
								rl_net.setVisibility(View.GONE);
								my_order_pullList.setVisibility(View.VISIBLE);
								mDataList.addAll(response.getData().getList());
								
								// The status 10 request starts only after the status 11 response
								// succeeds, so requests never overlap. On any failure the chain
								// stops, the adapter is not refreshed, and the progress bar is
								// hidden.
								getTransferUrl("10");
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
							Toast.makeText(context, "网络不给力，请检查网络",
									Toast.LENGTH_SHORT).show();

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
	 * Second step, run only from getUrl's success callback. It does not clear mDataList, so status
	 * 10 orders are appended after the status 11 ones.
	 */
	private void getTransferUrl(String orderStatus) {
		pb_home.setVisibility(View.VISIBLE);
		// 设置查询条件参数
		mOrderParams = new HashMap<String, String>();
		mOrderParams.put("orderStatus", orderStatus);
		
		mRequestParams = new HashMap<String, String>();
		mRequestParams.put("start", "1");
		mRequestParams.put("number", "999");
		mRequestParams.put("orderFlag", "1");
		mRequestParams.put("orderJson",JSON.toJSONString(mOrderParams));
		
		if (NetworkUtils.isConnectInternet(context)) {
			GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(
					HttpKit.getOrderList, MyOrderListInfoNew.class,
					mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

						@Override
						public void onResponse(MyOrderListInfoNew response) {
							// Same success test as the first step; a failure here leaves the
							// status 11 rows in mDataList but hides the list view.
							if (!StringUtils.isEmpty(response.getStatus())&& response.getStatus().equals("SUCCESS")) {
								rl_net.setVisibility(View.GONE);
								my_order_pullList.setVisibility(View.VISIBLE);
								mDataList.addAll(response.getData().getList());
								
								// Hands off to the final step instead of refreshing the adapter,
								// so the screen updates once, with all three statuses together.
								getCarryoverUrl("15");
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
							Toast.makeText(context, "网络不给力，请检查网络",
									Toast.LENGTH_SHORT).show();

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
	 * Final step, run only from getTransferUrl's success callback. It is the only place that hides
	 * the progress bar on success and shows the results.
	 */
	private void getCarryoverUrl(String orderStatus) {
		pb_home.setVisibility(View.VISIBLE);
		// 设置查询条件参数
		mOrderParams = new HashMap<String, String>();
		mOrderParams.put("orderStatus", orderStatus);
		
		mRequestParams = new HashMap<String, String>();
		mRequestParams.put("start", "1");
		mRequestParams.put("number", "999");
		mRequestParams.put("orderFlag", "1");
		mRequestParams.put("orderJson",JSON.toJSONString(mOrderParams));
		
		if (NetworkUtils.isConnectInternet(context)) {
			GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(
					HttpKit.getOrderList, MyOrderListInfoNew.class,
					mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

						@Override
						public void onResponse(MyOrderListInfoNew response) {
							if (!StringUtils.isEmpty(response.getStatus())&& response.getStatus().equals("SUCCESS")) {
								rl_net.setVisibility(View.GONE);
								my_order_pullList.setVisibility(View.VISIBLE);
								mDataList.addAll(response.getData().getList());
								// Hiding the bar here ends the chain, so onHiddenChanged can start
								// a new reload.
								pb_home.setVisibility(View.GONE);
								// The emptiness test covers the combined list, so the empty-state
								// image appears only when all three statuses returned no orders.
								if(mDataList.size()==0){
									rl_net.setVisibility(View.GONE);
									my_order_pullList.setVisibility(View.GONE);
									iv_no_order.setVisibility(View.VISIBLE);
								}else{
									rl_net.setVisibility(View.GONE);
									my_order_pullList.setVisibility(View.VISIBLE);
									iv_no_order.setVisibility(View.GONE);
								}
								// 展示list数据
								if (mOrderOnAdapter == null) {
									mOrderOnAdapter = new MyOrderOnAdapter(
											context, mDataList);
									my_order_list.setAdapter(mOrderOnAdapter);
									mOrderOnAdapter.notifyDataSetChanged();
								} else {
									mOrderOnAdapter.notifyDataSetChanged();
								}
							} else {
								// Status 11 and 10 rows already appended stay in mDataList, but
								// the list is hidden behind the retry panel.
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
							Toast.makeText(context, "网络不给力，请检查网络",
									Toast.LENGTH_SHORT).show();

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
	 * Each time the fragment becomes visible, the whole chain reloads from status 11, replacing
	 * the list contents, unless a chain is still running (the bar shows while one runs).
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Pressing retry clears and refills the list whatever this check says, because getUrl
		// itself does not look at the progress bar.
		if (!hidden && pb_home.getVisibility() != View.VISIBLE) {
			getUrl("11");
		}

		super.onHiddenChanged(hidden);
	}
}
