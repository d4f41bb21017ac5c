/*
 * Settings screen with a push on/off switch, password change, cache size display and clearing,
 * user feedback, about page and logout. On start DownloadThread walks the external storage
 * directory in the background. It adds file sizes into cacheSize, formats the total into size, and
 * posts runnable, which copies size into tv_cache on the main thread. Clearing the cache deletes
 * that directory and measures it again on the main thread. Logout unbinds the push alias, clears
 * stored data, deletes the directory, finishes all activities and opens the login screen.
 */
package com.mitenor.employee.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.igexin.sdk.PushManager;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.manager.AppManager;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.ui.activity.login.UpdatePassActivity;
import com.mitenor.employee.ui.widget.SlideSwitch;
import com.mitenor.employee.utils.FileUtils;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;

public class SysEmplace extends BaseActivity implements View.OnClickListener{


    private SlideSwitch switch_btn;
    private View re_pass;
    private Button logon;
    private View back;
    Context context;
    private TextView tv_cache;
    private View re_aboue_me;
    private RelativeLayout re_huan;
    private RelativeLayout re_user_fk;
    /**
     * Every recursive call of showAllFiles adds to this field, so it must be set back to 0 before
     * a fresh measurement, as the clear-cache branch does.
     */
    private long cacheSize = 0;
    private String size = "0kb";
    /**
     * Created on the main thread, so runnable always updates tv_cache there, even when it is
     * posted from DownloadThread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            tv_cache.setText(size);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sys_emplace);
        initActivityView();
        // The slide and click listeners read context only when they fire, after this assignment.
        context = this;
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected void getDataFromInter() {

    }
    /**
     * Depth-first walk. The length of each entry, directories included, is added before the walk
     * descends into it. Every call formats and posts the running total, so nested directories post
     * partial sums, and the outermost call posts last with the full total. Exceptions from
     * subdirectories are swallowed. A null listing, as for a missing directory, shows "0KB".
     */
    private void showAllFiles(File dir) throws Exception {
        File[] fs = dir.listFiles();
        if (fs != null) {
            for(int i=0; i<fs.length; i++){
                System.out.println(fs[i].getAbsolutePath());
                System.out.println(fs[i].length());
                cacheSize+=fs[i].length();
                if(fs[i].isDirectory()){
                    try {
                        showAllFiles(fs[i]);
                    } catch (Exception e) {
                    }
                }
            }
            size = getFormatSize(cacheSize);
            L.e("LG",size+"=========" + getFormatSize(cacheSize));
            handler.post(runnable);
        }else{
            size ="0KB";
            handler.post(runnable);
        }

    }

    /**
     * Divides by 1024 until the value drops below 1 at the next unit, then rounds half-up to two
     * places. For example, 500 bytes gives "0K", 1536 gives "1.50KB", and 3145728 gives "3.00MB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size/1024;
        String s;
        if(kiloByte < 1) {
            // 不足 1KB 显示为 0K
            s = "0K";
        } else {
            double megaByte = kiloByte/1024;
            if(megaByte < 1) {
                // Going through Double.toString means the rounding acts on the double's shortest
                // decimal text. The TB branch builds the BigDecimal directly from the double
                // instead.
                BigDecimal result = new BigDecimal(Double.toString(kiloByte));
                s = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gigaByte = megaByte/1024;
                if(gigaByte < 1) {
                    BigDecimal result = new BigDecimal(Double.toString(megaByte));
                    s = result.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double teraBytes = gigaByte/1024;
                    if(teraBytes < 1) {
                        BigDecimal result = new BigDecimal(Double.toString(gigaByte));
                        s = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        BigDecimal result = new BigDecimal(teraBytes);
                        s = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }

        return s;
    }

    private void initActivityView() {
        switch_btn= (SlideSwitch) findViewById(R.id.swit);
        // With no stored value the switch starts open. The slide listener below keeps "open" and
        // "close" in this key.
        if ("open".equals(SharedPrefsUtil.getValue("switch_flag","open"))){
            switch_btn.setState(true);
        }else{
            switch_btn.setState(false);
        }
        re_pass = findViewById(R.id.re_pass);
        logon = (Button) findViewById(R.id.logon);
        logon.setOnClickListener(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        re_aboue_me = findViewById(R.id.re_aboue_me);
        re_aboue_me.setOnClickListener(this);
        re_huan = (RelativeLayout) findViewById(R.id.re_huan);
        re_huan.setOnClickListener(this);
        // The cache is measured off the main thread so that the screen appears without waiting on
        // the file walk.
        DownloadThread thread = new DownloadThread();
        thread.start();
        switch_btn.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Turning push on or off and saving the flag happen together, so the switch state
                // and the push service stay matched when the screen opens again.
                PushManager.getInstance().turnOnPush(context);
                SharedPrefsUtil.putValue("switch_flag","open");

            }

            @Override
            public void close() {
                PushManager.getInstance().turnOffPush(context);
                SharedPrefsUtil.putValue("switch_flag","close");
            }
        });


        re_pass.setOnClickListener(this);
        re_user_fk = (RelativeLayout) findViewById(R.id.re_user_fk);
        re_user_fk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
            case R.id.re_pass:
                Intent in = new Intent(context,UpdatePassActivity.class);
                in.putExtra("flag","update");
                startActivity(in);
                break;
            case R.id.re_huan:
                //清除缓存
                FileUtils.deleteDir(new File(FileUtils.getExternalStoragePath()));
                try {
                    cacheSize = 0;
                    showAllFiles(new File(FileUtils.getExternalStoragePath()));
                    File cacheFile = new File(FileUtils.getImageDir());
                    if (!cacheFile.exists()) {
                        cacheFile.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.re_user_fk:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.re_aboue_me:
                Intent intent = new Intent(context,AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.logon:

                //解绑
                String account = SharedPrefsUtil.getValue("account","");
                if(!StringUtils.isEmpty(account)){
                    PushManager.getInstance().unBindAlias(this, account, true);
                }
                SharedPrefsUtil.clearData("youwin_teacher_sp");
                //清除选中的布局
                SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");

                FileUtils.deleteDir(new File(FileUtils.getExternalStoragePath()));
                Intent intent1 = new Intent(this, LoginActivity.class);
                // All open activities are finished before the login screen starts, so back cannot
                // return to a signed-in screen.
                AppManager.getAppManager().finishAllActivity();
                startActivity(intent1);
                break;
        }
    }

    /**
     * Deletes children depth-first and stops at the first child that fails, leaving the remaining
     * entries. A directory is deleted only after all its children succeed.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }
    /**
     * Runs the first cache measurement in the background. Any exception is logged, and tv_cache
     * then keeps whatever text it already had.
     */
    class DownloadThread extends Thread{
        @Override
        public void run() {
            try {
                showAllFiles(new File(FileUtils.getExternalStoragePath()));
            } catch (InterruptedException e) {
                L.e("LG","获取文字出问题");
                e.printStackTrace();
            } catch (Exception e) {
                L.e("LG","获取文字出问题");
                e.printStackTrace();
            }
        }
    }

}
