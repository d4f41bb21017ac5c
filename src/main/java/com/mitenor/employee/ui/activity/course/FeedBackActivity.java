/*
 * Lists feedback entries that the caller passes as a serializable "commentList" extra. When a
 * "tag" extra is present, it runs as teacher evaluation (typeTag 1): it reads the "commented"
 * flag, switches the placeholder and title, and keeps only entries that have a lesson preparation
 * grade. Without "tag", it runs as typeTag 2: it reads "feedBacked" and shows all entries. A false
 * flag or a missing list shows the no-data panel instead. Nothing is fetched from the network.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.course.CoursePlanInfoNew;
import com.mitenor.employee.ui.adapter.FeedbackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 备课内容评价老师
 */
public class FeedBackActivity extends BaseActivity {

    @ViewInject(R.id.iv_feed_back_left_back)
    private View iv_feed_back_left_back;//返回键


    @ViewInject(R.id.tv_feed_back_title)
    private TextView tv_feed_back_title;

    //无数据--------------------------------------------
    @ViewInject(R.id.rl_nodata_bg)
    private RelativeLayout rl_nodata_bg;

    @ViewInject(R.id.img_browse_zanwuic)
    private ImageView img_browse_zanwuic;

    @ViewInject(R.id.tv_browse_zanwu)
    private TextView tv_browse_zanwu;

    //------------------------------------

    boolean getData = false;

    /**
     * Set only when the flag is true and the extra is present; initParams reads it, so it must not
     * be called otherwise.
     */
    private List<CoursePlanInfoNew.Data.FeedbackAndCommentList> commentData;

    @ViewInject(R.id.lv_comment)
    private ListView lv_comment;
    /**
     * Either 1 or 2. It chooses the filtering in initParams and is passed on to FeedbackAdapter.
     */
    private int typeTag;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feed_back);
        ViewUtils.inject(this);
        iv_feed_back_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the presence of "tag" matters, not its value. Any non-null string selects teacher
        // evaluation.
        if (getIntent().getStringExtra("tag") != null) {//评价老师
            getData = getIntent().getBooleanExtra("commented", false);
            typeTag = 1;
            img_browse_zanwuic.setImageResource(R.mipmap.ic_zanwupingjia);
            tv_browse_zanwu.setText("暂无评价");
            tv_feed_back_title.setText("评价老师");
        } else {
            getData = getIntent().getBooleanExtra("feedBacked", false);
            typeTag = 2;
        }

        if (getData) {
            if (getIntent().getSerializableExtra("commentList") != null) {
                // The extra must hold a List of FeedbackAndCommentList. Any other Serializable
                // makes this cast throw ClassCastException.
                commentData = (List<CoursePlanInfoNew.Data.FeedbackAndCommentList>) getIntent().getSerializableExtra("commentList");
                rl_nodata_bg.setVisibility(View.GONE);
                initParams();
            } else {
                rl_nodata_bg.setVisibility(View.VISIBLE);
            }
        } else {
            //之前没有评价过 显示没有数据
            rl_nodata_bg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }

    /**
     * 显示评价列表
     */
    private void initParams() {

        // For example, of three entries where one has a null lessonPreparationGrade, two reach the
        // adapter.
        if (typeTag == 1) {//评价老师时只保留有备课评分的评价
            List<CoursePlanInfoNew.Data.FeedbackAndCommentList> commentDataYes = new ArrayList<>();
            for (int i = 0; i < commentData.size(); i++) {
                if (commentData.get(i).getLessonPreparationGrade() != null && typeTag == 1) {
                    commentDataYes.add(commentData.get(i));
                }
            }
            lv_comment.setAdapter(new FeedbackAdapter(FeedBackActivity.this, commentDataYes, typeTag));
        } else {
            // In feedback mode the list goes to the adapter unfiltered.
            lv_comment.setAdapter(new FeedbackAdapter(FeedBackActivity.this, commentData, typeTag));
        }

    }
}
