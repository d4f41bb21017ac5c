/*
 * Shows one intention customer's record and lets the user call, edit or delete it. initView binds
 * the views, wires the click handlers and copies the launch extras (student id, phone, grade,
 * owner, channels) into fields and labels. iniData reads the stored position id, which decides
 * where the back icon, the back key and a successful delete navigate. getDataFromInter loads the
 * student record by the extra's id, fills the remaining labels, and may start a second request for
 * the subject name. The String fields filled along the way are what the edit button forwards to
 * the update screen.
 */
package com.mitenor.employee.ui.activity.detailinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitenor.employee.bean.StudentInfo;
import com.mitenor.employee.bean.course.SubjectBean;
import com.mitenor.employee.bean.login.ResultRegInfo;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.home.IntentionCustomerActivity;
import com.mitenor.employee.ui.activity.home.MyIntentionActivity;
import com.mitenor.employee.ui.activity.home.UpdateIntentionCustomerInfoActivity;
import com.mitenor.employee.ui.widget.JustifyTextView;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 意向客户信息
 * 
 */
public class IntentionCustomerInfoActivity extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private ImageView img_back;

    @ViewInject(R.id.tv_edit)
    private TextView tv_edit;

    @ViewInject(R.id.iv_appointment)
    private ImageView iv_appointment;
    
    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;

    @ViewInject(R.id.tv_nick)
    private TextView tv_nick;

    @ViewInject(R.id.tv_student_name)
    private TextView tv_student_name;

    @ViewInject(R.id.tv_customer_name)
    private TextView tv_customer_name;
    

    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;
    
    @ViewInject(R.id.tv_customer_birthdate)
    private TextView tv_customer_birthdate;

    @ViewInject(R.id.tv_customer_gender)
    private TextView tv_customer_gender;

    @ViewInject(R.id.tv_customer_fname)
    private TextView tv_customer_fname;

    @ViewInject(R.id.tv_customer_fphone)
    private TextView tv_customer_fphone;

    @ViewInject(R.id.tv_customer_mname)
    private TextView tv_customer_mname;

    @ViewInject(R.id.tv_customer_mphone)
    private TextView tv_customer_mphone;

    @ViewInject(R.id.tv_customer_grade)
    private TextView tv_customer_grade;

    @ViewInject(R.id.tv_customer_consult)
    private TextView tv_customer_consult;

    @ViewInject(R.id.tv_customer_belong)
    private TextView tv_customer_belong;

    @ViewInject(R.id.tv_customer_school)
    private TextView tv_customer_school;

    /**
     * The customer requirement text goes into a JustifyTextView rather than a plain TextView; it
     * is set from the student response.
     */
    @ViewInject(R.id.tv_customer_content)
    private JustifyTextView tv_customer_content;

    @ViewInject(R.id.tv_customer_intention)
    private TextView tv_customer_intention;

    @ViewInject(R.id.tv_channel_from)
    private TextView tv_channel_from;

    @ViewInject(R.id.tv_channel_info)
    private TextView tv_channel_info;

    /**
     * Row holding the second channel; iniitIntent shows it only when a channel2Name extra is
     * present and hides it otherwise.
     */
    @ViewInject(R.id.rl_channel)
    private RelativeLayout rl_channel;

    
    /**
     * Shared screen state filled from launch extras, prefs and the student response. Any field
     * never filled stays null, and the edit button forwards it as null. studentId feeds both the
     * load and delete URLs; positionId drives navigation; nick is only written, for display.
     */
    private String name, nick, gender, subjectId, schoolName, purposeLevel,
            customerRequirement, phone, userId, studentId, channel1Name,
            channel2Name, mediaChannelId1, mediaChannelId2, isChoose,
            positionId, gradeId, gradeName;



    @Override
    protected void initView() {

        // The layout must be set before injection, because injection looks the annotated ids up in
        // the inflated view tree.
        setContentView(R.layout.activity_customerinfo);
        ViewUtils.inject(this);
        setShowNoNetView(true);
        // rootView, which this class does not declare, is set to the parent of the fl_detail_root
        // view, not to that view itself.
        rootView = (ViewGroup) findViewById(R.id.fl_detail_root).getParent();
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Back navigation depends on the stored position id: one group of ids returns to
                // MyIntentionActivity, another to IntentionCustomerActivity with the selection
                // flag passed back, and any other id opens nothing. As with the back key, this
                // screen then finishes.
                if ("40".equals(positionId)
                        || "86".equals(positionId)
                        || "87".equals(positionId)
                        || "199".equals(positionId)
                        || "212".equals(positionId)) {
                    startActivity(new Intent(IntentionCustomerInfoActivity.this,
                            MyIntentionActivity.class));

                } else if ("41".equals(positionId)
                        || "79".equals(positionId)) {

                    Intent intent = new Intent(IntentionCustomerInfoActivity.this,
                            IntentionCustomerActivity.class);
                    intent.putExtra("chooseIntention", isChoose);
                    startActivity(intent);
                }
                finish();
            }
        });
        // iniitIntent writes text into injected views, so it has to run after ViewUtils.inject;
        // earlier, those fields would still be null.
        iniitIntent();
        tv_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Forwards the current field values under keys mostly prefixed with "m". Tapped
                // before the student response arrives, gradeId, gender, schoolName, purposeLevel,
                // customerRequirement and the media channel ids are still null.
                Intent intent = new Intent(IntentionCustomerInfoActivity.this,
                        UpdateIntentionCustomerInfoActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("mphone", phone);
                intent.putExtra("mcrmStudentId", studentId);
                intent.putExtra("mGradeId", gradeId);
                intent.putExtra("mgradeName", gradeName);
                intent.putExtra("mchannel1Name", channel1Name);
                intent.putExtra("mchannel2Name", channel2Name);
                intent.putExtra("mediaChannelId1", mediaChannelId1);
                intent.putExtra("mediaChannelId2", mediaChannelId2);
                intent.putExtra("mchooseIntention", isChoose);
                intent.putExtra("mgender", gender);
                intent.putExtra("mschoolName", schoolName);
                intent.putExtra("mpurposeLevel", purposeLevel);
                intent.putExtra("mcustomerRequirement", customerRequirement);
                startActivity(intent);

            }
        });
        
        iv_appointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				  // Only the phone extra from the launching intent is used here, not the father or
				  // mother numbers from the response. ACTION_DIAL opens the dialer with the number
				  // filled in and leaves placing the call to the user.
				  if (!StringUtils.isEmpty(phone)) {
		                Intent intent = new Intent();
		                intent.setAction(Intent.ACTION_DIAL);
		                intent.setData(Uri.parse("tel:" + phone));
		                startActivity(intent);
		            } else {
		                // Toast text: the customer's phone is empty; check it in the YES system.
		                Toast.makeText(IntentionCustomerInfoActivity.this, "意向客户电话为空，请在YES系统中确认。", Toast.LENGTH_SHORT).show();
		            }
			}
		});
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes at once on tap, with no confirmation step.
                doDelete();
            }
        });

    }

    /**
     * Sends a DELETE for the current studentId and, on a SUCCESS status, opens the same list
     * screen the back icon would. Unlike the back paths it passes no chooseIntention extra and
     * does not call finish, so this screen stays in the back stack under the new one.
     */
    private void doDelete() {

        if (NetworkUtils.isConnectInternet(this)) {
        	
        	// The student id is appended directly to the base delete URL with no separator; a null
        	// id appears as the text "null".
        	String url = HttpKit.getDeleteLeads + 
        			studentId;
        	
        	GsonRequest<ResultRegInfo> gsonRequest = new GsonRequest<ResultRegInfo>(Request.Method.DELETE, url, 
        			ResultRegInfo.class,"",new Response.Listener<ResultRegInfo>() {
        		
        		@Override
        		public void onResponse(ResultRegInfo response) {
        			
                     // The isEmpty check runs first, so a null status never reaches equals; any
                     // status other than exactly "SUCCESS" shows the failure toast.
                     if (!StringUtils.isEmpty(response.getStatus())
                                && response.getStatus().equals("SUCCESS")) {
                            Toast.makeText(IntentionCustomerInfoActivity.this, "意向客户删除成功",
                                    Toast.LENGTH_SHORT).show();
                            if ("40".equals(positionId)
                                    || "86".equals(positionId)
                                    || "87".equals(positionId)
                                    || "199".equals(positionId)
			                        || "212".equals(positionId)) {

                                startActivity(new Intent(IntentionCustomerInfoActivity.this,
                                        MyIntentionActivity.class));

                            } else if ("41".equals(positionId)
                                    || "79".equals(positionId)) {

                                startActivity(new Intent(IntentionCustomerInfoActivity.this,
                                        IntentionCustomerActivity.class));
                            }
                        } else {
                            Toast.makeText(IntentionCustomerInfoActivity.this, "意向客户删除失败",
                                    Toast.LENGTH_SHORT).show();

                        }
        			
        		}
        	}, new Response.ErrorListener() {
        		
        		@Override
        		public void onErrorResponse(VolleyError error) {
        			
        			// Transport failures show the text VolleyErrorHelper builds from the error
        			// instead of the fixed failure message.
        			Toast.makeText(IntentionCustomerInfoActivity.this,
        					VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT)
							.show();
        			
        		}
        	});
        	// mQueue is the inherited request queue; Volley delivers both listeners on the main
        	// thread, so they may touch views directly.
        	mQueue.add(gsonRequest);

        	
        } else {
            // Without a connection no request is made and only this toast appears.
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获得Intent
     */
    private void iniitIntent() {
        // Each extra is copied only when non-empty, so a missing or empty extra leaves its field
        // null and its label at whatever the layout gives it.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("crmStudentId"))) {
            studentId = getIntent().getStringExtra("crmStudentId");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("chooseIntention"))) {
            isChoose = getIntent().getStringExtra("chooseIntention");
        }

        if (!StringUtils.isEmpty(getIntent().getStringExtra("phone"))) {

            phone = getIntent().getStringExtra("phone");
            tv_customer_phone.setText(phone);
        }

        if (!StringUtils.isEmpty(getIntent().getStringExtra("grade_name"))) {
            gradeName = getIntent().getStringExtra("grade_name");
            tv_customer_grade.setText(gradeName);
        }

        // The owner's name is only displayed, never stored, so it is not forwarded to the edit
        // screen.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("belong_user_name"))) {
            tv_customer_belong.setText(getIntent().getStringExtra("belong_user_name"));
        }

        if (!StringUtils.isEmpty(getIntent().getStringExtra("channel1Name"))) {
            channel1Name = getIntent().getStringExtra("channel1Name");
            tv_channel_from.setText(channel1Name);
        }

        // The second channel row's visibility tracks this extra: non-empty shows the row with the
        // text, anything else hides the whole row.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("channel2Name"))) {
            channel2Name = getIntent().getStringExtra("channel2Name");
            rl_channel.setVisibility(View.VISIBLE);
            tv_channel_info.setText(channel2Name);
        } else {
            rl_channel.setVisibility(View.GONE);
        }

    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent data) {

        // With no stored value the id is "", which matches neither navigation group, so back and
        // delete open no list screen.
        positionId = SharedPrefsUtil.getValue("position_id", "");

    }

    @Override
    protected void getDataFromInter() {

        // All remote data for this screen comes from the student request; the subject request is
        // chained from its response.
        getUserInfo();
    }

    /**
     * 获得学生信息
     */
    private void getUserInfo() {

        // showProgress runs just before the request is queued, and both listeners call
        // hideProgress, so the indicator clears on success, failure and non-SUCCESS status alike.
        if (NetworkUtils.isConnectInternet(this)) {

            GsonRequest<StudentInfo> request = new GsonRequest<StudentInfo>(
                    HttpKit.getStudents + studentId, StudentInfo.class, "",
                    new Response.Listener<StudentInfo>() {
                @Override
                public void onResponse(StudentInfo response) {

                    hideProgress();
                    if (!StringUtils.isEmpty(response.getStatus())
                            && response.getStatus().equals("SUCCESS")) {
                        // The name fills both name labels, and nick is a short form of it for the
                        // tv_nick badge.
                        name = response.getData().getName();
                        if (!StringUtils.isEmpty(name)) {
                            tv_student_name.setText(name);
                            tv_customer_name.setText(name);
                            
                            // Names longer than two characters show only their last two: "ABCD",
                            // length 4, gives substring(2) = "CD". A name of one or two characters
                            // is shown whole, and nick stays null.
                            if (name.length() > 2) {
                                
                                nick = response.getData().getName()
                                		.substring(name.length() - 2);
                                tv_nick.setText(nick);
                            } else {
                                tv_nick.setText(name);
                                
                            }
                        }
                        // A non-empty subject id starts getTeachingSubject; when that reply
                        // arrives it overwrites the subject name set a few lines below, since it
                        // is written later.
                        if (!StringUtils.isEmpty(response.getData().getSubjectId())) {
                            subjectId = response.getData().getSubjectId();
                            getTeachingSubject();
                        }

                        // The raw birth date is formatted to a year-month string; if that string
                        // equals "1980年01月", the label is left unset. The conversion runs once for
                        // the test and again for the display.
                        if (!StringUtils.isEmpty(response.getData().getBirthDate())
                                && !"1980年01月".equals(TimeUtil.getStrTime2YM(response.getData().getBirthDate()) )) {
                                tv_customer_birthdate.setText(TimeUtil.getStrTime2YM(response.getData().getBirthDate()));
                        }

                        if (!StringUtils.isEmpty(response.getData().getGender())) {
                            gender = response.getData().getGender();
                            // Only the exact string "true" shows 男 (male); any other non-empty
                            // value shows 女 (female).
                            tv_customer_gender.setText("true".equals(gender) ? "男" : "女");
                        }
                        if (!StringUtils.isEmpty(response.getData().getSchoolName())) {
                            schoolName = response.getData().getSchoolName();
                            tv_customer_school.setText(schoolName);
                        }
                        if (!StringUtils.isEmpty(response.getData().getSubjectName())) {
                            tv_customer_consult.setText(response.getData().getSubjectName());
                        }
                        if (!StringUtils.isEmpty(response.getData().getFatherName())) {
                            tv_customer_fname.setText(response.getData().getFatherName());
                        }
                        if (!StringUtils.isEmpty(response.getData().getFatherPhone())) {
                            tv_customer_fphone.setText(response.getData().getFatherPhone());
                        }
                        if (!StringUtils.isEmpty(response.getData().getMotherName())) {
                            tv_customer_mname.setText(response.getData().getMotherName());
                        }
                        if (!StringUtils.isEmpty(response.getData().getMotherPhone())) {
                            tv_customer_mphone.setText(response.getData().getMotherPhone());
                        }

                        if (!StringUtils.isEmpty(response.getData().getCustomerRequirement())) {
                            customerRequirement = response.getData().getCustomerRequirement();
                            tv_customer_content.setText(customerRequirement);
                        }
                        // Levels "1" to "4" map to high, medium, low and unmarked; an empty level
                        // also shows unmarked, while any other non-empty value leaves the label
                        // unchanged.
                        if (!StringUtils.isEmpty(response.getData().getPurposeLevel())) {
                            purposeLevel = response.getData().getPurposeLevel();
                            if ("1".equals(purposeLevel)) {
                                tv_customer_intention.setText("高");
                            } else if ("2".equals(purposeLevel)) {
                                tv_customer_intention.setText("中");
                            } else if ("3".equals(purposeLevel)) {
                                tv_customer_intention.setText("低");
                            } else if ("4".equals(purposeLevel)) {
                                tv_customer_intention.setText("未标记");
                            }
                        } else {
                            tv_customer_intention.setText("未标记");
                        }
                        // The grade and media channel ids are turned into strings by
                        // concatenation, so they can be sent as string extras to the edit screen.
                        if (!StringUtils.isEmpty(response.getData().getGradeId() + "")) {
                            gradeId = response.getData().getGradeId() + "";
                        }
                        if (!StringUtils.isEmpty(response.getData().getMediaChannelId1()
                                + "")) {
                            mediaChannelId1 = response.getData().getMediaChannelId1()
                                    + "";
                        }
                        if (!StringUtils.isEmpty(response.getData().getMediaChannelId2()
                                + "")) {
                            mediaChannelId2 = response.getData().getMediaChannelId2()
                                    + "";
                        }

                        // The edit button is shown only when the logged-in user id from prefs
                        // equals the record's owner id. If the record has no owner id, visibility
                        // is left as the layout set it.
                        userId = SharedPrefsUtil.getValue("userId", "");
                        if (!StringUtils.isEmpty(response.getData().getUserId())) {
                            if (userId.equals(response.getData().getUserId())) {
                                tv_edit.setVisibility(View.VISIBLE);
                            } else {
                                tv_edit.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A reply whose status is not SUCCESS shows the same message as having no
                        // connection.
                        Toast.makeText(getApplicationContext(),
                                "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(),
                            VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT)
                            .show();
                }
            });

            showProgress();
            mQueue.add(request);
        } else {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获得科目
     */
    private void getTeachingSubject() {

        // Posts the subject id as a JSON body such as {"id":"12"} and takes the first entry's name
        // as the subject to show.
        if (NetworkUtils.isConnectInternet(this)) {

            Map<String, String> map = new HashMap<String, String>();
            map.put("id", subjectId);

            GsonRequest<SubjectBean> request = new GsonRequest<SubjectBean>(
                    Request.Method.POST, HttpKit.getTeachingSubject,
                    SubjectBean.class, JSON.toJSONString(map), new Response.Listener<SubjectBean>() {

                @Override
                public void onResponse(SubjectBean result) {

                    // The size check stops get(0) from failing on an empty list; an empty list or
                    // a non-SUCCESS status only hides the progress, and the subject name from the
                    // student record stays.
                    if (!StringUtils.isEmpty(result.getStatus())
                            && result.getStatus().equals("SUCCESS") && result.getData().size() != 0) {
                        hideProgress();
                        tv_customer_consult.setText(result.getData().get(0).getName());

                    } else {
                        hideProgress();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // Toast text: data request failed.
                    Toast.makeText(IntentionCustomerInfoActivity.this, "数据请求失败",
                            Toast.LENGTH_SHORT).show();

                }
            });

            // No showProgress call precedes this request; its hideProgress calls only clear an
            // indicator that may still be showing.
            mQueue.add(request);
        } else {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key uses the same position-id routing as the back icon, and also
            // finishes this screen afterwards. Returning false leaves the key event unconsumed.
            if ("40".equals(positionId)
                    || "86".equals(positionId)
                    || "87".equals(positionId)
                    || "199".equals(positionId)
                    || "212".equals(positionId)) {
                startActivity(new Intent(IntentionCustomerInfoActivity.this,
                        MyIntentionActivity.class));
            } else if ("41".equals(positionId)
                    || "79".equals(positionId)) {
                Intent intent = new Intent(IntentionCustomerInfoActivity.this,
                        IntentionCustomerActivity.class);
                intent.putExtra("chooseIntention", isChoose);
                startActivity(intent);
            }
          finish();
        }
        // Keys other than back do nothing here.
        return false;
    }

}
