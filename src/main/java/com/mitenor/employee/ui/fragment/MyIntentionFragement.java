/*
 * Shows a paged list of the user's own intention-customer leads from the leads-list endpoint.
 * Pulling down reloads page one and pulling up appends the next page. getUrl posts the page held
 * in index with a page size of 10, then clears or appends mDataList, the list the adapter reads.
 * It then switches between the list, the empty image and the error panel. Views are inflated once
 * and kept in mView, initData binds the list, resets the page and loads it, and rows open the
 * detail activity with the chosen lead's fields.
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
import com.mitenor.employee.ui.activity.detailinfo.IntentionCustomerInfoActivity;
import com.mitenor.employee.ui.adapter.MyIntentionCustomerAdapter;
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
 * 我的意向客户列表
 */
public class MyIntentionFragement extends BaseFragment {

    /**
     * Sent as pageNum and shared by every load path, so callers reset or increment it before each
     * getUrl.
     */
    private int index = 1; // 页码
    /**
     * Sent as pageSize and never changed, so the second page is requested as pageNum 2 with
     * pageSize 10.
     */
    private int number = 10; // 每页显示的数量
    private ListView my_student_list;
    /**
     * The adapter holds this same instance, which is only cleared and appended, so
     * notifyDataSetChanged shows each update.
     */
    private List<TeacherLeaderStudents.Info> mDataList = new ArrayList<>();
    private PullToRefreshListView my_student_pullList;
    private MyIntentionCustomerAdapter mCustomerAdapter;
    private ImageView ic_no_customer;
    private View rl_net;
    private Button bt_refresh;
    private ProgressBar pb_home;

    /**
     * Every full reload goes through this so the request starts at page 1.
     */
    public void reSetIndex() {
        index = 1;
    }

    /**
     * Runs before pull-up loads; starting from 1, one pull-up requests page 2.
     */
    public void incrIndex() {
        index++;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View rootView;
        // A cached view is detached from its previous parent before being returned, because a View
        // may have only one parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }

            rootView = mView;
        } else {
            // The progress bar and retry button are found only here on first inflation; the list,
            // empty image and error panel are found in initChildView.
            rootView = inflater.inflate(R.layout.fragment_my_intention, null);
            pb_home = (ProgressBar) rootView.findViewById(R.id.pb_home);
            bt_refresh = (Button) rootView.findViewById(R.id.bt_refresh);
            bt_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSetIndex();
                    // Retry reloads page 1 and replaces the rows.
                    getUrl(true);
                }
            });


            mView = rootView;
        }
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The child views are bound first because getUrl changes their visibility.
        initChildView();
        reSetIndex();
        getUrl(true);
    }

    private void initChildView() {
        // Relies on getView(), so this runs only after the root from initView is attached.
        rl_net = getView().findViewById(R.id.rl_net);
        my_student_pullList = (PullToRefreshListView) getView().findViewById(R.id.my_student_pullList);
        ic_no_customer = (ImageView) getView().findViewById(R.id.ic_no_customer);
        my_student_pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reSetIndex();
                getUrl(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request, and false makes the response append to the
                // list.
                incrIndex();
                getUrl(false);
            }
        });
        // The adapter and row clicks go on this inner ListView; the wrapper only handles pulling.
        my_student_list = my_student_pullList.getRefreshableView();
        my_student_pullList.setPullLoadEnabled(true);
        my_student_pullList.setPullRefreshEnabled(true);
        my_student_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getActivity(), IntentionCustomerInfoActivity.class);
                // The position maps straight into mDataList, so the rows must stay in the same
                // order as the list.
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

    /**
     * bPullDown selects replace (true) or append (false). The progress bar shown here is hidden in
     * the success, error and offline branches.
     */
    private void getUrl(boolean bPullDown) {
        pb_home.setVisibility(View.VISIBLE);
        // Serialized with fastjson as the POST body. Unlike the school list, no isMarketManager
        // flag is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", index);
        map.put("pageSize", number);
        map.put("isSelectedGraduation", false);
        map.put("followUpAt", "");
        map.put("createAt", "");

        // When the connectivity check fails, the error panel is shown without sending anything.
        if (NetworkUtils.isConnectInternet(context)) {
            // 可以使用的情况
            GsonRequest<TeacherLeaderStudents> request = new GsonRequest<>(Request.Method.POST, HttpKit.getLeadsList,
                    TeacherLeaderStudents.class, JSON.toJSONString(map), new Response.Listener<TeacherLeaderStudents>() {
                @Override
                public void onResponse(TeacherLeaderStudents response) {
                    pb_home.setVisibility(View.GONE);
                    // Only a non-empty SUCCESS status updates the list; any other status shows the
                    // error panel and keeps the old rows.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        rl_net.setVisibility(View.GONE);
                        my_student_pullList.setVisibility(View.VISIBLE);
                        if (bPullDown) {
                            mDataList.clear();
                        }
                        mDataList.addAll(response.getData().getList());
                        // Evaluated after appending, so a pull-up that returns no rows leaves
                        // existing rows visible.
                        if (mDataList.size() == 0) {
                            rl_net.setVisibility(View.GONE);
                            my_student_pullList.setVisibility(View.GONE);
                            ic_no_customer.setVisibility(View.VISIBLE);
                        } else {
                            rl_net.setVisibility(View.GONE);
                            my_student_pullList.setVisibility(View.VISIBLE);
                            ic_no_customer.setVisibility(View.GONE);
                        }
                        // The first successful load creates and attaches the adapter, and later
                        // loads only notify it. A non-null adapter also gates the reload in
                        // onHiddenChanged.
                        if (mCustomerAdapter == null) {
                            mCustomerAdapter = new MyIntentionCustomerAdapter(context, mDataList);
                            my_student_list.setAdapter(mCustomerAdapter);
                        } else {
                            mCustomerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        rl_net.setVisibility(View.VISIBLE);
                        my_student_pullList.setVisibility(View.GONE);
                        ic_no_customer.setVisibility(View.GONE);
                    }
                    // Both pull indicators are completed regardless of which gesture started the
                    // load.
                    my_student_pullList.onPullUpRefreshComplete();
                    my_student_pullList.onPullDownRefreshComplete();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pb_home.setVisibility(View.GONE);
                    // The error callback shows the same toast and error panel as the offline
                    // branch.
                    Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                    rl_net.setVisibility(View.VISIBLE);
                    my_student_pullList.setVisibility(View.GONE);
                    ic_no_customer.setVisibility(View.GONE);
                    my_student_pullList.onPullUpRefreshComplete();
                    my_student_pullList.onPullDownRefreshComplete();
                }
            });
            // 将请求加到队列中
            ((BaseActivity)context).mQueue.add(request);
        } else {
            pb_home.setVisibility(View.GONE);
            Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            rl_net.setVisibility(View.VISIBLE);
            my_student_pullList.setVisibility(View.GONE);
            ic_no_customer.setVisibility(View.GONE);
            my_student_pullList.onPullUpRefreshComplete();
            my_student_pullList.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads page 1 on show only after a load has already succeeded.
            if (mCustomerAdapter != null) {
                reSetIndex();
                getUrl(true);
            }
        } else {
            // Hiding the fragment advances the page and appends it; hiding right after a fresh
            // load requests page 2.
            incrIndex();
            getUrl(false);
        }
        super.onHiddenChanged(hidden);
    }
}
