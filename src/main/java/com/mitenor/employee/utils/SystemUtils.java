package com.mitenor.employee.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device facts sent with login, the soft keyboard and the screen size.
 */
public class SystemUtils {

    /**
     * 设备唯一标识：手机的设备号；没有读取电话状态的权限或没有设备号时用 ANDROID_ID。
     */
    public static String getIMEI() {
        Context context = UIUtils.getContext();
        String id = null;
        try {
            // A null TelephonyManager or a SecurityException for a missing permission lands in the
            // catch below.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (Exception e) {
            L.e("SystemUtils", "no device id: " + e);
        }
        // Also covers a device without a phone, which has no device id.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Can still be null when ANDROID_ID cannot be read either.
        return id;
    }

    /** 系统 API 级别 */
    public static String getCurrentapiVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** 应用版本名 */
    public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException only if the app's own package cannot be found.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /** 隐藏软键盘 */
    public static void hide_keyboard_from(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 让输入框获得焦点并弹出软键盘。Called from onResume, when the window may not have focus
     * yet, so the keyboard is asked for once the view has been laid out.
     */
    public static void show_keyboard_from(Context context, final View view) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                // SHOW_FORCED keeps the keyboard up until it is closed explicitly, for example by
                // hide_keyboard_from.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        // Width in the current orientation, so it changes when the screen turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
