/*
 * Fetches the signed-in teacher's profile from the server and shows name, department, phone, a
 * round avatar and a blurred background image. getDataFromInter sends a GET request keyed on the
 * stored teacherId, and on success initChildView fills the views and saves name, picture file name
 * and teachingAuth to shared preferences. The avatar and the background load the same picture URL
 * separately. A worker thread blurs the background, stores the result in the shared bitmap field
 * and messages the handler, which puts that field into iv_me_face on the main thread.
 */
package com.mitenor.employee.ui.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.me.MeInfoJson;
import com.mitenor.employee.config.EmployeeConfig;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.widget.RoundImageView;
import com.mitenor.employee.utils.BlurUtil;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

public class MeInfoActivity extends BaseActivity {
    @ViewInject(R.id.iv_circle_face)
    private RoundImageView iv_circle_face;
    @ViewInject(R.id.tv_first_name)
    private TextView tv_first_name;
    @ViewInject(R.id.tv_leader_brithday)
    private TextView tv_leader_brithday;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.iv_me_info_left_back)
    private View iv_me_info_left_back;
    @ViewInject(R.id.rl_me_bg)
    private View rl_me_bg;
    /**
     * Written by the worker thread in initBlur before it sends its message, then read by handler.
     * Each blur replaces the value, so the handler always shows the latest result.
     */
    private Bitmap bitmap;
    /**
     * The Handler is built with no Looper argument, so it binds to the thread that creates the
     * activity. It ignores the message contents and only displays the bitmap field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iv_me_face.setImageBitmap(bitmap);
        }
    };
    @ViewInject(R.id.iv_me_face)
    private ImageView iv_me_face;
    @ViewInject(R.id.activity_me_info)
    private LinearLayout activity_me_info;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_me_info);
        ViewUtils.inject(this);
        rootView = (ViewGroup)activity_me_info.getParent();
        setShowNoNetView(true);
        iv_me_info_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //返回的按钮
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        showProgress();
        if (NetworkUtils.isConnectInternet(this)) {
            // The URL is HttpKit.getTeacher with the teacherId pref appended. If no id is stored,
            // the empty default leaves just the base path. GsonRequest turns the body into
            // MeInfoJson before onResponse runs.
            GsonRequest<MeInfoJson> request = new GsonRequest<>(Request.Method.GET, HttpKit.getTeacher+SharedPrefsUtil.getValue("teacherId", ""), MeInfoJson.class, null, new Response.Listener<MeInfoJson>() {
                @Override
                public void onResponse(MeInfoJson response) {
                    hideProgress();
                    // A response without data reaches the else branch and its error toast.
                    if (response.getData() != null && !StringUtils.isEmpty(response.getData().toString())) {
                        initChildView(response.getData());
                    } else {
                        Toast.makeText(getApplicationContext(), "success" + response.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    showNoNetView();
                    Toast.makeText(getApplicationContext(), "error" + VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                    L.e("LG", VolleyErrorHelper.getMessage(error, MeInfoActivity.this));
                }
            });
            // mQueue is inherited from BaseActivity, and Volley calls both listeners back on the
            // main thread. When there is no connection nothing is queued.
            mQueue.add(request);
        }
    }

    /**
     * getUser() and getDepartment() are dereferenced without a null check, so the response must
     * contain both. The user name is written to prefs and to tv_first_name here and again further
     * down.
     */
    private void initChildView(MeInfoJson.DataEntity response) {
        if (!StringUtils.isEmpty(response.getUser().getName())) {
            SharedPrefsUtil.putValue("userName", response.getUser().getName());
            tv_first_name.setText(response.getUser().getName());
        }

        // An empty department name clears the text instead of leaving the layout's default.
        if(!StringUtils.isEmpty(response.getDepartment().getName())){
            tv_leader_brithday.setText(response.getDepartment().getName());
        }else{
            tv_leader_brithday.setText("");
        }
        iv_circle_face.setBorderColor(UIUtils.getColor(R.color.white));
        iv_circle_face.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_6));

        //头像
        if(!SharedPrefsUtil.getValue("picUrl","").equals(response.getProfile()))
            SharedPrefsUtil.putValue("picUrl",response.getProfile());

        // When teachingAuth is null the value already in prefs is kept.
        if(response.getTeachingAuth()!=null){
            if(!SharedPrefsUtil.getValue("teachingAuth","").equals(response.getTeachingAuth()))
                SharedPrefsUtil.putValue("teachingAuth",response.getTeachingAuth());
        }


        if(!StringUtils.isEmpty(response.getProfile())){
            ImageLoader.getInstance().loadImage("http://"+ EmployeeConfig.SV_NIU+"/HR-IMG"+SharedPrefsUtil.getValue("teacherId", "")+"/"+response.getProfile(),getSimpleOptions(R.mipmap.background_me, Bitmap.Config.ARGB_8888), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                // Only a completed load starts the blur. A failed or cancelled load leaves the
                // background unchanged.
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    initBlur(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

        }else{
            // With no profile picture, the bundled background_me image is blurred instead.
            initBlur(null);
        }
            // The avatar request runs in both cases, decodes as RGB_565, and shows head_default as
            // its placeholder. With an empty profile the URL ends in "/".
            ImageLoader.getInstance().displayImage("http://"+ EmployeeConfig.SV_NIU+"/HR-IMG"+SharedPrefsUtil.getValue("teacherId", "")+"/"+response.getProfile(), iv_circle_face, getSimpleOptions(R.mipmap.head_default,Bitmap.Config.RGB_565));

        if(!StringUtils.isEmpty(response.getUser().getName())){
            SharedPrefsUtil.putValue("userName", response.getUser().getName());
            tv_name.setText(response.getUser().getName());
            tv_first_name.setText(response.getUser().getName());
        }
            // An empty mobile number clears the phone text.
            if(!StringUtils.isEmpty(response.getMobile())){
                tv_phone.setText(response.getMobile());//手机
            }else{
                tv_phone.setText("");
            }
    }

    /**
     * Each call starts a new thread so that decoding and blurring stay off the main thread. The
     * result is passed back only through the bitmap field and the handler message.
     */
    private void initBlur(final Bitmap bp) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                //对图片做高斯模糊处理
                if (bp != null) {
                    bitmap = BlurUtil.convertToBlur(bp);
                } else {
                    bitmap = BlurUtil.convertToBlur(BitmapFactory.decodeResource(getResources(),R.mipmap.background_me));
                }
                handler.sendEmptyMessage(0);
            }

        }.start();

    }
}
