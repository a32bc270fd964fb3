/*
 * Lets the detail page's JavaScript trigger one app action, moving each call from WebView's thread
 * to the UI thread before the Event runs.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 演題詳細ページ(JavaScript)からアプリへの橋渡し.
 * 
 * DetailActivity registers it as "detailInfo"; the page calls detailInfo.onButtonHostGreeting().
 */
public class JSDetailBridge
{
	/**
	 * ページ上のボタンが押されたときの処理
	 */
	public interface Event
	{
		void onButtonHostGreeting();
	}

	private final Event mEvent;
	/**
	 * Bound to the main looper, whatever thread builds the bridge.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public JSDetailBridge(Event inEvent) {
		// The event is required; a null one fails on the UI thread when the page's button is
		// pressed.
		mEvent = inEvent;
	}

	/**
	 * 座長挨拶ボタン
	 */
	@JavascriptInterface
	public void onButtonHostGreeting() {
		// WebView calls this on its own thread, so the event runs on the UI thread.
		mHandler.post(new Runnable() {
			public void run() {
				mEvent.onButtonHostGreeting();
			}
		});
	}
}
