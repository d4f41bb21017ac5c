/*
 * Lists scheduling objects in two pull-to-refresh lists behind a radio group. The first tab (stuta
 * 0) requests type 1 and the second (stuta 1) type 2, both from the same endpoint in pages of ten.
 * The paikeTag extra picks the starting tab. Checking a radio button runs selectView, which shows
 * only that tab's list, starts its refresh and marks the button selected. Refresh listeners set in
 * initPfl send pull-down to a page-counter reset and pull-up to the next page, and each response
 * either replaces or extends that list's adapter, while changeView(int) switches between content,
 * empty and network-error states.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.mitenor.employee.bean.home.OneToOne;
import com.mitenor.employee.config.HttpKit;
import com.mitenor.employee.ui.adapter.OneToOneAdapter;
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

/**
 * 排课对象
 */
public class PKObjectActivity extends BaseActivity {


    @ViewInject(R.id.pv_judge_no)
    private PullToRefreshListView pv_judge_no;

    @ViewInject(R.id.ll_have_content)
    private View ll_have_content;


    /**
     * The ListView inside pv_judge_no, which shows the type 1 items through noAdapter.
     */
    private ListView list_no;

    @ViewInject(R.id.iv_judge_left_back)
    private View iv_judge_left_back;

    @ViewInject(R.id.iv_search_object)
    private ImageView iv_search_object;

    @ViewInject(R.id.bt_refresh)
    private View bt_refresh;

    @ViewInject(R.id.rl_net)
    private View rl_net;

    @ViewInject(R.id.iv_no_content)
    private View iv_no_content;

    @ViewInject(R.id.iv_no_object_bg)
    private ImageView iv_no_object_bg;

    @ViewInject(R.id.tv_nowhat_object)
    private TextView tv_nowhat_object;


    /**
     * The ListView inside pv_judge_yes, which shows the type 2 items through oneToOneAdapter.
     */
    private ListView list_yes;


    private OneToOneAdapter oneToOneAdapter;

    /**
     * Every type 2 item loaded so far. It is cleared and refilled by a first page and appended to
     * by later pages.
     */
    private List<OneToOne.Data.OneToOneList> one2OneAdd;


    private OneToOneAdapter noAdapter;


    /**
     * Every type 1 item loaded so far, kept the same way as one2OneAdd.
     */
    private List<OneToOne.Data.OneToOneList> noDataAdd;


    /**
     * Number of non-empty pages loaded for each list, reset to 0 on pull-down. The next request
     * asks for this count + 1.
     */
    private int yespage;
    private int nopage;

    /**
     * Page size sent with every request.
     */
    private int num = 10;

    /**
     * Copy of the paikeTag extra: 1 opens the first tab and 2 the second.
     */
    private int paikeTag;

    @ViewInject(R.id.rl_root)
    private RelativeLayout rl_root;

    @ViewInject(R.id.pv_judge_yes)
    private PullToRefreshListView pv_judge_yes;


    @ViewInject(R.id.rg_detail)
    private RadioGroup rg_detail;


    @ViewInject(R.id.rb_judge_no)
    private RadioButton rb_judge_no;

    @ViewInject(R.id.rb_judge_yes)
    private RadioButton rb_judge_yes;

    /**
     * Index of the tab shown: 0 for the type 1 list and 1 for the type 2 list. It also indexes
     * list_rb.
     */
    private int stuta = 0;

    /**
     * Radio buttons in tab order, so the one at position stuta is the one marked selected.
     */
    private List<RadioButton> list_rb = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pkobject);
        ViewUtils.inject(this);
        rootView = (ViewGroup) rl_root.getParent();
        iv_judge_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PKObjectActivity.this.finish();
            }
        });

        iv_search_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the same paikeTag on to the search screen, or -1 if none was given.
                startActivity(new Intent(PKObjectActivity.this, SearchFanKuiHisActivity.class).putExtra("paikeTag", getIntent().getIntExtra("paikeTag", -1)));
            }
        });

        // The refresh listeners must exist before initRadio checks a button, because that check
        // can start a refresh through selectView.
        initPfl();
        paikeTag = getIntent().getIntExtra("paikeTag", -1);
        // Any other paikeTag checks no button, so stuta stays 0 and only the call below starts a
        // load.
        if (getIntent().getIntExtra("paikeTag", -1) == 1) {
            initRadio(R.id.rb_judge_no);
        } else if (getIntent().getIntExtra("paikeTag", -1) == 2) {
            initRadio(R.id.rb_judge_yes);
        }

        // Both lists are used only in response callbacks, which Volley delivers on the main thread
        // after initView returns. So creating them after a refresh may have started still comes
        // before their first use.
        one2OneAdd = new ArrayList<>();
        noDataAdd = new ArrayList<>();
        // stuta is 0 unless the check above moved it to 1, and in that case selectView has already
        // refreshed the second list.
        if (stuta == 0) {
            pv_judge_no.doPullRefreshing(true, 0);
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState, Intent intent) {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initPfl() {
        pv_judge_no.setPullRefreshEnabled(true);
        pv_judge_no.setPullLoadEnabled(true);
        list_no = pv_judge_no.getRefreshableView();
        list_no.setDividerHeight(0);
        list_no.setSelector(R.color.transparent);
        // Pull-down restarts this list from page 1, and pull-up asks for the page after the last
        // one loaded.
        pv_judge_no.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNoDownData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNoUpData();
            }
        });

        pv_judge_yes.setPullRefreshEnabled(true);
        pv_judge_yes.setPullLoadEnabled(true);
        list_yes = pv_judge_yes.getRefreshableView();
        list_yes.setDividerHeight(0);
        list_yes.setSelector(R.color.transparent);
        list_yes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        pv_judge_yes.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getYesDownData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getYesUpData();
            }
        });
    }

    /**
     * 班组列表下拉刷新
     */
    private void getYesDownData() {
        // Resetting the counter makes the request send pageNum 1 and makes its callback replace
        // the list instead of appending to it.
        yespage = 0;
        urlYesDownData();
    }

    /**
     * 班组列表上拉加载
     */
    private void getYesUpData() {
        // There is no reset here, so the request sends yespage + 1, the page after the last one
        // that returned items.
        urlYesDownData();
    }

    /**
     * 学员列表下拉刷新
     */
    private void getNoDownData() {
        nopage = 0;
        urlNoDownData();
    }

    /**
     * 学员列表上拉加载
     */
    private void getNoUpData() {
        urlNoDownData();
    }


    /**
     * Both the pull-down and pull-up indicators are ended, because a response does not record
     * which gesture started it.
     */
    public void finishNoPFL() {
        pv_judge_no.onPullDownRefreshComplete();
        pv_judge_no.onPullUpRefreshComplete();
    }

    public void finishYesPFL() {
        pv_judge_yes.onPullDownRefreshComplete();
        pv_judge_yes.onPullUpRefreshComplete();
    }

    @Override
    protected void getDataFromInter() {

    }

    /**
     * Requests one page of type 2 items. For example, after two non-empty pages yespage is 2, so
     * this sends pageNum "3" and pageSize "10". The progress shown first is hidden on every path:
     * success, failure and no connection.
     */
    private void urlYesDownData() {


        showProgress();
        Map<String, String> parms = new HashMap<>();
        parms.put("type", "2");
        parms.put("pageNum", String.valueOf(yespage + 1));
        parms.put("pageSize", String.valueOf(num));
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<OneToOne> request = new GsonRequest<OneToOne>(Request.Method.POST, HttpKit.paikeObject, OneToOne.class, JSON.toJSONString(parms), new Response.Listener<OneToOne>() {
                @Override
                public void onResponse(OneToOne response) {
                    hideProgress();
                    finishYesPFL();
                    pv_judge_yes.setLastUpdatedLabel(TimeUtil.getStringDate());
                    // Success needs status "SUCCESS" and a data object. Anything else shows the
                    // network-error state with the server's error text.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS") && response.getData() != null) {

                        List<OneToOne.Data.OneToOneList> one2One = response.getData().getList();

                        // yespage 0 means a pull-down or first load. An empty page shows the empty
                        // state with the group image and text, and a non-empty one gets a fresh
                        // adapter.
                        if (yespage == 0) {
                            if (one2One == null || one2One.size() == 0) {

                                changeView(1);
                                iv_no_object_bg.setVisibility(View.VISIBLE);
                                iv_no_object_bg.setImageResource(R.mipmap.ic_no_duo);
                                tv_nowhat_object.setVisibility(View.VISIBLE);
                                tv_nowhat_object.setText("暂无排课班组");
                            } else {
                                // Counted only for non-empty pages, so an empty first page leaves
                                // yespage at 0 and a later pull-up asks for page 1 again.
                                yespage++;
                                changeView(0);
                                oneToOneAdapter = new OneToOneAdapter(PKObjectActivity.this, one2One, 2);
                                list_yes.setAdapter(oneToOneAdapter);
                                // removeAll with the list itself as argument empties it before the
                                // first page is copied in.
                                one2OneAdd.removeAll(one2OneAdd);
                                one2OneAdd.addAll(one2One);
                            }
                        } else {
                            // An empty later page leaves yespage unchanged, so another pull-up
                            // asks for the same page again.
                            if (one2One == null || one2One.size() == 0) {
                                changeView(0);
                                Toast.makeText(PKObjectActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                            } else {
                                yespage++;
                                changeView(0);
                                // The adapter takes the new items through addDate, and one2OneAdd
                                // keeps a parallel copy.
                                oneToOneAdapter.addDate(one2One);
                                oneToOneAdapter.notifyDataSetChanged();
                                one2OneAdd.addAll(one2One);
                            }
                        }
                    } else {
                        finishNoPFL();
                        hideProgress();
                        changeView(2);
                        Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    finishYesPFL();
                    changeView(2);
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            hideProgress();
            finishYesPFL();
            changeView(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same paging as urlYesDownData, but with type 1, nopage, the student-list empty
     * image and text, and a fixed failure message instead of the server's error text.
     */
    private void urlNoDownData() {

        showProgress();
        Map<String, String> parms = new HashMap<>();
        parms.put("type", "1");
        parms.put("pageNum", String.valueOf(nopage + 1));
        parms.put("pageSize", String.valueOf(num));

        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<OneToOne> request = new GsonRequest<OneToOne>(Request.Method.POST, HttpKit.paikeObject, OneToOne.class, JSON.toJSONString(parms), new Response.Listener<OneToOne>() {
                @Override
                public void onResponse(OneToOne response) {
                    hideProgress();
                    finishNoPFL();
                    // The last-updated label is set on every response, including those whose
                    // status marks a failure.
                    pv_judge_no.setLastUpdatedLabel(TimeUtil.getStringDate());
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS") && response.getData() != null) {

                        List<OneToOne.Data.OneToOneList> noData = response.getData().getList();

                        if (nopage == 0) {
                            if (noData == null || noData.size() == 0) {
                                changeView(1);
                                iv_no_object_bg.setVisibility(View.VISIBLE);
                                iv_no_object_bg.setImageResource(R.mipmap.ic_no_yi);
                                tv_nowhat_object.setVisibility(View.VISIBLE);
                                tv_nowhat_object.setText("暂无排课学员");
                            } else {
                                nopage++;
                                changeView(0);
                                noAdapter = new OneToOneAdapter(PKObjectActivity.this, noData, 1);
                                list_no.setAdapter(noAdapter);
                                noDataAdd.removeAll(noDataAdd);
                                noDataAdd.addAll(noData);
                            }
                        } else {
                            if (noData == null || noData.size() == 0) {
                                changeView(0);
                                Toast.makeText(PKObjectActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                            } else {
                                nopage++;
                                changeView(0);
                                noAdapter.addDate(noData);
                                noAdapter.notifyDataSetChanged();
                                noDataAdd.addAll(noData);
                            }
                        }
                    } else {
                        finishNoPFL();
                        hideProgress();
                        changeView(2);
                        Toast.makeText(getApplicationContext(), "网络异常,获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    finishNoPFL();
                    changeView(2);
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);
        } else {
            finishNoPFL();
            hideProgress();
            changeView(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 页面变化情况
     */
    private void changeView(int st) {
        // All three areas are hidden first, so at most one is shown afterwards. A value other than
        // 0, 1 or 2 leaves all three hidden.
        ll_have_content.setVisibility(View.GONE);
        iv_no_content.setVisibility(View.GONE);
        rl_net.setVisibility(View.GONE);
        switch (st) {
            case 0:
                ll_have_content.setVisibility(View.VISIBLE);
                iv_no_object_bg.setVisibility(View.GONE);
                tv_nowhat_object.setVisibility(View.GONE);
                break;
            // State 1 shows the same area as state 0. The empty image and text are made visible by
            // the caller, and hidden again by state 0.
            case 1:
                ll_have_content.setVisibility(View.VISIBLE);
                break;
            case 2:
                rl_net.setVisibility(View.VISIBLE);
                // stuta is read inside the listener, so the retry button reloads whichever tab is
                // showing at click time. The listener is set again each time this state is
                // entered.
                bt_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (stuta == 0) {
                            pv_judge_no.doPullRefreshing(true, 0);
                        } else {
                            pv_judge_yes.doPullRefreshing(true, 0);
                        }
                    }
                });
                break;
        }
    }


    /**
     * 单选按钮监听
     */
    private void initRadio(int buttonId) {
        // Index 0 is the first button and index 1 the second, matching the values selectView gives
        // stuta. initView calls this once, so each button is added once.
        list_rb.add(rb_judge_no);
        list_rb.add(rb_judge_yes);
        // The listener is attached before check, so a check that changes the selection runs
        // selectView for that tab.
        rg_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                selectView(checkedId);
            }
        });
        rg_detail.check(buttonId);
    }

    /**
     * 根据选择切换页面
     */
    private void selectView(int checkedId) {
        // Any other id leaves stuta unchanged but still runs the reload and reselect below.
        switch (checkedId) {
            case R.id.rb_judge_no:
                stuta = 0;
                break;
            case R.id.rb_judge_yes:
                stuta = 1;
                break;
        }
        changeView();
        changeState();
    }

    /**
     * 根据stuta来判断哪一页显示
     */
    private void changeView() {
        // Both lists and the empty image and text are hidden, then only the list for stuta is
        // shown and its refresh started. Every tab switch therefore reloads that list.
        pv_judge_no.setVisibility(View.GONE);
        pv_judge_yes.setVisibility(View.GONE);
        iv_no_object_bg.setVisibility(View.GONE);
        tv_nowhat_object.setVisibility(View.GONE);
        switch (stuta) {
            case 0:
                pv_judge_no.setVisibility(View.VISIBLE);
                pv_judge_no.doPullRefreshing(true, 0);
                break;
            case 1:
                pv_judge_yes.setVisibility(View.VISIBLE);
                pv_judge_yes.doPullRefreshing(true, 0);
                break;
        }
    }

    /**
     * 改变按钮选中状态
     */
    private void changeState() {
        // setSelected sets the view's selected state, which is separate from the radio check. Only
        // the button at index stuta is set to true.
        for (int i = 0; i < list_rb.size(); i++) {
            if (i == stuta) {
                list_rb.get(i).setSelected(true);
            } else {
                list_rb.get(i).setSelected(false);
            }
        }
    }


    /**
     * On return to this screen the first page is reloaded for the tab now shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // As the retry button does, stuta 0 reloads the student list and any other the group list.
        if (stuta == 0)
            getNoDownData();
        else
            getYesDownData();
    }
}
