/*
 * Reports whether this is a debug build, using the generated BuildConfig.DEBUG flag.
 */
package jp.co.telvivio.android.debug;

import jp.co.draderel.jbcs22.BuildConfig;

/**
 * デバッグモードの判定
 */
public class DebugFlg
{
	/**
	 * @return デバッグビルドの場合true
	 */
	public static boolean isDebugMode()
	{
		return BuildConfig.DEBUG;
	}
}
