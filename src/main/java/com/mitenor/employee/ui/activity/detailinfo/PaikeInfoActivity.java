/*
 * Shows one scheduled course plan, lets the user pass it, delete it, adjust it or cancel a pass,
 * and opens its study materials and feedback. iniData turns the intent extras into the request
 * type and plan type, swaps the header for users whose stored role is not 1, and wires the five
 * material rows. getDataFromInter and onRestart both call getCoursePlanInfo, which POSTs to the
 * plan-info endpoint, stores the result in date and in the URL and post-state fields, then sends
 * message 0 to the handler to set up the delete and adjust buttons. The pass, delete and
 * cancel-pass requests read date, so they depend on a load having succeeded. Button visibility
 * depends on the stored role, the position id, the course type and isPast.
 */
package com.mitenor.employee.ui.activity.detailinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.course.AddFeedBackActivity;
import com.mitenor.employee.ui.activity.course.CourseBrowseActivity;
import com.mitenor.employee.ui.activity.course.CourseVideoActivity;
import com.mitenor.employee.ui.activity.course.FeedBackActivity;
import com.mitenor.employee.ui.activity.course.PaikeUpdateActivity;
import com.mitenor.employee.ui.widget.BaseAlertDialog;
import com.mitenor.employee.ui.widget.CancelAlertDialog;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks only from the five material rows that initClick registers; the other buttons get
 * their own listeners, which are bound once the plan data arrives.
 */
public class PaikeInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_class_left_back)
    private ImageView iv_class_left_back;

    @ViewInject(R.id.tv_coursetime)
    private TextView tv_coursetime;

    @ViewInject(R.id.tea_courseinfo_head)
    private RelativeLayout tea_courseinfo_head;
    @ViewInject(R.id.xg_courseinfo_head)
    private RelativeLayout xg_courseinfo_head;

    @ViewInject(R.id.tv_classobject)
    private TextView tv_classobject;
    @ViewInject(R.id.bt_courseinfo_delete)
    private Button bt_courseinfo_delete;
    @ViewInject(R.id.bt_courseinfo_adjust)
    private Button bt_courseinfo_adjust;
    @ViewInject(R.id.bt_courseinfo_past)
    private Button bt_courseinfo_past;
    @ViewInject(R.id.bt_courseinfo_cause)
    private Button bt_courseinfo_cause;
    @ViewInject(R.id.bt_courseinfo_pinjia)
    private Button bt_courseinfo_pinjia;
    @ViewInject(R.id.tv_xgcoursename)
    private TextView tv_xgcoursename;
    @ViewInject(R.id.tv_xgcoursetime)
    private TextView tv_xgcoursetime;
    @ViewInject(R.id.tv_xgclassobject)
    private TextView tv_xgclassobject;
    @ViewInject(R.id.tv_xgteachername)
    private TextView tv_xgteachername;
    @ViewInject(R.id.rl_course_keqianzuoye)
    private RelativeLayout rl_course_keqianzuoye;
    @ViewInject(R.id.rl_course_yuxishipin)
    private RelativeLayout rl_course_yuxishipin;
    @ViewInject(R.id.rl_course_beikebiji)
    private RelativeLayout rl_course_beikebiji;
    @ViewInject(R.id.rl_course_kehouzuoye)
    private RelativeLayout rl_course_kehouzuoye;
    @ViewInject(R.id.rl_course_feedback)
    private RelativeLayout rl_course_feedback;
    @ViewInject(R.id.tv_kehouzuoye_tatus)
    private TextView tv_kehouzuoye_tatus;
    @ViewInject(R.id.tv_beikebiji_tatus)
    private TextView tv_beikebiji_tatus;
    @ViewInject(R.id.tv_yuxishipin_tatus)
    private TextView tv_yuxishipin_tatus;
    @ViewInject(R.id.tv_feedback_tatus)
    private TextView tv_feedback_tatus;
    @ViewInject(R.id.tv_kqzuoye_tatus)
    private TextView tv_kqzuoye_tatus;
    @ViewInject(R.id.tv_course_xkstatus)
    private TextView tv_course_xkstatus;
    @ViewInject(R.id.tv_course_type)
    private TextView tv_course_type;

    private String teacherFeedback;
    private String teacherGrade;
    /**
     * Set by both a type "1" and a type "2" study pack entry, so whichever of those comes later in
     * the list decides the URL the preview-video row opens.
     */
    private String videoUrl;
    private String remark;
    private String bijiUrl;

    private String kehouUrl;
    private String keqianUrl;
    /**
     * Holds "1" or "2" as a string; doCancelPast and doDeleteOrPast compare it to pick which plan
     * parameters they send.
     */
    private String type;
    private boolean showRevoke = false;    // 是否显示撤销消课 默认为否

    /**
     * Null until the first successful load; the handler, the pass, delete and cancel-pass requests
     * and the adjust click handlers all read it afterwards.
     */
    private CoursePlanInfoNew.Data date;
    private List<CoursePlanInfoNew.Data.StudyPackDetail> studyPackDetailDate;

    /**
     * Replaced from the intent at the start of every load, so a reload after onRestart targets the
     * same plan.
     */
    private String coursePlanId = "";
    private String teacherUserId;
    private String orderNo;
    private String conmused = "";
    private String crmOrderStudentCourseId;
    private String classHourTitle;  //课时标题
    private boolean feedBacked;
    private boolean commented;
    private List<CoursePlanInfoNew.Data.FeedbackAndCommentList> feedBackList;
    private List<CoursePlanInfoNew.Data.StudentInfoList> studentInfoList;

    @ViewInject(R.id.tv_courseinfo_middletext)
    private TextView tv_courseinfo_middletext;
    @ViewInject(R.id.tv_coursename)
    private TextView tv_coursename;
    @ViewInject(R.id.tv_course_yawp)
    private TextView tv_course_yawp;
    private String crmStudentId;
    /**
     * The three post states stay "" and the three post ids stay null until a matching study pack
     * type arrives; onClick passes them unchanged to the browse screen.
     */
    private String kqPostState = "";
    private String bjPostState = "";
    private String khPostState = "";
    private String kqPostId;
    private String bjPostId;
    private String khPostId;
    /**
     * Shared by study pack types "1", "3" and "4": the last such entry in the list sets it, and
     * all three rows then send that single value.
     */
    private boolean isConvertToPdf;
    private boolean isPast = false;  //检查单个课是否消过
    /**
     * Holds the server's canFeedback value after a load; onClick allows writing feedback only when
     * it is 1 and the plan has not been fed back yet.
     */
    private int is_feedback = -1;  //检查反馈批注是否可写
    private String courseType;//课程类型
    private String positionId;//岗位Id

    /**
     * Plan types listed here are sent with request type 1 and every other plan type with type 2;
     * the list is filled in initView.
     */
    private ArrayList<String> one2One = new ArrayList<>();


    @Override
    protected void initView() {
        // ViewUtils.inject fills every @ViewInject field from this layout, so it has to run after
        // setContentView and before any field is touched.
        setContentView(R.layout.activity_paike_info);
        ViewUtils.inject(this);
        // rootView becomes the parent of the layout's root view rather than the root itself.
        rootView = (ViewGroup) findViewById(R.id.activity_paike_info).getParent();

        // handleIntent and getCoursePlanInfo check plan types against this list, so it must be
        // filled before they run; if it were empty every plan type would map to request type 2.
        one2One.add("1");
        one2One.add("3");
        one2One.add("8");
        iv_class_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
        // The order matters: handleIntent sets type and courseType, which the later calls and
        // requests read.
        handleIntent();
        judgeTeachOrXg();
        initClick();
    }

    @Override
    protected void getDataFromInter() {
        getCoursePlanInfo();
    }

    private void handleIntent() {
        // Without the extra (push, message list) the type is the one the load derives from the
        // plan type; it is stored as a string for the later equals checks against "1" and "2".
        getIntent().putExtra("type", getIntent().getIntExtra("type", one2One.contains(getIntent().getStringExtra("coursePlanType")) ? 1 : 2));
        // With no "type" extra and a coursePlanType of "8", the line above stores 1 and type
        // becomes "1"; with "2" it stores 2 and type becomes "2".
        type = "" + getIntent().getIntExtra("type", 1);
        courseType = getIntent().getStringExtra("coursePlanType");
        // positionId is read once here; later role and position checks reuse it without reading
        // preferences again.
        positionId = SharedPrefsUtil.getValue("position_id", "");

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Loads the plan and rebuilds most of the screen from the response; doCancelPast and onRestart
     * call it again to refresh after a change.
     */
    private void getCoursePlanInfo() {
        coursePlanId = getIntent().getStringExtra("coursePlanId");
        isPast = getIntent().getBooleanExtra("isPast", false);
        Log.e("isPast+++++++", isPast + "");
        // Shows the intent's pass status right away; the server's isPast replaces it once the
        // response arrives.
        tv_course_xkstatus.setText(isPast ? "已消课" : "未消课");

        String url;
        Map params = new HashMap();
        // Both branches post to the same URL with the same keys. They differ only in "type": a
        // manual scheduling source sends the intent's type as a string, while other sources derive
        // it from the plan type as an Integer (for example "3" gives 1 and "2" gives 2).
        if ("Paike".equals(getIntent().getStringExtra("from"))) {//来自手动排课
            url = HttpKit.coursePlanInfoLea;
            params.put("type", getIntent().getIntExtra("type", 1) + "");
            params.put("coursePlanId", getIntent().getStringExtra("coursePlanId"));
            params.put("objId", getIntent().getStringExtra("objId"));
            params.put("startTime", getIntent().getStringExtra("startTime"));
        } else {//不是手动排课
            url = HttpKit.coursePlanInfoLea;
            params.put("type", one2One.contains(getIntent().getStringExtra("coursePlanType")) ? 1 : 2);
            params.put("coursePlanId", getIntent().getStringExtra("coursePlanId"));
            params.put("objId", getIntent().getStringExtra("objId"));
            params.put("startTime", getIntent().getStringExtra("startTime"));
        }

        // Offline, the progress is shown and hidden straight away, with no request and no handler
        // message, so the previous screen state is kept.
        showProgress();
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CoursePlanInfoNew> request = new GsonRequest<CoursePlanInfoNew>(Request.Method.POST,
                    url, CoursePlanInfoNew.class, JSON.toJSONString(params), new Response.Listener<CoursePlanInfoNew>() {
                @Override
                public void onResponse(CoursePlanInfoNew response) {
                    hideProgress();
                    // Any status other than "SUCCESS" leaves every field untouched and only shows
                    // the network toast.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        date = response.getData();
                        isPast = date.isPast();
                        tv_course_xkstatus.setText(isPast ? "已消课" : "未消课");
                        // The message is queued on the main looper, so the handler runs after this
                        // callback returns and therefore sees every field set below.
                        handler.sendEmptyMessage(0);
                        // For a passed plan: role 1 never sees the cancel-pass button. Other roles
                        // see it only for course types other than "3" and "5", and only when the
                        // remark is null or "消课错误". Any other remark shows the remark text
                        // instead.
                        if (isPast) {    //给过期已消课的课绑定点击事件
                            if (1 == SharedPrefsUtil.getValue("role", 1)) {
                                bt_courseinfo_cause.setVisibility(View.GONE);
                            } else {
                                if (!"3".equals(courseType) && !"5".equals(courseType)) {
                                    remark = date.getRemark();
                                    if (remark == null || remark.equals("消课错误")) {
                                        bt_courseinfo_cause.setVisibility(View.VISIBLE);
                                        tv_course_yawp.setVisibility(View.GONE);
                                        showCancelCourse();
                                    } else {
                                        tv_course_yawp.setVisibility(View.VISIBLE);
                                        bt_courseinfo_cause.setVisibility(View.GONE);

                                    }
                                } else {
                                    bt_courseinfo_cause.setVisibility(View.GONE);
                                }
                            }
                        }
                        // The pass button is live only for an unpassed plan whose start time lies
                        // inside the server's window, both ends included. With a window of 900 to
                        // 1100, a start of 1000 gives a blue enabled button, 800 gives a grey
                        // button with no listener, and 1200 hides it. getStartTime has to be a
                        // decimal long for parseLong.
                        if (!isPast && Long.parseLong(date.getStartTime()) <= date.getAvaliablePastPlanEndTime() && Long.parseLong(date.getStartTime()) >= date.getAvaliablePastStartTime()) {
                            bt_courseinfo_past.setBackgroundResource(R.drawable.shape_login_button_blue);
                            bt_courseinfo_past.setVisibility(View.VISIBLE);
                            bt_courseinfo_past.setEnabled(true);
                            bt_courseinfo_past.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final BaseAlertDialog ad = new BaseAlertDialog(PaikeInfoActivity.this, 0, "确定", "取消");
                                    ad.setTitle("温馨提示");
                                    // Role 1 gets an extra line in the message telling the user to
                                    // contact the class teacher first.
                                    ad.setMessage(SharedPrefsUtil.getValue("role", 1) == 1 ? "如有疑问请联系班主任,确认消课吗?" : "确认消课吗?");
                                    ad.setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.d("Tag", "--消课--");
                                            ad.dismiss();
                                            showProgress();
                                            // Tag 1 selects the pass endpoint and adds passDevice
                                            // in doDeleteOrPast.
                                            doDeleteOrPast(1);
                                        }
                                    });
                                    ad.setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ad.dismiss();
                                        }
                                    });
                                }
                            });
                        } else if (!isPast && date.getAvaliablePastStartTime() > Long.parseLong(date.getStartTime())) {
                            bt_courseinfo_past.setVisibility(View.VISIBLE);
                            bt_courseinfo_past.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                            bt_courseinfo_past.setOnClickListener(null);
                        } else if (!isPast) {
                            bt_courseinfo_past.setVisibility(View.GONE);
                        }
                        studyPackDetailDate = response.getData().getStudyPackDetail();
                        // Role 1 fills the first header and keeps teacherUserId. Other roles fill
                        // the second header and get a clickable evaluate button only when the plan
                        // is already commented; otherwise no listener is set here.
                        if (SharedPrefsUtil.getValue("role", 1) == 1) {
                            tv_classobject.setText(date.getObjName());
                            tv_coursetime.setText(TimeUtil.getStrTime(date.getStartTime()) + TimeUtil.getOrderTime(date.getStartTime(), date.getEndTime()));
                            teacherUserId = date.getTeacherId();

                        } else {
                            tv_xgclassobject.setText(date.getObjName());
                            tv_xgteachername.setText(date.getTeacherName());
                            tv_xgcoursetime.setText(TimeUtil.getStrTime(date.getStartTime()) + TimeUtil.getOrderTime(date.getStartTime(), date.getEndTime()));
                            if (date.getIsCommented()) {
                                bt_courseinfo_pinjia.setBackgroundResource(R.drawable.shape_login_button_blue);
                                bt_courseinfo_pinjia.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PaikeInfoActivity.this, FeedBackActivity.class);
                                        // The list is cast to Serializable for the extra, so the
                                        // parser must supply a serializable List implementation.
                                        intent.putExtra("commentList", (Serializable) date.getFeedbackAndCommentList());
                                        intent.putExtra("commented", date.getIsCommented());
                                        intent.putExtra("tag","tag");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        // These copies drive onClick's choice of feedback screen and the extras it
                        // passes along.
                        feedBacked = date.getIsFeedBacked();
                        commented = date.getIsCommented();
                        feedBackList = date.getFeedbackAndCommentList();
                        studentInfoList = date.getStudentInfoList();

                        // The course label comes from the first student: an empty name shows
                        // "体验课程", otherwise all names are joined with "+", so A, B and C give
                        // "A+B+C". This needs studentInfoList to hold at least one entry.
                        String tx_course_type = studentInfoList.get(0).getCourseName();
                        if (TextUtils.isEmpty(tx_course_type)) {
                            tv_course_type.setText("体验课程");
                        } else {
                            if (studentInfoList.size() == 1) {
                                tv_course_type.setText(tx_course_type);
                            } else {
                                for (int i = 1; i < studentInfoList.size(); i++) {
                                    tx_course_type += "+";
                                    tx_course_type += studentInfoList.get(i).getCourseName();
                                }
                                tv_course_type.setText(tx_course_type);
                            }
                        }

                        if (date.getIsFeedBacked()) {
                            tv_feedback_tatus.setText("已发送");
                        }
                        // Loaded before onClick can be used on the feedback row; until then it
                        // stays -1, which leads to the read-only feedback screen.
                        is_feedback = date.getCanFeedback();
                        // The first study pack's non-empty title becomes the middle heading and
                        // classHourTitle, which the preview-video screen later receives as its
                        // title.
                        if (studyPackDetailDate.size() != 0) {
                            if (!StringUtils.isEmpty(studyPackDetailDate.get(0).getClasshourTitle())) {
                                tv_courseinfo_middletext.setText(studyPackDetailDate.get(0).getClasshourTitle());
                                classHourTitle = studyPackDetailDate.get(0).getClasshourTitle();
                            }
                            for (CoursePlanInfoNew.Data.StudyPackDetail studyPackDetail : studyPackDetailDate) {
                                Log.d("Tag", "---获得url了吗--" + studyPackDetail.getSutdypackUrl());
                                Log.d("Tag", "---获得type了吗--" + studyPackDetail.getSutdypackType());
                                // Study pack types "1" to "4" fill the four material rows; any
                                // other type is skipped. A type "1" entry sets the pre-class URL,
                                // a video URL, the PDF flag, the post state and the link id.
                                switch (studyPackDetail.getSutdypackType()) {
                                    case "1"://课前作业
                                        // An isDelivered of "0" shows "已发送"; any other value shows
                                        // "未发送".
                                        tv_kqzuoye_tatus.setText(studyPackDetail.getIsDelivered().equals("0") ? "已发送" : "未发送");
                                        keqianUrl = !StringUtils.isEmpty(studyPackDetail.getSutdypackUrl()) ? studyPackDetail.getSutdypackUrl() : "";
                                        videoUrl = !StringUtils.isEmpty(studyPackDetail.getSutdypackViedoUrl()) ? studyPackDetail.getSutdypackViedoUrl() : "";
                                        isConvertToPdf = studyPackDetail.isConvertToPdf();
                                        kqPostState = studyPackDetail.getIsDelivered();
                                        kqPostId = studyPackDetail.getClasshourStudypackLinkId();
                                        break;
                                    case "2"://预习视频
                                        tv_yuxishipin_tatus.setText(studyPackDetail.getIsDelivered().equals("0") ? "已发送" : "未发送");
                                        videoUrl = !StringUtils.isEmpty(studyPackDetail.getSutdypackUrl()) ? studyPackDetail.getSutdypackUrl() : "";
                                        break;
                                    case "3"://备课笔记
                                        tv_beikebiji_tatus.setText(studyPackDetail.getIsDelivered().equals("0") ? "已发送" : "未发送");
                                        bijiUrl = !StringUtils.isEmpty(studyPackDetail.getSutdypackUrl()) ? studyPackDetail.getSutdypackUrl() : "";
                                        isConvertToPdf = studyPackDetail.isConvertToPdf();
                                        bjPostState = studyPackDetail.getIsDelivered();
                                        bjPostId = studyPackDetail.getClasshourStudypackLinkId();
                                        break;
                                    case "4"://课后作业
                                        tv_kehouzuoye_tatus.setText(studyPackDetail.getIsDelivered().equals("0") ? "已发送" : "未发送");
                                        kehouUrl = !StringUtils.isEmpty(studyPackDetail.getSutdypackUrl()) ? studyPackDetail.getSutdypackUrl() : "";
                                        isConvertToPdf = studyPackDetail.isConvertToPdf();
                                        khPostState = studyPackDetail.getIsDelivered();
                                        khPostId = studyPackDetail.getClasshourStudypackLinkId();
                                        break;
                                }
                            }
                        }


                    } else {
                        // A reply that is not "SUCCESS" gets this network message whatever its
                        // real cause.
                        Toast.makeText(getApplicationContext(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // The toast text comes from VolleyErrorHelper's mapping of the Volley error.
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                }
            });
            // The request goes through the shared queue; its listeners run on the main thread,
            // which allows the direct view updates above.
            mQueue.add(request);
        } else {
            hideProgress();
        }
    }

    /**
     * Only users whose role is not 1 get the second header; role 1 keeps the header visibility the
     * layout sets.
     */
    private void judgeTeachOrXg() {
        if (1 != SharedPrefsUtil.getValue("role", 1)) {
            tea_courseinfo_head.setVisibility(View.GONE);
            xg_courseinfo_head.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each row goes to onClick, which tells them apart by view id.
     */
    private void initClick() {
        rl_course_keqianzuoye.setOnClickListener(this);
        rl_course_yuxishipin.setOnClickListener(this);
        rl_course_beikebiji.setOnClickListener(this);
        rl_course_kehouzuoye.setOnClickListener(this);
        rl_course_feedback.setOnClickListener(this);
    }

    /**
     * Binds the cancel-pass dialog. showRevoke turns true only for order status 3 or 8 and is
     * never reset in this class, so once it is true it stays true for the life of the activity.
     */
    private void showCancelCourse() {
        Log.e("=====gcj====", "onClick: -------订单状态--------" + date.getOrderStatus());
        if (date.getOrderStatus() == 3 || date.getOrderStatus() == 8) {  //订单状态为3或8时允许撤销
            showRevoke = true;
        }
        bt_courseinfo_cause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets both choices; showRevoke is handed to CancelAlertDialog, which
                // decides what to do with the revoke choice.
                final CancelAlertDialog ad = new CancelAlertDialog(PaikeInfoActivity.this, "不满意", "撤销消课", showRevoke);
                ad.setTitle("取消消课原因");
                ad.setPositiveButton("不满意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("Tag", "--删除排课--");
                        ad.dismiss();
                        // The remark field is updated before the request, so the load-time and
                        // handler checks see the chosen reason too.
                        remark = "不满意";
                        doCancelPast(remark);
                    }
                });
                ad.setNegativeButton("撤销消课", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                        remark = "消课错误";
                        doCancelPast(remark);
                    }
                });
                // The image button only closes the dialog and sends nothing.
                ad.setImageButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ad.dismiss();

                    }
                });
            }
        });

    }

    /**
     * Cancels a pass with the given reason. Type "1" identifies the plan by its id; type "2" sends
     * times, group and plan list from date, so date has to be loaded. Offline nothing is sent and
     * nothing is shown.
     */
    private void doCancelPast(final String remark) {
        if (NetworkUtils.isConnectInternet(this)) {
            final Map params = new HashMap();
            params.put("remarkext", "o2o取消消课");
            params.put("remark", remark);  //取消消课
            params.put("courseType", courseType);  //课类型
            if (type.equals("1")) {
                params.put("omsCoursePlanId", coursePlanId);
            } else if (type.equals("2")) {
                params.put("startTime", date.getStartTime());
                params.put("endTime", date.getEndTime());
                // groupId is sent only for course types "2" and "9", otherwise null; courseType
                // must be non-null here because equals is called on it.
                params.put("groupId", courseType.equals("2") || courseType.equals("9") ? date.getObjId() : null);
                params.put("coursePlanList", date.getCoursePlanList());
            }

            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.courseCancelPast, BaseJson.class, JSON
                    .toJSONString(params), new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson result) {
                    // On success the cancel button always hides. "消课错误" returns the screen to its
                    // unpassed state; any other reason shows the remark text. Either way the plan
                    // is then reloaded.
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        bt_courseinfo_cause.setVisibility(View.GONE);
                        if (remark.equals("消课错误")) {
                            tv_course_xkstatus.setText("未消课");
                            tv_course_yawp.setVisibility(View.GONE);
                            bt_courseinfo_adjust.setVisibility(View.VISIBLE);
                            // The adjust button is enabled and blue only when the intent's type is
                            // 1; any other type, including a missing extra (default 0), leaves it
                            // disabled and grey.
                            if (1 == getIntent().getIntExtra("type", 0)) {
                                bt_courseinfo_adjust.setBackgroundResource(R.drawable.shape_login_button_blue);
                                bt_courseinfo_adjust.setEnabled(true);
                                if (1 == getIntent().getIntExtra("type", 0)) {
                                    bt_courseinfo_adjust.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(new Intent(PaikeInfoActivity.this, PaikeUpdateActivity.class)
                                                    .putExtra("omsCoursePlanId", date.getCoursePlanId())
                                                    .putExtra("crmCustomerStudentId", date.getObjId())
                                                    .putExtra("coursePlanType", getIntent().getStringExtra("coursePlanType")));
                                        }
                                    });
                                } else {
                                    bt_courseinfo_adjust.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                                }

                            } else {
                                bt_courseinfo_adjust.setEnabled(false);
                                bt_courseinfo_adjust.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                            }
                            bt_courseinfo_delete.setVisibility(View.VISIBLE);
                            bt_courseinfo_delete.setEnabled(true);
                            bt_courseinfo_delete.setVisibility(View.VISIBLE);
                            // Deleting after a cancelled pass asks for confirmation first, like
                            // the handler's delete button.
                            bt_courseinfo_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final BaseAlertDialog ad = new BaseAlertDialog(PaikeInfoActivity.this, 0, "确定", "取消");
                                    ad.setTitle("温馨提示");
                                    ad.setMessage("删除后不可撤销!");
                                    ad.setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.d("Tag", "--删除排课--");
                                            ad.dismiss();
                                            doDeleteOrPast(2);
                                        }
                                    });
                                    ad.setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ad.dismiss();
                                        }
                                    });
                                }
                            });
                            // The reload replaces this local state with the server's, which also
                            // resets the pass button and reruns the handler.
                            getCoursePlanInfo();
                        } else {
                            tv_course_yawp.setVisibility(View.VISIBLE);
                            getCoursePlanInfo();
                        }
                    } else {
                        // A reply that is not "SUCCESS" only hides the progress and shows no
                        // message.
                        hideProgress();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(PaikeInfoActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        }
    }

    /**
     * tag 1 passes the course and any other value deletes the plan. The plan type comes from the
     * intent and must be non-null, because equals is called on it. This needs date loaded; offline
     * it only hides the progress.
     */
    private void doDeleteOrPast(final int tag) {
        String planType = getIntent().getStringExtra("coursePlanType");
        if (NetworkUtils.isConnectInternet(this)) {
            final Map params = new HashMap();
            params.put("coursePlanType", planType);  //课类型
            params.put("omsCoursePlanId", coursePlanId);
            params.put("startTime", date.getStartTime());
            params.put("endTime", date.getEndTime());
            // Same group rule as doCancelPast, but it is based on the intent's plan type rather
            // than courseType; both hold the same extra.
            params.put("groupId", planType.equals("2") || planType.equals("9") ? date.getObjId() : null);
            String url;
            if (tag == 1) {
                // passDevice marks who passed the course: "4" for role 1, "5" for any other role.
                params.put("passDevice", 1 == SharedPrefsUtil.getValue("role", 1) ? "4" : "5");
                url = HttpKit.courseBePast;
            } else {
                url = HttpKit.courseBeDelete;
            }

            // Type "1" plans are identified by omsCoursePlanId alone; type "2" also sends the plan
            // list.
            if (type.equals("2")) {
                params.put("coursePlanList", date.getCoursePlanList());
            }

            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, url, BaseJson.class, JSON
                    .toJSONString(params), new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson result) {
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        // A pass updates the screen locally without a reload: the action buttons
                        // hide, and the cancel-pass controls follow the remark from the plan
                        // loaded before the pass.
                        if (tag == 1) {
                            tv_course_xkstatus.setText("已消课");
                            bt_courseinfo_past.setEnabled(false);
                            bt_courseinfo_adjust.setVisibility(View.GONE);
                            bt_courseinfo_delete.setVisibility(View.GONE);
                            bt_courseinfo_past.setVisibility(View.GONE);
                            Toast.makeText(PaikeInfoActivity.this, "消课成功", Toast.LENGTH_SHORT).show();
                            remark = date.getRemark();
                            if (remark == null || remark.equals("消课错误")) {
                                // Role 1, positions "40", "41" and "199" and course types "3" and
                                // "5" never show the cancel-pass button, matching the rule applied
                                // on load.
                                if (1 == SharedPrefsUtil.getValue("role", 1) || "40".equals(positionId) || "41".equals(positionId) || "199".equals(positionId) || "3".equals(courseType) || "5".equals(courseType)) {
                                    bt_courseinfo_cause.setVisibility(View.GONE);
                                } else {
                                    bt_courseinfo_cause.setVisibility(View.VISIBLE);
                                }

                                tv_course_yawp.setVisibility(View.GONE);
                                showCancelCourse();
                            } else {
                                tv_course_yawp.setVisibility(View.VISIBLE);
                                bt_courseinfo_cause.setVisibility(View.GONE);
                            }
                        } else {
                            // A successful delete closes the screen, since the plan no longer
                            // exists.
                            finish();
                            Toast.makeText(PaikeInfoActivity.this, "删除排课成功", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("Tag", "---排课详情删除排课或消课成功--");
                    } else {
                        hideProgress();
                        Toast.makeText(PaikeInfoActivity.this, "消课失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(PaikeInfoActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            hideProgress();
        }
    }



    /**
     * Turns the tapped row into a channel id from 1 to 5 and the matching extras, then opens the
     * screen for that material.
     */
    @Override
    public void onClick(View v) {
        Log.d("Tag", "---keqianUrl--" + keqianUrl);
        Log.d("Tag", "---videoUrl--" + videoUrl);
        Log.d("Tag", "---bijiUrl--" + bijiUrl);
        Intent intent = null;
        int channelId = 0;
        String channelName = "";
        String urlData = "";
        String poststate = "";
        String postId = "";
        boolean isPdf = false;
        switch (v.getId()) {
            case R.id.rl_course_keqianzuoye://课前作业
                channelId = 1;
                channelName = "课前作业";
                urlData = keqianUrl;
                poststate = kqPostState;
                postId = kqPostId;
                isPdf = isConvertToPdf;
                break;
            case R.id.rl_course_yuxishipin: //预习视频
                channelId = 2;
                channelName = "预习视频";
                urlData = videoUrl;
                break;
            case R.id.rl_course_beikebiji://备课笔记
                channelId = 3;
                channelName = "备课笔记";
                urlData = bijiUrl;
                poststate = bjPostState;
                postId = bjPostId;
                isPdf = isConvertToPdf;
                break;
            case R.id.rl_course_kehouzuoye://课后作业
                channelId = 4;
                channelName = "课后作业";
                urlData = kehouUrl;
                poststate = khPostState;
                postId = khPostId;
                isPdf = isConvertToPdf;
                break;
            case R.id.rl_course_feedback://反馈批注
                channelId = 5;
                break;
        }

        // Homework and notes open in the browse screen with the URL, post state, link id and PDF
        // flag; before a load these are null or "".
        if (channelId == 1 || channelId == 3 || channelId == 4) { //课前作业  备课笔记 课后作业
            intent = new Intent(this, CourseBrowseActivity.class);
            intent.putExtra("url", urlData);
            intent.putExtra("poststate", poststate);
            intent.putExtra("postid", postId);
            intent.putExtra("isConvertToPdf", isPdf);
        } else if (channelId == 2) { //预习视频
            intent = new Intent(this, CourseVideoActivity.class);
            intent.putExtra("url", urlData);
            intent.putExtra("title", classHourTitle);
        } else if (channelId == 5) {//反馈批注
            // Feedback can be written only when is_feedback is 1 and none has been sent. In that
            // case role 1 opens the add screen with the student list and request type, and other
            // roles open the list screen. Every other case opens the list screen read-only.
            if (is_feedback == 1 && !feedBacked){
                if (1 == SharedPrefsUtil.getValue("role", 1)) {
                    intent = new Intent(this, AddFeedBackActivity.class);
                    intent.putExtra("studentInfoList", (Serializable) studentInfoList);
                    intent.putExtra("type", getIntent().getIntExtra("type", 1));
                } else {
                    intent = new Intent(this, FeedBackActivity.class);
                    intent.putExtra("feedBacked", feedBacked);
                    intent.putExtra("commentList", (Serializable) feedBackList);
                }
            }else {
                intent = new Intent(this, FeedBackActivity.class);
                intent.putExtra("feedBacked", feedBacked);
                intent.putExtra("commentList", (Serializable) feedBackList);
            }

        }

        // intent is never null here because only the five rows use this listener and each one sets
        // a channel; for feedback, channelName stays "".
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        Log.d("Tag", "---urlData--" + urlData);
        startActivity(intent);
    }

    /**
     * Called once per successful load, through message 0. The message contents are ignored. It
     * shows delete and adjust for non-teacher roles when the plan is not passed, and hides the
     * cancel-pass button from positions "40", "41" and "199" when it is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For an unpassed plan and a role other than 1: delete is offered with confirmation,
            // and adjust is shown. Adjust is wired when the intent's type is 1 and greyed
            // otherwise.
            if (!isPast){
                if (1 != SharedPrefsUtil.getValue("role", 1)) {  //非老师
                    bt_courseinfo_delete.setVisibility(View.VISIBLE);
                    bt_courseinfo_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final BaseAlertDialog ad = new BaseAlertDialog(PaikeInfoActivity.this, 0, "确定", "取消");
                            ad.setTitle("温馨提示");
                            ad.setMessage("删除后不可撤销!");
                            ad.setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("Tag", "--删除排课--");
                                    ad.dismiss();
                                    doDeleteOrPast(2);
                                }
                            });
                            ad.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ad.dismiss();
                                }
                            });
                        }
                    });
                    bt_courseinfo_adjust.setVisibility(View.VISIBLE);
                    if (1 == getIntent().getIntExtra("type", 0)) {
                        bt_courseinfo_adjust.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(PaikeInfoActivity.this, PaikeUpdateActivity.class)
                                        .putExtra("omsCoursePlanId", date.getCoursePlanId())
                                        .putExtra("crmCustomerStudentId", date.getObjId())
                                        .putExtra("coursePlanType", getIntent().getStringExtra("coursePlanType")));
                            }
                        });
                    } else {
                        bt_courseinfo_adjust.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                    }
                    // Course type "3" always gets a blue, clickable adjust button, even when the
                    // intent's type is not 1 and the branch above has greyed it out.
                    if ("3".equals(courseType)) {
                        bt_courseinfo_adjust.setBackgroundResource(R.drawable.shape_login_button_blue);
                        bt_courseinfo_adjust.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(PaikeInfoActivity.this, PaikeUpdateActivity.class)
                                        .putExtra("omsCoursePlanId", date.getCoursePlanId())
                                        .putExtra("crmCustomerStudentId", date.getObjId())
                                        .putExtra("coursePlanType", getIntent().getStringExtra("coursePlanType")));
                            }
                        });
                    }
                }
            } else if (1 != SharedPrefsUtil.getValue("role", 1)) {
                if ("40".equals(positionId) || "41".equals(positionId) || "199".equals(positionId)) {
                    bt_courseinfo_cause.setVisibility(View.GONE);
                } else {
                    remark = date.getRemark();
                    if (remark == null || remark.equals("消课错误")) {
                        tv_course_yawp.setVisibility(View.GONE);
                    } else {
                        tv_course_yawp.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                bt_courseinfo_cause.setVisibility(View.GONE);
            }

        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        getCoursePlanInfo();
    }
}
