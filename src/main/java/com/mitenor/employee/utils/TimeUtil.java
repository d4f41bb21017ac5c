package com.mitenor.employee.utils;

import com.mitenor.employee.bean.course.CourseListBean;
import com.mitenor.employee.bean.course.PaikeListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Date helpers for the scheduling, order and message screens. Everything is in the device's time
 * zone, and each call makes its own SimpleDateFormat, since some run off the main thread. Server
 * times given as text are epoch milliseconds.
 */
public class TimeUtil {

    /** 当前年份 */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 当前月份，1-12 */
    public static int getMonth() {
        // Calendar.MONTH starts at 0 for January, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** 当前日 */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 日期部分 yyyy-MM-dd；getDateLongChina 读回的就是它加上 " HH:mm" */
    public static String getTimeFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String getTimeFormatByLong(long time) {
        return getTimeFormat(new Date(time));
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" back into epoch milliseconds. Text in another shape cannot be read
     * and gives 0.
     */
    public static long getDateLongChina(String time) {
        try {
            // SimpleDateFormat is lenient by default, so month 13 rolls into the next year instead
            // of failing. Text left over after the minutes is ignored. A null time throws
            // NullPointerException, which is not caught.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            L.e("TimeUtil", "unreadable time: " + time);
            // 0 is also the epoch instant itself, so a caller cannot tell it from a real time.
            return 0;
        }
    }

    /** 上课时段 HH:mm-HH:mm */
    public static String getOrderTime1(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // Only the clock times are shown: a lesson ending on a later day shows no second date.
        return format.format(new Date(start)) + "-" + format.format(new Date(end));
    }

    /** 年份部分 yyyy年，与 getOrderTime 连起来是完整的上课时间 */
    public static String getStrTime(String time) {
        return format(time, "yyyy年");
    }

    /**
     * The lesson's day and hours, "MM月dd日 HH:mm-HH:mm". Only some lesson kinds have an end time;
     * without one just the start is given.
     */
    public static String getOrderTime(String start, String end) {
        String text = format(start, "MM月dd日 HH:mm");
        // end must be digits to count; null or other text leaves the end time off.
        if (isMillis(end)) {
            text += "-" + format(end, "HH:mm");
        }
        return text;
    }

    /** yyyy年MM月，如生日 */
    public static String getStrTime2YM(String time) {
        return format(time, "yyyy年MM月");
    }

    /** yyyy-MM-dd，如签约日期、交费日期 */
    public static String getStrTime3YM(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** yyyy-MM，如统计月份、订单月份 */
    public static String getStrTimeYM(String time) {
        return format(time, "yyyy-MM");
    }

    /** 当前时间，作下拉刷新的更新时间 */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 当前时间，作推送消息的时间 */
    public static String getStringDate2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** 所在月第一天 yyyy-MM-dd */
    public static String getSupportBeginDayofMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Keeps the time of day of date; only the date part is formatted.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return getTimeFormat(c.getTime());
    }

    /** 所在月最后一天 yyyy-MM-dd */
    public static String getSupportEndDayofMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum gives the month's real length, for example 29 for a leap-year February
        // and 30 for April.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getTimeFormat(c.getTime());
    }

    /**
     * Groups the courses by the month of their start, "yyyy年MM月", in the order the months first
     * appear in the list. paikeNum sums every course's courseNum in the month, xiaokeNum only those
     * already consumed (isPast).
     */
    public static List<PaikeListBean> getAllTimesPaike(List<CourseListBean.DataEntity.CoursesAllEntity> courses) {
        Map<String, PaikeListBean> groups = new LinkedHashMap<>();
        for (CourseListBean.DataEntity.CoursesAllEntity course : courses) {
            // A start time that is not a number is kept as text, so each distinct such text makes
            // its own group.
            String yearMonth = getStrTime2YM(course.getStartTime());
            PaikeListBean group = groups.get(yearMonth);
            if (group == null) {
                group = new PaikeListBean();
                group.setYearMonth(yearMonth);
                group.setCourseData(new ArrayList<CourseListBean.DataEntity.CoursesAllEntity>());
                groups.put(yearMonth, group);
            }
            group.getCourseData().add(course);
            // courseNum may be fractional, for example "1.5". A null or non-numeric value throws
            // and stops the whole grouping.
            float num = Float.parseFloat(course.getCourseNum());
            group.setPaikeNum(group.getPaikeNum() + num);
            if (course.isPast()) {
                group.setXiaokeNum(group.getXiaokeNum() + num);
            }
        }
        // Months come out in order of first appearance, which is sorted only when the list is
        // sorted by start.
        return new ArrayList<>(groups.values());
    }

    private static boolean isMillis(String time) {
        // Only plain integers count as milliseconds: "+123", " 123" or "1.5e12" are kept as text.
        // Digit strings too long for a long still match here, and Long.parseLong then throws
        // NumberFormatException.
        return time != null && time.matches("-?\\d+");
    }

    /** Epoch milliseconds as text in the given pattern; text that is not a number is kept as it is. */
    private static String format(String time, String pattern) {
        if (!isMillis(time)) {
            // null gives an empty text rather than null.
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time)));
    }
}
