/*
 * Lists walking-map areas, showing each area's name and its calorie value in a row. Each row comes
 * from the parent adapter, then the area item at that position fills whichever of the two text
 * views the layout provides. The display language is read for the calorie line, though both
 * language branches write the same text.
 */
package jp.co.telvivio.endoscopic.society.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.android.customui.InflateListAdapter;
import jp.co.telvivio.endoscopic.society.database.WalkMapAreaData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

/**
 * Map選択用アダプター
 * 
 */
public class MapSelectListAdapter extends InflateListAdapter< WalkMapAreaData >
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
		// The parent adapter supplies the row view, including any recycled one, and both texts are
		// reset below so no stale values remain.
		View view = super.getView( position, convertView, parent );
		WalkMapAreaData mVilleageMapListData = getItem( position );

		int lang = LanguageManager.getLanguage( getContext() );

		// ウォーキングマップエリア名
		TextView viewMapTitle = ( TextView ) view.findViewById( R.id.mapitem_list_textView );
		TextView viewtext_calorieTitle = ( TextView ) view
				.findViewById( R.id.text_calorie );

		if ( viewMapTitle != null )
		{
			// The area name is written as stored, with no language-based conversion.
			viewMapTitle.setText( mVilleageMapListData.ereaName );
		}

		if ( viewtext_calorieTitle != null )
		{
			if ( lang == LanguageManager.LANGUAGE_JP )
			{
				// The calorie number is converted with String.valueOf and followed by a newline,
				// which adds one blank line below the value.
				viewtext_calorieTitle
						.setText( String.valueOf( mVilleageMapListData.calorie ) + "\n" );
			}
			else
			{
				viewtext_calorieTitle
						.setText( String.valueOf( mVilleageMapListData.calorie ) + "\n" );
			}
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
	public MapSelectListAdapter( final Context context,
								 final int textViewResourceId,
								 final WalkMapAreaData[] objects )
	{
		super( context, textViewResourceId, objects );
	}
}
