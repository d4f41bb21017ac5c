/*
 * Shows the orders that match one search term and opens the matching detail screen when a row is
 * tapped. initView reads the term from the launching intent and wires up the back image, the retry
 * button and the row click handler. getDataFromInter and the retry button both call getUrl, which
 * sends one order-list request, fills mDataList and picks which of three views is visible. The
 * click handler reads rows from mDataList by the tapped position. Leaving by the back image or the
 * back key starts the order list screen and finishes this one.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.order.MyOrderListInfoNew;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.detailinfo.ClassHourNewnfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.ClassHourOrderInfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.InoperativeOrderInfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.RechargeNewInfoActivity;
import com.mitenor.employee.ui.activity.detailinfo.RechargeOrderInfoActivity;
import com.mitenor.employee.ui.activity.order.MyOrderActivity;
import com.mitenor.employee.ui.adapter.MyOrderOnAdapter;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchOrderActivity extends BaseActivity {
    private ImageView img_back;
    private PullToRefreshListView my_order_pullList;
    private ListView my_order_list;
    /**
     * mOrderParams holds the search filter, either a phone or a name entry, and is sent as a JSON
     * string. mRequestParams holds the form fields of the request. getUrl rebuilds both on every
     * call.
     */
    private Map<String, String> mOrderParams;
    private Map<String, String> mRequestParams;
    private String searchParam;
    /**
     * Starts empty and is replaced by the server's list on each successful response. The click
     * handler indexes it by list position.
     */
    private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> mDataList = new ArrayList<>();
    private MyOrderOnAdapter mOrderOnAdapter;
    /**
     * rl_net holds the retry button. After each load exactly one of rl_net, the list and
     * ic_no_order is visible.
     */
    private View rl_net;
    private Button bt_refresh;
    private ImageView ic_no_order;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_order);
        rl_net = findViewById(R.id.rl_net);
        bt_refresh = (Button) findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl();
            }
        });
        // getExtras() must be non-null and should carry "searchParam", because getUrl matches a
        // regex against it. SearchOrderHisActivity supplies it when it launches this screen.
        searchParam = getIntent().getExtras().getString("searchParam");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This opens the order list and closes this screen, as the back key handler below
                // does.
                startActivity(new Intent(SearchOrderActivity.this,
                        MyOrderActivity.class));
                finish();
            }
        });
        my_order_pullList = (PullToRefreshListView) findViewById(R.id.my_ordersearch__pullList);
        ic_no_order = (ImageView) findViewById(R.id.ic_no_order);
        my_order_list = my_order_pullList.getRefreshableView();
        // Pull-to-load and pull-to-refresh are both off, so results only reload through
        // bt_refresh.
        my_order_pullList.setPullLoadEnabled(false);
        my_order_pullList.setPullRefreshEnabled(false);
        my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Status "14" always goes to the inoperative-order screen. Any other status except
                // "1" and "2" goes to the "New" detail screens, and statuses "1" and "2" go to the
                // OrderInfo screens. Within the last two groups, orderCategory then picks
                // class-hour or recharge.
                if ("14".equals(mDataList.get(position).getOrderStatus())) {
                    Intent in = new Intent(SearchOrderActivity.this,
                            InoperativeOrderInfoActivity.class);
                    in.putExtra("name", mDataList.get(position).getName());
                    in.putExtra("phone", mDataList.get(position).getPhone());
                    in.putExtra("achievementType", mDataList.get(position)
                            .getOrderType());
                    in.putExtra("orderNo", mDataList.get(position).getOrderNo());
                    in.putExtra("orderId", mDataList.get(position).getId());
                    // Every branch adds this same "isSearch" extra, so each detail screen is told
                    // it was opened from search results.
                    in.putExtra("isSearch", "isSearch");
                    startActivity(in);

                } else if (!"1".equals(mDataList.get(position).getOrderStatus()) &&
                        !"2".equals(mDataList.get(position).getOrderStatus())) {
                    // Categories 1 and 2 share the class-hour screen and 3 uses the recharge
                    // screen. Any other category matches neither test, so the tap does nothing.
                    if (mDataList.get(position).getOrderCategory() == 1
                            || mDataList.get(position).getOrderCategory() == 2) {
                        Intent in = new Intent(SearchOrderActivity.this,
                                ClassHourNewnfoActivity.class);
                        in.putExtra("name", mDataList.get(position).getName());
                        in.putExtra("phone", mDataList.get(position).getPhone());
                        in.putExtra("achievementType", mDataList.get(position)
                                .getOrderType());
                        in.putExtra("orderNo", mDataList.get(position)
                                .getOrderNo());
                        in.putExtra("orderId", mDataList.get(position).getId());

                        in.putExtra("crmStudentId",
                                mDataList.get(position).getCrmStudentId());//学员ID
                        in.putExtra("realTotalAmount",
                                mDataList.get(position).getRealTotalAmount());//合同总额
                        in.putExtra("privilegeAmount",
                                mDataList.get(position).getPrivilegeAmount());//优惠金额
                        in.putExtra("contractStartDate",
                                mDataList.get(position).getContractStartDate());//合同开始时间
                        in.putExtra("totalOriginalNum",
                                mDataList.get(position).getTotalOriginalNum());//合同原课次
                        in.putExtra("totalCourseNum",
                                mDataList.get(position).getTotalCourseNum());//合同总课次
                        in.putExtra("achievementPerson",
                                mDataList.get(position).getAchievementPerson());
                        in.putExtra("isSearch", "isSearch");
                        startActivity(in);
                    } else if (mDataList.get(position).getOrderCategory() == 3) {
                        Intent in = new Intent(SearchOrderActivity.this,
                                RechargeNewInfoActivity.class);
                        in.putExtra("name", mDataList.get(position).getName());
                        in.putExtra("phone", mDataList.get(position).getPhone());
                        in.putExtra("achievementType", mDataList.get(position)
                                .getOrderType());
                        in.putExtra("orderNo", mDataList.get(position)
                                .getOrderNo());
                        in.putExtra("contractStartDate",
                                mDataList.get(position).getContractStartDate());//合同开始时间
                        in.putExtra("orderChargingId",
                                mDataList.get(position).getOrderChargingId());
                        in.putExtra("orderTeacherLevelName",
                                mDataList.get(position)
                                        .getOrderTeacherLevelName());//教师级别名称
                        in.putExtra("gradeId",
                                mDataList.get(position).getGradeId());//年级
                        in.putExtra("totalPrice",
                                mDataList.get(position).getTotalPrice());//标准总价
                        in.putExtra("realTotalAmount",
                                mDataList.get(position).getRealTotalAmount());//合同总额
                        in.putExtra("privilegeAmount",
                                mDataList.get(position).getPrivilegeAmount());//优惠金额
                        in.putExtra("additionalAmount",
                                mDataList.get(position).getAdditionalAmount());
                        in.putExtra("achievementPerson",
                                mDataList.get(position).getAchievementPerson());
                        in.putExtra("accountBalance",
                                mDataList.get(position).getAccountBalance());//账户余额
                        in.putExtra("orderId", mDataList.get(position).getId());//订单ID
                        in.putExtra("isSearch", "isSearch");
                        startActivity(in);
                    }
                } else {
                    // For status "1" or "2", category 3 passes fewer extras than the branch above:
                    // no achievementPerson or accountBalance. Any category other than 1, 2 or 3
                    // again starts nothing.
                    if (mDataList.get(position).getOrderCategory() == 1
                            || mDataList.get(position).getOrderCategory() == 2) {
                        Intent in = new Intent(SearchOrderActivity.this,
                                ClassHourOrderInfoActivity.class);
                        in.putExtra("name", mDataList.get(position).getName());
                        in.putExtra("phone", mDataList.get(position).getPhone());
                        in.putExtra("achievementType", mDataList.get(position)
                                .getOrderType());
                        in.putExtra("orderNo", mDataList.get(position)
                                .getOrderNo());
                        in.putExtra("orderId", mDataList.get(position).getId());
                        in.putExtra("crmStudentId",
                                mDataList.get(position).getCrmStudentId());//学员ID
                        in.putExtra("realTotalAmount",
                                mDataList.get(position).getRealTotalAmount());//合同总额
                        in.putExtra("privilegeAmount",
                                mDataList.get(position).getPrivilegeAmount());//优惠金额
                        in.putExtra("contractStartDate",
                                mDataList.get(position).getContractStartDate());//合同开始时间
                        in.putExtra("isSearch", "isSearch");
                        startActivity(in);
                    } else if (mDataList.get(position).getOrderCategory() == 3) {
                        Intent in = new Intent(SearchOrderActivity.this,
                                RechargeOrderInfoActivity.class);
                        in.putExtra("name", mDataList.get(position).getName());
                        in.putExtra("phone", mDataList.get(position).getPhone());
                        in.putExtra("achievementType", mDataList.get(position)
                                .getOrderType());
                        in.putExtra("orderNo", mDataList.get(position)
                                .getOrderNo());
                        in.putExtra("orderId", mDataList.get(position).getId());
                        in.putExtra("contractStartDate",
                                mDataList.get(position).getContractStartDate());//合同开始时间
                        in.putExtra("orderChargingId",
                                mDataList.get(position).getOrderChargingId());
                        in.putExtra("orderTeacherLevelName",
                                mDataList.get(position)
                                        .getOrderTeacherLevelName());//教师级别名称
                        in.putExtra("gradeId",
                                mDataList.get(position).getGradeId());//年级
                        in.putExtra("totalPrice",
                                mDataList.get(position).getTotalPrice());//标准总价
                        in.putExtra("realTotalAmount",
                                mDataList.get(position).getRealTotalAmount());//合同总额
                        in.putExtra("privilegeAmount",
                                mDataList.get(position).getPrivilegeAmount());//优惠金额
                        in.putExtra("additionalAmount",
                                mDataList.get(position).getAdditionalAmount());
                        in.putExtra("isSearch", "isSearch");
                        startActivity(in);
                    }
                }
            }
        });
    }

    /**
     * Builds the request from searchParam, checks connectivity, and either queues a GsonRequest or
     * goes straight to the retry view. showProgress here is matched by hideProgress on each of the
     * three exits: success, error response, or no network.
     */
    private void getUrl() {
        showProgress();
        mOrderParams = new HashMap<String, String>();
        mRequestParams = new HashMap<>();
        // Fixed paging values, start 1 and number 999. No other page is requested anywhere in this
        // class.
        mRequestParams.put("start", "1");
        mRequestParams.put("number", "999");
        mRequestParams.put("orderFlag", "1");
        // An 11-digit string starting with 1 is searched as a phone number, and anything else as a
        // name. "10000000000" matches and goes to phone. "1000000000" (10 digits) and "Li" go to
        // name, and so does an empty term.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher isNum = pattern.matcher(searchParam);
        if (isNum.matches()) {
            mOrderParams.put("phone", searchParam);
        } else {
            mOrderParams.put("name", searchParam);
        }
        // For a phone search this yields orderJson = {"phone":"10000000000"}, sent alongside
        // start, number and orderFlag.
        mRequestParams.put("orderJson", JSON.toJSONString(mOrderParams));
        if (NetworkUtils.isConnectInternet(SearchOrderActivity.this)) {
            // The old rows are cleared only when a request is actually sent. In the offline branch
            // nothing is cleared.
            mDataList.clear();
            GsonRequest<MyOrderListInfoNew> request = new GsonRequest<>(
                    HttpKit.getOrderList, MyOrderListInfoNew.class,
                    mRequestParams,
                    new Response.Listener<MyOrderListInfoNew>() {
                        @Override
                        public void onResponse(MyOrderListInfoNew response) {
                            hideProgress();
                            // A null or empty status, or any value other than "SUCCESS", falls to
                            // the else branch and shows the retry view.
                            if (!StringUtils.isEmpty(response.getStatus())
                                    && response.getStatus().equals("SUCCESS")) {
                                rl_net.setVisibility(View.GONE);
                                my_order_pullList.setVisibility(View.VISIBLE);
                                // The field now points at the list from the response. The item
                                // click handler reads from it by position.
                                mDataList = response.getData().getList();
                                // An empty result hides both the list and the retry view and shows
                                // the no-order image. A non-empty result shows only the list.
                                if (mDataList.size() == 0) {
                                    rl_net.setVisibility(View.GONE);
                                    my_order_pullList.setVisibility(View.GONE);
                                    ic_no_order.setVisibility(View.VISIBLE);
                                } else {
                                    rl_net.setVisibility(View.GONE);
                                    my_order_pullList.setVisibility(View.VISIBLE);
                                    ic_no_order.setVisibility(View.GONE);
                                }
                                // The adapter is created on the first successful response only.
                                // Later responses call notifyDataSetChanged on the existing
                                // adapter.
                                if (mOrderOnAdapter == null) {
                                    mOrderOnAdapter = new MyOrderOnAdapter(
                                            SearchOrderActivity.this, mDataList);
                                    my_order_list.setAdapter(mOrderOnAdapter);
                                } else {
                                    mOrderOnAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A reply that arrived but did not report success is shown the
                                // same way as a network error, apart from the toast.
                                rl_net.setVisibility(View.VISIBLE);
                                my_order_pullList.setVisibility(View.GONE);
                                ic_no_order.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Transport or parse failures from the request end here. The progress is
                    // hidden, a network toast is shown, and the retry view is displayed.
                    hideProgress();
                    Toast.makeText(SearchOrderActivity.this,
                            "网络不给力，请检查网络", Toast.LENGTH_SHORT)
                            .show();
                    rl_net.setVisibility(View.VISIBLE);
                    my_order_pullList.setVisibility(View.GONE);
                    ic_no_order.setVisibility(View.GONE);
                }
            });
            // mQueue is inherited from BaseActivity, and the listeners above run once the queue
            // delivers a result.
            mQueue.add(request);

        } else {
            // With no connection, no request is made and mDataList keeps whatever rows it had. The
            // retry view still covers the list.
            hideProgress();
            Toast.makeText(SearchOrderActivity.this, "网络不给力，请检查网络",
                    Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
            my_order_pullList.setVisibility(View.GONE);
            ic_no_order.setVisibility(View.GONE);

        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected void getDataFromInter() {
        // Shares the same loading path as the retry button.
        getUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens a fresh order list screen instead of returning to the previous
        // screen, matching the back image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            startActivity(new Intent(SearchOrderActivity.this,
                    MyOrderActivity.class));
            finish();
        }
        // Returns false for every key, the back key included, without calling the superclass.
        return false;
    }

}
