package com.mitenor.employee.utils;

/**
 * Checks on account texts.
 */
public class StringInfoCheckUtils {

    /** 是否为11位手机号(1开头，第二位3-9) */
    public static boolean isAccountVerify(String phone) {
        // matches needs the whole text to fit, so a country prefix or spaces fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
