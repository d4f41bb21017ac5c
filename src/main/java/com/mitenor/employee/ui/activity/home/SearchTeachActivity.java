/*
 * Searches teachers by phone number or name, taking the text from the searchParam extra, and shows
 * paged results from a POST to the teacher search endpoint. Each resume requests a pull-down
 * refresh, which resets pageNum and calls searchData; pull-up calls searchData with pageNum
 * unchanged. pageNum counts the pages loaded so far, and teacherListAdd collects every row
 * received so that a tap can read the chosen teacher. Choosing a teacher sends its id and name to
 * the screen picked by the backId extra and finishes this one.
 */
package com.mitenor.employee.ui.activity.home;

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
import android.widget.TextView;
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
import com.mitenor.employee.ui.activity.course.ChooseTeachActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索老师
 */
public class SearchTeachActivity extends BaseActivity {
    @ViewInject(R.id.rl_net)
    private RelativeLayout rl_net;
    @ViewInject(R.id.iv_no_content)
    private ImageView iv_no_content;
    @ViewInject(R.id.iv_judge_left_back)
    private View iv_judge_left_back;
    @ViewInject(R.id.iv_search_teacher)
    private ImageView iv_search_teacher;
    @ViewInject(R.id.tv_choose_teacher_tiltle)
    private TextView tv_choose_teacher_tiltle;
    @ViewInject(R.id.pv_teach_list)
    private PullToRefreshListView pv_teach_list;
    @ViewInject(R.id.bt_refresh)
    private Button bt_refresh;

    private String searchParam;
    private ListView teaLv;
    /**
     * Number of pages loaded so far: 0 means none. The request asks for pageNum + 1, e.g. 1 after
     * a refresh and then 2 on the next pull-up.
     */
    private int pageNum;
    /**
     * Only the most recent response page; it is replaced on every successful response.
     */
    private List<TeacherListBean.Data.TeacherList> teacherList;
    /**
     * All rows received since the last first-page load, in order; item clicks read it by position.
     */
    private List<TeacherListBean.Data.TeacherList> teacherListAdd;
    private TeachListAdapter teachListAdapter;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_choose_teach);
        // Must follow setContentView so that the annotated views exist when they are injected.
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.rl_root).getParent();
        iv_search_teacher.setVisibility(View.GONE);
        tv_choose_teacher_tiltle.setText("搜索结果");
        iv_judge_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initlistview();
        teacherListAdd = new ArrayList<TeacherListBean.Data.TeacherList>();
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
        searchParam = getIntent().getStringExtra("searchParam");
    }

    @Override
    protected void getDataFromInter() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Requests a pull-down refresh each time the screen resumes, including its first display;
        // the retry button makes the same call.
        pv_teach_list.doPullRefreshing(true, 0);
    }
    /**
     * 初始化listview的点击事件
     */
    private void initlistview() {
        pv_teach_list.setPullRefreshEnabled(true);
        pv_teach_list.setPullLoadEnabled(true);
        teaLv = pv_teach_list.getRefreshableView();
        // No dividers and a transparent selector, so tapped rows show no default highlight.
        teaLv.setDividerHeight(0);
        teaLv.setSelector(R.color.transparent);
        teaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("Tag", "----点击老师---" + i);

                Intent intent;
                // backId 1 opens DoPaikeActivity, 2 DoPaikeToMoreActivity, 3 (调课) goes back to
                // the teacher picker, which returns the teacher, and anything else, including a
                // missing extra (-1), DoIntentionPaikeActivity.
                if (SearchTeachActivity.this.getIntent().getIntExtra("backId", -1) == 1) {
                    intent = new Intent(SearchTeachActivity.this, DoPaikeActivity.class);
                } else if (SearchTeachActivity.this.getIntent().getIntExtra("backId", -1) == 2) {
                    intent = new Intent(SearchTeachActivity.this, DoPaikeToMoreActivity.class);
                } else if (SearchTeachActivity.this.getIntent().getIntExtra("backId", -1) == 3) {
                    intent = new Intent(SearchTeachActivity.this, ChooseTeachActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {// 意向排课
                    intent = new Intent(SearchTeachActivity.this, DoIntentionPaikeActivity.class);
                }
                // The tapped row is read from teacherListAdd by its position.
                intent.putExtra("teacherUserIdNew", teacherListAdd.get(i).getUserId());
                intent.putExtra("teacherName", teacherListAdd.get(i).getName());
                startActivity(intent);
                // Finishes after handing off, so going back from the target screen does not return
                // here.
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
                // Pull-up keeps pageNum as it is, so the request asks for the page after the last
                // one loaded.
                getDownLoadData();
            }
        });
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              pv_teach_list.doPullRefreshing(true,0L);
            }
        });
    }


    /**
     * 上拉加载
     */
    private void getDownLoadData() {
        searchData();
    }

    /**
     * 刷新界面
     */
    private void getRefreshData() {
        // Resets to no pages loaded, so the request asks for page 1 and the response takes the
        // first-page branch that rebuilds the adapter.
        pageNum = 0;
        searchData();
    }

    private void searchData() {
        showProgress();
        Map<String, String> parms = new HashMap<>();
        // 页码
        parms.put("pageNum", String.valueOf(pageNum + 1));
        parms.put("pageSize", "10");
        // A subjectId of 0 or a missing one becomes a null value, which fastjson leaves out of the
        // JSON body by default, so no subject filter is sent.
        parms.put("subjectId", getIntent().getIntExtra("subjectId", 0) == 0 ? null : getIntent().getIntExtra("subjectId", 0)+"");
        // 判断是手机号还是姓名
        Pattern pattern = Pattern.compile("^[0-9]*[1-9][0-9]*$"); // 判断字符串是否是数字
        // The pattern accepts only digit strings with at least one non-zero digit: "13800" is sent
        // as phone, while "000", an empty string or "Li" is sent as name.
        Matcher isNum = pattern.matcher(searchParam);
        if (isNum.matches()) {
            parms.put("phone", searchParam);
        } else {
            parms.put("name", searchParam);
        }
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<TeacherListBean> request = new GsonRequest<TeacherListBean>(Request.Method.POST, HttpKit.getTeacherByNameOrPhone, TeacherListBean.class, JSON.toJSONString(parms),
                    new Response.Listener<TeacherListBean>() {
                        @Override
                        public void onResponse(TeacherListBean response) {
                            hideProgress();
                            // Ends both pull gestures, whichever one started the request.
                            finishUpOrDown();
                            pv_teach_list.setLastUpdatedLabel(TimeUtil.getStringDate());
                            // Any non-SUCCESS status only shows the server's error text in a toast
                            // and leaves the list and the panels unchanged.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                rl_net.setVisibility(View.GONE);
                                teacherList = response.getData().getList();
                                // With pageNum 0 a non-empty page shows the list with a new
                                // adapter; an empty one shows the no-teacher image and hides the list.
                                if (pageNum == 0) {
                                    if (teacherList != null && teacherList.size() != 0) {
                                        // Counts the first page as loaded only when it has rows,
                                        // so an empty result leaves pageNum at 0 and the next
                                        // pull-up asks for page 1 again.
                                        pageNum++;
                                        iv_no_content.setVisibility(View.GONE);
                                        pv_teach_list.setVisibility(View.VISIBLE);
                                        // A new adapter over this page drops whatever an earlier
                                        // search showed.
                                        teachListAdapter = new TeachListAdapter(SearchTeachActivity.this, teacherList);
                                        teaLv.setAdapter(teachListAdapter);
                                        // 初始化时候
                                        teacherListAdd.removeAll(teacherListAdd);
                                        teacherListAdd.addAll(teacherList);
                                    } else {
                                        iv_no_content.setVisibility(View.VISIBLE);
                                        pv_teach_list.setVisibility(View.GONE);
                                        iv_no_content.setImageResource(R.mipmap.ic_no_teacher);
                                    }
                                } else {
                                    // 搜索到老师后界面的修正
                                    iv_no_content.setVisibility(View.GONE);
                                    pv_teach_list.setVisibility(View.VISIBLE);
                                    // Later pages go to the adapter and to teacherListAdd
                                    // together. An empty page leaves pageNum unchanged and only
                                    // shows a toast that there is no more data.
                                    if (teacherList != null && teacherList.size() != 0) {
                                        pageNum++;
                                        teachListAdapter.upData(teacherList);
                                        teacherListAdd.addAll(teacherList);
                                    } else {
                                        Toast.makeText(SearchTeachActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    finishUpOrDown();
                    // A failed request shows the retry panel but leaves the current list as it is.
                    rl_net.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            hideProgress();
            finishUpOrDown();
            rl_net.setVisibility(View.VISIBLE);
            Toast.makeText(SearchTeachActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called on every outcome, so neither the pull-down nor the pull-up indicator stays active.
     */
    private void finishUpOrDown() {
        pv_teach_list.onPullDownRefreshComplete();
        pv_teach_list.onPullUpRefreshComplete();
    }
}
