/*
 * Shows a paged list of the staff member's students that match a search text passed in the
 * launching intent, fetched by POST from the staff-students endpoint. getUrl builds each request
 * from the shared paging state (index, page size 10), the saved "isstatus" value and searchParam.
 * Pull-down and the retry button reset index to 1 and replace the list, while pull-up advances
 * index first and appends. Rows accumulate in mDataList, which the adapter wraps directly. Tapping
 * a row opens the student detail screen, and both back paths return to MyStudentActivity.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.TeacherLeaderStudents;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.detailinfo.StudentInfoActivity;
import com.mitenor.employee.ui.adapter.MyStudentAdapter;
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

public class SearchStudentActivity extends BaseActivity {
    private ImageView img_back;
    private View rl_net;
    private Button bt_refresh;
    private ImageView ic_no_student;
    //数据
    private MyStudentAdapter myStudentAdapter;
    private PullToRefreshListView my_student_pullList;
    private ListView my_student_list;
    private String searchParam;
    /**
     * 1-based page number sent as pageNum; only reSetIndex and incrIndex change it, and each
     * caller does so just before calling getUrl.
     */
    private int index = 1;
    private int number = 10;

    public void reSetIndex(){
        index = 1;
    }
    public void incrIndex(){
        index++;
    }

    /**
     * Every row loaded so far across pages; the adapter shows this same list object, so it is
     * cleared and filled in place, never reassigned.
     */
    private List<TeacherLeaderStudents.Info> mDataList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_student);
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        rl_net = findViewById(R.id.rl_net);
        bt_refresh = (Button) findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts over from page 1 and passes true, so a successful response replaces
                // the list instead of extending it.
                reSetIndex();
                getUrl(true);
            }
        });
        // Requires the launching intent to carry extras; SearchStudentHisActivity supplies
        // searchParam as the typed text, which may be empty.
        searchParam = getIntent().getExtras().getString("searchParam");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens MyStudentActivity explicitly rather than only finishing, the same as the
                // hardware back handling in onKeyDown.
                startActivity(new Intent(SearchStudentActivity.this,MyStudentActivity.class));
                finish();
            }
        });
        my_student_pullList = (PullToRefreshListView) findViewById(R.id.my_student_pullList);
        ic_no_student = (ImageView) findViewById(R.id.ic_no_student);
        my_student_pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reSetIndex();
                getUrl(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request, e.g. index 1 becomes 2, and false makes that page's
                // rows append after the first ten.
                incrIndex();
                getUrl(false);
            }
        });
        my_student_list = my_student_pullList.getRefreshableView();
        my_student_pullList.setPullLoadEnabled(true);
        my_student_pullList.setPullRefreshEnabled(true);
        my_student_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(SearchStudentActivity.this, StudentInfoActivity.class);
                // The position indexes mDataList directly, and eight fields of the tapped student
                // are passed under these keys.
                in.putExtra("crmStudentId", mDataList.get(position).getCrm_student_id());
                in.putExtra("status", mDataList.get(position).getStatus());
                in.putExtra("grade_name",mDataList.get(position).getGrade_name());
                in.putExtra("phone",mDataList.get(position).getPhone());
                in.putExtra("belong_user_name",mDataList.get(position).getBelong_user_name());
                in.putExtra("state1Name",mDataList.get(position).getState1Name());
                in.putExtra("channel1Name",mDataList.get(position).getChannel1Name());
                in.putExtra("channel2Name",mDataList.get(position).getChannel2Name());
                startActivity(in);
            }
        });
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {
        // The first load uses the current index (1 on a fresh screen) and appends; because
        // mDataList starts empty, appending there has the same effect as replacing.
        getUrl(false);
    }

    /**
     * With bPullDown true, mDataList is cleared only once a SUCCESS response arrives, so old rows
     * stay shown during the request and after a failed one. Every outcome hides the progress
     * indicator and ends both pull gestures.
     */
    private void getUrl(final boolean bPullDown) {
        Map<String,Object> map = new HashMap<>();
        map.put("pageNum",index);
        map.put("pageSize",number);
        // The status filter comes from the saved "isstatus" preference, defaulting to 0, the same
        // value SearchStudentHisActivity uses to choose its hint.
        map.put("status", SharedPrefsUtil.getValue("isstatus",0));
        map.put("searchParam",searchParam);
        showProgress();
        if(NetworkUtils.isConnectInternet(this)) {
            // The body is the map serialized by fastjson, e.g. pageNum 2, pageSize 10, status 0
            // and the search text.
            GsonRequest<TeacherLeaderStudents> request = new GsonRequest<TeacherLeaderStudents>(Request.Method.POST, HttpKit.getStaffStudents, TeacherLeaderStudents.class, JSON.toJSONString(map),
                    new Response.Listener<TeacherLeaderStudents>() {
                        @Override
                        public void onResponse(TeacherLeaderStudents response) {
                            hideProgress();
                            // A null or empty status, or any value other than SUCCESS, shows the
                            // retry panel just like a network error.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                rl_net.setVisibility(View.GONE);
                                my_student_pullList.setVisibility(View.VISIBLE);
                                if(bPullDown){
                                    mDataList.clear();
                                }
                                mDataList.addAll(response.getData().getList());
                                // Tests the accumulated list, not only this page, so an empty
                                // later page keeps the earlier rows visible.
                                if (mDataList.size() == 0) {
                                    rl_net.setVisibility(View.GONE);
                                    my_student_pullList.setVisibility(View.GONE);
                                    ic_no_student.setVisibility(View.VISIBLE);
                                } else {
                                    rl_net.setVisibility(View.GONE);
                                    my_student_pullList.setVisibility(View.VISIBLE);
                                    ic_no_student.setVisibility(View.GONE);
                                }
                                // The adapter is built once over mDataList; later responses only
                                // notify it, which works because that list is changed in place.
                                if (myStudentAdapter == null) {
                                    myStudentAdapter = new MyStudentAdapter(SearchStudentActivity.this, mDataList);
                                    my_student_list.setAdapter(myStudentAdapter);
                                } else {
                                    myStudentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                rl_net.setVisibility(View.VISIBLE);
                                my_student_pullList.setVisibility(View.GONE);
                                ic_no_student.setVisibility(View.GONE);
                            }
                            // Both completion calls run because either gesture may have started
                            // this request.
                            my_student_pullList.onPullUpRefreshComplete();
                            my_student_pullList.onPullDownRefreshComplete();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    rl_net.setVisibility(View.VISIBLE);
                    my_student_pullList.setVisibility(View.GONE);
                    ic_no_student.setVisibility(View.GONE);
                    my_student_pullList.onPullUpRefreshComplete();
                    my_student_pullList.onPullDownRefreshComplete();
                }
            });
            mQueue.add(request);
        }else {
            hideProgress();
            rl_net.setVisibility(View.VISIBLE);
            my_student_pullList.setVisibility(View.GONE);
            ic_no_student.setVisibility(View.GONE);
            my_student_pullList.onPullUpRefreshComplete();
            my_student_pullList.onPullDownRefreshComplete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back press leaves through MyStudentActivity; every key, back included, returns false
        // without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(SearchStudentActivity.this,MyStudentActivity.class));
            this.finish();
        }
        return false;
    }
}
