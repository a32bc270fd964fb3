/*
 * Verbose logging that does nothing in release builds. The one-argument form logs under TAG_NAME.
 */
package jp.co.telvivio.android.debug;

import android.util.Log;

/**
 * デバッグビルドの時だけログを出力する
 */
public class DebugLog
{
	/**  タグ用文字列 */
	public final static String TAG_NAME = "DebugLog";

	public static void v( String msg )
	{
		v(TAG_NAME, msg);
	}

	public static void v( String tag, String msg )
	{
		if( DebugFlg.isDebugMode() ){
			Log.v(tag, msg);
		}
	}
}
