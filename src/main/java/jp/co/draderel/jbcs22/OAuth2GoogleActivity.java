/*
 * Signs the user in to Google in a WebView and turns the authorization code into tokens. The
 * client watches every URL through takeCode, and the first URL starting with REDIRECT_URI ends the
 * sign-in. A missing code cancels the screen; otherwise TaskGetToken posts the code in the
 * background and onPostExecute sets the result and finishes. mCodeTaken makes sure the exchange
 * starts only once and keeps the progress view showing while it runs.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewSwitcher;

import java.net.URLEncoder;

import org.json.JSONObject;

import jp.co.telvivio.endoscopic.society.logic.CheckToken;

/**
 * Google sign-in for the calendar (OAuth 2.0, authorization code). The sign-in page is shown in
 * the WebView; when it redirects to REDIRECT_URI the code is exchanged for tokens, which are
 * returned to the caller as the "access_token" and "refresh_token" extras. The layout's ViewSwitcher
 * shows the progress view (child 0) until the page has loaded and while the code is exchanged.
 */
public class OAuth2GoogleActivity extends Activity {

	static final String AUTH_URL = "https://accounts.google.com/o/oauth2/auth";
	/**
	 * No server needs to answer at this address, because takeCode catches any URL that starts with
	 * it before the WebView loads it.
	 */
	static final String REDIRECT_URI = "http://localhost";

	private ViewSwitcher mSwitcher;
	/**
	 * The redirect can be reported by both shouldOverrideUrlLoading and onPageStarted. This flag
	 * makes only the first one start the exchange, and keeps onPageFinished from hiding the
	 * progress view afterwards.
	 */
	private boolean mCodeTaken = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.oauth2google);

		mSwitcher = (ViewSwitcher) findViewById(R.id.vs);
		WebView webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for the redirect stops the WebView from loading it.
				return takeCode(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Also catches redirects that do not pass through shouldOverrideUrlLoading. The
				// return value is not needed here.
				takeCode(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!mCodeTaken) {
					// Shows the sign-in page, child 1, once a page has loaded, unless the code has
					// already been taken.
					mSwitcher.setDisplayedChild(1);
				}
			}
		});

		// access_type=offline with approval_prompt=force asks Google for a refresh token on every
		// sign-in, not just the first one.
		try {
			//認証画面を表示
			String url = AUTH_URL
					+ "?response_type=code"
					+ "&client_id=" + URLEncoder.encode(getString(R.string.CLIENT_ID), "UTF-8")
					+ "&redirect_uri=" + URLEncoder.encode(REDIRECT_URI, "UTF-8")
					+ "&scope=" + URLEncoder.encode(getString(R.string.SCOPE_CLENDAR), "UTF-8")
					+ "&access_type=offline&approval_prompt=force";
			webView.loadUrl(url);
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when url is the redirect. Its "code" is exchanged for tokens; without one (the
	 * user refused) the screen closes with no result.
	 */
	private boolean takeCode(String url) {
		if (!url.startsWith(REDIRECT_URI)) {
			return false;
		}
		if (!mCodeTaken) {
			mCodeTaken = true;
			String code = Uri.parse(url).getQueryParameter("code");
			if (code == null) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				mSwitcher.setDisplayedChild(0);
				new TaskGetToken().execute(code);
			}
		}
		return true;
	}

	private class TaskGetToken extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... codes) {
			try {
				// Builds a form-encoded body for the token endpoint, with each value URL-encoded.
				String param = "code=" + URLEncoder.encode(codes[0], "UTF-8")
						+ "&client_id=" + URLEncoder.encode(getString(R.string.CLIENT_ID), "UTF-8")
						+ "&client_secret=" + URLEncoder.encode(getString(R.string.CLIENT_SECRET), "UTF-8")
						+ "&redirect_uri=" + URLEncoder.encode(REDIRECT_URI, "UTF-8")
						+ "&grant_type=authorization_code";
				return CheckToken.postForm(CheckToken.TOKEN_URL, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure gives null, which onPostExecute turns into RESULT_CANCELED.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null && json.has("access_token")) {
				Intent data = new Intent();
				data.putExtra("access_token", json.optString("access_token"));
				// Google may leave out refresh_token, so the extra is then null.
				data.putExtra("refresh_token", json.optString("refresh_token", null));
				setResult(RESULT_OK, data);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}
}
