/*
 * Reads the room's type, id, number and name from its intent extras and asks, in the current
 * language, whether to show that room's sessions. Yes starts SearchSubListExpandAnimeActivity with
 * the search type and the room. No layout is set, so the dialog is the only thing shown. The
 * activity ends when the dialog closes.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

/**
 * アプリ表示中にビーコンを検出したときの確認画面(透過)
 * 
 * IBeaconService starts it instead of a notification while the app is in front. "Yes" opens the
 * sessions running now in that room, as the notification does.
 */
public class TransparentActivity extends Activity {
	private static final String INTENT_SEARCH_TYPE = "INTENT_SEARCH_TYPE";
	private static final String INTENT_SEARCH_ROOMID = "INTENT_SEARCH_ROOMID";
	private static final String INTENT_SEARCH_ROOMNO = "INTENT_SEARCH_ROOMNO";
	private static final String INTENT_SEARCH_ROOMNAME = "INTENT_SEARCH_ROOMNAME";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Missing extras fall back to the default search type and room id 0.
		final int searchType = intent.getIntExtra(INTENT_SEARCH_TYPE, 7);
		final int roomId = intent.getIntExtra(INTENT_SEARCH_ROOMID, 0);
		String roomNo = intent.getStringExtra(INTENT_SEARCH_ROOMNO);
		String roomName = intent.getStringExtra(INTENT_SEARCH_ROOMNAME);

		// The language is read once, in onCreate. The two branches differ only in the message text
		// and the button labels.
		int lang = LanguageManager.getLanguage(getApplicationContext());
		String message;
		String yes;
		String no;
		if (lang == LanguageManager.LANGUAGE_JP) {
			message = String.format("[%s %s] で行われているセッションを表示しますか？", roomNo, roomName);
			yes = getString(R.string.BTN_YES);
			no = getString(R.string.BTN_NO);
		} else {
			message = String.format("Shall I display the Ongoing Session in [%s %s]", roomNo, roomName);
			yes = getString(R.string.BTN_YES_EN);
			no = getString(R.string.BTN_NO_EN);
		}

		// The No button has no listener. It only closes the dialog, and the dismiss listener then
		// ends the activity.
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.app_name))
			.setMessage(message)
			.setPositiveButton(yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 現在のセッション(部屋指定)を表示
					Intent subIntent = new Intent(TransparentActivity.this, SearchSubListExpandAnimeActivity.class);
					subIntent.putExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_TYPE, searchType);
					// The numeric room id is sent as its decimal text under the room-number key;
					// for example, 12 becomes "12".
					subIntent.putExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_ROOMNO, String.format("%d", roomId));
					startActivity(subIntent);
				}
			})
			.setNegativeButton(no, null)
			.create();
		// Any way the dialog closes ends this screen.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// After Yes, startActivity has already run, so finishing here removes only this
				// screen and the started one stays.
				finish();
			}
		});
		dialog.show();
	}
}
