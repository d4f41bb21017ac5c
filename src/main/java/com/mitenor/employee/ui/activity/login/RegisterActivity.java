/*
 * Registration screen. The user enters a phone number, an SMS code and a password twice, asks for
 * a code through IRegisterPresenter.getSms, then submits. Submission is a chain: checkSms verifies
 * phone and code against HttpKit.sendCheckSms, and only on status "SUCCESS" does checkRegister
 * POST the account as JSON to HttpKit.register. Success opens LoginActivity and closes this
 * screen. A focus listener on the code field runs the same check early and shows a toast with the
 * result. Requests go through the mQueue request queue, and Volley delivers the responses on the
 * main thread, so the listeners can update views directly.
 */
package com.mitenor.employee.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.mitenor.employee.bean.login.ResultRegInfo;
import com.mitenor.employee.bean.login.ResultSmsInfo;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.login.presenter.IRegisterPresenter;
import com.mitenor.employee.ui.activity.login.presenter.RegisterPresenterCompl;
import com.mitenor.employee.ui.activity.login.view.IRegisterView;
import com.mitenor.employee.utils.CheckLogin;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.StringInfoCheckUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.SystemUtils;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRegisterView {
    /**
     * 自身登录的token
     */
    public static String token;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.ed_pass_next)
    private EditText ed_pass_next;
    @ViewInject(R.id.img_name)
    private ImageView img_name;
    @ViewInject(R.id.img_pass)
    private ImageView img_pass;
    @ViewInject(R.id.img_pass_next)
    private ImageView img_pass_next;
    @ViewInject(R.id.bt_login)
    private Button bt_login;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.rule_button)
    private TextView rule_button;
    @ViewInject(R.id.bt_sendsms)
    private TextView bt_sendsms;
    @ViewInject(R.id.phone_code)
    private EditText phone_code;
    @ViewInject(R.id.img_check)
    private ImageView img_check;
    /**
     * Captured once in initView; checkRegister's parameters of the same names shadow them, and
     * submission reads the EditTexts directly.
     */
    String phonenumb;
    String phonecode;
    String password;
    @ViewInject(R.id.check_id)
    private View check_id;
    private Context context;
    /**
     * Starts true, so submission is allowed until the user taps check_id; it flips together with
     * img_check's visibility.
     */
    private boolean is_check = true;
    /**
     * Filled in checkRegister from SystemUtils.getVersion; keeps its earlier value, null at first,
     * when the lookup throws.
     */
    String ver;
    /**
     * true after the latest code check returned "SUCCESS", false after a failed check or a network
     * error; both the focus listener and checkSms write it.
     */
    private boolean flag = false;
    private IRegisterPresenter iRegisterPresenter;
    /**
     * SMS broadcast action, used only for the IntentFilter built in onStart.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
        // Must run before the listeners are attached, because it fills the annotated view fields
        // they use.
        ViewUtils.inject(this);

        //视图根布局
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        rule_button.setOnClickListener(this);
        bt_sendsms.setOnClickListener(this);
        back.setOnClickListener(this);
        check_id.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        context = this;

        // Read right after inflation, before the user has typed anything.
        phonenumb = et_name.getText().toString();
        phonecode = phone_code.getText().toString();
        password = et_password.getText().toString();
        iRegisterPresenter = new RegisterPresenterCompl(this);
        // When the code field loses focus, an empty code only shows a toast. A filled code is
        // checked with the server, and the result is shown and stored in flag. When the field
        // gains focus with no phone number, the user is warned but not stopped.
        phone_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (StringUtils.isEmpty(phone_code.getText().toString())) {
                        Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Phone and code are joined with "/"; for example, phone 123 and code 4567
                        // give "123/4567".
                        GsonRequest<ResultSmsInfo> request = new GsonRequest<>(
                                HttpKit.sendCheckSms, ResultSmsInfo.class, et_name.getText().toString() + "/" + phone_code.getText().toString(),
                                new Response.Listener<ResultSmsInfo>() {

                                    @Override
                                    public void onResponse(
                                            ResultSmsInfo result) {
                                        String status = result.getStatus();
                                        if ("SUCCESS".equals(status)) {
                                            flag = true;
                                            Toast.makeText(context, "验证码正确",
                                                    Toast.LENGTH_SHORT).show();

                                        } else {
                                            flag = false;
                                            Toast.makeText(context, "验证码错误",
                                                    Toast.LENGTH_SHORT).show();

                                        }
                                        Log.d("error", result.getStatus().toString());
                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                flag = false;
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT)
                                        .show();
                            }

                        });
                        mQueue.add(request);
                    }
                } else {
                    // Focus gained: warns when the phone field is still empty.
                    if (StringUtils.isEmpty(et_name.getText().toString())) {
                        Toast.makeText(context,"请输入手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        changeUI();
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }

    /**
     * 校验验证码是否正确
     */
    public void checkSms() {
        // Same check as the focus listener, but on success it goes on to checkRegister with the
        // current text of the three fields, so edits made after the early check are what get
        // registered.
        GsonRequest<ResultSmsInfo> request = new GsonRequest<>(
                HttpKit.sendCheckSms, ResultSmsInfo.class, et_name.getText().toString() + "/" + phone_code.getText().toString(),
                new Response.Listener<ResultSmsInfo>() {

                    @Override
                    public void onResponse(
                            ResultSmsInfo result) {
                        String status = result.getStatus();
                        if ("SUCCESS".equals(status)) {
                            flag = true;
                            // Only "SUCCESS" continues to registration; any other status shows the
                            // wrong-code toast, and a network error shows its own toast; neither
                            // submits.
                            checkRegister(et_name.getText().toString(), phone_code.getText().toString(), et_password.getText().toString());
                        } else {
                            flag = false;
                            Toast.makeText(context, "验证码错误",
                                    Toast.LENGTH_SHORT).show();

                        }
                        Log.d("error", result.getStatus().toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                flag = false;
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

        });
        mQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rule_button:
                    break;
                case R.id.back:
                    finish();
                    break;
                case R.id.check_id:
                    // Each tap flips is_check and the tick's visibility together, keeping them in
                    // step.
                    if (is_check) {
                        img_check.setVisibility(View.INVISIBLE);
                        is_check = false;
                    } else {
                        img_check.setVisibility(View.VISIBLE);
                        is_check = true;
                    }
                    break;
                case R.id.bt_sendsms:

                    // An empty phone shows a toast and leaves the case before the format check.
                    if (StringUtils.isEmpty(et_name.getText().toString())) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only numbers accepted by StringInfoCheckUtils.isAccountVerify request a
                    // code. The "sent" toast appears before the presenter call, whatever its
                    // outcome.
                    if (StringInfoCheckUtils.isAccountVerify(et_name.getText().toString())) {
                        UIUtils.showToastSafe("已发送！");
                        iRegisterPresenter.getSms(et_name.getText().toString());
                        // A Handler built with no arguments on the UI thread uses the main looper,
                        // so handleMessage may change bt_sendsms while getTime's thread posts to
                        // it.
                        getTime(new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // msg.what carries the seconds left. From 60 down to 1 the button
                                // is disabled and shows the countdown; 0 re-enables it for a
                                // resend.
                                switch (msg.what) {
                                    case 0:
                                        bt_sendsms.setEnabled(true);
                                        bt_sendsms.setText("点击重发！");
                                        bt_sendsms.setBackgroundResource(R.drawable.get_code);
                                        break;
                                    default:
                                        bt_sendsms.setEnabled(false);
                                        bt_sendsms.setText("还有" + msg.what + "s重发");
                                        bt_sendsms.setBackgroundResource(R.drawable.get_code_down);
                                        break;
                                }
                            }
                        });
                    } else {
                        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.bt_login:
                    // Order of checks: agreement ticked, then the local field rules in
                    // CheckLogin.registConditions, then the server code check, then registration.
                    if (is_check) {
                        if (CheckLogin.registConditions(et_name, phone_code, et_password, ed_pass_next, this)) {

                            checkSms();

                        }

                    } else {
                        Toast.makeText(context, "请同意并勾选", Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intent = new IntentFilter(ACTION);
        intent.setPriority(Integer.MAX_VALUE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 提交注册信息
     */
    private void checkRegister(String phonenumb, String phonecode,
                               String password) {
        // Body fields: account, password, the SMS code, udid from SystemUtils.getIMEI, a fixed
        // device value of "2", os from getCurrentapiVersion, and ver. fastjson turns them into one
        // JSON string for the POST.
        Map<String, String> params = new HashMap<>();
        params.put("account", phonenumb);
        params.put("password", password);
        params.put("sms", phonecode);
        params.put("udid", SystemUtils.getIMEI());
        params.put("device", "2");
        params.put("os", SystemUtils.getCurrentapiVersion());
        // A NameNotFoundException leaves ver as it was, so "ver" may be sent as null.
        try {
            ver = SystemUtils.getVersion(context);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        params.put("ver", ver);
        GsonRequest<ResultRegInfo> request = new GsonRequest<ResultRegInfo>(
                Request.Method.POST, HttpKit.register, ResultRegInfo.class, JSON.toJSONString(params),
                new Response.Listener<ResultRegInfo>() {

                    @Override
                    public void onResponse(ResultRegInfo result) {
                        String status = result.getStatus();
                        // "SUCCESS" opens LoginActivity, shows a success toast and closes this
                        // screen. Every other status shows the same already-registered toast and
                        // logs result.getError().
                        if ("SUCCESS".equals(status)) {
                            startActivity(new Intent(context, LoginActivity.class));
                            Toast.makeText(context,"注册成功", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(context, "该手机号已被注册", Toast.LENGTH_SHORT)
                                    .show();
                            Log.d("error", result.getError().toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LOGIN-ERROR", error.getMessage(), error);
                // 无网络或超时时没有响应体
                if (error.networkResponse != null) {
                    // The error body is turned into text with the platform default charset, only
                    // for the log.
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    Log.e("LOGIN-ERROR", new String(htmlBodyBytes), error);
                }
                // The toast uses the application context and shows the message VolleyErrorHelper
                // derives from the error.
                Toast.makeText(getApplicationContext(),
                        VolleyErrorHelper.getError(error),
                        Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);

    }

    // 验证码重发倒计时
    private void getTime(final Handler handler) {
        // Runs on a plain background thread and only posts messages; all button changes happen in
        // the handler on the UI thread.
        new Thread() {

            @Override
            public void run() {

                // Sends 60 at once, 59 after 1 s, and so on down to 1 after 59 s, then 0 after 60
                // s, so the button stays locked for about 60 seconds.
                for (int i = 60; i > 0; i--) {
                    handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only shortens that one second; the countdown continues.
                        L.e(e.toString());
                    }
                }
                handler.sendEmptyMessage(0);

            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set right after finish, so the screen slides out with
        // f_left_t_right, the reverse of the enter animation LoginActivity uses to open it.
        finish();
        overridePendingTransition(0, R.anim.f_left_t_right);
    }


    @Override
    public void changeUI() {
        UIUtils.setTextChangeLis(et_name, img_name, R.mipmap.icon_phone_down, R.mipmap.icon_phone);
        UIUtils.setTextChangeLis(et_password, img_pass, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
        UIUtils.setTextChangeLis(ed_pass_next, img_pass_next, R.mipmap.icon_lock_down, R.mipmap.ic_lock);

        UIUtils.setTextChangeLis(et_name, img_name, R.mipmap.icon_phone_down, R.mipmap.icon_phone);
        UIUtils.setTextChangeLis(et_password, img_pass, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
        UIUtils.setTextChangeLis(ed_pass_next, img_pass_next, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
    }
}
