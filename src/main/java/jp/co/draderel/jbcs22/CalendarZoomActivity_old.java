/*
 * Shows one conference day as a zoomable grid with a column per room, hour and half-hour lines,
 * and coloured boxes for each schedule item, placed by start time and sized by duration. onCreate
 * reads the first settings row for the conference date range and the day's first and last hour,
 * moves the requested date into that range, then writes the hour labels, the date title and the
 * grid through Time_Field, CalenderTime and view_create. The room header and hour scrollers
 * consume their own touches and follow mDolScroll through its scroll listener. A two-finger pinch
 * goes through the ScaleGestureDetector to onScale, which changes Scale in 0.1 steps and redraws
 * the grid, the room headers and the hour labels for the date kept in the Intent. The day buttons
 * clear RoomListData and call view_reflesh, so view_create reloads rooms and items for the new
 * day; tapping an item opens a search list for its room and time span.
 */
package jp.co.draderel.jbcs22;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;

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

/**
 * タイムテーブルの拡大表示のアクティビティクラス
 */
public class CalendarZoomActivity_old extends DOLActivity{
	/**
	 * Intent extra key for the shown day: onCreate reads it as the requested day, view_create
	 * writes the day it draws, and onScale reads it back to redraw that same day.
	 */
	public static final String CALENDERDATE = "Date"; // 画面遷移用KEY
	/**
	 * Only element 0 is ever read; an empty list makes onCreate, onScale and Time_Field callers
	 * fail with IndexOutOfBoundsException.
	 */
	ArrayList<AppSettingInfo> appSetInfo; // データベース取得用

	// ピンチイン・アウト用初期値
	Dialog GuideDialog = null;
	/**
	 * Finger span of the last accepted scale event; ACTION_UP resets it to 1.0, so the first
	 * two-finger event of a new gesture always differs by 20 or more and is accepted.
	 */
	private float spanPrev = 1.0f; // 1つ前のspan
	/**
	 * Running total of span changes; each time it passes +pinchCount or -pinchCount, Scale moves
	 * one 0.1 step and pinchCount is taken back off. Example: span changes of +25 and then +25
	 * give 50 > 30, so Scale grows by 0.1 and 20 is carried over.
	 */
	private float scaleCount = 0.0f; // 拡大縮小カウント
	/**
	 * Multiplier for every column width, row height and text size in the grid. The bound is
	 * checked before each 0.1 step: it grows only while below 1.3 and shrinks only while above
	 * 0.2.
	 */
	private float Scale = 1.0f;
	/**
	 * False until the first accepted onScale of a gesture, which only records the span; later
	 * accepted events change the scale and redraw.
	 */
	private boolean isPinch = false;
	final int pinchCount = 30; // 拡大縮小を行うピンチ量

	// link点表示用：
	ArrayList<Room> RoomListData = new ArrayList<Room>(); // 部屋情報（DB）
	ArrayList<ScheduleItem> CalendarListData = new ArrayList<ScheduleItem>(); // スケジュール情報（DB）
	// ピンチイン・アウトの軌跡用
	float ScrollX = 0; // ピンチイン開始時のスクロール位置
	float ScrollY = 0; // ピンチイン開始時のスクロール位置
	// ピンチイン・アウトの使用し易さ用（まだ未実装）
	int ScrollDiffX = 0; // mainエリアのセンター位置
	int ScrollDiffY = 0; // mainエリアのセンター位置
	float ScrollScale = 0; // ピンチイン開始時のスクロールスケール（底辺＝アリアの中心）
	float ScrollScaleX = 0; // ピンチイン開始時のスクロールスケール（底辺＝アリアの中心）
	float ScrollScaleY = 0; // ピンチイン開始時のスクロールスケール（底辺＝アリアの中心）

	// メイン
	DolScrollView mDolScroll = null; // スクロールView
	HorizontalScrollView mRoomScroll = null; // スクロールView
	ScrollView mTimeScroll = null;
	/**
	 * Size of mMainArea taken once, at the first accepted zoom; onScale then sets the width to
	 * MainAreaWidth * Scale, so every later width comes from this base and not from the last
	 * scaled width.
	 */
	int MainAreaWidth = 0;
	int MainAreaHeight = 0;
	int ScrollAreaWidth = 0;
	int ScrollAreaHeight = 0;
	/**
	 * True until onScale has stored MainAreaWidth and MainAreaHeight.
	 */
	boolean isFastZoom = true;
	LinearLayout mMainArea = null;
	LinearLayout mRoomArea = null;
	LinearLayout mRoomAreaScale = null;
	RelativeLayout mTimeTableArea = null;
	RelativeLayout mTimeTableScale = null;

	// タイムテーブルベース
	RelativeLayout mTimeLineBase = null;
	RelativeLayout relativeLayout1 = null;

	// スケジュールタイトル
	TextView mTextTitle = null; // TEXTVIEW
	Button mBtnBack = null; // ボタン（日程を戻す）
	Button mBtnNext = null; // ボタン（日程を進める）

	// レイアウト（タイムテーブル記入）
	RelativeLayout.LayoutParams link_view = null;
	RelativeLayout.LayoutParams time_line = null;
	RelativeLayout.LayoutParams link_view_2 = null;

	// イベント制御値
	private boolean mIsClick = true; // 画面反応制御用フラグ（true:画面反応有効）

	// タイムテーブル記入用
	int mStarTime = 8; // 開始時間の初期値
	int mEndTime = 21; // 終了時間の初期値
	int mTime = 0; // タイムテーブルの時間幅
	/**
	 * Density-independent width; onCreate multiplies it by the density and truncates to int, e.g.
	 * 140 at density 1.5 becomes 210 pixels.
	 */
	int mWidthRoomText = 140; // タイトルエリアの文字の幅
	int mTop_Y = 0; // 縦軸（タイムテーブルが始まるY軸）
	/**
	 * Pixel height of one hour at Scale 1, not adjusted for density; each half-hour slot is 163.
	 */
	int mHeightTime = 326; // タイムテーブルの1時間の高さ
	float relative_textsize = 1.3f; // 時間テーブル内の文字の倍率
	int room_title1_size = 13; // ルームタイトルの文字の大きさ
	int room_title2_size = 10; // ルームサブタイトルの文字の大きさ
	/**
	 * Pixels per minute inside a half-hour slot; 30 minutes give 165, near the 163-pixel slot.
	 */
	float main_float = 5.5f; // スケジュールアイテムの分単位の描画位置の倍率
	int text_size = 9; // スケジュールアイテム内の文字の大きさ
	int time_table_text = 10; // タイムテーブル最上部の時間描画時の大きさ

	// タイムテーブル記入用
	float mainWidth; // メインエリアの幅（開始時間全ての表示されるようにするための設定値）
	float roomWidth; // 部屋の幅（部屋全て表示されるようにするための設定値）
	/**
	 * onScale uses it as the top and bottom padding of mTimeTableScale.
	 */
	float mainHeight; // タイムテーブルの高さ（時刻全て表示されるようにするための設定値）
	float dpi;

	private ScaleGestureDetector gestureDetector;

	// その他
	RelativeSizeSpan relative; // スケジュールアイテム内の文字の拡大（時刻を大きくするため）
	Spannable.Factory factory = Spannable.Factory.getInstance(); // スケジュールアイテム内の文字装飾用
	Spannable spannable;

	private final int WC = WindowManager.LayoutParams.WRAP_CONTENT;
	private TabBarHelper mTabBarHelper = null;
	int tmpPinchIn;

	/**
	 * 画面作成される時に実施される処理
	 *
	 * @param savedInstanceState
	 * @return なし
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 基本となるレイアウトデザインの読み込み
		// 画面サイズの取得
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		@SuppressWarnings("unused")
		int Width = disp.getWidth();

		dpi = getApplicationContext().getResources().getDisplayMetrics().density;

		// Compound assignment of a float product to an int truncates the fraction.
		mWidthRoomText *= dpi;

		// 言語を取得(0:日本語,1:英語）
		int lang = LanguageManager.getLanguage(getBaseContext());

		if (lang == LanguageManager.LANGUAGE_JP)
			setContentView(R.layout.abstruct_calendar_old);
		else
			setContentView(R.layout.abstruct_calendar_old_en);
		// A synchronous commit writes false for "ACTION_END" each time this screen is created.
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ACTIVITY_END", false);
		editor.commit();

		// 基本エリアの読み込み
		mRoomArea = (LinearLayout) findViewById(R.id.text_field_linearlayout); // 部屋・時間エリアのタイトル
		mRoomAreaScale = (LinearLayout) findViewById(R.id.text_field_linearlayout2);
		mTimeTableArea = (RelativeLayout) findViewById(R.id.linearLayout_time); // 部屋・時間エリアのエリア
		mTimeTableScale = (RelativeLayout) findViewById(R.id.linearLayout_time2);
		mMainArea = (LinearLayout) findViewById(R.id.calendar_view_main); // 部屋、日程、スケジュール（追加対象）エリア
		mDolScroll = (DolScrollView) findViewById(R.id.scroll_main);
		mBtnBack = (Button) findViewById(R.id.scadule_back); // 日程戻す
		mBtnNext = (Button) findViewById(R.id.scadule_next); // 日程進める
		mTextTitle = (TextView) findViewById(R.id.scadule_text); // 日程
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		mRoomScroll = (android.widget.HorizontalScrollView) findViewById(R.id.scroll_field);
		mTimeScroll = (ScrollView) findViewById(R.id.scroll_time);

		relative = new RelativeSizeSpan(relative_textsize);

		// TabBarHelper
		mTabBarHelper = new TabBarHelper(this);

		// 表示する日付をIntentから取得
		Intent intent = getIntent();
		// May be null when the caller passes no date; the conference start date is used then.
		String indate = intent.getStringExtra(CALENDERDATE);


		// The settings come from the Japanese or the English database, chosen by the app language.
		if (lang == LanguageManager.LANGUAGE_JP)
			appSetInfo = ((SocietyApplication) getApplication())
					.getDatabaseManager().selectAppSettingInfoData();
		else
			appSetInfo = ((SocietyApplication) getApplication())
					.getDatabaseManagerEn().selectAppSettingInfoData();

		String StartDate_time = appSetInfo.get(0).mConferenceStartDate;
		String EndDate_time = appSetInfo.get(0).mConferenceEndDate;
		if (indate == null) {
			indate = appSetInfo.get(0).mConferenceStartDate;
		}

		// 画面表示するDateの時系（Calendar）を取得
		Calendar start_calen = StringConverter
				.convertCalendarFromString(indate);
		Calendar StartDateTime = StringConverter
				.convertCalendarFromString(StartDate_time);
		// A day outside the conference range is replaced by the nearer end date; a day inside
		// keeps its original string. CalenderTime later compares this string with the settings
		// strings, so both must use the same format.
		Calendar EndDateTime = StringConverter
				.convertCalendarFromString(EndDate_time);

		// 開催期間外の日付は期間内に収める
		if ((start_calen).before(StartDateTime))
			indate = StringConverter
					.convertDetailStringFromCalendarSchedule(StartDateTime);
		else if ((start_calen).after(EndDateTime))
			indate = StringConverter
					.convertDetailStringFromCalendarSchedule(EndDateTime);

		// The hour is read from the first two characters, and a leading '0' means only the second
		// is used: "08..." gives 8 and "13..." gives 13. The string needs at least two characters.
		String Starttime_temp = appSetInfo.get(0).mStartTimeHourOfDay.substring(
						0, 1);
		if (Starttime_temp.equals("0"))
				mStarTime = Integer
						.valueOf(appSetInfo.get(0).mStartTimeHourOfDay.substring(1, 2));
		else
				mStarTime = Integer
						.valueOf(appSetInfo.get(0).mStartTimeHourOfDay.substring(0, 2));

		String ENDtime_temp = appSetInfo.get(0).mEndTimeHourOfDay.substring(0,
						1);

		if (ENDtime_temp.equals("0"))
				mEndTime = Integer
						.valueOf(appSetInfo.get(0).mEndTimeHourOfDay.substring(1, 2));
		else
				mEndTime = Integer
						.valueOf(appSetInfo.get(0).mEndTimeHourOfDay.substring(0, 2));

		// Hour labels are written once here at Scale 1; onScale rewrites them with the current
		// Scale.
		Time_Field(appSetInfo.get(0), 1);

		// Sets the date title and the back/next buttons for the starting day; view_create calls it
		// again after each redraw.
		CalenderTime(indate);


		// 部屋・時間エリアのタッチイベントを消費して直接スクロールさせない
		mRoomScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mTimeScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// スケジュール情報の取得＆追加
		view_create(indate);
	}

	/**
	 * Removes the old grid and room headers before drawing. It does not clear RoomListData itself:
	 * the day buttons reset it first, and without that view_create would reuse the previous day's
	 * rooms and items.
	 */
	public void view_reflesh(String indate) {
		mMainArea.removeAllViews();
		mRoomArea.removeAllViews();
		// スケジュール情報の取得＆追加
		view_create(indate);
	}

	/**
	 * Builds the room headers and grid columns for indate at the current Scale, then sizes
	 * mMainArea, links the scrolls, resets the day buttons, sets up touch handling and shows the
	 * first-run guide. It is run from onCreate, view_reflesh and every accepted pinch step.
	 */
	@SuppressLint("NewApi")
	public void view_create(final String indate) {
		// A pinch redraws the day read from the Intent's "Date", so it holds the day shown.
		getIntent().putExtra(CALENDERDATE, indate);

		// スケジュールの情報を保持する変数（リンク点が連なったデータ）
		Room room = null;
		// A new detector is created on each redraw and used by the touch listener set up below.
		gestureDetector = new ScaleGestureDetector(this, onScaleGestureListener);
		int roomsWidth = 0; // Xの位置を決める要素
		int roomid = 0; // 現在描いている部屋ID
		// Number of hour rows, both end hours counted.
		mTime = (mEndTime - mStarTime) + 1;

		// 言語を取得(0:日本語,1:英語）
		int lang = LanguageManager.getLanguage(getBaseContext());

		// The database is read only when RoomListData is empty; pinch redraws keep both lists and
		// only redraw them.
		if (RoomListData.size() == 0) {
			// DBより部屋情報を抽出
			if (lang == LanguageManager.LANGUAGE_JP) {
				DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
				RoomListData = dbManager.selectAllRooms();
				CalendarListData = dbManager.selectScheduleAtDate(indate);
			} else {
				DatabaseManagerEn dbManager = ((SocietyApplication) this.getApplication()).getDatabaseManagerEn();
				RoomListData = dbManager.selectAllRooms();
				CalendarListData = dbManager.selectScheduleAtDate(indate);
			}

		}

		// MainAreaの書き込み
		for (Iterator<Room> iterator = RoomListData.iterator(); iterator
				.hasNext(); ) {
			// Each room adds one unscaled column width to roomsWidth, which is scaled once at the
			// end to size mMainArea.
			room = iterator.next();

			// 部屋タイトル（mRoomNo、mRoomName)設定、制御条件設定
			roomsWidth += mWidthRoomText; // 部屋数分だけ幅をもたせる（左からの書き込むときの始点）

			// 部屋タイトルの記入
			TextView textViewRoomNo = new TextView(this);
			textViewRoomNo.setText(room.mRoomNo);
			textViewRoomNo.setTextColor(Color.BLACK);
			textViewRoomNo.setTextSize(room_title1_size);
			TextView textViewRoomName = new TextView(this);
			textViewRoomName.setText(room.mRoomName);
			textViewRoomName.setTextColor(Color.BLACK);
			textViewRoomName.setTextSize(room_title2_size);

			LinearLayout RoomNameArea = new LinearLayout(this);
			RoomNameArea.setOrientation(LinearLayout.VERTICAL);
			RoomNameArea.addView(
					textViewRoomNo,
					new LinearLayout.LayoutParams((int) (mWidthRoomText * Scale),
							WC));
			RoomNameArea.addView(textViewRoomName);

			mRoomArea.addView(RoomNameArea, new LinearLayout.LayoutParams(
					(int) (mWidthRoomText * Scale), WC));
			textViewRoomNo.setGravity(Gravity.CENTER);
			textViewRoomName.setGravity(Gravity.CENTER);

			// 縦軸ごとのタイムテーブル設定

			Drawable setsqueare = getResources().getDrawable(
					R.drawable.square);

			mTimeLineBase = new RelativeLayout(this);
			mTimeLineBase.setBackgroundDrawable(setsqueare);

			// Column height covers every hour row plus 20 pixels: 14 rows at Scale 1 give 14 * 326
			// + 20 = 4584.
			mMainArea.addView(mTimeLineBase, new LinearLayout.LayoutParams(
					(int) (mWidthRoomText * Scale),
					(int) ((mHeightTime * mTime) * Scale + 20)));

			int margin_top = 0;

			int even_X = 0;
			int odd_X = 0;
			// Bottom edges of the half-hour slots: time_even[k] is the y of the half-hour point in
			// hour row k and time_odd[k] is the y where row k ends. At Scale 1, time_even[0] =
			// 163, time_odd[0] = 326 and time_even[1] = 489.
			int[] time_even = new int[mTime];
			int[] time_odd = new int[mTime];

			// 30分ごとの区切り線（各区切りの下端位置を偶数・奇数別に保持）
			for (int i = 0; i < mTime * 2; i++) {
				TextView minute30_line = new TextView(this);
				Drawable image_dra = getResources().getDrawable(
						R.drawable.square_2);
				minute30_line.setBackgroundDrawable(image_dra);
				minute30_line.setWidth((int) ((mWidthRoomText) * Scale));
				minute30_line.setHeight((int) ((mHeightTime / 2) * Scale));

				time_line = new RelativeLayout.LayoutParams(
						(int) ((mWidthRoomText) * Scale),
						(int) ((mHeightTime / 2) * Scale));

				time_line.topMargin = margin_top;
				margin_top += (int) ((mHeightTime / 2) * Scale);
				// Even slots are first halves and odd slots second halves, so each array gets
				// exactly mTime entries.
				if ((i % 2) == 0) {
					time_even[even_X] = margin_top;
					even_X++;
				} else {
					time_odd[odd_X] = margin_top;
					odd_X++;
				}

				mTimeLineBase.addView(minute30_line, time_line);
			}
			// Reset so the hour lines start again at the top and lie over the half-hour slots.
			margin_top = 0;

			// 1時間ごとの区切り線
			for (int i = 0; i < mTime; i++) {
				// Hour lines use the plain square drawable over the full hour height and are added
				// after the half-hour lines.
				TextView hour_line = new TextView(this);
				Drawable image_dra = getResources().getDrawable(
						R.drawable.square);
				hour_line.setBackgroundDrawable(image_dra);
				hour_line.setWidth((int) ((mWidthRoomText) * Scale));
				hour_line.setHeight((int) ((mHeightTime) * Scale));
				time_line = new RelativeLayout.LayoutParams(
						(int) ((mWidthRoomText) * Scale),
						(int) ((mHeightTime) * Scale));
				time_line.topMargin = margin_top;
				margin_top += (int) ((mHeightTime) * Scale);

				mTimeLineBase.addView(hour_line, time_line);
			}

			// 各縦列（ルーム）にスケジュールアイテムを記入する
			// roomid=1～の初期値より
			ArrayList<ScheduleItem> bakScheduleItem = new ArrayList<ScheduleItem>();
			for (Iterator<ScheduleItem> iterator_calendar = CalendarListData
					.iterator(); iterator_calendar.hasNext(); ) {
				// Only items whose mRoomNo equals this room's mRoomId (compared with ==) are drawn
				// in this column.
				ScheduleItem scaduleitem = iterator_calendar.next();

				// Items are matched to the room whose RoomNo is their mRoomNo.
				if (scaduleitem.mRoomNo == room.mRoomId) {
					// 同名・同時刻のアイテムは重複して描画しない
					boolean isSame = false;
					// bakScheduleItem is rebuilt for each room, so duplicates are skipped only
					// within one column; name, start and end are compared with equals, so a null
					// value among them throws.
					for (ScheduleItem bakItem : bakScheduleItem) {
						if (bakItem.mItemName.equals(scaduleitem.mItemName)
								&& bakItem.mStartTime.equals(scaduleitem.mStartTime)
								&& bakItem.mEndTime.equals(scaduleitem.mEndTime)) {
							isSame = true;
							break;
						}
					}
					if (isSame) {
						continue;
					}
					bakScheduleItem.add(scaduleitem);

					// Two views per item: calender_textview is the coloured clickable box sized to
					// the duration, and calender_textview_2 is the text added after it with
					// content height, so the text is drawn on top and can run past the box.
					final TextView calender_textview = new TextView(this);
					TextView calender_textview_2 = new TextView(this);

					Drawable back_color = Tag_Color(scaduleitem.mCategoryColor);

					String item = scaduleitem.mItemName;

					// In a replaceAll replacement, "\\\n" is a backslash followed by a newline,
					// and the backslash makes the newline literal. Only the exact forms "<BR>" and
					// "<br>" are replaced.
					item = item.replaceAll("<BR>", "\\\n");
					item = item.replaceAll("<br>", "\\\n");

					// Enlarges the item's first line, normally its time.
					Time_SizeUP(item, calender_textview_2, scaduleitem);


					calender_textview.setTag(scaduleitem);
					calender_textview.setBackgroundDrawable(back_color);

					calender_textview_2.setTextColor(Color.BLACK);
					calender_textview_2.setTextSize(text_size*Scale);

					// The text is 5 pixels narrower than the box, matching its 5-pixel left
					// padding.
					calender_textview_2
							.setWidth((int) Math.ceil((mWidthRoomText) * Scale) - 5);
					calender_textview_2.setPadding(5, 0, 0, 0);

					calender_textview_2.setGravity(Gravity.TOP);

					calender_textview_2.setBackgroundColor(Color.argb(
							0, 255, 255, 255));

					calender_textview
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ScheduleItem data = (ScheduleItem) calender_textview
											.getTag();
									Intent_SubSerach(data);
								}
							});


					// The three conversions are used below as the start hour, the start minute and
					// the length in minutes.
					int padding_top_text = StringConverter.convertDatePudding(
							indate, scaduleitem.mStartTime);

					int padding_top_text_min = StringConverter
							.convertTimePudding(indate, scaduleitem.mStartTime);


					int datas_text_time = StringConverter.convertTimeStartEnd(
							indate, scaduleitem.mStartTime,
							scaduleitem.mEndTime);

					// Start hours after mStarTime take the y of the slot their minute falls in and
					// add minutes * 5.5 * Scale. With mStarTime 8 at Scale 1, 10:45 uses
					// time_even[2] = 815 + 15 * 5.5 = 897.5, ceil 898; 10:15 uses time_odd[1] =
					// 652 + 82.5, ceil 735. The hour minus mStarTime must stay below mTime or the
					// array index fails.
					if (padding_top_text > mStarTime) {

						if (padding_top_text_min >= 30) {

							padding_top_text = time_even[(padding_top_text - mStarTime)];
							padding_top_text_min = padding_top_text_min - 30;
							padding_top_text = (int) Math.ceil(padding_top_text
									+ (padding_top_text_min * main_float * Scale));

						} else {

							padding_top_text = time_odd[(padding_top_text
									- (mStarTime + 1))];

							padding_top_text = (int) Math.ceil(padding_top_text
									+ (padding_top_text_min * main_float * Scale));
						}

					} else {

						// Items starting at or before mStarTime are placed in the first hour row
						// from their minute alone; the hour itself is not used.
						if (padding_top_text_min >= 30) {

							padding_top_text = time_even[0];
							padding_top_text_min = padding_top_text_min - 30;
							padding_top_text = (int) Math.ceil(padding_top_text
									+ (padding_top_text_min * main_float * Scale));

						} else {
							padding_top_text = 0;
							padding_top_text = (int) Math.ceil(padding_top_text
									+ (padding_top_text_min * main_float * Scale));

						}
					}

					// Length in pixels is minutes times 5.47, or 5.45 from 120 minutes on, times
					// Scale: 90 minutes at Scale 1 give ceil(492.3) = 493.
					if (datas_text_time < 120) {
						datas_text_time = (int) Math.ceil((datas_text_time)
								* 5.47f * Scale);
					} else {
						datas_text_time = (int) Math.ceil((datas_text_time)
								* 5.45f * Scale);
					}

					// The height given here is replaced by datas_text_time just below; the slot
					// values are already scaled, so topMargin is not scaled again.
					link_view = new RelativeLayout.LayoutParams(
							(int) Math.ceil((mWidthRoomText) * Scale),
							(int) ((padding_top_text) * Scale));


					link_view.topMargin = padding_top_text;
					link_view.height = datas_text_time;

					link_view_2 = new RelativeLayout.LayoutParams(
							(int) Math.ceil((mWidthRoomText) * Scale - 5),
							(int) ((padding_top_text) * Scale));

					link_view_2.topMargin = padding_top_text;
					// The text view sizes to its content and does not take the box height.
					link_view_2.height = WC;

					mTimeLineBase.addView(calender_textview, link_view);
					mTimeLineBase.addView(calender_textview_2, link_view_2);
				}
			}
			roomid++;
		}

		// 縦幅、横幅を変更
		FrameLayout.LayoutParams mainAreaParams = (FrameLayout.LayoutParams) mMainArea
				.getLayoutParams();
		// The cast requires mMainArea's parent to be a FrameLayout.
		mainAreaParams.width = (int) Math.ceil(roomsWidth * Scale);
		mainAreaParams.height = (int) Math.ceil(mTime * mHeightTime * Scale);
		mMainArea.setLayoutParams(mainAreaParams);

		// 各ViewのonTouchの設定

		mDolScroll = (DolScrollView) findViewById(R.id.scroll_main);

		// Keeps the room header in step horizontally and the hour column vertically with the main
		// scroll.
		mDolScroll.setOnScrollChangedListener(new DolScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(DolScrollView view) {
				// 部屋・時間エリアをメインのスクロールに追従させる
				mRoomScroll.scrollTo(view.getScrollX(), 0);
				mTimeScroll.scrollTo(0, view.getScrollY());
			}
		});
		// Binds the day buttons again so their listeners hold the day just drawn.
		CalenderTime(indate);
		/**
		 * ピンチイン・アウトのイベント、設定 ① onTouchEvent
		 */
		mDolScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 画面イベントの取得

				final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;

				// Only multi-touch events reach the scale detector; one-finger drags go to the
				// scroll view alone.
				if (event.getPointerCount() > 1) {

					gestureDetector.onTouchEvent(event);
				}

				Log.d(String.format("タッチカウント %d",
						event.getPointerCount()));

				// Releasing the last finger resets the pinch state so the next gesture starts with
				// isPinch false.
				if (actionCode == MotionEvent.ACTION_UP) {
					isPinch = false;
					spanPrev = 1.0f;
					scaleCount = 0.0f;
				}
				// A new touch records the scroll position and the visible size of the scroll view.
				if (actionCode == MotionEvent.ACTION_DOWN) {

					ScrollX = mDolScroll.getScrollX();
					ScrollY = mDolScroll.getScrollY();

					ScrollAreaWidth = mDolScroll.getWidth();
					ScrollAreaHeight = mDolScroll.getHeight();

					Log.d(String.format("スクロール位置幅 %2f", ScrollX));
					Log.d(String.format("スクロール位置高さ %2f", ScrollY));

				}

				// Returning false lets DolScrollView handle scrolling for every event, including
				// pinch events.
				return false;
			}

		});

		// Reads the action code but always returns false, so touches on the grid are not consumed
		// here.
		mMainArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 画面イベントの取得

				final int actionCode = event.getAction()
						& MotionEvent.ACTION_MASK;


				return false;
			}

		});

		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
		// 初回起動時に表示するワンポイントガイド
		boolean flgOneTimeGuide = settings.getBoolean("FASTGUIDE", true); // デフォルトはtrue
		// FASTGUIDE defaults to true and is set false once the guide is shown; this check stops it
		// reappearing on the many later view_create calls from pinches and day changes.
		if (flgOneTimeGuide) {
			Resources r = getResources();
			Bitmap guideimage;

			if (lang == LanguageManager.LANGUAGE_JP)
				guideimage = BitmapFactory.decodeResource(r, R.drawable.guide);
			else
				guideimage = BitmapFactory.decodeResource(r, R.drawable.guide_en);

			ImageView iv = new ImageView(this);
			iv.setImageBitmap(guideimage);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setAdjustViewBounds(true);
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tapping the image closes the dialog and clears the field so it is not closed
					// twice.
					if (GuideDialog != null) {
						GuideDialog.cancel();
						GuideDialog.dismiss();
						GuideDialog = null;
					}
				}
			});

			// 案内をダイアログで表示する
			GuideDialog = new Dialog(this);
			// タイトルバーを非表示にする
			GuideDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// Android requires requestFeature to be called before the content is set, so this
			// order is fixed.
			GuideDialog.setContentView(iv);
			GuideDialog.setCancelable(true);
			GuideDialog.setCanceledOnTouchOutside(true);
			GuideDialog.show();

			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("FASTGUIDE", false); // 初回起動時起動しない
			editor.commit();
		}

	}

	/**
	 *
	 * ピンチイン・アウトのリスナー
	 *
	 */
	private android.view.ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

		/**
		 * このイベントが開始された時に呼ばれる
		 */
		@SuppressLint("NewApi")
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return super.onScaleBegin(detector);
		}

		/**
		 * ピンチイン・アウトされた時に呼ばれる
		 */
		@SuppressLint("NewApi")
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Events whose span differs from the last accepted span by less than 20 pixels are
			// ignored without updating spanPrev, so slow movements add up against the last
			// accepted value. Example: with spanPrev 300, spans of 310 and 315 are ignored, and
			// 321 is accepted with a change of 21.
			boolean ret = false;

			// 2つの指の現在の位置関係
			float spanCurr = detector.getCurrentSpan();
			// ピッチ縮小とピッチ拡大時のぶれを抑える
			// 指の間隔の変化が20未満の場合は無視する
			if (Math.abs(spanCurr - spanPrev) <20.0f) {
				ret = false;
			} else {
				if (isFastZoom) {
					MainAreaWidth = mMainArea.getWidth();
					MainAreaHeight = mMainArea.getHeight();
					isFastZoom = false;
				}
				// ピンチ中かの状態

				if (isPinch) {
					// ピンチ量___拡大はプラス、縮小はマイナス
					float scaleNum = spanCurr - spanPrev;

					// 座標の取得＋移動確認
					scaleCount += scaleNum;

					// A step is taken only when this event moves the same way as the total that
					// crossed the threshold.
					if ((scaleNum > 0) && (scaleCount > pinchCount)) {
						scaleCount -= pinchCount;
						// 1.3以上は拡大させない
						if (Scale < 1.3f) {
							// Scroll positions divided by the scale before it changes.
							ScrollScaleX = ScrollX / Scale;
							ScrollScaleY = ScrollY / Scale;
							Scale += 0.1f;
						}
					} else if ((scaleNum < 0) && (scaleCount < -pinchCount)) {
						scaleCount += pinchCount;
						// 0.2以下は縮小させない
						if (Scale > 0.2f) {
							ScrollScaleX = ScrollX / Scale;
							ScrollScaleY = ScrollY / Scale;
							Scale -= 0.1f;
						}
					}


					// Viewの拡大・縮小
					ViewGroup.LayoutParams lp = mMainArea.getLayoutParams();

					// 再描画：レイアウトパラメータの変更
					Intent intent = getIntent();
					// Reads the day that view_create stored in the Intent.
					String indate = intent.getStringExtra(CALENDERDATE);

					mMainArea.removeAllViews();
					// This redraw runs on every accepted event while pinching, even when Scale did
					// not change. view_create also sets the width from roomsWidth, and that width
					// is replaced just below by the stored base width times Scale.
					view_create(indate);

					lp.width = (int) (MainAreaWidth * Scale);
					mMainArea.setLayoutParams(lp);

					// The headers added by view_create are removed and built again with end
					// ellipsis.
					mRoomArea.removeAllViews();

					// Room情報の切り替え
					for (int i = 0; RoomListData.size() > i; i++) {
						Room room = RoomListData.get(i);
						TextView textViewRoomNo = new TextView(getApplication());
						textViewRoomNo.setText(room.mRoomNo);
						textViewRoomNo.setTextColor(Color.BLACK);
						textViewRoomNo.setTextSize(room_title1_size);
						textViewRoomNo.setEllipsize(TextUtils.TruncateAt.END);
						textViewRoomNo.setHorizontallyScrolling(true);

						TextView textViewRoomName = new TextView(
								getApplication());
						textViewRoomName.setText(room.mRoomName);
						textViewRoomName.setTextColor(Color.BLACK);
						textViewRoomName.setTextSize(room_title2_size);
						textViewRoomName.setEllipsize(TextUtils.TruncateAt.END);
						textViewRoomName.setHorizontallyScrolling(true);

						LinearLayout RoomNameArea = new LinearLayout(
								getApplication());
						RoomNameArea.setOrientation(LinearLayout.VERTICAL);

						RoomNameArea.addView(textViewRoomNo,
								new LinearLayout.LayoutParams(
										(int) (mWidthRoomText * Scale), WC));
						RoomNameArea.addView(textViewRoomName);

						mRoomArea.addView(RoomNameArea,
								new LinearLayout.LayoutParams(
										(int) (mWidthRoomText * Scale), WC));

						textViewRoomNo.setGravity(Gravity.CENTER);
						textViewRoomName.setGravity(Gravity.CENTER);

					}

					mTimeTableArea.removeAllViews();

					mTimeTableScale.setPadding(0, (int) mainHeight, 0,
							(int) mainHeight);

					// Hour labels are written again with their spacing multiplied by Scale.
					Time_Field(appSetInfo.get(0), Scale);

				}

				// Only accepted events move spanPrev and mark the gesture as pinching.
				spanPrev = spanCurr;
				isPinch = true;
				ret = true;

			}

			return ret;
		}

		/**
		 * このイベントが終了した時に呼ばれる
		 */
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.d("onScaleEnd");
			super.onScaleEnd(detector);
		}
	};

	/**
	 * 画面が表示される時に実施される処理
	 *
	 * @param	なし
	 * @return	なし
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 制御用フラグの初期化
		mIsClick = false;

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Asks the VM for a garbage collection each time the screen pauses.
		System.gc();

	}

	/**
	 * 表示日付のタイトルと日程切り替えボタンを設定する
	 *
	 * @param indate
	 */
	public void CalenderTime(String indate) {

		// 言語を取得(0:日本語,1:英語）
		int lang = LanguageManager.getLanguage(getBaseContext());

		// Calendarデータをdbから取得
		ArrayList<AppSettingInfo> appSetInfo;
		// The settings are read again on each call; this local list hides the appSetInfo field.
		if (lang == LanguageManager.LANGUAGE_JP) {
			DatabaseManager dbManager = ((SocietyApplication) getApplication()).getDatabaseManager();
			appSetInfo = dbManager.selectAppSettingInfoData();
		} else {
			DatabaseManagerEn dbManager = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
			appSetInfo = dbManager.selectAppSettingInfoData();
		}

		String StartDate_time = appSetInfo.get(0).mConferenceStartDate;
		String EndDate_time = appSetInfo.get(0).mConferenceEndDate;

		// 各種日付設定
		// 画面表示するDateの時系（Calendar）を取得
		final Calendar start_calen = StringConverter
				.convertCalendarFromString(indate);
		final Calendar StartDateTime = StringConverter
				.convertCalendarFromString(StartDate_time);
		final Calendar EndDateTime = StringConverter
				.convertCalendarFromString(EndDate_time);

		// The case is chosen by string equality with the settings dates: the first day shows only
		// Next, the last day shows only Back, and any other day shows both. When start and end are
		// the same string, the first case wins.
		if (indate.equals(StartDate_time)) {

			// ActionBar Titleの設定
			String cale_date;

			if (lang == LanguageManager.LANGUAGE_JP)
				cale_date = StringConverter.convertClenderTitle(getBaseContext(), indate);
			else
				cale_date = StringConverter.convertClenderTitle_En(getBaseContext(), indate);

			mTextTitle.setText(cale_date);

			// 日程が最初の場合
			mBtnNext.setVisibility(View.VISIBLE);
			// start_calen is captured and changed in place by add; each click redraws through
			// view_reflesh, which calls CalenderTime again with a new Calendar.
			mBtnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 部屋リストのクリア
					RoomListData = new ArrayList<Room>();
					// Clears the static selected-tab index before the redraw.
					TabBarHelper.mSelectedTabNo = 0;

					// テキストの時系＞＝設定値の時系setDate
					if (!(start_calen.before(StartDateTime))) {
						// Calendarを1日＋させる
						start_calen.add(Calendar.DAY_OF_MONTH, 1);
						// 設定されたCalendarの日付をstringに変換
						String NextDate = StringConverter
								.convertDetailStringFromCalendarSchedule(start_calen);
						// 文字列取得・テキスト位置設定
						view_reflesh(NextDate);

					} else {
						String NextDate = StringConverter
								.convertDetailStringFromCalendarSchedule(StartDateTime);
						// 文字列取得・テキスト位置設定
						view_reflesh(NextDate);

					}


				}
			});
			mBtnBack.setVisibility(View.GONE);

		} else if (indate.equals(EndDate_time)) {

			// ActionBar Titleの設定
			String cale_date;

			if (lang == LanguageManager.LANGUAGE_JP)
				cale_date = StringConverter.convertClenderTitle(getBaseContext(), indate);
			else
				cale_date = StringConverter.convertClenderTitle_En(getBaseContext(), indate);
			mTextTitle.setText(cale_date);

			// 日程が最終の場合
			mBtnBack.setVisibility(View.VISIBLE);
			// On the last day, Back moves one day earlier, unless the day is before the start
			// date, in which case it goes to the start date.
			mBtnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 部屋リストのクリア
					RoomListData = new ArrayList<Room>();
					TabBarHelper.mSelectedTabNo = 0;

					if (!(start_calen.before(StartDateTime))) {
						// Calendarを1日ー
						start_calen.add(Calendar.DAY_OF_MONTH, -1);
						// 設定されたCalendarの日付をstringに変換
						String NextDate = StringConverter
								.convertDetailStringFromCalendarSchedule(start_calen);
						// 文字列取得・テキスト位置設定
						view_reflesh(NextDate);

					} else {
						String NextDate = StringConverter
								.convertDetailStringFromCalendarSchedule(StartDateTime);
						// 文字列取得・テキスト位置設定
						view_reflesh(NextDate);

					}


				}
			});
			mBtnNext.setVisibility(View.GONE);

		} else {
			// ActionBar Titleの設定
			String cale_date;
			if (lang == LanguageManager.LANGUAGE_JP)
				cale_date = StringConverter.convertClenderTitle(getBaseContext(), indate);
			else
				cale_date = StringConverter.convertClenderTitle_En(getBaseContext(), indate);
			mTextTitle.setText(cale_date);

			mBtnBack.setVisibility(View.VISIBLE);
			// Back moves one day earlier unless the day is after the end date, in which case it
			// goes to the end date.
			mBtnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 部屋リストのクリア
					RoomListData = new ArrayList<Room>();
					TabBarHelper.mSelectedTabNo = 0;

					// テキストの時系＜＝設定値の時系
					if (!(start_calen.after(EndDateTime))) {
						// Calendarを1日ー
						start_calen.add(Calendar.DAY_OF_MONTH, -1);
						// 設定されたCalendarの日付をstringに変換
						String NextDate = StringConverter
								.convertDetailStringFromCalendarSchedule(start_calen);
						// 文字列取得・テキスト位置設定
						view_reflesh(NextDate);

					} else {
						String NextDate = StringConverter
								.convertDetailStringFromCalendarSchedule(EndDateTime);
						// 文字列取得・テキスト位置設定
						view_reflesh(NextDate);

					}


				}
			});

			mBtnNext.setVisibility(View.VISIBLE);
			// Next moves one day later; reaching the end date shows only Back if the new string
			// equals the settings end date.
			mBtnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					// 部屋リストのクリア
					RoomListData = new ArrayList<Room>();
					TabBarHelper.mSelectedTabNo = 0;

					// テキストの時系＜＝設定値の時系
					if (!(start_calen.after(EndDateTime))) {
						// Calendarを1日＋させる
						start_calen.add(Calendar.DAY_OF_MONTH, 1);
						// 設定されたCalendarの日付をstringに変換
						String NextDate = StringConverter
								.convertDetailStringFromCalendarSchedule(start_calen);
						// 文字列取得・テキスト位置設定
						view_reflesh(NextDate);

					} else {
						String NextDate = StringConverter
								.convertDetailStringFromCalendarSchedule(EndDateTime);
						// 文字列取得・テキスト位置設定
						view_reflesh(NextDate);
					}


				}
			});
		}

	}

	/**
	 * Returns a background for an item colour code. Codes longer than three characters are parsed
	 * as colours, and the fill inserts "80" after '#' for half alpha, e.g. "#FF0000" becomes
	 * "#80FF0000" with a solid 3-pixel border. Shorter codes must be numbers: 0 to 7 choose a
	 * border drawable, other numbers return null, and non-numbers throw NumberFormatException.
	 */
	public Drawable Tag_Color(String mColor) {

		Drawable text_shape = null;

		if (mColor.length() > 3) {
			int strokeWidth = 3;
			int strokeColor = Color.parseColor(mColor);

			// 塗りつぶしは半透明にする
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

	/**
	 * Writes one label per hour from mStarTime to mEndTime, then a final empty label, into
	 * mTimeTableArea. Label i is placed at i * (mHeightTime - 1) * prog, e.g. the 9:00 label is at
	 * 325 with prog 1 and 390 with prog 1.2; the label width is the unscaled column width.
	 */
	public void Time_Field(AppSettingInfo app_setting, float prog) {
		int start_time = mStarTime;
		int one_time_height = mHeightTime;
		int time_num = (mEndTime - mStarTime) + 1;
		int TimeTableHeight = 0;

		String[] time = new String[time_num + 1];
		int hour_int;
		for (hour_int = 0; hour_int < time_num; hour_int++) {
			time[hour_int] = String.format("%d:00", start_time);
			start_time++;
		}

		// After the loop, hour_int equals time_num, so this fills the extra last entry.
		time[hour_int] = "";

		for (int timei = 0; timei < time.length; timei++) {

			RelativeLayout.LayoutParams time_view = new RelativeLayout.LayoutParams(
					mWidthRoomText, WC);
			TextView TimeTableText = new TextView(this);
			TimeTableText.setText(time[timei]);
			TimeTableText.setTextSize(time_table_text);
			TimeTableText.setTextColor(Color.BLACK);
			time_view.topMargin = (int) (TimeTableHeight * prog);

			mTimeTableArea.addView(TimeTableText, time_view);

			TimeTableHeight = TimeTableHeight + (one_time_height - 1);
		}

	}

	/**
	 * Sets the item text and enlarges it up to the first line break with the shared 1.3x span. The
	 * chars are taken from the text as passed, so a "#BR#" is not counted as a line break here;
	 * text with no '\n' only gets "#BR#" replaced by line breaks and no span. Example: "AB\nC"
	 * enlarges "AB", i.e. 0 to 2.
	 */
	public void Time_SizeUP(String str, TextView textview,ScheduleItem scaduleitem) {

		String sr = str;
		char[] chr = str.toCharArray();
		int arr_num = 0;
		Character chara = 'A';

		arr_num = chr.length;
		outloop: for (int i = 0; i < arr_num; i++) {

			chara = chr[i];
			if (chara.equals('\n')) {
				// 特定の文字、改行までを拡大表示
				textview.setText(str);
				spannable = factory.newSpannable(textview.getText());

				// When the text contains "#BR#", the span ends two characters before the line
				// break.
				if (sr.indexOf("#BR#") != (-1))
					spannable.setSpan(relative, 0, i - 2, spannable.getSpanFlags(relative));
				else
					spannable.setSpan(relative, 0, i, spannable.getSpanFlags(relative));


				textview.setText(spannable, TextView.BufferType.SPANNABLE);

				break outloop;
			} else {

				str = str.replaceAll("#BR#", "\\\n");
				textview.setText(str);


			}
		}
	}

	public void Intent_SubSerach(ScheduleItem data) {

		// Only items with mInvalidSearch 0 open the search; taps on others do nothing.
		if (data.mInvalidSearch == 0) {
			TabBarHelper.mSelectedTabNo = 0;
			String Title_text = data.mSessionName;

			// リスト（子&親）の展開・選択イベント設定
			Intent intent = new Intent(this, SearchSubListExpandAnimeActivity.class);
			// The room number, start and end are passed as the search conditions, the session name
			// is passed as the title, and the search type is set to calendar.
			intent.putExtra("INTENT_SEARCH_TEXT",data.mRoomNo);
			intent.putExtra("INTENT_SEARCH_STARTTIME", data.mStartTime);
			intent.putExtra("INTENT_SEARCH_ENDTIME", data.mEndTime);
			intent.putExtra("INTENT_TITLE_TEXT", Title_text);
			intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Calendar);
			startActivityForResult(intent, 0);
		}

	}

	public void Intent_pdf() {
		// アプリフォルダの取得
		File file = new File(ResourceUtility.getAppFolder(this)+"/");

		if (file.exists() == false){
			// フォルダ作成
			file.mkdirs();
		}
		// 保存作成
		File file_pdf = new File(file.getPath() + "/" +"shimin.pdf");
		try {
			ResourceUtility.copyFileFromAssets(getResources(), "webview/shimin.pdf", file_pdf.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// PDF表示アプリの起動
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file_pdf.getPath()), "application/pdf");
			startActivity(intent);
		}catch(Exception e){
			IntentMap.NoPDF(getApplicationContext(),this);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Records this screen's name in a static field of TopActivity.
		TopActivity.mActivetiyName = "CalenderAct";

		// Replaces the helper created in onCreate each time the screen starts.
		mTabBarHelper = new TabBarHelper(this);

		// Sends a screen view to Google Analytics and dispatches it at once; a debug toast shows
		// the same name.
		EasyTracker.getTracker().sendView("Time Table View");

		TrackerDebugLog.toastShort(getApplicationContext(),"Time Table View");

		EasyTracker.getInstance().dispatch();

	}

}
