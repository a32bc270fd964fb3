/*
 * Shows one abstract image full screen and lets the user pinch-zoom it. The current language is
 * read once and picks both the title text and whether the image folder comes from the Japanese or
 * the English database manager. The file path is that folder joined to the name from the intent.
 * The path is embedded as an img tag in a small HTML page, which the WebView from WebViewLayout
 * renders with zoom enabled.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.util.MethodOverApiLevelX;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.ui.WebViewLayout;

/**
 * 演題画像の拡大表示
 */
public class DetailAbstructImage extends Activity {
	/**
	 * The image's file name in the data folder (DetailActivity adds the "en_" prefix in English).
	 */
	private static final String INTENT_IMAGE_NAME = "ROOM_NO";

	private TabBarHelper	mTabBarHelper	= null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once here, this value decides both the title string and which database manager
		// gives the image folder below.
		int lang = LanguageManager.getLanguage(getApplicationContext());

		//------------------------------------------------------------------------------
		//		フルスクリーン指定
		//------------------------------------------------------------------------------
		this.setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.abstructimage);
		// The theme has no title bar, so the same text is also written into the layout's own
		// title_bar view.
		String title = (lang == LanguageManager.LANGUAGE_JP) ? getString(R.string.TITLE_AbstructImage) : getString(R.string.TITLE_AbstructImage_EN);
		setTitle(title);
		TextView titleView = (TextView)findViewById(R.id.title_bar);
		titleView.setText(title);

		//------------------------------------------------------------------------------
		//		画像ファイルのパスを取得
		//------------------------------------------------------------------------------
		Intent intent = getIntent();
		String imageName = intent.getStringExtra(INTENT_IMAGE_NAME);

		SocietyApplication app = (SocietyApplication)getApplication();
		String JPG_path;
		if (lang == LanguageManager.LANGUAGE_JP){
			// The returned folder path is joined to the image name with no separator added, so it
			// must already end with one.
			JPG_path = app.getDatabaseManager().GetUserInfoDatabaseFolderPath(true);
		}else{
			JPG_path = app.getDatabaseManagerEn().GetUserInfoDatabaseFolderPath(true);
		}

		//------------------------------------------------------------------------------
		//		画像を埋め込んだHTMLを表示(ピンチで拡大・縮小)
		//------------------------------------------------------------------------------
		String strHTML = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head>"
				+ "<body style=\"margin:0; background-color:#FFFFFF;\">"
				+ "<img src=\"file://" + TextUtils.htmlEncode(JPG_path + imageName) + "\" style=\"width:100%;\" />"
				+ "</body></html>";

		WebViewLayout webViewLayout = (WebViewLayout)findViewById(R.id.WebViewAbstructImage);
		WebView view = webViewLayout.getWebView();
		WebSettings settings = view.getSettings();
		//ズーム機能：使用を許可する
		settings.setBuiltInZoomControls(true);
		//ダブルタップズーム/ピンチズーム：使用を許可する
		settings.setSupportZoom(true);
		// The image is a file in the app's data folder, not an asset.
		settings.setAllowFileAccess(true);
		MethodOverApiLevelX.fitWebView(view);
		view.loadDataWithBaseURL("file:///android_asset/webview/", strHTML, "text/html", "utf-8", null);

		mTabBarHelper = new TabBarHelper(this);
	}
}
