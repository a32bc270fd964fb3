/*
 * Shows a list of AttendingCategoryList items, writing each item's title into both a category text
 * view and a keyword text view of the row. Whichever of the two the row layout holds is filled,
 * and the other lookup returns null and is skipped.
 */
package jp.co.telvivio.endoscopic.society.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.android.customui.InflateListAdapter;
import jp.co.telvivio.endoscopic.society.database.AttendingCategoryList;

/**
 * カテゴリー選択用アダプター
 * 
 */
public class CategorySelectListAdapter extends InflateListAdapter< AttendingCategoryList >
{
	/**
	 * リスト表示に必要な内容をセットするメソッド
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */

	@Override
	public View getView( final int position,
						 final View convertView,
						 final ViewGroup parent )
	{
		// Obtains the row view from the parent adapter, which receives the recycled view, then
		// overwrites the text so no earlier row's content remains.
		View view = super.getView( position, convertView, parent );

		AttendingCategoryList mAttending = getItem( position );

		// カテゴリー
		TextView viewCategoryTitle = ( TextView ) view
				.findViewById( R.id.category_list_textView );

		// キーワード
		TextView viewKeywordTitle = ( TextView ) view.findViewById( R.id.keyword_list_textView );

		if ( viewCategoryTitle != null )
		{
			// A newline before and after the title pads the row vertically by one text line on
			// each side.
			viewCategoryTitle.setText( "\n" + mAttending.mContentsTitle + "\n" );
		}

		if ( viewKeywordTitle != null )
		{
			viewKeywordTitle.setText( "\n" + mAttending.mContentsTitle + "\n" );
		}

		return view;
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId リソースID(レイアウト)
	 * @param objects データ配列
	 */
	public CategorySelectListAdapter( final Context context,
									  final int textViewResourceId,
									  final AttendingCategoryList[] objects )
	{
		super( context, textViewResourceId, objects );
	}
}
