/*
 * Creates and deletes single events in a Google Calendar through the Calendar v3 REST API and
 * keeps the app's local sync records in step. Both methods read the calendar id and access token
 * from the "PREFERENCES_FILE" preferences and use the Japanese or English database according to
 * the current language. addSyncBookmarkData posts a JSON event and stores the event id from the
 * answer against the item's id and bookmark type. delSyncBookmarkData sends a DELETE and then
 * removes the local record.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.GoogleCalendarData;

public class SyncBookmarkGoogleCalendar {
	
	/**
	 * Calendar id and token come from "PREFERENCES_FILE" and default to "" when unset. Returns
	 * false when the request fails or the server refuses it (an error status makes
	 * getInputStream throw), true otherwise.
	 */
	static public boolean addSyncBookmarkData(GoogleCalendarData GData,Context context,int bookmarkType){
	      
		// SyncGoogleCalendar reads the same file and keys, so both classes work on the same
		// calendar with the same token.
		SharedPreferences settings = context.getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
		String calendarID = settings.getString("CalendarID","");
		String token = settings.getString("Token","");
		
        // The token is sent twice: in this query string and, below, in the Authorization header.
        String strurl = "https://www.googleapis.com/calendar/v3/calendars/" + calendarID + "/events"
        		+ "?access_token=" + token;

      
	      // GData.start must hold at least 16 characters laid out as YYYY?MM?DD?hh?mm. The
	      // characters at positions 4, 7, 10 and 13 are skipped whatever they are, and a shorter
	      // string throws StringIndexOutOfBoundsException before any request. The result is
	      // YYYY-MM-DDThh:mm:00+09:00, always with zero seconds and a fixed +09:00 offset.
	      String StartDate = GData.start.substring(0,4) + "-"
	    		  + GData.start.substring(5,7) + "-"
	    		  + GData.start.substring(8,10) + "T"
	    		  + GData.start.substring(11,13) + ":"
	    		  + GData.start.substring(14,16) + ":00" + "+09:00";
	      
	      // The end time is reshaped the same way, so it has the same 16-character precondition.
	      String EndDate = GData.end.substring(0,4) + "-"
	    		  + GData.end.substring(5,7) + "-"
	    		  + GData.end.substring(8,10) + "T"
	    		  + GData.end.substring(11,13) + ":"
	    		  + GData.end.substring(14,16) + ":00" + "+09:00";
	      
	      
	      //送るデータを作成
              StringBuilder paramBuilder = new StringBuilder();
              // The body is built by hand. The dates go in unescaped, while title and location go
              // through JSONObject.quote, so quotes, backslashes and control characters in them
              // become valid JSON string escapes.
              paramBuilder.append("{");
              paramBuilder.append("\"start\": { \"dateTime\": \"" + StartDate + "\" },");
              paramBuilder.append("\"end\": { \"dateTime\": \"" + EndDate + "\"  },");
              paramBuilder.append("\"summary\": " + JSONObject.quote(GData.title) + " ,");
              paramBuilder.append("\"location\": " + JSONObject.quote(GData.location));
              paramBuilder.append("}");
              byte[] postData   =null;
            try {
            	// UTF-8 is a charset every Java platform must support, so this catch is not
            	// reached in practice.
            	postData = paramBuilder.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {
                        URL url = new URL(strurl);
                        URLConnection conn = url.openConnection();
                        // The cast holds because the URL always starts with https.
                        HttpsURLConnection httpConn = (HttpsURLConnection)conn;
                        httpConn.setRequestProperty("Authorization", "OAuth " + token);
                        httpConn.setDoOutput(true);
                        httpConn.setRequestMethod("POST");
                        // Content-Length is the byte count of the UTF-8 body, not the character
                        // count, so a title with multi-byte characters still gets the right
                        // length.
                        httpConn.setRequestProperty("Content-Length", String.valueOf(postData.length));
                        httpConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        //作成したデータを投げる
                        httpConn.getOutputStream().write(postData);
                        httpConn.getOutputStream().flush();
                        //レスポンスを一行ずつ読む
                        BufferedReader in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

                        String str;
                    
                        // The answer is scanned as text rather than parsed as JSON, so this relies
                        // on each key sitting on its own line of the answer.
                        while( ( str = in.readLine() ) != null ){
                        	
                        	//投げて返ってきたイベントID
                        	if(str.matches(".*\"id\".*"))
                        	{
                        		
                        		// Example: the line "id": "abc123", loses the key, the quotes, the
                        		// spaces and the comma, which leaves abc123 to be stored as the
                        		// event id.
                        		str = str.replace("\"id\":", "");
                        		str = str.replace("\"", "");
                        		str = str.replace(" ", "");
                        		str = str.replace(",", "");
                        		
                        		// The record goes into the database for the current language, the
                        		// same one SyncGoogleCalendar reads its sync records from. It
                        		// pairs GData.id and bookmarkType with the event id and the
                        		// calendar id.
                        		int nLanguage = LanguageManager.getLanguage(context.getApplicationContext());
            	                if(nLanguage == LanguageManager.LANGUAGE_JP){
            	                //登録済み  ここでデータ登録	
            		            	DatabaseManager dbManager = ((SocietyApplication)context.getApplicationContext()).getDatabaseManager();
            		            	dbManager.SyncScheduleAdd(GData.id,str,bookmarkType,calendarID);
            	                } else {
            	                	//登録済み  ここでデータ登録	
            		            	DatabaseManagerEn dbManager = ((SocietyApplication)context.getApplicationContext()).getDatabaseManagerEn();
            		            	dbManager.SyncScheduleAdd(GData.id,str,bookmarkType,calendarID);
            	                }
                        	}
                        	
                        }
                        
                        
            } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return false;
            } catch (IOException e) {
                    e.printStackTrace();
                    // Network errors and refused requests end here. A record is stored only while
                    // a successful answer is being read.
                    return false;
            }

	      
	      return true;
	}
	
	
	static public boolean delSyncBookmarkData(GoogleCalendarData GData,Context context,int bookmarkType) {
		
	      SharedPreferences settings = context.getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
		  String calendarID = settings.getString("CalendarID","");
		  String token = settings.getString("Token","");
		  // The event is addressed by GData.eventId, the Google id of the event, not by the app's
		  // item id.
		  String DelID = GData.eventId;
		  
	      String strurl = "https://www.googleapis.com/calendar/v3/calendars/" + calendarID + "/events/" + DelID
	      		+ "?access_token=" + token;

         try {
        	        URL url = new URL(strurl);
                    URLConnection conn = url.openConnection();
                    HttpsURLConnection httpConn = (HttpsURLConnection)conn;
                    // The response code is only printed. A refusal or a network error does not
                    // stop the local deletion below.
                    httpConn.setRequestMethod("DELETE");
                    httpConn.connect();
                    System.out.println(httpConn.getResponseCode());

		            
         } catch (MalformedURLException e) {
                 e.printStackTrace();
         } catch (IOException e) {
                 e.printStackTrace();
         }

         // The local record is removed by GData.id and GData.bookmarkType whatever the server
         // answered, so the method returns true in every case.
         int nLanguage = LanguageManager.getLanguage(context.getApplicationContext());
         if(nLanguage == LanguageManager.LANGUAGE_JP){
         	DatabaseManager dbManager = ((SocietyApplication)context.getApplicationContext()).getDatabaseManager();
		    //同期データ削除  
			dbManager.SyncScheduleDelete(GData.id,GData.bookmarkType);
         
         } else {
        	DatabaseManagerEn dbManager = ((SocietyApplication)context.getApplicationContext()).getDatabaseManagerEn();
		    //同期データ削除  
			dbManager.SyncScheduleDelete(GData.id,GData.bookmarkType);
         }
         
         return true;
	}

}
