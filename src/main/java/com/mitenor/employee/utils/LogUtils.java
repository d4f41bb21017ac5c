package com.mitenor.employee.utils;

import android.util.Log;

/**
 * Logs a throwable with its stack trace through L.
 */
public class LogUtils {

    public static void e(Throwable t) {
        // The whole trace goes out as one error message, and only while logging is on.
        L.e(Log.getStackTraceString(t));
    }
}
