/*
 * Converts strings character by character, shifting fixed Unicode ranges and leaving every other
 * character as it is. The output always has the same length as the input.
 */
package jp.co.telvivio.android.util;

/**
 * 日本語の文字列を変換するユーティリティクラスです
 */
public class JapaneseString
{
	/**
	 * 全角の英数字・記号・スペースを半角に変換する
	 * @param source 変換する文字列
	 * @return 変換した文字列
	 */
	public static String fullwidthToHalfwidth(String source)
	{
		StringBuilder result=new StringBuilder(source.length());
		for(int i=0;i<source.length();i++)
		{
			char c=source.charAt(i);
			if( c>='\uFF01' && c<='\uFF5E' )	// 全角の"！"から"～"まで
			{
				// Full-width forms sit exactly 0xFEE0 above ASCII; for example, U+FF21 'Ａ' becomes
				// U+0041 'A'.
				c=(char)(c-0xFEE0);
			}
			else if( c=='\u3000' )				// 全角スペース
			{
				c=' ';
			}
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * カタカナをひらがなに変換する
	 * @param source 変換する文字列
	 * @return 変換した文字列
	 */
	public static String katakanaToHiragana(String source)
	{
		StringBuilder result=new StringBuilder(source.length());
		for(int i=0;i<source.length();i++)
		{
			char c=source.charAt(i);
			if( c>='\u30A1' && c<='\u30F6' )	// ァ～ヶ
			{
				// Katakana sits 0x60 above hiragana; for example, U+30A2 'ア' becomes U+3042 'あ'.
				// The long vowel mark 'ー' is outside the range and stays unchanged.
				c=(char)(c-0x60);
			}
			result.append(c);
		}
		return result.toString();
	}
}
