package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v2's Log: writes to the device log.
 */
public class Log {

	public static void d(String msg) {
		android.util.Log.d("GAV2", msg);
	}

	public static void v(String msg) {
		android.util.Log.v("GAV2", msg);
	}
}
