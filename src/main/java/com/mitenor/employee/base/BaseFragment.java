package com.mitenor.employee.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * fragment的基类
 */
public abstract class BaseFragment extends Fragment {
	/** 宿主activity */
	protected Context context;
	/** Root view a subclass may keep between onCreateView calls; the base never sets it. */
	protected View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept from attach so subclasses have a Context before their view exists, for example
		// inside initView.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection runs on the view this returns, so ViewInject fields are still null inside
		// initView and first usable in initData.
		View view = initView(inflater);
		// 注入 @ViewInject 标注的控件
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view is attached by now, so getView() answers in initData.
		initData(savedInstanceState);
	}

	/**
	 * 初始化View对象
	 */
	public abstract View initView(LayoutInflater inflater);

	/**
	 * 初始化数据与监听器
	 */
	public abstract void initData(Bundle savedInstanceState);

}
