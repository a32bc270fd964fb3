package jp.co.telvivio.endoscopic.society.base;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * リスト型アクティビティのインターフェイス
 *
 */
public interface ArrayListActivityInterface<TData> {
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
	 * @return データのリスト(nullの場合は現在のリストのまま)
	 */
	public ArrayList<TData> getDatabase();

	/** リスト(またはセクション内のリスト)のアダプターを生成する
	 * 
	 * @param listData 表示するデータ
	 * @return アダプター
	 */
	public ListAdapter createListAdapter(ArrayList<TData> listData);
}
