/*
 * Login screen in a view–presenter pair. xUtils fills the annotated view fields, onClick routes
 * the button and links, and the credential check goes to LoginPresenterCompl through
 * ILoginPresenter, which calls back through ILoginView methods such as changeUI and hideKeyboard.
 * onResume uses loginPresenter, which initView creates. Back from this screen exits the whole app
 * instead of returning to a previous screen.
 */
package com.mitenor.employee.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.manager.AppManager;
import com.mitenor.employee.ui.activity.login.presenter.ILoginPresenter;
import com.mitenor.employee.ui.activity.login.presenter.LoginPresenterCompl;
import com.mitenor.employee.ui.activity.login.view.ILoginView;
import com.mitenor.employee.utils.CheckLogin;
import com.mitenor.employee.utils.SystemUtils;
import com.mitenor.employee.utils.UIUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView {
    public static String token;
    private UMShareAPI mShareAPI;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.img_ed)
    private ImageView img_ed;
    @ViewInject(R.id.img_pass)
    private ImageView img_pass;
    @ViewInject(R.id.bt_login)
    private Button bt_login;
    @ViewInject(R.id.register)
    private TextView register;
    @ViewInject(R.id.tv_forget)
    private TextView tv_forget;
    @ViewInject(R.id.leftBack)
    private ImageView leftBack;
    private Context context;
    private String userName;
    private String passWord;
    /**
     * Copied from the launching Intent's "flag" extra in initParam; null when the extra is absent.
     */
    public String flag;
    ILoginPresenter loginPresenter;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_login);
        // Fills every @ViewInject field, so it must run before the listeners below are attached to
        // those fields.
        ViewUtils.inject(this);

        //视图根布局
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        bt_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        register.setOnClickListener(this);

        context = this;
        changeUI();
        initParam();
        // The presenter receives this activity as its ILoginView and reports back through it.
        loginPresenter = new LoginPresenterCompl(this);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected void getDataFromInter() {
    }

    private void initParam() {
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the presenter's error count each time the screen returns to the front, for
        // example after coming back from SmsCheckActivity or RegisterActivity.
        loginPresenter.setErrorNum(0);
    }

    @Override
    public void onClick(View v) {
        // Taps that UIUtils.isFastClick flags are dropped, so quick repeat taps do not send
        // repeated login requests or open duplicate screens.
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {

                case R.id.bt_login:
                    // When CheckLogin.loginConditions rejects the fields, no request is made;
                    // otherwise the text is stored in userName and passWord and passed on.
                    if (CheckLogin.loginConditions(et_name, et_password, this)) {
                        userName = et_name.getText().toString();
                        passWord = et_password.getText().toString();
                        loginPresenter.checkLogin(userName,passWord);
                    }
                    break;
                case R.id.tv_forget:
                    Intent in = new Intent(this, SmsCheckActivity.class);
                    // Opens SmsCheckActivity with the same "flag" extra key that initParam reads,
                    // set to "forget".
                    in.putExtra("flag", "forget");
                    startActivity(in);
                    // Sets only the enter animation; 0 means no exit animation for this screen.
                    overridePendingTransition(R.anim.f_right_t_left, 0);
                    break;
                case R.id.register:
                    startActivity(new Intent(this, RegisterActivity.class));
                    overridePendingTransition(R.anim.f_right_t_left, 0);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void changeUI() {
        // Pairs each field with its icon and two mipmaps for UIUtils' text-change listener.
        UIUtils.setTextChangeLis(et_name, img_ed, R.mipmap.icon_phone_down, R.mipmap.icon_phone);
        UIUtils.setTextChangeLis(et_password, img_pass, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
    }

    @Override
    public void hideKeyboard() {
        SystemUtils.hide_keyboard_from(LoginActivity.this, rootView);
    }

    /**
     * 返回键退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event counts; repeats from holding the key are ignored. The
        // analytics agent is told the process is ending before AppManager exits the app.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            MobclickAgent.onKillProcess(LoginActivity.this);

            AppManager.getAppManager().AppExit(LoginActivity.this);
        }
        // The default key handling still runs after AppExit.
        return super.onKeyDown(keyCode, event);
    }

}
