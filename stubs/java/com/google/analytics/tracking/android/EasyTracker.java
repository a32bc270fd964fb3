package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for Google Analytics v2's EasyTracker, which no registry serves: it holds the one tracker
 * and records nothing outward. Only the members the app calls.
 */
public class EasyTracker {

	private static final EasyTracker sInstance = new EasyTracker();
	private static final Tracker sTracker = new Tracker();
	private Context mContext;

	public static EasyTracker getInstance() {
		return sInstance;
	}

	public static Tracker getTracker() {
		if (sInstance.mContext == null) {
			throw new IllegalStateException("You must call EasyTracker.getInstance().setContext(context)");
		}
		return sTracker;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Sends nothing; GA's dispatch sends the queued hits.
	 */
	public void dispatch() {
	}
}
