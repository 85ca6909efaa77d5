package com.MyApplication;

import android.app.Application;
import android.content.Context;

import com.app.state.AppState;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps its context for the classes that have none, and sets up what every screen
 * uses before the first one starts (the image loaders and the app state's idle timer).
 */
public class MyApplication extends Application {

	private static Context context;

	/** Folder for downloaded files such as PDF wares. */
	public static String cachePath;

	private static boolean stateStarted;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		cachePath = getCacheDir().getAbsolutePath();
		Fresco.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// AppState's idle task can be scheduled once per process; a host that creates the
		// application again in the same process (Robolectric) keeps the first start.
		if (!stateStarted) {
			AppState.init(this);
			stateStarted = true;
		}
	}

	public static Context getContext() {
		return context;
	}
}
