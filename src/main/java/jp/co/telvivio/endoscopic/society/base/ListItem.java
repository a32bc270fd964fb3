/*
 * Pairs one header value with the list of its children. Both are stored as given, and getListData
 * returns that same list reference.
 */
package jp.co.telvivio.endoscopic.society.base;

import java.util.List;

/**
 * ヘッダーとその子のリストを持つ項目
 *
 * @param <THeader> ヘッダーのデータ
 * @param <TData> 子のデータ
 */
public class ListItem<THeader, TData> {

	/** ヘッダー */
	private THeader mHeader;

	/** 子のリスト */
	private List<TData> mListData;

	/**
	 * コンストラクタ
	 * 
	 * @param header ヘッダー
	 * @param listData 子のリスト
	 */
	public ListItem(THeader header, List<TData> listData) {
		mHeader = header;
		mListData = listData;
	}

	public THeader getHeader() {
		return mHeader;
	}

	public List<TData> getListData() {
		return mListData;
	}
}
