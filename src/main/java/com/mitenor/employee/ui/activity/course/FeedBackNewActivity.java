/*
 * Shows one rating and comment that the caller passes as intent extras. A present "tag" extra
 * selects teacher evaluation, which reads "lessonPreparationGrade" and switches the placeholder
 * and title. Otherwise it reads "teacherGrade". A grade of -1 shows the no-data panel. Any other
 * value is stored in mGrade, and initParams fills the rating bar and the optional "userTitle" and
 * "userComment" texts.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.utils.L;

/**
 * 备课内容显示评价老师
 */
public class FeedBackNewActivity extends BaseActivity {

    @ViewInject(R.id.iv_feed_back_left_back)
    private View iv_feed_back_left_back;//返回键

    //无数据--------------------------------------------
    @ViewInject(R.id.rl_nodata_bg)
    private RelativeLayout rl_nodata_bg;

    @ViewInject(R.id.img_browse_zanwuic)
    private ImageView img_browse_zanwuic;

    @ViewInject(R.id.tv_browse_zanwu)
    private TextView tv_browse_zanwu;
    //------------------------------------
    //显示评价数据---------------
    @ViewInject(R.id.tv_feed_content)
    private TextView tv_feed_content;

    @ViewInject(R.id.tv_feed_title)
    private TextView tv_feed_title;

    @ViewInject(R.id.tv_feed_back_title)
    private TextView tv_feed_back_title;

    @ViewInject(R.id.rb_judge_all)
    private RatingBar rb_judge_all;

    /**
     * The grade chosen in initView; only initParams reads it, for the rating bar.
     */
    private int mGrade;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feed_back_new);
        ViewUtils.inject(this);
        iv_feed_back_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent().getStringExtra("tag") != null) {//评价老师
            img_browse_zanwuic.setImageResource(R.mipmap.ic_zanwupingjia);
            tv_browse_zanwu.setText("暂无评价");
            tv_feed_back_title.setText("评价老师");
            // The default is -1, so a missing extra and an explicit -1 both count as no data.
            if (-1 == getIntent().getIntExtra("lessonPreparationGrade", -1)) {
                //没有数据 显示没有数据
                rl_nodata_bg.setVisibility(View.VISIBLE);
            } else {
                mGrade = getIntent().getIntExtra("lessonPreparationGrade", -1);
                rl_nodata_bg.setVisibility(View.GONE);
                initParams();
            }
        } else {
            //全局评价
            if (-1 == getIntent().getIntExtra("teacherGrade", -1)) {
                rl_nodata_bg.setVisibility(View.VISIBLE);
            } else {
                mGrade = getIntent().getIntExtra("teacherGrade", -1);
                rl_nodata_bg.setVisibility(View.GONE);
                initParams();
            }
        }

    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }

    private void initChildView() {


    }

    private void initListener() {

    }

    /**
     * 显示评价数据
     */
    private void initParams() {

        // The log always reads teacherGrade with a default of 0, whatever grade was chosen; only
        // mGrade reaches the rating bar.
        L.e("LG", "----获得星星等级了吗--" + getIntent().getIntExtra("teacherGrade", 0));

        // setProgress takes progress units, so how mGrade maps to stars depends on the RatingBar's
        // max and step size set in the layout.
        rb_judge_all.setProgress(mGrade);

        // A null comment or title extra leaves the text the layout already holds.
        if (getIntent().getStringExtra("userComment") != null) {
            Log.d("Tag", "---获得评论是什么--" + getIntent().getStringExtra("userComment"));

            tv_feed_content.setText(getIntent().getStringExtra("userComment"));
        }
        if (getIntent().getStringExtra("userTitle") != null) {
            tv_feed_title.setText(getIntent().getStringExtra("userTitle"));
        }

    }


}
