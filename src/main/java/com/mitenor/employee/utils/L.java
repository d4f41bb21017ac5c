package com.mitenor.employee.utils;

import android.util.Log;

import com.mitenor.employee.config.EmployeeConfig;

/**
 * Log wrapper switched on and off by EmployeeConfig.isLogEnabled; the one-argument forms log under
 * EmployeeConfig.Log_Tag. A null message is logged as "null".
 */
public class L {

    /**
     * One-argument forms pass through the two-argument ones, so the isLogEnabled switch is checked
     * in one place.
     */
    public static void d(String msg) {
        d(EmployeeConfig.Log_Tag, msg);
    }

    public static void d(String tag, String msg) {
        // When logging is off nothing reaches Log, but the caller has still built the message.
        if (EmployeeConfig.isLogEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(EmployeeConfig.Log_Tag, msg);
    }

    public static void e(String tag, String msg) {
        if (EmployeeConfig.isLogEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
