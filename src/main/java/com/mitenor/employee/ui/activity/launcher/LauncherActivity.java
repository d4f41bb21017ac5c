/*
 * Shows the splash screen, starts the push SDK with the app's push and intent services, then makes
 * navigation wait on storage permission. Once permission is held, either at once or after the user
 * grants it in onRequestPermissionsResult, startToNext compares the installed version name with
 * the one saved in shared preferences. A match runs MyAsyncTask with 1, a 500 ms wait. A different
 * version saves the new name, runs the task with 20, a 10 s wait, and plays the bundled video
 * during it. MyAsyncTask then opens the next screen and finishes this activity.
 */
package com.mitenor.employee.ui.activity.launcher;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.igexin.sdk.PushManager;
import com.mitenor.employee.R;
import com.mitenor.employee.base.BaseActivity;
import com.mitenor.employee.manager.service.EmployeeIntentService;
import com.mitenor.employee.manager.service.EmployeePushService;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.SharedPrefsUtil;

/**
 * 欢迎界面
 */
public class LauncherActivity extends BaseActivity {

	/**
	 * Request code given to requestPermissions and matched in onRequestPermissionsResult; one
	 * request asks for both read and write storage under this code.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
	/**
	 * Bound in initView; made visible and played only when the version name has changed.
	 */
	private VideoView videoView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_launcher);
		L.d("----第三方在启动页加载后在实例化---");

		videoView = (VideoView) findViewById(R.id.videoView);

		// Push setup runs before the permission check, so it happens on every launch, even when
		// navigation later stops on a refusal.
		PushManager.getInstance().initialize(this.getApplicationContext(), EmployeePushService.class);
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), EmployeeIntentService.class);

		L.d("----第三方实例化结束---");

		Log.e(getClass().getName(), "initView : verisionName: " + getVersionName(this));

		// Without the read permission nothing navigates until the user answers the system dialog.
		checkPermission();

	}

	/**
	 * Only READ_EXTERNAL_STORAGE is checked here, but the request also asks for WRITE, and the
	 * result handler needs both to continue.
	 */
	public void checkPermission() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
								,Manifest.permission.WRITE_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

		}else{
			// Permission already held: go straight on without a dialog.
			startToNext();
		}
	}

	private void startToNext() {
		MyAsyncTask my = new MyAsyncTask(this);
		// Example: installed "1.2" and stored "1.2" gives execute(1), a 500 ms wait. Stored "1.1",
		// or the empty default on a first install, stores "1.2" and gives execute(20), a 10 s wait
		// with the video.
		if (getVersionName(this).equals(SharedPrefsUtil.getValue("verisionName", ""))) {
			my.execute(1);
		} else {
			// The name is saved before the wait, so a relaunch during the video counts as the same
			// version and waits only 500 ms.
			SharedPrefsUtil.putValue("verisionName", getVersionName(this));
			my.execute(20);
			
			//播放视频
			playVideo();
			
		}
	}

	//播放启动页
	private void playVideo() {
		videoView.setVisibility(View.VISIBLE);
		// Resource URI built from the package name and the raw resource id, so the clip plays from
		// the app's own resources.
		String uri = "android.resource://" + getPackageName() + "/"
				+ R.raw.start;
		videoView.setVideoURI(Uri.parse(uri));
		
		// 开始播放视频
		videoView.start();
		// When the media is ready, onPrepared starts the player and turns looping off, so the clip
		// plays once.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();// 开始播放
				mp.setLooping(false); // 不循环播放
				
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				
			}
		});
	}

	@Override
	protected void iniData(Bundle savedInstanceState, Intent intent) {

	}

	@Override
	protected void getDataFromInter() {

	}
	// 初始化sharedpreferences里面的数据
	private void initSharedPrefs() {
		SharedPrefsUtil.putValue("which_radio", "");
	}

	/**
	 * Reads versionName from PackageManager with flags 0; returns null when the lookup throws
	 * NameNotFoundException.
	 */
	public String getVersionName(Context context) {
		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		return versionName;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Continues only when the first two results are both granted, in the read-then-write
			// order of the request; any other outcome shows a toast asking for a restart and the
			// launcher stays open without navigating.
			case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

					startToNext();

				} else {

					Toast.makeText(this,"请您重新启动并授权！",Toast.LENGTH_SHORT).show();
					Log.e("LauncherActivity", "onRequestPermissionsResult: =====>" );
				}
				return;
			}
			// Other request codes go to the base class.
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
