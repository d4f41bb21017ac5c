/*
 * Shows one day's course schedule and lets the user open a course's detail screen. The day comes
 * from the "year", "month" and "day" extras. The stored "position_id" decides three things:
 * whether the student and course filter popups exist, which server parameters are sent, and which
 * course plan types are kept from the reply. getDateUrl, search and searchFreeClass all post to
 * the same endpoint and refill the shared listOrder, which setListView then binds. The static
 * student_id and course_id remember which popup option is checked, and clearData puts them back to
 * their defaults.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.course.CourseListBean;
import com.mitenor.employee.bean.course.CourseListBean.DataEntity.CoursesAllEntity;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.detailinfo.PaikeInfoActivity;
import com.mitenor.employee.ui.adapter.ScheduleOrderLeaAdapter;
import com.mitenor.employee.ui.widget.ListViewForScrollView;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程安排
 */
public class CoursePlanActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_plan);
        // The injection fills every @ViewInject field, so it must run after setContentView and
        // before any of those views are used below.
        ViewUtils.inject(this);
        // The back arrow only finishes this screen; it does not reset any filter state.
        iv_course_plan_left_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra becomes 0, which getYesNum renders as "00", so every request would then
        // carry a day and month of "00".
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        day = getIntent().getIntExtra("day", 0);

        // Course plan types in this list make the detail screen receive type 1 and all others type
        // 2; see the item click handler in setListView.
        one2One.add("1");
        one2One.add("3");
        one2One.add("8");

        // The refresh button always reloads through getDateUrl, so it drops any filter chosen in
        // the popups and resets the check marks to their defaults.
        bt_refresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getDateUrl(year, month, day);
            }
        });

        // positionId is read once here, while the other methods read "position_id" from the
        // preferences again on each call.
        positionId = SharedPrefsUtil.getValue("position_id", "");

        // The screen size is needed before the popups are created just below, because both popups
        // are built with these dimensions.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;

        // 这些职位不显示筛选栏, 另外几个职位显示学员和课程筛选
        if ("40".equals(positionId) || "86".equals(positionId) || "199".equals(positionId) || "212".equals(positionId)) {
            ll_tab.setVisibility(View.GONE);
        } else if ("41".equals(positionId) || "79".equals(positionId) || "87".equals(positionId)) {
            ll_tab.setVisibility(View.VISIBLE);
            // The popups and the four label and arrow views are only created for these three
            // positions; for every other position they stay null and no click listener is attached
            // to the filter bar.
            createStudentPupupWindow();
            createCoursePupupWindow();

            tv_student_choose = (TextView) findViewById(R.id.tv_student_choose);
            img_sub = (ImageView) findViewById(R.id.img_sub);

            img_cs = (ImageView) findViewById(R.id.img_cs);
            tv_course_choose = (TextView) findViewById(R.id.tv_course_choose);

            // This label default matches the student_id that getDateUrl and clearData set for the
            // same position.
            if ("41".equals(positionId)) {
                tv_student_choose.setText(getResources().getText(R.string.student3));
            } else {
                tv_student_choose.setText(getResources().getText(R.string.student1));
            }

            // The labels and their enclosing bars share the onClick handler of this activity.
            tv_student_choose.setOnClickListener(this);
            tv_course_choose.setOnClickListener(this);

            ll_student.setOnClickListener(this);
            ll_course.setOnClickListener(this);
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected void getDataFromInter() {
        // When the "isCouse" flag is "true", loading is left to onResume, which picks a request
        // based on the position; this avoids loading the day twice.
        if (!"true".equals(SharedPrefsUtil.getValue("isCouse", ""))) {
            getDateUrl(year, month, day);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set when a course row is clicked. Returning from the detail screen therefore
        // reloads the list with the filter request that matches the position, so a chosen filter
        // is applied again rather than replaced by the plain day query.
        if ("true".equals(SharedPrefsUtil.getValue("isCouse", ""))) {
            if ("41".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                // Position 41 reuses freeType and freeClassType, which are still set from its last
                // popup choice.
                searchFreeClass();
            } else if ("40".equals(SharedPrefsUtil.getValue("position_id", "")) || "199".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                getDateUrl(year, month, day);
            } else if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))
                    || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                // Positions 79 and 87 reuse classType and studentType from their last popup
                // choice.
                search();
            } else {
                getDateUrl(year, month, day);
            }
        }
    }

    /**
     * 为了适配下面的请求;添加一个0,如果是月或日是小于<10前面就要加上一个0变成02--09
     */
    private String getYesNum(int num) {
        // Left-pads a month or day to two digits for the "dateStr" parameter; for example 3
        // becomes "03" and 12 stays "12". Any value below ten gets the prefix, so 0 becomes "00".
        String numString;
        if (num < 10) {
            numString = "0" + String.valueOf(num);
        } else {
            numString = String.valueOf(num);
        }
        return numString;
    }

    /**
     * The screen size is static, so every instance of this activity shares it, and it is written
     * again in each initView.
     */
    public static int screen_width = 0, screen_height = 0;
    @ViewInject(R.id.bt_refresh)
    private Button bt_refresh;
    //显示课表列表
    @ViewInject(R.id.lv_class_show)
    private ListViewForScrollView lv_class_show;

    //选择日期
    private int year, month, day;

    /**
     * listOrder is the list bound to the adapter. Each request clears it before sending, and a
     * reply either appends filtered items to it or replaces the reference with the server's list.
     */
    private List<CoursesAllEntity> listOrder = new ArrayList<CoursesAllEntity>();
    private List<CoursesAllEntity> listNewOrder = new ArrayList<CoursesAllEntity>();
    /**
     * Holds the course plan types that produce detail type 1.
     */
    private ArrayList<String> one2One = new ArrayList<String>();

    //获取具体日期的数据
    private void getDateUrl(int year, int month, int day) {
        // Loads the whole day with default filters. It resets the static check-mark tags to the
        // same defaults that clearData uses, so the popups match a request made without any
        // filter. The progress indicator is hidden on every path: success, server failure, request
        // error and no connection.
        showProgress();
        String url = HttpKit.paikeByObject;
        Map<String, String> params = new HashMap<String, String>();
        // For example, a month of 3 and a day of 15 give a "dateStr" that ends in "-03-15".
        params.put("dateStr", year + "-" + getYesNum(month) + "-" + getYesNum(day));
        // Only positions 79, 87 and 41 send "flagSearchBySchool"; the other positions send the
        // date alone.
        if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))
                || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            student_id = "tag_1";
            params.put("flagSearchBySchool", "1");
        } else if ("41".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            student_id = "tag_3";
            params.put("flagSearchBySchool", "1");
        }
        course_id = "tag_5";
        // The list is cleared before the request. If the request fails or there is no network, the
        // old items are gone from the data, so the list is hidden until a load shows it again.
        listOrder.clear();
        if (NetworkUtils.isConnectInternet(this)) {
            // The parameter map is serialised to a JSON string with fastjson and sent as the body
            // of a POST, and GsonRequest parses the reply into CourseListBean.
            GsonRequest<CourseListBean> request = new GsonRequest<CourseListBean>(
                    Request.Method.POST,
                    url,
                    CourseListBean.class,
                    JSON.toJSONString(params),
                    new Response.Listener<CourseListBean>() {
                        @Override
                        public void onResponse(CourseListBean result) {
                            hideProgress();
                            // Anything other than the exact status "SUCCESS" shows the
                            // empty-result image, and the network banner is left as it was.
                            if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                                rl_net.setVisibility(View.GONE);
                                if ("40".equals(SharedPrefsUtil.getValue("position_id", ""))
                                        || "41".equals(SharedPrefsUtil.getValue("position_id", ""))
                                        || "199".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                                    // Positions 40, 41 and 199 keep only course plan types "3" and
                                    // "5". For example, a reply with types 1, 3 and 5 leaves two
                                    // rows.
                                    for (int j = 0; j < result.getData().getCoursesAll().size(); j++) {
                                        if ("3".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())
                                                || "5".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())) {
                                            listOrder.add(result.getData().getCoursesAll().get(j));
                                        }
                                    }
                                } else if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))
                                        || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                                    // Positions 79 and 87 keep the reverse set: every type except
                                    // "3" and "5".
                                    for (int j = 0; j < result.getData().getCoursesAll().size(); j++) {
                                        if ("3".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())
                                                || "5".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())) {

                                        } else {
                                            listOrder.add(result.getData().getCoursesAll().get(j));
                                        }
                                    }
                                } else {
                                    // Every other position uses the reply's list object itself, so
                                    // listOrder now refers to that list and not to the list
                                    // created with the field.
                                    listOrder = result.getData().getCoursesAll();
                                }
                                setListView();
                            } else {
                                // A non-success status is handled like an empty day, so a stale
                                // list is never shown.
                                changeView(true);
                                L.e("LG", "获取日数据失败");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    changeView(true);
                    hideProgress();
                    Toast.makeText(CoursePlanActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                    rl_net.setVisibility(View.VISIBLE);
                    L.e("LG", "url获取日数据失败");
                }
            });
            mQueue.add(request);
        } else {
            // With no connection no request is queued. As on a request error, the emptied list
            // is hidden behind the empty-result image and the network banner is shown.
            changeView(true);
            hideProgress();
            Toast.makeText(this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between the list and the empty-result image, and binds a fresh adapter on each
     * non-empty load.
     */
    private void setListView() {
        if (listOrder != null && listOrder.size() == 0) {
            changeView(true);
        } else {
            changeView(false);
            // A new adapter is built around the current listOrder on every load instead of
            // notifying an existing one.
            lv_class_show.setAdapter(new ScheduleOrderLeaAdapter(this, listOrder));
            // The click handler indexes listOrder when the click happens, so the row position must
            // still match the list the adapter was built with.
            lv_class_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    SharedPrefsUtil.putValue("isCouse", "true");		// 是从课程进去    再返回的要从课程再返回  因此有这个标识
                    Intent intent = new Intent(CoursePlanActivity.this, PaikeInfoActivity.class);
                    intent.putExtra("coursePlanId", listOrder.get(arg2).getCoursePlanId());
                    // For example, coursePlanType "3" is in one2One and gives type 1, while "5" is
                    // not in it and gives type 2.
                    intent.putExtra("type", one2One.contains(listOrder.get(arg2).getCoursePlanType()) ? 1 : 2);
                    intent.putExtra("coursePlanType", listOrder.get(arg2).getCoursePlanType());
                    intent.putExtra("objId", listOrder.get(arg2).getObjId());
                    intent.putExtra("startTime", listOrder.get(arg2).getStartTime());
                    intent.putExtra("isPast", listOrder.get(arg2).isPast());
                    // The detail screen receives "Paike" as the value of its "from" extra.
                    intent.putExtra("from", "Paike");
                    startActivity(intent);

                    Log.d("Tag", "---点击学管课程表--");
                }
            });
        }
    }

    /**
     * A true argument hides the list and shows the empty-result image; a false argument does the
     * reverse.
     */
    private void changeView(boolean isNo) {
        lv_class_show.setVisibility(isNo ? View.GONE : View.VISIBLE);
        iv_class_show_no.setVisibility(isNo ? View.VISIBLE : View.GONE);
    }

    /**
     * 学员和课程的弹窗
     */
    PopupWindow mPopupStudentWindow = null;
    PopupWindow mPopupCourseWindow = null;
    @ViewInject(R.id.ll_student)
    private View ll_student;
    @ViewInject(R.id.ll_course)
    private View ll_course;
    private TextView tv_student_choose;
    private ImageView img_sub;//学员向下的按钮
    private TextView tv_course_choose;
    private ImageView img_cs;//课程向下按钮

    /**
     * 筛选栏
     */
    @ViewInject(R.id.ll_tab)
    private View ll_tab;

    /**
     * 课程栏不显示结果的提示
     */
    @ViewInject(R.id.iv_class_show_no)
    private View iv_class_show_no;

    /**
     * 网络出错时显示的提示
     */
    @ViewInject(R.id.rl_net)
    private View rl_net;

    //学员弹窗布局
    View showStudentWindow = null;
    //课程弹窗布局
    View showCourseWindow = null;

    //学员弹窗的选项
    View v1, v2, v3, v4, iv_pop;
    //课程弹窗的选项
    View c1, c2, c3, iv_pop_couse;

    /**
     * 返回键
     */
    @ViewInject(R.id.iv_course_plan_left_back)
    private View iv_course_plan_left_back;

    /**
     * 创建学员布局
     */
    private void createStudentPupupWindow() {
        // The null check makes creation happen once per instance, because initStudentPopuWindow
        // assigns mPopupStudentWindow.
        if (mPopupStudentWindow == null) {
            showStudentWindow = LayoutInflater.from(this).inflate(R.layout.student_layout, null);
            initStudentPopuWindow(showStudentWindow);

            iv_pop = showStudentWindow.findViewById(R.id.iv_pop);
            v1 = showStudentWindow.findViewById(R.id.re_sort1);
            v2 = showStudentWindow.findViewById(R.id.re_sort2);
            v3 = showStudentWindow.findViewById(R.id.re_sort3);
            v4 = showStudentWindow.findViewById(R.id.re_sort4);

            // For position 41 the first two student options are hidden, so only re_sort3 and
            // re_sort4 can be chosen, and in onClick those two route to searchFreeClass for that
            // position.
            if ("41".equals(positionId)) {
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
            } else {
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
            }

            img_sort1 = (ImageView) showStudentWindow.findViewById(R.id.img_sort1);
            img_sort2 = (ImageView) showStudentWindow.findViewById(R.id.img_sort2);
            img_sort3 = (ImageView) showStudentWindow.findViewById(R.id.img_sort3);
            img_sort4 = (ImageView) showStudentWindow.findViewById(R.id.img_sort4);

            sort1 = (TextView) showStudentWindow.findViewById(R.id.sort1);
            sort2 = (TextView) showStudentWindow.findViewById(R.id.sort2);
            sort3 = (TextView) showStudentWindow.findViewById(R.id.sort3);
            sort4 = (TextView) showStudentWindow.findViewById(R.id.sort4);

            // Each option row and the iv_pop view are handled in the shared onClick.
            v1.setOnClickListener(this);
            v2.setOnClickListener(this);
            v3.setOnClickListener(this);
            v4.setOnClickListener(this);
            iv_pop.setOnClickListener(this);
        }
    }

    private void createCoursePupupWindow() {
        // The course popup is built the same way as the student popup, but it has three option
        // rows, and all three are shown for every position.
        if (mPopupCourseWindow == null) {
            showCourseWindow = LayoutInflater.from(this).inflate(R.layout.course_layout, null);
            initCoursePopuWindow(showCourseWindow);

            iv_pop_couse = showCourseWindow.findViewById(R.id.iv_pop_couse);

            c1 = showCourseWindow.findViewById(R.id.re_course1);
            c2 = showCourseWindow.findViewById(R.id.re_course2);
            c3 = showCourseWindow.findViewById(R.id.re_course3);

            img_course1 = (ImageView) showCourseWindow.findViewById(R.id.img_course1);
            img_course2 = (ImageView) showCourseWindow.findViewById(R.id.img_course2);
            img_course3 = (ImageView) showCourseWindow.findViewById(R.id.img_course3);

            course1 = (TextView) showCourseWindow.findViewById(R.id.course1);
            course2 = (TextView) showCourseWindow.findViewById(R.id.course2);
            course3 = (TextView) showCourseWindow.findViewById(R.id.course3);

            c1.setOnClickListener(this);
            c2.setOnClickListener(this);
            c3.setOnClickListener(this);
            iv_pop_couse.setOnClickListener(this);
        }
    }

    /**
     * 显示学员View
     */
    private void showStudentPupupWindow() {
        // Highlights the label and flips the arrow while the popup is open; the dismiss listener
        // undoes both, whichever way the popup closes.
        tv_student_choose.setTextColor(getResources().getColor(R.color.blue));
        img_sub.setImageResource(R.mipmap.ic_up_blue);
        mPopupStudentWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                img_sub.setImageResource(R.mipmap.ic_down);
                tv_student_choose.setTextColor(getResources().getColor(R.color.text_color_gey));
            }
        });
        // The popup drops one pixel below the student label.
        mPopupStudentWindow.showAsDropDown(tv_student_choose, 0, 1);

        // iv_pop is shown on each opening because clicking it hides it again in onClick.
        iv_pop.setVisibility(View.VISIBLE);
    }

    /**
     * 显示课程View
     */
    private void showCoursePupupWindow() {
        // The course popup follows the same highlight and dismiss pattern, with its own label and
        // arrow.
        tv_course_choose.setTextColor(getResources().getColor(R.color.blue));
        img_cs.setImageResource(R.mipmap.ic_up_blue);
        mPopupCourseWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                img_cs.setImageResource(R.mipmap.ic_down);
                tv_course_choose.setTextColor(getResources().getColor(R.color.text_color_gey));
            }
        });
        // The course popup is also anchored to the student label, so both popups open from the
        // same position.
        mPopupCourseWindow.showAsDropDown(tv_student_choose, 0, 1);

        iv_pop_couse.setVisibility(View.VISIBLE);
    }

    public void initStudentPopuWindow(View workProgressView) {

        //参数2,3：指的是PopupWindow的宽度和高度
        mPopupStudentWindow = new PopupWindow(workProgressView, screen_width, screen_height);
        //设置PopupWindow的背景
        mPopupStudentWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
        mPopupStudentWindow.update();
        //设置PopupWindow是否能响应触摸事件
        mPopupStudentWindow.setTouchable(true);
        //设置PopupWindow是否能获得焦点
        mPopupStudentWindow.setFocusable(true);
        //触摸模式下布局可获得焦点
        workProgressView.setFocusableInTouchMode(true);
    }

    public void initCoursePopuWindow(View workProgressView) {

        //参数2,3：指的是PopupWindow的宽度和高度
        mPopupCourseWindow = new PopupWindow(workProgressView, screen_width, screen_height);
        //设置PopupWindow的背景
        mPopupCourseWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
        // This does the same setup for the course popup as initStudentPopuWindow does for the
        // student popup.
        mPopupCourseWindow.update();
        //设置PopupWindow是否能响应触摸事件
        mPopupCourseWindow.setTouchable(true);
        //设置PopupWindow是否能获得焦点
        mPopupCourseWindow.setFocusable(true);
        //触摸模式下布局可获得焦点
        workProgressView.setFocusableInTouchMode(true);
    }

    ImageView img_sort1, img_sort2, img_sort3, img_sort4;
    //学员
    TextView sort1, sort2, sort3, sort4;
    //课程
    TextView course1, course2, course3;
    //课程
    ImageView img_course1, img_course2, img_course3;
    /**
     * Set once in initView from the "position_id" preference.
     */
    private String positionId;

    @Override
    public void onClick(View v) {
        // The label and the bar of each popup share nearly the same handling: the check marks are
        // first hidden, then one is shown that matches the stored tag, and then the popup opens.
        switch (v.getId()) {
            case R.id.ll_student:
                // If student_id is null, no check mark is changed and the popup opens as it was.
                if (student_id != null) {
                    img_sort1.setVisibility(View.INVISIBLE);
                    img_sort2.setVisibility(View.INVISIBLE);
                    img_sort3.setVisibility(View.INVISIBLE);
                    img_sort4.setVisibility(View.INVISIBLE);
                    // For example, after getDateUrl for position 41 student_id is "tag_3", so only
                    // img_sort3 is shown.
                    switch (student_id) {
                        case "tag_1":
                            img_sort1.setVisibility(View.VISIBLE);
                            break;
                        case "tag_2":
                            img_sort2.setVisibility(View.VISIBLE);
                            break;
                        case "tag_3":
                            img_sort3.setVisibility(View.VISIBLE);
                            break;
                        case "tag_4":
                            img_sort4.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                showStudentPupupWindow();
                break;
            case R.id.tv_student_choose:
                //学员
                mPopupCourseWindow.dismiss();
                if (student_id != null) {
                    img_sort1.setVisibility(View.INVISIBLE);
                    img_sort2.setVisibility(View.INVISIBLE);
                    img_sort3.setVisibility(View.INVISIBLE);
                    img_sort4.setVisibility(View.INVISIBLE);
                    switch (student_id) {
                        case "tag_1":
                            img_sort1.setVisibility(View.VISIBLE);
                            break;
                        case "tag_2":
                            img_sort2.setVisibility(View.VISIBLE);
                            break;
                        case "tag_3":
                            img_sort3.setVisibility(View.VISIBLE);
                            break;
                        case "tag_4":
                            img_sort4.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                showStudentPupupWindow();
                break;
            case R.id.ll_course:
                if (course_id != null) {
                    img_course1.setVisibility(View.INVISIBLE);
                    img_course2.setVisibility(View.INVISIBLE);
                    img_course3.setVisibility(View.INVISIBLE);
                    switch (course_id) {
                        case "tag_5":
                            img_course1.setVisibility(View.VISIBLE);
                            break;
                        case "tag_6":
                            img_course2.setVisibility(View.VISIBLE);
                            break;
                        case "tag_7":
                            img_course3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                showCoursePupupWindow();
                break;
            case R.id.tv_course_choose:
                //课程
                mPopupStudentWindow.dismiss();
                if (course_id != null) {
                    img_course1.setVisibility(View.INVISIBLE);
                    img_course2.setVisibility(View.INVISIBLE);
                    img_course3.setVisibility(View.INVISIBLE);
                    switch (course_id) {
                        case "tag_5":
                            img_course1.setVisibility(View.VISIBLE);
                            break;
                        case "tag_6":
                            img_course2.setVisibility(View.VISIBLE);
                            break;
                        case "tag_7":
                            img_course3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                showCoursePupupWindow();
                break;
            //课程选择
            case R.id.re_course1:
                // The option's view tag is stored as course_id, so each option row must have a tag
                // in its layout, and the tag has to equal one of "tag_5" to "tag_7" for the check
                // mark to appear the next time the popup opens.
                course_id = c1.getTag().toString();
                setCourseText(tv_course_choose, course1.getText().toString());
                mPopupCourseWindow.dismiss();
                // Positions 79 and 87 filter with classType through search; the other positions
                // that have this popup use freeClassType through searchFreeClass.
                if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))
                        || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                    classType = "2";
                    search();
                } else {
                    freeClassType = "2";
                    searchFreeClass();
                }
                break;
            case R.id.re_course2:
                course_id = c2.getTag().toString();
                setCourseText(tv_course_choose, course2.getText().toString());
                mPopupCourseWindow.dismiss();
                if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))
                        || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                    classType = "1";
                    search();
                } else {
                    freeClassType = "1";
                    searchFreeClass();
                }
                break;
            case R.id.re_course3:
                course_id = c3.getTag().toString();
                setCourseText(tv_course_choose, course3.getText().toString());
                mPopupCourseWindow.dismiss();
                if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))
                        || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                    classType = "0";
                    search();
                } else {
                    freeClassType = "0";
                    searchFreeClass();
                }
                break;
            case R.id.iv_pop_couse:
                // Clicking iv_pop_couse hides it and closes the popup without changing any filter.
                iv_pop_couse.setVisibility(View.GONE);
                mPopupCourseWindow.dismiss();
                break;
            //学员选择
            case R.id.re_sort1:
                // The student options work the same way as the course options, and the tag has to
                // equal one of "tag_1" to "tag_4".
                student_id = v1.getTag().toString();
                setSortText(tv_student_choose, sort1.getText().toString());
                mPopupStudentWindow.dismiss();
                // re_sort1 and re_sort2 are only visible for positions 79 and 87, so they always
                // go to search.
                studentType = "1";
                search();
                break;
            case R.id.re_sort2:
                student_id = v2.getTag().toString();
                setSortText(tv_student_choose, sort2.getText().toString());
                mPopupStudentWindow.dismiss();
                studentType = "0";
                search();
                break;
            case R.id.re_sort3:
                student_id = v3.getTag().toString();
                setSortText(tv_student_choose, sort3.getText().toString());
                mPopupStudentWindow.dismiss();

                // For position 41, re_sort3 sets freeType "1", which asks for the school flag, and
                // re_sort4 sets freeType "0", which omits it.
                if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))
                        || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                    studentType = "2";
                    search();
                } else {
                    freeType = "1";
                    searchFreeClass();
                }
                break;
            case R.id.re_sort4:
                student_id = v4.getTag().toString();
                setSortText(tv_student_choose, sort4.getText().toString());
                mPopupStudentWindow.dismiss();
                if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))
                        || "87".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                    studentType = "3";
                    search();
                } else {
                    freeType = "0";
                    searchFreeClass();
                }
                break;
            // Clicking iv_pop hides it and closes the student popup without changing any filter.
            case R.id.iv_pop:
                iv_pop.setVisibility(View.GONE);
                mPopupStudentWindow.dismiss();
                break;
        }
    }

    private String classType, freeClassType;    // 课程筛选类型: re_course1..3 分别对应 2, 1, 0
    private String studentType, freeType;        // 学员筛选类型: re_sort1..4 分别对应 1, 0, 2, 3

    /**
     * classType--是请求的条件的一个
     */
    private void search() {
        // Builds the filtered request for positions 79 and 87 from classType and studentType.
        // Either value may still be null if only the other popup has been used.
        showProgress();
        String url = HttpKit.paikeByObject;
        Map<String, String> params = new HashMap<String, String>();
        params.put("dateStr", year + "-" + getYesNum(month) + "-" + getYesNum(day));
        L.d("classType++" + classType);
        // Both branches set "flagSearchBySchool" the same way. They differ only in that any
        // classType other than "2", null included, is also sent as "flagClassplanIsPast".
        if ("2".equals(classType)) {
            if (!StringUtils.isEmpty(studentType)) {
                // "flagSearchBySchool" is "1" unless studentType is "0" or "3". For example,
                // studentType "3" with classType "1" sends only "dateStr" and
                // "flagClassplanIsPast" = "1".
                if (studentType.equals("1") || studentType.equals("2")) {
                    params.put("flagSearchBySchool", "1");
                } else if (studentType.equals("0") || studentType.equals("3")) {
                    // 不按学校筛选
                } else {
                    params.put("flagSearchBySchool", "1");
                }
            } else {
                params.put("flagSearchBySchool", "1");
            }
        } else {
            if (!StringUtils.isEmpty(studentType)) {
                if (studentType.equals("1") || studentType.equals("2")) {
                    params.put("flagSearchBySchool", "1");
                } else if (studentType.equals("0") || studentType.equals("3")) {
                    // 不按学校筛选
                } else {
                    params.put("flagSearchBySchool", "1");
                }
            } else {
                params.put("flagSearchBySchool", "1");
            }
            params.put("flagClassplanIsPast", classType);
        }
        listOrder.clear();
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CourseListBean> request = new GsonRequest<CourseListBean>(
                    Request.Method.POST,
                    url,
                    CourseListBean.class,
                    JSON.toJSONString(params),
                    new Response.Listener<CourseListBean>() {
                        @Override
                        public void onResponse(CourseListBean result) {
                            hideProgress();
                            if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                                rl_net.setVisibility(View.GONE);
                                // The reply filter depends on studentType alone. "1", "0" or an
                                // empty value drops course plan types "3" and "5", while any other
                                // value keeps only those two types.
                                if (!StringUtils.isEmpty(studentType)) {
                                    if (studentType.equals("1") || studentType.equals("0")) {
                                        for (int j = 0; j < result.getData().getCoursesAll().size(); j++) {
                                            if ("3".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())
                                                    || "5".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())) {
                                            } else {
                                                listOrder.add(result.getData().getCoursesAll().get(j));
                                            }
                                        }
                                    } else {

                                        // For example, studentType "2" from re_sort3 keeps just
                                        // the rows whose type is "3" or "5".
                                        for (int j = 0; j < result.getData().getCoursesAll().size(); j++) {
                                            if ("3".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())
                                                    || "5".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())) {
                                                listOrder.add(result.getData().getCoursesAll().get(j));
                                            }
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < result.getData().getCoursesAll().size(); j++) {
                                        if ("3".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())
                                                || "5".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())) {
                                        } else {
                                            listOrder.add(result.getData().getCoursesAll().get(j));
                                        }
                                    }
                                }
                                // Unlike getDateUrl, search never assigns the reply's list to
                                // listOrder; it always appends to the cleared list.
                                setListView();
                            } else {
                                changeView(true);
                                L.e("LG", "获取日数据失败");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    changeView(true);
                    hideProgress();
                    Toast.makeText(CoursePlanActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                    rl_net.setVisibility(View.VISIBLE);
                    L.e("LG", "url获取日数据失败");
                }
            });
            mQueue.add(request);
        } else {
            changeView(true);
            hideProgress();
            Toast.makeText(this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置学员类型
     */
    public static String student_id;
    /**
     * 设置课程类型
     */
    public static String course_id;

    private void searchFreeClass() {
        showProgress();
        String url = HttpKit.paikeByObject;
        Map<String, String> params = new HashMap<String, String>();
        params.put("dateStr", year + "-" + getYesNum(month) + "-" + getYesNum(day));
        // The free-class request sends "flagSearchBySchool" = "1" unless freeType is "0". A null
        // freeType still sends "1" through the final else branch.
        if ("2".equals(freeClassType)) {
            if ("1".equals(freeType)) {
                params.put("flagSearchBySchool", freeType);
            } else if ("0".equals(freeType)) {
                // 不按学校筛选
            } else {
                params.put("flagSearchBySchool", "1");
            }
        } else {
            if ("1".equals(freeType)) {
                params.put("flagSearchBySchool", freeType);
            } else if ("0".equals(freeType)) {
                // 不按学校筛选
            } else {
                params.put("flagSearchBySchool", "1");
            }
            // As in search, "flagClassplanIsPast" is sent unless the course filter is "2"; a null
            // freeClassType takes this branch.
            params.put("flagClassplanIsPast", freeClassType);
        }
        listOrder.clear();
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CourseListBean> request = new GsonRequest<CourseListBean>(
                    Request.Method.POST,
                    url,
                    CourseListBean.class,
                    JSON.toJSONString(params),
                    new Response.Listener<CourseListBean>() {
                        @Override
                        public void onResponse(CourseListBean result) {
                            hideProgress();
                            if (!StringUtils.isEmpty(result.getStatus()) && result.getStatus().equals("SUCCESS")) {
                                rl_net.setVisibility(View.GONE);
                                // Positions 40, 41 and 199 keep only types "3" and "5"; any other
                                // position takes the reply's list as it is.
                                if ("40".equals(SharedPrefsUtil.getValue("position_id", ""))
                                        || "41".equals(SharedPrefsUtil.getValue("position_id", ""))
                                        || "199".equals(SharedPrefsUtil.getValue("position_id", ""))) {
                                    for (int j = 0; j < result.getData().getCoursesAll().size(); j++) {
                                        if ("3".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())
                                                || "5".equals(result.getData().getCoursesAll().get(j).getCoursePlanType())) {
                                            listOrder.add(result.getData().getCoursesAll().get(j));
                                        }
                                    }
                                } else {
                                    // This replaces the listOrder reference, as in getDateUrl.
                                    listOrder = result.getData().getCoursesAll();
                                }
                                setListView();
                            } else {
                                changeView(true);
                                L.e("LG", "获取日数据失败");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    changeView(true);
                    hideProgress();
                    Toast.makeText(CoursePlanActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                    rl_net.setVisibility(View.VISIBLE);
                    L.e("LG", "url获取日数据失败");
                }
            });
            mQueue.add(request);
        } else {
            changeView(true);
            hideProgress();
            Toast.makeText(this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置学员的排序
     */
    private void setSortText(TextView tvSort, String sort) {
        tvSort.setText(sort);
    }

    /**
     * 设置课程的排序
     */
    private void setCourseText(TextView tvCourse, String course) {
        tvCourse.setText(course);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the positions that built the filter views are reset, because clearData writes to
        // tv_student_choose and tv_course_choose, and those views are found only for these
        // positions.
        if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))
                || "87".equals(SharedPrefsUtil.getValue("position_id", ""))
                || "41".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            // The reset matters most for the static student_id and course_id, which outlive this
            // instance and would otherwise mark the wrong option in the next instance's popups.
            clearData();
        }
    }

    public void clearData() {
        // Restores the label and tag defaults that initView and getDateUrl use for the same
        // position, so a new screen starts with matching text and check marks.
        if ("41".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            setSortText(tv_student_choose, getResources().getText(R.string.student3).toString());
            student_id = "tag_3";
        } else {
            setSortText(tv_student_choose, getResources().getText(R.string.student1).toString());
            student_id = "tag_1";
        }

        // Clearing the four filter fields means a later search or searchFreeClass on this instance
        // falls into the default branches, which send "flagSearchBySchool" = "1".
        studentType = null;
        freeType = null;
        setCourseText(tv_course_choose, getResources().getText(R.string.course1).toString());
        course_id = "tag_5";
        classType = null;
        freeClassType = null;
    }
}
