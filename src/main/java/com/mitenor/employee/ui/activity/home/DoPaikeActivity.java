/*
 * Builds and submits a lesson-scheduling request for one student, edited field by field on one
 * form. Intent extras seed a PaikePostBean with a single CourseTime slot that starts now and lasts
 * keshi units. Pickers and child screens then fill in its parts: the order (result code equal to
 * orderType), the subject (loaded by getSubjectListData), the teacher (code 5, only after a
 * subject), the date, hour and length, the repeat rule (code 11) and the place. The title bar's
 * 下一步 runs choosedOk, which checks the teacher's blocked times on the server and then opens
 * CourseAgainRuleActivity with the bean. The bottom button instead confirms in a dialog and posts
 * the bean straight to paikeDoPost.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.CheckResultInfo;
import com.mitenor.employee.bean.ResultInfo;
import com.mitenor.employee.bean.course.CourseHourListBean;
import com.mitenor.employee.bean.course.CoursePlanTimeBean;
import com.mitenor.employee.bean.course.CourseTime;
import com.mitenor.employee.bean.course.MoneyOrderListBean;
import com.mitenor.employee.bean.course.PaikePostBean;
import com.mitenor.employee.bean.course.SubjectBean;
import com.mitenor.employee.config.Constants;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.course.ChooseTeachActivity;
import com.mitenor.employee.ui.activity.course.CourseAgainRuleActivity;
import com.mitenor.employee.ui.activity.course.OrderOrCourseListActivity;
import com.mitenor.employee.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.employee.ui.wheelViewUtils.TimePickerView;
import com.mitenor.employee.ui.widget.BaseAlertDialog;
import com.mitenor.employee.ui.widget.SimpleTitleBar;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.volley.change.GsonRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DoPaikeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.bt_paike_sure)
    private Button bt_paike_sure;
    @ViewInject(R.id.rl_root)
    private ViewGroup rl_root;
    @ViewInject(R.id.titleBar)
    private SimpleTitleBar titleBar;
    @ViewInject(R.id.rl_course_name)
    private RelativeLayout rl_course_name;
    @ViewInject(R.id.tv_course_name_key)
    private TextView tv_course_name_key;
    @ViewInject(R.id.tv_course_name_value)
    private TextView tv_course_name_value;
    @ViewInject(R.id.rl_course_again)
    private RelativeLayout rl_course_again;
    @ViewInject(R.id.tv_course_again_value)
    private TextView tv_course_again_value;
    @ViewInject(R.id.rl_course_time)
    private RelativeLayout rl_course_time;
    @ViewInject(R.id.tv_course_time_value)
    private TextView tv_course_time_value;
    @ViewInject(R.id.rl_course_time_type)
    private RelativeLayout rl_course_time_type;
    @ViewInject(R.id.tv_course_time_type_value)
    private TextView tv_course_time_type_value;
    @ViewInject(R.id.rl_course_hour)
    private RelativeLayout rl_course_hour;
    @ViewInject(R.id.tv_course_hour_value)
    private TextView tv_course_hour_value;
    @ViewInject(R.id.rl_course_tea)
    private RelativeLayout rl_course_tea;
    @ViewInject(R.id.tv_course_tea_value)
    private TextView tv_course_tea_value;
    @ViewInject(R.id.rl_course_sub)
    private RelativeLayout rl_course_sub;
    @ViewInject(R.id.tv_course_sub_value)
    private TextView tv_course_sub_value;
    @ViewInject(R.id.tv_paike_obj)
    private TextView tv_paike_obj;
    @ViewInject(R.id.tv_course_chose)
    private TextView tv_course_chose;
    /**
     * 科目源数据
     */
    private ArrayList<SubjectBean.Data> subjectDataList = new ArrayList<>();
    /**
     * 课次学科列表
     */
    private ArrayList<String> subjectList = new ArrayList<>();
    /**
     * List position last picked in the order screen, sent back to it as the "position" extra on
     * the next visit; -1 until a pick comes back.
     */
    private int positionId = -1;
    private int tag = 0;
    private int moneyPositionId = -1;
    private String orderNumber;
    /**
     * 排课地点
     */
    @ViewInject(R.id.rl_course_way)
    private RelativeLayout rl_course_way;
    // 传递过来的订单类型 1：课程  2：资金
    private int orderType;
    // 传递过来的班级类型
    private int classType;
    // 可排课最大课次
    private int maxClassNum = -1;
    // 可排课时
    private float enableHour;
    private List<MoneyOrderListBean.Data.OrderList> moneyOrders;
    private List<CourseHourListBean.Data.StudentOrder> studentOrders;
    private List<RadioButton> list_rb = new ArrayList<>();
    /**
     * Set from the order result and starts at 1. It chooses the option list from
     * Constants.getHourTypeList and the length of one unit: 3600000 ms for type 1 and 2400000 ms
     * for any other value. For example, 1.5 units is 5400000 ms (90 min) for type 1 and 3600000 ms
     * (60 min) otherwise.
     */
    private int courseType = 1;
    /**
     * Request body for both server calls, and also the extra handed to CourseAgainRuleActivity;
     * its first slot is the lesson every picker edits.
     */
    private PaikePostBean coursePostBean;
    /**
     * Lesson slots; index 0 is the one edited on this form, and the repeat-rule result replaces
     * the whole content.
     */
    private List<CourseTime> coursetimeList;
    /**
     * Set by either the date picker or the hour picker. When true, choosedOk, the submit button
     * and moveToChosenTime rebuild the first slot's start from riqiData plus hourData.
     */
    private boolean dateChanged = false;
    /**
     * True once a length chosen in the hours picker passed getMaxClassNum; handleDateView clears
     * it so the next check runs again.
     */
    private boolean hourChanged = false;
    /**
     * Date text from TimeUtil.getTimeFormat, joined with a space to hourData and parsed back by
     * TimeUtil.getDateLongChina.
     */
    private String riqiData;
    private String hourData;
    /**
     * Lesson length in 课时 units, used both for slot length and as the divisor in getMaxClassNum.
     */
    private float keshi = 1;

    private OptionsPickerView oppv;
    private OptionsPickerView oppvHour;
    private TimePickerView pvTime;
    private TimePickerView pvHour;
    private boolean againTag = false;
    private String courseTeacherName;
    private String courseName;
    private ArrayList<String> waysList = new ArrayList<String>();
    private OptionsPickerView pvWay;

    @Override
    protected void initView() {
        // ViewUtils.inject fills the @ViewInject fields from this layout, so it has to run after
        // setContentView and before any of those fields are touched.
        setContentView(R.layout.activity_do_paike);
        ViewUtils.inject(this);
        // rootView belongs to BaseActivity; it is set to the parent of the layout's root group.
        rootView = (ViewGroup) rl_root.getParent();

        titleBar.setTitle("排课");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightText("下一步");
        titleBar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                choosedOk();

            }
        });

        // Both extras default to 0 when absent. An orderType of 0 is then handled like a money
        // order in the branch below.
        orderType = getIntent().getIntExtra("orderType", 0);
        classType = getIntent().getIntExtra("classType", 0);
        coursePostBean = new PaikePostBean();
        coursetimeList = new ArrayList<CourseTime>();
        // The first slot runs from now to now plus keshi hours; with the default keshi of 1 that
        // is 3600000 ms.
        coursetimeList.add(new CourseTime(new Date().getTime(), new Date().getTime() + (long) (3600000 * keshi)));
        coursePostBean.setCoursetime(coursetimeList);
        coursePostBean.setCrmStudentId(getIntent().getStringExtra("crmCustomerStudentId"));
        // Coefficient stays 1 until an order result supplies its "cofficient" extra.
        coursePostBean.setCoefficient(1);
        coursePostBean.setSchoolId(getIntent().getIntExtra("schoolId", 0));
        // A course order (1) posts type 1 and labels the row 课程名称; any other orderType posts type
        // 8 and labels it 订单编号.
        if (orderType == 1) {
            coursePostBean.setType(1);
            tv_course_name_key.setText("课程名称");
        } else {
            coursePostBean.setType(8);
            tv_course_name_key.setText("订单编号");
        }
        tv_paike_obj.setText(getIntent().getStringExtra("stuName"));
        // This spinner is hidden by the subject-list response or error started from
        // getDataFromInter.
        showProgress();
        inttTimePicker();
        initViewCilck();
        // These labels show the default slot. riqiData and hourData are seeded from its start, so
        // picking only the date or only the hour still leaves a full text to parse.
        tv_course_time_value.setText(TimeUtil.getTimeFormatByLong(coursePostBean.getCoursetime().get(0).getStart()));
        tv_course_time_type_value.setText(keshi + "课时");
        tv_course_hour_value.setText(TimeUtil.getOrderTime1(coursePostBean.getCoursetime().get(0).getStart(), coursePostBean.getCoursetime().get(0).getEnd()));
        riqiData = TimeUtil.getTimeFormat(new Date(coursePostBean.getCoursetime().get(0).getStart()));
        hourData = new SimpleDateFormat("HH:mm").format(new Date(coursePostBean.getCoursetime().get(0).getStart()));

    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent mIntent) {

    }

    /**
     * Only the subject list is fetched from the server; orders and teachers come back from child
     * screens.
     */
    @Override
    protected void getDataFromInter() {
        getSubjectListData();
    }

    /**
     * 校验所选内容，检查时间冲突后跳转重复规则
     */
    private boolean choosedOk() {
        if (dateChanged) {//是否动过时间
            Log.d("Tag", "---得到的日期--" + riqiData + " " + hourData);
            Log.d("Tag", "---得到的日期LOng--" + TimeUtil.getDateLongChina(riqiData + " " + hourData));
            // End is moved before start because the length is read as end minus the old start. For
            // example, a 10:00–11:30 slot moved to 14:00 keeps 90 min and ends at 15:30.
            coursePostBean.getCoursetime().get(0).setEnd(TimeUtil.getDateLongChina(riqiData + " " + hourData) + (coursePostBean.getCoursetime().get(0).getEnd() - coursePostBean.getCoursetime().get(0).getStart()));
            coursePostBean.getCoursetime().get(0).setStart(TimeUtil.getDateLongChina(riqiData + " " + hourData));
        } else {
            Log.d("Tag", "---没动过时间");
        }
        Log.d("Tag", "----拿不到订单吗==" + coursePostBean.getCrmOrderIds());
        //判断订单和学科是否没选
        if (StringUtils.isEmpty(coursePostBean.getCrmOrderIds())) {
            Toast.makeText(DoPaikeActivity.this, "请选择订单", Toast.LENGTH_SHORT).show();
        } else if (coursePostBean.getSubjectId() == 0) {
            Toast.makeText(DoPaikeActivity.this, "请选择排课科目", Toast.LENGTH_SHORT).show();
        } else if (hourChanged || getMaxClassNum(enableHour)) {
            // The conflict check sends only the teacher id and the slot list. The teacher id may
            // still be 0 here; toAgainRule rejects that after the check passes.
            mCoursePlanTimeBean = new CoursePlanTimeBean();
            mCoursePlanTimeBean.setTeacherID(coursePostBean.getUserId());
            mCoursePlanTimeBean.setCoursePlanTimeList(coursePostBean.getCoursetime());
            checkCoursePlanTime(JSON.toJSONString(mCoursePlanTimeBean));
        }
        // The result is always false, and the title-bar listener ignores it.
        return false;
    }

    private CoursePlanTimeBean mCoursePlanTimeBean;

    /**
     * Posts the slots to checkAddCoursePlanTime. For a SUCCESS status, data true means a clash
     * with the teacher's blocked times and false moves on to toAgainRule.
     */
    private void checkCoursePlanTime(String json) {
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CheckResultInfo> request = new GsonRequest<>(
                    Request.Method.POST,
                    HttpKit.checkAddCoursePlanTime,
                    CheckResultInfo.class,
                    json,
                    new Response.Listener<CheckResultInfo>() {

                        @Override
                        public void onResponse(CheckResultInfo result) {
                            // A non-SUCCESS status, a Volley error and a missing connection all
                            // end in the same network toast.
                            if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                               hideProgress();
                                if (result.isData()) {
                                    Toast.makeText(DoPaikeActivity.this, "与教师设置的不可排课的时间冲突", Toast.LENGTH_SHORT).show();
                                } else {
                                    toAgainRule();
                                }
                            } else {
                                hideProgress();
                                Toast.makeText(DoPaikeActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    hideProgress();
                    Toast.makeText(DoPaikeActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            hideProgress();
            Toast.makeText(this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the repeat-rule screen with the full bean. maxClassNum from the last getMaxClassNum
     * run caps the lesson count there. classType is sent as the constant 1, and comeFrom is
     * forwarded with -1 as its default.
     */
    private void toAgainRule() {
        if (coursePostBean.getUserId() != 0) {
            Intent againIntent = new Intent(DoPaikeActivity.this, CourseAgainRuleActivity.class);
            againIntent.putExtra("againTag", againTag);
            againIntent.putExtra("maxClassNum", maxClassNum);
            againIntent.putExtra("classType", 1);
            againIntent.putExtra("orderType", orderType);
            againIntent.putExtra("comeFrom", getIntent().getIntExtra("comeFrom", -1));
            againIntent.putExtra("coursePostBean", coursePostBean);
            startActivity(againIntent);
        } else {
            Toast.makeText(this, "请选择教师", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every row and the bottom button route to the single onClick switch below.
     */
    private void initViewCilck() {
        rl_course_hour.setOnClickListener(this);
        rl_course_time_type.setOnClickListener(this);
        rl_course_time.setOnClickListener(this);
        rl_course_tea.setOnClickListener(this);
        rl_course_sub.setOnClickListener(this);
        rl_course_again.setOnClickListener(this);
        rl_course_name.setOnClickListener(this);
        bt_paike_sure.setOnClickListener(this);
        rl_course_way.setOnClickListener(this);
    }

    /**
     * Moves the first lesson to the picked date and hour, keeping its length (the end is set
     * first, from the old start).
     */
    private void moveToChosenTime() {
        // Without a date or hour pick, the slot keeps what the length picker and handleDateView
        // set.
        if (dateChanged) {
            long start = TimeUtil.getDateLongChina(riqiData + " " + hourData);
            coursetimeList.get(0).setEnd(start + (coursetimeList.get(0).getEnd() - coursetimeList.get(0).getStart()));
            coursetimeList.get(0).setStart(start);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button submits the booking directly (one lesson, or those the 重复规则 row
            // chose), without the repeat-rule screen or the teacher-time check. It repeats the
            // same date merge and the same order and subject validation as choosedOk.
            case R.id.bt_paike_sure:
                //直接排课
                if (dateChanged) {//是否动过时间
                    Log.d("Tag", "---得到的日期--" + riqiData + " " + hourData);
                    Log.d("Tag", "---得到的日期LOng--" + TimeUtil.getDateLongChina(riqiData + " " + hourData));
                    coursePostBean.getCoursetime().get(0).setEnd(TimeUtil.getDateLongChina(riqiData + " " + hourData) + (coursePostBean.getCoursetime().get(0).getEnd() - coursePostBean.getCoursetime().get(0).getStart()));
                    coursePostBean.getCoursetime().get(0).setStart(TimeUtil.getDateLongChina(riqiData + " " + hourData));
                } else {
                    Log.d("Tag", "---没动过时间");
                }
                Log.d("Tag", "----拿不到订单吗==" + coursePostBean.getCrmOrderIds());
                //判断订单和学科是否没选
                if (StringUtils.isEmpty(coursePostBean.getCrmOrderIds())) {
                    Toast.makeText(DoPaikeActivity.this, "请选择订单", Toast.LENGTH_SHORT).show();
                } else if (coursePostBean.getSubjectId() == 0) {
                    Toast.makeText(DoPaikeActivity.this, "请选择排课科目", Toast.LENGTH_SHORT).show();
                } else {
                    // A teacher id of 0 means none was chosen, or the subject was changed after
                    // choosing one.
                    if (coursePostBean.getUserId() != 0) {

                        Log.d("Tag", "---提交数据--" + JSON.toJSONString(coursePostBean));

                        // Submission goes through a confirmation dialog, and the request is sent
                        // only from the positive button. BaseAlertDialog shows itself as it is
                        // built.
                        final BaseAlertDialog ad = new BaseAlertDialog(this, 0, "确定", "取消");
                        ad.setTitle("提示");
                        ad.setMessage("确定要排课吗");
                        ad.setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Log.d("Tag", "--排课--");
                                ad.dismiss();
                                // Every branch of pushUpdate hides this spinner again.
                                showProgress();
                                pushUpdate(JSON.toJSONString(coursePostBean));
                            }
                        });
                        ad.setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                ad.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(DoPaikeActivity.this, "请选择教师", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The subject picker's list stays empty until getSubjectListData succeeds.
            case R.id.rl_course_sub:
                oppv.show();
                break;
            // Teachers are listed per subject, so a subject id is required first. The screen
            // answers with request code 5 and the teacherUserIdNew and teacherName extras.
            case R.id.rl_course_tea:
                if (coursePostBean.getSubjectId() == 0) {
                    Toast.makeText(DoPaikeActivity.this, "请先选择排课科目", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ChooseTeachActivity.class);
                    intent.putExtra("subjectId", coursePostBean.getSubjectId());
                    intent.putExtra("backId", 1);
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.rl_course_time:
                pvTime.show();

                break;
            case R.id.rl_course_time_type:
                oppvHour.show();
                break;
            case R.id.rl_course_hour:
                pvHour.show();
                break;

            case R.id.rl_course_way:
                pvWay.show();
                break;
            // Both branches send the same extras, except that money orders also send gradeId. The
            // request code equals orderType, so the results reach the branch for 1 or 2 in
            // onActivityResult; an orderType of 0 gives code 0, which that method ignores.
            case R.id.rl_course_name:
                Log.d("Tag", "---哪种订单在选丫丫--" + orderType);

                if (orderType == 1) {
                    Intent intentCourse = new Intent(DoPaikeActivity.this, OrderOrCourseListActivity.class);
                    intentCourse.putExtra("orderType", orderType);
                    intentCourse.putExtra("classType", classType);
                    intentCourse.putExtra("position", positionId);
                    intentCourse.putExtra("studentId", getIntent().getStringExtra("crmCustomerStudentId"));
                    startActivityForResult(intentCourse, orderType);
                } else {
                    Intent intentCourse = new Intent(DoPaikeActivity.this, OrderOrCourseListActivity.class);
                    intentCourse.putExtra("orderType", orderType);
                    intentCourse.putExtra("classType", classType);
                    intentCourse.putExtra("position", positionId);
                    intentCourse.putExtra("studentId", getIntent().getStringExtra("crmCustomerStudentId"));
                    intentCourse.putExtra("gradeId", getIntent().getIntExtra("gradeId", -1));
                    startActivityForResult(intentCourse, orderType);
                }
                break;
            case R.id.rl_course_again:
                moveToChosenTime();//重复规则从选好的日期和时间起
                Intent againIntent = new Intent(DoPaikeActivity.this, CourseAgainRuleActivity.class);
                againIntent.putExtra("againTag", againTag);
                // The current slot list goes along so the repeat screen starts from the chosen
                // first lesson. Its answer under code 11 replaces the list.
                againIntent.putExtra("coursetimeList", (Serializable) coursetimeList);
                startActivityForResult(againIntent, 11);
                break;

        }
    }

    /**
     * Posts the bean to paikeDoPost. On SUCCESS it toasts and closes the screen. On any other
     * status it shows the server's data text, or 调课失败 when that is empty.
     */
    private void pushUpdate(String json) {
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<ResultInfo> request = new GsonRequest<>(
                    Request.Method.POST,
                    HttpKit.paikeDoPost,
                    ResultInfo.class,
                    json,
                    new Response.Listener<ResultInfo>() {

                        @Override
                        public void onResponse(ResultInfo result) {
                            if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                                hideProgress();
                                Toast.makeText(DoPaikeActivity.this, "排课成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                hideProgress();
                                Toast.makeText(DoPaikeActivity.this, StringUtils.isEmpty(result.getData()) ? "调课失败" : result.getData(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    hideProgress();
                    Toast.makeText(DoPaikeActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            hideProgress();
            Toast.makeText(this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Two pickers handle time: a date picker limited to last year through two years ahead, and an
     * hour-and-minute picker. Both start at the current moment.
     */
    private void inttTimePicker() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvHour = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);

        Calendar calendar = Calendar.getInstance();

        pvTime.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 2);// 设置可以选择时间范围
        pvTime.setTime(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvHour.setTime(new Date());
        pvHour.setCyclic(true);
        pvHour.setCancelable(true);

        pvHour.setTitle("上课时间");

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Only the date text changes here. The slot itself moves when choosedOk, the
                // submit button or moveToChosenTime merges riqiData with hourData.
                dateChanged = true;
                riqiData = TimeUtil.getTimeFormat(date);
                tv_course_time_value.setText(riqiData);
            }
        });
        pvHour.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Log.d("Tag", "---选择八点就不行吗--" + date.getTime());
                dateChanged = true;
                // The start is set to the picked instant at once, keeping the length, so the shown
                // range is correct. Because dateChanged is also set, the later merge rebuilds the
                // start from riqiData and this HH:mm text.
                coursePostBean.getCoursetime().get(0).setEnd(date.getTime() + (coursePostBean.getCoursetime().get(0).getEnd() - coursePostBean.getCoursetime().get(0).getStart()));
                coursePostBean.getCoursetime().get(0).setStart(date.getTime());
                hourData = new SimpleDateFormat("HH:mm").format(date);
                // This runs after the slot was updated, so end minus start is still the unchanged
                // length.
                tv_course_hour_value.setText(TimeUtil.getOrderTime1(date.getTime(), date.getTime() + (coursePostBean.getCoursetime().get(0).getEnd() - coursePostBean.getCoursetime().get(0).getStart())));

            }
        });


        // 科目选择框

        oppv = new OptionsPickerView(DoPaikeActivity.this);
        oppv.setTitle("排课科目");

        // options1 indexes subjectList and subjectDataList alike, because both are filled in the
        // same order.
        oppv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_course_sub_value.setText(subjectList.get(options1));
                // Only a different subject id clears the teacher (userId 0 and the placeholder
                // label). Picking the same subject again keeps the chosen teacher.
                if (coursePostBean.getSubjectId() != subjectDataList.get(options1).getId()) {
                    coursePostBean.setSubjectId(subjectDataList.get(options1).getId());
                    coursePostBean.setUserId(0);
                    tv_course_tea_value.setText("请选择教师");
                }

            }
        });

        oppvHour = new OptionsPickerView(DoPaikeActivity.this);
        oppvHour.setTitle("上课课时");
        // This list is for course type 1; handleDateView swaps it for the chosen order's list.
        oppvHour.setPicker(Constants.getHourTypeList(1));
        oppvHour.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // keshi is set before the check because getMaxClassNum divides by it. Before any
                // order is chosen enableHour is 0, so 0 / keshi is below 1 and the length is
                // rejected with a toast.
                keshi = Constants.getHourTypeList(courseType).get(options1);
                kepaiTag = getMaxClassNum(enableHour);
                // On rejection keshi falls back to 1 whatever courseType is. The slot end, the
                // labels and hourChanged keep their earlier values.
                if (!kepaiTag) {
                    if (courseType == 1) {
                        keshi = 1;
                    } else {
                        keshi = 1;
                    }
                } else {
                    if (courseType == 1) {
                        // For example, option 2 gives 7200000 ms (2 h) for type 1, while the
                        // branch below gives 4800000 ms (80 min) for any other type.
                        coursePostBean.getCoursetime().get(0).setEnd(coursePostBean.getCoursetime().get(0).getStart() + (long) (Constants.getHourTypeList(courseType).get(options1) * 3600000));
                    } else {
                        coursePostBean.getCoursetime().get(0).setEnd(coursePostBean.getCoursetime().get(0).getStart() + (long) (Constants.getHourTypeList(courseType).get(options1) * 2400000));
                    }
                    tv_course_hour_value.setText(TimeUtil.getOrderTime1(coursePostBean.getCoursetime().get(0).getStart(), coursePostBean.getCoursetime().get(0).getEnd()));
                    tv_course_time_type_value.setText(Constants.getHourTypeList(courseType).get(options1) + "课时");
                    hourChanged = true;
                }
            }
        });

        pvWay = new OptionsPickerView(DoPaikeActivity.this);
        pvWay.setTitle("上课途径");
        pvWay.setPicker(getWays());
        pvWay.setCyclic(false);
        pvWay.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_course_chose.setText(waysList.get(options1));
                // The label is mapped to typeO2o "0" for 校区上课 and "1" for 到家上课. If no place is
                // picked, the bean's own value is sent.
                if (waysList.get(options1).equals("校区上课")) {
                    coursePostBean.setTypeO2o("0");
                } else if (waysList.get(options1).equals("到家上课")) {
                    coursePostBean.setTypeO2o("1");
                }
            }
        });
    }

    /**
     * Appends both labels on each call, so the list is only right when called once, as
     * inttTimePicker does.
     */
    private ArrayList getWays() {
        waysList.add("校区上课");
        waysList.add("到家上课");
        return waysList;
    }

    /**
     * Requests all subjects with an empty JSON object as the body. Without a connection nothing is
     * sent, and a non-SUCCESS status only hides the spinner.
     */
    private void getSubjectListData() {
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<SubjectBean> request = new GsonRequest<>(
                    Request.Method.POST,
                    HttpKit.getSubjectList,
                    SubjectBean.class,
                    JSON.toJSONString(new HashMap<>()),
                    new Response.Listener<SubjectBean>() {

                        @Override
                        public void onResponse(SubjectBean result) {
                            if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                                hideProgress();
                                // The id list is replaced and the name list appended in the same
                                // loop order, which keeps their indexes paired for the picker.
                                subjectDataList = result.getData();
                                for (SubjectBean.Data subItem : result.getData()) {
                                    subjectList.add(subItem.getName());
                                }
                                oppv.setPicker(subjectList);
                            } else {
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    hideProgress();
                    Toast.makeText(DoPaikeActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        }


    }

    /**
     * 页面选择之后返回
     *
     * @param requestCode 5：选择教师  1：课程订单  2：资金订单
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data, as when a child screen is closed without choosing, leaves every field
        // unchanged.
        if (data != null) {
            if (requestCode == 5) {
                // A missing extra gives -1, which is not the 0 that toAgainRule and the submit
                // button treat as no teacher.
                int teacherid = data.getIntExtra("teacherUserIdNew", -1);
                Log.d("Tag", "---获得教师新ID--" + teacherid);
                coursePostBean.setUserId(teacherid);
                courseTeacherName = data.getStringExtra("teacherName");
                tv_course_tea_value.setText(data.getStringExtra("teacherName"));
            } else if (requestCode == 1) {
                positionId = data.getIntExtra("positionChooseId", -1);
                coursePostBean.setCrmOrderIds(data.getStringExtra("orderNo"));
                courseName = data.getStringExtra("orderTitle");
                tv_course_name_value.setText(data.getStringExtra("orderTitle"));
                // A missing courseType gives 0, which the unit rule treats like any non-1 type
                // (2400000 ms per unit).
                courseType = data.getIntExtra("courseType", 0);
                // Changing the order resets the lesson length to the first option for its
                // courseType, to be checked against the new order's hours. It also recomputes the
                // slot end.
                handleDateView(courseType);
                // enableHour is -1 when absent, and getMaxClassNum will then reject every length.
                enableHour = data.getFloatExtra("enableHour", -1);
                coursePostBean.setCoefficient(data.getFloatExtra("cofficient", 1));
                // order_rule carries the same courseType value as sent back by the order screen.
                coursePostBean.setOrder_rule(data.getIntExtra("courseType", 0));
                coursePostBean.setGrade_id(data.getIntExtra("gradeId", 0));

            } else if (requestCode == 2) {
                positionId = data.getIntExtra("positionChooseId", -1);
                coursePostBean.setCrmOrderIds(data.getStringExtra("orderNo"));
                tv_course_name_value.setText(data.getStringExtra("orderTitle"));
                courseType = data.getIntExtra("courseType", 0);
                handleDateView(courseType);
                enableHour = data.getFloatExtra("enableHour", -1);
                Log.d("Tag", "---储值一对一可排课时数--" + enableHour);
                coursePostBean.setCoefficient(data.getFloatExtra("cofficient", 1));
                coursePostBean.setOrder_rule(data.getIntExtra("courseType", 0));
                coursePostBean.setGrade_id(data.getIntExtra("gradeId", 0));
                // Money orders also bring amount, charge, charging and teacher-level values for
                // the server.
                coursePostBean.setAvaliableAmount(data.getStringExtra("avaliableAmount"));
                coursePostBean.setCharge(data.getStringExtra("charge"));
                coursePostBean.setChargingId(data.getStringExtra("chargingId"));
                coursePostBean.setTeacherLevelId(data.getStringExtra("teacherLevelId"));

            } else if (requestCode == 11) {
                // Clearing and refilling keeps the same list object that was given to the bean in
                // initView.
                coursetimeList.clear();
                coursetimeList.addAll((List<CourseTime>) data.getSerializableExtra("coursetimeList"));
                // The label counts the slots the repeat screen returned.
                tv_course_again_value.setText("每周一次，共" + coursetimeList.size() + "次");
            }
        }
    }


    /**
     * Takes a teacher choice from an intent delivered to the running screen, the same way as
     * result code 5.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int teacherid = intent.getIntExtra("teacherUserIdNew", -1);
            Log.d("Tag", "---获得教师新ID--" + teacherid);
            coursePostBean.setUserId(teacherid);
            courseTeacherName = intent.getStringExtra("teacherName");
            tv_course_tea_value.setText(intent.getStringExtra("teacherName"));
        }
    }

    /**
     * Last verdict of getMaxClassNum in the hours picker; it is read only there.
     */
    private boolean kepaiTag;

    /**
     * 计算最大可排课次
     */
    private Boolean getMaxClassNum(float enableHour) {
        Log.d("Tag", "---最大可排课时--" + enableHour);
        // Number of lessons of length keshi the order's hours cover, as a fraction; the parameter
        // shadows the field of the same name.
        float maxNum = enableHour / keshi;
        Log.d("Tag", "---最大可排课次次--" + maxNum);
        // Below one lesson, money orders (orderType 2) still get one lesson when the shortfall is
        // strictly between 0 and 1 unit. For example, enableHour 1.5 and keshi 2 give 0.75 and a
        // 0.5 shortfall, so maxClassNum is 1; a course order in that case gets the toast and
        // false.
        if (maxNum < 1) {
            if (orderType == 2 && keshi - enableHour > 0 && keshi - enableHour < 1) {
                maxClassNum = 1;
                return true;
            } else {
                Toast.makeText(this, "可排课时不够本次排课,请重选课时", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            // The count is rounded down first. Money orders get one more lesson when the leftover
            // hours fall short of a full lesson by less than one unit. For example, 5.5 hours at
            // keshi 2 gives 2.75, floor 2, leftover 1.5, shortfall 0.5, so the count is 3. With 5
            // hours the leftover is 1 and the shortfall is exactly 1, so it stays 2.
            maxClassNum = (int) Math.floor(maxNum);
            if (maxNum - maxClassNum > 0 && orderType == 2 && (keshi - (enableHour - maxClassNum * keshi)) > 0 && (keshi - (enableHour - maxClassNum * keshi)) < 1) {
                maxClassNum = maxClassNum + 1;
            }
            Log.d("Tag", "---最终最大可排节次--" + maxClassNum);
            return true;

        }


    }

    /**
     * 取一位小数计算方法
     */
    private float get1wei(float num) {
        // Rounds to one decimal place; for example 2.46 becomes round(24.6) = 25, then 2.5.
        return Math.round(10 * num) / 10.0F;
    }

    /**
     * Runs after a new order is chosen. It loads that order type's length options, resets keshi to
     * the first one and clears hourChanged so choosedOk checks the hours again. It also moves the
     * slot end and refreshes both labels.
     */
    private void handleDateView(int courseType) {

        Log.d("Tag", "----现在是哪个courseType呢--" + courseType);
        oppvHour.setPicker(Constants.getHourTypeList(courseType));
        keshi = Constants.getHourTypeList(courseType).get(0);
        hourChanged = false;
        // The parameter shadows the field and carries the same value in both calls. Type 1 uses
        // 3600000 ms per unit and any other type 2400000 ms.
        if (courseType == 1) {
            coursePostBean.getCoursetime().get(0).setEnd(coursePostBean.getCoursetime().get(0).getStart() + (long) (Constants.getHourTypeList(courseType).get(0) * 3600000));
        } else {
            coursePostBean.getCoursetime().get(0).setEnd(coursePostBean.getCoursetime().get(0).getStart() + (long) (Constants.getHourTypeList(courseType).get(0) * 2400000));
        }
        tv_course_hour_value.setText(TimeUtil.getOrderTime1(coursePostBean.getCoursetime().get(0).getStart(), coursePostBean.getCoursetime().get(0).getEnd()));
        tv_course_time_type_value.setText(Constants.getHourTypeList(courseType).get(0) + "课时");
    }
}
