/*
 * Shows the current user's students as a two-tab pager of fragments with a tab indicator, plus
 * back and search actions. initView wires the buttons and reads the chooseStudent extra into
 * isChoose. iniData then builds the pager, either from a string-array resource or, for position_id
 * "87" or "79", from student counts fetched from the server. Both paths install a
 * BasePagerAdapter, open tab 1 when isChoose is "1", bind the indicator and style it. Leaving
 * through the back view or the back key writes the home radio id to shared preferences and starts
 * HomeActivity.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.base.EmployeeApplication;
import com.mitenor.employee.bean.home.StuCount;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.widget.NoPreloadViewPager;
import com.mitenor.employee.ui.widget.TabPageIndicator;
import com.mitenor.employee.utils.CommonUtils;
import com.mitenor.employee.utils.FragmentFactory;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.HashMap;

/**
 * 我的学员
 */
public class MyStudentActivity extends BaseActivity {

    private View back;
    private BasePagerAdapter adapter;
    private NoPreloadViewPager viewPager;
    private TabPageIndicator indicator;

    private View search_student;
    /**
     * Holds the chooseStudent extra, and "1" makes the pager open on its second tab. It stays null
     * when the extra is empty or absent.
     */
    private String isChoose;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_mystudent);
        ViewUtils.inject(this);

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (NoPreloadViewPager) findViewById(R.id.viewPager);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home radio button id is stored as a string under which_radio before
                // HomeActivity starts, the same steps onKeyDown takes.
                SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
                startActivity(new Intent(MyStudentActivity.this, HomeActivity.class));
                finish();
            }
        });


        search_student = findViewById(R.id.search_student);

        search_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the shown tab to the search screen through the isstatus preference: tab 0
                // stores 1 and tab 1 stores 3, the same numbers as the status counts behind the
                // two titles. Any other tab leaves the earlier value in place.
                if (viewPager.getCurrentItem() == 0) {
                    SharedPrefsUtil.putValue("isstatus", 1);
                } else if (viewPager.getCurrentItem() == 1) {
                    SharedPrefsUtil.putValue("isstatus", 3);
                }


                startActivity(new Intent(MyStudentActivity.this, SearchStudentHisActivity.class));
            }
        });
        // isChoose is set only for a non-empty extra, and iniData reads it, so this has to run
        // first.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("chooseStudent")))
            isChoose = getIntent().getStringExtra("chooseStudent");

    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {


        // Only these two position ids get titles with live counts. Every other user gets the fixed
        // titles at once, with no request.
        if ("87".equals(SharedPrefsUtil.getValue("position_id", "")) || "79".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            getStudentCount();
        } else {
            adapter = new BasePagerAdapter(getSupportFragmentManager(), CommonUtils.getStringArray(R.array.expand_titles));
            viewPager.setAdapter(adapter);
            // The pager and the indicator are both moved to tab 1 before the indicator is bound,
            // so the two agree from the start.
            if ("1".equals(isChoose)) {
                viewPager.setCurrentItem(1);
                indicator.setCurrentPosition(1);
            }
            indicator.setViewPager(viewPager);
            setTabPagerIndicator();
        }

    }


    /**
     * 获取学员人数并以此初始化标签页
     */
    private String[] getStudentCount() {

        // Entries are set only inside the response callback, after this method has returned, so
        // the caller receives the array with both entries still null. The titles reach the pager
        // through the adapter built in the callback.
        final String[] studentCount = new String[2];

        if (NetworkUtils.isConnectInternet(this)) {
            // The body is an empty JSON object, and the reply is parsed into StuCount.
            GsonRequest<StuCount> request = new GsonRequest<StuCount>(Request.Method.POST, HttpKit.stuCounts, StuCount.class, JSON.toJSONString(new HashMap<String, String>() {
            }), new Response.Listener<StuCount>() {
                @Override
                public void onResponse(StuCount response) {

                    // Requires status "SUCCESS" and a data object. Otherwise the server's error
                    // text is shown and no adapter is installed, so the pager stays empty.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS") && response.getData() != null) {
                        StuCount.Data data = response.getData();
                        // For example, counts 12 and 3 give the titles "在读学员 (12)" and "停课学员 (3)".
                        studentCount[0] = "在读学员 (" + data.getStudnetStatus1() + ")";
                        studentCount[1] = "停课学员 (" + data.getStudnetStatus3() + ")";
                        adapter = new BasePagerAdapter(getSupportFragmentManager(), studentCount);
                        viewPager.setAdapter(adapter);
                        if ("1".equals(isChoose)) {
                            viewPager.setCurrentItem(1);
                            indicator.setCurrentPosition(1);
                        }
                        indicator.setViewPager(viewPager);
                        setTabPagerIndicator();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                }
            });
            // mQueue comes from BaseActivity, and the listeners above run when the request
            // finishes.
            mQueue.add(request);
        } else {
            hideProgress();
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
        return studentCount;
    }


    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME, 1);
        indicator.setDividerColor(Color.parseColor("#00000000"));
        // The 10 dp padding and the 16 sp text size are converted to pixels first, so the
        // indicator receives pixel values.
        indicator.setDividerPadding(CommonUtils.dip2px(EmployeeApplication.getInstance(), 10));
        indicator.setIndicatorColor(Color.parseColor("#0087E0"));
        indicator.setTextColorSelected(Color.parseColor("#0087E0"));
        indicator.setTextColor(Color.parseColor("#1f1f1f"));
        indicator.setTextSize(CommonUtils.sp2px(EmployeeApplication.getInstance(), 16));// 全是sp
    }

    /**
     * The title array alone sets the tab count. FragmentFactory.createForNoExpand decides the
     * fragment for each position.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {
        String[] titles;

        public BasePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.createForNoExpand(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected void getDataFromInter() {

    }


    /**
     * Handles only the back key, with the same steps as the back view. super.onKeyDown is never
     * called, and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
            startActivity(new Intent(MyStudentActivity.this, HomeActivity.class));
            finish();
        }
        return false;
    }
}
