/*
 * Runs at process start, before any activity, so the shared image loader is ready, with its
 * default configuration built from the application context.
 */
package com.bm.standard;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the image loader once for the whole app: every displayImage call throws until then.
 */
public class StandardApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
