/*
 * Reads the user's font-size choice from the default shared preferences, keyed by a string
 * resource and falling back to a resource default when unset. Callers get the stored text as-is,
 * its integer parse, or an enum found by matching the text's position in the
 * settings_fontsize_values array and mapping that index through the int constants, so the array's
 * order must run small, medium, large.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;
import android.preference.PreferenceManager;

import jp.co.draderel.jbcs22.R;

/**
 * フォントサイズ関連のヘルパークラス.
 * 
 */
public class FontSizeManager {
	/**
	 * フォントサイズタイプ.
	 * 
	 */
	public enum FontSizeType {
		/**
		 * 小.
		 * 
		 */
		FONT_SIZE_SMALL,
		
		/**
		 * 中.
		 * 
		 */
		FONT_SIZE_MEDIUM,
		
		/**
		 * 大.
		 * 
		 */
		FONT_SIZE_LARGE
	};
	
	/**
	 * 小.
	 * 
	 */
	public final static int FONT_SIZE_SMALL = 0;
	
	/**
	 * 中.
	 * 
	 */
	public final static int FONT_SIZE_MEDIUM = 1;
	
	/**
	 * 大.
	 * 
	 */
	public final static int FONT_SIZE_LARGE = 2;
	
	/**
	 * フォントサイズを取得する.
	 * 
	 * @param	inContext	コンテキスト
	 * 
	 * @return	フォントサイズ
	 */
	public static String getFontSizeString(final Context inContext) {
		final String settingKey = inContext.getString(R.string.settings_fontsize);
		final String defaultFontSize = inContext.getString(R.string.settings_fontsize_default);
		final String fontSize = PreferenceManager.getDefaultSharedPreferences(inContext)
				.getString(settingKey, defaultFontSize);
		return fontSize;
	}
	
	/**
	 * フォントサイズを取得する.
	 * 
	 * @param	inContext	コンテキスト
	 * 
	 * @return	フォントサイズ
	 */
	public static int getFontSize(final Context inContext) {
		// The result is the stored value itself, not its index in the values array; a value that
		// is not a decimal integer throws NumberFormatException.
		return Integer.parseInt(getFontSizeString(inContext));
	}
	
	/**
	 * フォントサイズタイプを取得する.
	 * 	小・中・大
	 * 
	 * @param	inContext	コンテキスト
	 * 
	 * @return	フォントサイズタイプ
	 */
	public static FontSizeType getFontSizeType(final Context inContext) {
		// Repeats the same preference lookup as getFontSizeString.
		final String settingKey = inContext.getString(R.string.settings_fontsize);
		final String defaultFontSize = inContext.getString(R.string.settings_fontsize_default);
		final String fontSizeString = PreferenceManager.getDefaultSharedPreferences(inContext)
				.getString(settingKey, defaultFontSize);
		
		String[] fontSizeArray = inContext.getResources().getStringArray(
				R.array.settings_fontsize_values);
		
		// Starts at 1 (medium), so a stored value missing from the array ends as medium; the loop
		// has no break, so if a value appears twice the last index wins. Example: values
		// {"12","16","20"} with stored "20" give index 2 and FONT_SIZE_LARGE.
		int fontInt = 1;
		for (int i = 0; i < fontSizeArray.length; i++) {
			if(fontSizeArray[i].equals(fontSizeString)){
				fontInt = i;
			}
		}
		
		FontSizeType fontSizeType;
		switch(fontInt){
		case FONT_SIZE_SMALL:
			fontSizeType = FontSizeType.FONT_SIZE_SMALL;
			break;
		case FONT_SIZE_MEDIUM:
			fontSizeType = FontSizeType.FONT_SIZE_MEDIUM;
			break;
		case FONT_SIZE_LARGE:
			fontSizeType = FontSizeType.FONT_SIZE_LARGE;
			break;
		// Reached only when the array has more than three entries and the match is at index 3 or
		// later.
		default :
			fontSizeType = FontSizeType.FONT_SIZE_MEDIUM;
			break;
		}
		
		return fontSizeType;
	}
}
