/*
 * Shows abstracts found by one of several search modes in a ListView grouped under header rows,
 * picking a Japanese or English layout, database manager and string resources from the language
 * setting. onCreate reads the search parameters from the launching Intent. databaseSQL then fills
 * listAbstract, prepareListData turns it into header items plus the flat listAll, and a
 * ListExpandAnimeAdapter is built over both. Bookmark mode reruns that pipeline through
 * prepareListBack from onStart or onActivityResult, keeping each session's open state and the
 * saved scroll offset. Now-session mode re-queries through updateData when the refresh button is
 * pressed, and onStart records an analytics view name for the current search type.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.endoscopic.society.adapter.ListExpandAnimeAdapter;
import jp.co.telvivio.endoscopic.society.base.ListItem;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.AttendingCategoryList;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.HeaderBasicData;
import jp.co.telvivio.endoscopic.society.database.PersonInfo;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

public class SearchSubListExpandAnimeActivity extends Activity {

	
	/**
	 * Keys under which the launching Intent carries the search parameters; onCreate and
	 * databaseSQL read them back as int, String or Serializable extras, so callers must put values
	 * of the matching type.
	 */
	public static final String INTENT_SEARCH_NO = "INTENT_SEARCH_NO";
	public static final String INTENT_SEARCH_ARRAY = "INTENT_SEARCH_ARRAY";
	public static final String INTENT_SEARCH_TYPE = "INTENT_SEARCH_TYPE";
	public static final String INTENT_BOOKMARK_TYPE = "INTENT_BOOKMARK_TYPE";
	public static final String INTENT_SEARCH_TEXT = "INTENT_SEARCH_TEXT";
	public static final String INTENT_SEARCH_STARTTIME = "INTENT_SEARCH_STARTTIME";
	public static final String INTENT_SEARCH_ENDTIME = "INTENT_SEARCH_ENDTIME";
	public static final String INTENT_SEARCH_ROOMNO = "INTENT_SEARCH_ROOMNO";
	public static final String INTENT_TITLE_TEXT = "INTENT_TITLE_TEXT";
	public static final String INTENT_SEARCH_TMP_NO = "INTENT_SEARCH_TMP_NO";
	public static final String INTENT_SEARCH_TMP_PAGE = "INTENT_SEARCH_TMP_PAGE";
			   	
	/*-------------------------------------------
	 * データの保持変数
	 */
	//タイトルに表示するテキスト
	private String						mTitle;


	//データの保持
	HashMap<Integer, ArrayList<AbstractBasicData>> listAbstract = new HashMap<Integer, ArrayList<AbstractBasicData>>();

	//検索条件として受け取るリスト
    PersonInfo                		PersonsList = new PersonInfo();
    AttendingCategoryList   		AttendingList = new AttendingCategoryList();
	
    /**
     * Chooses the query branch in databaseSQL, the refresh button visibility in onCreate and the
     * analytics name in onStart; falls back to the attending search when the extra is absent.
     */
    private int 						mSearchType;
    /**
     * Passed as the first argument of selectAbstractFromRoomNo in the calendar and schedule modes;
     * read as an int extra with fallback 1.
     */
    private int 						mSearchTextNo;
    /**
     * Turned into the decimal search text for the category and session modes, e.g. 12 becomes
     * "12"; falls back to 3 when the extra is absent.
     */
    private int 						mSessionNo;
	/**
	 * Together with mStartTime, only passed on to selectAbstractFromRoomNo in the calendar and
	 * schedule modes; either may be null if the extra is missing.
	 */
	private String						mEndTime;
	private String						mStartTime;
	/**
	 * Name or attending text used for the two-step person lookup in the author and attending
	 * modes.
	 */
	private String						mSearchText;
	/**
	 * When present, put in front of the current-time text with a comma in now-session queries,
	 * both in databaseSQL and updateData.
	 */
	private String						mSearchRoom;

	/**
	 * When non-null, the back key opens DetailActivity with this value instead of simply closing
	 * the screen.
	 */
	private String mSearchTmpNo;

   /*
    * インテント変数
    */
   private Intent						intent;
   
   /**
    * Static, so it is shared by every instance of this screen; onStart in bookmark mode rebuilds
    * the list only while it is true and then resets it to false.
    */
   public static boolean  sessionBM = false;


   //表示データの保持
   List<ListItem<HeaderBasicData, AbstractBasicData>> listDataChild;
   /**
    * Every abstract of every group, flattened in the map's iteration order; handed to the adapter
    * next to listDataChild and rebuilt from scratch by both list builders.
    */
   ArrayList<AbstractBasicData>           listAll;
   
   /**
    * Compared only with LANGUAGE_JP; any other value selects the English layout, manager and
    * strings.
    */
   int lang;
   
   /**
    * Looked up again in onStart and in the refresh handler before use.
    */
   ListView expListView;
   ListAdapter listAdapter;
   /**
    * Together with listY, written on every scroll event and passed to setSelectionFromTop after a
    * rebuild, so the same row reappears at the same pixel offset.
    */
   public int position;
   public int listY;

   /**
    * In schedule mode, decides which flag filters rows: kSectionType_Session keeps
    * session-bookmarked abstracts and kSectionType_Abstract keeps abstract-bookmarked ones; any
    * other value keeps nothing.
    */
   private int                       nBookmarkType;

   /**
    * Created anew in each onStart so the tab bar reflects the screen being shown again.
    */
   private TabBarHelper                    mTabBarHelper = null;
	
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// Kept in a field because databaseSQL reads the title and the Serializable search array
    	// from it later, including on re-queries from onStart and onActivityResult.
    	intent = getIntent();
    	
    	// Each parameter has a fallback for a missing int extra, while string extras stay null and
    	// are handled by null checks further on.
    	mSearchType 	= intent.getIntExtra(INTENT_SEARCH_TYPE, DatabaseManager.kSearchType_Attending);
    	mSessionNo 		= intent.getIntExtra(INTENT_SEARCH_NO, 3);
    	mSearchText 	= intent.getStringExtra(INTENT_SEARCH_TEXT);
    	nBookmarkType   = intent.getIntExtra(INTENT_BOOKMARK_TYPE, DatabaseManager.kSectionType_Session);
    	mSearchTextNo   = intent.getIntExtra(INTENT_SEARCH_TEXT, 1);
    	mStartTime      =intent.getStringExtra(INTENT_SEARCH_STARTTIME);
    	mEndTime          = intent.getStringExtra(INTENT_SEARCH_ENDTIME);
    	mSearchRoom      =intent.getStringExtra(INTENT_SEARCH_ROOMNO);
    	mSearchTmpNo =intent.getStringExtra(INTENT_SEARCH_TMP_NO);
    	
    	mTitle = intent.getStringExtra(INTENT_TITLE_TEXT);

    	
    	// Read once per creation; the layout has to be chosen from it before any findViewById
    	// call, since the Japanese and English layouts are inflated separately.
    	lang =  LanguageManager.getLanguage(getBaseContext());
    	
    	//表示ViewGroup
    	if(lang == LanguageManager.LANGUAGE_JP){
    		setContentView(R.layout.search_sub_list);
    	}else{
    		setContentView(R.layout.search_sub_list_en);
    	}     	
    
    	// The title number view is hidden for every search type on this screen.
    	TextView titlenumber = (TextView)findViewById(R.id.title_number);
    	titlenumber.setVisibility(View.GONE);
    	
    	
    	// get the listview
	    expListView = (ListView) findViewById(R.id.Sub_ListView);
        
	    
		//検索条件に基づいて、データベースから抽出
    	databaseSQL();


		// preparing list data
        prepareListData();

        // listDataChild and listAll come from prepareListData, which reads listAbstract as filled by
        // databaseSQL. databaseSQL also changes expListView visibility, so the list view must be
        // found before both calls.
        listAdapter = new ListExpandAnimeAdapter(this, listDataChild,listAll,expListView);

        // setting list adapter
        expListView.setAdapter(listAdapter);


        //全体リストスクロールのイベント
        expListView.setOnScrollListener(new AbsListView.OnScrollListener(){
        	@Override
        	public void onScroll(final AbsListView view,
        			final int firstVisibleItem, final int visibleItemCount,
        			final int totalItemCount) {
        	    // Saves the first visible row and, when a child exists, its top offset; the
        	    // childCount guard matters because getChildAt(0) returns null while the list is
        	    // empty. Example: row 4 scrolled 30 px up gives position 4 and listY -30.
        	    position = expListView.getFirstVisiblePosition();
        	    if (expListView.getChildCount() > 0) {
        	    	listY = expListView.getChildAt(0).getTop();
        	    }
        	}

        	@Override
        	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        	}

        });


        //リスト項目クリックのイベント
        expListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

    		@Override
    		public void onItemClick(final AdapterView<?> parent, final View view,
    				final int position, final long id) {

    			// Item clicks only log the list's top coordinate and horizontal scroll; no
    			// navigation happens here.
    			int Top = expListView.getTop();
    	   		int scrollX = expListView.getScrollX();
    			Log.v (String.format("位置: %d", Top));
    			Log.v (String.format("スクロール: %d", scrollX));
    		}
    	 });

        // Selection changes are logged in the same way as clicks, and clearing the selection does
        // nothing.
        expListView.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				int Top = expListView.getTop();
		   		int scrollX = expListView.getScrollX();
				Log.v(String.format("位置: %d", Top));
				Log.v(String.format("スクロール: %d", scrollX));
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
        });

        // The button is shown only for the now-session search; the listener is attached in every
        // mode, but a GONE button receives no clicks.
        final ImageButton refreshButton = (ImageButton)findViewById(R.id.imageButtonRefresh);
        switch (mSearchType) {
        //現在のセッション
        case DatabaseManager.kSearchType_NowSession:
            refreshButton.setVisibility(View.VISIBLE);
            break;
        default:
            refreshButton.setVisibility(View.GONE);
            break;
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Re-queries the current session via updateData and rebuilds with prepareListData
				// rather than prepareListBack, so group open states are not carried over; a fresh
				// adapter replaces the old one instead of being notified.
				expListView = (ListView) findViewById(R.id.Sub_ListView);
				updateData();

		        prepareListData();

		        listAdapter = new ListExpandAnimeAdapter(SearchSubListExpandAnimeActivity.this, listDataChild,listAll,expListView);

		        // setting list adapter
		        expListView.setAdapter(listAdapter);
			}

        });
        
        // Activity終了フラグ
	    final SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
	    // Writes ACTIVITY_END as false on every creation; commit writes it synchronously before
	    // onCreate returns.
	    final SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("ACTIVITY_END", false);
	    editor.commit();

    }


    /****************************************
	   *　リスナー・イベント関連
	   ****************************************/

	  /*
	   * KeyDownイベント
	   * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	   */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Stays false for every key except a back press that closes the screen without opening the
		// detail view.
		boolean ret = false;

        switch (keyCode) {
	     case KeyEvent.KEYCODE_BACK:
	        
	       // With a stored number, the back key finishes this screen and opens DetailActivity with
	       // no transition animation, passing the number as INTENT_TMP_NO.
	       if (mSearchTmpNo != null){
	    	   
	    	   final Intent intent = new Intent(this, DetailActivity.class);
	    	   intent.putExtra("INTENT_TMP_NO", mSearchTmpNo);
	    	   intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	   // startActivityForResult still launches the detail view after finish has been
	    	   // requested, with request code 0.
	    	   finish();
	    	   startActivityForResult(intent, 0);          	
  	            	   
	       }else{
	    	   // Plain back: close the screen and report the key as handled.
	    	   finish();
	    	   ret = true;
	       }
	  	      
	       break;
        }
        
        return ret;
	}	
	 
     /********************************************************************************
    * @brief         データベースからの検索
    *******************************************************************************/
	private void databaseSQL(){
    	
		//表題テキスト
		final String titleText = intent.getStringExtra(INTENT_TITLE_TEXT);
    	((TextView)findViewById(R.id.title_text)).setText(titleText != null?titleText:mTitle);

		// Only the bookmark, now-session and schedule branches change this view and the list
		// visibility; the other branches leave both as the layout or an earlier call set them.
		TextView noResult = (TextView)findViewById(R.id.no_resultText);
    	
    	// There is no default branch, so an unmatched type leaves listAbstract unchanged, which is
    	// the empty initial map on the first call.
    	switch(mSearchType){
            case DatabaseManager.kSearchType_Category:
            	//単一セッションから単一セッション内研究検索
            	AttendingList = (AttendingCategoryList) intent.getSerializableExtra(INTENT_SEARCH_ARRAY);

            	// The session number becomes the search text, e.g. 12 becomes "12", queried
            	// together with the category search type.
            	String CategorySearchText = String.valueOf(mSessionNo);

            	if(lang == LanguageManager.LANGUAGE_JP){
            		final DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
            		listAbstract = dbManager.selectAbstractLikeSearchText(CategorySearchText,mSearchType);

            		}
            	else {
            		final DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
            		listAbstract = dbManager.selectAbstractLikeSearchText(CategorySearchText,mSearchType);

            		}

               break;
            case DatabaseManager.kSearchType_Author:
            	// The search array from the Intent is stored, but the query itself goes from
            	// mSearchText to matching persons and from those persons to their abstracts.
            	PersonsList = (PersonInfo) intent.getSerializableExtra(INTENT_SEARCH_ARRAY);

               	if(lang == LanguageManager.LANGUAGE_JP){
    	    		final DatabaseManager dbManager 	= ((SocietyApplication)getApplication()).getDatabaseManager();
    	    		ArrayList<PersonInfo> persons_list 	= dbManager.selectPersonAtPersonName(mSearchText);
    	    		listAbstract = dbManager.selectAbstractAtPersons(persons_list);
            	}
            	else {
            		final DatabaseManagerEn dbManager 	= ((SocietyApplication)getApplication()).getDatabaseManagerEn();
    	    		ArrayList<PersonInfo> persons_list 	= dbManager.selectPersonAtPersonName(mSearchText);
    	    		listAbstract = dbManager.selectAbstractAtPersons(persons_list);
            		}


               break;
            case DatabaseManager.kSearchType_Attending:

            	AttendingList = (AttendingCategoryList) intent.getSerializableExtra(INTENT_SEARCH_ARRAY);

               	if(lang == LanguageManager.LANGUAGE_JP){
    	    		final DatabaseManager dbManager 	 = ((SocietyApplication)getApplication()).getDatabaseManager();
    	    		// Same two-step lookup as the author search, but persons are found from the
    	    		// attending text.
    	    		ArrayList<PersonInfo> personArray 	 = dbManager.selectPersonAtAttending(mSearchText);
    	    		listAbstract = dbManager.selectAbstractAtPersons(personArray);
               	}
            	else {
            		final DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
    	    		ArrayList<PersonInfo> personArray = dbManager.selectPersonAtAttending(mSearchText);
    	    		listAbstract = dbManager.selectAbstractAtPersons(personArray);
               	}

            	break;

            //ブックマーク一覧
            case DatabaseManager.kSearchType_BookMark:

               	if(lang == LanguageManager.LANGUAGE_JP){
	               final DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
	               // Bookmark mode passes a fixed search string along with its search type, so the
	               // result does not depend on the Intent's search text.
	               listAbstract = dbManager.selectAbstractLikeSearchText("1", mSearchType);
           		}else {
                   final DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
                   listAbstract = dbManager.selectAbstractLikeSearchText("1", mSearchType);

               		}

               	// Replaces the title set from the Intent at the top of this method with the
               	// bookmark title in the current language.
               	if(lang == LanguageManager.LANGUAGE_JP){
	               	((TextView)findViewById(R.id.title_text)).setText(getString(R.string.TITLE_BOOKMARK));
	        	}else {
	        		((TextView)findViewById(R.id.title_text)).setText(getString(R.string.TITLE_BOOKMARK_EN));
	
	        		}
               	
               	// Must follow the query because it reads the new map: an empty result hides the
               	// list and shows the no-bookmark message, otherwise the list is shown again.
               	if(listAbstract.size() == 0){
            		
            		noResult.setVisibility(View.VISIBLE);
            		if(lang == LanguageManager.LANGUAGE_JP){
            			noResult.setText(getString(R.string.VIEW_NO_BOOKMARK));
            		}else{
            			noResult.setText(getString(R.string.VIEW_NO_BOOKMARK_EN));
            		}
            		expListView.setVisibility(View.GONE);
            		
            	}else{
            		
            		noResult.setVisibility(View.GONE);
            		expListView.setVisibility(View.VISIBLE);
            	}
               	
	               break;

            case DatabaseManager.kSearchType_NowSession:
         	   
         	   // The current time is taken in the Asia/Tokyo zone with the Japanese locale,
         	   // independently of the device's own zone.
         	   final Locale locale = Locale.JAPAN;
               final TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");

               final Calendar calendar = Calendar.getInstance(timezone, locale);
               calendar.setTimeZone(timezone);
               
               // The time text comes from StringConverter; with a room, e.g. "A", the search text
               // becomes "A," followed by that time text.
               String searchText =StringConverter.convertDetailStringFromCalendar(calendar); 
               
               if(mSearchRoom != null){
            	   searchText = mSearchRoom + "," +  searchText;
               }
               
               if(lang == LanguageManager.LANGUAGE_JP){
            	   final DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
            	   listAbstract = dbManager.selectAbstractLikeSearchText(searchText,mSearchType);			        	   
               }else{
            	   final DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
            	   listAbstract = dbManager.selectAbstractLikeSearchText(searchText,mSearchType);			        	   
               }
               
        	   if(lang == LanguageManager.LANGUAGE_JP){
                 	((TextView)findViewById(R.id.title_text)).setText(getString(R.string.TITLE_NOWSESSION));
              	}else {
              		((TextView)findViewById(R.id.title_text)).setText(getString(R.string.TITLE_NOWSESSION_EN));

              		}
        	   
           		// An empty result hides the list and shows the no-current-session message in the
           		// current language.
           		if(listAbstract.size() == 0){
           			
            		noResult.setVisibility(View.VISIBLE);
            		if(lang == LanguageManager.LANGUAGE_JP){
            			noResult.setText(getString(R.string.VIEW_NO_NOW_SESSION));
            		}else{
            			noResult.setText(getString(R.string.VIEW_NO_NOW_SESSION_EN));
            		}
            		expListView.setVisibility(View.GONE);
            		
            	}else{
            		
            		noResult.setVisibility(View.GONE);
            		expListView.setVisibility(View.VISIBLE);
            	}
                  
	               break;
	               
            case DatabaseManager.kSearchType_Calendar:
                //カレンダー
            	if(lang == LanguageManager.LANGUAGE_JP){
    	    		final DatabaseManager dbManager 	= ((SocietyApplication)getApplication()).getDatabaseManager();
    	    		// The calendar search queries by room number and time range and leaves the
    	    		// no-result view and list visibility untouched.
    	    		listAbstract = dbManager.selectAbstractFromRoomNo(mSearchTextNo, mStartTime,mEndTime );
            	}
            	else {
            		final DatabaseManagerEn dbManager 	= ((SocietyApplication)getApplication()).getDatabaseManagerEn();
    	    		listAbstract = dbManager.selectAbstractFromRoomNo(mSearchTextNo, mStartTime,mEndTime );
            		}
            	
            	break;
            	
            case DatabaseManager.kSearchType_Session:
            	//マイスケジュールから単一セッション内研究検索
            	AttendingList = (AttendingCategoryList) intent.getSerializableExtra(INTENT_SEARCH_ARRAY);

            	String SessionSearchText = String.valueOf(mSessionNo);

            	if(lang == LanguageManager.LANGUAGE_JP){
            		final DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
            		listAbstract = dbManager.selectAbstractLikeSearchText(SessionSearchText,mSearchType);

            		}
            	else {
            		final DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
            		listAbstract = dbManager.selectAbstractLikeSearchText(SessionSearchText,mSearchType);

            		}

               break;

               
            case DatabaseManager.kSearchType_Schadule:
            	//マイスケジュールからルーム内研究ブックマーク一覧

            	AttendingList = (AttendingCategoryList) intent.getSerializableExtra(INTENT_SEARCH_ARRAY);

            	// The schedule search first loads the same room and time range as the calendar
            	// search, then narrows it to bookmarked rows below.
            	if(lang == LanguageManager.LANGUAGE_JP){
		    		final DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
		    		listAbstract = dbManager.selectAbstractFromRoomNo(mSearchTextNo, mStartTime,mEndTime );

            	}
            	else {
            	   final DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
		    		listAbstract = dbManager.selectAbstractFromRoomNo(mSearchTextNo, mStartTime,mEndTime );

               	}
            	
            	
             	// Every group is scanned and the matching rows are collected into one list, so the
             	// result has at most one group.
             	Iterator<?> DataList = listAbstract.entrySet().iterator();
             	HashMap<Integer, ArrayList<AbstractBasicData>> bookmarkMap = new HashMap<Integer, ArrayList<AbstractBasicData>>();
             	ArrayList<AbstractBasicData> data;
             	ArrayList<AbstractBasicData> bookmarkList = new ArrayList<AbstractBasicData>();
             	
            	while(DataList.hasNext()){
            		
            		
            		final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) DataList.next();
            		data = (ArrayList<AbstractBasicData>)entry.getValue();

            		
            		for (int j =0 ; data.size() > j ; j++ ){
            			
            			// The bookmark type is checked along with the row's flag, so only one of
            			// the two flags is ever used for a given screen.
            			if(data.get(j).mIsSessionBookmarked && nBookmarkType == DatabaseManager.kSectionType_Session){
            				
            				bookmarkList.add(data.get(j));
            				
            			}else if (data.get(j).mIsBookmarked && nBookmarkType == DatabaseManager.kSectionType_Abstract){
            				
            				bookmarkList.add(data.get(j));
            			}
            				
            		}
            		
 
            	}
            	
            	
            	// The group is added only when something matched, so an empty filter leaves an
            	// empty map and triggers the no-bookmark message. Example: groups of 3 and 2 rows
            	// with one match each give {0: [two rows]}.
            	if(bookmarkList.size() >0){
            		
        			bookmarkMap.put(0, bookmarkList);
        		}
            	
            	listAbstract = bookmarkMap;
               	 
           		if(listAbstract.size() == 0){
            		
            		noResult.setVisibility(View.VISIBLE);
            		noResult.setText(getString(R.string.VIEW_NO_BOOKMARK));
            		expListView.setVisibility(View.GONE);
            		
            	}else{
            		
            		noResult.setVisibility(View.GONE);
            		expListView.setVisibility(View.VISIBLE);
            	}
            	

               break;
            }
    }
    
    	
    
     /********************************************************************************
    * @brief           リスト作成
    *******************************************************************************/
	private void prepareListData() {
	      // Builds one header item per map entry, with no carried-over state; prepareListBack is
	      // the variant that keeps open states.
	      listDataChild = new ArrayList<ListItem<HeaderBasicData,AbstractBasicData>>();

		    
	      Iterator<?> listDatas = listAbstract.entrySet().iterator();
	      
	      // Counts groups so each header gets its position in iteration order: 0 for the first
	      // entry, 1 for the next, and so on.
	      int i = 0;
	      
	      listAll = new ArrayList<AbstractBasicData>();
        
        
          while(listDatas.hasNext()){
              Map.Entry<?, ?> entry = (Map.Entry<?, ?>) listDatas.next();
        	
	          List<AbstractBasicData> aray = (List<AbstractBasicData>) entry.getValue();
	        
	          HeaderBasicData headerData = new HeaderBasicData();
	        
	          // The header shows the group's first abstract, so every list in listAbstract must
	          // hold at least one row or get(0) throws IndexOutOfBoundsException.
	          headerData.mAbstract = aray.get(0);
            
	          // Appends the group's rows to the flat list; groups of 3 and 2 rows give listAll 5
	          // entries and header numbers 0 and 1.
	          for (int f = 0; aray.size() > f; f++) {
	        	  listAll.add(aray.get(f));
	          }
            
              headerData.No = i;
              listDataChild.add(new ListItem<HeaderBasicData, AbstractBasicData>(headerData, aray));
              i++;
          }

	}
	
     /********************************************************************************
    * @brief           戻ってきた後にリストを再作成
    *******************************************************************************/
	private void prepareListBack() {
		
		// Starts from an empty list so the open-state lookup below simply finds nothing on the
		// first build.
		List<ListItem<HeaderBasicData, AbstractBasicData>> previousList = new ArrayList<ListItem<HeaderBasicData,AbstractBasicData>>();

		if(listDataChild != null){
			previousList = listDataChild;
		}
		
	      // Adding child data
	      listDataChild = new ArrayList<ListItem<HeaderBasicData,AbstractBasicData>>();

		    
	      Iterator<?> listDatas = listAbstract.entrySet().iterator();
	      
	      int i = 0;
	      
	      listAll = new ArrayList<AbstractBasicData>();
        
        
          while(listDatas.hasNext()){
              Map.Entry<?, ?> entry = (Map.Entry<?, ?>) listDatas.next();
        	
	          List<AbstractBasicData> aray = (List<AbstractBasicData>) entry.getValue();
	        
	          HeaderBasicData headerData = new HeaderBasicData();
	        
	          headerData.mAbstract = aray.get(0);
	          
	          // 以前のリストから同じセッションの開閉状態を引き継ぐ
	          for(int j =0; previousList.size() >j; j++){
	        	  
	        	  // Headers are matched by the session number of their first abstract; if several
	        	  // earlier headers match, the last one's open state wins, and an unmatched header
	        	  // keeps HeaderBasicData's default.
	        	  if(headerData.mAbstract.mSessionNo == previousList.get(j).getHeader().mAbstract.mSessionNo){
	        		  
	        		  headerData.isOpen = previousList.get(j).getHeader().isOpen;
	        		  
	        	  }
	          }
          
	          
            
	          // Flattening and numbering work exactly as in prepareListData.
	          for (int f = 0; aray.size() > f; f++) {
	        	  listAll.add(aray.get(f));
	          }
            
              headerData.No = i;
              listDataChild.add(new ListItem<HeaderBasicData, AbstractBasicData>(headerData, aray));
              i++;
          }

	}

   /**
    * @brief     スタート時に呼び出される
    */
    @Override
    protected void onStart() {
    	
        // Runs after onCreate, so listAdapter already exists for the notify call at the end of
        // this method.
        super.onStart();
        
    	expListView = (ListView) findViewById(R.id.Sub_ListView);
        
        // Used as the analytics name when the search type matches no case below.
        String strAnalytics="Batch Search View";
    
        // アナリティクス
        switch(mSearchType) {
        case DatabaseManager.kSearchType_Category:
        	TopActivity.mActivetiyName = "SearchSubListExpand";
        	strAnalytics = "Batch Search View";
        	break;
        case DatabaseManager.kSearchType_Author:
        	TopActivity.mActivetiyName = "SearchSubListExpand";
        	strAnalytics = "Batch Search View";
        	break;
        case DatabaseManager.kSearchType_Attending:
        	TopActivity.mActivetiyName = "SearchSubListExpand";
        	strAnalytics = "Batch Search View";
        	break;
        case DatabaseManager.kSearchType_NowSession:
        	TopActivity.mActivetiyName = "NowSession";
        	strAnalytics = "Now Session View";
        	break;
        // The bookmark list is rebuilt here only when the shared flag says bookmarks changed;
        // otherwise the current adapter is kept.
        case DatabaseManager.kSearchType_BookMark:
        	
            //ブックマークに変化がある場合
            if(sessionBM){
                //listDataの更新
                databaseSQL();

        		// prepareListBack keeps each session's open or closed state across the rebuild,
        		// unlike the initial prepareListData.
        		prepareListBack();

                listAdapter = new ListExpandAnimeAdapter(this, listDataChild,listAll,expListView);

                // setting list adapter
                expListView.setAdapter(listAdapter);
                // The flag is cleared so later onStart calls skip the rebuild until it is set
                // again; the saved scroll offset is restored after the new adapter is attached.
                sessionBM = false;
                expListView.setSelectionFromTop(position, listY);
            }
        	
        	TopActivity.mActivetiyName = "Bookmark";
        	strAnalytics = "Bookmark View";
        	break;
            
        case DatabaseManager.kSearchType_Calendar:
            // Calendar and schedule searches report their own activity names, the others share the
            // batch search name.
            TopActivity.mActivetiyName = "CalenderAct";
            strAnalytics = "CalenderAct";
            break;
            
        case DatabaseManager.kSearchType_Session:
        	TopActivity.mActivetiyName = "SearchSubListExpand";
        	strAnalytics = "Batch Search View";
        	break;
        	
        case DatabaseManager.kSearchType_Schadule:
            TopActivity.mActivetiyName = "MyScheduleAct";
            strAnalytics = "Batch Search View";
            break;
        }
 	
        // 画面切替表示時にタブバーの状態を更新する
        mTabBarHelper = new TabBarHelper(this);
        
    	// トラッカーの記録
    	EasyTracker.getTracker().sendView(strAnalytics);
        // Shows the reported view name as a short toast through the debug helper, then dispatch
        // sends queued analytics hits immediately.
        TrackerDebugLog.toastShort(getApplicationContext(), strAnalytics);
		// After dispatching, the adapter is notified so rows reflect any changes; the cast means
		// listAdapter must be an ArrayAdapter.
		EasyTracker.getInstance().dispatch();
        	
		
        ((ArrayAdapter<?>) listAdapter).notifyDataSetChanged();
    	
    }
    
    /**
     * Repeats the now-session query of databaseSQL with a fresh current time, toggling the
     * no-result view and list visibility but leaving the title unchanged; called by the refresh
     * button.
     */
    public void updateData(){
    	

    	       //カレントセッションの表示のみに絞込み
        	   final Locale locale = Locale.JAPAN;
               final TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");

               final Calendar calendar = Calendar.getInstance(timezone, locale);
               calendar.setTimeZone(timezone);
               
               String searchText =StringConverter.convertDetailStringFromCalendar(calendar); 
               
               if(mSearchRoom != null){
            	   searchText = mSearchRoom + "," +  searchText;
               }
               
               if(lang == LanguageManager.LANGUAGE_JP){
            	   final DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
            	   listAbstract = dbManager.selectAbstractLikeSearchText(searchText,mSearchType);			        	   
               }else{
            	   final DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
            	   listAbstract = dbManager.selectAbstractLikeSearchText(searchText,mSearchType);			        	   
               }
    	
               // The empty check must follow the query because it reads the newly assigned map.
               TextView noResult = (TextView)findViewById(R.id.no_resultText);
               
   	   		if(listAbstract.size() == 0){
       			
        		noResult.setVisibility(View.VISIBLE);
        		if(lang == LanguageManager.LANGUAGE_JP){
        			noResult.setText(getString(R.string.VIEW_NO_NOW_SESSION));
        		}else{
        			noResult.setText(getString(R.string.VIEW_NO_NOW_SESSION_EN));
        		}
        		expListView.setVisibility(View.GONE);
        		
        	}else{
        		
        		noResult.setVisibility(View.GONE);
        		expListView.setVisibility(View.VISIBLE);
        	}
   	   		
    	
    }
    
   /**
    * @brief     アクティビティの復帰時に呼び出される
    */
    @Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 10 causes a refresh; other results leave the list as it was.
		if(resultCode==10){
            ((ArrayAdapter<?>) listAdapter).notifyDataSetChanged();
            // Bookmark mode also re-queries and rebuilds with prepareListBack, keeping group open
            // states, before restoring the saved scroll position.
            if(mSearchType == DatabaseManager.kSearchType_BookMark){
                //listDataの更新
                databaseSQL();
                
        		prepareListBack();
                   
                listAdapter = new ListExpandAnimeAdapter(this, listDataChild,listAll,expListView);
                
                // setting list adapter
                expListView.setAdapter(listAdapter);
                // Restores the first visible row and offset recorded by the scroll listener, as
                // onStart does after its rebuild.
                expListView.setSelectionFromTop(position, listY);
            }
		}
	}



}
