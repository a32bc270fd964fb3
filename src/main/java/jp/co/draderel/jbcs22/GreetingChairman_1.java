/*
 * Shows the first chairman greeting. It marks ACTIVITY_END false in the shared preferences, then
 * reads app settings from the Japanese or English database manager. It fills the title, profile
 * and HTML greeting from index 0 of the first settings record. A portrait file is then chosen from
 * the database directory by screen density, language and the number of chairman names. If that
 * file is missing, the image view is hidden. onStart sets the shared screen name, builds the tab
 * bar and reports an analytics view.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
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
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

public class GreetingChairman_1 extends Activity {
	public static String mActivetiyName = "GreetingAct";

	private TabBarHelper mTabBarHelper = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Writes ACTIVITY_END = false into PREFERENCES_FILE. commit() writes synchronously before
		// the screen is built.
		SharedPreferences settings = getSharedPreferences(
				"PREFERENCES_FILE", MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("ACTIVITY_END" , false); // アクティビティ終了
		editor.commit();		

		int lang = LanguageManager.getLanguage(getBaseContext()); 
		
		ArrayList<AppSettingInfo> appSetInfo;
		String file_path;
		
		if(lang == LanguageManager.LANGUAGE_JP){		
			setContentView(R.layout.greetingchairman_1);	
						
			// DBから情報を取得
			DatabaseManager mDatabaseManager = ((SocietyApplication)this.getApplication()).getDatabaseManager();
			// Only element 0 of the returned list is used, so the list and its name, profile and
			// greeting lists must not be empty.
			appSetInfo = mDatabaseManager.selectAppSettingInfoData();
			

			// The directory that holds the app databases; the greeting images are looked up there
			// as plain files.
			file_path = this.getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + // データベースのフォルダ
			"/"; 
			
			setTitle(getString(R.string.GREETING_1ST_TITLEBAR));
			
		}else{
			setContentView(R.layout.greetingchairman_en);  
			
			DatabaseManager mDatabaseManagerEn = ((SocietyApplication)this.getApplication()).getDatabaseManagerEn();
			appSetInfo = mDatabaseManagerEn.selectAppSettingInfoData();
			
			// English uses the same directory; only the en_ prefix on the file names differs.
			file_path = this.getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/"; 
			
			setTitle(getString(R.string.GREETING_1ST_TITLEBAR_EN));
		}
		
		TextView greetingTitle = (TextView) findViewById(R.id.textView_greetingtitle);	
		// The title shows the first converted name, and the affiliation shows the matching profile
		// at the same index.
		greetingTitle.setText(appSetInfo.get(0).mPresidentCnvNames.get(0));	
		
		TextView greetingName = (TextView) findViewById(R.id.TextViewAffiliation_1);	
		greetingName.setText(appSetInfo.get(0).mPresidentProfiles.get(0));
		
		// textView セット
		TextView greetingText = (TextView) findViewById(R.id.TextViewMassage_1);
		String gText = appSetInfo.get(0).mGreetingTexts.get(0);
		// Greeting text is stored as HTML markup and rendered through Html.fromHtml.
		CharSequence greetinghtml = Html.fromHtml(gText);
		greetingText.setText(greetinghtml);
				
		
		//diplay size
		
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		// Screens at or above DENSITY_HIGH try the %402x image name first.
		int dpi = metrics.densityDpi;
		
		File file_img;
		
//		GetImage process
		if(dpi >= DisplayMetrics.DENSITY_HIGH ){
			
			if(lang == LanguageManager.LANGUAGE_JP){		
				// With more than one chairman name, this screen uses the numbered picture1 files.
				// With a single name it uses the unnumbered picture, e.g. size 3 gives
				// greeting_picture1, size 1 gives greeting_picture.
				if(appSetInfo.get(0).mPresidentCnvNames.size()>1){
					file_img  = new File(file_path + "/greeting_picture1%402x.png"); //画像
					// Falls back to the plain file name when the high-density one is absent; the
					// plain one may be absent too, which is handled below.
					if(file_img.exists() == false){
						file_img  = new File(file_path + "/greeting_picture1.png"); //画像
					}
				}
				
				else{
							
					file_img  = new File(file_path + "/greeting_picture%402x.png"); //画像
					if(file_img.exists() == false){
						file_img  = new File(file_path + "/greeting_picture.png"); //画像
					}
				}

			}else{
								
				if(appSetInfo.get(0).mPresidentCnvNames.size()>1){
					file_img  = new File(file_path + "/en_greeting_picture1%402x.png"); //画像
					if(file_img.exists() == false){
						file_img  = new File(file_path + "/en_greeting_picture1.png"); //画像
					}
					
				}
				else{
					file_img  = new File(file_path + "/en_greeting_picture%402x.png");
						if(file_img.exists() == false){
							file_img  = new File(file_path + "/en_greeting_picture.png");
					}
				}
					//画像				
			}
			
		}
		else{
			
			// Lower-density screens take the plain file name directly, with no fallback.
			if(lang == LanguageManager.LANGUAGE_JP){	
				if(appSetInfo.get(0).mPresidentCnvNames.size()>1){
					file_img  = new File(file_path + "/greeting_picture1.png"); //画像
				}else{
				file_img  = new File(file_path + "/greeting_picture.png"); //画像	
			}
		}else{
			
			
			
			if(appSetInfo.get(0).mPresidentCnvNames.size()>1){
				file_img  = new File(file_path + "/en_greeting_picture1.png"); //画像
			}else{
				file_img  = new File(file_path + "/en_greeting_picture.png"); //画像
			}
			}
		}


		ImageView greetingPicture = (ImageView) findViewById(R.id.ImageViewPresident_1);
			
		FileInputStream imageFis = null;

		// If opening fails, the exception is printed and imageFis stays null; the exists() check
		// below decides what is shown.
		try {
			imageFis = new FileInputStream(file_img);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		// A missing file sets the view to GONE, so the layout collapses instead of showing an
		// empty frame.
		if(file_img.exists()==true){
			Bitmap bm = BitmapFactory.decodeStream(imageFis);
	
			// ImageView生成
			greetingPicture.setImageBitmap(bm);								
		}		
		else{
			//이미지 없을 경우 처리
			greetingPicture.setVisibility(View.GONE);	
		}	 
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		//全局变量赋值
		TopActivity.mActivetiyName = "GreetingAct";
		mTabBarHelper  = new TabBarHelper(this);   
	
		//Google Analytics 処理
	    EasyTracker.getTracker().sendView("Greeting Chairman View");  
		// Shows a short toast through TrackerDebugLog, naming the analytics view just sent.
		TrackerDebugLog.toastShort(getApplicationContext(),"Greeting Chairman View");    
	    
		// Dispatch anything collected in 
		// background mode to the Google Analytics servers
	    EasyTracker.getInstance().dispatch();
	}
}
