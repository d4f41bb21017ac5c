/*
 * Lets the user reschedule one existing lesson by changing its subject, teacher, day, start time,
 * length and whether it is held at the campus or at home, then submitting the change. Startup
 * loads the lesson detail and then the subject list in a chain, with one progress indicator
 * covering both. The detail response fills updateUpBean's old and new fields, and the picker
 * callbacks and the teacher-choice result then overwrite the new ones. On submit, lessons with
 * order rule 0 first fetch the student's available hours, and the handler checks them against the
 * picked length. Both paths rebuild the start from the chosen day and time, require a valid
 * teacher choice and post the bean as JSON.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mitenor.employee.bean.ResultInfo;
import com.mitenor.employee.bean.course.CoursePlan;
import com.mitenor.employee.bean.course.CourseUpdateBean;
import com.mitenor.employee.bean.course.SubjectBean;
import com.mitenor.employee.bean.course.UpdateUpBean;
import com.mitenor.employee.config.Constants;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.employee.ui.wheelViewUtils.TimePickerView;
import com.mitenor.employee.ui.widget.SimpleTitleBar;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.volley.change.GsonRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PaikeUpdateActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.rl_root)
    private ViewGroup rl_root;
    @ViewInject(R.id.titleBar)
    private SimpleTitleBar titleBar;
    @ViewInject(R.id.rl_course_sub)
    private RelativeLayout rl_course_sub;
    @ViewInject(R.id.rl_course_tea)
    private RelativeLayout rl_course_tea;
    @ViewInject(R.id.rl_course_time)
    private RelativeLayout rl_course_time;
    @ViewInject(R.id.rl_course_time_type)
    private RelativeLayout rl_course_time_type;
    @ViewInject(R.id.rl_course_hour)
    private RelativeLayout rl_course_hour;
    @ViewInject(R.id.bt_paike_update_sure)
    private Button bt_paike_update_sure;
    @ViewInject(R.id.tv_course_time_value)
    private TextView tv_course_time_value;
    @ViewInject(R.id.tv_course_sub_value)
    private TextView tv_course_sub_value;
    @ViewInject(R.id.tv_course_tea_value)
    private TextView tv_course_tea_value;
    @ViewInject(R.id.tv_course_time_type_value)
    private TextView tv_course_time_type_value;
    @ViewInject(R.id.tv_course_hour_value)
    private TextView tv_course_hour_value;
    @ViewInject(R.id.rl_course_way)
    private RelativeLayout rl_course_way;
    @ViewInject(R.id.tv_course_chose)
    private TextView tv_course_chose;


    private ArrayList<String> subjectList = new ArrayList<>();
    private ArrayList<String> HourTypeList = new ArrayList<>();
    private ArrayList<String> waysList = new ArrayList<>();

    /**
     * Filled by getSubjectListData in the same order as subjectList, so one picker index selects
     * both a display name and its id.
     */
    private ArrayList<SubjectBean.Data> subjectDataList = new ArrayList<>();//科目对象列表

    /**
     * The request body sent on submit. The old fields hold the server's values, the new fields
     * start equal to them and then track the user's edits, and coursePlanType comes from the
     * launching intent.
     */
    private UpdateUpBean updateUpBean = new UpdateUpBean();


    private boolean dateChanged = false;//用来判断有没有动日期
    private boolean chooseTeach = true;//用户防止没有选择教师
    private OptionsPickerView oppv;
    private OptionsPickerView oppvHour;
    private OptionsPickerView pvWay;
    private TimePickerView pvTime;
    private TimePickerView pvHour;


    /**
     * Start time as "HH:mm", seeded from the loaded lesson and replaced by the hour picker. At
     * submit it is joined with riqiData as "riqiData hourData" and parsed by
     * TimeUtil.getDateLongChina.
     */
    private String hourData;
    /**
     * Day string from TimeUtil.getTimeFormat, seeded from the loaded lesson's start and replaced
     * by the day picker.
     */
    private String riqiData;

    private float coursePlanNum;//学生的课程块
    private float palnselected;//用户选择的课时
    private float selected;//之前课程的块
    /**
     * Copied from the detail's order rule. Rules 0 and 1 count one unit as 3600000 ms (an hour),
     * any other value as 2400000 ms (40 minutes), and only rule 0 runs the available-hours check
     * on submit.
     */
    private int courseType = 0;

    private float nowCourseNum;//学生之前的课时
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the UI thread. The
     * message's what value is ignored, and every send comes from getLeaderCoursePlans after
     * coursePlanNum is set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // palnselected is set only by the hour-count picker; if the user never opened it, it
            // stays 0 and this check passes. Example: 3.5 available against a picked 4 shows
            // "课时不够" and stops.
            if (coursePlanNum < palnselected) {
                Toast.makeText(PaikeUpdateActivity.this, "课时不够", Toast.LENGTH_SHORT).show();
                hideProgress();
            } else {
                if (dateChanged) {//用户选择了时间
                    Log.d("Tag", "---得到的日期--" + riqiData + " " + hourData);
                    Log.d("Tag", "---得到的日期LOng--" + TimeUtil.getDateLongChina(riqiData + " " + hourData));
                    // End is moved before start is overwritten, because end minus the still-old
                    // start is the lesson's length. Example: a 10:00 to 11:30 lesson moved to
                    // 14:00 gets end 14:00 plus 5,400,000 ms, which is 15:30.
                    updateUpBean.setEndTimeNew(TimeUtil.getDateLongChina(riqiData + " " + hourData) + (updateUpBean.getEndTimeNew() - updateUpBean.getStartTimeNew()));
                    updateUpBean.setStartTimeNew(TimeUtil.getDateLongChina(riqiData + " " + hourData));
                } else {//用户没动过时间
                    Log.d("Tag", "---没动过时间");
                }

                // Only false after the subject changed or the teacher screen returned no data; in
                // those cases nothing is sent and the progress indicator is hidden.
                if (chooseTeach) {
                    Log.d("Tag", "---提交数据--" + JSON.toJSONString(updateUpBean));
                    pushUpdate(JSON.toJSONString(updateUpBean));
                } else {
                    hideProgress();
                    Toast.makeText(PaikeUpdateActivity.this, "请选择教师", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_paike_update);
        ViewUtils.inject(this);
        // Sets the base class's rootView field to the parent of the inflated root layout.
        rootView = (ViewGroup) rl_root.getParent();
        titleBar.setTitle("调课");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hidden by getSubjectListData on success, or by any failed step of the detail and subject
        // chain.
        showProgress();
        // The launching intent must carry coursePlanType as a numeric string; Integer.parseInt
        // throws on a missing or non-numeric value.
        updateUpBean.setCoursePlanType(Integer.parseInt(getIntent().getStringExtra("coursePlanType")));
        initViewCilck();
        inttTimePicker();
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        getCourseData();//获取课程详情
    }


    private void inttTimePicker() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvHour = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        //控制时间范围

        Calendar calendar = Calendar.getInstance();
        // The day wheel runs from last year to two years ahead, and cyclic wheels wrap at their
        // ends.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 2);
        pvTime.setTime(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvHour.setTime(new Date());
        pvHour.setCyclic(true);
        pvHour.setCancelable(true);
        pvHour.setTitle("上课时间");
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Picking a day only records the string. The bean's start and end are rebuilt from
                // riqiData and hourData at submit.
                dateChanged = true;
                riqiData = TimeUtil.getTimeFormat(date);
                tv_course_time_value.setText(riqiData);
            }
        });
        //时间选择后回调
        pvHour.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                dateChanged = true;
                // Keeps the lesson length while moving the start; the order matters for the same
                // reason as in the handler. The date part of this picker's value is replaced at
                // submit whenever dateChanged is true.
                updateUpBean.setEndTimeNew(date.getTime() + (updateUpBean.getEndTimeNew() - updateUpBean.getStartTimeNew()));
                updateUpBean.setStartTimeNew(date.getTime());
                hourData = new SimpleDateFormat("HH:mm").format(date);
                // By now end minus start is still the length, so the label shows the new start to
                // start plus the same length.
                tv_course_hour_value.setText(TimeUtil.getOrderTime1(date.getTime(), date.getTime() + (updateUpBean.getEndTimeNew() - updateUpBean.getStartTimeNew())));
            }
        });
        //科目列表
        oppv = new OptionsPickerView(this);
        oppv.setTitle("排课科目");
        oppv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_course_sub_value.setText(subjectList.get(options1));
                // Picking the subject that is already set leaves the teacher as it was. Picking a
                // different one stores its id and blocks submit until a teacher is chosen again
                // for that subject.
                if (!(updateUpBean.getSubjectIdNew() == subjectDataList.get(options1).getId())) {
                    updateUpBean.setSubjectIdNew(subjectDataList.get(options1).getId());
                    chooseTeach = false;
                    tv_course_tea_value.setText("请重新选择教师");
                }
            }
        });
        //课时列表
        oppvHour = new OptionsPickerView(this);
        oppvHour.setTitle("上课课时");
        oppvHour.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                L.d("courseType----", courseType + "");
                // The picked entry from the hour-count list for this order rule, in units rather
                // than milliseconds, compared with the available hours at submit.
                palnselected = Constants.getHourTypeList(courseType).get(options1);
                tv_course_time_type_value.setText(Constants.getHourTypeList(courseType).get(options1) + "课时");
                // The length is recomputed from the current start. Example: 1.5 units under rule 0
                // gives 5,400,000 ms (90 minutes); 2 units under rule 2 gives 4,800,000 ms (80
                // minutes).
                if (courseType == 1 || courseType == 0) {
                    updateUpBean.setEndTimeNew(updateUpBean.getStartTimeNew() + (long) (3600000 * Constants.getHourTypeList(courseType).get(options1)));
                } else {
                    updateUpBean.setEndTimeNew(updateUpBean.getStartTimeNew() + (long) (2400000 * Constants.getHourTypeList(courseType).get(options1)));
                }
                tv_course_hour_value.setText(TimeUtil.getOrderTime1(updateUpBean.getStartTimeNew(), updateUpBean.getEndTimeNew()));

            }
        });
        //课程上课状态
        pvWay = new OptionsPickerView(this);
        pvWay.setTitle("上课途径");
        pvWay.setPicker(getWays());
        pvWay.setCyclic(false);
        pvWay.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_course_chose.setText(waysList.get(options1));
                if (waysList.get(options1).equals("校区上课")) {
                    updateUpBean.setTypeO2o("0");
                } else if (waysList.get(options1).equals("到家上课")) {
                    updateUpBean.setTypeO2o("1");
                }
            }
        });
    }

    /**
     * Appends the two fixed labels to waysList and returns that same list, so calling it a second
     * time would add duplicates. It is called once, from inttTimePicker.
     */
    private ArrayList getWays() {
        //  {label: "校区上课", value: 0}
        waysList.add("校区上课");
        //   {label: "到家上课", value: 1}
        waysList.add("到家上课");
        return waysList;
    }

    private void getCoursePlan() {
        if (!NetworkUtils.isConnectInternet(PaikeUpdateActivity.this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("crmCustomerStudentId", getIntent().getStringExtra("crmCustomerStudentId"));
        params.put("type", "3");
        params.put("course_num_end", selected + "");
        GsonRequest<CoursePlan> request = new GsonRequest<CoursePlan>(Request.Method.POST, HttpKit.getCoursePlan, CoursePlan.class, JSON.toJSONString(params), new Response.Listener<CoursePlan>() {
            @Override
            public void onResponse(CoursePlan result) {
                if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                    coursePlanNum = result.getData().getPlan_available_num();
                    handler.sendEmptyMessage(1);
                } else {
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(PaikeUpdateActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    private void initViewCilck() {
        rl_course_hour.setOnClickListener(this);
        rl_course_time_type.setOnClickListener(this);
        rl_course_time.setOnClickListener(this);
        rl_course_tea.setOnClickListener(this);
        rl_course_sub.setOnClickListener(this);
        bt_paike_update_sure.setOnClickListener(this);
        rl_course_way.setOnClickListener(this);
    }

    private void getCourseData() {
        // As in pushUpdate, an offline start hides the progress indicator from initView and tells
        // the user.
        if (!NetworkUtils.isConnectInternet(PaikeUpdateActivity.this)) {
            hideProgress();
            Toast.makeText(PaikeUpdateActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("omsCoursePlanId", getIntent().getStringExtra("omsCoursePlanId"));
        GsonRequest<CourseUpdateBean> request = new GsonRequest<CourseUpdateBean>(Request.Method.POST, HttpKit.courseUpdateDetail, CourseUpdateBean.class, JSON.toJSONString(params), new Response.Listener<CourseUpdateBean>() {
            @Override
            public void onResponse(CourseUpdateBean result) {
                if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                    // Old and new fields start out equal, so any field the user leaves alone is
                    // submitted with the same value on both sides.
                    updateUpBean.setCoursePlanId(result.getData().getOmsCoursePlanId());
                    updateUpBean.setCrmStudentId(result.getData().getCrmStudentId());
                    updateUpBean.setSubjectIdOld(result.getData().getSubjectId());
                    updateUpBean.setSubjectIdNew(result.getData().getSubjectId());
                    updateUpBean.setTeacherUserIdOld(result.getData().getTeacherUserId());
                    updateUpBean.setTeacherUserIdNew(result.getData().getTeacherUserId());
                    updateUpBean.setEndTimeNew(result.getData().getEndTime());
                    updateUpBean.setEndTimeOld(result.getData().getEndTime());
                    updateUpBean.setStartTimeNew(result.getData().getStartTime());
                    updateUpBean.setStartTimeOld(result.getData().getStartTime());
                    tv_course_sub_value.setText(result.getData().getSubjectName());
                    tv_course_tea_value.setText(result.getData().getTeacherName());
                    tv_course_time_value.setText(TimeUtil.getTimeFormatByLong(result.getData().getStartTime()));
                    courseType=result.getData().getOrderRule();
                    // The hour-count options depend on the order rule, so they can only be set
                    // once the detail has arrived.
                    oppvHour.setPicker(Constants.getHourTypeList(courseType));
                    tv_course_chose.setText(result.getData().getTypeO2o().equals("1") ? "到家上课" : "校区上课");
                    L.e("courseType++" + courseType);
                    if (courseType==0){
                        // Length in hours, for example a 90-minute lesson gives 1.5. nowCourseNum
                        // keeps the same value for the available-hours sum in
                        // getLeaderCoursePlans.
                        selected=(result.getData().getEndTime() - result.getData().getStartTime())/3600000f;
                        nowCourseNum=(result.getData().getEndTime() - result.getData().getStartTime())/3600000f;
                        tv_course_time_type_value.setText((result.getData().getEndTime() - result.getData().getStartTime())/3600000f+"课时");
                    }else {
                        // Rule 1 shows hours, and other rules show 40-minute units; for example,
                        // an 80-minute lesson under rule 2 shows "2.0课时".
                        tv_course_time_type_value.setText(courseType==1?(result.getData().getEndTime() - result.getData().getStartTime())/3600000f+"课时":(result.getData().getEndTime() - result.getData().getStartTime())/2400000f+"课时");
                    }
                    tv_course_hour_value.setText(TimeUtil.getOrderTime1(result.getData().getStartTime(), result.getData().getEndTime()));
                    // Seeding both parts means that if only the day or only the time is picked,
                    // submit joins the picked part with the loaded other part.
                    riqiData = TimeUtil.getTimeFormat(new Date(result.getData().getStartTime()));
                    hourData = new SimpleDateFormat("HH:mm").format(new Date(result.getData().getStartTime()));
                    // The subject list is requested only after the detail succeeds, and its
                    // response hides the progress indicator shown in initView.
                    getSubjectListData();
                } else {
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(PaikeUpdateActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    //请求科目列表
    private void getSubjectListData() {
        if (!NetworkUtils.isConnectInternet(PaikeUpdateActivity.this)) {
            return;
        }
        GsonRequest<SubjectBean> request = new GsonRequest<SubjectBean>(Request.Method.POST, HttpKit.getSubjectList, SubjectBean.class, JSON.toJSONString(new HashMap<String, String>()), new Response.Listener<SubjectBean>() {
            @Override
            public void onResponse(SubjectBean result) {
                if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                    hideProgress();
                    // subjectList is appended to while subjectDataList is replaced, so their
                    // indexes line up as long as this runs once per screen.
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
            public void onErrorResponse(VolleyError error) {
                hideProgress();

                Toast.makeText(PaikeUpdateActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_course_sub:
                oppv.show();
                break;
            case R.id.rl_course_tea:
                Intent intent = new Intent(PaikeUpdateActivity.this, ChooseTeachActivity.class);
                intent.putExtra("subjectId", updateUpBean.getSubjectIdNew());
                intent.putExtra("backId", 3);
                // Request code 5 is matched in onActivityResult, and the teacher list is filtered
                // by the currently selected subject id.
                startActivityForResult(intent, 5);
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
            case R.id.bt_paike_update_sure:
                // Every path after this hides the indicator again: the hours check, the teacher
                // check, and each outcome of getLeaderCoursePlans and pushUpdate.
                showProgress();
                // Rule 0 must first confirm the student has enough hours, so it goes through
                // getLeaderCoursePlans and the handler. Other rules run the same time rebuild and
                // teacher check right away.
                if(courseType==0){
                    L.d("courseType----====",courseType+"");
                    getLeaderCoursePlans();
                }else {
                    if (dateChanged) {//用户选择了时间
                        Log.d("Tag", "---得到的日期--" + riqiData + " " + hourData);
                        Log.d("Tag", "---得到的日期LOng--" + TimeUtil.getDateLongChina(riqiData + " " + hourData));
                        updateUpBean.setEndTimeNew(TimeUtil.getDateLongChina(riqiData + " " + hourData) + (updateUpBean.getEndTimeNew() - updateUpBean.getStartTimeNew()));
                        updateUpBean.setStartTimeNew(TimeUtil.getDateLongChina(riqiData + " " + hourData));
                    } else {//用户没动过时间
                        Log.d("Tag", "---没动过时间");
                    }

                    if (chooseTeach) {
                        Log.d("Tag", "---提交数据--" + JSON.toJSONString(updateUpBean));
                        pushUpdate(JSON.toJSONString(updateUpBean));
                    } else {
                        hideProgress();
                        Toast.makeText(PaikeUpdateActivity.this, "请选择教师", Toast.LENGTH_SHORT).show();
                    }
                }


                break;
        }
    }





    private void getLeaderCoursePlans(){
        // As in pushUpdate, offline hides the progress indicator shown by the submit click and
        // tells the user.
        if (!NetworkUtils.isConnectInternet(PaikeUpdateActivity.this)) {
            hideProgress();
            Toast.makeText(PaikeUpdateActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("studentId", getIntent().getStringExtra("crmCustomerStudentId"));
        // Uses the constructor that takes the params map directly, unlike the other requests here,
        // which pass a JSON string with POST.
        GsonRequest<CoursePlan> request = new GsonRequest<CoursePlan>(HttpKit.getLeaderCoursePlans, CoursePlan.class, params, new Response.Listener<CoursePlan>() {
            @Override
            public void onResponse(CoursePlan result) {
                if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                    // The lesson being rescheduled is added back to the available count. Example:
                    // 2 available plus a current 1.5-hour lesson gives 3.5, so any picked length
                    // up to 3.5 passes.
                    coursePlanNum = result.getData().getPlan_available_num()+nowCourseNum;
                    handler.sendEmptyMessage(1);
                } else {
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(PaikeUpdateActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);


    }


    private void pushUpdate(String json) {
        // An offline submit hides progress and tells the user.
        if (!NetworkUtils.isConnectInternet(PaikeUpdateActivity.this)) {
            hideProgress();
            Toast.makeText(PaikeUpdateActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(Request.Method.POST, HttpKit.postCourseUpdate, ResultInfo.class, json, new Response.Listener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo result) {
                if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                    hideProgress();
                    Toast.makeText(PaikeUpdateActivity.this, "调课成功", Toast.LENGTH_SHORT).show();
                    // Success closes the screen. Any other status shows the server's data text, or
                    // "调课失败" when that text is empty.
                    finish();
                } else {
                    hideProgress();
                    Toast.makeText(PaikeUpdateActivity.this, StringUtils.isEmpty(result.getData()) ? "调课失败" : result.getData(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(PaikeUpdateActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored. Returning with no data sets chooseTeach to false, which
        // blocks submit even if the loaded teacher was kept.
        if (requestCode == 5) {
            if (data == null) {
                chooseTeach = false;
            } else {
                //获取到教师ID
                chooseTeach = true;
                // A missing extra stores -1 as the new teacher id. The name label comes from
                // "teacherName" in the same result.
                int teacherid = data.getIntExtra("teacherUserIdNew", -1);
                Log.d("Tag", "---获得教师新ID--" + teacherid);
                updateUpBean.setTeacherUserIdNew(teacherid);
                tv_course_tea_value.setText(data.getStringExtra("teacherName"));
            }
        }
    }
}
