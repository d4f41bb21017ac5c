/*
 * Loads orders for statuses "14", "1" and "2" through a fixed chain of three requests that append
 * into one shared list. Only after the third request succeeds does the code attach or refresh the
 * adapter and choose between showing the list and showing the empty-order image. getUrl clears the
 * list and starts the chain, and each success calls the next step. A failure, a status other than
 * SUCCESS, or no connectivity stops the chain, hides the progress bar and shows the network panel.
 * Tapping a row opens one of three detail activities, chosen by the row's status and category.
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
import com.mitenor.employee.ui.activity.detailinfo.ClassHourOrderInfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.InoperativeOrderInfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.RechargeOrderInfoActivity;
import com.mitenor.employee.ui.adapter.MyOrderOnAdapter;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InoperativeOrderFragment extends BaseFragment {

    private PullToRefreshListView my_order_pullList;
    private ProgressBar pb_home;
    /**
     * Both maps are rebuilt at the start of every request step and are only read while that
     * request is being built.
     */
    private Map<String, String> mOrderParams;
    private Map<String, String> mRequestParams;

    /**
     * Shared by all three steps: getUrl clears it and each successful step appends to it. The same
     * list object is passed to the adapter and indexed by item clicks.
     */
    private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> mDataList = new ArrayList<>();
    private ListView my_order_list;
    private MyOrderOnAdapter mOrderOnAdapter;
    private Button bt_refresh;
    private ImageView iv_no_order;
    private View rl_net;

    @Override
    public View initView(LayoutInflater inflater) {
        // Reuses the cached mView. If it is still attached to a parent from an earlier creation,
        // it is detached first, because a view cannot be added to a second parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            // Only the progress bar and refresh button are bound here. The list, the empty image
            // and the network panel are looked up later in initChildView.
            mView = inflater.inflate(R.layout.fragment_onhand_order, null);
            pb_home = (ProgressBar) mView.findViewById(R.id.pb_home);
            bt_refresh = (Button) mView.findViewById(R.id.bt_refresh);
            // 刷新按钮点击事件
            bt_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarts the whole three-request chain from status 14, which clears the list
                    // first.
                    getUrl("14");
                }
            });
        }
        return mView;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be bound before getUrl runs, because its callbacks and its offline branch all
        // touch rl_net, my_order_pullList and iv_no_order.
        initChildView();
        getUrl("14");
    }

    private void initChildView() {
        rl_net = getView().findViewById(R.id.rl_net);
        my_order_pullList = (PullToRefreshListView) getView().findViewById(R.id.my_order_pullList);
        iv_no_order = (ImageView) getView().findViewById(R.id.iv_no_order);

        // Item clicks and the adapter are set on the inner ListView, not on the pull-to-refresh
        // wrapper.
        my_order_list = my_order_pullList.getRefreshableView();
        my_order_pullList.setPullLoadEnabled(false);// 不可上拉
        my_order_pullList.setPullRefreshEnabled(false);// 不可刷新

        // listView条目的点击事件
        my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes mDataList directly. Status "14" opens the expired-order screen, and
            // status "1" or "2" opens a screen chosen by category. Any other status, or a category
            // other than 1, 2 or 3, does nothing. For example, status "2" with category 3 opens
            // RechargeOrderInfoActivity.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // （14）到期失效订单页面
                if ("14".equals(mDataList.get(position).getOrderStatus())) {
                    Intent in = new Intent(context, InoperativeOrderInfoActivity.class);
                    in.putExtra("name", mDataList.get(position).getName());
                    in.putExtra("phone", mDataList.get(position).getPhone());
                    in.putExtra("achievementType", mDataList.get(position).getOrderType());
                    in.putExtra("orderNo", mDataList.get(position).getOrderNo());
                    in.putExtra("orderId", mDataList.get(position).getId());
                    startActivity(in);
                } else if ("1".equals(mDataList.get(position).getOrderStatus()) || "2".equals(mDataList.get(position)
                        .getOrderStatus())) {
                    // 课程类订单（点课时（1） || 点课时（2））
                    if (mDataList.get(position).getOrderCategory() == 1 || mDataList.get(position)
                            .getOrderCategory() == 2) {
                        Intent in = new Intent(context, ClassHourOrderInfoActivity.class);
                        in.putExtra("name", mDataList.get(position).getName());
                        in.putExtra("phone", mDataList.get(position).getPhone());
                        in.putExtra("achievementType", mDataList.get(position).getOrderType());
                        in.putExtra("orderNo", mDataList.get(position).getOrderNo());
                        in.putExtra("orderId", mDataList.get(position).getId());
                        // Category 1 and 2 rows also carry the student id, the amounts and the
                        // contract start date.
                        in.putExtra("crmStudentId", mDataList.get(position).getCrmStudentId());
                        in.putExtra("realTotalAmount", mDataList.get(position).getRealTotalAmount());
                        in.putExtra("privilegeAmount", mDataList.get(position).getPrivilegeAmount());
                        in.putExtra("contractStartDate", mDataList.get(position).getContractStartDate());
                        startActivity(in);
                    } else if (mDataList.get(position).getOrderCategory() == 3) { //套课订单
                        Intent in = new Intent(context, RechargeOrderInfoActivity.class);
                        in.putExtra("name", mDataList.get(position).getName());
                        in.putExtra("phone", mDataList.get(position).getPhone());
                        in.putExtra("achievementType", mDataList.get(position).getOrderType());
                        in.putExtra("orderNo", mDataList.get(position).getOrderNo());
                        in.putExtra("orderId", mDataList.get(position).getId());
                        in.putExtra("contractStartDate", mDataList.get(position).getContractStartDate());
                        // Category 3 rows add charging, teacher-level, grade and price fields on
                        // top of the shared ones.
                        in.putExtra("orderChargingId", mDataList.get(position).getOrderChargingId());
                        in.putExtra("orderTeacherLevelName", mDataList.get(position).getOrderTeacherLevelName());
                        in.putExtra("gradeId", mDataList.get(position).getGradeId());
                        in.putExtra("totalPrice", mDataList.get(position).getTotalPrice());
                        in.putExtra("realTotalAmount", mDataList.get(position).getRealTotalAmount());
                        in.putExtra("privilegeAmount", mDataList.get(position).getPrivilegeAmount());
                        in.putExtra("additionalAmount", mDataList.get(position).getAdditionalAmount());
                        startActivity(in);
                    }
                }
            }
        });
    }

    // getUrl(订单状态码)
    private void getUrl(String orderStatus) {
        // The progress bar stays visible across all three steps and is hidden only by a failure or
        // by the final step's success.
        pb_home.setVisibility(View.VISIBLE);
        mOrderParams = new HashMap<>();
        mOrderParams.put("orderStatus", orderStatus);
        mRequestParams = new HashMap<>();
        // start 1 with number 999 asks for a single large page. The status is sent wrapped as
        // JSON, so status "14" gives orderJson {"orderStatus":"14"}.
        mRequestParams.put("start", "1");
        mRequestParams.put("number", "999");
        mRequestParams.put("orderFlag", "1");
        mRequestParams.put("orderJson", JSON.toJSONString(mOrderParams));
        if (NetworkUtils.isConnectInternet(context)) {
            // The list is cleared only when online, and the adapter is notified so it matches the
            // emptied list while the chain refills it. Offline, the old rows stay in mDataList
            // while the list view is hidden.
            mDataList.clear();
            if (mOrderOnAdapter != null) {
                mOrderOnAdapter.notifyDataSetChanged();
            }
            GsonRequest<MyOrderListInfoNew> request = new GsonRequest<>(HttpKit.getOrderList, MyOrderListInfoNew.class,
                    mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

                @Override
                public void onResponse(MyOrderListInfoNew response) {
                    // A null or empty status is treated like any value other than SUCCESS, and the
                    // chain stops here.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        rl_net.setVisibility(View.GONE);
                        my_order_pullList.setVisibility(View.VISIBLE);
                        // Status-14 rows come first in the list, followed by status-1 rows and
                        // then status-2 rows.
                        mDataList.addAll(response.getData().getList());
                        // Continues the chain. The adapter is not notified with new rows until the
                        // last step succeeds.
                        getPayUrl("1");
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
                    // On an error response, rows appended by earlier steps stay in mDataList but
                    // are not displayed because the list view is hidden.
                    pb_home.setVisibility(View.GONE);
                    Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                    rl_net.setVisibility(View.VISIBLE);
                    my_order_pullList.setVisibility(View.GONE);
                    iv_no_order.setVisibility(View.GONE);
                }
            });
            // 将请求加入队列.
            ((BaseActivity) context).mQueue.add(request);
        } else {
            // Offline shows the same failure state as an error response, but no request is made.
            pb_home.setVisibility(View.GONE);
            Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
            my_order_pullList.setVisibility(View.GONE);
            iv_no_order.setVisibility(View.GONE);
        }
    }

    // 获取待付款中的数据
    private void getPayUrl(String orderStatus) {
        // Second step of the chain. It uses the same request shape as getUrl but does not clear
        // the list, because it appends to the status-14 rows.
        pb_home.setVisibility(View.VISIBLE);
        mOrderParams = new HashMap<>();
        mOrderParams.put("orderStatus", orderStatus);
        mRequestParams = new HashMap<>();
        mRequestParams.put("start", "1");
        mRequestParams.put("number", "999");
        mRequestParams.put("orderFlag", "1");
        mRequestParams.put("orderJson", JSON.toJSONString(mOrderParams));
        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest<MyOrderListInfoNew> request = new GsonRequest<>(HttpKit.getOrderList, MyOrderListInfoNew.class,
                    mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

                @Override
                public void onResponse(MyOrderListInfoNew response) {
                    // A failure here leaves the status-14 rows in the list without displaying
                    // them, and the final step never runs.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        rl_net.setVisibility(View.GONE);
                        my_order_pullList.setVisibility(View.VISIBLE);
                        mDataList.addAll(response.getData().getList());
                        // Hands off to the final step with status "2".
                        getInputUrl("2");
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
            // 将请求加入队列.
            ((BaseActivity) context).mQueue.add(request);
        } else {
            pb_home.setVisibility(View.GONE);
            Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
            my_order_pullList.setVisibility(View.GONE);
            iv_no_order.setVisibility(View.GONE);
        }
    }

    // 获取待录入中的数据
    private void getInputUrl(String orderStatus) {
        // Final step of the chain. This is the only place where a successful response hides the
        // progress bar and updates the adapter.
        pb_home.setVisibility(View.VISIBLE);
        mOrderParams = new HashMap<>();
        mOrderParams.put("orderStatus", orderStatus);
        mRequestParams = new HashMap<>();
        mRequestParams.put("start", "1");
        mRequestParams.put("number", "999");
        mRequestParams.put("orderFlag", "1");
        mRequestParams.put("orderJson", JSON.toJSONString(mOrderParams));

        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest<MyOrderListInfoNew> request = new GsonRequest<>(HttpKit.getOrderList, MyOrderListInfoNew.class,
                    mRequestParams, new Response.Listener<MyOrderListInfoNew>() {

                @Override
                public void onResponse(MyOrderListInfoNew response) {
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        rl_net.setVisibility(View.GONE);
                        my_order_pullList.setVisibility(View.VISIBLE);
                        // After this append, mDataList holds the rows of all three statuses in
                        // request order.
                        mDataList.addAll(response.getData().getList());
                        pb_home.setVisibility(View.GONE);
                        // The count covers all three statuses together. For example, 0+0+0 rows
                        // shows iv_no_order, while 2+0+1 = 3 rows shows the list.
                        if (mDataList.size() == 0) {
                            rl_net.setVisibility(View.GONE);
                            my_order_pullList.setVisibility(View.GONE);
                            iv_no_order.setVisibility(View.VISIBLE);
                        } else {
                            rl_net.setVisibility(View.GONE);
                            my_order_pullList.setVisibility(View.VISIBLE);
                            iv_no_order.setVisibility(View.GONE);
                        }
                        // 使用自定义的Adapter
                        if (mOrderOnAdapter == null) {
                            mOrderOnAdapter = new MyOrderOnAdapter(context, mDataList);
                            my_order_list.setAdapter(mOrderOnAdapter);
                            mOrderOnAdapter.notifyDataSetChanged();
                        } else {
                            mOrderOnAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Failing at this step still leaves rows from statuses 14 and 1 in
                        // mDataList, hidden behind the network panel.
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
            // 将请求加入队列
            ((BaseActivity) context).mQueue.add(request);
        } else {
            // Offline at the last step shows the network panel even though the first two steps
            // succeeded.
            pb_home.setVisibility(View.GONE);
            Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
            my_order_pullList.setVisibility(View.GONE);
            iv_no_order.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        L.e("hidden---" + hidden);
        // Reloads from status 14 each time the fragment is shown, unless a chain is still running
        // (the bar shows while one runs); a second chain would append the same rows again.
        if (!hidden && pb_home.getVisibility() != View.VISIBLE) {// 当Fragment显示时，刷新
            getUrl("14");
        }
        super.onHiddenChanged(hidden);
    }

}
