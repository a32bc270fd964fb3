/*
 * Builds the settings screen for the app's current language and hides every entry that depends on
 * the downloaded conference database unless that file exists and is at least as large as the size
 * recorded when it was last downloaded. It also drives three background flows. A database update
 * goes from UpdateDialog through the SQLParser check and a DownloadTaskArray download with a
 * progress dialog, and ends in closeDialog, which restarts this screen. Bookmark sync runs two
 * parsers whose callbacks share flags, so that one toast sums up both results. Calendar linking
 * runs from an OAuth activity result to TaskGetCalendarList. Most persistent state lives in the
 * "PREFERENCES_FILE" shared preferences, while the download shares progressDialog, mTaskDownload
 * and the static size counters.
 */
package jp.co.draderel.jbcs22;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.android.net.util.DownloadTaskArray;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.AppSettingInfo;
import jp.co.telvivio.endoscopic.society.database.BookmarkData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.SQLUpdateData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;
import jp.co.telvivio.endoscopic.society.logic.SyncGoogleCalendar;
import jp.co.telvivio.parser.AbstractUserIDParser;
import jp.co.telvivio.parser.MargeDataBase;
import jp.co.telvivio.parser.SQLParser;
import jp.co.telvivio.parser.SessionUserIDParser;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CommitPrefEdits")
public class SettingsActivity extends PreferenceActivity {
	/**
	 * Created once by createUserIDParserListener and reused by every later sync from this activity
	 * instance.
	 */
	private SessionUserIDParser.NewUserIDParserListener mUserIDParserListener = null;
	private AbstractUserIDParser.NewUserIDParserListenerAbstract mAbstractListner = null;
	/**
	 * Non-null only while a download runs; the progress and error callbacks null it again, and the
	 * update entry starts a new check only when it is null.
	 */
	DownloadTaskArray mTaskDownload = null;
	private SQLParser.NewUserIDParserListenerSQL mSQLListner = null;
	/**
	 * Result flags for the two bookmark parsers: the Finish and Message_OK flags mark success, the
	 * Error flags mark other failures, and the login flags mark ResultID 1, 103 or 104; the
	 * message methods read them in pairs.
	 */
	boolean Finish_flg_abstract = false;
	boolean Finish_flg_session = false;
	boolean Message_OK_abstract = false;
	boolean Message_OK_session = false;
	boolean Error_flg_abstract = false;
	boolean Error_flg_session = false;
	boolean Error_flg_abstract_login = false;
	boolean Error_flg_session_login = false;

	/**
	 * Replaced with a new listener on every calendar sync click.
	 */
	private SyncGoogleCalendar.NewGoogleCalendarSyncListener mSyncLisner;
	/**
	 * One dialog field is shared by UpdateDialog, the SQL check listener, the download listeners
	 * and closeDialog; the check listener dismisses the first dialog and stores a new one here.
	 */
	private ProgressDialog progressDialog;


	/**
	 * Runs on every open, including the restart that closeDialog triggers after a download, so all
	 * visibility rules below are re-evaluated against the new database file.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 通知を消す
	        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	        // Uses the app_name resource id as the notification id, so only a notification posted
	        // under that same id is removed.
	        mNotificationManager.cancel(R.string.app_name);
	        
	        //アプリ終了フラグをfalseにする
	    	Activity_end_true(false);
	    	
	    	// Set per language below; the database file checked throughout is file_path followed
	    	// by sqlName.
	    	String file_path = null;
	    	String sqlName = null;
	    	
	    	// lang is never reassigned, so the anonymous listeners below can capture it and branch
	    	// on it at click time.
	    	int lang = LanguageManager.getLanguage(getApplicationContext());
	    	
	    	if(lang == LanguageManager.LANGUAGE_JP){
	    		//言語ごとに設定画面とDBを切り替える
				addPreferencesFromResource(R.xml.settings);
				
				sqlName = "ConferenceDB.";
				
				DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
				file_path = database.GetUserInfoDatabaseFolderPath(true);
				
	    	}else{
	    		//言語ごとに設定画面とDBを切り替える
				addPreferencesFromResource(R.xml.settings_en);
				
				sqlName = "ConferenceDB_en.";
				
				DatabaseManagerEn database = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
				file_path = database.GetUserInfoDatabaseFolderPath(true);
	    	}
	    	
	    	// Holds app state such as the language-change flag, the last update stamps, the
	    	// recorded database sizes and the calendar ID and token.
	    	SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
			boolean chLanguage = settings.getBoolean("ChageLanguage",false);
			// Only on the first open after a language switch: an update check runs when online and
			// push registration is redone, then the flag is cleared so later opens skip this.
			if(chLanguage){
				if(isConnected(getApplicationContext()))
				UpdateDialog();
				
				GCMResist();
				
				SharedPreferences.Editor editor = settings.edit();
		    	editor.putBoolean("ChageLanguage", false);
		    	editor.commit();
			}
			
			// This file's existence, together with isSQLSize, gates most of the entries built
			// below.
			File SQLFile = new File(file_path + sqlName);
			
			//SQLが中身がある場合
			String supportSummary = null;
			String supportSummary2 = null;
			String supportSummary3 = null;
			String supportSummary4 = null;
			
			
			// Counts the homepage titles when there are two to four; it stays 0 for one title or
			// when reading fails. For example, three titles give 3, so support2 and support3 stay
			// and support4 is removed.
			int title_size = 0;
			
			if(SQLFile.exists() && isSQLSize()){
				// Any exception while reading the settings row, such as an empty list, deletes the
				// database file and resets the stored update stamp to the same default that
				// UpdateDialog uses when nothing is stored.
				try{
					ArrayList<AppSettingInfo> appSet = new ArrayList<AppSettingInfo>();
					if(lang == LanguageManager.LANGUAGE_JP){
						DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
						appSet = database.selectAppSettingInfoData();
					}else{
						DatabaseManagerEn database = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
						appSet = database.selectAppSettingInfoData();
					}
					//Title1
					supportSummary = appSet.get(0).mSocietyHomePageTitles.get(0);
					
					if(appSet.get(0).mSocietyHomePageTitles.size() == 2){
						//Title2
						supportSummary2 = appSet.get(0).mSocietyHomePageTitles.get(1);
						
						title_size = 2;
					}else if(appSet.get(0).mSocietyHomePageTitles.size() == 3){
						//Title2
						supportSummary2 = appSet.get(0).mSocietyHomePageTitles.get(1);
						//Title3
						supportSummary3 = appSet.get(0).mSocietyHomePageTitles.get(2);
						title_size = 3;
					}else if(appSet.get(0).mSocietyHomePageTitles.size() == 4){
						//Title2
						supportSummary2 = appSet.get(0).mSocietyHomePageTitles.get(1);
						//Title3
						supportSummary3 = appSet.get(0).mSocietyHomePageTitles.get(2);
						//Title4
						supportSummary4 = appSet.get(0).mSocietyHomePageTitles.get(3);
						title_size = 4;
					}
				}catch(Exception e){
					SQLFileDelete();
					if(lang == LanguageManager.LANGUAGE_JP){
						SharedPreferences.Editor editor = settings.edit();
		    			editor.putString("webupdate_pref_JP", "1900/01/01 00:00:00");
		    			editor.commit();
					}else{
						SharedPreferences.Editor editor = settings.edit();
		    			editor.putString("webupdate_pref_US", "1900/01/01 00:00:00");
		    			editor.commit();
					}
				}
			}
			
			//SQL DeleteFile
			if(!SQLFile.exists() || !isSQLSize()){
				SQLFileDelete();
				if(lang == LanguageManager.LANGUAGE_JP){
					SharedPreferences.Editor editor = settings.edit();
	    			editor.putString("webupdate_pref_JP", "1900/01/01 00:00:00");
	    			editor.commit();
				}else{
					SharedPreferences.Editor editor = settings.edit();
	    			editor.putString("webupdate_pref_US", "1900/01/01 00:00:00");
	    			editor.commit();
				}
			}
    		//アクションバー設定
			setTitle(getString(R.string.TITLE_SETTINGS));	

            // Unwanted entries are removed from this root screen rather than disabled.
            PreferenceScreen screen = (PreferenceScreen)findPreference("screen");
		
    		// SharedPreferencesのインスタンスを生成
    		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
    		// This resource flag decides whether bookmark sync is offered and which of the two
    		// support entries, "support" or "support_sup", is kept.
    		boolean flgbkmarge = getResources().getBoolean(R.bool.bookmark_marge_flag);
		
		//日本語版のみ
		if(lang == LanguageManager.LANGUAGE_JP){
			PreferenceCategory categoryscreen = (PreferenceCategory)findPreference("bookmark_category");
		
			//ブックマークIDの保存だけなのでフラグをtrueにしてもDBファイルがない場合は表示させない
			if(SQLFile.exists() && isSQLSize() && flgbkmarge){
				String edit_string = sharedPreferences.getString("bookmark_id", "");
				EditTextPreference edit_pre = (EditTextPreference)findPreference("bookmark_id");
				edit_pre.setSummary(edit_string);
		
				// Keeps the summary in step with the typed ID; returning true lets the preference
				// save the new value.
				edit_pre.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference, Object newValue) {
				
						EditTextPreference edit_pre = (EditTextPreference)findPreference("bookmark_id");
						edit_pre.setSummary(String.format("%s", newValue));
						return true;
					}
				});
		
				Preference bookmark_sync = findPreference("bookmark_sync");
				bookmark_sync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						// Read again at click time, so the value just saved by the change listener
						// is used.
						String edit_string = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getString("bookmark_id", "");
				
						if(edit_string.length() == 0){
							//未入力の場合
							if(lang == LanguageManager.LANGUAGE_JP){
								Toast.makeText(getApplicationContext(), getString(R.string.MSG_NO_BOOKMARKID), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getApplicationContext(), getString(R.string.MSG_NO_BOOKMARKID_EN), Toast.LENGTH_SHORT).show();
							}
						}else{
							//通信ができるかの確認
							if(isConnected(getApplicationContext())){
								
								// Only the Finish flags are reset here; finish_message then waits
								// for both new results before showing its toast.
								Finish_flg_abstract = false;
								Finish_flg_session = false;
								
								if(lang == LanguageManager.LANGUAGE_JP){
									Toast.makeText(getApplicationContext(), getString(R.string.TITLE_BOOKMARKDURINGSYNC), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(getApplicationContext(), getString(R.string.TITLE_BOOKMARKDURINGSYNC_EN), Toast.LENGTH_SHORT).show();
								} 
							
								// Type 1 bookmarks go to the session parser and type 0 to the
								// abstract parser, and the two listeners merge their results back
								// with the same type numbers. Both requests start at once with the
								// same ID.
								ArrayList<BookmarkData> data = bookmarkSyncViewDidShow(1);
						
								createUserIDParserListener();
								SessionUserIDParser.getData(mUserIDParserListener, edit_string, data);
						
								data = bookmarkSyncViewDidShow(0);
						
								createAbstractIDParserListener();
								AbstractUserIDParser.getData(mAbstractListner, edit_string, data);
							}else{
								//通信ができない場合
								if(lang == LanguageManager.LANGUAGE_JP){
									Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC_NETWORK), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC_NETWORK_EN), Toast.LENGTH_SHORT).show();
								}
							}
						}
						return true;
					}
				});
			}else{
				screen.removePreference(categoryscreen);
			}
		}
    	
    	PreferenceCategory support_category = (PreferenceCategory)findPreference("support_category");
    	Preference support = findPreference("support");
    	
    	Preference supsup = findPreference("support_sup");
    	
    	//サポートが使える場合
    	if(flgbkmarge){
    		screen.removePreference(supsup);
            
            //SQLdbがある場合のみTitleを変更する
        	if(SQLFile.exists() && isSQLSize()){
        		//タイトルをサマリーに設定
        		String suppo = supportSummary.replaceAll("ホームページを開く", "");
                
                support.setSummary(suppo);         
        	}else{
        		screen.removePreference(support_category);
        	}
        	support.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    	        public boolean onPreferenceClick(Preference preference) {
    	        	// The settings row is read again from the database on each click, and URL
    	        	// index 0 pairs with the first title.
    	        	ArrayList<AppSettingInfo> appSety = new ArrayList<AppSettingInfo>();
    	        	if(lang == LanguageManager.LANGUAGE_JP){
                		DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
    	            	appSety = database.selectAppSettingInfoData();
                	}else{
                		DatabaseManagerEn database = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
    	            	appSety = database.selectAppSettingInfoData();
                	}
    	        	//supportのURL
    	        	String URL = appSety.get(0).mSocietyHomePageURLs.get(0);

    	            Uri uri = Uri.parse(URL);

    	            Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
    	            startActivity(intent);
    	            return true;
    	        }
    	    });
    	}else{
    		screen.removePreference(support_category);
            
            //SQLdbがある場合のみTitleを変更する
        	if(SQLFile.exists() && isSQLSize()){
        		//タイトルをサマリーに設定
        		String suppo = supportSummary.replaceAll("ホームページを開く", "");
                
                supsup.setSummary(suppo);         
        	}else{
        		screen.removePreference(supsup);
        	}
        	supsup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    	        public boolean onPreferenceClick(Preference preference) {
    	        	ArrayList<AppSettingInfo> appSety = new ArrayList<AppSettingInfo>();
    	        	if(lang == LanguageManager.LANGUAGE_JP){
                		DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
    	            	appSety = database.selectAppSettingInfoData();
                	}else{
                		DatabaseManagerEn database = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
    	            	appSety = database.selectAppSettingInfoData();
                	}
    	        	//supportのURL
    	        	String URL = appSety.get(0).mSocietyHomePageURLs.get(0);

    	            Uri uri = Uri.parse(URL);

    	            Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
    	            startActivity(intent);
    	            return true;
    	        }
    	    });
    	}
    	
    	getResources().getBoolean(R.bool.many_society);
    		// support2 to support4 follow one pattern: entry n stays only when title_size is at
    		// least n, and its click opens URL index n - 1.
    		Preference support2 = findPreference("support2");
    		//SQLdbがある場合のみ表示
        	if(SQLFile.exists() && isSQLSize() && title_size > 1){
        		//タイトルをサマリーに設定
        		String suppo = supportSummary2.replaceAll("ホームページを開く", "");
                
                support2.setSummary(suppo);         
        	}else{
        		screen.removePreference(support2);
        	}
        	support2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    	        public boolean onPreferenceClick(Preference preference) {
    	        	ArrayList<AppSettingInfo> appSety = new ArrayList<AppSettingInfo>();
    	        	if(lang == LanguageManager.LANGUAGE_JP){
                		DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
    	            	appSety = database.selectAppSettingInfoData();
                	}else{
                		DatabaseManagerEn database = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
    	            	appSety = database.selectAppSettingInfoData();
                	}
    	        	
    	        	//support2のURL
    	        	String URL = appSety.get(0).mSocietyHomePageURLs.get(1);
    	        	
    	            Uri uri = Uri.parse(URL);
    	            Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
    	            startActivity(intent);
    	            return true;
    	        }
    	    });
    		
    		//three
    		Preference support3 = findPreference("support3");
    		
    		//SQLdbがある場合のみ表示
        	if(SQLFile.exists() && isSQLSize() && title_size > 2){
        		//タイトルをサマリーに設定
        		String suppo = supportSummary3.replaceAll("ホームページを開く", "");
                
                support3.setSummary(suppo);         
        	}else{
        		screen.removePreference(support3);
        	}
        	support3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    	        public boolean onPreferenceClick(Preference preference) {
    	        	ArrayList<AppSettingInfo> appSety = new ArrayList<AppSettingInfo>();
    	        	if(lang == LanguageManager.LANGUAGE_JP){
                		DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
    	            	appSety = database.selectAppSettingInfoData();
                	}else{
                		DatabaseManagerEn database = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
    	            	appSety = database.selectAppSettingInfoData();
                	}
    	        	//support3のURL
    	        	String URL = appSety.get(0).mSocietyHomePageURLs.get(2);

    	            Uri uri = Uri.parse(URL);

    	            Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
    	            startActivity(intent);
    	            return true;
    	        }
    	    });
    		
    		//four
    		Preference support4 = findPreference("support4");
    		
    		//SQLdbがある場合のみ表示
        	if(SQLFile.exists() && isSQLSize() && title_size > 3){
        		//タイトルをサマリーに設定
        		String suppo = supportSummary4.replaceAll("ホームページを開く", "");
                
                support4.setSummary(suppo);         
        	}else{
        		screen.removePreference(support4);
        	}
        	support4.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    	        public boolean onPreferenceClick(Preference preference) {
    	        	ArrayList<AppSettingInfo> appSety = new ArrayList<AppSettingInfo>();
    	        	if(lang == LanguageManager.LANGUAGE_JP){
                		DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
    	            	appSety = database.selectAppSettingInfoData();
                	}else{
                		DatabaseManagerEn database = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
    	            	appSety = database.selectAppSettingInfoData();
                	}
    	        	//support4のURL
    	        	String URL = appSety.get(0).mSocietyHomePageURLs.get(3);

    	            Uri uri = Uri.parse(URL);

    	            Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
    	            startActivity(intent);
    	            return true;
    	        }
    	    });
            
            // Unlike the other entries, this one is removed only when the file is missing; a short
            // file does not hide it.
            Preference howto = findPreference("howto");
            //SQLdbがない場合
            if(!SQLFile.exists()){
            	screen.removePreference(howto);
            }else if(!SQLFile.exists()){
            	screen.removePreference(howto);
            }
            
        	howto.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		        public boolean onPreferenceClick(Preference preference) {
		        	ArrayList<AppSettingInfo> appSety = new ArrayList<AppSettingInfo>();
		        	if(lang == LanguageManager.LANGUAGE_JP){
		        		DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
		            	appSety = database.selectAppSettingInfoData();
                	}else{
                		DatabaseManagerEn database = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
		            	appSety = database.selectAppSettingInfoData();
                	}
		        	//アンケートのURL
		        	String URL = appSety.get(0).mQuestionnaireURL;

		            Uri uri = Uri.parse(URL);

		            Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		            startActivity(intent);
		            return true;
		        }
		    });
            
        	Preference update_sql = findPreference("update_sql");
        	update_sql.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    	        public boolean onPreferenceClick(Preference preference) {
    			
    				// A click starts a new check only when online and no download task is stored.
    				if(isConnected(getApplicationContext())){
    					//更新実行中でなければDialogを出してアップデートする
    					if(mTaskDownload == null){
    						UpdateDialog();
    					}
    					
    				}else{
    					//通信ができない場合
    					if(lang == LanguageManager.LANGUAGE_JP){
    						Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_ERR), Toast.LENGTH_SHORT).show();
    					}else{
    						Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_ERR_EN), Toast.LENGTH_SHORT).show();
    					}
    					
    				}
    	            return true;
    	        }
    		});
        	
			// iBeacon
			CheckBoxPreference ibeacon = (CheckBoxPreference) findPreference("setting_beacon");

			//iBeaconの対応状況フラグ
			boolean beacon_status = getResources().getBoolean(R.bool.beacon_flag);

			if(beacon_status){
				//Bluetooth
				boolean isBTSupport = false;
				// getDefaultAdapter returns null on devices without Bluetooth.
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if(adapter != null) {
					isBTSupport = true;
				}

				//Bluetooth Low Energy
				boolean isBTLSup = false;
				if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
					isBTLSup = true;
				}

				//android4.3以上＆bluetooth低消費電力が対応している機種の場合表示
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && SQLFile.exists() && isSQLSize() && isBTSupport && isBTLSup){
					// Returning true saves the new checkbox value; the service is started or
					// stopped to match it.
					ibeacon.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference, Object newValue) {
							boolean setting_beacon = (Boolean) newValue;

							Intent serviceIntent = new Intent(SettingsActivity.this, IBeaconService.class);

							if(setting_beacon) {
								startService(serviceIntent);

							} else {
								stopService(serviceIntent);
							}

							return true;
						}
					});
				}else{
					screen.removePreference(ibeacon);
				}
			}else{
				screen.removePreference(ibeacon);
			}

        	//Google Calendar連携
        	CheckBoxPreference chboxCal = (CheckBoxPreference)findPreference("setting_google_calendar");
        	PreferenceCategory CalendarCategory= (PreferenceCategory)findPreference("google_calendar_category");
        	Preference syncCal = findPreference("google_calendar_sync");
        	
        	// An empty calendar ID means no calendar was chosen, for example after backing out of
        	// sign-in, so the box is forced off.
        	String chCal = settings.getString("CalendarID", "");
        	if(chCal.length() == 0){
        		//カレンダー未選択して戻った場合　かつ　未認証の場合
        		chboxCal.setChecked(false);
        	}
    		
    		String chCalName = settings.getString("CalendarID", "");
    		chboxCal.setSummary(chCalName);
        	
            //SQLdbがある場合のみ表示
        	if(SQLFile.exists() && isSQLSize()){
        		chboxCal.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
    		            @Override
    		            public boolean onPreferenceChange(Preference preference, Object newValue) {
    		            	boolean check = (Boolean)newValue;
    		            	// Checking does not tick the box. Returning false discards the change,
    		            	// and the box is ticked only later, when TaskGetCalendarList finds a
    		            	// calendar.
    		            	if(check){
    		            		//認証が終わるまではチェックを付けない
    		            		chboxCal.setChecked(false);
    		            		
    		            		//google接続画面を表示させる
    		            		Intent intent = new Intent(getApplicationContext(), OAuth2GoogleActivity.class);
    					        startActivityForResult(intent, 0);
    					        return false;
    		            	}else{
    		            		// Unchecking clears the stored calendar ID and token and disables
    		            		// the sync entry.
    		            		syncCal.setEnabled(false);
    		            		syncCal.setSelectable(false);
    		            		
    		            		SharedPreferences settings = getSharedPreferences(
    							        "PREFERENCES_FILE", MODE_PRIVATE);
    		    				
    		            		SharedPreferences.Editor editor = settings.edit();
    				    		editor.putString("CalendarID", "");
    				    		editor.putString("Token","");
    				    		editor.commit();
    		            		chboxCal.setSummary("");
    		            	}
    		            	return true;
    		            }
    		    });
            	
            	// The sync entry is enabled only when the box is checked and a calendar ID is
            	// stored.
            	if(!chboxCal.isChecked()){
            		syncCal.setEnabled(false);
            		syncCal.setSelectable(false);
            	}else if(chCal.length() > 0){
            		syncCal.setEnabled(true);
            		syncCal.setSelectable(true);
            	}else{
            		syncCal.setEnabled(false);
            		syncCal.setSelectable(false);
            	}
            	
		        // Sync runs only while the box is checked, and the result comes back through
		        // onFinishSync. Returning false leaves the click unconsumed.
		        syncCal.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference arg0) {
						if(chboxCal.isChecked()){
							if (isConnected(SettingsActivity.this)) {
									mSyncLisner = new SyncGoogleCalendar.NewGoogleCalendarSyncListener() {
			
										public void onFinishSync(Boolean started) {
			
											String message = "";
											if (started) {
			
												if (lang == LanguageManager.LANGUAGE_JP) {
													message = getString(R.string.MSG_SUCCESS_GOOGLE_CALENDAR_SYNC);
												} else {
													message = getString(R.string.MSG_SUCCESS_GOOGLE_CALENDAR_SYNC_EN);
												}
			
											} else {
			
												if (lang == LanguageManager.LANGUAGE_JP) {
													// A failed calendar sync reuses the bookmark sync
													// error text.
													message = getString(R.string.MSG_ERR_BOOKMARKSYNC);
												} else {
													message = getString(R.string.MSG_ERR_BOOKMARKSYNC_EN);
												}
			
											}
			
											Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
			
										}
			
									};
			
					            	if(lang == LanguageManager.LANGUAGE_JP){
					            		Toast.makeText(getApplicationContext(), getString(R.string.TITLE_BOOKMARKDURINGSYNC), Toast.LENGTH_SHORT).show();
					            	}else{
					            		Toast.makeText(getApplicationContext(), getString(R.string.TITLE_BOOKMARKDURINGSYNC_EN), Toast.LENGTH_SHORT).show();
					            	} 
								
									SyncGoogleCalendar.syncData(mSyncLisner, SettingsActivity.this);
			
								} else {
			
									if (lang == LanguageManager.LANGUAGE_JP) {
										Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_NOCONNECT), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_NOCONNECT_EN), Toast.LENGTH_SHORT).show();
									}
			
								}
						}
						return false;
					}
		        });
        	}else{
        		screen.removePreference(CalendarCategory);
        	}

        // Shows "Ver. " plus the package versionName as the title; if the package lookup fails,
        // the entry keeps its resource title.
        Preference version_set = findPreference("version");
        
        //バージョンの表示
        try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			String title = "Ver. "+packageInfo.versionName;
			version_set.setTitle(title);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
	}


	//ここからブックマーク関連	
	public ArrayList<BookmarkData> bookmarkSyncViewDidShow(int intype){
		DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
		
		return database.bookmarkDatasWithType(intype);
	}
	
	/**
	 * The listener is built only once. ResultID 0 counts as success, merging the list when it is
	 * non-null. ResultID 1, 103 or 104 counts as a login failure, and any other value as a general
	 * error. Each path sets this parser's flag and calls a message method that also checks the
	 * session parser's matching flag.
	 */
	private void createAbstractIDParserListener(){
		if(mAbstractListner == null){
			mAbstractListner = new AbstractUserIDParser.NewUserIDParserListenerAbstract() {

				public void onFinishParse(ArrayList<BookmarkData> inUserID,
						int ResultID) {
					if(ResultID == 0){
						//リザルトID正常
						if(inUserID != null){
							//受け取ったブックマークをDBにマージする
							MargeDataBase.perse(inUserID, SettingsActivity.this, 0);
							//抄録とセッションの両方の結果が揃ったらメッセージを出す
							Finish_flg_abstract = true;
							Message_OK_abstract = true;
							finish_message();
						}else{
							//抄録とセッションの両方の結果が揃ったらメッセージを出す
							Finish_flg_abstract = true;
							Message_OK_abstract = true;
							finish_message();
						}
					}else if(ResultID == 1){
						//ログインに失敗した場合
						Error_flg_abstract_login = true;
						error_message_login();
					}else if(ResultID == 104 || ResultID == 103){
						//ログインに失敗した場合
						Error_flg_abstract_login = true;
						error_message_login();
					}else{
						//その他のエラーの場合
						Error_flg_abstract = true;
						error_message();
					}
				}
			};
		}
	}
	
	/**
	 * Mirrors the abstract listener but sets the session flags and merges with type 1. When the
	 * session parser reports first, the shared message methods show nothing until the abstract
	 * parser's matching flag is set.
	 */
	private void createUserIDParserListener(){
		if(mUserIDParserListener == null){
			mUserIDParserListener= new SessionUserIDParser.NewUserIDParserListener() {

				public void onFinishParse(ArrayList<BookmarkData> inUserID,
						int ResultID) {
					if(ResultID == 0){
						//リザルトID正常
						if(inUserID != null){
							MargeDataBase.perse(inUserID, SettingsActivity.this, 1);
							//抄録とセッションの両方の結果が揃ったらメッセージを出す
							Finish_flg_session = true;
							Message_OK_session = true;
							finish_message();
						}else{
							//抄録とセッションの両方の結果が揃ったらメッセージを出す
							Finish_flg_session = true;
							Message_OK_session = true;
							finish_message();
						}
					}else if(ResultID == 1){
						//ログインに失敗した場合
						Error_flg_session_login = true;
						error_message_login();
					}else if(ResultID == 104 || ResultID == 103){
						//ログインに失敗した場合
						Error_flg_session_login = true;
						error_message_login();
					}else{
						//その他のエラーの場合
						Error_flg_session = true;
						error_message();
					}
				}
			};
		}
	}
	
	
	
	/**
	 * The success toast appears only after both parsers have reported ResultID 0 since the last
	 * sync click; if either fails, its Finish flag stays false and no success toast is shown.
	 */
	public void finish_message(){
		if(Finish_flg_session && Finish_flg_abstract){
			if(Message_OK_abstract || Message_OK_session){
				int lang = LanguageManager.getLanguage(getApplicationContext());
				if(lang == LanguageManager.LANGUAGE_JP){
					Toast.makeText(getApplicationContext(), getString(R.string.MSG_SUCCESS_BOOKMARKSYNC), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.MSG_SUCCESS_BOOKMARKSYNC_EN), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Both parsers must report a login failure before the incorrect-ID toast shows; if one fails
	 * at login and the other succeeds, this method shows nothing.
	 */
	public void error_message_login(){
		if(Error_flg_session_login && Error_flg_abstract_login){
				int lang = LanguageManager.getLanguage(getApplicationContext());
				if(lang == LanguageManager.LANGUAGE_JP){
					Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC_INCORRECT), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC_INCORRECT_EN), Toast.LENGTH_SHORT).show();
				}
		}
	}
	
	/**
	 * Shows the general error toast only once both parsers have set their general error flags.
	 */
	public void error_message(){
		if(Error_flg_session && Error_flg_abstract){
				int lang = LanguageManager.getLanguage(getApplicationContext());
				if(lang == LanguageManager.LANGUAGE_JP){
					Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC_EN), Toast.LENGTH_SHORT).show();
				}
		}
	}
	
	//アップデートに関する処理	
	private void createSQLParserListener() {
		if (mSQLListner == null) {
			mSQLListner = new SQLParser.NewUserIDParserListenerSQL() {

				public void onFinishParse(ArrayList<SQLUpdateData> SQLfile,
						int ResultID) {
					
					int lang = LanguageManager.getLanguage(getApplicationContext());
					if (ResultID == 0) {
						// リザルトID正常
						if (SQLfile != null) {

							String file_path = null;
							String DialogTitle_download = null;
							
							if(lang == LanguageManager.LANGUAGE_JP){
								// Both language branches download into the folder that holds
								// "ConferenceDB."; only the dialog text differs.
								file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
								
								DialogTitle_download = getString(R.string.TITLE_DOWNLOAD_PROGRESS_NOW);
							}else{
								file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
								
								DialogTitle_download = getString(R.string.TITLE_DOWNLOAD_PROGRESS_NOW_EN);
							}
							
							// These counters are static, so they are cleared before each download
							// starts summing and counting.
							filesize_all = 0;
					    	total_size = 0;

					        for(int i =0; SQLfile.size() > i; i++){
					        	
					        	// Only an entry whose URL ends in ".sql" has its size saved per
					        	// language; isSQLSize later compares that value with the file on
					        	// disk. If several entries match, the last one's size is kept.
					        	if (SQLfile.get(i).mURL.substring(SQLfile.get(i).mURL.length()-4).equals(".sql")) {
					        	
						        	SharedPreferences settings = getSharedPreferences(
										"PREFERENCES_FILE", MODE_PRIVATE);
						        	
						        	SharedPreferences.Editor editor = settings.edit();

						        	if(lang == LanguageManager.LANGUAGE_JP){
							        	editor.putLong("sql_Size_JP", SQLfile.get(i).size);
							    	}else{
							    		editor.putLong("sql_Size_US", SQLfile.get(i).size);
							    	}
						        	editor.commit();
						        	
					        	}
					        	// Every entry counts toward the total, which becomes the progress
					        	// denominator. For example, entries of 300 and 700 give 1000.
					        	filesize_all = filesize_all + SQLfile.get(i).size;
					        }
							
							String cancel_btn = null;
							
							if(lang == LanguageManager.LANGUAGE_JP){
								cancel_btn = getString(R.string.BTN_CANCEL);
							}else{
								cancel_btn = getString(R.string.BTN_CANCEL_EN);
							}

							// The check dialog is replaced instead of reused so the download
							// dialog gets its own message and cancel handler.
							progressDialog.dismiss();
							
							progressDialog = new ProgressDialog(SettingsActivity.this);
							progressDialog.setMessage(DialogTitle_download);
							progressDialog.setIndeterminate(false);
							progressDialog.setCancelable(false);
							progressDialog.setMax(100);
							progressDialog.incrementProgressBy(0);
							progressDialog
									.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

							// The Search key is swallowed. Back cancels a running download and
							// closes the dialog, and when no task is stored Back is swallowed as
							// well.
							progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
											public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
												switch (keyCode) {
												case KeyEvent.KEYCODE_SEARCH:
													return true;

												case KeyEvent.KEYCODE_BACK:
													if(mTaskDownload != null){
														mTaskDownload.cancel(true);
														dialog.cancel();
													}
													return true;

												default:
													return false;
												}
											}
										});

							progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,cancel_btn,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											if(mTaskDownload != null){
												mTaskDownload.cancel(true);
												dialog.cancel();
											}
										}
									});
							
							progressDialog.show();
							
							// Listeners are attached before execute so no progress or error event
							// is missed.
							mTaskDownload = new DownloadTaskArray(
									SQLfile, file_path,getApplicationContext());
							mTaskDownload.setOnProgressChangedEventListener(mProgressListener);
							mTaskDownload.setOnErrorEventListener(mErrorListener);
							mTaskDownload.execute();

						} else {
							//アップデートするファイルがない場合
							progressDialog.dismiss();
							if(lang == LanguageManager.LANGUAGE_JP){
								Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_No_Download), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_No_Download_EN), Toast.LENGTH_SHORT).show();
							}
						}
					} else if (ResultID == 9999) {
						// Http ERROR、Timeout Errorの場合
						progressDialog.dismiss();
						if(lang == LanguageManager.LANGUAGE_JP){
							Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_ERR), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_ERR_EN), Toast.LENGTH_SHORT).show();
						}
					} else {
						// その他Error
						progressDialog.dismiss();
						if(lang == LanguageManager.LANGUAGE_JP){
							Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_ERR_DONWLOAD), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_ERR_DONWLOAD_EN), Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
		}
	}
	
	/**
	 * Shared by all instances. Only the SQL check listener resets them, and only the progress
	 * listener adds to total_size.
	 */
	static int filesize_all = 0;
	static double total_size = 0;
	
	/**
	 * The stored last-update stamp for the current language is passed to SQLParser, with the same
	 * default that onCreate writes after deleting the file. The dialog shown here is the one the
	 * check listener later replaces or dismisses.
	 */
	public void UpdateDialog(){
		//アップデートする場合
		int lang = LanguageManager.getLanguage(getApplicationContext());

		SharedPreferences settings = getSharedPreferences(
				"PREFERENCES_FILE", MODE_PRIVATE);
		String DialogTitle = null;
		String localdate = null;
		
		if(lang == LanguageManager.LANGUAGE_JP){
			DialogTitle = getString(R.string.TITLE_DOWNLOAD_PROGRESS);
			localdate = settings.getString("webupdate_pref_JP", "1900/01/01 00:00:00");

		}else{
			DialogTitle = getString(R.string.TITLE_DOWNLOAD_PROGRESS_EN);
			localdate = settings.getString("webupdate_pref_US", "1900/01/01 00:00:00");
		}
		
			String cancel_btn = null;
			
			if(lang == LanguageManager.LANGUAGE_JP){
				cancel_btn = getString(R.string.BTN_CANCEL);
			}else{
				cancel_btn = getString(R.string.BTN_CANCEL_EN);
			}
			progressDialog = new ProgressDialog(SettingsActivity.this);
			progressDialog.setMessage(DialogTitle);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.incrementProgressBy(0);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_SEARCH:
						return true;

					case KeyEvent.KEYCODE_BACK:
						if(mTaskDownload != null){
					    	mTaskDownload.cancel(true);
							dialog.cancel();
						}
						return true;

					default:
						return false;
					}
				}
			});
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,cancel_btn,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The pending check is cancelled, so no download follows it, and a
							// running download is cancelled as the Back key does.
							SQLParser.releaseData();
							if(mTaskDownload != null){
								mTaskDownload.cancel(true);
							}
						}
					});
			
			progressDialog.show();
			
			// The dialog is handed to TopActivity.DialogTimeout with a value of 5000.
			TopActivity.DialogTimeout.setTimeout(progressDialog, 5000);

			// The listener field must exist before getData receives it.
			createSQLParserListener();
			SQLParser.getData(mSQLListner, getBaseContext(), localdate);
		}

	/**
	 * Runs only once mTaskDownload is null, which onCompleted ensures before calling. It stamps
	 * the current Tokyo time as the last update for this language, clears NEED_UPDATE and sets the
	 * per-language isInfo flag. It then restarts the settings screen.
	 */
	public void closeDialog() {
		if (mTaskDownload == null) {
			
			int lang = LanguageManager.getLanguage(getApplicationContext());
			
			//アップデート処理の終了後に最終更新日を入れる処理
			Locale currentLocale = Locale.JAPAN;
			
			TimeZone tokyotime = TimeZone.getTimeZone("Asia/Tokyo");
			Calendar calendar = Calendar.getInstance(tokyotime, currentLocale);
			calendar.setTimeZone(tokyotime);
			String Update = StringConverter.convertDetailString_Minute(calendar);
			
			SharedPreferences settings = getSharedPreferences(
				"PREFERENCES_FILE", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("NEED_UPDATE", false);
			if(lang == LanguageManager.LANGUAGE_JP){
				editor.putBoolean("isInfo_JP", true);
			}else{
				editor.putBoolean("isInfo_US", true);
			}
			editor.commit();
			
	        progressDialog.dismiss();
	        	if(lang == LanguageManager.LANGUAGE_JP){
					Toast.makeText(getApplicationContext(), getString(R.string.TITLE_DOWNLOAD_FINISH), Toast.LENGTH_SHORT).show();
					
					// The editor is reused after its first commit, so this second commit writes
					// only the new stamp.
					editor.putString("webupdate_pref_JP", Update);
					editor.commit();
	        	}else{
	        		Toast.makeText(getApplicationContext(), getString(R.string.TITLE_DOWNLOAD_FINISH_EN), Toast.LENGTH_SHORT).show();
	        		
					editor.putString("webupdate_pref_US", Update);
					editor.commit();
	        	}
	        	
 
			// A fresh instance re-runs onCreate against the new database file, so the gated
			// entries can appear.
			Intent intent = new Intent(this, SettingsActivity.class);
            startActivityForResult(intent,0);

	        finish();
		}
	}
	
			
	//ダウンロードエラー・キャンセル時の処理
	DownloadTaskArray.OnErrorEventListener mErrorListener = new DownloadTaskArray.OnErrorEventListener() {
		// The toast text is chosen on the UI thread. CANCEL maps to the cancel message; UNKNOWN
		// and HTTP to the network error; FILEIO to the download error; UNKNOWNHOST to the URL
		// error. Any other code leaves the text empty.
		public void onError(final int errorCode) {
			
			runOnUiThread(new Runnable() {
				public void run() {
					
					int lang = LanguageManager.getLanguage(getApplicationContext());
						String message = "";
						switch (errorCode) {
						case DownloadTaskArray.ERROR_CODE_CANCEL:
							if (lang == LanguageManager.LANGUAGE_JP) {
								message = getString(R.string.NETWORK_CANCEL);
							} else {
								message = getString(R.string.NETWORK_CANCEL_EN);
							}
							break;
						case DownloadTaskArray.ERROR_CODE_UNKNOWN:
							if (lang == LanguageManager.LANGUAGE_JP) {
								message = getString(R.string.NETWORK_ERR);
							} else {
								message = getString(R.string.NETWORK_ERR_EN);
							}
							break;
						case DownloadTaskArray.ERROR_CODE_HTTP:
							if (lang == LanguageManager.LANGUAGE_JP) {
								message = getString(R.string.NETWORK_ERR);
							} else {
								message = getString(R.string.NETWORK_ERR_EN);
							}
							break;
						case DownloadTaskArray.ERROR_CODE_FILEIO:
							if (lang == LanguageManager.LANGUAGE_JP) {
								message = getString(R.string.NETWORK_ERR_DONWLOAD);
							} else {
								message = getString(R.string.NETWORK_ERR_DONWLOAD_EN);
							}
							break;
						case DownloadTaskArray.ERROR_CODE_UNKNOWNHOST:
							if (lang == LanguageManager.LANGUAGE_JP) {
								message = getString(R.string.NETWORK_ERR_URL);
							} else {
								message = getString(R.string.NETWORK_ERR_URL_EN);
							}
							break;
						default:
							break;
						}
						Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
				}
			});
			// The dialog is dismissed, the listeners are detached and the task is cleared, so a
			// new update can be started from the settings entry.
			progressDialog.dismiss();
			mTaskDownload.setOnErrorEventListener(null);
			mTaskDownload.setOnProgressChangedEventListener(null);
			mTaskDownload = null;
			//SQL DeleteFile
			SQLFileDelete();
		}
	};
	
 
	//ファイルサイズでプログレスバーを可変にする処理
	DownloadTaskArray.OnProgressChangedEventListener mProgressListener = new DownloadTaskArray.OnProgressChangedEventListener() {
		// Each chunk size is added to the running total, and the percentage is total over
		// filesize_all times 100. For example, 250 of 1000 sets the bar to 25. total_size is a
		// double, so the division keeps its fraction until the cast.
		public void onProgressChanged(final double value) {
			
			runOnUiThread(new Runnable() {
				public void run() {

					total_size += value;
			        progressDialog.setProgress((int) (total_size / filesize_all * 100));
				
				}
			});

		}

		// The task is cleared before closeDialog runs, because closeDialog does nothing while it
		// is set.
		public void onCompleted() {

			runOnUiThread(new Runnable() {
				public void run() {
					mTaskDownload.setOnErrorEventListener(null);
					mTaskDownload.setOnProgressChangedEventListener(null);
					mTaskDownload = null;
					closeDialog();
				}
			});

		}
	};
	

	//検索対象の設定を取得
	public static ArrayList<Integer> setting_select(SharedPreferences sharedPreferences) {

		ArrayList<Integer> result = new ArrayList<Integer>();
		
		boolean serch_target_1 = sharedPreferences.getBoolean("setting_serch_target_1",true);
		boolean serch_target_2 = sharedPreferences.getBoolean("setting_serch_target_2",true);
		boolean serch_target_3 = sharedPreferences.getBoolean("setting_serch_target_3",true);
		
		result.add(0);
		if(serch_target_1){
			result.add(1);
		}
		if(serch_target_2){
			result.add(2);
		}
		if(serch_target_3){
			result.add(3);
		}
		result.add(4);
		if(serch_target_3 || serch_target_2){
			result.add(5);
		}
		
		return result;
	}
	
	/**
	 * Returns false when there is no active network, and otherwise the active network's connected
	 * state.
	 */
	public static boolean isConnected(Context context) {
		// ネットワークの接続状況を返す
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		
		boolean chech = false;
		
		if(ni != null){
			chech = cm.getActiveNetworkInfo().isConnected();
		}
		
		
		return chech;
	}
	
	/**
	 * Adds the server's Content-Length to filesize_all after a 200 response. A non-200 response or
	 * any exception leaves the total unchanged, and nothing is reported.
	 */
	public void FileSizeAll(String URL1){
		
		try {
			
			URL url = new URL(URL1);
			URLConnection conn = url.openConnection();
			HttpURLConnection httpConn = (HttpURLConnection)conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.setConnectTimeout(3000);

			httpConn.connect();

			// Httpの場合
			if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException();
			}
			
			int content_length = httpConn.getContentLength();
			
			filesize_all = filesize_all + content_length;
			
		} catch (UnknownHostException e) {
			
		} catch (IOException e) {
			
		} catch (HttpException e) {
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Passes when the file is at least as long as the size recorded at download. For example, a
	 * record of 5000 and a file of 4800 fails, as after a partial download. A missing file has
	 * length 0 and passes when no size is recorded, which is why callers also check exists().
	 */
	public boolean isSQLSize(){
		long SQLSize = 0;

		int lang = LanguageManager.getLanguage(getApplicationContext());
		if(lang == LanguageManager.LANGUAGE_JP){
			String sqlName = "ConferenceDB.";
			
			String file_path = ((SocietyApplication)getApplication()).getDatabaseManager().GetUserInfoDatabaseFolderPath(true);
			File SQLFile = new File( file_path + sqlName );

			SQLSize = SQLFile.length();
		}else{
			String sqlName = "ConferenceDB_en.";
			
			String file_path = ((SocietyApplication)getApplication()).getDatabaseManagerEn().GetUserInfoDatabaseFolderPath(true);
			File SQLFile = new File( file_path + sqlName );
			
			SQLSize = SQLFile.length();
		}
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
		
		long PrefSQLSize = 0;
		
		//保存済みのSQLファイルサイズ
    	if(lang == LanguageManager.LANGUAGE_JP){
    		PrefSQLSize = settings.getLong("sql_Size_JP", 0);
    	}else{
    		PrefSQLSize = settings.getLong("sql_Size_US", 0);
    	}
    	
    	if(SQLSize >= PrefSQLSize){
    		return true;
    	}else{
    		return false;
    	}
	}
	
	/**
	 * Deletes the current language's database file; the result of delete is ignored, so a missing
	 * file is not an error.
	 */
	public void SQLFileDelete(){
		int lang = LanguageManager.getLanguage(getApplicationContext());
		if(lang == LanguageManager.LANGUAGE_JP){
			String sqlName = "ConferenceDB.";
			
			DatabaseManager database = ((SocietyApplication)getApplication()).getDatabaseManager();
			String file_path = database.GetUserInfoDatabaseFolderPath(true);
			File SQLFile = new File( file_path + sqlName );

			SQLFile.delete();
		}else{
			String sqlName = "ConferenceDB_en.";
			
			DatabaseManagerEn database = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			String file_path = database.GetUserInfoDatabaseFolderPath(true);
			File SQLFile = new File( file_path + sqlName );
			
			SQLFile.delete();
		}
	}
	
	
	//Google Calendar 連携.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(data != null){
			String token = data.getStringExtra("access_token");
			String refresh = data.getStringExtra("refresh_token");
			
			if(token != null){
				SharedPreferences settings = getSharedPreferences(
					"PREFERENCES_FILE", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("Token", token);
				editor.putString("Refresh_Token", refresh);
				editor.commit();
				
				new TaskGetCalendarList().execute(token);
			}
		}
	}
    
    /**
     * mStartDate is read by fixed positions: year 0-4, month 5-7, day 8-10, hour 11-13 and minute
     * 14-16. The alarm is set five minutes earlier; for example, 09:03 becomes 08:58. At 00:03 the
     * hour becomes -1, and the lenient Calendar rolls that back to 23:58 the day before.
     */
    private void AlarmCalendar(AbstractBasicData detailData) {
    	
		//セッション開始5分前のアラームを設定する
		//IntentにAlarmReceiverを設定
		Intent intent = new Intent( getApplicationContext(), AlarmReceiver.class );
        // The intent type is the session name; since intent matching compares the type, each
        // session name gets its own PendingIntent, and a second alarm for the same name replaces
        // the first.
        intent.setType(String.valueOf(detailData.mSessionName));
        
		intent.putExtra("Title", detailData.mSessionName + " " + detailData.mStartDate);
		
		String DATE = detailData.mStartDate.substring(0,10);
		
		intent.putExtra("Date", String.format("%s", DATE));
		
		
        //Alarm実行時にタイトルと日付を渡すようにセットする処理
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
	
        //Alarmserviceを起動し、アラームを設定
        AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		

		int calender_year = Integer.valueOf(detailData.mStartDate.substring(0,4));
		// Calendar months start at 0, hence the minus one below.
		int calender_month = Integer.valueOf(detailData.mStartDate.substring(5,7));
		int calender_day = Integer.valueOf(detailData.mStartDate.substring(8,10));
		int calender_hour = Integer.valueOf(detailData.mStartDate.substring(11,13));
		int calender_minite = Integer.valueOf(detailData.mStartDate.substring(14,16));
		
		//アラームは5分前
		if(calender_minite < 5){
			calender_hour = calender_hour - 1;
			calender_minite = 60 - (5 - calender_minite);
		}else{
			calender_minite = calender_minite - 5;
		}
		
		Calendar calendar = Calendar.getInstance(); 
		
		calendar.set(calender_year, calender_month - 1, calender_day, calender_hour, calender_minite, 0);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }
    
    
    /**
     * Unregisters first, then registers again only when no registration ID is stored. Failures
     * from the device or manifest checks are caught and printed, so onCreate continues.
     */
    public void GCMResist(){
    	
    	com.google.android.gcm.GCMRegistrar.unregister(this);
        try{
        	
        	checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
            checkNotNull("https://push.example/webUpdate/Society/PutToken", "SERVER_URL");
            
            // Make sure the device has the proper dependencies.
            GCMRegistrar.checkDevice(this);
            
            // Make sure the manifest was properly set - comment out this line
            // while developing the app, then uncomment it when it's ready.
            GCMRegistrar.checkManifest(this);
    	
            String regId = GCMRegistrar.getRegistrationId(this);
            if (regId.equals("")) {
              // 未登録の場合のみ登録する
              GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
          }
          
        }catch(Exception e){
        	e.printStackTrace();
        }
    	
    }
    
    /**
     * Throws with the localized error_config text naming the missing value.
     */
    private void checkNotNull(Object reference, String name) {
        if (reference == null) {
          throw new NullPointerException(
              getString(R.string.error_config,
                  name));
        }
      }
    
    /**
     * Sends the "Setting View" screen view and dispatches it now; TrackerDebugLog also toasts the
     * same name.
     */
    @Override
	public void onStart() {
      super.onStart();
    	//BACKEND analytics
      	EasyTracker.getTracker().sendView("Setting View");
      	TrackerDebugLog.toastShort(getApplicationContext(), "Setting View");
      	EasyTracker.getInstance().dispatch();
    }
    
    /**
     * onCreate writes false here, marking that the app is active again.
     */
    private void Activity_end_true(boolean isTrue){
    	SharedPreferences settings = getSharedPreferences(
				"PREFERENCES_FILE", MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ACTIVITY_END", isTrue);
		editor.commit();
    }
    
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

	/**
	 * The background step fetches the list of calendars the signed-in account owns, using the
	 * access token, and returns null on a network or JSON failure. The connection manager is shut
	 * down in every case.
	 */
	protected class TaskGetCalendarList extends AsyncTask<String, Void, JSONObject> {
		  @Override
		  protected JSONObject doInBackground(String... params) {
			  // アクセストークン取得
			  String accessToken = params[0];
	
			  // URL
			  String url = "https://www.googleapis.com/calendar/v3/users/me/calendarList?minAccessRole=owner&access_token=" + accessToken;
	
			  DefaultHttpClient client = new DefaultHttpClient();
			  JSONObject calendarList = null;
			  try {
				  // 通信
				  HttpGet httpGet = new HttpGet(url);
				  HttpResponse res = client.execute(httpGet);
				  HttpEntity entity = res.getEntity();
	
				  String result = EntityUtils.toString(entity);
				  calendarList = new JSONObject(result);
	
			  } catch (ClientProtocolException e) {
				  e.printStackTrace();
			  } catch (IOException e) {
				  e.printStackTrace();
			  } catch (JSONException e) {
				  e.printStackTrace();
			  } finally {
				  client.getConnectionManager().shutdown();
			  }
	
			  return calendarList;
		  }
	
		  /**
		   * A null result unchecks the box. Otherwise the first calendar's id is stored as
		   * CalendarID and shown, the box is ticked and sync is enabled. An empty "items" array
		   * makes getJSONObject throw, and that exception is caught and printed, leaving the
		   * screen as it was.
		   */
		  @Override
		  protected void onPostExecute(JSONObject result) {
			  CheckBoxPreference chboxCal = (CheckBoxPreference)findPreference("setting_google_calendar");
			
			  if (result == null) {
	    			chboxCal.setChecked(false);
		  } else {
	    		
	    			JSONArray items = new JSONArray();
		      
	    			

				  try {
					  items =  result.getJSONArray("items");
					  
					  
					  JSONObject item1 = items.getJSONObject(0);
					  
					  String id = (String)item1.get("id");
				      
					  SharedPreferences settings = getSharedPreferences(
					       "PREFERENCES_FILE", MODE_PRIVATE);

					  SharedPreferences.Editor editor = settings.edit();
					  editor.putString("CalendarID", id);
					  editor.commit();
					  
					  chboxCal.setSummary(id);
					  chboxCal.setChecked(true);
				      
					  Preference syncCal = findPreference("google_calendar_sync");
					  syncCal.setEnabled(true);
					  syncCal.setSelectable(true);
				
				
				  } catch (JSONException e) {
	            e.printStackTrace();
	          }
			}
		}
	}
}
