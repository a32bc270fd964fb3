/*
 * Binds one abstract record per row of a selectable list, filling session number, title, author,
 * discussant and bookmark and memo indicators from an AbstractBasicData item. getView takes the
 * item at the row position, looks up each child view by id, and either fills and shows the view or
 * hides it with GONE when its field is empty. Memo presence is not stored on the item; it is read
 * per row from the app's private SharedPreferences. Views missing from the row layout are skipped
 * through the null checks.
 */
package jp.co.telvivio.endoscopic.society.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.android.customui.InflateListAdapter;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;

/**
 * 演題選択用アダプター
 * 
 */
public class AttendingSelectListAdapter extends InflateListAdapter< AbstractBasicData >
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
						 View convertView,
						 final ViewGroup parent )
	{
		AbstractBasicData mAbstractListData = getItem( position );

		//大項目
		if ( convertView == null )
		{
			// The parent adapter is asked for a row only when no recycled view is passed in. A
			// recycled row keeps whatever the previous item left in it, so every field below sets
			// its visibility in both branches.
			convertView = super.getView( position, convertView, parent );
		}

		TextView view_Attending_SessionName = ( TextView ) convertView
				.findViewById( R.id.attending_list_textView_session );

		TextView view_Attending_Author = ( TextView ) convertView
				.findViewById( R.id.attending_list_textView_author );

		TextView view_Attending_AbstractTitle = ( TextView ) convertView
				.findViewById( R.id.attending_list_textView_title );

		ImageView view_Attending_Bookmark = ( ImageView ) convertView
				.findViewById( R.id.bookmark_img );

		ImageView view_Attending_Memo = ( ImageView ) convertView
				.findViewById( R.id.memo_img );

		TextView view_Attending_Discussant = ( TextView ) convertView
				.findViewById( R.id.attending_list_textView_Discussant );

		TextView view_Attending_DisMember = ( TextView ) convertView
				.findViewById( R.id.attending_list_textView_DisMember );

		// セッションNO
		if ( view_Attending_SessionName != null )
		{
			// A null or zero-length ID hides the session line instead of showing an empty one.
			if ( mAbstractListData.mAbstractID != null && mAbstractListData.mAbstractID.length() != 0 )
			{
				view_Attending_SessionName.setVisibility( View.VISIBLE );
				view_Attending_SessionName.setText( mAbstractListData.mAbstractID );
			}
			else
			{
				view_Attending_SessionName.setVisibility( View.GONE );
			}
		}

		// タイトル
		if ( view_Attending_AbstractTitle != null )
		{
			if ( mAbstractListData.mAbstractTitle.length() > 0 )
			{
				view_Attending_AbstractTitle.setVisibility( View.VISIBLE );
				view_Attending_AbstractTitle.setText( String.format( "%s", mAbstractListData.mAbstractTitle ) );
			}
			else
			{
				view_Attending_AbstractTitle.setVisibility( View.GONE );
			}
		}

		// 演者名
		if ( view_Attending_Author != null )
		{
			// Requires more than one character, so a one-character author string such as "A" is
			// hidden like an empty one.
			if ( mAbstractListData.mAsteriskAuthor.length() > 1 )
			{
				String authorHtml = "" + mAbstractListData.mAsteriskAuthor;
				// Superscript digit characters become small superscript HTML tags so Html.fromHtml
				// can render affiliation numbers. For example, "Tanaka¹²" becomes Tanaka followed
				// by two SUP elements holding 1 and 2.
				authorHtml = authorHtml.replaceAll( "¹", "<SMALL><SUP>1</SUP></SMALL>" );
				authorHtml = authorHtml.replaceAll( "²", "<SMALL><SUP>2</SUP></SMALL>" );
				authorHtml = authorHtml.replaceAll( "³", "<SMALL><SUP>3</SUP></SMALL>" );
				authorHtml = authorHtml.replaceAll( "⁴", "<SMALL><SUP>4</SUP></SMALL>" );
				authorHtml = authorHtml.replaceAll( "⁵", "<SMALL><SUP>5</SUP></SMALL>" );
				authorHtml = authorHtml.replaceAll( "⁶", "<SMALL><SUP>6</SUP></SMALL>" );
				authorHtml = authorHtml.replaceAll( "⁷", "<SMALL><SUP>7</SUP></SMALL>" );
				authorHtml = authorHtml.replaceAll( "⁸", "<SMALL><SUP>8</SUP></SMALL>" );
				authorHtml = authorHtml.replaceAll( "⁹", "<SMALL><SUP>9</SUP></SMALL>" );
				authorHtml = authorHtml.replaceAll( "⁰", "<SMALL><SUP>0</SUP></SMALL>" );
				view_Attending_Author.setVisibility( View.VISIBLE );
				view_Attending_Author.setText( Html.fromHtml( authorHtml ) );
			}
			else
			{
				view_Attending_Author.setVisibility( View.GONE );
			}
		}

		// コメンテーター ユーザー名
		if ( view_Attending_Discussant != null )
		{
			// An empty commentator flag hides both the discussant label and the member line
			// together, so the two views always share one visibility.
			if ( mAbstractListData.mCommentatorFlag.length() < 1 )
			{
				view_Attending_Discussant.setVisibility( View.GONE );
				view_Attending_DisMember.setVisibility( View.GONE );
			}
			else
			{
				view_Attending_Discussant.setVisibility( View.VISIBLE );
				view_Attending_DisMember.setVisibility( View.VISIBLE );
				view_Attending_DisMember.setText( mAbstractListData.mCommentatorFlag + " / "
						+ mAbstractListData.mCommentatorFlag );
			}
		}

		// Only the visibility changes here; the bookmark image itself comes from the row layout.
		if ( view_Attending_Bookmark != null )
		{
			// しおりの有無
			if ( mAbstractListData.mIsBookmarked )
			{
				view_Attending_Bookmark.setVisibility( View.VISIBLE );
			}
			else
			{
				view_Attending_Bookmark.setVisibility( View.GONE );
			}
		}

		if ( view_Attending_Memo != null )
		{
			// 保存された文字列の取得

			SharedPreferences settings =
					getContext().getSharedPreferences( "PREFERENCES_FILE",
													   Context.MODE_PRIVATE );

			// The memo key is "AbstructSave" followed by the abstract number, so number 12 is
			// looked up under "AbstructSave12". An absent key yields the empty default, which
			// hides the memo icon.
			String mStrSaveID = String.format( "AbstructSave%s", mAbstractListData.mAbstractNo );
			String SaveText = settings.getString( mStrSaveID, "" );

			// メモの有無
			if ( SaveText.length() == 0 )
			{
				view_Attending_Memo.setVisibility( View.GONE );
			}
			else
			{
				view_Attending_Memo.setVisibility( View.VISIBLE );
			}
		}

		// The same row view is returned, now filled or with empty fields hidden.
		return convertView;
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId リソースID(レイアウト)
	 * @param objects データ配列
	 */
	public AttendingSelectListAdapter( final Context context,
									   final int textViewResourceId,
									   final AbstractBasicData[] objects )
	{
		super( context, textViewResourceId, objects );
	}
}
