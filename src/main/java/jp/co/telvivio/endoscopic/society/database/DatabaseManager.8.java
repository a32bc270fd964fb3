package jp.co.telvivio.endoscopic.society.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseManager extends SQLiteOpenHelper {

	public static String dUserInfoDataBaseName = "JamsUserData.sql";
	public static String dSettingInfoDataBaseName = "SettingDB.sql";

	private Context mContext;

	/**
	 * Opens JamsUserData.sql at version 2. onCreate and onUpgrade are empty, so no schema is ever
	 * created or migrated here, and an older file is simply stamped with version 2.
	 */
	public class UserInfoOpenHelper extends SQLiteOpenHelper{
		public UserInfoOpenHelper(Context context) {
			super(context, dUserInfoDataBaseName, null, 2);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	}

	/**
	 * Same pattern as UserInfoOpenHelper, for SettingDB.sql: version 2 with no schema creation or
	 * migration.
	 */
	public class SettingInfoOpenHelper extends SQLiteOpenHelper{
		public SettingInfoOpenHelper(Context context) {
			super(context, dSettingInfoDataBaseName, null, 2);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	}

	/**
	 * @return
	 *
	 * お知らせを既読にする。
	 */
	public boolean updateReadInformation(Integer inInformationID) {

		// データーベースファイルが存在するかのチェック
		String dataBasePath = GetUserInfoDatabaseFolderPath(false).concat(dUserInfoDataBaseName);
		File dataBaseFile = new File(dataBasePath);
		boolean result = false;
		// The existence check comes first because opening through UserInfoOpenHelper on a missing
		// file would create an empty database, and its onCreate makes no tables.
		if (dataBaseFile.exists()) { // データーベースファイルが存在する
			UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
			SQLiteDatabase database = userDB.getWritableDatabase();

			if (database.isOpen()) {
				String sqlString = String.format("UPDATE tblInformation SET intRead=1 WHERE intInformationID=%d", inInformationID) ;
				Cursor statement = database.rawQuery(sqlString.toString(),null);
				// The UPDATE goes through rawQuery, which only prepares the statement. It runs
				// when the cursor is stepped, so this loop must stay even though no rows come
				// back. Without it, intRead is never set, yet the method still returns true.
				boolean movedNext;
				do {
					movedNext = statement.moveToNext();
				} while(movedNext);

				statement.close();
				database.close();
				result = true;
			}
		}
		return result;
	}

	public ArrayList<PersonInfo> selectPersonAtPersonNoList(String inList) {
		ArrayList<PersonInfo> personList = null;
		ArrayList<PersonInfo> tmpPersonList = null;

		SQLiteDatabase database = getReadableDatabase();
		// データベースが開いているかをチェック
		if (database.isOpen()) {
			// Quotes are doubled so each number can sit inside a quoted SQL literal. For example,
			// "12,3'4" becomes IN ('12','3''4').
			String removedSingleQuate = inList.replace("'", "''");
			StringBuilder sqlString = new StringBuilder(
					"SELECT tblPerson.PersonNo, IFNULL(tblPerson.Sei,'') || ' ' || IFNULL(tblPerson.Mei,'') as name, IFNULL(tblPerson.Sei_kana,'') || ' ' || IFNULL(tblPerson.Mei_kana,'') as name_kana, IFNULL(tblPerson.Attending,'') FROM tblPerson" +
					" WHERE");
			// The split keeps the caller's order and any duplicates. An empty inList gives one
			// empty element, so the query becomes IN ('').
			List<String> noList = Arrays.asList(removedSingleQuate.split(","));
			StringBuilder list = new StringBuilder("");
			for (String no : noList) {
				if (list.length() > 0) {
					list.append(",");
				}
				list.append(String.format("'%s'", no));
			}
			sqlString.append(String.format(" tblPerson.PersonNo in (%s)", list));
			Cursor statement = database.rawQuery(sqlString.toString(), null);
			if (statement != null) {
				ArrayList<PersonInfo> tmpAbstractDataSource = new ArrayList<PersonInfo>();
				while (statement.moveToNext()) {
					PersonInfo data = createPersonInfoData(statement);
					tmpAbstractDataSource.add(data);
				}
				statement.close();
				tmpPersonList = tmpAbstractDataSource;
			}
			// The result follows the order of inList, not query order. A number listed twice
			// appears twice, and a number with no matching row is dropped.
			personList = new ArrayList<PersonInfo>();
			for (String no : noList) {
				for (PersonInfo person : tmpPersonList) {
					if (person.mPersonNo.equals(no)) {
						personList.add(person);
						break;
					}
				}
			}
		}
		return personList;
	}

	public ArrayList<Room> selectAllRooms() {
		ArrayList<Room> datas = null;
		SQLiteDatabase database = getReadableDatabase();
		// データベースが開いているかをチェック
		if (database.isOpen()) {
			String sqlString = String.format("SELECT IFNULL(RoomNo,''), IFNULL(RoomName1,''), IFNULL(RoomName2,'') FROM tblRoom ORDER BY RoomNo ASC");
			Cursor statement = database.rawQuery(sqlString.toString(), null);
			if (statement != null) {
				// The list is sized from getCount, which also makes the query run before the loop
				// starts.
				datas = new ArrayList<Room>(statement.getCount());
				while(statement.moveToNext()) {
					Room data = createRoomData(statement);
					datas.add(data);
				}
				statement.close();
			}
			database.close();
		}
		return datas;
	}

	public ArrayList<ScheduleItem> selectScheduleAtDate(String inDate) {
		ArrayList<ScheduleItem> schedulItems = null;
		SQLiteDatabase database = getReadableDatabase();
		// データベースが開いているかをチェック
		if (database.isOpen()) {
			// シングルクォートをエスケープ
			String dateStr = inDate != null ? inDate.replace("'", "''") : null;
			// Only sessions whose StartTime and EndTime share the same first 10 characters as
			// inDate are returned, so inDate must use the stored prefix format. If
			// ScheduleOtherTitle is NULL, the whole ItemName is NULL, because || with NULL yields
			// NULL.
			Cursor statement = database.rawQuery("SELECT tblRoom.RoomNo,tblRoom.RoomName1,tblRoom.RoomName2, tblSession.SessionNo, tblSession.SessionName, tblSession.StartTime, tblSession.EndTime, tblSession.ScheduleOtherTitle||'<BR>'||IFNULL(tblSession.ScheduleOther1,'') AS ItemName, tblSession.CategoryColor, tblSession.InvalidSearch FROM tblSession LEFT JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo" +
					String.format(" WHERE (SUBSTR(tblSession.StartTime,1, 10) = '%s' AND SUBSTR(tblSession.EndTime, 1, 10) = '%s') AND InvalidTimeTable = 0 ORDER BY tblSession.RoomNo ASC", dateStr, dateStr)
					,null);
			if (statement != null) {
				schedulItems = new ArrayList<ScheduleItem>(statement.getCount());
				while(statement.moveToNext()) {
					ScheduleItem data = createScheduleItemData(statement);
					schedulItems.add(data);
				}
				statement.close();
			}
			database.close();
		}
		return schedulItems;
	}

	public boolean deleteBookmarkAtReferenceNo(int inReferenceNo, boolean inIsAll) {
		boolean ret = false;
		// データーベースファイルが存在するかのチェック
		String dataBasePath = GetUserInfoDatabaseFolderPath(false).concat(dUserInfoDataBaseName);
		File dataBaseFile = new File(dataBasePath);
		// Returns false without opening anything when the user data file is absent.
		if (!dataBaseFile.exists()) { // データーベースファイルが存在しない
			return ret;
		}
		SQLiteDatabase database = getReadableDatabase();
		// データベースが開いているかをチェック
		if (database.isOpen()) {
			String condition = null;
			// When inIsAll is true, the condition stays null and inReferenceNo is ignored.
			if(!inIsAll){
				condition = String.format(" AbstractNo=%d", inReferenceNo);
			}
			ret = deleteData(database, "tblBookmark", condition);
			database.close();
		}

		return ret;
	}

	public SessionInfo selectSessionAtSessionNo(int inSessionNo) {
		SessionInfo data = null;
		SQLiteDatabase database = getReadableDatabase();
		// データベースが開いているかをチェック
		if(database.isOpen()) {
			Cursor statement = database.rawQuery("SELECT tblSession.SessionNo, tblSession.SessionName,tblSession.SessionName2, tblSession.RoomNo, tblSession.StartTime, tblSession.EndTime FROM tblSession" +
					String.format(" WHERE tblSession.SessionNo = %d", inSessionNo)
					,null);
			if (statement != null) {
				// If several rows match, the last one wins. The method returns null when nothing
				// matches or the database is not open.
				while(statement.moveToNext()) {
					data = createSessionInfoData(statement);
				}
				statement.close();
			}
			database.close();
		}
		return data;
	}
	/**
	 * アプリ設定テーブルの情報を取得
	 *
	 * @return ArrayList<AppSettingInfo>
	 */
	public ArrayList<AppSettingInfo> selectAppSettingInfoData() {
		// This list starts empty rather than null, so callers get an empty list when the database
		// is not open. Rows that createAppSettingInfoData turns into null are skipped.
		ArrayList<AppSettingInfo> appDatas = new ArrayList<AppSettingInfo>();

		SQLiteDatabase database = getReadableDatabase();
		if (database.isOpen()) {
			StringBuilder sqlString = new StringBuilder(
					"SELECT " +
					"No, " +
					"StartDate, " +
					"EndDate, " +
					"TimeTableStartTime, " +
					"TimeTableEndTime, " +
					"WebsiteTitle1, " +
					"WebsiteURL1, " +
					"WebsiteTitle2, " +
					"WebsiteURL2, " +
					"WebsiteTitle3, " +
					"WebsiteURL3, " +
					"WebsiteTitle4, " +
					"WebsiteURL4, " +
					"QuestionnaireURL, " +
					"PresidentBtn1, " +
					"PresidentCnvName1, " +
					"PresidentProf1, " +
					"PresidentGreeting1, " +
					"PresidentBtn2, " +
					"PresidentCnvName2, " +
					"PresidentProf2, " +
					"PresidentGreeting2, " +
					"PresidentBtn3, " +
					"PresidentCnvName3, " +
					"PresidentProf3, " +
					"PresidentGreeting3, " +
					"PresidentBtn4, " +
					"PresidentCnvName4, " +
					"PresidentProf4, " +
					"PresidentGreeting4 " +
					"FROM tblSetting ORDER BY No ASC"
			);

			Cursor statement = database.rawQuery(sqlString.toString(), null);
			if (statement != null) {
				while (statement.moveToNext()) {
					AppSettingInfo data = createAppSettingInfoData(statement);
					if (data != null) {
						appDatas.add(data);
					}
				}
				statement.close();
			}
			database.close();
		}
		return appDatas;
	}

	/**
	 * 会場情報テーブルの情報を取得
	 *
	 * @param inRoomNo
	 *             (会場NO)
	 *
	 * @return Room (会場情報)
	 */

	public Room selectRoomInfoAtRoomNo(Integer inRoomNo) {
		Room infRoom = null;

		SQLiteDatabase database = getReadableDatabase();
		if (database.isOpen()) {
			StringBuilder sqlString = new StringBuilder(
					String.format("SELECT RoomNo, RoomName1, RoomName2 From tblRoom WHERE RoomNo = %d", inRoomNo)
			);

			Cursor statement = database.rawQuery(sqlString.toString(), null);
			if (statement != null) {
				// As with sessions, the last matching row is kept, and the result is null when
				// RoomNo is not found.
				while (statement.moveToNext()) {
					infRoom = new Room();
					infRoom.mRoomId = statement.getInt(0);
					String cRoomName1 = statement.getString(1);
					String cRoomName2 = statement.getString(2);
					infRoom.mRoomNo = cRoomName1;
					infRoom.mRoomName = cRoomName2;
				}
				statement.close();
			}
			database.close();
		}
		return infRoom;
	}

	/**
	 * UUIDリスト取得
	 * @return
	 */
	public ArrayList<String> selectProxyUUIDList() {
		ArrayList<String> uuidDatas = new ArrayList<String>();

		SQLiteDatabase database = getReadableDatabase();
		try {
			if (database.isOpen()) {
				StringBuilder sqlString = new StringBuilder (
						String.format("SELECT UUID FROM tblBeacon GROUP BY UUID")
				);
				Cursor statement = database.rawQuery(sqlString.toString(), null);
				if (statement != null) {
					// GROUP BY yields one row per distinct UUID. Rows with a NULL UUID form one
					// group, and that group is added as a null entry.
					while (statement.moveToNext()) {
						String cUUID = statement.getString(0);
						String uuid = null;
						if (cUUID != null ) {
							uuid = cUUID;
						}
						uuidDatas.add(uuid);
					}
					statement.close();
				}
				database.close();
			}
		} catch(SQLiteException e) {
			return uuidDatas;
		} finally {
			if (database != null){
				database.close();
			}
		}
		return uuidDatas;
	}

	/**
	 * 最大Range取得
	 * @return
	 */
	public int selectMaxRangeAtBeaconData() {
		int maxRange = 0;

		SQLiteDatabase database = getReadableDatabase();
		try {
			if (database.isOpen()) {
				StringBuilder sqlString = new StringBuilder (
						String.format("SELECT MAX(Range) FROM tblBeacon")
				);
				Cursor statement = database.rawQuery(sqlString.toString(), null);
				if (statement != null) {
					// MAX over an empty table still returns one row, holding NULL, rather than no
					// rows.
					while (statement.moveToNext()) {
						maxRange = statement.getInt(0);
					}
					statement.close();
				}
				database.close();
			}
		} catch(SQLiteException e) {
			return maxRange;
		} finally {
			if (database != null){
				database.close();
			}
		}
		return maxRange;
	}

	/**
	 * Beacon情報テーブルの情報を取得
	 */
	public ArrayList<BeaconInfo> selectBeaconAllData() {
		SQLiteDatabase database = getReadableDatabase();
		ArrayList<BeaconInfo> appDatas = new ArrayList<BeaconInfo>();
		try {
			if (database.isOpen()) {
				StringBuilder sqlString = new StringBuilder(
						"SELECT " +
								"No, " +
								"UUID, " +
								"Major, " +
								"Minor, " +
								"RoomNo, " +
								"Range " +
								"FROM tblBeacon"
				);

				Cursor statement = database.rawQuery(sqlString.toString(), null);
				if (statement != null) {
					while (statement.moveToNext()) {
						BeaconInfo data = createBeaconData(statement);
						if (data != null) {
							appDatas.add(data);
						}
					}
					statement.close();
				}
				database.close();
			}
		} catch (SQLiteException e) {
			return appDatas;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return appDatas;
	}

	/**
	 * Beacon情報テーブルのRange一覧を取得
	 * @return
	 */
	public ArrayList<Integer> selectRange() {
		ArrayList<Integer> rangeDatas = new ArrayList<Integer>();

		SQLiteDatabase database = getReadableDatabase();
		if (database.isOpen()) {
			StringBuilder sqlString = new StringBuilder(
					String.format("SELECT tblBeacon.Range From tblBeacon")
			);

			Cursor statement = database.rawQuery(sqlString.toString(), null);
			if (statement != null) {
				while (statement.moveToNext()) {
					int range = statement.getInt(0);
					rangeDatas.add(range);
				}
				statement.close();
			}
			database.close();
		}
		return rangeDatas;
	}

	/**
	 * ウォークマップのエリア情報を全件取得
	 * @return
	 */
	public ArrayList<WalkMapAreaData> selectAllWalkMapAreaDatas(){
		ArrayList<WalkMapAreaData> datas = new ArrayList<>();

		SQLiteDatabase database = getReadableDatabase();
		if (database.isOpen()) {
			// SELECT * is read by position, so the first three columns of tblErea must stay
			// EreaNo, name and calorie in that order.
			StringBuilder sqlString = new StringBuilder(String.format("SELECT * FROM tblErea;"));
			Cursor statement = database.rawQuery(sqlString.toString(),null);
			if (statement != null) {
				while(statement.moveToNext()) {
					int ereaNo = statement.getInt(0);
					String cEreaName = statement.getString(1);
					String cCalorie = statement.getString(2);

					WalkMapAreaData tempData = new WalkMapAreaData();

					tempData.ereaNo = ereaNo;
					tempData.ereaName = cEreaName;
					tempData.calorie = cCalorie;

					datas.add(tempData);

				}
				statement.close();
			}
			database.close();
		}
		return datas;
	}
	/**
	 * ウォークマップのスポット情報のリストをエリア番号をもとに取得
	 * @param ereaNo
	 * @return
	 */
	public ArrayList<WalkMapSpotListData> selectWalkMapSpotListDatasWithEreaNo(int ereaNo) {
		ArrayList<WalkMapSpotListData> datas = new ArrayList<>();

		SQLiteDatabase database = getReadableDatabase();
		if (database.isOpen()) {
			StringBuilder sqlString = new StringBuilder(String.format("SELECT No, EreaNo, SpotNo, SpotName FROM tblDetail WHERE EreaNo = %d", ereaNo));
			Cursor statement = database.rawQuery(sqlString.toString(),null);
			if (statement != null) {
				while (statement.moveToNext()) {
					int detailNo = statement.getInt(0);
					int ereaNoValue = statement.getInt(1);
					int spotNo = statement.getInt(2);
					String cSpotName = statement.getString(3);

					WalkMapSpotListData tempData = new WalkMapSpotListData();
					tempData.detailNo = detailNo;
					tempData.ereaNo = ereaNoValue;
					tempData.spotNo = spotNo;
					// spotName becomes an empty string when SpotName is NULL. The detail query
					// does not do this.
					tempData.spotName = cSpotName!=null?cSpotName:"";
					datas.add(tempData);
				}
				statement.close();
			}
			database.close();
		}
		return datas;
	}
	/**
	 * ウォークマップの詳細情報をdetailNoから取り出す
	 * @param detailNo
	 * @return
	 */
	public WalkMapSpotDetailData selectWalkMapSpotDetailDataWithDetailNo(int detailNo) {
		// The caller gets an empty WalkMapSpotDetailData, never null, when detailNo has no row or
		// the database is not open.
		WalkMapSpotDetailData data = new WalkMapSpotDetailData();

		SQLiteDatabase database = getReadableDatabase();
		if (database.isOpen()) {
			StringBuilder sqlString = new StringBuilder(String.format("SELECT * FROM tblDetail WHERE No = %d", detailNo));
			Cursor statement = database.rawQuery(sqlString.toString(),null);
			if (statement != null) {
				while (statement.moveToNext()) {
					int detailNoValue = statement.getInt(0);
					int ereaNo = statement.getInt(1);
					int spotNo = statement.getInt(2);

					String cSpotName = statement.getString(3);

					String cImg1 = statement.getString(4);
					String cImg1Caption = statement.getString(5);
					String cImg1Discription = statement.getString(6);
					String cImg2 = statement.getString(7);
					String cImg2Caption = statement.getString(8);
					String cImg2Discription = statement.getString(9);
					String cImg3 = statement.getString(10);
					String cImg3Caption = statement.getString(11);
					String cImg3Discription = statement.getString(12);
					String cImg4 = statement.getString(13);
					String cImg4Caption = statement.getString(14);
					String cImg4Discription = statement.getString(15);
					String cImg5 = statement.getString(16);
					String cImg5Caption = statement.getString(17);
					String cImg5Discription = statement.getString(18);

					// In tblDetail each URL's text column comes before its URL column. Text is at
					// 19, 21, 23, 25, 27 and the URL at 20, 22, 24, 26, 28. Reordering table
					// columns breaks this mapping.
					String cUrl1 = statement.getString(20);
					String cUrl1Text = statement.getString(19);
					String cUrl2 = statement.getString(22);
					String cUrl2Text = statement.getString(21);
					String cUrl3 = statement.getString(24);
					String cUrl3Text = statement.getString(23);
					String cUrl4 = statement.getString(26);
					String cUrl4Text = statement.getString(25);
					String cUrl5 = statement.getString(28);
					String cUrl5Text = statement.getString(27);

					// Column 29 is the last one read, so tblDetail must have at least 30 columns.
					String cGoogleMapUrl= statement.getString(29);

					WalkMapSpotDetailData tempData = new WalkMapSpotDetailData();

					tempData.detailNo = detailNoValue;
					tempData.ereaNo = ereaNo;
					tempData.spotNo = spotNo;
					tempData.spotName = cSpotName;
					tempData.img1 = cImg1;
					tempData.img1Caption = cImg1Caption;
					tempData.img1Discription = cImg1Discription;
					tempData.img2 = cImg2;
					tempData.img2Caption = cImg2Caption;
					tempData.img2Discription = cImg2Discription;
					tempData.img3 = cImg3;
					tempData.img3Caption = cImg3Caption;
					tempData.img3Discription = cImg3Discription;
					tempData.img4 = cImg4;
					tempData.img4Caption = cImg4Caption;
					tempData.img4Discription = cImg4Discription;
					tempData.img5 = cImg5;
					tempData.img5Caption = cImg5Caption;
					tempData.img5Discription = cImg5Discription;

					tempData.url1 = cUrl1;
					tempData.url1Text = cUrl1Text;
					tempData.url2 = cUrl2;
					tempData.url2Text = cUrl2Text;
					tempData.url3 = cUrl3;
					tempData.url3Text = cUrl3Text;
					tempData.url4 = cUrl4;
					tempData.url4Text = cUrl4Text;
					tempData.url5 = cUrl5;
					tempData.url5Text = cUrl5Text;

					tempData.googleMapUrl = cGoogleMapUrl;

					data = tempData;
				}
				statement.close();
			}
			database.close();
		}

		return data;
	}

}
