/*
 * Shows one abstract at a time from a list of AbstractBasicData records as HTML in a WebView, with
 * paging by buttons or a horizontal flick. onCreate loads the list from application storage, saved
 * state or a database search, then either renders the page or first asks for a password through
 * dialog_pass and saveLoginStatus. updateView fills placeholders in an asset HTML template and
 * loads it; the JavaScript bridge classes call back into the activity on the main thread for map,
 * bookmark, memo, keyword, image and PDF actions. Bookmark changes go through changeFavorite,
 * which writes the database, may add or delete a calendar entry and re-renders the page.
 */
package jp.co.draderel.jbcs22;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.telvivio.android.customui.DOLActivity;
import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.android.net.util.DownloadTaskHttps;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.GoogleCalendarData;
import jp.co.telvivio.endoscopic.society.database.PersonInfo;
import jp.co.telvivio.endoscopic.society.logic.AddGoogleCalendar;
import jp.co.telvivio.endoscopic.society.logic.DeleteGoogleCalendar;
import jp.co.telvivio.endoscopic.society.logic.DetailHTML;
import jp.co.telvivio.endoscopic.society.logic.FontSizeManager;
import jp.co.telvivio.endoscopic.society.logic.JSDetailBridge;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;
import jp.co.telvivio.endoscopic.society.ui.WebViewLayout;

/**
 * 詳細画面.
 *         ※このアプリではタブ下層に配置しているアクティビティです。
 */
public class DetailActivity extends DOLActivity
{

	/** インテント情報(順序関係なくEXTRAに設定する値). */
	boolean globalData;
	/**
	 * The single password dialog currently built by dialog_pass; it is dismissed before a new one
	 * is built and again by saveLoginStatus after a correct entry.
	 */
	AlertDialog dialog;
	/**
	 * Expected passwords read from string resources in onCreate and compared in dialog_pass
	 * against the typed text, one per login mode flag LOGINMODE_1 to LOGINMODE_3.
	 */
	String password_1, password_2, password_3 ;
	/**
	 * PDF download in progress; both download listeners clear their own registration and set this
	 * back to null when the task finishes or fails.
	 */
	DownloadTaskHttps mTask = null;
	int trylogin =0;
	/**
	 * When true, the next updateView call skips resetting the title and bookmark toggle;
	 * updateView always sets it back to false at its end.
	 */
	boolean updateControl = false;
	public static final String INTENT_START_PAGE_INDEX = "INTENT_START_PAGE_INDEX";
	public static final String INTENT_ALL_PAGE_INDEX = "INTENT_ALL_PAGE_INDEX";
	public static final String INTENT_GLOBAL_DATA = "INTENT_GLOBAL_DATA";
	public static final String INTENT_TMP_NO = "INTENT_TMP_NO";
	public static final String INTENT_SEARCH_TYPE = "INTENT_SEARCH_TYPE";
	private TabBarHelper mTabBarHelper = null;
	/**
	 * Static, so it is shared by every instance of this activity; it mirrors mIsBookmarked of the
	 * page shown and decides whether a bookmark tap adds (with a choice dialog) or removes.
	 */
	public static boolean favorite = false;

	/**
	 * Society number of the first page shown, taken in onCreate; passCheck and the password dialog
	 * both switch on this field.
	 */
	private int mSociety_No;

	/**
	 * Every page the user can move between; mPageIndex indexes into it, so all callers assume 0 <=
	 * mPageIndex < size.
	 */
	private ArrayList<AbstractBasicData> mDetailDataArray;
	private String mTmpNo;
	private int mPageIndex = 0;
	
	/**
	 * PDF file for the current page, set by updateView when the page has a PDF name and later read
	 * by the Abstruct_URL bridge and the download completion listener.
	 */
	File file_pdf = null;
	String pdf_fold_path = null;
	String PDF_URL = null;

	/**
	 * Menu item IDs offset from Menu.FIRST so they cannot collide with the IDs the base class may
	 * add.
	 */
	private static final int MENU_ID_MAP = Menu.FIRST + 1;
	private static final int MENU_ID_BOOKMARK = Menu.FIRST + 2;
	private static final int MENU_ID_BOOKMARK_1 = Menu.FIRST + 3;
	private static final int MENU_ID_BOOKMARK_2 = Menu.FIRST + 4;

	/**
	 * Unit type passed to selectCalendar and addSchedule; addSchedule only acts on this value, and
	 * it doubles as the host person type 0 for createPersonTableTag.
	 */
	private static final int UNIT_ID_SUBJECT = 0;

	private Button mButtonMap;
	private Button mButtonPrev;
	private Button mButtonNext;
	private Button mButtonTop;
	private ToggleButton mButtonFavorite;
	
	/**
	 * Touch coordinates kept between ACTION_DOWN, ACTION_MOVE and ACTION_UP of the flick gesture
	 * on the WebView.
	 */
	private float x_view_OLD = 0;
	private float x_view_NEW = 0;
	private float y_view_OLD = 0;
	private float y_view_NEW = 0;
	/**
	 * Minimum horizontal travel, in touch coordinate units, for a flick to change page.
	 */
	private final int flic_move = 160;			// 160移動する
	/**
	 * Largest vertical travel still accepted as a horizontal flick.
	 */
	private final int flic_move_y = 100;			// 縦方向のずれの許容量


	/**
	 * Picks the layout from detail_flag and language, builds the page list, wires buttons, then
	 * either renders the start page or asks for a password.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		password_1 = getString(R.string.PASSWORD_1);
		password_2 = getString(R.string.PASSWORD_2);
		password_3 = getString(R.string.PASSWORD_3);
		boolean detail_flag = getResources().getBoolean(R.bool.detail_flag);
		
		// 言語によってレイアウトを切り替える
		int lang = 0;
		lang = LanguageManager.getLanguage(getBaseContext());
		// With detail_flag true the layout has no prev, next or top buttons, so paging is by flick
		// only; with it false the attending_detail layout and its buttons are used.
		if(detail_flag == true){
			if(lang == LanguageManager.LANGUAGE_JP){
				setContentView(R.layout.detail);
			}else {
				setContentView(R.layout.detail_en);
			}
		}else {
			setContentView(R.layout.attending_detail);
		}

		Intent intent = getIntent();

		// Index of the page to open first; defaults to 0 and must lie inside the list built below.
		mPageIndex = intent.getIntExtra(INTENT_START_PAGE_INDEX, 0);
		mTmpNo = intent.getStringExtra(INTENT_TMP_NO);
		// Without INTENT_TMP_NO the list comes either from the application's shared slot (popData)
		// or from the state saved by onSaveInstanceState.
		if (mTmpNo == null) {
			globalData = intent.getBooleanExtra(INTENT_GLOBAL_DATA, false);
			if (globalData == true) {
				SocietyApplication app = (SocietyApplication) getApplication();
				mDetailDataArray = (ArrayList<AbstractBasicData>) app.popData();
			}else{
				// Relies on savedInstanceState holding the list stored under "mDetailDataArray" by
				// onSaveInstanceState.
				mDetailDataArray = (ArrayList<AbstractBasicData>) savedInstanceState.getSerializable("mDetailDataArray");
			}
		}else{
			// With INTENT_TMP_NO the list is rebuilt by a text search in the database of the
			// current language, the Japanese or the English manager.
			if (lang == LanguageManager.LANGUAGE_JP) {
				DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
				LinkedHashMap<Integer, ArrayList<AbstractBasicData>> database = dbManager.selectAbstractLikeSearchText(mTmpNo, 99);
				mDetailDataArray = new ArrayList<AbstractBasicData>();
				// Flattens the grouped search result into one list; LinkedHashMap iteration keeps
				// the groups in insertion order, so page order follows the query result order.
				for (Map.Entry<Integer, ArrayList<AbstractBasicData>> entry : database.entrySet()) {
					ArrayList<AbstractBasicData> aray = entry.getValue();
					for (int i=0;i<aray.size();i++){
						mDetailDataArray.add(aray.get(i));
					}
				}
			}else {
				DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
				LinkedHashMap<Integer, ArrayList<AbstractBasicData>> database = dbManager.selectAbstractLikeSearchText(mTmpNo, 99);
				mDetailDataArray = new ArrayList<AbstractBasicData>();
				for (Map.Entry<Integer, ArrayList<AbstractBasicData>> entry : database.entrySet()) {
					ArrayList<AbstractBasicData> aray = entry.getValue();
					for (int i=0;i<aray.size();i++){
						mDetailDataArray.add(aray.get(i));
					}
				}
			}
			
		}
		// Throws if mPageIndex is outside the list; every later step reads this start page.
		AbstractBasicData data = mDetailDataArray.get(mPageIndex);

		// タイトルを置き換え
		if (data != null)
		{
		    TextView titleView = (TextView) findViewById(R.id.title_text);
		    titleView.setText(data.mAbstractID);
            titleView.setSingleLine();//1行のみ表示
            titleView.setEllipsize(TextUtils.TruncateAt.END);//超えた場合...と表示
		}
		
		if(detail_flag == false){
			mButtonPrev = (Button) findViewById(R.id.detail_button_back);
			mButtonNext = (Button) findViewById(R.id.detail_button_fw);
			mButtonTop = (Button) findViewById(R.id.detail_button_top);
		}
		// The bookmark toggle exists in every layout, so it is looked up outside the detail_flag
		// check.
		mButtonFavorite = (ToggleButton) findViewById(R.id.detail_toggleButton_bookmark);

		mButtonMap = (Button) findViewById(R.id.detail_button_map);
		//ブックマーク状態を反映する
		if(data.mIsBookmarked == true) {
			mButtonFavorite.setChecked(true);
			favorite = true;
		}else {
			mButtonFavorite.setChecked(false);
			favorite = false;
		}

		// Value 1 marks an abstract with no usable room map; the map button is hidden but keeps
		// its layout space because INVISIBLE, not GONE, is used.
		if (data.mRoomInvalidMap == 1)
		{
			mButtonMap.setVisibility(View.INVISIBLE);
		}
		// Reads the page at click time, not the start page, so the map follows paging.
		mButtonMap.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AbstractBasicData data = mDetailDataArray.get(mPageIndex);

				IntentMap.MapMove(DetailActivity.this,getApplicationContext(),data);
				
			}
		});

		// Bookmarking needs a start date; pages without one get a grey, disabled toggle instead of
		// a listener.
		if (data.mStartDate.length() > 0)
		{
			mButtonFavorite.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Not yet bookmarked: a choice dialog decides; already bookmarked:
					// changeFavorite removes the bookmark at once without asking.
					if (favorite == false) {
						String mDialogAbstract = null;
						String mDialogCancel = null;
						String mDialogTITLE = null;
						int lang = LanguageManager.getLanguage(getBaseContext());
						if (lang == LanguageManager.LANGUAGE_JP) {
							//AlertDialogで注意喚起を促す
							mDialogAbstract = getBaseContext().getString(R.string.ACTIONTITLE_ABSTRACT);
							mDialogCancel = getBaseContext().getString(R.string.BTN_CANCEL);
							mDialogTITLE = getBaseContext().getString(R.string.ACTIONTITLE_TITLE);
						} else {
							mDialogAbstract = getBaseContext().getString(R.string.ACTIONTITLE_ABSTRACT_EN);
							mDialogCancel = getBaseContext().getString(R.string.BTN_CANCEL_EN);
							mDialogTITLE = getBaseContext().getString(R.string.ACTIONTITLE_TITLE_EN);
						}
						// The toggle has already flipped itself on the tap, so it is put back to
						// unchecked until the user confirms in the dialog.
						mButtonFavorite.setChecked(false);

						final String ITEM[] = { mDialogAbstract,mDialogCancel };
						new AlertDialog.Builder(DetailActivity.this)
								.setTitle(mDialogTITLE).setItems(ITEM,
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog,int which)
											{
												// Item 0 is the bookmark choice and goes through
												// selectCalendar; item 1, cancel, does nothing.
												switch (which)
												{
												case 0:
													selectCalendar(UNIT_ID_SUBJECT);
													break;
												default:
													break;
												}
											}
										}).create().show();
					} else {
						changeFavorite();
					}
				}
			});
		}
		else
		{
			// A greyed drawable plus disabled state shows that this page cannot be bookmarked.
			mButtonFavorite.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.detail_btn_bookmark_gray_off));
			mButtonFavorite.setEnabled(false);
		}
		
		// The top, prev and next buttons were only looked up when detail_flag is false, so their
		// listeners are set only in that mode.
		if(detail_flag == false){
			mButtonTop.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// CLEAR_TOP brings an existing TopActivity forward and removes activities
					// above it; finish also closes this one.
					Intent intent = new Intent(DetailActivity.this, TopActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 0);

					finish();
				}
			});

			// pre-post
			if (mButtonPrev != null)
			{
				mButtonPrev.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// The index moves only when a neighbour exists, then the page and the
						// enabled state of both buttons are refreshed together.
						if (canPrevPage())
						{
							mPageIndex--;
							updateView(mPageIndex);
							updateControl();
						}
					}
				});
			}
			if (mButtonNext != null)
			{
				mButtonNext.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						if (canNextPage())
						{
							mPageIndex++;
							updateView(mPageIndex);
							updateControl();
						}
					}
				});
			}
			
		}
		
		// コントロールの状態更新
		if(detail_flag == false){
			// updateControl dereferences the prev and next buttons, which exist only when
			// detail_flag is false.
			updateControl();
		}
		//パスワードチェック
		mSociety_No = data.nSocietyNo;
		// Society number comes from the start page only; later paging does not repeat the password
		// check.
		if(passCheck(mSociety_No)){
			webviewCreate(mPageIndex);
			updateView(mPageIndex);
		}else {
			dialog_pass();
		}
	}

/**
 * Reads the login flags saved by saveLoginStatus: societies 1 to 3 need their own flag, 4 accepts
 * any of the three, 5 accepts flag 2 or 3, and any other number returns false.
 */
public boolean passCheck(int societyNo){
	boolean passcheck = false;
	SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE",MODE_PRIVATE);	
	
	// Switches on the field mSociety_No, so it must be set before this is called.
	switch(mSociety_No){
	case 1:
		passcheck =  settings.getBoolean("LOGINMODE_1", false);
		break;
	case 2:
		passcheck = settings.getBoolean("LOGINMODE_2", false);
		break;
	case 3:
		passcheck =  settings.getBoolean("LOGINMODE_3", false);
		break;
	case 4:
		// Example: society 4 with only LOGINMODE_3 stored as true passes; society 5 with only
		// LOGINMODE_1 true does not.
		if(settings.getBoolean("LOGINMODE_1", false) == true
				||settings.getBoolean("LOGINMODE_2", false) == true
				||settings.getBoolean("LOGINMODE_3", false) == true ){
			passcheck = true;
		}
		break;
	case 5:
		if(settings.getBoolean("LOGINMODE_3", false) == true
				|| settings.getBoolean("LOGINMODE_2", false) == true ){
			passcheck = true;
		}
		break;
	}
	
	return passcheck;
}
	
//WebViewの初期化
public void webviewCreate(int detailIndex) {
	// Sets up the WebView once per login: an optional flick listener, JavaScript, and the bridge
	// objects whose names the HTML built by updateView calls through window.<name>.
	boolean detail_flag = getResources().getBoolean(R.bool.detail_flag);
	WebViewLayout webViewLayout= (WebViewLayout)findViewById(R.id.WebViewIntroduction);
	if(webViewLayout != null){
        WebView webView = webViewLayout.getWebView();
        
        // Flickタッチイベント設定
        if(detail_flag == true){
            // Flick paging is attached only in detail_flag mode, where there are no paging
            // buttons.
            webView.setOnTouchListener(new View.OnTouchListener() {

        		public boolean onTouch(View v, MotionEvent event)
        		{		

        			// DOWN stores the start point, MOVE keeps updating the end point, and UP
        			// compares them.
        			switch (event.getAction())
        			{
        			case MotionEvent.ACTION_DOWN:
        				x_view_OLD = event.getX();
        				y_view_OLD = event.getY();
        				break;

        			case MotionEvent.ACTION_UP:
        				x_view_NEW = event.getX();
        				y_view_NEW = event.getY();
        				float x_move =0;
        				float y_move =0;
        				x_move = x_view_OLD - x_view_NEW ;
        				y_move = y_view_OLD - y_view_NEW ;
        				y_move = Math.abs(y_move);
        			// Example: down at x=100, up at x=300 with 40 vertical travel gives
        			// x_move=-200, so -x_move=200>160 and 40<100, and the previous page is shown;
        			// a move from 300 to 100 shows the next page.
        			if (x_view_NEW > x_view_OLD&& -x_move > flic_move && y_move < flic_move_y)
        			{
        				if (canPrevPage())
        				{
        					mPageIndex--;
        					updateView(mPageIndex);
        					x_view_OLD = 0;
        					x_view_NEW = 0;
        					y_view_NEW = 0;
        				}
        			}else if (x_view_NEW < x_view_OLD&& x_move > flic_move && y_move < flic_move_y){
        				if (canNextPage())
        				{
        					mPageIndex++;
        					updateView(mPageIndex);
        					x_view_OLD = 0;
        					x_view_NEW = 0;
        					y_view_NEW = 0;
        				}	
        			}
        				break;

        			case MotionEvent.ACTION_MOVE:
        				x_view_NEW = event.getX();
        				y_view_NEW = event.getY();
        				break;

        			default:
        				break;
        			}
        		
        			// Returning false leaves the event to the WebView, so scrolling and link taps
        			// still work alongside the flick.
        			return false;

        		}
        	});
        }
        //JavaScriptを有効化する
        WebSettings ws = webView.getSettings();
        if ( ws != null )
        {
            // Required because every page action is a javascript: onclick calling a bridge object.
            ws.setJavaScriptEnabled(true);
        }
        
        //アプリ内インテント識別JavascriptオブジェクトとしてJavaオブジェクトを設定する
        JSDetailBridge jsDetail = new JSDetailBridge(new JSDetailBridge.Event()
        {
            // Host greeting button: the current page is handed over through the application's
            // pushData slot and HostGreetingActivity is told by INTENT_GLOBAL_DATA to fetch it
            // from there.
            public void onButtonHostGreeting()
            {
                Intent intent = new Intent(DetailActivity.this, HostGreetingActivity.class);
                intent.putExtra(INTENT_GLOBAL_DATA, true);
                
                SocietyApplication app = (SocietyApplication) getApplication();
                final AbstractBasicData data = mDetailDataArray.get(mPageIndex);
                String text = null;
                {
                    text = data.mHostGreeting;
                    intent.putExtra("HOST GREETING", text);
                }
                
                app.pushData(data);
                
                DetailActivity.this.startActivityForResult(intent, 0);
            }
        });
        // Each name here must match the window.<name> used in the HTML strings of updateView and
        // createPersonTableTag; renaming one side breaks the matching click.
        webView.addJavascriptInterface(jsDetail, "detailInfo");

        webView.addJavascriptInterface(new Abstruct_Image(), "Abstruct_image_js");
        webView.addJavascriptInterface(new KeyWordLink1(), "keyword1_link_js");
        webView.addJavascriptInterface(new KeyWordLink2(), "keyword2_link_js");
        webView.addJavascriptInterface(new KeyWordLink3(), "keyword3_link_js");
        webView.addJavascriptInterface(new Abstruct_URL(), "Abstruct_url_js");
        webView.addJavascriptInterface(new AbstructMap(),"AbstructMap");
        webView.addJavascriptInterface(new AbstructBookbarkChange(), "AbstructBookbarkChange");
        webView.addJavascriptInterface(new SessionLink(), "SessionLink");
        webView.addJavascriptInterface(new MemoJs(), "MemoJs");        
        webView.addJavascriptInterface(new PasswordDialog(), "Password_js");
        // Cache is cleared so the page just loaded by updateView is not served from an older
        // render.
        webView.clearCache(true);
	}
}

	/**
	 * False on the first page, including an empty list.
	 */
	public boolean canPrevPage()
	{
		return (mPageIndex > 0) ? true : false;
	}

	/**
	 * False on the last page; for an empty list size()-1 is -1, so it is also false.
	 */
	public boolean canNextPage()
	{
		return (mPageIndex < mDetailDataArray.size() - 1) ? true : false;
	}

	/**
	 * Renders page detailIndex by filling placeholders in the asset template webview/detail_.htm
	 * with values of that page, then loads the result into the WebView.
	 */
	public void updateView(int detailIndex)
	{
		int lang = LanguageManager.getLanguage(this);
		final AbstractBasicData data = mDetailDataArray.get(detailIndex);

		// saveLoginStatus and the HTML bookmark bridge set updateControl before calling here, so
		// in those cases the title and toggle are left as they are.
		if (updateControl == false) {
			// タイトル文字列を変更
			TextView titleView = (TextView) findViewById(R.id.title_text);
			titleView.setText(data.mAbstractID);
			titleView.setSingleLine();//1行のみ表示
			titleView.setEllipsize(TextUtils.TruncateAt.END);//超えた場合...と表示

			//ブックマーク状態を反映する
			if (data.mIsBookmarked == true) {
				mButtonFavorite.setChecked(true);
				favorite = true;
			} else {
				mButtonFavorite.setChecked(false);
				favorite = false;
			}
		}
		
		DetailHTML html = new DetailHTML(this,data);
		String strHTML = "";
			
		String strRoom = "";
		try
		{
			// On a read failure strHTML stays empty and an empty page is loaded.
			strHTML = html.getAssetsHTMLString("webview/detail_.htm", "UTF-8");	
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// エラーの場合は何も表示しない
		}

		String detail_date_tmp ;
		String detail_time_tmp ;
		String detail_Cal_tmp;
		
		StringBuilder DateStrBuil = new StringBuilder();
		// 開始時間の無い演題は日時を表示しない
		if (data.mAbstractStartTime.length() != 0) {
			// Start times are read by position: characters 0-10 are the date, 11-16 the hour and
			// minute, and 0-4 the year.
			String date_tmp = 	data.mAbstractStartTime.substring(0,10);
			detail_time_tmp = 	data.mAbstractStartTime.substring(11,12);
		
			detail_Cal_tmp = data.mAbstractStartTime.substring(0,4);
		

			// A leading zero in the hour is dropped: a time stored as 09:30 shows as 9:30, while
			// 14:05 stays 14:05.
			if(detail_time_tmp.equals("0")){
				detail_time_tmp = 	data.mAbstractStartTime.substring(12,16);
			}else{
			
				detail_time_tmp = 	data.mAbstractStartTime.substring(11,16);
			}
			
			
			if (lang == LanguageManager.LANGUAGE_JP) {
				detail_date_tmp = 
						StringConverter.convertClenderString(this,data.mAbstractStartTime);
				//左から右へ→の表記にする
				DateStrBuil.append(detail_date_tmp + " " + detail_time_tmp + " ～ ");				
			} else {
				detail_date_tmp =
						StringConverter.convertClenderTitle_En(this,data.mAbstractStartTime);
				DateStrBuil.append(detail_date_tmp + ", " + detail_Cal_tmp + " " + detail_time_tmp + " ～ ");
			}
			
			// The end time gets the same leading-zero rule and is appended after the range sign;
			// with no end time the text ends with the sign.
			if(data.mAbstractEndTime != null && data.mAbstractEndTime.length() != 0){
				String Enddata_tmp;
				if(data.mAbstractEndTime.substring(11,12).equals("0")){
					Enddata_tmp = 	data.mAbstractEndTime.substring(12,16);
				}else{
					Enddata_tmp = 	data.mAbstractEndTime.substring(11,16);
				}
				DateStrBuil.append(Enddata_tmp);
			}
		}
		
		// Action row with map, bookmark and memo icons; #BOOKMARK_IMG# and #MEMO_IMG# inside it
		// are filled in only after it is inserted, so this order must stay.
		String KEY_ACTIONHEADER = "<table class=\"tableTOP\"  border=0 cellspacing=0 cellpadding=0>";
		KEY_ACTIONHEADER += 
				"<tr bgcolor=\"#FFFFFF\" align=center>" +
				// 地図
				"<td><a href=\"javascript:void(0)\" onclick=\"window.AbstructMap.AbstructMapIntent();\">" +
				"<img class=\"ActionIcon\" src=\"img/list_btn_map_off.png\">" +
				"</a></td>" + 
				// ブックマーク
				"<td><a href=\"javascript:void(0)\" onclick=\"window.AbstructBookbarkChange.AbstructBookbark();\">" +
				"<img id=\"bookmarkIcon\" class=\"ActionIcon\" src=\"img/#BOOKMARK_IMG#\">" +
				"</a></td>" +
				// メモ
				"<td><a href=\"javascript:void(0)\" onclick=\"window.MemoJs.MemoIntent();\">" +
				"<img class=\"ActionIcon\" src=\"img/#MEMO_IMG#\">" +
				"</a></td>" +
				"</tr>" +
				"</table>" + 
				"";
		// replaceAll treats its first argument as a regular expression and its second as a
		// replacement pattern, which is why $ and backslash in inserted text need care below.
		strHTML = strHTML.replaceAll("<ABSTRACT_ACTIONHEADER>", KEY_ACTIONHEADER);
		
		if (data.mIsBookmarked == true) {
			strHTML = strHTML.replaceAll("#BOOKMARK_IMG#",
					"list_btn_bookmark_presentation.png");
		} else {
			strHTML = strHTML.replaceAll("#BOOKMARK_IMG#",
					"list_btn_bookmark_off.png");
		}
			
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE",
				Context.MODE_PRIVATE);
			
		// Memo text is stored in the preferences under AbstructSave plus the abstract number, for
		// example AbstructSave345; any non-empty value switches the memo icon to its filled image.
		final String mStrSaveID = String.format("AbstructSave%s",data.mAbstractNo);
		
		if (settings.getString(mStrSaveID, "").length() == 0) {
			strHTML = strHTML.replaceAll("#MEMO_IMG#",
					"list_btn_memo_off.png");
		} else {
			strHTML = strHTML.replaceAll("#MEMO_IMG#",
					"list_btn_memo_presentation.png");
		}
		

		// A room name must be longer than one character to be shown, so single-character values
		// are treated as blank.
		if (data.mRoomName1.length() > 1 || data.mRoomName2.length() > 1) {
			strRoom = String.format("%s %s", data.mRoomName1,data.mRoomName2);
		}

		StringBuilder mapStr = new StringBuilder();

		// With a usable map the date and room block is wrapped in a RoomLink_(room)_#abstract#
		// link, for example RoomLink_(3)_#345#.
		if ( data.mRoomInvalidMap == 0 ) {
			mapStr.append("<a href=\"RoomLink_(" + data.mRoomNo + ")_#"+data.mAbstractNo+"#\" style=\"text-decoration:none;\">");
		}
		mapStr.append("<div class=\"timeArea\">");
		mapStr.append("<p id=\"mStartDate\"  style=\"font-size:<fontsize>px\">" + DateStrBuil.toString() + "</p>");
		mapStr.append("<p id=\"mRoomNameNo\"  style=\"font-size:<fontsize>px\">" + strRoom + "</p>");
		mapStr.append("</div>");
		if ( data.mRoomInvalidMap == 0 ) {
			mapStr.append("</a>");
		}
		
		if ( data.mRoomInvalidMap == 0 ) {
			String icon = "<td width=5% style=\"border-top: none; border-bottom: 1px solid #AAAAAA; border-left: none; border-right: none;\">";
			icon += "<img src=\"img/next.png\" style=\"height:20px\">";
			icon += "</td>";
			strHTML = strHTML.replaceAll("<ABSTRACT_DATE_ROOM_NEXT>", icon);
		}
		strHTML = strHTML.replaceAll("<ABSTRACT_DATE_ROOM>", mapStr.toString());
		
		String SessionColor;
		// A colour longer than three characters is read as #RRGGBB and shown at 0.6 opacity:
		// #FF8000 gives rgba(255,128,0,0.6).
		if(data.mCategoryColor.length() > 3){
				int TempColorR = Integer.decode("0x" + data.mCategoryColor.substring(1,3));
				int TempColorG = Integer.decode("0x" + data.mCategoryColor.substring(3,5));
				int TempColorB = Integer.decode("0x" + data.mCategoryColor.substring(5,7));
			SessionColor = String.format("rgba(%d,%d,%d,0.6)",TempColorR,TempColorG,TempColorB);	
		}else{
		// Otherwise the value must be an integer; 0 to 7 select a colour resource and any other
		// integer falls back to colour 0, while a non-numeric string throws.
		switch (Integer.valueOf(data.mCategoryColor))
		{
		case 0:
			SessionColor = getString(R.string.WebSessionColor_0);
			break;
		case 1:
			SessionColor = getString(R.string.WebSessionColor_1);
			break;
		case 2:
			SessionColor = getString(R.string.WebSessionColor_2);
			break;
		case 3:
			SessionColor = getString(R.string.WebSessionColor_3);
			break;
		case 4:
			SessionColor = getString(R.string.WebSessionColor_4);
			break;
		case 5:
			SessionColor = getString(R.string.WebSessionColor_5);
			break;
		case 6:
			SessionColor = getString(R.string.WebSessionColor_6);
			break;
		case 7:
			SessionColor = getString(R.string.WebSessionColor_7);
			break;
		default:
			SessionColor = getString(R.string.WebSessionColor_0);
			break;
		}
		}
		// The same colour is reused below as the background of the abstract title block.
		strHTML = strHTML.replaceAll("<SESSION_COLOR>", SessionColor);
				
		String sessionName = String.format("%s",data.mSessionName);
		strHTML = strHTML.replaceAll("<mSessionName>", sessionName);
		
		
		if (data.mSubSessionName.length() > 0)
		{
			String subsessionName = String.format("%s",data.mSubSessionName);
			strHTML = strHTML.replaceAll("<mSubSessionName>", subsessionName);
		}
		else
		{
			// サブセッション名が無いのでタグも消す
			String delStr = String.format("<p id=\"mSubSessionName\" class=\"mSubSessionName\" ><mSubSessionName></p>");
			// Without a sub-session name the whole paragraph is removed; this only matches when
			// the template text is exactly this tag.
			strHTML = strHTML.replaceAll(delStr, "");
		}
		
		ArrayList<PersonInfo> TempList = new ArrayList<PersonInfo>();
		
		if (lang == LanguageManager.LANGUAGE_JP) {			
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			TempList = dbManager.selectPersonAtPersonNoList(data.mHostNo);
		} else {
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			TempList = dbManager.selectPersonAtPersonNoList(data.mHostNo);
		}

			
		// Type 0 builds the host table from mHostNo; the person list fetched just above is not
		// passed in, createPersonTableTag queries again.
		strHTML = strHTML.replaceAll("<HOST_CONTENTS>", createPersonTableTag(data,UNIT_ID_SUBJECT));
				
		// The greeting button carries its own script that forwards the tap to the detailInfo
		// bridge set up in webviewCreate.
		if (data.mHostGreeting.length() > 0)
			{
			String HostGreeting;
			HostGreeting = "<div align=\"right\">";
                HostGreeting += "<div id=\"mHostGreeting\" onClick=\"onButtonHostGreeting()\">" ;
                HostGreeting += "<img id=\"mHostGreeting_bg\" src=\"img/mc_off.png\" class=\"mHostGreeting_bg\"/>";
                HostGreeting += "<script type=\"text/javascript\">"
                        + "function onButtonHostGreeting(){ detailInfo.onButtonHostGreeting();}"
                        + "</script>";
                HostGreeting += "</div>";
                HostGreeting += "</div>";
				strHTML = strHTML.replaceAll("<HOSTGREETING_CONTENTS>", HostGreeting);
			}
		else
			{
			strHTML = strHTML.replaceAll("<HOSTGREETING_CONTENTS>", "");
			}
				
		// The title block is added only when there is an ID or a title; otherwise the
		// <ABSTRACT_TITLE> placeholder stays in the page.
		if (data.mAbstractTitle.length() > 0 || data.mAbstractID.length() > 0)
		{
			StringBuilder AbstractTitle = new StringBuilder();
			
			//アブストラクトのタイトルのタグを作成する
			AbstractTitle.append("<div class=\"abstract\" style=\"background-color: "+  SessionColor + ";\">");
			//演題IDがある場合、データを挿入
			if(data.mAbstractID.length() > 0) 
				AbstractTitle.append("<p id=\"mAbstractID\" style=\"font-size:<fontsize>px\">" + data.mAbstractID + "</p>");
			//アブストラクトのタイトルがある場合、データを挿入
			if(data.mAbstractTitle.length() > 0) 
				AbstractTitle.append("<p id=\"mAbstractTitle\" style=\"font-size:<fontsize>px\">" + data.mAbstractTitle + "</p>");
			//テーブルの終わりタグを挿入
			AbstractTitle.append("</div>");
			// アブストラクトタイトルタグを置き換える
			strHTML = strHTML.replaceAll("<ABSTRACT_TITLE>", AbstractTitle.toString());
		}

		// Author
		strHTML = strHTML.replaceAll("<AUTHOR_CONTENTS>", createPersonTableTag(data,1));
		// Commentator
		strHTML = strHTML.replaceAll("<COMMENTATOR_CONTENTS>", createPersonTableTag(data,2));
		// Co-sponsorship
		strHTML = strHTML.replaceAll("<COSPONSORSHIP_CONTENTS>", createPersonTableTag(data,3));
					
		// Header caption for the abstract section, in Japanese or English.
		String AbstractHeaderTitle;
		if (lang == LanguageManager.LANGUAGE_JP) {
			AbstractHeaderTitle = getString(R.string.HEADER_TITLE_ABSTRACT);
		}else {
			AbstractHeaderTitle = getString(R.string.HEADER_TITLE_ABSTRACT_EN);
		}
		String AbstractHeader = "<table class=\"tableTOP\"  border=0 cellspacing=0 cellpadding=0>" +
				"<tr bgcolor=\"#AAAAAA\" align=left>" +
				"<td id=\"Host_Title\" style=\"background-color:#888888;\">" +
				"<td class=\"caption_left\"><img src=\"img/detail_icon_program.png\" class=\"PersonIcon\" height=24></td>" +
				"<td><font color=#FFFFFF><b>" + AbstractHeaderTitle + "</b></font></td>" +
				"<td></td>" +
				"</tr><table>";
		// タイトルタグを置き換える
		strHTML = strHTML.replaceAll("<ABSTRACT_HEADER>", AbstractHeader);
				
		// Numeric character references for superscript digits are rewritten as <SUP> tags so they
		// render at a consistent size.
		strHTML =strHTML.replaceAll("&#185;", "<SMALL><SUP>1</SUP></SMALL>");
		strHTML =strHTML.replaceAll("&#178;", "<SMALL><SUP>2</SUP></SMALL>");
		strHTML =strHTML.replaceAll("&#179;", "<SMALL><SUP>3</SUP></SMALL>");
		strHTML =strHTML.replaceAll("&#8308;", "<SMALL><SUP>4</SUP></SMALL>");
		strHTML =strHTML.replaceAll("&#8309;", "<SMALL><SUP>5</SUP></SMALL>");
		strHTML =strHTML.replaceAll("&#8310;", "<SMALL><SUP>6</SUP></SMALL>");
		strHTML =strHTML.replaceAll("&#8311;", "<SMALL><SUP>7</SUP></SMALL>");
		strHTML =strHTML.replaceAll("&#8312;", "<SMALL><SUP>8</SUP></SMALL>");
		strHTML =strHTML.replaceAll("&#8313;", "<SMALL><SUP>9</SUP></SMALL>");
		strHTML =strHTML.replaceAll("&#8304;", "<SMALL><SUP>0</SUP></SMALL>");
				
		// 教育講演WEB画像を設定
		strHTML = strHTML.replaceAll("<a href=\"kyoikukoen2.png\"><img src=\"kyoikukoen2.png\" style=\"width:100%;\" align=\"center\"></a>",
				"<a href=\"javascript:void(0)\" onclick=\"window.Abstruct_kyoiku.pushLink_2();\"><img src=\"kyoikukoen2.png\" align=\"center\" width=\"100%\"></a>");
		
		// Tablet builds swap the two stylesheet links to the css_tablet folder.
		boolean web_tablet = getResources().getBoolean(R.bool.web_tablet);
		if (web_tablet == true) {
			String tagName_General = "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/stylesheet_common.css\" />";
			String tagName_Tablet = "<link rel=\"stylesheet\" type=\"text/css\" href=\"css_tablet/stylesheet_common.css\" />";
			strHTML = strHTML.replaceAll(tagName_General, tagName_Tablet);
			
			tagName_General = "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/stylesheet_detail.css\" />";
			tagName_Tablet = "<link rel=\"stylesheet\" type=\"text/css\" href=\"css_tablet/stylesheet_detail.css\" />";
			strHTML = strHTML.replaceAll(tagName_General, tagName_Tablet);
		}
				
		// アブストラクトイメージがある場合、置き換える
		if (data.mAbstractImage.length() > 0)
		{
			//マスター画像を表示する
			String JPG_path = null;
			// The image folder comes from the database manager of the current language; English
			// images carry an en_ prefix on the stored name.
			if (lang == LanguageManager.LANGUAGE_JP) {
				DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
				JPG_path = dbManager.GetUserInfoDatabaseFolderPath(true);
			}else {
				DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
				JPG_path = dbManager.GetUserInfoDatabaseFolderPath(true);
			}	
			
			// Local File that shadows the file_pdf field; only the image link is affected, the PDF
			// field is set further down.
			File file_pdf = new File(JPG_path + (lang == LanguageManager.LANGUAGE_JP ? "" : "en_") + data.mAbstractImage);
			if (file_pdf.exists() == true){
				strHTML = strHTML.replaceAll("<ABSTRACT_IMG>", 
						"<a href=\"javascript:void(0)\" onclick=\"window.Abstruct_image_js.pushLink();\"><IMG src=\"" +  JPG_path + (lang == LanguageManager.LANGUAGE_JP ? "" : "en_") + data.mAbstractImage + "\" class=\"img_abstruct\"></a>");
			}else{
				strHTML = strHTML.replaceAll("<ABSTRACT_IMG>","");
			}
		}

		// The PDF link is added whenever a file name exists; the file is only downloaded on tap if
		// it is missing.
		if (data.mAbstractURL.length() > 0)
		{
	//PDFのパスを作成する
			pdf_fold_path = Environment.getExternalStorageDirectory()
					   .getPath()+"/." + getString(R.string.app_name)+"/";
			// PDFs live in a hidden folder named after the app on external storage; English files
			// get an en_ prefix, for example en_<name>.
			String pdf_file_path = pdf_fold_path + (lang == LanguageManager.LANGUAGE_JP ? "" : "en_") + data.mAbstractURL;
			file_pdf = new File(pdf_file_path);
			strHTML = strHTML.replaceAll("<ABSTRACT_URL>", 
					"<a href=\"javascript:void(0)\" onclick=\"window.Abstruct_url_js.pushLink_URL();\"><IMG src=\"img/pdfview_off_03.png\" class=\"img_abstruct\"></a>");
					// #AND# in the template or data becomes a literal &, and only when the page
					// has a PDF name.
					strHTML = strHTML.replaceAll("#AND#", "&");
		}
			
		// Each keyword becomes a link to its own bridge object, which opens a search for that
		// keyword.
		strHTML = strHTML.replaceAll( 
				"###KEYWORD_1###", 
				String.format("<a href=\"javascript:void(0)\" onclick=\"window.keyword1_link_js.KeyWord_1();\">%s</a>",data.mAbstractKeyword1) 
				);
		strHTML = strHTML.replaceAll( 
				"###KEYWORD_2###", 
				String.format("<a href=\"javascript:void(0)\" onclick=\"window.keyword2_link_js.KeyWord_2();\">%s</a>",data.mAbstractKeyword2) 
				);
		strHTML = strHTML.replaceAll( 
				"###KEYWORD_3###", 
				String.format("<a href=\"javascript:void(0)\" onclick=\"window.keyword3_link_js.KeyWord_3();\">%s</a>",data.mAbstractKeyword3) 
				);
		
		
		// Applied after the greeting HTML is inserted, so the greeting image mc_off.png becomes
		// mc_off_en.png for US English.
		if(lang == LanguageManager.LANGUAGE_US){
			strHTML = strHTML.replaceAll("mc_off", "mc_off_en");
		}
		// 置換文字列で特別扱いされる$と\を一時的に退避する
		String Abstract_Text = data.mAbstract;
		// $ and \ in the abstract text would be read as group references and escapes by
		// replaceAll, so they are swapped for markers and restored after insertion.
		Abstract_Text = Abstract_Text.replaceAll("\\$", "###DOLL###");
		Abstract_Text = Abstract_Text.replaceAll("\\\\", "####YEN####");

		// With no text, no image and no PDF the localized no-text message is shown instead.
		if(Abstract_Text.length() == 0&& data.mAbstractImage.length() == 0 && data.mAbstractURL.length() == 0)
		{
			if (lang == LanguageManager.LANGUAGE_JP) {
				strHTML = strHTML.replaceAll("<ABSTRACT>", getString(R.string.Detail_No_Text));
			} else {
				strHTML = strHTML.replaceAll("<ABSTRACT>", getString(R.string.Detail_No_Text_EN));
				}
		}
		else {
			strHTML = strHTML.replaceAll("<ABSTRACT>", Abstract_Text);
		}

		// Restores the protected characters; the replacement strings are escaped so a literal $
		// and \ come back.
		strHTML = strHTML.replaceAll("###DOLL###", "\\$");
		strHTML = strHTML.replaceAll("####YEN####", "\\\\");

		int fontSize = FontSizeManager.getFontSize(this);
		// Font size placeholders are filled last because the fragments added above contain them;
		// attending lines are 3 smaller, for example 16 gives 13.
		strHTML = strHTML.replaceAll("<fontsize>", String.format("%d", fontSize));
		strHTML = strHTML.replaceAll("<attending_fontsize>", String.format("%d", fontSize-3));

		// WebView表示
		WebView webView = ((WebViewLayout)findViewById(R.id.WebViewIntroduction)).getWebView();
		webView.clearCache(true);
		// The asset webview folder is the base URL, so relative img/ and css/ paths in the
		// template resolve to bundled assets.
		webView.loadDataWithBaseURL("file:///android_asset/webview/", strHTML, "text/html", "utf-8", null);
		// Clears the one-shot flag set by saveLoginStatus or the bookmark bridge.
		updateControl = false;		
	}

	/**
	 * Enables prev and next from the current index; callable only when detail_flag is false, where
	 * both buttons exist.
	 */
	public void updateControl()
	{
		mButtonPrev.setEnabled(canPrevPage());
		mButtonNext.setEnabled(canNextPage());
	}

	/**
	 * Adds a map item and, only for pages with a start date, a bookmark submenu with the bookmark
	 * and cancel choices.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//select Language
		String Title_map;
		String Action_title;
		if(LanguageManager.getLanguage(getApplicationContext()) == LanguageManager.LANGUAGE_JP){
			Title_map = getString(R.string.TITLE_MAP);
			Action_title = getString(R.string.ACTIONTITLE_TITLE);
		}else {
			Title_map = getString(R.string.TITLE_MAP_EN);
			Action_title = getString(R.string.ACTIONTITLE_TITLE_EN);
		}
		menu.add(Menu.NONE, MENU_ID_MAP, Menu.NONE, Title_map).setIcon(
				R.drawable.detail_btn_place_on);
		// The menu is built for the page current at the time; changing page does not rebuild it
		// here.
		AbstractBasicData data = mDetailDataArray.get(mPageIndex);
		{
			if (data.mStartDate.length() > 0)
			{			
				SubMenu subBookmark = menu.addSubMenu(Menu.NONE, MENU_ID_BOOKMARK,
						Menu.NONE, Action_title).setIcon(
						R.drawable.detail_btn_bookmark_on);
				//select Language
				if(LanguageManager.getLanguage(getApplicationContext()) == LanguageManager.LANGUAGE_JP){
					subBookmark.add(Menu.NONE, MENU_ID_BOOKMARK_1, Menu.NONE, getString(R.string.ACTIONTITLE_ABSTRACT));
					subBookmark.add(Menu.NONE, MENU_ID_BOOKMARK_2, Menu.NONE, getString(R.string.BTN_CANCEL));
				}else{
					subBookmark.add(Menu.NONE, MENU_ID_BOOKMARK_1, Menu.NONE, getString(R.string.ACTIONTITLE_ABSTRACT_EN));
					subBookmark.add(Menu.NONE, MENU_ID_BOOKMARK_2, Menu.NONE, getString(R.string.BTN_CANCEL_EN));
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Map opens the map for the current page; bookmark 1 adds a bookmark only when there is none;
	 * bookmark 2 only puts the toggle back in line with favorite.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret;

		switch (item.getItemId())
		{
		case MENU_ID_MAP:
			ret = true;
			AbstractBasicData data = mDetailDataArray.get(mPageIndex);

			IntentMap.MapMove(DetailActivity.this,getApplicationContext(),data);
			break;
		case MENU_ID_BOOKMARK_1:
			ret = true;
			if (favorite == false) {
				selectCalendar(UNIT_ID_SUBJECT);
			}
			break;
		case MENU_ID_BOOKMARK_2:
			ret = true;
			if (favorite == true) {
				mButtonFavorite.setChecked(true);
			} else {
				mButtonFavorite.setChecked(false);
			}
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	/**
	 * A stored CalendarID means a calendar is linked, so the event is added before toggling; with
	 * none, only the bookmark flag is toggled.
	 */
	private void selectCalendar(int unitID){
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
		String calID = settings.getString("CalendarID", "");

		if (calID.length() > 0) {
			addSchedule(unitID);
		} else {
			changeFavorite();
		}
	}


	//スケジュールのデータを繋ぐ
	private void addSchedule(int unitID){
		// Builds calendar data from the current page and toggles the bookmark only for
		// UNIT_ID_SUBJECT.
		AbstractBasicData data = mDetailDataArray.get(mPageIndex);

		if (data != null) {
			switch (unitID) {
			case UNIT_ID_SUBJECT: {
				AddGoogleCalendar.AddCalendarListener inListener = new AddGoogleCalendar.AddCalendarListener() {
					public void onFinishSync(Boolean bool) {

					}
				};

				GoogleCalendarData Gdata = new GoogleCalendarData();
				Gdata.id = data.mAbstractNo;
				// Abstract-level start and end times are used when present, else the session
				// dates; the title falls back to the session name.
				if (data.mAbstractStartTime.length() > 0)
				{
					Gdata.start = data.mAbstractStartTime;
				}
				else
				{
					Gdata.start = data.mStartDate;
				}
				if (data.mAbstractEndTime.length() > 0)
				{
					Gdata.end = data.mAbstractEndTime;
				}
				else
				{
					Gdata.end = data.mEndDate;
				}

				if (data.mAbstractTitle.length() > 0)
				{
					Gdata.title = data.mAbstractTitle;
				}
				else
				{
					Gdata.title = data.mSessionName;
				}
				// Line breaks are stripped from both room names before they are joined with a
				// space to form the location.
				Gdata.location = data.mRoomName1.replaceAll("\\\n", "")+ " " + data.mRoomName2.replaceAll("\\\n", "");
				// The add result is not awaited; the listener is empty and changeFavorite runs
				// right after.
				AddGoogleCalendar.addData(inListener, DetailActivity.this, Gdata,DatabaseManager.kSectionType_Abstract);
				changeFavorite();
			}
			break;
			default:
				break;
			}
		}
	}

	/**
	 * Flips mIsBookmarked of the current page, stores it with a timestamp, keeps favorite in line,
	 * removes the calendar entry on unbookmark, then re-renders and sets result 10.
	 */
	private void changeFavorite() {
		int lang = LanguageManager.getLanguage(getApplicationContext());
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE",
				Context.MODE_PRIVATE);
		String calID = settings.getString("CalendarID", "");
		final AbstractBasicData data = mDetailDataArray.get(mPageIndex);

		if (lang == LanguageManager.LANGUAGE_JP) {

			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			// The in-memory record is changed before the write, so the next render shows the new
			// state even before the database is read again.
			data.mIsBookmarked = !data.mIsBookmarked;

			Locale locale = Locale.JAPAN;
			// The update time is always taken in Asia/Tokyo with a Japanese locale, whatever the
			// device zone.
			TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");

			final Calendar calendar = Calendar.getInstance(timezone, locale);
			calendar.setTimeZone(timezone);
			String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);

			dbManager.writeBookmarkAtNo(data.mAbstractNo, data.mIsBookmarked,"", TimeUpdate, DatabaseManager.kSectionType_Abstract);
		} else {			
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			data.mIsBookmarked = !data.mIsBookmarked;

			Locale locale = Locale.JAPAN;
			TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");

			final Calendar calendar = Calendar.getInstance(timezone, locale);
			calendar.setTimeZone(timezone);
			String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);

			dbManager.writeBookmarkAtNo(data.mAbstractNo, data.mIsBookmarked,"", TimeUpdate, DatabaseManager.kSectionType_Abstract);
		}
		// Bookmarking only sets favorite; any calendar entry was already added by addSchedule.
		if (data.mIsBookmarked == true) {
			
			favorite = true;

		} else {
			// On unbookmark this delete request is issued whether or not a CalendarID is stored.
			if (calID.length() >= 0) {
				//スケジュールを削除する
				DeleteGoogleCalendar.DeleteCalendarListener inListener = new DeleteGoogleCalendar.DeleteCalendarListener() {
					public void onFinishSync(Boolean bool) {

					}
				};
				
			//syncIDを取得するのを、言語で
				String EventID;
				if (lang == LanguageManager.LANGUAGE_JP) {
					DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
					EventID = dbManager.getSyncIDAtBookmarkNo(data.mAbstractNo, DatabaseManager.kSectionType_Abstract);
				}else{
					DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
					EventID = dbManager.getSyncIDAtBookmarkNo(data.mAbstractNo, DatabaseManager.kSectionType_Abstract);
				}
			//スケジュール削除に必要なデータを繋ぐ
			GoogleCalendarData Gdata = new GoogleCalendarData();
			Gdata.id = data.mAbstractNo;
			Gdata.bookmarkType = DatabaseManager.kSectionType_Abstract;
			Gdata.eventId = EventID;
			//Googleカレンダーのデータを削除する
			DeleteGoogleCalendar.delData(inListener, DetailActivity.this, Gdata);
			}
			favorite = false;
		}
		// Re-renders so the bookmark icon in the HTML action row changes.
		updateView(mPageIndex);
		// Result code 10 is returned to the activity that started this one.
		setResult(10);
	}

	//ブックマークを切り替え、開始5分前のアラームを登録・解除する
	private void AlarmCalendar()
	{
		// Toggles the bookmark like changeFavorite but also registers or cancels an alarm 5
		// minutes before the abstract start time.
		int lang = LanguageManager.getLanguage(getApplicationContext());
		AbstractBasicData detailData = mDetailDataArray.get(mPageIndex);
		
		if (lang == LanguageManager.LANGUAGE_JP) {
		DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();

		detailData.mIsBookmarked = !detailData.mIsBookmarked;
		
		Locale locale = Locale.JAPAN;
		TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
		final Calendar calendar = Calendar.getInstance(timezone, locale);
		calendar.setTimeZone(timezone);
		String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);
		
		dbManager.writeBookmarkAtNo(detailData.mAbstractNo, detailData.mIsBookmarked, "ABC", TimeUpdate, DatabaseManager.kSectionType_Abstract);
		}else{
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();

			detailData.mIsBookmarked = !detailData.mIsBookmarked;
			
			Locale locale = Locale.JAPAN;
			TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
			final Calendar calendar = Calendar.getInstance(timezone, locale);
			calendar.setTimeZone(timezone);
			String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);
			
			dbManager.writeBookmarkAtNo(detailData.mAbstractNo, detailData.mIsBookmarked, "ABC", TimeUpdate, DatabaseManager.kSectionType_Abstract);
		}
		String startDate = detailData.mAbstractStartTime;
		Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
		
		// The start time is set as the intent type, which makes each abstract's PendingIntent
		// distinct while the same start time maps to the same alarm, so cancel matches the earlier
		// set.
		intent.setType(String.valueOf(startDate));
		//アラームに表示する情報を設定する
		intent.putExtra("Title", detailData.mAbstractTitle + " " +detailData.mAbstractStartTime);
		String DATE;
		DATE = detailData.mAbstractStartTime.substring(0, 10);
		intent.putExtra("Date", String.format("%s", DATE));
		// Request code 0 and flags 0 are used for both set and cancel; the intent type and extras
		// above make up the match.
		PendingIntent sender = PendingIntent
				.getBroadcast(DetailActivity.this,
						0, intent, 0);

		//時刻の取得を始める
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		//指定した時刻にアラームを登録する
		if (detailData.mIsBookmarked == true) {
			//取得した文字列を数値に変換する
			favorite = true;
			// Start time positions: year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16.
			int calender_year = Integer.valueOf(startDate.substring(0, 4)) ;
			int calender_month = Integer.valueOf(startDate.substring(5, 7)) ;
			int calender_day = Integer.valueOf(startDate.substring(8, 10)) ;
			int calender_hour = Integer.valueOf(startDate.substring(11, 13)) ;
			int calender_minite = Integer.valueOf(startDate.substring(14, 16)) ;
					
					//アラーム時刻を5分前にするための細工
					if(calender_minite < 5){
						// Example: 09:03 becomes 08:58 and 10:20 becomes 10:15; at 00:03 the hour
						// becomes -1, which a default lenient Calendar rolls back to 23 on the
						// previous day.
						calender_hour--;
						calender_minite = 60 - (5 - calender_minite);
					}else{
						calender_minite -= 5;
					}
					
					//アラーム時刻を作成する
					Calendar calendar = Calendar.getInstance();

					// Calendar months count from 0, hence month minus 1; seconds are zeroed.
					calendar.set(calender_year,calender_month - 1,calender_day,calender_hour,calender_minite,0);
					//アラームを登録する
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

		} else {
			//指定したアラームを削除する
			favorite = false;
			// Cancels the alarm whose PendingIntent matches the one built above.
			am.cancel(sender);
		}
		setResult(10);
	}
	
	//詳細画像画面を作成するためのインテント
	public void Intent_DtailImage(String Abstruct_Image)
	{
		// The image name goes in the ROOM_NO extra, which DetailAbstructImage reads.
		Intent intent = new Intent(DetailActivity.this, DetailAbstructImage.class);
		intent.putExtra("ROOM_NO", Abstruct_Image);
		startActivityForResult(intent, 0);
	}
	//pdfを表示する
	public void Intent_PDF(AbstractBasicData data,File file_pdf)
	{
		// An existing file is opened by any PDF viewer; if none can handle it the exception shows
		// IntentMap.NoPDF, and a missing file is downloaded first.
		if(file_pdf.exists()){
			try
			{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://"+file_pdf.getPath()),"application/pdf");
			startActivity(intent);
			
			}
			catch (Exception e)
			{
				IntentMap.NoPDF(getApplicationContext(),DetailActivity.this);
			}
		}else{
			//端末に無い場合はダウンロードしてから開く
			pdf_download(data);
		}
	}

	/**
	 * Reports whether a file exists at the given path as is.
	 */
	public static boolean isSDFiles(String pdf_filename){
		//とりあえずファイル名をそのまま貰う
		File file_pdf = new File(pdf_filename);
		return file_pdf.exists();
	}
	
	//ネットワークの接続を確認する
    public static boolean isConnected(Context context){
    // False when there is no active network, otherwise the connected state of the active one.
    ConnectivityManager cm = 
        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
return ni != null ? cm.getActiveNetworkInfo().isConnected() : false;
}

    //PDFをダウンロードさせる
	public void pdf_download(AbstractBasicData data){

		// Does nothing when the page has no PDF name or the file is already there; without a
		// network it only shows a toast.
		boolean net_connect = false;
		
	//ネットワークの接続を確認する
	net_connect = isConnected(getApplicationContext());
		
	//ネットワークに接続している場合
	if(net_connect == true){
		
		int lang = 0;
		String pdf_file_path;
		
		//URLがある場合
		if(data.mAbstractURL.length() > 0){
		//PDFのpath名を作成する
			pdf_fold_path = Environment.getExternalStorageDirectory()
					   .getPath()+"/." + getString(R.string.app_name)+"/";
				lang = LanguageManager.getLanguage(getBaseContext());
				if(lang == LanguageManager.LANGUAGE_JP){
					pdf_file_path = pdf_fold_path + data.mAbstractURL;
				}else{
					pdf_file_path = pdf_fold_path + "en_" + data.mAbstractURL;
				}
				//PDFのURL: サーバーのファイル置き場(言語別)にデータのファイル名
				Uri server = Uri.parse(getString(R.string.APP_WEBUP_URL));
				PDF_URL = server.getScheme() + "://" + server.getAuthority() + "/files/" + (lang == LanguageManager.LANGUAGE_JP ? "ja" : "en") + "/" + data.mAbstractURL;
				File file = new File(pdf_fold_path);
				file_pdf = new File(pdf_file_path);
				// Creates the hidden folder before the task writes into it.
				file.mkdirs();
				//ファイルの存在があるか		
				if(!file_pdf.exists()){
					// The task saves to pdf_file_path, which is the same path as the file_pdf
					// field checked by the completion listener.
					mTask = new DownloadTaskHttps(PDF_URL,pdf_file_path,getApplicationContext());
					mTask.setOnProgressChangedEventListener(mProgressListener);
					mTask.setOnErrorEventListener(mErrorListener);
					mTask.execute();
				}
			}
	}else{
		//ネットワークに接続していない場合
		Toast.makeText(getApplicationContext(), getString(R.string.NETWORK_ERR), Toast.LENGTH_SHORT).show();
	}
	}
	
	///////////////
	// ダウンロード用の処理
	DownloadTaskHttps.OnErrorEventListener mErrorListener = new DownloadTaskHttps.OnErrorEventListener()
	{
		@Override
		public void onError(final int errorCode)
		{
			// The toast is shown on the UI thread; the task is detached on the calling thread
			// right away.
			runOnUiThread(new Runnable()
			{				
				@Override
				public void run()
				{
					String message = "";
					switch(errorCode)
					{
					case DownloadTaskHttps.ERROR_CODE_UNKNOWN:
						message = getString(R.string.NETWORK_ERR);
						break;
					case DownloadTaskHttps.ERROR_CODE_HTTP:
						message = getString(R.string.NETWORK_ERR);
						break;
					case DownloadTaskHttps.ERROR_CODE_FILEIO:
						message = getString(R.string.NETWORK_ERR);
						break;	
					case DownloadTaskHttps.ERROR_CODE_UNKNOWNHOST:
						message = getString(R.string.NETWORK_ERR_URL);
						break;
					case DownloadTaskHttps.ERROR_CODE_CANCEL:
						message = getString(R.string.NETWORK_CANCEL);
						break;
					// An unlisted code leaves the message empty, so an empty toast is shown.
					default:
						break;
					}

					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					
				}
			});
			// Detaches both listeners and drops the task so a later tap can start a new download.
			mTask.setOnErrorEventListener(null);
			mTask.setOnProgressChangedEventListener(null);
			mTask = null;
		}
	};

	DownloadTaskHttps.OnProgressChangedEventListener mProgressListener = new DownloadTaskHttps.OnProgressChangedEventListener()
	{		
		@Override
		public void onCompleted()
		{
			// Opens the downloaded file on the UI thread if it now exists, with the same no-viewer
			// fallback as Intent_PDF.
			runOnUiThread(new Runnable()
			{				
				@Override
				public void run()
				{
					// ダウンロード完了
					if(file_pdf.exists()){
					try
					{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://"+file_pdf.getPath()),"application/pdf");
					startActivity(intent);
					}
					catch (Exception e)
					{
						IntentMap.NoPDF(getApplicationContext(),DetailActivity.this);
					}
				}
				}
			});
			
			mTask.setOnErrorEventListener(null);
			mTask.setOnProgressChangedEventListener(null);
			mTask = null;
			
		}

		@Override
		public void onProgressChanged(double progress)
		{
			// Progress is posted to the UI thread but nothing is shown.
			runOnUiThread(new Runnable()
			{				
				@Override
				public void run()
				{
				}
			});
		}
	};

	
	@Override
	public void onStart() {
		// Records this screen name in TopActivity, creates the tab bar in detail_flag mode and
		// sends the screen view to the analytics tracker.
		super.onStart();

		TopActivity.mActivetiyName = "DetailAct";
		boolean detail_flag = getResources().getBoolean(R.bool.detail_flag);
		if(detail_flag == true){
			mTabBarHelper = new TabBarHelper(this);
		}
		EasyTracker.getTracker().sendView("Abstract Detail View");
		TrackerDebugLog.toastShort(getApplicationContext(), "Abstract Detail View");
		EasyTracker.getInstance().dispatch();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the page list so onCreate can restore it when no global data or search number is
		// in the intent.
		outState.putSerializable("mDetailDataArray", mDetailDataArray);
	}
	

	/**
	 * パスワード入力を行う画面を表示する
	 */
	public void dialog_pass(){
			// Builds a non-cancelable password dialog for the society in mSociety_No and shows it
			// only if passCheck still fails.
			LayoutInflater inflater = LayoutInflater.from(this);
			final View view = inflater.inflate(R.layout.dialog_pass, null);
			// 言語を取得する
			final int lang = LanguageManager.getLanguage(getApplicationContext());
			String password_title;
			String Login;
			
			// Language 0 is treated as Japanese here; every other value gets English titles and
			// hints.
			if (lang == 0) {
				password_title = "パスワード入力";
				Login = "ログイン";
			} else {
				password_title = "Password";
				Login = "Login";
			}
			final EditText editText = (EditText) view.findViewById(R.id.editText_ADD_TITLE);
			if(lang == 0){
				editText.setHint(R.string.PLACEHOLDER_PASSWORD);
			}else{
				editText.setHint(R.string.PLACEHOLDER_PASSWORD_EN);
			}
			editText.setFocusableInTouchMode(true);
			
			// Only one password dialog exists at a time; an older one is closed first.
			if(dialog != null)
			{
				dialog.dismiss();
				dialog = null;
			}
			
			dialog = new AlertDialog.Builder(this)
			.setTitle(password_title)
			.setView(view)
			.setCancelable(false)
			.setPositiveButton(Login, 
					new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					
					// Each society accepts the same passwords passCheck later honours: 1 to 3
					// their own, 4 any of the three, 5 the second or third.
					String pass = editText.getText().toString();
					switch(mSociety_No){
					case 1:
						if (pass.equals(password_1))
						{
							saveLoginStatus("LOGINMODE_1");
						}
						else 
						{
							if(lang == 0){
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
										Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
										Toast.LENGTH_LONG).show();
							}
							// A wrong password closes this dialog and builds a fresh one through
							// dialog_pass, so the field starts empty.
							dialog.dismiss();
							dialog_pass();
						}
						break;
					case 2:
						if (pass.equals(password_2))
						{
							saveLoginStatus("LOGINMODE_2");
						}
						else 
						{
							if(lang == 0){
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
										Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
										Toast.LENGTH_LONG).show();
							}
							dialog.dismiss();
							dialog_pass();
						}				
						break;
					case 3:
						
						if (pass.equals(password_3))
						{
							saveLoginStatus("LOGINMODE_3");
						}
						else 
						{
							if(lang == 0){
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
										Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
										Toast.LENGTH_LONG).show();
							}
							dialog.dismiss();
							dialog_pass();
						}
						
						break;
					// Society 4 tries the three passwords in order and stores the flag of the
					// first that matches.
					case 4:
						if (pass.equals(password_1))
						{
							saveLoginStatus("LOGINMODE_1");
						}
						else if(pass.equals(password_2)){
							saveLoginStatus("LOGINMODE_2");
						}
						else if (pass.equals(password_3))
						{
							saveLoginStatus("LOGINMODE_3");
						}
						else 
						{
							if(lang == 0){
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
										Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
										Toast.LENGTH_LONG).show();
							}
							dialog.dismiss();
							dialog_pass();
						}
						
						break;  
					case 5:
						if(pass.equals(password_2)){
							saveLoginStatus("LOGINMODE_2");
						}
						else if (pass.equals(password_3))
						{
							saveLoginStatus("LOGINMODE_3");
						}
						else 
						{
							if(lang == 0){
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
										Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
										Toast.LENGTH_LONG).show();
							}
							dialog.dismiss();
							dialog_pass();
						}
						break;
					}
					
				}
			}).setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// The Enter key runs the same checks as the login button; other keys are
					// passed on unless handled below.
					boolean ret = true;
					
					switch( keyCode )
					{					
					case KeyEvent.KEYCODE_ENTER:
						String pass = editText.getText().toString();
						switch(mSociety_No){
						case 1:
							if (pass.equals(password_1))
							{
								saveLoginStatus("LOGINMODE_1");
							}
							else 
							{
								if(lang == 0){
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
											Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
											Toast.LENGTH_LONG).show();
								}
								dialog.dismiss();
								dialog_pass();
							}
							break;
						case 2:
							if (pass.equals(password_2))
							{
								saveLoginStatus("LOGINMODE_2");
							}
							else 
							{
								if(lang == 0){
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
											Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
											Toast.LENGTH_LONG).show();
								}
								dialog.dismiss();
								dialog_pass();
							}				
							break;
						case 3:
							
							if (pass.equals(password_3))
							{
								saveLoginStatus("LOGINMODE_3");
							}
							else 
							{
								if(lang == 0){
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
											Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
											Toast.LENGTH_LONG).show();
								}
								dialog.dismiss();
								dialog_pass();
							}
							
							break;
						case 4:
							if (pass.equals(password_1))
							{
								saveLoginStatus("LOGINMODE_1");
							}
							else if(pass.equals(password_2)){
								saveLoginStatus("LOGINMODE_2");
							}
							else if (pass.equals(password_3))
							{
								saveLoginStatus("LOGINMODE_3");
							}
							else 
							{
								if(lang == 0){
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
											Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
											Toast.LENGTH_LONG).show();
								}
								dialog.dismiss();
								dialog_pass();
							}
							
							break;  
						case 5:
							if(pass.equals(password_2)){
								saveLoginStatus("LOGINMODE_2");
							}
							else if (pass.equals(password_3))
							{
								saveLoginStatus("LOGINMODE_3");
							}
							else 
							{
								if(lang == 0){
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR),
											Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(DetailActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN),
											Toast.LENGTH_LONG).show();
								}
								dialog.dismiss();
								dialog_pass();
							}
							break;
						}
						// After any outcome the current dialog is closed; on a wrong entry a new
						// one has already been shown by dialog_pass.
						dialog.dismiss();
						break;
					// The search key is consumed so it has no effect while the dialog is up.
					case KeyEvent.KEYCODE_SEARCH:
						// 検索キーは消費する
						break;
					case KeyEvent.KEYCODE_BACK:
						// Back keyは無効にしない
						finish();
						// Back closes the whole activity, since the page cannot be shown without a
						// login.
						ret = false;
						break;
					default:
						ret = false;
						break;
					}
					return ret;
				}
			}).create();
			
			// Opens the soft keyboard for the password field as soon as the dialog appears.
			dialog.setOnShowListener(new DialogInterface.OnShowListener()
			{					
				@Override
				public void onShow(DialogInterface dialogInterface)
				{
					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(editText, 0);
				}
			});
			
			boolean outcome;
			
			// The flag may already be set, for example after a correct entry from a second dialog,
			// in which case the dialog is not shown.
			outcome = passCheck(mSociety_No);
			
			if(outcome){
				dialog.dismiss();
			}else{
				dialog.show();
			}
		
	}
	/**
	 * ログイン状態を保存
	 */
	private void saveLoginStatus(String loginMode)
	{
		// Stores the login flag with commit, so passCheck sees it at once and on later launches.
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(loginMode, true);
		editor.commit();

		if(dialog != null)
		{
			dialog.dismiss();
		}
		// The page is built now; updateControl keeps updateView from overwriting the title and
		// toggle that onCreate already set.
		updateControl = true;
		webviewCreate(mPageIndex);
		updateView(mPageIndex);
	}
	
	/**
	 * 詳細画面の人物テーブルを作成する.
	 * 取得したデータ、種別を基に、作成する
	 * 
	 * @param data          演題データ
	 * @param inPersonType  人物の種別(0:司会 1:著者 2:コメンテーター 3:共催)
	 * @return 人物テーブルのHTML
	 */
	String createPersonTableTag(AbstractBasicData data, int inPersonType) {
		// Builds the people table for one role: 0 host, 1 author, 2 commentator, 3 co-sponsor; any
		// other type or an empty list gives an empty string.
		StringBuilder personTag = new StringBuilder();
		
		String headerTitle = "";
		ArrayList<PersonInfo> personList = new ArrayList<PersonInfo>();
		String iconName = "";
		String linkSearchTag = "";
		boolean isCosponsorship = false;
		String defaultExpand = "none"; 
		boolean validExpand = true; 

		// 言語を取得する
		int lang = LanguageManager.getLanguage(this);
		// Each role sets its header text, person list, icon, link prefix and whether the extra
		// names start open and can be toggled.
		switch(inPersonType) {
		case 0:
			headerTitle = data.mPostName;
			
			if (lang == LanguageManager.LANGUAGE_JP) {
				//人物情報の取得
				DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
				
				personList = dbManager.selectPersonAtPersonNoList(data.mHostNo);
			} else {
				DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
				personList = dbManager.selectPersonAtPersonNoList(data.mHostNo);
			}
			iconName = "img/detail_icon_mc.png";
			linkSearchTag = "HostLink_(";
			defaultExpand = "block";
			validExpand = false;
			break;
		case 1:
			headerTitle = data.mAuthorFlg;
			
			if (lang == LanguageManager.LANGUAGE_JP) {
				//人物情報の取得
				DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
				
				personList = dbManager.selectPersonAtPersonNoList(data.mAuthorNo);
			} else {
				DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
				personList = dbManager.selectPersonAtPersonNoList(data.mAuthorNo);
			}
			iconName = "img/detail_icon_human.png";
			linkSearchTag = "AuthorLink_(";
			// 著者だけは仕様が異なるので初期値を設定
			defaultExpand = "none";
			validExpand = true;
			break;
		case 2:
			headerTitle = data.mCommentatorFlag;
			
			if (lang == LanguageManager.LANGUAGE_JP) {
				//人物情報の取得
				DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
				
				personList = dbManager.selectPersonAtPersonNoList(data.mCommentatorNo);
			} else {
				DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
				personList = dbManager.selectPersonAtPersonNoList(data.mCommentatorNo);
			}
			iconName = "img/detail_icon_mc.png";
			linkSearchTag = "CommentatorLink_(";
			defaultExpand = "block";
			validExpand = false;
			break;
		case 3:
			if (lang == LanguageManager.LANGUAGE_JP) {
				headerTitle = getString(R.string.CELL_COSPONSORSHIP);
			} else {
				headerTitle = getString(R.string.CELL_COSPONSORSHIP_EN);
			}
			iconName = "img/detail_icon_kyousai.png";
			// Co-sponsors reuse the commentator link prefix; they have no person list, only the
			// text in mCosponsorship.
			linkSearchTag = "CommentatorLink_(";
			if(data.mCosponsorship.length() > 0){
				isCosponsorship = true;
			}else{
				isCosponsorship = false;
			}
			defaultExpand = "none";
			validExpand = false;
			break;
		}
		
		// The table is built when there are people, or for type 3 when co-sponsor text exists.
		if(personList.size() > 0 || true == isCosponsorship) {
			//作成用のテーブル
			{
				personTag.append("<table class=\"tableTOP\"  border=0 cellspacing=0 cellpadding=0>");
			}

			// Header String
			{
				// The header row closes its table right away; people follow as lists after it.
				personTag.append(String.format("<tr bgcolor=\"#AAAAAA\" align=left>" +
						"<td class=\"caption_left\"><img src=\"%s\" class=\"PersonIcon\" height=24></td>" +
						"<td><font color=#FFFFFF><b>%s</b></font></td>" +
						"<td></td>" +
						"</tr>" +
						"</table>",iconName,headerTitle));
			}

			if(false == isCosponsorship){

			PersonInfo person = personList.get(0);
			
			// 本データの処理
			{
				// Person links follow prefix(personNo)_#abstractNo#, for example
				// AuthorLink_(12)_#345#.
				String linkTag = String.format("%s%s)_#%d#", linkSearchTag,	personList.get(0).mPersonNo, data.mAbstractNo);

				personTag.append(
						"<ul>" +
								"<li class=\"PersonList\">" + 
								"<a href=\"" + linkTag + "\"  style=\"text-decoration:none;\">" +
								"<p style=\"width:95%\"><font color=#000000 style=\"font-size:<attending_fontsize>px\">" + person.mPersonAttending + "</font></p>" +
								"<p style=\"width:95%\"><font color=#000000 style=\"font-size:<fontsize>px\">" + person.mPersonName + "</font></p>" +
								"</a>" +
								"</li>" +
								"</ul>"
								);
			}

			// 残りの人
			if(personList.size() > 1) {
				// リストの生成
				String expandID = String.format("open%d", inPersonType);
				// The second and later people go in a list with id open<type>, shown or hidden
				// from the start by defaultExpand.
				personTag.append(String.format("<ul id=\"%s\" style=\"display:%s\">", expandID, defaultExpand));
				for(int i=1; i < personList.size(); i++) {
					PersonInfo personIndex = personList.get(i);				
					String linkTagIndex = String.format("%s%s)_#%d#", linkSearchTag,	personList.get(i).mPersonNo, data.mAbstractNo);

					personTag.append(
							"<li class=\"PersonList\">" + 
							"<a href=\"" + linkTagIndex + "\"  style=\"text-decoration:none;\">" +
							"<p style=\"width:95%\"><font color=#000000 style=\"font-size:<attending_fontsize>px\">" + personIndex.mPersonAttending + "</font></p>" +
							"<p style=\"width:95%\"><font color=#000000 style=\"font-size:<fontsize>px\">" + personIndex.mPersonName + "</font></p>" +
							"</a>" +
							"</li>"
							);
				}
				personTag.append("</ul>");

				// Only authors get the expand button; it calls expandFunc with the role type and
				// language, and the image and title IDs end with the type so the script can find
				// them.
				if(validExpand) {
					String defaultImg;
					if (lang == LanguageManager.LANGUAGE_JP) {
						defaultImg = "img/detail_btn_subauthor_open.png";
					}else{
						defaultImg = "img/detail_btn_subauthor_open_en.png";
					}
					String expandImgID = String.format("expandImgID%d", inPersonType); 
					String titleID = String.format("expandTitleID%d", inPersonType); 
				personTag.append(
						"<table class=\"tableTOP\"  border=0 cellspacing=0 cellpadding=0>" +
							"<tr bgcolor=\"#FFFFFF\" align=left>" +
								"<td style=\"text-align:center;font-size:16px;padding:12px;color:#0000AA;\">" +
									"<a id=\"" + titleID + "\"  class=\"expandCell\" onclick=\"expandFunc(" + inPersonType + ", " + lang + ")\">" +
									"<img id=\"" + expandImgID + "\" class=\"ExpandIcon\" src=\"" + defaultImg + "\"/>" +
									"</a>" +
								"</td>" +
							"</tr>" +
						"</table>"
						);
				}
			}
			}else{
				// Co-sponsor text is added as a row spanning two columns.
				personTag.append("<tr><td colspan=2 style=\"border-top: none; border-bottom: 1px solid #AAAAAA; border-left: none; border-right: none;\">");
				personTag.append("<div class=\"indent\"><p><font color=#000000 style=\"font-size:<fontsize>px\">" + data.mCosponsorship + "</font></p><div>");
				
				personTag.append("</td></tr>");
				
				personTag.append("</table>");
			
			}
		}

		return personTag.toString();
	}

	//　共起ワードで登録されてたものでリンクさせる
	class KeyWordLink1{
			// キーワードが押されたイベント
	        @JavascriptInterface
	        public void KeyWord_1(){
	        	// Bridge methods are called on a WebView thread, so the work is posted to the main
	        	// looper before reading the page or starting an activity.
	        	Handler handler = new Handler(Looper.getMainLooper());
	        	handler.post(new Runnable() {
	                public void run() {
	            		AbstractBasicData data = mDetailDataArray.get(mPageIndex);
	                    Intent intent = new Intent(DetailActivity.this, SearchSubListExpandAnimeActivity.class);
	                    intent.putExtra("INTENT_SEARCH_TEXT", data.mAbstractKeyword1);
	                    startActivityForResult(intent, 0);
	                }
	            });
	        }
	    }
	/**
	 * Same as the first keyword link, for the second keyword.
	 */
	class KeyWordLink2{
			// キーワードが押されたイベント
	        @JavascriptInterface
	        public void KeyWord_2(){
	        	Handler handler = new Handler(Looper.getMainLooper());
	        	handler.post(new Runnable() {
	                public void run() {
	            		AbstractBasicData data = mDetailDataArray.get(mPageIndex);
	                    Intent intent = new Intent(DetailActivity.this, SearchSubListExpandAnimeActivity.class);
	                    intent.putExtra("INTENT_SEARCH_TEXT", data.mAbstractKeyword2);
	                    startActivityForResult(intent, 0);
	                }
	            });
	        }
	    }
	/**
	 * Same as the first keyword link, for the third keyword.
	 */
	class KeyWordLink3{
			// キーワードが押されたイベント
	        @JavascriptInterface
	        public void KeyWord_3(){
	        	Handler handler = new Handler(Looper.getMainLooper());
	        	handler.post(new Runnable() {
	                public void run() {
	            		AbstractBasicData data = mDetailDataArray.get(mPageIndex);
	                    Intent intent = new Intent(DetailActivity.this, SearchSubListExpandAnimeActivity.class);
	                    intent.putExtra("INTENT_SEARCH_TEXT", data.mAbstractKeyword3);
	                    startActivityForResult(intent, 0);
	                }
	            });
	        }
	    }
	//　パスワード入力ダイアログを表示させる
	 class PasswordDialog{
	        /**
	         * Lets page script reopen the password dialog on the main thread.
	         */
	        @JavascriptInterface
	        public void PassDialog(){
	        	Handler handler_2 = new Handler(Looper.getMainLooper());
	        	handler_2.post(new Runnable() {
	                public void run() {
	        			dialog_pass();
	        		}
	        	});
	        }
	    }
	/**
	 * HTML bookmark icon: same flow as the toggle button, with updateControl set so updateView
	 * leaves the title and toggle untouched.
	 */
	class AbstructBookbarkChange{
		//ブックマークボタンが押されたとき
        @JavascriptInterface
        public void AbstructBookbark(){
        	Handler handler = new Handler(Looper.getMainLooper());
        	handler.post(new Runnable() {
                public void run() {
        			// ブックマークを設定する
                	if (favorite == false) {
            		String mDialogAbstract;
            		String mDialogCancel;
            		String mDialogTITLE;
            		int lang = LanguageManager.getLanguage(getBaseContext());
            		if (lang == LanguageManager.LANGUAGE_JP) {
            			//AlertDialogで注意喚起を促す
            			mDialogAbstract = getBaseContext().getString(R.string.ACTIONTITLE_ABSTRACT);
            			mDialogCancel = getBaseContext().getString(R.string.BTN_CANCEL);
            			mDialogTITLE = getBaseContext().getString(R.string.ACTIONTITLE_TITLE);
            		} else {
            			mDialogAbstract = getBaseContext().getString(R.string.ACTIONTITLE_ABSTRACT_EN);
            			mDialogCancel = getBaseContext().getString(R.string.BTN_CANCEL_EN);
            			mDialogTITLE = getBaseContext().getString(R.string.ACTIONTITLE_TITLE_EN);
            		}
            		final String ITEM[] = { mDialogAbstract,mDialogCancel };
            		new AlertDialog.Builder(DetailActivity.this)
            				.setTitle(mDialogTITLE).setItems(ITEM,
            						new DialogInterface.OnClickListener()
            						{
            							public void onClick(DialogInterface dialog,int which)
            							{
            								switch (which)
            								{                
            								case 0:
            									// Item 0 confirms the bookmark; cancel changes
            									// nothing and leaves updateControl unset.
            									updateControl = true;
            									selectCalendar(UNIT_ID_SUBJECT);
            									break;
            								default:
            									break;
            								}
            							}
            						}).create().show();
            		} else {
                	// Already bookmarked: removal happens without a dialog.
                	updateControl = true;
        			changeFavorite();
            		}
        		}
        	});
        }
    }

	// 地図ボタンが押されたとき
	class AbstructMap{
		/**
		 * HTML map icon: opens the map for the current page, like the map button.
		 */
		@JavascriptInterface
		public void AbstructMapIntent(){
        	Handler handler = new Handler(Looper.getMainLooper());
        	handler.post(new Runnable() {
                public void run() {
            		// 地図ボタンが押されたら
                	AbstractBasicData data = mDetailDataArray.get(mPageIndex);
                    IntentMap.MapMove(DetailActivity.this,getApplicationContext(),data);
                }
        	});
        }	
    }
	/**
	 * Opens a session search using the session name, number and kSearchType_Session.
	 */
	class SessionLink{
		// セッションが押されたイベント
            @JavascriptInterface
            public void SessionLinkIntent(){
            	Handler handler = new Handler(Looper.getMainLooper());
            	handler.post(new Runnable() {
                    public void run() {
                		AbstractBasicData data = mDetailDataArray.get(mPageIndex);
                        Intent intent = new Intent(DetailActivity.this, SearchSubListExpandAnimeActivity.class);
                        intent.putExtra("INTENT_SEARCH_TEXT", data.mSessionName);
                        intent.putExtra("INTENT_TITLE_TEXT", data.mSessionName);
                        intent.putExtra("INTENT_SEARCH_NO", data.mSessionNo);
                        intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Session);
                        startActivityForResult(intent, 0);
            		}
            	});
            }
        }
	/**
	 * Image tap: English pages pass the en_ prefixed name, matching how updateView built the image
	 * path.
	 */
	class Abstruct_Image{
		// Abstract image
        @JavascriptInterface
        public void pushLink(){
    		Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
            		// アブストラクトイメージがクリックされたときの処理
            		AbstractBasicData data = mDetailDataArray.get(mPageIndex);
                	int lang = LanguageManager.getLanguage(getBaseContext());
                	// Intent実行
                	//マスター画像を表示する
                	if(lang == LanguageManager.LANGUAGE_JP){
                	Intent_DtailImage(data.mAbstractImage);
                	}else{
                	Intent_DtailImage("en_" + data.mAbstractImage);
                	}
                }
        	});
        }	
    }	
	/**
	 * PDF tap: opens or downloads the file held in file_pdf, which updateView set for this page.
	 */
	class Abstruct_URL{
		// Abstract pdf File
        @JavascriptInterface
        public void pushLink_URL(){
    		Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
            		// pdfリンクがクリックされたときに処理
            		AbstractBasicData data = mDetailDataArray.get(mPageIndex);
                	// Intent実行
                	//pdfを直接開く
                	Intent_PDF(data,file_pdf);
                }
        	});
        }	
    }
	/**
	 * Memo tap: opens MemoEditActivity for this abstract; on return with kMemoResut the page is
	 * re-rendered.
	 */
	class MemoJs{
		// メモボタンが押されたイベント
            @JavascriptInterface
            public void MemoIntent(){
            	Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                		AbstractBasicData data = mDetailDataArray.get(mPageIndex);
                        Intent intent = new Intent(DetailActivity.this, MemoEditActivity.class);
                        
                        // NO, ID and Title identify the abstract; SESSIONABSTRUCT marks the memo
                        // as an abstract memo.
                        intent.putExtra("NO", data.mAbstractNo);
                        intent.putExtra("SESSIONABSTRUCT", MemoEditActivity.kAbstruct);
                        intent.putExtra("ID", data.mAbstractID);
                        intent.putExtra("Title", data.mAbstractTitle);
                        startActivityForResult(intent, 0);
               
                	}
            	});
            }
        }
	//intentからの結果を受け取るときやる
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
	{
		// Only the memo editor's result code matters here; it re-renders the page so the memo icon
		// reflects the saved text.
		Log.d("Onactiviey","onActivityResult " + resultCode);
		switch( resultCode )
		{
		case MemoEditActivity.kMemoResut:
			updateView(mPageIndex);
			break;
		default:
			break;
		}
	}
		
}
