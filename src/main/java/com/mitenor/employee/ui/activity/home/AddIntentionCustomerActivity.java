/*
 * Lets a user enter a new prospective customer and submit it as a JSON POST. Grades and
 * second-level channel details come from the server; gender, intention level and first-level
 * channel come from fixed arrays. Each row opens either a text dialog or an options picker, and
 * the chosen text and ids are held in fields until save. Save checks the required rows, then
 * getCreate posts the fields. After a successful save, the back arrow or the hardware back key,
 * the screen opens one of two customer lists depending on the stored position id, then finishes.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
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
import com.mitenor.employee.bean.ChannelInfoBean;
import com.mitenor.employee.bean.order.GradeBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.wheelViewUtils.OptionsPickerView;
import com.mitenor.employee.ui.widget.RadiusDialog;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AddIntentionCustomerActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView img_back;
    /**
     * Holds the most recently shown input dialog, so the confirm handlers and the cancel button
     * can close it.
     */
    private RadiusDialog alertDialog;
    /**
     * Overwritten by each showInputDialog call. The confirm handlers and the phone check's
     * response read whichever dialog field is current when they run.
     */
    private EditText et_dialog;

    @ViewInject(R.id.tv_customer_grade)
    private TextView tv_customer_grade;
    @ViewInject(R.id.tv_channel_from)
    private TextView tv_channel_from;
    @ViewInject(R.id.tv_channel_info)
    private TextView tv_channel_info;
    @ViewInject(R.id.tv_customer_name)
    private TextView tv_customer_name;
    @ViewInject(R.id.tv_customer_gender)
    private TextView tv_customer_gender;
    @ViewInject(R.id.tv_customer_school)
    private TextView tv_customer_school;
    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;
    @ViewInject(R.id.tv_customer_intention)
    private TextView tv_customer_intention;
    @ViewInject(R.id.et_customer)
    private EditText et_customer;

    @ViewInject(R.id.rl_base_info)
    private View rl_base_info;
    @ViewInject(R.id.rl_name)
    private View rl_name;
    @ViewInject(R.id.rl_grade)
    private View rl_grade;
    @ViewInject(R.id.rl_phone)
    private View rl_phone;
    @ViewInject(R.id.rl_channel_info)
    private View rl_channel_info;
    @ViewInject(R.id.rl_channel_from)
    private View rl_channel_from;
    @ViewInject(R.id.rl_customer_gender)
    private View rl_customer_gender;
    @ViewInject(R.id.rl_customer_intention)
    private View rl_customer_intention;
    @ViewInject(R.id.rl_customer_school)
    private View rl_customer_school;
    @ViewInject(R.id.tv_save)
    private TextView tv_save;
    /**
     * Server id of the chosen grade. It is set only by the grade picker, so a non-empty grade row
     * implies it has a value.
     */
    private String gradeId;
    /**
     * The grade names and grade ids are parallel lists filled together by getGradeList. Index i of
     * one matches index i of the other, and the grade picker relies on that pairing.
     */
    private ArrayList<String> gradeList = new ArrayList<>();
    private ArrayList<String> gradeIdList = new ArrayList<>();
    private ArrayList<String> genderList = new ArrayList<>();
    private ArrayList<String> channelInfoList = new ArrayList<>();
    /**
     * Parallel to channelInfoList. Both lists are cleared and refilled on each channel-info
     * response.
     */
    private ArrayList<Integer> channelInfoIdList = new ArrayList<>();
    private OptionsPickerView oppGrade;
    private OptionsPickerView oppChannelFrom;
    private OptionsPickerView oppGender;
    private OptionsPickerView oppIntention;
    private OptionsPickerView oppChannelInfo;
    /**
     * A 1-based index into the intention array, kept as a string. For example, the first entry
     * gives "1" and the fourth gives "4".
     */
    private String purposeLevel;
    private String positionId;
    /**
     * A 1-based index of the chosen channel source. It is used both as the path suffix for the
     * channel-info request and, as a string in media_channel_id_1, in the create request.
     */
    private int media_channel_from;
    private String media_channel_id_1;
    private String media_channel_id_2;
    /**
     * Stays null until a gender is picked. Save does not check it, so a null gender can be sent.
     */
    private Boolean genderIs;
    /**
     * Null until the first channel-info response arrives. It is then true when that channel has
     * detail entries and false when it has none.
     */
    private Boolean channelInfoIs;

    /**
     * Inflates the layout and injects the views, then wires the back arrow, the row listeners and
     * the five pickers. The pickers must be built before any row click, because onClick calls
     * show() on them.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_customerinfo);
        ViewUtils.inject(this);
        setShowNoNetView(true);
        // rootView is an inherited field. It is set to the parent of the content root, which ties
        // in with setShowNoNetView(true).
        rootView = (ViewGroup) findViewById(R.id.fl_add_detail_root).getParent();
        // The container takes focus itself, so no input field grabs it when the screen opens.
        rl_base_info.setFocusable(true);//防止自动聚焦
        rl_base_info.setFocusableInTouchMode(true);
        rl_base_info.requestFocus();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same position-id routing appears in three places: this handler, the success
                // branch of getCreate, and onKeyDown. One set of ids opens MyIntentionActivity and
                // the other opens IntentionCustomerActivity. Any other id, including the default
                // empty string, just finishes.
                if ("40".equals(positionId) || "86".equals(positionId) || "87".equals(positionId) || "199".equals(positionId) || "212".equals(positionId)) {
                    startActivity(new Intent(AddIntentionCustomerActivity.this, MyIntentionActivity.class));
                } else if ("41".equals(positionId) || "79".equals(positionId)) {
                    startActivity(new Intent(AddIntentionCustomerActivity.this, IntentionCustomerActivity.class));
                }
                // finish() runs in every case, so this screen never stays on the back stack after
                // leaving.
                finish();
            }
        });


        initListener();
        initGradePicker();
        initGenderPicker();
        initIntentionPicker();
        initChannelFromPicker();
        initChannelInfoPicker();
    }

    /**
     * Built over channelInfoList while that list is still empty. getChannelInfo later fills the
     * same list object.
     */
    private void initChannelInfoPicker() {
        oppChannelInfo = new OptionsPickerView(this);
        oppChannelInfo.setTitle("渠道详情");
        oppChannelInfo.setPicker(channelInfoList);
        oppChannelInfo.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Uses the same index in both parallel lists. If the lists were refilled with
                // fewer entries after the picker was opened, this index could run past their end.
                media_channel_id_2 = "" + channelInfoIdList.get(options1);
                tv_channel_info.setText(channelInfoList.get(options1));
            }
        });
    }

    /**
     * The picker's position maps directly to the channel id sent to the server: index i becomes id
     * i+1.
     */
    private void initChannelFromPicker() {
        oppChannelFrom = new OptionsPickerView(this);
        oppChannelFrom.setTitle("渠道来源");
        // The order of this array is part of the contract with the server. Reordering or inserting
        // entries changes which channel ids are sent.
        String[] channelFrom = new String[]{"数据流转", "线上咨询", "课程顾问介绍", "智能营销-媒体", "市场", "学习顾问推荐", "app"};
        final ArrayList<String> channelFromList = new ArrayList<>(Arrays.asList(channelFrom));
        oppChannelFrom.setPicker(channelFromList);
        oppChannelFrom.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, choosing the fourth entry (index 3) stores "4" here and 4 in
                // media_channel_from.
                media_channel_id_1 = "" + (options1 + 1);
                media_channel_from = options1 + 1;
                tv_channel_from.setText(channelFromList.get(options1));
                // Each new source selection immediately requests its detail list. The response may
                // show or hide the detail row.
                getChannelInfo(media_channel_from);
            }
        });
    }

    /**
     * Maps the picker position to a 1-based level string.
     */
    private void initIntentionPicker() {
        oppIntention = new OptionsPickerView(this);
        oppIntention.setTitle("意向程度");
        final String[] intentionArr = new String[]{"高", "中", "低", "未标记"};
        final ArrayList<String> intentionList = new ArrayList<>(Arrays.asList(intentionArr));
        oppIntention.setPicker(intentionList);
        oppIntention.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, the third entry (index 2) gives "3".
                purposeLevel = "" + (options1 + 1);
                tv_customer_intention.setText(intentionList.get(options1));
            }
        });
    }

    /**
     * genderList is an instance field filled here. Calling this method a second time would add
     * both entries again.
     */
    private void initGenderPicker() {
        oppGender = new OptionsPickerView(this);
        oppGender.setTitle("性别");
        genderList.add("男");
        genderList.add("女");
        oppGender.setPicker(genderList);
        oppGender.setCyclic(false);
        oppGender.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Compares the label instead of using the index, so genderIs follows the entry's
                // text rather than its position.
                if ("男".equals(genderList.get(options1))) {
                    genderIs = true;
                } else if ("女".equals(genderList.get(options1))) {
                    genderIs = false;
                }
                tv_customer_gender.setText(genderList.get(options1));
            }
        });
    }

    /**
     * The picker receives gradeList before getGradeList has filled it.
     */
    private void initGradePicker() {
        oppGrade = new OptionsPickerView(this);
        oppGrade.setTitle("年级");
        oppGrade.setPicker(gradeList);
        oppGrade.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Relies on gradeList and gradeIdList having the same length and order.
                gradeId = gradeIdList.get(options1);
                tv_customer_grade.setText(gradeList.get(options1));
            }
        });
    }

    /**
     * Every row and the save button share this activity's onClick. The cancel button is wired
     * later, in showInputDialog.
     */
    private void initListener() {
        rl_name.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_grade.setOnClickListener(this);
        rl_channel_from.setOnClickListener(this);
        rl_channel_info.setOnClickListener(this);
        rl_customer_gender.setOnClickListener(this);
        rl_customer_school.setOnClickListener(this);
        rl_customer_intention.setOnClickListener(this);
        // Save is gated by the same fast-click check as the rows.
        tv_save.setOnClickListener(this);
    }

    /**
     * Reads the stored position id with an empty-string default. The routing checks then match no
     * id, so leaving the screen only finishes it.
     */
    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
        positionId = SharedPrefsUtil.getValue("position_id", "");
    }

    /**
     * Only the grade list is fetched up front. Channel details are fetched on demand from the
     * source picker.
     */
    @Override
    protected void getDataFromInter() {
        getGradeList();
    }


    /**
     * Sends a request with an empty body and appends each returned grade to the parallel lists.
     * The lists are not cleared first, so a second call would duplicate the entries.
     */
    private void getGradeList() {
        showProgress();
        GsonRequest<GradeBean> request = new GsonRequest<GradeBean>(HttpKit.getTeachingGrade, GradeBean.class, "",
                new Response.Listener<GradeBean>() {
                    @Override
                    public void onResponse(GradeBean response) {
                        // A missing status and any value other than "SUCCESS" are handled the same
                        // way: the spinner is hidden and a generic toast is shown.
                        if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                            hideProgress();
                            Toast.makeText(AddIntentionCustomerActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                        } else {
                            hideProgress();
                            // Assumes getData() is non-null when the status is "SUCCESS".
                            for (int i = 0; i < response.getData().size(); i++) {
                                gradeList.add(response.getData().get(i).getName());
                                gradeIdList.add(response.getData().get(i).getId());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(AddIntentionCustomerActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT)
                        .show();
            }
        });
        mQueue.add(request);
    }

    /**
     * The channel source index is appended directly to the URL path. For example, a source of 3
     * requests getMedeiaChannel + "3".
     */
    private void getChannelInfo(final int select) {
        showProgress();
        // Each call starts its own request. Responses can arrive in a different order from the
        // calls, and the last one to arrive decides the list contents and the row's visibility.
        GsonRequest<ChannelInfoBean> request = new GsonRequest<ChannelInfoBean>(HttpKit.getMedeiaChannel + select, ChannelInfoBean.class, "",
                new Response.Listener<ChannelInfoBean>() {
                    @Override
                    public void onResponse(ChannelInfoBean response) {
                        // The lists are cleared before the status check, so a failed response also
                        // leaves the detail picker empty.
                        channelInfoList.clear();
                        channelInfoIdList.clear();
                        if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                            hideProgress();
                            Toast.makeText(AddIntentionCustomerActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                        } else {
                            hideProgress();
                            // When the chosen source has detail entries, the row is shown and
                            // marked required, and any previously chosen detail text is cleared.
                            if (!response.getData().isEmpty()) {
                                rl_channel_info.setVisibility(View.VISIBLE);
                                channelInfoIs = true;
                                // Clearing the text means the save check in onClick asks for a new
                                // detail choice after the source changes.
                                tv_channel_info.setText("");
                                for (int i = 0; i < response.getData().size(); i++) {
                                    channelInfoIdList.add(Integer.valueOf(response.getData().get(i).getId()));
                                    channelInfoList.add(response.getData().get(i).getName());
                                }
                            } else {
                                // When there are no detail entries, the row is hidden and the
                                // detail id is sent as an empty string, so an earlier choice does
                                // not carry over.
                                channelInfoIs = false;
                                media_channel_id_2 = "";
                                rl_channel_info.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(AddIntentionCustomerActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT)
                        .show();
            }
        });
        mQueue.add(request);
    }


    /**
     * Posts the form as JSON to the create endpoint. The request is skipped with a toast when
     * NetworkUtils reports no connection.
     */
    private void getCreate() {
        if (NetworkUtils.isConnectInternet(this)) {
            showProgress();
            // Values are taken from the displayed text for name, phone and school, and from the
            // picker fields for the ids. gender goes in as a Boolean and may be null.
            Map<String, Object> params = new HashMap<>();
            params.put("name", tv_customer_name.getText().toString().trim());
            params.put("phone", tv_customer_phone.getText().toString().trim());
            params.put("grade_id", gradeId);
            // JSON.toJSONString serialises a Boolean as a JSON boolean, not a string.
            params.put("gender", genderIs);
            params.put("school_name", tv_customer_school.getText().toString().trim());
            params.put("purposeLevel", purposeLevel);
            params.put("media_channel_id_1", media_channel_id_1);
            params.put("media_channel_id_2", media_channel_id_2);
            params.put("customer_requirement", et_customer.getText().toString().trim());

            // Uses the POST overload of GsonRequest with a JSON string body. The GET calls above
            // use the overload without a method argument.
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.getCreate, BaseJson.class, JSON.toJSONString(params),
                    new Response.Listener<BaseJson>() {
                        @Override
                        public void onResponse(BaseJson response) {
                            if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                                hideProgress();
                                Toast.makeText(AddIntentionCustomerActivity.this, "请重试一次", Toast.LENGTH_SHORT).show();
                            } else {
                                hideProgress();
                                Toast.makeText(AddIntentionCustomerActivity.this, "保存成功 ", Toast.LENGTH_SHORT).show();
                                // The routing is the same as for the back arrow, so a successful
                                // save lands on the same list screen as leaving without saving.
                                if ("40".equals(positionId) || "86".equals(positionId) || "87".equals(positionId) || "199".equals(positionId) || "212".equals(positionId)) {
                                    startActivity(new Intent(AddIntentionCustomerActivity.this, MyIntentionActivity.class));
                                } else if ("41".equals(positionId) || "79".equals(positionId)) {
                                    startActivity(new Intent(AddIntentionCustomerActivity.this, IntentionCustomerActivity.class));
                                }
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(AddIntentionCustomerActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT)
                            .show();
                }
            });
            mQueue.add(request);
        } else {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the phone number typed in the current dialog to a server check. Only a "SUCCESS"
     * status copies it into the phone row.
     */
    private void getRepeatPhone() {
        if (NetworkUtils.isConnectInternet(this)) {
            showProgress();
            Map<String, String> params = new HashMap<>();
            // Reads et_dialog at the moment the request is built. The confirm handler calls this
            // before cancelling the dialog.
            params.put("phone", et_dialog.getText().toString().trim());

            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.getRepeatPhone, BaseJson.class, JSON.toJSONString(params),
                    new Response.Listener<BaseJson>() {
                        @Override
                        public void onResponse(BaseJson response) {
                            if (StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")) {
                                hideProgress();
                                Toast.makeText(AddIntentionCustomerActivity.this, "电话号码重复，需要重新输入", Toast.LENGTH_SHORT).show();
                            } else {
                                hideProgress();
                                // Reads et_dialog again when the response arrives, without
                                // trimming. If another input dialog has been opened since, this
                                // reads that dialog's field.
                                tv_customer_phone.setText(et_dialog.getText().toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(AddIntentionCustomerActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT)
                            .show();
                }
            });
            mQueue.add(request);
        } else {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 弹出输入框
     *
     * @param tag   1 时只允许输入数字
     * @param title 标题
     * @param defaultText 输入框初始内容
     * @param sure  确定按钮的点击事件
     */
    public void showInputDialog(int tag, String title, String defaultText, View.OnClickListener sure) {

        // Inflates a fresh view on every call and replaces both et_dialog and alertDialog with the
        // new instances.
        View dia_view = View.inflate(this, R.layout.dialog_new_edit, null);
        et_dialog = (EditText) dia_view.findViewById(R.id.et_dialog);
        // Any tag other than 1 leaves the layout's default input type.
        if (tag == 1) {
            et_dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        final TextView tv_title = (TextView) dia_view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        Button bt_cancel = (Button) dia_view.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) dia_view.findViewById(R.id.bt_sure);
        // The cancel button goes through this activity's onClick, so the bt_cancel case and the
        // fast-click gate also apply to it.
        bt_cancel.setOnClickListener(this);
        bt_sure.setOnClickListener(sure);
        if (!StringUtils.isEmpty(defaultText)) {
            et_dialog.setText(defaultText);
        }
        // A new RadiusDialog is created on each call. The reference to the previous dialog is
        // dropped here.
        alertDialog = new RadiusDialog(this, dia_view, R.style.dialog);
        alertDialog.show();
    }

    /**
     * A click is handled only when UIUtils.isFastClick() returns false. Within each case, a failed
     * check shows a toast and breaks out of the switch before reaching the next step.
     */
    @Override
    public void onClick(View v) {

        // This gate covers every case, so a rejected click is ignored silently, with no toast.
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_save:    //保存
                    if (StringUtils.isEmpty(tv_customer_name.getText().toString().trim())) {
                        Toast.makeText(this, "请填写客户姓名", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (StringUtils.isEmpty(tv_customer_phone.getText().toString().trim())) {
                        Toast.makeText(this, "请填写电话号码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (StringUtils.isEmpty(tv_customer_grade.getText().toString().trim())) {
                        Toast.makeText(this, "请填写年级", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (StringUtils.isEmpty(tv_channel_from.getText().toString().trim())) {
                        Toast.makeText(this, "请填写渠道来源", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Starts another channel-info request for the current source. The check on the
                    // next line does not wait for it to complete.
                    getChannelInfo(media_channel_from);
                    // Boolean.TRUE.equals treats a null flag as false, so the detail row is
                    // required only once a response has marked it as having entries.
                    if (Boolean.TRUE.equals(channelInfoIs) && StringUtils.isEmpty(tv_channel_info.getText().toString().trim())) {
                        Toast.makeText(this, "请填写渠道详情", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Reached only after the name, phone, grade and source checks pass, and the
                    // detail check when it applies.
                    getCreate();
                    break;
                case R.id.rl_name:  //客户姓名
                    // Passes the current text as the default, so the dialog opens pre-filled for
                    // editing. Tag 0 leaves the input type unchanged.
                    showInputDialog(0, "客户姓名", tv_customer_name.getText().toString().trim(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isEmpty(et_dialog.getText().toString().trim())) {
                                Toast.makeText(AddIntentionCustomerActivity.this, "请填写客户姓名", Toast.LENGTH_SHORT).show();
                            } else {
                                tv_customer_name.setText(et_dialog.getText().toString());
                                // The dialog closes only when the name is non-blank. Otherwise it
                                // stays open with a toast.
                                alertDialog.cancel();
                            }
                        }
                    });
                    break;
                case R.id.rl_phone:  //客户电话
                    showInputDialog(1, "客户电话", tv_customer_phone.getText().toString().trim(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isEmpty(et_dialog.getText().toString().trim())) {
                                Toast.makeText(AddIntentionCustomerActivity.this, "请填写电话号码", Toast.LENGTH_SHORT).show();
                            } else if (et_dialog.getText().toString().length() >= 7 && et_dialog.getText().toString().length() <= 11) {
                                // The phone row is not updated here. Only a successful response
                                // from getRepeatPhone sets it, after the dialog has already
                                // closed.
                                getRepeatPhone();
                                alertDialog.cancel();
                            } else {
                                Toast.makeText(AddIntentionCustomerActivity.this, "请填写正确电话号码", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    break;
                case R.id.rl_grade:  //客户年级
                    oppGrade.show();
                    break;
                case R.id.rl_channel_from:  //渠道来源
                    oppChannelFrom.show();
                    break;
                case R.id.rl_channel_info:  //渠道详情
                    oppChannelInfo.show();
                    break;
                case R.id.rl_customer_gender:  //客户性别
                    oppGender.show();
                    break;
                case R.id.rl_customer_school: //客户学校
                    showInputDialog(0, "在读学校", tv_customer_school.getText().toString().trim(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The school field is optional. Blank input is accepted and clears the
                            // row.
                            tv_customer_school.setText(et_dialog.getText().toString());
                            alertDialog.cancel();
                        }
                    });
                    break;
                case R.id.rl_customer_intention:  //意向程度
                    oppIntention.show();
                    break;
                // The ids of the dialog buttons reach this switch only because showInputDialog
                // registers the activity as the cancel listener.
                case R.id.bt_cancel:
                    alertDialog.cancel();
                    break;

            }
        }
    }

    /**
     * For the back key this applies the same position-id routing as the back arrow and then
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("40".equals(positionId) || "86".equals(positionId) || "87".equals(positionId) || "199".equals(positionId) || "212".equals(positionId)) {
                startActivity(new Intent(this, MyIntentionActivity.class));
            } else if ("41".equals(positionId) || "79".equals(positionId)) {
                startActivity(new Intent(this, IntentionCustomerActivity.class));
            }
            finish();
        }
        // Returns false for every key, including back after finish(), so the event is reported as
        // unhandled.
        return false;
    }
}
