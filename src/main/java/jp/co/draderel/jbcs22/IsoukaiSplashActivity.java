/*
 * Runs the startup work behind the splash screen and then picks the first screen. onTask creates
 * the Japanese and English user-info databases through the application's two managers, then pads
 * the elapsed time up to a minimum splash length. onFinished reads the saved LOGINMODE flag and
 * the langage_flag and pass_flag resources, then opens either TopActivity or Language_Select.
 * DB_Size adds up the sizes of numbered asset files and is not called within this class.
 */
package jp.co.draderel.jbcs22;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

import jp.co.telvivio.android.debug.DebugFlg;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

public class IsoukaiSplashActivity extends SplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 基底クラスの処理を実行
        super.onCreate(savedInstanceState);
    }

    /**
     * スプラッシュ処理のキャンセル受付時のコールバック.
     */
    @Override
    protected void onCanceled() {
    }
    
    /**
     * アプリケーションに関する初期化処理を行います.
     * @return trueの場合、そのままアプリケーションを開始する
     */
    @Override
    @SuppressLint("SdCardPath")
    protected boolean onTask() {
    	long splashWaitTime;
    	
        // The minimum splash lasts 250 ms in debug mode and 1500 ms otherwise.
        if(DebugFlg.isDebugMode()) splashWaitTime = 250;
        else splashWaitTime = 1500;
        
        long startTime = System.currentTimeMillis();
        
        SocietyApplication app = (SocietyApplication) getApplication();
        DatabaseManager dbManager = app.getDatabaseManager();	

        // 日本語
        dbManager.createUserInfoDataBaseIfNeeds();
        
        // 英語
		DatabaseManagerEn dbManager_en = app.getDatabaseManagerEn();	
        dbManager_en.createUserInfoDataBaseIfNeeds();

        // 残りの待機時間
        long splashTime = Math.max(splashWaitTime - (System.currentTimeMillis() - startTime), 0);
        // Only the remainder is slept: if database creation took 400 ms in release, 1500 - 400 =
        // 1100 ms are waited. If it took 2000 ms, max yields 0 and there is no sleep.
        if (splashTime > 0) {
            try {
				Thread.sleep(splashTime);
			} catch (InterruptedException e) {
				// An interrupt only ends the wait early, and the method still returns true.
				e.printStackTrace();
			}
        }
        
        // とりあえず全て成功とする
        return true;
    }

    /**
     * Splashウェイト処理完了時のコールバック.
     */
    @Override
    protected void onFinished(boolean result) {
        // 成功
        if (result) {
    		// ログイン済み判定
	        SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
	        // LOGINMODE defaults to false, so a first run with nothing saved goes on to the
	        // language and password checks.
	        boolean isMenber = settings.getBoolean("LOGINMODE", false);
	        
	        // 既に登録済み
	        if(isMenber)
	        {
	        	// 学会メイン画面
	    		Intent intent = new Intent(IsoukaiSplashActivity.this, TopActivity.class);
	    		startActivityForResult(intent,0);

	        }
	        else
	        {
	        	// 言語選択判定
	        	boolean lang_flag = getResources().getBoolean(R.bool.langage_flag);
	        	if(lang_flag){
	        		// 言語選択画面
	        		Intent intent = new Intent(IsoukaiSplashActivity.this, Language_Select.class);
	        		// The language is reset to "0" before the selection screen opens.
	        		LanguageManager.setLanguageString(IsoukaiSplashActivity.this.getBaseContext(),"0");
	        		startActivityForResult(intent,0);
	        	}else{
		        	//パスワード判定
		        	boolean pass_flag = getResources().getBoolean(R.bool.pass_flag);
		        	// Both pass_flag outcomes open TopActivity after setting the language to "0".
		        	if(pass_flag){
		        		//学会メイン画面
		        		Intent intent = new Intent(IsoukaiSplashActivity.this, TopActivity.class);
		        			LanguageManager.setLanguageString(IsoukaiSplashActivity.this.getBaseContext(),"0");
		        		startActivityForResult(intent,0);
		        	}else{
		        		//学会メイン画面
		        		Intent intent = new Intent(IsoukaiSplashActivity.this, TopActivity.class);
		        		LanguageManager.setLanguageString(IsoukaiSplashActivity.this.getBaseContext(),"0");
		        		startActivityForResult(intent,0);
		        	}
	        	}
	        }
        } else {
            // NOP.
        }

    }
    
    public int DB_Size()
    {
    	int file_size = 0;
    	AssetManager am;
    	int no;
        am = getResources().getAssets();
        
        try {
        	for( no = 0; no <= 23; ++no )
        	{
        		// The number is zero-padded to three digits, so 7 becomes "ConferenceDB.007"; the
        		// loop covers 000 to 023, 24 files.
        		String DB_No = String.format("%1$03d", no );
        		InputStream is = am.open("ConferenceDB." + DB_No );
                // available() counts the bytes readable without blocking, and that count is added
                // as each file's size.
                file_size += is.available();
        	}
		} catch (IOException e) {
			// An IOException on any file ends the loop, so the sizes added before it are returned.
			e.printStackTrace();
		}
        
        return file_size;
    }
}
