/*
 * Shows the order screen as a tabbed pager. initView wires the back and search buttons, builds a
 * fragment pager whose page count and titles come from the order_titles string array, picks the
 * start page from the "chooseOrder" intent extra, then attaches and styles the tab indicator. The
 * on-screen back button and the hardware back key take the same path: each stores the home radio
 * button's id under "which_radio", starts HomeActivity and finishes this activity.
 */
package com.mitenor.employee.ui.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.base.EmployeeApplication;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.home.SearchOrderHisActivity;
import com.mitenor.employee.ui.widget.NoPreloadViewPager;
import com.mitenor.employee.ui.widget.TabPageIndicator;
import com.mitenor.employee.utils.CommonUtils;
import com.mitenor.employee.utils.FragmentFactory;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;

/**
 * 我的订单
 *
 */
public class MyOrderActivity extends BaseActivity {
    private TabPageIndicator indicator;
    private NoPreloadViewPager viewPager;
    private View back;
    private View search_student;
    /**
     * Raw "chooseOrder" extra. It stays null when the extra is missing or empty, which leaves the
     * pager on its default first page.
     */
    private String isChoose;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_myorder);
        ViewUtils.inject(this);

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (NoPreloadViewPager) findViewById(R.id.viewPager);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the home tab's resource id as a string under "which_radio" before
                // HomeActivity starts; onKeyDown writes the same key and value.
                SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
                startActivity(new Intent(MyOrderActivity.this, HomeActivity.class));
                finish();
            }
        });
        search_student = findViewById(R.id.search_student);
        search_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyOrderActivity.this, SearchOrderHisActivity.class));
            }
        });
        if (!StringUtils.isEmpty(getIntent().getStringExtra("chooseOrder"))) {
            isChoose = getIntent().getStringExtra("chooseOrder");
        }
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Only "1", "2" and "3" move the start page, each to the page index equal to its value, so
        // "2" opens the third tab; any other value keeps index 0. The position is given to both
        // the pager and the indicator before the indicator is attached below.
        if ("1".equals(isChoose)) {
            viewPager.setCurrentItem(1);
            indicator.setCurrentPosition(1);
        } else if ("2".equals(isChoose)) {
            viewPager.setCurrentItem(2);
            indicator.setCurrentPosition(2);
        } else if ("3".equals(isChoose)) {
            viewPager.setCurrentItem(3);
            indicator.setCurrentPosition(3);
        }
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
    }

    /**
     * Styles the indicator after it is bound. The divider is fully transparent (alpha 00) with
     * 10dp padding, the underline and the selected title share one blue, and the 16sp title size
     * is converted to pixels.
     */
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME, 3);

        indicator.setDividerColor(Color.parseColor("#00000000"));
        indicator.setDividerPadding(CommonUtils.dip2px(EmployeeApplication.getInstance(), 10));
        /** 下划线颜色 */
        indicator.setIndicatorColor(Color.parseColor("#0087E0"));
        indicator.setTextColorSelected(Color.parseColor("#0087E0"));
        indicator.setTextColor(Color.parseColor("#1f1f1f"));
        indicator.setTextSize(CommonUtils.sp2px(EmployeeApplication.getInstance(), 16));
    }

    /**
     * Pages map one to one onto titles: getCount is the title array length and each position's
     * fragment comes from FragmentFactory.createForOrder. FragmentPagerAdapter calls getItem only
     * when no fragment exists yet for that position.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {
        String[] titles = CommonUtils.getStringArray(R.array.order_titles);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.createForOrder(position);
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
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the back button's steps; the method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
            startActivity(new Intent(MyOrderActivity.this, HomeActivity.class));
            finish();
        }
        return false;
    }
}
