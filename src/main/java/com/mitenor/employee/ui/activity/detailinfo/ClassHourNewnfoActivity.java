/*
 * Shows the details of one order's class hours. The summary fields are filled from the launching
 * Intent's extras, and three network lists are filled by separate requests. initView injects the
 * views and renders the extras. getDataFromInter then sends the payment, course-schedule and
 * teacher-split requests on the shared queue. Each response fills its list field and sets its
 * adapter through a setXxxListView helper. The callbacks post messages 18, 81 or 82 to the
 * handler, which hides the progress indicator once all three completion flags are true.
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
import com.mitenor.employee.bean.course.CourseInfoBean;
import com.mitenor.employee.bean.order.AchievementPersonBean;
import com.mitenor.employee.bean.order.ChargeBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.order.MyOrderActivity;
import com.mitenor.employee.ui.adapter.CourseinfoAdapter;
import com.mitenor.employee.ui.adapter.MyPayinfoAdapter;
import com.mitenor.employee.ui.adapter.TeacherInfoAdapter;
import com.mitenor.employee.ui.widget.ListViewForScrollView;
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
 * 新的课时信息界面
 */
public class ClassHourNewnfoActivity extends BaseActivity {

    /**
     * Back arrow; its listener decides whether to close or go to the order list, based on the
     * isSearch extra.
     */
    @ViewInject(R.id.iv_back)
    private ImageView img_back;
    /**
     * Payment rows, replaced wholesale by getPayInfo on a SUCCESS response and bound by
     * setListView.
     */
    private List<ChargeBean.DataBean> mDataList = new ArrayList<>();
    /**
     * Course-schedule rows, replaced by getCourseInfo and bound by setCourseListView.
     */
    private List<CourseInfoBean.DataBean> mCourseList = new ArrayList<>();
    /**
     * Teacher split rows, replaced by getTeacherInfo and bound by setTeacherInfoListView.
     */
    private List<AchievementPersonBean.DataBean> mTeacherInfoList = new ArrayList<>();


    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;
    @ViewInject(R.id.tv_sign_time)
    private TextView tv_sign_time;
    @ViewInject(R.id.tv_orderno)
    private TextView tv_orderno;
    @ViewInject(R.id.tv_achievement_type)
    private TextView tv_achievement_type;
    @ViewInject(R.id.tv_realmoney)
    private TextView tv_realmoney;
    @ViewInject(R.id.tv_toal_class)
    private TextView tv_toal_class;
    @ViewInject(R.id.tv_last_class)
    private TextView tv_last_class;
    @ViewInject(R.id.tv_belong_name)
    private TextView tv_belong_name;
    @ViewInject(R.id.lv_class_show)
    private ListViewForScrollView lv_class_show;
    @ViewInject(R.id.lv_pay_show)
    private ListViewForScrollView lv_pay_show;
    @ViewInject(R.id.lv_teacher)
    private ListViewForScrollView lv_teacher;
    @ViewInject(R.id.tv_straight_cut)
    private TextView tv_straight_cut;
    @ViewInject(R.id.tv_discount)
    private TextView tv_discount;
    @ViewInject(R.id.rl_payinfo)
    private View rl_payinfo;
    @ViewInject(R.id.rl_teacher)
    private View rl_teacher;


    /**
     * Values copied from the Intent extras in initChildView; orderNo, crmStudentId and orderId are
     * later used to build the three requests.
     */
    private String name, phone, orderNo, contractStartDate, crmStudentId, achievementPerson, isOrder, isSearch;
    /**
     * Read with getFloatExtra and default 0, so a missing extra displays as 0.
     */
    private float realTotalAmount, privilegeAmount;
    private String totalOriginalNum, totalCourseNum, achievementType, orderId;

    @Override
    protected void initView() {
        // The layout must be set before ViewUtils.inject, because injection looks up the annotated
        // ids in the current content view. Every use of the fields in initChildView depends on
        // this order.
        setContentView(R.layout.activity_classhour_newinfo);
        ViewUtils.inject(this);
        setShowNoNetView(true);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSearch is read when the button is clicked, not when the activity is created. A
                // non-empty value means the screen was opened from a search, so it simply
                // finishes. Otherwise MyOrderActivity is started with the same chooseOrder value
                // this screen received.
                isSearch = getIntent().getExtras().getString("isSearch");
                if (!StringUtils.isEmpty(isSearch)) {
                    ClassHourNewnfoActivity.this.finish();
                } else {
                    Intent intent = new Intent(ClassHourNewnfoActivity.this, MyOrderActivity.class);
                    intent.putExtra("chooseOrder", isOrder);
                    startActivity(intent);
                }

            }
        });
        // Runs after injection, so all TextViews are non-null when the extras are rendered.
        initChildView();
    }

    /**
     * 从数据中拿到数据更新ui
     */
    private void initChildView() {
        //基本信息
        name = getIntent().getExtras().getString("name");
        // Strings come from getExtras().getString, so an absent key yields null and the matching
        // view keeps its layout text.
        phone = getIntent().getExtras().getString("phone");
        orderNo = getIntent().getExtras().getString("orderNo");
        contractStartDate = getIntent().getExtras().getString("contractStartDate");
        crmStudentId = getIntent().getExtras().getString("crmStudentId");
        realTotalAmount = getIntent().getFloatExtra("realTotalAmount", 0);
        totalOriginalNum = getIntent().getExtras().getString("totalOriginalNum");
        totalCourseNum = getIntent().getExtras().getString("totalCourseNum");
        achievementPerson = getIntent().getExtras().getString("achievementPerson");
        isOrder = getIntent().getExtras().getString("chooseOrder");
        privilegeAmount = getIntent().getFloatExtra("privilegeAmount", 0);
        orderId = getIntent().getExtras().getString("orderId");

        //刷新UI
        if (!StringUtils.isEmpty(name) || !StringUtils.isEmpty(phone)) {
            //绑定名字和手机后一个空格
            tv_customer_phone.setText(name + " " + phone);
        }


        if (!StringUtils.isEmpty(orderNo)) {
            tv_orderno.setText(orderNo);
        }
        if (!StringUtils.isEmpty(contractStartDate)) {
            // The raw date string is formatted by TimeUtil before display.
            tv_sign_time.setText(TimeUtil.getStrTime3YM(contractStartDate));
        }

        achievementType = getIntent().getExtras().getString("achievementType");

        // Codes "1" to "8" map to fixed labels. Any other non-empty code leaves the view
        // unchanged.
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

        // Whole amounts drop the decimals. For 120.0, (int)(12000) % 100 is 0, so "120" is shown.
        // For 120.5, 12050 % 100 is 50, so the float is printed as "120.5".
        if (!StringUtils.isEmpty("" + realTotalAmount)) {
            if ((int) (realTotalAmount * 100) % 100 == 0) {
                tv_realmoney.setText("" + (int) (realTotalAmount * 100) / 100);
            } else {
                tv_realmoney.setText("" + realTotalAmount);
            }
        }

        // The count is shown with at most one decimal, truncated rather than rounded. "12.0" gives
        // 120 % 10 == 0 and displays "12". "12.5" gives 125 and displays 125 / 10.0 = "12.5".
        // "12.34" gives 123 and displays "12.3". A non-numeric string makes Float.valueOf throw
        // NumberFormatException.
        if (!StringUtils.isEmpty(totalOriginalNum)) {
            if ((int) (Float.valueOf(totalOriginalNum) * 10) % 10 == 0) {
                tv_toal_class.setText("" + (int) (Float.valueOf(totalOriginalNum) * 10) / 10);
            } else {
                tv_toal_class.setText(""+(int)(Float.valueOf(totalOriginalNum) * 10) / 10.0);
            }
        }

        // Same one-decimal truncation as the total count, applied to the remaining class count.
        if (!StringUtils.isEmpty(totalCourseNum)) {
            if ((int) (Float.valueOf(totalCourseNum) * 10) % 10 == 0) {
                tv_last_class.setText("" + (int) (Float.valueOf(totalCourseNum) * 10) / 10);
            } else {
                tv_last_class.setText(""+(int)(Float.valueOf(totalCourseNum) * 10) / 10.0);
            }
        }

        // A missing or empty person falls back to the fixed placeholder text.
        if (!StringUtils.isEmpty(achievementPerson)) {
            tv_belong_name.setText(achievementPerson);
        } else {
            tv_belong_name.setText("暂无");
        }


        // Uses the same whole-number check as the paid amount. A privilege of 30.0 shows "30" and
        // 12.75 shows "12.75".
        if (!StringUtils.isEmpty("" + privilegeAmount)) {
            if ((int) (privilegeAmount * 100) % 100 == 0) {
                tv_straight_cut.setText("" + (int) (privilegeAmount * 100) / 100);
            } else {
                tv_straight_cut.setText(privilegeAmount + "");
            }
        }

        if (!StringUtils.isEmpty(realTotalAmount + "") && !StringUtils.isEmpty(privilegeAmount + "")) {
            // The denominator is the paid amount plus the privilege, taken as the pre-discount
            // total. The check keeps a zero total from reaching UIUtils.percent. For paid 80 and
            // privilege 20, percent(80, 100) is displayed.
            if (realTotalAmount + privilegeAmount != 0) {
                tv_discount.setText(UIUtils.percent(realTotalAmount, realTotalAmount + privilegeAmount));
            }
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        // The three requests are queued one after another without waiting, so their responses can
        // arrive in any order. The handler flags absorb that ordering.
        getPayInfo();
        getCourseInfo();
        getTeacherInfo();

    }


    private void getCourseInfo() {
        // Each request calls showProgress; the indicator is hidden only through the handler's
        // combined check.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("crmStudentId", crmStudentId);
        // The order number is appended to the course endpoint path, and the student id goes in the
        // parameter map.
        GsonRequest<CourseInfoBean> request = new GsonRequest<CourseInfoBean>(HttpKit.getCourseInfo + orderNo, CourseInfoBean.class, params,
                new Response.Listener<CourseInfoBean>() {
                    @Override
                    public void onResponse(CourseInfoBean response) {
                        if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                            // The list field is replaced by the response data instead of appended
                            // to, so a repeated load shows only the latest result.
                            mCourseList = response.getData();
                            setCourseListView();
                            handler.sendEmptyMessage(81);
                        } else {
                            Toast.makeText(ClassHourNewnfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path still reports completion with 81, so a failed request doesn't
                // block the progress check.
                handler.sendEmptyMessage(81);
                Toast.makeText(ClassHourNewnfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    /**
     * 1请求网络获取数据
     */
    private void getPayInfo() {
        showProgress();
        // The order number is appended to the payment endpoint path, and an empty string is passed
        // where the other requests pass a parameter map.
        GsonRequest<ChargeBean> request = new GsonRequest<ChargeBean>(HttpKit.getPayment + orderNo, ChargeBean.class, "",
                new Response.Listener<ChargeBean>() {
                    @Override
                    public void onResponse(ChargeBean response) {
                        if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                            mDataList = response.getData();
                            setListView();
                            handler.sendEmptyMessage(18);
                        } else {
                            // The non-SUCCESS branch also sends 18 before showing the toast, so
                            // the handler sees the payment request finish on every path.
                            handler.sendEmptyMessage(18);
                            Toast.makeText(ClassHourNewnfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(18);
                Toast.makeText(ClassHourNewnfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    /**
     * 教务老师分享接口
     */
    private void getTeacherInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // The split is fetched by order id, with relationType fixed to "3" for this screen.
        params.put("orderId", orderId);
        params.put("relationType", "3");
        showProgress();
        GsonRequest<AchievementPersonBean> request = new GsonRequest<>(HttpKit.getOrderachievementRatio, AchievementPersonBean.class, params,
                new Response.Listener<AchievementPersonBean>() {
                    @Override
                    public void onResponse(AchievementPersonBean response) {
                        if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                            mTeacherInfoList = response.getData();
                            setTeacherInfoListView();
                            handler.sendEmptyMessage(82);
                        } else {
                            Toast.makeText(ClassHourNewnfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(82);
                Toast.makeText(ClassHourNewnfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);

    }

    /**
     * 排课信息的listview
     */
    private void setCourseListView() {
        // An empty list hides the view. Any other value shows the view and binds a fresh
        // CourseinfoAdapter over the current list.
        if (mCourseList != null && mCourseList.size() == 0) {
            changeCourseView(true);
        } else {
            changeCourseView(false);
            lv_class_show.setAdapter(new CourseinfoAdapter(this, mCourseList));
        }
    }

    private void changeCourseView(boolean isNo) {
        // isNo true means there is nothing to show, so the list becomes GONE, which frees its
        // space in the layout.
        lv_class_show.setVisibility(isNo ? View.GONE : View.VISIBLE);
    }


    /**
     * 获取缴费信息数据完成的listview
     */
    private void setListView() {
        // Uses the same empty check as the course list, and binds MyPayinfoAdapter when there is
        // data.
        if (mDataList != null && mDataList.size() == 0) {
            changePayView(true);
        } else {
            changePayView(false);
            lv_pay_show.setAdapter(new MyPayinfoAdapter(this, mDataList));
        }
    }

    private void changePayView(boolean isNo) {
        // The list and its surrounding rl_payinfo section are hidden or shown together, so an
        // empty payment result hides the whole block.
        lv_pay_show.setVisibility(isNo ? View.GONE : View.VISIBLE);
        rl_payinfo.setVisibility(!isNo ? View.VISIBLE : View.GONE);

    }

    /**
     * 教务老师分账信息listview
     */
    private void setTeacherInfoListView() {
        // An empty result hides the teacher section; otherwise TeacherInfoAdapter is bound to the
        // list.
        if (mTeacherInfoList != null && mTeacherInfoList.size() == 0) {
            changeTeacherInfoView(true);
        } else {
            changeTeacherInfoView(false);
            lv_teacher.setAdapter(new TeacherInfoAdapter(this, mTeacherInfoList));
        }
    }

    private void changeTeacherInfoView(boolean isNo) {
        // Only the container rl_teacher is toggled. lv_teacher inherits its visibility through the
        // parent.
        rl_teacher.setVisibility(isNo ? View.GONE : View.VISIBLE);
    }

    /**
     * Completion flags for the payment (18), course (81) and teacher (82) requests, set by the
     * handler.
     */
    private boolean isFrist = false;
    private boolean isSecond = true;
    private boolean isThree = true;

    /**
     * The Handler is created as a field while the activity is constructed, so messages are handled
     * on that thread's looper. Volley's listeners post to it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Each message code sets only its own flag. Duplicate messages just set the flag
            // again, and unknown codes change nothing before the combined check runs.
            switch (msg.what) {
                case 18:
                    isFrist = true;
                    break;
                case 81:
                    isSecond = true;
                    break;
                case 82:
                    isThree = true;
                    break;
                default:
                    break;
            }
            if (isFrist && isSecond && isThree) {
                //如果三个网络请求都有了数据，那么关闭动画
                hideProgress();
            }
        }

    };


}
