/*
 * Hosts the app's main screen: three radio buttons switch among three fragments inside frame_home,
 * a broadcast receiver and onResume refresh a red-dot badge on the "me" tab, and the back key
 * needs a double press to exit. Tab changes go from the RadioGroup listener into selectFragment,
 * which cancels pending requests, hides every fragment created so far, then adds or shows the
 * chosen one in a single transaction. Fragments are created lazily and kept in fields, so later
 * switches only toggle visibility. list_r and the badge drawables must be ready before the first
 * check() call, since that call already runs the tab logic.
 */
package com.mitenor.employee.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.manager.AppManager;
import com.mitenor.employee.ui.fragment.HomeFragment;
import com.mitenor.employee.ui.fragment.MyFragment;
import com.mitenor.employee.ui.fragment.ScheduleFragment;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.volley.change.MyRequestFilter;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    @ViewInject(R.id.frame_home)
    private FrameLayout frame_home;

    @ViewInject(R.id.rb_home)
    private RadioButton rb_home;

    @ViewInject(R.id.rb_me)
    private RadioButton rb_me;

    @ViewInject(R.id.rb_schedule)
    private RadioButton rb_schedule;

    @ViewInject(R.id.rg_home)
    private RadioGroup rg_home;


    private HomeFragment homeFragment;

    private MyFragment myFragment;

    private ScheduleFragment scheduleFragment;
    private FragmentManager fragmentManager;

    /**
     * Tab buttons in position order; changeState's indexes 0, 1 and 2 mean home, schedule and me,
     * so this order must match the index each case in selectFragment passes.
     */
    private List<RadioButton> list_r = new ArrayList<RadioButton>();
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Two variants of the "me" tab's top icon, swapped by changeRed; their bounds are set once in
     * initView because setCompoundDrawables draws each drawable at the bounds it already has.
     */
    private Drawable red_me;
    private Drawable me;
    @ViewInject(R.id.iv_bg_dim)
    private ImageView iv_bg_dim;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home);
        ViewUtils.inject(this);
        // Registered here and paired with unregisterReceiver in onDestroy.
        initBroad();
        fragmentManager = getSupportFragmentManager();
        list_r.add(rb_home);
        list_r.add(rb_schedule);
        list_r.add(rb_me);
        rg_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectFragment(checkedId);
            }
        });

        red_me = getResources().getDrawable(R.drawable.ic_me_red_selector);
        red_me.setBounds(0, 0, red_me.getMinimumWidth(), red_me.getMinimumHeight());
        me = getResources().getDrawable(R.drawable.ic_me_selector);
        me.setBounds(0, 0, me.getMinimumWidth(), me.getMinimumHeight());
        // Runs after the listener and list_r are set up, so this programmatic check goes through
        // selectFragment and opens the home tab on start.
        rg_home.check(R.id.rb_home);
    }

    /**
     * 不同页面展示的fragment类型
     *
     */
    private void selectFragment(int checkedId) {
        // Pending requests in the shared queue that MyRequestFilter matches are cancelled before
        // the tab changes; mQueue may still be null, hence the check.
        if (mQueue != null) {
            mQueue.cancelAll(new MyRequestFilter());
        }
        // 获取一个Fragment的事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment
        hideFragments(transaction);
        // A fragment is created and added only the first time its tab is picked; later picks show
        // the kept instance, so its view state survives tab switches. An unknown id leaves every
        // fragment hidden.
        switch (checkedId) {
            case R.id.rb_home:
                // 判断是否为空，不为空则显示出来。为空就添加一个
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.frame_home, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                changeState(0);
                break;
            case R.id.rb_schedule:
                if (scheduleFragment == null) {
                    scheduleFragment = new ScheduleFragment();
                    transaction.add(R.id.frame_home, scheduleFragment);
                } else {
                    transaction.show(scheduleFragment);
                }
                changeState(1);
                break;
            case R.id.rb_me:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.frame_home, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                changeState(2);

                break;
            default:
                break;
        }
        //必须防止丢失异常
        transaction.commitAllowingStateLoss();
    }

    /**
     * Marks only the button at index num as selected, e.g. num 1 selects schedule and clears home
     * and me. It also stores "isSchedule" as "false" on every call, once per button.
     */
    private void changeState(int num) {
        for (int i = 0; i < list_r.size(); i++) {
            if (i == num) {
                list_r.get(i).setSelected(true);
            } else {
                list_r.get(i).setSelected(false);

            }
            SharedPrefsUtil.putValue("isSchedule","false");
        }
    }

    /**
     * Hides only fragments that already exist; a null field means nothing was added for that tab
     * yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (scheduleFragment != null) {
            transaction.hide(scheduleFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }


    @Override
    protected void getDataFromInter() {
        hideNoNetVie();
    }

    /**
     * Time in milliseconds of the back press that opened the exit window; it starts at 0, so the
     * first press always falls outside the 2000 ms window.
     */
    long firstTime;

    //双击返回应用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press counts (repeat count 0), so holding the key does not
        // exit. Example: a press at 10,000 ms stores the time and shows the toast; a second press
        // at 11,500 ms is 1,500 ms later and exits, while one at 12,500 ms opens a new window
        // instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - firstTime < 2000) {
                MobclickAgent.onKillProcess(this);
                AppManager.getAppManager().AppExit(HomeActivity.this);
            } else {
                firstTime = System.currentTimeMillis();
                Toast.makeText(HomeActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            }
            // Consuming the event stops the default back handling from closing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);


    }

    private void initBroad() {
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with the "pushMessage" action refreshes the badge; the intent's contents
        // are not read.
        intentFilter.addAction("pushMessage");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changeRed();
            }
        };
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 根据state改变消息红点显示
     */
    private void changeRed() {
        // Only the exact string "true" shows the red icon; any other stored value shows the plain
        // one. The me fragment's login view is refreshed too, but only once that fragment exists.
        String flag = SharedPrefsUtil.getValue("message_flag", "", "message_flag");
        if ("true".equals(flag)) {
            rb_me.setCompoundDrawables(null, red_me, null, null);
        } else {
            rb_me.setCompoundDrawables(null, me, null, null);
        }
        if (myFragment != null) {
            myFragment.changeLoginView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the flag every time the screen returns, so flag changes made while the activity
        // was away still show.
        changeRed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    //显示灰色背景
    public void showDialogDim() {
        iv_bg_dim.setVisibility(View.VISIBLE);
    }

    //隐藏灰色背景
    public void hideDialogDim() {
        iv_bg_dim.setVisibility(View.GONE);
    }

}
