/*
 * Shows one order's customer, achievement type, payment records and achievement-person split.
 * `initView` inflates the layout, binds the annotated views and reads the intent extras into
 * fields and labels. `getDataFromInter` then sends two Volley requests. Each response fills its
 * list, or switches the list and its section off when the list comes back empty. Each response
 * then posts a message code to `handler`, which hides the progress indicator once both `isFrist`
 * and `isSecond` are true. The back button sends the user either to the previous screen or to
 * `MyOrderActivity`, depending on the extras.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.order.AchievementPersonBean;
import com.mitenor.employee.bean.order.ChargeBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.order.MyOrderActivity;
import com.mitenor.employee.ui.adapter.AchievementPersonAdapter;
import com.mitenor.employee.ui.adapter.MyPayinfoAdapter;
import com.mitenor.employee.ui.widget.ListViewForScrollView;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无效订单信息
 */

public class InoperativeOrderInfoActivity extends BaseActivity {

    /**
     * Fields below are filled by `ViewUtils.inject` in `initView`, so they are null until that
     * call has run.
     */
    @ViewInject(R.id.iv_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;
    @ViewInject(R.id.tv_achievement_type)
    private TextView tv_achievement_type;
    @ViewInject(R.id.lv_pay_belong)
    private ListViewForScrollView lv_pay_belong;
    @ViewInject(R.id.lv_pay_show)
    private ListViewForScrollView lv_pay_show;
    @ViewInject(R.id.rl_payinfo)
    private View rl_payinfo;
    @ViewInject(R.id.rl_belong)
    private View rl_belong;

    private String name;
    private String phone;
    private String achievementType;
    private String orderNo;
    private String orderId;
    /**
     * Read from the extras again on each back click, not in `initChildView`.
     */
    private String isSearch;
    /**
     * Holds the `chooseOrder` extra, which the back button forwards to `MyOrderActivity`
     * unchanged.
     */
    private String isOrder;

    /**
     * Both lists start empty and are replaced wholesale by the server's data list on a SUCCESS
     * response.
     */
    private List<ChargeBean.DataBean> mDataList = new ArrayList<>();
    private List<AchievementPersonBean.DataBean> mAchievementList = new ArrayList<>();

    /**
     * Completion flags checked together in `handler`; `isSecond` starts true, so message 39 alone
     * is enough to hide the progress.
     */
    private boolean isFrist = false;
    private boolean isSecond = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_inoperative_orderinfo);
        // Must run right after `setContentView`, because `initChildView` and the click listener
        // use the injected views.
        ViewUtils.inject(this);
        setShowNoNetView(true);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty `isSearch` extra means the screen only closes; otherwise
                // `MyOrderActivity` is started without finishing this activity.
                isSearch = getIntent().getExtras().getString("isSearch");
                if (!StringUtils.isEmpty(isSearch)) {
                    finish();
                } else {
                    if (StringUtils.isEmpty(isOrder)) {
                        startActivity(new Intent(InoperativeOrderInfoActivity.this, MyOrderActivity.class));
                    } else {
                        Intent intent = new Intent(InoperativeOrderInfoActivity.this, MyOrderActivity.class);
                        intent.putExtra("chooseOrder", isOrder);
                        startActivity(intent);
                    }
                }
            }
        });
        initChildView();

    }

    private void initChildView() {
        name = getIntent().getExtras().getString("name");
        phone = getIntent().getExtras().getString("phone");
        orderNo = getIntent().getExtras().getString("orderNo");
        orderId = getIntent().getExtras().getString("orderId");
        isOrder = getIntent().getExtras().getString("chooseOrder");

        // The label is set when at least one of name or phone is non-empty, with the two joined by
        // a single space.
        if (!StringUtils.isEmpty(name) || !StringUtils.isEmpty(phone)) {
            tv_customer_phone.setText(name + " " + phone);
        }

        achievementType = getIntent().getExtras().getString("achievementType");
        // Codes 1 to 8 map to fixed labels; any other code, or an empty one, leaves the text from
        // the layout.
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
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        // Both requests run at the same time on `mQueue`; each one calls `showProgress`, and
        // `handler` decides when to hide it.
        getPayInfo();
        getAchievementInfo();
    }

    private void getPayInfo() {
        showProgress();
        GsonRequest<ChargeBean> request = new GsonRequest<ChargeBean>(
                HttpKit.getPayment + orderNo, ChargeBean.class, "", new Response.Listener<ChargeBean>() {
            @Override
            public void onResponse(ChargeBean response) {
                // Status is compared case-sensitively with "SUCCESS"; any other value shows a toast
                // and leaves the list as it was.
                if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                    // The data list is taken as it is; `setListView` decides whether the payment
                    // section is shown.
                    mDataList = response.getData();
                    setListView();
                    handler.sendEmptyMessage(39);
                } else {
                    handler.sendEmptyMessage(39);
                    Toast.makeText(InoperativeOrderInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(39);
                Toast.makeText(InoperativeOrderInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    private void getAchievementInfo() {
        Map<String, String> params = new HashMap<>();
        // Sends the order id with a fixed `relationType` of "0".
        params.put("orderId", orderId);
        params.put("relationType", "0");
        showProgress();
        GsonRequest<AchievementPersonBean> request = new GsonRequest<AchievementPersonBean>(
                HttpKit.getOrderachievementRatio, AchievementPersonBean.class, params, new Response.Listener<AchievementPersonBean>() {
            @Override
            public void onResponse(AchievementPersonBean response) {
                // On a non-SUCCESS status only the toast appears, and no message goes to
                // `handler`.
                if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                    mAchievementList = response.getData();
                    setAchievementListView();
                    handler.sendEmptyMessage(93);
                } else {
                    Toast.makeText(InoperativeOrderInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(93);
                Toast.makeText(InoperativeOrderInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    private void setAchievementListView() {
        // Only a non-null empty list counts as "no data"; a null list takes the else branch and is
        // handed to the adapter.
        if (mAchievementList != null && mAchievementList.size() == 0) {
            changeAchievementView(true);
        } else {
            changeAchievementView(false);
            lv_pay_belong.setAdapter(new AchievementPersonAdapter(this, mAchievementList));
        }
    }

    private void changeAchievementView(boolean isNo) {
        // Both views get the same visibility: `isNo` true hides both, false shows both.
        lv_pay_belong.setVisibility(isNo ? View.GONE : View.VISIBLE);
        rl_belong.setVisibility(!isNo ? View.VISIBLE : View.GONE);
    }

    private void setListView() {
        // Same rule as the achievement list: a non-null empty list hides the payment section,
        // anything else shows it through `MyPayinfoAdapter`.
        if (mDataList != null && mDataList.size() == 0) {
            changePayView(true);
        } else {
            changePayView(false);
            lv_pay_show.setAdapter(new MyPayinfoAdapter(this, mDataList));
        }
    }

    private void changePayView(boolean isNo) {
        // Same as the achievement section: both views are hidden together when `isNo` is true.
        lv_pay_show.setVisibility(isNo ? View.GONE : View.VISIBLE);
        rl_payinfo.setVisibility(!isNo ? View.VISIBLE : View.GONE);
    }


    // Hides the progress once both requests have reported back
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 39 comes from the payment request and 93 from the achievement request; both
            // error and success paths post them, while a non-SUCCESS status posts only 39.
            switch (msg.what) {
                case 39:
                    isFrist = true;
                    break;
                case 93:
                    isSecond = true;
                    break;
            }
            // Starting from the initial flags (false, true), a 39 message sets `isFrist` and the
            // progress hides at once, whether or not 93 has arrived yet.
            if (isFrist && isSecond) {
                hideProgress();
            }
        }
    };
}
