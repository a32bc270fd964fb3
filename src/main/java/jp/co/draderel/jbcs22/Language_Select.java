/*
 * Lets the user choose Japanese or English and then opens the next screen. On creation it may ask
 * the user to turn Bluetooth on when the beacon_flag resource is set. Each language button stores
 * the language ("0" or "1") and a Lang_Flg marker. It then opens PasswordActivity when pass_flag
 * is set, or else TopActivity after saving LOGINMODE true, and in both cases closes this screen.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

public class Language_Select extends Activity {

	
    // 定数
    private static final int REQUEST_ENABLE_BT = 1234;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_select);
		
				// ---------------------------------------------------------------
		        //ビーコン：Bluetooth有効化要求
		        boolean beacon_flag = getResources().getBoolean(R.bool.beacon_flag);	
		    	// With beacon_flag false, no Bluetooth check is made at all.
		    	if(beacon_flag){		// 無ければ以下の処理は行わない
		        
		        //bluetooth        
		        boolean isBTLSup = false;
		      
		        // BluetoothLE対応判定
		        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
		            isBTLSup = true;
		        }
		      
		    	// The request appears only when a default adapter exists, the device reports
		    	// Bluetooth LE and the adapter is off; onCreate goes on to wire the buttons
		    	// without waiting for the answer.
		    	if (BluetoothAdapter.getDefaultAdapter() != null && isBTLSup) {
		            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
		                // startActivityForResultで、Bluetooth接続許可のダイアログを表示するだけ
		                Intent intentBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		                startActivityForResult(intentBT, REQUEST_ENABLE_BT);
		            }
		        }
		    	
		    	}  //if	 
						
	//---------------------------------------------------------------------
		Button buttonJapanese = (Button)findViewById(R.id.button_Language_Select_jp);
		buttonJapanese.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
					LanguageManager.setLanguageString(Language_Select.this.getBaseContext(), "0");
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
						// Lang_Flg goes into the default shared preferences, a different file from
						// "PREFERENCES_FILE", which holds LOGINMODE.
						sp.edit().putBoolean("Lang_Flg", true).commit();
				//jp flag
				boolean pass_flag = getResources().getBoolean(R.bool.pass_flag);
				// LOGINMODE is left untouched here when a password is required.
				if(pass_flag){
					Intent intent = new Intent(Language_Select.this, PasswordActivity.class);
					startActivityForResult(intent,0);
					Language_Select.this.finish();
				}else{
					Intent intent = new Intent(Language_Select.this, TopActivity.class);
					startActivityForResult(intent,0);
			        SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);  //保存
					SharedPreferences.Editor editor = settings.edit();
				    // LOGINMODE true makes IsoukaiSplashActivity go straight to TopActivity on
				    // later starts, skipping this screen.
				    editor.putBoolean("LOGINMODE", true);
					editor.commit();
					// finish removes this screen so that back from the next screen does not return
					// here.
					Language_Select.this.finish();
				}	//else
			}    
			
		});
		Button buttonEnglish = (Button)findViewById(R.id.button_Language_Select_us);
		buttonEnglish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The English button follows the same steps with language "1".
					LanguageManager.setLanguageString(Language_Select.this.getBaseContext(), "1");
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
						sp.edit().putBoolean("Lang_Flg", true).commit();
				//en flag
				boolean pass_flag = getResources().getBoolean(R.bool.pass_flag);
				if(pass_flag){
					Intent intent = new Intent(Language_Select.this, PasswordActivity.class);
					startActivityForResult(intent,0);
					Language_Select.this.finish();
				}else{
					Intent intent = new Intent(Language_Select.this, TopActivity.class);
					startActivityForResult(intent,0);
			        SharedPreferences settings = getSharedPreferences("PREFERENCES_FILE", MODE_PRIVATE);  //保存
					SharedPreferences.Editor editor = settings.edit();
				    editor.putBoolean("LOGINMODE", true);
					editor.commit();
					Language_Select.this.finish();
				}	//else
			}
		});

	}

        
}
