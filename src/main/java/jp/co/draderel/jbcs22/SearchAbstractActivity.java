/*
 * Implements abstract search on top of SearchHashMapActivity by supplying two factory objects. One
 * turns a section of results into a list adapter; the other gives the layout, list view, search
 * field, hint and the query itself. The query in getDatabase splits the entered text and searches
 * the Japanese or English database according to the current language and settings. It stores the
 * result map in listAbstract and updates the title count and the no-result text. A row click
 * flattens listAbstract into one list, finds the clicked abstract's index in it, and opens
 * DetailActivity at that page with the list pushed to the application. onStart records the screen
 * name and sends analytics.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.endoscopic.society.adapter.AttendingSelectListAdapter;
import jp.co.telvivio.endoscopic.society.adapter.SessionListAdapter;
import jp.co.telvivio.endoscopic.society.base.MapSection;
import jp.co.telvivio.endoscopic.society.base.SearchHashMapActivityInterface;
import jp.co.telvivio.endoscopic.society.base.SectionMapInterface;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
 * 抄録検索画面
 * @see MapSection
 */
public class SearchAbstractActivity extends SearchHashMapActivity<Integer, AbstractBasicData>{

	/**
	 * Last search result, keyed by an integer. getDatabase replaces it, and the click listener
	 * reads it to build the detail list.
	 */
	HashMap<Integer, ArrayList<AbstractBasicData>> 	listAbstract = new HashMap<Integer, ArrayList<AbstractBasicData>>();
	
	ToggleButton	mButtonFavorite = null;
	
	private TabBarHelper	mTabBarHelper	= null;

	/**
	 * アプリ起動時・インテント起動時に呼び出される。
	 * @param savedInstanceState Bundle型。呼び出し元クラスとの受け渡し用データ群。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Clears the ACTIVITY_END flag in the private preferences file, written synchronously by
        // commit.
        SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ACTIVITY_END", false);
        editor.commit();
        


        // The title and the list view are looked up right after super.onCreate, so the superclass
        // must already have set the content view by then.
        TextView textTitle = (TextView)findViewById(R.id.title_bar);
        
        int lang = LanguageManager.getLanguage(getBaseContext());
        if (lang == LanguageManager.LANGUAGE_JP){
        	textTitle.setText(R.string.TITLE_ABSTRACT2);
        }else{
        	textTitle.setText(R.string.TITLE_ABSTRACT2_EN);
        }
        
        // Row clicks go to listenerListClicked, which opens the detail screen.
        ListView listView = getListActivityInterface().getListView();
        listView.setOnItemClickListener(this.listenerListClicked);
        

    }

	@Override
	protected SectionMapInterface<ArrayList<AbstractBasicData>> createSectionListInterface() {
		// Each section of the result map is shown with a SessionListAdapter over that section's
		// list, and every section reports index 0.
		return new MapSection<ArrayList<AbstractBasicData>>() {

			@Override
			public ListAdapter getSectionName(ArrayList<AbstractBasicData> listData) {
				
				int lang = LanguageManager.getLanguage(getBaseContext());
		        SessionListAdapter adapter_session;
		        if (lang == LanguageManager.LANGUAGE_JP){
		        	// session_list_item is the expanding list's (image buttons); the header's
		        	// buttons are in session_list_item_en, which carries no words.
		        	adapter_session = new SessionListAdapter(SearchAbstractActivity.this,
		       			 R.layout.session_list_item_en, listData.toArray(new AbstractBasicData[0]));
		        }else{
		        	adapter_session = new SessionListAdapter(SearchAbstractActivity.this,
		            			 R.layout.session_list_item_en, listData.toArray(new AbstractBasicData[0]));
		        }
		        // Map taps go to IntentMap.MapMove with the tapped abstract, and memo taps open
		        // MemoEditActivity for that abstract's session.
		        adapter_session.setOnCustomListener(new SessionListAdapter.OnCustomListener(){
					@Override
					public void onClickMap(AbstractBasicData data) {
						//------------------------------------------------------------------------------
						//		マップで選択
						//------------------------------------------------------------------------------
						IntentMap.MapMove(SearchAbstractActivity.this, getApplicationContext(), data);				
					}

					@Override
					public void onClickBookmark(AbstractBasicData data) {
					}

					@Override
					public void onClickMemo(AbstractBasicData data) {
						//------------------------------------------------------------------------------
						//		メモで選択
						//------------------------------------------------------------------------------
						Intent intent = new Intent(SearchAbstractActivity.this, MemoEditActivity.class);
						// The session fields travel under the keys NO, ID, Title and Color, with
						// SESSIONABSTRUCT set to MemoEditActivity.kSession; request code 0 is used
						// for the result.
						intent.putExtra("NO", data.mSessionNo);
						intent.putExtra("SESSIONABSTRUCT", MemoEditActivity.kSession);
						intent.putExtra("ID", data.mSessionName);
						intent.putExtra("Title", data.mSubSessionName);
						intent.putExtra("Color", data.mCategoryColor);
						startActivityForResult(intent,0);										
					}				
		        	
		        });
				return adapter_session;
			}

			@Override
			public int getSectionIndex(ArrayList<AbstractBasicData> data) {
				return 0;
			}
			
			
		};
	}

	/**
	 * Interfaceインスタンスを生成して返す。
	 * 抽象化用インターフェイスクラス
	 * @return SearchHashMapActivityInterface型のインスタンス
	 */
	@Override
	protected SearchHashMapActivityInterface<Integer, AbstractBasicData> createSearchListActivityInterface() {
		// Supplies the superclass with the views, layout and data it needs; getLayoutID picks the
		// Japanese or English root layout from the current language.
		return new SearchHashMapActivityInterface<Integer, AbstractBasicData>(){
			
			@Override
			public ListView getListView() {
				return (ListView)findViewById(R.id.search_listView);
			}
			
			@Override
			public int getLayoutID(){
				int lang = LanguageManager.getLanguage(getBaseContext());

				if (lang == LanguageManager.LANGUAGE_JP){
					return R.layout.abstruct_search_root;
				}else{
					return R.layout.abstruct_search_root_en;
				}
			}
			
			@Override
			public HashMap<Integer, ArrayList<AbstractBasicData>> getDatabase() {
				// The query text is read from the same search field that getEditText returns.
				String	searchString = getListActivityInterface().getEditText().getText().toString();
				
		        int lang = LanguageManager.getLanguage(getBaseContext());
				int listcount = 0;
				// An empty query returns a new empty map without touching listAbstract, the title or
				// the no-result text.
				if (searchString.length() == 0) {
					return new HashMap<Integer, ArrayList<AbstractBasicData>>();
				} else if ((searchString.equals("\u3000")) || (searchString.equals("\u3000"))) {
					listAbstract = new HashMap<Integer, ArrayList<AbstractBasicData>>();
					TextView textView = (TextView)findViewById(R.id.no_search_textView);
					if (lang == LanguageManager.LANGUAGE_JP){
						textView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT));
					}else{
						textView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT_EN));
					}
					textView.setVisibility(listAbstract.size() == 0 ? View.VISIBLE : View.INVISIBLE);
				} else {
					// The text is split into search terms; a null result becomes an empty term
					// list so the query still runs.
					ArrayList<String> searchStrArray = StringConverter.
							convertStringToSearchArray(searchString, false, false);

			    	if (searchStrArray == null){
			    		searchStrArray = new ArrayList<String>();
			    	}

			    	//言語に応じたデータベースで検索する
			    	if (lang == LanguageManager.LANGUAGE_JP){
						DatabaseManager dbManager  = ((SocietyApplication)getApplication()).getDatabaseManager();
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
						ArrayList<Integer> result = SettingsActivity.setting_select(sharedPreferences);
						// The Japanese and English managers get the same call, with the selection
						// list that SettingsActivity.setting_select derives from the default
						// preferences.
						listAbstract = dbManager.selectAbstractLikeSearchTextArray(searchStrArray, 4, result);
			    	}else{
			    		DatabaseManagerEn dbManager  = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
						ArrayList<Integer> result = SettingsActivity.setting_select(sharedPreferences);
						listAbstract = dbManager.selectAbstractLikeSearchTextArray(searchStrArray, 4, result);
			    	}
			    	
			    	// listcount is the sum of all list sizes; for example, keys holding 3 and 2
			    	// abstracts give 5. A null map leaves it at 0.
			    	if (listAbstract != null){
						Iterator<Map.Entry<Integer, ArrayList<AbstractBasicData>>> listDatas = listAbstract.entrySet().iterator();
						while (listDatas.hasNext()) {
							Map.Entry<Integer, ArrayList<AbstractBasicData>> entry = listDatas.next();
							int count = entry.getValue().size();
							listcount += count;
						}
			    	}
				}
  
				
    			TextView textTitle = (TextView)findViewById(R.id.title_bar);
    			// The title is the base title, "(", the count and the hit suffix string, so a
    			// count of 5 gives base + "(5" + suffix. The title stays unchanged when the query
    			// returned null.
    			if (listAbstract != null){
    				if (lang == LanguageManager.LANGUAGE_JP){
    					textTitle.setText(getString(R.string.TITLE_ABSTRACT2) + "(" + listcount + getString(R.string.SERCHI_HIT));
    				}else{
    					textTitle.setText(getString(R.string.TITLE_ABSTRACT2_EN) + "(" + listcount + getString(R.string.SERCHI_HIT_EN));
    				}
    			}
    			
    			TextView textView = (TextView)findViewById(R.id.no_search_textView);
    			if (lang == LanguageManager.LANGUAGE_JP){
	    			// A null result means the query failed. The SQL-error text replaces the
	    			// no-result text, and listAbstract is reset to an empty map so the size checks
	    			// below and later clicks see no entries.
	    			if (listAbstract != null){
	    	    		textView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT));
	    			}else{
	    	    		textView.setText(getString(R.string.TITLE_SQL_ERR_LARGE));
	    	    		listAbstract = new HashMap<Integer, ArrayList<AbstractBasicData>>();
	    			}
    			}else{
	    			if (listAbstract != null){
	    	    		textView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT_EN));
	    			}else{
	    	    		textView.setText(getString(R.string.TITLE_SQL_ERR_LARGE_EN));
	    	    		listAbstract = new HashMap<Integer, ArrayList<AbstractBasicData>>();
	    			}
    			}
	    		// The message is visible only when the map is empty; once there are hits, the
	    		// search field is hidden (GONE).
	    		textView.setVisibility(listAbstract.size() == 0 ? View.VISIBLE : View.INVISIBLE);
	    		
	    		if (listAbstract.size() != 0){
		    		((EditText)findViewById(R.id.search_editText)).setVisibility(View.GONE);
	    		}
				
				// The returned map is the same object now held in listAbstract, which the click
				// listener later flattens.
				return listAbstract;
			}

			@Override
			public ListAdapter createListAdapter(HashMap<Integer, ArrayList<AbstractBasicData>> listData) {
				return null;
			}


			@Override
			public ListAdapter createListAdapter(ArrayList<AbstractBasicData> listData) {
				// Rows built from a plain list use AttendingSelectListAdapter with the
				// attending_list_item_yaku row layout.
				AttendingSelectListAdapter	adapter 
					= new AttendingSelectListAdapter(
							SearchAbstractActivity.this
							, R.layout.attending_list_item_yaku
							, listData.toArray(new AbstractBasicData[0]));
			
				return adapter;
			}

			@Override
			public EditText getEditText() {
				return (EditText)findViewById(R.id.search_editText);
			}

			@Override
			public String getSearchHint() {
				// The hint follows the current language, which is read on every call.
				int lang = LanguageManager.getLanguage(getBaseContext());		
				if (lang == LanguageManager.LANGUAGE_JP){
					return getString(R.string.PLACEHOLDER_ABSTRACT);
				}else{
					return getString(R.string.PLACEHOLDER_ABSTRACT_EN);
				}
			}
			
		};
	}
    
	/**
	 * Opens DetailActivity at the clicked abstract by matching the adapter item at the clicked
	 * position against the flattened result lists by mAbstractNo.
	 */
	private AdapterView.OnItemClickListener listenerListClicked
    = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    			Intent intent = new Intent(view.getContext(), DetailActivity.class);
    			String	searchString = getListActivityInterface().getEditText().getText().toString();
    			
    			// If the last search failed, listAbstract may be null, so the query is rerun from
    			// the current field text before the lists are flattened.
    			if (listAbstract == null) {
    				ArrayList<String> searchStrArray = StringConverter.convertStringToSearchArray(searchString, false, false);

    			    if (searchStrArray == null) {
    			        searchStrArray = new ArrayList<String>();
    			    }

    				int lang = LanguageManager.getLanguage(getBaseContext());
    				
    				if (lang == LanguageManager.LANGUAGE_JP){
    					DatabaseManager dbManager  = ((SocietyApplication)getApplication()).getDatabaseManager();
    					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    					ArrayList<Integer> result = SettingsActivity.setting_select(sharedPreferences);
    					listAbstract = dbManager.selectAbstractLikeSearchTextArray(searchStrArray, 4, result);
    				}else{
    					DatabaseManagerEn dbManager  = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
    					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    					ArrayList<Integer> result = SettingsActivity.setting_select(sharedPreferences);
    					listAbstract = dbManager.selectAbstractLikeSearchTextArray(searchStrArray, 4, result);
    				}
    			}
    			// The clicked item comes from the adapter the view was given, not from
    			// listAbstract, so it is matched by abstract number rather than by position.
    			AbstractBasicData	listdata = ((AbstractBasicData)(parent.getAdapter().getItem(position)));
    			
    			ArrayList<AbstractBasicData>	aray_data = new ArrayList<AbstractBasicData>();
    			// Lists are appended in the HashMap's iteration order, giving one list whose
    			// indexes become the detail pages. For example, lists [a, b] and [c] give [a, b,
    			// c], and clicking c starts at index 2.
    			Iterator<Map.Entry<Integer, ArrayList<AbstractBasicData>>> listDatas = listAbstract.entrySet().iterator();
    			while (listDatas.hasNext()) {
    				Map.Entry<Integer, ArrayList<AbstractBasicData>> entry = listDatas.next();
    				ArrayList<AbstractBasicData>	aray = entry.getValue();
    				for (int i=0; i<aray.size(); i++){
    	    			aray_data.add(aray.get(i));		
    				}
    			}
    			
    			for (int i=0; i<aray_data.size(); i++){
    				AbstractBasicData value = aray_data.get(i);

    				// Only the first match is used; if no entry has the clicked number, no
    				// activity is started.
    				if (value.mAbstractNo == listdata.mAbstractNo){
    	    			intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Abstract);			
    	    			intent.putExtra("INTENT_START_PAGE_INDEX", i);
    	    			intent.putExtra("INTENT_GLOBAL_DATA", true);

    	    			SocietyApplication app = (SocietyApplication)getApplication();
    	    			// The flattened list is pushed to the application object before the
    	    			// activity starts, so the start index above refers to positions in that
    	    			// pushed list.
    	    			app.pushData(aray_data);
    	    			startActivityForResult(intent, 0);
    	    			break;
    				}
    			}
            }
    };
    
    @Override
    public void onStart(){
        super.onStart();
		//------------------------------------------------------------------------------
    	//		Analytics
		//------------------------------------------------------------------------------
		TopActivity.mActivetiyName = "AbstractAct";
		// Each start sets the current screen name, recreates the tab bar helper, sends the
		// analytics view, shows a debug toast through TrackerDebugLog and dispatches the queued
		// hits.
		mTabBarHelper = new TabBarHelper(this);
    	EasyTracker.getTracker().sendView("Abstract Search View");
		TrackerDebugLog.toastShort(getApplicationContext(), "Abstract Search View");
    	EasyTracker.getInstance().dispatch();
    }
    
}
