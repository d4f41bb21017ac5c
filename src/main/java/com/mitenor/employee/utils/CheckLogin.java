/*
 * Checks login and form fields in a fixed order, toasting the first failure through fail and
 * returning false. The phone overload runs its own two checks, then hands on to the three-field
 * overload for the code and the passwords.
 */
package com.mitenor.employee.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Form checks of the login and password screens. Each check toasts the first rule a field breaks
 * and returns false; true means every field passed.
 */
public class CheckLogin {

    /** 登录：账号、密码不能为空 */
    public static boolean loginConditions(EditText account, EditText password, Context context) {
        // The account is trimmed, so blanks count as empty; the password is not trimmed, so a
        // password made of spaces passes.
        if (StringUtils.isEmpty(account.getText().toString().trim())) {
            return fail(context, "请输入手机号");
        }
        if (StringUtils.isEmpty(password.getText().toString())) {
            return fail(context, "请输入密码");
        }
        return true;
    }

    /** 注册/找回密码：手机号、验证码、两次密码 */
    public static boolean registConditions(EditText phone, EditText code, EditText password, EditText passwordAgain, Context context) {
        String phoneText = phone.getText().toString().trim();
        if (StringUtils.isEmpty(phoneText)) {
            return fail(context, "请输入手机号");
        }
        // The format rule lives in StringInfoCheckUtils.isAccountVerify; it runs only after the
        // empty check, so each case gets its own message.
        if (!StringInfoCheckUtils.isAccountVerify(phoneText)) {
            return fail(context, "请输入正确的手机号");
        }
        return registConditions(code, password, passwordAgain, context);
    }

    /** 修改密码：验证码、两次密码 */
    public static boolean registConditions(EditText code, EditText password, EditText passwordAgain, Context context) {
        if (StringUtils.isEmpty(code.getText().toString().trim())) {
            return fail(context, "验证码不能为空");
        }
        if (StringUtils.isEmpty(password.getText().toString())) {
            return fail(context, "请输入密码");
        }
        // The comparison is exact and untrimmed; an empty second field fails here because the
        // first is already known to be non-empty.
        if (!password.getText().toString().equals(passwordAgain.getText().toString())) {
            return fail(context, "两次输入的密码不一致");
        }
        return true;
    }

    /**
     * Returning false lets callers write return fail(...) as a single step.
     */
    private static boolean fail(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        return false;
    }
}
