/*
 * Binds session records to list rows. Each row shows a title, subtitle, room, time range and
 * category colour, plus map, bookmark and memo buttons. Button clicks are passed to an
 * OnCustomListener. A bookmark click on an unbookmarked session first offers to add it to a device
 * calendar through CalendarAdapter. changeSessionFavorite then flips the record's
 * mIsSessionBookmarked flag in place and writes it to the Japanese or English database, picked by
 * LanguageManager, and brings the toggle in line with the flag. A memo button's look depends on
 * whether SharedPreferences holds text under the session's key.
 */
package jp.co.telvivio.endoscopic.society.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.draderel.jbcs22.R;
import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.telvivio.android.customui.InflateListAdapter;
import jp.co.telvivio.android.util.CalendarAdapter;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
 * List adapter over AbstractBasicData rows; the base InflateListAdapter supplies the inflated row
 * views that getView fills.
 */
public class SessionListAdapter extends InflateListAdapter<AbstractBasicData> {
	
	/**
	 * Callbacks for the three row buttons, each handed the record bound to that row.
	 */
	public interface OnCustomListener {
		public void onClickMap(AbstractBasicData data);
		public void onClickBookmark(AbstractBasicData data);
		public void onClickMemo(AbstractBasicData data);
	}
	
	/**
	 * Every click handler calls through this field without a null check, so setOnCustomListener
	 * must be called before the list can be clicked.
	 */
	OnCustomListener mListener;
	
	public void setOnCustomListener(OnCustomListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AbstractBasicData data = getItem(0);
		
		// A recycled row keeps its old content, which is why each field below sets visibility in
		// both branches instead of only setting text.
		if(convertView == null) convertView = super.getView(0, convertView, parent);
		
		TextView view_session_SessionName = (TextView) convertView.findViewById(R.id.session_sublist_title);
		TextView view_session_SessionName_sub = (TextView) convertView.findViewById(R.id.session_sublist_subtitle);
		TextView view_session_RoomName = (TextView) convertView.findViewById(R.id.session_sublite_room);
		TextView view_session_Date = (TextView) convertView.findViewById(R.id.session_sublist_date);
		Button view_session_Map = (Button) convertView.findViewById(R.id.session_sublist_map);
		ToggleButton view_session_Bookmark = (ToggleButton) convertView.findViewById(R.id.session_sublist_bookmark);
		Button view_session_memo = (Button) convertView.findViewById(R.id.session_sublist_memo);
		RelativeLayout view_session_Relative = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
		
		// セッション名
		if (view_session_SessionName != null) {
			// Null and empty names are treated alike and hide the view, so it takes no space in
			// the row.
			if(data.mSessionName == null || data.mSessionName.length() == 0) {
				view_session_SessionName.setVisibility(TextView.GONE);
			} else {
				view_session_SessionName.setVisibility(TextView.VISIBLE);
				view_session_SessionName.setText(data.mSessionName);
			}
		}
		
		// サブセッション名
		if (view_session_SessionName_sub != null) {
			if(data.mSubSessionName == null || data.mSubSessionName.length() == 0) {
				view_session_SessionName_sub.setVisibility(TextView.GONE);
			} else {
				view_session_SessionName_sub.setVisibility(TextView.VISIBLE);
				view_session_SessionName_sub.setText(data.mSubSessionName);
			}
		}
		
		// 会場
		if (view_session_RoomName != null) {
			// Room 2 is appended only when room 1 exists; with room 1 "Hall A" and room 2 "North"
			// the row reads "Hall A North", and with room 2 empty just "Hall A".
			if(data.mRoomName1 == null || data.mRoomName1.length() == 0) {
				view_session_RoomName.setVisibility(TextView.GONE);
			} else {
				StringBuilder RoomStrBuil = new StringBuilder();
				RoomStrBuil.append(data.mRoomName1);
				if(!(data.mRoomName2 == null || data.mRoomName2.length() == 0)) {
					RoomStrBuil.append(" " + data.mRoomName2);
				}
				String RoomStr = RoomStrBuil.toString();
				
				view_session_RoomName.setVisibility(TextView.VISIBLE);
				view_session_RoomName.setText(RoomStr);
			}
		}
		
		// 日付・終了時刻
		if(view_session_Date != null) {
			// From here on mStartDate must hold at least 16 characters: indices 0-9 are the date
			// part and 11-15 are "HH:mm".
			if (data.mStartDate == null || data.mStartDate.length() == 0) {
				view_session_Date.setVisibility(TextView.GONE);
			} else {
				StringBuilder DateStrBuil = new StringBuilder();
				String detail_date_tmp = data.mStartDate.substring(0, 10);
				// Index 11 is the tens digit of the hour; when it is '0' the leading zero is
				// dropped, so "09:30" shows as "9:30" and "14:00" stays "14:00".
				String detail_time_tmp = data.mStartDate.substring(11, 12);
				String detail_Cal_tmp = data.mStartDate.substring(0, 4);
				 
				if (detail_time_tmp.equals("0")) {
					detail_time_tmp = data.mStartDate.substring(12, 16);
				} else {
					detail_time_tmp = data.mStartDate.substring(11, 16);	
				}
				
				// Japanese rows show "<date> <time> ～ ", while other languages show "<title>,
				// <year> <time> ～ " with the year from the first four characters.
				int lang = LanguageManager.getLanguage(getContext());
				if (lang == LanguageManager.LANGUAGE_JP) {
					detail_date_tmp = StringConverter.convertClenderString(getContext(), data.mStartDate);
					
					// 時刻を付け足す
					DateStrBuil.append(detail_date_tmp + " " + detail_time_tmp + " ～ ");
				}else{
					detail_date_tmp = StringConverter.convertClenderTitle_En(getContext(),data.mStartDate);
					
					// 時刻を付け足す
					DateStrBuil.append(detail_date_tmp +", " + detail_Cal_tmp + " " + detail_time_tmp + " ～ ");
				}
				
				// Without an end date the text ends with the open range mark; otherwise the end
				// time gets the same leading-zero trimming as the start.
				if(!(data.mEndDate == null || data.mEndDate.length() == 0)) {
					// 終了時間を切り出し
					String Enddata_tmp = data.mEndDate.substring(11, 12);
					if (Enddata_tmp.equals("0")) {
						Enddata_tmp = data.mEndDate.substring(12, 16);
					} else {
						Enddata_tmp = data.mEndDate.substring(11, 16);	
					}
					
					// セッションの終了時刻
					DateStrBuil.append(Enddata_tmp);
				}
				
				String DateStr = DateStrBuil.toString();
				
				view_session_Date.setVisibility(TextView.VISIBLE);
				view_session_Date.setText(DateStr);
			}
		}
		
		// マップボタン
		if (view_session_Map != null) {
			// INVISIBLE rather than GONE keeps the button's space, so the other buttons stay
			// aligned across rows.
			if (data.mRoomInvalidMap == 1) {
				view_session_Map.setVisibility(View.INVISIBLE);
			} else {
				view_session_Map.setVisibility(View.VISIBLE);
				view_session_Map.setTag(data);
			}
			if (view_session_Map != null) {
				// The record is read back from the view's tag at click time, not from the captured
				// variable.
				view_session_Map.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						AbstractBasicData MapData = (AbstractBasicData) v.getTag();
							SessionListAdapter.this.mListener.onClickMap(MapData);
					}
				});
			}
			
			// ブックマークボタン
			if (view_session_Bookmark != null) {
				// The bookmark and memo buttons are bound only inside the map-button check, so a
				// row layout without a map button leaves them unbound.
				view_session_Bookmark.setTag(data);
				LanguageManager.getLanguage(getContext());
				
				// The toggle follows the record's flag, not whatever checked state the recycled
				// view had.
				if (data.mIsSessionBookmarked) {
					view_session_Bookmark.setChecked(true);
				} else {
					view_session_Bookmark.setChecked(false);
				}
				if (view_session_Bookmark != null) {
					view_session_Bookmark.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// A ToggleButton flips its own checked state before this listener
							// runs, so the record's flag, not the button, holds the real bookmark
							// state here.
							final AbstractBasicData bookmark = (AbstractBasicData) view_session_Bookmark.getTag();
								SessionListAdapter.this.mListener.onClickBookmark(bookmark);
								// An unbookmarked session gets a two-item menu: item 0 leads to
								// calendar selection and the bookmark, and the cancel item does
								// nothing. Clicking an already bookmarked session unbookmarks it
								// at once.
								if(bookmark.mIsSessionBookmarked == false){
									String mDialogSession;
									String mDialogCancel;
									String mDialogTITLE;
									int lang = LanguageManager.getLanguage(getContext());
									if(lang == LanguageManager.LANGUAGE_JP) {
										mDialogSession = getContext().getString(R.string.ACTIONTITLE_SESSION);
										mDialogCancel = getContext().getString(R.string.BTN_CANCEL);
										mDialogTITLE = getContext().getString(R.string.ACTIONTITLE_TITLE);
									}else{
										mDialogSession = getContext().getString(R.string.ACTIONTITLE_SESSION_EN);
										mDialogCancel = getContext().getString(R.string.BTN_CANCEL_EN);
										mDialogTITLE = getContext().getString(R.string.ACTIONTITLE_TITLE_EN);
									}

									final String[] ITEM = {mDialogSession, mDialogCancel};
									new AlertDialog.Builder(getContext())
									.setTitle(mDialogTITLE)
									.setItems(ITEM, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
											case 0:
												selectCalendar(bookmark,view_session_Bookmark);
												break;

											default:
												break;
											}
										}
									})
									.create()
									.show();
									// show() returns before the user picks anything, so the toggle
									// is reset to the still-unchanged flag; it turns on only when
									// changeSessionFavorite runs after a selection.
									if (bookmark.mIsSessionBookmarked) {
										view_session_Bookmark.setChecked(true);
									} else {
										view_session_Bookmark.setChecked(false);
									}
									}else{
										changeSessionFavorite(bookmark, view_session_Bookmark);
							}
						}
					});
				}
				
				// セッションメモ
				if (view_session_memo != null) {
					view_session_memo.setTag(data);
					
					// A memo counts as saved when this preferences file holds a non-empty string
					// under "SessionSave" followed by the session number, for example
					// "SessionSave12".
					SharedPreferences settings = getContext().getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
					String mStrSaveID = String.format("SessionSave%s", data.mSessionNo);
					
					// 保存データがない場合
					if(settings.getString(mStrSaveID, "").length() == 0) {
						view_session_memo.setBackgroundResource(R.xml.list_btn_memo);
					// 保存データがある場合
					} else {
						view_session_memo.setBackgroundResource(R.drawable.list_btn_memo_presentation);
					}
					
					// Unlike the other buttons, this passes the captured record rather than
					// reading the tag.
					view_session_memo.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							SessionListAdapter.this.mListener.onClickMemo(data);
						}
					});
				}
			}
		}
		
		if(view_session_Relative != null) {
			// mCategoryColor is a "#RRGGBB" colour or, when 3 characters or fewer, an index 0-7 of
			// SessionColor_0..7, as the other session lists read it.
			String color = (data.mCategoryColor.length() > 3) ? data.mCategoryColor : getContext().getString(new int[] {R.color.SessionColor_0, R.color.SessionColor_1, R.color.SessionColor_2, R.color.SessionColor_3, R.color.SessionColor_4, R.color.SessionColor_5, R.color.SessionColor_6, R.color.SessionColor_7}[Integer.valueOf(data.mCategoryColor)]);
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
			// an index above 7 throws before that, so mCategoryColor must hold one of the two
			// forms described above.
			view_session_Relative.setBackgroundColor(Color.parseColor(color));
		}
		
		return convertView;
	}
	
	/**
	 * Chooses a calendar, then adds the session to it and bookmarks it. One calendar is used
	 * directly, several named ones are offered in a picker, and having none still bookmarks the
	 * session after a toast. The context must be an Activity because of the cast in
	 * getMyCalendars.
	 */
	private void selectCalendar(final AbstractBasicData data, final ToggleButton btn_Bookmark){
		
		int lang = LanguageManager.getLanguage(getContext().getApplicationContext());
		
		
		final CalendarAdapter calendar = new CalendarAdapter(getContext().getApplicationContext());
		
		final CalendarAdapter.GoogleCalendarInfo[] calendars = calendar.getMyCalendars((Activity)getContext());
		
		if(calendars.length == 1){
			calendar.setCalenderId(calendars[0].id);
			addSchedule(data ,calendar,btn_Bookmark);
		}else if(calendars.length != 0){
			ArrayList<String> calendarList = new ArrayList<String>();
			final ArrayList<Integer> calendarIds = new ArrayList<Integer>();
			int calendarNo = 0;
			// Calendars without a name are skipped. calendarNo ends up as the id of the last named
			// one, which is the only one when exactly one has a name.
			for (int i = 0; i < calendars.length; i++) {
				if (calendars[i].name != null) {
					calendarList.add(calendars[i].name);
					calendarIds.add(calendars[i].id);
					calendarNo = calendars[i].id;
				}
			}
			
			// With two named calendars, ids 3 and 7, the picker lists both names, and choosing
			// position 1 sets id 7 through calendarIds, which stays index-aligned with
			// calendarNames.
			if (calendarList.size() > 1){
				String [] calendarNames = new String [calendarList.size()];
				for(int i=0; i < calendarList.size(); i++){
					calendarNames[i] = calendarList.get(i);
				}
				
				String mAddCarender;
				if(lang == LanguageManager.LANGUAGE_JP) {
					mAddCarender = getContext().getString(R.string.ACTIONTITLE_SELECT_CALENDER);
				}else{
					mAddCarender = getContext().getString(R.string.ACTIONTITLE_SELECT_CALENDER_EN);
				}
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
				
				dialog.setTitle(mAddCarender);
				dialog.setItems(calendarNames, new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) {
						calendar.setCalenderId(calendarIds.get(which));
						addSchedule(data, calendar,btn_Bookmark);
					}
				});
				dialog.create().show();
			}else if(calendarList.size() == 1){
				calendar.setCalenderId(calendarNo);
				addSchedule(data, calendar,btn_Bookmark);
			}else{
				String mNoCalender;
				if(lang == LanguageManager.LANGUAGE_JP) {
					mNoCalender = getContext().getString(R.string.ACTIONTITLE_NO_CALENDER);
				}else{
					mNoCalender = getContext().getString(R.string.ACTIONTITLE_NO_CALENDER_EN);
				}
				Toast.makeText(getContext().getApplicationContext(), mNoCalender,Toast.LENGTH_SHORT).show();
			}
		}else{
			String mNoCalender;
			if(lang == LanguageManager.LANGUAGE_JP) {
				mNoCalender = getContext().getString(R.string.ACTIONTITLE_NO_CALENDER);
			}else{
				mNoCalender = getContext().getString(R.string.ACTIONTITLE_NO_CALENDER_EN);
			}
			Toast.makeText(getContext().getApplicationContext(), mNoCalender,Toast.LENGTH_SHORT).show();
			// With no calendars at all the session is still bookmarked, just without a calendar
			// event.
			changeSessionFavorite(data,btn_Bookmark);
		}
	}
	
	/**
	 * The event gets the session name, both room names joined by a space, and its start and end.
	 * The session is bookmarked only after the event call returns.
	 */
	private void addSchedule(AbstractBasicData data, CalendarAdapter calendarAdapter,ToggleButton btn_Bookmark){
		if(data != null){
			// The deprecated Date(String) parser throws IllegalArgumentException on text it cannot
			// read, and unlike in changeSessionFavorite that is not caught here.
			Date startDate = new Date(data.mStartDate);
			Date endDate = new Date(data.mEndDate);
			calendarAdapter.putEventWith10minNotification(data.mSessionName,data.mRoomName1+" "+data.mRoomName2, startDate, endDate,0, data.mSessionNo,1);
			changeSessionFavorite(data,btn_Bookmark);
		}
	}
	
	/**
	 * Flips the record's bookmark flag and saves it with a timestamp taken in Asia/Tokyo time.
	 * Unbookmarking also makes a calendar call for the same session, passing 1 where addSchedule
	 * passes 0.
	 */
	private void changeSessionFavorite(AbstractBasicData data,ToggleButton view_session_Bookmark){
		int lang = LanguageManager.getLanguage(getContext());
		if(lang == LanguageManager.LANGUAGE_JP){
			// The database is picked by the current language, so a bookmark is written only to
			// that language's store.
			DatabaseManager dbManager = ((SocietyApplication) getContext().getApplicationContext()).getDatabaseManager();
			Locale locale = Locale.JAPAN;
			TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
			Calendar calendar = Calendar.getInstance(timezone, locale);
			calendar.setTimeZone(timezone);
			String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);

			// The flag is flipped in place on the shared record, so other rows and later getView
			// calls see the new state.
			data.mIsSessionBookmarked = !data.mIsSessionBookmarked;
			dbManager.writeBookmarkAtNo(data.mSessionNo, data.mIsSessionBookmarked, "ABC", TimeUpdate, 1);
		}else{
			DatabaseManagerEn dbManager = ((SocietyApplication) getContext().getApplicationContext()).getDatabaseManagerEn();
			Locale locale = Locale.JAPAN;
			TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
			Calendar calendar = Calendar.getInstance(timezone, locale);
			calendar.setTimeZone(timezone);
			String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);
			
			data.mIsSessionBookmarked = !data.mIsSessionBookmarked;
			dbManager.writeBookmarkAtNo(data.mSessionNo, data.mIsSessionBookmarked, "ABC", TimeUpdate, 1);
		}

		// When either session date fails to parse, both are reparsed from the abstract start and
		// end times. If that fails too, the dates stay null and are passed on as they are.
		Date startDate = null;
		Date endDate = null;
		try{
			startDate = new Date(data.mStartDate);
			endDate = new Date(data.mEndDate);
		}catch (IllegalArgumentException e) {
		}

		if (startDate == null || endDate == null) {
			try {								
				startDate = new Date(data.mAbstractStartTime);
				endDate = new Date(data.mAbstractEndTime);
			} catch (IllegalArgumentException e) {
			}
		}

		// The toggle is set from the new flag, which keeps it in step after the automatic flip on
		// click and after the reset in the dialog path.
		if (data.mIsSessionBookmarked) {
			view_session_Bookmark.setChecked(true);
		} else {
			// This calendar call uses calendar id 0 rather than one chosen by the user.
			CalendarAdapter calendar = new CalendarAdapter(getContext().getApplicationContext());
			calendar.setCalenderId(0);
			calendar.putEventWith10minNotification(data.mSessionName,data.mRoomName1+" "+data.mRoomName2, startDate, endDate,1, data.mSessionNo,1);
			view_session_Bookmark.setChecked(false);
		}
	}
	
	/**
	 * The resource id and records go to InflateListAdapter, whose getView supplies the row view
	 * searched above for the session_sublist ids.
	 */
	public SessionListAdapter(Context context, int textViewResourceId, AbstractBasicData[] objects) {
		super(context, textViewResourceId, objects);
	}
	
}
