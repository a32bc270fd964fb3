/*
 * Synchronously downloads one HTTP resource to a file path and reports success as a boolean.
 * FileDownload opens a GET connection, streams a 200 response body to FilePath in 4096-byte chunks
 * while logging the fraction received, and turns every failure, including any non-200 status, into
 * false. getFilenameFromURL only supplies the name that gets logged. The call blocks the calling
 * thread until the transfer ends or fails.
 */
package jp.co.telvivio.android.net.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpException;

public class DownloadFile{

    public static boolean FileDownload(String urlstring, String FilePath, Context context){
        try{
            URL url = new URL(urlstring);
            String fileName = getFilenameFromURL(url);	// ファイル名
            Log.d("TAG", fileName);
            URLConnection conn = url.openConnection();
            HttpURLConnection httpConn = (HttpURLConnection)conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            // Only connection setup is bounded, at 3000 ms; reads keep the connection's default
            // timeout.
            httpConn.setConnectTimeout(3000);
            httpConn.connect();
            int response = httpConn.getResponseCode();
            // Any other status, including a redirect that was not followed, throws HttpException,
            // which the catch below turns into false.
            if(response == HttpURLConnection.HTTP_OK){
                // This is -1 when the server sends no length, and then the logged fraction is
                // negative.
                int contentLength = httpConn.getContentLength();	// ファイルサイズ

                InputStream in = httpConn.getInputStream();
                FileOutputStream outStream = new FileOutputStream(FilePath);

                // 読み込み
                int readByte = 0;
                int totalByte = 0;
                byte[] buffer = new byte[4096];
                DataInputStream dataInStream = new DataInputStream(in);
                DataOutputStream dataOutStream = new DataOutputStream(new BufferedOutputStream(outStream));
                // read returns -1 only at end of stream, and a chunk may be shorter than the
                // buffer, so only readByte bytes are written each time.
                while(-1 != (readByte = dataInStream.read(buffer))){
                    dataOutStream.write(buffer, 0, readByte);
                    totalByte += readByte;
                    // ダウンロード進捗を通知する
                    Log.d("" , ""+ (double)totalByte / contentLength);

                }

                dataInStream.close();
                // Closing the outer stream flushes the BufferedOutputStream and closes the file;
                // without it the last partly filled buffer would not reach disk.
                dataOutStream.close();
            } else {
                // エラー処理
                throw new HttpException();
            }
        } catch (java.net.UnknownHostException e) {
            // This catch comes before IOException because UnknownHostException extends it; in the
            // opposite order the compiler rejects this branch as unreachable.
            Log.d("", "UnknownHostException");
            return false;
        } catch (IOException e) {
            Log.d("", "IOException");
            return false;
        } catch (HttpException e) {
            Log.d("", "HttpException");
            return false;
        } catch (Exception e){
            Log.d("", "Exception");
            return false;
        }
        return true;
    }

    /**
     * URL文字列からファイル名を取得する(クエリ文字列を除く)。
     * @param url
     * @return String ファイル名
     */
    protected static String getFilenameFromURL(URL url){
        String targetFile = "";
        // getFile includes the query, so for /files/a.pdf?v=2 the last segment is a.pdf?v=2 and
        // the trim below gives a.pdf. A path ending in a slash yields the previous segment,
        // because split drops trailing empty strings.
        String parts[] = url.getFile().split("/");
        targetFile = parts[parts.length-1];

        // クエリ文字列 "?" がある場合
        // クエリ文字をトリムします
        if(targetFile.indexOf("?") > -1){
            targetFile = targetFile.substring(0, targetFile.indexOf("?"));
        }

        return targetFile;
    }

}
