package com.mitenor.employee.utils;

import android.content.Context;

import com.mitenor.employee.ui.widget.CustomeCursor;

/**
 * Unit conversions and resources for the tab pagers.
 */
public class CommonUtils {

    /** dp 转 px */
    public static int dip2px(Context context, float dp) {
        return CustomeCursor.dp2px(context, dp);
    }

    /** sp 转 px */
    public static int sp2px(Context context, float sp) {
        // Adding 0.5 rounds to the nearest pixel for positive sizes: 14 sp at scaledDensity 3
        // gives 42.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** 从应用资源中取字符串数组 */
    public static String[] getStringArray(int id) {
        // Uses the context from UIUtils, so callers need none.
        return UIUtils.getContext().getResources().getStringArray(id);
    }
}
