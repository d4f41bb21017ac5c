/*
 * Builds either year/month/day wheels or hour/minute wheels. It keeps one Calendar as the base
 * time. setWheels copies that Calendar onto the wheels, and it runs again after setRange or
 * setTime. In day mode, changing the year or month rebuilds the day wheel through setDays.
 * onSubmit clones the Calendar, overlays the wheel values, and passes the resulting Date to the
 * listener.
 */
package com.mitenor.employee.ui.wheelViewUtils;

import android.content.Context;

import com.mitenor.employee.ui.wheelViewUtils.adapter.NumericWheelAdapter;
import com.mitenor.employee.ui.wheelViewUtils.listener.OnItemSelectedListener;
import com.mitenor.employee.ui.wheelViewUtils.view.BasePickerView;
import com.mitenor.employee.ui.wheelViewUtils.view.WheelView;
import com.mitenor.employee.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择框：年月日或时分的滚轮，点“确定”回调选中的时间。
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        /** 年、月、日 */
        YEAR_MONTH_DAY,
        /** 时、分；日期部分取自 setTime 的日期 */
        HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private Type type;
    /**
     * Holds the time the wheels start from and supplies every field the wheels do not set. In
     * HOURS_MINS mode that includes the date.
     */
    private Calendar calendar = Calendar.getInstance();
    private int startYear;
    private int endYear;
    private WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        // By default the range runs ten years either side of the current year, so the year wheel
        // has 21 entries.
        startYear = calendar.get(Calendar.YEAR) - 10;
        endYear = calendar.get(Calendar.YEAR) + 10;
        if (type == Type.YEAR_MONTH_DAY) {
            wvYear = newWheel("年");
            wvMonth = newWheel("月");
            wvDay = newWheel("日");
            // The number of days follows the year and month.
            OnItemSelectedListener daysFollow = new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Passes the current day index so that setDays keeps the same day when the new
                    // month has it.
                    setDays(wvDay.getCurrentItem());
                }
            };
            wvYear.setOnItemSelectedListener(daysFollow);
            wvMonth.setOnItemSelectedListener(daysFollow);
        } else {
            wvHour = newWheel("时");
            wvMinute = newWheel("分");
        }
        // Runs after the wheels exist, because setWheels uses whichever set was created.
        setWheels();
    }

    private WheelView newWheel(String label) {
        WheelView wheel = new WheelView(context);
        wheel.setLabel(label);
        addWheel(wheel);
        return wheel;
    }

    /**
     * Sets the wheels to the picker's time.
     */
    private void setWheels() {
        if (type == Type.YEAR_MONTH_DAY) {
            wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
            // The wheel index is the offset from startYear: with startYear S, the year S+3 sits at
            // index 3.
            wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
            wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
            // Calendar.MONTH counts from 0, which matches index 0 of the 1–12 wheel.
            wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
            // This runs after the year and month are set, because setDays reads both wheels to
            // find the month's length.
            setDays(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        } else {
            wvHour.setAdapter(new NumericWheelAdapter(0, 23));
            wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            wvMinute.setAdapter(new NumericWheelAdapter(0, 59));
            wvMinute.setCurrentItem(calendar.get(Calendar.MINUTE));
        }
    }

    /**
     * Gives the day wheel the days of the chosen month, keeping the day where the month has it.
     */
    private void setDays(int dayIndex) {
        // The wheels hold indices, so the real year and month are rebuilt from them. Example:
        // month index 1 gives month 2. If that month has 28 days and dayIndex is 30, the day wheel
        // gets min(30, 27) = 27, which is day 28.
        int days = CalendarUtils.getDaysOfMonth(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1);
        wvDay.setAdapter(new NumericWheelAdapter(1, days));
        wvDay.setCurrentItem(Math.min(dayIndex, days - 1));
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        // The wheels are rebuilt around the picker's current time using the new range.
        setWheels();
    }

    public void setTime(Date date) {
        calendar.setTime(date);
        setWheels();
    }

    public void setCyclic(boolean cyclic) {
        // The array holds all five wheels, but only one mode's wheels exist, so the null ones are
        // skipped.
        for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvDay, wvHour, wvMinute}) {
            if (wheel != null) {
                wheel.setCyclic(cyclic);
            }
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    @Override
    protected void onSubmit() {
        // Working on a clone leaves the base time untouched, so each submit starts again from the
        // setTime value.
        Calendar selected = (Calendar) calendar.clone();
        if (type == Type.YEAR_MONTH_DAY) {
            // The month index is 0-based, as Calendar.set expects, while the day index needs +1.
            selected.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
        } else {
            selected.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
            selected.set(Calendar.MINUTE, wvMinute.getCurrentItem());
        }
        // Seconds and milliseconds are zeroed, so two picks of the same minute give equal Dates.
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(selected.getTime());
        }
    }
}
