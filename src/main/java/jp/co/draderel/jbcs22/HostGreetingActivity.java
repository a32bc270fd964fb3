/*
 * Shows the host greeting in a WebView built from an HTML template asset. onCreate picks the
 * layout by language. When the intent asks for it, onCreate takes a data object from the
 * application's global storage and passes it to HostGreetingHTML, which parses
 * "webview/host_greeting.htm". The greeting text from the HOSTGREETING extra replaces a
 * placeholder, and escaped break tags are turned back into real ones. On tablets the stylesheet
 * links point to css_tablet instead. The page loads with the assets webview folder as its base, so
 * relative stylesheet paths resolve there.
 */
package jp.co.draderel.jbcs22;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.regex.Matcher;

import jp.co.telvivio.android.customui.DOLActivity;
import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.logic.HostGreetingHTML;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.ui.WebViewLayout;

/**
 * 事務局挨拶のWEBVIEWを表示するために作成
 */
public class HostGreetingActivity extends DOLActivity {

	/** Intent:グローバルストレージから読み込む */
	public static final String INTENT_GLOBAL_DATA = "INTENT_GLOBAL_DATA";
	
	/** Intent:事務局挨拶のタイトル */
	public static final String HOSTGREETING = "HOST GREETING";
	
	/** データとして保持するもの */
	private AbstractBasicData mData = null;

	private TabBarHelper mTabBarHelper = null;	// タブクラスを取り扱う

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		int lang = LanguageManager.getLanguage(getBaseContext());
		if( lang == LanguageManager.LANGUAGE_JP ){
			setContentView(R.layout.host_greeting);
		}else{
			setContentView(R.layout.host_greeting_en);
		}
		
		Intent intent = getIntent();
		
		// Intentでグローバルストレージ指示かどうかを取得
		boolean globalData = intent.getBooleanExtra(HostGreetingActivity.INTENT_GLOBAL_DATA, false);
		// Without this flag mData stays null and is passed to HostGreetingHTML as null.
		if (globalData) {
			// グローバルストレージ
			SocietyApplication app = (SocietyApplication)getApplication();
			mData = (AbstractBasicData)app.popData();
		}
		
		// WebViewを取得
		WebViewLayout webViewLayout = (WebViewLayout)findViewById(R.id.WebViewDetail);
		if (webViewLayout != null) {
			// ズームコントロールOFF
			WebView webView = webViewLayout.getWebView();
			WebSettings ws = webView.getSettings();
			// The settings are null-checked before built-in zoom controls are turned off.
			if (ws != null) {
				ws.setBuiltInZoomControls(false);
			}
		}
		
		HostGreetingHTML html = new HostGreetingHTML(this, mData);
		String strHTML = html.parse("webview/host_greeting.htm", "utf-8");
		
		// 表示する文字列を取得
		String str = intent.getStringExtra( HostGreetingActivity.HOSTGREETING );
		// quoteReplacement makes "$" and "\" in the greeting text literal, so text such as "$1"
		// appears as written instead of being read as a group reference.
		strHTML = strHTML.replaceAll("####HOSTGREETING#####", Matcher.quoteReplacement(str));
		
		// HTMLの<br>の入替を行なう
		strHTML = strHTML.replaceAll( "&lt;BR&gt;", "<BR>");
		// The two calls cover all-lowercase and all-uppercase escaped tags; mixed case such as
		// "&lt;Br&gt;" is left as it is.
		strHTML = strHTML.replaceAll( "&lt;br&gt;", "<BR>");

		
		// タブレットの場合は、CSSを差し替える
		if( getResources().getBoolean( R.bool.web_tablet ) ){
			// The first argument is treated as a regular expression; its only special character is
			// ".", which also matches a literal dot, so the exact link text matches. This
			// replacement runs only when R.bool.web_tablet is true.
			strHTML = strHTML.replaceAll( 
					"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/stylesheet_common.css\" />",
					"<link rel=\"stylesheet\" type=\"text/css\" href=\"css_tablet/stylesheet_common.css\" />"
			);
			strHTML = strHTML.replaceAll( 
					"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/stylesheet_host_greeting.css.css\" />",
					"<link rel=\"stylesheet\" type=\"text/css\" href=\"css_tablet/stylesheet_host_greeting.css.css\" />"
			);
		}

		WebView view = webViewLayout.getWebView();
		// With this base URL a relative href such as "css/stylesheet_common.css" resolves to
		// assets/webview/css/.
		view.loadDataWithBaseURL("file:///android_asset/webview/", strHTML, "text/html", "utf-8", null);
		
		//インナータブ
		mTabBarHelper = new TabBarHelper(this);
	}
}
