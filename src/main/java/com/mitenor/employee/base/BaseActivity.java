/*
 * Gives every screen a shared lifecycle: onCreate removes the title bar, then calls the subclass
 * hook initView, then the private init, then iniData. init creates the shared Volley queue and
 * then either calls getDataFromInter directly or, when the no-network screen is enabled and there
 * is no connection, inflates and shows that screen instead. That screen's retry button loads the
 * data once a connection exists. Lifecycle callbacks register the activity with AppManager, report
 * to MobclickAgent, cancel queued requests on stop and stop the queue on destroy.
 */
package com.mitenor.employee.base;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.employee.R;
import com.mitenor.employee.manager.AppManager;
import com.mitenor.employee.ui.callback.IDownLoadAgain;
import com.mitenor.employee.ui.widget.CustomProgressDialog;
import com.mitenor.employee.utils.NetworkUtils;
import com.mitenor.employee.utils.UIUtils;
import com.mitenor.employee.volley.change.MyRequestFilter;

/**
 * activity的基类
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Built anew whenever showProgress finds no dialog showing; hideProgress only dismisses the
	 * current one.
	 */
	private CustomProgressDialog dialog;
	/**
	 * Created once in init; onStop cancels requests matched by MyRequestFilter, and the queue
	 * itself is stopped only in onDestroy.
	 */
	public RequestQueue mQueue;
	private  View noNetView;
	/**
	 * Container the no-network view is attached to; it must be set before init runs, that is in
	 * initView, or the view is never added.
	 */
	public  ViewGroup rootView;
	IDownLoadAgain downLoadAgain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this comes before
		// initView, where subclasses set their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		// Runs after initView so that rootView and showNoNetView set there are in place, and
		// before iniData, so getDataFromInter may run before iniData.
		init();
		iniData(savedInstanceState,getIntent());
	     MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
	}



	@Override
	protected void onStart() {
		
		// 将当前activity添加至管理器中
		AppManager.getAppManager().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		
		// 取消volley联网请求
		if (mQueue != null) {
			mQueue.cancelAll(new MyRequestFilter());
		}
		super.onStop();
		// 释放内存
		onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
	}

	@Override
	protected void onDestroy() {
		
		// 将当前activity在管理器中移除
		AppManager.getAppManager().finishActivity(this);
		// 停止volley请求队列
		if (mQueue != null) {
			mQueue.stop();
		}
		if(noNetView!=null){
			ViewParent parent=noNetView.getParent();
			// Detach the no-network view only if it was actually added to a parent.
			if(rootView!=null&&parent!=null){
			rootView.removeView(noNetView);
			}
		}
		super.onDestroy();
	}
   /**
    * Read once by init during onCreate; with the default false, data is loaded without any network
    * check.
    */
   private boolean showNoNetView=false;
   public void setShowNoNetView(boolean showNoNetView){
	   this.showNoNetView=showNoNetView;
   }
  
	private void init() {
		// 初始化
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(UIUtils.getContext());
		}
		
		//不需要显示无网界面时直接加载数据
		if(!showNoNetView){
			getDataFromInter();
			return;
		}
		
		if(NetworkUtils.isConnectInternet(this)){
			//连接上网络
			getDataFromInter();
		}else{
			//没有连接上网络
			setNoNetView();
			showNoNetView();
		}

	}
	/**
	 * 设置没有网络需要显示的界面
	 */
	public void setNoNetView() {
		// Inflated without a parent, so it is not shown until it is added to rootView below.
		noNetView=LayoutInflater.from(this).inflate(R.layout.no_net_layout, null);
		ViewParent parent=noNetView.getParent();
		Log.d("Tag","---无网界面父控件--"+(null==parent));
		if(rootView!=null&&parent==null){
		Log.d("Tag","---加到根目录了吗--");
		rootView.addView(noNetView);
		}
		Button downLoadAgain=(Button) noNetView.findViewById(R.id.bt_refresh);
		downLoadAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry checks the connection again; the view is hidden and data reloaded only
				// when online, otherwise a toast asks the user to check the network.
				if(NetworkUtils.isConnectInternet(BaseActivity.this)){
					hideNoNetVie();
				    getDataFromInter();
				}else{
					Toast.makeText(BaseActivity.this, "请检查手机是否联网!", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	
	public void showNoNetView(){
		if(noNetView!=null){
			Log.d("Tag","---设置显示--");
			noNetView.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	public void hideNoNetVie(){
		if(noNetView!=null){
			noNetView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 显示进度条
	 */
	public void showProgress() {
		// A new dialog is built only when none is showing, so repeated calls while one is visible
		// do nothing.
		if (dialog == null || (!dialog.isShowing())) {
			dialog = new CustomProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	private InputMethodManager inputMethodManager; 
	//显示软件盘
	public void openSoftInputMethod(View view){
		inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	//隐藏软件盘
	public void closeSoftInputMethod(View view){
		inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		
	}
	/**
	 * 返回一个简单的图片加载参数对象
	 * 
	 * @param num 加载中、空地址和失败时显示的图片资源
	 * @param bitConfig 图片解码配置
	 * @return 图片加载参数对象
	 */
	public DisplayImageOptions getSimpleOptions(int num, Bitmap.Config bitConfig) {
		// The one resource num serves as the loading, empty-URI and failure placeholder; images
		// are cached in memory and on disk and decoded with an integer sample size.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(num)
				.showImageForEmptyUri(num)
				.showImageOnFail(num)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(bitConfig).build();
	}

	/**
	 * 初始化View对象
	 */
	protected abstract void initView();

	/**
	 * 初始化相关资源与监听器
	 */
	protected abstract void iniData(Bundle savedInstanceState, Intent intent);

	/**
	 * 加载网络数据
	 */
	protected abstract void getDataFromInter();

}
