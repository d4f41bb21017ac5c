/*
 * Shows push messages saved in a local database, newest first, and marks each one read as soon as
 * the screen opens. initView loads the rows into mr, and iniData wraps mr in the list adapter, so
 * mr must be filled before iniData runs. Tapping a row opens a course-plan screen or a feedback
 * screen, depending on the message type. The back button opens HomeActivity with the Me tab
 * recorded as the selected tab.
 */
package com.mitenor.employee.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.MessageResult;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.course.FeedBackNewActivity;
import com.mitenor.employee.ui.activity.detailinfo.PaikeInfoActivity;
import com.mitenor.employee.ui.adapter.MessageAdapter;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    /**
     * This is the list the adapter shows and the click handler indexes by position. getDataFromDb
     * replaces it with the query result.
     */
    List<MessageResult> mr = new ArrayList<MessageResult>();
    @ViewInject(R.id.lv_message)
    private ListView lv_message;
    @ViewInject(R.id.ic_no_news)
    private ImageView ic_no_news;
    @ViewInject(R.id.back)
    public ImageView back;
    @ViewInject(R.id.tv_message)
    public TextView tv_message;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);
        ViewUtils.inject(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the Me tab's id as a string for HomeActivity to restore.
                SharedPrefsUtil.putValue("which_radio",R.id.rb_me + "");
                startActivity(new Intent(MessageActivity.this,HomeActivity.class));
                finish();
            }
        });
        getDataFromDb();
        // Stores "false" under message_flag after every stored message has been marked read.
        SharedPrefsUtil.putValue("message_flag","false","message_flag");
    }

    /**
     * Opens the "xUtils_push" database at version 1, reads every MessageResult row, sets isread on
     * each one and closes the database on both the success and the exception path.
     */
    private void getDataFromDb() {
        DbUtils.DaoConfig pushConfig = new DbUtils.DaoConfig(this);
        pushConfig.setDbName("xUtils_push");
        pushConfig.setDbVersion(1);
        DbUtils pushDb = DbUtils.create(pushConfig);
        try {
            pushDb.tableIsExist(MessageResult.class);
            // Passing true to orderBy sorts by descending id, so the newest rows come first.
            mr = pushDb.findAll(Selector.from(MessageResult.class).orderBy("id",true));
            //检查更新有没读信息
            if (mr!=null&&mr.size()>0){
                // Each row is updated separately, and only its isread column is written.
                for (MessageResult m:mr){
                    m.setIsread(true);
                    pushDb.update(m, "isread");
                }
            }
            pushDb.close();
        } catch (DbException e) {
            e.printStackTrace();
            pushDb.close();
        }
        // When the query gives null, mr becomes an empty list and the empty-state image replaces
        // the list. An empty but non-null result still shows the list view.
        if (mr==null){
            mr = new ArrayList<>();
            lv_message.setVisibility(View.GONE);
            ic_no_news.setVisibility(View.VISIBLE);
        }else{
            lv_message.setVisibility(View.VISIBLE);
            ic_no_news.setVisibility(View.GONE);
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
        L.d("---存进去了吗--" + mr.size());
        lv_message.setAdapter(new MessageAdapter(this, mr));
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.d("拿到数据类型--"+mr.get(position).getType());
               // For "note" messages, Digest holds the course plan id and Href holds the plan
               // type. Icon must be a comma pair: "17,09:00" gives objId "17" and startTime
               // "09:00". An Icon without a comma throws at index 1.
               if (mr.get(position).getType()!=null&&"note".equals(mr.get(position).getType())){//消息类型
                   Intent intent = new Intent(MessageActivity.this, PaikeInfoActivity.class);
                   intent.putExtra("coursePlanId", mr.get(position).getDigest());
                   intent.putExtra("objId", mr.get(position).getIcon().split(",")[0]);
                   intent.putExtra("startTime", mr.get(position).getIcon().split(",")[1]);
                   intent.putExtra("coursePlanType", mr.get(position).getHref());
                   intent.putExtra("from", "messagelist");
                   startActivity(intent);
               }else if ("comment".equals(mr.get(position).getType())){//备课评分类型
                   Intent intentComment = new Intent(MessageActivity.this,
                           FeedBackNewActivity.class);
                   intentComment.putExtra("tag", "tag");
                   intentComment.putExtra("lessonPreparationGrade", Integer.parseInt(mr.get(position).getIcon()));
                   intentComment.putExtra("userComment", mr.get(position).getHref());
                   startActivity(intentComment);
               }else if ("feedback".equals(mr.get(position).getType())){
                   Intent intentComment = new Intent(MessageActivity.this,
                           FeedBackNewActivity.class);
                   intentComment.putExtra("teacherGrade", Integer.parseInt(mr.get(position).getIcon()));
                   intentComment.putExtra("userComment",  mr.get(position).getHref());
                   startActivity(intentComment);
               }
            }
        });
    }

    @Override
    protected void getDataFromInter() {

    }
}
