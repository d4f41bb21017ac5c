/*
 * Shows the app name from resources and, after a "版本号：" label, the version that
 * SystemUtils.getVersion returns; the back image finishes the screen.
 */
package com.mitenor.employee.ui.activity.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.utils.SystemUtils;

/**
 * 关于我们：应用名称和版本号。
 */
public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.iv_about_back)
    private ImageView iv_about_back;
    @ViewInject(R.id.tv_about_name)
    private TextView tv_about_name;
    @ViewInject(R.id.tv_about_version)
    private TextView tv_about_version;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        ViewUtils.inject(this);
        iv_about_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_about_name.setText(R.string.app_name);
        // SystemUtils.getVersion declares NameNotFoundException; when it is thrown, only the stack
        // trace is printed and the version label keeps the text from the layout.
        try {
            tv_about_version.setText("版本号：" + SystemUtils.getVersion(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The screen needs no Intent data and no network call, so both hooks are empty.
     */
    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }
}
