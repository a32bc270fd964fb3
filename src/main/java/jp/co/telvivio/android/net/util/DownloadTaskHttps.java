/*
 * AsyncTask that downloads one HTTPS URL to a file and calls the listeners directly from
 * doInBackground rather than through onPostExecute. The connection is cast to HttpsURLConnection,
 * so a URL with any other scheme fails the cast and is reported as ERROR_CODE_UNKNOWN. Progress is
 * sent after every 4096-byte chunk as the fraction received. The transfer ends with onCompleted,
 * or with onError carrying the cancel code or a failure code, and a cancelled download's partial
 * file is deleted first.
 */
package jp.co.telvivio.android.net.util;

import android.content.Context;
import android.os.AsyncTask;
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
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpException;

/**
 * https通信に対応したファイルダウンロード
 * 証明書とホスト名は httpsUrlConnection 標準の SSLSocketFactory/HostnameVerifier で検証する。
 */
public class DownloadTaskHttps extends AsyncTask<String, Integer, Integer>{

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
     * Set when the read loop sees isCancelled(); it decides between deleting the file and
     * reporting completion once the loop ends.
     */
    private boolean mCancel;
    private final String mUrl;
    private final String mSaveFileName;

    private OnProgressChangedEventListener onProgressChangedListener = null;

    private OnErrorEventListener onErrorListener = null;


    /**
     * ダウンロード指定用クラス
     * @param url	ダウンロード元のURL
     * @param saveFilePath	保存先のファイルパス
     * @param context
     */
    public DownloadTaskHttps(String url, String saveFilePath, Context context) {
        super();

        mContext = context;
        mUrl = url;
        mSaveFileName = saveFilePath;
    }

    @Override
    protected void onPreExecute() {
        // ダウンロード処理を開始したことを画面に反映する
        // 例：(開始ボタン無効化、キャンセルボタン有功化、メッセージ表示、プログレスバーを表示する etc)
    }

    @Override
    protected Integer doInBackground(String... params) {

        try {
            URL url = new URL(mUrl);
            String fileName = getFilenameFromURL(url);	// ファイル名
            Log.d(TAG, fileName);
            URLConnection conn = url.openConnection();
            HttpsURLConnection httpConn = (HttpsURLConnection)conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.setConnectTimeout(3000);
            httpConn.connect();
            int response = httpConn.getResponseCode();
            // Any non-200 status throws HttpException, which is reported as ERROR_CODE_HTTP.
            if(response == HttpURLConnection.HTTP_OK){
                int contentLength = httpConn.getContentLength();	// ファイルサイズ

                InputStream in = httpConn.getInputStream();
                FileOutputStream outStream = new FileOutputStream(mSaveFileName);

                // 読み込み
                int readByte = 0;
                int totalByte = 0;
                byte[] buffer = new byte[4096];
                DataInputStream dataInStream = new DataInputStream(in);
                DataOutputStream dataOutStream = new DataOutputStream(new BufferedOutputStream(outStream));
                // The cancel check follows each read, so the chunk just read is never written.
                while(-1 != (readByte = dataInStream.read(buffer))){
                    //キャンセルされたかの確認
                    if(isCancelled()){
                        //キャンセルされた
                        mCancel = true;
                        break;
                    }
                    dataOutStream.write(buffer, 0, readByte);
                    totalByte += readByte;
                    // ダウンロード進捗を通知する
                    Log.d(TAG, ""+ (double)totalByte / contentLength);
                    // The fraction is computed on the worker thread; for example, 12288 of 40960
                    // bytes gives 0.3. With an unknown length of -1, the values are negative.
                    onProgressChanged((double)totalByte / contentLength);
                }

                dataInStream.close();
                dataOutStream.close();
                // When the length was unknown, a final 1.0 closes the progress sequence.
                if (contentLength < 0) {
                    // 進捗0でobProgressChanged が呼び出されないのを補う処理
                    onProgressChanged(1.0);
                }

                // On cancel, the file at mSaveFileName is removed before the listener is told.
                if(mCancel){
                    // キャンセルされたので作成したファイルを削除します
                    new File(mSaveFileName).delete();
                    onError(ERROR_CODE_CANCEL);
                } else {
                    // ここでダウンロード完了を画面に反映してください
                    onCompleted();
                }
            } else {
                // エラー処理
                throw new HttpException();
            }
        } catch (java.net.UnknownHostException e) {
            Log.d(TAG, "UnknownHostException");
            // This catch comes before IOException, which UnknownHostException extends, so an
            // unresolvable host gets its own code.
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
        // Always returns 0; the outcome reaches the caller only through the listeners.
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
        // getFile keeps the query, so /f/r.bin?k=2 becomes r.bin?k=2 here and r.bin after the
        // trim.
        String parts[] = url.getFile().split("/");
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
        // Replaces any earlier error listener; passing null silences failure reports.
        onErrorListener = listener;
    }

    private static SSLSocketFactory createNoCheckSSLFactory() throws Exception {

        TrustManager[] trustAllCerts = new TrustManager[]{
                new NoCheckX509TrustManager()
        };

        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, trustAllCerts, new java.security.SecureRandom());
        return sc.getSocketFactory();
    }

    private static class NoCheckX509TrustManager implements X509TrustManager{
        @Override
        public void checkServerTrusted( X509Certificate[] certs, String authType ){}
        @Override
        public void checkClientTrusted( X509Certificate[] certs, String authType ){}
        @Override
        public X509Certificate[] getAcceptedIssuers(){
            return null;
        }
    }

    private static class NoCheckHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
