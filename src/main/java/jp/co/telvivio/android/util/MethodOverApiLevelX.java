/*
 * Makes a WebView use the page's wide viewport and open zoomed out, so the page fits the view's
 * width.
 */
package jp.co.telvivio.android.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * APIレベル7以上でのみ使えるメソッドを呼び出すクラスです。
 * 呼び出し側でBuild.VERSION.SDK_INTを確認してから使うこと。
 */
public class MethodOverApiLevelX
{
	/**
	 * WebViewのページを画面の幅に合わせて表示する
	 * @param view WebView
	 */
	public static void fitWebView(WebView view)
	{
		WebSettings settings=view.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
	}
}
