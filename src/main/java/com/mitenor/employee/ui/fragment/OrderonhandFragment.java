/*
 * Fetches the order list filtered by order status "3", shows it in a list, and opens a detail
 * screen for a tapped row. initView inflates the layout once and reuses it on later calls.
 * initData then binds the child views and starts the first fetch through getUrl, which the refresh
 * button and onHiddenChanged also call. getUrl empties mDataList, queues a Volley GsonRequest on
 * the host BaseActivity's queue, and on reply refills mDataList and chooses between the list, the
 * no-order image and the no-network panel. The adapter wraps mDataList itself, so later fetches
 * only notify it.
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
import com.mitenor.employee.ui.activity.detailinfo.RechargeNewInfoActivity;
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

/**
 * 已交费  --  进行中的订单列表
 * ClassName: OrderonhandFragment
 */
public class OrderonhandFragment extends BaseFragment
{
    private Button bt_refresh;
    private ImageView iv_no_order;
    private View rl_net;    //无网络
    private PullToRefreshListView my_order_pullList; //进行中的列表
    private ListView my_order_list;
    private MyOrderOnAdapter mOrderOnAdapter;
    private ProgressBar pb_home;
    /**
     * Shared by reference with mOrderOnAdapter and indexed by row position in the click listener;
     * getUrl clears it before each request and refills it from the reply.
     */
    private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> mDataList = new ArrayList<>();
    /**
     * Serialized to JSON and nested as the orderJson value of mRequestParams; getUrl rebuilds both
     * maps on every call.
     */
    private Map<String,String> mOrderParams;
    private Map<String,String> mRequestParams;
    @Override
    public View initView(LayoutInflater inflater) {
        View rootView;
        // A View can have only one parent, so the cached root is detached from its old container
        // before being returned; adding it again while attached would throw IllegalStateException.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            rootView = mView;
        } else {
            // Runs only on the first call, so the progress bar lookup and the refresh listener are
            // set up once and kept with the cached root.
            rootView = inflater.inflate(R.layout.fragment_onhand_order, null);
            pb_home = (ProgressBar) rootView.findViewById(R.id.pb_home);
            bt_refresh = (Button) rootView.findViewById(R.id.bt_refresh);
            bt_refresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getUrl();
                }
            });

            mView = rootView;
        }



        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initChildView looks views up through getView(), so it needs the root from initView; it
        // must run before getUrl, whose callbacks change the visibility of rl_net,
        // my_order_pullList and iv_no_order.
        initChildView();
        getUrl();
    }

    private void initChildView()
    {
        //无网络
        rl_net = getView().findViewById(R.id.rl_net);
        //可滑动的ListView
        my_order_pullList = (PullToRefreshListView) getView().findViewById(R.id.my_order_pullList);
        //无订单数据
        iv_no_order = (ImageView) getView().findViewById(R.id.iv_no_order);

        // The inner ListView is what receives the adapter and the item click listener.
        my_order_list = my_order_pullList.getRefreshableView();

        // With both pull gestures off, the list changes only through getUrl.
        my_order_pullList.setPullLoadEnabled(false);//是否禁止上拉加载更多
        my_order_pullList.setPullRefreshEnabled(false);//是否禁止下拉刷新

        //item的点击事件
        my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order category picks the detail screen: 1 or 2 opens
                // ClassHourNewnfoActivity, 3 opens RechargeNewInfoActivity, and any other value
                // does nothing on tap.
                if(mDataList.get(position).getOrderCategory() == 1 || mDataList.get(position).getOrderCategory() == 2 ){
                    //课时消费订单，或者是E能量充值订单
                    Intent in = new Intent(context, ClassHourNewnfoActivity.class);
                    in.putExtra("name",mDataList.get(position).getName());
                    in.putExtra("phone",mDataList.get(position).getPhone());
                    in.putExtra("achievementType",mDataList.get(position).getOrderType());
                    in.putExtra("orderNo",mDataList.get(position).getOrderNo());
                    in.putExtra("orderId",mDataList.get(position).getId());
                    in.putExtra("crmStudentId",mDataList.get(position).getCrmStudentId());
                    in.putExtra("realTotalAmount",mDataList.get(position).getRealTotalAmount());
                    in.putExtra("privilegeAmount",mDataList.get(position).getPrivilegeAmount());
                    in.putExtra("contractStartDate",mDataList.get(position).getContractStartDate());
                    in.putExtra("totalOriginalNum",mDataList.get(position).getTotalOriginalNum());
                    in.putExtra("totalCourseNum",mDataList.get(position).getTotalCourseNum());
                    in.putExtra("achievementPerson",mDataList.get(position).getAchievementPerson());
                    in.putExtra("chooseOrder", "1");
                    startActivity(in);
                }else if(mDataList.get(position).getOrderCategory() == 3){
                    //礼包充值订单
                        Intent in = new Intent(context, RechargeNewInfoActivity.class);
                        in.putExtra("name",mDataList.get(position).getName());
                        in.putExtra("phone",mDataList.get(position).getPhone());
                        in.putExtra("achievementType",mDataList.get(position).getOrderType());
                        in.putExtra("orderNo",mDataList.get(position).getOrderNo());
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
                        in.putExtra("orderId",mDataList.get(position).getId());
                        in.putExtra("chooseOrder", "1");
                        startActivity(in);
                }
            }
        });
    }

    /**
     * 网络请求，获取进行中的订单
     */
    private void getUrl() {

        // The bar stays visible until one of the outcome branches hides it; onHiddenChanged reads
        // its visibility to tell whether a request is still out.
        pb_home.setVisibility(View.VISIBLE);
        mOrderParams = new HashMap<>();
        mOrderParams.put("orderStatus", "3");

        mRequestParams = new HashMap<>();
        // Asks for a single page starting at 1 with up to 999 rows, so the whole list arrives in
        // one reply; there is no paging because pull-up loading is disabled.
        mRequestParams.put("start", "1");
        mRequestParams.put("number", "999");
        mRequestParams.put("orderFlag", "1");
        // With the filter above, orderJson is sent as the string {"orderStatus":"3"}.
        mRequestParams.put("orderJson", JSON.toJSONString(mOrderParams));
        if(NetworkUtils.isConnectInternet(context))
        {
            //清空数据
            mDataList.clear();
            // Notifying right after the clear keeps the adapter's count in step with the emptied
            // list while the request is pending.
            if(mOrderOnAdapter != null)
            {
                mOrderOnAdapter.notifyDataSetChanged();
            }
            GsonRequest<MyOrderListInfoNew> request = new GsonRequest<>(HttpKit.getOrderList, MyOrderListInfoNew.class,mRequestParams, new Response.Listener<MyOrderListInfoNew>() {
                @Override
                public void onResponse(MyOrderListInfoNew response) {
                    pb_home.setVisibility(View.GONE);
                    // Only an exact "SUCCESS" status fills the list; any other status, including
                    // an empty one, falls to the else branch and shows the no-network panel.
                    if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS"))
                    {
                        //有网络,有数据，可滑动
                        rl_net.setVisibility(View.GONE);
                        my_order_pullList.setVisibility(View.VISIBLE);
                        // The list was cleared before the request, so one reply replaces the rows
                        // rather than adding to old ones.
                        mDataList.addAll(response.getData().getList());
                        // An empty result hides the list and shows the no-order image; for
                        // example, a reply with zero rows shows only iv_no_order.
                        if(mDataList.size() == 0)
                        {
                            //无数据
                            rl_net.setVisibility(View.GONE);
                            my_order_pullList.setVisibility(View.GONE);
                            iv_no_order.setVisibility(View.VISIBLE);

                        }else{
                            //有网，有数据，可滚动
                            rl_net.setVisibility(View.GONE);
                            my_order_pullList.setVisibility(View.VISIBLE);
                            iv_no_order.setVisibility(View.GONE);

                        }

                        //适配器
                        if(mOrderOnAdapter == null)
                        {
                            // Created on the first successful reply around mDataList itself; later
                            // replies mutate that same list, so a notify is enough.
                            mOrderOnAdapter = new MyOrderOnAdapter(context,mDataList);
                            my_order_list.setAdapter(mOrderOnAdapter);

                        }else{
                            mOrderOnAdapter.notifyDataSetChanged();
                        }

                    }else{
                        //有网，没数据
                        rl_net.setVisibility(View.VISIBLE);
                        my_order_pullList.setVisibility(View.GONE);
                        iv_no_order.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, such as a timeout, an HTTP error or a parse failure,
                    // gets the same toast and panel as having no connection.
                    pb_home.setVisibility(View.GONE);
                    Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                    //无网络,不可滑动
                    rl_net.setVisibility(View.VISIBLE);
                    my_order_pullList.setVisibility(View.GONE);
                    iv_no_order.setVisibility(View.GONE);
                }
            });

            ((BaseActivity) context).mQueue.add(request);
        }else{
            // The connectivity check comes before the clear, so old rows stay in mDataList here,
            // but the list is hidden behind the no-network panel.
            pb_home.setVisibility(View.GONE);
            Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            //无网络,不可滑动
            rl_net.setVisibility(View.VISIBLE);
            my_order_pullList.setVisibility(View.GONE);
            iv_no_order.setVisibility(View.GONE);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Logs every show and hide change; the refetch below runs only when the fragment is shown.
        L.e("hidden---" + hidden);
        if (!hidden) {
            //相当于fragment的onResume
            L.e("hidden+++++" + hidden);
            // Refetches every time the fragment becomes visible again, since with show/hide
            // switching onResume does not run; not while a request is still out (the bar shows),
            // whose rows would be added twice.
            if (pb_home.getVisibility() != View.VISIBLE) {
                getUrl();
            }
        }
        // The base class is called after the refetch decision, for both hidden and shown changes.
        super.onHiddenChanged(hidden);

    }
}
