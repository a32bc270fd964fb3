package jp.co.telvivio.endoscopic.society.base;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * マップ型アクティビティのインターフェイス
 *
 */
public interface HashMapActivityInterface<TKey, TValue> {
	/** 表示するリストビューを取得する
	 * 
	 * @return リストビュー
	 */
	public ListView getListView();

	/**
	 * 画面で使うレイアウト
	 * 
	 * @return レイアウトのID
	 */
	public int getLayoutID();

	/** 表示するデータを取得する
	 * 
	 * @return セクションごとのリストのマップ(nullの場合は現在のリストのまま)
	 */
	public HashMap<TKey, ArrayList<TValue>> getDatabase();

	/** セクション内のリストのアダプターを生成する
	 * 
	 * @param listData セクションのデータ
	 * @return アダプター
	 */
	public ListAdapter createListAdapter(ArrayList<TValue> listData);

	/** セクションなしの場合のアダプターを生成する
	 * 
	 * @param listData 全データ
	 * @return アダプター
	 */
	public ListAdapter createListAdapter(HashMap<TKey, ArrayList<TValue>> listData);
}
