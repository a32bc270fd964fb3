/*
 * Reconciles the device calendar with the app's bookmarks for the conference period in one static
 * pass. Data flows from the database (sync rows, app settings, bookmarked abstracts and sessions,
 * own schedule entries) into one list of MyScaduleData tagged by nBookMarkType. That list is
 * filtered against the sync rows and written through CalendarAdapter. The same sync rows then
 * decide which of the calendar events read at the start are removed through the content provider.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.telvivio.android.util.CalendarAdapter;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.AppSettingInfo;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.MyScaduleData;
import jp.co.telvivio.endoscopic.society.database.ScheduleObject;
import jp.co.telvivio.endoscopic.society.database.SyncScheduleData;

public class CalendarEdit {

    /**
     * This reads the calendar events for the conference span and writes the bookmarked abstracts,
     * bookmarked sessions and own schedule entries that are not yet in the sync table. It then
     * deletes the events it read that have no sync row and requests a sync. Language 0 uses the
     * Japanese database and any other language uses the English one.
     */
    public static void CalendarSync(Context context,int calID) {
        // These empty lists are replaced by the database results below.
        ArrayList<SyncScheduleData>	 synclist = new ArrayList<SyncScheduleData>();
        ArrayList<ScheduleObject> calendarEvents = new ArrayList<ScheduleObject>();
        ArrayList<AppSettingInfo>appSetInfo;

        int lang = LanguageManager.getLanguage(context);
        if(lang == LanguageManager.LANGUAGE_JP) {
            DatabaseManager dbManager = ((SocietyApplication)context.getApplicationContext()).getDatabaseManager();
            synclist = dbManager.getScheduleAll();
            appSetInfo = dbManager.selectAppSettingInfoData();
        }
        else
        {
            DatabaseManagerEn dbManagerEn = ((SocietyApplication)context.getApplicationContext()).getDatabaseManagerEn();
            synclist = dbManagerEn.getScheduleAll();
            appSetInfo = dbManagerEn.selectAppSettingInfoData();
        }
        // Only the first settings row is used. It must exist and hold dates shaped like
        // "YYYY-MM-DD" and times like "hh:mm", which are read by character position.
        int StartYear = Integer.valueOf( appSetInfo.get(0).mConferenceStartDate.substring(0,4));
        int StartMonth = Integer.valueOf( appSetInfo.get(0).mConferenceStartDate.substring(5,7));
        int StartDay = Integer.valueOf( appSetInfo.get(0).mConferenceStartDate.substring(8,10));
        int StartHour = Integer.valueOf( appSetInfo.get(0).mStartTimeHourOfDay.substring(0,2));
        int StartMinute = Integer.valueOf( appSetInfo.get(0).mStartTimeHourOfDay.substring(3,5));

        int EndYear = Integer.valueOf( appSetInfo.get(0).mConferenceEndDate.substring(0,4));
        int EndMonth = Integer.valueOf( appSetInfo.get(0).mConferenceEndDate.substring(5,7));
        int EndDay = Integer.valueOf( appSetInfo.get(0).mConferenceEndDate.substring(8,10));
        int EndHour = Integer.valueOf( appSetInfo.get(0).mEndTimeHourOfDay.substring(0,2));
        int EndMinute = Integer.valueOf( appSetInfo.get(0).mEndTimeHourOfDay.substring(3,5));

        // Months are zero-based in GregorianCalendar, so month text "05" becomes 4; the window is
        // taken in the device's default time zone.
        GregorianCalendar Start = new GregorianCalendar(StartYear, StartMonth-1, StartDay, StartHour, StartMinute);
        GregorianCalendar End = new GregorianCalendar(EndYear, EndMonth-1, EndDay, EndHour, EndMinute);

        CalendarAdapter calendar = new CalendarAdapter(context.getApplicationContext());
        calendar.setCalenderId(calID);
        // The events read here are the candidates for deletion at the end, so events outside the
        // window are never touched.
        calendarEvents = calendar.GetCalendarData(Start.getTimeInMillis(),End.getTimeInMillis());

        LinkedHashMap<Integer, ArrayList<AbstractBasicData>> bookmarks = new LinkedHashMap<Integer, ArrayList<AbstractBasicData>>();
        if(lang == LanguageManager.LANGUAGE_JP) {
           DatabaseManager dbManager = ((SocietyApplication)context.getApplicationContext()).getDatabaseManager();
            bookmarks = dbManager.selectAbstractLikeSearchText("1", 6);
        }
        else {
            DatabaseManagerEn dbManagerEn = ((SocietyApplication)context.getApplicationContext()).getDatabaseManagerEn();
            bookmarks = dbManagerEn.selectAbstractLikeSearchText("1", 6);
        }
        // The map values are lists of abstracts, walked in the map's own order.
        Iterator<Map.Entry<Integer ,ArrayList<AbstractBasicData>>> listDatas = bookmarks.entrySet().iterator();
        ArrayList<MyScaduleData> aray_data = new ArrayList<MyScaduleData>();
        int i;
        while(listDatas.hasNext()) {
            Map.Entry<Integer, ArrayList<AbstractBasicData>> entry = listDatas.next();
            ArrayList<AbstractBasicData> aray = entry.getValue();

            // Every abstract whose own bookmark is set becomes a type 0 entry, timed by the
            // abstract's start and end times.
            for (i = 0; i < aray.size(); i++) {
                if (aray.get(i).mIsBookmarked == true) {
                    MyScaduleData mysche = new MyScaduleData();
                    mysche.nNo = aray.get(i).mAbstractNo;
                    mysche.mTitle = aray.get(i).mAbstractTitle;
                    mysche.mStatDate = aray.get(i).mAbstractStartTime;
                    mysche.mEndDate = aray.get(i).mAbstractEndTime;
                    mysche.nRoomNo = aray.get(i).mRoomNo;
                    // The two room name parts are joined with no separator.
                    mysche.mRoomName = aray.get(i).mRoomName1 + aray.get(i).mRoomName2;
                    mysche.nBookMarkType = 0;
                    aray_data.add(mysche);
                }
            }

            // The session flag, number and times come from the list's first abstract. So each list
            // gives at most one type 1 entry, and each list must hold at least one element.
            if (aray.get(0).mIsSessionBookmarked == true) {
                    MyScaduleData mysche = new MyScaduleData();
                    mysche.nNo = aray.get(0).mSessionNo;
                    mysche.mTitle = aray.get(0).mSessionName;
                    mysche.mStatDate = aray.get(0).mStartDate;
                    mysche.mEndDate = aray.get(0).mEndDate;
                    mysche.nRoomNo = aray.get(0).mRoomNo;
                    mysche.mRoomName = aray.get(0).mRoomName1 + aray.get(0).mRoomName2;
                    mysche.nBookMarkType = 1;
                    aray_data.add(mysche);
            }
        }

        ArrayList<MyScaduleData> listSchedule = new ArrayList<MyScaduleData>();
        if(lang == LanguageManager.LANGUAGE_JP) {
            listSchedule = ((SocietyApplication)context.getApplicationContext()).getDatabaseManager().MyScaduleGet();
        }
        else {
            listSchedule = ((SocietyApplication)context.getApplicationContext()).getDatabaseManagerEn().MyScaduleGet();
        }
        int k;
        // Own schedule entries are tagged type 2 in place, on the objects MyScaduleGet returned.
        for (k = 0; k < listSchedule.size(); k++){
            listSchedule.get(k).nBookMarkType = 2;
            aray_data.add(listSchedule.get(k));
        }

        int j;

        ArrayList<SyncScheduleData>	 synclistUp = new ArrayList<SyncScheduleData>(synclist);

        // Skip entries that are already synced to the calendar
        for (i = 0; i < synclistUp.size(); i++) {
            for (j = 0; j < aray_data.size(); j++) {
                if ((aray_data.get(j).nNo == synclist.get(i).Bookmark_No) && (aray_data.get(j).nBookMarkType == synclist.get(i).BookmarkType )) {
                     aray_data.remove(j);
                }
            }
        }




        // Date(String) parses the stored start and end text. Text it rejects throws
        // IllegalArgumentException and ends the loop, so that entry and every entry after it are
        // not written in this pass.
        for (i = 0; aray_data.size() > i; i++)
        {

            Date startDate;
            Date endDate;
            try {
                startDate = new Date(aray_data.get(i).mStatDate);
                endDate = new Date(aray_data.get(i).mEndDate);
            }
            catch(java.lang.IllegalArgumentException e) {
                break;
            }
            calendar.setCalenderId(calID);
            // Each remaining entry is passed with its number and type besides its title, room name
            // and times.
            calendar.putEventWith10minNotification(aray_data.get(i).mTitle, aray_data.get(i).mRoomName ,
                    startDate, endDate,0, aray_data.get(i).nNo ,aray_data.get(i).nBookMarkType);
        }

        // The filtering works on copies, so synclist and calendarEvents stay unchanged.
        ArrayList<SyncScheduleData>tmpSyncList  = new ArrayList<SyncScheduleData>(synclist);
        ArrayList< ScheduleObject >tmpCalendarDataList = new ArrayList<ScheduleObject>(calendarEvents);
        for (j=0; tmpSyncList.size() > j; j++) {
            for (i=0; tmpCalendarDataList.size() > i; i++) {
                // An event is kept when its eventId, turned into text, equals a sync row's SyncID.
                if (String.valueOf(tmpCalendarDataList.get(i).eventId).equals(tmpSyncList.get(j).SyncID)) {
                    //同期データに有るイベントは除く
                    tmpCalendarDataList.remove(i);
                }
            }
        }

        // Every event read from the calendar for the conference span that has no sync row is
        // deleted, one URI at a time.
        if(tmpCalendarDataList.size() > 0) {
            for(i=0; tmpCalendarDataList.size() > i; i++) {
                // Android2.1以前とそれ以降でContentProviderが変わったため
                String eventsProveName;
                if (Build.VERSION.SDK_INT < 8) {
                    eventsProveName = "content://calendar/events";
                } else {
                    eventsProveName = "content://com.android.calendar/events";
                }
                Uri uri = Uri.parse(eventsProveName);

                ContentResolver contentResolver = context.getContentResolver();
                // The event id is appended to the events URI, so each delete targets a single
                // event row.
                uri = ContentUris.withAppendedId(uri, tmpCalendarDataList.get(i).eventId);
                // After each delete, a manual expedited sync is requested for the calendar
                // authority. It uses the Google account whose index is stored under "AccountID", and
                // is left out while none is stored.
                contentResolver.delete(uri,null,null);

                // The manual and expedited flags ask the sync framework to run this sync now
                // rather than on its own schedule.
                Bundle extras = new Bundle();
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                AccountManager mAccountManager = AccountManager.get(context);
                // acID is a position in this array of Google accounts, and it is read again from
                // the preferences on every pass of the loop.
                Account[] accounts = mAccountManager.getAccountsByType("com.google");
                SharedPreferences settings = context.getSharedPreferences("PREFERENCES_FILE",0);
                int acID = settings.getInt("AccountID",-1);
                if (acID >= 0) {
                    ContentResolver.requestSync(accounts[acID] , uri.getAuthority(), extras);
                }

            }
        }
    }
}
