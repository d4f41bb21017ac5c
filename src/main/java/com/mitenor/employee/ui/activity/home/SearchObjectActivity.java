/*
 * Searches for scheduling students and groups by a term passed in the launching Intent, and shows
 * the matches in two lists that a radio group switches between. getObjectData posts the term and,
 * from the reply, fills the one-to-one and group lists. changeGroupView then picks the data, empty
 * or no-network layout. initRadio checks a button, which runs selectView, and that updates stuta
 * and calls changeView and changeState. The lists, stuta and searchParam are fields shared by
 * these steps. The refresh button and onRestart both run the query again.
 */
package com.mitenor.employee.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.mitenor.employee.volley.change.GsonRequest;
import com.mitenor.employee.volley.change.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 排课搜索学员/班组页面
 */
public class SearchObjectActivity extends BaseActivity {

	@ViewInject(R.id.activity_search_object)
	private RelativeLayout activity_search_object; // 整页布局
	@ViewInject(R.id.img_back)
	private ImageView img_back; // 返回
	@ViewInject(R.id.bt_refresh)
	private Button bt_refresh; // 刷新
	@ViewInject(R.id.rl_net)
	private RelativeLayout rl_net; // 没网络
	@ViewInject(R.id.iv_no_content)
	private ImageView iv_no_content; // 没内容
	@ViewInject(R.id.tv_no_object)
	private TextView tv_no_object; // 没该课学生/班级信息
	@ViewInject(R.id.fl_data_layout)
	private RelativeLayout fl_data_layout; // 有数据布局
	@ViewInject(R.id.iv_no_object_bg)
	private ImageView iv_no_object_bg; // 点击选项没有信息的图片
	@ViewInject(R.id.tv_nowhat_object)
	private TextView tv_nowhat_object; // 点击选项没有该信息的描述
	@ViewInject(R.id.fl_detail_tab)
	private FrameLayout fl_detail_tab; // 单个人/组切换选项
	@ViewInject(R.id.rg_detail)
	private RadioGroup rg_detail; // 单个人/组切换选项
	@ViewInject(R.id.lv_one2one)
	private ListView lv_one2one; // 一对一列表
	@ViewInject(R.id.lv_one2more)
	private ListView lv_one2more; // 一对多列表
	@ViewInject(R.id.rb_judge_no)
	private RadioButton rb_judge_no;// 单个人选项
	@ViewInject(R.id.rb_judge_yes)
	private RadioButton rb_judge_yes;// 组选项
	/**
	 * Index of the active tab: 0 for the single-person option, 1 for the group option. It matches
	 * the order in which initRadio fills list_rb.
	 */
	private int stuta = 0; // 切换选项标记
	private List<RadioButton> list_rb = new ArrayList<RadioButton>(); // radiogroup集合
	private List<OneToOne.Data.OneToOneList> one2oneList; // 一对一数据集合
	private List<OneToOne.Data.OneToOneList> groupList; // 一对多数据集合
	private String searchParam;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_object);
		ViewUtils.inject(this);
		rootView = (ViewGroup) activity_search_object.getParent(); // 父布局
		// The term is sent in the request and also quoted in every empty-result message.
		searchParam = getIntent().getExtras().getString("searchParam"); // 获得排课页面搜索的内容
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_one2one.setDivider(null); // 去掉listview分割线
		lv_one2more.setDivider(null); // 去掉listview分割线
		bt_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getObjectData();
			}
		});
	}

	@Override
	protected void iniData(Bundle savedInstanceState, Intent intent) {
	}

	@Override
	protected void getDataFromInter() {
		getObjectData();
	}

	/**
	 * 获取学员/班组信息数据
	 */
	private void getObjectData() {
		// Every branch below calls hideProgress: success, server failure, Volley error, and no
		// connection.
		this.showProgress();
		// 封装搜索参数
		Map<String, String> parms = new HashMap<String, String>();
		// The type value is fixed; only objName changes with the search.
		parms.put("type", "3");
		parms.put("objName", searchParam); 
		GsonRequest<OneToOne> request = null;
		if (NetworkUtils.isConnectInternet(this)) {
			request = new GsonRequest<OneToOne>(Request.Method.POST,
					HttpKit.paikeObject, OneToOne.class,
					JSON.toJSONString(parms),
					new Response.Listener<OneToOne>() {
						@Override
						public void onResponse(OneToOne response) {
							hideProgress();
							if (!StringUtils.isEmpty(response.getStatus())
									&& response.getStatus().equals("SUCCESS")) {
								one2oneList = response.getData().getOne2one(); // 一对一集合
								groupList = response.getData().getGroup(); // 一对多集合
								// Counts results across both lists to choose the data or empty
								// layout. For example, 2 one-to-one rows and a null group list
								// give 2, so the data layout is shown, and the group tab later
								// shows its own empty image.
								int allData = 0;
								if (one2oneList != null && one2oneList.size() > 0) {
									allData += one2oneList.size();
								}
								if (groupList != null && groupList.size() > 0) {
									allData += groupList.size();
								}
								if (allData > 0) {  // 有数据显示
									changeGroupView(0);  // 数据画面显示
									initListViewData();  // 初始化数据
									// 从排课页面跳过来设置一对一画面
									if (getIntent().getIntExtra("paikeTag", -1) == 1) {
										initRadio(R.id.rb_judge_no);
									} else {
										initRadio(R.id.rb_judge_yes);
									}
								}else {   // 没有数据显示
									changeGroupView(1);
								}
							} else {
								// A missing or non-SUCCESS status uses the same layout as a
								// network failure and shows the server's error text.
								changeGroupView(2);
								Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							// Volley failures also reuse the no-network layout, so the refresh
							// button can retry.
							changeGroupView(2); // 没有网络画面显示
							Toast.makeText(getApplicationContext(), VolleyErrorHelper.getError(error), Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(request);
		} else {
			hideProgress();
			changeGroupView(2);
			Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化listview数据
	 */
	private void initListViewData() {
		// An empty list gets no adapter; changeView shows the empty image for that tab instead.
		if (one2oneList != null && one2oneList.size() > 0) { // 一对一
			lv_one2one.setAdapter(new OneToOneAdapter(this, one2oneList, 1));
		}
		if (groupList != null && groupList.size() > 0) {// 一对多
			lv_one2more.setAdapter(new OneToOneAdapter(this, groupList, 2));
		}
	}

	/**
	 * 给radiobutton设置监听
	 * 
	 * @param buttonId
	 */
	private void initRadio(int buttonId) {
		// The list is cleared first, so repeated queries don't add the two buttons again.
		list_rb.clear();
		list_rb.add(rb_judge_no);
		list_rb.add(rb_judge_yes);
		// The listener is set before check so that the check below runs selectView and shows the
		// right list on first load.
		rg_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectView(checkedId);
			}
		});
		rg_detail.check(buttonId);
	}

	/**
	 * 选择单个人/组
	 * 
	 * @param checkedId
	 */
	private void selectView(int checkedId) {
		switch (checkedId) {
		case R.id.rb_judge_no: // 单个人
			stuta = 0;
			break;
		case R.id.rb_judge_yes: // 组
			stuta = 1;
			break;
		default:
			break;
		}
		// changeView must run after stuta is updated, because it reads stuta to choose which list
		// or empty message to show.
		changeView(); // 切换选项下的详情
		changeState(); // 设置切换选项状态
	}

	/**
	 * 切换选项下的详情
	 */
	private void changeView() {
		// Hides all four detail views first, so only the tab's list or its empty image and text
		// remain visible.
		iv_no_object_bg.setVisibility(View.GONE);
		lv_one2one.setVisibility(View.GONE);
		lv_one2more.setVisibility(View.GONE);
		tv_nowhat_object.setVisibility(View.GONE);
		switch (stuta) {
		case 0: // 单个人
			// A null list and an empty list are treated the same, showing the no-student message.
			if (one2oneList == null || one2oneList.size() == 0) {
				iv_no_object_bg.setVisibility(View.VISIBLE);
				iv_no_object_bg.setImageResource(R.mipmap.ic_no_yi);
				tv_nowhat_object.setVisibility(View.VISIBLE);
				tv_nowhat_object.setText("没有找到与＂" + searchParam + "＂相关的学员");
			} else {
				lv_one2one.setVisibility(View.VISIBLE);
			}
			break;
		case 1: // 组
			// Same rule for groups: null or empty shows the no-group image and message.
			if (groupList == null || groupList.size() == 0) {
				iv_no_object_bg.setVisibility(View.VISIBLE);
				iv_no_object_bg.setImageResource(R.mipmap.ic_no_duo);
				tv_nowhat_object.setVisibility(View.VISIBLE);
				tv_nowhat_object.setText("没有找到与＂" + searchParam + "＂相关的班组");
			} else {
				lv_one2more.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改5个布局状态
	 * 
	 * @param showTag
	 *            0:数据布局；1：空数据布局；2：没网布局
	 */
	private void changeGroupView(int showTag) {
		// All five layouts are hidden first, so exactly one state is visible. An unknown showTag
		// leaves them all hidden.
		fl_detail_tab.setVisibility(View.GONE);
		fl_data_layout.setVisibility(View.GONE);
		iv_no_content.setVisibility(View.GONE);
		rl_net.setVisibility(View.GONE);
		tv_no_object.setVisibility(View.GONE);
		switch (showTag) {
		case 0:
			fl_data_layout.setVisibility(View.VISIBLE);
			fl_detail_tab.setVisibility(View.VISIBLE);
			break;
		case 1:
			iv_no_content.setVisibility(View.VISIBLE);
			tv_no_object.setVisibility(View.VISIBLE);
			// Empty layout: neither list has rows for the term.
			tv_no_object.setText("没有找到与＂" + searchParam + "＂相关的学员/班组");
			break;
		case 2:
			rl_net.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置切换选项状态
	 */
	private void changeState() {
		// Sets the selected state so only the button at index stuta is selected. This is separate
		// from the checked state the RadioGroup keeps.
		for (int i = 0; i < list_rb.size(); i++) {
			if (i == stuta) {
				list_rb.get(i).setSelected(true);
			} else {
				list_rb.get(i).setSelected(false);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs the search again each time the activity comes back after being stopped, so the
		// lists are reloaded.
		getObjectData();
	}
}
