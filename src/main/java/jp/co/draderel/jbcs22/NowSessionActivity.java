/*
 * Lists the abstracts whose sessions match the current Tokyo time, optionally limited to one room,
 * grouped in sections by the base list activity. The base class drives the list through the two
 * interfaces built here: getDatabase queries the Japanese or English database manager and updates
 * the empty-state text and hit count, and the section interface wraps each section in a
 * SessionListAdapter whose map and memo buttons open the map or MemoEditActivity. Tapping a row
 * flattens all sections into one list, hands it to the application data stack and opens
 * DetailActivity at the row's position in that list.
 */
package jp.co.draderel.jbcs22;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.endoscopic.society.adapter.AttendingSelectListAdapter;
import jp.co.telvivio.endoscopic.society.adapter.SessionListAdapter;
import jp.co.telvivio.endoscopic.society.base.BaseHashMapActivity;
import jp.co.telvivio.endoscopic.society.base.HashMapActivityInterface;
import jp.co.telvivio.endoscopic.society.base.MapSection;
import jp.co.telvivio.endoscopic.society.base.SectionMapInterface;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
 * 現在開催中のセッション一覧
 */
public class NowSessionActivity extends
	BaseHashMapActivity<Integer, AbstractBasicData> {
	/**
	 * Optional extra naming a room; when set it is prefixed to the search text so the query is
	 * limited to that room.
	 */
	public static final String INTENT_ROOM_ID = "INTENT_ROOM_ID";
	/**
	 * Search type passed to every query and on to DetailActivity with the clicked row.
	 */
	private int mSearchType = DatabaseManager.kSearchType_NowSession;
	private String mSearchRoom;
	private TabBarHelper mTabBarHelper = null;
	/**
	 * Section map from the latest query; getDatabase, count_list and the click listener all read
	 * it, and the click listener replaces it with the list data taken back from the application
	 * stack.
	 */
	HashMap<Integer, ArrayList<AbstractBasicData>> listAbstract = new HashMap<Integer, ArrayList<AbstractBasicData>>();
	
	ToggleButton mButtonFavorite = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// イベントを設定
		ListView listView = getListActivityInterface().getListView();
		listView.setOnItemClickListener(listenerListClicked);

		// Activity情報を取得
		final SharedPreferences settings = getSharedPreferences(
				"PREFERENCES_FILE", MODE_PRIVATE);

		// Activity作成を登録
		SharedPreferences.Editor editor = settings.edit();
		// Marks the activity as running in the shared preferences; commit stores the flag
		// synchronously.
		editor.putBoolean("ACTIVITY_END", false);
		// データを保存
		editor.commit();
		
		//updateボタンにイベントを設定
		ImageButton refreshButton = (ImageButton) findViewById(R.id.imageButtonRefresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {				
				// Delegates to updateData, which asks the base class for a reload through
				// requireUpdate(true).
				updateData();
			}
		}
		);
		Intent intent = getIntent();
		// Read once in onCreate, so the room stays in force for every later reload of this
		// instance.
		mSearchRoom = intent.getStringExtra(INTENT_ROOM_ID);
	}
	
	@Override
	public void onStart() {
		// Runs on each return to the screen, so the tab bar is rebuilt and a page view is logged
		// every time, not only on creation.
		super.onStart();

		// アクティビティ名を保存
		TopActivity.mActivetiyName = "NowSession";
		
		// TabBarを生成
		mTabBarHelper = new TabBarHelper(this);
		
		// GoogleAnalyicsへのログ
		EasyTracker.getTracker().sendView("Now Session View");
		TrackerDebugLog.toastShort(getApplicationContext(),"Now Session View");
		EasyTracker.getInstance().dispatch();
	}


	public void updateData() {
		requireUpdate(true);
	}

	@Override
	protected HashMapActivityInterface<Integer, AbstractBasicData> createListActivityInterface() {
		return new HashMapActivityInterface<Integer, AbstractBasicData>() {

			@Override
			public ListAdapter createListAdapter(
					ArrayList<AbstractBasicData> listData) {

				AttendingSelectListAdapter adapter = new AttendingSelectListAdapter(
						NowSessionActivity.this,
						R.layout.attending_list_item_yaku,
						listData.toArray(new AbstractBasicData[0]));
				return adapter;
			}

			@Override
			public HashMap<Integer, ArrayList<AbstractBasicData>> getDatabase() {
				
				Locale locale = Locale.JAPAN;
				TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
				// The calendar is fixed to Tokyo time and Japanese locale, so the search text
				// follows the event's local time rather than the device's zone.
				Calendar calendar = Calendar.getInstance(timezone, locale);
				calendar.setTimeZone(timezone);
				String searchText = StringConverter.convertDetailStringFromCalendar(calendar);
				if (mSearchRoom != null) {
					// For room "A" the query text becomes "A," followed by the time string;
					// without a room it is the time string alone.
					searchText = mSearchRoom + "," + searchText;
				}
				
				// The language only chooses which database manager runs the query; both get the
				// same search text and type.
				int lang = LanguageManager.getLanguage(getBaseContext());
				if ( lang == LanguageManager.LANGUAGE_JP) {
				//  データの取得
					DatabaseManager query = ((SocietyApplication)getApplication()).getDatabaseManager();
					listAbstract = query.selectAbstractLikeSearchText(searchText, mSearchType);
				} else {
					DatabaseManagerEn query = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
					listAbstract = query.selectAbstractLikeSearchText(searchText, mSearchType);
				}
				// データが無い場合のみTextViewを表示する
				int noDataVisibility = View.INVISIBLE;
				// size counts sections, not items, so the message shows only when no section came
				// back at all.
				if (listAbstract.size() == 0) {
					noDataVisibility = View.VISIBLE;
				}
				View dayTextView = findViewById(R.id.day_textView);
				dayTextView.setVisibility(noDataVisibility);
				// データ件数の取得
				count_list();
					
				return listAbstract;
			}

			@Override
			public int getLayoutID() {
				int lang = LanguageManager.getLanguage(getBaseContext());
				// Both layouts must contain the list, title, count and empty-text ids used in this
				// class.
				return (lang == LanguageManager.LANGUAGE_JP ) ? R.layout.now_session : R.layout.now_session_en;
			}

			@Override
			public ListView getListView() {
				
				return (ListView) findViewById(R.id.day_listView_item);

			}

			@Override
			public ListAdapter createListAdapter(
					HashMap<Integer, ArrayList<AbstractBasicData>> listData) {

				return null;
			}

		};
	}

	@Override
	protected SectionMapInterface<ArrayList<AbstractBasicData>> createSectionListInterface() {
		return new MapSection<ArrayList<AbstractBasicData>>() {

			@Override
			public int getSectionIndex(ArrayList<AbstractBasicData> data) {
				// Every section reports index 0.
				return 0;
			}

			@Override
			public ListAdapter getSectionName(ArrayList<AbstractBasicData> listData) {
				// リスト用のアダプター初期化
				// 言語
				SessionListAdapter adapter_session;
				int lang = LanguageManager.getLanguage(getBaseContext());
				if (lang == LanguageManager.LANGUAGE_JP) {
					// session_list_item is the expanding list's (image buttons); the header's
					// buttons are in session_list_item_en, which carries no words.
					adapter_session = new SessionListAdapter(
							NowSessionActivity.this,
							R.layout.session_list_item_en,
							listData.toArray(new AbstractBasicData[0]));
				} else {
					adapter_session = new SessionListAdapter(
							NowSessionActivity.this,
							R.layout.session_list_item_en,
							listData.toArray(new AbstractBasicData[0]));
				}
				// Map taps hand the row's data to IntentMap; memo taps open the session memo
				// editor.
				adapter_session
						.setOnCustomListener(new SessionListAdapter.OnCustomListener() {

							@Override
							public void onClickMap(AbstractBasicData data) {
								IntentMap.MapMove(NowSessionActivity.this,getApplicationContext(), data);
							}

							@Override
							public void onClickBookmark(AbstractBasicData data) {
							}

							@Override
							public void onClickMemo(AbstractBasicData data) {
								Intent intent = new Intent(NowSessionActivity.this,	MemoEditActivity.class);
								
								// kSession makes MemoEditActivity use its session layout and key
								// prefix; the session number keys the memo, the session and
								// sub-session names fill its header and the category colour sets
								// its background.
								intent.putExtra(MemoEditActivity.mSessionAbstruct,MemoEditActivity.kSession);
								intent.putExtra(MemoEditActivity.mNo, data.mSessionNo);
								intent.putExtra(MemoEditActivity.mID, data.mSessionName);
								intent.putExtra(MemoEditActivity.mTitle, data.mSubSessionName);
								intent.putExtra(MemoEditActivity.mColor, data.mCategoryColor);
								
								startActivityForResult(intent, 0);
							}
						});

				return adapter_session;
			}
		};
	}

	// リスナ
	// リストをクリックした時のイベント処理(呼び出し部分)
	private AdapterView.OnItemClickListener listenerListClicked = new AdapterView.OnItemClickListener() {

		// Suppresses the warning for the unchecked cast of the popped stack data below.
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {


			Intent intent = new Intent(view.getContext(), DetailActivity.class);

			// Only when no query has run yet; this path uses the SQL form of the time string and
			// no room prefix.
			if (listAbstract == null) {
				Locale locale = Locale.JAPAN;
				TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
				Calendar calendar = Calendar.getInstance(timezone, locale);
				calendar.setTimeZone(timezone);
				String searchText = StringConverter.convertDetailStringFromCalendarSQL(calendar);
				
				int lang = LanguageManager.getLanguage(getBaseContext());
				if ( lang == LanguageManager.LANGUAGE_JP) {
				//  データの取得
					DatabaseManager query = ((SocietyApplication)getApplication()).getDatabaseManager();
					listAbstract = query.selectAbstractLikeSearchText(searchText, mSearchType);
				} else {
					DatabaseManagerEn query = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
					listAbstract = query.selectAbstractLikeSearchText(searchText, mSearchType);
				}
			}

			// Stackからデータ取得
			SocietyApplication app_list = (SocietyApplication) getApplication();
			// データ作成
			app_list.pushData(getListData());
			// From here on listAbstract is the map taken back from the application stack, cast
			// without a check.
			listAbstract = (HashMap<Integer, ArrayList<AbstractBasicData>>) app_list.popData();
	
			// The clicked row comes from the adapter of the tapped list, independent of the
			// flattened list built next.
			Adapter adapter = parent.getAdapter();
			final AbstractBasicData listdata = (AbstractBasicData) adapter.getItem(position);
			
			
			// 全セクションのデータを一つのリストにまとめる
			ArrayList<AbstractBasicData> aray_data = new ArrayList<AbstractBasicData>();
			// Sections are concatenated in the map's iteration order; this same list is pushed for
			// DetailActivity, so the index found below is a position in exactly this order.
			Iterator<Map.Entry<Integer, ArrayList<AbstractBasicData>>> listDatas;
			listDatas = listAbstract.entrySet().iterator();
			while (listDatas.hasNext())
			{
				Map.Entry<Integer, ArrayList<AbstractBasicData>> entry = listDatas.next();
				ArrayList<AbstractBasicData> aray = entry.getValue();

				for (int ii =0; ii< aray.size();ii++)
				{
					AbstractBasicData data = aray.get(ii);
					aray_data.add(data);
				}
			}
		
			// 抄録アクティビティーへ
			int cnt = 0;
			// Linear search by abstract number where the first match wins: for a flattened list
			// with numbers 5, 9 and 7 and a tap on 9, the start page index is 1. If nothing
			// matches, no activity starts.
			while (cnt < aray_data.size()) {
				AbstractBasicData data = aray_data.get(cnt);
					if (data.mAbstractNo == listdata.mAbstractNo) {
						// 検索条件を登録
						intent.putExtra("INTENT_SEARCH_TYPE", mSearchType);
	
						// ページのインデックスを設定
						intent.putExtra("INTENT_START_PAGE_INDEX",cnt);
	
						// true=Globalデータを参照(ArrayList)
						intent.putExtra("INTENT_GLOBAL_DATA", true);
	
						// Stackにデータ作成
						SocietyApplication app = (SocietyApplication) getApplication();
						// ArrayList上のデータを元にViewPagerを生成する
						app.pushData(aray_data);
	
						// Starts only after the flattened list is on the application stack, which
						// the INTENT_GLOBAL_DATA flag above points the detail screen to.
						startActivityForResult(intent, 0);
						break;
					}
					cnt++;
				}
			}
		
	};
	
	/**
	 * Sums the item counts of all sections into the title: sections of 3 and 2 items give
	 * "(5件の結果)" in Japanese or "(5Hit)" otherwise.
	 */
	public void count_list()
	{
		int lang = LanguageManager.getLanguage(getBaseContext());
		
		int Count_i = 0;
		Iterator<Map.Entry<Integer, ArrayList<AbstractBasicData>>> listDatas;
		listDatas = listAbstract.entrySet().iterator();

		while (listDatas.hasNext())
		{
			Map.Entry<Integer, ArrayList<AbstractBasicData>> entry = listDatas.next();
			ArrayList<AbstractBasicData> aray_y = entry.getValue();
			
			Count_i = Count_i + aray_y.size();

		}

		if (lang == LanguageManager.LANGUAGE_JP) {
			TextView title_count = (TextView)findViewById(R.id.title_number);
			title_count.setText("(" + String.format("%d", Count_i) + "件の結果)");
		} else {
			TextView title_count = (TextView)findViewById(R.id.title_number);
			title_count.setText("(" + String.format("%d", Count_i) + "Hit)");
		}
		
	}
	
	
	/**
	 * Runs on every focus change, gained or lost; a title wider than 300 pixels is narrowed to
	 * 300, narrower ones are left as they are.
	 */
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		
		TextView title_text = (TextView)findViewById(R.id.title_text);
		
		int text_width = title_text.getWidth();

		if (300 < text_width ) {
			title_text.setWidth(300);
		}
		
	}


}
