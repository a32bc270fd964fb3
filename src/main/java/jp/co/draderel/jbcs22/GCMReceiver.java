/*
 * Takes the registration id from a GCM registration broadcast and posts it to the server with
 * ServerUtilities.register on a new thread, so onReceive returns at once.
 */
package jp.co.draderel.jbcs22;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the registration id that GCM hands out for GCMRegistrar.register
 * (com.google.android.c2dm.intent.REGISTRATION) and sends it to the server.
 */
public class GCMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String regId = intent.getStringExtra("registration_id");
        // An error or an unregistration comes without an id: nothing to send.
        if (regId == null) {
            return;
        }
        // The application context is used because the thread can outlive this receiver call and
        // the context passed to it.
        final Context appContext = context.getApplicationContext();
        // The post goes over the network, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerUtilities.register(appContext, regId);
            }
        }).start();
    }
}
