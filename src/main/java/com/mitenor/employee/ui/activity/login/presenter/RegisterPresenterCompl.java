/*
 * Requests an SMS verification code through the RegisterActivity's Volley queue and reports each
 * outcome to the user as a toast.
 */
package com.mitenor.employee.ui.activity.login.presenter;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.bean.login.ResultSmsInfo;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.login.RegisterActivity;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

public class RegisterPresenterCompl implements IRegisterPresenter {
    private RegisterActivity activity;

    public RegisterPresenterCompl(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getSms(String phonenumb) {
        // The phone number is passed to GsonRequest unchanged, and the reply is parsed into
        // ResultSmsInfo before either listener runs.
        GsonRequest<ResultSmsInfo> gsonRequest = new GsonRequest<>(HttpKit.sendSms, ResultSmsInfo.class, phonenumb, new Response.Listener<ResultSmsInfo>() {
            @Override
            public void onResponse(ResultSmsInfo resultSmsInfo) {
                String status = resultSmsInfo.getStatus();
                if ("SUCCESS".equals(status)) {
                    Toast.makeText(activity, "验证码发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    // For any status other than SUCCESS, the reply's data field is shown as the
                    // message text.
                    Toast.makeText(activity, resultSmsInfo.getData(), Toast.LENGTH_SHORT).show();
                }
                Log.d("error", resultSmsInfo.getStatus().toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyErrorHelper turns transport and HTTP failures into display text.
                Toast.makeText(activity, VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
        activity.mQueue.add(gsonRequest);
    }


}
