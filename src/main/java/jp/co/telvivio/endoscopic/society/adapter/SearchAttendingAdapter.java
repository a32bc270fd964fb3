/*
 * Displays a list of AttendingCategoryList items, writing each item's title into one author list
 * text view per row, padded with a newline above and below.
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
public class SearchAttendingAdapter extends InflateListAdapter< AttendingCategoryList >{
	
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
						 final ViewGroup parent ){
		
		// The row view comes from the parent adapter and its text is overwritten for the current
		// position, so reused rows show the new item.
		View view = super.getView( position, convertView, parent );
		AttendingCategoryList mAttending = getItem( position );
		
		TextView textView = ( TextView ) view.findViewById( R.id.author_list_textView );
		if ( textView != null )
		{
			// Skipped when the row layout has no author list text view.
			textView.setText( "\n" + mAttending.mContentsTitle + "\n" );
		}
		return view;
	}
	
	public SearchAttendingAdapter( final Context context,
			   final int textViewResourceId,
			   final AttendingCategoryList[] objects ){
		
		super( context, textViewResourceId, objects );
	}
}
