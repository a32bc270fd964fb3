/*
 * Shows the second chairman greeting from index 1 of the first settings record, read from the
 * Japanese or English database manager. The second-greeting title bar is set, and the layout is
 * shared with the first greeting screen. The portrait is greeting_picture2, or
 * en_greeting_picture2 in English. On high-density screens the %402x file is tried first. A
 * missing file hides the image view. Unlike the first screen, it leaves the ACTIVITY_END
 * preference untouched.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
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

public class GreetingChairman_2 extends Activity {
	public static String mActivetiyName = "GreetingAct";

	private TabBarHelper mTabBarHelper = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		int lang = LanguageManager.getLanguage(getBaseContext()); 
		
		ArrayList<AppSettingInfo> appSetInfo;
		String file_path;
		
		if(lang == LanguageManager.LANGUAGE_JP){		
			setContentView(R.layout.greetingchairman_1);	
						
			// DBから情報を取得
			DatabaseManager mDatabaseManager = ((SocietyApplication)this.getApplication()).getDatabaseManager();
			// The name, profile and greeting lists of element 0 must each hold at least two
			// entries, since index 1 is read below.
			appSetInfo = mDatabaseManager.selectAppSettingInfoData();
			

			// Images are looked up as plain files in the databases directory.
			file_path = this.getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + // データベースのフォルダ
			"/"; 
			
			setTitle(getString(R.string.GREETING_2ND_TITLEBAR));
			
		}else{
			setContentView(R.layout.greetingchairman_en);  
			
			DatabaseManager mDatabaseManagerEn = ((SocietyApplication)this.getApplication()).getDatabaseManagerEn();
			appSetInfo = mDatabaseManagerEn.selectAppSettingInfoData();
	    
			file_path = this.getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/"; 	
			setTitle(getString(R.string.GREETING_2ND_TITLEBAR_EN));
		}
		
		TextView greetingTitle = (TextView) findViewById(R.id.textView_greetingtitle);	
		// Index 1 selects the second chairman in each of the three parallel lists.
		greetingTitle.setText(appSetInfo.get(0).mPresidentCnvNames.get(1));	
		
		TextView greetingName = (TextView) findViewById(R.id.TextViewAffiliation_1);	
		greetingName.setText(appSetInfo.get(0).mPresidentProfiles.get(1));
		
		
		// textView セット
		TextView greetingText = (TextView) findViewById(R.id.TextViewMassage_1);
		String gText = appSetInfo.get(0).mGreetingTexts.get(1);
		// Greeting text is stored as HTML markup and rendered through Html.fromHtml.
		CharSequence greetinghtml = Html.fromHtml(gText);
		greetingText.setText(greetinghtml);
				
		
		//diplay size
		
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		int dpi = metrics.densityDpi;
		
		File file_img;
		
//		GetImage process
		if(dpi >= DisplayMetrics.DENSITY_HIGH ){
			if(lang == LanguageManager.LANGUAGE_JP){		

					file_img  = new File(file_path + "/greeting_picture2%402x.png"); //画像
					// Falls back to the plain file when the high-density one is absent; that file
					// may be missing too.
					if(file_img.exists() == false){
						file_img  = new File(file_path + "/greeting_picture2.png"); //画像
					}
			}else{
								
					file_img  = new File(file_path + "/en_greeting_picture2%402x.png"); //画像
					if(file_img.exists() == false){
						file_img  = new File(file_path + "/en_greeting_picture2.png"); //画像
				}
			}
			
		}
		else{
			
			// Lower-density screens take the plain file name directly.
			if(lang == LanguageManager.LANGUAGE_JP){	

				file_img  = new File(file_path + "/greeting_picture2.png"); //画像
				
		}else{
			
				file_img  = new File(file_path + "/en_greeting_picture2.png"); //画像
			}
		}


		ImageView greetingPicture = (ImageView) findViewById(R.id.ImageViewPresident_1);
			
		FileInputStream imageFis = null;

		// If opening fails, the exception is printed and imageFis stays null; the exists() check
		// below decides what happens.
		try {
			imageFis = new FileInputStream(file_img);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		// A missing file sets the view to GONE, so no empty image frame remains.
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
		// Shows a short toast through TrackerDebugLog with the same view name as the first
		// greeting screen.
		TrackerDebugLog.toastShort(getApplicationContext(),"Greeting Chairman View");
    
	    
		// Dispatch anything collected in 
		// background mode to the Google Analytics servers
	    EasyTracker.getInstance().dispatch();
	}
}
