package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar, which no registry serves: it keeps a
 * registration id on the device and reports it to the app as GCM's REGISTRATION intent does.
 * Only the members the app calls.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	/**
	 * Checks nothing; GCM's checkDevice throws when the device cannot use GCM.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		// A random local id; GCM's register asks Google for one.
		String regId = UUID.randomUUID().toString();
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setPackage(context.getPackageName());
		intent.putExtra("registration_id", regId);
		context.sendBroadcast(intent);
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove(PROPERTY_REG_ID).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
