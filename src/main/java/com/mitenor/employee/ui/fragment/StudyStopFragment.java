/*
 * Lists the staff member's students for status filter 3 in pages, posting to
 * HttpKit.getStaffStudents and gathering the rows in mDataList for the adapter. A pull down or
 * retry resets index to 1 and replaces the rows, and a pull up increments index and appends the
 * following page. getUrl does every load and, from the reply, shows the list, the network/retry
 * panel or the empty image. Tapping a row opens StudentInfoActivity with that student's fields
 * plus a chooseStudent extra of "1". initView has to run before initData, since getUrl needs
 * pb_home from it and the child views found in initChildView.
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
 * 我的学员
 */
public class StudyStopFragment extends BaseFragment {
    /**
     * Page number for pageNum, starting at 1; set back to 1 for reloads and increased by one for
     * each append.
     */
    private int index = 1;
    /**
     * Page size sent as pageSize with each request.
     */
    private int number = 10;
    private View rl_net;
    private ProgressBar pb_home;
    private Button bt_refresh;
    private PullToRefreshListView my_student_pullList;
    private ListView my_student_list;
    /**
     * Holds every page loaded so far and backs the adapter directly, so it is changed in place and
     * never replaced.
     */
    private List<TeacherLeaderStudents.Info> mDataList = new ArrayList<TeacherLeaderStudents.Info>();
    /**
     * Built lazily when the first successful reply arrives.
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
        // Reuse the cached view, removing it from any previous parent first, because a view that
        // still has a parent cannot be attached again.
        if (null != mView) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (null != parent) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_study_stop, null);
            pb_home = (ProgressBar) mView.findViewById(R.id.pb_home);
            bt_refresh = (Button) mView.findViewById(R.id.bt_refresh);
            bt_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry reloads from page 1 and discards the current rows.
                    reSetIndex();
                    getUrl(true);
                }
            });
        }
        return mView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Finds the list, panel and empty image that getUrl needs; getView() is non-null only
        // after the view has been created.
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
                // Increment before loading, so with page 2 shown, a pull up asks for page 3 and
                // adds it to the end.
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
                // The tapped position is used as an index into mDataList, which lines up because
                // the adapter shows that very list.
                in.putExtra("crmStudentId", mDataList.get(position).getCrm_student_id());
                in.putExtra("status", mDataList.get(position).getStatus());
                in.putExtra("grade_name", mDataList.get(position).getGrade_name());
                in.putExtra("phone", mDataList.get(position).getPhone());
                in.putExtra("belong_user_name", mDataList.get(position).getBelong_user_name());
                in.putExtra("state1Name", mDataList.get(position).getState1Name());
                in.putExtra("channel1Name", mDataList.get(position).getChannel1Name());
                in.putExtra("channel2Name", mDataList.get(position).getChannel2Name());
                // The one extra this list adds over the in-study list.
                in.putExtra("chooseStudent", "1");
                startActivity(in);
            }
        });
    }

    /**
     * When bPullDown is true, the reply replaces the rows; when false, it is appended after them.
     */
    private void getUrl(final boolean bPullDown) {
        pb_home.setVisibility(View.VISIBLE);
        Map<String, Object> parames = new HashMap<String, Object>();
        parames.put("pageNum", index);
        parames.put("pageSize", number);
        // This list sends status filter 3.
        parames.put("status", 3);

        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest<TeacherLeaderStudents> request = new GsonRequest<TeacherLeaderStudents>(Request.Method.POST, HttpKit.getStaffStudents, TeacherLeaderStudents.class, JSON.toJSONString(parames), new Response.Listener<TeacherLeaderStudents>() {
                @Override
                public void onResponse(TeacherLeaderStudents response) {
                    pb_home.setVisibility(View.GONE);
                    // Any reply whose status is not exactly "SUCCESS", including null or empty,
                    // shows the retry panel and keeps the existing rows.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        rl_net.setVisibility(View.GONE);
                        my_student_pullList.setVisibility(View.VISIBLE);

                        // The reset happens in the callback, so the previous rows stay visible
                        // until the reload succeeds.
                        if (bPullDown) {
                            mDataList.clear();
                        }
                        mDataList.addAll(response.getData().getList());
                        // Judged on all rows gathered, not on this page: an empty page 3 after two
                        // full pages keeps the list visible.
                        if (mDataList.size() == 0) {
                            rl_net.setVisibility(View.GONE);
                            my_student_pullList.setVisibility(View.GONE);
                            ic_no_student.setVisibility(View.VISIBLE);
                        } else {
                            rl_net.setVisibility(View.GONE);
                            my_student_pullList.setVisibility(View.VISIBLE);
                            ic_no_student.setVisibility(View.GONE);
                        }
                        // First success attaches the adapter; later successes only refresh it.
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
                    // Stop both pull indicators, since either could have started this load.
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
            // Offline branch: nothing is sent, and the same error state as onErrorResponse is
            // shown.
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
        // Becoming visible triggers a page-1 reload only after an earlier success has created the
        // adapter.
        if (!hidden) {
            if (myStudentAdapter != null) {
                reSetIndex();
                getUrl(true);
            }
        } else {
            // Becoming hidden moves to the next page and appends it.
            incrIndex();
            getUrl(false);
        }
        super.onHiddenChanged(hidden);
    }
}
