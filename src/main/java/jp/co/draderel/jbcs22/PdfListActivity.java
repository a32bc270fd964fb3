/*
 * Shows one of two fixed six-item menus in a list, chosen by the integer intent extra
 * LISTTYPE_INTENT, and hands the chosen row to IntentMap.PDFListMove for navigation. onCreate
 * resets the ACTIVITY_END preference, sets the title, fills the adapter and wires the listeners.
 * onStart records the screen name and sends an analytics view each time the screen becomes
 * visible.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import jp.co.telvivio.android.customui.DOLActivity;
import jp.co.telvivio.android.customui.TabBarHelper;

/**
 * PDFの一覧をリスト表示し、選択された項目に応じて遷移する。
 * @see IntentMap#PDFListMove(android.content.Context, android.content.Context, int, int)
 */
public class PdfListActivity extends DOLActivity {

	/**
	 * Read once in onCreate from the intent. A value of 0, which is also the default when the
	 * extra is missing, selects the first menu; any other value selects the second. The listeners
	 * pass it unchanged to PDFListMove.
	 */
	int ListType;

	public static final String LISTTYPE_INTENT = "LISTTYPE_INTENT";
	
	private TabBarHelper	mTabBarHelper	= null;

	/**
	 * リスト種別に応じてタイトルと一覧を切り替える。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_list);

        // Sets ACTIVITY_END to false in the private preferences file; commit writes it
        // synchronously before the layout is filled.
        SharedPreferences settings = this.getSharedPreferences("PREFERENCES_FILE", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ACTIVITY_END", false);
        editor.commit();


		Intent intent = getIntent();
		ListType = intent.getIntExtra(LISTTYPE_INTENT, 0);

        TextView titleView = (TextView)findViewById(R.id.title_bar);
        String title;
		if (ListType == 0){
			title = getString(R.string.TITLE_AUDIENCE);
		}else{
			title = getString(R.string.TITLE_MAP);
		}
		
        titleView.setText(title);

		ArrayAdapter<String> adapter;
		//------------------------------------------------------------------------------
		//     リストデータ作成
		//------------------------------------------------------------------------------
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		
		// Both branches add six labels, so positions run from 0 to 5, and the order here is the
		// order PDFListMove receives as item numbers.
		if (ListType == 0){
			adapter.add("お知らせ");
			adapter.add("各種関連会合のご案内");
			adapter.add("座長の先生方へ");
			adapter.add("演者の先生方へ");
			adapter.add("参加者サービス");
			adapter.add("大阪くいだおれ企画");
		}else{
			adapter.add("会場アクセス");
			adapter.add("施設別会場一覧");
			adapter.add("A. 大阪国際会議場");
			adapter.add("B. リーガロイヤルホテル大阪");
			adapter.add("C. ホテルNCB");
			adapter.add("D. 堂島リバーフォーラム");
		}

		ListView listView = (ListView) findViewById(R.id.pdfList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			//------------------------------------------------------------------------------
			//		リスト選択時に遷移
			//------------------------------------------------------------------------------
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item numbers sent to PDFListMove are one-based: tapping the third row passes 3.
				IntentMap.PDFListMove(PdfListActivity.this, getApplicationContext(), position+1, ListType);
			}
		});
		
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			//------------------------------------------------------------------------------
			//		リスト選択時に遷移
			//------------------------------------------------------------------------------
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A selection event, such as a keypad or trackball moving the highlight, triggers
				// the same one-based navigation as a tap, not just a highlight change.
				IntentMap.PDFListMove(PdfListActivity.this, getApplicationContext(), position+1, ListType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		

	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		TopActivity.mActivetiyName = "Information Detail";
		mTabBarHelper = new TabBarHelper(this);
				
    	EasyTracker.getTracker().sendView("Information Detail View");
    	EasyTracker.getInstance().dispatch();
	}
}
