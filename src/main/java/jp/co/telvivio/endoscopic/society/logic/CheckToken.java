/*
 * Renews the saved Google access token only when Google rejects it. checkRefreshToken reads both
 * tokens from the shared preferences and probes the calendar list with the access token. On a 401
 * answer, and only then, it sends the refresh token with the app's client id and secret through
 * postForm, and writes the returned access_token back under "Token". postForm either returns the
 * parsed JSON or throws, and checkRefreshToken catches every such failure.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.draderel.jbcs22.R;

/**
 * Keeps a usable Google access token in "PREFERENCES_FILE" "Token". Only the token and the
 * refresh token are stored, so the token is tried against the calendar API: when Google answers
 * 401 it has expired, and a new one is fetched with "Refresh_Token". Synchronous, so it is
 * called from a worker thread.
 */
public class CheckToken {

	/**
	 * Endpoint that postForm is sent to for the refresh grant.
	 */
	public static final String TOKEN_URL = "https://accounts.google.com/o/oauth2/token";

	static public void checkRefreshToken(Context context) {

		SharedPreferences settings = context.getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
		// Both keys default to empty when never saved; an empty access token still goes to the
		// probe.
		String token = settings.getString("Token", "");
		String refresh = settings.getString("Refresh_Token", "");

		// Without a refresh token nothing can be renewed.
		if (refresh.length() == 0) {
			return;
		}

		try {
			//トークンの有効確認
			URL url = new URL("https://www.googleapis.com/calendar/v3/users/me/calendarList?minAccessRole=owner&access_token=" + token);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestProperty("Authorization", "OAuth " + token);
			int code = httpConn.getResponseCode();
			httpConn.disconnect();
			// Any other answer, whether success or another error, keeps the token; only 401 goes
			// on to the refresh.
			if (code != HttpURLConnection.HTTP_UNAUTHORIZED) {
				return;
			}

			//リフレッシュトークンで再取得
			String param = "client_id=" + URLEncoder.encode(context.getString(R.string.CLIENT_ID), "UTF-8")
					+ "&client_secret=" + URLEncoder.encode(context.getString(R.string.CLIENT_SECRET), "UTF-8")
					+ "&refresh_token=" + URLEncoder.encode(refresh, "UTF-8")
					+ "&grant_type=refresh_token";
			JSONObject json = postForm(TOKEN_URL, param);

			SharedPreferences.Editor editor = settings.edit();
			editor.putString("Token", json.getString("access_token"));
			// commit writes before returning, so the caller's next read of "Token" already sees
			// the new value.
			editor.commit();
		} catch (IOException e) {
			// Network failures, a non-200 token answer and a missing access_token all end up in
			// these catches, and the saved token stays as it was.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * POSTs an application/x-www-form-urlencoded body and returns the JSON answer. An answer other
	 * than 200 throws IOException.
	 */
	public static JSONObject postForm(String strUrl, String param) throws IOException, JSONException {
		byte[] postData = param.getBytes("UTF-8");

		URL url = new URL(strUrl);
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		httpConn.setDoOutput(true);
		httpConn.setRequestMethod("POST");
		httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		httpConn.getOutputStream().write(postData);
		httpConn.getOutputStream().flush();

		// getResponseCode sends the request and waits for the answer; the body is read only after
		// a 200.
		if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("token endpoint answered " + httpConn.getResponseCode());
		}

		StringBuilder body = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
		String line;
		// Lines are joined without their breaks, which JSON treats as whitespace anyway.
		while ((line = in.readLine()) != null) {
			body.append(line);
		}
		in.close();
		httpConn.disconnect();

		return new JSONObject(body.toString());
	}
}
