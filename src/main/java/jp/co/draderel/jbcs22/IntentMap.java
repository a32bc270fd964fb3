package jp.co.draderel.jbcs22;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;

import jp.co.telvivio.android.debug.TrackerDebugLog;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

/**
 * 会場案内Intent処理
 *
 */
public class IntentMap {

	/**
	 * 会場案内MAP画面移動
	 * @param con
	 * @param appCon
	 * @param data
	 */
	static public void MapMove(Context con, Context appCon , AbstractBasicData data) {
		
		// Google Analytics
		EasyTracker.getTracker().sendView("Map View");

		// デバッグ表示
		TrackerDebugLog.toastShort(appCon, "Map View");
		
		// Dispatch any hits that have not been dispatched.
		EasyTracker.getInstance().dispatch();	
		
		// SD-Card情報取得
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/."
		                                              + con.getString(R.string.app_name) + "/");
		
		// mkdirs also creates any missing parent folders; its boolean result is ignored.
		if(!file.exists()){
		  file.mkdirs();
		}

		String MapName ="";

		// Any language value other than LANGUAGE_JP takes the "en_" file names.
		int lang = LanguageManager.getLanguage(appCon);		
		// PDFファイル名決定
		if(lang == LanguageManager.LANGUAGE_JP){		
			if((data != null) && appCon.getResources().getBoolean(R.bool.many_map)) {
				// A per-room name is used only when there is a room and the many_map resource is
				// set, so room 5 gives "map_5.pdf". A null data or many_map false gives
				// "map_all.pdf".
				MapName = String.format("map_%d.pdf", data.mRoomNo);
			}
			else {
				MapName = "map_all.pdf";
			}
		}else{
			if((data != null) && appCon.getResources().getBoolean(R.bool.many_map)) {
				// Same rule with the "en_" prefix, so room 5 gives "en_map_5.pdf".
				MapName = String.format("en_map_%d.pdf", data.mRoomNo);
			}
			else {
				MapName = "en_map_all.pdf";
			}			
		}
		// PDFファイル名からファイルの存在をチェック
		File file_pdf = new File(file.getPath()+ "/" + MapName);
		// A missing per-room file falls back to the whole-site map, and the fallback path is
		// passed on without a second check.
		if( !file_pdf.exists()){
			// 存在しなければ全体MAPを使う
			if(lang == LanguageManager.LANGUAGE_JP){
				MapName = "map_all.pdf";
			}else{
				MapName = "en_map_all.pdf";
			}	
			file_pdf = new File(file.getPath()+ "/" + MapName);
		}

		// With a room, rooms below 17 open PosterActivity instead, so the PDF chosen above is used
		// only for room 17 and up or when data is null.
		if(data != null) {
			// 17号室未満は会議場マップ
			if(data.mRoomNo < 17){
				// 会議場マップ遷移
				Intent in = new Intent(con, PosterActivity.class);	
				// The room number goes as a decimal string extra, so room 3 becomes "3".
				in.putExtra("ROOM_NO", String.format("%d", data.mRoomNo));
				con.startActivity(in);
			}else{
				// PDF遷移
				try {
					// PDFを表示
			        Intent intent = new Intent(Intent.ACTION_VIEW);
			        intent.setDataAndType(Uri.parse("file://" + file_pdf.getPath()),
			                              "application/pdf");
			        // startActivity throws when no activity handles the intent, and the catch
			        // turns any exception into the NoPDF dialog.
			        con.startActivity(intent);
		        } catch(Exception e) {
		        	// PDFビューアがない場合はダイアログ表示
		        	NoPDF(appCon, con);
		        }
	        }
        }else{
        	// PDF遷移
			try {
				// PDFを表示
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        // Without data, the whole-site map for the current language is viewed directly.
		        intent.setDataAndType(Uri.parse("file://" + file_pdf.getPath()),
		                              "application/pdf");
		        con.startActivity(intent);
	        } catch(Exception e) {
	        	// PDFビューアがない場合はダイアログ表示
	        	NoPDF(appCon, con);
	        }			
		}		
	}
	
	/**
	 * PDFファイルリスト画面移動
	 * @param con
	 * @param appCon
	 * @param no
	 * @param index
	 */
	static public void PDFListMove(Context con, Context appCon, int no, int index) {
		
		// Google Analytics
		EasyTracker.getTracker().sendView("Map View");

		// デバッグ表示
		TrackerDebugLog.toastShort(appCon, "Map View");
		
		// Dispatch any hits that have not been dispatched.
		EasyTracker.getInstance().dispatch();	
		
		// SD-Card情報取得
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/."
		                                              + con.getString(R.string.app_name) + "/");
		
		if(!file.exists()){
		  file.mkdirs();
		}

		String PDFName ="";

		// PDFファイル名決定
		if(index == 0){		
			// Index 0 selects the "a" prefix and any other index the "m" prefix, so no 3 with
			// index 1 gives "m3.pdf".
			PDFName = String.format("a%d.pdf", no);
		}else{
			PDFName = String.format("m%d.pdf", no);
		}
		
		// PDFファイルパス作成
		File file_pdf = new File(file.getPath() + "/" + PDFName);
		// Unlike MapMove, there is no existence check or fallback here; the path goes to the
		// viewer as built.
		try {
			// PDFを表示
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setDataAndType(Uri.parse("file://" + file_pdf.getPath()),
		                          "application/pdf");
		    con.startActivity(intent);
        } catch(Exception e) {
        	// PDFビューアがない場合はダイアログ表示
        	NoPDF(appCon, con);
        }	  
	}
	/**
	 * PDFビューアが存在しない時にダイアログを表示
	 * @param appcon
	 * @param thiscontext
	 */
	static public void NoPDF(Context appcon, final Context thiscontext) {
		// The builder uses thiscontext, which must be able to host a dialog, while all texts are
		// read through appcon.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(thiscontext);
		// ダイアログ構成
		String dialog_message;
		String dialog_install;
		String dialog_cancel;
		final String packageId;
		// 言語取得
		int lang = LanguageManager.getLanguage(appcon);	
		// Japanese reads the plain string resources, and any other language reads the _EN ones.
		if(lang == LanguageManager.LANGUAGE_JP){	
			dialog_message = appcon.getString(R.string.MASSAGE_NO_PDF);
			dialog_install = appcon.getString(R.string.INSTALL_NO_PDF);
			dialog_cancel = appcon.getString(R.string.BTN_CANCEL);
			// The Japanese form adds hl=ja to the package id so the store page is shown
			// in Japanese.
			packageId = "com.adobe.reader&hl=ja";
		} else {
			dialog_message = appcon.getString(R.string.MASSAGE_NO_PDF_EN);
			dialog_install = appcon.getString(R.string.INSTALL_NO_PDF_EN);
			dialog_cancel = appcon.getString(R.string.BTN_CANCEL_EN);
			packageId = "com.adobe.reader";
		}

		
		alertDialogBuilder.setMessage(dialog_message);
		// Acrobat Reader インストール実行
		alertDialogBuilder.setPositiveButton(dialog_install, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					// The install button opens the store details page for packageId, started from
					// thiscontext.
					Uri uri = Uri.parse("market://details?id="+packageId);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					thiscontext.startActivity(intent);
             }
		});
		// キャンセル
		alertDialogBuilder.setNegativeButton(dialog_cancel,
			new DialogInterface.OnClickListener() {
				// The cancel listener is empty, so pressing it only closes the dialog, as any
				// AlertDialog button does.
				@Override
				public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Being cancelable lets back dismiss the dialog without choosing either button.
		alertDialogBuilder.setCancelable(true);
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();		
	}
}
