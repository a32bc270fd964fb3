/*
 * Merges a list of bookmarks from the server into the local database. perse picks the abstract or
 * session path, and both paths run the same four DatabaseManager calls on the shared list,
 * differing only in the bookmark type handed to inRefesh_Add.
 */
package jp.co.telvivio.parser;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.telvivio.endoscopic.society.database.BookmarkData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

public class MargeDataBase {
	public static void MargeDatabaseAbstract(DatabaseManager dbManager, ArrayList<BookmarkData> inUserID) {
		dbManager.mergeBookmarkDatas(inUserID);

		// Runs between mergeBookmarkDatas and the two later calls, which receive the same list
		// with isRefresh already set; type 0 is the type AbstractUserIDParser assigns.
		inRefesh_Add(inUserID, 0,dbManager);
		dbManager.mergeSessionDataForBookmark(inUserID);

		dbManager.writeBookmarkAtBookmarkDatas(inUserID);
	}

	public static void MargeDatabaseSession(DatabaseManager dbManager,ArrayList<BookmarkData> inUserID) {
		dbManager.mergeBookmarkDatas(inUserID);

		inRefesh_Add(inUserID, 1,dbManager);
		dbManager.mergeSessionDataForBookmark(inUserID);

		dbManager.writeBookmarkAtBookmarkDatas(inUserID);
	}



	// Clears isRefresh on incoming bookmarks whose local copy is the same or newer
	public static void inRefesh_Add(ArrayList<BookmarkData> inUserID,int type, DatabaseManager dbManager) {

		ArrayList<BookmarkData> local_data = dbManager.bookmarkDatasWithType(type);
		
		Date NewDate;
		Date OldDate;

		// Example: incoming no 5 whose update text differs and parses earlier than local no 5 gets
		// isRefresh false and stops the scan; if it parses later, the scan moves on and it keeps
		// its current isRefresh.
		for(int i=0;inUserID.size() > i;i++) {
			for(int j=0;local_data.size() > j;j++) {
				if(inUserID.get(i).no == local_data.get(j).no) {

					if(inUserID.get(i).update.equals(local_data.get(j).update)) {
						inUserID.get(i).isRefresh = false;

						break;
					} else {
						// Date(String) follows the deprecated Date.parse rules and throws
						// IllegalArgumentException on text it cannot read; nothing here catches
						// it.
						NewDate = new Date(inUserID.get(i).update);
						OldDate = new Date(local_data.get(j).update);

						if(NewDate.before(OldDate)){
							inUserID.get(i).isRefresh = false;

							break;
						}

					}
				}
			}
		}
	}

	public static void perse(ArrayList<BookmarkData> inUserID,Context context,int SessionAbstruct){

		final int SocietyLocalleID = LanguageManager.getLanguage(context);

		// 0 selects the abstract merge and any other value the session merge; both are skipped
		// unless the language is Japanese.
		if(SessionAbstruct == 0){

			if(SocietyLocalleID == LanguageManager.LANGUAGE_JP){
				DatabaseManager dbManager = ((SocietyApplication) context.getApplicationContext()).getDatabaseManager();
				MargeDatabaseAbstract(dbManager,inUserID);
			}
		}else{

			if(SocietyLocalleID == LanguageManager.LANGUAGE_JP){
				DatabaseManager dbManager = ((SocietyApplication) context.getApplicationContext()).getDatabaseManager();
				MargeDatabaseSession(dbManager,inUserID);
			}
		}


	}
}
