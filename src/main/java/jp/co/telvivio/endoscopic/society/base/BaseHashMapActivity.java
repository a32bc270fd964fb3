/*
 * Abstract Activity base that shows a map from integer keys to item lists as a sectioned ListView.
 * In onCreate the subclass supplies a HashMapActivityInterface for the layout, ListView, data and
 * item adapters, and a SectionMapInterface for the header layout and header adapters. hasSection
 * always returns true, so the section interface must be non-null by the first onStart. Each
 * onStart reloads the map, rebuilds the adapter and restores the scroll position saved by onPause.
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

import jp.co.telvivio.android.customui.SeparatedListAdapter;

public abstract class BaseHashMapActivity<TKey, TValue> extends Activity {


	/**
	 * Last non-null map from getDatabase; null until a load yields data.
	 */
	private HashMap<TKey, ArrayList<TValue>> mListData = null;

	private HashMapActivityInterface<TKey, TValue> mListActivityInterface = null;
	private SectionMapInterface<ArrayList<TValue>> mSectionListInterface = null;

	/**
	 * First visible position and that row's top pixel offset, carried from onPause to the next
	 * onStart; zero before any pause.
	 */
	private int mLastPosition = 0;
	private int mLastDistance = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListActivityInterface = createListActivityInterface();
		if (mListActivityInterface == null) {
			throw new RuntimeException();
		}
		mSectionListInterface = createSectionListInterface();
		setContentView(mListActivityInterface.getLayoutID());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilding first gives setSelectionFromTop a populated adapter to position in.
		requireUpdate(true);
		mListActivityInterface.getListView().setSelectionFromTop(mLastPosition, mLastDistance);
	}

	@Override
	protected void onPause() {
		// With no laid-out child, such as for an empty list, the saved position is left unchanged.
		if ((mListActivityInterface != null) && (mListActivityInterface.getListView() != null) && (mListActivityInterface.getListView().getChildAt(0) != null)) {
			mLastPosition = mListActivityInterface.getListView().getFirstVisiblePosition();
			mLastDistance = mListActivityInterface.getListView().getChildAt(0).getTop();
		}
		super.onPause();
	}

	protected abstract HashMapActivityInterface<TKey, TValue> createListActivityInterface();
	protected abstract SectionMapInterface<ArrayList<TValue>> createSectionListInterface();

	public void requireUpdate(boolean rebuild) {
		HashMap<TKey, ArrayList<TValue>> listData = mListActivityInterface.getDatabase();
		if (listData != null) {
			mListData = listData;
			updateList(listData, rebuild);
		}
	}

	public HashMap<TKey, ArrayList<TValue>> getListData() {
		return mListData;
	}

	public boolean hasSection() {
		return true;
	}

	protected void updateList(HashMap<TKey, ArrayList<TValue>> dataList, boolean rebuild) {
		ListView listView = mListActivityInterface.getListView();
		if (rebuild) {
			// マップでリストを再構築
			ListAdapter adapter = null;
			if (hasSection()) {
				adapter = new SeparatedListAdapter(
					this,
					mSectionListInterface.getSectionLayoutID()
				);

				// Running count of visited entries; this count, not the entry's own key, picks
				// which list forms each section.
				int nIdx = 0;
				Iterator<Map.Entry<TKey, ArrayList<TValue>>> it = dataList.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<TKey, ArrayList<TValue>> entry = it.next();

					// Keys must be Integers, or this cast throws ClassCastException.
					int nKey = (Integer)entry.getKey();
					ArrayList<TValue> list = dataList.get(nKey);

					ArrayList<TValue> abstractDatas;
					// The n-th visited entry shows the list stored under key n. For example, keys
					// 0, 1, 3 give three passes that read keys 0, 1 and 2. Key 2 is absent, so
					// that pass is skipped and the list under key 3 is not shown.
					if( nKey != nIdx ) {
						abstractDatas = dataList.get(nIdx);
					} else {
						abstractDatas = dataList.get(nKey);
					}

					nIdx++;

					if( abstractDatas == null ) continue;

					// The header adapter is built from the section's whole list rather than from
					// an index.
					Adapter listAdapterHeader = mSectionListInterface.getSectionName(abstractDatas );
					Adapter listAdapterContent = mListActivityInterface.createListAdapter(abstractDatas);
					((SeparatedListAdapter)adapter).addSection(
						listAdapterHeader,
						listAdapterContent);
				}

			} else {
				adapter = mListActivityInterface.createListAdapter(dataList);
			}

			if (adapter != null) {
				listView.setAdapter(adapter);
			}
		} else {
			ListAdapter adapter = listView.getAdapter();
		}
	}

	protected void updateAdapter(ListAdapter adapter, HashMap<Integer, HashMap<TKey, TValue>> dataList) {
		// マップを構築
		HashMap<TKey, TValue> listColumn = new HashMap<TKey, TValue>();

		Iterator<Map.Entry<Integer, HashMap<TKey, TValue>>> it = dataList.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, HashMap<TKey, TValue>> entry = it.next();
		}

		int listNum = adapter.getCount();
		boolean hasSeparator = hasSection();
		for (int i = 0; i < listNum ; ++i) {
			if (hasSeparator && ((SeparatedListAdapter)adapter).getItemViewType(i) == SeparatedListAdapter.TYPE_SECTION_HEADER) {
				// セパレータなのでなにもしない
			}
		}
	}

	public HashMapActivityInterface<TKey, TValue> getListActivityInterface() {
		return mListActivityInterface;
	}

	public SectionMapInterface<ArrayList<TValue>> getSectionListInterface() {
		return mSectionListInterface;
	}
}
