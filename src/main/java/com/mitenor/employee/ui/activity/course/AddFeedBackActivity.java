/*
 * Collects course feedback for the students passed in the intent and posts it as one JSON array.
 * getStudentData builds one FeedBackBean per student and labels up to three input rows; the user
 * either writes one unified comment that is copied onto every bean (chooseFeedType 1) or, through
 * the bottom popup, one comment per student (chooseFeedType 2). On send, allIsRight validates the
 * visible rows with isRight and writes grades and comments into the beans, and getUrl posts
 * feedBacklist only after it returns true. The intent's "type" extra decides whether the popup
 * selector can be reached at all.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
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
import com.mitenor.employee.bean.BaseJson;
import com.mitenor.employee.bean.course.CoursePlanInfoNew;
import com.mitenor.employee.bean.course.FeedBackBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.SystemUtils;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddFeedBackActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rb_judge_sorc)
    private RatingBar rb_judge_sorc;

    @ViewInject(R.id.et_judge)
    private EditText et_judge;

    @ViewInject(R.id.tv_count)
    private TextView tv_count;

    @ViewInject(R.id.bt_send)
    private View bt_send;

    @ViewInject(R.id.iv_feed_back_left_back)
    private View iv_feed_back_left_back;

    private Map<String, String> params;
    private String course_id;
    private String teacher_id;
    private String omsCoursePlanId;
    private String student_id;
    private String orderId;
    private String back;
    @ViewInject(R.id.rl_feedback_type)
    private RelativeLayout rl_feedback_type;
    @ViewInject(R.id.tv_feedback_type)
    private TextView tv_feedback_type;
    @ViewInject(R.id.rl_title_one)
    private RelativeLayout rl_title_one;
    @ViewInject(R.id.tv_objname_one)
    private TextView tv_objname_one;
    @ViewInject(R.id.rl_title_sec)
    private RelativeLayout rl_title_sec;
    @ViewInject(R.id.rb_judge_sorc_sec)
    private RatingBar rb_judge_sorc_sec;
    @ViewInject(R.id.et_judge_sec)
    private EditText et_judge_sec;
    @ViewInject(R.id.tv_objname_sec)
    private TextView tv_objname_sec;
    @ViewInject(R.id.rl_title_san)
    private RelativeLayout rl_title_san;
    @ViewInject(R.id.rb_judge_sorc_san)
    private RatingBar rb_judge_sorc_san;
    @ViewInject(R.id.et_judge_san)
    private EditText et_judge_san;
    @ViewInject(R.id.tv_objname_san)
    private TextView tv_objname_san;
    @ViewInject(R.id.tv_count_sec)
    private TextView tv_count_sec;
    @ViewInject(R.id.tv_count_san)
    private TextView tv_count_san;
    private Intent intent;
    /**
     * Read from the "studentInfoList" extra; feedBacklist holds one bean per entry at the same
     * index, and only indexes 0 to 2 have input rows.
     */
    private List<CoursePlanInfoNew.Data.StudentInfoList> stuList;
    /**
     * Comment length bounds in characters, used by isRight and by the live counters; the toast
     * texts in isRight spell out the same 500 and 20.
     */
    private int MAX = 500;
    private int MIN = 20;
    private boolean isHome = true;
    /**
     * 1 means one shared comment for all students, 2 means one comment per student; only the popup
     * choices change it.
     */
    private int chooseFeedType = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_feed_back);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.rl_root).getParent();
        iv_feed_back_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intent = getIntent();
        initParams();
        initListener();

        // Fills feedBacklist, which allIsRight, showByStuNum and getUrl all depend on.
        getStudentData();
        limitCount(et_judge, tv_count, MIN, MAX);
        limitCount(et_judge_sec, tv_count_sec, MIN, MAX);
        limitCount(et_judge_san, tv_count_san, MIN, MAX);
        initRatingBar();
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
    }

    private List<FeedBackBean> feedBacklist;

    private void getStudentData() {
        // The extra must hold at least one entry, because index 0 is read here for logging and
        // later for the row labels.
        stuList = (List<CoursePlanInfoNew.Data.StudentInfoList>) getIntent().getSerializableExtra
                ("studentInfoList");
        Log.d("Tag", "---每一个对象--" + stuList.size() + "--" + JSON.toJSONString(stuList.get(0)));
        feedBacklist = new ArrayList<>();
        for (int i = 0; i < stuList
                .size(); i++) {
            switch (i) {
                case 0:
                    // With type 1, which is also the default when the extra is absent, the first
                    // row shows the student name, otherwise the course name. Rows two and three
                    // always show student names, and students after the third get a bean but no
                    // row.
                    tv_objname_one.setText(getIntent().getIntExtra
                            ("type", 1) == 1 ? stuList.get(i).getCrmStudentName() :
                            stuList.get(i).getCourseName());
                    break;
                case 1:
                    tv_objname_sec.setText(stuList.get(i).getCrmStudentName());
                    break;
                case 2:
                    tv_objname_san.setText(stuList.get(i).getCrmStudentName());
                    break;
            }
            // Each bean starts with the student's course, plan, school, student and teacher ids
            // plus the fixed values 1 and "1" in the other constructor slots; allIsRight later
            // overwrites the grade and comment.
            FeedBackBean fbb = new FeedBackBean(stuList.get(i).getCourseId(), stuList.get(i)
                    .getOmsCoursePlanId(), stuList.get(i)
                    .getSchoolId(), 1, stuList.get(i).getCrmStudentId(), stuList.get(i).getTeacherId
                    (), "1");
            feedBacklist.add(fbb);
        }
    }

    private void initRatingBar() {
        rb_judge_sorc.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only the first rating bar is clamped: dragging it to 0 or 0.5 snaps it back to
                // 1, so the shared grade is at least 1.
                if (rating < 1) {
                    ratingBar.setRating(1);
                }
            }
        });
    }

    private void initParams() {
        // With type 1 the selector row is hidden, so chooseFeedType stays 1 and every student gets
        // the same comment.
        if (intent.getIntExtra("type", 1) == 1) {
            rl_feedback_type.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        bt_send.setOnClickListener(this);
        rl_feedback_type.setOnClickListener(this);
    }

    /**
     * Returns true only if every required comment passes isRight. In mode 1 the single rating and
     * comment are copied onto every bean. In mode 2 rows are checked in order and the chain stops
     * at the first failure, but beans before it keep their new values; e.g. with three students
     * and a 10-character second comment, bean 0 is updated, a toast names student 2, and false is
     * returned. An empty list or more than three students falls to default and returns false.
     */
    private boolean allIsRight(int feedType) {
        boolean allRight = false;
        if (feedType == 1) {
            if (isRight(et_judge.getText().toString(), 1)) {
                for (FeedBackBean fbb : feedBacklist) {
                    // The cast truncates the rating, so 3.5 stars is stored as 3.
                    fbb.setTeacher_grade((int) rb_judge_sorc.getRating());
                    fbb.setUser_comment(et_judge.getText().toString());
                }
                allRight = true;
            }
        } else {
            switch (feedBacklist.size()) {
                case 1:
                    if (isRight(et_judge.getText().toString(), 1)) {
                        feedBacklist.get(0).setTeacher_grade((int) rb_judge_sorc.getRating());
                        feedBacklist.get(0).setUser_comment(et_judge.getText().toString());
                        allRight = true;
                    }
                    break;
                case 2:
                    if (isRight(et_judge.getText().toString(), 1)) {
                        feedBacklist.get(0).setTeacher_grade((int) rb_judge_sorc.getRating());
                        feedBacklist.get(0).setUser_comment(et_judge.getText().toString());
                        if (isRight(et_judge_sec.getText().toString(), 2)) {
                            feedBacklist.get(1).setTeacher_grade((int) rb_judge_sorc_sec.getRating());
                            feedBacklist.get(1).setUser_comment(et_judge_sec.getText().toString());
                            allRight = true;
                        }
                    }
                    break;
                case 3:
                    if (isRight(et_judge.getText().toString(), 1)) {
                        feedBacklist.get(0).setTeacher_grade((int) rb_judge_sorc.getRating());
                        feedBacklist.get(0).setUser_comment(et_judge.getText().toString());
                        if (isRight(et_judge_sec.getText().toString(), 2)) {
                            feedBacklist.get(1).setTeacher_grade((int) rb_judge_sorc_sec.getRating());
                            feedBacklist.get(1).setUser_comment(et_judge_sec.getText().toString());
                            if (isRight(et_judge_san.getText().toString(), 3)) {
                                feedBacklist.get(2).setTeacher_grade((int) rb_judge_sorc_san.getRating());
                                feedBacklist.get(2).setUser_comment(et_judge_san.getText().toString());
                                allRight = true;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return allRight;
    }

    private boolean isRight(String s, int num) {
        boolean isValid = false;
        // In per-student mode the toasts name the row, e.g. num 2 prefixes "第2位同学的" (student 2's);
        // in unified mode there is no prefix.
        String addData = chooseFeedType == 1 ? "" : "第" + num + "位同学的";
        // Checks run in order and only the first failure is shown: empty, longer than MAX, shorter
        // than MIN. Text within the bounds gets its verdict only from UIUtils.hasSpecialBit.
        if (StringUtils.isEmpty(s)) {
            Toast.makeText(this, "请填写" + addData + "评价内容", Toast.LENGTH_SHORT).show();
        } else if (s.length() > MAX) {
            Toast.makeText(this, addData + "内容不得超过500个字", Toast.LENGTH_SHORT).show();
        } else if (s.length() < MIN) {
            Toast.makeText(this, addData + "内容不得少于20个字", Toast.LENGTH_SHORT).show();
        } else {
            isValid = UIUtils.hasSpecialBit(s);
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {
        // Clicks for which UIUtils.isFastClick returns true are dropped entirely.
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rl_feedback_type:
                    showPopupWindow();
                    break;
                case R.id.bt_send:
                    SystemUtils.hide_keyboard_from(this, bt_send);
                    // Validation also fills the beans, so getUrl must run only after allIsRight
                    // returns true.
                    if (allIsRight(chooseFeedType)) {
                        getUrl();
                    }
                    break;
            }
        }
    }

    /**
     * 提交反馈入口
     */
    private void getUrl() {
        Log.d("Tag", "---获得反馈字数--" + et_judge.getText().toString().length());
        if (NetworkUtils.isConnectInternet(this)) {
            // The whole list is serialized as a single JSON array body, one object per student.
            String parm = JSON.toJSONString(feedBacklist);
            Log.d("Tag", "---提交反馈--" + parm);
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request
                    .Method.POST, HttpKit.getCourseFeedback, BaseJson.class,
                    parm, new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson response) {
                    // Both callbacks hide the progress shown before enqueueing. Only a non-empty
                    // status equal to "SUCCESS" counts as success and closes the screen; anything
                    // else, including a null response, shows a failure toast and keeps the input
                    // for another try.
                    hideProgress();
                    if (response != null && !StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {

                        Toast.makeText(getApplicationContext(), "评价成功", Toast
                                .LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "反馈失败", Toast
                                .LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError
                            (error), Toast.LENGTH_SHORT).show();
                }
            });
            // Progress is shown before the request enters mQueue, the request queue from the base
            // activity.
            showProgress();
            mQueue.add(request);
        } else {
            // Offline nothing is sent, and the filled beans stay ready for the next press.
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches a watcher that, after every edit, passes the trimmed length and the bounds to
     * UIUtils.setLastDate, so the counter label hasnumTV follows the text; leading and trailing
     * spaces are not counted there.
     */
    public void limitCount(final EditText view, final TextView hasnumTV, final int minNum, final
    int maxNum) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = view.getText().toString().trim().length();
                L.e("LG", number + "");
                UIUtils.setLastDate(hasnumTV, minNum, maxNum, number);
            }
        });
    }

    //激活的点-评价类型-布局
    private PopupWindow popupWindow;

    /**
     * 展示评价选择框
     */
    private void showPopupWindow() {
        // Dims the activity window to half opacity; the dismiss listener restores full opacity on
        // every close path, including taps outside.
        backgroundAlpha(0.5f);
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popwindow, null, false);
        // The focusable flag in the constructor and the calls below let the popup take input and
        // close on an outside touch.
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 动画效果 从底部弹起
        popupWindow.setAnimationStyle(R.style.popWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(
                popupWindow_view, Gravity.BOTTOM, 0, 0);

        LinearLayout ll_all = (LinearLayout) popupWindow_view.findViewById(R.id
                .ll_feedback_all);
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unified choice: the first row now speaks for the whole course, and rows two and
                // three are hidden because mode 1 reads only the first row.
                tv_objname_one.setText(stuList.get
                        (0).getCourseName());
                tv_feedback_type.setText("统一反馈");
                chooseFeedType = 1;
                rl_title_sec.setVisibility(View.GONE);
                rl_title_san.setVisibility(View.GONE);
                backgroundAlpha(1.0f);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

        LinearLayout ll_only = (LinearLayout) popupWindow_view.findViewById(R.id
                .ll_feedback_only);
        ll_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Per-student choice: the first row is relabelled with the first student's name,
                // and showByStuNum reveals one row for each further student.
                chooseFeedType = 2;
                tv_objname_one.setText(stuList.get
                        (0).getCrmStudentName());
                tv_feedback_type.setText("单独反馈");
                showByStuNum();
                backgroundAlpha(1.0f);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

        LinearLayout ll_cancel = (LinearLayout) popupWindow_view.findViewById(R.id
                .ll_feedback_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1.0f);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 按人加载评价布局
     */
    private void showByStuNum() {
        // Reveals rows to match feedBacklist: size 2 shows the second row, 3 or more shows both,
        // and size 1 leaves only the first. Rows are only ever shown here; the unified choice
        // hides them.
        switch (feedBacklist.size()) {
            case 1:
                break;
            case 2:
                rl_title_sec.setVisibility(View.VISIBLE);
                break;
            case 3:
                rl_title_sec.setVisibility(View.VISIBLE);
                rl_title_san.setVisibility(View.VISIBLE);
                break;
            default:
                rl_title_sec.setVisibility(View.VISIBLE);
                rl_title_san.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // A window alpha of 0.5 dims the whole activity behind the popup, and 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
