/*
 * Shows the fourth chairman's greeting: a title, a profile line, greeting text with HTML tags, and
 * a portrait image read from the app's database directory. onCreate reads the language setting and
 * uses it to pick the Japanese or English layout, database manager and title. It then fills the
 * views from index 3 of three lists in the first AppSettingInfo row. The portrait file is chosen
 * by screen density and language, preferring the high-resolution file and falling back to the
 * plain one. onStart marks this screen for the tab bar, builds the inner tabs and reports a screen
 * view to Google Analytics.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.endoscopic.society.database.AppSettingInfo;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

public class GreetingChairman_4 extends Activity {
	public static String mActivetiyName = "GreetingAct";
	
	private TabBarHelper mTabBarHelper = null;	// タブクラスを取り扱う
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The language value is used again below to choose the image file name, not only the
		// layout and data source.
		int lang = LanguageManager.getLanguage(getBaseContext());
		
		ArrayList<AppSettingInfo> appSetInfo;
		String file_path;
		if( lang == LanguageManager.LANGUAGE_JP ){
			setContentView(R.layout.greetingchairman_1);
			
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager(); 
			appSetInfo = dbManager.selectAppSettingInfoData();
			
			// getParent() gives the directory that holds the database files, and the portrait
			// images are looked up there; the later names start with "/" as well, so the path gets
			// a double slash.
			file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
		
			setTitle(getString(R.string.GREETING_2ND_TITLEBAR));
		}else{
			setContentView(R.layout.greetingchairman_en);
			
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn(); 
			appSetInfo = dbManager.selectAppSettingInfoData();
			
			file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
		
			setTitle(getString(R.string.GREETING_2ND_TITLEBAR_EN));
		}
		
		
		// [1] ラベルに表示するテキストを取得
		TextView greetingTitle = (TextView)findViewById(R.id.textView_greetingtitle);
		// Index 3 is this screen's slot, so the first settings row must exist and each list must
		// hold at least four entries, or ArrayList.get throws IndexOutOfBoundsException.
		greetingTitle.setText(appSetInfo.get(0).mPresidentCnvNames.get(3));
		
		TextView greetingName = (TextView)findViewById(R.id.TextViewAffiliation_1);
		greetingName.setText(appSetInfo.get(0).mPresidentProfiles.get(3));
		
		
		// [2]テキスト中に埋め込まれたHTMLタグを解釈して表示する。
		TextView greetingText = (TextView)findViewById(R.id.TextViewMassage_1);
		
		String gText = appSetInfo.get(0).mGreetingTexts.get(3);
		// Html.fromHtml turns tags stored in the greeting text into styled spans, so for example
		// "<b>" shows as bold instead of as literal text.
		Spanned greetinghtml = Html.fromHtml(gText);
		greetingText.setText(greetinghtml);
		
		// 画面の解像度を取得
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics(); 
		int dpi = metrics.densityDpi;
		
		
		File file_img;
		// DENSITY_HIGH is 240 dpi, so a 320 dpi screen takes the high-resolution branch and a 160
		// dpi screen takes the plain one.
		if( dpi >= DisplayMetrics.DENSITY_HIGH ){
			if( lang == LanguageManager.LANGUAGE_JP ){
				// 会長像画像のパスを作成(2x)
				file_img = new File( file_path+"/greeting_picture4%402x.png" );
				// If no high-resolution file was shipped, the plain file is used instead.
				if( ! file_img.exists() ){
					// 会長像画像のパスを作成
					file_img = new File( file_path+"/greeting_picture4.png" );
				}
			}else{
				// 会長像画像のパスを作成(2x)
				file_img = new File( file_path+"/en_greeting_picture4%402x.png" );
				if( ! file_img.exists() ){
					// 会長像画像のパスを作成
					file_img = new File( file_path+"/en_greeting_picture4.png" );
				}
			}
		}else{
			// Lower-density screens try only the plain file here; whether it exists is checked
			// below.
			if( lang == LanguageManager.LANGUAGE_JP ){
				// 会長像画像のパスを作成
				file_img = new File( file_path+"/greeting_picture4.png" );
			}else{
				file_img = new File( file_path+"/en_greeting_picture4.png" );
			}
		}
		
		//[3]イメージオブジェクトの取得及び画像ファイルからストリームを生成し、ビットマップに変換
		ImageView greetingPicture = (ImageView)findViewById(R.id.ImageViewPresident_1);
		FileInputStream imageFis = null;
		// If the file cannot be opened, the failure is only logged and imageFis stays null; the
		// exists() check below decides what is shown.
		try {
			imageFis = new FileInputStream(file_img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Setting the view to GONE takes the image out of the layout, so a missing portrait leaves
		// no empty gap.
		if( file_img.exists() ){
			Bitmap bm = BitmapFactory.decodeStream(imageFis);
			greetingPicture.setImageBitmap(bm);
		}else{
			// 画像が無い場合はイメージを隠す
			greetingPicture.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onStart(){
		// onStart runs each time the screen becomes visible again, so the tab flag and the
		// analytics view are sent again on every return.
		super.onStart();
		
		// タブ切り替えに使用するフラグ 
		TopActivity.mActivetiyName = "GreetingAct";

		//インナータブ
		mTabBarHelper = new TabBarHelper(this);
		
		// ----- アクセス解析 ----- //
		// Google Analyticsへ画面表示を送信
		EasyTracker.getTracker().sendView("Greeting Chairman View");
		// The same view name is shown as a short toast through TrackerDebugLog, and then the
		// queued tracking data is dispatched.
		TrackerDebugLog.toastShort( getApplicationContext(), "Greeting Chairman View" );
		
		// トラッキングリストをディスパッチ
		EasyTracker.getInstance().dispatch();
	}
}
