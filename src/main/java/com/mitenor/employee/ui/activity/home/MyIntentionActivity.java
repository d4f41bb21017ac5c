/*
 * Lists the user's intention customers in a pull-to-refresh list, fetched from the server ten at a
 * time. The index field is the page number shared by all triggers. Pull-down and the retry button
 * reset it to 1 and replace the list, while pull-up advances it and appends the next page. The
 * first load, from getDataFromInter, appends page 1 to the empty list. After each result, exactly
 * one of three views is shown: the list, the network panel rl_net, or the empty image. The adapter
 * reads mDataList directly. Tapping a row opens IntentionCustomerInfoActivity with that row's
 * fields, and back returns to HomeActivity.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.TeacherLeaderStudents;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.detailinfo.IntentionCustomerInfoActivity;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntentionActivity extends BaseActivity {

    private View back;
    private View add_customer;
    private View search_student;
    private ListView my_student_list;
    private PullToRefreshListView my_student_pullList;
    private ImageView ic_no_student;
    private MyIntentionAdapter mIntentionAdapter;
    /**
     * The page number sent as pageNum. It starts at 1 and is changed only through reSetIndex and
     * incrIndex.
     */
    private int index = 1;
    /**
     * Sent as pageSize, so each request asks for up to ten rows.
     */
    private int number = 10;
    /**
     * Holds every page loaded since the last reset. The adapter and the row click handler both
     * index into it by list position.
     */
    private List<TeacherLeaderStudents.Info> mDataList = new ArrayList<TeacherLeaderStudents.Info>();
    private View rl_net;
    private Button bt_refresh;

    /**
     * Always followed by getUrl(true), which clears mDataList, so page 1 replaces the old rows
     * instead of adding to them.
     */
    public void reSetIndex() {
        index = 1;
    }

    /**
     * Called just before getUrl(false), so the request asks for the next page; after the first
     * load, a pull-up moves index from 1 to 2.
     */
    public void incrIndex() {
        this.index++;
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_my_intention);

        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        /**
         * 初始化网络显示相关
         */
        rl_net = findViewById(R.id.rl_net);
        bt_refresh = (Button) findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry behaves like a pull-down: it reloads from page 1 and replaces whatever was
                // in the list.
                reSetIndex();
                getUrl(true);
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
                startActivity(new Intent(MyIntentionActivity.this, HomeActivity.class));
                finish();
            }
        });
        add_customer = findViewById(R.id.add_customer);
        add_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyIntentionActivity.this, AddIntentionCustomerActivity.class));
                finish();
            }
        });
        search_student = findViewById(R.id.search_customer);
        search_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyIntentionActivity.this, SearchIntentionHisActivity.class));
            }
        });
        my_student_pullList = (PullToRefreshListView) findViewById(R.id.my_student_pullList);
        ic_no_student = (ImageView) findViewById(R.id.ic_no_customer);
        my_student_pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reSetIndex();
                getUrl(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                incrIndex();
                getUrl(false);
            }
        });
        my_student_list = my_student_pullList.getRefreshableView();
        my_student_pullList.setPullLoadEnabled(true);//上拉加载可用
        my_student_pullList.setPullRefreshEnabled(true);//下拉刷新

        //学员列表item点击事件
        my_student_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(MyIntentionActivity.this, IntentionCustomerInfoActivity.class);
                // Each extra is taken from the tapped row's entry in mDataList. The key names are
                // what the detail screen has to read them back by.
                in.putExtra("crmStudentId", mDataList.get(position).getCrm_student_id());

                in.putExtra("grade_name", mDataList.get(position).getGrade_name());
                in.putExtra("phone", mDataList.get(position).getPhone());
                in.putExtra("belong_user_name", mDataList.get(position).getBelong_user_name());
                in.putExtra("channel1Name", mDataList.get(position).getChannel1Name());
                in.putExtra("channel2Name", mDataList.get(position).getChannel2Name());
                startActivity(in);
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        // The first load appends with the current index, which is 1 unless a pull-up has already
        // advanced it.
        getUrl(false);
    }

    /**
     * bPullDown true clears mDataList before adding the response rows, while false appends them.
     * The request body carries the page fields, isSelectedGraduation false, and empty followUpAt
     * and createAt.
     */
    private void getUrl(final boolean bPullDown) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", index);
        map.put("pageSize", number);
        map.put("isSelectedGraduation", false);
        map.put("followUpAt", "");
        map.put("createAt", "");
        showProgress();
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<TeacherLeaderStudents> request = new GsonRequest<>(Request.Method.POST, HttpKit.getLeadsList, TeacherLeaderStudents.class, JSON.toJSONString(map), new Response.Listener<TeacherLeaderStudents>() {
                @Override
                public void onResponse(TeacherLeaderStudents response) {
                    hideProgress();
                    // Any status other than "SUCCESS" falls through to the network panel, like a
                    // failed request but without a toast.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        /**
                         * 网络正常
                         */
                        rl_net.setVisibility(View.GONE);
                        my_student_pullList.setVisibility(View.VISIBLE);

                        if (bPullDown) {
                            mDataList.clear();
                        }
                        // getData() and its list must be non-null here, because addAll on a null
                        // list throws before any view is updated.
                        mDataList.addAll(response.getData().getList());
                        // Emptiness is judged on the merged list. An empty later page therefore
                        // keeps earlier rows visible, and the empty image appears only when
                        // nothing has been loaded at all.
                        if (mDataList.size() == 0) {
                            rl_net.setVisibility(View.GONE);
                            my_student_pullList.setVisibility(View.GONE);
                            ic_no_student.setVisibility(View.VISIBLE);
                        } else {
                            rl_net.setVisibility(View.GONE);
                            my_student_pullList.setVisibility(View.VISIBLE);
                            ic_no_student.setVisibility(View.GONE);
                        }
                        // The adapter is created and attached on the first successful response;
                        // later responses only notify it, since it reads mDataList directly.
                        if (mIntentionAdapter == null) {
                            mIntentionAdapter = new MyIntentionAdapter();
                            my_student_list.setAdapter(mIntentionAdapter);
                        } else {
                            mIntentionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        rl_net.setVisibility(View.VISIBLE);
                        my_student_pullList.setVisibility(View.GONE);
                        ic_no_student.setVisibility(View.GONE);
                    }
                    // Both completion calls run whichever pull started the request, so a pull-down
                    // or a pull-up header never stays stuck refreshing.
                    my_student_pullList.onPullUpRefreshComplete();
                    my_student_pullList.onPullDownRefreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(MyIntentionActivity.this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                    rl_net.setVisibility(View.VISIBLE);
                    my_student_pullList.setVisibility(View.GONE);
                    ic_no_student.setVisibility(View.GONE);
                    my_student_pullList.onPullUpRefreshComplete();
                    my_student_pullList.onPullDownRefreshComplete();
                }
            });
            mQueue.add(request);
        } else {
           // Progress was already shown before the connectivity check, so it has to be hidden here
           // as well. The views are then set the same way as in the error listener.
           hideProgress();
            Toast.makeText(this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
            my_student_pullList.setVisibility(View.GONE);
            ic_no_student.setVisibility(View.GONE);
            my_student_pullList.onPullUpRefreshComplete();
            my_student_pullList.onPullDownRefreshComplete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPrefsUtil.putValue("which_radio", R.id.rb_home + "");
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

        return false;
    }

    /**
     * Caches a row's TextViews in the row view's tag, so recycled rows skip repeated findViewById
     * lookups.
     */
    public class ViewHolder {
        TextView mNameText;
        TextView mThemeText;
        TextView mIntention;
        TextView mIntentionState1Name;
        TextView mCourseTime;

    }

    class MyIntentionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
       }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids change when the list is cleared and
            // reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyIntentionActivity.this).inflate(R.layout.item_my_intention, null);
                holder.mNameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.mThemeText = (TextView) convertView.findViewById(R.id.tv_theme);
                holder.mIntention = (TextView) convertView.findViewById(R.id.tv_intention);
                holder.mIntentionState1Name = (TextView) convertView.findViewById(R.id.tv_intention_state1Name);
                holder.mCourseTime = (TextView) convertView.findViewById(R.id.tv_course_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mNameText.setText(mDataList.get(position).getName());
            holder.mIntention.setText("所属人: " + mDataList.get(position).getBelong_user_name());
            holder.mThemeText.setText(mDataList.get(position).getPhone());
            // Both branches set the text, so a recycled row never keeps the previous row's
            // follow-up status; an empty state1Name shows the "暂无" placeholder.
            if(!StringUtils.isEmpty(mDataList.get(position).getState1Name())){
                holder.mIntentionState1Name.setText("跟进状态: "+mDataList.get(position).getState1Name());
            }else{
                holder. mIntentionState1Name.setText("跟进状态: 暂无");
            }
            return convertView;
        }

    }
}
