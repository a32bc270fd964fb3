/*
 * Reads and writes the app's language choice in the default shared preferences under the
 * settings_language resource key, falling back to a resource default. Readers return the raw text,
 * its integer parse, or an enum found by the text's position in settings_language_values, where
 * index 0 maps to Japanese and 1 to English. setLanguageString writes the raw text back under the
 * same key, and a separate boolean "Lang_Flg" is read from the same preferences.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.co.draderel.jbcs22.R;

/**
 * 言語関連のヘルパークラス.
 * 
 */
public class LanguageManager {
	/**
	 * 言語タイプ.
	 * 
	 */
	public enum LanguageType {
		/**
		 * 日本語.
		 * 
		 */
		LANGUAGE_JP,
		
		/**
		 * 英語.
		 * 
		 */
		LANGUAGE_US
	};
	
	/**
	 * 日本語
	 * 
	 */
	public final static int LANGUAGE_JP = 0;
	
	/**
	 * 英語
	 * 
	 */
	public final static int LANGUAGE_US = 1;
	
	/**
	 * 言語を取得する.
	 * 
	 * @param	inContext	コンテキスト
	 * 
	 * @return	言語
	 */
	public static String getLanguageString(final Context inContext) {
		
		final String settingKey = inContext.getString(R.string.settings_language);
		final String defaultLanguage = inContext.getString(R.string.settings_language_default);
		final String languageNum = PreferenceManager.getDefaultSharedPreferences(inContext)
				.getString(settingKey, defaultLanguage);
		
		return languageNum;
	}
	
	/**
	 * 言語を取得する.
	 * 
	 * @param	inContext	コンテキスト
	 * 
	 * @return	言語int
	 */
	public static int getLanguage(final Context inContext) {
		// The result is the stored value, not its array index; non-decimal text throws
		// NumberFormatException.
		return Integer.parseInt(getLanguageString(inContext));
	}
	
	/**
	 * 言語タイプを取得する.
	 * 	
	 * 
	 * @param	inContext	コンテキスト
	 * 
	 * @return	言語タイプ
	 */
	public static LanguageType getLanguageType(final Context inContext) {
		final String settingKey = inContext.getString(R.string.settings_language);
		final String defaultLanguage = inContext.getString(R.string.settings_language_default);
		final String languageString = PreferenceManager.getDefaultSharedPreferences(inContext)
				.getString(settingKey, defaultLanguage);
		
		String[] LanguageArray = inContext.getResources().getStringArray(
				R.array.settings_language_values);
		
		// A stored value not found in the array keeps index 1 and so yields LANGUAGE_US; with no
		// break, a duplicated value resolves to its last index.
		int lnag = 1;
		for (int i = 0; i < LanguageArray.length; i++) {
			if(LanguageArray[i].equals(languageString)){
				lnag = i;
			}
		}
		
		LanguageType languageType;
		switch(lnag){
		case LANGUAGE_JP:
			languageType = LanguageType.LANGUAGE_JP;
			break;
		case LANGUAGE_US:
			languageType = LanguageType.LANGUAGE_US;
			break;
		// Reached only when the array has three or more entries and the match is at index 2 or
		// later.
		default :
			languageType = LanguageType.LANGUAGE_JP;
			break;
		}
		
		return languageType;
	}
	
	/**
	 * 言語を設定する.
	 * 
	 */
	public static void setLanguageString(final Context inContext,String language) {
		final String settingKey = inContext.getString(R.string.settings_language);
		SharedPreferences sp =
			    PreferenceManager.getDefaultSharedPreferences(inContext);
			SharedPreferences.Editor e = sp.edit();
			// The value is stored without checking it against settings_language_values; commit
			// writes synchronously, and its success flag is not checked.
			e.putString(settingKey,language);
			e.commit();
	}
	
	/**
	 * 言語フラグを取得する.
	 * 
	 * @return	フラグ
	 */
	public static Boolean isLanguageString(final Context inContext) {
		// Uses the literal key "Lang_Flg" rather than a resource key, gives false when never set,
		// and is boxed into a Boolean on return.
		boolean islang_flg = PreferenceManager.getDefaultSharedPreferences(inContext).getBoolean("Lang_Flg", false);
		
		return islang_flg;
	}
}
