/*
 * Shows one page at a time of the staff member's students whose status filter is 1, fetched by a
 * POST to HttpKit.getStaffStudents, and keeps the rows loaded so far in mDataList. A pull down or
 * the retry button resets index to 1 and replaces the list, while a pull up advances index and
 * appends the next page. getUrl is the single loader, and its callbacks switch between three
 * views: the list, the network/retry panel and the no-student image. initView must run before
 * initData, because getUrl uses pb_home from the first and the views found by the second.
 */
package com.mitenor.employee.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.base.BaseFragment;
import com.mitenor.employee.bean.TeacherLeaderStudents;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.activity.detailinfo.StudentInfoActivity;
import com.mitenor.employee.ui.adapter.MyStudentAdapter;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.StringUtils;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.employee.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.employee.volley.change.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习中
 */

public class StudyIngFragement extends BaseFragment {
    /**
     * 1-based page number sent as pageNum; reset to 1 before every full reload and incremented
     * just before an append.
     */
    private int index = 1;
    /**
     * Page size sent as pageSize on every request.
     */
    private int number = 10;
    private View rl_net;
    private ProgressBar pb_home;
    private Button bt_refresh;
    private PullToRefreshListView my_student_pullList;
    private ListView my_student_list;
    /**
     * Rows from every page loaded so far; the adapter is built on this same list instance, so it
     * is only cleared and added to in place, and a new list here would leave the adapter showing
     * stale rows.
     */
    private List<TeacherLeaderStudents.Info> mDataList = new ArrayList<TeacherLeaderStudents.Info>();
    /**
     * Created on the first successful response and reused afterwards.
     */
    private MyStudentAdapter myStudentAdapter;
    private ImageView ic_no_student;


    public void reSetIndex() {
        index = 1;
    }

    public void incrIndex() {
        index++;
    }


    @Override
    public View initView(LayoutInflater inflater) {
        // When the cached view already exists, detach it from its old parent so it can be returned
        // again; Android throws if a view that still has a parent is added elsewhere.
        if (null != mView) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (null != parent) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_student_study, null);
            pb_home = (ProgressBar) mView.findViewById(R.id.pb_home);
            bt_refresh = (Button) mView.findViewById(R.id.bt_refresh);
            bt_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry button on the network panel reloads from page 1 and replaces all
                    // rows.
                    reSetIndex();
                    getUrl(true);
                }
            });
        }
        return mView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before getUrl, which touches rl_net, the list and ic_no_student; it uses
        // getView(), so the fragment's view must already exist.
        initChildView();
        reSetIndex();
        getUrl(true);
    }

    private void initChildView() {
        rl_net = getView().findViewById(R.id.rl_net);
        my_student_pullList = (PullToRefreshListView) getView().findViewById(R.id.my_student_pullList);
        ic_no_student = (ImageView) getView().findViewById(R.id.ic_no_student);
        my_student_pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reSetIndex();
                getUrl(true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance the page first, so after page 1 is shown, a pull up requests page 2 and
                // appends it.
                incrIndex();
                getUrl(false);
            }
        });
        my_student_list = my_student_pullList.getRefreshableView();
        my_student_pullList.setPullLoadEnabled(true);
        my_student_pullList.setPullRefreshEnabled(true);
        my_student_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent in = new Intent(context, StudentInfoActivity.class);
                // position indexes mDataList directly, which matches the rows only because the
                // adapter is backed by that same list.
                in.putExtra("crmStudentId", mDataList.get(position).getCrm_student_id());
                in.putExtra("status", mDataList.get(position).getStatus());
                in.putExtra("grade_name", mDataList.get(position).getGrade_name());
                in.putExtra("phone", mDataList.get(position).getPhone());
                in.putExtra("belong_user_name", mDataList.get(position).getBelong_user_name());
                in.putExtra("state1Name", mDataList.get(position).getState1Name());
                in.putExtra("channel1Name", mDataList.get(position).getChannel1Name());
                in.putExtra("channel2Name", mDataList.get(position).getChannel2Name());
                startActivity(in);
            }
        });
    }

    /**
     * bPullDown true replaces mDataList with the fetched page; false appends it.
     */
    private void getUrl(final boolean bPullDown) {
        pb_home.setVisibility(View.VISIBLE);
        Map<String, Object> parames = new HashMap<String, Object>();
        parames.put("pageNum", index);
        parames.put("pageSize", number);
        // The status filter 1 is what sets this list apart; the rest of the request is shared with
        // the stopped-students list.
        parames.put("status", 1);

        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest<TeacherLeaderStudents> request = new GsonRequest<TeacherLeaderStudents>(Request.Method.POST, HttpKit.getStaffStudents, TeacherLeaderStudents.class, JSON.toJSONString(parames), new Response.Listener<TeacherLeaderStudents>() {
                @Override
                public void onResponse(TeacherLeaderStudents response) {
                    pb_home.setVisibility(View.GONE);
                    // Only a status equal to "SUCCESS" is accepted; a null, empty or other status
                    // shows the retry panel and leaves mDataList unchanged.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        rl_net.setVisibility(View.GONE);
                        my_student_pullList.setVisibility(View.VISIBLE);

                        if (bPullDown) {
                            // Clearing here, once the reply has arrived, keeps the old rows on
                            // screen during the request.
                            mDataList.clear();
                        }
                        mDataList.addAll(response.getData().getList());
                        // The check is on the accumulated list, so an empty appended page after
                        // earlier rows still shows the list; the empty image appears only when
                        // nothing is loaded at all.
                        if (mDataList.size() == 0) {
                            rl_net.setVisibility(View.GONE);
                            my_student_pullList.setVisibility(View.GONE);
                            ic_no_student.setVisibility(View.VISIBLE);
                        } else {
                            rl_net.setVisibility(View.GONE);
                            my_student_pullList.setVisibility(View.VISIBLE);
                            ic_no_student.setVisibility(View.GONE);
                        }
                        // The adapter is attached once, and later pages only notify it of the
                        // changed backing list.
                        if (myStudentAdapter == null) {
                            myStudentAdapter = new MyStudentAdapter(context, mDataList);
                            my_student_list.setAdapter(myStudentAdapter);
                        } else {
                            myStudentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        rl_net.setVisibility(View.VISIBLE);
                        my_student_pullList.setVisibility(View.GONE);
                        ic_no_student.setVisibility(View.GONE);
                    }
                    // Both completion calls are made whichever gesture started the load, so any
                    // active refresh indicator is stopped.
                    my_student_pullList.onPullUpRefreshComplete();
                    my_student_pullList.onPullDownRefreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pb_home.setVisibility(View.GONE);
                    Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                    rl_net.setVisibility(View.VISIBLE);
                    my_student_pullList.setVisibility(View.GONE);
                    ic_no_student.setVisibility(View.GONE);

                    my_student_pullList.onPullUpRefreshComplete();
                    my_student_pullList.onPullDownRefreshComplete();
                }
            });
            ((BaseActivity) context).mQueue.add(request);
        } else {
            // No connection: no request is sent, and the UI goes to the same state as the error
            // listener.
            pb_home.setVisibility(View.GONE);
            Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
            my_student_pullList.setVisibility(View.GONE);
            ic_no_student.setVisibility(View.GONE);

            my_student_pullList.onPullUpRefreshComplete();
            my_student_pullList.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On being shown again, reload page 1 only if a load has already succeeded (the adapter
        // exists); before that, initData does the first load.
        if (!hidden) {
            if (myStudentAdapter != null) {
                reSetIndex();
                getUrl(true);
            }
        } else {
            // On being hidden, the index advances and the next page is appended.
            incrIndex();
            getUrl(false);
        }
        super.onHiddenChanged(hidden);
    }
}
