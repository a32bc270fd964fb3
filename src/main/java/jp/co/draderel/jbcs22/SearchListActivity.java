/*
 * Base for list screens that have a search field. A subclass supplies a
 * SearchListActivityInterface, and the base class also uses it as its ordinary list interface.
 * After the base onCreate has run, the interface's EditText gets its hint and a listener, so a
 * search key hides the keyboard and calls requireUpdate(true).
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.telvivio.endoscopic.society.base.ArrayListActivityInterface;
import jp.co.telvivio.endoscopic.society.base.BaseListActivity;
import jp.co.telvivio.endoscopic.society.base.SearchListActivityInterface;

/**
 * 検索欄付きリスト画面の基底クラス
 * The search field's hint comes from the interface, and a search key on the field rebuilds the
 * list from getDatabase.
 */
public abstract class SearchListActivity<TData> extends BaseListActivity<TData> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set here by the base class, so the search field can be looked up after it.
		super.onCreate(savedInstanceState);

		// Both values are read from the interface after super.onCreate. bindSearchField is static
		// and package-private, so other screens in this package can wire their own field with
		// their own Runnable.
		bindSearchField(this, getListActivityInterface().getEditText(), getListActivityInterface().getSearchHint(),
				new Runnable() {
					@Override
					public void run() {
						requireUpdate(true);
					}
				});
	}

	/**
	 * 検索欄にヒントを設定し、検索キー(ENTER)で search を実行する
	 */
	static void bindSearchField(final Activity activity, EditText editText, String hint, final Runnable search) {
		// The hint is set once, when the screen is created; it is not read again if the
		// interface's hint changes later.
		editText.setHint(hint);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter key arrives as IME_ACTION_UNSPECIFIED; the press and the release
				// each come here, so only the press searches.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						//キーボード閉じる
						InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						// The activity is needed only to reach the input method system service.
						// The keyboard is closed before search.run, so it is already hidden when
						// the update starts.
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						search.run();
					}
					// True is returned for both the press and the release of the key, so neither
					// reaches the default editor handling.
					return true;
				}
				// Other actions, such as Done or Next, return false and get the normal editor
				// behaviour.
				return false;
			}
		});
	}

	protected abstract SearchListActivityInterface<TData> createSearchListActivityInterface();

	@Override
	protected ArrayListActivityInterface<TData> createListActivityInterface() {
		// The same object serves as the plain list interface, which is what makes the cast in
		// getListActivityInterface hold.
		return createSearchListActivityInterface();
	}

	@Override
	public SearchListActivityInterface<TData> getListActivityInterface() {
		// Always the interface made by createSearchListActivityInterface.
		return (SearchListActivityInterface<TData>)super.getListActivityInterface();
	}
}
