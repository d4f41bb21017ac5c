/*
 * Shows intention customers on two tabs: a view pager whose pages come from FragmentFactory by
 * position, with a TabPageIndicator above it. The stored "position_id" decides where the tab
 * titles come from. For two values the titles are fetched from the server with customer counts,
 * and the pager is only built once that response succeeds. Any other value builds the pager at
 * once from a string-array resource. A "chooseIntention" extra of "1" opens the second tab. The
 * back button and the back key both return to HomeActivity, and search records the current tab
 * under "iswhole" before opening the search screen.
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

public class IntentionCustomerActivity extends BaseActivity {

    private TabPageIndicator indicator;
    private NoPreloadViewPager viewPager;
    private View back;
    private View add_customer;
    private View search_student;
    /**
     * A new adapter is created each time titles are ready, from either the resource array or the
     * counts response; it is never updated in place.
     */
    private BasePagerAdapter adapter;


    /**
     * Set only when the "chooseIntention" extra is non-empty, so it stays null otherwise; only the
     * exact value "1" changes behaviour, by opening tab 1 instead of tab 0.
     */
    private String isChoose;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_intention_customer);
        ViewUtils.inject(this);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (NoPreloadViewPager) findViewById(R.id.viewPager);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home tab's id is written to "which_radio" before HomeActivity is opened, so
                // the home screen can read it to pick a tab; keep it in step with whatever
                // HomeActivity compares it against.
                SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
                startActivity(new Intent(IntentionCustomerActivity.this, HomeActivity.class));
                finish();
            }
        });
        add_customer = findViewById(R.id.add_customer);
        add_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntentionCustomerActivity.this, AddIntentionCustomerActivity.class));
                // This screen is finished, so leaving the add screen does not come back here
                // through the back stack.
                finish();
            }
        });
        search_student = findViewById(R.id.search_customer);
        search_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 stores 1 and tab 1 stores 2; any other position leaves the earlier stored
                // value untouched, and the search screen opens in every case.
                if (viewPager.getCurrentItem() == 0) {
                    SharedPrefsUtil.putValue("iswhole", 1);
                } else if (viewPager.getCurrentItem() == 1) {
                    SharedPrefsUtil.putValue("iswhole", 2);
                }

                startActivity(new Intent(IntentionCustomerActivity.this, SearchIntentionHisActivity.class));
            }
        });
        // The isEmpty check leaves isChoose null for a missing or empty extra.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("chooseIntention"))) {
            isChoose = getIntent().getStringExtra("chooseIntention");
        }
    }



    /**
     * Sizes are converted from dp and sp to pixels through CommonUtils. The left padding of 30 is
     * passed without conversion, and the divider is drawn fully transparent.
     */
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME, 2);
        indicator.setDividerColor(Color.parseColor("#00000000"));
        indicator.setDividerPadding(CommonUtils.dip2px(EmployeeApplication.getInstance(),10));
        indicator.setIndicatorColor(Color.parseColor("#0087E0"));
        indicator.setTextColorSelected(Color.parseColor("#0087E0"));
        indicator.setTextColor(Color.parseColor("#1f1f1f"));
        indicator.setTextSize(CommonUtils.sp2px(EmployeeApplication.getInstance(),16));
        indicator.setIndicatorPaddingLeft(30);
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {


        // "79" fetches counts with role tag 1 and "41" with role tag 2. Any other value, including
        // a missing key, skips the network and uses the resource titles right away.
        if ("79".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            getStudentCount(1);
        } else if ("41".equals(SharedPrefsUtil.getValue("position_id", ""))) {
            getStudentCount(2);
        } else {
            adapter = new BasePagerAdapter(getSupportFragmentManager(), CommonUtils.getStringArray(R.array.coustomer_titles));
            viewPager.setAdapter(adapter);
            // The pager and the indicator are both moved to position 1 before the indicator is
            // attached and styled, so both start on the same tab.
            if ("1".equals(isChoose)) {
                viewPager.setCurrentItem(1);
                indicator.setCurrentPosition(1);
            }
            indicator.setViewPager(viewPager);
            setTabPagerIndicator();
        }
    }

    //请求意向客户数量，用作"我的"和"全部"两个标签的标题
    private String[] getStudentCount(final int roleTag) {
        // Slot 0 holds the "mine" title and slot 1 the "all" title; the success callback fills
        // both before they are handed to a new adapter.
        final String[] studentCount = new String[2];
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<StuCount> request = new GsonRequest<>(Request.Method.POST, HttpKit.stuCounts, StuCount.class, JSON.toJSONString(new HashMap<String, String>() {}), new Response.Listener<StuCount>() {
                @Override
                public void onResponse(StuCount response) {
                    // The status must be exactly "SUCCESS" and data must be non-null; otherwise
                    // the server's error text is toasted and no tabs are built.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")
                            && response.getData() != null) {
                        StuCount.Data data = response.getData();
                        studentCount[0] = "我的 (" + data.getMyPurpose() + ")";
                        // For example, myPurpose 5 and allPurpose 12 with role tag 1 give "我的 (5)"
                        // and "全部 (12)". With role tag 2, the second count comes from
                        // getYingxiaoAllPurpose instead.
                        studentCount[1] = "全部 (" + (roleTag == 1 ? data.getAllPurpose() : data.getYingxiaoAllPurpose()) + ")";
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
                    // On a request error only a toast is shown, so the pager keeps no adapter and
                    // shows no tabs.
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            // With no connection nothing is queued and no tabs are built, so the screen stays
            // empty apart from the toast.
            hideProgress();
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
        return studentCount;
    }

    @Override
    protected void getDataFromInter() {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back button: it records the home tab, starts
        // HomeActivity and finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

        return false;
    }

    /**
     * The titles array sets both the page count and the tab labels, while each fragment is chosen
     * by position alone, so the array length decides which positions FragmentFactory is asked for.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {

        String[] titles;

        public BasePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {

            return FragmentFactory.createForCustomer(position);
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
}
