package jp.co.telvivio.endoscopic.society.base;

import android.widget.EditText;

/**
 * 検索付きマップ型アクティビティのインターフェイス
 *
 */
public interface SearchHashMapActivityInterface<TKey, TValue> extends HashMapActivityInterface<TKey, TValue> {
	/** 検索文字列を入力するエディットテキストを取得する
	 * 
	 * @return エディットテキスト
	 */
	public EditText getEditText();

	/** 検索欄に表示するヒント
	 * 
	 * @return ヒントの文字列
	 */
	public String getSearchHint();
}
