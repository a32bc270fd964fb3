/*
 * TextView for a session name in a list row. setString only passes the text to setText, so in
 * every other way it behaves as a plain TextView.
 */
package jp.co.telvivio.android.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * リストの行に、セッション名を表示するTextView
 */
public class ListSessionTextView extends TextView
{
	/**
	 * Constructor
	 * @param context Context.
	 */
	public ListSessionTextView(Context context)
	{
		super(context);
	}

	/**
	 * Constructor
	 * @param context Context.
	 * @param attrs   AttributeSet.
	 */
	public ListSessionTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 表示する文字列を設定する
	 * @param text セッション名
	 */
	public void setString(String text)
	{
		setText(text);
	}
}
