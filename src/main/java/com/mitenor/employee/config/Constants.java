/*
 * Holds app-wide static data: a shared friends map and three lazily built lists of selectable
 * lesson lengths in hours, chosen by course type through getHourTypeList.
 */
package com.mitenor.employee.config;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public class Constants
{
    /**
     * Starts as null and nothing in this class fills it, so any reader must check for null first.
     */
    public static Map<String, String> friendsList = null;

    /**
     * Each list is built on first request and then cached, so every later call returns the same
     * instance; a caller that edits the returned list changes what all later callers get.
     */
    private static ArrayList<Float> typeListHour = null;
    private static ArrayList<Float> typeMidList = null;
    private static ArrayList<Float> typeListMin = null;

    /**
     * 按课程类型返回可选课时列表：1 为小时列表，0 为中间列表，其余为最长列表（首次调用时创建）。
     */
    public static ArrayList<Float> getHourTypeList(int type)
    {
        // Any type other than 1 or 0 falls through to the last branch, so type 2 or -1 yields the
        // eight-value list from 1 to 4.5 in steps of 0.5.
        if (type == 1)
        {
            if (typeListHour == null)
            {
                typeListHour = new ArrayList<Float>();
                typeListHour.add(1f);
                typeListHour.add(1.5f);
                typeListHour.add(2f);
                typeListHour.add(2.5f);
                typeListHour.add(3f);

                return typeListHour;
            } else
            {
                return typeListHour;
            }
        } else if (type == 0)
        {
            // Type 0 gives the only list that starts at 0.5 and has four entries, ending at 2.
            if (typeMidList == null)
            {
                typeMidList = new ArrayList<Float>();
                typeMidList.add(0.5f);
                typeMidList.add(1f);
                typeMidList.add(1.5f);
                typeMidList.add(2f);

                return typeMidList;
            } else
            {
                return typeMidList;
            }
        } else
        {
            if (typeListMin == null)
            {
                typeListMin = new ArrayList<Float>();
                typeListMin.add(1f);
                typeListMin.add(1.5f);
                typeListMin.add(2f);
                typeListMin.add(2.5f);
                typeListMin.add(3f);
                typeListMin.add(3.5f);
                typeListMin.add(4f);
                typeListMin.add(4.5f);
                Log.d("Tag", "---创建列表了吗--" + typeListMin.size());
                return typeListMin;
            } else
            {
                return typeListMin;
            }
        }

    }

}
