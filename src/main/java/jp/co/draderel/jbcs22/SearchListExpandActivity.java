/*
 * Runs a keyword search over six kinds of data and shows the hits in an expandable list, with one
 * group for each kind that found anything. The search box's search action or Enter key calls
 * setList_Person. It queries the Japanese or English database manager, chosen by the language read
 * in onCreate, and wraps each hit in a SearchBasicData tagged with a type_* constant. It then
 * passes the group titles and children to MyListAdapter, which picks a row layout from that tag.
 * Tapping a child goes to intent_list, which opens a sub-list, or a detail screen fed from the
 * abstract lists kept in fields.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.telvivio.android.customui.ListSessionTextView;
import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.AttendingCategoryList;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.PersonInfo;
import jp.co.telvivio.endoscopic.society.database.SearchBasicData;
import jp.co.telvivio.endoscopic.society.database.SessionInfo;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

public class SearchListExpandActivity  extends Activity{
	
	/**
	 * Tags stored in SearchBasicData.mSerachType. Group positions shift when a kind has no hits,
	 * so getChildView and intent_list read the hit's kind from this tag, not from the group index.
	 */
	public static final int type_author = 0;
	public static final int type_attend= 1;
	public static final int type_abstract_title = 2;
	public static final int type_abstract_detail = 3;
	public static final int type_session = 4;
	public static final int type_category = 5;
	
	
	/**
	 * Read once in onCreate and used by setList_Person to pick the layout, the database manager
	 * and the group title strings.
	 */
	int lang					= 0;
	
	/**
	 * Flattened abstract hits from the last search, kept as fields because intent_list hands a
	 * whole list to the application for DetailActivity. A child's position in its group equals its
	 * index here, since both are built in the same order.
	 */
	List<AbstractBasicData> abstract_title_list;
	List<AbstractBasicData> abstract_detail_list;
	
	/**
	 * Inflates the Japanese or English layout, depending on the stored language, before looking up
	 * the search box, so the lookup finds the box in whichever layout was set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	lang = LanguageManager.getLanguage(getBaseContext());
		if( lang == LanguageManager.LANGUAGE_JP )setContentView(R.layout.search_root_exphan);
		else setContentView(R.layout.search_root_exphan_en);

		EditText search_editText =(EditText)findViewById(R.id.search_editText);
		search_editText.setFocusable(true);
		//入力リスナー追加
		search_editText.setOnEditorActionListener(editListener);
		search_editText.setOnKeyListener(keyListener);
		
		//ACTIVITY_ENDフラグをリセット
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit(); //ファイル保存用
		editor.putBoolean("ACTIVITY_END",false);
		editor.commit();
	}
	
	/**
	 * Rebuilds the result list for one search string. Results come from six queries run in a fixed
	 * order: authors, attending, abstract titles, abstract details, sessions, categories. Each
	 * non-empty result set appends one child list to data_list and one "title (count)" label to
	 * adapterList, so both lists keep the same order. For example, 3 authors, no attending and 2
	 * sessions give groups "author (3)" and "session (2)", and group 1 holds sessions.
	 */
	public void setList_Person(String searchString){
		
		ArrayList<String> adapterList = new ArrayList<String>();
		stringArray = StringConverter.convertStringToSearchArray(searchString,false,false);
		// 空白だけの場合は検索しない (no search terms: the previous results stay)
		if (stringArray == null) return;
		List<List<SearchBasicData>> data_list =new ArrayList<List<SearchBasicData>>();

		ExpandableListView listView = (ExpandableListView)findViewById(R.id.list_person);
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		// The old adapter's lists are emptied and then the adapter is detached, so the list view
		// never calls into it after clear has set its fields to null.
		if (adapter != null && (adapter instanceof MyListAdapter)) {
			((MyListAdapter)adapter).clear();
		}
		listView.setAdapter((ExpandableListAdapter)null);


		// Drops the abstract lists from the previous search. The two queries below fill them
		// again.
		if(abstract_detail_list != null){
			abstract_detail_list.clear();
			abstract_detail_list = null;
		}
		if(abstract_title_list != null){
			abstract_title_list.clear();
			abstract_title_list = null;
		}

		
		
		List<PersonInfo> listAuthor = new ArrayList<PersonInfo>();
		if( lang == LanguageManager.LANGUAGE_JP) {
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
			// The settings selection is passed as a filter to the author, attending, abstract and
			// session queries. The category query below takes no such filter.
			ArrayList<Integer> result = SettingsActivity.setting_select(sharedPreferences);
			
			listAuthor = dbManager.selectPersonLikeSearchText(
					stringArray, false,result);
			
		}else{
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			ArrayList<Integer> result = SettingsActivity.setting_select(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));
			
			listAuthor = dbManager.selectPersonLikeSearchText(
					stringArray, false,result);
		}
		
		List<SearchBasicData> datalist_tmp = new ArrayList<SearchBasicData>();
		for(int i=0;listAuthor.size()>i;i++){
			SearchBasicData data_tmp = new SearchBasicData();
			data_tmp.mPersonaInfo = listAuthor.get(i);
			data_tmp.mSerachType = type_author;
			datalist_tmp.add(data_tmp);
		}
		// Empty result sets add no group. This keeps group count and header labels limited to
		// kinds that found something.
		if(listAuthor.size() > 0) {
			data_list.add(datalist_tmp);
			if( lang == LanguageManager.LANGUAGE_JP ) adapterList.add(getString(R.string.TITLE_AUTHORSEARCH) + " (" + listAuthor.size() +")" );
			else adapterList.add(getString(R.string.TITLE_AUTHORSEARCH_EN) + " (" + listAuthor.size() + ")" );
		}
		
		List<AttendingCategoryList> listAttend = new ArrayList<AttendingCategoryList>();
		if( lang == LanguageManager.LANGUAGE_JP) {
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			ArrayList<Integer> result = SettingsActivity.setting_select(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));
			listAttend = dbManager.selectAttendingLikeSearchText(
					stringArray,result);
			
		}else{
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			ArrayList<Integer> result = SettingsActivity.setting_select(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));
			listAttend = dbManager.selectAttendingLikeSearchText(
					stringArray,result);
		}
		List<SearchBasicData> attend_tmp = new ArrayList<SearchBasicData>();
		for(int i=0;listAttend.size()>i;i++){
			SearchBasicData data_tmp = new SearchBasicData();
			data_tmp.mAttending = listAttend.get(i);
			data_tmp.mSerachType = type_attend;
			attend_tmp.add(data_tmp);
		}
		if(listAttend.size() > 0){
			data_list.add(attend_tmp);
			if( lang == LanguageManager.LANGUAGE_JP ) adapterList.add(getString(R.string.TITLE_ATTENDING) + " (" + listAttend.size()+")" );
			else adapterList.add(getString(R.string.TITLE_ATTENDING_EN) + " (" + listAttend.size()+")" );
		}
		
		HashMap<Integer, ArrayList<AbstractBasicData>> mapAbstractTitle = new HashMap<Integer, ArrayList<AbstractBasicData>>();
		if( lang == LanguageManager.LANGUAGE_JP) {
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			ArrayList<Integer> result = SettingsActivity.setting_select(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));

			// Same abstract query as the detail search below, except that its second argument is 0
			// here and 1 there.
			mapAbstractTitle = dbManager.selectAbstractLikeSearchTextArray(
					stringArray,0,result);
			
		}else{
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			ArrayList<Integer> result = SettingsActivity.setting_select(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));

			mapAbstractTitle = dbManager.selectAbstractLikeSearchTextArray(
					stringArray,0,result);
		}
		List<SearchBasicData> abstract_title_tmp = new ArrayList<SearchBasicData>();
		abstract_title_list = new ArrayList<AbstractBasicData>();
		
		// The map's values are concatenated in the map's own iteration order. The child rows and
		// abstract_title_list are both built from this one flattened list, so positions stay
		// aligned.
		Iterator<Map.Entry<Integer, ArrayList<AbstractBasicData>>> listDatas =  mapAbstractTitle.entrySet().iterator();
		while (listDatas.hasNext()) {
			ArrayList<AbstractBasicData> aray = listDatas.next().getValue();
			for(int i=0;i<aray.size();i++){
				abstract_title_list.add(aray.get(i));
			}
		}
		for(int i=0;abstract_title_list.size()>i;i++){
			SearchBasicData data_tmp = new SearchBasicData();
			data_tmp.mAbstractData = abstract_title_list.get(i);
			data_tmp.mSerachType = type_abstract_title;
			abstract_title_tmp.add(data_tmp);
		}
		// The group is added when the map has entries, and its count label is the size of the
		// flattened list.
		if( mapAbstractTitle.size() > 0 ){
			data_list.add(abstract_title_tmp);
			if( lang == LanguageManager.LANGUAGE_JP ) adapterList.add(getString(R.string.TITLE_ABSTRACT_TITLE) + " (" + abstract_title_list.size()+")") ;
			else adapterList.add(getString(R.string.TITLE_ABSTRACT_TITLE_EN) + " (" + abstract_title_list.size() + ")") ;
		}

		HashMap<Integer, ArrayList<AbstractBasicData>> mapAbstractDtail = new HashMap<Integer, ArrayList<AbstractBasicData>>();
		if( lang == LanguageManager.LANGUAGE_JP) {
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			ArrayList<Integer> result = SettingsActivity.setting_select(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));

			mapAbstractDtail = dbManager.selectAbstractLikeSearchTextArray(
					stringArray,1,result);
			
		}else{
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			ArrayList<Integer> result = SettingsActivity.setting_select(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));

			mapAbstractDtail = dbManager.selectAbstractLikeSearchTextArray(
					stringArray,1,result);
		}
		List<SearchBasicData> abstract_tmp = new ArrayList<SearchBasicData>();
		abstract_detail_list = new  ArrayList<AbstractBasicData>();

		Iterator<Map.Entry<Integer, ArrayList<AbstractBasicData>>> listDatas_Detail =  mapAbstractDtail.entrySet().iterator();
		while (listDatas_Detail.hasNext()) {
			ArrayList<AbstractBasicData> aray = listDatas_Detail.next().getValue();
			for(int i=0;i<aray.size();i++){
				abstract_detail_list.add(aray.get(i));
			}
		}
		for(int i=0;abstract_detail_list.size()>i;i++){
			SearchBasicData data_tmp = new SearchBasicData();
			data_tmp.mAbstractData = abstract_detail_list.get(i);
			data_tmp.mSerachType = type_abstract_detail;
			abstract_tmp.add(data_tmp);
		}
		if( mapAbstractDtail.size() >0){
			data_list.add(abstract_tmp);
			if( lang == LanguageManager.LANGUAGE_JP ) adapterList.add(getString(R.string.TITLE_ABSTRACT) + " (" + abstract_detail_list.size() + ")") ;
			else adapterList.add(getString(R.string.TITLE_ABSTRACT_EN) + " (" + abstract_detail_list.size() + ")") ;
		}
		

		
		List<SessionInfo> listSession  = new ArrayList<SessionInfo>();
		if( lang == LanguageManager.LANGUAGE_JP) {
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			ArrayList<Integer> result = SettingsActivity.setting_select(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));

			listSession = dbManager.selectSessionAtTexts(stringArray,result);
			
		}else{
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			ArrayList<Integer> result = SettingsActivity.setting_select(PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()));

			listSession = dbManager.selectSessionAtTexts(stringArray,result);
		}
		List<SearchBasicData> session_tmp = new ArrayList<SearchBasicData>();
		// The session result is null-checked before use; an empty or null result adds no group.
		if(listSession !=null){
			for(int i=0;listSession.size()>i;i++){
				SearchBasicData data_tmp = new SearchBasicData();
				data_tmp.mSessionData = listSession.get(i);
				data_tmp.mSerachType = type_session;
				session_tmp.add(data_tmp);
			}
			if(listSession.size() > 0){
				data_list.add(session_tmp);
				if( lang == LanguageManager.LANGUAGE_JP ) adapterList.add(getString(R.string.TITLE_SESSION) + " (" + listSession.size()+")");
				else adapterList.add(getString(R.string.TITLE_SESSION_EN) + " (" + listSession.size()+")");
			}
		}
		
		
		List<SessionInfo> listCategory  = new ArrayList<SessionInfo>();
		if( lang == LanguageManager.LANGUAGE_JP) {
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			// Categories come back as SessionInfo and are tagged type_category, which keeps them
			// apart from sessions in getChildView and intent_list.
			listCategory = dbManager.selectCategoryLikeSearchText(
					stringArray);
			
		}else{
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			listCategory = dbManager.selectCategoryLikeSearchText(
					stringArray);
		}
		List<SearchBasicData> category_tmp = new ArrayList<SearchBasicData>();
		for(int i=0;listCategory.size()>i;i++){
			SearchBasicData data_tmp = new SearchBasicData();
			data_tmp.mSessionData = listCategory.get(i);
			data_tmp.mSerachType = type_category;
			category_tmp.add(data_tmp);
		}
		if(listCategory.size() > 0 ){
			data_list.add(category_tmp);
			if( lang == LanguageManager.LANGUAGE_JP ) adapterList.add(getString(R.string.TITLE_CATEGORY)  + " (" + listCategory.size()+")") ;
			else adapterList.add(getString(R.string.TITLE_CATEGORY_EN)  + " (" + listCategory.size()+")") ;
		}


		int groupcount = adapterList.size();
		// One int per group, left at the array's default values, for MyListAdapter.getRowId.
		int[] rowId = new int[groupcount];
		
		TextView no_result_text = (TextView)findViewById(R.id.no_result);
		// With no group added, the no-result text is shown over the empty list.
		if( groupcount == 0 ){
			no_result_text.setVisibility(View.VISIBLE);
		}else{
			no_result_text.setVisibility(View.GONE);
		}

		//Adapterを作成し、リストビューに設定する
		MyListAdapter mAdapter = new MyListAdapter(rowId,adapterList,data_list);
		ExpandableListView mListView = (ExpandableListView)findViewById(R.id.list_person);
		mListView.setAdapter(mAdapter);
		registerForContextMenu(mListView);
		
		mListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves the default expand and collapse on a group tap in place.
				return false;
			}
		});
		
		mListView.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				ExpandableListAdapter adapter = parent.getExpandableListAdapter();
				// The child's SearchBasicData carries its own type, so intent_list can route it
				// without knowing which group it came from.
				SearchBasicData data = (SearchBasicData) adapter.getChild(groupPosition, childPosition);
				intent_list(data,childPosition);
				// Returns false after starting the next screen, so the list view's default click
				// handling still runs.
				return false;
			}
		});

	}

	/**
	 * Fills one abstract row. The ID and title are hidden when empty. The date line is built as
	 * start time, a wave-dash separator, end time, then any room names. The session color and
	 * session name are set only when the row layout has a date view.
	 */
	public void Abstruct_ListView(View view,AbstractBasicData data){
		TextView abstractID_text = (TextView)view.findViewById(R.id.attending_list_textView_session);
		TextView abstractTitle_text = (TextView)view.findViewById((R.id.attending_list_textView_title));
		TextView abstractDate_text= (TextView)view.findViewById(R.id.attending_list_textView_dateTime);
		RelativeLayout session_area = (RelativeLayout)view.findViewById(R.id.session_text_area);

		if(abstractID_text != null) {
			// data is null-checked only for the ID; the title and date lines below read data
			// directly.
			if(data != null && data.mAbstractID.length() != 0) {
				abstractID_text.setVisibility(View.VISIBLE);
				abstractID_text.setText(data.mAbstractID);
			}else{
				abstractID_text.setVisibility(View.GONE);
			}
		}
		if( abstractTitle_text != null ){
			if(data.mAbstractTitle.length() > 0){
				abstractTitle_text.setVisibility(View.VISIBLE);
				abstractTitle_text.setText(data.mAbstractTitle);
			}else{
				abstractTitle_text.setVisibility(View.GONE);;
			}
		}
		if( abstractDate_text != null){
			// A null or empty start date hides the date line, and none of the substring slicing
			// below runs.
			if(data.mStartDate == null || (data.mStartDate != null && data.mStartDate.length() == 0)){
				abstractDate_text.setVisibility(View.GONE);
			}else{

			StringBuilder DateStrBuil = new StringBuilder();
			String detail_time_tmp = data.mStartDate.substring(0, 10);
			detail_time_tmp = data.mStartDate.substring(11,12);
			String detail_Cal_tmp = data.mStartDate.substring(0,4);
			// If the character at index 11 is "0", the time is taken from indexes 12–15 (four
			// characters); otherwise from indexes 11–15 (five). The end time below follows the
			// same rule.
			if( detail_time_tmp.equals("0") ) detail_time_tmp = data.mStartDate.substring(12, 16);
			else detail_time_tmp = data.mStartDate.substring(11, 16);
	    	// This local lang shadows the field and reads the language again from the application
	    	// context.
	    	int lang = LanguageManager.getLanguage(getApplicationContext());
			if( lang == LanguageManager.LANGUAGE_JP )
			{
				String detail_date_tmp = StringConverter.convertClenderString(getApplicationContext(),data.mStartDate);
				DateStrBuil.append(detail_date_tmp+ " ");
				DateStrBuil.append(detail_time_tmp + " \uff5e ");
			}else{
				String date_tmp = StringConverter.convertClenderTitle_En(getApplicationContext(),data.mStartDate);
				DateStrBuil.append(date_tmp + ", ");
				DateStrBuil.append(detail_Cal_tmp + " " + detail_time_tmp +" \uff5e ");                	
			}
			// A null or empty end date leaves the line ending at the separator.
			if( data.mEndDate != null && data.mEndDate.length() != 0 ){
				String Enddata_tmp;
				if( data.mEndDate.substring(11,12).equals("0")){
					Enddata_tmp = data.mEndDate.substring(12,16);
				}else{
					Enddata_tmp = data.mEndDate.substring(11,16);
				}

				DateStrBuil.append(Enddata_tmp );
			}
			if( data.mRoomName1 != null ) {
				DateStrBuil.append(String.format(" %s", data.mRoomName1));
			}
			if( data.mRoomName2 != null ) {
				DateStrBuil.append(String.format(" %s", data.mRoomName2));
			}

			final String DateStr = DateStrBuil.toString();
			abstractDate_text.setVisibility(View.VISIBLE);
			abstractDate_text.setText(DateStr);  		
			}
			// Color codes 0 to 7 select the matching SessionColor resource; any other value uses
			// SessionColor_0.
			switch(Integer.valueOf(data.mCategoryColor)){
			case 0: session_area.setBackgroundColor(Color.parseColor(getString(R.color.SessionColor_0))); break;
			case 1: session_area.setBackgroundColor(Color.parseColor(getString(R.color.SessionColor_1))); break;
			case 2: session_area.setBackgroundColor(Color.parseColor(getString(R.color.SessionColor_2))); break;
			case 3: session_area.setBackgroundColor(Color.parseColor(getString(R.color.SessionColor_3))); break;
			case 4: session_area.setBackgroundColor(Color.parseColor(getString(R.color.SessionColor_4))); break;
			case 5: session_area.setBackgroundColor(Color.parseColor(getString(R.color.SessionColor_5))); break;
			case 6: session_area.setBackgroundColor(Color.parseColor(getString(R.color.SessionColor_6))); break;
			case 7: session_area.setBackgroundColor(Color.parseColor(getString(R.color.SessionColor_7))); break;
			default: session_area.setBackgroundColor(Color.parseColor(getString(R.color.SessionColor_0))); break;
			}
			// invalidate forces the custom view to redraw with the new string.
			ListSessionTextView sessionNameView = (ListSessionTextView)session_area.findViewById(R.id.session_text_view);
			sessionNameView.setString(data.mSessionName);
			sessionNameView.invalidate();

		}
		

		
	}
	
	/**
	 * Routes a tapped hit by its type tag. Authors, attending, sessions and categories open
	 * SearchSubListExpandAnimeActivity with a name, number and search-type extra. Abstracts open
	 * DetailActivity at the tapped position within the matching abstract list. Unknown types do
	 * nothing.
	 */
	public void intent_list(SearchBasicData data,int childPosition){
		Intent intent = new Intent(this,SearchSubListExpandAnimeActivity.class);

		switch(data.mSerachType){
		case type_author:
			PersonInfo person = data.mPersonaInfo;
			// Only the author and attending cases put the whole record into the intent. The
			// session and category cases pass its name and number only.
			intent.putExtra("INTENT_SEARCH_ARRAY", person);
			intent.putExtra("INTENT_TITLE_TEXT", person.mPersonName);
			intent.putExtra("INTENT_SEARCH_TEXT", person.mPersonName);
			intent.putExtra("INTENT_SEARCH_NO", person.mPersonNo);
			intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Author);
			startActivityForResult(intent, 0);
			break;
		case type_attend:
			AttendingCategoryList Attending = data.mAttending;
			intent.putExtra("INTENT_SEARCH_ARRAY", Attending);
			intent.putExtra("INTENT_TITLE_TEXT", Attending.mContentsTitle); 
			intent.putExtra("INTENT_SEARCH_TEXT", Attending.mContentsTitle);
			intent.putExtra("INTENT_SEARCH_NO", Attending.mContentsNo);
			intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Attending);
			startActivityForResult(intent, 0);
			break;
		case type_session:
			SessionInfo Session = data.mSessionData;
			intent.putExtra("INTENT_SEARCH_TEXT", Session.mSessionName);
			intent.putExtra("INTENT_TITLE_TEXT", Session.mSessionName); 
			intent.putExtra("INTENT_SEARCH_NO", Session.mSessionNo);
			intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Session);
			startActivityForResult(intent, 0);
			break;
			
		case type_category:
			SessionInfo Category = data.mSessionData;
			intent.putExtra("INTENT_SEARCH_TEXT", Category.mSessionName);
			intent.putExtra("INTENT_TITLE_TEXT", Category.mSessionName); 
			intent.putExtra("INTENT_SEARCH_NO", Category.mSessionNo);
			intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Category);
			startActivityForResult(intent, 0);
			break;
		case type_abstract_title:
			Intent intent_abstruct_title = new Intent(this,DetailActivity.class);
			intent_abstruct_title.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Abstract);
			// childPosition is used as the start page because abstract_title_list is in the same
			// order as that group's children.
			intent_abstruct_title.putExtra("INTENT_START_PAGE_INDEX", childPosition);
			intent_abstruct_title.putExtra("INTENT_GLOBAL_DATA", true);
			SocietyApplication app = (SocietyApplication)getApplication();
			// The list itself goes to the application rather than the intent. INTENT_GLOBAL_DATA
			// true tells DetailActivity to take its data from there.
			app.pushData(abstract_title_list);
			startActivityForResult(intent_abstruct_title, 0);
			break;
		case type_abstract_detail:
			Intent intent_abstruct = new Intent(this,DetailActivity.class);
			intent_abstruct.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Abstract);
			intent_abstruct.putExtra("INTENT_START_PAGE_INDEX", childPosition);
			intent_abstruct.putExtra("INTENT_GLOBAL_DATA", true);
			SocietyApplication app2 = (SocietyApplication)getApplication();
			app2.pushData(abstract_detail_list);
			startActivityForResult(intent_abstruct, 0);
			break;
		default:
			break;
		}
		
	}
	

	/**
	 * Handles the keyboard's search action and actions with no specific ID. Non-empty text hides
	 * the keyboard and searches, unless it equals the last searched word.
	 */
	TextView.OnEditorActionListener editListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean result = false;
			//EDITTEXTの取得
			EditText search_editText =(EditText)findViewById(R.id.search_editText);

			//ENTERキーを認識
			if(actionId== EditorInfo.IME_ACTION_SEARCH||  
					actionId == EditorInfo.IME_ACTION_UNSPECIFIED  ){    
				//入力された時   
				//キーボード閉じる
				if(search_editText.getText().toString().length()>0){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);        
					//SET_LIST_PERSONを呼ぶ
					String searchString=search_editText.getText().toString();

					if(searchString.equals("\u3000") && searchString.equals("\u3000")){
						//何もしない
					}else if(mPreSearchWord.equals(searchString)){
						//直前と同じ語なので検索しない
					}else{
						// The word is recorded before searching, so whitespace-only text that
						// setList_Person ignores is still not searched again.
						mPreSearchWord = searchString;
						setList_Person(searchString);
					}
				}
				// Search and unspecified actions are consumed even when the box is empty.
				result = true;

			}    
			return result;
		}
	};

	/**
	 * Same flow as editListener but for the hardware Enter key. onKey is called for every Enter
	 * key event, and the same-word check keeps repeat events with unchanged text from running the
	 * query again.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean result = false;
			//EDITTEXTの取得
			EditText search_editText =(EditText)findViewById(R.id.search_editText);

			if(keyCode==KeyEvent.KEYCODE_ENTER){    
				//入力された時   
				//キーボード閉じる
				if(search_editText.getText().toString().length()>0){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);        
					//SET_LIST_PERSONを呼ぶ
					String searchString=search_editText.getText().toString();

					if(searchString.equals("\u3000") && searchString.equals("\u3000")){
						//何もしない
					}else if(mPreSearchWord.equals(searchString)){
						//直前と同じ語なので検索しない
					}else{
						mPreSearchWord = searchString;
						setList_Person(searchString);
					}
				}
				// Enter events are consumed, so they don't reach the text field.
				result = true;

			}    
			return result;
		}

	};
    /**
     * Replaced on every onStart.
     */
    private TabBarHelper mTabBarHelper = null;
    
	public void onStart() {
		super.onStart();
		// Records this screen's name in a static field of TopActivity.
		TopActivity.mActivetiyName= "SearchListExpand";
		mTabBarHelper = new TabBarHelper(this);

	    // Sends an analytics screen view on each start, shows a debug toast, then dispatches the
	    // queued hits right away.
	    EasyTracker.getTracker().sendView("Batch Search View");
	    TrackerDebugLog.toastShort(getApplicationContext(), "Batch Search View");

	    EasyTracker.getInstance().dispatch();
	}



    protected void onDestroy() {
        super.onDestroy();
		// Releases the abstract lists that intent_list shares with the application.
		if(abstract_detail_list != null){
			abstract_detail_list.clear();
			abstract_detail_list = null;
		}
		if(abstract_title_list != null){
			abstract_title_list.clear();
			abstract_title_list = null;
		}

    }
	
	@Override
	protected void onResume(){
		super.onResume();
	}


	/**
	 * Search terms from the last call to setList_Person, replaced on each search.
	 */
	private ArrayList<String> stringArray = new ArrayList<String>();
    /**
     * Starts empty, so the first non-empty search always runs.
     */
    private String mPreSearchWord = "";

    /**
     * Adapter over the group labels and per-group hit lists built by setList_Person. Index i of
     * groups and children describe the same group, so the two lists must stay the same length.
     */
    public class MyListAdapter extends BaseExpandableListAdapter{

    	private List<List<SearchBasicData>> children;
    	private ArrayList<String> groups;
    	private int[] rowId;
    	
    	public MyListAdapter(int[] rowId,ArrayList<String> groups,List<List<SearchBasicData>> children){
    		this.rowId = rowId;
    		this.groups = groups;
    		this.children = children;
    	}



    	/**
    	 * タグのIDを取得する
    	 * @param groupPosition グループの親Index
    	 * @return タグのID
    	 */
    	public int getRowId(int groupPosition) {

    		// Reads the array passed to the constructor. groupPosition must be below the group
    		// count.
    		return rowId[groupPosition];
    	}
		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return children.get(groupPosition).get(childPosition);
		}


		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions. They stay stable only because a new search replaces the
			// adapter rather than changing its lists.
			return childPosition;
		}


		@Override
		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		/**
		 * Empties and drops the shared lists. After this, any group or child query fails, so the
		 * adapter must be detached.
		 */
		public void clear(){
			rowId = null;
			if(groups !=null){
				groups.clear();
				groups = null;
			}
			if(children != null){
				children.clear();
				children = null;
			}
		}
		// 子要素のデータを取得
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
			SearchBasicData Search_data = (SearchBasicData)getChild(groupPosition,childPosition);
			// A recycled row is reused only when its tag holds the same search type. An author row
			// is therefore not reused for a session, even though both use the same layout.
			if(convertView == null || (int)convertView.getTag() != Search_data.mSerachType){
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				switch(Search_data.mSerachType){
				case type_author:
					convertView = inflater.inflate(R.layout.author_list_item,null);
					break;
				case type_attend:
					convertView = inflater.inflate(R.layout.author_list_item,null);
					break;
				case type_abstract_title:
					convertView = inflater.inflate(R.layout.attending_list_item_detail,null);
					break;
				case type_abstract_detail:
					convertView = inflater.inflate(R.layout.attending_list_item_detail,null);
					break;
				case type_session:
					convertView = inflater.inflate(R.layout.author_list_item,null);
					break;
				case type_category:
					convertView = inflater.inflate(R.layout.author_list_item,null);
					break;
				default:
					break;
				}
				// The tag set here is what the reuse check above compares against.
				convertView.setTag(Search_data.mSerachType);

			}

				// Runs for both new and recycled rows, so every field shown is overwritten and no
				// old hit's text remains.
				switch(Search_data.mSerachType){
				case type_author:
					TextView text = (TextView)convertView.findViewById(R.id.author_list_textView);
					if( text != null ){
						text.setText(Search_data.mPersonaInfo.mPersonName);
					}
					break;
				case type_attend:
					text = (TextView)convertView.findViewById(R.id.author_list_textView);
					if( text != null ){
						text.setText(Search_data.mAttending.mContentsTitle);
					}
					break;
				case type_abstract_title:
					AbstractBasicData data_title = Search_data.mAbstractData;
					Abstruct_ListView(convertView,data_title);
					break;
				case type_abstract_detail:
					AbstractBasicData data= Search_data.mAbstractData;
					Abstruct_ListView(convertView,data);
					break;
				case type_session:
					text = (TextView)convertView.findViewById(R.id.author_list_textView);
					// Session rows show both session names joined by two spaces.
					text.setText(Search_data.mSessionData.mSessionName + "  "
							+ Search_data.mSessionData.mSessionName2);
					break;
				case type_category:
					text = (TextView)convertView.findViewById(R.id.author_list_textView);
					text.setText(Search_data.mSessionData.mSessionName);

					break;
				}

	    	return convertView;
		}
   

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}


		@Override
		public int getGroupCount() {
			return groups.size();
		}


		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}


		@Override
		//親要素のデータを取得
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


			// Group rows share one layout, so any recycled view is reused without checking.
			View view = convertView;
	    	
	    	if(view == null){
	    		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		view = inflater.inflate(R.layout.listitem_view,null);
	    	}
	    	TextView text = (TextView)view.findViewById(R.id.list_textView);
	    	String title = this.getGroup(groupPosition).toString();

	    	text.setText(title);
	    	ImageView arrowImg = (ImageView)view.findViewById(R.id.imageView_arrow);

	    	// The arrow image is reset on every bind, so recycled headers show the current
	    	// expanded state.
	    	if(isExpanded){
	    		//展開状態
	    		arrowImg.setImageResource(R.drawable.list_openclose_02);
	    	}else{
	    		//収縮状態
	    		arrowImg.setImageResource(R.drawable.list_openclose_04);
	    	}
	    	return view;
		}


		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}


		@Override
		public boolean hasStableIds() {
			// Reports stable ids, with ids equal to positions in getGroupId and getChildId.
			return true;
		}
    	
    }
}
