/*
 * Lists the session categories of the current language and opens the abstract list for the one
 * tapped. The base class sets the layout and loads rows through the interface made in
 * createListActivityInterface. It reads getLayoutID, getDatabase and createListAdapter and gives
 * no sections. A tap sends the category record, its title and its number to
 * SearchSubListExpandAnimeActivity as a category search. onStart records the screen name, builds
 * the tab bar and sends the analytics view each time the screen is shown.
 */
package jp.co.draderel.jbcs22;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.endoscopic.society.adapter.CategorySelectListAdapter;
import jp.co.telvivio.endoscopic.society.base.ArrayListActivityInterface;
import jp.co.telvivio.endoscopic.society.base.BaseListActivity;
import jp.co.telvivio.endoscopic.society.base.SectionListInterface;
import jp.co.telvivio.endoscopic.society.database.AttendingCategoryList;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

/**
  * 分類一覧画面
  */
public class SearchCategoryActivity extends BaseListActivity<AttendingCategoryList> {
	
	private TabBarHelper mTabBarHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must stay first; the layout is set by the base class.
		super.onCreate(savedInstanceState);

		// アクティビティ終了
	    SharedPreferences settings_end = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
	    SharedPreferences.Editor editer_end = settings_end.edit();
        //終了フラグ初期化
        editer_end.putBoolean("ACTIVITY_END", false);
        editer_end.commit();
        
		TextView textTitle = (TextView) findViewById(R.id.title_bar);
		int lang = LanguageManager.getLanguage(getBaseContext());
		// title_bar is found only after super.onCreate has set the layout chosen by getLayoutID.
		if		(lang == LanguageManager.LANGUAGE_JP) {textTitle.setText(R.string.TITLE_CATEGORY2);		}
		else                {textTitle.setText(R.string.TITLE_CATEGORY2_EN);	}

		ListView listView = getListActivityInterface().getListView();
		listView.setOnItemClickListener(listenerListClicked);
		
	}
	
	/**
	 * リストビューのクリック通知を受け取るリスナー
	 */
	private AdapterView.OnItemClickListener listenerListClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads from the adapter by position, so rows and positions must match one to one.
			AttendingCategoryList data = (AttendingCategoryList)parent.getAdapter().getItem(position);
			
	        // Type 1 lists the abstracts of the sessions whose category (ItemNo) is INTENT_SEARCH_NO.
	        Intent subListExpandActivityIntent  = new Intent(view.getContext(), SearchSubListExpandAnimeActivity.class);
	        // putExtra with the record compiles only because AttendingCategoryList is Serializable
	        // or Parcelable. The title is sent both as the screen title and as the search text.
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_ARRAY", data);
	        subListExpandActivityIntent.putExtra("INTENT_TITLE_TEXT", data.mContentsTitle);
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_TEXT", data.mContentsTitle);
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_NO", data.mContentsNo);
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Category);
	        startActivityForResult(subListExpandActivityIntent, 0);
		}
	};

	@Override
	protected SectionListInterface<AttendingCategoryList> createSectionListInterface() {
		// This screen shows a flat list with no sections.
		return null;
	}

	@Override
	protected ArrayListActivityInterface<AttendingCategoryList> createListActivityInterface() {
		// The base class calls these methods to find the list, pick the layout, load the rows and
		// build the adapter.
		return new ArrayListActivityInterface<AttendingCategoryList>(){

			@Override
			public ListView getListView() {
				return (ListView) findViewById(R.id.search_listView);
			}

			@Override
			public int getLayoutID() {
				int lang = LanguageManager.getLanguage(getBaseContext());
				if		(lang == LanguageManager.LANGUAGE_JP) {return R.layout.search_category_root;    }
				else				{return R.layout.search_category_root_en;	 }
			}

			@Override
			public ArrayList<AttendingCategoryList> getDatabase() {
				// 分類一覧を取得 (null when the database is not open, which keeps the current list)
				int lang = LanguageManager.getLanguage(getBaseContext());
				// The two managers are separate types, so each branch keeps its own variable.
				if(lang==LanguageManager.LANGUAGE_JP)
				{
					DatabaseManager dbManager = ((SocietyApplication)SearchCategoryActivity.this.getApplication()).getDatabaseManager();
					return dbManager.selectCategoryDefault();
				}
				else
				{
					DatabaseManagerEn dbManager = ((SocietyApplication)SearchCategoryActivity.this.getApplication()).getDatabaseManagerEn();
					return dbManager.selectCategoryDefault();
				}
			}

			@Override
			public ListAdapter createListAdapter(ArrayList<AttendingCategoryList> listData) {
				// The adapter gets its own array copy of the list, so later changes to listData do
				// not reach it.
				CategorySelectListAdapter adapter = new CategorySelectListAdapter(SearchCategoryActivity.this, R.layout.category_list_item, listData.toArray(new AttendingCategoryList[0]));
				return adapter;
			}
		};
	}

	@Override
	public void onStart(){
		// The screen name and tab bar are set on every start, not only on creation.
		super.onStart();
		TopActivity.mActivetiyName = "SearchCategory";
		
		mTabBarHelper = new TabBarHelper(this);
		
		// GoogleAnalyticsに追加
		EasyTracker.getTracker().sendView("Category Search View");
        TrackerDebugLog.toastShort(getApplicationContext(),  "Category Search View");
        EasyTracker.getInstance().dispatch();
        
	}

}
