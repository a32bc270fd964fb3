/*
 * Puts a password dialog in front of the app. onCreate loads the expected password from a string
 * resource and opens a non-cancelable dialog; a match through the Login button or the Enter key
 * calls tryLogin, which records the login flag in the shared preferences, starts TopActivity and
 * finishes this screen. A mismatch shows a toast and opens a fresh dialog, and the back key
 * finishes the activity.
 */
package jp.co.draderel.jbcs22;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

public class PasswordActivity extends Activity {
	/**
	 * Expected password from the PASSWORD_1 resource, compared with exact, case-sensitive equals.
	 */
	String password=null;
	TextView editView=null;
	// ログイン回数
	int trylogin = 0;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.password);
		
		password = getString(R.string.PASSWORD_1);
		
		dialog_pass();
	}

	 @SuppressLint("NewApi")
	public void dialog_pass(){

		 // dialog_pass.xmlをViewオブジェクトにする
		 View view = LayoutInflater.from(this).inflate(R.layout.dialog_pass, null);

		 // 0 selects the Japanese texts in this method; any other value uses English.
		 final int lang = LanguageManager.getLanguage(getApplicationContext());

		 final String password_title;
		 final String Login;

		 if (lang == 0) {
			 password_title = "パスワード入力";
			 Login = "ログイン";
		 }
		 else {
			 password_title = "Password";
			 Login = "Login";
		 }

		 //////////////////////////////////////////
		 //ダイアログオプションのところ
		 //////////////////////////////////////////
		 final EditText editText = (EditText) view.findViewById(R.id.editText_ADD_TITLE);
		 if (lang == 0) {
			 editText.setHint(R.string.PLACEHOLDER_PASSWORD);
		 } else {
			 editText.setHint(R.string.PLACEHOLDER_PASSWORD_EN);
		 }
		 editText.setFocusableInTouchMode(true);
		 
		 // Not cancelable, so the dialog closes only through Login, which dismisses it before the
		 // handler runs, or through the key handling below.
		 AlertDialog dialog = new AlertDialog.Builder(this)
				    .setTitle(password_title)
				    .setView(view)
				    .setCancelable(false)
				    //setPositiveButton() ボタンの右側
				    .setPositiveButton(Login, new DialogInterface.OnClickListener(){
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				    	String pass = editText.getText().toString();
				                 if (pass.equals(password))
				                 {
									 tryLogin();
				                 } else {

					    	    	if (lang == 0) {
								    	 Toast.makeText(PasswordActivity.this,
												getText(R.string.MSG_PASSWORD_ERROR), Toast.LENGTH_LONG).show();
					    	     } else {
					    	    	 Toast.makeText(PasswordActivity.this,
												getText(R.string.MSG_PASSWORD_ERROR_EN), Toast.LENGTH_LONG).show();
					    	      }
				                 
				                 // A wrong password builds and shows a new dialog by calling
				                 // dialog_pass again, with an empty field.
				                 dialog_pass();
				                 }
				    }
				    })
				    .setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							boolean ret = false;
							
							// Returning true consumes the key: only the search key is swallowed,
							// while back and Enter return false and keep their default handling.
							switch (keyCode) {
							// アンドロイド標準のボタンのコード
							case KeyEvent.KEYCODE_SEARCH:
								ret = true;
								break;
							// アンドロイド標準のボタンのコード
							case KeyEvent.KEYCODE_BACK:
								// Back finishes the whole activity, leaving the password screen
								// instead of only closing the dialog.
								finish();
								break;
							// リターンキー
							case KeyEvent.KEYCODE_ENTER:
								// One press sends a down and an up event; only the up event is handled.
								if (event.getAction() != KeyEvent.ACTION_UP) {
									break;
								}
								String pass = editText.getText().toString();
					            // Empty input on Enter skips the comparison and the toast and just
					            // opens another dialog.
					            if (pass.length() > 0) {
					                 if (pass.equals(password))
					                 {
										 tryLogin();
					                 } else {
						    	    	if (lang == 0) {
									    	 Toast.makeText(PasswordActivity.this,
													getText(R.string.MSG_PASSWORD_ERROR), Toast.LENGTH_LONG).show();
						    	    	} else {
							    	    	 Toast.makeText(PasswordActivity.this,
														getText(R.string.MSG_PASSWORD_ERROR_EN), Toast.LENGTH_LONG).show();
						    	    	}
					    	    		
					                 dialog_pass();
					                 }
					            } else {
					            	dialog_pass();
					            }
								
								break;
							default:
								break;
							}
							
							return ret;
						}
					})
				    .create();
				    // The keyboard is requested in the show callback, once the dialog and its
				    // field are on screen.
				    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				    	public void onShow(DialogInterface dialogInterface) {
				    	      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				    	      inputMethodManager.showSoftInput(editText, 0);
				    	}
				    });
				dialog.show();
		 }	
	                
	 /* ログイン後の画面遷移 */
	    private void tryLogin() {
	    	saveLoginStatus();
	    	//ログイン回数
	    	trylogin = 1;
	    	
	    	//トップ画面へ
    		Intent intent = new Intent(PasswordActivity.this, TopActivity.class);
    		// finish right after the start removes this screen from the back stack, so back from
    		// the top screen does not return to the password prompt.
    		startActivityForResult(intent, 0);
    		finish();
	    }
	    
	    /* ログイン状態を保存する */
		private void saveLoginStatus() {
			SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// commit writes synchronously, so the flag is stored before TopActivity is started.
			editor.putBoolean("LOGINMODE", true);
			editor.commit();
		}

}
