/*
 * Shows one intention customer's details, passed in through the launching Intent, and lets the
 * user change the gender, intention level, school and requirement text before posting the record
 * to the server. initView injects the views, then iniitIntent fills the visible text and the
 * hidden ids. After that, both pickers are built and preselected from the text iniitIntent just
 * wrote, so that order matters. Taps go through onClick, which opens a picker or the school
 * dialog, or calls getUpdate. getUpdate sends every field as JSON through the inherited Volley
 * queue. When the server answers "SUCCESS", it opens IntentionCustomerInfoActivity with the ids
 * and closes this screen.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.mitenor.employee.bean.BaseJson;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.detailinfo.IntentionCustomerInfoActivity;
import com.mitenor.employee.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.employee.ui.wheelViewUtils.OptionsPickerView.OnOptionsSelectListener;
import com.mitenor.employee.ui.widget.RadiusDialog;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UpdateIntentionCustomerInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the level code "1" to "4", either from the Intent or from the intention picker as
     * index + 1; it is sent as purposeLevel.
     */
    private String purposeLevel;// 意向程度
    /**
     * Filled by initGenderPicker; the picker's selected index is looked up in this list to turn
     * the label back into a gender value.
     */
    private ArrayList<String> genderList = new ArrayList<>();
    private OptionsPickerView oppGender;//性别
    private OptionsPickerView oppIntention;//意向程度
    private OptionsPickerView oppGrade;
    private RadiusDialog alertDialog;
    private EditText et_dialog;
    /**
     * Holds "true" or "false": from the "mgender" extra, or written by the gender picker for 男 and
     * 女.
     */
    private String gender;
    private String gradeName;
    private String gradeId;
    /**
     * The ids below are set only from non-empty Intent extras and are sent unchanged in getUpdate,
     * so a missing extra leaves them null.
     */
    private String studentId;
    private String mediaChannelId1, mediaChannelId2, mchannel1Name, mchannel2Name;
    private OptionsPickerView oppChannelFrom;
    private OptionsPickerView oppChannelInfo;
    /**
     * Copied from "mchooseIntention" and passed on as "chooseIntention" after a successful save.
     */
    private String isChoose;

    @ViewInject(R.id.iv_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_main_title)
    private TextView tv_main_title;
    @ViewInject(R.id.iv_grade_edit)
    private ImageView iv_grade_edit;
    @ViewInject(R.id.iv_nanme_edit)
    private ImageView iv_nanme_edit;
    @ViewInject(R.id.iv_phone_edit)
    private ImageView iv_phone_edit;
    @ViewInject(R.id.iv_channel_from_edit)
    private ImageView iv_channel_from_edit;
    @ViewInject(R.id.iv_channel_info_edit)
    private ImageView iv_channel_info_edit;

    @ViewInject(R.id.tv_customer_grade)
    private TextView tv_customer_grade;
    @ViewInject(R.id.tv_customer_name)
    private TextView tv_customer_name;
    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;
    @ViewInject(R.id.tv_channel_from)
    private TextView tv_channel_from;
    @ViewInject(R.id.tv_channel_info)
    private TextView tv_channel_info;

    @ViewInject(R.id.tv_save)
    private TextView tv_save;
    @ViewInject(R.id.tv_customer_gender)
    private TextView tv_customer_gender;
    @ViewInject(R.id.et_customer)
    private EditText et_customer;
    @ViewInject(R.id.rl_customer_gender)
    private View rl_customer_gender;
    @ViewInject(R.id.rl_customer_school)
    private View rl_customer_school;
    @ViewInject(R.id.rl_customer_intention)
    private View rl_customer_intention;

    @ViewInject(R.id.rl_grade)
    private View rl_grade;
    @ViewInject(R.id.rl_name)
    private View rl_name;
    @ViewInject(R.id.rl_phone)
    private View rl_phone;
    @ViewInject(R.id.rl_channel_from)
    private View rl_channel_from;
    @ViewInject(R.id.rl_channel_info)
    private View rl_channel_info;
    @ViewInject(R.id.tv_customer_school)
    private TextView tv_customer_school;
    @ViewInject(R.id.tv_customer_intention)
    private TextView tv_customer_intention;
    @ViewInject(R.id.rl_base_info)
    private View rl_base_info;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_customerinfo);
        ViewUtils.inject(this);
        setShowNoNetView(true);
        // rootView is inherited; here it is set to the parent of fl_add_detail_root.
        rootView = (ViewGroup) findViewById(R.id.fl_add_detail_root).getParent();

        // Making the container focusable and requesting focus keeps the EditText et_customer from
        // taking the first focus when the screen opens.
        rl_base_info.setFocusable(true);
        rl_base_info.setFocusableInTouchMode(true);
        rl_base_info.requestFocus();

        tv_main_title.setText("意向客户信息");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before the two picker initialisers, because they preselect their rows from the
        // gender and intention text that iniitIntent sets.
        iniitIntent();
        initListener();
        initGenderPicker();
        initIntentionPicker();

    }

    private void initIntentionPicker() {
        // 初始化Option Picker窗口
        oppIntention = new OptionsPickerView(this);
        oppIntention.setTitle("意向程度");
        String arr[] = {"高", "中", "低", "未标记"};
        final ArrayList<String> intentionList = new ArrayList<>(Arrays.asList(arr));
        oppIntention.setPicker(intentionList);
        // Matches the shown label against each option; for example, purposeLevel "2" shows 中,
        // which matches index 1. No match leaves the picker's default row.
        for (int n = 0; n < arr.length; n++) {
            if (arr[n].equals(tv_customer_intention.getText().toString().trim())) {
                oppIntention.setSelectOptions(n);
            }
        }
        oppIntention.setOnoptionsSelectListener(new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Converts the 0-based row into the server code: picking 低 at index 2 gives "3",
                // the same mapping iniitIntent uses to read the code back.
                purposeLevel = (options1 + 1) + "";
                tv_customer_intention.setText(intentionList.get(options1));
            }
        });
    }

    private void initGenderPicker() {
        oppGender = new OptionsPickerView(this);
        oppGender.setTitle("性别");
        // Index 0 is 男 and index 1 is 女; the preselect and the listener below both rely on this
        // order.
        genderList.add("男");
        genderList.add("女");
        oppGender.setPicker(genderList);
        // Stops the wheel from wrapping around between the two entries.
        oppGender.setCyclic(false);
        if (tv_customer_gender.getText().toString().trim().equals("男")) {
            oppGender.setSelectOptions(0);
        } else if (tv_customer_gender.getText().toString().trim().equals("女")) {
            oppGender.setSelectOptions(1);
        }
        oppGender.setOnoptionsSelectListener(new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if ("男".equals(genderList.get(options1))) {
                    // The server's gender value is a string boolean: 男 maps to "true" and 女 to
                    // "false", matching the decoding in iniitIntent.
                    gender = "true";
                } else if ("女".equals(genderList.get(options1))) {
                    gender = "false";
                }
                tv_customer_gender.setText(genderList.get(options1));

            }
        });
    }

    /**
     * Only gender, school, intention and save get click handlers; the name, phone, grade and
     * channel rows get none and stay read-only.
     */
    private void initListener() {
        tv_save.setOnClickListener(this);
        rl_customer_gender.setOnClickListener(this);
        rl_customer_school.setOnClickListener(this);
        rl_customer_intention.setOnClickListener(this);
    }

    private void iniitIntent() {
        // Hiding the edit icons matches those rows having no click handlers.
        iv_nanme_edit.setVisibility(View.GONE);
        iv_phone_edit.setVisibility(View.GONE);
        iv_grade_edit.setVisibility(View.GONE);
        iv_channel_from_edit.setVisibility(View.GONE);
        iv_channel_info_edit.setVisibility(View.GONE);

        // Each extra is read only when non-empty; otherwise the field or view keeps its earlier
        // value.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mcrmStudentId"))) {
            studentId = getIntent().getStringExtra("mcrmStudentId");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mGradeId"))) {
            gradeId = getIntent().getStringExtra("mGradeId");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mediaChannelId1"))) {
            mediaChannelId1 = getIntent().getStringExtra("mediaChannelId1");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mediaChannelId2"))) {
            mediaChannelId2 = getIntent().getStringExtra("mediaChannelId2");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("name"))) {
            tv_customer_name.setText(getIntent().getStringExtra("name"));
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mphone"))) {
            tv_customer_phone.setText(getIntent().getStringExtra("mphone"));
        }

        if (!StringUtils.isEmpty(getIntent().getStringExtra("mgradeName"))) {
            gradeName = getIntent().getStringExtra("mgradeName");
            tv_customer_grade.setText(gradeName);
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mchannel1Name"))) {
            mchannel1Name = getIntent().getStringExtra("mchannel1Name");
            tv_channel_from.setText(mchannel1Name);
        }

        // The secondary channel row is shown only when a second channel name is present.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mchannel2Name"))) {
            rl_channel_info.setVisibility(View.VISIBLE);
            mchannel2Name = getIntent().getStringExtra("mchannel2Name");
            tv_channel_info.setText(mchannel2Name);
        } else {
            rl_channel_info.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mgender"))) {
            gender = getIntent().getStringExtra("mgender");
            // Any non-empty value other than "true" is shown as 女.
            tv_customer_gender.setText("true".equals(gender) ? "男" : "女");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mschoolName"))) {
            tv_customer_school.setText(getIntent().getStringExtra("mschoolName"));
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mchooseIntention"))) {
            isChoose = getIntent().getStringExtra("mchooseIntention");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mpurposeLevel"))) {
            purposeLevel = getIntent().getStringExtra("mpurposeLevel");
            // Codes outside "1" to "4" leave the label as the layout set it; a missing code shows
            // 未标记 without setting purposeLevel.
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
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mcustomerRequirement"))) {
            et_customer.setText(getIntent().getStringExtra("mcustomerRequirement"));
        }
    }

    /**
     * Left empty; all setup is done in initView.
     */
    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }

    /**
     * Builds a one-field text dialog. tag == 1 switches the input to phone digits; any other value
     * keeps the layout's input type. et_dialog and alertDialog are replaced on every call, so the
     * OK listener always reads the most recent dialog. Cancel is routed to this activity's onClick
     * (R.id.bt_cancel case).
     */
    public void showInputDialog(int tag, String title, String defaultText,
                                   OnClickListener okOnclickListener) {
        View dia_view = View.inflate(this, R.layout.dialog_new_edit, null);
        et_dialog = (EditText) dia_view.findViewById(R.id.et_dialog);
        if (tag == 1) {
            et_dialog.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        TextView tv_title = (TextView) dia_view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        Button bt_cancel = (Button) dia_view.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) dia_view.findViewById(R.id.bt_sure);
        bt_cancel.setOnClickListener(this);
        bt_sure.setOnClickListener(okOnclickListener);
        // An empty default leaves the dialog's input as the layout defines it.
        if (!StringUtils.isEmpty(defaultText)) {
            et_dialog.setText(defaultText);
        }

        alertDialog = new RadiusDialog(this, dia_view, R.style.dialog);
        alertDialog.show();
    }

    private void getUpdate() {
        // With no connection, nothing is sent and only a toast is shown.
        if (NetworkUtils.isConnectInternet(this)) {
            showProgress();
            Map<String, Object> params = new HashMap<>();
            // Name, phone, school and requirement come from the displayed text, trimmed. Gender,
            // level and the ids come from the stored fields.
            params.put("name", tv_customer_name.getText().toString().trim());
            params.put("phone", tv_customer_phone.getText().toString().trim());
            params.put("crm_student_id", studentId);
            params.put("grade_id", gradeId);
            params.put("gender", gender);
            params.put("school_name", tv_customer_school.getText().toString().trim());
            params.put("purposeLevel", purposeLevel);
            params.put("media_channel_id_1", mediaChannelId1);
            params.put("media_channel_id_2", mediaChannelId2);
            params.put("customer_requirement", et_customer.getText().toString().trim());
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.getUpdate,
                    BaseJson.class, JSON.toJSONString(params), new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson baseJson) {
                    // Only the exact status "SUCCESS" counts as saved; any other status, empty or
                    // not, falls to the retry toast.
                    if (!StringUtils.isEmpty(baseJson.getStatus()) && baseJson.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        Toast.makeText(UpdateIntentionCustomerInfoActivity.this, "保存成功 ", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(UpdateIntentionCustomerInfoActivity.this, IntentionCustomerInfoActivity.class);
                        // The keys here are not the ones this screen read. Phone is the displayed
                        // value, and the other extras are the values received from the Intent.
                        intent.putExtra("chooseIntention", isChoose);
                        intent.putExtra("crmStudentId", studentId);
                        intent.putExtra("phone", tv_customer_phone.getText().toString().trim());
                        intent.putExtra("grade_name", gradeName);
                        intent.putExtra("channel1Name", mchannel1Name);
                        intent.putExtra("channel2Name", mchannel2Name);
                        startActivity(intent);
                        // Finishing removes this edit screen, so back from the newly opened detail
                        // screen does not return here.
                        finish();
                    } else {
                        hideProgress();
                        Toast.makeText(UpdateIntentionCustomerInfoActivity.this, "请重试一次", Toast.LENGTH_SHORT).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Hides the progress before reporting the Volley failure, so the progress is
                    // cleared on every outcome.
                    hideProgress();
                    Toast.makeText(UpdateIntentionCustomerInfoActivity.this, VolleyErrorHelper.getError(volleyError), Toast.LENGTH_SHORT).show();
                }
            });

            mQueue.add(request);

        } else {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The throttle covers every view routed here, including the dialog's cancel button, but
        // not the dialog's OK listener.
        if (UIUtils.isFastClick()) { //防止控件重复点击
            return;
        }
        switch (v.getId()) {
            case R.id.tv_save:
                getUpdate();
                break;

            case R.id.rl_customer_gender:
                oppGender.show();
                break;
            case R.id.rl_customer_school:
                // Tag 0 keeps the layout's input type; the current school text is offered as the
                // default.
                showInputDialog(0, "在读学校", tv_customer_school.getText().toString().trim(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The school is stored untrimmed here and trimmed only when sent in
                        // getUpdate.
                        tv_customer_school.setText(et_dialog.getText().toString());
                        alertDialog.cancel();
                    }
                });
                break;
            case R.id.rl_customer_intention:
                oppIntention.show();
                break;
            case R.id.bt_cancel:
                // Reached from the bt_cancel button of the dialog built in showInputDialog;
                // alertDialog is the most recently shown dialog.
                alertDialog.cancel();
                break;
            default:
                break;
        }
    }

}
