/*
 * Asks the Google Calendar v3 events endpoint for events inside the time span of one
 * GoogleCalendarData entry. getData stores its arguments in static fields, cancels any earlier
 * task held in mGetTask, reads an access token from the "PREFERENCES_FILE" preferences and starts
 * a TaskGetEvent. The task's background step reads the calendar ID from the same file and the
 * start and end from the static data. Because this state is static, a later getData call replaces
 * what a pending task will read.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import jp.co.telvivio.endoscopic.society.database.GoogleCalendarData;

import org.json.JSONObject;

/**********************************************************
/*	Google Calendar APIを利用して、イベントを取得する。
 **********************************************************/
public class GetGoogleCalendar {

	/**
	 * Callback type taken by getData, with a completion flag.
	 */
	public interface AddCalendarListener{
		void onFinishSync(Boolean isFinished);
	}
	
	public static void getData(AddCalendarListener inListener,Context inContext,GoogleCalendarData data,int type){
		mData = data;
		mContext = inContext;
		mLisner = inListener;
		mType = type;
		
		//実行中のものは処理を止める
		if(mGetTask != null) {
			mGetTask.cancel(true);
			mGetTask = null;
		}
		
		//Keyの取得
		SharedPreferences prefControl= mContext.getSharedPreferences("PREFERENCES_FILE",Context.MODE_PRIVATE);
		// Gives an empty string when no token is stored; it reaches the task as key[0].
		String Token = prefControl.getString("Token","");
		
		new TaskGetEvent().execute(Token);
	}
	/**
	 * Cancels and clears the task held in mGetTask; does nothing when none is held.
	 */
	public static void releaseData(){
		if(mGetTask != null){
			mGetTask.cancel(true);
			mGetTask = null;
		}
	}
	private static TaskGetEvent mGetTask = null;
	private static Context mContext = null;
	
	private static GoogleCalendarData mData ;
	private static AddCalendarListener mLisner = null;
	private static int mType ;
	
	
public static class TaskGetEvent extends AsyncTask<String, Void, JSONObject> {

	@Override
	protected JSONObject doInBackground(String... key) {
			//CalenderIDの取得
		SharedPreferences prefControl= mContext.getSharedPreferences("PREFERENCES_FILE",Context.MODE_PRIVATE);
		String calenderId = prefControl.getString("CalendarID","");
		//日付変換
		String StartDate = mData.start.substring(0,4) + "-" + mData.start.substring(5,7) + "-" + mData.start.substring(8,10) + "T" + mData.start.substring(11,13) + ":"  + mData.start.substring(14,16) + ":00+09:00";
		String EndDate = mData.end.substring(0,4) + "-" + mData.end.substring(5,7) + "-" + mData.end.substring(8,10) + "T" + mData.end.substring(11,13) + ":"  + mData.end.substring(14,16) + ":00+09:00";
		//URL設定
		String strurl = "https://www.googleapis.com/calendar/v3/calendars/"+ calenderId + "/events" + "?timeMax=" + EndDate + "&timeMin=" + StartDate + "&access_token=" + key[0];
		// HttpURLConnection インスタンス生成
		URL url;
		try {
			//送信処理
			url = new URL(strurl);
			
			URLConnection conn = url.openConnection();
			// The cast holds because the URL always begins with the https prefix above.
			HttpsURLConnection httpConn = (HttpsURLConnection)conn;
			httpConn.setRequestMethod("GET");
	    	httpConn.connect();
	    	
	    	//受信処理 応答を最後まで読み捨てる
	    	BufferedReader reader =  new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
	    	while (reader.readLine() != null) {}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
}
