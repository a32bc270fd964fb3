/*
 * Asks for a per-society password before opening an abstract's detail screen. onCreate gets a list
 * of abstract records and a page index, then reads the society number of the record at that index
 * and shows the password dialog. The Login button and key code 66 compare the entry with the fixed
 * password for society 1, 2 or 3. A match stores LOGINMODE_n in "PREFERENCES_FILE" and opens
 * DetailActivity at the same index. A mismatch shows an error toast and builds a new dialog. The
 * list survives re-creation through onSaveInstanceState.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

@SuppressWarnings("unused")
public class JRCPasswordActivity extends Activity {

    // インテント定数
    public static final String INTENT_START_PAGE_INDEX = "INTENT_START_PAGE_INDEX";
    /**
     * This boolean extra tells the receiver to take its list from the application's data stack;
     * saveLoginStatus sets it for DetailActivity.
     */
    public static final String INTENT_GLOBAL_DATA = "INTENT_GLOBAL_DATA";
    public static final String SOCIETY_NO = "SOCIETY_NO";
    public static final String INTENT_SEARCH_TYPE = "INTENT_SEARCH_TYPE";
    public static final String ABSTRACT = "ABSTRACT";

    boolean globalData;

    /**
     * Only the record at mPageIndex is read here, for its society number; the whole list is handed
     * on after login.
     */
    private ArrayList<AbstractBasicData> mDetailDataArray;

    /**
     * Picks which password and which LOGINMODE_n key apply; numbers other than 1 to 3 have no
     * password.
     */
    private int mSociety_No;

    /**
     * Entries are compared with equals, which is case-sensitive and does not trim the typed text.
     */
    String password_1 = "test1";
    String password_2 = "test2";
    String password_3 = "test3";
    
    int trylogin = 0;	//ログイン試行中か判断

    /**
     * Must be a valid index into mDetailDataArray, or get throws IndexOutOfBoundsException in
     * onCreate.
     */
    private int mPageIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
		
		// インテントから必要な情報を取り出す
        Intent intent = getIntent();

        // ページIDを取り出す
        mPageIndex = intent.getIntExtra(JRCPasswordActivity.INTENT_START_PAGE_INDEX, 0);
        // When INTENT_GLOBAL_DATA is true, a fresh start takes the list from the application's
        // popData; a re-created screen reads the list it saved. Without a list the screen closes.
        globalData = intent.getBooleanExtra(JRCPasswordActivity.INTENT_GLOBAL_DATA, false);

        // アプリケーションクラス経由か直接か判定
        if (globalData && savedInstanceState == null) {
			// アプリケーションクラスからデータを取得する
        	SocietyApplication societyApplication = (SocietyApplication) getApplication();
        	// The raw ArrayList cast assumes popData returns a list of AbstractBasicData records.
        	mDetailDataArray = (ArrayList) societyApplication.popData();
        	
		} else if (savedInstanceState != null) {
			// 保存状態からデータを取り出す
	        mDetailDataArray = (ArrayList<AbstractBasicData>)savedInstanceState.getSerializable("mDetailDataArray");
		}
        // The return stops onCreate from going on to call get on a null list.
        if (mDetailDataArray == null) {
        	finish();
        	return;
        }
        // 学会IDを取得
        AbstractBasicData abstractBasicData = mDetailDataArray.get(mPageIndex);
        mSociety_No = abstractBasicData.nSocietyNo;	

        dialog_pass();
	}

	//--------------------------------------------------------------
	//パスワードダイアログ--------------------------------------------
	//--------------------------------------------------------------
	public void dialog_pass(){
		
		// Each call inflates a new view and builds a new dialog, so a retry after a wrong password
		// starts with an empty field.
		View v_pass = LayoutInflater.from(this).inflate(R.layout.dialog_pass, null);
		// Language 0 gets the Japanese title, button and hint, and any other value gets English.
		final int lang = LanguageManager.getLanguage(JRCPasswordActivity.this.getApplicationContext());
		String password_title;
		String Login;
			
		if(lang == 0){
			password_title = "パスワード入力";
			Login = "ログイン";
			}
		else{
			password_title = "Password";
			Login = "Login";
			}
		final EditText editText = (EditText)v_pass.findViewById(R.id.editText_ADD_TITLE);
		if(lang == 0){
			editText.setHint(R.string.PLACEHOLDER_PASSWORD);
		}else{
			editText.setHint(R.string.PLACEHOLDER_PASSWORD_EN);
		}
		editText.setFocusableInTouchMode(true);
		
		// Because the dialog is not cancelable, back does not close it by itself; the key listener
		// below handles back by finishing the activity.
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(password_title)
			.setView(v_pass)
			.setCancelable(false)
		    .setPositiveButton(Login,new DialogInterface.OnClickListener() {
		         	@Override
		         	public void onClick(DialogInterface dialog, int which) {
	                    //ここでOKを選択した時の処理を記述
		         		//学会IDごとにパスワード判定
		         		String pass = editText.getText().toString();
		         		// For numbers other than 1 to 3, Login does nothing, and the button press
		         		// still dismisses the dialog, leaving the screen with no dialog.
		         		switch(mSociety_No){
	            			case 1:
		         				// A match saves the flag and moves on. A mismatch toasts in the
		         				// current language and calls dialog_pass again for a fresh dialog.
		         				if(pass.equals(password_1)){
		         					saveLoginStatus( "LOGINMODE_1");
		         				}else{
					         		if(lang == 0){
				        				Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR), Toast.LENGTH_LONG).show();
				        			}else{
				        				Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN), Toast.LENGTH_LONG).show();
				        			}
				        			dialog_pass();
		         				}
	            				break;
	            			case 2:
		         				if(pass.equals(password_2)){
		         					saveLoginStatus( "LOGINMODE_2");
		         				}else{
					         		if(lang == 0){
				        				Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR), Toast.LENGTH_LONG).show();
				        			}else{
				        				Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN), Toast.LENGTH_LONG).show();
				        			}
				        			dialog_pass();
		         				}
	            				break;
	            			case 3:
		         				if(pass.equals(password_3)){
		         					saveLoginStatus( "LOGINMODE_3");
		         				}else{
					         		if(lang == 0){
				        				Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR), Toast.LENGTH_LONG).show();
				        			}else{
				        				Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN), Toast.LENGTH_LONG).show();
				        			}
				        			dialog_pass();
		         				}
			            		break;

    		         		default:
		         					break;
		         			}
		         	}
		         })
		         .setOnKeyListener(new DialogInterface.OnKeyListener() {
		        	 	@Override
		        	 	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        	 		//設定したキーによって処理を実行
		        	 		boolean ret = false;
		        	 		switch (keyCode) {
		        	 			// This key is consumed by returning true, while every other key
		        	 			// returns false.
		        	 			case 84:
		        	 					ret = true;
		        	 					break;
		        	 			case KeyEvent.KEYCODE_BACK:
		        	 					// Back closes the whole screen rather than only the
		        	 					// dialog.
		        	 					finish();
		        	 					break;
		        	 			// Key code 66 runs the same check as Login; a wrong password asks again,
		        	 			// and a society without a password closes the screen.
		        	 			case 66:
		        	 					// One press sends a down and an up event; only the up event is handled.
		        	 					if (event.getAction() != KeyEvent.ACTION_UP) {
		        	 						break;
		        	 					}
		        	 					String pass = editText.getText().toString();
		        	 					switch(mSociety_No){
		        	 						case 1:
		        	 							if(pass.equals(password_1)){
		        	 								saveLoginStatus( "LOGINMODE_1");
		        	 							}
		        	 							else{
		        	 								if(lang == 0){
		        	 									Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR), Toast.LENGTH_LONG).show();
		        	 								}
		        	 								else{
		        	 									Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN), Toast.LENGTH_LONG).show();
		        	 								}
		        	 							dialog_pass();
		        	 							}
		        	 							break;
		        	 						case 2:
		        	 							if(pass.equals(password_2)){
		        	 								saveLoginStatus( "LOGINMODE_2");
		        	 							}
		        	 							else{
		        	 								if(lang == 0){
		        	 									Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR), Toast.LENGTH_LONG).show();
		        	 								}
		        	 								else{
		        	 									Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN), Toast.LENGTH_LONG).show();
		        	 								}
		        	 							dialog_pass();
		        	 							}
		        	 						
		        	 							break;
		        	 						case 3:
		        	 							if(pass.equals(password_3)){
		        	 								saveLoginStatus( "LOGINMODE_3");
		        	 							}
		        	 							else{
		        	 								if(lang == 0){
		        	 									Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR), Toast.LENGTH_LONG).show();
		        	 								}
		        	 								else{
		        	 									Toast.makeText(JRCPasswordActivity.this, getText(R.string.MSG_PASSWORD_ERROR_EN), Toast.LENGTH_LONG).show();
		        	 								}
		        	 							dialog_pass();
		        	 							}
		        	 							break;

		        	 						default:
		        	 								finish();
		        	 								break;
		        	 					}
		        	 					break;
		        	 			default:
		        	 					break;
		        	 			}
		        	 		return ret;
		        	 	}
		         })
		         .create();
		// The keyboard is requested in onShow, once the dialog's window exists, so the field can
		// take the input.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
		        InputMethodManager inputMethodManager=
		        		(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		                inputMethodManager.showSoftInput(editText, 0);
			}
		});
		dialog.show();	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is saved under the same key that onCreate reads when savedInstanceState is not
		// null, so a re-created screen asks again for the same record.
		outState.putSerializable("mDetailDataArray", mDetailDataArray);
	}

	/**
	 * The flag is written with commit, which finishes before DetailActivity starts, and the list
	 * goes on through the application's stack with the page index.
	 */
	private void saveLoginStatus(String loginMode) {
		// ----(Preferencesに保存)----
		SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);  //保存
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(loginMode, true);
		editor.commit();
		// trylogin is set to 1 only after a password has matched.
		trylogin = 1;
										
		// DetailActivityへ遷移する。
		((SocietyApplication) getApplication()).pushData(mDetailDataArray);
		Intent intent = new Intent(JRCPasswordActivity.this, DetailActivity.class);
		intent.putExtra(JRCPasswordActivity.INTENT_GLOBAL_DATA, true);
		intent.putExtra(JRCPasswordActivity.INTENT_START_PAGE_INDEX, mPageIndex);
		startActivityForResult(intent,0);
			
		// アクティビティ終了
			finish();
	}

}
