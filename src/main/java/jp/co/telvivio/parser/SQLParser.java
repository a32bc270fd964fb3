/*
 * Asks a web service which update files exist for this society since a given date and passes the
 * parsed list to one listener. getData stores the listener, the date and a language-dependent
 * society ID in static fields and starts requestPost, which sends them as a UTF-8 form POST and
 * returns the body of a 200 response, or null. doTopicXMLPerse reads that body with a pull parser
 * into SQLUpdateData entries and the result code, then calls the listener. All state is static, so
 * a new getData cancels the pending task and reuses the same fields.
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
import jp.co.telvivio.endoscopic.society.database.SQLUpdateData;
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

public class SQLParser
{
    /**
     * Gets the entries and the result code; the list is null when no File element closed, except
     * after a runtime failure in requestPost, which leaves an empty list.
     */
    public static interface NewUserIDParserListenerSQL
    {
        public abstract void onFinishParse(ArrayList<SQLUpdateData> inArrayListSQLData, int inResult);
    }
    // ASyncTask
    public static class DownloadTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread, so the blocking POST stays off the UI thread.
            return requestPost();
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the listener is called there; a task cancelled by getData
            // or releaseData never reaches this method.
            doTopicXMLPerse(result);
        }
    }


    /**
     * Names the element whose text the next TEXT event belongs to; the TEXT handler acts only on
     * URL, UpData and Size.
     */
    private static final int dTag_None = 0;
    private static final int dTag_Files = 1;
    private static final int dTag_File = 2;
    private static final int dTag_URL = 3;
    private static final int dTag_UpData = 4;
    private static final int dTag_Size = 5;

    private static final String dSTR_SOCIETYID = "SocietyID";
    private static final String dSTR_DATE = "Date";
    /**
     * getData overwrites this from a resource before each request it starts.
     */
    private static String dURL_Server = "https://www.meeting-schedule.com/webUpdate/Society/CheckFiles";

    /**
     * 9999 at the start of each call, so a request that reads no Files element reports 9999.
     */
    private static int mResult = 9999;
    private static int mCurrentStatus = dTag_None;

    // リスナ
    private static NewUserIDParserListenerSQL mListener = null;
    /**
     * getData cancels the task held here before starting another.
     */
    private static DownloadTask mDownloadTask = null;

    private static String societyID = null;
    private static String localdate = null;
    private static ArrayList<SQLUpdateData> mArrayListSQLData = null;
    private static SQLUpdateData mSQLUpData = null;

    /**
     * On API 11 and later this returns at once and the listener fires later on the UI thread;
     * below that, the request and the parse finish on the calling thread before it returns.
     */
    public static void getData(NewUserIDParserListenerSQL inListener, Context cont, String inDate) {

        mListener = inListener;
        localdate = inDate;

        // サーバのURLを設定
        dURL_Server = cont.getResources().getString(R.string.APP_WEBUP_URL) + "Society/CheckFiles";

        // Cleared so that entries and the result of an earlier call are not delivered with this one.
        mArrayListSQLData = null;
        mSQLUpData = null;
        mResult = 9999;

        // Japanese selects ServerSocietyID; every other language uses ServerSocietyID_EN.
        int Lang = LanguageManager.getLanguage(cont);
        if(Lang == LanguageManager.LANGUAGE_JP) {
            societyID = String.format( "%s", cont.getString(R.string.ServerSocietyID));
        }
        else {
            societyID = String.format( "%s", cont.getString(R.string.ServerSocietyID_EN));
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A cancelled task's result is never parsed, so older responses cannot overwrite the
            // fields for this call.
            if (mDownloadTask != null) {
                mDownloadTask.cancel(true);
                mDownloadTask = null;
            }
            mDownloadTask = new DownloadTask();
            mDownloadTask.execute("");
        }
        else{
            doTopicXMLPerse(requestPost());
        }

    }
    /**
     * Drops the listener so that later parsing reports to nobody; stored entries and inputs are
     * left as they are.
     */
    public static void releaseData() {
        if(mDownloadTask != null) {
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }

        mListener = null;
    }

    /**
     * A 404 or any other status, or an IOException, yields null. A RuntimeException yields null
     * too, but first sets the result to 9999 and the list to an empty one.
     */
    private static String requestPost()
    {
        URI url = null;
        try {
            url = new URI(dURL_Server);
        } catch (URISyntaxException e) {
        }

        // HttpPostにURIをセット
        HttpPost request = new HttpPost(url);

        // POSTパラメータをセット
        List<NameValuePair> post_params = new ArrayList<NameValuePair>();
        post_params.add(new BasicNameValuePair(dSTR_SOCIETYID, societyID));
        post_params.add(new BasicNameValuePair(dSTR_DATE, localdate));
        try {
            request.setEntity(new UrlEncodedFormEntity(post_params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        // The entity encoded the pairs when it was built, so clearing the list leaves the request
        // body intact.
        post_params.clear();

        // 送信、返答のBodyを取得
        DefaultHttpClient httpClient = new DefaultHttpClient();
        String ret = null;
        try {
            ret = httpClient.execute(request, new ResponseHandler<String>() {
                //ＨＴＴＰ通信完了後に呼ばれる
                @Override
                public String handleResponse(HttpResponse response) throws IOException {
                    String responseString = null;
                    switch (response.getStatusLine().getStatusCode()) {
                        case HttpStatus.SC_OK :
                            // データ取得
                            HttpEntity httpEntityObj = response.getEntity();
                            // バイト配列変換
                            byte byArrHtml[] = EntityUtils.toByteArray(httpEntityObj);

                            // byte配列 to String
                            byte newByArrHtml[] = new byte[byArrHtml.length];
                            // Copies each byte to the same index, so the decoded string is the
                            // whole body unchanged.
                            for(int i=0, j=0; i<byArrHtml.length; ++i, ++j) {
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
        }
        catch (RuntimeException re) {
            mResult = 9999;
            mArrayListSQLData = new ArrayList<SQLUpdateData>();
            return null;
        } finally {
            // Runs on every path, including the early return, and releases the connections of the
            // client made for this request.
            httpClient.getConnectionManager().shutdown();
        }
        return ret;
    }

    /**
     * A null body, a parser that cannot be created or input it rejects is reported at once with
     * the current list and result. Otherwise the listener is called at the closing Files tag and
     * from the catch block when any event throws.
     */
    private static void doTopicXMLPerse(String inXML) {
        if (inXML == null) {
            if (mListener != null)
                mListener.onFinishParse(mArrayListSQLData, mResult);
            return;
        }

        // XMLの分析
        XmlPullParser xmlPullParser = Xml.newPullParser();

        if (xmlPullParser == null || inXML == null) {
            if (mListener != null)
                mListener.onFinishParse(mArrayListSQLData, mResult);
            return;
        }

        // 「inXML」変数に読み込みたいXMLデータを格納
        try {
            xmlPullParser.setInput(new StringReader(inXML));
        } catch (XmlPullParserException e) {
            if (mListener != null)
                mListener.onFinishParse(mArrayListSQLData, mResult);
            return;
        }

        try {
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next())
            {
                switch (eventType)
                {
                    // Start Tag
                    case XmlPullParser.START_TAG:
                        // A Files element without a result attribute makes parseInt throw, which
                        // ends parsing through the catch below.
                        if (xmlPullParser.getName().equals("Files"))
                        {
                            // 結果を保存
                            mResult = Integer.parseInt(xmlPullParser.getAttributeValue(null, "result"));
                            mCurrentStatus = dTag_Files;
                        }
                        else if (xmlPullParser.getName().equals("File"))
                        {
                            mCurrentStatus = dTag_File;
                            // Each File starts a fresh entry; url, date or size text outside a
                            // File finds mSQLUpData null and throws.
                            mSQLUpData = new SQLUpdateData();
                        }
                        else if (xmlPullParser.getName().equals("url"))
                        {
                            // ファイルパスをセット
                            mCurrentStatus = dTag_URL;
                        }
                        else if (xmlPullParser.getName().equals("date"))
                        {
                            // 更新日付を保存
                            mCurrentStatus = dTag_UpData;
                        }
                        else if (xmlPullParser.getName().equals("size"))
                        {
                            mCurrentStatus = dTag_Size;
                        }
                        break;
                    // End Tag終了
                    case XmlPullParser.END_TAG:
                        // Notification happens on this closing tag; reaching END_DOCUMENT calls
                        // nothing.
                        if (xmlPullParser.getName().equals("Files"))
                        {
                            // 最後のタグの時にリスナへ通知
                            if (mListener != null)
                                mListener.onFinishParse(mArrayListSQLData, mResult);
                        }
                        else if (xmlPullParser.getName().equals("File"))
                        {
                            // Ｆｉｌｅデータ追加
                            if(mArrayListSQLData == null)
                                mArrayListSQLData = new ArrayList<SQLUpdateData>();
                            // For a Files element holding two File elements, two entries are
                            // appended in document order before the closing Files tag calls the
                            // listener.
                            mArrayListSQLData.add(mSQLUpData);
                            mSQLUpData = null;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // データセット
                        switch (mCurrentStatus) {
                            // Only the first text after url, date or size is stored, because the
                            // state returns to None below; whitespace between tags arrives while
                            // the state is None and is ignored.
                            case dTag_URL:
                                mSQLUpData.mURL = xmlPullParser.getText();
                                break;
                            case dTag_UpData:
                                mSQLUpData.update = xmlPullParser.getText();
                                break;
                            case dTag_Size:
                                // Non-numeric size text throws NumberFormatException, caught
                                // below.
                                mSQLUpData.size = Integer.parseInt(xmlPullParser.getText());
                                break;
                        }
                        mCurrentStatus = dTag_None;
                        break;
                }
            }
        } catch (Exception e)
        {
            // Entries completed before the failure are delivered; the one in progress is lost.
            if (mListener != null)
                mListener.onFinishParse(mArrayListSQLData, mResult);
        }
    }
}
