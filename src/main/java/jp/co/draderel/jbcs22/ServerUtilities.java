/*
 * Sends this device's registration id and the society id for the current language to SERVER_URL as
 * a form POST, then shows a success or error message through displayMessage. register blocks on
 * network I/O until the server answers or the connection fails. The class only holds static
 * helpers and cannot be instantiated.
 */
package jp.co.draderel.jbcs22;

import static jp.co.draderel.jbcs22.CommonUtilities.SERVER_URL;
import static jp.co.draderel.jbcs22.CommonUtilities.TAG;
import static jp.co.draderel.jbcs22.CommonUtilities.displayMessage;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

/**
 * Helper that registers the device's GCM registration id on the server.
 */
public final class ServerUtilities {

    private ServerUtilities() {
    }

    /**
     * Posts the registration id (regId) and the society of the current language (SocietyID, as
     * the other Society/ requests send it) to SERVER_URL.
     *
     * @return whether the server answered 200.
     */
    static boolean register(Context context, String regId) {
        String societyID;
        // Only Japanese picks ServerSocietyID; every other language gets the English id.
        if (LanguageManager.getLanguage(context) == LanguageManager.LANGUAGE_JP) {
            societyID = context.getString(R.string.ServerSocietyID);
        } else {
            societyID = context.getString(R.string.ServerSocietyID_EN);
        }
        boolean registered = false;
        HttpURLConnection conn = null;
        try {
            // Both values are URL-encoded as UTF-8 and joined as a form body; for example, a regId
            // of "a b" is sent as regId=a+b.
            byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")
                    + "&SocietyID=" + URLEncoder.encode(societyID, "UTF-8")).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // Fixed-length mode sends the exact byte count as Content-Length and streams the body
            // without buffering it.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Only status 200 counts as success. Any other code, including other 2xx codes, leaves
            // registered false.
            registered = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            // A failure to connect, write or read is only logged. The error message is still
            // shown, and false is returned.
            Log.e(TAG, "Cannot register the device on the server", e);
        } finally {
            if (conn != null) {
                // The connection is released on success and on failure alike.
                conn.disconnect();
            }
        }
        displayMessage(context, context.getString(registered ? R.string.server_registered : R.string.server_register_error));
        return registered;
    }
}
