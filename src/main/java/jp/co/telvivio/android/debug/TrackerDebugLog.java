/*
 * Toast helper gated on DebugFlg. In release builds the call returns without showing anything.
 */
package jp.co.telvivio.android.debug;

import android.content.Context;
import android.widget.Toast;

/**
 * デバッグビルドの時だけ、アナリティクスに送った画面名をトーストで表示する
 */
public class TrackerDebugLog
{
	public static void toastShort( Context context, String msg )
	{
		if( DebugFlg.isDebugMode() ){
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
