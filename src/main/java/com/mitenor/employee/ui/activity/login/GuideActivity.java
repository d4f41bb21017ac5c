/*
 * Runs the guide as a ViewPager of GuideFragment pages, one for each entry of tags in order, which
 * the FragmentPagerAdapter creates when the pager first needs them.
 */
package com.mitenor.employee.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.ui.fragment.GuideFragment;

/**
 * 引导页：三页 GuideFragment，最后一页的按钮进入登录。
 */
public class GuideActivity extends BaseActivity {
    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;
    /**
     * The tags GuideFragment compares, in page order ("frist" is spelled as GuideFragment spells it).
     */
    private String[] tags = {"frist", "second", "last"};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);
        ViewUtils.inject(this);
        // The support FragmentManager is passed so the adapter can keep and reuse the fragments it
        // has created while the user swipes back and forth.
        vp_guide.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
    }

    class GuidePagerAdapter extends FragmentPagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount()-1, so it always falls inside tags; a new page
            // needs a new tag that GuideFragment compares.
            return GuideFragment.newInstance(tags[position]);
        }

        @Override
        public int getCount() {
            // The page count comes from the tags array, which keeps getItem and getCount in step.
            return tags.length;
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }
}
