package jp.co.telvivio.endoscopic.society.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Turns cursor rows into entity objects and runs the search queries. Each select method opens a
 * readable database and closes it before returning.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	/**
	 * Reads columns 0 to 3 by position, so the query must select No, title, start date and end
	 * date in that order.
	 */
	public MyScaduleData createMyScadule(Cursor inStatement) {
		int nNo			= inStatement.getInt(0);
		String cTitle	= inStatement.getString(1);
		String cStartDate	= inStatement.getString(2);
		String cEndDate	= inStatement.getString(3);
		
		MyScaduleData myScadule = new MyScaduleData();
		myScadule.nNo			= nNo;
		myScadule.mTitle		= cTitle;
		myScadule.mStatDate		= cStartDate;
		myScadule.mEndDate		= cEndDate;
		return myScadule;
	}

	public BookmarkData createBookmarkData(Cursor inStatement) {

		int nNo = inStatement.getInt(0);
		int nIsBookmarked = inStatement.getInt(1);
		String cStrCalendarId = inStatement.getString(2);
		String cStrUpdate = inStatement.getString(3);

		String strCalendarId = null;
		if(cStrCalendarId != null){
			strCalendarId = cStrCalendarId;
		}
		String strUpdate = null;
		if(cStrUpdate != null){
			strUpdate = cStrUpdate;
		}
		
		BookmarkData info = new BookmarkData();
		info.no				= nNo;
		// Only the stored value 1 counts as bookmarked; 0, 2 or any other value gives false.
		info.turnOn			= (nIsBookmarked == 1) ? true : false;
		info.calendarId     = strCalendarId;
		info.update         = strUpdate;

		return info;
	}
	
	public InformationData createInfromationData(Cursor inStatement){
		int nInformationID	           = inStatement.getInt(0);
		String cInformationTitle	   = inStatement.getString(1);
		String cInformation        = inStatement.getString(2);
		String cSenderName  	   = inStatement.getString(3);
		String cPublicDate         = inStatement.getString(4);
		int nIsRead                    = inStatement.getInt(5);

		// NULL text columns become empty strings, so callers get no null fields.
		if ( cInformationTitle == null) {cInformationTitle = "";};
		if ( cInformation == null) {cInformation = "";};
		if ( cSenderName == null) {cSenderName = "";};
		if ( cPublicDate == null) {cPublicDate = "";};
		
		InformationData informationData = new InformationData();
		informationData.nInformationID = nInformationID;
		informationData.cInformationTitle = cInformationTitle;
		informationData.cInformation = cInformation;
		informationData.cSenderName = cSenderName;
		informationData.cPublicDate = cPublicDate;
		informationData.nIsRead = nIsRead;
		
		return informationData;
	}
	
	public BeaconInfo createBeaconData(Cursor inStatement){
		int nNo = inStatement.getInt(0);
		String cUUID = inStatement.getString(1);
		int nMajor = inStatement.getInt(2);
		int nMinor = inStatement.getInt(3);
		int nRoomNo = inStatement.getInt(4);
		int nRange = inStatement.getInt(5);
		// A NULL UUID column becomes an empty string.
		String uuid = cUUID == null ? "" : cUUID;
		
		BeaconInfo info = new BeaconInfo();
		info.beaconID = nNo;
        info.mUUID = uuid;
		info.major = nMajor;
		info.minor = nMinor;
		info.roomNo = nRoomNo;
		info.range = nRange;		
		
		return info;
	}

	/**
	 * Splits the rows into groups of consecutive rows that share mSessionNo, so the query must
	 * sort rows of one session next to each other; a session that shows up again later forms a
	 * second group. Map keys are group indices 0, 1, 2 in cursor order, not session numbers.
	 * Closes the cursor it is given.
	 */
	public LinkedHashMap<Integer, ArrayList<AbstractBasicData>> createAbstractDatasBySession(Cursor inStatement) {
		LinkedHashMap<Integer, ArrayList<AbstractBasicData>> sessionDatas = new LinkedHashMap<Integer, ArrayList<AbstractBasicData>>();
		int keyIndex = 0;
		int oldSessionNo = 0;
		ArrayList<AbstractBasicData> abstractDatas = new ArrayList<AbstractBasicData>();
		while( true == inStatement.moveToNext() ){
			// Cursor からエンティティクラスを生成
			AbstractBasicData data = createAbstractListData(inStatement);
			// A previous session number of 0 is treated as no open group, so a fresh list is
			// started and the current row's session number becomes the group key.
			if (abstractDatas == null || oldSessionNo == 0) {
				abstractDatas = new ArrayList<AbstractBasicData>();
				oldSessionNo = data.mSessionNo;
			}
			
			// 前回のセッション番号と同じ場合は同じ配列に追加する
			if (oldSessionNo == data.mSessionNo) {
				if (data != null) {
					abstractDatas.add(data);
				}
				continue;
			}
			
			// The session number changed, so the finished group is stored under the next index and
			// the current row starts a new group.
			sessionDatas.put(keyIndex++, abstractDatas);
			abstractDatas = new ArrayList<AbstractBasicData>();
			abstractDatas.add(data);
			oldSessionNo = data.mSessionNo;
		}
		
		// Stores the last open group, which the loop never flushes because no later row ends it.
		if(abstractDatas != null && abstractDatas.size() > 0){
			sessionDatas.put(keyIndex++, abstractDatas);
		}

		// カーソル開放
		inStatement.close();
		
		return sessionDatas;
	}	
	
	// ======================================================================================
	// SQL関数
	// ======================================================================================

	public ArrayList<AttendingCategoryList> selectAttendingLikeSearchText(ArrayList<String> inSearchTextArray, ArrayList<Integer> inSearchFor){

		ArrayList<AttendingCategoryList> AttendingBasicDatas = null;
	
		// DBオープン
		SQLiteDatabase dbSelected = getReadableDatabase();
		if (dbSelected.isOpen() == true) {
			StringBuilder sbWhere = new StringBuilder();
			ArrayList<String> args = new ArrayList<String>();

			for( String strSearchText : inSearchTextArray ){
				if (strSearchText.length() > 0) {
					if (sbWhere.length() > 0) {
						sbWhere.append(String.format(" AND"));
					}
					// The term stays a bound parameter and '%' is joined around it in SQL. Any %
					// or _ inside the term still acts as a LIKE wildcard.
					sbWhere.append(" tblPerson.Attending LIKE '%' || ? || '%'");
					args.add(strSearchText);
				}
			}

			// SQL文作成
			StringBuilder sql = new StringBuilder("SELECT tblPerson.Attending FROM tblPerson WHERE");
			// The SQL is only well formed when at least one search term is non-empty and
			// inSearchFor has at least one element, because " AND (" follows directly.
			sql.append(String.format("%s",sbWhere));
			
			// 指定された学会番号のいずれかに一致するもの
			sql.append(String.format(" AND ("));
			
			for (int i = 0; i < inSearchFor.size(); i++) {
				Integer SocietyNo = inSearchFor.get(i);
				// Society numbers are formatted into the SQL with %d rather than bound, so only
				// Integer values reach the text.
				sql.append(String.format("tblPerson.SocietyNo=%d", SocietyNo));
				if( i == inSearchFor.size() - 1){
					sql.append(String.format(")"));
				} else{
					sql.append(String.format(" OR "));
				}
			}
	
			// GROUP BY returns each affiliation text once.
			sql.append(String.format(" GROUP BY tblPerson.Attending"));
	
			// SQL文実行
			Cursor cursor = dbSelected.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
			if (cursor != null) {
				AttendingBasicDatas = new ArrayList<AttendingCategoryList>(cursor.getCount());
				while (true == cursor.moveToNext()) {
					// Cursor からエンティティクラスを生成
					String value = cursor.getString(0);
					AttendingCategoryList data = new AttendingCategoryList();
					data.mContentsTitle = value;
					
					if (data != null) {
						AttendingBasicDatas.add(data);
					}
				}
				// カーソル開放
				cursor.close();
			}
	
			// DBクローズ
			dbSelected.close();
		}

		// ここでエンティティ配列リターン！
		return AttendingBasicDatas;
	}

	/**
	 * Every non-empty term must appear in ItemName. Returns null when the database is not open.
	 */
	public ArrayList<SessionInfo> selectCategoryLikeSearchText(ArrayList<String> inSearchTextArray){

		ArrayList<SessionInfo> AttendingBasicDatas = null;
	
		// DBオープン
		SQLiteDatabase dbSelected = getReadableDatabase();
		if (dbSelected.isOpen() == true) {
			StringBuilder sbWhere = new StringBuilder();
			ArrayList<String> args = new ArrayList<String>();

			for( String strSearchText : inSearchTextArray ){
				if (strSearchText.length() > 0) {
					if (sbWhere.length() > 0) {
						sbWhere.append(" AND");
					}
					sbWhere.append(" ItemName LIKE '%' || ? || '%'");
					args.add(strSearchText);
		
				}
			}
			
			// SQL文実行
			Cursor cursor = dbSelected.rawQuery("SELECT ItemNo, ItemName FROM tblItem WHERE" + String.format("%s",sbWhere.toString()), args.toArray(new String[args.size()]));
			if (cursor != null) {
				AttendingBasicDatas = new ArrayList<SessionInfo>(cursor.getCount());
				while (true == cursor.moveToNext()) {
					// Cursor からエンティティクラスを生成
					int nNo = cursor.getInt(0);
					String value = cursor.getString(1);
					SessionInfo data = new SessionInfo();
					data.mSessionNo = nNo;
					data.mSessionName = value;
					
					if (data != null) {
						AttendingBasicDatas.add(data);
					}
				}
				// カーソル開放
				cursor.close();
			}
	
			// DBクローズ
			dbSelected.close();
		}

		// ここでエンティティ配列リターン！
		return AttendingBasicDatas;
	}
	
	/**
	 * Returns every tblItem row in the order SQLite gives, or null when the database is not open.
	 */
	public ArrayList<AttendingCategoryList> selectCategoryDefault(){

		ArrayList<AttendingCategoryList> AttendingBasicDatas = null;
	
		// DBオープン
		SQLiteDatabase dbSelected = getReadableDatabase();
		if (dbSelected.isOpen() == true) {

			// SQL文作成
			StringBuilder sql = new StringBuilder("SELECT ItemNo, ItemName FROM tblItem");

			// SQL文実行
			Cursor cursor = dbSelected.rawQuery(sql.toString(), null);
			if (cursor != null) {
				AttendingBasicDatas = new ArrayList<AttendingCategoryList>(cursor.getCount());
				
				while (true == cursor.moveToNext()) {
					// Cursor からエンティティクラスを生成
					int nNo = cursor.getInt(0);
					String value = cursor.getString(1);
					AttendingCategoryList data = new AttendingCategoryList();
					data.mContentsNo = nNo;
					data.mContentsTitle = value;
					
					if (data != null) {
						AttendingBasicDatas.add(data);
					}
				}
				// カーソル開放
				cursor.close();
			}
	
			// DBクローズ
			dbSelected.close();
		}

		// ここでエンティティ配列リターン！
		return AttendingBasicDatas;
	}
	
	// 全般
	// 1:プログラム
	// 2:演者／座長／コメンテータ
	// 3:所属／機関
	// 4:講演
	// 5:登録会員
	// 6:マイスケジュール
	// 7:現在行っているセッション
	// 10:全ての表示
	// 11:セッション
	// 99:タイトルを[IDで検索]に使用
	public LinkedHashMap<Integer, ArrayList<AbstractBasicData>> selectAbstractLikeSearchText(String inSearchText, int inSearchType){

		LinkedHashMap<Integer, ArrayList<AbstractBasicData>> sessionDatas = new LinkedHashMap<Integer, ArrayList<AbstractBasicData>>();

		// DBオープン
		SQLiteDatabase dbSelected = getReadableDatabase();
		if (dbSelected.isOpen() == true) {

			// マイスケジュール画面から複数のデータをtblMainへリンクするにはユーザーのDBをアタッチする必要がある。(sqlite3の仕様)
			boolean checkLoad = attachUserInfoDataBase(dbSelected);
			StringBuilder sql = null;
			if(checkLoad == true){
				// Rows are read by column position, so both SELECT lists keep the same first 30
				// columns in the same order. Only this form appends the four bookmark columns at
				// the end, and it reads StartTime and EndTime from Session instead of tblMain.
				sql = new StringBuilder(
				"SELECT "
			 +"tblMain.No"
			 +", tblMain.ProgramNo"
			 +", tblMain.Cosponsorship"
			 +", Session.StartTime"
			 +", Session.EndTime"
			 +", Session.RoomNo"
			 +", Session.SocietyNo"
			 +", Session.RoomName1"
			 +", Session.RoomName2"
			 +", Session.InvalidMap"
			 +", tblMain.SessionNo"
			 +", Session.SessionName"
			 +",Session.SessionName2"
			 +", Session.CategoryColor"
			 +", tblMain.Post"
			 +", tblMain.AuthorFlag"
			 +", tblMain.HostNo"
			 +", tblMain.HostGreeting"
			 +", tblMain.AuthorNo"
			 +", tblMain.CommentatorNo"
			 +", tblMain.AbstractTitle"
			 +", tblMain.AbstractStartTime"
			 +", tblMain.AbstractEndTime"
			 +", tblMain.AsteriskHost"
			 +", tblMain.AsteriskAuthor"
			 +", tblMain.CommentatorFlag"
			 +", tblMain.AsteriskCommentator"
			 +", tblMain.Abstract"
			 +", tblMain.AbstractImage"
			 +", tblMain.AbstractURL"
			 +", tblBookmark.IsBookmarked"
			 +", tblBookmark.strMemo"
			 +", tblSessionBookmark.IsBookmarked"
			 +", tblSessionBookmark.strMemo"
			
				+" FROM tblMain"
					    +" LEFT OUTER JOIN"
			    +" (SELECT *"
		    	+" FROM tblSession"
		    			+" LEFT OUTER JOIN"
		    				    +" tblRoom"
		    				    +" ON tblSession.RoomNo = tblRoom.RoomNo"
		    								+") AS Session"
		    								+" ON tblMain.SessionNo = Session.SessionNo"
		    								
			 + " LEFT OUTER JOIN"
			 + " tblBookmark"
			 + " ON tblMain.No = tblBookmark.AbstractNo"
			 
			+ " LEFT OUTER JOIN"
			+ " tblSessionBookmark"
			+ " ON tblMain.SessionNo = tblSessionBookmark.SessionNo"
			
			+ " WHERE"
				);
			}else{
				sql = new StringBuilder(
					"SELECT "
				 +"tblMain.No"
				 +", tblMain.ProgramNo"
				 +", tblMain.Cosponsorship"
				 +", tblMain.StartTime"
				 +", tblMain.EndTime"
				 +", Session.RoomNo"
				 +", Session.SocietyNo"
				 +", Session.RoomName1"
				 +", Session.RoomName2"
				 +", Session.InvalidMap"
				 +", tblMain.SessionNo"
				 +", Session.SessionName"
				 +",Session.SessionName2"
				 +", Session.CategoryColor"
				 +", tblMain.Post"
				 +", tblMain.AuthorFlag"
				 +", tblMain.HostNo"
				 +", tblMain.HostGreeting"
				 +", tblMain.AuthorNo"
				 +", tblMain.CommentatorNo"
				 +", tblMain.AbstractTitle"
				 +", tblMain.AbstractStartTime"
				 +", tblMain.AbstractEndTime"
				 +", tblMain.AsteriskHost"
				 +", tblMain.AsteriskAuthor"
				 +", tblMain.CommentatorFlag"
				 +", tblMain.AsteriskCommentator"
				 +", tblMain.Abstract"
				 +", tblMain.AbstractImage"
				 +", tblMain.AbstractURL"
	
				 
				+" FROM tblMain"
						    +" LEFT OUTER JOIN"
				    +" (SELECT *"
			    	+" FROM tblSession"
			    			+" LEFT OUTER JOIN"
			    				    +" tblRoom"
			    				    +" ON tblSession.RoomNo = tblRoom.RoomNo"
			    								+") AS Session"
			    								+" ON tblMain.SessionNo = Session.SessionNo"
				
				+ " WHERE"
				);
			} // end if(checkLoad)
			
			ArrayList<String> args = new ArrayList<String>();
			// The statement ends in WHERE, so a condition is appended only when the search text is
			// non-empty.
			if (inSearchText.length() > 0) {
				
				switch(inSearchType){
					case 1: // プログラム
						sql.append(" Session.ItemNo = ? ORDER BY tblMain.No ASC");
						args.add(inSearchText);
						break;
					case 2: // 演者／座長／コメンテータ
						// IFNULL keeps one NULL number column from making the whole concatenation
						// NULL, which would stop that row from matching.
						sql.append(" IFNULL(tblMain.HostNo,'') || ' ' || IFNULL(tblMain.AuthorNo,'') || ' ' || IFNULL(tblMain.CommentatorNo,'') LIKE '%' || ? || '%' ORDER BY tblMain.No ASC");
						args.add(inSearchText);
						break;
					case 3: // 所属／機関
						StringBuilder sbCnt = new StringBuilder();

						// Adds AuthorAttending1 through AuthorAttending20. For example, i = 1
						// appends " || ' ' ||  IFNULL(tblMain.AuthorAttending1,'')".
						for (int i = 1; i <= 20; i++) {
							sbCnt.append(String.format(" || ' ' ||  IFNULL(tblMain.AuthorAttending%s,'')",i));
						}
						
						// Inside String.format, %% produces the literal % that LIKE needs, and %s
						// inserts the twenty author columns.
						sql.append(String.format(" IFNULL(tblMain.HostAttending1,'') || ' ' ||  IFNULL(tblMain.HostAttending2,'') || ' ' ||  IFNULL(tblMain.HostAttending3,'') || ' ' ||  IFNULL(tblMain.HostAttending4,'') || ' ' ||  IFNULL(tblMain.CommentatorAttending,'')%s LIKE '%%' || ? || '%%' ORDER BY tblMain.No ASC",sbCnt));
						args.add(inSearchText);
						break;
					// Refers to tblBookmark and tblSessionBookmark, which are joined only in the
					// form built when the user database attached.
					case 6: // マイスケジュール
						// Bound arguments arrive as text, so CAST makes them compare as numbers
						// against IsBookmarked. There are two placeholders, so the same value is
						// added twice.
						sql.append(" tblBookmark.IsBookmarked = CAST(? AS NUMERIC) OR tblSessionBookmark.IsBookmarked = CAST(? AS NUMERIC) ORDER BY Session.StartTime ASC, Session.RoomNo ASC");
						args.add(inSearchText);
						args.add(inSearchText);
						break;
					case 7: // 現在行っているセッション
						// "部屋番号,時刻" または "時刻" の形式
						List<String> arrWhere = Arrays.asList(inSearchText.split(","));
						if (arrWhere.size() > 1) {
							sql.append(" tblMain.AbstractStartTime <= ? AND tblMain.AbstractEndTime > ? ");
							args.add(arrWhere.get(1));
							args.add(arrWhere.get(1));
							
							// 部屋番号が指定されている場合は部屋番号も条件に入れる
							if (arrWhere.size() > 1) {
								sql.append(" AND Session.RoomNo=? ");
								args.add(arrWhere.get(0));
							}
						} else {
							sql.append(" tblMain.AbstractStartTime <= ? AND tblMain.AbstractEndTime > ? ");
							args.add(arrWhere.get(0));
							args.add(arrWhere.get(0));
						}
						
						sql.append(String.format(" ORDER BY Session.RoomNo ASC, tblMain.No ASC, Session.SessionNo ASC, Session.StartTime ASC"));
						
						break;
					case 11: // セッション
						sql.append(" Session.SessionNo = ? ORDER BY tblMain.No ASC");
						args.add(inSearchText);
						break;
					case 99: // タイトルを[IDで検索]に使用
						sql.append(" tblMain.No = ? ORDER BY tblMain.No ASC");
						args.add(inSearchText);
						break;
					case 4: // 講演
					case 5: // 登録会員
					case 10: // 全ての表示
					// Types 4, 5, 10 and any type without a case search the abstract body and add
					// no ORDER BY.
					default:
						sql.append(" tblMain.Abstract LIKE '%' || ? || '%'");
						args.add(inSearchText);
				}
			}
			
			// SQL文実行
			Cursor cursor = dbSelected.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
			if (cursor != null) {
				sessionDatas = createAbstractDatasBySession(cursor);
				// カーソル開放
				cursor.close();
			}
		
			// DBクローズ
			dbSelected.close();
		}

		// ここでエンティティ配列リターン！
		return sessionDatas;
	}
	
	/**
	 * Returns null when the database is not open. inTitle must not be null because its length is
	 * read.
	 */
	public LinkedHashMap<Integer, ArrayList<AbstractBasicData>> selectAbstractFromCalendar(
			String inTitle, String inStartDate, String inEndDate, String inLocation) {
		LinkedHashMap<Integer, ArrayList<AbstractBasicData>> sessionDatas = null;

		// DBオープン
		SQLiteDatabase dbSelected = getReadableDatabase();
		if (dbSelected.isOpen() == true) {

			// マイスケジュール画面から複数のデータをtblMainへリンクするにはユーザーのDBをアタッチする必要がある。(sqlite3の仕様)
			boolean checkLoad = attachUserInfoDataBase(dbSelected);
			StringBuilder sql = null;
			if(checkLoad == true){
				sql = new StringBuilder(
				"SELECT "
			 +"tblMain.No"
			 +", tblMain.ProgramNo"
			 +", tblMain.Cosponsorship"
			 +", Session.StartTime"
			 +", Session.EndTime"
			 +", Session.RoomNo"
			 +", Session.SocietyNo"
			 +", Session.RoomName1"
			 +", Session.RoomName2"
			 +", Session.InvalidMap"
			 +", tblMain.SessionNo"
			 +", Session.SessionName"
			 +",Session.SessionName2"
			 +", Session.CategoryColor"
			 +", tblMain.Post"
			 +", tblMain.AuthorFlag"
			 +", tblMain.HostNo"
			 +", tblMain.HostGreeting"
			 +", tblMain.AuthorNo"
			 +", tblMain.CommentatorNo"
			 +", tblMain.AbstractTitle"
			 +", tblMain.AbstractStartTime"
			 +", tblMain.AbstractEndTime"
			 +", tblMain.AsteriskHost"
			 +", tblMain.AsteriskAuthor"
			 +", tblMain.CommentatorFlag"
			 +", tblMain.AsteriskCommentator"
			 +", tblMain.Abstract"
			 +", tblMain.AbstractImage"
			 +", tblMain.AbstractURL"
			 +", tblBookmark.IsBookmarked"
			 +", tblBookmark.strMemo"
			 +", tblSessionBookmark.IsBookmarked"
			 +", tblSessionBookmark.strMemo"
			
				+" FROM tblMain"
					    +" LEFT OUTER JOIN"
			    +" (SELECT *"
		    	+" FROM tblSession"
		    			+" LEFT OUTER JOIN"
		    				    +" tblRoom"
		    				    +" ON tblSession.RoomNo = tblRoom.RoomNo"
		    								+") AS Session"
		    								+" ON tblMain.SessionNo = Session.SessionNo"
		    								
			 + " LEFT OUTER JOIN"
			 + " tblBookmark"
			 + " ON tblMain.No = tblBookmark.AbstractNo"
			 
			+ " LEFT OUTER JOIN"
			+ " tblSessionBookmark"
			+ " ON tblMain.SessionNo = tblSessionBookmark.SessionNo"
			
			+ " WHERE"
				);
			}else{
				sql = new StringBuilder(
					"SELECT "
				 +"tblMain.No"
				 +", tblMain.ProgramNo"
				 +", tblMain.Cosponsorship"
				 +", tblMain.StartTime"
				 +", tblMain.EndTime"
				 +", Session.RoomNo"
				 +", Session.SocietyNo"
				 +", Session.RoomName1"
				 +", Session.RoomName2"
				 +", Session.InvalidMap"
				 +", tblMain.SessionNo"
				 +", Session.SessionName"
				 +",Session.SessionName2"
				 +", Session.CategoryColor"
				 +", tblMain.Post"
				 +", tblMain.AuthorFlag"
				 +", tblMain.HostNo"
				 +", tblMain.HostGreeting"
				 +", tblMain.AuthorNo"
				 +", tblMain.CommentatorNo"
				 +", tblMain.AbstractTitle"
				 +", tblMain.AbstractStartTime"
				 +", tblMain.AbstractEndTime"
				 +", tblMain.AsteriskHost"
				 +", tblMain.AsteriskAuthor"
				 +", tblMain.CommentatorFlag"
				 +", tblMain.AsteriskCommentator"
				 +", tblMain.Abstract"
				 +", tblMain.AbstractImage"
				 +", tblMain.AbstractURL"
	
				 
				+" FROM tblMain"
						    +" LEFT OUTER JOIN"
				    +" (SELECT *"
			    	+" FROM tblSession"
			    			+" LEFT OUTER JOIN"
			    				    +" tblRoom"
			    				    +" ON tblSession.RoomNo = tblRoom.RoomNo"
			    								+") AS Session"
			    								+" ON tblMain.SessionNo = Session.SessionNo"
				
				+ " WHERE"
				);
			} // end if(checkLoad)
			
			String[] args = null;
			// Only a non-empty title adds the condition and arguments; otherwise args stays null
			// and the statement ends in WHERE.
			if (inTitle.length() > 0) {
				// String.valueOf turns a null date into the text "null", which then becomes the
				// bound value.
				String startDate = String.valueOf(inStartDate);
				String endDate = String.valueOf(inEndDate);
				sql.append(" (tblMain.SessionName=? OR tblMain.AbstractTitle=?) AND ((tblMain.AbstractStartTime = ? AND tblMain.AbstractEndTime = ?) OR (tblMain.AbstractStartTime = ? AND tblMain.AbstractEndTime = ?)) ORDER BY tblMain.No ASC");
				args = new String[] { inTitle, inTitle, startDate, endDate, startDate, endDate };
			}
			
			// SQL文実行
			Cursor cursor = dbSelected.rawQuery(sql.toString(), args);
			if (cursor != null) {
				sessionDatas = createAbstractDatasBySession(cursor);
				// カーソル開放
				cursor.close();
			}
		
			// DBクローズ
			dbSelected.close();
		}

		// ここでエンティティ配列リターン！
		return sessionDatas;		
	}

}
