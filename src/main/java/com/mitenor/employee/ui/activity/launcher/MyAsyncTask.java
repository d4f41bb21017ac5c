/*
 * Waits in the background for a multiple of 500 ms, after first deleting the external storage
 * directory given by FileUtils, then chooses the next screen from stored preference values. The
 * guide screen comes first until it has been marked as seen; after that the choice between login
 * and home depends on whether a token is saved.
 */
package com.mitenor.employee.ui.activity.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mitenor.employee.ui.activity.HomeActivity;
import com.mitenor.employee.ui.activity.login.GuideActivity;
import com.mitenor.employee.ui.activity.login.LoginActivity;
import com.mitenor.employee.utils.FileUtils;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.StringUtils;

import java.io.File;

/**
 * Runs the splash delay on a background thread, then picks the next screen on the UI thread and
 * closes the launcher; the task of a launcher left or recreated during the delay starts nothing.
 */
class MyAsyncTask extends AsyncTask<Integer, Integer, String> {

	private Activity activity;

	public MyAsyncTask(Context context) {
		// The Context must be an Activity or the cast throws ClassCastException; LauncherActivity
		// passes itself.
		activity = (Activity) context;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected String doInBackground(Integer... params) {
		
		// Deletion runs on the background thread before the wait, each time the task runs.
		FileUtils.deleteDir(new File(FileUtils.getExternalStoragePath()));
		
		try {
			L.d("---启动页显示--休息" + params[0] * 500 + "毫秒");
			// params[0] of 20 sleeps 10000 ms; params[0] of 1 sleeps 500 ms.
			Thread.sleep(500 * params[0]);
		} catch (InterruptedException e) {
			// An interrupt only cuts the wait short; onPostExecute still navigates.
			L.e(e.toString());
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		//引导页
		String guide_one = SharedPrefsUtil.getValue("guide_one",null,"data");

		if("guide_one".equals(guide_one)){
		
			// An empty token leads to login, and any stored token leads to HomeActivity.
			if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else {
				activity.startActivity(new Intent(activity, HomeActivity.class));
				
			}
		}else{
			activity.startActivity(new Intent(activity, GuideActivity.class));			
		}
		// The launcher closes after each route, so Back does not return to the splash screen.
		activity.finish();
	}
}
