/*
 * Contract for requesting an SMS verification code for a phone number.
 */
package com.mitenor.employee.ui.activity.login.presenter;

public interface IRegisterPresenter {
    void getSms(String phonenumb);
}
