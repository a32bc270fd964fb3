package jp.co.telvivio.android.customui;

import jp.co.telvivio.android.debug.LogActivity;

/**
 * アプリの画面の基底Activityクラス。
 * LogActivityを継承し、ライフサイクルをログに出力する。
 */
public class DOLActivity extends LogActivity
{
}
