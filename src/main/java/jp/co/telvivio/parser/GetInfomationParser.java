/*
 * Fetches society information notices from a web service and reports them, with the reply's result
 * code, to one listener. getData builds the service URL from a string resource, picks the society
 * ID by app language and resets the shared static state, then runs requestPost, which posts
 * SocietyID and Date, followed by doTopicXMLPerse, which turns each Information element into an
 * InformationData. That pair runs through DownloadTask on API 11 and later and on the caller's
 * thread below it. Every field is static, so a new call replaces the previous call's listener,
 * results and task.
 */
package jp.co.telvivio.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.endoscopic.society.database.InformationData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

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

public class GetInfomationParser {
	/**
	 * Receives the notices and result code; the list is null when no Information element was
	 * parsed, and empty after a runtime failure in requestPost.
	 */
	public static interface NewUserIDParserListenerGetInfo {
		void onFinishParse(ArrayList<InformationData> resultdata,int inResult);
	}
	
	private static final String dSTR_SOCIETYID = "SocietyID";
	private static final String dSTR_DATE = "Date";
	/**
	 * Only a starting value: getData replaces it with the APP_WEBUP_URL resource plus the same
	 * path before any request is sent.
	 */
	private static String dURL_Server = "https://www.event-app.example/webUpdate/Society/GetInformation";
	
	
	private static final int dTag_None = 0;
	private static final int dTag_GetInformation = 1;
	private static final int dTag_Information = 2;
	private static final int dTag_InformationID = 3;
	private static final int dTag_InformationTitle = 4;
	private static final int dTag_information = 5;
	private static final int dTag_senderName = 6;
	private static final int dTag_updateDate = 7;
	private static final int dTag_publicDate = 8;
	private static final int dTag_delete = 9;
	
	/**
	 * 9999 at the start of each call, until a GetInformation element supplies a result. Failed
	 * requests report 9999.
	 */
	private static int mResult = 9999;
	private static int mCurrentStatus = dTag_None;
	private static NewUserIDParserListenerGetInfo mListener = null;
	private static DownloadTask mDownloadTask = null;
	private static String societyID = null;
	private static String localdate = null;

	private static ArrayList<InformationData> mArrayListInfomationData = null;
	private static InformationData mInformationData = null;	
	
	/**
	 * inDate is sent as the Date field. On API 11 and later the work runs on an AsyncTask; below
	 * that it blocks the caller.
	 */
	public static void getData(NewUserIDParserListenerGetInfo inListener,Context context,String inDate) {
		
		mListener = inListener;
		localdate = inDate;
		dURL_Server = context.getResources().getString(R.string.APP_WEBUP_URL)+"Society/GetInformation";
		
		mArrayListInfomationData = null;
		mInformationData = null;
		mResult = 9999;
			
			
		// Japanese selects ServerSocietyID; every other language falls back to ServerSocietyID_EN.
		int lang = LanguageManager.getLanguage(context);
		if (lang == LanguageManager.LANGUAGE_JP)
		{
			societyID = String.format("%s", context.getString(R.string.ServerSocietyID));
		} else {
			societyID = String.format("%s", context.getString(R.string.ServerSocietyID_EN));
		}	
		

	
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// As in AbstractUserIDParser, cancel(true) keeps the older task's onPostExecute from
			// running, so its reply never reaches the state reset above.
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
	 * Once mListener is null, a parse that still runs reports to no one.
	 */
	public static void releaseData() {
		if (mDownloadTask != null) {
			mDownloadTask.cancel(true);
			mDownloadTask = null;
		}

		mListener = null;
	}

	/**
	 * The POST runs on a worker thread; parsing and the listener callback run in onPostExecute on
	 * the UI thread.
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
	


	private static String requestPost() {
		
		URI url = null;

		try {
			url = new URI(dURL_Server);
		} catch (URISyntaxException e) {
			e.toString();
		}

		HttpPost request = new HttpPost(url);

		List<NameValuePair> post_params = new ArrayList<NameValuePair>();
		post_params.add(new BasicNameValuePair(dSTR_SOCIETYID, societyID));
		post_params.add(new BasicNameValuePair(dSTR_DATE, localdate));

		try {
			request.setEntity(new UrlEncodedFormEntity(post_params, "UTF-8"));

		} catch (UnsupportedEncodingException e) {
		}

		// UrlEncodedFormEntity has already formatted the pairs into its body, so clearing the list
		// does not change what is sent.
		post_params.clear();

		DefaultHttpClient httpClient = new DefaultHttpClient();

		try {
			String ret = httpClient.execute(request, new ResponseHandler<String>() {
		        @Override
		        public String handleResponse(HttpResponse response) throws IOException {
		        	String responseString = null;

		            switch (response.getStatusLine().getStatusCode()) {
		              case HttpStatus.SC_OK:
		            	    HttpEntity httpEntityObj = response.getEntity();
		            		byte[] byArrHtml = EntityUtils.toByteArray( httpEntityObj );
		            		// Copies every byte unchanged, with no byte-order-mark check, before
		            		// decoding as UTF-8.
		            		byte[] newByArrHtml = new byte[byArrHtml.length];
		            		int j = 0;
		            		
		                      for (int i = 0; i < byArrHtml.length; i++) {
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
			// Returning inside try still runs the finally, so the connection manager is shut down
			// on this path too.
			return ret;

		} catch (IOException e) {

		} catch (RuntimeException e) {
			// An IOException falls through to the final return null with the list still null; a
			// runtime failure instead leaves the listener an empty list with result 9999.
			mResult = 9999;
			mArrayListInfomationData = new ArrayList<InformationData>();
			return null;
		}  finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		return null;
	}






	/**
	 * Walks the reply with a pull parser and reports at the GetInformation end tag; null input, a
	 * parser that cannot be set up and any exception during the walk also report, with whatever
	 * list and result were gathered by then.
	 */
	private static void doTopicXMLPerse(String inXML) {
		
		if (inXML == null) {
			if(mListener != null){
				mListener.onFinishParse(mArrayListInfomationData,mResult);
			}
			return;
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();
	
		if (xmlPullParser == null || inXML == null) {			
			if(mListener != null){
				mListener.onFinishParse(mArrayListInfomationData,mResult);
			}
			return;
		}

		try {
			xmlPullParser.setInput(new StringReader(inXML));
		} catch (XmlPullParserException e) {		
			if(mListener != null){
				mListener.onFinishParse(mArrayListInfomationData,mResult);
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
						if (xmlPullParser.getName().equals("GetInformation")) {
							// A missing or non-numeric result attribute makes parseInt throw; the
							// outer catch then reports 9999 and any notices already closed.
							mResult = Integer.parseInt(xmlPullParser.getAttributeValue(null, "result"));
							mCurrentStatus = dTag_GetInformation;
						} else if (xmlPullParser.getName().equals("Information")) {
							mCurrentStatus = dTag_Information;
							// A new record per Information element; its fields are filled by the
							// child elements' text until the matching end tag appends it.
							mInformationData = new InformationData();
						} else if (xmlPullParser.getName().equals("informationID")) {
							mCurrentStatus = dTag_InformationID;					
						} else if (xmlPullParser.getName().equals("informationTitle")) {
							mCurrentStatus = dTag_InformationTitle;
						} else if (xmlPullParser.getName().equals("information")) {
							mCurrentStatus = dTag_information;
						} else if (xmlPullParser.getName().equals("senderName")) {
							mCurrentStatus = dTag_senderName;
						} else if (xmlPullParser.getName().equals("updateDate")) {
							mCurrentStatus = dTag_updateDate;
						} else if (xmlPullParser.getName().equals("publicDate")) {
							mCurrentStatus = dTag_publicDate;	
						} else if (xmlPullParser.getName().equals("delete")) {
							mCurrentStatus = dTag_delete;
							
						}
						break;
					case XmlPullParser.END_TAG:
						if (xmlPullParser.getName().equals("GetInformation")) {
							if(mListener != null) {
								mListener.onFinishParse(mArrayListInfomationData,mResult);
							}
						} else if (xmlPullParser.getName().equals("Information")) {							
							// Created lazily, so the list stays null when the reply has no
							// Information element.
							if (mArrayListInfomationData == null) {
								mArrayListInfomationData = new ArrayList<InformationData>();	
							}						
							
							mArrayListInfomationData.add(mInformationData);
							mInformationData = null;
						} 
						break;
					
					case XmlPullParser.TEXT:				
						switch (mCurrentStatus) {
							case dTag_InformationID:
								// informationID and delete are parsed as integers; non-numeric
								// text throws and ends the walk in the outer catch, dropping the
								// notice in progress.
								mInformationData.nInformationID = Integer.parseInt(xmlPullParser.getText());
								break;
							case dTag_InformationTitle:
								mInformationData.cInformationTitle = xmlPullParser.getText();
								break;
							case dTag_information:
								mInformationData.cInformation = xmlPullParser.getText();
								break;
							case dTag_senderName:
								mInformationData.cSenderName = xmlPullParser.getText();
								break;
							case dTag_updateDate:
								mInformationData.cUpDate = xmlPullParser.getText();
								break;
							case dTag_publicDate:
								mInformationData.cPublicDate = xmlPullParser.getText();
								break;
							case dTag_delete:
								mInformationData.nIsDelete = Integer.parseInt(xmlPullParser.getText());
								break;		
							default:
								break;
						}
						
						// Resetting after each TEXT event keeps whitespace between elements out of
						// the previous field. Example: in <senderName>Desk</senderName> the text
						// sets cSenderName to Desk, and the newline after the end tag meets
						// dTag_None instead of overwriting it.
						mCurrentStatus = dTag_None;
						break;
				}

				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			// Reports the notices whose end tag was reached, with the result read so far.
			if(mListener != null){
				mListener.onFinishParse(mArrayListInfomationData,mResult);
			}
		}
	}
}
