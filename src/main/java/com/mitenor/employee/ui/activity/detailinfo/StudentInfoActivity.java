/*
 * Shows a student's profile screen, filled in two stages: initView binds the views and copies
 * intent extras into fields and labels, then getDataFromInter fetches the full record by studentId
 * and writes the returned fields into the views. When that record carries a subject id, a second,
 * chained POST looks up the subject name. The fields phone, studentId and isChoose, set from the
 * intent, are later read by the click handlers for dialling, scheduling and going back. Every
 * value is written only when non-empty, so any missing field keeps the layout's own text.
 */
package com.mitenor.employee.ui.activity.detailinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.mitenor.employee.bean.StudentInfo;
import com.mitenor.employee.bean.course.SubjectBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.course.PaikeActivity;
import com.mitenor.employee.ui.activity.home.MyStudentActivity;
import com.mitenor.employee.ui.widget.JustifyTextView;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @des: 学生资料
 */
public class StudentInfoActivity extends BaseActivity {

    /**
     * Views bound by ViewUtils.inject in initView; each is null until that call has run.
     */
    @ViewInject(R.id.iv_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_nick)
    private TextView tv_nick;
    @ViewInject(R.id.tv_stu_gender)
    private TextView tv_stu_gender;
    @ViewInject(R.id.tv_stu_grade)
    private TextView tv_stu_grade;
    @ViewInject(R.id.tv_stu_phone)
    private TextView tv_stu_phone;
    @ViewInject(R.id.tv_stu_belong)
    private TextView tv_stu_belong;
    @ViewInject(R.id.tv_stu_birth)
    private TextView tv_stu_birth;
    @ViewInject(R.id.tv_stu_fname)
    private TextView tv_stu_fname;
    @ViewInject(R.id.tv_stu_fphone)
    private TextView tv_stu_fphone;
    @ViewInject(R.id.tv_stu_mname)
    private TextView tv_stu_mname;
    @ViewInject(R.id.tv_stu_mphone)
    private TextView tv_stu_mphone;
    @ViewInject(R.id.tv_paike)
    private TextView tv_paike;
    @ViewInject(R.id.tv_stu_school)
    private TextView tv_stu_school;
    @ViewInject(R.id.tv_student_name)
    private TextView tv_student_name;
    @ViewInject(R.id.tv_stu_consult)
    private TextView tv_stu_consult;
    @ViewInject(R.id.tv_stu_state)
    private TextView tv_stu_state;
    @ViewInject(R.id.iv_appointment)
    private ImageView iv_appointment;
    @ViewInject(R.id.tv_customer_state)
    private TextView tv_customer_state;
    @ViewInject(R.id.tv_channel_from)
    private TextView tv_channel_from;
    @ViewInject(R.id.tv_channel_info)
    private TextView tv_channel_info;
    @ViewInject(R.id.tv_customer_content)
    private JustifyTextView tv_customer_content;


    /**
     * Set only from the "phone" extra and read by the dial handler, which shows a toast instead of
     * dialling when it is null or empty.
     */
    private String phone;
    /**
     * Taken from the "crmStudentId" extra; appended to the profile URL and passed to PaikeActivity
     * as "objId".
     */
    private String studentId;
    /**
     * The "chooseStudent" extra, handed back unchanged to MyStudentActivity by the back button;
     * null when the extra was absent.
     */
    private String isChoose;
    /**
     * Filled from the profile response and sent as "id" in the subject lookup, so it is set before
     * getTeachingSubject runs.
     */
    private String subjectId;
    private String status;
    /**
     * The last two characters of a name longer than two characters.
     */
    private String nick;

    @Override
    protected void initView() {
        // The layout must be set before ViewUtils.inject, which looks up each annotated id in it;
        // any field read before these two lines would still be null.
        setContentView(R.layout.activity_studentinfo);
        ViewUtils.inject(this);
        setShowNoNetView(true);
        // Gives the base-class rootView the parent container of fl_detail_root.
        rootView = (ViewGroup) findViewById(R.id.fl_detail_root).getParent();
        // Back opens a new MyStudentActivity instead of finishing, passing isChoose on so that
        // screen keeps its choose mode.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentInfoActivity.this, MyStudentActivity.class);
                intent.putExtra("chooseStudent", isChoose);
                startActivity(intent);
            }
        });
        // Must run after inject because it writes into injected views; it also sets studentId and
        // phone, which the handlers below and the profile request read later.
        iniitIntent();
        tv_paike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentInfoActivity.this, PaikeActivity.class);
                intent.putExtra("objId", studentId);
                startActivity(intent);
            }
        });
        // ACTION_DIAL only opens the dialer with the number filled in; the call is not placed
        // until the user confirms it.
        iv_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(phone)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    Toast.makeText(StudentInfoActivity.this, "学员电话为空，请在YES系统中确认。", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each extra is copied only when non-empty, so an absent extra leaves its field null and its
     * view showing the layout text.
     */
    private void iniitIntent() {
        if(!StringUtils.isEmpty(getIntent().getStringExtra("crmStudentId"))){
            studentId = getIntent().getStringExtra("crmStudentId");
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("chooseStudent"))){
            isChoose = getIntent().getStringExtra("chooseStudent");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("status"))){
            status = getIntent().getStringExtra("status");
            // Only status "1" and "3" map to a label; any other value is stored in status but
            // leaves tv_stu_state unchanged.
            if("1".equals(status)){
                tv_stu_state.setText("在读");
            }else if("3".equals(status)){
                tv_stu_state.setText("停课");
            }
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("phone"))){
            phone = getIntent().getStringExtra("phone");
            tv_stu_phone.setText(phone);
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("grade_name"))){
            tv_stu_grade.setText(getIntent().getStringExtra("grade_name"));
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("belong_user_name"))){
            tv_stu_belong.setText(getIntent().getStringExtra("belong_user_name"));
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("state1Name"))){
            tv_customer_state.setText(getIntent().getStringExtra("state1Name"));
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("channel1Name"))){
            tv_channel_from.setText(getIntent().getStringExtra("channel1Name"));
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("channel2Name"))){
            tv_channel_info.setText(getIntent().getStringExtra("channel2Name"));
        }

    }

    /**
     * Left empty; all intent handling happens in iniitIntent, called from initView.
     */
    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }


    /**
     * Loads remote data by starting the profile request, which may in turn start the subject
     * request.
     */
    @Override
    protected void getDataFromInter() {
        getUserInfo();
    }

    /**
     * Checks connectivity, shows progress, then queues the profile request; both listeners hide
     * progress, so the spinner clears on success or failure. When offline, nothing is queued and
     * only a toast is shown.
     */
    private void getUserInfo(){
        if(NetworkUtils.isConnectInternet(StudentInfoActivity.this)){
            // studentId is appended directly to the path; if no crmStudentId extra was passed it is
            // null and the URL ends in "null".
            GsonRequest<StudentInfo> request=new GsonRequest<StudentInfo>(HttpKit.getStudents + studentId,
                    StudentInfo.class, "", new Response.Listener<StudentInfo>() {

                @Override
                public void onResponse(StudentInfo response) {
                    hideProgress();
                    // Views are filled only when the status equals "SUCCESS"; any other status,
                    // including an empty one, shows the toast and changes no view.
                    if(!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")){
                        String name = response.getData().getName();
                        if(!StringUtils.isEmpty(name)){
                            tv_student_name.setText(name);
                            // For a name "abcde" the nick is "de"; a name of one or two characters
                            // is shown whole as the nick.
                            if(name.length()>2){
                                nick = name.substring(name.length() - 2);
                                tv_nick.setText(nick);
                            }else{
                                tv_nick.setText(name);
                            }
                        }
                        // A non-empty subject id starts a second request from inside this
                        // callback, so the subject name always arrives after the profile fields
                        // have been set.
                        if(!StringUtils.isEmpty(response.getData().getSubjectId())){
                            subjectId = response.getData().getSubjectId();
                            getTeachingSubject();
                        }
                        if(!StringUtils.isEmpty(response.getData().getSchoolName())){
                            tv_stu_school.setText(response.getData().getSchoolName());
                        }
                        if(!StringUtils.isEmpty(response.getData().getFatherName())){
                            tv_stu_fname.setText(response.getData().getFatherName());
                        }
                        if(!StringUtils.isEmpty(response.getData().getFatherPhone())){
                            tv_stu_fphone.setText(response.getData().getFatherPhone());
                        }
                        if(!StringUtils.isEmpty(response.getData().getMotherName())){
                            tv_stu_mname.setText(response.getData().getMotherName());
                        }
                        if(!StringUtils.isEmpty(response.getData().getMotherPhone())){
                            tv_stu_mphone.setText(response.getData().getMotherPhone());
                        }
                        // Gender comes as the strings "true" or "false"; any other value leaves
                        // the label untouched.
                        if(!StringUtils.isEmpty(response.getData().getGender())){
                            if("true".equals(response.getData().getGender())){
                                tv_stu_gender.setText("男");
                            }else if("false".equals(response.getData().getGender())){
                                tv_stu_gender.setText("女");
                            }
                        }
                        if(!StringUtils.isEmpty(response.getData().getCustomerRequirement())){
                            tv_customer_content.setText(response.getData().getCustomerRequirement());
                        }
                        // The birth date is formatted to year and month by TimeUtil.getStrTime2YM;
                        // a result equal to "1980年01月" is not shown, and the label keeps its
                        // layout text.
                        if (!StringUtils.isEmpty(response.getData().getBirthDate()) && !"1980年01月".equals(TimeUtil.getStrTime2YM(response.getData().getBirthDate()))) {
                            tv_stu_birth.setText(TimeUtil.getStrTime2YM(response.getData().getBirthDate()));
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                }
            });
            // Progress is shown before the request is queued, so the hideProgress call in either
            // listener always follows it.
            showProgress();
            mQueue.add(request);
        }else{
            Toast.makeText(StudentInfoActivity.this,"网络不给力,请检查网络！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the subject named by subjectId and shows its name in tv_stu_consult. It is called
     * only from the profile response and does not show progress itself; each of its branches still
     * calls hideProgress.
     */
    private void getTeachingSubject() {
        if (NetworkUtils.isConnectInternet(StudentInfoActivity.this)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", subjectId);
            // The map is serialised by fastjson into a JSON body of the form {"id":"<subjectId>"}
            // and sent by POST to the subject endpoint.
            GsonRequest<SubjectBean> request = new GsonRequest<SubjectBean>(
                    Request.Method.POST, HttpKit.getTeachingSubject, SubjectBean.class, JSON.toJSONString(params), new Response.Listener<SubjectBean>() {
                @Override
                public void onResponse(SubjectBean result) {
                    // The status is checked first and the list size second, so getData() is only
                    // read after the status test passes.
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS") && result.getData().size() != 0) {
                        hideProgress();
                        // Only the first returned subject is shown; an empty data list takes the
                        // other branch and leaves the layout text.
                        tv_stu_consult.setText(result.getData().get(0).getName());
                    } else {
                        hideProgress();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // Unlike the profile request, a failure here shows a fixed message rather than
                    // the text from VolleyErrorHelper.
                    Toast.makeText(StudentInfoActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            Toast.makeText(StudentInfoActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
