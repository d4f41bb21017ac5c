package com.mitenor.employee.ui.wheelViewUtils.utils;

import android.view.Gravity;

import com.mitenor.employee.R;

/**
 * Animation util
 * 
 */
public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get animation resource, or INVALID when the gravity has no animation.
     */
    public static int getAnimationResource(int focusGravity, boolean isInAnimation) {
        // Only BOTTOM gravity has slide animations; any other gravity returns INVALID, so callers
        // must check for -1 before using the result as a resource id.
        switch (focusGravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom
                        : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }
}
