/*
 * Runs a name search screen over PersonInfo records, with layout, hint, title and database chosen
 * by whether LanguageManager reports Japanese or another language. getDatabase reads the edit
 * text, splits it with StringConverter, queries DatabaseManager or DatabaseManagerEn with the
 * SettingsActivity filter, and then updates the title count and no-result message. A null result
 * from the database query is treated as an error: the title keeps its text, the message shows an
 * SQL error string, and an empty list is returned. Tapping a row passes the PersonInfo record and
 * the author search type to SearchSubListExpandAnimeActivity.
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
import jp.co.telvivio.endoscopic.society.adapter.SearchNameAdapter;
import jp.co.telvivio.endoscopic.society.base.SearchListActivityInterface;
import jp.co.telvivio.endoscopic.society.base.SectionListInterface;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.PersonInfo;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
  * 検索画面
  */
public class SearchAuthorActivity extends SearchListActivity<PersonInfo> {
	
	private TabBarHelper mTabBarHelper = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views found below only exist once the content view is set, so this call comes first.
		super.onCreate(savedInstanceState);

		// アクティビティ終了
	    SharedPreferences settings_end = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
	    SharedPreferences.Editor editer_end = settings_end.edit();
        //終了フラグ初期化
        editer_end.putBoolean("ACTIVITY_END", false);
        // Resets the ACTIVITY_END flag in PREFERENCES_FILE to false, written synchronously by
        // commit.
        editer_end.commit();
        
		// アクティビティ名の設定
		int lang = LanguageManager.getLanguage(getBaseContext());
		TextView textTitle = (TextView) findViewById(R.id.title_bar);
		// Any value other than LANGUAGE_JP selects the English title, as in every language check
		// in this class.
		if		(lang == LanguageManager.LANGUAGE_JP) {textTitle.setText(R.string.TITLE_AUTHORSEARCH2);	}	// テキスト
		else                {textTitle.setText(R.string.TITLE_AUTHORSEARCH2_EN);}

		// リストに対するクリックイベントの登録
		ListView listView = getListActivityInterface().getListView();
		listView.setOnItemClickListener(listenerListClicked);
		
		// onStart builds a new TabBarHelper again, replacing this one each time the screen starts.
		mTabBarHelper = new TabBarHelper(this);
	}
	
	
	@Override
	public void onStart(){
		super.onStart();
		// Sets the shared static screen name on every start.
		TopActivity.mActivetiyName = "AuthorAct";	// アクティビティ名を設定
		
		mTabBarHelper = new TabBarHelper(this);
		// GoogleAnalyticsに追加
		EasyTracker.getTracker().sendView("Name Search View");
        TrackerDebugLog.toastShort(getApplicationContext(), "Name Search View");
        // Sends the queued view hit right away rather than at the next automatic dispatch.
        EasyTracker.getInstance().dispatch();

	}
	
	/**
	 * リストビューのクリック通知を受け取るリスナー
	 */
	private AdapterView.OnItemClickListener listenerListClicked = new AdapterView.OnItemClickListener() {

		/**
		 * リストのクリック通知を受け取るリスナー
		 * @param parent このリスナーの管理するリストビュー
		 * @param view 選択された項目
		 * @param position 選択された項目位置
		 * @param id 選択された項目のID
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter holds PersonInfo items from createListAdapter, so this cast matches.
			PersonInfo data = (PersonInfo)parent.getAdapter().getItem(position);

			Intent subListExpandActivityIntent  = new Intent(view.getContext(), SearchSubListExpandAnimeActivity.class);
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_ARRAY", data);
	        // The name and number go along as plain extras beside the whole record.
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_TEXT", data.mPersonName);
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_NO", data.mPersonNo);
	        subListExpandActivityIntent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Author);

	        // Started with request code 0.
	        startActivityForResult(subListExpandActivityIntent, 0);
		}
	};

	@Override
	protected SectionListInterface<PersonInfo> createSectionListInterface() {
		// Returning null gives this screen no section list interface.
		return null;
	}

	@Override
    protected SearchListActivityInterface<PersonInfo> createSearchListActivityInterface() {
		return new SearchListActivityInterface<PersonInfo>(){

			@Override
			public ListView getListView() {
				return (ListView) findViewById(R.id.search_listView);	// 検索用ビューID設定
			}

			@Override
			public int getLayoutID() {
				int lang = LanguageManager.getLanguage(getBaseContext());
				// The English layout covers every non-Japanese language setting.
				if		(lang == LanguageManager.LANGUAGE_JP) {return R.layout.search_root;    }	// 画面レイアウト設定
				else				{return R.layout.search_root_en;	 }
			}

			@Override
			public EditText getEditText() {
				return (EditText)findViewById(R.id.search_editText);	// 検索文字列取得の設定
			}


			@Override
			public ArrayList<PersonInfo> getDatabase() {

				// Starts as an empty list, so empty input returns it as is and leaves the title
				// and message untouched.
				ArrayList<PersonInfo> listAuthor = new ArrayList<PersonInfo>();

                // 画面タイトル表示の為、現在の言語設定値を取得(静的なデータの処理で必要)
                int lang = LanguageManager.getLanguage(getBaseContext());
                
				// 検索文字列を取得
				String searchString = SearchAuthorActivity.this.getListActivityInterface().getEditText().getText().toString();
				
				ArrayList<PersonInfo> listAttending = new ArrayList<PersonInfo>();
				
				if (searchString.length() == 0) {
					

				} else {
                    /*
                     * 検索文字列に「　」だけだった場合、データベースへのアクセスを行わない対応
                     */
					int listcount =0;
					
					// A query that is exactly one full-width space (U+3000) skips the database and
					// keeps listcount at 0.
					if (!searchString.equals("\u3000") && !searchString.equals("\u3000")) {
				
						ArrayList<String> stringArray = StringConverter.convertStringToSearchArray(searchString,false,false);
						// A null term list from the converter counts as zero hits.
						if(stringArray == null)
						{
								// 保持配列を初期化
								listAttending = new ArrayList<PersonInfo>();
								
								// 結果なしのメッセージ表示
								TextView  noResultView = (TextView)SearchAuthorActivity.this.findViewById(R.id.no_search_textView);
								if (lang == LanguageManager.LANGUAGE_JP ) {
                                    // listAuthor is still the empty list created above at this
                                    // point, so the normal no-result text is chosen.
                                    if (listAuthor != null) {
									    noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT));
								    } else {
									    noResultView.setText(getString(R.string.TITLE_SQL_ERR_LARGE));
								    }
                                } else {
                                    if (listAuthor != null) {
								        noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT_EN));
                                    } else {
							            noResultView.setText(getString(R.string.TITLE_SQL_ERR_LARGE_EN));
								    }
								}
								if (listAuthor == null) {
								    listAuthor = new ArrayList<PersonInfo>();
							    }
								// The list is empty here, so the message is made visible.
								noResultView.setVisibility((listAuthor.size() == 0) ? View.VISIBLE : View.INVISIBLE); //結果が無い場合メッセージ表示
					
								// Returns before the title update, so the title keeps its previous
								// text.
								return listAuthor;
						}
						
						if(lang==LanguageManager.LANGUAGE_JP)
						{
							DatabaseManager dbManager = ((SocietyApplication)SearchAuthorActivity.this.getApplication()).getDatabaseManager();
							// 検索設定チェック
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							ArrayList<Integer> result = SettingsActivity.setting_select(sharedPreferences);
							// The false argument is passed unchanged to the database manager; the
							// English path below passes the same arguments.
							listAuthor = dbManager.selectPersonLikeSearchText(stringArray,false,result);
						}
						else
						{
							DatabaseManagerEn dbManager = ((SocietyApplication)SearchAuthorActivity.this.getApplication()).getDatabaseManagerEn();
							// 検索設定チェック
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							ArrayList<Integer> result = SettingsActivity.setting_select(sharedPreferences);
							listAuthor = dbManager.selectPersonLikeSearchText(stringArray,false,result);
						}
						// A null result leaves listcount at 0 and is handled as an error below.
						if (listAuthor != null) {
						    listcount = listAuthor.size();
						}
					} else {
						
						TextView  noResultView = (TextView)SearchAuthorActivity.this.findViewById(R.id.no_search_textView);
						if (lang == LanguageManager.LANGUAGE_JP ) {noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT));}
						else            {noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT_EN));}
						// listAuthor is still the initial empty list in this branch, so the
						// message shows.
						noResultView.setVisibility((listAuthor.size() == 0) ? View.VISIBLE : View.INVISIBLE); //結果が無い場合メッセージ表示
						
					}
                    if (lang == LanguageManager.LANGUAGE_JP) {
                        // The title is only rewritten when the query gave a list; for example 5
                        // rows give the name-search title, "(5", then the hit suffix.
                        if (listAuthor != null) {
					        TextView textTitle =(TextView)SearchAuthorActivity.this.findViewById(R.id.title_bar);
						    textTitle.setText(getString(R.string.TITLE_AUTHORSEARCH2) +"("+listcount + getString(R.string.SERCHI_HIT));
                        }
				    }
				    else 		   {
                        if (listAuthor != null) {
					        TextView textTitle =(TextView)SearchAuthorActivity.this.findViewById(R.id.title_bar);
				            textTitle.setText(getString(R.string.TITLE_AUTHORSEARCH2_EN)+"("+listcount + getString(R.string.SERCHI_HIT_EN));	//結果得られた場合タイトル変更
				        }
                    }
					
				    TextView  noResultView = (TextView)SearchAuthorActivity.this.findViewById(R.id.no_search_textView);
				    if (lang == LanguageManager.LANGUAGE_JP ) {
					    // A null list means the query failed, so the SQL error string replaces the
					    // no-result text.
					    if (listAuthor != null) {
					       noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT));
					    } else {
					       noResultView.setText(getString(R.string.TITLE_SQL_ERR_LARGE));
					    }
			        } else {
						if (listAuthor != null) {
							noResultView.setText(getString(R.string.VIEW_SEARCH_NO_RESULT_EN));
						} else {
							noResultView.setText(getString(R.string.TITLE_SQL_ERR_LARGE_EN));
						}
					}
					// A null result becomes an empty list, so the size check and the caller always
					// get a non-null list.
					if (listAuthor == null) {
					    listAuthor = new ArrayList<PersonInfo>();
					}
					// Shown only when there are no rows; INVISIBLE keeps the message's place in
					// the layout.
					noResultView.setVisibility((listAuthor.size() == 0) ? View.VISIBLE : View.INVISIBLE); //結果が無い場合メッセージ表示
					

				}
				return listAuthor;
			}

			@Override
			public ListAdapter createListAdapter(ArrayList<PersonInfo> listData) {
				// データセットをアダプタに追加
				SearchNameAdapter adapter = new SearchNameAdapter(SearchAuthorActivity.this, R.layout.author_list_item, listData.toArray(new PersonInfo[0]));
				return adapter;
			}

			@Override
			public String getSearchHint() {
				// The hint language follows the same rule as the layout and title.
				int lang = LanguageManager.getLanguage(getBaseContext());
				// 入力ヒント設定
				if		(lang == LanguageManager.LANGUAGE_JP){return getString(R.string.PLACEHOLDER_AUTHOR);		}
				else 			   {return getString(R.string.PLACEHOLDER_AUTHOR_EN);	}
			}
		};
	}

	
}
