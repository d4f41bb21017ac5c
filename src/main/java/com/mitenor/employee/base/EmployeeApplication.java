package com.mitenor.employee.base;

import android.app.Application;

import com.mitenor.employee.utils.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 应用入口：保存应用实例，初始化图片加载器
 */
public class EmployeeApplication extends Application {
	private static EmployeeApplication instance;

	public static EmployeeApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance returns this application from here on; before this onCreate
		// runs it returns null.
		instance = this;
		initImageLoader();
	}

	/**
	 * The disk cache is the image folder, which is wiped on every start and by the cache clear;
	 * the unlimited cache writes one file per picture and makes the folder again when it is gone.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(FileUtils.getImageDir())))
				.build();
		// The loader is a process-wide singleton, so it is set up here, before any screen asks it
		// for an image.
		ImageLoader.getInstance().init(config);
	}
}
