/*
 * Plays one course video from the "url" extra in a JCVideoPlayerStandard. The header and the
 * player both use the "title" extra, or "--" when it is empty. A cover frame is fetched with
 * Picasso into the player's thumbnail view. With no url, only the no-data panel is shown. The send
 * button ends up hidden in every branch, and onPause releases all players.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 示讲视频界面
 */
public class CourseVideoActivity extends BaseActivity {

    @ViewInject(R.id.course_jcvideo)
    private JCVideoPlayerStandard course_jcvideo;

    @ViewInject(R.id.iv_class_left_back)
    private ImageView iv_class_left_back;


    @ViewInject(R.id.bt_browse_post)
    private Button bt_browse_post;
    //无数据--------------------------------------------
    @ViewInject(R.id.rl_nodata_bg)
    private RelativeLayout rl_nodata_bg;


    //-----------------------------------------------

    @ViewInject(R.id.tv_video_titlecontent)
    private TextView tv_video_titlecontent;

    boolean noData = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_video);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.activity_course_video).getParent();
        iv_class_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // StringUtils.isEmpty decides whether a video exists. Without one, neither the player nor
        // the title is set up.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
            //标题
            tv_video_titlecontent.setText(StringUtils.isEmpty(getIntent().getStringExtra("title")) ? "--" : getIntent().getStringExtra("title"));
            //判断是否有发送按钮
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                judgePostStatus();
                clickToPost();
                // The button is hidden right after its handler is set, so in both role branches it
                // is not visible.
                bt_browse_post.setVisibility(View.GONE);
            } else {
                bt_browse_post.setVisibility(View.GONE);
            }
            initData(getIntent().getStringExtra("url"));
        } else {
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
     * 设置视频地址和封面
     */
    private void initData(String url) {
        // Uses the same "--" fallback as the header text, so the two titles always match.
        course_jcvideo.setUp(url, StringUtils.isEmpty(getIntent().getStringExtra("title")) ? "--" : getIntent().getStringExtra("title"));
        // Loads the cover image into the player's thumbnail view from the video url plus a fixed
        // query suffix.
        Picasso.with(this).load(url + "?vframe/jpg/offset/0/rotate/auto").into(course_jcvideo.ivThumb);
    }

    private void judgePostStatus() {

    }

    /**
     * 点击发送按钮
     */
    private void clickToPost() {
        bt_browse_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops and releases every JCVideoPlayer, so playback does not continue
        // in the background.
        JCVideoPlayer.releaseAllVideos();
    }
}
