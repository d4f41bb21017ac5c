/*
 * Shows a paged, pull-to-refresh list of teachers and returns the tapped teacher's user id and
 * name to the caller with result code 10. Each resume starts a pull-down refresh, which resets
 * pageNum and fetches page 1; each pull-up fetches the next page through the same POST request.
 * pageNum and teacherListAdd together track what has been loaded, so that a tap at position i
 * reads the matching row. A network failure switches on a retry bar, and an empty first page swaps
 * the list for a no-teacher image.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.bean.course.TeacherListBean;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.home.SearchTeacherHisActivity;
import com.mitenor.employee.ui.adapter.TeachListAdapter;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.TimeUtil;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseTeachActivity extends BaseActivity {

    @ViewInject(R.id.iv_judge_left_back)
    private View iv_judge_left_back;
    @ViewInject(R.id.pv_teach_list)
    private PullToRefreshListView pv_teach_list;
    private ListView teaLv;

    /**
     * teacherList holds only the latest page from the server; teacherListAdd holds every row shown
     * since the last refresh, in display order.
     */
    private List<TeacherListBean.Data.TeacherList> teacherList, teacherListAdd;
    private TeachListAdapter teachListAdapter;
    /**
     * Count of non-empty pages loaded since the last pull-down refresh; the next request asks for
     * pageNum + 1.
     */
    private int pageNum;
    @ViewInject(R.id.bt_refresh)
    private Button bt_refresh;
    @ViewInject(R.id.rl_net)
    private RelativeLayout rl_net;
    @ViewInject(R.id.iv_search_teacher)
    private ImageView iv_search_teacher;
    @ViewInject(R.id.iv_no_content)
    private ImageView iv_no_content;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_teach);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.rl_root).getParent();
        iv_judge_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_search_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseTeachActivity.this, SearchTeacherHisActivity.class);
                // An absent or zero subjectId from the caller is forwarded as null rather than 0,
                // and backId defaults to -1 when the caller gave none.
                intent.putExtra("subjectId",getIntent().getIntExtra("subjectId", 0)==0?null:getIntent().getIntExtra("subjectId", 0));
                intent.putExtra("backId",getIntent().getIntExtra("backId",-1));
                startActivityForResult(intent,6);
            }
        });
        initlistview();
        teacherListAdd = new ArrayList<>();
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void getDataFromInter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground, including from the search screen, reloads the list from
        // page 1 through the refresh listener.
        pv_teach_list.doPullRefreshing(true, 0);
    }

    // 调课 (backId 3): a teacher picked through the search comes back here and goes to the caller
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The arriving intent is handed back whole under result 10, the same code a list tap uses.
        setResult(10, intent);
        finish();
    }

    private void initlistview() {
        /*--------------------------------------老师--------------------------------------------*/
        pv_teach_list.setPullRefreshEnabled(true);
        pv_teach_list.setPullLoadEnabled(true);
        teaLv = pv_teach_list.getRefreshableView();
        teaLv.setDividerHeight(0);
        teaLv.setSelector(R.color.transparent);
        teaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("Tag", "----点击老师---" + i);
                Intent intent=new Intent();
                // Position i indexes teacherListAdd, so that list must stay in step with the rows
                // the adapter shows.
                intent.putExtra("teacherUserIdNew",teacherListAdd.get(i).getUserId());
                intent.putExtra("teacherName",teacherListAdd.get(i).getName());
                setResult(10,intent);
                finish();
            }
        });
        pv_teach_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRefreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDownLoadData();
            }
        });
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry goes through the pull-down listener, so it always reloads from the first
                // page.
                pv_teach_list.doPullRefreshing(true, 0);
            }
        });
    }

    /**
     * Pull-up keeps pageNum as it is, so it fetches the page after the last one loaded.
     */
    private void getDownLoadData() {
        initData();
    }

    private void getRefreshData() {
        pageNum = 0;
        initData();
    }

    /**
     * Requests page pageNum + 1 with ten rows per page; e.g. after a first load of 10 rows pageNum
     * is 1, so a pull-up asks for page 2, and if that returns 4 rows pageNum becomes 2 and
     * teacherListAdd holds 14.
     */
    private void initData() {
        showProgress();
        Map<String, String> parms = new HashMap<>();
        parms.put("pageNum", pageNum + 1 + "");
        parms.put("pageSize", "10");
        // Same rule as the search intent: a missing or zero subjectId is sent as null rather than
        // "0".
        parms.put("subjectId",getIntent().getIntExtra("subjectId",0)==0?null:getIntent().getIntExtra("subjectId",0)+"");
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<TeacherListBean> request = new GsonRequest<TeacherListBean>(Request.Method.POST,
                    HttpKit.getTeacherList, TeacherListBean.class,
                    JSON.toJSONString(parms),
                    new Response.Listener<TeacherListBean>() {
                        @Override
                        public void onResponse(TeacherListBean response) {
                            hideProgress();
                            // Both pull directions are completed whichever one started this
                            // request, so neither the header nor the footer keeps spinning.
                            finishUpOrDown();
                            pv_teach_list.setLastUpdatedLabel(TimeUtil.getStringDate());
                            // A null or empty status, or any status other than SUCCESS, falls to
                            // the error toast.
                            if(!StringUtils.isEmpty(response.getStatus())&&response.getStatus().equals("SUCCESS")){
                                // A loaded page puts away the retry bar of an earlier failure.
                                rl_net.setVisibility(View.GONE);
                                teacherList = response.getData().getList();
                                // pageNum 0 means this answers a pull-down refresh, so the adapter
                                // and teacherListAdd are rebuilt rather than appended to.
                                if (pageNum == 0) {
                                    // An empty first page hides the list behind the no-teacher
                                    // image and leaves pageNum at 0, so the next pull-up asks for
                                    // page 1 again.
                                    if (teacherList == null || teacherList.size() == 0) {
                                        iv_no_content.setVisibility(View.VISIBLE);
                                        pv_teach_list.setVisibility(View.GONE);
                                        iv_no_content.setImageResource(R.mipmap.ic_no_teacher_1);
                                    } else {
                                        pageNum++;
                                        // As for a later page, the list comes back into view over
                                        // the no-teacher image of an earlier empty load.
                                        iv_no_content.setVisibility(View.GONE);
                                        pv_teach_list.setVisibility(View.VISIBLE);
                                        // A fresh adapter is built for each first page, dropping
                                        // any rows from before the refresh.
                                        teachListAdapter = new TeachListAdapter(ChooseTeachActivity.this, teacherList);
                                        teaLv.setAdapter(teachListAdapter);
                                        // Emptying and refilling, instead of replacing the list
                                        // object, keeps the single teacherListAdd that the click
                                        // listener reads.
                                        teacherListAdd.removeAll(teacherListAdd);
                                        teacherListAdd.addAll(teacherList);
                                    }
                                } else {
                                    iv_no_content.setVisibility(View.GONE);
                                    pv_teach_list.setVisibility(View.VISIBLE);
                                    // An empty later page leaves pageNum unchanged, so another
                                    // pull-up asks for the same page number again.
                                    if (teacherList == null || teacherList.size() == 0) {
                                        Toast.makeText(ChooseTeachActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                                    } else {
                                        pageNum++;
                                        // Later pages go to the existing adapter through upData
                                        // and are appended to teacherListAdd so tap positions keep
                                        // matching.
                                        teachListAdapter.upData(teacherList);
                                        teacherListAdd.addAll(teacherList);
                                    }

                                }
                            }else{
                                // A non-SUCCESS answer only shows the server's error text; the
                                // lists, pageNum and the retry bar stay as they were.
                                Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            finishUpOrDown();
                            // A failed request shows the retry bar while the rows already loaded
                            // stay in place; pageNum is untouched, so a later pull-up retries the
                            // same page.
                            rl_net.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(),
                                    VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
            mQueue.add(request);
        } else {
            // Without a connection no request is queued, but the progress indicator, pull state
            // and retry bar are settled the same way as on a failed request.
            hideProgress();
            finishUpOrDown();
            rl_net.setVisibility(View.VISIBLE);
            Toast.makeText(this, "网络不给力,请检查网络！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void finishUpOrDown() {
        pv_teach_list.onPullDownRefreshComplete();
        pv_teach_list.onPullUpRefreshComplete();
    }
}
