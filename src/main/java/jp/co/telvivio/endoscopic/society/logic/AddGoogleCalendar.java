/*
 * Adds one bookmark or schedule entry as an event in the user's Google Calendar and records the
 * event id the server returns. addData stores its arguments in static fields and starts a
 * TaskAddEvent, whose own fields capture the data and type when it is constructed. The context is
 * still read from the shared static field when the background work runs. The task refreshes the
 * token, posts a JSON event, scans the reply for id lines and writes each id to the sync table of
 * the Japanese or English database.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.GoogleCalendarData;

import org.json.JSONObject;

public class AddGoogleCalendar {
    /**
     * The fields are static; each task takes its own copy of the data and type when it is made,
     * so several adds (a sync adds one per item) each post their own event.
     */
    private static TaskAddEvent mAddTask = null;
    private static Context mContext = null;
    private static AddCalendarListener mLisner = null;

    private static GoogleCalendarData mData;
    private static int mType;

    public interface AddCalendarListener {
        public void onFinishSync(Boolean isSuccess);
    }

    /**
     * Each call replaces the shared context and listener, so a task that is already running uses
     * the context of the latest call while keeping its own data and type.
     */
    public static void addData(AddCalendarListener inListener, Context inContext, GoogleCalendarData inValue, int bookmarkType) {
        mData = inValue;
        mContext = inContext;
        mLisner = inListener;
        mType = bookmarkType;

        mAddTask = new TaskAddEvent();
        mAddTask.execute("");
    }

    /**
     * Only the most recently started task is cancelled; earlier tasks from a sync run keep
     * running.
     */
    public static void releaseData() {
        if (mAddTask != null) {
            mAddTask.cancel(true);
            mAddTask = null;
        }
    }


    public static class TaskAddEvent extends AsyncTask<String, Void, JSONObject> {
        private final GoogleCalendarData mData = AddGoogleCalendar.mData;
        private final int mType = AddGoogleCalendar.mType;

        @Override
        protected JSONObject doInBackground(String... params) {
           // Runs before the preferences are read, so any token it stores is the one this request
           // sends.
           CheckToken.checkRefreshToken(mContext);

            SharedPreferences settings = mContext.getSharedPreferences("PREFERENCES_FILE",0);
            // A missing preference gives an empty string, which goes into the request URL
            // unchanged.
            String calendarID = settings.getString("CalendarID", "");
            String token = settings.getString("Token", "");
            String strUrl = "https://www.googleapis.com/calendar/v3/calendars/"+calendarID+"/events"+"?access_token="+token;

            // Picks characters by position from text shaped like "YYYY-MM-DD hh:mm": 0-4 year, 5-7
            // month, 8-10 day, 11-13 hour, 14-16 minute. The separators are ignored, seconds are
            // set to 00 and a fixed +09:00 offset is appended whatever the device zone, giving
            // "YYYY-MM-DDThh:mm:00+09:00".
            String StartDate =mData.start.substring(0,4)+"-"+mData.start.substring(5,7)+"-"+mData.start.substring(8,10)+"T"+mData.start.substring(
                    11,13)+":"+mData.start.substring(14,16)+":00+09:00";

            String EndDate =mData.end.substring(0,4)+"-"+mData.end.substring(5,7)+"-"+mData.end.substring(8,10)+"T"+mData.end.substring(
                    11,13)+":"+mData.end.substring(14,16)+":00+09:00";

            StringBuilder param = new StringBuilder();

            param.append("{");
            param.append("\"start\": { \"dateTime\": \""+ StartDate +"\" },");
            param.append("\"end\": { \"dateTime\": \""+ EndDate +"\"  },");
            // Title and location go through JSONObject.quote, so quotes and backslashes in them
            // are escaped; the dates are inserted as built, since they hold only picked characters
            // and fixed text.
            param.append("\"summary\": "+ JSONObject.quote(mData.title) +" ,");
            param.append("\"location\": "+ JSONObject.quote(mData.location));
            param.append("}");

            byte[] paramByteArray = null;
            try {
                // Content-Length must count UTF-8 bytes, not characters, because a title character
                // outside ASCII takes two or more bytes.
                paramByteArray = param.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            URLConnection conn = null;
            String line;

            try {
                URL url = new URL(strUrl);
                conn = url.openConnection();
                HttpsURLConnection httpConn = (HttpsURLConnection) conn;
                // The token is sent both in the query string and in the Authorization header.
                httpConn.setRequestProperty("Authorization", "OAuth " + token);
                httpConn.setDoOutput(true);
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Content-Length", String.valueOf(paramByteArray.length));
                httpConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                httpConn.getOutputStream().write(paramByteArray);

                httpConn.getOutputStream().flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    // Store every event id found in the response
                    if(line.matches(".*\"id\".*")){
                        // For a reply line such as "id": "abc123", the replacements strip the key,
                        // the quotes, the spaces and the comma, leaving abc123. That value is
                        // stored with mData.id, the bookmark type and the calendar id.
                        line = line.replace("\"id\":", "");
                        line = line.replace("\"", "");
                        line = line.replace(" ", "");
                        line = line.replace(",", "");
                        // The language is read again for each id line, and it picks which database
                        // gets the sync row.
                        int language = LanguageManager.getLanguage(mContext.getApplicationContext());
                        if(language == LanguageManager.LANGUAGE_JP) {
                            DatabaseManager dbManager = ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManager();
                            dbManager.SyncScheduleAdd(mData.id, line, mType, calendarID);
                        }
                        else {
                            DatabaseManagerEn dbManagerEn = ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManagerEn();
                            dbManagerEn.SyncScheduleAdd(mData.id, line, mType, calendarID);
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The result is always null. URL and I/O failures are only printed, and no sync row is
            // written for them.
            return null;
        }



    }
}
