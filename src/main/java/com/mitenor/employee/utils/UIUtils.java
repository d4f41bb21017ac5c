/*
 * UI helpers that need no Activity: all use the application context, and posted work, including
 * toasts from background threads, goes through one lazily made Handler on the main looper.
 * Fast-click filtering keeps one timestamp shared by every caller.
 */
package com.mitenor.employee.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.employee.base.EmployeeApplication;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

/**
 * UI helpers that need no Activity: they work on the application context and on one Handler of
 * the main thread.
 */
public class UIUtils {
    /** Clicks closer together than this, in ms, count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Time of the last click isFastClick accepted, starting at 0 so the first click passes; shared
     * across screens, so a tap on one screen can swallow a tap on another.
     */
    private static long lastClickTime;
    private static Handler handler;

    public static Context getContext() {
        return EmployeeApplication.getInstance();
    }

    /**
     * Synchronized so two threads asking at once still make only one Handler, bound to the main
     * looper whichever thread calls first.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Returns the Handler's answer, false when the runnable could not be queued.
     */
    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static int dip2px(float dp) {
        return CommonUtils.dip2px(getContext(), dp);
    }

    /** 防止重复点击：距上次被接受的点击不到 FAST_CLICK_INTERVAL 时返回 true */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: accepted at 1000, a click at 1300 gives 300 < 500 and is rejected without
        // moving lastClickTime, so one at 1550 passes.
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** UTF-8 文字的 base64，不换行，可直接拼进 url */
    public static String getBase64(String str) {
        try {
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the text has no emoji or other character outside the basic plane; otherwise it
     * toasts and returns false.
     */
    public static boolean hasSpecialBit(String str) {
        for (int i = 0; i < str.length(); i++) {
            // Any surrogate char, high or low, marks a supplementary code point such as most
            // emoji; the first one ends the scan.
            if (Character.isSurrogate(str.charAt(i))) {
                showToastSafe("不能输入表情等特殊字符");
                return false;
            }
        }
        return true;
    }

    /** 字数提示：不足最少字数时提示还需输入几个字，否则显示 当前字数/最多字数 */
    public static void setLastDate(TextView tv, int min, int max, int length) {
        // Example: min 10, max 200, length 4 shows 还需输入6字; length 12 shows 12/200.
        if (length < min) {
            tv.setText("还需输入" + (min - length) + "字");
        } else {
            tv.setText(length + "/" + max);
        }
    }

    /** 输入框有内容时图标换成 activeRes，清空时换回 idleRes */
    public static void setTextChangeLis(EditText et, final ImageView iv, final int activeRes, final int idleRes) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                iv.setImageResource(s.length() > 0 ? activeRes : idleRes);
            }
        });
    }

    /** part 占 whole 的百分比，两位小数，如 80.00% */
    public static String percent(float part, float whole) {
        // The 0.00% pattern multiplies by 100, so 4 of 5 gives 80.00%.
        return new DecimalFormat("0.00%").format(part / whole);
    }

    /** 在主线程弹出短 Toast，可在任意线程调用 */
    public static void showToastSafe(final String text) {
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper, since toasts need a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** 不依赖 Activity 打开界面，在新任务标志下从应用上下文启动 */
    public static void startActivity(Intent intent) {
        // The application context is not an Activity, so starting without FLAG_ACTIVITY_NEW_TASK
        // would throw; the flag is added to the caller's own intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
