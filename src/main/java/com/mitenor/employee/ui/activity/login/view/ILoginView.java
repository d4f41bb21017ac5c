/*
 * Callbacks the login view exposes: hiding the keyboard and refreshing its UI.
 */
package com.mitenor.employee.ui.activity.login.view;

public interface ILoginView {


    void hideKeyboard();

    void changeUI();
}
