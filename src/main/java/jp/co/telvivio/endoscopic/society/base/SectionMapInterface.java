package jp.co.telvivio.endoscopic.society.base;

import android.widget.Adapter;

/**
 * セクション型リストアダプタ(マップ型)
 * 
 *
 */
public interface SectionMapInterface<TData> {
	/** セクションのインデックスを取得する
	 * 
	 * @param data セクションのデータ
	 * @return セクションのインデックス
	 */
	public int getSectionIndex(TData data);

	/** セクション名を表示するアダプター
	 * 
	 * @param listData セクションのデータ
	 * @return セクションのヘッダーのアダプター
	 */
	public Adapter getSectionName(TData listData);

	/**
	 * セクションで使うレイアウト
	 * 
	 * @return レイアウトのID
	 */
	public int getSectionLayoutID();
}
