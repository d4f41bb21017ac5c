/*
 * Contract for the login presenter: credential check, failure counter and device identity string.
 */
package com.mitenor.employee.ui.activity.login.presenter;

import android.content.Context;

public interface ILoginPresenter {
    boolean checkLogin(String userName, String password);

    void setErrorNum(int num);

    String getDeviceInfo(Context context);
}
