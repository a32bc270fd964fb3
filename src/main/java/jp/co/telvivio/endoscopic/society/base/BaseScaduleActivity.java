/*
 * Abstract Activity base that shows an ArrayList of items in a ListView, as one flat list or as
 * sections with headers. onCreate takes an ArrayListActivityInterface from the subclass for the
 * layout, ListView, data and item adapters. It also takes an optional SectionListInterface for
 * section indexes and header adapters. Every onStart reloads the data, rebuilds the adapter and
 * restores the scroll position that onPause saved.
 */
package jp.co.telvivio.endoscopic.society.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import jp.co.telvivio.android.customui.SeparatedListAdapter;

public abstract class BaseScaduleActivity<TData> extends Activity {

	/**
	 * Last non-null list given by getDatabase; it remains null until a load returns data.
	 */
	private ArrayList<TData> mListData = null;

	private ArrayListActivityInterface<TData> mListActivityInterface = null;
	private SectionListInterface<TData> mSectionListInterface = null;

	/**
	 * First visible adapter position and the top pixel offset of that row, saved on pause; at 0
	 * before any pause, so the list starts at its top.
	 */
	private int mLastPosition = 0;
	private int mLastDistance = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListActivityInterface = createListActivityInterface();
		// This interface is used unchecked by the later lifecycle methods, so creation is stopped
		// when it is null.
		if (mListActivityInterface == null) {
			throw new RuntimeException();
		}
		// A null section interface is valid and makes hasSection false, which gives a flat list.
		mSectionListInterface = createSectionListInterface();
		setContentView(mListActivityInterface.getLayoutID());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilding before setSelectionFromTop makes the restored position apply to the reloaded
		// rows.
		requireUpdate(true);
		mListActivityInterface.getListView().setSelectionFromTop(mLastPosition, mLastDistance);
	}

	@Override
	protected void onPause() {
		// getChildAt(0) returns null when no row is laid out, such as for an empty list, and the
		// earlier position is then kept.
		if ((mListActivityInterface != null) && (mListActivityInterface.getListView() != null) && (mListActivityInterface.getListView().getChildAt(0) != null)) {
			mLastPosition = mListActivityInterface.getListView().getFirstVisiblePosition();
			mLastDistance = mListActivityInterface.getListView().getChildAt(0).getTop();
		}
		super.onPause();
	}

	protected abstract ArrayListActivityInterface<TData> createListActivityInterface();
	protected abstract SectionListInterface<TData> createSectionListInterface();

	public void requireUpdate(boolean rebuild) {
		ArrayList<TData> listData = mListActivityInterface.getDatabase();
		// A null list from getDatabase leaves mListData and the adapter unchanged.
		if (listData != null) {
			mListData = listData;
			updateList(listData, rebuild);
		}
	}

	public ArrayList<TData> getListData() {
		return mListData;
	}

	public boolean hasSection() {
		return mSectionListInterface != null;
	}

	protected void updateList(ArrayList<TData> dataList, boolean rebuild) {
		ListView listView = mListActivityInterface.getListView();
		if (rebuild) {
			// マップでリストを再構築
			ListAdapter adapter = null;
			if (hasSection()) {
				int dataNum = dataList.size();
				// The TreeMap orders sections by ascending index, and items keep their input order
				// within a section. For example, A(2), B(0), C(2) become section 0 with B, then
				// section 2 with A and C.
				TreeMap<Integer, ArrayList<TData>> mapData = new TreeMap<Integer, ArrayList<TData>>();
				adapter = new SeparatedListAdapter(
					this,
					mSectionListInterface.getSectionLayoutID()
				);

				for (int i = 0; i < dataNum; ++i) {
					TData data = dataList.get(i);
					int index = mSectionListInterface.getSectionIndex(data);
					if (mapData.containsKey(index)) {
						mapData.get(index).add(data);
					} else {
						ArrayList<TData> arrayData = new ArrayList<TData>();
						arrayData.add(data);
						mapData.put(index, arrayData);
					}
				}

				Iterator<Map.Entry<Integer, ArrayList<TData>>> it = mapData.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, ArrayList<TData>> entry = it.next();
					Adapter listAdapterHeader = mSectionListInterface.getSectionName(entry.getKey());
					Adapter listAdapterContent = mListActivityInterface.createListAdapter(entry.getValue());
					((SeparatedListAdapter)adapter).addSection(
						listAdapterHeader,
						listAdapterContent);
				}

			} else {
				adapter = mListActivityInterface.createListAdapter(dataList);
			}

			// Null can only come from createListAdapter on the flat path, and then the ListView
			// keeps its old adapter.
			if (adapter != null) {
				listView.setAdapter(adapter);
			}
		} else {
			ListAdapter adapter = listView.getAdapter();
		}
	}

	protected void updateAdapter(ListAdapter adapter, HashMap<Integer, ArrayList<TData>> dataList) {
		// リストを構築
		ArrayList<TData> listColumn = new ArrayList<TData>();

		Iterator<Map.Entry<Integer, ArrayList<TData>>> it = dataList.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, ArrayList<TData>> entry = it.next();
			listColumn.addAll(entry.getValue());
		}

		int listNum = adapter.getCount();
		boolean hasSeparator = hasSection();
		for (int i = 0; i < listNum ; ++i) {
			if (hasSeparator && ((SeparatedListAdapter)adapter).getItemViewType(i) == SeparatedListAdapter.TYPE_SECTION_HEADER) {
				// セパレータなのでなにもしない
			}
		}
	}

	public ArrayListActivityInterface<TData> getListActivityInterface() {
		return mListActivityInterface;
	}

	public SectionListInterface<TData> getSectionListInterface() {
		return mSectionListInterface;
	}
}
