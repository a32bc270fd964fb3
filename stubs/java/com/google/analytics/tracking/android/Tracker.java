package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v2's Tracker: it writes each screen view to the device log and
 * sends nothing outward.
 */
public class Tracker {

	public void sendView(String appScreen) {
		// Logs only; GA's sendView sends a screen-view hit.
		Log.d("sendView " + appScreen);
	}
}
