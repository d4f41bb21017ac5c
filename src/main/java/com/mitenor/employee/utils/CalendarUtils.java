package com.mitenor.employee.utils;

import java.util.Calendar;

/**
 * Month grid helpers for the schedule calendar. Months count 1 to 12; 0 and 13 roll over to the
 * neighbouring year as Calendar does.
 */
public class CalendarUtils {

    /** 某年某月的天数 */
    public static int getDaysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing drops today's time fields so only the date set below counts.
        c.clear();
        // Calendar months start at 0: February 2024 is set(2024, 1, 1) and gives 29.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 某天是星期几：1 星期日 … 7 星期六，即日历表的第几列 */
    public static int getWeekdayOfMonth(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }
}
