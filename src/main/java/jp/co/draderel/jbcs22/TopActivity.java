/*
 * Serves as the top menu of a conference app, wiring each menu button to another screen, with most
 * of them gated on the current language's conference database file being present and not shorter
 * than its recorded size. When the app is first launched, after a language switch, or when the
 * user taps the update banner, NetworkDialog shows a progress dialog and asks SQLParser for files
 * newer than the stored update time. The resulting list goes to DownloadTaskArray, whose listeners
 * drive the progress bar, delete the partial database on error, or stamp the new update time on
 * completion. When the window gains focus it fetches notices and, once per activity instance, runs
 * an update check that slides the update banner into view. onResume syncs bookmarks and the
 * calendar after the user returns to the app, and all flags, sizes and timestamps are shared
 * through one private SharedPreferences file.
 */
package jp.co.draderel.jbcs22;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.android.net.util.DownloadTaskArray;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.AppSettingInfo;
import jp.co.telvivio.endoscopic.society.database.BookmarkData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.InformationData;
import jp.co.telvivio.endoscopic.society.database.SQLUpdateData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;
import jp.co.telvivio.endoscopic.society.logic.SyncGoogleCalendar;
import jp.co.telvivio.parser.AbstractUserIDParser;
import jp.co.telvivio.parser.GetInfomationParser;
import jp.co.telvivio.parser.MargeDataBase;
import jp.co.telvivio.parser.SQLParser;
import jp.co.telvivio.parser.SessionUserIDParser;

public class TopActivity extends Activity {

	/**
	 * Name of the private SharedPreferences file holding every flag, timestamp, size and counter
	 * this activity reads or writes; it is public, so other classes can open the same file.
	 */
	public static final String	SessingName	= "PREFERENCES_FILE";
	
	/**
	 * Bundle key under which onSaveInstanceState keeps mIsUpdateCheck, so a recreated activity
	 * does not repeat or lose the focus-time update check.
	 */
	private static final String SAVE_TOP_UPDATE_CHECK	= "SAVE_TOP_UPDATE_CHECK";
	
	/**
	 * Created only when null by createUserIDParserListener, so one listener is reused for every
	 * bookmark sync started from onResume.
	 */
	private SessionUserIDParser.NewUserIDParserListener	mUserIDParserListener		= null;
	/**
	 * Keys for the per-language flag that download completion sets to true; onWindowFocusChanged
	 * fetches notices only while it is true.
	 */
	public static final String settingFlgInfo_JP = "isInfo_JP";
	public static final String settingFlgInfo_US = "isInfo_US";
	/**
	 * Keys naming the per-language time of the last stored notice fetch; the code below writes the
	 * same keys as string literals.
	 */
	public static final String settingGetInfo_JP = "getInfo_pref_JP";
	public static final String settingGetInfo_US = "getInfo_pref_US";


	private AbstractUserIDParser.NewUserIDParserListenerAbstract	mAbstractListner	= null;
	private GetInfomationParser.NewUserIDParserListenerGetInfo mGetInfomation	= null;
	private SyncGoogleCalendar.NewGoogleCalendarSyncListener mSyncLisner = null;
	/**
	 * Paired flags for the two bookmark parsers: finish_message acts only when both Finish flags
	 * are true, error_message_login only when both login flags are true, and error_message only
	 * when both error flags are true.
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
	 * Set in the SQL listener when the file list arrives and cleared on completion or error; the
	 * dialog's back key and cancel button act only while it is non-null.
	 */
	DownloadTaskArray mTaskDownload = null;
	/**
	 * The one progress dialog shared by the listing and download phases; NetworkDialog dismisses
	 * any previous one before creating a new one.
	 */
	private ProgressDialog		progressDialog = null;
	private SQLParser.NewUserIDParserListenerSQL		mSQLListner = null;

	public static String mActivetiyName = "Top";
	
	static String banner_url = null;
	/**
	 * Sum of the sizes of all listed files, used as the denominator of the progress percentage; it
	 * is static and is reset to zero by onCompleted.
	 */
	static int filesize_all = 0;
    /**
     * Language as read by menu_create; the click handlers built there compare against this field,
     * so they use the language the layout was built for.
     */
    private int lang;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
		
		// The check defaults to on; a recreated activity restores its saved value, while a fresh
		// start clears NEED_UPDATE so onResume keeps the update banner hidden.
		mIsUpdateCheck = true;
		if (savedInstanceState != null) {
			mIsUpdateCheck = savedInstanceState.getBoolean(SAVE_TOP_UPDATE_CHECK, true);
		} else {
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(NEED_UPDATE, false);
			editor.commit();
		}
 
		// IBeconサービスの開始
		boolean beacon_flag = getResources().getBoolean(R.bool.beacon_flag);
		// The beacon service starts only if the resource flag is on, the device runs API 18 or
		// later, the database file exists and is full size, a Bluetooth adapter exists, the device
		// reports Bluetooth LE and the adapter is enabled, and the setting_beacon preference
		// (default true) is on.
		if(beacon_flag){
			boolean isBTSupport = false ;
			if( BluetoothAdapter.getDefaultAdapter() != null) {
				isBTSupport = true ;
			}
			// The && stops on a missing adapter, so isEnabled is never called on a null default
			// adapter.
			boolean isBTEnabled = isBTSupport && BluetoothAdapter.getDefaultAdapter().isEnabled();
			boolean isBTLSup = false ;
			if( getPackageManager().hasSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE )){
				isBTLSup = true ;
			}
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (SQLFileBool() && isSQLSize() && isBTSupport && isBTLSup && isBTEnabled) {
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					boolean isBeacon = sharedPreferences.getBoolean("setting_beacon", true);
					if (isBeacon) {
						Intent intent = new Intent(this, IBeaconService.class);
						startService(intent);
					}
				}
			}
		}

		// This local copy shadows the lang field, which is not set until menu_create runs below.
		int lang = LanguageManager.getLanguage(getApplicationContext());
		String NotConnection;
		if (lang == LanguageManager.LANGUAGE_JP) {
			NotConnection = getString(R.string.NETWORK_ERR);
		} else {
			NotConnection = getString(R.string.NETWORK_ERR_EN);
		}
		// ChageLanguage is set by the language button just before it restarts this activity; here
		// it triggers a full download for the new language when online, and it is cleared whether
		// or not the download started.
		boolean chLanguage = settings.getBoolean("ChageLanguage", false);
		if (chLanguage) {
			// ここに再ダウンロード処理を書く
			if (isConnected(getApplicationContext())) {
				NetworkDialog();
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("ChageLanguage", false);
			editor.commit();
		}
		
		// Drops any existing push registration and registers again when no registration id is
		// stored; any exception from these calls is only printed, so the menu still opens on a
		// device or manifest the library rejects.
		try{
			GCMRegistrar.unregister(this);
			checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
			checkNotNull("https://push.example/webUpdate/Society/PutToken", "SERVER_URL");
			GCMRegistrar.checkDevice(this);
			// Make sure the manifest was properly set - comment out this line
			// while developing the app, then uncomment it when it's ready.
			GCMRegistrar.checkManifest(this);
			String regId = GCMRegistrar.getRegistrationId(this);
			// An empty registration id means the device has no current registration, so a new one
			// is requested.
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Listens for the app's display-message broadcast; the receiver's onReceive body is empty,
		// so these broadcasts have no visible effect.
		registerReceiver(mHandleMessageReceiver, new IntentFilter("jp.co.draderel.jbcs22.DISPLAY_MESSAGE"));
		// menu_create sets the content view, so views can be looked up only after this call; the
		// progress dialogs that may have started above do not need the layout.
		menu_create();
		// FASTLOGIN defaults to true, so the very first launch downloads the database; false is
		// stored just below either way, so later launches skip this block.
		boolean isFastLogin = settings.getBoolean("FASTLOGIN", true);
		if (isFastLogin) {
			if (isConnected(getApplicationContext())) {
				// If the language-change download above also ran, this second call dismisses that
				// dialog and restarts the request, since NetworkDialog replaces both the dialog
				// and the parser listener.
				NetworkDialog();
			} else {
				Toast.makeText(getApplicationContext(), NotConnection, Toast.LENGTH_SHORT).show();
			}
		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("FASTLOGIN", false);
		editor.commit();
		
		// Builds the database path for the current language from the database manager's folder
		// path, then checks that the file exists and has at least the recorded size.
		String SQLName = "";
		String file_path = "";
		if (lang == LanguageManager.LANGUAGE_JP) {
			SQLName = "ConferenceDB.";
			DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
			file_path = dbManager.GetUserInfoDatabaseFolderPath(true);
		} else {
			SQLName = "ConferenceDB_en.";
			DatabaseManagerEn dbManager = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
			file_path = dbManager.GetUserInfoDatabaseFolderPath(true);
		}
		
		File SQLFile = new File(file_path + SQLName);
		// A missing or short database is deleted and the stored update time is reset to the 1900
		// default, so the next SQLParser request asks for every file again.
		if (!SQLFile.exists() || !isSQLSize()) {
			SQLFileDelete();
			if (lang == LanguageManager.LANGUAGE_JP) {
				// This reuses the editor opened above for FASTLOGIN; each branch commits its own
				// write.
				editor.putString("webupdate_pref_JP", "1900/01/01 00:00:00"); // デフォルト
				editor.commit();
			} else {
				editor.putString("webupdate_pref_US", "1900/01/01 00:00:00");
				editor.commit();
			}
		}
	}
	/**
	 * Inflates the Japanese or English layout, then attaches a click handler to every menu button;
	 * most feature buttons first require SQLFileBool and isSQLSize and otherwise show the
	 * no-database message in the current language.
	 */
	void menu_create(){
		lang = LanguageManager.getLanguage(getApplicationContext());
		if( lang == LanguageManager.LANGUAGE_JP){
			setContentView(R.layout.main);
		}else{
			setContentView(R.layout.main_en);
		}

		Button buttonsettings = (Button) findViewById(R.id.settings_button);
		buttonsettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopActivity.this, SettingsActivity.class);
				// Opened with request code 0; onActivityResult restarts this activity when a child
				// returns result code 1.
				startActivityForResult(intent, 0);
			}
		});
		// お知らせ件数（未読）をタップするとお知らせ一覧を表示
		findViewById(R.id.textInfoCount).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(TopActivity.this, SearchInformationActivity.class), 0);
			}
		});
		/**
		 *【トップ】あいさつ等：理事長・会頭 あいさつボタン
		 */
		Button buttonpresident = (Button) findViewById(R.id.top_btn_GreetinChairman);
		buttonpresident.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (SQLFileBool() && isSQLSize()) {
				ArrayList<AppSettingInfo> appSetInfo = null;
				if (lang == LanguageManager.LANGUAGE_JP) {
					DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
					appSetInfo = dbManager.selectAppSettingInfoData();
				} else {
					DatabaseManagerEn dbManager = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
					appSetInfo = dbManager.selectAppSettingInfoData();
				}
				// Reads the first settings row, so the table must hold at least one row; exactly
				// one president name opens the single greeting screen, and any other count opens
				// the selection screen.
				if (appSetInfo.get(0).mPresidentCnvNames.size() == 1) {
					// TabBarHelper.mSelectedTabNo is static, so setting it before the start tells
					// the next screen which tab to mark as selected.
					TabBarHelper.mSelectedTabNo = 0;
					Intent intent = new Intent(TopActivity.this, GreetingChairman_1.class);
					startActivityForResult(intent, 0);
				} else {
					TabBarHelper.mSelectedTabNo = 0;
					Intent intent = new Intent(TopActivity.this, GreetingChairman_Select.class);
					startActivityForResult(intent, 0);
				}
				} else {
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE_EN), Toast.LENGTH_SHORT).show();
					}
				}
					
			}
		});
		/**
		 *【トップ】プラグラム等：いまのセッションボタン
		 */
		Button button_now_session = (Button) findViewById(R.id.top_btn_NowSession);
		button_now_session.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (SQLFileBool() && isSQLSize()) {
					TabBarHelper.mSelectedTabNo = TabBarHelper.TAB_NOWSESSION;
					Intent intent = new Intent(TopActivity.this, SearchSubListExpandAnimeActivity.class);
					// Search type 7 is passed here, while the bookmark button passes 6 to the same
					// activity.
					intent.putExtra("INTENT_SEARCH_TYPE", 7);
					startActivityForResult(intent, 0);
				} else {
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE_EN), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		/**
		 *【トップ】ツール：スケジュールボタン
		 */
		Button button_schedule = (Button) findViewById(R.id.top_btn_schedule);
		button_schedule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Opens the schedule on today's date if today falls within the conference,
				// otherwise on the start date; the schedule-by-date button uses the same logic.
				if (SQLFileBool() && isSQLSize()) {
					int lang = LanguageManager.getLanguage(getApplicationContext());
					
					{
						Locale currentLocale = Locale.JAPAN;
						TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
						// Today is taken in Asia/Tokyo time and formatted the same way as each
						// conference day, so the two strings can be compared directly.
						Calendar curCal = Calendar.getInstance(timeZone, currentLocale);
						curCal.setTimeZone(timeZone);
						String Now_day = StringConverter.convertDetailStringFromCalendarSchedule(curCal);
						
						ArrayList<AppSettingInfo> appSetInfo = null;
						if (lang == LanguageManager.LANGUAGE_JP) {
							DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
							appSetInfo = dbManager.selectAppSettingInfoData();
						} else {
							DatabaseManagerEn dbManager = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
							appSetInfo = dbManager.selectAppSettingInfoData();
						}
						
						String Start_day = appSetInfo.get(0).mConferenceStartDate;
						boolean openFirstDay = true;
						
						final Calendar start_calen = StringConverter.convertCalendarFromString(Start_day);
						// Walks conferenceDayCount days from the start date; for day 2 of a
						// three-day meeting the second pass matches and opens that day, and since
						// only one day can equal today, at most one screen starts in the loop.
						for (int i = 0; i < appSetInfo.get(0).conferenceDayCount; i++) {
							String dataintent = StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
							if (Now_day.equals(dataintent)) {
								openFirstDay = false;
								Intent intent;
								// The resource flag picks the schedule screen; both take the day
								// under "Date".
								boolean myscadule_flag = getResources().getBoolean(R.bool.myscadule_flag);
								if(myscadule_flag){
									intent = new Intent(TopActivity.this, MySchedule.class);
									intent.putExtra("Date", dataintent);
								}else{
									intent = new Intent(TopActivity.this, MySchedule_back.class);
									intent.putExtra("Date", dataintent);
								}
								startActivityForResult(intent, 0);
							}
							// start_calen is advanced in place, so each pass formats the next
							// calendar day.
							start_calen.add(Calendar.DATE, 1);
						}
						
						// No conference day matched today, so the schedule opens on the stored
						// start date string instead.
						if (openFirstDay == true) {
							Intent intent;
							boolean myscadule_flag = getResources().getBoolean(R.bool.myscadule_flag);
							if(myscadule_flag){
								intent = new Intent(TopActivity.this, MySchedule.class);
								intent.putExtra("Date", appSetInfo.get(0).mConferenceStartDate);
							}else{
								intent = new Intent(TopActivity.this, MySchedule_back.class);
								intent.putExtra("Date", appSetInfo.get(0).mConferenceStartDate);
							}
							startActivityForResult(intent, 0);
						}
					}
				} else {
					//データベースが存在しません
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE_EN), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		/**
		 *【トップ】ツール：マップボタン
		 */
		Button button_map = (Button) findViewById(R.id.top_btn_map);
		button_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (SQLFileBool() && isSQLSize()) {
					AbstractBasicData inData = null;
					// IntentMap.MapMove is called with no item, so the map opens without a
					// specific location to show.
					IntentMap.MapMove(TopActivity.this, getApplicationContext(), inData);
				} else {
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE_EN), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		/**
		 *【トップ】ツール：ブックマークボタン
		 */
		Button button_bookmark = (Button) findViewById(R.id.top_btn_bookmark);
		button_bookmark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (SQLFileBool() && isSQLSize()) {
					TabBarHelper.mSelectedTabNo = 0;
					Intent intent = new Intent(TopActivity.this, SearchSubListExpandAnimeActivity.class);
					// Search type 6 is passed here to the same list activity the current-session
					// button uses with type 7.
					intent.putExtra("INTENT_SEARCH_TYPE", 6);
					startActivityForResult(intent, 0);
				} else {
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE_EN), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		/**
		 *【トップ】過去情報：人から探す
		 */
		Button button_search_human = (Button) findViewById(R.id.top_btn_searchMain);
		button_search_human.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (SQLFileBool() && isSQLSize()) {
					TabBarHelper.mSelectedTabNo = TabBarHelper.TAB_SEARCHAUTHOR;
					Intent intent = new Intent(TopActivity.this, SearchListExpandActivity.class);
					startActivityForResult(intent, 0);
				} else {
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE_EN), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		/**
		 *【トップ】過去情報：日付で探す
		 */
		Button button_search_day = (Button) findViewById(R.id.top_btn_searchDay);
		button_search_day.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (SQLFileBool() && isSQLSize()) {
					int lang = LanguageManager.getLanguage(getApplicationContext());
					
					{
						Locale currentLocale = Locale.JAPAN;
						TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
						Calendar curCal = Calendar.getInstance(timeZone, currentLocale);
						curCal.setTimeZone(timeZone);
						String Now_day = StringConverter.convertDetailStringFromCalendarSchedule(curCal);
						
						ArrayList<AppSettingInfo> appSetInfo = null;
						if (lang == LanguageManager.LANGUAGE_JP) {
							DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
							appSetInfo = dbManager.selectAppSettingInfoData();
						} else {
							DatabaseManagerEn dbManager = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
							appSetInfo = dbManager.selectAppSettingInfoData();
						}
						
						String Start_day = appSetInfo.get(0).mConferenceStartDate;
						boolean openFirstDay = true;
						
						final Calendar start_calen = StringConverter.convertCalendarFromString(Start_day);
						for (int i = 0; i < appSetInfo.get(0).conferenceDayCount; i++) {
							String dataintent = StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
							if (Now_day.equals(dataintent)) {
								openFirstDay = false;
								// API 11 and later use CalendarZoomActivity; older devices get
								// CalendarZoomActivity_old, and both receive the day under "Date".
								if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									Intent intent = new Intent(TopActivity.this, CalendarZoomActivity.class);
									intent.putExtra("Date", dataintent);
									startActivityForResult(intent, 0);
								} else {
									Intent intent = new Intent(TopActivity.this, CalendarZoomActivity_old.class);
									intent.putExtra("Date", dataintent);
									startActivityForResult(intent, 0);
								}
							}
							start_calen.add(Calendar.DATE, 1);
						}
						
						if (openFirstDay == true) {
							if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								Intent intent = new Intent(TopActivity.this, CalendarZoomActivity.class);
								intent.putExtra("Date", appSetInfo.get(0).mConferenceStartDate);
								startActivityForResult(intent, 0);
							} else {
								Intent intent = new Intent(TopActivity.this, CalendarZoomActivity_old.class);
								intent.putExtra("Date", appSetInfo.get(0).mConferenceStartDate);
								startActivityForResult(intent, 0);
							}
						}
					}
				} else {
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE_EN), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		/**
		 *【トップ】過去情報：分類から探す
		 */
		Button button_search_category = (Button) findViewById(R.id.top_btn_searchCategory);
		button_search_category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (SQLFileBool() && isSQLSize()) {
					TabBarHelper.mSelectedTabNo = 0;
					// 分類一覧表示
					Intent intent = new Intent(TopActivity.this, SearchCategoryActivity.class);
					startActivityForResult(intent, 0);
				} else {
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE_EN), Toast.LENGTH_SHORT).show();
					}
				}

 			}
		});
		/**
		 *【トップ】その他：参加者情報
		 */
		Button button_audience = (Button) findViewById(R.id.top_btn_Audience);
		button_audience.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (SQLFileBool() && isSQLSize()) {
					// The screen view is sent and dispatched at once instead of waiting for the
					// tracker's next batch.
					EasyTracker.getTracker().sendView("Information for Participants Search View");
					TrackerDebugLog.toastShort(getApplicationContext(), "Information for Participants Search View");
					EasyTracker.getInstance().dispatch();
					
					// The PDF is expected in a hidden folder named after the app on external
					// storage; the folder is created if missing, but the PDF is not downloaded
					// here.
					File file = new File(Environment.getExternalStorageDirectory().getPath() + "/." + getString(R.string.app_name) + "/");
					if (!file.exists()) {
						file.mkdirs();
					}
					
					File file_pdf;
					try {
						String file_pdf_name;
						if (lang == LanguageManager.LANGUAGE_JP) {
							file_pdf_name = "/audience.pdf";
						} else {
							file_pdf_name = "/en_audience.pdf";
						}
						file_pdf = new File(file.getPath() + file_pdf_name);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse("file://" + file_pdf.getPath()), "application/pdf");
						// If no installed app handles PDF files, startActivity throws
						// ActivityNotFoundException, and the catch below hands over to
						// IntentMap.NoPDF.
						startActivity(intent);
					} catch (Exception e) {
						IntentMap.NoPDF(getApplicationContext(), TopActivity.this);
					}
				} else {
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MESSAGE_SQL_NOFILE_EN), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// The language button is wired only when the resource flag is on; it toggles the stored
		// language between "0" and "1", marks ChageLanguage so onCreate downloads the new
		// language, and restarts this activity with CLEAR_TOP.
		boolean lang_flag = getResources().getBoolean(R.bool.langage_flag);
		if(lang_flag){
			Button buttonlang = (Button) findViewById(R.id.menu_btn_lang);
			buttonlang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (lang == LanguageManager.LANGUAGE_JP) {
						LanguageManager.setLanguageString(getApplicationContext(), "1");
					} else {
						LanguageManager.setLanguageString(getApplicationContext(), "0");
					}
					SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("ChageLanguage", true);
					editor.commit();
					setResult(1);
					Intent intent = new Intent(TopActivity.this, TopActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		}
		
		// Tapping the update banner hides it and starts the full download when online, otherwise
		// it shows the network error toast.
		final RelativeLayout checkDownLoad = (RelativeLayout) findViewById(R.id.Database_check_field);
		checkDownLoad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkDownLoad.setAnimation(null);
				checkDownLoad.setVisibility(View.INVISIBLE);
				SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
				String DialogTitle = "";
				String localdate = "";
				String NotConnection;
				int lang = LanguageManager.getLanguage(getBaseContext());
				if (lang == LanguageManager.LANGUAGE_JP) {
					DialogTitle = getString(R.string.TITLE_DOWNLOAD_PROGRESS);
					NotConnection = getString(R.string.NETWORK_ERR);
					localdate = settings.getString("webupdate_pref_JP", "1900/01/01 00:00:00");
				} else {
					DialogTitle = getString(R.string.TITLE_DOWNLOAD_PROGRESS_EN);
					NotConnection = getString(R.string.NETWORK_ERR_EN);
					localdate = settings.getString("webupdate_pref_US", "1900/01/01 00:00:00");
				}
				if (isConnected(getApplicationContext())) {
					// ここにダウンロード処理を書く
					NetworkDialog();
				} else {
					Toast.makeText(getApplicationContext(), NotConnection, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Preference key that records whether newer files exist on the server: it is set by the update
	 * check, cleared by download completion and on a fresh start, and read by onResume to restore
	 * the update banner.
	 */
	private static final String NEED_UPDATE = "NEED_UPDATE";
	/**
	 * One-shot update check: a successful result with a non-null list stores NEED_UPDATE and
	 * slides the banner down from one banner height above its place over 500 ms, then nulls this
	 * field so onWindowFocusChanged never asks again in this instance; a failure or null list
	 * leaves it in place.
	 */
	private SQLParser.NewUserIDParserListenerSQL updateCheckListenerSQL = new SQLParser.NewUserIDParserListenerSQL() {
		@Override
		public void onFinishParse(ArrayList<SQLUpdateData> WebUpFile, int ResultID) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if (ResultID == 0 && WebUpFile != null) {
				SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(NEED_UPDATE, true);
				editor.commit();
				AnimationSet set = new AnimationSet(false);
				set.setFillEnabled(true);
				// fillAfter keeps the banner at the animation's end position instead of snapping
				// back.
				set.setFillAfter(true);
				set.setDuration(500);
				set.setInterpolator(new DecelerateInterpolator());
				RelativeLayout checkDownLoad = (RelativeLayout) findViewById(R.id.Database_check_field);
				checkDownLoad.setVisibility(android.view.View.VISIBLE);
				// mCheckDownLoadH is measured on the first window focus, so the banner starts just
				// out of view above its final place.
				TranslateAnimation ta = new TranslateAnimation( 0, 0, -mCheckDownLoadH, 0);
				set.addAnimation(ta);
				checkDownLoad.startAnimation(set);
				updateCheckListenerSQL = null;
			}
		}
	};
	
	/**
	 * Download error handler: it maps the error code to a localised toast (any other code shows an
	 * empty toast), dismisses the dialog, detaches both listeners, and deletes the partial
	 * database; the stored update time is left unchanged, so the next request lists the same
	 * files.
	 */
	DownloadTaskArray.OnErrorEventListener mErrorListener = new DownloadTaskArray.OnErrorEventListener() {
		@Override
		public void onError(final int errorCode) {
			// The toast is posted to the UI thread because this callback may arrive from the
			// download task's own thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String strErrorMessage = "";
					int lang = LanguageManager.getLanguage(getApplicationContext());
					switch (errorCode) {
					case DownloadTaskArray.ERROR_CODE_CANCEL:
						if (lang == LanguageManager.LANGUAGE_JP) {
							strErrorMessage = getString(R.string.NETWORK_CANCEL);
						} else {
							strErrorMessage = getString(R.string.NETWORK_CANCEL_EN);
						}
						break;
					case DownloadTaskArray.ERROR_CODE_UNKNOWN:
						if (lang == LanguageManager.LANGUAGE_JP) {
							strErrorMessage = getString(R.string.NETWORK_ERR_DONWLOAD);
						} else {
							strErrorMessage = getString(R.string.NETWORK_ERR_DONWLOAD_EN);
						}
						break;
					case DownloadTaskArray.ERROR_CODE_HTTP:
						if (lang == LanguageManager.LANGUAGE_JP) {
							strErrorMessage = getString(R.string.NETWORK_ERR);
						} else {
							strErrorMessage = getString(R.string.NETWORK_ERR_EN);
						}
						break;
					case DownloadTaskArray.ERROR_CODE_FILEIO:
						if (lang == LanguageManager.LANGUAGE_JP) {
							strErrorMessage = getString(R.string.NETWORK_ERR_DONWLOAD);
						} else {
							strErrorMessage = getString(R.string.NETWORK_ERR_DONWLOAD_EN);
						}
						break;
					case DownloadTaskArray.ERROR_CODE_UNKNOWNHOST:
						if (lang == LanguageManager.LANGUAGE_JP) {
							strErrorMessage = getString(R.string.NETWORK_ERR_URL);
						} else {
							strErrorMessage = getString(R.string.NETWORK_ERR_URL_EN);
						}
						break;
					default:
						break;
					}
					Toast.makeText(getApplicationContext(), strErrorMessage, Toast.LENGTH_SHORT).show();
				}
			});
			progressDialog.dismiss();
			mTaskDownload.setOnErrorEventListener(null);
			mTaskDownload.setOnProgressChangedEventListener(null);
			mTaskDownload = null;
			SQLFileDelete();
		}
	};
	
	/**
	 * Running total of reported progress; each value is added, so it is treated as an increment,
	 * and with filesize_all at 2,000,000 and a total of 500,000 the bar shows 25.
	 */
	static double total_size;
	DownloadTaskArray.OnProgressChangedEventListener mProgressListener = new DownloadTaskArray.OnProgressChangedEventListener() {
		@Override
		public void onProgressChanged(final double progress) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					total_size += progress;
					progressDialog.setProgress((int) ((total_size / filesize_all) * 100));
				}
			});
		}
		
		@Override
		public void onCompleted() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int lang = LanguageManager.getLanguage(getApplicationContext());
					mTaskDownload.setOnErrorEventListener(null);
					mTaskDownload.setOnProgressChangedEventListener(null);
					mTaskDownload = null;
					SQLParser.releaseData();
					closeDialog();
					SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean(NEED_UPDATE, false);
					if (lang == LanguageManager.LANGUAGE_JP) {
						editor.putBoolean(settingFlgInfo_JP, true);
					} else {
						editor.putBoolean(settingFlgInfo_US, true);
					}
					editor.commit();
					filesize_all = 0;
					total_size = 0;
				}
			});
		}
	};

	/**
	 * Builds the listener for the file list: on result 0 with a list, it records the .sql file
	 * size for isSQLSize, totals all sizes, drops Thumbs.db entries, and starts DownloadTaskArray
	 * into the database directory; a null list only closes the dialog, and any other result also
	 * shows a network error.
	 */
	private void createSQLParserListener() {
		// The field is always nulled first, so the null check that follows always builds a new
		// listener.
		mSQLListner = null;
		if (mSQLListner == null) {
			mSQLListner = new SQLParser.NewUserIDParserListenerSQL() {
				@Override
				public void onFinishParse(ArrayList<SQLUpdateData> WebUpFile, int ResultID) {
					String file_path = "";
					String DialogTitle_download = "";
					if (ResultID == 0) {
						
						if (WebUpFile != null) {
							
							int lang = LanguageManager.getLanguage(getApplicationContext());
							
							if (lang == LanguageManager.LANGUAGE_JP) {
								// Both languages download into the directory holding the Japanese
								// database file; only the dialog text differs.
								file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
								DialogTitle_download = getString(R.string.TITLE_DOWNLOAD_PROGRESS_NOW);
							} else {
								file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
								DialogTitle_download = getString(R.string.TITLE_DOWNLOAD_PROGRESS_NOW_EN);
							}
							
							// SQLファイルのサイズを保存し、合計サイズを集計
							for (int i = 0; i < WebUpFile.size(); i++) {
								// The URL's last four characters decide whether the entry is the
								// database file; a URL shorter than nine characters would make one
								// of these substring calls throw.
								if (WebUpFile.get(i).mURL.substring(WebUpFile.get(i).mURL.length() - 4).equals(".sql")) {
									SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									if (lang == LanguageManager.LANGUAGE_JP) {
										// isSQLSize later compares the file on disk against this
										// recorded size to detect a truncated database.
										editor.putLong("sql_Size_JP", WebUpFile.get(i).size);
									} else {
										editor.putLong("sql_Size_US", WebUpFile.get(i).size);
									}
									editor.commit();
								}
								filesize_all = filesize_all + WebUpFile.get(i).size;
								if(WebUpFile.get(i).mURL.substring(WebUpFile.get(i).mURL.length() - 9).equals("Thumbs.db")){
									WebUpFile.remove(i);
								}
							}
							
							// The same dialog now switches from the listing message to the
							// downloading message and receives progress from mProgressListener.
							progressDialog.setMessage(DialogTitle_download);
							mTaskDownload = null;
							mTaskDownload = new DownloadTaskArray(WebUpFile, file_path, getApplicationContext());
							mTaskDownload.setOnProgressChangedEventListener(mProgressListener);
							mTaskDownload.setOnErrorEventListener(mErrorListener);
							mTaskDownload.execute();
							
							// The file list has already been handed to DownloadTaskArray, so the
							// parser's data is released right away.
							SQLParser.releaseData();
						} else {
							progressDialog.dismiss();
							SQLParser.releaseData();
						}
						
					} else {
						progressDialog.dismiss();
						SQLParser.releaseData();
						// This lang is the activity field set by menu_create, since the local one
						// exists only inside the success branch above.
						if (lang == LanguageManager.LANGUAGE_JP) {
							Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_ERR), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_ERR_EN), Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
		} else {
			SQLParser.releaseData();
			mSQLListner = null;
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			NetworkDialog();
		}
	}
	
	/**
	 * Runs only after the task reference is cleared: it stamps the current Tokyo time, to the
	 * minute, as this language's last update so the next request asks only for newer files, closes
	 * the dialog, retries the beacon start now that the database exists, and shows the finish
	 * toast.
	 */
	public void closeDialog() {
		if (mTaskDownload == null) {
			int lang = LanguageManager.getLanguage(getApplicationContext());
			Locale currentLocale = Locale.JAPAN;
			TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
			Calendar curCal = Calendar.getInstance(timeZone, currentLocale);
			curCal.setTimeZone(timeZone);
			String Update = StringConverter.convertDetailString_Minute(curCal);
			SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// progressDialog must still be set here, since it is dismissed without a null check.
			progressDialog.dismiss();
			progressDialog = null;
			boolean beacon_flag = getResources().getBoolean(R.bool.beacon_flag);
			if(beacon_flag){
				boolean isBTSupport = false ;
				if( BluetoothAdapter.getDefaultAdapter() != null) {
					isBTSupport = true ;
				}
				boolean isBTLSup = false ;
				if( getPackageManager().hasSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE )){
					isBTLSup = true ;
				}
				// The same short-circuit as in onCreate avoids calling isEnabled on a missing
				// adapter.
				boolean isBTEnabled = isBTSupport && BluetoothAdapter.getDefaultAdapter().isEnabled();
				if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					if (SQLFileBool() && isSQLSize() && isBTSupport && isBTEnabled && isBTLSup) {
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
						boolean isBeacon = sharedPreferences.getBoolean("setting_beacon", true);
						if (isBeacon) {
							Intent intent = new Intent(this, IBeaconService.class);
							startService(intent);
						}
					}
				}
			}
			if (lang == LanguageManager.LANGUAGE_JP) {
				Toast.makeText(getApplicationContext(), getString(R.string.TITLE_DOWNLOAD_FINISH), Toast.LENGTH_SHORT).show();
				editor.putString("webupdate_pref_JP", Update);
				editor.commit();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.TITLE_DOWNLOAD_FINISH_EN), Toast.LENGTH_SHORT).show();
				editor.putString("webupdate_pref_US", Update);
				editor.commit();
			}
		}
	}
	
	/**
	 * Reports whether the current language's database file exists in the app's database directory;
	 * it says nothing about the file's size.
	 */
	boolean SQLFileBool() {
		boolean exists = false;
		int lang = LanguageManager.getLanguage(getApplicationContext());
		File SQLFile;
		if (lang == LanguageManager.LANGUAGE_JP) {
			String SQLName = "ConferenceDB.";
			String file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
			SQLFile = new File(file_path + SQLName);
			exists = SQLFile.exists();
		} else {
			String SQLName = "ConferenceDB_en.";
			String file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
			SQLFile = new File(file_path + SQLName);
			exists = SQLFile.exists();
		}
		return exists;
	}
	
	/**
	 * Returns true when the database file is at least the size recorded when it was listed;
	 * File.length is 0 for a missing file, so a missing file with no recorded size passes, while a
	 * 1,000,000-byte file against a recorded 3,145,728 fails.
	 */
	public boolean isSQLSize() {
		long SQLSize = 0L;
		long PrefSQLSize = 0L;
		int lang = LanguageManager.getLanguage(getApplicationContext());
		File SQLFile;
		if (lang == LanguageManager.LANGUAGE_JP) {
			String SQLName = "ConferenceDB.";
			
			DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
			String file_path = dbManager.GetUserInfoDatabaseFolderPath(true);
			
			SQLFile = new File(file_path + SQLName);
			SQLSize = SQLFile.length();
		} else {
			String SQLName = "ConferenceDB_en.";
			
			DatabaseManagerEn dbManager = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
			String file_path = dbManager.GetUserInfoDatabaseFolderPath(true);
			
			SQLFile = new File(file_path + SQLName);
			SQLSize = SQLFile.length();
		}
		
		SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
		if (lang == LanguageManager.LANGUAGE_JP) {
			PrefSQLSize = settings.getLong("sql_Size_JP", 0L);
		} else {
			PrefSQLSize = settings.getLong("sql_Size_US", 0L);
		}
		if (SQLSize >= PrefSQLSize) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Deletes the current language's database file; the result of delete is ignored, so a missing
	 * file is not an error.
	 */
	public void SQLFileDelete() {
		File SQLFile;
		int lang = LanguageManager.getLanguage(getApplicationContext());
		if (lang == LanguageManager.LANGUAGE_JP) {
			String SQLName = "ConferenceDB.";
			String file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
			SQLFile = new File(file_path + SQLName);
			SQLFile.delete();
		} else {
			String SQLName = "ConferenceDB_en.";
			String file_path = getApplicationContext().getDatabasePath("ConferenceDB.").getParent() + "/";
			SQLFile = new File(file_path + SQLName);
			SQLFile.delete();
		}
	}

	/**
	 * Throws NullPointerException with the error_config message naming the setting when the value
	 * is null.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config, name));
		}
	}

	/**
	 * Receiving push messages
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	/**
	 * Starts a full update: it shows a fresh 0–100 horizontal progress dialog that cannot be
	 * cancelled by touch, then asks SQLParser for files changed since this language's stored
	 * update time, with a newly built listener.
	 */
	@SuppressWarnings("deprecation")
	public void NetworkDialog() {
		SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
		String DialogTitle = "";
		String localdate = "";
		int lang = LanguageManager.getLanguage(getApplicationContext());
		if (lang == LanguageManager.LANGUAGE_JP) {
			DialogTitle = getString(R.string.TITLE_DOWNLOAD_PROGRESS);
			localdate = settings.getString("webupdate_pref_JP", "1900/01/01 00:00:00");
		} else {
			DialogTitle = getString(R.string.TITLE_DOWNLOAD_PROGRESS_EN);
			localdate =  settings.getString("webupdate_pref_US", "1900/01/01 00:00:00");
		}
		String cancel_btn = "";
		if(lang == LanguageManager.LANGUAGE_JP){
			cancel_btn = getString(R.string.BTN_CANCEL);
		}else {
			cancel_btn = getString(R.string.BTN_CANCEL_EN);
		}
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		progressDialog = null;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(DialogTitle);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setOnKeyListener(new OnKeyListener() {
			// Back cancels the download only once a task exists, so during the listing phase the
			// dialog stays open; the search key is swallowed, and any other key is passed on.
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = true;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (mTaskDownload != null) {
						mTaskDownload.cancel(true);
						dialog.dismiss();
					}
					break;
				case KeyEvent.KEYCODE_SEARCH:
					break;
				default:
					result = false;
					break;
				}
				return result;
			}
		});
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The cancel button does nothing while the file list is still being fetched,
				// because no task exists yet.
				if (mTaskDownload != null) {
					mTaskDownload.cancel(true);
					dialog.dismiss();
				}
			}
		});
		progressDialog.show();
		// This request lists and downloads everything new, so the window-focus update check is
		// not made; its request would replace this one in the single SQLParser.
		mIsUpdateCheck = false;
		// Releasing first drops any earlier request's data before the new listener is registered.
		SQLParser.releaseData();
		if (mSQLListner != null) {
			mSQLListner = null;
		}
		createSQLParserListener();
		SQLParser.getData(mSQLListner, getApplicationContext(), localdate);
	}
	
	/**
	 * Keeps mIsUpdateCheck across recreation under SAVE_TOP_UPDATE_CHECK, the key onCreate
	 * restores.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SAVE_TOP_UPDATE_CHECK, mIsUpdateCheck);
	}
	
	/**
	 * Runs on each focus gain: it measures the banner height once after layout, fetches notices
	 * whenever this language's info flag is set, and runs the update check only once per instance
	 * while online.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			int lang = LanguageManager.getLanguage(getBaseContext());
			
			// The height is read here rather than in onCreate because views report zero height
			// until the first layout pass.
			if (mCheckDownLoadH == 0) {
				RelativeLayout checkDownLoad = (RelativeLayout) findViewById(R.id.Database_check_field);
				mCheckDownLoadH = checkDownLoad.getHeight();
			}
			
			SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
			String localdate = "";
			String getinfodate ="";
			// onCreate has already stored false for FASTLOGIN, so this read returns false and the
			// update check is governed by mIsUpdateCheck, which NetworkDialog clears.
			boolean isFastLogin = settings.getBoolean("FASTLOGIN", true);
			if (lang == LanguageManager.LANGUAGE_JP) {
				localdate = settings.getString("webupdate_pref_JP", "1900/01/01 00:00:00");
				getinfodate = settings.getString("getInfo_pref_JP", "1900/01/01 00:00:00");
			} else {
				localdate = settings.getString("webupdate_pref_US", "1900/01/01 00:00:00");
				getinfodate = settings.getString("getInfo_pref_US", "1900/01/01 00:00:00");
			}
			
			boolean isInfo = false;
			if (lang == LanguageManager.LANGUAGE_JP) {
				isInfo = settings.getBoolean(settingFlgInfo_JP, false);
			} else {
				isInfo = settings.getBoolean(settingFlgInfo_US, false);
			}
			
			if(isInfo == true){
				createGetInformationParserListener();
				GetInfomationParser.getData(mGetInfomation, getApplicationContext(), getinfodate);
			}
			
			if (!isFastLogin && mIsUpdateCheck) {
				if (isConnected(getApplicationContext())) {
					// The flag is cleared before the request, so further focus changes while it
					// runs do not send a second one.
					mIsUpdateCheck = false;
					if (updateCheckListenerSQL != null) {
						SQLParser.getData(updateCheckListenerSQL, getApplicationContext(), localdate);
					}
				}
			}
		}
	}

	/**
	 * Builds the notice listener once and reuses it: a non-null list is stored in the language's
	 * database, and the fetch time is saved only if the store succeeds; then the count of rows
	 * from selectInformationData(false) is shown on the badge and saved, or the badge is hidden
	 * when there are none.
	 */
	private void createGetInformationParserListener() {
		if (mGetInfomation == null) {
			mGetInfomation = new GetInfomationParser.NewUserIDParserListenerGetInfo() {
				@Override
				public void onFinishParse(ArrayList<InformationData> inUserID, int result) {
					TextView infoCount = (TextView) findViewById(R.id.textInfoCount);
					int lang = LanguageManager.getLanguage(getApplicationContext());
					boolean infobool = false;
					SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();

					if (inUserID != null) {
						
						Locale currentLocale = Locale.JAPAN;
						TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
						Calendar curCal = Calendar.getInstance(timeZone, currentLocale);
						curCal.setTimeZone(timeZone);
						String Update = StringConverter.convertDetailString_Minute(curCal);

						if (lang == LanguageManager.LANGUAGE_JP) {
							DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
							infobool = dbManager.setInformationData(inUserID);
							if(infobool == true){
								editor.putString("getInfo_pref_JP", Update);
								editor.commit();
							}
						} else {
							DatabaseManagerEn dbManager = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
							infobool = dbManager.setInformationData(inUserID);
							if(infobool == true){
								editor.putString("getInfo_pref_US", Update);
								editor.commit();
							}
						}
						
					} else {
						// 0件
						infoCount.setVisibility(View.GONE);
						
					}
					
					ArrayList<InformationData> array = new ArrayList<InformationData>();
					if (lang == LanguageManager.LANGUAGE_JP) {
						array = ((SocietyApplication) getApplication()).getDatabaseManager().selectInformationData(false);
					} else {
						array = ((SocietyApplication) getApplication()).getDatabaseManagerEn().selectInformationData(false);
					}
					
					if (array.size() == 0) {
						infoCount.setVisibility(View.GONE);
					} else {
						infoCount.setVisibility(View.VISIBLE);
						infoCount.setText(String.format("%d", array.size()));
						if (lang == LanguageManager.LANGUAGE_JP) {
							editor.putInt("getInfo_count_JP", array.size());
							editor.commit();
						} else {
							editor.putInt("getInfo_count_US", array.size());
							editor.commit();
						}
					}
				}
			};
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Onactiviey", "onActivityResult " + resultCode);
		// Result code 1 from any child opened with startActivityForResult finishes this instance
		// and starts a fresh one, so onCreate and menu_create run again for the current language.
		if (resultCode == 1) {
			this.finish();
			Intent intent = new Intent(this, TopActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * True until an update check or a full download starts; onResume restores the banner from
	 * NEED_UPDATE only once it is false.
	 */
	private boolean mIsUpdateCheck = true;
	/**
	 * Banner height in pixels, zero until the first window focus measures it; the slide-in
	 * animation uses it as its start offset.
	 */
	private int mCheckDownLoadH = 0;

	/**
	 * Returns true only when an active network exists and reports itself as connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null ? cm.getActiveNetworkInfo().isConnected() : false) {
			return true;
		}
		return false;
	}
	
	/**
	 * Restores the banner state once the update check has been made, then, if the user is back
	 * after leaving the app, the database is usable, the merge flag is on and the language is
	 * Japanese, syncs bookmarks and the calendar; ACTIVITY_END is cleared afterwards so the sync
	 * waits for the next departure.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
		if (!mIsUpdateCheck) {
			boolean needUpdate = settings.getBoolean(NEED_UPDATE, false);
			RelativeLayout checkDownLoad = (RelativeLayout) findViewById(R.id.Database_check_field);
			if (needUpdate) {
				checkDownLoad.setVisibility(android.view.View.VISIBLE);
			} else {
				checkDownLoad.setAnimation(null);
				checkDownLoad.setVisibility(android.view.View.INVISIBLE);
			}
		}

		int lang = LanguageManager.getLanguage(getBaseContext());
		boolean flgbkmarge = getResources().getBoolean(R.bool.bookmark_marge_flag);

		if (Activity_end_bool() && SQLFileBool() && isSQLSize() && flgbkmarge && lang == LanguageManager.LANGUAGE_JP) {
			String edit_string = PreferenceManager.getDefaultSharedPreferences(this).getString("bookmark_id", "");
			String chCal = settings.getString("CalendarID", "");
			// With no stored bookmark id there is nothing to sync with the server, so only the
			// calendar sync runs, and only when a CalendarID is stored.
			if (edit_string.length() == 0) {
				if(chCal.length() > 0){
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.TITLE_BOOKMARKDURINGSYNC), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.TITLE_BOOKMARKDURINGSYNC_EN), Toast.LENGTH_SHORT).show();
					}
					mSyncLisner = new SyncGoogleCalendar.NewGoogleCalendarSyncListener() {
						@Override
						public void onFinishSync(Boolean inResult) {
						}
					};
					SyncGoogleCalendar.syncData(mSyncLisner, this);
				}
			} else {
				if (isConnected(this)) {
					// Only the Finish flags are cleared before the two requests, so finish_message
					// waits for both new replies.
					Finish_flg_abstract = false;
					Finish_flg_session = false;
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.TITLE_BOOKMARKDURINGSYNC), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.TITLE_BOOKMARKDURINGSYNC_EN), Toast.LENGTH_SHORT).show();
					}
					// Type 1 bookmarks go to the session parser and type 0 to the abstract parser,
					// matching the type each listener passes to MargeDataBase.perse.
					ArrayList<BookmarkData> data = bookmarkSyncViewDidShow(1);
					createUserIDParserListener();
					SessionUserIDParser.getData(mUserIDParserListener, edit_string, data);
					data = bookmarkSyncViewDidShow(0);
					createAbstractIDParserListener();
					AbstractUserIDParser.getData(mAbstractListner, edit_string, data);
					mSyncLisner = new SyncGoogleCalendar.NewGoogleCalendarSyncListener() {
						@Override
						public void onFinishSync(Boolean inResult) {
						}
					};
					if(chCal.length() != -1){
						SyncGoogleCalendar.syncData(mSyncLisner, this);
					}
				} else {
					if (lang == LanguageManager.LANGUAGE_JP) {
						Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC_NETWORK), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC_NETWORK_EN), Toast.LENGTH_SHORT).show();
					}
				}
			}
			Activity_end_true(false);
		}
	}
	
	/**
	 * Returns bookmarks of the given type from the Japanese database manager, whatever the current
	 * language.
	 */
	public ArrayList<BookmarkData> bookmarkSyncViewDidShow(int inType) {
		DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
		return dbManager.bookmarkDatasWithType(inType);
	}
	
	/**
	 * Builds the abstract-bookmark listener once: result 0 merges any returned bookmarks as type 0
	 * and marks this side finished and successful; 1, 103 and 104 count as login failures; any
	 * other result counts as a sync failure.
	 */
	private void createAbstractIDParserListener() {
		if (mAbstractListner == null) {
			mAbstractListner = new AbstractUserIDParser.NewUserIDParserListenerAbstract() {
				@Override
				public void onFinishParse(ArrayList<BookmarkData> inUserID, int result_id) {
						if (result_id == 0) {
							// A null list on success means no bookmarks exist on the server yet,
							// so it still counts as a finished, successful sync.
							if (inUserID != null) {
								MargeDataBase.perse(inUserID, TopActivity.this, 0);
								Finish_flg_abstract = true;
								// ログイン成功のみ清助
								Message_OK_abstract = true;
								finish_message();
							} else {
								// inUserIDがNullの場合、これまでにブックマークされたものが無い→エラー出さずに終了
								Finish_flg_abstract = true;
								// ログイン成功のみ清助
								Message_OK_abstract = true;
								finish_message();
							}
						} else if (result_id == 1) {
							// ERROR ログイン情報の入力を促すメッセージを表示 => 入力場所の指示？
							Error_flg_abstract_login = true;
							error_message_login();
						} else if (result_id == 104 || result_id == 103) {
							Error_flg_abstract_login = true;
							error_message_login();
						} else {
							// ERROR 同期に失敗しました
							Error_flg_abstract = true;
							error_message();
						}
				}
			};
		}
	}
	
	/**
	 * Mirrors createAbstractIDParserListener for session bookmarks, merging with type 1 and
	 * setting the session flags.
	 */
	private void createUserIDParserListener() {
		
		if (mUserIDParserListener == null) {
			mUserIDParserListener = new SessionUserIDParser.NewUserIDParserListener() {
				@Override
				public void onFinishParse(ArrayList<BookmarkData> inUserID, int result_id) {
						if (result_id == 0) {
							if (inUserID != null) {
								MargeDataBase.perse(inUserID, TopActivity.this, 1);
								Finish_flg_session = true;
								// ログイン成功のみ清助
								Message_OK_session = true;
								finish_message();
							} else {
								// inUserIDがNullの場合、これまでにブックマークされたものが無い→エラー出さずに終了
								Finish_flg_session = true;
								// ログイン成功のみ清助
								Message_OK_session = true;
								finish_message();
							}
						} else if (result_id == 1) {
							// ERROR ログイン情報の入力を促すメッセージを表示 => 入力場所の指示？
							Error_flg_session_login = true;
							error_message_login();
						} else if (result_id == 104 || result_id == 103) {
							Error_flg_session_login = true;
							error_message_login();
						} else {
							// ERROR 同期に失敗しました
							Error_flg_session = true;
							error_message();
						}
				}
			};
		}
	}

	/**
	 * Acts only after both parsers have finished and at least one succeeded; it then syncs the
	 * calendar when the database file exists at full size and a CalendarID is stored.
	 */
	public void finish_message() {
		if (Finish_flg_session && Finish_flg_abstract) {
			if (Message_OK_abstract || Message_OK_session) {
				String chCal;
				SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
				chCal = settings.getString("CalendarID", "");
				String SQLName = "";
				String file_path = "";
				// This uses the lang field set by menu_create, not a freshly read language.
				if (lang == LanguageManager.LANGUAGE_JP) {
					SQLName = "ConferenceDB.";
					DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
					file_path = dbManager.GetUserInfoDatabaseFolderPath(true);
				} else {
					SQLName = "ConferenceDB_en.";
					DatabaseManagerEn dbManager = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
					file_path = dbManager.GetUserInfoDatabaseFolderPath(true);
				}
				
				File SQLFile = new File(file_path + SQLName);
				if (SQLFile.exists() && isSQLSize() && chCal.length() > 0) {
					SyncGoogleCalendar.syncData(mSyncLisner, this);
				}
			}
		}
	}
	
	/**
	 * Shows the incorrect-login toast only when both parsers reported a login failure; one login
	 * failure alone shows nothing.
	 */
	public void error_message_login() {
		if (Error_flg_session_login && Error_flg_abstract_login) {
		Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC_INCORRECT), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shows the sync-failure toast only when both parsers failed with a non-login error.
	 */
	public void error_message() {
		if (Error_flg_session && Error_flg_abstract) {
		Toast.makeText(getApplicationContext(), getString(R.string.MSG_ERR_BOOKMARKSYNC), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores ACTIVITY_END, which is set to true when the user leaves with home or back and is read
	 * by onResume to decide whether to sync bookmarks.
	 */
	private void Activity_end_true(boolean inBool) {
		SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ACTIVITY_END", inBool);
		editor.commit();
	}
	
	private boolean Activity_end_bool() {
		SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
		return settings.getBoolean("ACTIVITY_END", false);
	}

	/**
	 * Called when the user leaves by pressing home or switching apps, so the next onResume syncs
	 * bookmarks.
	 */
	@Override
	public void onUserLeaveHint() {
		Activity_end_true(true);
	}

	/**
	 * Back marks the departure for the next bookmark sync and finishes the activity; other keys
	 * return false so they are not consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Activity_end_true(true);
			finish();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	
	public static class DialogTimeout {
		/**
		 * Dismisses the dialog after the delay if it is still showing; new Handler() binds to the
		 * calling thread's Looper, so the call must come from a thread that has one.
		 */
		public static void setTimeout(final Dialog dialog, long milliSecond) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}, milliSecond);
		}
	}

	/**
	 * Records the menu view, then loads one of two banner pages, alternating on each start through
	 * the stored bannar_no (0 or 1), with tablet versions for larger screens.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// イベントトラッキング：メインメニューViewの解析計測を行う
		EasyTracker.getTracker().sendView("Top Menu View");
		TrackerDebugLog.toastShort(getApplicationContext(), "Top Menu View");
		EasyTracker.getInstance().dispatch();

		// バナー表示（起動ごとに2種類を交互に表示）
		SharedPreferences settings = getSharedPreferences(SessingName, MODE_PRIVATE);
		final WebView bannar = (WebView) findViewById(R.id.menu_footer);
		SharedPreferences.Editor editor = settings.edit();
		int bannarCount = settings.getInt("bannar_no", 0);
		// JavaScript is enabled because the banner page calls the web1 and web2 interfaces added
		// below.
		bannar.getSettings().setJavaScriptEnabled(true);
		bannar.setVerticalScrollbarOverlay(false);
		bannar.setVerticalScrollBarEnabled(false);
		bannar.setHorizontalScrollbarOverlay(false);
		bannar.setHorizontalScrollBarEnabled(false);
		bannar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// setAlpha exists only from API 11, so the pressed-state dimming is skipped on
					// older devices.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
						bannar.setAlpha(0.5f);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
						bannar.setAlpha(1.0f);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// スクロールさせない
					return true;
				default:
					break;
				}
				return false;
			}
		});
		// The banner page calls web_1 or web_2 through these names; on API 17 and later only
		// methods marked @JavascriptInterface can be reached from JavaScript.
		bannar.addJavascriptInterface(new Web1(), "web1");
		bannar.addJavascriptInterface(new Web2(), "web2");

		// 画面の対角サイズ（インチ）でタブレット用バナーを判定
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthPx = metrics.widthPixels;
		int heightPx = metrics.heightPixels;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;
		float widthIn = widthPx / xdpi;
		float heightIn = heightPx / ydpi;
		// The diagonal is computed in inches from pixels and density: 1080 by 1920 pixels at 441
		// dpi is about 2.45 by 4.35 inches, a diagonal near 5.0, so the phone banner loads.
		double in = Math.sqrt(widthIn * widthIn + heightIn * heightIn);

		switch (bannarCount) {
		case 0:
			if (7.0 < in) {
				bannar.loadUrl("file:///android_asset/webview/gif_tablet.htm");
			} else {
				bannar.loadUrl("file:///android_asset/webview/gif.htm");
			}
			bannarCount = 1;
			break;
		case 1:
			if (7.0 < in) {
				bannar.loadUrl("file:///android_asset/webview/gif2_tablet.htm");
			} else {
				bannar.loadUrl("file:///android_asset/webview/gif2.htm");
			}
			bannarCount = 0;
			break;
		// Any stored value other than 0 or 1 loads no banner and is written back unchanged.
		default:
			break;
		}
		editor.putInt("bannar_no", bannarCount);
		editor.commit();
	}

	/**
	 * Target of the banner's web_1 call: it posts a task that opens a fixed web address with
	 * ACTION_VIEW.
	 */
	class Web1 {
		@JavascriptInterface
		public void web_1() {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// バナーのリンク先を開く
					Uri uri = Uri.parse("http://sponsor-a.example");
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
				}
			});
		}
	}
	/**
	 * Target of the banner's web_2 call: it opens a different fixed web address the same way as
	 * Web1.
	 */
	class Web2 {
		@JavascriptInterface
		public void web_2() {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// バナーのリンク先を開く
					Uri uri = Uri.parse("https://sponsor-b.example/hcp_confirmation.html?resource=/content/index.html");
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
				}
			});
		}
	}

	/**
	 * The four parsers are called statically and can outlive this activity, so each is asked to
	 * release its data when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SQLParser.releaseData();
		SessionUserIDParser.releaseData();
		AbstractUserIDParser.releaseData();
		GetInfomationParser.releaseData();
	}

}
