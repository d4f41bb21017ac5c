/*
 * Shows one course document as a PDF. initView reads the "url" extra and turns it into a server
 * path. It downloads that path through DownloadFileUrlConnectionImpl into the app cache, and
 * onSuccess then loads the saved file into the PDFView. When there is no url, a no-data panel is
 * chosen by channelId instead. A send button posts the course to the server with a Volley
 * GsonRequest; it is hidden for roles other than 1 and when poststate is "0". mDestinationPath is
 * set by onSuccess and read by onDestroy, which deletes the cached PDF.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.course.PostBack;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.utils.FileUtils;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.io.File;

/**
 * 备课内容界面
 */
public class CourseBrowseActivity extends BaseActivity implements DownloadFile.Listener {

    @ViewInject(R.id.course_pdf)
    private PDFView course_pdf;

    @ViewInject(R.id.iv_class_left_back)
    private ImageView iv_class_left_back;

    @ViewInject(R.id.tv_wap_title)
    private TextView tv_wap_title;

    @ViewInject(R.id.bt_browse_post)
    private Button bt_browse_post;

    //无数据--------------------------------------------
    @ViewInject(R.id.rl_nodata_bg)
    private RelativeLayout rl_nodata_bg;

    @ViewInject(R.id.img_browse_zanwuic)
    private ImageView img_browse_zanwuic;

    @ViewInject(R.id.tv_browse_zanwu)
    private TextView tv_browse_zanwu;

    boolean noData = true;

    //-----------------------------------------------
    private String mPdfUrl;
    /**
     * Read from the intent in initView and used only there, to choose how mPdfPath is derived from
     * mPdfUrl.
     */
    private boolean isConvertToPdf;
    /**
     * Server-relative path that downLoadFile appends to HttpKit.coursePDFRoot.
     */
    private String mPdfPath;
    /**
     * Stays null until a download succeeds and the file exists, so onDestroy deletes nothing after
     * a failed or skipped download.
     */
    private String mDestinationPath;
    /**
     * Created only when a url is present; downLoadFile dereferences it, so it must not be called
     * on the no-data path.
     */
    private DownloadFileUrlConnectionImpl downloadFileUrlConnection;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_browse);
        ViewUtils.inject(this);
        // Stores the parent of the layout root in the rootView field inherited from BaseActivity.
        rootView = (ViewGroup) findViewById(R.id.activity_course_browse).getParent();
        iv_class_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        middleTitle();


        Log.d("Tag", "---pdfurl--" + getIntent().getStringExtra("url"));
        mPdfUrl = getIntent().getStringExtra("url");
        // A null or empty url takes the no-data branch and never starts a download.
        if (mPdfUrl != null && !"".equals(mPdfUrl)) {
            //鉴定发送按钮是否显示
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                // The role lookup defaults to 1, so a user with no stored role is treated as role
                // 1 and may get the send button.
                judgePostStatus(getIntent().getStringExtra("postid"));
            } else {
                bt_browse_post.setVisibility(View.GONE);
            }
            // Passing this activity as the listener routes onSuccess, onFailure and
            // onProgressUpdate back here; the new Handler is bound to the looper of the thread
            // running initView.
            downloadFileUrlConnection = new DownloadFileUrlConnectionImpl(this, new Handler(), this);
            isConvertToPdf = getIntent().getBooleanExtra("isConvertToPdf", false);
            if (isConvertToPdf) {
                // Replaces the last extension with .pdf: "docs/a.docx" becomes "docs/a.pdf". A url
                // with no dot gives lastIndexOf -1, and substring then throws.
                mPdfPath = mPdfUrl.substring(0, mPdfUrl.lastIndexOf(".")) + ".pdf";
            } else {
                if (mPdfUrl.endsWith(".pdf")) {
                    mPdfPath = mPdfUrl;
                } else {
                    // A non-PDF url that is not flagged for conversion keeps its name and gets a
                    // fixed query suffix: "x.doc" becomes "x.doc?odconv/pdf".
                    mPdfPath = mPdfUrl + "?odconv/pdf";
                }
            }
            // The local name depends only on channelId, so opening the same channel again reuses
            // one file. For example, channelId 3 saves to <cache>/course3.pdf, and a missing extra
            // gives course0.pdf.
            downLoadFile(HttpKit.coursePDFRoot + mPdfPath, FileUtils.getApliCacheDir(this) + File.separator + "course" + getIntent().getIntExtra("channelId", 0) + ".pdf");

        } else {//没有数据---根据界面传递过来的type选择显示的类型
            bt_browse_post.setVisibility(View.GONE);
            // The same channelId extra picks the placeholder image and text.
            changeNoDataBg(getIntent().getIntExtra("channelId", 0));
        }


    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {


    }

    @Override
    protected void getDataFromInter() {

    }

    /**
     * @param url             下载地址
     * @param destinationPath 保存到本地地址
     */
    private void downLoadFile(String url, String destinationPath) {
        // The progress shown here is hidden again in onSuccess or onFailure.
        showProgress();
        downloadFileUrlConnection.download(url, destinationPath);
    }

    /**
     * 修改没有数据的背景图
     *
     * @param mType
     */

    private void changeNoDataBg(int mType) {
        rl_nodata_bg.setVisibility(View.VISIBLE);
        // Only 1, 3 and 4 have cases. Any other value shows the panel with the image and text the
        // layout already holds.
        switch (mType) {

            case 1:// 课前作业
                img_browse_zanwuic.setImageResource(R.mipmap.ic_zanwukqzuoye);
                tv_browse_zanwu.setText("暂无课前作业");
                break;
            case 3:// 备课笔记
                img_browse_zanwuic.setImageResource(R.mipmap.ic_zanwubiji);
                tv_browse_zanwu.setText("暂无备课笔记");
                break;
            case 4:// 课后作业
                img_browse_zanwuic.setImageResource(R.mipmap.ic_zanwukhzuoye);
                tv_browse_zanwu.setText("暂无课后作业");
                break;
        }
    }

    /**
     * 加载本地PDF文件
     */
    private void initData(String downPath) {
        try {
            // Only exceptions thrown while setting up the load are caught. They are just logged,
            // and the view stays empty.
            course_pdf.fromFile(new File(downPath)).scrollHandle(new DefaultScrollHandle(this)).load();
        } catch (Exception e) {
            Log.d("Tag", "---打开pdf失败--");
        }
    }

    /**
     * 根据传入的发送状态决定是否显示发送按钮
     *
     * @param postid
     */
    private void judgePostStatus(final String postid) {

        if (getIntent().getStringExtra("poststate") != null) {
        }

        // Only the exact string "0" hides the button. A null or any other value wires the click
        // handler and leaves the button as the layout set it.
        if ("0".equals(getIntent().getStringExtra("poststate"))) {
            bt_browse_post.setVisibility(View.GONE);
        } else {
            clickToPost(postid);
        }

    }

    /**
     * 点击发送按钮
     *
     * @param postid
     */
    private void clickToPost(final String postid) {
        bt_browse_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress shown here is hidden in the response callbacks, or by postPage
                // when there is no network.
                showProgress();
                postPage(postid);
            }
        });
    }

    /**
     * 上传到后台
     *
     * @param postid
     */
    private void postPage(String postid) {
        if (NetworkUtils.isConnectInternet(CourseBrowseActivity.this)) {
            // The URL is coursePostHead + postid + coursePostEnd. Java string concatenation turns
            // a null postid into the text "null".
            GsonRequest<PostBack> request = new GsonRequest<>(HttpKit.coursePostHead + postid + HttpKit.coursePostEnd, PostBack.class,
                    new Response.Listener<PostBack>() {
                        @Override
                        public void onResponse(PostBack response) {

                            hideProgress();
                            // Only a status of exactly "SUCCESS" counts as sent. The button is
                            // then hidden so the same course cannot be sent again from this
                            // screen.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                Toast.makeText(CourseBrowseActivity.this, "发送成功!", Toast.LENGTH_SHORT).show();
                                bt_browse_post.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(CourseBrowseActivity.this, "发送失败!请重试", Toast.LENGTH_SHORT).show();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            hideProgress();
                            // VolleyErrorHelper turns the Volley error into the message text shown
                            // to the user.
                            Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();

                        }
                    }
            );
            // mQueue is the request queue inherited from BaseActivity; the callbacks above run
            // when it delivers the response.
            mQueue.add(request);
        } else {
            // With no network, nothing is queued, so the progress shown by the click handler must
            // be hidden here.
            hideProgress();
            Toast.makeText(CourseBrowseActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 中间标题
     */
    private void middleTitle() {
        tv_wap_title.setText(getIntent().getStringExtra("channelName"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        hideProgress();
        // If the file is missing, the progress is hidden but no PDF is loaded and no message is
        // shown.
        if (new File(destinationPath).exists()) {
            Log.d("Tag", "---course资料下载地址--" + destinationPath);

            // Kept so that onDestroy can remove the cached PDF.
            mDestinationPath = destinationPath;

            initData(destinationPath);
        }
    }

    /**
     * A failed download puts the progress bar away and tells the user; no PDF is loaded.
     */
    @Override
    public void onFailure(Exception e) {
        hideProgress();
        Toast.makeText(CourseBrowseActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressUpdate(int progress, int max) {

    }

    @Override
    protected void onDestroy() {
        // Deletion runs only when a download succeeded. The result of delete() is ignored.
        if (!StringUtils.isEmpty(mDestinationPath)) {
            if (new File(mDestinationPath).exists()) {
                new File(mDestinationPath).delete();//最后关闭删除内存卡的pdf缓存文件
            }
        }
        super.onDestroy();
    }
}
