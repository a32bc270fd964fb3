/*
 * Sends a user's local session bookmarks to a web service and passes the bookmarks it returns to
 * one listener. getData stores the user ID, the bookmark list and the listener in static fields
 * and starts requestPost, which numbers each bookmark into a UTF-8 form POST and returns the body
 * of a 200 response with any UTF-8 byte order mark removed, or null. doTopicXMLPerse reads that
 * body with a pull parser into new BookmarkData entries and takes the result code from the
 * syncSessionBookmark element. On API 11 and later the request runs on an AsyncTask and parsing
 * runs on the UI thread, and a new getData cancels the pending task.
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

public class SessionUserIDParser
{
    /**
     * Gets the bookmarks read from the response, or null when no SessionBookmark element closed,
     * together with the result code.
     */
    public static interface NewUserIDParserListener
    {
        public abstract void onFinishParse(ArrayList<BookmarkData> inArrayListData, int inResult);
    }
    // ASyncTask
    public static class DownloadTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {
            // Worker-thread side of the task; the POST blocks here.
            return requestPost();
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and is skipped when getData or releaseData cancelled the task.
            doTopicXMLPerse(result);
        }
    }


    /**
     * Names the element whose text the next TEXT event fills; only SessionNo, IsBookmarked and
     * datUpdate store a value.
     */
    private static final int dTag_None = 0;
    private static final int dTag_syncSessionBookmark = 1;
    private static final int dTag_SessionBookmark = 2;
    private static final int dTag_SessionNo = 3;
    private static final int dTag_IsBookmarked = 4;
    private static final int dTag_datUpdate = 5;

    /**
     * Form field names; each bookmark's own fields get a 1-based index suffix in requestPost.
     */
    private static final String dSTR_USERID = "strUserID";
    private static final String dInt_BOOKMARKCOUNT = "intBookmarkCount";

    private static final String dURL_Server = "https://www.meeting-schedule.com/jbcs22/Service.asmx/syncSessionBookmark";
    /**
     * 9999 at the start of each call, so a response without a syncSessionBookmark element reports
     * 9999.
     */
    private static int mResult;
    private static int mCurrentStatus = dTag_None;

    // リスナ
    private static NewUserIDParserListener mListener = null;
    private static DownloadTask mDownloadTask = null;

    /**
     * requestPost reads these on the worker thread after getData returns, and inUserData is kept
     * by reference, so the caller's list is read at send time.
     */
    private static String mUserID_edit = null;
    private static ArrayList<BookmarkData> mUserData = null;
    /**
     * Entries built from the response; null until the first SessionBookmark closes.
     */
    private static ArrayList<BookmarkData> mBookDataArray = null;
    private static BookmarkData mBookData = null;

    /**
     * inUserData must be non-null because requestPost calls size on it; an empty list sends only
     * the user ID and a count of 0.
     */
    public static void getData(NewUserIDParserListener inListener, String inUserID, ArrayList<BookmarkData> inUserData)
    {
        mUserID_edit = inUserID;
        mUserData = inUserData;
        mListener = inListener;

        mBookDataArray = null;
        mBookData = null;
        mResult = 9999;

        // Below API 11 the request and the parse run on the calling thread, and the listener is
        // called before getData returns.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mDownloadTask != null) {
                mDownloadTask.cancel(true);
                mDownloadTask = null;
            }
            mDownloadTask = new DownloadTask();
            mDownloadTask.execute("");
        }
        else {
            doTopicXMLPerse(requestPost());
        }
    }
    /**
     * Drops the listener so that later parsing reports to nobody; the stored inputs and entries
     * stay.
     */
    public static void releaseData() {
        if(mDownloadTask != null) {
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }
        mListener = null;
    }

    /**
     * Returns null on an IOException or on any status other than 200; a RuntimeException from
     * execute is not caught here and leaves the method.
     */
    private static String requestPost()
    {
        String ret = "";
        URI url = null;

        try {
            url = new URI(dURL_Server);
        } catch (URISyntaxException e) {
            Log.v("New_UserID_log_1", e.getMessage());
            ret = e.toString();
        }

        // HttpPostにURIをセット
        HttpPost request = new HttpPost(url);

        // POSTパラメータをセット
        List<NameValuePair> post_params = new ArrayList<NameValuePair>();
        post_params.add(new BasicNameValuePair(dSTR_USERID, mUserID_edit));
        // The count equals the number of numbered groups that follow.
        post_params.add(new BasicNameValuePair(dInt_BOOKMARKCOUNT, String.format("%d", mUserData.size())));

        // Field indices start at 1 and map to list position i-1. With two bookmarks the body holds
        // strUserID, intBookmarkCount=2, then intSessionNo1, intBookmarked1 and datUpdate1 for
        // element 0, and the same names ending in 2 for element 1: eight pairs.
        for(int i=1; i<=mUserData.size(); ++i) {
            BookmarkData tmp_book = mUserData.get(i-1);
            post_params.add(new BasicNameValuePair(String.format("intSessionNo%d", i), String.format("%d", tmp_book.no)));
            // turnOn is sent as 1 or 0, and %s sends a null update as the text null.
            post_params.add(new BasicNameValuePair(String.format("intBookmarked%d", i), String.format("%d", (tmp_book.turnOn ? 1 : 0))));
            post_params.add(new BasicNameValuePair(String.format("datUpdate%d", i), String.format("%s", tmp_book.update)));
        }

        try {
            request.setEntity(new UrlEncodedFormEntity(post_params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.v("New_UserID_log_2", e.getMessage());
        }
        // The entity encoded the pairs when it was built, so clearing the list leaves the body
        // intact.
        post_params.clear();

        // 送信、返答のBodyを取得
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            ret = httpClient.execute(request, new ResponseHandler<String>() {
                //ＨＴＴＰ通信完了後に呼ばれる
                public String handleResponse(HttpResponse response) throws IOException
                {
                    String responseString = null;
                    switch (response.getStatusLine().getStatusCode()) {
                        case HttpStatus.SC_OK :
                            // データ取得
                            HttpEntity httpEntityObj = response.getEntity();
                            // バイト配列変換
                            byte byArrHtml[] = EntityUtils.toByteArray(httpEntityObj);

                            // 先頭3バイト(UTF-8のBOM EF BB BF)があれば除いてコピー
                            int bom = (byArrHtml.length >= 3 && byArrHtml[0] == (byte)0xEF && byArrHtml[1] == (byte)0xBB && byArrHtml[2] == (byte)0xBF) ? 3 : 0;
                            // A 10-byte body starting EF BB BF gives bom 3 and a 7-byte array
                            // copied from index 3; a shorter body or one without the mark is
                            // copied whole.
                            byte newByArrHtml[] = new byte[byArrHtml.length-bom];
                            for(int i=bom, j=0; i<byArrHtml.length; ++i, ++j) {
                                newByArrHtml[j] = byArrHtml[i];
                            }

                            // 取得したHTMLデータ
                            responseString = new String(newByArrHtml, "UTF-8");
                            break;
                        // サーバ上にデータ無し
                        // Any other status returns null, which doTopicXMLPerse reports to the
                        // listener on the caller's thread.
                        case HttpStatus.SC_NOT_FOUND :
                            break;
                        default:
                            break;
                    }
                    return responseString;
                }
            });
        } catch (IOException e) {
            // null is reported to the listener by doTopicXMLPerse, on the caller's thread.
            Log.v("New_UserID_log_3", e.getMessage());
            ret = null;
        } finally {
            // Runs on every path and releases the connections of the client made for this call.
            httpClient.getConnectionManager().shutdown();
        }
        return ret;
    }

    /**
     * A null body, a parser that cannot be created or input it rejects is reported at once with
     * the current list and result. Otherwise the listener is called at the closing
     * syncSessionBookmark tag and from the catch block when any event throws, such as parseInt on
     * non-numeric text.
     */
    private static void doTopicXMLPerse(String inXML)
    {
        // Null means the status was not 200 or the request failed.
        if (inXML == null) {
            if (mListener != null)
                mListener.onFinishParse(mBookDataArray, mResult);
            return;
        }

        // XMLの分析
        XmlPullParser xmlPullParser = Xml.newPullParser();

        if (xmlPullParser == null || inXML == null)
        {
            Log.v("New_UserID_log_4", "Null");
            if (mListener != null)
                mListener.onFinishParse(mBookDataArray, mResult);
            return;
        }

        // 「inXML」変数に読み込みたいXMLデータを格納
        try {
            xmlPullParser.setInput(new StringReader(inXML));
        } catch (XmlPullParserException e) {
            Log.v("New_UserID_log_5", e.getMessage());
            if (mListener != null)
                mListener.onFinishParse(mBookDataArray, mResult);
            return;
        }

        try
        {
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next())
            {
                switch (eventType)
                {
                    // Start Tag
                    case XmlPullParser.START_TAG: {
                        // A missing result attribute makes parseInt throw, which ends parsing
                        // through the catch below.
                        if (xmlPullParser.getName().equals("syncSessionBookmark"))
                        {
                            // 結果を保存
                            mResult = Integer.parseInt(xmlPullParser.getAttributeValue(null, "result"));
                            mCurrentStatus = dTag_syncSessionBookmark;
                        }
                        else if (xmlPullParser.getName().equals("SessionBookmark"))
                        {
                            mCurrentStatus = dTag_SessionBookmark;
                            // Each SessionBookmark starts a fresh entry; SessionNo, IsBookmarked
                            // or datUpdate text outside one finds mBookData null and throws.
                            mBookData = new BookmarkData();
                        }
                        else if (xmlPullParser.getName().equals("SessionNo"))
                        {
                            // セッション番号を保存
                            mCurrentStatus = dTag_SessionNo;
                        }
                        else if (xmlPullParser.getName().equals("IsBookmarked"))
                        {
                            // ブックマーク状態を保存
                            mCurrentStatus = dTag_IsBookmarked;
                        }
                        else if (xmlPullParser.getName().equals("datUpdate"))
                        {
                            // 更新日付を保存
                            mCurrentStatus = dTag_datUpdate;
                        }
                        break;
                    }
                    // End Tag終了
                    case XmlPullParser.END_TAG: {
                        if (xmlPullParser.getName().equals("syncSessionBookmark"))
                        {
                            // 最後のタグの時にリスナへ通知
                            if (mListener != null)
                                mListener.onFinishParse(mBookDataArray, mResult);
                            // 解放はしない
                        }
                        else if (xmlPullParser.getName().equals("SessionBookmark"))
                        {
                            // ブックマークデータ追加
                            if(mBookDataArray == null)
                                mBookDataArray = new ArrayList<BookmarkData>();
                            // Every bookmark read from the response is stored with type 1 and
                            // isRefresh set, whatever the XML holds.
                            mBookData.type = 1;
                            mBookData.isRefresh = true;
                            // A SessionBookmark with SessionNo 12, IsBookmarked 1 and datUpdate d
                            // appends an entry with no 12, turnOn true and update d.
                            mBookDataArray.add(mBookData);
                            mBookData = null;
                        }
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        // データセット
                        switch (mCurrentStatus) {
                            case dTag_SessionNo:
                                mBookData.no = Integer.parseInt(xmlPullParser.getText());
                                break;
                            case dTag_IsBookmarked:
                                // Only the number 1 sets the bookmark on; 0 or any other number
                                // sets it off, and non-numeric text throws.
                                mBookData.turnOn = (Integer.parseInt(xmlPullParser.getText()) == 1);
                                break;
                            case dTag_datUpdate:
                                mBookData.update = xmlPullParser.getText();
                                break;
                        }
                        // Reset after every text event, so only the first text after a start tag
                        // is stored and whitespace between elements, which arrives while the state
                        // is None, is ignored.
                        mCurrentStatus = dTag_None;
                        break;
                    }
                }
            }
        } catch (Exception e)
        {
            // Bookmarks completed before the exception are delivered; an entry still being read is
            // dropped.
            if (mListener != null)
                mListener.onFinishParse(mBookDataArray, mResult);
        }
    }

}
