/*
 * Shows a month calendar of up to 42 day cells, each paired with a dot view, and puts a dot under
 * the days that have courses. createCalendar decides how many cells the month needs from its
 * length and the weekday of its 1st, fills them through setDay, and then calls getMonthUrl, whose
 * response drives setBlueView. The arrow buttons step month and year through changeMonth and
 * rebuild the grid. Tapping a day restyles the grid, stores that day, sets the "isSchedule"
 * preference and opens CoursePlanActivity. The fields month, day, year, list_tv, list_v and
 * listblue are shared by all these methods, so each rebuild rewrites them in that order.
 */
package com.mitenor.employee.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.base.BaseFragment;
import com.mitenor.employee.bean.MonthDop;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.course.CoursePlanActivity;
import com.mitenor.employee.ui.widget.DetailSrcollView1;
import com.mitenor.employee.utils.CalendarUtils;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Each annotated field is filled by ViewInject with the view that has the given id, so the
     * fields are usable only after that injection has run.
     */
    @ViewInject(R.id.iv_schedule_left_back)
    private View iv_schedule_left_back;
    @ViewInject(R.id.iv_schedule_right_back)
    private View iv_schedule_right_back;
    @ViewInject(R.id.rl_probar)
    private View rl_probar;
    @ViewInject(R.id.tv_schedule_title)
    private TextView tv_schedule_title;
    @ViewInject(R.id.sv_schedule)
    private DetailSrcollView1 sv_schedule;
    @ViewInject(R.id.ll_height)
    private View ll_height;

    /**
     * s_1 to s_42 are grid positions 1 to 42 in the order setDay indexes them: day j+1 of a month
     * goes to list index head_week_day + j - 1.
     */
    @ViewInject(R.id.s_1)
    private TextView s_1;
    @ViewInject(R.id.s_2)
    private TextView s_2;
    @ViewInject(R.id.s_3)
    private TextView s_3;
    @ViewInject(R.id.s_4)
    private TextView s_4;
    @ViewInject(R.id.s_5)
    private TextView s_5;
    @ViewInject(R.id.s_6)
    private TextView s_6;
    @ViewInject(R.id.s_7)
    private TextView s_7;
    @ViewInject(R.id.s_8)
    private TextView s_8;
    @ViewInject(R.id.s_9)
    private TextView s_9;
    @ViewInject(R.id.s_10)
    private TextView s_10;
    @ViewInject(R.id.s_11)
    private TextView s_11;
    @ViewInject(R.id.s_12)
    private TextView s_12;
    @ViewInject(R.id.s_13)
    private TextView s_13;
    @ViewInject(R.id.s_14)
    private TextView s_14;
    @ViewInject(R.id.s_15)
    private TextView s_15;
    @ViewInject(R.id.s_16)
    private TextView s_16;
    @ViewInject(R.id.s_17)
    private TextView s_17;
    @ViewInject(R.id.s_18)
    private TextView s_18;
    @ViewInject(R.id.s_19)
    private TextView s_19;
    @ViewInject(R.id.s_20)
    private TextView s_20;
    @ViewInject(R.id.s_21)
    private TextView s_21;
    @ViewInject(R.id.s_22)
    private TextView s_22;
    @ViewInject(R.id.s_23)
    private TextView s_23;
    @ViewInject(R.id.s_24)
    private TextView s_24;
    @ViewInject(R.id.s_25)
    private TextView s_25;
    @ViewInject(R.id.s_26)
    private TextView s_26;
    @ViewInject(R.id.s_27)
    private TextView s_27;
    @ViewInject(R.id.s_28)
    private TextView s_28;
    @ViewInject(R.id.s_29)
    private TextView s_29;
    @ViewInject(R.id.s_30)
    private TextView s_30;
    @ViewInject(R.id.s_31)
    private TextView s_31;
    @ViewInject(R.id.s_32)
    private TextView s_32;
    @ViewInject(R.id.s_33)
    private TextView s_33;
    @ViewInject(R.id.s_34)
    private TextView s_34;
    @ViewInject(R.id.s_35)
    private TextView s_35;
    @ViewInject(R.id.s_36)
    private TextView s_36;
    @ViewInject(R.id.s_37)
    private TextView s_37;
    @ViewInject(R.id.s_38)
    private TextView s_38;
    @ViewInject(R.id.s_39)
    private TextView s_39;
    @ViewInject(R.id.s_40)
    private TextView s_40;
    @ViewInject(R.id.s_41)
    private TextView s_41;
    @ViewInject(R.id.s_42)
    private TextView s_42;

    /**
     * v_n sits at the same list index as s_n, because setBlueView indexes list_v exactly as setDay
     * indexes list_tv.
     */
    @ViewInject(R.id.v_1)
    private View v_1;
    @ViewInject(R.id.v_2)
    private View v_2;
    @ViewInject(R.id.v_3)
    private View v_3;
    @ViewInject(R.id.v_4)
    private View v_4;
    @ViewInject(R.id.v_5)
    private View v_5;
    @ViewInject(R.id.v_6)
    private View v_6;
    @ViewInject(R.id.v_7)
    private View v_7;
    @ViewInject(R.id.v_8)
    private View v_8;
    @ViewInject(R.id.v_9)
    private View v_9;
    @ViewInject(R.id.v_10)
    private View v_10;
    @ViewInject(R.id.v_11)
    private View v_11;
    @ViewInject(R.id.v_12)
    private View v_12;
    @ViewInject(R.id.v_13)
    private View v_13;
    @ViewInject(R.id.v_14)
    private View v_14;
    @ViewInject(R.id.v_15)
    private View v_15;
    @ViewInject(R.id.v_16)
    private View v_16;
    @ViewInject(R.id.v_17)
    private View v_17;
    @ViewInject(R.id.v_18)
    private View v_18;
    @ViewInject(R.id.v_19)
    private View v_19;
    @ViewInject(R.id.v_20)
    private View v_20;
    @ViewInject(R.id.v_21)
    private View v_21;
    @ViewInject(R.id.v_22)
    private View v_22;
    @ViewInject(R.id.v_23)
    private View v_23;
    @ViewInject(R.id.v_24)
    private View v_24;
    @ViewInject(R.id.v_25)
    private View v_25;
    @ViewInject(R.id.v_26)
    private View v_26;
    @ViewInject(R.id.v_27)
    private View v_27;
    @ViewInject(R.id.v_28)
    private View v_28;
    @ViewInject(R.id.v_29)
    private View v_29;
    @ViewInject(R.id.v_30)
    private View v_30;
    @ViewInject(R.id.v_31)
    private View v_31;
    @ViewInject(R.id.v_32)
    private View v_32;
    @ViewInject(R.id.v_33)
    private View v_33;
    @ViewInject(R.id.v_34)
    private View v_34;
    @ViewInject(R.id.v_35)
    private View v_35;
    @ViewInject(R.id.v_36)
    private View v_36;
    @ViewInject(R.id.v_37)
    private View v_37;
    @ViewInject(R.id.v_38)
    private View v_38;
    @ViewInject(R.id.v_39)
    private View v_39;
    @ViewInject(R.id.v_40)
    private View v_40;
    @ViewInject(R.id.v_41)
    private View v_41;
    @ViewInject(R.id.v_42)
    private View v_42;


    @ViewInject(R.id.ll_schedule_root)
    private ViewGroup ll_schedule_root;
    /**
     * more_layout is made visible only when cells 36 to 42 are added, and less_layout only when
     * cells 29 to 35 are added.
     */
    @ViewInject(R.id.more_layout)
    private View more_layout;
    @ViewInject(R.id.less_layout)
    private View less_layout;

    /**
     * Day cells of the calendar grid in use for the shown month
     */
    private List<TextView> list_tv = new ArrayList<TextView>();

    /**
     * Course dot views under the day cells in use for the shown month
     */
    private List<View> list_v = new ArrayList<View>();

    /**
     * Shown month, day and year
     */
    private int month = TimeUtil.getMonth();
    /**
     * day is the selected day of the shown month: setDay sets it to today or to 1, onClick sets it
     * to the tapped day, and setBlueView uses it to choose the white dot.
     */
    private int day = TimeUtil.getDay();
    private int year = TimeUtil.getYear();

    /**
     * When false, setDay leaves today's cell unstyled; onClick sets it to false for exactly one
     * redraw and then restores it.
     */
    private boolean isChange = true;

    /**
     * Days of the shown month that have courses
     */
    private List<MonthDop.DataBean> listblue = new ArrayList<MonthDop.DataBean>();

    private ArrayList<String> one2One = new ArrayList<String>();

    public ScheduleFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params come from the fragment's container
        // once it is attached.
        return inflater.inflate(R.layout.fragment_schedule, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        one2One.add("1");
        one2One.add("3");
        one2One.add("8");

        // initTitle sets the title and the arrow listeners before the first grid is built.
        initTitle();

        // isToday is true because the first month shown is the current one; createCalendar also
        // starts the first dot request.
        createCalendar(month, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onClick stores "true" under "isSchedule" before it opens the course screen. On return
        // with that flag, only the dots are reloaded, so the month the user browsed and the tapped
        // day are kept. With any other value, the calendar jumps back to today.
        if (!SharedPrefsUtil.getValue("isSchedule", "").equals("true")) {
            month = TimeUtil.getMonth();
            day = TimeUtil.getDay();
            year = TimeUtil.getYear();
            tv_schedule_title.setText(year + "\u5e74" + month + "\u6708");

            createCalendar(month, true);
        } else {
            rl_probar.setVisibility(View.VISIBLE);
            getMonthUrl();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown again and no selection is pending. It applies the same
        // reset to today as onResume; hiding the fragment changes nothing.
        if (!hidden && !SharedPrefsUtil.getValue("isSchedule", "").equals("true")) {
            month = TimeUtil.getMonth();
            day = TimeUtil.getDay();
            year = TimeUtil.getYear();
            tv_schedule_title.setText(year + "\u5e74" + month + "\u6708");
            createCalendar(month, true);
        }
        super.onHiddenChanged(hidden);
    }

    private void initTitle() {


        // The title is year and month, each followed by a fixed suffix character. The arrow
        // handlers rebuild it after changeMonth because changeMonth never touches the title.
        tv_schedule_title.setText(year + "\u5e74" + month + "\u6708");
        iv_schedule_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(true);
                tv_schedule_title.setText(year + "\u5e74" + month + "\u6708");
            }
        });
        iv_schedule_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(false);
                tv_schedule_title.setText(year + "\u5e74" + month + "\u6708");
            }
        });

    }

    /**
     * Moves the shown month back (back == true) or forward
     */
    private void changeMonth(boolean back) {

        // Month wraps at the year boundary: going back from month 1 gives month 12 of year - 1,
        // and going forward from month 12 gives month 1 of year + 1.
        if (back) {
            if (1 == month) {
                month = 12;
                year--;
            } else {
                month--;
            }
        } else {
            if (12 == month) {
                month = 1;
                year++;
            } else {
                month++;
            }
        }
        // Only the current month highlights today; other months highlight the 1st
        if (month == TimeUtil.getMonth() && year == TimeUtil.getYear()) {
            createCalendar(month, true);
        } else {
            createCalendar(month, false);
        }
    }

    /**
     * Builds the calendar grid for the given month
     *
     * @param month
     * @param isToday
     */
    private void createCalendar(int month, boolean isToday) {


        // The lists are refilled on every rebuild. Without clearing them, cells would pile up
        // across rebuilds and every index that setDay and setBlueView compute would shift.
        list_tv.clear();
        list_v.clear();

        CalendarUtils.getDaysOfMonth(year, month - 1);
        // number of days in this month
        int now_month_day = CalendarUtils.getDaysOfMonth(year, month);
        // weekday of the first day
        int head_week_day = CalendarUtils.getWeekdayOfMonth(year, month, 1);

        // The first 28 cells are always used; further rows are added below only when the month's
        // last day falls past them.
        list_tv.add(s_1);
        list_tv.add(s_2);
        list_tv.add(s_3);
        list_tv.add(s_4);
        list_tv.add(s_5);
        list_tv.add(s_6);
        list_tv.add(s_7);
        list_tv.add(s_8);
        list_tv.add(s_9);
        list_tv.add(s_10);
        list_tv.add(s_11);
        list_tv.add(s_12);
        list_tv.add(s_13);
        list_tv.add(s_14);
        list_tv.add(s_15);
        list_tv.add(s_16);
        list_tv.add(s_17);
        list_tv.add(s_18);
        list_tv.add(s_19);
        list_tv.add(s_20);
        list_tv.add(s_21);
        list_tv.add(s_22);
        list_tv.add(s_23);
        list_tv.add(s_24);
        list_tv.add(s_25);
        list_tv.add(s_26);
        list_tv.add(s_27);
        list_tv.add(s_28);

        list_v.add(v_1);
        list_v.add(v_2);
        list_v.add(v_3);
        list_v.add(v_4);
        list_v.add(v_5);
        list_v.add(v_6);
        list_v.add(v_7);
        list_v.add(v_8);
        list_v.add(v_9);
        list_v.add(v_10);
        list_v.add(v_11);
        list_v.add(v_12);
        list_v.add(v_13);
        list_v.add(v_14);
        list_v.add(v_15);
        list_v.add(v_16);
        list_v.add(v_17);
        list_v.add(v_18);
        list_v.add(v_19);
        list_v.add(v_20);
        list_v.add(v_21);
        list_v.add(v_22);
        list_v.add(v_23);
        list_v.add(v_24);
        list_v.add(v_25);
        list_v.add(v_26);
        list_v.add(v_27);
        list_v.add(v_28);

        // The last day sits at cell number head_week_day + now_month_day - 1. For a 28-day
        // February starting in column 1, that is 1 + 28 - 1 = 28, so cells 29 to 35 stay hidden.
        // Starting in column 2 gives 29, which adds that row. February can reach at most 7 + 29 -
        // 1 = 35, so cells 36 to 42 are never needed for it.
        if (2 == month) {
            more_layout.setVisibility(View.GONE);
            if (head_week_day + now_month_day - 1 > 28) {
                less_layout.setVisibility(View.VISIBLE);
                list_tv.add(s_29);
                list_tv.add(s_30);
                list_tv.add(s_31);
                list_tv.add(s_32);
                list_tv.add(s_33);
                list_tv.add(s_34);
                list_tv.add(s_35);

                list_v.add(v_29);
                list_v.add(v_30);
                list_v.add(v_31);
                list_v.add(v_32);
                list_v.add(v_33);
                list_v.add(v_34);
                list_v.add(v_35);
            } else {
                less_layout.setVisibility(View.GONE);
            }
        } else {
            // Every other month has at least 30 days, so its last day lands at cell 30 or later
            // and cells 29 to 35 are always needed.
            less_layout.setVisibility(View.VISIBLE);
            list_tv.add(s_29);
            list_tv.add(s_30);
            list_tv.add(s_31);
            list_tv.add(s_32);
            list_tv.add(s_33);
            list_tv.add(s_34);
            list_tv.add(s_35);

            list_v.add(v_29);
            list_v.add(v_30);
            list_v.add(v_31);
            list_v.add(v_32);
            list_v.add(v_33);
            list_v.add(v_34);
            list_v.add(v_35);

            // A sixth row is needed past cell 35. For example, a 31-day month starting in column 6
            // gives 6 + 31 - 1 = 36, and a 30-day month starting in column 7 also gives 36.
            if (head_week_day + now_month_day - 1 > 35) {
                more_layout.setVisibility(View.VISIBLE);
                list_tv.add(s_36);
                list_tv.add(s_37);
                list_tv.add(s_38);
                list_tv.add(s_39);
                list_tv.add(s_40);
                list_tv.add(s_41);
                list_tv.add(s_42);

                list_v.add(v_36);
                list_v.add(v_37);
                list_v.add(v_38);
                list_v.add(v_39);
                list_v.add(v_40);
                list_v.add(v_41);
                list_v.add(v_42);
            } else {
                more_layout.setVisibility(View.GONE);
            }
        }

        // setDay runs before the request because it sets day to today or to 1, and the response's
        // setBlueView uses day to place the white dot.
        setDay(head_week_day, now_month_day, isToday);

        getMonthUrl();

    }

    /**
     * Requests the days of the shown month that have courses
     */
    private void getMonthUrl() {

        // The progress bar is hidden again on every path: success, bad status, network error and
        // no connection.
        rl_probar.setVisibility(View.VISIBLE);

        String url = " ";
        String mm;
        // Pads the month to two digits, so month 3 becomes "03" and the request path ends in year
        // + "-03".
        if (month < 10) {
            mm = "0" + String.valueOf(month);
        } else {
            mm = String.valueOf(month);
        }
        // Choose the endpoint by the user's position
        if ("40".equals(SharedPrefsUtil.getValue("position_id", "")) || "199".equals(SharedPrefsUtil.getValue("position_id", "")) || "86".equals(SharedPrefsUtil.getValue("position_id", ""))
                || "212".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            // Both endpoints take the same year-MM suffix; only the base path depends on which
            // group of position_id values matches.
            url = HttpKit.leaderClassTime + year + "-" + mm;
        } else if ("79".equals(SharedPrefsUtil.getValue("position_id", "")) || "41".equals(SharedPrefsUtil.getValue("position_id", "")) || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            url = HttpKit.leaderOtherClassTime + year + "-" + mm;
        }
        // Clearing this first means that if onClick calls setBlueView before the response arrives,
        // it hides every dot instead of showing days from the month shown before.
        listblue.clear();
        // With no connection, no request is queued and the dot views keep whatever visibility they
        // already had.
        if (NetworkUtils.isConnectInternet(context)) {

            GsonRequest<MonthDop> request = new GsonRequest<MonthDop>(url, MonthDop.class, "", new Response.Listener<MonthDop>() {
                @Override
                public void onResponse(MonthDop result) {
                    // Only a status of exactly "SUCCESS" counts. The data list replaces listblue
                    // and may be null, which setBlueView checks; any other status hides every dot.
                    if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                        rl_probar.setVisibility(View.GONE);
                        listblue = result.getData();
                        setBlueView();
                    } else {
                        changeBlueView();
                        rl_probar.setVisibility(View.GONE);
                        L.e("LG", "\u83b7\u53d6\u6708\u7ea2\u70b9\u5931\u8d25");
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // For position_id "6", the error toast and the dot reset are both skipped; the
                    // progress bar is still hidden and the error is still logged.
                    if (!SharedPrefsUtil.getValue("position_id", "").equals("6")) {
                        Toast.makeText(context, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                        changeBlueView();
                    }
                    rl_probar.setVisibility(View.GONE);
                    L.e("LG", "url\u83b7\u53d6\u6708\u7ea2\u70b9\u5931\u8d25");
                }
            });
            ((BaseActivity) context).mQueue.add(request);
        } else {
            rl_probar.setVisibility(View.GONE);
            Toast.makeText(context, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Hides all course dots
     */
    private void changeBlueView() {
        // Only the dots in list_v are hidden, which means only the cells in use for the shown
        // month.
        for (View view : list_v) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a course dot under every day that has courses
     */
    private void setBlueView() {
        // Recomputes the month layout from year and month, so it matches the layout setDay last
        // drew only while those fields are unchanged.
        int x = 0, k = 0;
        int now_month_day = CalendarUtils.getDaysOfMonth(year, month);
        int head_week_day = CalendarUtils.getWeekdayOfMonth(year, month, 1);

        // Hides the dots of the empty cells before day 1, at indices head_week_day - 2 down to 0.
        // For head_week_day 3, indices 1 and 0 are hidden; for 1, the loop does not run.
        for (int i = (head_week_day - 2), hongDian = x; i >= k; i--, hongDian++) {
            list_v.get(i).setVisibility(View.GONE);
        }

        // j is the zero-based day offset, and the loop runs to the end of list_v. Each dot is
        // first reset to hidden with the default shape, then shown if any listblue entry names day
        // j + 1. Cells past the last day stay hidden.
        for (int j = 0; ((head_week_day + j) - 1) < list_v.size(); j++) {
            list_v.get((head_week_day + j) - 1).setVisibility(View.GONE);
            list_v.get((head_week_day + j) - 1).setBackgroundResource(R.drawable.shape_schedule_dop);
            if (j < now_month_day) {
                if (listblue != null && listblue.size() > 0) {
                    for (MonthDop.DataBean data : listblue) {
                        // Only the last dash-separated part of the day string is compared, and it
                        // must parse as an integer. For example, a string ending in "-05" gives 5,
                        // which matches j = 4.
                        String[] sth = org.apache.commons.lang3.StringUtils.split(data.getDay(), "-");
                        if (j + 1 == Integer.valueOf(sth[sth.length - 1])) {
                            list_v.get((head_week_day + j) - 1).setVisibility(View.VISIBLE);
                            // the selected day gets the white dot
                            if (j + 1 == day) {
                                list_v.get((head_week_day + j) - 1).setBackgroundResource(R.drawable.shape_schedule_dop_white);
                            }

                        }
                    }
                }

            } else {
                list_v.get((head_week_day + j) - 1).setVisibility(View.GONE);
            }
        }

    }


    /**
     * Fills in the day cells
     *
     * @param head_week_day weekday of the first day of the month
     * @param now_month_day number of days in the month
     * @param isToday
     */
    private void setDay(int head_week_day, int now_month_day, boolean isToday) {
        int x = 0, k = 0;
        // The empty cells before day 1 are hidden and lose their listener. Losing the listener
        // matters because onClick treats a cell that has a listener as a day of the shown month.
        for (int i = (head_week_day - 2), dayNum = x; i >= k; i--, dayNum++) {

            list_tv.get(i).setVisibility(View.GONE);
            list_tv.get(i).setOnClickListener(null);

        }

        for (int j = 0; ((head_week_day + j) - 1) < list_tv.size(); j++) {
            // Every cell from day 1 onward is made visible and clickable first; the cells past the
            // month's last day are turned back off below.
            list_tv.get((head_week_day + j) - 1).setVisibility(View.VISIBLE);
            list_tv.get((head_week_day + j) - 1).setOnClickListener(this);
            // True for the current month and any later one: either a later year, or the same year
            // with a month no earlier than the current one. Earlier months take the grey branch
            // below.
            if (year >= TimeUtil.getYear() && (year != TimeUtil.getYear() || month >= TimeUtil.getMonth())) {
                if (j < now_month_day) {
                    list_tv.get((head_week_day + j) - 1).setOnClickListener(this);
                    // day is reset to today's date. Today's cell gets the blue circle, later days
                    // are black and earlier days are grey. When isChange is false, today's cell
                    // matches none of the three branches and keeps its old style, which onClick
                    // then sets itself.
                    if (isToday) {
                        day = TimeUtil.getDay();
                        if (j + 1 == day && isChange) {
                            list_tv.get((head_week_day + j) - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                            list_tv.get((head_week_day + j) - 1).setTextColor(UIUtils.getColor(R.color.white));

                        } else if (j + 1 > day) {
                            list_tv.get((head_week_day + j) - 1).setBackground(null);
                            list_tv.get((head_week_day + j) - 1).setTextColor(UIUtils.getColor(R.color.text_color_black));

                        } else if (j + 1 < day) {
                            list_tv.get((head_week_day + j) - 1).setBackground(null);
                            list_tv.get((head_week_day + j) - 1).setTextColor(UIUtils.getColor(R.color.text_schedule_gey));
                        }
                    } else {
                        // not the current month: highlight the 1st
                        if (j == 0) {
                            // Setting day to 1 makes setBlueView give the 1st's dot the white
                            // shape.
                            day = 1;
                            list_tv.get((head_week_day + j) - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                            list_tv.get((head_week_day + j) - 1).setTextColor(UIUtils.getColor(R.color.white));
                        } else {
                            list_tv.get((head_week_day + j) - 1).setBackground(null);
                            list_tv.get((head_week_day + j) - 1).setTextColor(UIUtils.getColor(R.color.text_color_black));

                        }

                    }

                    list_tv.get((head_week_day + j) - 1).setText(String.valueOf(j + 1));

                } else {
                    // Cells after the last day are hidden and made unclickable, so they never
                    // count as days in onClick.
                    list_tv.get((head_week_day + j) - 1).setVisibility(View.GONE);
                    list_tv.get((head_week_day + j) - 1).setOnClickListener(null);

                }
            } else {

                // For a past month, every used cell starts grey with no background; only the 1st
                // then gets the blue circle.
                list_tv.get((head_week_day + j) - 1).setBackground(null);
                list_tv.get((head_week_day + j) - 1).setTextColor(UIUtils.getColor(R.color.text_schedule_gey));

                if (j < now_month_day) {

                    list_tv.get((head_week_day + j) - 1).setOnClickListener(this);

                    // past month: highlight the 1st
                    day = 1;
                    if (j == 0) {

                        list_tv.get((head_week_day + j) - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                        list_tv.get((head_week_day + j) - 1).setTextColor(UIUtils.getColor(R.color.white));

                    } else {
                        list_tv.get((head_week_day + j) - 1).setBackground(null);
                        list_tv.get((head_week_day + j) - 1).setTextColor(UIUtils.getColor(R.color.text_schedule_gey));

                    }
                    list_tv.get((head_week_day + j) - 1).setText(String.valueOf(j + 1));
                } else {
                    list_tv.get((head_week_day + j) - 1).setVisibility(View.GONE);
                    list_tv.get((head_week_day + j) - 1).setOnClickListener(null);
                }

            }

        }
    }


    @Override
    public void onClick(View v) {
        // Only day cells register this fragment as their listener, so v is always a cell that
        // holds a day number.
        if (v instanceof TextView) {
            if (year >= TimeUtil.getYear() && (year != TimeUtil.getYear() || month >= TimeUtil.getMonth())) {
                // For the current month, the redraw restyles every day except today, because
                // isChange is false. The tapped cell then gets the blue circle, and if the tapped
                // cell is not today, today's cell gets the plain circle in black.
                if (year == TimeUtil.getYear() && month == TimeUtil.getMonth()) {
                    // current month: redraw the days without highlighting today, then mark the clicked day

                    isChange = false;
                    // With isToday true, this also resets day to today; the value is overwritten
                    // with the tapped day further down.
                    setDay(CalendarUtils.getWeekdayOfMonth(year, month, 1), CalendarUtils.getDaysOfMonth(year, month), true);

                    isChange = true;

                    if (((TextView) v).getText().toString().equals(String.valueOf(TimeUtil.getDay()))) {
                        v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                        ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
                    } else {
                        for (TextView textView : list_tv) {

                            if (!StringUtils.isEmpty(textView.getText().toString()) && textView.getText().toString().equals(String.valueOf(TimeUtil.getDay()))) {
                                textView.setBackgroundResource(R.drawable.shape_schedule_circle);
                                textView.setTextColor(UIUtils.getColor(R.color.text_color_black));
                            }
                        }
                        v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                        ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
                    }

                } else {
                    // For a later month, all clickable cells are reset to no background and black
                    // text before the tapped cell is highlighted.
                    for (TextView textView : list_tv) {
                        // only the clickable cells are days of the shown month
                        if (textView.hasOnClickListeners()) {
                            textView.setBackground(null);
                            textView.setTextColor(UIUtils.getColor(R.color.text_color_black));
                        }
                    }
                    v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                    ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));
                }
            } else {
                // For a past month, the reset is the same except the text turns grey, matching how
                // setDay drew that month.
                for (TextView textView : list_tv) {
                    // only the clickable cells are days of the shown month
                    if (textView.hasOnClickListeners()) {
                        textView.setBackground(null);
                        textView.setTextColor(UIUtils.getColor(R.color.text_schedule_gey));

                    }
                }
                v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                ((TextView) v).setTextColor(UIUtils.getColor(R.color.white));

            }

            // Storing the tapped day lets setBlueView move the white dot to it, using the listblue
            // from the last response.
            day = Integer.valueOf(((TextView) v).getText().toString());
            setBlueView();
            // This flag makes the next onResume keep this month and reload only the dots instead
            // of jumping back to today.
            SharedPrefsUtil.putValue("isSchedule", "true");
            Intent intent = new Intent(context, CoursePlanActivity.class);
            // The course screen receives year, the 1-based month and the tapped day as int extras.
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            intent.putExtra("day", Integer.valueOf(((TextView) v).getText().toString()));
            startActivity(intent);
        }
    }


}
