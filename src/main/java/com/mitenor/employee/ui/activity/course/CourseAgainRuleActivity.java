/*
 * Builds a weekly series of lessons from one first lesson and either hands it back to the caller
 * or books it. initView reads the extras, fixes the first lesson and the count, sets up the count
 * picker and calls buildCourseTimes, which rewrites the shared coursetime list and the date text;
 * each picker choice rebuilds both. On 确定, choosedOk either returns the list or wraps it with the
 * teacher id for checkCoursePlanTime, whose conflict-free answer leads to pushUpdate posting the
 * whole bean. The progress shown before the check stays up across both requests and is hidden in
 * whichever callback ends the chain.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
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
import com.mitenor.employee.bean.course.PaikeToMorePost;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.manager.AppManager;
import com.mitenor.employee.ui.activity.home.DoPaikeActivity;
import com.mitenor.employee.ui.activity.home.DoPaikeToMoreActivity;
import com.mitenor.employee.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.employee.ui.widget.SimpleTitleBar;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.volley.change.GsonRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 重复规则：把第一节课按周重复，共排几次（1 到最大可排课次）。
 * Started two ways:
 * - after 下一步 with "coursePostBean" (classType 1 PaikePostBean, 2 PaikeToMorePost) and
 *   "maxClassNum": 确定 checks the teacher's time and books all the lessons;
 * - from the 重复规则 row for a result with "coursetimeList": 确定 returns the weekly list as
 *   "coursetimeList".
 */
public class CourseAgainRuleActivity extends BaseActivity {
    /**
     * 一周的毫秒数
     */
    private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;
    /**
     * The row path comes before any order is chosen, so it has no maxClassNum; it offers this many
     * weeks, and 下一步 later caps the count at the order's maxClassNum.
     */
    private static final int MAX_WEEKS = 20;

    /**
     * Filled by ViewUtils.inject in initView; reading any of these fields before that gives null.
     */
    @ViewInject(R.id.rl_root)
    private ViewGroup rl_root;
    @ViewInject(R.id.titleBar)
    private SimpleTitleBar titleBar;
    @ViewInject(R.id.rl_again_num)
    private RelativeLayout rl_again_num;
    @ViewInject(R.id.tv_again_num_value)
    private TextView tv_again_num_value;
    @ViewInject(R.id.tv_again_dates)
    private TextView tv_again_dates;

    /**
     * 2 means the bean is a PaikeToMorePost; any other value, including the default 0, is treated
     * as PaikePostBean.
     */
    private int classType;
    /**
     * Null marks the row path; non-null marks booking, and the bean is posted whole once the check
     * passes.
     */
    private Serializable coursePostBean;
    /**
     * Set only on the booking path; it stays 0 on the row path, where it is not sent.
     */
    private int teacherId;
    /**
     * 排课时间：the bean's own list when booking, so the post sends every lesson built here.
     */
    private List<CourseTime> coursetime;
    /**
     * Held apart from the list because buildCourseTimes clears the list before rebuilding from it.
     */
    private CourseTime first;
    private int classNum;
    private OptionsPickerView<String> pvNum;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_again_rule);
        // Fills the @ViewInject fields, so it must come after setContentView and before rl_root
        // and titleBar are touched.
        ViewUtils.inject(this);
        rootView = (ViewGroup) rl_root.getParent();
        titleBar.setTitle("重复规则");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightText("确定");
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedOk();
            }
        });

        classType = getIntent().getIntExtra("classType", 0);
        coursePostBean = getIntent().getSerializableExtra("coursePostBean");
        // The row path passes no maxClassNum, so it falls back to MAX_WEEKS there.
        int maxClassNum = getIntent().getIntExtra("maxClassNum", MAX_WEEKS);
        // The row path needs the coursetimeList extra; without it the copy constructor gets null
        // and throws.
        if (coursePostBean == null) {
            // A copy, so that the caller's list is never the one changed here.
            coursetime = new ArrayList<CourseTime>((List<CourseTime>) getIntent().getSerializableExtra("coursetimeList"));
        } else if (classType == 2) {
            coursetime = ((PaikeToMorePost) coursePostBean).getCoursetime();
            teacherId = ((PaikeToMorePost) coursePostBean).getUserId();
        } else {
            coursetime = ((PaikePostBean) coursePostBean).getCoursetime();
            teacherId = ((PaikePostBean) coursePostBean).getUserId();
        }
        // The first lesson stays as chosen; the list's length is the count chosen before.
        first = coursetime.get(0);
        // Clamped so the count fits the picker: a 5-lesson list with maxClassNum 3 gives 3, and a
        // maxClassNum of 0 still gives 1. An empty list never gets here, as get(0) above throws.
        classNum = Math.max(1, Math.min(coursetime.size(), maxClassNum));

        final ArrayList<String> nums = new ArrayList<String>();
        // Entry i-1 reads i次, so a picker index plus one is the count; a maxClassNum of 0 or less
        // still yields a single entry.
        for (int i = 1; i <= Math.max(1, maxClassNum); i++) {
            nums.add(i + "次");
        }
        pvNum = new OptionsPickerView<String>(this);
        pvNum.setTitle("重复次数");
        pvNum.setPicker(nums);
        pvNum.setCyclic(false);
        pvNum.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is zero-based, so the first entry gives one lesson.
                classNum = options1 + 1;
                buildCourseTimes();
            }
        });
        rl_again_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvNum.setSelectOptions(classNum - 1);
                pvNum.show();
            }
        });
        // Builds the first list and text, so the screen shows the clamped count before any choice
        // is made.
        buildCourseTimes();
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }

    /**
     * 从第一节课起每周一次，共 classNum 次；e.g. 3 gives the first lesson and the same hours 7 and
     * 14 days later.
     */
    private void buildCourseTimes() {
        // Clears the list in place: on the booking path it is the bean's own list, so each rebuild
        // replaces the lessons that will be posted.
        coursetime.clear();
        StringBuilder dates = new StringBuilder();
        for (int i = 0; i < classNum; i++) {
            // WEEK is a long, so i * WEEK is long arithmetic; for i = 2 the offset is
            // 1,209,600,000 ms, and end minus start stays that of the first lesson.
            CourseTime time = new CourseTime(first.getStart() + i * WEEK, first.getEnd() + i * WEEK);
            coursetime.add(time);
            // One line per lesson, from TimeUtil's text for the start and for the start-end pair.
            dates.append(TimeUtil.getTimeFormatByLong(time.getStart())).append(" ")
                    .append(TimeUtil.getOrderTime1(time.getStart(), time.getEnd())).append("\n");
        }
        tv_again_num_value.setText("每周一次，共" + classNum + "次");
        tv_again_dates.setText(dates.toString().trim());
    }

    private void choosedOk() {
        if (coursePostBean == null) {
            // 从重复规则一栏进来：把排好的时间带回去
            Intent data = new Intent();
            // The list is the ArrayList copy made in initView, so the cast to Serializable holds.
            data.putExtra("coursetimeList", (Serializable) coursetime);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Only the teacher id and the built times go to the check; the rest of the bean is not
            // sent until pushUpdate.
            CoursePlanTimeBean mCoursePlanTimeBean = new CoursePlanTimeBean();
            mCoursePlanTimeBean.setTeacherID(teacherId);
            mCoursePlanTimeBean.setCoursePlanTimeList(coursetime);
            checkCoursePlanTime(JSON.toJSONString(mCoursePlanTimeBean));
        }
    }

    /**
     * 检测所有课次与教师不可排课时间的冲突，没有冲突才提交排课
     */
    private void checkCoursePlanTime(String json) {
        // Without a connection nothing is shown or sent, so there is no progress to hide.
        if (NetworkUtils.isConnectInternet(this)) {
            // Shown once for both requests; the callback that ends the chain, here or in
            // pushUpdate, hides it.
            showProgress();
            GsonRequest<CheckResultInfo> request = new GsonRequest<CheckResultInfo>(Request.Method.POST, HttpKit.checkAddCoursePlanTime,
                    CheckResultInfo.class, json, new Response.Listener<CheckResultInfo>() {
                @Override
                public void onResponse(CheckResultInfo result) {
                    // A status that fails the empty check or is not exactly SUCCESS falls to the
                    // generic failure toast.
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        if (result.isData()) {
                            hideProgress();
                            Toast.makeText(CourseAgainRuleActivity.this, "与教师设置的不可排课的时间冲突", Toast.LENGTH_SHORT).show();
                        } else {
                            // Progress stays up; pushUpdate hides it when the booking request
                            // ends. The bean is serialized now, so it carries the list from the
                            // last buildCourseTimes.
                            pushUpdate(JSON.toJSONString(coursePostBean));
                        }
                    } else {
                        hideProgress();
                        Toast.makeText(CourseAgainRuleActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(CourseAgainRuleActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            // mQueue comes from the base class; Volley delivers both listeners on the main thread,
            // so they may show toasts and call finish.
            mQueue.add(request);
        } else {
            Toast.makeText(this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交排课；成功后关闭本页和下面的排课页
     */
    private void pushUpdate(String json) {
        // Has no network check or progress call of its own: it runs only from
        // checkCoursePlanTime's success branch, with the progress still up.
        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(Request.Method.POST, HttpKit.paikeDoPost,
                ResultInfo.class, json, new Response.Listener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo result) {
                hideProgress();
                if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                    Toast.makeText(CourseAgainRuleActivity.this, "排课成功", Toast.LENGTH_SHORT).show();
                    // Closes the scheduling page underneath, chosen by classType the same way as
                    // the bean cast in initView; AppManager finishes it only if it is in its
                    // stack.
                    AppManager.getAppManager().finishActivity(classType == 2 ? DoPaikeToMoreActivity.class : DoPaikeActivity.class);
                    finish();
                } else {
                    // Shows the server's data text when there is one, otherwise a fixed failure
                    // message; the page stays open for another try.
                    Toast.makeText(CourseAgainRuleActivity.this, StringUtils.isEmpty(result.getData()) ? "排课失败" : result.getData(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(CourseAgainRuleActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }
}
