/*
 * Builds a poster-room map page: it loads an HTML template from the app assets, fills its
 * room-name and image placeholders, and shows the result in a zoomable WebView. The room number
 * arrives as the ROOM_NO string extra and selects one of four map images; it is also HTML-escaped
 * and inserted into the page. The image path starts with the data folder of the Japanese or
 * English database manager, according to the current language. A JsInterface exposed to the page
 * as "android" lets page script call onLoad to scroll the view.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.util.MethodOverApiLevelX;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.ui.WebViewLayout;

/**
 * ポスター会場のマップ表示
 */
public class PosterActivity extends Activity{
	/**
	 * Key of the intent extra that holds the room number as a string, such as "9".
	 */
	public static final String INTENT_ROOM_NAME = "ROOM_NO";
	Handler handler = new Handler();
	
	private TabBarHelper	mTabBarHelper	= null;

	/**
	 * アプリ起動時・インテント起動時に呼び出される。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        int lang = LanguageManager.getLanguage(getApplicationContext());

        //------------------------------------------------------------------------------
        //		フルスクリーン指定
        //------------------------------------------------------------------------------
        if (lang == LanguageManager.LANGUAGE_JP){
        	// The theme is set before setContentView so the inflated views use it; the two
        	// language branches differ only in the title strings.
        	this.setTheme(android.R.style.Theme_Black_NoTitleBar);
            setContentView(R.layout.abstructimage);
            setTitle(getString(R.string.TITLE_MAP));            
            
            TextView titleView = (TextView)findViewById(R.id.title_bar);
            titleView.setText(getString(R.string.TITLE_MAP));
        }else{
        	this.setTheme(android.R.style.Theme_Black_NoTitleBar);
            setContentView(R.layout.abstructimage);
            setTitle(getString(R.string.TITLE_MAP_EN));            
            
            TextView titleView = (TextView)findViewById(R.id.title_bar);
            titleView.setText(getString(R.string.TITLE_MAP_EN));
        }
        //------------------------------------------------------------------------------
        //		部屋番号とHTMLテンプレートを取得
        //------------------------------------------------------------------------------
        Intent intent = getIntent();
        String room_patrun = intent.getStringExtra(INTENT_ROOM_NAME);

        AssetManager asset_m = getResources().getAssets();
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;

		try {
            // Each line is read and re-terminated with a newline. On an IOException the exception
            // is dropped, and whatever was read so far, possibly nothing, becomes the template.
            InputStream is = asset_m.open("webview/poster/poster.html");
            br = new BufferedReader(new InputStreamReader(is));

			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
			
		} catch (IOException e) {
			
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}
		}

        /**
         * データフォルダ取得
         */
    	SocietyApplication app = (SocietyApplication)getApplication();
    	String JPG_path;
    	
    	// The image folder follows the language, so Japanese and English maps come from the folder
    	// reported by the matching database manager.
    	if (lang == LanguageManager.LANGUAGE_JP){
    		JPG_path = app.getDatabaseManager().GetUserInfoDatabaseFolderPath(true);
    	}else{
    		JPG_path = app.getDatabaseManagerEn().GetUserInfoDatabaseFolderPath(true);
    	}
    	

        //------------------------------------------------------------------------------
        //		部屋番号に応じたマップ画像を埋め込んだHTMLを表示
        //------------------------------------------------------------------------------
        String strHTML = sb.toString();
        String imageName = "";
        // Maps room numbers to one of four map images. A room not listed gives an empty name, so
        // the image placeholder holds no file name.
        if(room_patrun.equals("3") || room_patrun.equals("11") || room_patrun.equals("12"))
        	imageName = "map_p01.png";
        else if(room_patrun.equals("1") || room_patrun.equals("5"))
        	imageName = "map_p02.png";
        else if(room_patrun.equals("2") || room_patrun.equals("6") || room_patrun.equals("7")
        		 || room_patrun.equals("8")|| room_patrun.equals("14")|| room_patrun.equals("15")|| room_patrun.equals("16"))
        	imageName = "map_p03.png";
        else if(room_patrun.equals("4") || room_patrun.equals("9") || room_patrun.equals("10") || room_patrun.equals("13"))
        	imageName = "map_p04.png";
        else
        	imageName = "";
        // The room text is HTML-encoded and then passed through quoteReplacement, so characters
        // such as $ or \ are inserted literally rather than read as regex group references.
        strHTML = strHTML.replaceAll("###ROOM_NAME###", Matcher.quoteReplacement(TextUtils.htmlEncode(room_patrun)));
        // The English download saves the map images with the prefix "en_".
        strHTML = strHTML.replaceAll("###IMAGE_NAME###", JPG_path + (lang == LanguageManager.LANGUAGE_JP ? "" : "en_") + imageName);
        
        WebViewLayout webViewLayout = (WebViewLayout)findViewById(R.id.WebViewAbstructImage);
        if (webViewLayout != null){
	        WebView view = webViewLayout.getWebView();

	        WebSettings settings = view.getSettings();
	        settings.setJavaScriptEnabled(true);
            //ズーム機能：使用を許可する
            settings.setBuiltInZoomControls(true);
            //ダブルタップズーム/ピンチズーム：使用を許可する
            settings.setSupportZoom(true);
	        
	        // Index 0 is passed, so onLoad always asks the page to scroll to position 0; "android"
	        // is the name the page's script uses for this object.
	        JsInterface jsInterface = new JsInterface(view, 0);
	        view.addJavascriptInterface(jsInterface,"android");

	        // From API 7 (ECLAIR_MR1) on, fitting the page is delegated to MethodOverApiLevelX;
	        // older devices get a fixed initial scale of 30 percent.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
	            MethodOverApiLevelX.fitWebView(view);
	        } else {
	            view.setInitialScale(30);
	        }
	        
	        // The asset base URL lets relative references in the template, such as scripts or
	        // styles, resolve inside webview/poster/.
	        view.loadDataWithBaseURL("file:///android_asset/webview/poster/", strHTML, "text/html", "utf-8", null);
        }
		mTabBarHelper = new TabBarHelper(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        // Both orientation cases are empty, so a rotation delivered here is handled only by the
        // superclass call.
        switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                        break;
                case Configuration.ORIENTATION_PORTRAIT:
                        break;
        }
        super.onConfigurationChanged(newConfig);
	}


    /**
     * JavascriptInterfaceクラス
     * JavaScriptから呼び出せるメソッドを持っている
     * WebViewにこのクラスのオブジェクトをJavascriptInterfaceとして登録して使用する
     */
    class JsInterface {
        WebView mView;

    	int mIndexNo;
        
        public JsInterface(WebView view, int index) {
        	mView = view;
        	
        	mIndexNo = index;
        }

        @JavascriptInterface
        public void onLoad() {
        	// Runs the page's own scrollTo function with the stored index, for example
        	// javascript:scrollTo(0).
        	mView.loadUrl("javascript:scrollTo(" + mIndexNo + ")");
        }
    }
}
