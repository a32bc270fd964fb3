/*
 * Base class for sectioned map lists that have a search field. Subclasses give a
 * SearchHashMapActivityInterface. createListActivityInterface passes it to the base class, and
 * getListActivityInterface casts it back to get the search field and hint. After the base onCreate
 * has set the layout, the field is bound so that a search rebuilds the sections through
 * requireUpdate.
 */
package jp.co.draderel.jbcs22;

import android.os.Bundle;

import jp.co.telvivio.endoscopic.society.base.BaseHashMapActivity;
import jp.co.telvivio.endoscopic.society.base.HashMapActivityInterface;
import jp.co.telvivio.endoscopic.society.base.SearchHashMapActivityInterface;

/**
 * 検索欄付きマップ型リスト画面の基底クラス
 * The search field's hint comes from the interface, and a search key on the field rebuilds the
 * sections from getDatabase.
 */
public abstract class SearchHashMapActivity<TKey, TValue> extends BaseHashMapActivity<TKey, TValue> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set here by the base class, so the search field can be looked up after it.
		super.onCreate(savedInstanceState);

		// The Runnable runs on a search and asks the base class to reload, which calls getDatabase
		// again with the field's current text.
		SearchListActivity.bindSearchField(this, getListActivityInterface().getEditText(),
				getListActivityInterface().getSearchHint(), new Runnable() {
					@Override
					public void run() {
						requireUpdate(true);
					}
				});
	}

	protected abstract SearchHashMapActivityInterface<TKey, TValue> createSearchListActivityInterface();

	@Override
	protected HashMapActivityInterface<TKey, TValue> createListActivityInterface() {
		return createSearchListActivityInterface();
	}

	/**
	 * The cast holds because createListActivityInterface only ever returns the search interface.
	 */
	@Override
	public SearchHashMapActivityInterface<TKey, TValue> getListActivityInterface() {
		// Always the interface made by createSearchListActivityInterface.
		return (SearchHashMapActivityInterface<TKey, TValue>)super.getListActivityInterface();
	}
}
