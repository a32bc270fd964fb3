/*
 * Shows one information item whose title, publish date, sender and body arrive as intent extras.
 * It picks the Japanese or English layout from the language setting. The publish date is
 * reformatted per language. onStart records the screen name in TopActivity and sends an analytics
 * view.
 */
package jp.co.draderel.jbcs22;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import jp.co.telvivio.android.customui.DOLActivity;
import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

public class DetailInfromationActivity extends DOLActivity {

	
	private TabBarHelper mTabBarHelper = null;
	
	int lang;
	
    /**
     * Callers must put all four extras under these keys; the date extra in particular is indexed
     * without checks below.
     */
    public static final String INTENT_INFO_TITLE       = "INTENT_INFO_TITLE";
    public static final String INTENT_INFO_PUBLICDATE  = "INTENT_INFO_PUBLICDATE";
    public static final String INTENT_INFO_SENDERNAME  = "INTENT_INFO_SENDERNAME";
    public static final String INTENT_INFO_INFOMATION  = "INTENT_INFO_INFOMATION";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
        // 받아온 Intent
        Intent intent = getIntent();
        
    	//言語処理
		lang = LanguageManager.getLanguage(getBaseContext()); 
		
		// Both layouts must contain the four TextView ids looked up below.
		if(lang == LanguageManager.LANGUAGE_JP){
			setContentView(R.layout.detail_info);
		}else{
			setContentView(R.layout.detail_info_en);	
		}
        
        //　タイトル
        TextView titleView = (TextView)findViewById(R.id.textViewInfoTitle);
        String title = intent.getStringExtra(INTENT_INFO_TITLE);
        titleView.setText(title);

        // 公開日付
        TextView dateView = (TextView)findViewById(R.id.textViewInfoDate);
        // The date must be at least 16 characters long: year at 0–3, hour at 11–12, minutes
        // through index 15. A null or shorter value makes the substring calls throw.
        String date = intent.getStringExtra(INTENT_INFO_PUBLICDATE);
        
        String detail_time_tmp = null;       
        StringBuilder DateStrBuil = new StringBuilder();
        
		date.substring(0,10);
		date.substring(11,16);
		
		// 時刻の先頭の0を省く
		if(date.substring(11,12).equals("0")){
			detail_time_tmp = date.substring(12,16);	
		}
		else{		
			detail_time_tmp = date.substring(11,16);
		}
		
		// The first four characters (the year) are appended only in the English form.
		String detail_Cal_tmp = date.substring(0, 4);
		
		// Japanese gives "<converted date> <time>". English gives "<converted title>, <year>
		// <time>", e.g. "<title>, 2013 9:30".
		if(lang == LanguageManager.LANGUAGE_JP){
			String detail_date_tmp = StringConverter.convertClenderString(getBaseContext(), date);	
			DateStrBuil.append(detail_date_tmp+ " "+ detail_time_tmp);
		}else{
			String detail_date_tmp = StringConverter.convertClenderTitle_En(getBaseContext(), date);		
			DateStrBuil.append(detail_date_tmp+ ", "+ detail_Cal_tmp + " "+ detail_time_tmp);
		}
		
	    String publicDate = DateStrBuil.toString();
	    dateView.setText(publicDate);

        
        TextView senderView = (TextView)findViewById(R.id.textViewInfoSender);
        String sender = intent.getStringExtra(INTENT_INFO_SENDERNAME);
        // The fixed Japanese sender label is used in both languages.
        senderView.setText("発信者： " + sender);
        
        TextView informationView = (TextView)findViewById(R.id.textViewInfoInformaiton);
        String information = intent.getStringExtra(INTENT_INFO_INFOMATION);
        informationView.setText(information);
        
        mTabBarHelper = new TabBarHelper(this);                   
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// A shared static in TopActivity records which screen is currently showing.
		TopActivity.mActivetiyName = "Information Detail";
		
		mTabBarHelper  = new TabBarHelper(this);       
		
		//Google Analytics 処理
	    EasyTracker.getTracker().sendView("Information Detail View");    
	    
		// Dispatch anything collected in 
		// background mode to the Google Analytics servers
	    EasyTracker.getInstance().dispatch();
	}

}
