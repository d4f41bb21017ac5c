/*
 * Lets the user schedule lessons for a student group by picking orders, subject, teacher, date,
 * start time, lesson length and class mode. Each choice is written into one PaikeToMorePost
 * request body. Pickers are built in inttTimePicker, the subject list is requested in
 * getDataFromInter, and orders and teachers come back from other screens through onActivityResult.
 * The first CourseTime in the body is the lesson being edited; moveToChosenTime or choosedOk merge
 * the picked date and hour into its start while keeping its length. The confirm button posts the
 * body through pushUpdate, while the title bar's next step runs the length check and a server
 * conflict check before opening CourseAgainRuleActivity.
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
import com.mitenor.employee.bean.course.PaikeToMorePost;
import com.mitenor.employee.bean.course.SubjectBean;
import com.mitenor.employee.bean.home.OneToOne;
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

/**
 * 一对多排课的 续签排课规则
 */
public class DoPaikeToMoreActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.titleBar)
    private SimpleTitleBar titleBar;

    @ViewInject(R.id.tv_paike_obj)
    private TextView tv_paike_obj;//排课对象

    @ViewInject(R.id.tv_course_name_key)
    private TextView tv_course_name_key;//订单编号（课程名称）
    @ViewInject(R.id.tv_course_name_value)
    private TextView tv_course_name_value;//订单（课程）编号名称值

    @ViewInject(R.id.tv_course_tea_value)
    private TextView tv_course_tea_value;//教师

    @ViewInject(R.id.tv_course_time_value)
    private TextView tv_course_time_value;//排课日期

    @ViewInject(R.id.tv_course_time_type_value)
    private TextView tv_course_time_type_value;//课时

    @ViewInject(R.id.tv_course_hour_value)
    private TextView tv_course_hour_value;//排课时间

    @ViewInject(R.id.tv_course_chose)
    private TextView tv_course_chose;//上课途径

    @ViewInject(R.id.tv_course_sub_value)
    private TextView tv_course_sub_value;//科目

    @ViewInject(R.id.tv_course_again_value)
    private TextView tv_course_again_value;//重复规则

    @ViewInject(R.id.bt_paike_sure)
    private Button bt_paike_sure;

    @ViewInject(R.id.rl_root)
    private ViewGroup rl_root;

    @ViewInject(R.id.rl_course_name)
    private RelativeLayout rl_course_name;//订单（课程）编号名称
    @ViewInject(R.id.rl_course_sub)
    private RelativeLayout rl_course_sub;//科目
    @ViewInject(R.id.rl_course_again)
    private RelativeLayout rl_course_again;//重复规则
    @ViewInject(R.id.rl_course_hour)
    private RelativeLayout rl_course_hour;//排课时间
    @ViewInject(R.id.rl_course_time)
    private RelativeLayout rl_course_time;//上课日期
    @ViewInject(R.id.rl_course_time_type)
    private RelativeLayout rl_course_time_type;//上课课时
    @ViewInject(R.id.rl_course_tea)
    private RelativeLayout rl_course_tea;//教师
    @ViewInject(R.id.rl_course_way)
    private RelativeLayout rl_course_way;//上课方式

    /**
     * Built fresh in choosedOk from the teacher id and the lesson times, and serialized as the
     * body of the conflict check.
     */
    private CoursePlanTimeBean mCoursePlanTimeBean;

    private TimePickerView pvTime;//日期选择器
    private TimePickerView pvHour;//选择时间
    private OptionsPickerView oppv;//科目
    private OptionsPickerView oppvHour;//课时
    private OptionsPickerView pvWay;//上课途径

    /**
     * Filled from the same response as subjectList and in the same order, so the subject picker's
     * index gives both the shown name and the id from this list.
     */
    private ArrayList<SubjectBean.Data> subjectDataList=new ArrayList<>();//科目的大对象
    private ArrayList<String> subjectList = new ArrayList<>();//科目

    private String courseTeacherName;//教师姓名
    private String courseName;//课程名称
    private String orderNumber;//订单编号
    private int positionId = -1;

    private int tag = 0;

    //订单code
    private int moneyPositionId = -1;
    private List<MoneyOrderListBean.Data.OrderList> moneyOrders;
    private List<CourseHourListBean.Data.StudentOrder> studentOrders;
    /**
     * Request body collected from every picker and every returned result; pushUpdate sends it as
     * JSON and toAgainRule hands it to CourseAgainRuleActivity.
     */
    private PaikeToMorePost coursePostBean;
    /**
     * Stays -1 until getMaxClassNum computes it; only toAgainRule passes it on.
     */
    private int maxClassNum = -1;//一对多最大可排课次
    private List<RadioButton> list_rb = new ArrayList<RadioButton>();
    /**
     * 1 means course-hour orders and any other value stored-value orders; it is also the request
     * code for the order list, and onActivityResult has branches only for 1 and 2.
     */
    private int orderType;
    /**
     * Chooses the lesson-length list from Constants and the minutes per unit: 1 gives 60 minutes
     * per unit, any other value 40. Set from the returned order list.
     */
    private int courseType = 1;
    /**
     * Positions picked in the order list last time, sent back to that list on the next visit.
     */
    private List<Integer> choosePosition = new ArrayList<Integer>();

    private int classType;

    /**
     * Set by either time picker and never cleared; while true, choosedOk and moveToChosenTime
     * rebuild the first lesson's start from riqiData and hourData.
     */
    private boolean dateChanged = false;//排课时间是否修改
    /**
     * Set only after a picked length passes getMaxClassNum, and cleared by handleDateView when new
     * orders arrive, so choosedOk reruns the check only when the current length has not been
     * checked against the current enableHour.
     */
    private boolean hourChanged = false;//上课课时是否修改

    /**
     * Date text and "HH:mm" text are joined with a space and parsed by TimeUtil.getDateLongChina;
     * each changes only through its own picker.
     */
    private String riqiData;
    private String hourData;
    /**
     * Counted in units of 60 or 40 minutes depending on courseType, and used as the divisor in
     * getMaxClassNum.
     */
    private float keshi = 1;//表示选择课时的课时时间
    /**
     * Stays 0 until an order list result arrives, so a length checked before any order usually
     * fails: with keshi 1 the quotient is 0 and the shortfall of 1 is not below 1, so
     * getMaxClassNum refuses.
     */
    private float enableHour;//表示可选课的可用课时
    /**
     * Never set to true in this class; it is passed as is to CourseAgainRuleActivity.
     */
    private boolean againTag = false;

    /**
     * Index 0 is the lesson edited on this screen; this list object is the one handed to
     * coursePostBean in initView.
     */
    private List<CourseTime> coursetimeList;
    /**
     * Filled by getWays; its texts are also what the way picker's listener matches on.
     */
    private ArrayList<String> waysList=new ArrayList<String>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_do_paike);
        // Binds the @ViewInject fields; every view field is null before this call.
        ViewUtils.inject(this);
        rootView = (ViewGroup) rl_root.getParent();
        titleBar.setTitle("排课");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
        titleBar.setRightText("下一步");
        // The next step does not open the rule screen directly; choosedOk first runs its checks
        // and the server conflict check.
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosedOk();
            }
        });

        tv_course_name_value.setText("");
        // Both extras default to 0 when absent.
        orderType = getIntent().getIntExtra("orderType", 0);
        classType = getIntent().getIntExtra("classType", 0);
        coursePostBean = new PaikeToMorePost();
        coursetimeList=new ArrayList<CourseTime>();
        // The first lesson starts now and lasts keshi hours, 1 × 3,600,000 ms, until chosen orders
        // set a length for their course type.
        coursetimeList.add(new CourseTime(new Date().getTime(),new Date().getTime()+ ((long) (60 * 60 * 1000 * keshi))));
        coursePostBean.setCoursetime(coursetimeList);
        coursePostBean.setCrmCustomerGroupId(getIntent().getStringExtra("objId"));
        // The student list must be non-null and non-empty: its ids are collected for the order
        // list, and the first student's school becomes the body's school.
        List<OneToOne.Data.CrmStudentList> studentList= (List<OneToOne.Data.CrmStudentList>) getIntent().getSerializableExtra("stuIdList");
        studentIds=new ArrayList<String>();
        for (int i=0;i<studentList.size();i++){
            studentIds.add(studentList.get(i).getCrmStudentId());
        }
        coursePostBean.setSchoolId(studentList.get(0).getSchoolId());
        if (orderType == 1) {
            coursePostBean.setType(2);
            tv_course_name_key.setText("课程名称");
        }else{
            coursePostBean.setType(9);
            tv_course_name_key.setText("订单编号");
        }
        tv_paike_obj.setText(getIntent().getStringExtra("stuName"));
        // The progress stays on until the subject request started in getDataFromInter answers.
        showProgress();
        inttTimePicker();
        initViewCilck();
        tv_course_time_value.setText(TimeUtil.getTimeFormatByLong(coursePostBean.getCoursetime().get(0).getStart()));
        tv_course_time_type_value.setText(keshi+"课时");
        tv_course_hour_value.setText(TimeUtil.getOrderTime1(coursePostBean.getCoursetime().get(0).getStart(),
                coursePostBean.getCoursetime().get(0).getEnd()));
        // Both strings mirror the initial start, so changing only the date or only the hour still
        // yields a full date-time string to parse.
        riqiData = TimeUtil.getTimeFormat(new Date(coursePostBean.getCoursetime().get(0).getStart()));
        hourData = new SimpleDateFormat("HH:mm").format(new Date(coursePostBean.getCoursetime().get(0).getStart()));
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        //获取科目
        getSubjectListData();
    }

    /**
     * Student ids of the group, sent to the order list so it can look up their orders.
     */
    private List<String> studentIds;
    /**
     * 选好各项数据,检测排课时间冲突后进入重复规则页面
     */
    private boolean choosedOk() {
        if (dateChanged) {
            Log.d("Tag", "---得到的日期--" + riqiData + " " + hourData);
            Log.d("Tag", "---得到的日期LOng--" + TimeUtil.getDateLongChina(riqiData + " " + hourData));
            // The end is set before the start because the length is the end minus the old start;
            // e.g., a 10:00–11:30 lesson moved to 14:00 gets an end of 14:00 plus 90 minutes,
            // 15:30.
            coursePostBean.getCoursetime().get(0).setEnd(TimeUtil.getDateLongChina(riqiData + " " + hourData)+coursePostBean.getCoursetime().get(0).getEnd() - coursePostBean.getCoursetime().get(0).getStart());
            coursePostBean.getCoursetime().get(0).setStart(TimeUtil.getDateLongChina(riqiData + " " + hourData));
        } else {
            Log.d("Tag", "---没动过时间");
        }
        Log.d("Tag", "----拿不到订单吗==" + coursePostBean.getCrmOrder());

        if (coursePostBean.getCrmOrder() == null||coursePostBean.getCrmOrder().size()==0) {
            Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
        } else if (coursePostBean.getSubjectId() == 0) {
            Toast.makeText(this, "请选择排课科目", Toast.LENGTH_SHORT).show();
        } else if (hourChanged || getMaxClassNum(enableHour)) {//没动过课时,需要加上最高可选课时的判断
            mCoursePlanTimeBean = new CoursePlanTimeBean();
            mCoursePlanTimeBean.setTeacherID(coursePostBean.getUserId());
            mCoursePlanTimeBean.setCoursePlanTimeList(coursePostBean.getCoursetime());
            checkCoursePlanTime(JSON.toJSONString(mCoursePlanTimeBean));
        }
        return false;
    }

    /**
     * 检测排课时间的冲突
     * @param data
     */
    private void checkCoursePlanTime(String data) {
        if (NetworkUtils.isConnectInternet(this)) {
            // Posts the teacher id together with the lesson times.
            GsonRequest<CheckResultInfo> checkCoursePlan = new GsonRequest<CheckResultInfo>(Request.Method.POST, HttpKit.checkAddCoursePlanTime, CheckResultInfo.class, data, new Response.Listener<CheckResultInfo>() {
                @Override
                public void onResponse(CheckResultInfo result) {
                    // A successful response whose data is true means the times fall in the
                    // teacher's blocked time, so the flow stops there; false moves on to the rule
                    // screen.
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        if (result.isData()) {
                            //代表时间冲突
                            Toast.makeText(DoPaikeToMoreActivity.this, "与教师设置的不可排课的时间冲突", Toast.LENGTH_SHORT).show();
                        } else {
                            toAgainRule();
                        }
                    } else {
                        hideProgress();
                        Toast.makeText(DoPaikeToMoreActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(DoPaikeToMoreActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();

                }
            });
            mQueue.add(checkCoursePlan);
        } else {
            hideProgress();
            Toast.makeText(DoPaikeToMoreActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 到续签规则页面
     */
    private void toAgainRule() {
        // userId 0 means no teacher chosen; it is reset to 0 whenever the subject changes.
        if (coursePostBean.getUserId() != 0) {
            Intent againIntent = new Intent(this, CourseAgainRuleActivity.class);
            againIntent.putExtra("againTag", againTag);
            againIntent.putExtra("orderType", orderType);
            againIntent.putExtra("maxClassNum", maxClassNum);
            // classType is always 2 on this path, whatever value came with the starting intent.
            againIntent.putExtra("classType", 2);
            againIntent.putExtra("coursePostBean", coursePostBean);
            startActivity(againIntent);
        } else {
            Toast.makeText(this, "请选择教师", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 初始化点击事件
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
        // Does nothing until a time picker has fired, so the initial now-based time is used
        // unchanged.
        if (dateChanged) {
            long start = TimeUtil.getDateLongChina(riqiData + " " + hourData);
            coursetimeList.get(0).setEnd(start + (coursetimeList.get(0).getEnd() - coursetimeList.get(0).getStart()));
            coursetimeList.get(0).setStart(start);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_paike_sure://直接排课
                // The picked date and hour are merged before validation, so the posted body
                // carries them.
                moveToChosenTime();
                // Unlike choosedOk, this path checks the teacher up front and runs neither
                // getMaxClassNum nor the conflict check.
                if (coursePostBean.getCrmOrder() == null||coursePostBean.getCrmOrder().size()==0) {
                    Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
                } else if (coursePostBean.getSubjectId() == 0) {
                    Toast.makeText(this, "请选择排课科目", Toast.LENGTH_SHORT).show();
                } else if (coursePostBean.getUserId() == 0) {
                    Toast.makeText(this, "请选择教师", Toast.LENGTH_SHORT).show();
                } else {
                    final BaseAlertDialog ad = new BaseAlertDialog(this, 0, "确定", "取消");
                    ad.setTitle("提示");
                    ad.setMessage("确定要排课吗");
                    ad.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                            // Progress is shown only after confirmation, and every pushUpdate path
                            // hides it.
                            showProgress();
                            pushUpdate(JSON.toJSONString(coursePostBean));
                        }
                    });
                    ad.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });
                }
                break;
            case R.id.rl_course_sub://选择科目
                oppv.show();
                break;
            case R.id.rl_course_tea://选择教师
                // Teachers are listed per subject, so the subject id must be set first.
                if (coursePostBean.getSubjectId() == 0) {
                    Toast.makeText(this, "请先选择排课科目", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ChooseTeachActivity.class);
                    intent.putExtra("subjectId", coursePostBean.getSubjectId());
                    intent.putExtra("backId", 2);
                    // Request code 5 is matched in onActivityResult; a teacher may also arrive
                    // through onNewIntent.
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.rl_course_time://选择日期
                pvTime.show();
                break;
            case R.id.rl_course_time_type://课时
                oppvHour.show();
                break;
            case R.id.rl_course_hour://排课时间
                pvHour.show();
                break;
            case R.id.rl_course_way://上课途径
                pvWay.show();
                break;
            case R.id.rl_course_name://订单编号或者是课程名称
                Intent intentCourse;
                Log.d("Tag", "---哪种订单在选丫丫--" + orderType);
                // The request code is orderType itself, so the result lands in onActivityResult's
                // branch 1 or 2; only the stored-value branch also sends objId.
                if (orderType == 1) {
                    intentCourse = new Intent(this, OrderOrCourseListActivity.class);
                    intentCourse.putExtra("orderType", orderType);
                    intentCourse.putExtra("classType", classType);
                    intentCourse.putExtra("choosedList", (Serializable) choosePosition);
                    Log.d("Tag", "--一对多课时上次选的位置数---" + choosePosition.size());
                    intentCourse.putExtra("groupType", getIntent().getIntExtra("groupType",-1));
                    intentCourse.putExtra("ccgOrderRule", getIntent().getIntExtra("ccgOrderRule",-1));
                    intentCourse.putExtra("crmstudentsId",(Serializable)studentIds);
                    startActivityForResult(intentCourse, orderType);
                } else {
                    intentCourse = new Intent(this, OrderOrCourseListActivity.class);
                    intentCourse.putExtra("orderType", orderType);
                    intentCourse.putExtra("choosedList", (Serializable) choosePosition);
                    Log.d("Tag", "---一对多储值上次选的位置数--" + choosePosition.size());
                    intentCourse.putExtra("classType", classType);
                    intentCourse.putExtra("ccgOrderRule", getIntent().getIntExtra("ccgOrderRule",-1));
                    intentCourse.putExtra("crmstudentsId",(Serializable)studentIds);
                    intentCourse.putExtra("groupType", getIntent().getIntExtra("groupType",-1));
                    intentCourse.putExtra("objId", getIntent().getStringExtra("objId"));
                    startActivityForResult(intentCourse, orderType);
                }
                break;
            case R.id.rl_course_again://重复规则
                moveToChosenTime();//重复规则从选好的日期和时间起
                Intent againIntent = new Intent(this, CourseAgainRuleActivity.class);
                againIntent.putExtra("againTag", againTag);
                // The rule screen gets the current lesson list and returns the full repeated list
                // under request code 11.
                againIntent.putExtra("coursetimeList", (Serializable) coursetimeList);
                startActivityForResult(againIntent,11);
                break;

        }
    }

    /**
     * 上传排课的数据
     *
     * @param data
     */
    private void pushUpdate(String data) {
        if (NetworkUtils.isConnectInternet(this)) {
            // Posts the whole body as JSON; on success the screen closes.
            GsonRequest<ResultInfo> paikeRequest = new GsonRequest<ResultInfo>(Request.Method.POST, HttpKit.paikeDoPost, ResultInfo.class, data, new Response.Listener<ResultInfo>() {
                @Override
                public void onResponse(ResultInfo result) {
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        Toast.makeText(DoPaikeToMoreActivity.this, "排课成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        hideProgress();
                        // On failure the server's data text is shown, with a fixed message when
                        // that text is empty.
                        Toast.makeText(DoPaikeToMoreActivity.this, StringUtils.isEmpty(result.getData()) ? "调课失败" : result.getData(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(DoPaikeToMoreActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(paikeRequest);
        } else {
            hideProgress();
            Toast.makeText(DoPaikeToMoreActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }

    }

    private void inttTimePicker() {
        //选择日期
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //选择时间
        pvHour = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        Calendar calendar = Calendar.getInstance();
        // Dates can be picked from last year through two years ahead.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 2);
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
                // Only the date text changes here; the lesson's start moves later, in
                // moveToChosenTime or choosedOk.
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
                // Moves the start to the picked time and keeps the length; the date part of this
                // value is replaced later, when riqiData and hourData are merged.
                coursePostBean.getCoursetime().get(0).setEnd(coursePostBean.getCoursetime().get(0).getEnd() - coursePostBean.getCoursetime().get(0).getStart() + date.getTime());
                coursePostBean.getCoursetime().get(0).setStart(date.getTime());
                hourData = new SimpleDateFormat("HH:mm").format(date);

                tv_course_hour_value.setText(TimeUtil.getOrderTime1(date.getTime(),
                        date.getTime() + (coursePostBean.getCoursetime().get(0).getEnd() - coursePostBean.getCoursetime().get(0).getStart())));
            }
        });

        oppv = new OptionsPickerView(this);
        oppv.setTitle("排课科目");
        oppv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_course_sub_value.setText(subjectList.get(options1));
                // Picking the same subject again keeps the chosen teacher; a different subject
                // clears it because the teacher list depends on the subject.
                if (coursePostBean.getSubjectId() != subjectDataList.get(options1).getId()) {
                    //清空教师,重新选择
                    coursePostBean.setSubjectId(subjectDataList.get(options1).getId());
                    coursePostBean.setUserId(0);
                    tv_course_tea_value.setText("请选择教师");

                }
            }
        });
        oppvHour = new OptionsPickerView(this);
        oppvHour.setTitle("上课课时");
        // Starts with the courseType 1 list, matching courseType's initial value; handleDateView
        // swaps the list when courseType changes, so options1 indexes the same list the listener
        // reads.
        oppvHour.setPicker(Constants.getHourTypeList(1));
        oppvHour.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                keshi = Constants.getHourTypeList(courseType).get(options1);
                // The length is checked against the available hours before the end moves; e.g.,
                // 1.5 units give 1.5 × 3,600,000 = 5,400,000 ms (90 minutes) for courseType 1, and
                // 1.5 × 40 = 60 minutes for any other type.
                if (getMaxClassNum(enableHour)) {
                    if (courseType == 1) {
                        coursePostBean.getCoursetime().get(0).setEnd(coursePostBean.getCoursetime().get(0).getStart() + ((long) (Constants.getHourTypeList(courseType).get(options1) * (60 * 60 * 1000))));
                    }else{
                        coursePostBean.getCoursetime().get(0).setEnd(coursePostBean.getCoursetime().get(0).getStart() + ((long) (Constants.getHourTypeList(courseType).get(options1) * (40 * 60 * 1000))));
                    }
                    tv_course_hour_value.setText(TimeUtil.getOrderTime1(coursePostBean.getCoursetime().get(0).getStart(), coursePostBean.getCoursetime().get(0).getEnd()));
                    tv_course_time_type_value.setText(Constants.getHourTypeList(courseType).get(options1)+"课时");
                    hourChanged = true;
                } else {
                    //会提示错误
                    if (courseType == 1) {
                        // On failure the end time and both labels keep their earlier values and
                        // keshi falls back to 1.0; the toast from getMaxClassNum is the only
                        // message.
                        keshi = 1.0f;
                    }else{
                        keshi = 1.0f;
                    }
                }
            }
        });
        pvWay = new OptionsPickerView(this);
        pvWay.setTitle("上课途径");
        pvWay.setPicker(getWays());
        pvWay.setCyclic(false);
        pvWay.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_course_chose.setText(waysList.get(options1));
                // Choices map to typeO2o "0" for campus lessons and "1" for home lessons by exact
                // text match, so these texts must equal the ones in getWays.
                if(waysList.get(options1).equals("校区上课")){
                    coursePostBean.setTypeO2o("0");
                }else if(waysList.get(options1).equals("到家上课")){
                    coursePostBean.setTypeO2o("1");
                }
            }
        });
    }
    /**
     * Appends to waysList on each call; it is called only while the pickers are built.
     */
    private ArrayList<String> getWays() {
        waysList.add("校区上课");
        waysList.add("到家上课");
        return waysList;
    }

    /**
     * 获取科目列表
     */
    private void getSubjectListData() {
        if (NetworkUtils.isConnectInternet(this)) {
            // The body is an empty JSON object, so every subject is requested.
            GsonRequest<SubjectBean> paikeRequest = new GsonRequest<SubjectBean>(Request.Method.POST, HttpKit.getSubjectList, SubjectBean.class, JSON.toJSONString(new HashMap<String, String>()), new Response.Listener<SubjectBean>() {
                @Override
                public void onResponse(SubjectBean result) {
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        subjectDataList=result.getData();
                        // Names are appended in response order, matching subjectDataList index by
                        // index.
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
                    Toast.makeText(DoPaikeToMoreActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(paikeRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result, as when the user backs out, changes nothing.
        if (data != null) {
            if (requestCode == 5) {
                // The id defaults to -1 when the extra is missing.
                int teacherid = data.getIntExtra("teacherUserIdNew", -1);
                Log.d("Tag", "---获得教师新ID--" + teacherid);
                coursePostBean.setUserId(teacherid);
                courseTeacherName = data.getStringExtra("teacherName");
                tv_course_tea_value.setText(data.getStringExtra("teacherName"));
            } else if (requestCode == 1) {
                choosePosition= (List<Integer >) data.getSerializableExtra("choosePositions");
                Log.d("Tag","---课时接受到的位置--"+choosePosition.size()+"--"+choosePosition);
                coursePostBean.setCrmOrder((List) data.getSerializableExtra("crmOrderIds"));
                coursePostBean.setCoefficients((List) data.getSerializableExtra("coefficients"));
                courseType = data.getIntExtra("courseType", 0);
                // handleDateView resets the length to the first entry for the new courseType and
                // clears hourChanged, so the next step checks that length against the new
                // enableHour read below.
                handleDateView(courseType);
                // Defaults to -1 when missing; a negative value fails every length check in
                // getMaxClassNum.
                enableHour = data.getFloatExtra("enableHour", -1);
                coursePostBean.setOrder_rule(data.getIntExtra("courseType", 0));
            } else if (requestCode == 2) {
                choosePosition= (List<Integer >) data.getSerializableExtra("choosePositions");
                coursePostBean.setCrmOrder((List) data.getSerializableExtra("crmOrderIds"));
                coursePostBean.setCoefficients((List) data.getSerializableExtra("coefficients"));
                courseType = data.getIntExtra("courseType", 0);
                handleDateView(courseType);
                enableHour = data.getFloatExtra("enableHour", -1);
                coursePostBean.setOrder_rule(data.getIntExtra("courseType", 0));
                coursePostBean.setGrade_id(data.getIntExtra("gradeId", 0));
            } else if (requestCode == 11) {
                // The contents are replaced in place, so the list object held since initView stays
                // the same.
                coursetimeList.clear();
                coursetimeList.addAll((List<CourseTime>) data.getSerializableExtra("coursetimeList"));
                tv_course_again_value.setText("每周一次，共" + coursetimeList.size() + "次");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the teacher the same way as request code 5 when the activity receives a new
        // intent.
        if (intent != null) {
            int teacherid = intent.getIntExtra("teacherUserIdNew", -1);
            coursePostBean.setUserId(teacherid);
            courseTeacherName = intent.getStringExtra("teacherName");
            tv_course_tea_value.setText(intent.getStringExtra("teacherName"));
        }
    }


    /**
     * Divides the available hours by the lesson length to get how many lessons fit, stores that in
     * maxClassNum, and returns false only when not even one fits; for orderType 2 one extra lesson
     * is allowed when the shortfall is above zero and below one unit.
     */
    private boolean getMaxClassNum(float enableHour) {
        //计算最大可排课的次数
        boolean canNext = true;
        Log.d("Tag", "---最大可排课时--" + enableHour);
        float maxNum = enableHour / keshi;
        Log.d("Tag", "---最大可排课次次--" + maxNum);

        // E.g., orderType 2, enableHour 1.5, keshi 2: the quotient is 0.75 and the shortfall 0.5,
        // so one lesson is allowed; with orderType 1 it is refused.
        if (maxNum < 1) {//表示可排课时不足以排本次课
            if (orderType == 2 && (keshi - enableHour > 0) && (keshi - enableHour) < 1) {
                //课时差不足1时,允许多排一次
                maxClassNum = 1;
            } else {
                Toast.makeText(this, "可排课时不够本次排课,请重选课时", Toast.LENGTH_LONG).show();
                canNext = false;
            }
        } else {//可排课时可以排最少1次的时候
            // E.g., enableHour 5.5 and keshi 2: floor 2, remainder 1.5, shortfall 0.5, so
            // orderType 2 gets 3; with enableHour 5 the shortfall is 1 and the count stays 2.
            maxClassNum = (int) Math.floor(maxNum);
            if (maxNum - maxClassNum > 0) {
                if (orderType == 2 && (keshi - (enableHour - maxClassNum * keshi)) > 0 && (keshi - (enableHour - maxClassNum * keshi)) < 1) {
                    maxClassNum = maxClassNum + 1;
                }
            }
            Log.d("Tag", "---最终最大可排节次--" + maxClassNum);
        }
        return canNext;
    }

    private float get1wei(float nubFlo) {
        int nubInt = Math.round(10 * nubFlo);
        return nubInt / 10;

    }

    /**
     * 处理各种课程显示时间
     */
    private void handleDateView(int courseType) {
        Log.d("Tag", "----现在是哪个courseType呢--" + courseType);
        // The length picker's entries must match the list that its listener reads for the same
        // courseType.
        oppvHour.setPicker(Constants.getHourTypeList(courseType));
        // Choosing an order resets the lesson length to the first entry for its courseType, to be
        // checked against the new orders' hours, and recomputes the end from the current start
        // with the same 60- or 40-minute rule.
        keshi = Constants.getHourTypeList(courseType).get(0);
        hourChanged = false;
        if (courseType == 1) {
            coursePostBean.getCoursetime().get(0).setEnd(coursePostBean.getCoursetime().get(0).getStart() + ((long) (Constants.getHourTypeList(courseType).get(0) * (60 * 60 * 1000))));
        }else{
            coursePostBean.getCoursetime().get(0).setEnd(coursePostBean.getCoursetime().get(0).getStart() + ((long) (Constants.getHourTypeList(courseType).get(0) * (40 * 60 * 1000))));
        }
        tv_course_hour_value.setText(TimeUtil.getOrderTime1(coursePostBean.getCoursetime().get(0).getStart(), coursePostBean.getCoursetime().get(0).getEnd()));
        tv_course_time_type_value.setText(Constants.getHourTypeList(courseType).get(0)+"课时");
    }

}
