package com.garsatix.relaxsound.globalapplication;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.g;

import com.b.a.a.b.a.c;
import com.b.a.b.a.a_2;
import com.b.a.b.b_2;
import com.b.a.b.c_2;
import com.b.a.b.d_2;

public class GlobalApplication extends Application {
	/**
	 * Static, unsynchronized process-wide flags. They return to these defaults whenever the
	 * process restarts.
	 */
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
		g.a(true);
		initImageLoader(this);
	}

	/**
	 * Any trim level marks the app as backgrounded. This class never sets the flag back to false.
	 */
	@Override
	public void onTrimMemory(int level) {
		setInBackground(true);
		super.onTrimMemory(level);
	}

	/**
	 * The second builder takes the options built by the first. 100 * 1024 * 1024 evaluates to
	 * 104,857,600.
	 */
	private static void initImageLoader(Context context) {
		b_2 defaultOptions =
				new b_2.a_2()
						.b(true)
						.a(true)
						.a(a_2.EXACTLY)
						.a(new com.b.a.b.c.b_2(300))
						.a();

		d_2 config =
				new d_2.a_2(context)
						.a(defaultOptions)
						.a(new c())
						.a(100 * 1024 * 1024)
						.a();
		c_2.a().a(config);
	}

}
