/*
 * Static helpers that push values and enabled or focusable state into view trees, read the font
 * size setting and build highlighted text. Both recursive walkers descend through ViewGroups and
 * change only the leaf views, while createHighlightString marks each occurrence of a search term
 * with a background color span.
 */
package jp.co.telvivio.endoscopic.society.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.android.customui.DigitImageView;

/**
 * UIに関するユーティリティクラス.
 * 全てstaticメソッドであり、このクラスはインスタンスを生成できない.
 *
 */
public class UIUtility {

	/** インスタンス生成防止 */
	private UIUtility() {
	}

	/**
	 * ViewにValueを設定する.
	 *
	 * @param view
	 * @param value
	 */
	public static void setViewValue(View view, int value) {
		// Null and GONE views are skipped, but INVISIBLE views still receive the value.
		if ((view == null) || (view.getVisibility() == View.GONE)) {
			return;
		}
		// The first matching type wins: a DigitImageView gets the number, a TextView its decimal
		// text and an ImageView its drawable level. Any other view is left unchanged.
		if (view instanceof DigitImageView) {
			((DigitImageView) view).setNumber(value);
		} else if (view instanceof TextView) {
			((TextView) view).setText(String.valueOf(value));
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageLevel(value);
		}
	}

	/**
	 * ViewGroup配下の全てのViewを有効化/無効化する.
	 *
	 * @param view
	 * @param enabled
	 */
	public static void setEnableSubView(View view, boolean enabled) {
		// Only leaves are changed, so a ViewGroup's own enabled state stays as it was. A view that
		// is not a ViewGroup must not be null here.
		if (view instanceof ViewGroup) {
			final ViewGroup group = ((ViewGroup) view);
			final int count = group.getChildCount();
			for (int i=0; i<count; i++) {
				final View child = group.getChildAt(i);
				if (child != null) {
					setEnableSubView(child, enabled);
				}
			}
		} else {
			view.setEnabled(enabled);
		}
	}

	/**
	 * ViewGroup配下の全てのViewをフォーカス可能化/不可能化する.
	 *
	 * @param view
	 * @param focusable
	 */
	public static void setFocusableSubView(View view, boolean focusable) {
		// Same walk as setEnableSubView, applied to focusability, so containers keep their own
		// focusable flag.
		if (view instanceof ViewGroup) {
			final ViewGroup group = ((ViewGroup) view);
			final int count = group.getChildCount();
			for (int i=0; i<count; i++) {
				final View child = group.getChildAt(i);
				if (child != null) {
					setFocusableSubView(child, focusable);
				}
			}
		} else {
			view.setFocusable(focusable);
		}
	}

	public static int getFontSize(Context context) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		final String key = context.getString(R.string.settings_fontsize);
		final String def = context.getString(R.string.settings_fontsize_default);
		// The setting is stored as a string, and the resource default is used when the key is
		// absent. A stored value that is not a decimal integer makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(pref.getString(key, def));
	}

	public static SpannableString createHighlightString(String text, String search, int color) {
		final SpannableString strText = new SpannableString(text);
		if (search == null || search.length() <= 0)
			return strText;
		int pos = 0;
		while (true) {
			pos = text.indexOf(search, pos);
			if (pos == -1)
				return strText;
			final BackgroundColorSpan span = new BackgroundColorSpan(color);
			strText.setSpan(span, pos, pos + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Advancing by one instead of by the search length lets overlapping matches be marked:
			// searching "aa" in "aaa" gives spans 0-2 and 1-3.
			pos++;
		}
	}

	public static void setHighlight(View view, String search) {
		if (view instanceof ViewGroup) {
			final ViewGroup group = ((ViewGroup) view);
			final int count = group.getChildCount();
			for (int i=0; i<count; i++) {
				final View child = group.getChildAt(i);
				setHighlight(child, search);
			}
		}
	}
}
