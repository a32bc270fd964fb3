/*
 * AsyncTask that downloads, in list order, the files whose URLs are held in SQLUpdateData entries,
 * and chooses each local name and folder from the app language. For every entry, doInBackground
 * opens a GET connection, picks an output path, streams the body in 4096-byte chunks and notifies
 * the progress listener. After the loop it calls onCompleted, or it calls onError with the cancel
 * code or a failure code. The listeners are called directly inside doInBackground. The first entry
 * that fails ends the whole batch, and later entries are not fetched.
 */
package jp.co.telvivio.android.net.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.endoscopic.society.database.SQLUpdateData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

import org.apache.http.HttpException;

public class DownloadTaskArray extends AsyncTask<String, Integer, Integer>{

    // ==== イベントハンドラ(Interface) ===================================================

	/**
	 * エラー発生を通知するイベントハンドラ
	 */
    public interface OnErrorEventListener {

    	/**
    	 * エラーの発生を通知
    	 * @param errorCode エラーの種類を表す {@link ERROR_CODE_HTTP} 等の数値
    	 */
        public void onError(int errorCode);
    }

    /**
     * ダウンロード完了をAPI 利用者に通知するイベントハンドラ
     */
    public interface OnProgressChangedEventListener {
        /**
         * ダウンロードが完了した通知する処理を記述する。
         */
        public void onCompleted();

        /**
         * ダウンロードの進捗状況を通知する。
         * @param progress ダウンロードの進捗状況をパーセンテージで表す。(0.0 - 1.0)
         */
        public void onProgressChanged(double progress);
    }

    // ==== 定数 ==========================
    private static String TAG = "DownloadTask";

    /** キャンセル */
    public static final int ERROR_CODE_CANCEL = 1;
    /** その他（未知）のエラー */
    public static final int ERROR_CODE_UNKNOWN = 2;
    /** HTTPエラー */
    public static final int ERROR_CODE_HTTP = 3;
    /** ファイル入出力エラー */
    public static final int ERROR_CODE_FILEIO = 4;
    /** ホストが存在しない(URLの設定が間違っている) */
    public static final int ERROR_CODE_UNKNOWNHOST = 5;

    // ==== 変数 ==========================
    private Context mContext;
    /**
     * Once set by the read loop, this stops the outer loop before the next entry starts.
     */
    private boolean mCancel;
    private final String mPath;
    /**
     * Only each entry's mURL is read, and entries are processed in list order.
     */
    private ArrayList<SQLUpdateData> mArraySQL;
    private OnProgressChangedEventListener onProgressChangedListener = null;
    private OnErrorEventListener onErrorListener = null;
    /**
     * Holds the name used for targets other than the DB file: the URL file name, with en_ in front
     * for LANGUAGE_US. It is rewritten for every entry.
     */
    private String en_fileName;

    public DownloadTaskArray(ArrayList<SQLUpdateData> sqldata, String path, Context context) {
        super();

        mContext = context;
        mPath = path;
        mArraySQL = sqldata;
    }

    @Override
    protected void onPreExecute() {
        // ダウンロード処理を開始したことを画面に反映する
        // 例：(開始ボタン無効化、キャンセルボタン有功化、メッセージ表示、プログレスバーを表示する etc)
    }

    @Override
    protected Integer doInBackground(String... params) {

        try {
            for(int i = 0; i < mArraySQL.size() && !mCancel; i++){

                // The language is read again for each entry, so all names in one pass follow the
                // setting current when that entry starts.
                int lang = LanguageManager.getLanguage(mContext);
                URL url = new URL(mArraySQL.get(i).mURL);
                String fileName = getFilenameFromURL(url);	// ファイル名

                String savePath  = mPath;
                en_fileName = fileName;
                // ConferenceDB.sql is saved under a fixed name that ends in a dot, ConferenceDB.
                // for LANGUAGE_JP and ConferenceDB_en. for any other language. Other files keep
                // their URL name, with en_ added for LANGUAGE_US, so map.png becomes en_map.png.
                if(en_fileName.equals( "ConferenceDB.sql" )){
                    if (lang == LanguageManager.LANGUAGE_JP) {
                        // 日本語
                    	fileName = "ConferenceDB.";
                    } else {
                        // 英語
                    	fileName = "ConferenceDB_en.";

                    }
                }else{
                    if (lang == LanguageManager.LANGUAGE_US) {
                        // 英語
                    	en_fileName = "en_" + en_fileName;
                    }
                }

                URLConnection conn = url.openConnection();
                HttpURLConnection httpConn = (HttpURLConnection)conn;
                httpConn.setAllowUserInteraction(false);
                httpConn.setInstanceFollowRedirects(true);
                httpConn.setRequestMethod("GET");
                httpConn.setConnectTimeout(3000);
                httpConn.connect();
                int response = httpConn.getResponseCode();
                // A non-200 status throws HttpException, which reports ERROR_CODE_HTTP and
                // abandons the remaining entries.
                if(response == HttpURLConnection.HTTP_OK){
                    int contentLength = httpConn.getContentLength();	// ファイルサイズ

                    InputStream in = httpConn.getInputStream();


                    FileOutputStream outStream;
                    String pdf_fold_path;
                    String suffix;
                    // The last four characters of the unprefixed name choose the target. A name
                    // shorter than four characters throws StringIndexOutOfBoundsException, which
                    // the final catch reports as ERROR_CODE_UNKNOWN.
                    suffix = fileName.substring(fileName.length() - 4);
                    if(suffix.equals(".pdf")){
                    	// PDFs go to a dot-prefixed folder named after the app under external
                    	// storage. mkdirs creates the folder when it is missing and leaves an
                    	// existing one unchanged.
                    	pdf_fold_path = Environment.getExternalStorageDirectory().getPath() + "/." + mContext.getString(R.string.app_name) +"/";
                    	File file = new File(pdf_fold_path);
                    	file.mkdirs();
                    	outStream = new FileOutputStream(pdf_fold_path + en_fileName);
                    }else if(fileName.equals( "ConferenceDB." ) || fileName.equals( "ConferenceDB_en." )){
                        // savePath is joined directly to the name, so mPath must already end with
                        // a path separator.
                        outStream = new FileOutputStream(savePath + fileName);
                    }else{
                    	outStream = new FileOutputStream(savePath + en_fileName);
                    }


                    // 読み込み
                    int readByte = 0;
                    byte[] buffer = new byte[4096];
                    DataInputStream dataInStream = new DataInputStream(in);
                    DataOutputStream dataOutStream = new DataOutputStream(new BufferedOutputStream(outStream));
                    // The cancel check follows each read, so the chunk just read is not written,
                    // and setting mCancel also stops the outer loop.
                    while(-1 != (readByte = dataInStream.read(buffer))){
                        //キャンセルされたかの確認
                        if(isCancelled()){
                            //キャンセルされた
                            mCancel = true;
                            break;
                        }
                        dataOutStream.write(buffer, 0, readByte);
                        // ダウンロード進捗を通知する
                        onProgressChanged(readByte);
                    }

                    dataInStream.close();
                    dataOutStream.close();
                    // With an unknown length, a final 1.0 is sent for this file after its body is
                    // copied.
                    if (contentLength < 0) {
                        // 進捗0でobProgressChanged が呼び出されないのを補う処理
                        onProgressChanged(1.0);
                    }
                } else {
                    // エラー処理
                    throw new HttpException();
                }
            }
	        // Reached after the last entry, or earlier when a cancel stopped the loop.
	        if(mCancel){
	            onError(ERROR_CODE_CANCEL);
	        } else {
	        	// ここでダウンロード完了を画面に反映してください
	        	onCompleted();
	        }
        } catch (java.net.UnknownHostException e) {
            Log.d(TAG, "UnknownHostException");
            // UnknownHostException is caught before IOException, which it extends, so a bad host
            // gets its own code.
            onError(ERROR_CODE_UNKNOWNHOST);
        } catch (IOException e) {
            Log.d(TAG, "IOException");
            onError(ERROR_CODE_FILEIO);
        } catch (HttpException e) {
            Log.d(TAG, "HttpException");
            onError(ERROR_CODE_HTTP);
        } catch (Exception e){
            Log.d(TAG, "Exception");
            onError(ERROR_CODE_UNKNOWN);
        }
        // Always returns 0; the caller learns the result only through the listeners.
        return 0;
    }

    private void onProgressChanged(double progress){
    	if (onProgressChangedListener != null) {
    		onProgressChangedListener.onProgressChanged(progress);
    	}
    }

    private void onCompleted() {
    	if (onProgressChangedListener != null) {
    		onProgressChangedListener.onCompleted();
    	}
    }

    private void onError(int errorCode) {
    	if (onErrorListener != null) {
    		onErrorListener.onError(errorCode);
    	}
    }

    /**
     * Does nothing; completion and errors are already reported from doInBackground.
     */
    protected void onPostExecute(Integer result) {
        // ここでダウンロード完了を画面に反映させてもいいです
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Only sets the flag; any ERROR_CODE_CANCEL report is made from doInBackground.
        mCancel = true;
    }

    /**
     * URL文字列からファイル名を取得する
     * @param url
     * @return String ファイル名
     */
    protected String getFilenameFromURL(URL url){
        String targetFile = "";
        // For /a/b.pdf?x=1 the last segment is b.pdf?x=1, and the trim below gives b.pdf.
        String parts[] = url.getFile().split("/");
        targetFile = parts[parts.length-1];

        // クエリ文字列 "?" がある場合
        // クエリ文字をトリムします
        if(targetFile.indexOf("?") > -1){
            targetFile = targetFile.substring(0, targetFile.indexOf("?"));
        }

        return targetFile;
    }

    /**
     * URL文字列から拡張子を取得する
     * @param url
     * @return String 拡張子
     */
    protected String getFileExtentionFromURL(URL url){
        String targetFile = "";
        // Splits the whole path on dots, so /docs/v1.2/a.pdf?x=1 ends in pdf?x=1, which the trim
        // reduces to pdf. A path with no dot returns the whole path up to any query.
        String parts[] = url.getFile().split("\\.");
        targetFile = parts[parts.length-1];

        // クエリ文字列 "?" がある場合
        // クエリ文字をトリムします
        if(targetFile.indexOf("?") > -1){
            targetFile = targetFile.substring(0, targetFile.indexOf("?"));
        }

        return targetFile;
    }

    // ==== Set/Get method ===================================================================

    /**
     * ダウンロードの進捗状況を通知するハンドラを追加する。
     * @param listener ダウンロードの進捗状況を通知するハンドラ
     */
    public void setOnProgressChangedEventListener(OnProgressChangedEventListener listener) {
    	// Replaces any earlier listener; passing null silences progress and completion.
    	onProgressChangedListener = listener;
    }

    /**
     * エラーを通知を受け取るハンドラを追加する。
     * @param listener 発生したエラーを通知するハンドラ
     */
    public void setOnErrorEventListener(OnErrorEventListener listener) {
    	onErrorListener = listener;
    }
}
