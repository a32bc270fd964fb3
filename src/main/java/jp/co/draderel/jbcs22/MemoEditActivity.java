/*
 * Lets the user view and edit one free-text memo attached to a session or an abstract, stored in
 * the "PREFERENCES_FILE" shared preferences. onCreate reads the caller's extras, picks the layout
 * and header colours for the session or abstract case, builds a key from the item number and fills
 * the editor from the value saved under that key. The close button writes the text back under the
 * same key, sets a result telling the caller whether the text changed, hides the keyboard and
 * finishes.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

public class MemoEditActivity extends Activity {
	/**
	 * kSession as the SESSIONABSTRUCT extra selects the session layout, any other value the
	 * abstract one; kAbstruct is also returned when the memo is unchanged and kMemoResut when it
	 * was edited.
	 */
	public static final int 	 kAbstruct		 = 0;
	public static final int 	 kSession		 = 1;
	public static final int 	 kMemoResut		 = 10;
	/**
	 * Extra keys the caller fills; NowSessionActivity sends all five when it opens a session memo.
	 */
	public static final String   mNo 			 = "NO";
	public static final String   mSessionAbstruct= "SESSIONABSTRUCT";
	public static final String   mID 			 = "ID";
	public static final String	 mTitle  		 = "Title";
	public static final String 	 mColor			 = "Color";
	  
	/**
	 * Preference key of this memo, "SessionSave" or "AbstructSave" followed by the item number.
	 */
	String mStrSaveID;
	/**
	 * Text loaded into the editor at start, compared with the text at close to choose the result
	 * code.
	 */
	String mTempStr;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// 言語の取得
		int lang = LanguageManager.getLanguage(getBaseContext());
		
		// intentのデータ取得
		Intent intent = getIntent();
		// A missing number defaults to 0, giving key "SessionSave0" or "AbstructSave0"; a missing
		// SESSIONABSTRUCT also defaults to 0 and so selects the abstract layout.
		final int Id 	 		= intent.getIntExtra(mNo,0);
		final int SessionAbstruct  	= intent.getIntExtra(mSessionAbstruct,0);
		String ColorStr				= intent.getStringExtra(mColor);
		String AbstructID = intent.getStringExtra(mID);
		String AbstructTitle = intent.getStringExtra(mTitle);
		
		// セッションから来たか抄録から来たかでレイアウトを変更する
		if (SessionAbstruct == kSession) {
			setContentView(R.layout.memo_session);
		} else {
			setContentView(R.layout.memo);
		}
		

		// The memo area whose background takes the session or abstract colour below; this id and
		// the views found later must exist in both layouts.
		LinearLayout edtlinerMemo = (LinearLayout) findViewById(R.id.AbstractArea);
		
		final SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);

		TextView MemoTitleBar = (TextView)findViewById(R.id.title_text);
		if (lang == LanguageManager.LANGUAGE_JP) {
			MemoTitleBar.setText(getResources().getString(R.string.TITLE_MEMO));
		} else {
			MemoTitleBar.setText(getResources().getString(R.string.TITLE_MEMO_EN));
		}
		
	
		if (SessionAbstruct==kSession) {
			// For example number 12 gives "SessionSave12"; the close handler rebuilds the same
			// key, so load and save match.
			mStrSaveID = String.format("SessionSave%s",Id);
		
			TextView textViewAbstractID 	= (TextView)findViewById(R.id.textViewAbstractID);
			TextView textViewAbstractTitle 	= (TextView)findViewById(R.id.textViewAbstractTitle);
			textViewAbstractID.setText(AbstructID);
			textViewAbstractTitle.setText(AbstructTitle);
			int idColor = getResources().getColor(R.color.BLACK);
			textViewAbstractID.setTextColor(idColor);
			
			if (AbstructID.length() > 0)		{
				textViewAbstractID.setText(AbstructID);
			} else {
				textViewAbstractID.setVisibility(View.GONE);
			}
			
			if (AbstructTitle.length() > 0) {
				textViewAbstractTitle.setText(AbstructTitle);
			} else {
				textViewAbstractTitle.setVisibility(View.GONE);
			}
			
			// Values longer than three characters are treated as a hex colour: "#FF0000" becomes
			// "#80FF0000", an ARGB value with alpha 0x80, so the area is drawn at about half
			// opacity.
			if (ColorStr.length()>3) {
					
				String str_color = ColorStr.replace("#","#80");
				edtlinerMemo.setBackgroundColor(Color.parseColor(str_color));
			} else {
	
				// Shorter values are read as a decimal index 0 to 7 into the SessionColor
				// resources; any other number falls back to SessionColor_0.
				switch(Integer.valueOf(ColorStr))	{
				case 0:{
					int ColorID = getResources().getColor(R.color.SessionColor_0);
					edtlinerMemo.setBackgroundColor(ColorID);
					break;
					}
				case 1:{
					int ColorID = getResources().getColor(R.color.SessionColor_1);
					edtlinerMemo.setBackgroundColor(ColorID);
					break;
					}
				
				case 2:{
					int ColorID = getResources().getColor(R.color.SessionColor_2);
					edtlinerMemo.setBackgroundColor(ColorID);
					break;
					}
				
				case 3:{
					int ColorID = getResources().getColor(R.color.SessionColor_3);
					edtlinerMemo.setBackgroundColor(ColorID);
					break;
					}
				
				case 4:{
					int ColorID = getResources().getColor(R.color.SessionColor_4);
					edtlinerMemo.setBackgroundColor(ColorID);
					break;
					}
				
				case 5:{
					int ColorID = getResources().getColor(R.color.SessionColor_5);
					edtlinerMemo.setBackgroundColor(ColorID);
					break;
					}
				
				case 6:{
					int ColorID = getResources().getColor(R.color.SessionColor_6);
					edtlinerMemo.setBackgroundColor(ColorID);
					break;
					}
				
				case 7:{
					int ColorID = getResources().getColor(R.color.SessionColor_7);
					edtlinerMemo.setBackgroundColor(ColorID);
					break;
					}
	
				default:{
					int ColorID = getResources().getColor(R.color.SessionColor_0);
					edtlinerMemo.setBackgroundColor(ColorID);
					break;
					}
				}
			}
		} else {
			// Abstract memos use fixed abstract colours and ignore the caller's colour extra.
			int ColorID = getResources().getColor(R.color.AbstructMemoColor);
			edtlinerMemo.setBackgroundColor(ColorID);
			mStrSaveID = String.format("AbstructSave%s",Id);
			
			TextView textViewAbstractID 	= (TextView)findViewById(R.id.textViewAbstractID);
			TextView textViewAbstractTitle 	= (TextView)findViewById(R.id.textViewAbstractTitle);
			int idColor = getResources().getColor(R.color.AbstructMemoTitleColor);
			textViewAbstractID.setTextColor(idColor);
			  
			
			if (AbstructID.length() > 0)		{
				textViewAbstractID.setText(AbstructID);
			} else {
				textViewAbstractID.setVisibility(View.GONE);
			}
			
			if (AbstructTitle.length() > 0) {
				textViewAbstractTitle.setText(AbstructTitle);
			} else {
				textViewAbstractTitle.setVisibility(View.GONE);
			}
		}
		
		// The default is an empty string, so a memo never saved opens blank.
		String SaveText = settings.getString(mStrSaveID,"");
		
		final EditText edtMemo  = (EditText)findViewById(R.id.editMemo);
		final Button btnClose	= (Button)findViewById(R.id.detail_button_close);
		if (lang == LanguageManager.LANGUAGE_JP ) {
			btnClose.setText(getResources().getString(R.string.BTN_CLOSE));
		} else {
			btnClose.setText(getResources().getString(R.string.BTN_CLOSE_EN));
		}
		
		edtMemo.setText(SaveText);
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 

		// An existing memo opens unfocused with the keyboard hidden so it can be read; an empty
		// one takes focus so typing can start at once.
		if (SaveText.length()> 0)
		{
			edtMemo.clearFocus();
		    inputMethodManager.hideSoftInputFromWindow(edtMemo.getWindowToken(), 0);
	
		}
		else
		{
			edtMemo.setFocusable(true);
			edtMemo.setFocusableInTouchMode (true);
			edtMemo.setEnabled(true);
			edtMemo.requestFocus();
		}
		
		// Tapping the editor turns focus back on and forces the keyboard open.
		edtMemo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edtMemo.setFocusableInTouchMode(true);	
				edtMemo.setEnabled(true);
				edtMemo.setFocusable(true);
				inputMethodManager.showSoftInput(v,InputMethodManager.SHOW_FORCED);
			}
		});
		
		// Taken after setText, so it equals the saved value or "" and the comparison at close
		// detects any edit.
		mTempStr = edtMemo.getText().toString();
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// edit_memoからテキスト取得
				String SaveMemo = edtMemo.getText().toString();
				// メモ保存処理
				if (SessionAbstruct==kSession) {
					mStrSaveID = String.format("SessionSave%s",Id);
				} else {
					mStrSaveID = String.format("AbstructSave%s",Id);
				}
				SharedPreferences.Editor editor = settings.edit();
				editor.putString(mStrSaveID, SaveMemo);
				// commit writes synchronously, so the value is stored before finish and before the
				// caller handles the result.
				editor.commit();

				// メモを変更したか否かでリザルトを変更する
				if (mTempStr.equals(SaveMemo)) {
					setResult(kAbstruct);
				} else {
					setResult(kMemoResut);
				}
				
			    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				finish();
			}
		});
			
	}
	
}
