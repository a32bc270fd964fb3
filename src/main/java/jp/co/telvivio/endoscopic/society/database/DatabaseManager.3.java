package jp.co.telvivio.endoscopic.society.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

public class DatabaseManager extends SQLiteOpenHelper
{
	//ユーザーデータベース
	public static String dUserInfoDataBaseName = "JamsUserData.sql";

	private Context mContext;

	//ユーザーデータベースオープンヘルパー
	public class UserInfoOpenHelper extends SQLiteOpenHelper
	{
		public UserInfoOpenHelper(Context context)
		{
			// Version 2 with empty onCreate and onUpgrade means the schema must already be in the
			// file; a version change here would call onUpgrade, which alters nothing.
			super(context, dUserInfoDataBaseName, null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}

	public boolean writeBookmarkAtNo(int inNo, boolean turnOn,
			String inCalendarID, String inUpdate, int inType)
	{
		boolean ret = false;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		// Numbers of zero or below are rejected before any file or database is touched.
		if (inNo <= 0)
		{
			return ret;
		}

		// The file is checked before the helper is opened because its onCreate makes no tables;
		// opening a missing file would create an empty database with none of the tables these
		// queries use.
		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			//判定用クエリを作成
			if (inType == 0)
			{
				sqlString = String.format(
						"SELECT * FROM tblBookmark WHERE AbstractNo=%d", inNo);
			} else
			{
				sqlString = String.format(
						"SELECT * FROM tblSessionBookmark WHERE SessionNo=%d",
						inNo);
			}
			// The existence check decides between UPDATE and INSERT, so each number keeps at most
			// one row per table as long as writes go through here.
			boolean isExist = isExistedData(database, sqlString);
			int trunOn_int = 0;
			if (turnOn)
			{
				trunOn_int = 1;
			}
			// 文字列の値はバインド引数で渡す
			String[] bindArgs = new String[] { String.valueOf(inCalendarID),
					String.valueOf(inUpdate) };
			if (isExist)
			{
				//データが存在したら更新
				if (inType == 0)
				{
					sqlString = String
							.format("UPDATE tblBookmark SET IsBookmarked=%d, strCalendarID=?, strUpdate=? WHERE AbstractNo=%d",
									trunOn_int, inNo);
				} else
				{
					sqlString = String
							.format("UPDATE tblSessionBookmark SET IsBookmarked=%d, strCalendarID=?, strUpdate=? WHERE SessionNo=%d",
									trunOn_int, inNo);
				}
			} else
			{
				//存在しないなら新規作成
				if (inType == 0)
				{
					// The positional INSERT relies on the column order number, IsBookmarked,
					// strCalendarID, strUpdate, strMemo; bindArgs fill the calendar ID and update
					// columns and the memo column gets an empty string.
					sqlString = String
							.format("INSERT INTO tblBookmark VALUES(%d, %d, ?, ?, '%s')",
									inNo, trunOn_int, "");
				} else
				{
					sqlString = String
							.format("INSERT INTO tblSessionBookmark VALUES(%d, %d, ?, ?, '%s')",
									inNo, trunOn_int, "");
				}

			}

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, bindArgs);
				if (result != null)
				{
					// rawQuery only runs a statement when its cursor is stepped, so this empty
					// loop is what executes the UPDATE or INSERT; without it nothing would be
					// written.
					while (result.moveToNext())
					{

					}
				}
				result.close();
				ret = true;
			}
			database.close();
		}

		return ret;
	}

	/**
	 * Each write opens its own helper and closes the database before returning; true means the
	 * statement was issued, not that a row changed.
	 */
	public boolean AddMyScadule(String Title, String StartTime, String EndTime)
	{
		boolean ret = false;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			sqlString = "INSERT INTO tblMyScadule(TITLE, StartDate, EndDate) VALUES(?, ?, ?)";

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, new String[] {
						String.valueOf(Title), String.valueOf(StartTime),
						String.valueOf(EndTime) });
				if (result != null)
				{
					while (result.moveToNext())
					{

					}
				}
				result.close();
				ret = true;
			}
			database.close();
		}

		return ret;
	}

	public boolean UpdateMyScadule(int No, String Title, String StartTime,
			String EndTime)
	{
		boolean ret = false;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			// The ID goes into the SQL text while the text fields are bound, so quotes inside a
			// title need no escaping.
			sqlString = String
					.format("UPDATE tblMyScadule SET TITLE=?, StartDate=?, EndDate=? WHERE ID=%d",
							No);

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, new String[] {
						String.valueOf(Title), String.valueOf(StartTime),
						String.valueOf(EndTime) });
				if (result != null)
				{
					while (result.moveToNext())
					{

					}
				}
				result.close();
				ret = true;
			}
			database.close();
		}

		return ret;
	}

	/**
	 * Returns null when the user file is missing, and an object with default fields when no row
	 * matches; only the first matching row is read.
	 */
	public SyncScheduleData SyncDetaGet(String syncID)
	{
		SyncScheduleData ret = new SyncScheduleData();

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			ret = null;
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			sqlString = "SELECT * FROM tblSyncSchedule WHERE SYNCID  = ?";

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString,
						new String[] { String.valueOf(syncID) });
				if (result != null && result.moveToNext())
				{
					// Columns are read by position: ID, bookmark number, sync ID, bookmark type,
					// calendar ID.
					ret.ID = result.getInt(0);
					ret.Bookmark_No = result.getInt(1);
					ret.SyncID = result.getString(2);
					ret.BookmarkType = result.getInt(3);
					ret.CalendarID = result.getInt(4);
				}
				result.close();
			}
			database.close();
		}

		return ret;
	}

	public boolean DeleteMyScadule(int No)
	{
		boolean ret = false;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			sqlString = String.format("DELETE FROM tblMyScadule WHERE ID = %d",
					No);

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, null);
				if (result != null)
				{
					while (result.moveToNext())
					{
						;
					}
				}
				result.close();
				ret = true;
			}
			database.close();
		}

		return ret;
	}

	public boolean SyncScheduleAdd(int No, String SyncID, int BookmarkType,
			String CalendarID)
	{
		boolean ret = false;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			// NO and BOOKMARKTYPE are written as quoted literals, and the delete and lookup below
			// match them in the same quoted form.
			sqlString = String
					.format("INSERT INTO tblSyncSchedule(NO, SYNCID, BOOKMARKTYPE, CALENDARID) VALUES('%d', ?, '%d', ?)",
							No, BookmarkType);

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, new String[] {
						String.valueOf(SyncID), String.valueOf(CalendarID) });
				if (result != null)
				{
					while (result.moveToNext())
					{
					}
				}
				result.close();
				ret = true;
			}
			database.close();
		}

		return ret;
	}

	public boolean SyncScheduleDelete(int No, int BookmarkType)
	{
		boolean ret = false;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			sqlString = String
					.format("DELETE FROM tblSyncSchedule WHERE NO = '%d' AND BOOKMARKTYPE = '%d'",
							No, BookmarkType);

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, null);
				if (result != null)
				{
					while (result.moveToNext())
					{
					}
				}
				result.close();
				ret = true;
			}
			database.close();
		}

		return ret;
	}

	/**
	 * Returns an empty string when the user file is missing, but null when no row matches; if
	 * several rows match, the last one read wins.
	 */
	public String getSyncIDAtBookmarkNo(int No, int BookmarkType)
	{
		String ret = null;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return "";
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			sqlString = new String();
			sqlString = String
					.format("SELECT SYNCID FROM tblSyncSchedule WHERE NO = '%d' AND BOOKMARKTYPE = '%d'",
							No, BookmarkType);

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, null);
				if (result != null)
				{
					while (result.moveToNext())
					{
						ret = result.getString(0);
					}
				}
				result.close();
			}
			database.close();
		}

		return ret;
	}

	/**
	 * Unlike the other list getters, this returns an empty list rather than null when the user
	 * file is missing.
	 */
	public ArrayList<SyncScheduleData> getScheduleAll()
	{
		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		ArrayList<SyncScheduleData> ret = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		ret = new ArrayList<SyncScheduleData>();

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			sqlString = new String();
			sqlString = String.format("SELECT * FROM tblSyncSchedule");

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, null);
				if (result != null)
				{
					while (result.moveToNext())
					{
						SyncScheduleData data = new SyncScheduleData();

						data.ID = result.getInt(0);
						data.Bookmark_No = result.getInt(1);
						data.SyncID = result.getString(2);
						data.BookmarkType = result.getInt(3);
						data.CalendarID = result.getInt(4);

						ret.add(data);
					}
				}
				result.close();
			}
			database.close();
		}

		return ret;
	}

	/**
	 * Runs the same DELETE by ID as DeleteMyScadule.
	 */
	public boolean ChangeMyScadule(int No)
	{
		boolean ret = false;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			sqlString = String.format("DELETE FROM tblMyScadule WHERE ID = %d",
					No);

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, null);
				if (result != null)
				{
					while (result.moveToNext())
					{
						;
					}
				}
				result.close();
				ret = true;
			}
			database.close();
		}

		return ret;
	}

	/**
	 * Returns null when the user file is missing and an empty list when the table has no rows, so
	 * callers have to handle both.
	 */
	public ArrayList<BookmarkData> bookmarkDatasWithType(int inType)
	{
		ArrayList<BookmarkData> ret = null;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		ret = new ArrayList<BookmarkData>();

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			if (inType == 0)
			{
				sqlString = String.format("SELECT * FROM tblBookmark");
			} else
			{
				sqlString = String.format("SELECT * FROM tblSessionBookmark");
			}
			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, null);
				if (result != null)
				{
					while (result.moveToNext())
					{
						BookmarkData data = createBookmarkData(result);
						// The type is stamped from the argument because the row itself does not
						// say which table it came from.
						data.type = inType;
						ret.add(data);
					}
				}
				result.close();
			}
			database.close();
		}

		return ret;
	}

	public boolean updateMemoAtNo(int inNo, String inMemo, String inUpdate,
			int inType)
	{
		boolean ret = false;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		String[] bindArgs = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		if (inNo <= 0)
		{
			return ret;
		}

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			//判定用クエリを作成
			if (inType == 0)
			{
				sqlString = String.format(
						"SELECT * FROM tblBookmark WHERE AbstractNo=%d", inNo);
			} else
			{
				sqlString = String.format(
						"SELECT * FROM tblSessionBookmark WHERE SessionNo=%d",
						inNo);
			}
			boolean isExist = isExistedData(database, sqlString);
			if (isExist)
			{
				//データが存在したら更新
				if (inType == 0)
				{
					sqlString = String
							.format("UPDATE tblBookmark SET strMemo=?, strUpdate=? WHERE AbstractNo=%d",
									inNo);
				} else
				{
					sqlString = String
							.format("UPDATE tblSessionBookmark SET strMemo=?, strUpdate=? WHERE SessionNo=%d",
									inNo);
				}
				bindArgs = new String[] { String.valueOf(inMemo),
						String.valueOf(inUpdate) };
			} else
			{
				//存在しないなら新規作成
				if (inType == 0)
				{
					// The memo INSERT leaves the calendar ID empty, so bindArgs are ordered update
					// then memo here, the reverse of the UPDATE branch above.
					sqlString = String
							.format("INSERT INTO tblBookmark VALUES(%d, %d, '%s', ?, ?)",
									inNo, 0, "");
				} else
				{
					sqlString = String
							.format("INSERT INTO tblSessionBookmark VALUES(%d, %d, '%s', ?, ?)",
									inNo, 0, "");
				}
				bindArgs = new String[] { String.valueOf(inUpdate),
						String.valueOf(inMemo) };
			}
			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, bindArgs);
				if (result != null)
				{
					while (result.moveToNext())
					{

					}
				}
				result.close();
				ret = true;
			}
			database.close();
		}

		return ret;
	}

	/**
	 * Returns null when the user file is missing and an empty list when there are no schedules.
	 */
	public ArrayList<MyScaduleData> MyScaduleGet()
	{
		ArrayList<MyScaduleData> ret = null;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		ret = new ArrayList<MyScaduleData>();

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			sqlString = String.format("SELECT * FROM tblMyScadule");

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, null);
				if (result != null)
				{
					while (result.moveToNext())
					{
						MyScaduleData data = createMyScadule(result);
						ret.add(data);
					}
				}
				result.close();
			}
			database.close();
		}

		return ret;
	}

	/**
	 * Returns null when the file is missing or no row has this ID.
	 */
	public MyScaduleData MyScaduleGetById(int id)
	{
		MyScaduleData ret = null;

		String newPath = null;
		String sqlString = null;
		Cursor result = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			sqlString = String.format("SELECT * FROM tblMyScadule WHERE ID = %d", id);

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, null);
				if (result != null && result.moveToNext())
				{
						MyScaduleData data = createMyScadule(result);
						ret = data;
				}
				result.close();
			}
			database.close();
		}

		return ret;
	}

	public boolean mergeBookmarkDatas(ArrayList<BookmarkData> inBookmarkDatas)
	{
		boolean ret = false;

		String newPath = null;
		String sqlString = null;
		newPath = GetUserInfoDatabaseFolderPath(false).concat(
				dUserInfoDataBaseName);
		File checkFile;
		Cursor result = null;

		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			// The entries in the list are updated in place; the return value only reports whether
			// the pass completed.
			for (int i = 0; i < inBookmarkDatas.size(); i++)
			{
				BookmarkData data = inBookmarkDatas.get(i);
				result = null;
				//クエリを作成
				sqlString = new String();
				if (data.type == 0)
				{
					sqlString = String
							.format("SELECT IsBookmarked, strCalendarID FROM tblBookmark WHERE AbstractNo=%d",
									data.no);
				} else
				{
					sqlString = String
							.format("SELECT IsBookmarked, strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d",
									data.no);
				}

				if (sqlString.length() > 0)
				{
					result = database.rawQuery(sqlString, null);
					if (result != null)
					{
						// Entries with no stored row keep their oldTurnOn and calendarId; a stored
						// calendar ID only replaces the caller's value when it is non-empty.
						if (result.moveToNext())
						{
							int nIsBookmarked = result.getInt(0);
							String cCalendarID = result.getString(1);

							//データを合わせる
							data.oldTurnOn = (nIsBookmarked == 1);
							if (cCalendarID.length() > 0)
							{
								data.calendarId = cCalendarID;
							}
						}
					} else
					{
						// A null cursor stops the merge at once; entries before it have already
						// been updated.
						return false;
					}
				}

				result.close();
			}

			ret = true;
			database.close();
		}

		return ret;
	}

	//ブックマーク用にセッションの情報を取得する
	public boolean mergeSessionDataForBookmark(
			ArrayList<BookmarkData> inBookmarkDatas)
	{
		// Session and room names come from this helper's own database, not from the user data file
		// used elsewhere in this class.
		SQLiteDatabase database = getReadableDatabase();
		Cursor result = null;

		if (database.isOpen())
		{
			for (int i = 0; i < inBookmarkDatas.size(); i++)
			{
				BookmarkData data = inBookmarkDatas.get(i);
				result = null;
				//クエリを作成
				String sqlString = new String();
				// LEFT OUTER JOIN keeps sessions that have no matching room; their room names come
				// back null and are stored as empty strings.
				sqlString = String
						.format("SELECT tblSession.SessionName, tblSession.StartTime, tblSession.EndTime, tblRoom.RoomName1, tblRoom.RoomName2 FROM tblSession LEFT OUTER JOIN tblRoom ON tblSession.RoomNo=tblRoom.RoomNo WHERE tblSession.SessionNo=%d",
								data.no);

				if (sqlString.length() > 0)
				{
					result = database.rawQuery(sqlString, null);
					if (result != null)
					{
						// When no session matches, abstractData on that entry is left as it was.
						if (result.moveToNext())
						{
							String cSessionName = result.getString(0);
							String cStartTime = result.getString(1);
							String cEndTime = result.getString(2);
							String cRoomName1 = result.getString(3);
							String cRoomName2 = result.getString(4);

							AbstractBasicData abstractData = new AbstractBasicData();
							abstractData.mSessionNo = data.no;
							// The session number is copied into the abstract number as well, so
							// code that reads mAbstractNo gets the session number here.
							abstractData.mAbstractNo = data.no;
							abstractData.mSessionName = (cSessionName != null) ? cSessionName
									: "";
							abstractData.mStartDate = (cStartTime != null) ? cStartTime
									: "";
							abstractData.mEndDate = (cEndTime != null) ? cEndTime
									: "";
							abstractData.mRoomName1 = (cRoomName1 != null) ? cRoomName1
									: "";
							abstractData.mRoomName2 = (cRoomName2 != null) ? cRoomName2
									: "";
							data.abstractData = abstractData;
						}
					} else
					{
						return false;
					}
				}

				result.close();
			}

			database.close();
			return true;
		} else
		{
			return false;
		}
	}
}
