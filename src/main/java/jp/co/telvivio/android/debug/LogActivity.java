/*
 * Activity base class that records lifecycle callbacks. Each override passes the callback name to
 * output, which sends it with the subclass's local class name to DebugLog.v under TAG_NAME while
 * mOutputLog is true. Creation-side callbacks log before calling super and teardown-side callbacks
 * log after it, so every log line falls outside the framework's own work for that step.
 */
package jp.co.telvivio.android.debug;

import android.app.Activity;
import android.os.Bundle;

/**
 * ライフサイクルを監視する為の仮想Activityクラス
 */
public class LogActivity extends Activity
{

	/**
	 * 出力を行いたいクラスはこのクラスを継承して作成する。
	 */

	/**  タグ用文字列 */
	public final static String TAG_NAME = "LogActivity";

	/**
	 * 出力のON/OFF
	 * コンストラクタでtrueに指定し、手動でfalseに変更する
	 *
	 */
	private boolean mOutputLog = false;

	/**
	 * アクティビティを作成する
	 */
	public LogActivity()
	{
		// Every instance starts with logging on; the field is private and no method here clears
		// it.
		mOutputLog = true;
	}

	/**
	 * ログ出力用メソッド
	 * @param func 出力する文字列
	 */
	private void output( String func )
	{
		if( mOutputLog ){
			// The message is the callback name followed by the subclass's local class name in
			// brackets, for example "onStart [MainActivity]".
			DebugLog.v(TAG_NAME,func + " [" + this.getLocalClassName() + "]");
		}
	}

	/**
	 * アクティビティの作成
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		output("onCreate");
		super.onCreate(savedInstanceState);
	}

	/**
	 * アクティビティの表示
	 */
	@Override
	protected void onStart()
	{
		output("onStart");
		super.onStart();
	}

	/**
	 * アクティビティの出現
	 */
	@Override
	protected void onRestart()
	{
		output("onRestart");
		super.onRestart();
	}

	/**
	 * アクティビティの再開
	 */
	@Override
	protected void onResume()
	{
		output("onResume");
		super.onResume();
	}

	/**
	 * アクティビティの停止
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		output("onPause");
	}

	/**
	 * アクティビティの非表示
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		output("onStop");
	}

	/**
	 * アクティビティの破棄
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		output("onDestroy");
	}

	/**
	 * メモリを解放
	 */
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		output("onLowMemory");
	}

	/**
	 * ガーベジコレクション
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		output("Finalize");
	}
}
