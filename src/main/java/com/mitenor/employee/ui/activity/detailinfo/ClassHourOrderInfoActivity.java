/*
 * Shows the details of one class-hour order: customer, order number, sign date, achievement type,
 * paid amount, direct cut and discount, plus payment, achievement-split, course and teacher lists.
 * initView inflates the layout, injects the views and fills the header from Intent extras.
 * getDataFromInter then starts four Volley requests whose listeners replace the matching list
 * field and rebuild its ListView. Each listener reports back to the shared handler by message
 * code. The handler decides from its flags when to hide the progress indicator.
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
import com.mitenor.employee.ui.adapter.AchievementPersonAdapter;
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

public class ClassHourOrderInfoActivity extends BaseActivity {


    @ViewInject(R.id.iv_back)
    private ImageView img_back;
    @ViewInject(R.id.lv_class_show)
    private ListViewForScrollView lv_class_show;
    @ViewInject(R.id.lv_pay_show)
    private ListViewForScrollView lv_pay_show;
    @ViewInject(R.id.lv_pay_belong)
    private ListViewForScrollView lv_pay_belong;
    @ViewInject(R.id.lv_teacher)
    private ListViewForScrollView lv_teacher;

    @ViewInject(R.id.rl_payinfo)
    private View rl_payinfo;
    @ViewInject(R.id.rl_belong)
    private View rl_belong;
    @ViewInject(R.id.rl_teacher)
    private View rl_teacher;
    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;
    @ViewInject(R.id.tv_orderno)
    private TextView tv_orderno;
    @ViewInject(R.id.tv_sign_time)
    private TextView tv_sign_time;
    @ViewInject(R.id.tv_realmoney)
    private TextView tv_realmoney;
    @ViewInject(R.id.tv_discount)
    private TextView tv_discount;
    @ViewInject(R.id.tv_straight_cut)
    private TextView tv_straight_cut;
    @ViewInject(R.id.tv_achievement_type)
    private TextView tv_achievement_type;



    /**
     * Header values read once from Intent extras in initChildView; orderNo is appended to the
     * payment and course URLs, orderId is sent to the achievement-ratio endpoint.
     */
    private String name;
    private String phone;
    private String orderNo;
    /**
     * Replaced wholesale by each successful payment response rather than appended to, so a
     * repeated load shows only the latest data.
     */
    private List<ChargeBean.DataBean> mDataList = new ArrayList<>();


    private String orderId;
    private String achievementType;
    private List<AchievementPersonBean.DataBean> mAchievementList = new ArrayList<>();
    private String contractStartDate;
    private List<CourseInfoBean.DataBean> mCourseList = new ArrayList<>();
    private List<AchievementPersonBean.DataBean> mTeacherInfoList = new ArrayList<>();
    /**
     * Read with getFloatExtra, so a missing extra becomes 0 rather than null.
     */
    private float realTotalAmount;
    private String crmStudentId;
    private float privilegeAmount;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_classhour_orderinfo);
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
    /**
     * getExtras() is dereferenced directly, so this expects the launching Intent to carry a
     * Bundle; a missing string key simply yields null and its TextView keeps the layout text.
     */
    private void initChildView() {
        name = getIntent().getExtras().getString("name");
        phone = getIntent().getExtras().getString("phone");
        orderNo = getIntent().getExtras().getString("orderNo");
        orderId = getIntent().getExtras().getString("orderId");
        contractStartDate = getIntent().getExtras().getString("contractStartDate");
        realTotalAmount = getIntent().getFloatExtra("realTotalAmount",0);
        crmStudentId = getIntent().getExtras().getString("crmStudentId");
        privilegeAmount = getIntent().getFloatExtra("privilegeAmount", 0);

        // Runs when either name or phone is present; a null part is concatenated as the text
        // "null", e.g. name null and phone "138" gives "null 138".
        if(!StringUtils.isEmpty(name)||!StringUtils.isEmpty(phone)){
            tv_customer_phone.setText(name+" "+phone);
        }
        if(!StringUtils.isEmpty(orderNo)){
            tv_orderno.setText(orderNo);
        }

        if(!StringUtils.isEmpty(contractStartDate)){
            tv_sign_time.setText(TimeUtil.getStrTime3YM(contractStartDate));
        }

        achievementType = getIntent().getExtras().getString("achievementType");
        // Maps the numeric achievement-type code to its label (new signing, renewal, returned
        // class, transferred class, referral, trial, o2o online order, gift class); codes outside
        // "1".."8" leave the TextView unchanged.
        if(!StringUtils.isEmpty(achievementType)) {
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
        if(!StringUtils.isEmpty(realTotalAmount+"")) {
            // Whole amounts are shown without a decimal part: 150.0f gives 15000, 15000 % 100 is
            // 0, so "150" is shown; 150.5f gives 15050, remainder 50, so the float's own string
            // "150.5" is shown.
            if((int)(realTotalAmount*100)%100==0){
                tv_realmoney.setText((int)(realTotalAmount*100)/100+"");
            }else{
                tv_realmoney.setText(realTotalAmount+"");
            }
        }
        if(!StringUtils.isEmpty(privilegeAmount+"")) {
            if((int)(privilegeAmount*100)%100==0){
                tv_straight_cut.setText((int)(privilegeAmount*100)/100+"");
            }else{
                tv_straight_cut.setText(privilegeAmount+"");
            }
        }
        // The divisor is the pre-discount total, real paid plus direct cut; the non-zero check
        // keeps UIUtils.percent from dividing by zero. Example: paid 80 and cut 20 pass 80 and
        // 100.
        if (!StringUtils.isEmpty(realTotalAmount+"")&&!StringUtils.isEmpty(privilegeAmount+"") && realTotalAmount + privilegeAmount != 0) {
            tv_discount.setText(UIUtils.percent(realTotalAmount, realTotalAmount + privilegeAmount));
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }
    /**
     * All four requests go into mQueue at once and may finish in any order; each one calls
     * showProgress, and only the handler hides it.
     */
    @Override
    protected void getDataFromInter() {
        getPayInfo();
        getAchievementInfo();
        getCourseInfo();
        getTeacherInfo();
    }

    /**
     * Fetches courses for this order number, filtered by crmStudentId. A non-SUCCESS status shows
     * a toast but sends no message 72.
     */
    private void getCourseInfo() {
        showProgress();
        Map<String,String>params = new HashMap<>();
        params.put("crmStudentId",crmStudentId);
        // The order number is appended straight onto the endpoint path, while crmStudentId travels
        // in the params map.
        GsonRequest<CourseInfoBean> request = new GsonRequest<CourseInfoBean>(HttpKit.getCourseInfo+orderNo, CourseInfoBean.class,params,
                new Response.Listener<CourseInfoBean>() {
                    @Override
                    public void onResponse(CourseInfoBean response) {
                        if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {

                            mCourseList = response.getData();
                            setCourseListView();

                            handler.sendEmptyMessage(72);

                        } else {
                            Toast.makeText(ClassHourOrderInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(72);
                        Toast.makeText(ClassHourOrderInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                    }
                });
        mQueue.add(request);

    }


    /**
     * Payment list for the order number, with an empty string in the third argument instead of a
     * params map.
     */
    private void getPayInfo() {
        showProgress();
        GsonRequest<ChargeBean> request = new GsonRequest<ChargeBean>(HttpKit.getPayment+orderNo, ChargeBean.class, "",
                new Response.Listener<ChargeBean>() {
                    @Override
                    public void onResponse(ChargeBean response) {
                        if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {

                            mDataList = response.getData();
                            setListView();
                            handler.sendEmptyMessage(17);

                        } else {
                            // Unlike the other three requests, the payment request sends its
                            // completion message on this failure path too.
                            handler.sendEmptyMessage(17);
                            Toast.makeText(ClassHourOrderInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(17);
                        Toast.makeText(ClassHourOrderInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                    }
                });

        mQueue.add(request);

    }

    /**
     * Asks the achievement-ratio endpoint for relationType "0"; getTeacherInfo calls the same
     * endpoint with "3".
     */
    private void getAchievementInfo() {
        Map<String,String>params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("relationType", "0");
        showProgress();
        GsonRequest<AchievementPersonBean> request = new GsonRequest<AchievementPersonBean>(HttpKit.getOrderachievementRatio, AchievementPersonBean.class, params,
                new Response.Listener<AchievementPersonBean>() {
                    @Override
                    public void onResponse(AchievementPersonBean response) {
                        if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {

                            mAchievementList = response.getData();
                            setAchievementListView();
                            handler.sendEmptyMessage(71);

                        } else {
                            Toast.makeText(ClassHourOrderInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(71);
                        Toast.makeText(ClassHourOrderInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                    }
                });
        mQueue.add(request);
    }

    /**
     * Same request shape as getAchievementInfo; only relationType "3" and the target list and
     * message code 73 differ.
     */
    private void getTeacherInfo() {
        Map<String,String>params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("relationType", "3");
        showProgress();
        GsonRequest<AchievementPersonBean> request = new GsonRequest<AchievementPersonBean>(HttpKit.getOrderachievementRatio, AchievementPersonBean.class, params,
                new Response.Listener<AchievementPersonBean>() {
                    @Override
                    public void onResponse(AchievementPersonBean response) {
                        if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                            mTeacherInfoList=response.getData();
                           setTeacherInfoListView();
                            handler.sendEmptyMessage(73);

                        } else {
                            Toast.makeText(ClassHourOrderInfoActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(73);
                        Toast.makeText(ClassHourOrderInfoActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                    }
                });
        mQueue.add(request);


    }

    /**
     * An empty list hides the course list; any other value, null included, shows it and gets a
     * fresh adapter built on the current list.
     */
    private void setCourseListView() {

        if (mCourseList != null && mCourseList.size() ==0) {
            changeCourseView(true);
        } else {
            changeCourseView(false);
            lv_class_show.setAdapter(new CourseinfoAdapter(this, mCourseList));
        }
    }

    private void changeCourseView(boolean isNo) {
        lv_class_show.setVisibility(isNo?View.GONE:View.VISIBLE);
    }
    private void setAchievementListView() {
        if (mAchievementList != null && mAchievementList.size() ==0) {
            changeAchievementView(true);
        } else {
            changeAchievementView(false);
            lv_pay_belong.setAdapter(new AchievementPersonAdapter(this, mAchievementList));
        }
    }

    /**
     * Hides or shows both the list and its header row rl_belong together.
     */
    private void changeAchievementView(boolean isNo) {
        lv_pay_belong.setVisibility(isNo?View.GONE:View.VISIBLE);
        rl_belong.setVisibility(isNo?View.GONE:View.VISIBLE);
    }

    /**
     * Same empty-versus-other split as setCourseListView, but it toggles the payment list and its
     * header row rl_payinfo.
     */
    private void setListView() {
        //如果返回集合的数量为0，则隐藏缴费信息
        if (mDataList != null && mDataList.size() == 0) {
            changePayView(true);
        } else {
            changePayView(false);
            lv_pay_show.setAdapter(new MyPayinfoAdapter(this, mDataList));
        }
    }
    private void changePayView(boolean isNo) {

        lv_pay_show.setVisibility(isNo?View.GONE:View.VISIBLE);
        rl_payinfo.setVisibility(isNo?View.GONE:View.VISIBLE);
    }

    private void setTeacherInfoListView() {

        if (mTeacherInfoList != null && mTeacherInfoList.size() ==0) {
            changeTeacherInfoView(true);
        } else {
            changeTeacherInfoView(false);
            lv_teacher.setAdapter(new TeacherInfoAdapter(this, mTeacherInfoList));
        }
    }

    /**
     * Only the header row rl_teacher is toggled here; the visibility of lv_teacher itself is left
     * as the layout defines it.
     */
    private void changeTeacherInfoView(boolean isNo) {
        rl_teacher.setVisibility(isNo?View.GONE:View.VISIBLE);
    }
    /**
     * Each flag records that one request has reported back: 17 is payment, 71 achievement split,
     * 72 courses, 73 teachers. A non-SUCCESS status shows a toast; only the payment request
     * then sends its message as well.
     */
    private boolean isFrist = false;
    /**
     * isSecond, isThree and isFour start as true and are never reset to false, so the all-flags
     * check passes as soon as message 17 is handled, whatever the state of the other three
     * requests.
     */
    private boolean isSecond = true;
    private boolean isThree = true;
    private boolean isFour = true;
    // Hides the progress once every request flag has been set
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    isFrist = true;
                    break;
                case 71:
                    isSecond = true;
                    break;
                case 72:
                    isThree = true;
                    break;
                case 73:
                    isFour = true;
                    break;

            }
            // None of the flags is reset once it is true, so every message that arrives after the
            // payment response calls hideProgress again.
            if (isFrist && isSecond && isThree && isFour) {
                hideProgress();
            }


        }
    };
}
