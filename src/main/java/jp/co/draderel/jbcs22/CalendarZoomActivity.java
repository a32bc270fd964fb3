/*
 * Shows one conference day as a zoomable timetable: one column per room, hour and half-hour rows
 * between the configured start and end hours, and a coloured block for each schedule item, placed
 * by its start time and sized by its length. onCreate reads settings from the database for the
 * current language, clamps the requested date into the conference range, and draws the time axis.
 * It then calls CalenderTime to wire the day navigation and view_create to build the grid; the
 * back and next buttons rebuild the grid through view_reflesh. The grid scrolls inside a
 * DolScrollView whose scroll position is copied onto the room-header and time-axis scrollers, and
 * those two scrollers ignore touches of their own. Pinch events pass from PinchZoomListener to a
 * ScaleGestureDetector, whose listener steps mScale by 0.1 and resizes the grid, frame, headers
 * and time axis. All of these methods share zoom, scroll and size state through fields.
 */
package jp.co.draderel.jbcs22;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils.TruncateAt;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.SimpleOnScaleGestureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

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

public class CalendarZoomActivity extends DOLActivity {

	 /**
	  * Finger span at the last accepted scale event. onScale ignores events less than 20 px away
	  * from it. ACTION_UP resets it to 1.
	  */
	 private float spanPrev = 1.0f;
	 /**
	  * Span change summed across scale events. Each time it passes +pinchCount or -pinchCount,
	  * mScale moves one 0.1 step and the sum is pulled back by pinchCount.
	  */
	 private float scaleCount = 0.0f;
	 /**
	  * Current zoom factor, starting at 1. Zoom-in steps run only while it is below 1.2, and
	  * zoom-out steps only while it is above 0.2.
	  */
	 private float mScale = 1.0f;
	 /**
	  * Set by the first accepted scale event of a gesture. While it is true, ACTION_MOVE is
	  * consumed so the scroll view does not pan, and onScale actually resizes. ACTION_UP clears
	  * it.
	  */
	 private boolean isPinch = false;
	 final int pinchCount = 40;
	 
	 /**
	  * Rooms from the most recent view_create; onScale uses them to rebuild the headers and to
	  * size the frame when zoomed out.
	  */
	 ArrayList<Room> RoomListDataFinal = new ArrayList<Room>();
	 
	 /**
	  * Scroll position captured at ACTION_DOWN. On release below scale 1 it is rescaled by mScale
	  * and scrolled to again.
	  */
	 float ScrollX=0;
	 float ScrollY=0;
	 /**
	  * Direction of the last zoom step: true after zooming in, false after zooming out. ACTION_UP
	  * uses it to choose between dividing and multiplying the saved scroll by mScale.
	  */
	 boolean isScale=true;
	 float ScrollDiffX = 0;
	 float ScrollDiffY = 0;
	 
	 /**
	  * Multipliers that grow by MoveValue on each zoom-in step and shrink by it on each zoom-out
	  * step. They only matter when a zoom-in lands on a scale of exactly 1.
	  */
	 float tmpMoveX = 1;
	 float tmpMoveY = 1;
	 final float MoveValue = 0.3f;
		
	 float ScrollScaleX = 0;
	 float ScrollScaleY = 0;
		
	 
	 /**
	  * Display density, used to turn mWidthRoomText from dp into pixels and to scale the
	  * horizontal zoom padding.
	  */
	 float dpi;
	 /**
	  * Set to 5 per room in view_create. In onScale it is multiplied by dpi and 10*(mScale-1); for
	  * example, 4 rooms at density 2 and scale 1.1 give 20*2*1 = 40 px of side padding.
	  */
	 int ScalePaddingWidth;
	 int ScalePaddingHeight;
	 
	 /**
	  * The main two-way scroller; the other two follow it.
	  */
	 DolScrollView mDolScroll=null;
	 HorizontalScrollView mRoomScroll=null;
	 ScrollView mTimeScroll=null;
	 
	 int MainAreaWidth=0;
	 int MainAreaHeight=0;
	 int ScrollAreaWidth=0;
	 int ScrollAreaHeight=0;
	 int RoomAreaHeight=0;
	 /**
	  * MainAreaWidth/Height and RoomAreaHeight are captured once, at the first scale event of this
	  * activity. Every later resize multiplies this unscaled size.
	  */
	 boolean isFastZoom=true;
	 /**
	  * Paddings computed in onScale from the number of 0.1 steps above 1. view_create reapplies
	  * mainWidth and mainHeight when it rebuilds the grid while zoomed in.
	  */
	 float mainWidth;
	 float roomWidth;
	 float mainHeight;

	 

	/**
	 * Touch listener on the main scroll view. It feeds multi-finger events to the scale detector,
	 * records the scroll at touch-down, and on release recentres a shrunken grid.
	 */
	class PinchZoomListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int actionCode = event.getAction();

			// Only events with two or more pointers reach the detector, so one-finger drags fall
			// through to the scroll view because this method returns false.
			if (event.getPointerCount() > 1) {
				 gestureDetector.onTouchEvent(event);
			}
			// Masking removes the pointer-index bits, so ACTION_UP here means the last finger
			// lifting, not one finger of a pinch.
			int action = actionCode & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_UP) {
				if (isPinch == true) {
					if(mScale < 1&&isPinch)
					{
						// setScaleX/Y shrink the view about its pivot, which is the centre by
						// default. Shifting it by half the lost size moves its left and top edges
						// back to 0. For example, width 1000 at scale 0.8 loses 200 px, so the
						// shift is -100.
						Float MoveWidth = mMainArea.getWidth()- mMainArea.getWidth()*mScale ;
						Float MoveHeight = mMainArea.getHeight()- mMainArea.getHeight()*mScale ;
						mMainArea.setTranslationX(-Math.round(MoveWidth)/2);
						mMainArea.setTranslationY(-Math.round(MoveHeight)/2);
						
						if (isScale){
							// Example: ScrollX 300 at scale 0.8 gives 375 after a zoom-out step is
							// not the last one, and 240 when it is.
							mDolScroll.scrollTo((int) (ScrollX/mScale), (int) (ScrollY/mScale));
						}
						else {
							mDolScroll.scrollTo((int) (ScrollX*mScale), (int) (ScrollY*mScale));
						}

					}
					
					// Reset so that the next gesture starts counting from zero. A spanPrev of 1
					// lets its first event pass the 20 px check.
					isPinch = false;
					spanPrev = 1.0f;
					scaleCount=0.0f;
				}
				// Returning true keeps the scroll view's own handler from seeing the release.
				return true;
			} else if (action == MotionEvent.ACTION_DOWN) {
				// Saved for the ACTION_UP recentring. The event is not consumed, so normal
				// scrolling still starts.
				ScrollX = mDolScroll.getScrollX();
				ScrollY = mDolScroll.getScrollY();
				ScrollAreaWidth = mDolScroll.getWidth();
				ScrollAreaHeight = mDolScroll.getHeight();
			} else if (action == MotionEvent.ACTION_MOVE) {
				if (isPinch == true) {
					return true;
				}
			}
			return false;
		}
	}
		
		 
	    /**
	     * Created again on every view_create, bound to onScaleGestureListener.
	     */
	    private ScaleGestureDetector gestureDetector;
	    LinearLayout mMainArea=null;
	    FrameLayout mMainFrameLaytout = null;
	    LinearLayout mRoomArea=null;
	    LinearLayout mRoomAreaScale=null;
	    RelativeLayout mTimeTableArea=null;
	    RelativeLayout mTimeTableScale=null;
	    RelativeLayout mTimeLineBase=null;
	    RelativeLayout relativeLayout1 = null;
	    TextView mTextTitle = null;
	    Button mBtnBack = null;
	    Button mBtnNext = null;
	    LayoutParams link_view = null;
	    LayoutParams time_line = null;
	    LayoutParams link_view_2 = null;
	    ArrayList<AppSettingInfo> appSetInfo;
	    /**
	     * Intent extra key for the date string to show. When it is absent, the conference start
	     * date is used.
	     */
	    public static final String CALENDERDATE ="Date";
	    private boolean mIsClick = true;
	    Dialog GuideDialog=null;
	    
	    /**
	     * Start and end hours of the grid, overwritten from settings in onCreate. Both ends are
	     * included, so 8 to 21 gives 14 hour rows.
	     */
	    int mStarTime = 8;
	    int mEndTime = 21;
	    int mTime = 0;
	    
	    /**
	     * Column width: 100 dp, converted to pixels once in onCreate. At density 2 it becomes 200
	     * px.
	     */
	    int mWidthRoomText = 100;
	    int mTop_Y = 0;
	    /**
	     * Pixel height of one hour row; it is not scaled by density. Half-hour rows are
	     * mHeightTime/2 = 163.
	     */
	    int mHeightTime = 326;
	    int mHeightTimeArea = 0;
	    float relative_textsize = 1.3f;
	    int room_title1_size = 13;
	    int room_title2_size = 10;
	    /**
	     * Pixels per minute for start offsets, close to 326/60, which is about 5.43.
	     */
	    float main_float=  5.5f;
	    float text_area_size = 5.47f;
	    int text_size = 9;
	    int time_table_text = 10;

	    /**
	     * Shared by every Time_SizeUP call. The same RelativeSizeSpan instance is set on each new
	     * spannable.
	     */
	    Spannable.Factory factory = Spannable.Factory.getInstance();
	    Spannable spannable;
	    RelativeSizeSpan relative;
	    
	    private final int WC = LayoutParams.WRAP_CONTENT;
		
		private TabBarHelper mTabBarHelper=null;
		
		/**
		 * Order matters: the layout must be inflated before the findViewById lookups, and the
		 * hours must be parsed before Time_Field and view_create use mStarTime and mEndTime.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Context context = this.getApplicationContext();
		
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			dpi = metrics.density;
			mWidthRoomText = (int) (mWidthRoomText*dpi);

			 // The language selects both the layout and which database is read.
			 int lang =  LanguageManager.getLanguage(this.getBaseContext());
		        if(lang ==LanguageManager.LANGUAGE_JP){
		        	setContentView(R.layout.abstruct_calendar);	
		        }else{
		        	setContentView(R.layout.abstruct_calendar_en);
		        }
			 SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
			 SharedPreferences.Editor editor = settings.edit();
			 editor.putBoolean("ACTIVITY_END",false);
			 editor.commit();
	            
			 	mRoomArea = (LinearLayout)findViewById(R.id.text_field_linearlayout);	
			 	mRoomAreaScale = (LinearLayout)findViewById(R.id.text_field_linearlayout2);
			 	mTimeTableArea = (RelativeLayout)findViewById(R.id.linearLayout_time);
			 	mTimeTableScale = (RelativeLayout)findViewById(R.id.linearLayout_time2);
			 	mMainArea =  (LinearLayout)findViewById(R.id.calendar_view_main);
			 	mMainFrameLaytout = (FrameLayout)findViewById(R.id.mainFrameLayout);
			 	mDolScroll = (DolScrollView) findViewById(R.id.scroll_main);
				 
				mBtnBack = (Button)findViewById(R.id.scadule_back);
				mBtnNext = (Button)findViewById(R.id.scadule_next);
				mTextTitle= (TextView)findViewById(R.id.scadule_text);
				relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
				mRoomScroll = (HorizontalScrollView) findViewById(R.id.scroll_field); 
				mTimeScroll = (ScrollView) findViewById(R.id.scroll_time); 
				relative = new RelativeSizeSpan(relative_textsize);
				mTabBarHelper = new TabBarHelper(this);
				
				Intent intent = getIntent();
				String indate = intent.getStringExtra(CALENDERDATE);

				if(lang ==LanguageManager.LANGUAGE_JP){
					DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
					appSetInfo = dbManager.selectAppSettingInfoData();
				}
				else{
					DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
					appSetInfo = dbManager.selectAppSettingInfoData();
				}
				// Every get(0) needs at least one settings row; an empty list throws
				// IndexOutOfBoundsException.
				String StartDate_time = appSetInfo.get(0).mConferenceStartDate;
				String EndDate_time = appSetInfo.get(0).mConferenceEndDate;
				// With no date in the intent, the first conference day is shown.
				if(indate==null)
				{
					indate = appSetInfo.get(0).mConferenceStartDate;
				}
				Calendar start_calen = StringConverter.convertCalendarFromString(indate);
				Calendar StartDateTime = StringConverter.convertCalendarFromString(StartDate_time);
				Calendar EndDateTime = StringConverter.convertCalendarFromString(EndDate_time);
				// A requested date outside the conference range is replaced by the nearest end of
				// that range, formatted by convertDetailStringFromCalendarSchedule.
				if(start_calen.before(StartDateTime)){
					indate = StringConverter.convertDetailStringFromCalendarSchedule(StartDateTime);
				}
				else if (start_calen.after(EndDateTime))
				{
					indate = StringConverter.convertDetailStringFromCalendarSchedule(EndDateTime);

				}
				// Hour strings are read from their first two characters, dropping a leading zero:
				// "08" becomes 8 and "21" stays 21. Shorter or non-numeric values throw.
				if(appSetInfo.get(0).mStartTimeHourOfDay.substring(0,1).equals("0"))
				{
					mStarTime = Integer .valueOf(appSetInfo.get(0).mStartTimeHourOfDay.substring(1,2));
				}
				else{
					mStarTime = Integer .valueOf(appSetInfo.get(0).mStartTimeHourOfDay.substring(0,2));
				}
				if(appSetInfo.get(0).mEndTimeHourOfDay.substring(0,1).equals("0"))
				{
					mEndTime = Integer .valueOf(appSetInfo.get(0).mEndTimeHourOfDay.substring(1,2));
				}
				else{
					mEndTime = Integer .valueOf(appSetInfo.get(0).mEndTimeHourOfDay.substring(0,2));
				}
				// Draws the time-axis labels at scale 1; onScale later redraws them.
				Time_Field(appSetInfo.get(0),1);
				
				
				CalenderTime(indate);
				// The header and time scrollers swallow every touch, so they move only through the
				// scroll listener set in view_create.
				mRoomScroll.setOnTouchListener(new OnTouchListener() 
				{
					@Override
					public boolean onTouch(View v, MotionEvent event) 
					{
						return true;
					    }
					});
				mTimeScroll.setOnTouchListener(new OnTouchListener() 
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						return true;
					   }
					});
				view_create(indate);
				
			}

		
		/**
		 * The grid and the room headers are cleared before the next day is built.
		 */
		public void view_reflesh(final String indate) {
			mMainArea.removeAllViews();
			mRoomArea.removeAllViews();
			view_create(indate);
		}
		
		
		/**
		 * Builds the whole grid for one date. For each room it adds a header, a column of
		 * half-hour and hour cells, and a block for each of that room's items. It then sizes the
		 * grid and frame for the current mScale, links the scrollers, binds navigation and pinch
		 * handling, and shows the guide dialog the first time.
		 */
		@SuppressLint("NewApi")
		public void view_create(final String indate)
		{
			gestureDetector = new ScaleGestureDetector(this, onScaleGestureListener);
			
			int roomwidht = 0;
			int roomid = 0;
			ArrayList<Room> RoomListData = new ArrayList<Room>();
			ArrayList<ScheduleItem> CalendarListData = new ArrayList<ScheduleItem>();
			// Number of hour rows, counting both ends.
			mTime = mEndTime - mStarTime + 1;
			 int lang =  LanguageManager.getLanguage(this.getBaseContext());
		        if(lang ==LanguageManager.LANGUAGE_JP){
		        DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
		        RoomListData = dbManager.selectAllRooms();
		        CalendarListData = dbManager.selectScheduleAtDate(indate);
		        }else{
			    DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
			    RoomListData = dbManager.selectAllRooms();
			    CalendarListData = dbManager.selectScheduleAtDate(indate);
		        }
	        ScalePaddingWidth =  RoomListData.size()*5;
	        
	    	for (Room room : RoomListData)
			{
	    		// Running total of the grid width in pixels: one column width per room.
	    		roomwidht =  roomwidht + mWidthRoomText;
				TextView  textViewRoomNo= new TextView(this);
				textViewRoomNo.setText(room.mRoomNo);
				textViewRoomNo.setTextColor(Color.BLACK);
				textViewRoomNo.setTextSize(room_title1_size);
				
				TextView  textViewRoomName= new TextView(this);
				textViewRoomName.setText(room.mRoomName);
				textViewRoomName.setTextColor(Color.BLACK);
				textViewRoomName.setTextSize(room_title2_size);
				
				LinearLayout RoomNameArea= new LinearLayout(this);
				RoomNameArea.setOrientation(LinearLayout.VERTICAL);
				// The room number is fixed to the column width; the room name keeps its default
				// layout inside the same fixed-width header.
				RoomNameArea.addView(textViewRoomNo ,new LinearLayout.LayoutParams(mWidthRoomText,WC));
				RoomNameArea.addView(textViewRoomName);
				mRoomArea.addView(RoomNameArea ,new LinearLayout.LayoutParams(mWidthRoomText,WC));

				textViewRoomNo.setGravity(Gravity.CENTER);
				textViewRoomName.setGravity(Gravity.CENTER);

				Drawable setsqueare = getResources().getDrawable(jp.co.draderel.jbcs22.R.drawable.square);
				mTimeLineBase = new RelativeLayout(this);
				mTimeLineBase.setBackgroundDrawable(setsqueare);
				// Column height is one hour cell per row plus 20 px; for example, 14*326+20 =
				// 4584.
				mMainArea.addView(mTimeLineBase,new LinearLayout.LayoutParams(mWidthRoomText,mHeightTime * mTime + 20));
				
				int magin_text = 0;
				int even_X = 0;
				int odd_X = 0;
				// After the loop below, time_even[k] holds the y offset of (mStarTime+k):30 and
				// time_odd[k] holds that of (mStarTime+k+1):00. With 326 px hours,
				// time_even[0]=163, time_odd[0]=326, time_even[1]=489.
				int[] time_even = new int [mTime];
				int[] time_odd = new int [mTime];
				
				// Half-hour lines first; their bottom edges are recorded for placing schedule items
				for (int i = 0; i < (mTime*2); i++) {
					TextView minute30_line= new TextView(this);
					Drawable image_dra = getResources().getDrawable(jp.co.draderel.jbcs22.R.drawable.square_2);
					minute30_line.setBackgroundDrawable(image_dra);
					minute30_line.setWidth(mWidthRoomText);
					minute30_line.setHeight(mHeightTime/2);
					time_line = new LayoutParams(mWidthRoomText, mHeightTime/2);
					time_line.topMargin = magin_text;
					magin_text = magin_text + mHeightTime/2;
					if ((i%2)==0){
						time_even[even_X] = magin_text;
						even_X=even_X + 1;
					}else{
						time_odd[odd_X] = magin_text;
						odd_X=odd_X + 1;
					}
				    mTimeLineBase.addView(minute30_line, time_line);
				}
				
				// Hour cells use the same top offsets and are drawn over the half-hour cells.
				magin_text = 0;
				for (int i = 0; i < mTime; i++) {
				    TextView hour_line= new TextView(this);
					Drawable image_dra = getResources().getDrawable(jp.co.draderel.jbcs22.R.drawable.square);
					hour_line.setBackgroundDrawable(image_dra);
					hour_line.setWidth(mWidthRoomText);
					hour_line.setHeight(mHeightTime);
					 time_line = new LayoutParams(mWidthRoomText, mHeightTime);
					time_line.topMargin = magin_text;
					magin_text = magin_text + mHeightTime;

					mTimeLineBase.addView(hour_line, time_line);
				}
				
				// A new iterator for each room, so the full item list is scanned again for every
				// column.
				Iterator<ScheduleItem> iterator_calendar =CalendarListData.iterator();
				// Each room's column takes the items whose mRoomNo is that room's RoomNo. The whole
				// item list is scanned once per room.
				roomid = room.mRoomId;
				// Items already drawn in this column. A later item with the same name, start and
				// end is skipped, but only within the same room.
				ArrayList<ScheduleItem> bakScheduleItem = new ArrayList<ScheduleItem>();
				while(iterator_calendar.hasNext()) {
					ScheduleItem scaduleitem = iterator_calendar.next();
					// The item's mRoomNo is compared with the room's mRoomId.
					if(scaduleitem.mRoomNo == roomid){
						boolean isSame = false;
						for (ScheduleItem bakItem : bakScheduleItem) {
							if (bakItem.mItemName.equals(scaduleitem.mItemName)
									&& bakItem.mStartTime.equals(scaduleitem.mStartTime)
									&& bakItem.mEndTime.equals(scaduleitem.mEndTime)) {
								isSame = true;
								break;
							}
						}
						if (isSame == false) {
							bakScheduleItem.add(scaduleitem);
							final TextView calender_textview = new TextView(this);
							TextView calender_textview_2 = new TextView(this);
							Drawable back_color = Tag_Color(scaduleitem.mCategoryColor);
							String item = scaduleitem.mItemName;
							// In the replacement string a backslash escapes the newline, so each
							// <BR> or <br> becomes a real line break.
							item = item.replaceAll("<BR>","\\\n");
							item = item.replaceAll("<br>","\\\n");
							Time_SizeUP(item,calender_textview_2,scaduleitem);
							// Two views per item: this one is the coloured, clickable block with
							// no text, sized by duration. The second is a transparent text overlay
							// with wrap-content height, added after it so it draws on top.
							calender_textview.setTag(scaduleitem);
							calender_textview.setBackgroundDrawable(back_color);
							calender_textview_2.setTextColor(Color.BLACK);
							calender_textview_2.setTextSize(text_size);
							calender_textview_2.setWidth(mWidthRoomText-5);
							calender_textview_2.setPadding(5, 0, 0, 0);
							calender_textview_2.setGravity(Gravity.TOP);
							calender_textview_2.setBackgroundColor(Color.argb(0, 255, 255, 255));
							calender_textview.setOnClickListener(new OnClickListener() {
			                    @Override
			                    public void onClick(View v) {
										ScheduleItem data = (ScheduleItem)calender_textview.getTag();
				                        Intent_SubSerach(data);

			                    }
			                });
	                              
							// The code below uses these three values as the start hour, the start
							// minute, and the length in minutes.
							int padding_top_text = StringConverter.convertDatePudding(indate,scaduleitem.mStartTime);
							int padding_top_text_min =   StringConverter.convertTimePudding(indate,scaduleitem.mStartTime);
							int datas_text_time = StringConverter.convertTimeStartEnd(indate,scaduleitem.mStartTime,scaduleitem.mEndTime);
							// Example with mStarTime 8: a 9:45 start takes time_even[1] = 489 plus
							// 15*5.5, giving 571. A 9:10 start takes time_odd[0] = 326 plus
							// 10*5.5, giving 381.
							if(padding_top_text > mStarTime)
							{
								if (padding_top_text_min >=30){
									padding_top_text = time_even[padding_top_text - mStarTime];
									padding_top_text_min = padding_top_text_min - 30;
									padding_top_text = (int) (padding_top_text + (padding_top_text_min*main_float));
								}
								else{
									padding_top_text = time_odd[padding_top_text - (mStarTime + 1)];
									padding_top_text = (int) (padding_top_text + (padding_top_text_min*main_float));

								}
								
							}else{
								if (padding_top_text_min >=30){
									padding_top_text = time_even[0];
									padding_top_text_min = padding_top_text_min - 30;
									padding_top_text = (int) (padding_top_text + (padding_top_text_min*main_float));
								
								}else{
									padding_top_text = 0;
									padding_top_text = (int) (padding_top_text + (padding_top_text_min*main_float));
								}
							}
							
							// The length in minutes becomes pixels with slightly different rates
							// by range; for example, 60 minutes gives 60*5.47 = 328.
							if (datas_text_time <= 10)
							{
								datas_text_time = (int) (datas_text_time*5.5f);	
							}
							else if(datas_text_time >10 && datas_text_time < 120)
							{
								datas_text_time = (int) (datas_text_time*5.47f);
							}
							
							else
							{
								datas_text_time = (int) (datas_text_time*5.45f);
							}
							
							// The height passed here is replaced on the next lines. The block gets
							// the duration height and the text gets wrap-content.
							link_view = new LayoutParams(mWidthRoomText,padding_top_text);
							link_view.topMargin =padding_top_text;
							link_view.height = datas_text_time;
							link_view_2 = new LayoutParams(mWidthRoomText-5,padding_top_text);
							link_view_2.topMargin =padding_top_text;
							link_view_2.height = LayoutParams.WRAP_CONTENT;
					        mTimeLineBase.addView(calender_textview ,  link_view);
					        mTimeLineBase.addView(calender_textview_2,link_view_2);
					        
							
						}
					}
					
				}	
			}
	    	// When zoomed in, the grid's layout size grows with mScale and the zoom paddings are
	    	// reapplied. Otherwise it keeps its unscaled size, because setScaleX/Y shrink it only
	    	// visually.
	    	FrameLayout.LayoutParams mainAreaParams = (FrameLayout.LayoutParams) mMainArea.getLayoutParams();
	    	if (mScale > 1) {
	    		mainAreaParams.width = (int) (roomwidht *mScale);
	    		mainAreaParams.height = (int) (mHeightTime*mTime*mScale);
			    mMainArea.setPadding((int)mainWidth, (int)mainHeight, (int)mainWidth, (int)mainHeight);
	    	
	    	} else {
	    		 mainAreaParams.width = roomwidht;
	    		 mainAreaParams.height =  mHeightTime*mTime ;
	    	}
    		mMainArea.setLayoutParams(mainAreaParams);
	    	
	    	
	    	// The frame always takes the scaled size so the scroll range matches what is visible.
	    	// For example, 5 rooms of 200 px at scale 0.8 give 800 px.
	    	FrameLayout.LayoutParams mainFrameParams = (FrameLayout.LayoutParams) mMainFrameLaytout.getLayoutParams();
				mainFrameParams.width   = (int) (roomwidht*mScale);
				mainFrameParams.height = (int) (mHeightTime*mTime*mScale);
		    	mMainFrameLaytout.setLayoutParams(mainFrameParams);
	    	

		    	// Copies the main scroll position onto the room headers (x only) and the time axis
		    	// (y only).
		    	mDolScroll.setOnScrollChangedListener	    		(
		    			new	DolScrollView.OnScrollChangedListener()
		    			{

							@Override
							public void onScrollChanged(DolScrollView view) {
								mRoomScroll.scrollTo(view.getScrollX(),0);
								mTimeScroll.scrollTo(0, view.getScrollY());
							}

		    			}
	    				);

	    	
			// Rebinds the title and buttons with calendars for this date, so the next click moves
			// from the day now shown.
			CalenderTime(indate);
				
				mDolScroll .setOnTouchListener(
						new PinchZoomListener());
	    	
	    		 // Kept for onScale, which rebuilds the headers without access to this method's
	    		 // local list.
	    		 RoomListDataFinal  = RoomListData;
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
		// FASTGUIDE defaults to true. It is set to false right after the guide is shown, so the
		// guide appears only on the first build while that preference is unset.
		if(settings.getBoolean("FASTGUIDE", true)==true){
			
    	Resources r = getResources();
		Bitmap guideimage;
		if(lang ==LanguageManager.LANGUAGE_JP){
			guideimage= BitmapFactory.decodeResource(r,R.drawable.guide);
		}else{ guideimage= BitmapFactory.decodeResource(r,R.drawable.guide_en);
		}
		ImageView  iv = new ImageView(this);
		iv.setImageBitmap(guideimage);
		iv.setScaleType(ScaleType.FIT_XY);
		iv.setAdjustViewBounds(true);
		// Tapping the image closes the dialog and drops the reference.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
                if (GuideDialog != null) {
                	GuideDialog.cancel();
                    GuideDialog.dismiss();
                    GuideDialog = null;
                }
			}
		});
		
		GuideDialog = new Dialog(this);
	    // requestFeature must come before setContentView, or the window rejects it.
	    GuideDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		GuideDialog.setContentView(iv);
		GuideDialog.setCancelable(true);
		GuideDialog.setCanceledOnTouchOutside(true);
		GuideDialog.show();
	    
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("FASTGUIDE",false );
		editor.commit();
		}
	    
	    	
			}

		 @Override
		    protected void onResume() {
		        super.onResume();
		        mIsClick = false;
		    }
		 
		    @Override
		    protected void onPause() {
		        super.onPause();

		        System.gc();
		    }
		    
		    /**
		     * Sets the title and the back and next buttons for indate. Only exact string equality
		     * with the stored start or end date picks the first-day or last-day case; on the first
		     * day only next is shown, on the last day only back. Each handler moves the captured
		     * start_calen by one day and calls view_reflesh, which comes back here for the new
		     * date.
		     */
		    public void CalenderTime(final String indate)
		    {
		    	
		    	 int lang =  LanguageManager.getLanguage(this.getBaseContext());
		    	 ArrayList<AppSettingInfo> appSetInfo;
		    	 if(lang ==LanguageManager.LANGUAGE_JP){
		    		 DatabaseManager dbManager = ((SocietyApplication)getApplication()).getDatabaseManager();
		    		 appSetInfo = dbManager.selectAppSettingInfoData();
		    	 }
		    	 else
		    	 {
		    		 DatabaseManagerEn dbManager = ((SocietyApplication)getApplication()).getDatabaseManagerEn();
		    		 appSetInfo = dbManager.selectAppSettingInfoData();
		    	 }
		    	

				final String StartDate_time = appSetInfo.get(0).mConferenceStartDate;
				final String EndDate_time = appSetInfo.get(0).mConferenceEndDate;	
				final Calendar start_calen = StringConverter.convertCalendarFromString(indate);
				final Calendar StartDateTime = StringConverter.convertCalendarFromString(StartDate_time);
				final Calendar EndDateTime = StringConverter.convertCalendarFromString(EndDate_time);
				if(indate.equals(StartDate_time))
				{
					String cale_date ;
					if(lang ==LanguageManager.LANGUAGE_JP){
						cale_date = StringConverter.convertClenderTitle(getBaseContext(),indate);
					}
					else
					{
						cale_date = StringConverter.convertClenderTitle_En(getBaseContext(),indate);
					}
					mTextTitle.setText(cale_date);
					mBtnNext.setVisibility(View.VISIBLE);
					mBtnNext.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TabBarHelper.mSelectedTabNo=0;
							// A date before the conference start jumps to the start date rather
							// than stepping a day.
							if(start_calen.before(StartDateTime))
							{
								String NextDate =StringConverter.convertDetailStringFromCalendarSchedule(StartDateTime);
								view_reflesh(NextDate);
							}
							else
							{
								start_calen.add(Calendar.DATE, 1);
								String NextDate =StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
								view_reflesh(NextDate);
							}
						}
					});
					mBtnBack.setVisibility(View.GONE);
				}
				else if(indate.equals(EndDate_time))
				{
					String cale_date ;
					if(lang ==LanguageManager.LANGUAGE_JP){
						cale_date = StringConverter.convertClenderTitle(getBaseContext(),indate);
					}
					else
					{
						cale_date = StringConverter.convertClenderTitle_En(getBaseContext(),indate);
					}
					mTextTitle.setText(cale_date);
					mBtnBack.setVisibility(View.VISIBLE);
					mBtnBack.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TabBarHelper.mSelectedTabNo=0;
							if(start_calen.before(StartDateTime))
							{
								String NextDate =StringConverter.convertDetailStringFromCalendarSchedule(StartDateTime);
								view_reflesh(NextDate);
							}else
							{
								start_calen.add(Calendar.DATE,-1);
								String NextDate =StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
								view_reflesh(NextDate);
							}
						}
					});
					mBtnNext.setVisibility(View.GONE);
				}
				else
				{
					String cale_date ;
					if(lang ==LanguageManager.LANGUAGE_JP){
						cale_date = StringConverter.convertClenderTitle(getBaseContext(),indate);
					}
					else
					{
						cale_date = StringConverter.convertClenderTitle_En(getBaseContext(),indate);
					}
					mTextTitle.setText(cale_date);
					mBtnBack.setVisibility(View.VISIBLE);
					mBtnBack.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TabBarHelper.mSelectedTabNo=0;	
							// A date after the conference end jumps to the end date rather than
							// stepping a day.
							if(start_calen.after(EndDateTime))
							{
								String NextDate =StringConverter.convertDetailStringFromCalendarSchedule(EndDateTime);
								view_reflesh(NextDate);
							}
							else
							{
								start_calen.add(Calendar.DATE, -1);
								String NextDate =StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
								view_reflesh(NextDate);
							}
						}
					});
					mBtnNext.setVisibility(View.VISIBLE);
					mBtnNext.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TabBarHelper.mSelectedTabNo=0;
							if(start_calen.after(EndDateTime))
							{
								String NextDate =StringConverter.convertDetailStringFromCalendarSchedule(EndDateTime);
								view_reflesh(NextDate);
							}
							else
							{
								start_calen.add(Calendar.DATE, 1);
								String NextDate =StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
								view_reflesh(NextDate);
							}
						}
					});
				}
		    }
		    /**
		     * Builds a block background from a colour code. A string longer than 3 characters is
		     * parsed as "#RRGGBB": the stroke uses it as given, and the fill inserts the alpha 80,
		     * so "#FF0000" is filled with "#80FF0000", about half transparent. Otherwise the
		     * string is parsed as an integer 0 to 7, which selects border_1 to border_8.
		     */
		    public Drawable Tag_Color(String mColor)
			{
		    	Drawable text_shape = null ;
		    	if(mColor.length()> 3)
		    	{
		    		int strokeWidth = 3;
		    		int strokeColor = Color.parseColor(mColor);
		    		int fillColor = Color.parseColor(mColor.replace("#", "#80"));
		    		GradientDrawable gd = new GradientDrawable();
		    		gd.setColor(fillColor);
		    		gd.setStroke(strokeWidth, strokeColor);
		    	    text_shape = gd;
		    	}
		    	else{
					 // Any other number returns null, leaving the block without a background. A
					 // non-numeric short string throws NumberFormatException.
					 switch(Integer.valueOf(mColor)){
					 case (0):
				             text_shape = getResources().getDrawable(R.drawable.border_1);
				             break;
					 case (1):
						 	 text_shape = getResources().getDrawable(R.drawable.border_2);
				             break;
					 case (2):
						 	 text_shape = getResources().getDrawable(R.drawable.border_3); 
						 	 break;           
					 case (3):
						 	 text_shape = getResources().getDrawable(R.drawable.border_4);
						 	 break;           
					 case (4):
						 	 text_shape = getResources().getDrawable(R.drawable.border_5);
						 	 break;           
					 case (5):
						 	 text_shape = getResources().getDrawable(R.drawable.border_6);
						 	 break;           
					 case (6):
						 	 text_shape = getResources().getDrawable(R.drawable.border_7);           
					         break;           
					 case (7):
						 	 text_shape = getResources().getDrawable(R.drawable.border_8);           
						 	 break;    
				}
		        }
			return text_shape;
			}
		    
		    /**
		     * Adds one "H:00" label per hour plus an empty trailing label to the time axis. The
		     * labels are spaced mHeightTime-1 px apart, times prog; at prog 1 the tops are 0, 325,
		     * 650 and so on. onScale clears the axis and calls this again with mScale.
		     */
		    public void Time_Field(AppSettingInfo app_setting,float prog)
			{
				int start_time = mStarTime;
				int TimeTableHeight = 0;
				final int time_num = mEndTime - mStarTime + 1;
				String[] time = new String[time_num+1];
				for (int i =0 ; i < time_num;i++)
				{
					
					time[i] = String.format("%d:00", start_time);
					start_time++;
				} 
				time[time_num] = "";
				
		        for(int i = 0;i < time.length;i++){
		        	LayoutParams time_view = new LayoutParams(mWidthRoomText, LayoutParams.WRAP_CONTENT);
					TextView TimeTableText = new TextView(this);
					TimeTableText.setText(time[i]);
					TimeTableText.setTextSize(time_table_text);
					TimeTableText.setTextColor(Color.BLACK);
					time_view.topMargin = (int) (TimeTableHeight*prog);
					mTimeTableArea.addView(TimeTableText,time_view);
					TimeTableHeight = TimeTableHeight +(mHeightTime -1);
		        	}
		
		    }
			/**
			 * Puts str into textview, turning "#BR#" into line breaks and enlarging the first line
			 * by relative_textsize. chr holds the original characters, so i counts positions in
			 * the original text. If it has no newline, no span is set; an empty string leaves the
			 * view's text unchanged.
			 */
			public void Time_SizeUP(String str ,TextView textview,ScheduleItem scaduleitem)
			{
				char[] chr = str.toCharArray();
				String sr = str;
				int arr_num = chr.length;
				
				// Enlarges the text up to the first line break
				for(int i = 0;i < arr_num;i++){
		             Character chara = chr[i];
		             if (chara.equals('\n'))
		             {
		            	 textview.setText(str);
		                 spannable = factory.newSpannable(textview.getText());
		                 if(sr.indexOf("#BR#")!=-1)
		                 {
		                	 // When the text contains "#BR#", the enlarged range ends two
		                	 // characters before the newline.
		                	 spannable.setSpan(relative, 0, i - 2, spannable.getSpanFlags(relative));
		                 }
		                 else
		                 {
		                      spannable.setSpan(relative, 0, i, spannable.getSpanFlags(relative));
		                 }
			             textview.setText(spannable, BufferType.SPANNABLE);
			             break;
		             }else{

		            	 // Repeating this on every pass changes nothing after the first, since no
		            	 // "#BR#" is left.
		            	 str=str.replaceAll("#BR#", "\\\n");
		            	 textview.setText(str);
		            	 continue; 
		            	 }
					}
			}
			
		    /**
		     * Records this screen in TopActivity.mActivetiyName, replaces the tab helper, and
		     * sends a "Time Table View" screen hit through EasyTracker, dispatching it at once.
		     */
		    @Override
		    public void onStart() {

		        super.onStart();
		        TopActivity.mActivetiyName = "CalenderAct";
		        mTabBarHelper = new TabBarHelper(this);
		        Tracker tracker = EasyTracker.getTracker();
		        tracker.sendView("Time Table View");
		        TrackerDebugLog.toastShort(this.getApplicationContext(), "Time Table View");
		        EasyTracker.getInstance().dispatch();
		        
		    }
			/**
			 * Opens the session search list for a tapped block. Items with a non-zero
			 * mInvalidSearch do nothing. The room number, start and end times and session name go
			 * into the intent as extras.
			 */
			public void Intent_SubSerach(ScheduleItem data) {
				if (data.mInvalidSearch==0) {
					TabBarHelper.mSelectedTabNo = 0;
				    String Title_text = data.mSessionName;
				    final Intent intent = new Intent(this, SearchSubListExpandAnimeActivity.class);
					intent.putExtra("INTENT_SEARCH_TEXT", data.mRoomNo);
					intent.putExtra("INTENT_SEARCH_STARTTIME", data.mStartTime);
					intent.putExtra("INTENT_SEARCH_ENDTIME", data.mEndTime);
					intent.putExtra("INTENT_TITLE_TEXT", Title_text);
					intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_Calendar);
					startActivityForResult(intent,0);
				}
			}
			

		    /**
		     * Copies the asset webview/shimin.pdf into the app folder and opens it with an
		     * ACTION_VIEW intent. A failed copy is only printed. If startActivity throws,
		     * IntentMap.NoPDF handles it.
		     */
		    public void Intent_pdf()
		    {
		    	  File file = new File(ResourceUtility.getAppFolder(this) + "/");
		    	  if (!file.exists()) {
		    	    file.mkdirs();
		    	  }

		    	  File file_pdf = new File(file.getPath() + "/" + "shimin.pdf");
		    	  try {
		    	    ResourceUtility.copyFileFromAssets(getResources(), "webview/shimin.pdf", file_pdf.getPath() );
		    	  } catch (IOException e) {
		    	    e.printStackTrace();
		    	  }

		    	  Intent intent;
		    	  try {
		    	    intent = new Intent(Intent.ACTION_VIEW);
		    	    intent.setDataAndType(Uri.parse("file://" + file_pdf.getPath()), "application/pdf");
		    	    startActivity(intent);
		    	  } catch (Exception e) {
		    		  IntentMap.NoPDF(getApplicationContext(),this);
		    	  }

		     }
			/**
			 * Turns pinch movement into 0.1 zoom steps and resizes the grid, frame, room headers
			 * and time axis to match.
			 */
			private SimpleOnScaleGestureListener onScaleGestureListener = new SimpleOnScaleGestureListener()
			{
				@Override
				public boolean onScaleBegin(ScaleGestureDetector detector) {
					return super.onScaleBegin(detector);
				}
				
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					boolean ret = false;
					float spanCurr = detector.getCurrentSpan();
					// Small changes are ignored without updating spanPrev, so movement adds up
					// until the span is 20 px away from the last accepted value.
					if (Math.abs(spanCurr - spanPrev) < 20.0f) {
						return false;
					}
	
					if(isFastZoom)
					{
						MainAreaWidth = mMainArea.getWidth();
						MainAreaHeight = mMainArea.getHeight();
						RoomAreaHeight = mRoomArea.getHeight();
						isFastZoom=false;
					}
					
					if (isPinch==true) {
						
						// Example: spanPrev 200 and span 230 give diff 30, so scaleCount is 30 and
						// nothing changes. A next span of 255 adds 25, bringing it to 55: one
						// step, leaving 15.
						float diff = spanCurr - spanPrev;
						scaleCount += diff;
						// After the fingers change direction, scaleCount must first pass back
						// through zero before a step in the new direction can happen.
						if(diff >0&&scaleCount>pinchCount)
						{
							scaleCount-=pinchCount;
							if(mScale < 1.2f)
							{
								isScale=true;
								// Zoom-in step: the view is scaled visually, and tmpMove grows by
								// MoveValue.
								ScrollScaleX = ScrollX*mScale;
								ScrollScaleY= ScrollY*mScale;
							
								mScale = (mScale +0.1f);
								
					    		mMainArea.setScaleX(mScale);
							    mMainArea.setScaleY(mScale);
								tmpMoveX = tmpMoveX + MoveValue;
							    tmpMoveY = tmpMoveY + MoveValue;
						
							    // Above 1.2 the scroll is pushed out by 10%. When the step lands
							    // on exactly 1, it is moved by 10% of the view size times tmpMove.
							    if (mScale >1.2f) {
							    	mDolScroll.scrollTo((int)(mDolScroll.getScrollX()*1.1) , (int)(mDolScroll.getScrollY()*1.1));
								} else  if (mScale == 1){
						    		Float MoveWidth =mMainArea.getWidth() - mMainArea.getWidth()*0.9f ;
						    		Float MoveHeight =mMainArea.getHeight() - mMainArea.getHeight()*0.9f ;
						    		mDolScroll.scrollTo((int)(mDolScroll.getScrollX() + MoveWidth*tmpMoveX),(int)(mDolScroll.getScrollY()+ MoveHeight*tmpMoveY));
								}
							    ret = true;
							    
							}
						}
						else if (diff < 0 && scaleCount< -pinchCount)
							{
							scaleCount+=pinchCount;
							if (mScale>0.2f)
							{
								// Zoom-out step, the mirror of the zoom-in branch.
								isScale=false;
								ScrollScaleX = ScrollX/mScale;
								ScrollScaleY= ScrollY/mScale;
								mScale = (mScale -0.1f);
								
				    			mMainArea.setScaleX(mScale);
							    mMainArea.setScaleY(mScale);
							    tmpMoveX = tmpMoveX - MoveValue;
							    tmpMoveY = tmpMoveY - MoveValue;
						
							    // At 1 or above the scroll is pulled in by dividing by 1.1. At
							    // exactly 0.9 it is moved by a quarter of the size lost.
							    if (mScale >=1) {
							    	mDolScroll.scrollTo((int)(mDolScroll.getScrollX()/1.1) , (int)(mDolScroll.getScrollY()/1.1));

								} else  if (mScale ==0.9f){
						    		Float MoveWidth =mMainArea.getWidth() - mMainArea.getWidth()*mScale ;
						    		Float MoveHeight =mMainArea.getHeight() - mMainArea.getHeight()*mScale ;
						    		mDolScroll.scrollTo((int)(mDolScroll.getScrollX() + MoveWidth/4),(int)(mDolScroll.getScrollY()+ MoveHeight/4));
								}

							}
						}
						FrameLayout.LayoutParams mainFrameParams = (FrameLayout.LayoutParams) mMainFrameLaytout.getLayoutParams();
						ViewGroup.LayoutParams mainAreaParams = mMainArea.getLayoutParams();
	    				 // 10*(mScale-1) counts the 0.1 steps above 1 and is negative below 1. At
	    				 // scale 1.2 the factor is 2, so roomWidth is 504 and mainHeight is 454.
	    				 mainWidth =  ScalePaddingWidth * dpi*(10*(mScale-1));
	    				 roomWidth = 252*(10*(mScale-1));
	    				 mainHeight = 227 *(10*(mScale-1));
	    				 if(mScale>=1)
	    				 {
		    				 // At 1 or above the grid gets the zoom padding and is moved back to x
		    				 // 0 and y 0, removing the shift applied on release below 1.
		    				 mMainArea.setPadding((int)mainWidth, (int)mainHeight, 0, (int)mainHeight);
		    				 mMainArea.setX(0);
		    				 mMainArea.setY(0);

	    				 }
	
	
	 
	   					// At 1 or above, the layout sizes are the unscaled sizes captured at the
	   					// first zoom, times mScale. Below 1 the grid keeps its layout size and
	   					// only the frame shrinks; its size comes from the room count and hour
	   					// count.
	   					if(mScale >= 1)
	   	    			{
	   	    			 mainAreaParams.width = (int) (MainAreaWidth*mScale);
	 					 mainAreaParams.height = (int) (MainAreaHeight*mScale);
	 	    			 mMainArea.setLayoutParams(mainAreaParams);
						
	 	    			 mainFrameParams.width = (int) (MainAreaWidth*mScale);
	 	    			 mainFrameParams.height = (int) (MainAreaHeight *mScale);
	 			    	 mMainFrameLaytout.setLayoutParams(mainFrameParams);
	 			    		
	   	    			}
	   					else{
	   						mainFrameParams.width  = (int) (mWidthRoomText*RoomListDataFinal.size()*mScale);
		    				 int time = mEndTime - mStarTime + 1;
					    	 mainFrameParams.height = (int) (mHeightTime * time  *mScale );
					    	 
					    	 mMainFrameLaytout.setLayoutParams(mainFrameParams);
		    			 
	   					}

	   					// The headers are rebuilt at scaled width. Below 0.6 both text sizes drop
	   					// by 1, and the text is kept on one line with an ellipsis.
	   					mRoomAreaScale.setPadding((int)roomWidth, 0, (int)roomWidth, 0);
				    	 mRoomArea.removeAllViews();
				    		for (int i = 0 ;RoomListDataFinal.size()>i;i++)
				    		{
				    			Room room = RoomListDataFinal.get(i);
				    			TextView  textViewRoomNo= new TextView(getApplication());
				    			textViewRoomNo.setText(room.mRoomNo);
				    			textViewRoomNo.setTextColor(Color.BLACK);
				    			int room_no_size = room_title1_size;
				    			if(mScale<0.6f)
				    			{
				    				room_no_size = room_no_size-1;
				    			}
				    			textViewRoomNo.setEllipsize(TruncateAt.END);
				    			textViewRoomNo.setHorizontallyScrolling(true);
				    			textViewRoomNo.setTextSize(room_no_size);
				    			
				    			TextView  textViewRoomName= new TextView(getApplication());
				    			textViewRoomName.setText(room.mRoomName);
				    			textViewRoomName.setTextColor(Color.BLACK);
				    			int room_name_size = room_title2_size;
				    			if(mScale<0.6f)
				    			{
				    				room_name_size = room_name_size-1;
				    			}
				    			textViewRoomName.setEllipsize(TruncateAt.END);
				    			textViewRoomName.setHorizontallyScrolling(true);
				    			textViewRoomName.setTextSize(room_name_size);
				    			
				    			LinearLayout RoomNameArea= new LinearLayout(getApplication());
				    			RoomNameArea.setOrientation(LinearLayout.VERTICAL);
				    			RoomNameArea.addView(textViewRoomNo  ,new LinearLayout.LayoutParams((int) ((mWidthRoomText)*mScale), WC));
				    			RoomNameArea.addView(textViewRoomName);
						    	mRoomArea.addView(RoomNameArea, new LinearLayout.LayoutParams((int) (mWidthRoomText*mScale), WC));
				    			// Below scale 1, the header row is made taller by (2-mScale); for
				    			// example, 0.8 gives 1.2 times the captured height. The same value
				    			// is set on every pass of the loop.
				    			if (mScale < 1) {
				    				ViewGroup.LayoutParams roomAreaParams = mRoomArea.getLayoutParams();
		    		    			roomAreaParams.height =(int)  (RoomAreaHeight*(2-mScale));
		    		    			
		    		    	    	mRoomArea.setLayoutParams(roomAreaParams);
				    			}
				    			textViewRoomNo.setGravity(Gravity.CENTER);
				    			textViewRoomName.setGravity(Gravity.CENTER);
				    		}    	
				    		 mRoomAreaScale.setScaleX(mScale);	
				    		// The time axis is rebuilt with label gaps scaled by mScale, its
				    		// padding follows mainHeight, and its container is scaled vertically.
				    		mTimeTableArea.removeAllViews();
				    		mTimeTableScale.setPadding(0, (int)mainHeight, 0, (int)mainHeight);
				    		Time_Field(appSetInfo.get(0),mScale);
				    		mTimeTableScale.setScaleY(mScale);
					}
					
					// The first accepted event of a gesture reaches here without resizing
					// anything, because isPinch was still false. From then on, later events resize
					// and ACTION_MOVE is consumed.
					spanPrev = spanCurr;
					isPinch = true;
					ret = true;
					
					return ret;
					}

				@Override
				public void onScaleEnd(ScaleGestureDetector detector) {
					super.onScaleEnd(detector);
				}
			};
	  
	
	  }
