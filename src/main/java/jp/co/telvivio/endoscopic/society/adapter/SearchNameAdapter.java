/*
 * Displays a list of PersonInfo entries, showing each person's name in one text view of the row,
 * with a newline before and after for vertical spacing.
 */
package jp.co.telvivio.endoscopic.society.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.android.customui.InflateListAdapter;
import jp.co.telvivio.endoscopic.society.database.PersonInfo;

public class SearchNameAdapter extends InflateListAdapter< PersonInfo >
{
	@Override
	public View getView( final int position,
						 final View convertView,
						 final ViewGroup parent )
	{
		// The parent adapter provides the row view for this position; only its name text is
		// replaced here.
		View view = super.getView( position, convertView, parent );

		PersonInfo mPersonInfo = getItem( position );

		TextView textView = ( TextView ) view.findViewById( R.id.author_list_textView );

		if ( textView != null )
		{
			// The name is padded with newlines in the same way as the search list titles in the
			// other adapters.
			textView.setText( "\n" + mPersonInfo.mPersonName + "\n" );
		}

		return view;
	}

	public SearchNameAdapter( final Context context,
							  final int textViewResourceId,
							  final PersonInfo[] objects )
	{

		super( context, textViewResourceId, objects );
	}
}
