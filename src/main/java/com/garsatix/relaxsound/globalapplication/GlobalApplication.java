/*
 * Sets up process-wide state when the app starts. onCreate enables vector drawables from resources
 * for AppCompat and configures the shared ImageLoader once, before any activity or service can ask
 * it for images. The public static fields hold mode values and playback flags that the rest of the
 * app reads and writes directly. onTrimMemory sets inBackground to true whenever the system asks
 * the app to trim memory.
 */
package com.garsatix.relaxsound.globalapplication;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GlobalApplication extends Application {
	public static int activityCount = 0;
	public static boolean inBackground = false;
	
	public static int defaultMode = 1;
	public static int alternateMode = 2;

	public static boolean isShuffling = false;
	public static boolean isRepeating = false;
	public static boolean isMuted = false;
	public static boolean isDebugMode = false;

	public static void setInBackground(boolean inBackground) {
		GlobalApplication.inBackground = inBackground;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		initImageLoader(this);
	}

	@Override
	public void onTrimMemory(int level) {
		// Every trim level marks the app as in background, not only the level sent when the UI is
		// hidden.
		setInBackground(true);
		super.onTrimMemory(level);
	}

	private static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions =
				new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.imageScaleType(ImageScaleType.EXACTLY)
						.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
						.build();

		// The disk cache limit is 100 × 1024 × 1024 = 104,857,600 bytes. The weak memory cache
		// lets the garbage collector reclaim cached bitmaps.
		ImageLoaderConfiguration config =
				new ImageLoaderConfiguration.Builder(context)
						.defaultDisplayImageOptions(defaultOptions)
						.memoryCache(new WeakMemoryCache())
						.diskCacheSize(100 * 1024 * 1024)
						.build();
		ImageLoader.getInstance().init(config);
	}

}
