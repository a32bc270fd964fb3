package jp.co.telvivio.endoscopic.society.base;

import android.widget.Adapter;

/**
 * セクション型リストアダプタ
 * 
 *
 */
public interface SectionListInterface<TData> {
	/** セクションのインデックスを取得する
	 * 
	 * @param data 現在の子
	 * @return セクションのリストで入っているインデックス(例：カナリストであれば0:あ,1:い,2:う…など)
	 */
	public int getSectionIndex(TData data);
	
	/** セクション名を取得するアダプター
	 * 
	 * @param index インデックス
	 * @return セクションの名前
	 */
	public Adapter getSectionName(int index);
	/**
	 * セクションで使うレイアウト
	 * 
	 * @return レイアウトのID
	 */
	public int getSectionLayoutID();
}
