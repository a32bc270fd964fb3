/*
 * Shows one conference day as a time-ordered list that merges bookmarked sessions, bookmarked
 * abstracts and the user's own schedule items. onCreate builds the list of conference days from
 * the app settings, clamps the requested date into it and wires the day arrows, the add button and
 * row taps. Every reload goes through requireUpdate, which makes the base class call getDatabase;
 * that refreshes the day bar and rebuilds rows in selectSchedule. Own items are edited in a dialog
 * that writes "yyyy/MM/dd HH:mm" strings back to the database and then reloads the saved day.
 */
package jp.co.draderel.jbcs22;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.endoscopic.society.base.ArrayListActivityInterface;
import jp.co.telvivio.endoscopic.society.base.BaseScaduleActivity;
import jp.co.telvivio.endoscopic.society.base.SectionListInterface;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.AppSettingInfo;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.MyScaduleData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
 * マイスケジュール
 * 
 * Shows one conference day: the bookmarked sessions, the bookmarked abstracts (one row for each
 * session slot that holds any) and the user's own items (tblMyScadule), by start time. A bookmark
 * row opens that slot's bookmarks (SearchSubListExpandAnimeActivity type 12). Own items can be
 * added, changed and deleted.
 */
public class MySchedule extends BaseScaduleActivity<MyScaduleData> {
	/** 表示する日付(yyyy/MM/dd) */
	private static final String CALENDERDATE = "Date";

	/** 会期の日付(yyyy/MM/dd)、初日から最終日まで */
	private ArrayList<String> mDays = new ArrayList<String>();
	/** 表示中の日付(yyyy/MM/dd) */
	private String mDate;
	/**
	 * First row of the app settings: gives the conference start and end dates and the default
	 * start and end times for new items.
	 */
	private AppSettingInfo mSetting;
	private TabBarHelper mTabBarHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 会期の日付一覧
		mSetting = getDatabaseManager().selectAppSettingInfoData().get(0);
		// Days are added until the formatted text compares at or past the end date, so both must
		// use the same zero-padded yyyy/MM/dd form for string order to match date order. For a
		// start of 2013/05/10 and an end of 2013/05/12 the list is 10, 11 and 12. If the end is
		// before the start, only the first day is listed.
		Calendar day = StringConverter.convertCalendarFromString(mSetting.mConferenceStartDate);
		String dayText = StringConverter.convertDetailStringFromCalendarSchedule(day);
		mDays.add(dayText);
		while (dayText.compareTo(mSetting.mConferenceEndDate) < 0) {
			day.add(Calendar.DATE, 1);
			dayText = StringConverter.convertDetailStringFromCalendarSchedule(day);
			mDays.add(dayText);
		}

		// 表示する日付。無い場合・会期外の場合は初日か最終日にする
		mDate = getIntent().getStringExtra(CALENDERDATE);
		// A missing date or one before the first day shows the first day, and one after the last
		// day shows the last day. For example, 2013/05/09 with the days above becomes 2013/05/10.
		if (mDate == null || mDate.compareTo(mDays.get(0)) < 0) {
			mDate = mDays.get(0);
		} else if (mDate.compareTo(mDays.get(mDays.size() - 1)) > 0) {
			mDate = mDays.get(mDays.size() - 1);
		}

		// 前日・翌日
		findViewById(R.id.scadule_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// updateDayBar hides this arrow on the first day and the other arrow on the last
				// day, so the index passed to showDay stays within mDays.
				showDay(mDays.indexOf(mDate) - 1);
			}
		});
		findViewById(R.id.scadule_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDay(mDays.indexOf(mDate) + 1);
			}
		});

		// 予定の追加
		findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showEditDialog(null);
			}
		});

		// ブックマークはその枠の一覧、自分の予定は変更・削除
		getListActivityInterface().getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// selectSchedule gives own items type 2. Slot rows keep their bookmark type, 0 or 1,
			// which openSlot passes on.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyScaduleData data = (MyScaduleData) parent.getItemAtPosition(position);
				if (data.nBookMarkType == 2) {
					showActionDialog(data);
				} else {
					openSlot(data);
				}
			}
		});

		// Activity作成を登録
		SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE).edit();
		editor.putBoolean("ACTIVITY_END", false);
		editor.commit();
	}

	@Override
	protected void onStart() {
		// Runs on every start, so the tab bar is rebuilt and the analytics view is sent again each
		// time the screen comes back.
		super.onStart();

		// アクティビティ名を保存
		TopActivity.mActivetiyName = "MyScheduleAct";

		// TabBarを生成
		mTabBarHelper = new TabBarHelper(this);

		// GoogleAnalyicsへのログ
		EasyTracker.getTracker().sendView("My Schedule View");
		TrackerDebugLog.toastShort(getApplicationContext(), "My Schedule View");
		EasyTracker.getInstance().dispatch();
	}

	@Override
	protected ArrayListActivityInterface<MyScaduleData> createListActivityInterface() {
		return new ArrayListActivityInterface<MyScaduleData>() {

			@Override
			public ListView getListView() {
				return (ListView) findViewById(R.id.schedule_mainlist);
			}

			@Override
			public int getLayoutID() {
				return getScheduleLayoutID(LanguageManager.getLanguage(getBaseContext()));
			}

			@Override
			public ArrayList<MyScaduleData> getDatabase() {
				// The day bar is refreshed here so that every reload, including a day change from
				// showDay, updates the date text and the arrows together with the rows.
				updateDayBar();
				return selectSchedule();
			}

			@Override
			public ListAdapter createListAdapter(ArrayList<MyScaduleData> listData) {
				return new ScheduleAdapter(listData);
			}
		};
	}

	@Override
	protected SectionListInterface<MyScaduleData> createSectionListInterface() {
		// セクションなし
		return null;
	}

	/**
	 * 画面レイアウト
	 * 
	 * @param inLang 言語(0:日本語)
	 */
	protected int getScheduleLayoutID(int inLang) {
		// MySchedule_back overrides this to use its own layouts.
		return (inLang == LanguageManager.LANGUAGE_JP) ? R.layout.my_schedule : R.layout.my_schedule_en;
	}

	/**
	 * The language is read on each call, so all database reads and writes follow the current
	 * language.
	 */
	private DatabaseManager getDatabaseManager() {
		SocietyApplication app = (SocietyApplication) getApplication();
		return (LanguageManager.getLanguage(getBaseContext()) == LanguageManager.LANGUAGE_JP) ? app.getDatabaseManager() : app.getDatabaseManagerEn();
	}

	private String getLangString(int inId, int inIdEn) {
		return getString((LanguageManager.getLanguage(getBaseContext()) == LanguageManager.LANGUAGE_JP) ? inId : inIdEn);
	}

	/**
	 * 指定の日を表示する
	 * 
	 * @param inIndex 会期の何日目か(0から)
	 */
	private void showDay(int inIndex) {
		// inIndex must be a valid index; indexOf returning -1 here would throw. requireUpdate
		// makes the base class reload through getDatabase.
		mDate = mDays.get(inIndex);
		requireUpdate(true);
	}

	/**
	 * 日付と前日・翌日ボタン(初日は前日、最終日は翌日を隠す)
	 */
	private void updateDayBar() {
		TextView dateView = (TextView) findViewById(R.id.scadule_text);
		if (LanguageManager.getLanguage(getBaseContext()) == LanguageManager.LANGUAGE_JP) {
			dateView.setText(StringConverter.convertClenderTitle(getBaseContext(), mDate));
		} else {
			dateView.setText(StringConverter.convertClenderTitle_En(getBaseContext(), mDate));
		}
		int index = mDays.indexOf(mDate);
		findViewById(R.id.scadule_back).setVisibility((index > 0) ? View.VISIBLE : View.GONE);
		findViewById(R.id.scadule_next).setVisibility((index < mDays.size() - 1) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 表示中の日のブックマークと自分の予定を開始時刻順に取得する
	 */
	private ArrayList<MyScaduleData> selectSchedule() {
		DatabaseManager dbManager = getDatabaseManager();
		ArrayList<MyScaduleData> list = new ArrayList<MyScaduleData>();

		// ブックマーク(セッションごとのまとまり)
		LinkedHashMap<Integer, ArrayList<AbstractBasicData>> bookmarks = dbManager.selectAbstractLikeSearchText("1", DatabaseManager.kSearchType_BookMark);
		for (ArrayList<AbstractBasicData> group : bookmarks.values()) {
			AbstractBasicData session = group.get(0);
			// mStartDate starts with yyyy/MM/dd, so a prefix match keeps only the shown day.
			if (!session.mStartDate.startsWith(mDate)) {
				continue;
			}
			// One slot can give two rows: one for the bookmarked session and one for its
			// bookmarked abstracts.
			if (session.mIsSessionBookmarked) {
				list.add(createSlot(session, session.mSessionName, DatabaseManager.kSectionType_Session));
			}
			// The session's bookmarked abstracts share one row that lists their titles.
			StringBuilder titles = new StringBuilder();
			// For example, two bookmarked abstracts titled A and B give a single row whose title
			// is "A\nB". A group with none gives no abstract row.
			for (AbstractBasicData data : group) {
				if (data.mIsBookmarked) {
					if (titles.length() > 0) {
						titles.append("\n");
					}
					titles.append(data.mAbstractTitle);
				}
			}
			if (titles.length() > 0) {
				list.add(createSlot(session, titles.toString(), DatabaseManager.kSectionType_Abstract));
			}
		}

		// 自分の予定
		ArrayList<MyScaduleData> items = dbManager.MyScaduleGet();
		if (items != null) {
			for (MyScaduleData item : items) {
				if (item.mStatDate.startsWith(mDate)) {
					// Marks the item as the user's own so a tap opens the change and delete menu
					// instead of a slot list.
					item.nBookMarkType = 2;
					list.add(item);
				}
			}
		}

		// 開始時刻順(同じ時刻は上の順のまま)
		Collections.sort(list, new Comparator<MyScaduleData>() {
			public int compare(MyScaduleData a, MyScaduleData b) {
				return a.mStatDate.compareTo(b.mStatDate);
			}
		});
		return list;
	}

	/**
	 * セッションの枠(部屋・時間)の行を作る
	 * 
	 * @param inType 0:演題のブックマーク 1:セッションのブックマーク
	 */
	private MyScaduleData createSlot(AbstractBasicData inSession, String inTitle, int inType) {
		MyScaduleData slot = new MyScaduleData();
		slot.nNo = inSession.mSessionNo;
		slot.mTitle = inTitle;
		slot.mDBTitle = inSession.mSessionName;
		slot.mStatDate = inSession.mStartDate;
		slot.mEndDate = inSession.mEndDate;
		slot.nRoomNo = inSession.mRoomNo;
		// trim drops the joining space when one room name is empty, so "Room A" and "" give "Room
		// A".
		slot.mRoomName = (inSession.mRoomName1 + " " + inSession.mRoomName2).trim();
		slot.nBookMarkType = inType;
		return slot;
	}

	/**
	 * 枠内のブックマーク一覧を表示する
	 */
	private void openSlot(MyScaduleData inData) {
		// The room number and the start and end times mark the slot to search. The bookmark type
		// tells the sub list whether the row was a session or an abstract bookmark.
		Intent intent = new Intent(this, SearchSubListExpandAnimeActivity.class);
		intent.putExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_TYPE, DatabaseManager.kSearchType_Schadule);
		intent.putExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_TEXT, inData.nRoomNo);
		intent.putExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_STARTTIME, inData.mStatDate);
		intent.putExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_ENDTIME, inData.mEndDate);
		intent.putExtra(SearchSubListExpandAnimeActivity.INTENT_BOOKMARK_TYPE, inData.nBookMarkType);
		intent.putExtra(SearchSubListExpandAnimeActivity.INTENT_TITLE_TEXT, inData.mDBTitle);
		startActivityForResult(intent, 0);
	}

	/**
	 * 自分の予定の変更・削除
	 */
	private void showActionDialog(final MyScaduleData inData) {
		// The third entry, cancel, falls to the default case and only closes the menu.
		final String[] items = {
			getLangString(R.string.ACTIONMYSCHEDULE_UPDATE, R.string.ACTIONMYSCHEDULE_UPDATE_EN),
			getLangString(R.string.ACTIONMYSCHEDULE_DELETE, R.string.ACTIONMYSCHEDULE_DELETE_EN),
			getLangString(R.string.BTN_CANCEL, R.string.BTN_CANCEL_EN)
		};
		new AlertDialog.Builder(this)
			.setTitle(getLangString(R.string.ACTIONMYSCHEDULE_TITLE, R.string.ACTIONMYSCHEDULE_TITLE_EN))
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						showEditDialog(inData);
						break;
					case 1:
						// Deletes by the item's nNo and reloads, so the row goes away at once.
						getDatabaseManager().DeleteMyScadule(inData.nNo);
						requireUpdate(true);
						break;
					default:
						break;
					}
				}
			}).create().show();
	}

	/**
	 * 予定の追加・変更画面(my_scadule_add)
	 * 
	 * @param inData 変更する予定。追加の場合はnull
	 */
	private void showEditDialog(final MyScaduleData inData) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView((LanguageManager.getLanguage(getBaseContext()) == LanguageManager.LANGUAGE_JP) ? R.layout.my_scadule_add : R.layout.my_scadule_add_en);

		TextView barView = (TextView) dialog.findViewById(R.id.textView_bar_myscadule);
		final EditText titleEdit = (EditText) dialog.findViewById(R.id.editText_ADD_TITLE);
		final Spinner dateSpinner = (Spinner) dialog.findViewById(R.id.spinner_date);
		final Button startButton = (Button) dialog.findViewById(R.id.button_time_start_picker);
		final Button endButton = (Button) dialog.findViewById(R.id.button_time_end_picker);

		// The spinner lists every conference day, so an item can be moved to another day when
		// saved.
		ArrayAdapter<String> days = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mDays);
		days.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dateSpinner.setAdapter(days);

		if (inData == null) {
			// 追加: 表示中の日、時刻は時間割の開始・終了
			barView.setText(getLangString(R.string.SCADULE_ADD_BAR, R.string.SCADULE_ADD_BAR_EN));
			// For a new item the button texts come from the settings and must be "HH:mm", because
			// the time listener parses characters 0-2 and 3-5.
			dateSpinner.setSelection(mDays.indexOf(mDate));
			startButton.setText(mSetting.mStartTimeHourOfDay);
			endButton.setText(mSetting.mEndTimeHourOfDay);
		} else {
			// 変更: 登録内容("yyyy/MM/dd HH:mm")
			barView.setText(getLangString(R.string.SCADULE_ADD_EDIT, R.string.SCADULE_ADD_EDIT_EN));
			titleEdit.setText(inData.mTitle);
			// Splits the stored "yyyy/MM/dd HH:mm" strings, so "2013/05/10 09:30" gives the day
			// 2013/05/10 and the time 09:30.
			dateSpinner.setSelection(mDays.indexOf(inData.mStatDate.substring(0, 10)));
			startButton.setText(inData.mStatDate.substring(11, 16));
			endButton.setText(inData.mEndDate.substring(11, 16));
		}

		// 時刻の選択(ボタンの文字は"HH:mm")
		View.OnClickListener timeListener = new View.OnClickListener() {
			public void onClick(View v) {
				final Button button = (Button) v;
				// The picker opens at the time shown on the button. The result is written back
				// zero-padded, so 9:05 becomes "09:05" and parses again the next time.
				String time = button.getText().toString();
				new TimePickerDialog(MySchedule.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						button.setText(String.format("%02d:%02d", hourOfDay, minute));
					}
				}, Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3, 5)), true).show();
			}
		};
		startButton.setOnClickListener(timeListener);
		endButton.setOnClickListener(timeListener);

		// 保存
		dialog.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String title = titleEdit.getText().toString();
				// タイトルが空の場合は保存しない
				if (title.length() == 0) {
					Toast.makeText(MySchedule.this, getLangString(R.string.SCADULE_ERROR_TEXT, R.string.SCADULE_ERROR_TEXT_EN), Toast.LENGTH_SHORT).show();
					return;
				}
				String day = (String) dateSpinner.getSelectedItem();
				// Stored in the same "yyyy/MM/dd HH:mm" form that selectSchedule filters by prefix
				// and that the edit dialog splits.
				String startDate = day + " " + startButton.getText();
				String endDate = day + " " + endButton.getText();
				if (inData == null) {
					getDatabaseManager().AddMyScadule(title, startDate, endDate);
				} else {
					getDatabaseManager().UpdateMyScadule(inData.nNo, title, startDate, endDate);
				}
				// The day comes from the spinner, so it is always in mDays. The list jumps to that
				// day even if it differs from the one shown.
				dialog.dismiss();
				// 保存した日を表示
				showDay(mDays.indexOf(day));
			}
		});

		dialog.show();
	}

	/**
	 * 予定の行(my_schedule_item)
	 */
	private class ScheduleAdapter extends ArrayAdapter<MyScaduleData> {

		/**
		 * The rows are built in getView from my_schedule_item.
		 */
		public ScheduleAdapter(ArrayList<MyScaduleData> inList) {
			super(MySchedule.this, R.layout.my_schedule_item, inList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row view is reused and all three texts are set again, so no text from an
			// earlier row stays.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.my_schedule_item, parent, false);
			}
			MyScaduleData data = getItem(position);
			// 時間("HH:mm - HH:mm")
			((TextView) view.findViewById(R.id.Schedule_Item_Date)).setText(data.mStatDate.substring(11, 16) + " - " + data.mEndDate.substring(11, 16));
			((TextView) view.findViewById(R.id.Schedule_Item_Title)).setText(data.mTitle);
			// 自分の予定には部屋がない
			((TextView) view.findViewById(R.id.Schedule_Item_Room)).setText(data.mRoomName);
			return view;
		}
	}
}
