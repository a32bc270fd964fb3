/*
 * ArrayAdapter whose getView only supplies a row view: a recycled one if given, otherwise one
 * freshly inflated from the stored layout. Filling the row with the item's data is left to
 * subclasses.
 */
package jp.co.telvivio.android.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * ArrayAdapter whose rows are inflated from the given layout.<br>
 * Subclasses override getView, call super.getView to get the row and fill in its views.
 */
public class InflateListAdapter<T> extends ArrayAdapter<T> {
	/** Layout ID of a row. */
	private int mResource;
	
	/**
	 * Constructor
	 * @param context            Context.
	 * @param textViewResourceId Layout ID of a row.
	 * @param objects            Data array.
	 */
	public InflateListAdapter(Context context, int textViewResourceId, T[] objects) {
		super(context, textViewResourceId, objects);
		mResource = textViewResourceId;
	}
	
	/**
	 * Get view object.
	 * @param position     position.
	 * @param convertView  convertView.
	 * @param parent       parent.
	 * @return  convertView when given, otherwise a row newly inflated from the layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			// A recycled row comes back unchanged and still shows the last item it held, so a
			// subclass must overwrite every view it sets.
			return convertView;
		}
		// attachToRoot is false because the ListView adds the row itself. Passing parent still
		// lets the layout parameters of the row's root be applied.
		return LayoutInflater.from(getContext()).inflate(mResource, parent, false);
	}
}
