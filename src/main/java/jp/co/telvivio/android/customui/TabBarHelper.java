/*
 * Drives the five-button tab bar shared by the app's screens. The constructor finds the buttons,
 * picks the highlighted tab from TopActivity's static screen name, and wires one click listener to
 * all five. A tap passes the button's tag number to changeTab. For every tab but the top one,
 * changeTab first requires the current language's conference database file to exist and to be at
 * least the size stored in preferences; it then starts the target activity, or shows a toast if
 * either check fails. The calendar and schedule tabs pass today's date when it is a conference
 * day, and the conference start date otherwise. The static mSelectedTabNo is shared by all
 * instances and is set back to 0 after each launch.
 */
package jp.co.telvivio.android.customui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.draderel.jbcs22.CalendarZoomActivity;
import jp.co.draderel.jbcs22.CalendarZoomActivity_old;
import jp.co.draderel.jbcs22.MySchedule;
import jp.co.draderel.jbcs22.MySchedule_back;
import jp.co.draderel.jbcs22.R;
import jp.co.draderel.jbcs22.SearchListExpandActivity;
import jp.co.draderel.jbcs22.SearchSubListExpandAnimeActivity;
import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.draderel.jbcs22.TopActivity;
import jp.co.telvivio.endoscopic.society.database.AppSettingInfo;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
 * Tab Button Helper
 *
 */
public class TabBarHelper {

    /**
     * The five tab numbers run 100 to 104 and map in order to tabButton1 through tabButton5 in
     * adjustButtonState; a button's tag must parse to one of them for changeTab to act.
     */
    public static final int TAB_TOP = 100;
    public static final int TAB_SEARCHDAY = 101;
    public static final int TAB_NOWSESSION = 102;
    public static final int TAB_SCHEJULE = 103;
    public static final int TAB_SEARCHAUTHOR = 104;

    /**
     * Static, so every helper instance and its click listener share one value; 0 matches no case
     * in adjustButtonState, so no button is highlighted.
     */
    public static int mSelectedTabNo = 0;

    private LinearLayout mToggleButton1 = null;
    private LinearLayout mToggleButton2 = null;
    private LinearLayout mToggleButton3 = null;
    private LinearLayout mToggleButton4 = null;
    private LinearLayout mToggleButton5 = null;

    /**
     * Held weakly so the helper does not keep the activity alive; every method calls get(), so the
     * helper must only be used while its activity exists.
     */
    private WeakReference<Activity> mActivity = null;

    /**
     * Override on tab change event.
     *
     */
    public interface OnTabChangeListener {
        /**
         * Override on tab change event
         * @param helper TabBarHelper object.
         */
        public void onTabChange(TabBarHelper helper);
    }


    /**
     * Constructor.
     * @param activity Current activity.
     */
    public TabBarHelper(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);

        // The activity's content view must already contain all five tab buttons, or the
        // setOnClickListener calls below throw NullPointerException.
        mToggleButton1 = (LinearLayout)activity.findViewById(R.id.tabButton1);
        mToggleButton2 = (LinearLayout)activity.findViewById(R.id.tabButton2);
        mToggleButton3 = (LinearLayout)activity.findViewById(R.id.tabButton3);
        mToggleButton4 = (LinearLayout)activity.findViewById(R.id.tabButton4);
        mToggleButton5 = (LinearLayout)activity.findViewById(R.id.tabButton5);

        // getLocalClassName gives the class name relative to the application package; it is
        // compared only with "SearchSubListExpandAnimeActivity" below.
        String act=activity.getLocalClassName();
        // The static screen name set on TopActivity, not this activity's class, decides the
        // initial tab; it must be non-null, since equals is called on it.
        String activty_name = TopActivity.mActivetiyName;

        // Any screen name not listed leaves the tab number at 0, so no tab is drawn as selected.
        if(activty_name.equals("SearchListExpand"))
            mSelectedTabNo = TAB_SEARCHAUTHOR;
        else if(activty_name.equals("NowSession"))
            mSelectedTabNo = TAB_NOWSESSION;
        else if(activty_name.equals("CalenderAct")){
            mSelectedTabNo = TAB_SEARCHDAY;
            // When the sub-list screen is opened from the calendar flow, no tab is highlighted, so
            // a tap on the calendar tab is not treated as a tap on the current tab.
            if(act.equals("SearchSubListExpandAnimeActivity")) mSelectedTabNo = 0;
        }
        else if(activty_name.equals("MyScheduleAct")){
            mSelectedTabNo = TAB_SCHEJULE;
            if(act.equals("SearchSubListExpandAnimeActivity")) mSelectedTabNo = 0;
        }
        else
            mSelectedTabNo = 0;

        // One shared listener serves all five buttons and tells them apart only by each view's
        // tag.
        mToggleButton1.setOnClickListener(mClickListener);
        mToggleButton2.setOnClickListener(mClickListener);
        mToggleButton3.setOnClickListener(mClickListener);
        mToggleButton4.setOnClickListener(mClickListener);
        mToggleButton5.setOnClickListener(mClickListener);

        // Must run after the tab number is chosen above; it only updates the selected state of the
        // views.
        adjustButtonState(mSelectedTabNo);
    }

    /**
     * Adjust to selected state of tab button at current activity.
     * @param prevSelectedTabNo Selected tab number.
     */
    private void adjustButtonState(int prevSelectedTabNo) {
        // Each case selects exactly one button and clears the other four; an unknown number,
        // including 0, changes nothing and leaves any earlier selection as it was.
        switch (prevSelectedTabNo) {
        case TAB_TOP:
            mToggleButton1.setSelected(true);
            mToggleButton2.setSelected(false);
            mToggleButton3.setSelected(false);
            mToggleButton4.setSelected(false);
            mToggleButton5.setSelected(false);
            break;
        case TAB_SEARCHDAY:
            mToggleButton1.setSelected(false);
            mToggleButton2.setSelected(true);
            mToggleButton3.setSelected(false);
            mToggleButton4.setSelected(false);
            mToggleButton5.setSelected(false);
            break;
        case TAB_NOWSESSION:
            mToggleButton1.setSelected(false);
            mToggleButton2.setSelected(false);
            mToggleButton3.setSelected(true);
            mToggleButton4.setSelected(false);
            mToggleButton5.setSelected(false);
            break;
        case TAB_SCHEJULE:
            mToggleButton1.setSelected(false);
            mToggleButton2.setSelected(false);
            mToggleButton3.setSelected(false);
            mToggleButton4.setSelected(true);
            mToggleButton5.setSelected(false);
            break;
        case TAB_SEARCHAUTHOR:
            mToggleButton1.setSelected(false);
            mToggleButton2.setSelected(false);
            mToggleButton3.setSelected(false);
            mToggleButton4.setSelected(false);
            mToggleButton5.setSelected(true);
            break;
        }
    }

    /**
     * Change to specified tab.
     * @param selectedTabNo Selected tab number.
     */
    public void changeTab(int selectedTabNo) {

        // The language is read once here and then picks the database manager and the toast text
        // for the whole call.
        int lang = LanguageManager.getLanguage( this.mActivity.get().getApplicationContext());

        boolean boolscadule;
        Intent intent;
        switch (selectedTabNo) {
        case TAB_TOP:
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing TopActivity to the front and finishes the
            // activities above it, instead of stacking a new copy.
            intent = new Intent(mActivity.get(), TopActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            mActivity.get().startActivityForResult(intent, 0);
            // Unlike the other tabs, the top tab starts its activity before the flag is written,
            // and it needs no database check.
            Activity_end_true(false);

            mSelectedTabNo = 0;
            break;

        case TAB_SEARCHDAY:
            // Navigation needs the database file to exist and to be no smaller than the recorded
            // size. Otherwise a toast is shown, and mSelectedTabNo is left as it was.
            if( SQLFileBool() && isSQLSize() ){
                // HONEYCOMB and later get CalendarZoomActivity; older devices get
                // CalendarZoomActivity_old.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    intent = new Intent(mActivity.get(), CalendarZoomActivity.class);
                }else{
                    intent = new Intent(mActivity.get(), CalendarZoomActivity_old.class);
                }
                
                
                Locale locale = Locale.JAPAN;
                // Today's date is always taken in Japan time with the Japanese locale, whatever
                // the device's own time zone is.
                TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
                // 時間情報を作成
                Calendar calendar = Calendar.getInstance(timezone, locale);
                calendar.setTimeZone(timezone);
                // The first ten characters of the detail string are compared with each conference
                // day's schedule-format string, so the two converter formats must agree in those
                // characters.
                final String CALENDERDATE = StringConverter.convertDetailStringFromCalendar(calendar).substring(0,10);
                ArrayList<AppSettingInfo> appSetInfo;
                if (lang == LanguageManager.LANGUAGE_JP) {
                    DatabaseManager mDbManager = ((SocietyApplication)this.mActivity.get().getApplication()).getDatabaseManager();
                    appSetInfo = mDbManager.selectAppSettingInfoData();
                }else {
                    DatabaseManagerEn mDbManager = ((SocietyApplication)this.mActivity.get().getApplication()).getDatabaseManagerEn();
                    appSetInfo = mDbManager.selectAppSettingInfoData();
                }
                // Only the first settings row is read, so the query must return at least one row,
                // or get(0) throws IndexOutOfBoundsException.
                String StartDate_time = appSetInfo.get(0).mConferenceStartDate;
                
                Calendar start_calen = StringConverter.convertCalendarFromString(StartDate_time);
                boolscadule = true;
                // The loop walks conferenceDayCount days from the start date. For example, with a
                // start day D and a count of 3 it checks D, D+1 and D+2; if today is D+1, D+1's
                // string goes out as "Date". A count of 0 or less skips the loop, and the fallback
                // below is used.
                for(int j=0; j<appSetInfo.get(0).conferenceDayCount; j++){
                    final String dataintent = StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
                    if(CALENDERDATE.equals( dataintent )){
                        boolscadule = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            intent.putExtra("Date", dataintent );    
                        }else{
                            intent.putExtra("Date", dataintent );
                        }
                        Activity_end_true(false);
                        mActivity.get().startActivityForResult(intent, 0);
                        mSelectedTabNo = 0;
                    }
                    // Calendar.add carries the day over into the next month or year, so a
                    // conference that spans a month end is still walked day by day.
                    start_calen.add(Calendar.DATE, +1);
                }
                
                // Still true when today is not a conference day; the fallback then passes the raw
                // stored start-date string, not the converted schedule string.
                if(boolscadule){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        intent.putExtra("Date", appSetInfo.get(0).mConferenceStartDate );
                    }else{
                        intent.putExtra("Date", appSetInfo.get(0).mConferenceStartDate );
                    }
                    Activity_end_true(false);
                    mActivity.get().startActivityForResult(intent, 0);
                    mSelectedTabNo = 0;
                }
            }else{
                // In the else branch the database check has failed; the Japanese or English
                // message is chosen by the language read at the top of the method.
                if (lang == LanguageManager.LANGUAGE_JP) {
                    Toast.makeText(
                            mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.MESSAGE_SQL_NOFILE),
                            Toast.LENGTH_SHORT)
                            .show();
                }else{
                    Toast.makeText(
                            mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.MESSAGE_SQL_NOFILE_EN),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
            break;

        case TAB_NOWSESSION:
            if( SQLFileBool() && isSQLSize()  ){
                // 現在開催コード

                mSelectedTabNo = TAB_NOWSESSION;

                intent = new Intent(mActivity.get(),SearchSubListExpandAnimeActivity.class);
                // The sub-list screen reads INTENT_SEARCH_TYPE to know that it should list the
                // session currently being held.
                intent.putExtra("INTENT_SEARCH_TYPE", DatabaseManager.kSearchType_NowSession);
                Activity_end_true(false);
                mActivity.get().startActivityForResult(intent, 0);

                // Reset to 0 after the launch, as in the other tabs, so the TAB_NOWSESSION value
                // set above does not outlive this call.
                mSelectedTabNo =0;

            }else{
                if (lang == LanguageManager.LANGUAGE_JP) {
                    Toast.makeText(
                            mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.MESSAGE_SQL_NOFILE),
                            Toast.LENGTH_SHORT)
                            .show();
                }else{
                    Toast.makeText(
                            mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.MESSAGE_SQL_NOFILE_EN),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }

            break;

        case TAB_SCHEJULE:
        	
            if( SQLFileBool() && isSQLSize() ){
	            // The resource flag picks the schedule screen. Both take the date under "Date".
	            if (mActivity.get().getResources().getBoolean(R.bool.myscadule_flag)) {
	            	intent = new Intent(mActivity.get(), MySchedule.class);
	    		} else {
	            	intent = new Intent(mActivity.get(), MySchedule_back.class);
	    		}
	            
	            Locale locale = Locale.JAPAN;
	            TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
	            // 時間情報を作成
	            Calendar calendar = Calendar.getInstance(timezone, locale);
	            calendar.setTimeZone(timezone);
	            final String CALENDERDATE = StringConverter.convertDetailStringFromCalendar(calendar).substring(0,10);
	            ArrayList<AppSettingInfo> appSetInfo;
	            if (lang == LanguageManager.LANGUAGE_JP) {
	                DatabaseManager mDbManager = ((SocietyApplication)this.mActivity.get().getApplication()).getDatabaseManager();
	                appSetInfo = mDbManager.selectAppSettingInfoData();
	                
	            }else {
	                DatabaseManagerEn mDbManager = ((SocietyApplication)this.mActivity.get().getApplication()).getDatabaseManagerEn();
	                appSetInfo = mDbManager.selectAppSettingInfoData();
	            }
	            String StartDate_time = appSetInfo.get(0).mConferenceStartDate;
	            Calendar start_calen = StringConverter.convertCalendarFromString(StartDate_time);
	            
	            boolscadule = true;
	            Intent intent2;
	            // Same day walk as in the calendar tab; on a match the schedule screen is chosen
	            // again from the resource flag and gets that day's string as "Date".
	            for(int j=0; j<appSetInfo.get(0).conferenceDayCount; j++){
	                final String dataintent = StringConverter.convertDetailStringFromCalendarSchedule(start_calen);
	                if(CALENDERDATE.equals(dataintent)){
	                    boolscadule = false;
	                    if (mActivity.get().getResources().getBoolean(R.bool.myscadule_flag)) {
	                    	intent2 = new Intent(mActivity.get(), MySchedule.class);
	                    	intent2.putExtra("Date", dataintent );
	            		} else {
	                    	intent2 = new Intent(mActivity.get(), MySchedule_back.class);
	                    	intent2.putExtra("Date", dataintent );
	            		}
	                    Activity_end_true(false);
	                    mActivity.get().startActivityForResult(intent2, 0);
	                    mSelectedTabNo = 0;
	                }
	                start_calen.add(Calendar.DATE, +1);
	            }
	            
	            // No conference day matched today, or the day count was 0, so the stored
	            // start-date string is passed instead.
	            if(boolscadule){
		            if (mActivity.get().getResources().getBoolean(R.bool.myscadule_flag)) {
		            	intent = new Intent(mActivity.get(), MySchedule.class);
		            	intent.putExtra("Date", appSetInfo.get(0).mConferenceStartDate );
		    		} else {
		            	intent = new Intent(mActivity.get(), MySchedule_back.class);
		            	intent.putExtra("Date", appSetInfo.get(0).mConferenceStartDate );
		    		}
	                Activity_end_true(false);
	                mActivity.get().startActivityForResult(intent, 0);
	                mSelectedTabNo = 0;
	            }
            }else{
                if (lang == LanguageManager.LANGUAGE_JP) {
                    Toast.makeText(
                            mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.MESSAGE_SQL_NOFILE),
                            Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(
                            mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.MESSAGE_SQL_NOFILE_EN),
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case TAB_SEARCHAUTHOR:
            if( SQLFileBool() && isSQLSize() ){
                intent = new Intent(mActivity.get(),SearchListExpandActivity.class);
                Activity_end_true(false);
                mActivity.get().startActivityForResult(intent, 0);
                mSelectedTabNo =0;
            }else{
                if (lang == LanguageManager.LANGUAGE_JP) {
                    Toast.makeText(
                            mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.MESSAGE_SQL_NOFILE),
                            Toast.LENGTH_SHORT)
                            .show();
                }else{
                    Toast.makeText(
                            mActivity.get().getApplicationContext(), mActivity.get().getString(R.string.MESSAGE_SQL_NOFILE_EN),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        	
        	
            break;         
        }
    }

    /**
     * Click listener of tab buttons.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be a String holding a decimal integer; a non-numeric tag throws
            // NumberFormatException, and a null tag throws as well.
            int selectTabNo = Integer.parseInt((String) v.getTag());

            // A tap on the current tab is ignored, except on the SearchSubListExpandAnimeActivity
            // screen, where every tap navigates. changeTab resets the tab number to 0 when it
            // navigates, and leaves it as it was when it cannot.
            if(mSelectedTabNo != selectTabNo || TopActivity.mActivetiyName.equals("SearchSubListExpandAnimeActivity")){
                changeTab(selectTabNo);
            }
        }
    };

    /**
     * Set tab change listener. The listener is not kept.
     * @param listener OnTabChangeListener.
     */
    public void setOnTabChangedListener(OnTabChangeListener listener) {
    }

	/**
	 * Set ACTIVITY_END on PREFERENCES_FILE
	 * @param flag TRUE or FALSE
	 */
	private void Activity_end_true(boolean flag){
		// Every call in this class passes false, so ACTIVITY_END in PREFERENCES_FILE is cleared
		// whenever a tab navigates.
		SharedPreferences settings = mActivity.get().getSharedPreferences("PREFERENCES_FILE",
				mActivity.get().MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("ACTIVITY_END", flag);
		// commit writes synchronously and returns a success flag, which is not checked here.
		editor.commit();
	}
	
    /**
     * Check the e-file is in the database folder
     * @return To true if it exists .
     */
    boolean SQLFileBool() {

        // The language picks the Japanese or English database file, looked up under
        // the app's databases folder.
        boolean exists = true;
        // The language is read again here rather than passed in from changeTab.
        int lang = LanguageManager.getLanguage(mActivity.get().getApplicationContext());

        if (lang == LanguageManager.LANGUAGE_JP) {
            // DBファイル名(パッケージ指定)
            String sqlFileName = "ConferenceDB.";
            // DBファイル名(パス)
            String SqlFile_FilePath = mActivity.get().getApplicationContext()
                    .getDatabasePath(sqlFileName).getParent() + "/";
            // SQLファイル用のFileオブジェクトを作成
            File SQLFile = new File(SqlFile_FilePath + sqlFileName);
            // Only existence is tested here; the size is tested separately in isSQLSize.
            exists = SQLFile.exists();
        }else{
            // DBファイル名(パッケージ指定)
            String sqlFileName = "ConferenceDB_en.";
            // DBファイル名(パス)
            String SqlFile_FilePath = mActivity.get().getApplicationContext()
                    .getDatabasePath(sqlFileName).getParent() + "/";
            // SQLファイル用のFileオブジェクトを作成
            File SQLFile = new File(SqlFile_FilePath + sqlFileName);
            exists = SQLFile.exists();
        }
        return exists;
    }
	
    /**
     * Check the database file is not smaller than the size saved in preferences.
     * @return true if the file size is large enough.
     */
	public boolean isSQLSize(){
	    // This looks in the folder that the database manager reports, not the parent of
	    // getDatabasePath used by SQLFileBool.
	    boolean largeEnough = false;
	    int lang = LanguageManager.getLanguage(mActivity.get().getApplicationContext());

        long SQLSize_b;
        if (lang == LanguageManager.LANGUAGE_JP) {
            // DBファイル名(パッケージ指定)
            String sqlFileName = "ConferenceDB.";
            // DBファイル名(パス)
            String SqlFile_FilePath = ((SocietyApplication)this.mActivity.get().getApplication()).getDatabaseManager().GetUserInfoDatabaseFolderPath(true);
            // SQLファイル用のFileオブジェクトを作成 
            File SQLFile = new File(SqlFile_FilePath + sqlFileName);
            // File.length returns 0 for a missing file, so a missing file still passes when no
            // size has been stored.
            SQLSize_b=SQLFile.length();
        }else{
            // DBファイル名(パッケージ指定)
            String sqlFileName = "ConferenceDB_en.";
            // DBファイル名(パス)
            String SqlFile_FilePath = ((SocietyApplication)this.mActivity.get().getApplication()).getDatabaseManagerEn().GetUserInfoDatabaseFolderPath(true);
            
            // SQLファイル用のFileオブジェクトを作成             
            File SQLFile = new File(SqlFile_FilePath + sqlFileName);
            SQLSize_b=SQLFile.length();
        }

        final SharedPreferences settings = mActivity.get().getSharedPreferences("PREFERENCES_FILE", mActivity.get().MODE_PRIVATE);
        long PrefSQLSize=0;
        if (lang == LanguageManager.LANGUAGE_JP) {
            // Japanese and English keep their expected sizes under separate keys, each defaulting
            // to 0.
            PrefSQLSize = settings.getLong("sql_Size_JP", 0);    
        }else{
            PrefSQLSize = settings.getLong("sql_Size_US", 0);
        }
        // For example, a stored size of 2048 bytes with a file of 1024 bytes gives false, and the
        // tab shows the no-file toast; an equal size passes.
        if( SQLSize_b >= PrefSQLSize) largeEnough = true;

        return largeEnough;

    }

}
