/*
 * Sends the user's bookmark list to a server as a form POST, parses the XML reply into new
 * BookmarkData records and reports them, with the reply's result code, to one listener. getData
 * stores the user ID, outgoing list and listener in static fields, then runs requestPost followed
 * by doTopicXMLPerse, either through DownloadTask or directly. All state is static and shared, so
 * each getData call resets the reply list and replaces the listener and task an earlier call left.
 */
package jp.co.telvivio.parser;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jp.co.telvivio.endoscopic.society.database.BookmarkData;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AbstractUserIDParser {
	/**
	 * Receives the parsed bookmarks and the result code; the list is null when no Item element was
	 * parsed, including after a failed request.
	 */
	static public interface NewUserIDParserListenerAbstract {


		void onFinishParse(ArrayList<BookmarkData> resultdata,int inResult);

	}

	private static final String dSTR_USERID = "strUserID";
	private static final String dInt_BOOKMARKCOUNT = "intBookmarkCount";
	private static final String dURL_Server = "https://www.event-app.example/jbcs22/Service.asmx/syncAbstractBookmark";
	private static final int dTag_None = 0;
	private static final int dTag_syncAbstractBookmark = 1;
	private static final int dTag_Item = 2;
	private static final int dTag_AbstractNo = 3;
	private static final int dTag_IsBookmarked = 4;
	private static final int dTag_datUpdate =  5;

	private static int mCurrentStatus = dTag_None;
	private static NewUserIDParserListenerAbstract mListener = null;
	private static DownloadTask mDownloadTask = null;
	private static String mUserID_edit = null;
	private static ArrayList<BookmarkData> mUserData = null;

	private static ArrayList<BookmarkData> mBookDataArray = null;
	private static BookmarkData mBookData = null;
	
	private static int mResult = 0;
	
	/**
	 * On API 11 and later this runs on an AsyncTask. Below that, the network call and the parse
	 * run on the calling thread. The lists are reset, and mResult is 9999 until a reply sets it.
	 */
	public static void getData(NewUserIDParserListenerAbstract inListener,String edit_text,ArrayList<BookmarkData> data) {
		mUserID_edit = edit_text;
		mUserData= data;
		mListener = inListener;
		mBookDataArray = null;
		mBookData = null;
		mResult = 9999;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// cancel(true) interrupts the earlier task and keeps AsyncTask from calling its
			// onPostExecute, so its reply is not parsed into the state this call just reset.
			if (mDownloadTask != null) {
				mDownloadTask.cancel(true);
				mDownloadTask = null;
			}

			mDownloadTask = new DownloadTask();
			mDownloadTask.execute("");
		} else {
			doTopicXMLPerse(requestPost());
		}
	}

	/**
	 * Once mListener is null, any later doTopicXMLPerse run still parses but reports to no one.
	 */
	public static void releaseData() {
		if (mDownloadTask != null) {
			mDownloadTask.cancel(true);
			mDownloadTask = null;
		}

		mListener = null;
	}

	/**
	 * doInBackground runs the blocking POST on a worker thread; onPostExecute runs on the UI
	 * thread, so parsing and the listener callback happen there.
	 */
	public static class DownloadTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			return requestPost();
		}

		@Override
		protected void onPostExecute(String xmlrecord) {

			doTopicXMLPerse(xmlrecord);
		}
	}

	/**
	 * The form carries strUserID and intBookmarkCount, then three keys per bookmark, numbered from
	 * 1. For example, two bookmarks send intBookmarkCount=2, intAbstractNo1, intBookmarked1,
	 * datUpdate1, intAbstractNo2, intBookmarked2 and datUpdate2. A 200 reply returns its body, any
	 * other status returns null, and an IOException returns null.
	 */
	private static String requestPost() {
		String ret = "";
		URI url = null;

		try {
			url = new URI(dURL_Server);
		} catch (URISyntaxException e) {
			Log.v("New_UserID_log_1", e.getMessage());
			ret = e.toString();
		}

		HttpPost request = new HttpPost(url);

		List<NameValuePair> post_params = new ArrayList<NameValuePair>();
		post_params.add(new BasicNameValuePair(dSTR_USERID, mUserID_edit));
		post_params.add(new BasicNameValuePair(String.format("%s", dInt_BOOKMARKCOUNT),
												String.format("%d",mUserData.size())));

		
		// Keys are numbered from 1 while the list index starts at 0, hence get(i-1).
		for( int i=1; i<=mUserData.size(); i++ ) {
			BookmarkData data = mUserData.get(i-1);

			post_params.add(new BasicNameValuePair(String.format("intAbstractNo%d", i),
												   String.format("%d",data.no)));

			// turnOn goes out as 1 or 0, the same encoding doTopicXMLPerse reads back from
			// IsBookmarked.
			post_params.add(new BasicNameValuePair(String.format("intBookmarked%d", i),
												   String.format("%d",(data.turnOn)? 1 : 0)));
			
			post_params.add(new BasicNameValuePair(String.format("datUpdate%d", i),
					   							   String.format("%s",data.update)));
		}

		try {
			request.setEntity(new UrlEncodedFormEntity(post_params, "UTF-8"));

		} catch (UnsupportedEncodingException e) {
			Log.v("New_UserID_log_2", e.getMessage());
		}

		post_params.clear();

		DefaultHttpClient httpClient = new DefaultHttpClient();

		try {
			ret = httpClient.execute(request, new ResponseHandler<String>() {
		        @Override
		        public String handleResponse(HttpResponse response) throws IOException {
		        	String responseString = null;

		            switch (response.getStatusLine().getStatusCode()) {
		              case HttpStatus.SC_OK:
		            	    // Skip the 3-byte UTF-8 BOM at the start of the response, if there is one
		            	    HttpEntity httpEntityObj = response.getEntity();
		            		byte[] byArrHtml = EntityUtils.toByteArray( httpEntityObj );
		            		// Example: a 10-byte body that starts with the mark gives bom 3 and a
		            		// 7-byte copy from index 3; a body shorter than 3 bytes is not
		            		// inspected and is copied whole.
		            		int bom = (byArrHtml.length >= 3 && byArrHtml[0] == (byte)0xEF && byArrHtml[1] == (byte)0xBB && byArrHtml[2] == (byte)0xBF) ? 3 : 0;
		            		byte[] newByArrHtml = new byte[byArrHtml.length - bom];
		            		int j = 0;

		                      for (int i = bom; i < byArrHtml.length; i++) {
		                        newByArrHtml[j++] = byArrHtml[i];
		                      }

		                      responseString = new String(newByArrHtml, "UTF-8");
		            		
		            		break;
		              // Any other status returns null, which doTopicXMLPerse reports to the
		              // listener on the caller's thread.
		              case HttpStatus.SC_NOT_FOUND:
		                break;

		              default:
		                break;
		            }

		            return responseString;
		        }
		 });

		} catch (IOException e) {
			Log.v("New_UserID_log_3", e.getMessage());
			// null is reported to the listener by doTopicXMLPerse, on the caller's thread.
			ret = null;
		} finally {
			// Each request builds its own client, so its connection manager is shut down on every
			// exit path, including a failed execute.
			httpClient.getConnectionManager().shutdown();
		}

		return ret;
	}






	/**
	 * Walks the reply with a pull parser and reports at the syncAbstractBookmark end tag; null
	 * input, a parser that cannot be set up and any exception during the walk also report, with
	 * whatever list and result were gathered by then.
	 */
	private static void doTopicXMLPerse(String inXML) {

		if (inXML == null) {
			if(mListener != null){
				mListener.onFinishParse(mBookDataArray, mResult);
			}
			return;
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();

		if (xmlPullParser == null || inXML == null) {
			Log.v("New_UserID_log_4", "Null");
			
			if(mListener != null){
				mListener.onFinishParse(mBookDataArray, mResult);
			}
			return;
		}

		try {
			xmlPullParser.setInput(new StringReader(inXML));
		} catch (XmlPullParserException e) {
			Log.v("New_UserID_log_5", e.getMessage());
			
			if(mListener != null){
				mListener.onFinishParse(mBookDataArray, mResult);
			}
			return;
		}

		try {
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (xmlPullParser.getName().equals("syncAbstractBookmark")) {
							// A missing or non-numeric result attribute makes parseInt throw; the
							// outer catch then reports mResult still at 9999.
							mResult = Integer.parseInt(xmlPullParser.getAttributeValue(null, "result"));
							mCurrentStatus = dTag_syncAbstractBookmark;
						} else if (xmlPullParser.getName().equals("Item")) {
							mCurrentStatus = dTag_Item;
							mBookData = new BookmarkData();
						} else if (xmlPullParser.getName().equals("AbstractNo")) {
							mCurrentStatus = dTag_AbstractNo;
						} else if (xmlPullParser.getName().equals("IsBookmarked")) {
							mCurrentStatus = dTag_IsBookmarked;
						} else if (xmlPullParser.getName().equals("datUpdate")) {
							mCurrentStatus = dTag_datUpdate;
						}
						break;
					case XmlPullParser.END_TAG:
						if (xmlPullParser.getName().equals("syncAbstractBookmark")) {
							if(mListener != null) {
								mListener.onFinishParse(mBookDataArray,mResult);
							}
						} else if (xmlPullParser.getName().equals("Item")) {
							// Created lazily, so the list stays null when the reply has no Item
							// element.
							if (mBookDataArray == null) {
								mBookDataArray = new ArrayList<BookmarkData>();
							}

                            // Every parsed bookmark gets type 0, the type MargeDatabaseAbstract
                            // passes to inRefesh_Add, and starts with isRefresh true for that
                            // merge to clear.
                            mBookData.type = 0;
							mBookData.isRefresh = true;
							
							mBookDataArray.add(mBookData);
							mBookData = null;
						}
						break;
					
					case XmlPullParser.TEXT:
						switch (mCurrentStatus) {
							case dTag_AbstractNo:
								mBookData.no = Integer.parseInt(xmlPullParser.getText());
								break;
							case dTag_IsBookmarked:
								// Text 1 gives true; 0, 2 or any other number gives false, and
								// non-numeric text throws into the outer catch.
								mBookData.turnOn = (Integer.parseInt(xmlPullParser.getText()) == 1) ? true : false;
								break;
							case dTag_datUpdate :
								mBookData.update = xmlPullParser.getText();
							default:
						}
						// Resetting after each TEXT event keeps whitespace between elements out of
						// the previous field. Example: for <AbstractNo>5</AbstractNo> the start
						// tag selects dTag_AbstractNo, the text sets no to 5, and the newline
						// after the end tag meets dTag_None and is ignored.
						mCurrentStatus = dTag_None;
						break;
				}

				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			if(mListener != null){
				mListener.onFinishParse(mBookDataArray,mResult);
			}
		}
	}
}
