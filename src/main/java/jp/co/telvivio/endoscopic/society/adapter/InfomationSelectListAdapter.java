/*
 * Renders information notices, showing title, a formatted send date, the sender and a read or
 * unread icon for each row. The display language from LanguageManager selects between a Japanese
 * calendar string and an English date title, both built by StringConverter from the same stored
 * date text. Rows whose delete flag is nonzero are returned without any field being set.
 */
package jp.co.telvivio.endoscopic.society.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.android.customui.InflateListAdapter;
import jp.co.telvivio.endoscopic.society.database.InformationData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
 * インフォメーション選択用アダプター
 * 
 */
public class InfomationSelectListAdapter extends InflateListAdapter< InformationData >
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
		// 日本語か英語か ※日付変換のために使用
		int lang = LanguageManager.getLanguage( getContext() );

		View view = super.getView( position, convertView, parent );
		InformationData mInfomationListData = getItem( position );

		// Any nonzero nIsDelete skips all binding, so such a row shows whatever the view from
		// super.getView already holds.
		if ( mInfomationListData.nIsDelete != 0 )
		{
		}
		else
		{

			// インフォメーションのタイトル
			TextView viewInfoTitle = ( TextView ) view
					.findViewById( R.id.info_list_item_title );
			if ( viewInfoTitle != null )
			{
				viewInfoTitle.setText( mInfomationListData.cInformationTitle );
			}

			// インフォメーションの送信日
			TextView viewInfoDate = ( TextView ) view
					.findViewById( R.id.info_list_item_date );

			if ( viewInfoDate != null )
			{
				String publicDate = mInfomationListData.cPublicDate;
				// The substrings below assume cPublicDate holds at least 16 characters, with the
				// date in characters 0 to 9 and the hours and minutes in characters 11 to 15;
				// shorter text throws StringIndexOutOfBoundsException.
				String DateStr = mInfomationListData.cPublicDate.substring( 0, 10 );
				String TimeStr = mInfomationListData.cPublicDate.substring( 11, 16 );

				String detail_date_tmp = "";
				String detail_time_tmp = "";
				String detail_Cal_tmp = "";

				// A leading zero in the hour is dropped, so a time of "09:30" is shown as "9:30"
				// while "14:05" is kept as is.
				if ( mInfomationListData.cPublicDate.substring( 11, 12 ).equals( "0" ) )
				{
					detail_time_tmp = mInfomationListData.cPublicDate.substring( 12, 16 );
				}
				else
				{
					detail_time_tmp = mInfomationListData.cPublicDate.substring( 11, 16 );
				}

				// The first four characters of the date give the year, which only the English
				// format appends.
				detail_Cal_tmp = mInfomationListData.cPublicDate.substring( 0, 4 );

				StringBuilder DateStrBuil = new StringBuilder();
				if ( lang == LanguageManager.LANGUAGE_JP )
				{
					// Japanese layout is the converted calendar string, a space, then the time.
					detail_date_tmp =
							StringConverter.convertClenderString( getContext(),
																  mInfomationListData.cPublicDate );

					DateStrBuil.append( detail_date_tmp + " " + detail_time_tmp );
				}
				else
				{
					// English layout is the converted date title, a comma, the year, a space and
					// the time.
					detail_date_tmp =
							StringConverter.convertClenderTitle_En( getContext(),
																	mInfomationListData.cPublicDate );

					DateStrBuil.append( detail_date_tmp + ", " + detail_Cal_tmp + " "
							+ detail_time_tmp );
				}

				publicDate = DateStrBuil.toString();

				viewInfoDate.setText( publicDate );
			}

			// インフォメーションの送信者
			TextView viewInfoSender = ( TextView ) view
					.findViewById( R.id.info_list_item_sender );

			if ( viewInfoSender != null )
			{
				// The sender name follows a fixed Japanese label, whatever the display language.
				viewInfoSender.setText( "送信者： " + mInfomationListData.cSenderName );
			}

			// インフォメーションの閲覧状態
			ImageView ImageRead = ( ImageView ) view.findViewById( R.id.info_list_item_read );

			// Only a value of exactly 1 counts as read; every other value shows the unread icon.
			if ( mInfomationListData.nIsRead == 1 )
			{
				ImageRead.setImageResource( R.drawable.icon_kidoku );
			}
			else
			{
				ImageRead.setImageResource( R.drawable.icon_midoku );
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
	public InfomationSelectListAdapter( final Context context,
										final int textViewResourceId,
										final InformationData[] objects )
	{
		super( context, textViewResourceId, objects );
	}
}
