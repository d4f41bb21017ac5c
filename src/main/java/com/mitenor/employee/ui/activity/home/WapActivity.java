/*
 * Shows a web page chosen by the starting Intent: the "title" extra fills the header, and the
 * "url" extra loads into a WebView with JavaScript on. The back image closes the screen.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.utils.StringUtils;

/**
 * 首页广告的网页：shows the "url" extra in a WebView under the "title" extra.
 */
public class WapActivity extends BaseActivity {
    @ViewInject(R.id.iv_class_left_back)
    private ImageView iv_class_left_back;
    @ViewInject(R.id.tv_wap_title)
    private TextView tv_wap_title;
    @ViewInject(R.id.wv_wap)
    private WebView wv_wap;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wap);
        ViewUtils.inject(this);
        iv_class_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing "title" extra yields null, which leaves the header empty.
        tv_wap_title.setText(getIntent().getStringExtra("title"));
        wv_wap.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        wv_wap.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // When StringUtils.isEmpty reports the "url" extra as empty, nothing is loaded and the
        // WebView stays blank.
        if (!StringUtils.isEmpty(url)) {
            wv_wap.loadUrl(url);
        }
    }

    /**
     * Both hooks stay empty because everything this screen needs arrives in the Intent that
     * initView reads.
     */
    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }
}
