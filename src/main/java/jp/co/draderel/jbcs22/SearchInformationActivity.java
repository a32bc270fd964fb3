/*
 * Lists the notices of the current language and opens one when tapped. The list is read again in
 * every onStart, so a notice marked read when opened shows as read once the user comes back.
 * getDatabaseManager picks the Japanese or English database by the current language on each call.
 */
package jp.co.draderel.jbcs22;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import jp.co.telvivio.endoscopic.society.adapter.InfomationSelectListAdapter;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.InformationData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

/**
 * お知らせ一覧.
 * 行をタップするとそのお知らせを既読にして詳細画面を表示する.
 */
public class SearchInformationActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ListActivity uses the window title because no layout of its own is set.
		if (LanguageManager.getLanguage(getBaseContext()) == LanguageManager.LANGUAGE_JP) {
			setTitle(R.string.TITLE_INFORMATION);
		} else {
			setTitle(R.string.TITLE_INFORMATION_EN);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 詳細から戻ったときに既読マークを更新するため、表示のたびに読み直す
		InformationData[] informations = getDatabaseManager().selectInformationData(true).toArray(new InformationData[0]);
		setListAdapter(new InfomationSelectListAdapter(this, R.layout.info_list_item, informations));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		InformationData data = (InformationData) l.getItemAtPosition(position);
		// 既読にする
		getDatabaseManager().updateReadInformation(data.nInformationID);

		// The notice's fields are sent as extras, so the detail screen needs no database lookup.
		Intent intent = new Intent(this, DetailInfromationActivity.class);
		intent.putExtra(DetailInfromationActivity.INTENT_INFO_TITLE, data.cInformationTitle);
		intent.putExtra(DetailInfromationActivity.INTENT_INFO_PUBLICDATE, data.cPublicDate);
		intent.putExtra(DetailInfromationActivity.INTENT_INFO_SENDERNAME, data.cSenderName);
		intent.putExtra(DetailInfromationActivity.INTENT_INFO_INFOMATION, data.cInformation);
		startActivity(intent);
	}

	/** 表示中の言語のデータベース */
	private DatabaseManager getDatabaseManager() {
		// The language is checked on each call, so reads and the read mark always use the database
		// of the current language.
		SocietyApplication app = (SocietyApplication) getApplication();
		if (LanguageManager.getLanguage(getBaseContext()) == LanguageManager.LANGUAGE_JP) {
			return app.getDatabaseManager();
		}
		return app.getDatabaseManagerEn();
	}
}
