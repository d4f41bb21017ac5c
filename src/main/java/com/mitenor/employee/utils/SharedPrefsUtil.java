/*
 * Reads, writes and clears key-value pairs in Android SharedPreferences, using the private file
 * named by SETTING unless a file_name overload is called. Every method fetches the preferences
 * from UIUtils.getContext() again, so this class keeps no state of its own. Writes go through
 * apply(), which updates the in-memory map at once and saves to disk in the background, so a
 * following getValue on the same file sees the new value. A value must be read with the getter for
 * the type it was stored as, or Android throws ClassCastException.
 */
package com.mitenor.employee.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    /**
     * This is the default file for every overload without a file_name argument, so renaming it
     * makes values saved under the old name unreachable.
     */
    public static final String SETTING = "youwin_teacher_sp";

    /**
     * Returns the stored value so a caller can save it and use it in one expression.
     */
    public static int putValue(String key, int value) {
        SharedPreferences.Editor sp = UIUtils.getContext().getSharedPreferences(SETTING, UIUtils.getContext().MODE_PRIVATE).edit();
        sp.putInt(key, value);
        sp.apply();
        return value;
    }

    public static void putValue(String key, boolean value) {
        SharedPreferences.Editor sp = UIUtils.getContext().getSharedPreferences(SETTING, UIUtils.getContext().MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        sp.apply();
    }

    public static void putValue(String key, String value) {
        SharedPreferences.Editor sp = UIUtils.getContext().getSharedPreferences(SETTING,UIUtils.getContext(). MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.apply();
    }

    /**
     * Overloads that take file_name write to a separate file, so the two-argument getters do not
     * see these values and clearData() does not remove them.
     */
    public static void putValue(String key, String value, String file_name) {
        SharedPreferences.Editor sp = UIUtils.getContext().getSharedPreferences(file_name,UIUtils.getContext().MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.apply();
    }

    public static void putValue(String key, int value, String file_name) {
        SharedPreferences.Editor sp = UIUtils.getContext().getSharedPreferences(file_name, UIUtils.getContext().MODE_PRIVATE).edit();
        sp.putInt(key, value);
        sp.apply();
    }

    /**
     * The Long is unboxed for putLong, so a null value throws NullPointerException.
     */
    public static void putValue(String key,Long value) {
        SharedPreferences.Editor sp = UIUtils.getContext().getSharedPreferences(SETTING,UIUtils.getContext(). MODE_PRIVATE).edit();
        sp.putLong(key, value);
        sp.apply();
    }

    /**
     * The overload is chosen by the type of defValue: getValue("k", 0) reads an int and
     * getValue("k", 0L) reads a long, and reading a key with the other type throws.
     */
    public static int getValue(String key, int defValue) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SETTING, UIUtils.getContext().MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static long getValue(String key, long defValue) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SETTING, UIUtils.getContext().MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }


    public static boolean getValue(String key, boolean defValue) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SETTING, UIUtils.getContext().MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static String getValue(String key, String defValue) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SETTING, UIUtils.getContext().MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static String getValue(String key, String defValue, String file_name) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(file_name, UIUtils.getContext().MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * 清除sp数据
     */
    public static void clearData() {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SETTING,UIUtils.getContext(). MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    /**
     * 清除sp数据
     * @param file_name
     */
    public static void clearData(String file_name) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(file_name, UIUtils.getContext().MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    /**
     * 清除组内一个数据
     * @param file_name -sp文件名
     * @param key - key值
     */
    public static void clearDataByKey(String file_name,String key) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(file_name, UIUtils.getContext().MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }
}
