/*
 * Callback the registration view exposes so a presenter can refresh its UI.
 */
package com.mitenor.employee.ui.activity.login.view;

public interface IRegisterView {


    void changeUI();

}
