/*
 * Shows one conference day as a timetable: room columns side by side, hour rows down the page, and
 * each schedule item as a tinted box placed by its start time and sized by its duration. onCreate
 * reads the requested date, clamps it into the conference period from the settings table, and
 * parses the day's first and last hours into START_TIME and END_TIME. Those fields, together with
 * text_width and time_height, are shared by three builders: Time_Field draws the hour labels,
 * view_create draws the headers, cells and boxes, and CalenderTime sets the date title and the
 * back/next buttons. The buttons call view_reflesh, which clears the grid and rebuilds it for the
 * adjacent day, and tapping a box opens a search list for its room and time. The current language
 * picks both the layout and the Japanese or English database.
 */
package jp.co.draderel.jbcs22;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import jp.co.telvivio.android.customui.DOLActivity;
import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.android.util.ResourceUtility;
import jp.co.telvivio.endoscopic.society.database.AppSettingInfo;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.Room;
import jp.co.telvivio.endoscopic.society.database.ScheduleItem;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;
import jp.co.telvivio.endoscopic.society.ui.DolScrollView;

public class CalenderActivity extends DOLActivity {
	
	/**
	 * Main two-way scroller for the grid; view_create fetches it again and hooks its scroll
	 * callback to drive scroll_field and scroll_time.
	 */
	DolScrollView dolscroll = null;
	HorizontalScrollView scroll_field = null;
	ScrollView scroll_time = null;
	
	LinearLayout carender_main = null;
	LinearLayout linearlayout_carender_text = null;
	LinearLayout linearlayout_carendert_feild = null;
	RelativeLayout linearlayout_time = null;
	LinearLayout linearlayout_timetable = null;
	RelativeLayout linearlayout_calender_main = null;
	LinearLayout main_layout = null;
	boolean test = false;
	
	TextView scadule_title = null;
	Button scadule_btn_back = null;
	Button scadule_btn_next = null;

	RelativeLayout.LayoutParams link_view = null;
	RelativeLayout.LayoutParams time_line = null;
	RelativeLayout.LayoutParams link_view_2 = null;
	
	private boolean mIsClick = true;
	public static final String CALENDERDATE = "Date";
	
	/**
	 * Default hour range of 8 to 21; onCreate replaces both with the hours from the settings table
	 * before the hour labels and the grid are built.
	 */
	int START_TIME = 8;
	int END_TIME = 21;
	/**
	 * Holds the number of hour rows (END_TIME - START_TIME + 1), except that Time_Field reuses it
	 * as a running pixel offset for its labels; view_create recomputes it before using it.
	 */
	int main_height = 0;
	/**
	 * Column width in dp until onCreate multiplies it by the screen density, e.g. 140 becomes 420
	 * px at density 3.0.
	 */
	int text_width = 140;
	int topy = 0;
	/**
	 * Height in px of one hour row; each half-hour cell is time_height / 2 = 163 px.
	 */
	int time_height = 326;
	
	float relative_textsize = 1.3f;
	int room_title1_size = 13;
	int room_title2_size = 10;
	
	/**
	 * Pixels added per minute past the hour or half hour when placing an item's top edge, e.g. 20
	 * minutes adds 110 px.
	 */
	float main_float = 5.5f;
	float text_area_size = 5.47f;
	int text_size = 9;

	int time_table_text = 10;
	
	/**
	 * Enlarges text by relative_textsize (1.3x); Time_SizeUP attaches this single instance to each
	 * item's first line.
	 */
	RelativeSizeSpan relative;
	Spannable spannable;
	Spannable.Factory factory = Spannable.Factory.getInstance();
	
	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	
	private TabBarHelper mTabBarHelper = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		float density = getApplicationContext().getResources()
				.getDisplayMetrics()
				.density;
		// Converts the dp width to px once; every column, header and box width derives from this
		// value.
		text_width = (int)(text_width * density);
		
		// The language chosen here selects the layout now, and the Japanese or English database in
		// every method below.
		int lang = LanguageManager.getLanguage(getBaseContext());
		if (lang == LanguageManager.LANGUAGE_JP) {
			setContentView(R.layout.abstruct_calendar);
		} else {		
			setContentView(R.layout.abstruct_calendar_en);
		}
		// Sets ACTIVITY_END to false in the shared preferences file on every creation; commit
		// writes synchronously.
		SharedPreferences settings = 
			getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ACTIVITY_END", false);
		editor.commit();
		
		linearlayout_carendert_feild = (LinearLayout)findViewById(R.id.text_field_linearlayout);
		linearlayout_time = (RelativeLayout)findViewById(R.id.linearLayout_time);
		carender_main = (LinearLayout)findViewById(R.id.scdull_view_main);
		dolscroll = (DolScrollView)findViewById(R.id.scroll_main);
		
		scadule_btn_back = (Button)findViewById(R.id.scadule_back);
		scadule_btn_next = (Button)findViewById(R.id.scadule_next);
		scadule_title = (TextView)findViewById(R.id.scadule_text);
		main_layout = (LinearLayout)findViewById(R.id.relativeLayout_main);
		scroll_field = (HorizontalScrollView)findViewById(R.id.scroll_field);
		scroll_time = (ScrollView)findViewById(R.id.scroll_time);
		relative = new RelativeSizeSpan(relative_textsize);				
		mTabBarHelper = new TabBarHelper(this);
		
		//前Activityから渡されたデータの取得
		Intent intent = getIntent();
		// Date string of the day to show, in the format StringConverter parses; it is clamped to
		// the conference period below.
		String indate = intent.getStringExtra(CALENDERDATE);

		ArrayList<AppSettingInfo> appSetInfo;
		// DBから必要な情報を取得　会期の開始日、会期の終了日
				if (lang == LanguageManager.LANGUAGE_JP) {
					DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
					appSetInfo = dbManager.selectAppSettingInfoData();
				} else {
					DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
					appSetInfo = dbManager.selectAppSettingInfoData();
				}
		
		// 会期　開始~終了の日付を取得
		String StartDate_time  = appSetInfo.get(0).mConferenceStartDate; 
		// Only the first settings row is used; get(0) on an empty list throws
		// IndexOutOfBoundsException.
		String EndDate_time = appSetInfo.get(0).mConferenceEndDate;
		
		Calendar start_calen = StringConverter.convertCalendarFromString(indate);
		Calendar StartDateTime = StringConverter.convertCalendarFromString(StartDate_time);
		Calendar EndDateTime = StringConverter.convertCalendarFromString(EndDate_time);
		
		// Computed from the defaults 8 and 21, because the real hours are parsed only below, so
		// Time_Field starts its label offsets from this value (14 with the defaults).
		main_height = END_TIME - START_TIME + 1;
			
		// Clamps the requested date: a day before the start becomes the start date, and a day
		// after the end becomes the end date, rewritten through
		// convertDetailStringFromCalendarSchedule.
		if (start_calen.before(StartDateTime)) {
			indate = StringConverter.convertDetailStringFromCalendarSchedule(StartDateTime);
		} else if (start_calen.after(EndDateTime)) {
			indate = StringConverter.convertDetailStringFromCalendarSchedule(EndDateTime);
		}
		
		// Takes the two-digit hour at the start of the string and drops a leading zero: "08..."
		// gives 8 and "19..." gives 19. The string needs at least two characters, or substring
		// throws.
		String Starttime_temp = appSetInfo.get(0).mStartTimeHourOfDay.substring(0,1);	
		if(Starttime_temp.equals("0")){
			START_TIME =Integer.valueOf(appSetInfo.get(0).mStartTimeHourOfDay.substring(1,2));
		}else {
			START_TIME = Integer.valueOf(appSetInfo.get(0).mStartTimeHourOfDay.substring(0,2));
		}
	
		String ENDtime_temp = appSetInfo.get(0).mEndTimeHourOfDay.substring(0,1);
		if(ENDtime_temp.equals("0")){
			END_TIME = Integer.valueOf(appSetInfo.get(0).mEndTimeHourOfDay.substring(1,2));
		}else{			
			END_TIME =  Integer.valueOf(appSetInfo.get(0).mEndTimeHourOfDay.substring(0,2));
		}
		// Must follow the hour parsing above, since the labels are generated from START_TIME to
		// END_TIME.
		Time_Field(appSetInfo.get(0));
		// Sets the title and the back/next buttons; view_create calls it again at its end with the
		// same date.
		CalenderTime(indate);

		// 見出しと時間欄は本体のスクロールに追従させるため、直接のタッチ操作を無効にする
		scroll_field.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so these views move only through the
				// scrollTo calls made from the main scroller.
				return true;
			}
		});
		
		scroll_time.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// メインの時間割をビューを構築する
		view_create(indate);

	}
	
	/**
	 * Clears the grid columns and the room headers before rebuilding for the new date.
	 */
	public void view_reflesh(String indate) {
		// The hour labels in linearlayout_time stay in place, because view_create does not
		// recreate them.
		carender_main.removeAllViews();
		linearlayout_carendert_feild.removeAllViews();
		view_create(indate);
	}
	
	
	/**
	 * Builds the grid for one date. For each room it adds a header, a column of half-hour and hour
	 * cells, and then boxes for that room's items. START_TIME, END_TIME and text_width must
	 * already be set.
	 */
	public void view_create(String indate) { 

		int roomsWidth = 0;
		int roomid = 0;
		ArrayList<ScheduleItem> scadule = new ArrayList<ScheduleItem>();
		// Resets the row count that Time_Field left as a pixel offset; e.g. hours 9 to 18 give 10
		// rows.
		main_height = END_TIME - START_TIME + 1;
		// DBから必要な情報を取得　棟室テーブルとスケジュールテーブルから必要な情報を取得
		ArrayList<Room> listData ;
		int lang = LanguageManager.getLanguage(getBaseContext());
		if (lang == LanguageManager.LANGUAGE_JP) {
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			listData = dbManager.selectAllRooms();
			scadule = dbManager.selectScheduleAtDate(indate);
		} else {
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			listData = dbManager.selectAllRooms();
			scadule = dbManager.selectScheduleAtDate(indate);
		}
			
			for (Room room : listData) {
				// Accumulates the total grid width, one text_width per room, which is applied to
				// carender_main after the loop.
				roomsWidth = roomsWidth + text_width;
				// 棟の部屋名を表示するビュー
				linearlayout_carender_text= new LinearLayout(this); 			
				TextView calender_field_text = new TextView(this);				
				calender_field_text.setText(room.mRoomNo);
				calender_field_text.setTextColor(Color.BLACK);
				calender_field_text.setTextSize(room_title1_size);
				TextView calender_field_text_2 = new TextView(this);
				calender_field_text_2.setText(room.mRoomName);
				calender_field_text_2.setTextColor(Color.BLACK);
				calender_field_text_2.setTextSize(room_title2_size);
				LinearLayout LLayout_text = new LinearLayout(this);
				LLayout_text.setOrientation(LinearLayout.VERTICAL);
				LLayout_text.addView(calender_field_text, new LinearLayout.LayoutParams(text_width,WC));
				LLayout_text.addView(calender_field_text_2);
				linearlayout_carendert_feild.addView(LLayout_text, new LinearLayout.LayoutParams(text_width, WC));
				calender_field_text.setGravity(Gravity.CENTER);
				calender_field_text_2.setGravity(Gravity.CENTER);
								
				//ビューのセット
				Drawable setsqueare =  getResources().getDrawable(R.drawable.square);
				// Reassigned per room, so after the loop this field and time_line, link_view and
				// link_view_2 refer only to the last column's objects.
				linearlayout_calender_main = new RelativeLayout(this); 
				linearlayout_calender_main.setBackgroundDrawable(setsqueare);
				// Column height covers every hour row plus 20 px, e.g. 10 rows give 326 * 10 + 20
				// = 3280 px.
				carender_main.addView(linearlayout_calender_main, new LinearLayout.LayoutParams
						(text_width, time_height * main_height + 20));
				int magin_text = 0;
				// Position tables filled by the half-hour loop: time_even[k] is the px offset of
				// (START_TIME + k):30, and time_odd[k] is that of (START_TIME + k + 1):00.
				int[] time_even = new int[main_height];
				int[] time_odd = new int[main_height];
				int even_X = 0;
				int odd_X = 0;
				int i = 0;
				//時間割の表の構築
					while (i < (main_height * 2)) {					
					//時間割の等間隔の表示構築
					TextView minute30_line = new TextView(this);
					Drawable image_dra =  getResources().getDrawable(R.drawable.square_2);
					minute30_line.setBackgroundDrawable(image_dra);
					minute30_line.setWidth(text_width);
					minute30_line.setHeight(time_height / 2);
					time_line = new RelativeLayout.LayoutParams(text_width, time_height / 2);
					time_line.topMargin = magin_text;
					// The margin advances after it is applied, so the stored value is the bottom
					// of the cell just added: i=0 stores 163 in time_even[0], i=1 stores 326 in
					// time_odd[0], and i=2 stores 489 in time_even[1].
					magin_text = magin_text + (time_height / 2);
					if (i % 2 == 0) {
						time_even[even_X] = magin_text;   // 各時の30分の位置を格納
						even_X++;
					} else {
						time_odd[odd_X] = magin_text;    // 次の時の00分の位置を格納
						odd_X++;
					}
					linearlayout_calender_main.addView(minute30_line, time_line);
					i++;
				}
					// 60分の描画
					magin_text = 0;
					// Hour cells are added after the half-hour cells, one per row at 0, 326, 652,
					// ... px, so they are drawn on top of them.
					i = 0;
					while (i < main_height) {
					TextView hour_line = new TextView(this);
					Drawable image_dra =  getResources().getDrawable(R.drawable.square);
					hour_line.setBackgroundDrawable(image_dra);
					hour_line.setWidth(text_width);
					hour_line.setHeight(time_height);
					time_line = new RelativeLayout.LayoutParams(text_width, time_height);
					time_line.topMargin = magin_text;
					magin_text = magin_text + time_height;
					linearlayout_calender_main.addView(hour_line, time_line);
					i++;
					}
					
				// The whole day's list is scanned once per room, so the work grows with rooms
				// times items.
				Iterator<ScheduleItem> iterator = scadule.iterator();
				// Items are matched to a column by mRoomNo equal to the room's RoomNo.
				roomid = room.mRoomId;
				long itemCount = 0;			
				//スケジュールのデータの数で矩形を生成してビューにセットするループ
				
				ArrayList<ScheduleItem> bakScheduleItem = new ArrayList<ScheduleItem>();
				
				while (iterator.hasNext()) {
					ScheduleItem scaduleitem = iterator.next();
					itemCount++;
					// Compares the item against room.mRoomId, so an item lands in the column whose
					// id equals its mRoomNo.
					if (scaduleitem.mRoomNo == roomid) {
						
						// An item with the same name, start and end as one already drawn in this
						// column is skipped. The list is rebuilt per room, so identical items in
						// different rooms are each drawn.
						boolean isSame = false;
						for (ScheduleItem bakItem : bakScheduleItem) {
							if (bakItem.mItemName.equals(scaduleitem.mItemName) &&
									bakItem.mStartTime.equals(scaduleitem.mStartTime) &&
									bakItem.mEndTime.equals(scaduleitem.mEndTime)) {
								isSame = true;
								break;
							}
						}
						if (isSame) {
							continue;
						} 
						bakScheduleItem.add(scaduleitem);
						
						// Each item gets two views. This one is the tinted, clickable box sized to
						// the duration. The second holds the text on a transparent background and
						// wraps to its content, so long text can extend below the box.
						final TextView calender_textview = new TextView(this);
						TextView calender_textview_2 = new TextView(this);
						Drawable back_color = Tag_Color(scaduleitem.mCategoryColor);
						String item = scaduleitem.mItemName;
						// The replacement "\\\n" is an escaped newline, so each <BR> or <br>
						// becomes a line break; Time_SizeUP enlarges the text before the first
						// break.
						item = item.replaceAll("<BR>", "\\\n");		
						item = item.replaceAll("<br>", "\\\n");						
						Time_SizeUP(item,calender_textview_2, scaduleitem);
											
						//タグの設定
						calender_textview.setTag(scaduleitem);
						
						calender_textview.setBackgroundDrawable(back_color);
						calender_textview_2.setTextColor(Color.BLACK);
						calender_textview_2.setTextSize(text_size);
						calender_textview_2.setWidth(text_width - 5);
						calender_textview_2.setPadding(5, 0, 0, 0);
						calender_textview_2.setGravity(Gravity.TOP);
						calender_textview_2.setBackgroundColor(Color.argb(0, 255, 255, 255));
						calender_textview.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
	            				ScheduleItem data = (ScheduleItem)calender_textview.getTag();
	            				Intent_SubSerach(data);
							}
						});
						// The code treats the first value as an hour compared with START_TIME and
						// the second as minutes; the third is used as a length and scaled to px
						// below.
						int padding_top_text = StringConverter.convertDatePudding(indate, scaduleitem.mStartTime);
						int padding_top_text_min = StringConverter.convertTimePudding(indate, scaduleitem.mStartTime);
						int datas_text_time = StringConverter.convertTimeStartEnd(indate, scaduleitem.mStartTime, scaduleitem.mEndTime);
						
						// スケジュールの表の座標を計算するが、表は縦の座標軸は上から下に世か出来ない為 初回時間をだったら逆算
						if (padding_top_text > START_TIME) {
							// For an hour later than START_TIME: at :30 or later the top is
							// time_even[hour - START_TIME] plus the minutes past 30, and before
							// :30 it is time_odd[hour - START_TIME - 1] plus the minutes. With
							// START_TIME 8, 10:45 gives 815 + 15 * 5.5 = 897 px and 10:15 gives
							// 652 + 82 = 734 px. The hour must not exceed END_TIME, since each
							// table has main_height entries.
							if (padding_top_text_min >= 30) {
								padding_top_text = time_even[(padding_top_text - START_TIME)];
								padding_top_text_min = padding_top_text_min - 30; 
								padding_top_text = (int) (padding_top_text + (padding_top_text_min * main_float));
								
							} else {
								
								padding_top_text = time_odd[(padding_top_text - (START_TIME + 1))];
								padding_top_text = (int) (padding_top_text + (padding_top_text_min * main_float));
							}
						} else {									
							// An hour at or before START_TIME is placed within the first hour by
							// its minutes alone, e.g. 8:40 with START_TIME 8 gives 163 + 10 * 5.5
							// = 218 px.
							if (padding_top_text_min >= 30) {
								padding_top_text = time_even[0];
								padding_top_text_min = padding_top_text_min - 30; 
								padding_top_text = (int) (padding_top_text + (padding_top_text_min * main_float));
							} else {
								padding_top_text = 0;
								padding_top_text = (int) (padding_top_text + (padding_top_text_min * main_float));
							}
						}
										
						// Converts the duration to px, e.g. 60 gives (int)(60 * 5.47) = 328 and
						// 120 gives (int)(120 * 5.45) = 654.
						if (datas_text_time < 120) {
							datas_text_time = (int)(datas_text_time * 5.47f);
						}else {
							datas_text_time = (int)(datas_text_time * 5.45f);
						}
						
						
						// The height passed to the constructor is overwritten just below;
						// topMargin alone positions the view inside the RelativeLayout column.
						link_view = new RelativeLayout.LayoutParams(text_width, padding_top_text);
						link_view.topMargin = padding_top_text;
						link_view.height = datas_text_time;
						
						link_view_2 = new RelativeLayout.LayoutParams(text_width - 5, padding_top_text);
						link_view_2.topMargin = padding_top_text;
						link_view_2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						
						linearlayout_calender_main.addView(calender_textview, link_view);
						linearlayout_calender_main.addView(calender_textview_2, link_view_2);
					}
				}		
			}
			// The cast requires carender_main to sit in a FrameLayout. The width is the sum of all
			// column widths collected in roomsWidth, the height that of the hour rows.
			FrameLayout.LayoutParams mainAreaParams = (FrameLayout.LayoutParams)carender_main.getLayoutParams();
			mainAreaParams.width = roomsWidth;
			mainAreaParams.height = time_height * main_height;
					
		dolscroll = (DolScrollView)findViewById(R.id.scroll_main);

		// Mirrors the main scroll position: the room headers follow only horizontally, and the
		// hour labels only vertically.
		dolscroll.setOnScrollChangedListener(new DolScrollView.OnScrollChangedListener() {

			@Override
			public void onScrollChanged(DolScrollView view) {
				scroll_field.scrollTo(view.getScrollX(), 0);
				scroll_time.scrollTo(0, view.getScrollY());
			}
		});


		// This is how view_reflesh refreshes the title and the back/next listeners after each
		// navigation.
		CalenderTime(indate);
	
	}


	@Override
    protected void onResume() {
        super.onResume();
        mIsClick = false; // クリックを有効にする
	}
	@Override
    protected void onPause() {
        super.onPause();
        System.gc();
	}
	//方向と日付の表示
	public void CalenderTime(String indate){
		// Sets the title for indate and chooses which buttons show by exact string match with the
		// settings' start and end dates: only next on the start date, only back on the end date,
		// otherwise both. A date written in a format other than the settings strings falls to the
		// last branch, and equal start and end dates take the first.
		int lang = LanguageManager.getLanguage(getBaseContext());
		ArrayList<AppSettingInfo> appSetInfo ;
		if (lang == LanguageManager.LANGUAGE_JP) {
			DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
			appSetInfo = dbManager.selectAppSettingInfoData();

		} else {
			DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			appSetInfo = dbManager.selectAppSettingInfoData();
		}
		// 会期　開始~終了の日付を取得
		String StartDate_time  = appSetInfo.get(0).mConferenceStartDate; 
		String EndDate_time = appSetInfo.get(0).mConferenceEndDate;
		// Each listener captures these Calendar objects and shifts start_calen in place with add
		// before calling view_reflesh, which builds fresh listeners around new Calendars.
		final Calendar start_calen = StringConverter.convertCalendarFromString(indate);
		final Calendar StartDateTime = StringConverter.convertCalendarFromString(StartDate_time);
		final Calendar EndDateTime = StringConverter.convertCalendarFromString(EndDate_time);
		
		if (indate.equals(StartDate_time)) {
			
			String cale_date;
			if (lang == LanguageManager.LANGUAGE_JP) {
				cale_date = StringConverter.convertClenderTitle(getBaseContext(), indate);
			} else {
				cale_date = StringConverter.convertClenderTitle_En(getBaseContext(), indate);
			}
			scadule_title.setText(cale_date);
			
			scadule_btn_next.setVisibility(View.VISIBLE);
			scadule_btn_next.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					TabBarHelper.mSelectedTabNo = 0;
					// On the start date, start_calen is never before StartDateTime, so this moves
					// one day forward; the else branch jumps to the start date.
					if (!start_calen.before(StartDateTime)) {
						start_calen.add(Calendar.DATE, 1);
						String NextDate = StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
						view_reflesh(NextDate);
					} else {
						String NextDate = StringConverter.convertDetailStringFromCalendarSchedule(StartDateTime);
						view_reflesh(NextDate);
					}
				}
			});
			scadule_btn_back.setVisibility(View.GONE);
		} else if (indate.equals(EndDate_time)) {
			String cale_date;
			if (lang == LanguageManager.LANGUAGE_JP) {
				cale_date = StringConverter.convertClenderTitle(getBaseContext(), indate);
			} else {
				cale_date = StringConverter.convertClenderTitle_En(getBaseContext(), indate);
			}
			scadule_title.setText(cale_date);
			
			scadule_btn_back.setVisibility(View.VISIBLE);
			scadule_btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TabBarHelper.mSelectedTabNo = 0;
					// The test here is against the start, so for a date within the period this
					// moves one day back.
					if (!start_calen.before(StartDateTime)) {
						start_calen.add(Calendar.DATE, -1);
						String NextDate = StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
						view_reflesh(NextDate);
					} else {
						String NextDate = StringConverter.convertDetailStringFromCalendarSchedule(StartDateTime);
						view_reflesh(NextDate);
					}
				}
			});
			scadule_btn_next.setVisibility(View.GONE);
		} else {
			String cale_date;
			if (lang == LanguageManager.LANGUAGE_JP) {
				cale_date = StringConverter.convertClenderTitle(getBaseContext(), indate);
			} else {
				cale_date = StringConverter.convertClenderTitle_En(getBaseContext(), indate);
			}
			scadule_title.setText(cale_date);
			
			scadule_btn_back.setVisibility(View.VISIBLE);
			scadule_btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TabBarHelper.mSelectedTabNo = 0;
					// A middle day within the period moves one day back; a date after the end
					// jumps to the end date.
					if (!start_calen.after(EndDateTime)) {
						start_calen.add(Calendar.DATE, -1);
						String NextDate = StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
						view_reflesh(NextDate);
					} else {
						String NextDate = StringConverter.convertDetailStringFromCalendarSchedule(EndDateTime);
						view_reflesh(NextDate);
					}
				}
			});
			scadule_btn_next.setVisibility(View.VISIBLE);
			scadule_btn_next.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					TabBarHelper.mSelectedTabNo = 0;
					// Moving forward onto the end date makes the next rebuild take the end-date
					// branch, which hides this button.
					if (!start_calen.after(EndDateTime)) {
						start_calen.add(Calendar.DATE, 1);
						String NextDate = StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
						view_reflesh(NextDate);
					} else {
						String NextDate = StringConverter.convertDetailStringFromCalendarSchedule(EndDateTime);
						view_reflesh(NextDate);
					}
				}
			});			
		}

	}
	// 16進数から色に変換
	public Drawable Tag_Color(String mColor) {
		// Returns the box background for a category color. A value longer than 3 characters is
		// parsed as a color: a 3 px stroke in that color and a fill with "#80" inserted for about
		// 50% alpha, e.g. "#FF0000" fills with "#80FF0000". Such a value must be #RRGGBB, since an
		// #AARRGGBB input would gain two more digits and parseColor would throw. Shorter values
		// are integers 0 to 7 that choose border_1 to border_8; other numbers return null, and
		// non-numbers throw NumberFormatException.
		Drawable text_shape = null;
		if (mColor.length() > 3) {
			int strokeWidth = 3; // 3px not dp
			int strokeColor = Color.parseColor(mColor);
			int fillColor = Color.parseColor(mColor.replace("#", "#80"));
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setStroke(strokeWidth, strokeColor);
			text_shape = gd;
			
		} else {
			switch (Integer.valueOf(mColor)) {
			case 0:
				text_shape = getResources().getDrawable(R.drawable.border_1); 
				break;
			case 1:
				text_shape = getResources().getDrawable(R.drawable.border_2);  
				break;
			case 2:
				text_shape = getResources().getDrawable(R.drawable.border_3); 
				break;
			case 3:
				text_shape = getResources().getDrawable(R.drawable.border_4); 
				break;
			case 4:
				text_shape = getResources().getDrawable(R.drawable.border_5); 
				break;
			case 5:
				text_shape = getResources().getDrawable(R.drawable.border_6); 
				break;
			case 6:
				text_shape = getResources().getDrawable(R.drawable.border_7); 
				break;
			case 7:
				text_shape = getResources().getDrawable(R.drawable.border_8); 
				break;
			}
		}
		return text_shape;
	}
	// 時間を左に表示する
	public void Time_Field(AppSettingInfo app_setting) {
		// 設定された開始時間と終了時間から時間割の表示 開始~終了時間分繰り返して時間の表示
		int start_time = START_TIME;
		// Adds one "H:00" label per hour from START_TIME to END_TIME, plus a final empty label,
		// each placed at main_height and then spaced time_height - 1 = 325 px apart. Hours 8 to 21
		// give 14 labels and a blank, 15 views, and main_height ends 15 * 325 higher.
		int time_num = END_TIME - START_TIME + 1;
		String [] time = new String[time_num + 1]; 
		int roop_time, timei;
		for (roop_time = 0 ;roop_time < time_num; roop_time++) {
			time[roop_time] = String.format("%d:00", start_time);
			start_time++;
		}
		time[roop_time] = "";
		for (timei = 0; timei < time.length; timei++) {
			RelativeLayout.LayoutParams time_view = new RelativeLayout.LayoutParams(text_width,RelativeLayout.LayoutParams.WRAP_CONTENT );
			TextView calender_time_text = new TextView(this);
			calender_time_text.setText(time[timei]);
			calender_time_text.setTextSize(time_table_text);
			calender_time_text.setTextColor(Color.BLACK);
			time_view.topMargin = main_height;
			topy = 300;
			linearlayout_time.addView(calender_time_text, time_view);
			main_height += time_height - 1;	
		}
	}
	/**
	 * Puts str into textview with each #BR# turned into a line break, and enlarges the text before
	 * the first newline of the original string, which for schedule items comes from a <BR> tag.
	 * Indexes come from the original char array, so when #BR# also occurs the span ends at i - 2
	 * instead of i. If the newline then sits at index 0 or 1, the end is negative and setSpan
	 * throws. Without any newline the text gets no span, and an empty string sets no text.
	 */
	public void Time_SizeUP(String str, TextView textview, ScheduleItem scaduleitem) {
		// 開開始時間、終了時間の表示とスペースの開け方
		int i = 0;
		char[] chr = str.toCharArray();
		String sr = str;
		int arr_num = chr.length;
		while(i < arr_num) {
			Character chara = chr[i];
				if (chara.equals('\n')) {			
				textview.setText(str);
				// The flags come from getSpanFlags on a span not yet attached to this Spannable,
				// which returns 0.
				spannable = factory.newSpannable(textview.getText());
				if (sr.indexOf("#BR#") != -1) {
					spannable.setSpan(relative, 0, i - 2, spannable.getSpanFlags(relative));
				}else{
					// E.g. "10:00-11:00\nTalk" finds the newline at 11, so indexes 0 to 11 are
					// enlarged 1.3x.
					spannable.setSpan(relative, 0, i, spannable.getSpanFlags(relative));
				}			
				textview.setText(spannable, TextView.BufferType.SPANNABLE);
				break;
			}else{
				str = str.replaceAll("#BR#", "\\\n");
				textview.setText(str);
				i++;
			}
		}		
	}
	
	
	/**
	 * Opens the search-result list for the tapped item's room and time range, titled with its
	 * session name; an item whose mInvalidSearch is not 0 does nothing.
	 */
	public void Intent_SubSerach(ScheduleItem data) {
		if (data.mInvalidSearch == 0) {
			
			TabBarHelper.mSelectedTabNo = 0;
						
				// 遷移先のアクティビティをセット
	            String Title_text = data.mSessionName;

				Intent intent = new Intent(CalenderActivity.this, SearchSubListExpandAnimeActivity.class);
				intent.putExtra("INTENT_SEARCH_TEXT", data.mRoomNo);
				intent.putExtra("INTENT_SEARCH_STARTTIME", data.mStartTime);
				intent.putExtra("INTENT_SEARCH_ENDTIME", data.mEndTime);
				intent.putExtra("INTENT_TITLE_TEXT", Title_text);
				intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Calendar);

				startActivityForResult(intent, 0);

		}
		
	}
	public void Intent_pdf() {
		File file = new File(ResourceUtility.getAppFolder(this) + "/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File file_pdf = new File(file.getPath() + "/shimin.pdf");
		try {
			ResourceUtility.copyFileFromAssets(getResources(), 
								"webview/shimin.pdf", file_pdf.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			            
			intent.setDataAndType(Uri.parse("file://"+file_pdf.getPath()), "application/pdf");
			startActivity(intent);
		} catch (Exception e) {
			
			IntentMap.NoPDF(getApplicationContext(), CalenderActivity.this);
		}

	}
	
	
	/**
	 * Runs on every start: records this screen's name in TopActivity, replaces the tab bar helper
	 * built in onCreate, and sends a "Time Table View" screen hit, shown as a debug toast and then
	 * dispatched.
	 */
	@Override
	public void onStart() {
		super.onStart();
		TopActivity.mActivetiyName = "CalenderAct";
		mTabBarHelper = new TabBarHelper(this);
		EasyTracker.getTracker().sendView("Time Table View");
		TrackerDebugLog.toastShort(getApplicationContext(), "Time Table View");
		EasyTracker.getInstance().dispatch();
	}
}
