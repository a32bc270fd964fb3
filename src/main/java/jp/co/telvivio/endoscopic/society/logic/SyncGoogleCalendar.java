/*
 * Runs a two-way sync between a Google Calendar and the app's bookmarks and own schedule entries,
 * on a background AsyncTask. syncData cancels any running task and starts a new one; the static
 * context, listener and task fields are shared by every call, so only the latest caller is
 * notified. The task adds items that have no sync record yet and fetches the calendar's events
 * inside the conference window. It then deletes from Google the events that have no sync record,
 * and deletes own schedule entries whose event is no longer listed. The true or false result
 * reaches the listener on the main thread.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.AppSettingInfo;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.GoogleCalendarData;
import jp.co.telvivio.endoscopic.society.database.MyScaduleData;
import jp.co.telvivio.endoscopic.society.database.SyncScheduleData;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncGoogleCalendar {
	/**
	 * Holds the task started last; syncData and releaseData replace or cancel it.
	 */
	private static SyncTask mSyncTask = null;
	/**
	 * The running task reads mContext and mLisner through these fields, so a new syncData call
	 * also changes what a still-running older doInBackground sees.
	 */
	private static  Context mContext = null;
	private static  NewGoogleCalendarSyncListener mLisner = null;
		
		
	public  static void syncData(NewGoogleCalendarSyncListener inListener,Context context) {
			
		mContext = context;
		mLisner =  inListener;
		
		// cancel(true) interrupts the old task's thread, but its doInBackground goes on until it
		// returns. AsyncTask then calls onCancelled instead of onPostExecute, so only the new task
		// reports to the listener.
		if(mSyncTask != null) {
				mSyncTask.cancel(true);
				mSyncTask = null;
		}
		mSyncTask = new SyncTask();
		// doInBackground never reads the string argument.
		mSyncTask.execute("");
	}

	/**
	 * A task cancelled here never reaches onPostExecute, so the listener is not told.
	 */
	public static void releaseData() {
		if(mSyncTask != null) {
			mSyncTask.cancel(true);
			mSyncTask = null;
		}
	}
	
	public static class SyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			
			// This is called before the preferences are read, so any token it stores there is the
			// one used for every request below.
			CheckToken.checkRefreshToken(mContext);
				
		  SharedPreferences settings = mContext.getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
		  String calendarID = settings.getString("CalendarID","");
		  String token = settings.getString("Token","");		
		  
		  ArrayList<MyScaduleData> listSchedule = new ArrayList<MyScaduleData>();
		  ArrayList<SyncScheduleData> synclist   = new ArrayList<SyncScheduleData>();
		  ArrayList<SyncScheduleData> synclistUp = new ArrayList<SyncScheduleData>();
		  ArrayList<AppSettingInfo> appSetInfo    = new ArrayList<AppSettingInfo>();
		  
		  
          int nLanguage = LanguageManager.getLanguage(mContext);
          if(nLanguage == LanguageManager.LANGUAGE_JP){
          	  //同期データを取得
          	DatabaseManager dbManager = ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManager();
          	// Each sync record pairs an item number and bookmark type with the Google event id
          	// (SyncID) created for it.
          	synclist = dbManager.getScheduleAll();
          	//アプリ情報
          	appSetInfo = dbManager.selectAppSettingInfoData();
          } else {
          	DatabaseManagerEn dbManager = ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManagerEn();
          	synclist = dbManager.getScheduleAll();
          	//アプリ情報
          	appSetInfo = dbManager.selectAppSettingInfoData();
          }
          
          
      	  // Needs at least one app setting row. Dates are read by position as YYYY?MM?DD and times
      	  // as hh?mm, so a start time of 09:30 gives StartHour 9 and StartMinute 30. A missing row
      	  // or a non-numeric field throws.
      	  int StartYear  = Integer.valueOf(appSetInfo.get(0).mConferenceStartDate.substring(0,4));
      	  int StartMonth = Integer.valueOf(appSetInfo.get(0).mConferenceStartDate.substring(5,7));
      	  int StartDay   = Integer.valueOf(appSetInfo.get(0).mConferenceStartDate.substring(8,10));
      	  int StartHour  = Integer.valueOf(appSetInfo.get(0).mStartTimeHourOfDay.substring(0,2));
      	  int StartMinute  = Integer.valueOf(appSetInfo.get(0).mStartTimeHourOfDay.substring(3,5));
      	  
      	  int EndYear  = Integer.valueOf(appSetInfo.get(0).mConferenceEndDate.substring(0,4));
      	  int EndMonth = Integer.valueOf(appSetInfo.get(0).mConferenceEndDate.substring(5,7));
      	  int EndDay   = Integer.valueOf(appSetInfo.get(0).mConferenceEndDate.substring(8,10));
      	  int EndHour  = Integer.valueOf(appSetInfo.get(0).mEndTimeHourOfDay.substring(0,2));
      	  int EndMinute  = Integer.valueOf(appSetInfo.get(0).mEndTimeHourOfDay.substring(3,5));
          
          
          LinkedHashMap<Integer,ArrayList<AbstractBasicData>> bookmarks = new LinkedHashMap<Integer,ArrayList<AbstractBasicData>>();
  
          if(nLanguage == LanguageManager.LANGUAGE_JP){

          	DatabaseManager dbManager = ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManager();
          	bookmarks =  dbManager.selectAbstractLikeSearchText("1",6);
          	
          } else {
          	DatabaseManagerEn dbManager = ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManagerEn();
          	bookmarks =  dbManager.selectAbstractLikeSearchText("1",6);
          }
          
          
  		  // Every bookmarked abstract becomes an entry of type 0. A list whose first abstract
  		  // carries the session bookmark also adds one type 1 entry for that session. These types
  		  // are the BookmarkType values held in the sync records.
  		  Iterator<Map.Entry<Integer, ArrayList<AbstractBasicData>>> listDatas = bookmarks.entrySet().iterator();
  		  ArrayList<AbstractBasicData> aray = null;
  		  
  		  ArrayList<MyScaduleData> aray_data = new ArrayList<MyScaduleData>();;
  		  MyScaduleData mysche = null;

	  
  		  
  		while( listDatas.hasNext() ) {
		  aray = listDatas.next().getValue();
		  for(int i = 0; i < aray.size(); i++){
			  
			  if(aray.get(i).mIsBookmarked){
			  
		        	mysche = new MyScaduleData();
		        	
		        	mysche.nNo = aray.get(i).mAbstractNo;
		        	mysche.mTitle = aray.get(i).mAbstractTitle;
		        	mysche.mStatDate = aray.get(i).mAbstractStartTime;
		        	mysche.mEndDate = aray.get(i).mAbstractEndTime;
		        	mysche.nRoomNo = aray.get(i).mRoomNo;
		        	// The location is the two room-name fields joined with no separator.
		        	mysche.mRoomName = aray.get(i).mRoomName1 + aray.get(i).mRoomName2;
		        	mysche.nBookMarkType = 0;
		        	aray_data.add(mysche);
		        	
			  }
			  
			  
		  }

		  
		  // Only the first abstract is checked for the session bookmark, so every list must be
		  // non-empty; an empty list throws IndexOutOfBoundsException.
		  if(aray.get(0).mIsSessionBookmarked){
			  	mysche = new MyScaduleData();
			  
			    //セッションのブックマークもアドする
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
  
  
	  //追加 MyScadleのデータを追加 
	  if(nLanguage == LanguageManager.LANGUAGE_JP){
	   	DatabaseManager dbManager = ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManager();
	   	listSchedule =  dbManager.MyScaduleGet();
	  } else {
	  	 listSchedule =  ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManagerEn().MyScaduleGet();
	  }
	  //BookMarkType mybook
	  for(int i = 0; i < listSchedule.size(); i++){
		  // Own schedule entries are type 2, the only type the final deletion pass removes
		  // locally.
		  listSchedule.get(i).nBookMarkType = 2; //MyScadule　 分を追加
		  listSchedule.get(i).mRoomName = ""; // own entries have no room
		  aray_data.add(listSchedule.get(i));
	  }
	  
      //SyncScheduleDataにすでにあるものを削除
	  synclistUp = new ArrayList<SyncScheduleData>(synclist);
	  
      for(int i = 0; i < synclistUp.size();i++){
          	  for(int j = 0;j < aray_data.size();j++){
          		  
          		  if( (aray_data.get(j).nNo      == synclist.get(i).Bookmark_No) &&
          			  (aray_data.get(j).nBookMarkType == synclist.get(i).BookmarkType) 
          			 ){
          	   		  aray_data.remove(j);  
	      		  }
          		  
          	 }
      }
	  
      
	  // Each remaining entry goes to AddGoogleCalendar.addData with a listener that ignores the
	  // result, so a failed add does not change what this task returns. Line breaks are removed
	  // from title and location: the Java literal "\\\n" is a backslash followed by a newline, a
	  // regex that matches a newline.
	  for(int i = 0; aray_data.size() > i; i++){
		
		  //追加処理
		  AddGoogleCalendar.AddCalendarListener inListener = new AddGoogleCalendar.AddCalendarListener() {
			@Override
			public void onFinishSync(Boolean bool) { }
			};
			
		  GoogleCalendarData Gdata = new GoogleCalendarData();
		  Gdata.id = aray_data.get(i).nNo;
		  Gdata.title = aray_data.get(i).mTitle.replaceAll("\\\n", "");
		  Gdata.start = aray_data.get(i).mStatDate;
		  Gdata.end = aray_data.get(i).mEndDate;
		  Gdata.location = aray_data.get(i).mRoomName.replaceAll("\\\n", "");

		  AddGoogleCalendar.addData(inListener,mContext, Gdata, aray_data.get(i).nBookMarkType);
		  
	  }
		  
	  
      	
      	//Sync GoogleCalendar　から自分のブックマークデータＧｅｔ
      	String StartDate = StartYear + "-"
      			+ String.format("%02d", StartMonth) + "-"
      			+ String.format("%02d", StartDay) + "T"
      			+ String.format("%02d", StartHour) + "%3a"
      			+ String.format("%02d", StartMinute) + "%3a00"
      			+ "%2b09%3a00";

      	// Both bounds are percent-encoded for the query, with %3a as a colon and %2b as a plus. An
      	// end at hour 18, minute 0 ends in T18%3a00%3a00%2b09%3a00, which the server reads as
      	// 18:00:00+09:00. Month, day, hour and minute are zero-padded to two digits by %02d.
      	String EndDate = EndYear + "-"
      			+ String.format("%02d", EndMonth) + "-"
      			+ String.format("%02d", EndDay) + "T"
      			+ String.format("%02d", EndHour) + "%3a"
      			+ String.format("%02d", EndMinute) + "%3a00"
      			+ "%2b09%3a00";

      	// timeMin and timeMax limit the listing to events within the conference window, so the
      	// deletions below only ever touch listed events.
      	String strurl =  "https://www.googleapis.com/calendar/v3/calendars/" + calendarID + "/events"
      			+"?timeMax=" + EndDate + "&timeMin=" + StartDate  
      			+ "&access_token=" + token;
      	
      	// eventList stays null after a network or JSON failure or an answer other than 200. The
      	// sync then reports failure and deletes nothing, here or on Google.
      	JSONObject eventList = null;
      	DefaultHttpClient httpclient  = new DefaultHttpClient();
      	try {
      		HttpGet httpGet = new HttpGet(strurl);
      		HttpResponse response = httpclient.execute(httpGet);
      		String result = EntityUtils.toString(response.getEntity());
      		if(response.getStatusLine().getStatusCode() == 200){
      			eventList = new JSONObject(result);
      		}

      	} catch (MalformedURLException e) {
      		e.printStackTrace();
      	} catch (IOException e) {
      		e.printStackTrace();
      	} catch (JSONException e) {
      		e.printStackTrace();
      	} 
      	if(eventList == null){
      		return false;
      	}
      	
      	ArrayList<GoogleCalendarData> CalendarIdArray = new ArrayList<GoogleCalendarData>();
      	
      	if(eventList != null){
      		
      		JSONArray jsonarry  = new JSONArray();
      		
            try {
                  	jsonarry = eventList.getJSONArray("items");
              	    // An event without a title has no summary, and an all-day event has start.date
              	    // and end.date instead of dateTime (read as from 00:00). Any other unreadable item
              	    // makes the answer invalid.
              	    for(int i = 0; jsonarry.length() > i;i++){
          	    		
          	    		JSONObject object = jsonarry.getJSONObject(i);
          			    GoogleCalendarData CalendarIDData = new GoogleCalendarData();
          			    // A missing id, or a start or end that is not an object, throws
          			    // JSONException. The sync then ends with false before anything is deleted.
          			    CalendarIDData.eventId = (String) object.get("id");
          			    CalendarIDData.title = object.optString("summary");
          			    
          			    JSONObject startObj = (JSONObject) object.get("start"); 
          			    String CalenStart = startObj.optString("dateTime", startObj.optString("date") + "T00:00");
          			    // StringConverter.RFC3339ToDate turns the value into the app's own date
          			    // form. Only eventId is used by the comparisons below.
          			    CalendarIDData.start = StringConverter.RFC3339ToDate(mContext,CalenStart);
          			    
          			    JSONObject endObj = (JSONObject) object.get("end"); 
          			    String CalenEnd = endObj.optString("dateTime", endObj.optString("date") + "T00:00");
          			    CalendarIDData.end = StringConverter.RFC3339ToDate(mContext,CalenEnd);
          			    

          			    CalendarIdArray.add(CalendarIDData);
                     }
            } catch (JSONException e) {
            	e.printStackTrace();
            	return false;
            }
      	}
      	
      	
          //DBにあるデータとCalendarにあるデータを比較して無い物はGoogleから削除
      	ArrayList<SyncScheduleData> tmpSyncList = new ArrayList<SyncScheduleData>(synclist);
      	// Working on copies leaves CalendarIdArray and synclist whole for the second comparison
      	// further down.
      	ArrayList<GoogleCalendarData> tmpCalendarArray = new ArrayList<GoogleCalendarData>(CalendarIdArray);
      	
        // After this loop, tmpCalendarArray holds the listed events whose id matches no sync
        // record's SyncID. Each of them is then deleted from Google, whatever created it.
        for(int i = 0; tmpSyncList.size() > i;i++){
        	for(int j = 0; tmpCalendarArray.size() > j;j++){
        		if(tmpCalendarArray.get(j).eventId.equals(tmpSyncList.get(i).SyncID)){
        			//DBに有るイベントは除く
        			tmpCalendarArray.remove(j);
        		} 
        	}  	
        }

        //DBにないカレンダーに登録されたデータを削除
        if(tmpCalendarArray.size() > 0){
        	for(int i = 0; tmpCalendarArray.size() > i;i++){
        		//Googleから削除
    			  String strurl2 = "https://www.googleapis.com/calendar/v3/calendars/" + calendarID + "/events/" +tmpCalendarArray.get(i).eventId
    		      		+ "?access_token=" + token;

     	         try {
     	        	   
	     	        	URL url = new URL(strurl2);
	     	            URLConnection conn = url.openConnection();
	     	            HttpsURLConnection httpConn = (HttpsURLConnection)conn;
	     	            // Each response code is only printed, and a network error only skips that
	     	            // event; the task goes on either way.
	     	            httpConn.setRequestMethod("DELETE");
	     	            httpConn.connect();
	     	            System.out.println(httpConn.getResponseCode());
                         
     	         } catch (MalformedURLException e) {
                         e.printStackTrace();
                 } catch (IOException e) {
                         e.printStackTrace();
                 }
     	         
     	         
        	}
        }
        
        //カレンダーに存在する同期データをリストから除く
        for(int i = 0; CalendarIdArray.size() > i;i++){
        	for(int j = 0; synclist.size() > j;j++){
        		if(synclist.get(j).SyncID.equals(CalendarIdArray.get(i).eventId)){
        			synclist.remove(j);
        		} 	
        	}
        }
        
        //カレンダーに無い同期データを削除
        if(synclist.size() > 0){
        	// Only own schedule entries (type 2) are deleted, both the entry and its sync record.
        	// Records of types 0 and 1 stay, and so do their bookmarks.
        	for(int i=0; synclist.size() > i;i++){
        		//Dbの同期タイプマイスケの時だけ削除する
        		if(synclist.get(i).BookmarkType == 2){
        	  	     if(nLanguage == LanguageManager.LANGUAGE_JP){  
        	  		     DatabaseManager dbManager = ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManager();
        	             //ここでMySchedule DELETE
        	  		     dbManager.DeleteMyScadule(synclist.get(i).Bookmark_No);
        	             //SyncScheduleの中身もDELETE
        	  		     dbManager.SyncScheduleDelete(synclist.get(i).Bookmark_No,2);
        	       	   } else {
        	       		DatabaseManagerEn dbManager = ((SocietyApplication)mContext.getApplicationContext()).getDatabaseManagerEn();
        	             //ここでMySchedule DELETE
        	       		dbManager.DeleteMyScadule(synclist.get(i).Bookmark_No);
        	             //SyncScheduleの中身もDELETE
        	       		dbManager.SyncScheduleDelete(synclist.get(i).Bookmark_No,2);
        	       	   }
        		}
        	}
        }

		// True means the event listing was read and parsed. It says nothing about the individual
		// adds and deletes.
		return true;
	}
		
        @Override  
        protected void onPostExecute(Boolean bool) {
        	// Runs on the main thread. mLisner is the listener passed to the last syncData call.
        	mLisner.onFinishSync(bool);
        }
    }
   
    
	/**
	 * Implemented by callers of syncData; the result is the value doInBackground returned.
	 */
	public static interface NewGoogleCalendarSyncListener{ 
		public void onFinishSync(Boolean result);
	}
	
}
