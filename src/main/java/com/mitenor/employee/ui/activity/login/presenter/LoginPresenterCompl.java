/*
 * Drives the login screen. checkLogin sends the credentials through the activity's Volley queue.
 * On a SUCCESS reply it stores the token, profile, department, position and role in one
 * preferences file, then leaves the screen. Rejected logins and most HTTP errors raise errorNum,
 * which the activity reads and resets through getErrorNum and setErrorNum. The presenter calls the
 * LoginActivity's showProgress, hideProgress, mQueue and flag, and it also offers a
 * device-identity JSON builder and a URL-to-Bitmap loader.
 */
package com.mitenor.employee.ui.activity.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.mitenor.employee.bean.login.ResultLoginInfo;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.SystemUtils;
import com.mitenor.employee.volley.change.GsonRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPresenterCompl implements ILoginPresenter {
    private LoginActivity activity;
    /**
     * Role code written to preferences after login. It is set to 1 or 0 from the role list, and
     * otherwise keeps its last value (0 on a new presenter).
     */
    private int role;
    private Bitmap picbitMap;

    // 登录失败次数
    private int errorNum = 0;

    /**
     * Nothing in this class resets the count, so it keeps growing across attempts until
     * setErrorNum is called.
     */
    public int getErrorNum() {
        return errorNum;
    }

    @Override
    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public LoginPresenterCompl(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public String getDeviceInfo(Context context) {
        String phoneInfo = null;

        try {
            JSONObject jsonObject = new JSONObject();
            //mac地址是无线网卡地址，系统设置了无线网卡才有，否则为null
            String device_id;
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The MAC is put under "mac" whichever device id ends up chosen below.
            String mac = wifi.getConnectionInfo().getMacAddress();
            jsonObject.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            // A second check is needed because the MAC fallback can itself be null or empty.
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            jsonObject.put("device_id", device_id);

            phoneInfo = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return phoneInfo;
    }

    //传递过来的网络路径
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        try {
            InputStream in = new BufferedInputStream(new URL(url)
                    .openStream(), 2 * 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(
                    dataStream, 2 * 1024);
            copy(in, out);
            // The flush pushes the last buffered chunk into dataStream before its bytes are taken.
            out.flush();
            final byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies in 2 KB chunks until read returns -1, writing only the bytes actually read, so a
     * short last chunk is not padded. Neither stream is closed here.
     */
    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] b = new byte[2 * 1024];
        int read;
        while ((read = is.read(b)) != -1) {
            os.write(b, 0, read);
        }
    }

    @Override
    public boolean checkLogin(final String userName, final String password) {
        // 发送网络请求
        // 处理返回的json数据
        Map<String, String> parm = new HashMap<>();
        parm.put("account", userName);
        parm.put("password", password);
        parm.put("udid", SystemUtils.getIMEI());//获取设备唯一标识
        parm.put("device", "2");//设备标识，2 表示 Android
        parm.put("os", SystemUtils.getCurrentapiVersion());
        try {
            parm.put("ver", SystemUtils.getVersion(activity));
        } catch (PackageManager.NameNotFoundException e) {
            // If the version lookup fails, the login still goes ahead with no "ver" key.
            e.printStackTrace();
        }
        // fastjson turns the map into one flat JSON object of string fields, which is handed to
        // the POST GsonRequest.
        String logonParm = JSON.toJSONString(parm);
        Log.i("logonParm", "account: " + userName);
        // With no connectivity nothing is queued, no progress is shown and errorNum is left
        // unchanged.
        if (NetworkUtils.isConnectInternet(activity)) {
            final GsonRequest<ResultLoginInfo> gsonRequest = new GsonRequest<>(Request.Method.POST, HttpKit.login, ResultLoginInfo.class, logonParm, new Response.Listener<ResultLoginInfo>() {
                @Override
                public void onResponse(ResultLoginInfo resultLoginInfo) {

                    activity.hideProgress();
                    String status = resultLoginInfo.getStatus();
                    // Only the exact string SUCCESS counts; any other status, including null,
                    // takes the wrong-credentials branch.
                    if ("SUCCESS".equals(status)) {
                        //进行实际登录
                        //保存信息
                        SharedPrefsUtil.putValue("token", resultLoginInfo.getData().getToken().toString(), "youwin_teacher_sp");
                        L.e("LG111111", "token saved");
                        SharedPrefsUtil.putValue("account", resultLoginInfo.getData().getUser().getAccount().toString(), "youwin_teacher_sp");
                        SharedPrefsUtil.putValue("userId", resultLoginInfo.getData().getUser().getId(), "youwin_teacher_sp");
                        SharedPrefsUtil.putValue("teacherId", resultLoginInfo.getData().getTeacher().getId(), "youwin_teacher_sp");
                        SharedPrefsUtil.putValue("picUrl", resultLoginInfo.getData().getTeacher().getProfile(), "youwin_teacher_sp");
                        SharedPrefsUtil.putValue("userName", resultLoginInfo.getData().getUser().getName(), "youwin_teacher_sp");
                        SharedPrefsUtil.putValue("address", resultLoginInfo.getData().getTeacher().getAddress(), "youwin_teacher_sp");
                        /**
                         * 电话号码
                         */
                        SharedPrefsUtil.putValue("mobile", resultLoginInfo.getData().getTeacher().getMobile(), "youwin_teacher_sp");
                        SharedPrefsUtil.putValue("password", password, "youwin_teacher_sp");
                        /**
                         * 部门id
                         */
                        SharedPrefsUtil.putValue("department_id", resultLoginInfo.getData().getDepartment_id(), "youwin_teacher_sp");
                        /**
                         * 职位id
                         */
                        if (resultLoginInfo.getData().getPosition_id().equals("214")) {
                            /** 将ID为214的，值修改为86 */
                            SharedPrefsUtil.putValue("position_id", "86", "youwin_teacher_sp");
                        } else if (resultLoginInfo.getData().getPosition_id().equals("213")) {
                            /** 将ID为213的值修改为40  */
                            SharedPrefsUtil.putValue("position_id", "40", "youwin_teacher_sp");
                        } else {
                            /** 这个值为其他值的时候，直接保存 */
                            SharedPrefsUtil.putValue("position_id", resultLoginInfo.getData().getPosition_id(), "youwin_teacher_sp");
                        }
                        L.e("position_id+++",resultLoginInfo.getData().getPosition_id());
                        L.e("position_id+++", resultLoginInfo.getData().getPosition_id());
                        Log.e("ant", "onResponse: position_id:" + resultLoginInfo.getData().getPosition_id());
                        // Walks the roles in order and stops at the first id that is "12" (role 1)
                        // or "6"/"7" (role 0). For example, ids [3, 7, 12] give 0 because 7 comes
                        // first. A null or empty list, or no match, leaves role unchanged.
                        if (resultLoginInfo.getData().getRoles() != null && resultLoginInfo.getData().getRoles().size() != 0) {
                            for (int i = 0; i < resultLoginInfo.getData().getRoles().size(); i++) {
                                if (resultLoginInfo.getData().getRoles().get(i).getId().equals("12")) {
                                    role = 1;
                                    break;
                                } else if (resultLoginInfo.getData().getRoles().get(i).getId().equals("6")||resultLoginInfo.getData().getRoles().get(i).getId().equals("7")) {
                                    role = 0;
                                    break;
                                }
                            }
                        }
                        Log.e("ant", "onResponse:role: " + role);
                        SharedPrefsUtil.putValue("role", role, "youwin_teacher_sp");
                        /**个推绑定别名*/
                        PushManager.getInstance().bindAlias(activity,
                                resultLoginInfo.getData().getUser().getAccount().toString());
                        // An empty flag means a fresh login, which opens HomeActivity. Otherwise
                        // the screen just finishes and returns to the activity below it.
                        if (StringUtils.isEmpty(activity.flag)) {
                            //进入HomeActivity
                            activity.startActivity(new Intent(activity, HomeActivity.class));
                            activity.finish();
                            activity.hideKeyboard();

                        } else {
                            activity.finish();
                            activity.hideKeyboard();
                        }
                    } else {
                        //用户名或者密码错误的情况
                        Toast.makeText(activity, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        // errorNum also rises in the error listener for HTTP codes other than 400
                        // and 404.
                        errorNum = errorNum + 1;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    activity.hideProgress();
                    NetworkResponse response = error.networkResponse;
                    // Errors without an HTTP response, such as timeouts or no connection, show
                    // nothing and are not counted.
                    if (error != null && response != null) {
                        int statusCode = response.statusCode;
                        //400 或 404 视为网络不给力
                        if (statusCode == 400 || statusCode == 404) {
                            Toast.makeText(activity, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                        } else {
                            errorNum = errorNum + 1;
                            Toast.makeText(activity, "该用户名或密码错误！", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
            activity.showProgress();
            // The listeners run only after this method has already returned.
            activity.mQueue.add(gsonRequest);
        } else {
            Toast.makeText(activity, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }


        return true;
    }

}
