/*
 * Schedules a trial lesson for one student by filling a single PaikePostBean and posting it. The
 * bean starts from the launching intent, with a default slot from now to 30 minutes later, and the
 * subject list is requested from the server. Each picker and the teacher chooser writes into the
 * bean and updates its label. The title bar's confirm button applies the picked date and time and
 * checks that a subject and a teacher are set. It then asks the server whether the slot clashes
 * with the teacher's unavailable times, and only after a clear answer and a tap on the confirm
 * dialog does it post the schedule. A success response closes the screen.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitenor.employee.bean.course.CoursePlanTimeBean;
import com.mitenor.employee.bean.course.CourseTime;
import com.mitenor.employee.bean.course.PaikePostBean;
import com.mitenor.employee.bean.course.SubjectBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.course.ChooseTeachActivity;
import com.mitenor.employee.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.employee.ui.wheelViewUtils.TimePickerView;
import com.mitenor.employee.ui.widget.BaseAlertDialog;
import com.mitenor.employee.ui.widget.SimpleTitleBar;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.volley.change.GsonRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 试听排课 页面
 */
public class DoIntentionPaikeActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * View fields are bound by xUtils ViewUtils.inject in initView, so they stay null until that
     * call has run.
     */
    @ViewInject(R.id.titleBar)
    private SimpleTitleBar titleBar;
    @ViewInject(R.id.rl_course_time)
    private RelativeLayout rl_course_time;
    @ViewInject(R.id.rl_course_time_type)
    private RelativeLayout rl_course_time_type;
    @ViewInject(R.id.rl_course_hour)
    private RelativeLayout rl_course_hour;
    @ViewInject(R.id.rl_course_tea)
    private RelativeLayout rl_course_tea;
    @ViewInject(R.id.rl_course_sub)
    private RelativeLayout rl_course_sub;
    @ViewInject(R.id.rl_course_way)
    private RelativeLayout rl_course_way;

    /**
     * Shows the picked lesson location label from waysList.
     */
    @ViewInject(R.id.tv_course_chose)
    private TextView tv_course_chose;
    @ViewInject(R.id.tv_course_sub_value)
    private TextView tv_course_sub_value;
    @ViewInject(R.id.tv_course_tea_value)
    private TextView tv_course_tea_value;
    @ViewInject(R.id.tv_course_hour_value)
    private TextView tv_course_hour_value;
    @ViewInject(R.id.tv_course_time_type_value)
    private TextView tv_course_time_type_value;
    @ViewInject(R.id.tv_course_time_value)
    private TextView tv_course_time_value;
    @ViewInject(R.id.rl_root)
    private ViewGroup rl_root;

    /**
     * Shows the student name taken from the stuName intent extra.
     */
    @ViewInject(R.id.tv_paike_obj)
    private TextView tv_paike_obj;

    /**
     * Subject records from the server, index-aligned with subjectList, which holds their names for
     * the picker, so a picker index selects the matching subject id.
     */
    private ArrayList<SubjectBean.Data> subjectDataList = new ArrayList<SubjectBean.Data>();
    private ArrayList<String> subjectList = new ArrayList<String>();
    /**
     * Filled by getWays with the two location labels; the location listener compares the picked
     * label to decide typeO2o.
     */
    private ArrayList<String> waysList = new ArrayList<String>();

    /**
     * Request body built up by every picker; its CourseTime entry holds start and end as epoch
     * milliseconds.
     */
    private PaikePostBean coursePostBean;

    private OptionsPickerView pvWay;
    private TimePickerView pvTime;
    private TimePickerView pvHour;
    private OptionsPickerView oppv;

    private OptionsPickerView oppvHour;

    private int maxClassNum = -1;
    private int courseType = 1;

    /**
     * Created with a single slot, and every handler in this class reads and writes index 0 of the
     * bean's list.
     */
    private List<CourseTime> coursetimeList;

    /**
     * Date part and HH:mm part of the start time, kept as strings; choosedOk joins them with a
     * space and parses the result into the final start.
     */
    private String riqiData, hourData;
    private float keshi = 0.5f;

    /**
     * Class units the student can use, from the coursePlanNum extra, or 0 when absent; it bounds
     * the length options in getTypeList.
     */
    private float coursePlanNum;
    private int palnNum;
    /**
     * Cached lesson-length options, built on the first getTypeList call.
     */
    private ArrayList<Float> typeListHour;
    /**
     * Set by either the date picker or the start-time picker; when true, choosedOk rebuilds the
     * start from riqiData and hourData.
     */
    private boolean dateChanged = false;
    private boolean hourChanged = false;
    private String courseTeacherName;

    private CoursePlanTimeBean mCoursePlanTimeBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_do_intention_paike);
        ViewUtils.inject(this);
        rootView = (ViewGroup) rl_root.getParent();
        titleBar.setTitle("试听排课");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        titleBar.setRightText("确定");
        titleBar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                choosedOk();
            }
        });

        coursePlanNum = getIntent().getFloatExtra("coursePlanNum", 0);
        coursePostBean = new PaikePostBean();
        coursetimeList = new ArrayList<CourseTime>();
        // Default slot runs from now for 30 minutes (1,800,000 ms), which matches the 0.5
        // class-unit label set below.
        coursetimeList.add(new CourseTime(new Date().getTime(), new Date()
                .getTime() + 30 * 60 * 1000));
        coursePostBean.setCoursetime(coursetimeList);
        coursePostBean.setCrmStudentId(getIntent().getStringExtra(
                "crmCustomerStudentId"));
        coursePostBean.setSchoolId(getIntent().getIntExtra("schoolId", 0));
        coursePostBean.setStudentName(getIntent().getStringExtra("stuName"));
        coursePostBean.setType(3);
        coursePostBean.setCrmOrderIds("");

        tv_paike_obj.setText(getIntent().getStringExtra("stuName"));
        // The progress indicator stays up until the subject list response or error calls
        // hideProgress.
        showProgress();
        // Pickers must exist before any row can be clicked, and initViewCilck enables the clicks
        // next.
        inttTimePicker();
        initViewCilck();
        tv_course_time_value.setText(TimeUtil
                .getTimeFormatByLong(coursePostBean.getCoursetime().get(0)
                        .getStart()));
        tv_course_time_type_value.setText("0.5课时");
        tv_course_hour_value
                .setText(TimeUtil.getOrderTime1(coursePostBean.getCoursetime()
                        .get(0).getStart(),
                        coursePostBean.getCoursetime().get(0).getEnd()));
        // Seeding both strings from the default start lets choosedOk rebuild a full timestamp even
        // when only one of the two pickers was used.
        riqiData = TimeUtil.getTimeFormat(new Date(coursePostBean
                .getCoursetime().get(0).getStart()));
        hourData = new SimpleDateFormat("HH:mm").format(new Date(coursePostBean
                .getCoursetime().get(0).getStart()));
    }

    /**
     * Builds the lesson-length choices in 0.5 steps up to the student's units, never above 2. For
     * example, coursePlanNum 3 gives palnNum 6, so 0.5, 1, 1.5 and 2 are offered while 2.5 and 3
     * are dropped. A value of 1.2 gives palnNum 2 and offers 0.5 and 1, and anything under 0.5
     * gives an empty list. The list is cached, so later calls return the same indexes the picker
     * was loaded with.
     */
    private ArrayList<Float> getTypeList() {
        palnNum = (int) (coursePlanNum / 0.5f);
        float hour = 0;
        if (typeListHour == null) {
            typeListHour = new ArrayList<Float>();
            for (int i = 0; i < palnNum; i++) {
                hour = (float) (hour + 0.5);
                if (hour <= 2) {
                    typeListHour.add(hour);
                }
            }
        }
        return typeListHour;
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        getSubjectListData();
    }

    private void choosedOk() {
        if (dateChanged) {
            Log.d("Tag", "---得到的日期--" + riqiData + " " + hourData);
            Log.d("Tag",
                    "---得到的日期LOng--"
                            + TimeUtil.getDateLongChina(riqiData + " "
                            + hourData));

            // End moves first, while start still holds the old value, so the slot keeps its
            // length: for a 1.5-unit slot, end becomes the new start plus 5,400,000 ms. Setting
            // start first would leave end where it was.
            coursePostBean.getCoursetime().get(0)
                    .setEnd(TimeUtil.getDateLongChina(riqiData + " " + hourData)
                            + (coursePostBean.getCoursetime().get(0).getEnd() - coursePostBean
                            .getCoursetime().get(0).getStart()));
            coursePostBean.getCoursetime().get(0)
                    .setStart(TimeUtil.getDateLongChina(riqiData + " " + hourData));
        } else {
            Log.d("Tag", "---没动过时间");
        }


        // Ids of 0 mean not chosen yet; switching subject resets the teacher id to 0 in the
        // subject picker listener.
        if (coursePostBean.getSubjectId() == 0) {
            Toast.makeText(this, "请选择排课科目", Toast.LENGTH_SHORT).show();
        } else if (coursePostBean.getUserId() == 0) {
            Toast.makeText(this, "请选择教师", Toast.LENGTH_SHORT).show();
        } else {
            // The clash check sends only the teacher id and the slot list, serialized with
            // fastjson.
            mCoursePlanTimeBean = new CoursePlanTimeBean();
            mCoursePlanTimeBean.setTeacherID(coursePostBean.getUserId());
            mCoursePlanTimeBean.setCoursePlanTimeList(coursePostBean.getCoursetime());
            checkCoursePlanTime(JSON.toJSONString(mCoursePlanTimeBean));
        }

    }

    /**
     * Posts the clash check. A missing or non-SUCCESS status, a Volley error and a lack of
     * connection all end with the same network-failure toast.
     */
    private void checkCoursePlanTime(String string) {
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CheckResultInfo> getQueRequest = new GsonRequest<CheckResultInfo>(
                    Request.Method.POST, HttpKit.checkAddCoursePlanTime, CheckResultInfo.class,
                    string, new Response.Listener<CheckResultInfo>() {
                @Override
                public void onResponse(CheckResultInfo result) {

                    if (StringUtils.isEmpty(result.getStatus())
                            || !result.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        Toast.makeText(DoIntentionPaikeActivity.this,
                                "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                    } else {
                        hideProgress();
                        // A data value of true means the slot overlaps a time the teacher marked
                        // as unavailable; only false goes on to the confirm dialog.
                        if (result.isData()) {
                            Toast.makeText(DoIntentionPaikeActivity.this, "与教师设置的不可排课的时间冲突", Toast.LENGTH_SHORT).show();
                        } else {
                            showDialog();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    hideProgress();
                    Toast.makeText(DoIntentionPaikeActivity.this,
                            "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            // 加入请求队列 开始请求
            mQueue.add(getQueRequest);
        } else {
            hideProgress();
            Toast.makeText(this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a confirm dialog. The positive button serializes the whole bean at click time and
     * hands it to pushUpdate, so any picker change made before that tap is included.
     */
    private void showDialog() {
        if (coursePostBean.getUserId() != 0) {
            Log.d("Tag", "---提交数据--" + JSON.toJSONString(coursePostBean));
            final BaseAlertDialog ad = new BaseAlertDialog(this,
                    0, "确定", "取消");
            ad.setTitle("提示");
            ad.setMessage("确定要排课吗");
            ad.setPositiveButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Log.d("Tag", "--排课--");
                    ad.dismiss();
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
        }
    }


    private void initViewCilck() {
        rl_course_hour.setOnClickListener(this);
        rl_course_time_type.setOnClickListener(this);
        rl_course_time.setOnClickListener(this);
        rl_course_tea.setOnClickListener(this);
        rl_course_sub.setOnClickListener(this);
        rl_course_way.setOnClickListener(this);

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.rl_course_time:// 时间
                pvTime.show();
                break;
            case R.id.rl_course_time_type:// 课时类型
                oppvHour.show();
                break;
            case R.id.rl_course_hour:// 上课时间段
                pvHour.show();
                break;
            case R.id.rl_course_tea:// 教师姓名
                // The teacher list depends on the subject, so the chooser stays blocked until a
                // subject id is set.
                if (coursePostBean.getSubjectId() == 0) {
                    Toast.makeText(DoIntentionPaikeActivity.this, "请先选择排课科目",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(DoIntentionPaikeActivity.this,
                        ChooseTeachActivity.class);
                intent.putExtra("subjectId", coursePostBean.getSubjectId());
                // Request code 5 is the one onActivityResult matches.
                startActivityForResult(intent, 5);
                break;
            case R.id.rl_course_sub:// 排课科目
                oppv.show();
                break;
            case R.id.rl_course_way:// 上课途径 选择
                pvWay.show();
                break;
            default:
                break;
        }
    }

    // 排课提交
    private void pushUpdate(String string) {
        // Posts the full schedule. Progress was shown by the dialog's confirm button and is hidden
        // on every outcome below.
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<ResultInfo> getQueRequest = new GsonRequest<ResultInfo>(
                    Request.Method.POST, HttpKit.paikeDoPost, ResultInfo.class,
                    string, new Response.Listener<ResultInfo>() {
                @Override
                public void onResponse(ResultInfo result) {

                    if (StringUtils.isEmpty(result.getStatus())
                            || !result.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        // On failure the server's data string is shown if present, otherwise a
                        // fixed failure text.
                        Toast.makeText(
                                DoIntentionPaikeActivity.this,
                                StringUtils.isEmpty(result.getData()) ? "调课失败"
                                        : result.getData(), Toast.LENGTH_SHORT)
                                .show();
                    } else {

                        hideProgress();
                        Toast.makeText(DoIntentionPaikeActivity.this, "排课成功",
                                Toast.LENGTH_SHORT).show();
                        // The screen closes only after a SUCCESS status; on any failure it stays
                        // open with the same bean so the user can retry.
                        finish();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    hideProgress();
                    Toast.makeText(DoIntentionPaikeActivity.this,
                            "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            // 加入请求队列 开始请求
            mQueue.add(getQueRequest);
        } else {
            hideProgress();
            Toast.makeText(this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }

    }

    private void inttTimePicker() {

        pvTime = new TimePickerView(DoIntentionPaikeActivity.this,
                TimePickerView.Type.YEAR_MONTH_DAY);
        pvHour = new TimePickerView(DoIntentionPaikeActivity.this,
                TimePickerView.Type.HOURS_MINS);
        Calendar calendar = Calendar.getInstance();
        // The date picker spans from last year to two years ahead of the current year.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 1,
                calendar.get(Calendar.YEAR) + 2);
        pvTime.setTime(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);

        pvHour.setTime(new Date());
        pvHour.setCyclic(true);
        pvHour.setCancelable(true);
        pvHour.setTitle("上课时间");
        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Only the date string and its label change here; the slot itself is updated in
                // choosedOk from riqiData and hourData.
                dateChanged = true;
                riqiData = TimeUtil.getTimeFormat(date);
                tv_course_time_value.setText(riqiData);
            }
        });
        pvHour.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                Log.d("Tag", "---选择八点就不行吗--" + date.getTime());
                // This picker also sets dateChanged, so choosedOk later overwrites the start set
                // below with one parsed from riqiData plus hourData.
                dateChanged = true;
                // End shifts before start, for the same reason as in choosedOk, so the length is
                // kept: a 1-unit slot moved to a new pick ends at the pick plus 3,600,000 ms.
                coursePostBean.getCoursetime().get(0)
                        .setEnd(date.getTime() + (coursePostBean.getCoursetime().get(0).getEnd() - coursePostBean
                                .getCoursetime().get(0).getStart()));
                coursePostBean.getCoursetime().get(0).setStart(date.getTime());
                hourData = new SimpleDateFormat("HH:mm").format(date);
                tv_course_hour_value.setText(TimeUtil.getOrderTime1(
                        date.getTime(),
                        date.getTime()
                                + (coursePostBean.getCoursetime().get(0)
                                .getEnd() - coursePostBean
                                .getCoursetime().get(0).getStart())));
            }
        });

        oppv = new OptionsPickerView<String>(DoIntentionPaikeActivity.this);
        oppv.setTitle("排课科目");
        oppv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_course_sub_value.setText(subjectList.get(options1));

                // 这次选择课程的科目和上次不同 科目切换了 教师重选
                if (coursePostBean.getSubjectId() != subjectDataList.get(options1)
                        .getId()) {
                    coursePostBean.setSubjectId(subjectDataList.get(options1).getId());
                    coursePostBean.setUserId(0);
                    tv_course_tea_value.setText("请选择教师");
                }

            }
        });
        oppvHour = new OptionsPickerView<Float>(
                DoIntentionPaikeActivity.this);
        oppvHour.setTitle("上课课时");
        // Loads the cached list that the listener also reads, so options1 maps to the same length
        // in both places.
        oppvHour.setPicker(getTypeList());
        // Cyclic scrolling is used only when at least two lengths exist, meaning coursePlanNum is
        // 1 or more.
        if ((int) (coursePlanNum / 0.5f) < 2) {
            oppvHour.setCyclic(false);
        } else {
            oppvHour.setCyclic(true);
        }
        oppvHour.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                keshi = getTypeList().get(options1);
                // A class unit counts as one hour here: 1.5 sets end to start plus 5,400,000 ms.
                // Start is untouched, so a later date or time pick keeps this length.
                coursePostBean.getCoursetime()
                        .get(0)
                        .setEnd(coursePostBean.getCoursetime().get(0).getStart()
                                + (long) (getTypeList().get(options1) * 60 * 60 * 1000));
                tv_course_hour_value.setText(TimeUtil.getOrderTime1(coursePostBean
                                .getCoursetime().get(0).getStart(),
                        coursePostBean.getCoursetime().get(0).getEnd()));
                tv_course_time_type_value.setText(getTypeList().get(options1)
                        + "课时");
                hourChanged = true;
            }
        });

        pvWay = new OptionsPickerView<String>(DoIntentionPaikeActivity.this);
        pvWay.setTitle("上课途径");
        pvWay.setPicker(getWays());
        pvWay.setCyclic(false);
        pvWay.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_course_chose.setText(waysList.get(options1));
                // Labels that match neither case leave typeO2o unchanged.
                if (waysList.get(options1).equals("校区上课")) {
                    // 0 校区上课 1 到家上课
                    coursePostBean.setTypeO2o("0");
                } else if (waysList.get(options1).equals("到家上课")) {
                    coursePostBean.setTypeO2o("1");
                }
            }
        });

    }

    /**
     * Appends to the field list on each call; its only caller in this class is inttTimePicker,
     * which runs once from initView.
     */
    private ArrayList getWays() {
        waysList.add("校区上课");
        waysList.add("到家上课");
        return waysList;
    }

    /**
     * 获取科目列表
     */

    private void getSubjectListData() {
        // Posts an empty JSON object to fetch every subject.
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<SubjectBean> getQueRequest = new GsonRequest<SubjectBean>(
                    Request.Method.POST, HttpKit.getSubjectList,
                    SubjectBean.class, JSON.toJSONString(new HashMap<>()),
                    new Response.Listener<SubjectBean>() {
                        @Override
                        public void onResponse(SubjectBean result) {

                            if (StringUtils.isEmpty(result.getStatus())
                                    || !result.getStatus().equals("SUCCESS")) {

                                // On a missing or non-SUCCESS status the subject picker stays
                                // without options, and no toast is shown.
                                hideProgress();
                            } else {
                                // 得到科目列表
                                hideProgress();
                                // Replaces the records and appends their names in the same order,
                                // which keeps the two lists index-aligned for the subject picker.
                                subjectDataList = result.getData();
                                for (SubjectBean.Data subItem : result.getData()) {
                                    subjectList.add(subItem.getName());
                                }
                                oppv.setPicker(subjectList);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    hideProgress();
                    Toast.makeText(DoIntentionPaikeActivity.this,
                            "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            // 加入请求队列 开始请求
            mQueue.add(getQueRequest);
        } else {
            hideProgress();
            Toast.makeText(this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the teacher chooser. teacherUserIdNew falls back to -1 when absent, and the
        // id and name go straight into the bean and the label.
        if (data != null && requestCode == 5) {
            int teacherid = data.getIntExtra("teacherUserIdNew", -1);
            Log.d("Tag", "---获得教师新ID--" + teacherid);

            coursePostBean.setUserId(teacherid);
            courseTeacherName = data.getStringExtra("teacherName");
            tv_course_tea_value.setText(data.getStringExtra("teacherName"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a teacher delivered through a new intent to this activity in the same way as a
        // chooser result.
        if (intent != null) {
            int teacherid = intent.getIntExtra("teacherUserIdNew", -1);
            Log.d("Tag", "---获得教师新ID--" + teacherid);

            coursePostBean.setUserId(teacherid);
            courseTeacherName = intent.getStringExtra("teacherName");
            tv_course_tea_value.setText(intent.getStringExtra("teacherName"));
        }
    }

}
