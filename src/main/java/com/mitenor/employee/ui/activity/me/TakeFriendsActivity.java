/*
 * Shows how many people the user has invited and lets them share an invitation. When a connection
 * is available, getDataFromInter sends a GsonRequest with an empty body to HttpKit.getFriendsNum
 * through the shared queue mQueue. On success it writes the returned data into the count label;
 * otherwise it toasts the server or Volley error. The share button passes the fixed title, text,
 * picture and link from EmployeeConfig to UMShareAPI.
 */
package com.mitenor.employee.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.ResultInfo;
import com.mitenor.employee.config.EmployeeConfig;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;
import com.umeng.socialize.UMShareAPI;

/**
 * 邀请好友：已邀请的人数，和分享邀请。
 */
public class TakeFriendsActivity extends BaseActivity {
    @ViewInject(R.id.activity_take_friends)
    private LinearLayout activity_take_friends;
    @ViewInject(R.id.iv_friends_back)
    private ImageView iv_friends_back;
    @ViewInject(R.id.tv_friends_num)
    private TextView tv_friends_num;
    @ViewInject(R.id.bt_take_friends)
    private Button bt_take_friends;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_take_friends);
        ViewUtils.inject(this);
        // The parent of the inflated root is handed to BaseActivity as rootView before
        // setShowNoNetView(true) is called for this screen.
        rootView = (ViewGroup) activity_take_friends.getParent();
        setShowNoNetView(true);
        iv_friends_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_take_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is passed twice, once to get the UMShareAPI instance and once as
                // the screen that the share runs from.
                UMShareAPI.get(TakeFriendsActivity.this).share(TakeFriendsActivity.this, EmployeeConfig.shareTitle,
                        EmployeeConfig.shareContent, EmployeeConfig.sharePic, EmployeeConfig.shareUrl);
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        // With no connection nothing is requested and no progress is shown, so the count keeps its
        // text from the layout.
        if (NetworkUtils.isConnectInternet(this)) {
            showProgress();
            // data 为已邀请的人数
            GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(HttpKit.getFriendsNum, ResultInfo.class, "",
                    new Response.Listener<ResultInfo>() {
                        @Override
                        public void onResponse(ResultInfo response) {
                            // hideProgress runs first in both the success and the error listener,
                            // so the spinner comes down whatever the reply.
                            hideProgress();
                            // The status is checked for emptiness before equals, and only the
                            // exact string "SUCCESS" counts; any other status shows
                            // response.getError() in a toast.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                tv_friends_num.setText(response.getData());
                            } else {
                                Toast.makeText(TakeFriendsActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            Toast.makeText(TakeFriendsActivity.this, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                        }
                    });
            // Volley delivers the listener calls on the main thread, which is why they can change
            // the views directly.
            mQueue.add(request);
        }
    }
}
