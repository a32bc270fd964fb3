/*
 * Shows up to four buttons, one per chairman greeting, and each opens its own screen,
 * GreetingChairman_1 through GreetingChairman_4. onCreate picks the Japanese or English layout,
 * database manager and title from the language setting. It also resets the ACTIVITY_END flag in
 * shared preferences and labels the buttons from mPresidentBtnTitles of the first AppSettingInfo
 * row. Buttons 3 and 4 are hidden when the title list is too short. The first two are always
 * labelled, so the list must hold at least two titles. onStart sets the tab flag to
 * "GreetingSelectAct" and builds the inner tab bar.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.endoscopic.society.database.AppSettingInfo;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

public class GreetingChairman_Select extends Activity {
	private TabBarHelper mTabBarHelper = null;	// タブクラスを取り扱う	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read once and used twice: first to choose the layout, then to choose the data source and
		// title.
		int lang = LanguageManager.getLanguage(getBaseContext());
		
		ArrayList <AppSettingInfo>appSetInfo;
		if( lang == LanguageManager.LANGUAGE_JP ){
			setContentView(R.layout.greetingchairman_select);
		}else{
			setContentView(R.layout.greetingchairman_select_en);
		}
		
		// ----- バックのキー処理用のフラグ ----- //
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE",MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The flag is reset to false every time this screen is created; commit() writes it
		// synchronously before the buttons are set up.
		editor.putBoolean("ACTIVITY_END", false);
		editor.commit();
		
		if( lang == LanguageManager.LANGUAGE_JP ){
			// DBから2nd緒会長あいさつ用のデータの取得
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager(); 
			appSetInfo = dbManager.selectAppSettingInfoData();
			
			// アプリのタイトル設定
			setTitle( getString( R.string.TITLE_GEETINGCHAIRMAN ));
		}else{
			// DBから2nd緒会長あいさつ用のデータの取得
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn(); 
			appSetInfo = dbManager.selectAppSettingInfoData();
			
			// アプリのタイトル設定
			setTitle( getString( R.string.TITLE_GEETINGCHAIRMAN_EN ));
		}
	
		// ボタンの設定(1)
		Button buttonpresident1 = (Button)findViewById(R.id.button_President_Select_1);
		// Formatting with "%s" gives the string form of the title, so a null entry would show as
		// "null".
		buttonpresident1.setText( String.format( "%s", appSetInfo.get(0).mPresidentBtnTitles.get(0) ));
        // Every button starts its screen with request code 0, so the code alone cannot tell which
        // greeting returned.
        buttonpresident1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	// Intentの生成
            	Intent intent = new Intent(GreetingChairman_Select.this,GreetingChairman_1.class);
    			// インテントの起動
    			startActivityForResult(intent,0);

            }
        });
        
        // ボタンの設定(2)
     	Button buttonpresidet2 = (Button)findViewById(R.id.button_President_Select_2);
     	buttonpresidet2.setText( String.format( "%s", appSetInfo.get(0).mPresidentBtnTitles.get(1) ));
        buttonpresidet2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	// Intentの生成
            	Intent intent = new Intent(GreetingChairman_Select.this,GreetingChairman_2.class);
    			// インテントの起動
    			startActivityForResult(intent,0);
            }
        });
        
        // ボタンの設定(3)
     	Button buttonpresidet3 = (Button)findViewById(R.id.button_President_Select_3);
     	// 3人目が設定されていない場合は隠す
     	if ( appSetInfo.get(0).mPresidentBtnTitles.size() < 3 ){
     		// With three titles only button 4 is hidden; with two titles buttons 3 and 4 are both
     		// hidden.
     		buttonpresidet3.setVisibility( View.GONE );
     	}
     	else {
     	 	buttonpresidet3.setText( String.format( "%s", appSetInfo.get(0).mPresidentBtnTitles.get(2) ));
     	}
        // The listener is attached even when the button is hidden, but a GONE view gets no clicks.
        buttonpresidet3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	// Intentの生成
            	Intent intent = new Intent(GreetingChairman_Select.this,GreetingChairman_3.class);
    			// インテントの起動
    			startActivityForResult(intent,0);
            }
        });
        
     	// ボタンの設定(4)
     	Button buttonpresidet4 = (Button)findViewById(R.id.button_President_Select_4);
     	// 4人目が設定されていない場合は隠す
     	if ( appSetInfo.get(0).mPresidentBtnTitles.size() < 4 ){
     		// The fourth button opens GreetingChairman_4, which reads index 3 of its lists, so it
     		// is shown only when a fourth title exists.
     		buttonpresidet4.setVisibility( View.GONE );
     	}
     	else {
     	 	buttonpresidet4.setText( String.format( "%s", appSetInfo.get(0).mPresidentBtnTitles.get(3) ));
     	}
        buttonpresidet4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	// Intentの生成
            	Intent intent = new Intent(GreetingChairman_Select.this,GreetingChairman_4.class);
    			// インテントの起動
    			startActivityForResult(intent,0);
            }
        });	
	}
	@Override
	public void onStart(){
		// Runs again when a greeting screen closes; that screen's onStart set the tab flag to
		// "GreetingAct", and this call restores "GreetingSelectAct".
		super.onStart();
		
		// タブ切り替えに使用するフラグ 
		TopActivity.mActivetiyName = "GreetingSelectAct";
		
		//インナータブ
		mTabBarHelper = new TabBarHelper(this);
	}
}
