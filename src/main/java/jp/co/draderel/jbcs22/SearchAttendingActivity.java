/*
 * Runs a search screen over attending-category records, with layout, hint, title and database
 * chosen by whether LanguageManager reports Japanese or another language. Each query goes through
 * getDatabase, which splits the edit-text input with StringConverter and filters with
 * SettingsActivity.setting_select. getDatabase also rewrites the title bar with the hit count and
 * shows or hides the no-result message, so it reads views and needs the layout already in place.
 * Tapping a row hands the tapped record and the attending search type to
 * SearchSubListExpandAnimeActivity.
 */
package jp.co.draderel.jbcs22;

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

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.endoscopic.society.adapter.SearchAttendingAdapter;
import jp.co.telvivio.endoscopic.society.base.SearchListActivityInterface;
import jp.co.telvivio.endoscopic.society.base.SectionListInterface;
import jp.co.telvivio.endoscopic.society.database.AttendingCategoryList;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
  * 参加施設検索画面
  */
public class SearchAttendingActivity extends SearchListActivity<AttendingCategoryList> {
	
	private TabBarHelper mTabBarHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title bar and list view below are found with findViewById, which only finds views
		// already in the content view, so this call has to come first.
		super.onCreate(savedInstanceState);

		// アクティビティ終了
	    SharedPreferences settings_end = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
	    // The ACTIVITY_END flag in PREFERENCES_FILE is reset to false each time this screen is
	    // created.
	    SharedPreferences.Editor editer_end = settings_end.edit();
        //終了フラグ初期化
        editer_end.putBoolean("ACTIVITY_END", false);
        // commit writes synchronously, so the cleared flag is stored before onCreate goes on.
        editer_end.commit();
        
		TextView textTitle = (TextView) findViewById(R.id.title_bar);
		// Any value other than LANGUAGE_JP selects the English resources, here and in every other
		// language check in this class.
		int lang = LanguageManager.getLanguage(getBaseContext());
		if		(lang == LanguageManager.LANGUAGE_JP) {textTitle.setText(R.string.TITLE_ATTENDING2);		}
		else                {textTitle.setText(R.string.TITLE_ATTENDING2_EN);	}

		ListView listView = getListActivityInterface().getListView();
		listView.setOnItemClickListener(listenerListClicked);
		
	}
	
	/**
	 * リストビューのクリック通知を受け取るリスナー
	 */
	private AdapterView.OnItemClickListener listenerListClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter from createListAdapter holds AttendingCategoryList items, which is what
			// makes this cast hold.
			AttendingCategoryList data = (AttendingCategoryList)parent.getAdapter().getItem(position);
			
	        Intent subListExpandActivityIntent  = new Intent(view.getContext(), SearchSubListExpandAnimeActivity.class);
	        // The whole record goes along as an extra, with its title and number also sent
	        // separately as plain values.
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_ARRAY", data);
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_TEXT", data.mContentsTitle);
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_NO", data.mContentsNo);
	        // The search type tells the next screen which kind of record it received.
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Attending);
	        // Started with request code 0.
	        startActivityForResult(subListExpandActivityIntent, 0);
		}
	};

	@Override
	protected SectionListInterface<AttendingCategoryList> createSectionListInterface() {
		// Returning null gives this screen no section list interface.
		return null;
	}

	@Override
	protected SearchListActivityInterface<AttendingCategoryList> createSearchListActivityInterface() {
		return new SearchListActivityInterface<AttendingCategoryList>(){

			@Override
			public ListView getListView() {
				return (ListView) findViewById(R.id.search_listView);
			}

			@Override
			public int getLayoutID() {
				int lang = LanguageManager.getLanguage(getBaseContext());
				// The English layout is used for every non-Japanese language setting.
				if		(lang == LanguageManager.LANGUAGE_JP) {return R.layout.search_root;    }
				else				{return R.layout.search_root_en;	 }
			}

			@Override
			public EditText getEditText() {
				return (EditText)findViewById(R.id.search_editText);
			}


			@Override
			public ArrayList<AttendingCategoryList> getDatabase() {
				// listAttend is the list returned, so an empty input returns an empty list without
				// touching the title or the no-result message.
				ArrayList<AttendingCategoryList> listAttend = new ArrayList<AttendingCategoryList>();
				
				int lang = LanguageManager.getLanguage(getBaseContext());

				// 検索文字列を取得
				String searchString = SearchAttendingActivity.this.getListActivityInterface().getEditText().getText().toString();
				
				ArrayList<AttendingCategoryList> listAttending = new ArrayList<AttendingCategoryList>();
				
				// Empty input does nothing, leaving the title and message as they were.
				if (searchString.length() == 0) {
					

				} else {
                    /*
                     * 検索文字列に「　」だけだった場合、データベースへのアクセスを行わない対応
                     */
					int listcount =0;
					
					// A query that is exactly one full-width space (U+3000) skips the database and
					// leaves listcount at 0. Other whitespace goes on to StringConverter.
					if (!searchString.equals("\u3000") && !searchString.equals("\u3000")) {
				
						// A null result from the converter is treated as zero hits.
						ArrayList<String> stringArray = StringConverter.convertStringToSearchArray(searchString,false,false);
						if(stringArray == null)
						{
								listAttending = new ArrayList<AttendingCategoryList>();
								TextView textTitle =(TextView)SearchAttendingActivity.this.findViewById(R.id.title_bar);
								// With listcount 0 the title becomes the attending title, then
								// "(0", then the hit suffix string.
								if (lang == LanguageManager.LANGUAGE_JP) {textTitle.setText(getString(R.string.TITLE_ATTENDING2) +"("+listcount + getString(R.string.SERCHI_HIT));	}
								else 		   {textTitle.setText(getString(R.string.TITLE_ATTENDING2_EN)+"("+listcount +getString(R.string.SERCHI_HIT_EN));	}
							
								TextView  noResultView = (TextView)SearchAttendingActivity.this.findViewById(R.id.no_search_textView);
								if (lang == LanguageManager.LANGUAGE_JP ) {noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT));}
								else            {noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT_EN));}
								// listAttend is still empty here, so the message is always made
								// visible.
								noResultView.setVisibility((listAttend.size() == 0) ? View.VISIBLE : View.INVISIBLE); //結果が無い場合メッセージ表示

								// Returns early, skipping the title and message updates at the end
								// of the method.
								return listAttend;
						}
						
						if(lang==LanguageManager.LANGUAGE_JP)
						{
							// The Japanese path uses DatabaseManager and the English path
							// DatabaseManagerEn, both with the same term list and setting filter.
							DatabaseManager dbManager = ((SocietyApplication)SearchAttendingActivity.this.getApplication()).getDatabaseManager();
							//検索設定チェック
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							// The filter is read from default shared preferences on each query, so
							// a changed setting applies to the next search.
							ArrayList<Integer> result = SettingsActivity.setting_select(sharedPreferences);
							listAttend = dbManager.selectAttendingLikeSearchText(stringArray,result);
						}
						else
						{
							DatabaseManagerEn dbManager = ((SocietyApplication)SearchAttendingActivity.this.getApplication()).getDatabaseManagerEn();
							//検索設定チェック
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							ArrayList<Integer> result = SettingsActivity.setting_select(sharedPreferences);
							listAttend = dbManager.selectAttendingLikeSearchText(stringArray,result);
						}
						// For example 12 rows give listcount 12 and a title ending in "(12" plus
						// the hit suffix.
						listcount = listAttend.size();
						
					}else{
						
						// The same message is set again after this branch, so both paths end the
						// same way.
						TextView  noResultView = (TextView)SearchAttendingActivity.this.findViewById(R.id.no_search_textView);
						if (lang == LanguageManager.LANGUAGE_JP ) {noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT));}
						else            {noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT_EN));}
						noResultView.setVisibility((listAttend.size() == 0) ? View.VISIBLE : View.INVISIBLE); //結果が無い場合メッセージ表示
						
					}
				
					TextView textTitle =(TextView)SearchAttendingActivity.this.findViewById(R.id.title_bar);

					if (lang == LanguageManager.LANGUAGE_JP) {textTitle.setText(getString(R.string.TITLE_ATTENDING2) +"("+listcount + getString(R.string.SERCHI_HIT));	}
					else 		   {textTitle.setText(getString(R.string.TITLE_ATTENDING2_EN)+"("+listcount +getString(R.string.SERCHI_HIT_EN));	}
					
					
				  TextView  noResultView = (TextView)SearchAttendingActivity.this.findViewById(R.id.no_search_textView);
				  if (lang == LanguageManager.LANGUAGE_JP ) {noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT));}
 				  else            {noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT_EN));}
				  // INVISIBLE hides the message when rows exist but keeps its place in the layout.
				  noResultView.setVisibility((listAttend.size() == 0) ? View.VISIBLE : View.INVISIBLE); //結果が無い場合メッセージ表示

				}
				return listAttend;
			}

			@Override
			public ListAdapter createListAdapter(ArrayList<AttendingCategoryList> listData) {
				// toArray with a zero-length array allocates a correctly sized
				// AttendingCategoryList array for the adapter.
				SearchAttendingAdapter adapter = new SearchAttendingAdapter(SearchAttendingActivity.this, R.layout.attending_list_item, listData.toArray(new AttendingCategoryList[0]));
				return adapter;
			}

			@Override
			public String getSearchHint() {
				int lang = LanguageManager.getLanguage(getBaseContext());
				if (lang == LanguageManager.LANGUAGE_JP) { return getString(R.string.PLACEHOLDER_ATTENDING);	}
				else		  { return getString(R.string.PLACEHOLDER_ATTENDING_EN);	}
			}
		};
	}

	@Override
	public void onStart(){
		super.onStart();
		// The shared static screen name is set on every start, including returns from the sub-list
		// screen.
		TopActivity.mActivetiyName = "SerchAttending";
		
		// A new TabBarHelper is created on each start.
		mTabBarHelper = new TabBarHelper(this);
		
		// GoogleAnalyticsに追加
		EasyTracker.getTracker().sendView("Attending Search View");
        TrackerDebugLog.toastShort(getApplicationContext(),  "Attending Search View");
        // dispatch sends the queued view hit right away rather than at the next automatic
        // dispatch.
        EasyTracker.getInstance().dispatch();
        
	}

}
