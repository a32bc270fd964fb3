/*
 * Gives a conference app its data access over three SQLite files: the bundled conference database
 * that this helper opens itself, a per-user file of bookmarks, memos, notices and schedules
 * reached through UserInfoOpenHelper, and a settings file. The public SQL texts and k-prefixed
 * positions fix the column order that row mappers such as createAbstractListData,
 * createPersonInfoData and createBeaconData read by index, so a SELECT and its mapper must change
 * together. Search methods append WHERE text to a statement that ends in WHERE. They may ATTACH
 * the user file so bookmark columns can join in, then pass the cursor to
 * createAbstractDatasBySession or to a mapper. Every method opens and closes its own connection,
 * and no helper creates tables on its own, so createDatabaseIfNeeds and
 * createUserInfoDataBaseIfNeeds must have run before the queries can find their tables.
 */
package jp.co.telvivio.endoscopic.society.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.telvivio.android.util.ResourceUtility;

/**
 * Helper for the main database; the notice methods open the separate user database file through
 * UserInfoOpenHelper instead.
 *
 * Turns cursor rows into entity objects and runs the search queries. Each select method opens a
 * readable database and closes it before returning.
 *
 * Each query method opens the readable database, builds its SQL as text, reads the cursor, and
 * closes the database before returning. The methods that return a map or list return null only
 * when the database is not open.
 */
public class DatabaseManager extends SQLiteOpenHelper
{
	// 定数
	// -------------------------------------------------------
	// バージョン定数
	// DBマイナーバージョン
	public static final int dUserInfoDBVersion_Minor = 0;

	// DBメジャーバージョン
	public static final int dUserInfoDBVersion_Major = 2;

	// バージョン
	private static final int DATABASE_VERSION = 1;

	// tblMain関連要素
	// 0, 番号
	public static final int kAbstractList_NoColum = 0;
	
	// 1, プログラムNO
	public static final int kAbstractList_ProgramNo = 1;
	
	// 2, 共催・共同主催団体
	public static final int kAbstractList_Cosponsorship = 2;
	
	// 27, 抄録
	public static final int kAbstractList_Abstract = 27;
	
	// 28, 抄録画像URL
	public static final int kAbstractList_AbstractImage = 28;
	
	// 29, 抄録図表URL
	public static final int kAbstractList_AbstractURL = 29;

	// tblMain Join tblSession関連要素
	// 3, 開始日付
	public static final int kAbstractList_StartDate = 3;
	
	// 4, 終了日付
	public static final int kAbstractList_EndDate = 4;
	
	// 5, 会場番号
	public static final int kAbstractList_RoomNo = 5;
	
	// 6, 分野番号
	public static final int kAbstractList_SocietyNo = 6;
	
	// 7, 会場名1
	public static final int kAbstractList_RoomName1 = 7;
	
	// 8, 会場名2
	public static final int kAbstractList_RoomName2 = 8;
	
	// 9, マップ無効フラグ
	public static final int kAbstractList_RoomInvalidMap = 9;
	
	// 10, セッション番号
	public static final int kAbstractList_SessionNo = 10;
	
	// 11, セッション名
	public static final int kAbstractList_SessionName = 11;
	
	// 12, サブセッション名
	public static final int kAbstractList_SubSessionName = 12;
	
	// 13, カテゴリーカラー
	public static final int kAbstractList_CategoryColor = 13;
	
	// 14, ポスター番号
	public static final int kAbstractList_PostName = 14;
	
	// 15, 著者表示フラグ
	public static final int kAbstractList_AuthorFlag = 15;
	
	// 16, 座長番号
	public static final int kAbstractList_HostNo = 16;
	
	// 17, 座長挨拶
	public static final int kAbstractList_HostGreeting = 17;
	
	// 18, 著者番号
	public static final int kAbstractList_AuthorNo = 18;
	
	// 19, 講評者番号
	public static final int kAbstractList_CommentatorNo = 19;
	
	// 20, 抄録タイトル
	public static final int kAbstractList_AbstractTitle = 20;
	
	// 21, 抄録開始時間
	public static final int kAbstractList_AbstractStartTime = 21;
	
	// 22, 抄録終了時間
	public static final int kAbstractList_AbstractEndTime = 22;
	
	// 23, *座長有効
	public static final int kAbstractList_AsteriskHost = 23;
	
	// 24, *著者有効
	public static final int kAbstractList_AsteriskAuthor = 24;
	
	// 25, 講評者表示フラグ
	public static final int kAbstractList_CommentatorFlag = 25;
	
	// 26, *講評者有効
	public static final int kAbstractList_AsteriskCommentator = 26;

	// tblMain LeftJoin tblBookmark関連要素。
	// 30, 抄録ブックマーク
	public static final int kAbstractList_BookBack = 30;
	
	// 31, 抄録メモ
	public static final int kAbstractList_AbstractMemo = 31;
	
	// 32, セッションブックマーク
	public static final int kAbstractList_SessionBookmark = 32;

	// 33, セッションメモ
	public static final int kAbstractList_SessionMemo = 33;

	// ブックマーク用抄録データ要素
	public static final int kAbstractDataBM_AbstractTitle = 0;
	public static final int kAbstractDataBM_StartTime = 0;
	public static final int kAbstractDataBM_EndTime = 0;
	public static final int kAbstractDataBM_RoomName1 = 0;


	// ブックマーク情報
	public static final String dSelectBookmark						= "SELECT * FROM tblBookmark";	
	/**
	 * Must go through String.format before use: %d takes the abstract number as a bare integer.
	 * writeBookmarkAtNo builds the same SELECT inline instead of using this constant, so editing
	 * one leaves the other as it was.
	 */
	public static final String dSelectBookmarkAtNo					= "SELECT * FROM tblBookmark WHERE AbstractNo=%d";
	/**
	 * The two columns come back as IsBookmarked then strCalendarID, the order that
	 * mergeBookmarkDatas reads at positions 0 and 1.
	 */
	public static final String dSelectMergeBookmarkAtNo			= "SELECT IsBookmarked, strCalendarID FROM tblBookmark WHERE AbstractNo=%d";
	/**
	 * Five positional values for the five columns of tblBookmark as createUserInfoDataBase creates
	 * them: number, flag, calendar ID, update text, memo. The three %s slots sit inside single
	 * quotes, so text placed there needs its own quotes doubled first or the literal ends early.
	 */
	public static final String dInsertBookmarkAtNo					= "INSERT INTO tblBookmark VALUES(%d, %d, '%s', '%s', '%s')";
	/**
	 * Sets the flag, calendar ID and update text but not strMemo, so a memo stored earlier
	 * survives a bookmark toggle.
	 */
	public static final String dUpdateBookmarkAtNo					= "UPDATE tblBookmark SET IsBookmarked=%d, strCalendarID='%s', strUpdate='%s' WHERE AbstractNo=%d";
	/**
	 * The memo and update text go into quoted %s slots here; updateMemoAtNo runs the same update
	 * with bound '?' values, which need no quote doubling.
	 */
	public static final String dUpdateAbstractMemoAtNo				= "UPDATE tblBookmark SET strMemo='%s', strUpdate='%s' WHERE AbstractNo=%d";
	/**
	 * SELECT * returns the columns in table order, which createBookmarkData reads through the
	 * kBookmarkData positions 0 to 3.
	 */
	public static final String dSelectSessionBookmark				= "SELECT * FROM tblSessionBookmark";	
	/**
	 * The session number is placed bare with %d, in the same way as the abstract lookup above.
	 */
	public static final String dSelectSessionBookmarkAtNo			= "SELECT * FROM tblSessionBookmark WHERE SessionNo=%d";
	/**
	 * The calendar ID sits inside a quoted slot; existBookmarkData doubles single quotes before
	 * formatting this same shape.
	 */
	public static final String dSelectSessionBookmarkAtCalendarID	= "SELECT * FROM tblSessionBookmark WHERE strCalendarID='%s'";
	/**
	 * Returns the flag then the calendar ID, the two positions mergeBookmarkDatas reads for
	 * session entries.
	 */
	public static final String dSelectMergeSessionBookmarkAtNo		= "SELECT IsBookmarked, strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d";
	/**
	 * A single-column lookup of the shape getCalendarID runs; when several rows match, that method
	 * keeps the value from the last row.
	 */
	public static final String dSelectedBookmarkAtSession			= "SELECT strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d";
	/**
	 * Same five-column layout as the abstract INSERT, keyed by SessionNo instead of AbstractNo.
	 */
	public static final String dInsertSessionBookmarkAtNo			= "INSERT INTO tblSessionBookmark VALUES(%d, %d, '%s', '%s', '%s')";
	/**
	 * Session counterpart of dUpdateBookmarkAtNo; strMemo is left untouched in the same way.
	 */
	public static final String dUpdateSessionBookmarkAtNo			= "UPDATE tblSessionBookmark SET IsBookmarked=%d, strCalendarID='%s', strUpdate='%s' WHERE SessionNo=%d";
	/**
	 * Session counterpart of dUpdateAbstractMemoAtNo; the bookmark flag and calendar ID are left
	 * as they were.
	 */
	public static final String dUpdateSessionMemoAtNo				= "UPDATE tblSessionBookmark SET strMemo='%s', strUpdate='%s' WHERE SessionNo=%d";
	
	/**
	 * Abstract counterpart of the session lookup by calendar ID; existBookmarkData builds this
	 * text inline after doubling quotes.
	 */
	public static final String dSelectBookmarkAtCalendarID = "SELECT * FROM tblBookmark WHERE strCalendarID='%s'";

	/**
	 * getNoAtCalendarID runs this lookup with a bound '?' in place of the quoted %s slot.
	 */
	public static final String dSelectedAbstractNoAtCalendarID		= "SELECT AbstractNo FROM tblBookmark WHERE strCalendarID='%s'";
	/**
	 * One column, the calendar ID, for one abstract number; getCalendarID treats a NULL or empty
	 * value as no ID.
	 */
	public static final String dSelectedBookmarkAtAbstract			= "SELECT strCalendarID FROM tblBookmark WHERE AbstractNo=%d";
	/**
	 * Three columns, the title then the abstract start and end times, in the order that
	 * mergeAbstractDataForBookmark and NoAtAbstractDate read at positions 0 to 2.
	 */
	public static final String dSelectAbstractDataForBMAtNo			= "SELECT AbstractTitle, AbstractStartTime, AbstractEndTime FROM tblMain WHERE No=%d";
	/**
	 * Five columns read through kSessionDataBM_SessionName to kSessionDataBM_RoomName2, positions
	 * 0 to 4. The LEFT OUTER JOIN keeps a session whose RoomNo has no room row, with both room
	 * names NULL. mergeSessionDataForBookmark runs this same text inline.
	 */
	public static final String dSelectSessionDataForBMAtNo			= "SELECT tblSession.SessionName, tblSession.StartTime, tblSession.EndTime, tblRoom.RoomName1, tblRoom.RoomName2 FROM tblSession LEFT OUTER JOIN tblRoom ON tblSession.RoomNo=tblRoom.RoomNo WHERE tblSession.SessionNo=%d";
	public static final String dInsertBookmarkAtNoCalendar					= "INSERT INTO tblBookmark VALUES(%d,%d, '%s')";
	/**
	 * Like dUpdateBookmarkAtNo, but strUpdate is left unchanged.
	 */
	public static final String dUpdateBookmarkAtNoCalendar					= "UPDATE tblBookmark SET IsBookmarked=%d, strCalendarID='%s' WHERE AbstractNo=%d";
	/**
	 * The same text as dSelectMergeBookmarkAtNo under a second name.
	 */
	public static final String dSelectMergeBookmarkAtNoCalendar			= "SELECT IsBookmarked, strCalendarID FROM tblBookmark WHERE AbstractNo=%d";

	// ブックマーク情報終了
	
	public static final String dSelectBookmarkCalendar= "SELECT * FROM tblBookmark";
	/**
	 * The names ending in Calendar repeat queries declared above; several match their earlier
	 * twins character for character, so a change to one query shape has to be made in each copy
	 * that is in use.
	 */
	public static final String dSelectBookmarkAtNoCalendar = "SELECT * FROM tblBookmark WHERE AbstractNo=%d";
	public static final String dSelectBookmarkAtCalendarIDCalendar = "SELECT * FROM tblBookmark WHERE strCalendarID='%s'";
	public static final String dSelectedAbstractNoAtCalendarIDCalendar = "SELECT AbstractNo FROM tblBookmark WHERE strCalendarID='%s'";
	public static final String dSelectedBookmarkAtAbstractCalendar = "SELECT strCalendarID FROM tblBookmark WHERE AbstractNo=%d";
	public static final String dSelectSessionBookmarkCalendar = "SELECT * FROM tblSessionBookmark";	
	public static final String dSelectSessionBookmarkAtNoCalendar = "SELECT * FROM tblSessionBookmark WHERE SessionNo=%d";
	public static final String dInsertSessionBookmarkAtNoCalendar = "INSERT INTO tblSessionBookmark VALUES(%d,%d, '%s')";
	/**
	 * Leaves strUpdate and strMemo untouched and changes only the flag and calendar ID.
	 */
	public static final String dUpdateSessionBookmarkAtNoCalendar = "UPDATE tblSessionBookmark SET IsBookmarked=%d, strCalendarID='%s' WHERE SessionNo=%d";
	public static final String dSelectSessionBookmarkAtCalendarIDCalendar = "SELECT * FROM tblSessionBookmark WHERE strCalendarID='%s'";
	public static final String dSelectMergeSessionBookmarkAtNoCalendar = "SELECT IsBookmarked, strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d";
	public static final String dSelectedSessionNoAtCalendarIDCalendar = "SELECT SessionNo FROM tblSessionBookmark WHERE strCalendarID='%s'";
	public static final String dSelectedSessionNoAtCalendarID = "SELECT SessionNo FROM tblSessionBookmark WHERE strCalendarID='%s'";
	public static final String dSelectedBookmarkAtSessionCalendar = "SELECT strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d";
	
	
	/**
	 * Lists six columns in the order kInformationData_InformationID to kInformationData_IsRead,
	 * positions 0 to 5, and keeps only rows whose intDelete is 0. selectInformationData starts
	 * from this same text and may append an unread filter and a sort.
	 */
	public static final String dSelectInfomationBasicSQL = "SELECT intInformationID, strInformationTitle, strInformation, strSenderName, strPublicDate, intRead FROM tblInformation WHERE intDelete = 0";
	public static final String dSelectedInformationAtID = "SELECT * FROM tblInformation WHERE intInformationID=%d";
	/**
	 * Seven positional values. The literal 0 is the read flag, so a newly stored notice always
	 * starts unread, and the last %d is the delete flag taken from the incoming data.
	 */
	public static final String dInsertInformationData = "INSERT INTO tblInformation VALUES(%d, '%s', '%s', '%s', '%s', 0, %d)";
	/**
	 * Every update also resets intRead to 0, so a notice that arrives again shows as unread even
	 * if it had been read before.
	 */
	public static final String dUpdateInformationData = "UPDATE tblInformation SET strInformationTitle='%s', strInformation='%s', strSenderName='%s', strPublicDate='%s', intRead=0, intDelete=%d WHERE intInformationID=%d";
	
	
	// 検索基本項目
	// 会場以外の基本セレクト
	public static final String dSelectBasicDataSQL = (
	"SELECT tblMain.No, tblMain.ProgramNo, tblMain.Cosponsorship, tblMain.StartTime, tblMain.EndTime, " +
	"Session.RoomNo, Session.SocietyNo, Session.RoomName1, Session.RoomName2, Session.InvalidMap, " +
	"tblMain.SessionNo, Session.SessionName,Session.SessionName2, Session.CategoryColor, tblMain.Post, tblMain.AuthorFlag, " +
	"tblMain.HostNo, tblMain.HostGreeting, tblMain.AuthorNo, tblMain.CommentatorNo, " +
	"tblMain.AbstractTitle, tblMain.AbstractStartTime, tblMain.AbstractEndTime, " +
	"tblMain.AsteriskHost, tblMain.AsteriskAuthor, tblMain.CommentatorFlag, tblMain.AsteriskCommentator, " +
	"tblMain.Abstract, tblMain.AbstractImage, tblMain.AbstractURL " +

    "FROM tblMain LEFT OUTER JOIN " +
    "(SELECT * FROM tblSession LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) AS Session " +
    "ON tblMain.SessionNo = Session.SessionNo " +
    "WHERE");
	
	// セッション番号条件で抽出するWhere文
	public static final String dSelectSessionNoWhereSQL = "WHERE tblSession.SessionNo = %d";
	
	// 演者番号条件で抽出するWhere文
	public static final String dSelectAbstractSQLLikePersonWhere = " IFNULL(tblMain.HostNo,'') || ' ' || IFNULL(tblMain.AuthorNo,'') || ' ' || IFNULL(tblMain.CommentatorNo,'') LIKE '%%%s%%'";
	// ブックマーク機能用基本構文
	public static final String dSelectBasicDataSQLWithBookmark = (
	"SELECT tblMain.No, tblMain.ProgramNo, tblMain.Cosponsorship, Session.StartTime, Session.EndTime, " +
	"Session.RoomNo, Session.SocietyNo, Session.RoomName1, Session.RoomName2, Session.InvalidMap, " +
	"tblMain.SessionNo, Session.SessionName,Session.SessionName2, Session.CategoryColor, tblMain.Post, tblMain.AuthorFlag, " +
	"tblMain.HostNo, tblMain.HostGreeting, tblMain.AuthorNo, tblMain.CommentatorNo, " +
	"tblMain.AbstractTitle, tblMain.AbstractStartTime, tblMain.AbstractEndTime, " +
	"tblMain.AsteriskHost, tblMain.AsteriskAuthor, tblMain.CommentatorFlag, tblMain.AsteriskCommentator, " +
	"tblMain.Abstract, tblMain.AbstractImage, tblMain.AbstractURL, " +
	"tblBookmark.IsBookmarked, tblBookmark.strMemo, tblSessionBookmark.IsBookmarked, tblSessionBookmark.strMemo " +

    "FROM tblMain LEFT OUTER JOIN " +
    "(SELECT * FROM tblSession LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) AS Session " +
    "ON tblMain.SessionNo = Session.SessionNo " +
    "LEFT OUTER JOIN tblBookmark ON tblMain.No = tblBookmark.AbstractNo " +
    "LEFT OUTER JOIN tblSessionBookmark ON tblMain.SessionNo = tblSessionBookmark.SessionNo " +
    "WHERE");
	
	// ブックマーク外の抄録詳細用取得文
	public static final String dSelectDetailDataSQL = "SELECT tblMain.No, tblMain.Abstract FROM tblMain";
	/**
	 * tblBookmark is joined, but none of its columns are selected, so the result still has only No
	 * and Abstract. LEFT OUTER keeps abstracts that have no bookmark row.
	 */
	public static final String dSelectDetailDataSQLWithBookmark = "SELECT tblMain.No, tblMain.Abstract FROM tblMain LEFT OUTER JOIN tblBookmark ON tblMain.No = tblBookmark.AbstractNo";
	
	// ブックマーク済み一覧取得文
	public static final String dSelectBookmarkedBasicDataSQL = "SELECT tblReference.ReferenceNo, tblReference.Title, tblReference.Operation, tblCategory.CategoryTitle, tblReference.FunctionNumbers, tblBookmark.IsBookmarked FROM tblBookmark LEFT OUTER JOIN tblReference ON tblReference.ReferenceNo = tblBookmark.ReferenceNo, tblCategory WHERE tblReference.CategoryNo = tblCategory.CategoryNo";
	
	// セッション・カテゴリー取得文
	public static final String dSelectSessionBasicSQL = "SELECT tblSession.SessionNo, tblSession.SessionName,tblSession.SessionName2, tblSession.RoomNo, tblSession.StartTime, tblSession.EndTime FROM tblSession";
	/**
	 * Two columns, ItemNo then ItemName, read at positions 0 and 1 by selectCategoryDefault, which
	 * runs the same text inline.
	 */
	public static final String dSelectSessionDefaultSQL = "SELECT ItemNo, ItemName FROM tblItem";
	/**
	 * Ends in WHERE with no trailing space, so the condition appended after it must begin with a
	 * space, as dSelectCategoryWhereSQL does.
	 */
	public static final String dSelectCategoryBasicSQL = "SELECT ItemNo, ItemName FROM tblItem WHERE";
	/**
	 * After String.format, %%%s%% becomes %term%, a substring match. The term must have its quotes
	 * doubled first, because it lands inside a quoted literal.
	 */
	public static final String dSelectCategoryWhereSQL = " ItemName LIKE '%%%s%%'";
	
	// 演者基本セレクト
	public static final String dSelectPersonBasicSQL = "SELECT tblPerson.PersonNo, IFNULL(tblPerson.Sei,'') || ' ' || IFNULL(tblPerson.Mei,'') as name, IFNULL(tblPerson.Sei_kana,'') || ' ' || IFNULL(tblPerson.Mei_kana,'') as name_kana, IFNULL(tblPerson.Attending,'') FROM tblPerson WHERE";
	
	// 演者番号リストで抽出するWhere文
	public static final String dSelectPersonWhereNoListSQL = " tblPerson.PersonNo in (%s)";
	
	// 名前で部分一致抽出するWhere文
	public static final String dSelectPersonWhereLikeNameSQL = " IFNULL(tblPerson.Sei,'') ||  IFNULL(tblPerson.Mei,'') || ' ' || IFNULL(tblPerson.Sei_kana,'') ||  IFNULL(tblPerson.Mei_kana,'') LIKE '%%%s%%'";
	
	// 名前と所属で部分一致抽出するWhere文
	public static final String dSelectPersonWhereLikePersonInfoSQL = " IFNULL(tblPerson.Sei,'') ||  IFNULL(tblPerson.Mei,'') || ' ' || IFNULL(tblPerson.Sei_kana,'') ||  IFNULL(tblPerson.Mei_kana,'') || ' ' || IFNULL(tblPerson.Attending,'') LIKE '%%%s%%'";
	
	// 演者番号条件で抽出するWhere文(出席者有効)
	public static final String dSelectPersonWhereAttendingSQL = " IFNULL(tblPerson.Attending,'') == '%s'";
	
	// 名前条件で抽出するWhere文(名前の前に条件名、後ろに名前条件を記述)
	public static final String dSelectPersonWhereNameSQL = " name == '%s'";
	
	// 所属取得文
	public static final String dSelectAttendingBasicSQL = "SELECT tblPerson.Attending FROM tblPerson WHERE";
	/**
	 * Same %term% substring pattern on tblPerson.Attending; selectAttendingLikeSearchText binds
	 * the term with '?' instead of filling this %s slot.
	 */
	public static final String dSelectAttendingWhereSQL = " tblPerson.Attending LIKE '%%%s%%'";
	

	
	/**
	 * SELECT * returns ID, TITLE, StartDate and EndDate in table order, the positions
	 * createMyScadule reads.
	 */
	public static final String dSelectedMyScadule = "SELECT * FROM tblMyScadule";
	
	public static final String dSelectedMyScaduleID = "SELECT * FROM tblMyScadule WHERE ID = %d";
	
	/**
	 * ID is left out of the column list so the AUTOINCREMENT key of tblMyScadule assigns it.
	 */
	public static final String dSelectedMyScaduleAdd = "INSERT INTO tblMyScadule(TITLE, StartDate, EndDate) VALUES('%s', '%s', '%s')";
	
	/**
	 * Rewrites all three text fields at once; UpdateMyScadule binds them as '?' values rather than
	 * quoting them here.
	 */
	public static final String dSelectedMyScaduleChange = "UPDATE tblMyScadule SET TITLE='%s', StartDate='%s', EndDate='%s' WHERE ID=%d";
	
	public static final String dSelectedMyScaduleDelete = "DELETE FROM tblMyScadule WHERE ID = %d";
	

	
	/**
	 * SELECT * returns ID, NO, SYNCID, BOOKMARKTYPE and CALENDARID in table order, the positions
	 * getScheduleAll reads at 0 to 4.
	 */
	public static final String dSyncMySchedule = "SELECT * FROM tblSyncSchedule";
	
	/**
	 * The two numbers are written inside quotes; getSyncIDAtBookmarkNo and SyncScheduleDelete
	 * compare them in the same quoted form that SyncScheduleAdd uses when writing.
	 */
	public static final String dSyncMyScheduleFromNo = "SELECT SYNCID FROM tblSyncSchedule WHERE NO = '%d' AND BOOKMARKTYPE = '%d'";
	
	/**
	 * SyncDetaGet runs this lookup with the sync ID bound instead of formatted.
	 */
	public static final String dSyncMyScheduleFromData = "SELECT * FROM tblSyncSchedule WHERE SYNCID  = '%s'";
	
	/**
	 * ID is omitted so the table's AUTOINCREMENT assigns it; SyncScheduleAdd writes this shape
	 * with SYNCID and CALENDARID bound.
	 */
	public static final String dSyncMyScheduleAdd = "INSERT INTO tblSyncSchedule(NO, SYNCID, BOOKMARKTYPE, CALENDARID) VALUES('%d', '%s', '%d', '%s')";
	
	public static final String dSyncMyScheduleChange = "UPDATE tblSyncSchedule SET TITLE='%s', StartDate='%s', EndDate='%s' WHERE  NO = %d AND BOOKMARKTYPE = %d";

	public static final String dSyncMyScheduleFromSyncID = "SELECT CALENDARID FROM tblSyncSchedule WHERE SYNCID = '%s'";

	/**
	 * Removes every row with the given number and type, not just one.
	 */
	public static final String dSyncMyScheduleDelete = "DELETE FROM tblSyncSchedule WHERE NO = '%d' AND BOOKMARKTYPE = '%d'";

	// アプリ設定
	// アプリ設定情報
	public static final String dSelectAppSettingInfo					= "SELECT No, StartDate, EndDate, TimeTableStartTime, TimeTableEndTime, " +
																			"WebsiteTitle1, WebsiteURL1, WebsiteTitle2, WebsiteURL2, WebsiteTitle3, WebsiteURL3, " +
																			"WebsiteTitle4, WebsiteURL4, QuestionnaireURL, " +
																			"PresidentBtn1, PresidentCnvName1, PresidentProf1, PresidentGreeting1, " +
																			"PresidentBtn2, PresidentCnvName2, PresidentProf2, PresidentGreeting2, " +
																			"PresidentBtn3, PresidentCnvName3, PresidentProf3, PresidentGreeting3, " +
																			"PresidentBtn4, PresidentCnvName4, PresidentProf4, PresidentGreeting4 " +
																			"FROM tblSetting ORDER BY No ASC";
	// アプリ設定情報。会場番号、会場名
	public static final String dSelectRoomNoAtRoomNo					= "SELECT RoomNo, RoomName1, RoomName2 From tblRoom WHERE RoomNo = %d";

	// パラメータ
	// アプリ設定項目
	// 0, アプリ設定No
	public static final int kAppSettingInfo_AppSettingInfoNo = 0;
	// 1, 開始日付
	public static final int kAppSettingInfo_ConferenceStartDate = 1;
	// 2, 終了日付
	public static final int kAppSettingInfo_ConferenceEndDate = 2;
	// 3, 開始時刻時
	// 4, 終了時刻時
	public static final int kAppSettingInfo_EndTimeHourOfDay = 4;

	// 5, WebサイトURL1タイトル
	public static final int kAppSettingInfo_SocietyHomePageTitle1 = 5;
	// 6, WebサイトURL1 URL
	public static final int kAppSettingInfo_SocietyHomePageURL1 = 6;
	// 7, WebサイトURL2タイトル
	public static final int kAppSettingInfo_SocietyHomePageTitle2 = 7;
	// 8, WebサイトURL2 URL
	public static final int kAppSettingInfo_SocietyHomePageURL2 = 8;
	// 9, WebサイトURL3タイトル
	public static final int kAppSettingInfo_SocietyHomePageTitle3 = 9;
	// 11, WebサイトURL4タイトル
	public static final int kAppSettingInfo_SocietyHomePageTitle4 = 11;

	// 13 アンケートURL
	public static final int kAppSettingInfo_QuestionnaireURL = 13;
	
	// 14 理事長挨拶文ボタンタイトル1
	public static final int kAppSettingInfo_PresidentBtnTitle1 = 14;
	// 15 理事長の業績集CNVファイル名1
	public static final int kAppSettingInfo_PresidentCnvName1 = 15;
	// 16 理事長プロフィール1
	public static final int kAppSettingInfo_PresidentProfile1 = 16;
	// 17 理事長挨拶文1
	public static final int kAppSettingInfo_GreetingText1 = 17;

	// 18 理事長挨拶文ボタンタイトル2
	public static final int kAppSettingInfo_PresidentBtnTitle2 = 18;
	// 19 理事長の業績集CNVファイル名2
	public static final int kAppSettingInfo_PresidentCnvName2 = 19;
	// 20 理事長プロフィール2
	public static final int kAppSettingInfo_PresidentProfile2 = 20;
	// 21 理事長挨拶文2
	public static final int kAppSettingInfo_GreetingText2 = 21;

	// 22 理事長挨拶文ボタンタイトル3
	public static final int kAppSettingInfo_PresidentBtnTitle3 = 22;
	// 23 理事長の業績集CNVファイル名3
	public static final int kAppSettingInfo_PresidentCnvName3 = 23;
	// 24 理事長プロフィール3
	public static final int kAppSettingInfo_PresidentProfile3 = 24;
	// 25 理事長挨拶文3
	public static final int kAppSettingInfo_GreetingText3 = 25;

	// 26 理事長挨拶文ボタンタイトル4
	public static final int kAppSettingInfo_PresidentBtnTitle4 = 26;
	// 27 理事長の業績集CNVファイル名4
	public static final int kAppSettingInfo_PresidentCnvName4 = 27;
	// 28 理事長プロフィール4
	public static final int kAppSettingInfo_PresidentProfile4 = 28;
	// 29 理事長挨拶文4
	public static final int kAppSettingInfo_GreetingText4 = 29;

	// BEACON用SQL文
	// レンジ
	public static final String dSelectRange =									"SELECT tblBeacon.Range From tblBeacon";
	/**
	 * Six columns in the order that the kBeaconInfo positions 0 to 5 expect and that
	 * createBeaconData reads; selectBeaconAllData builds the same list inline.
	 */
	public static final String dSelectBeaconAll =								"SELECT No, UUID, Major, Minor, RoomNo, Range FROM tblBeacon";
	/**
	 * GROUP BY returns each distinct UUID once, in the order SQLite's grouping produces.
	 */
	public static final String dSelectProxyUUID =								"SELECT UUID FROM tblBeacon GROUP BY UUID";
	public static final String dSelectMaxRangeBeacon =							"SELECT MAX(Range) FROM tblBeacon";
	
	// スケジュール
	public static final String dSelectScheduleItems =							"SELECT tblRoom.RoomNo,tblRoom.RoomName1,tblRoom.RoomName2, "+
																					 "tblSession.SessionNo, tblSession.SessionName, tblSession.StartTime, tblSession.EndTime, "+
																					 "tblSession.ScheduleOtherTitle||'<BR>'||IFNULL(tblSession.ScheduleOther1,'') AS ItemName, "+
																					 "tblSession.CategoryColor, tblSession.InvalidSearch "+
																				 "FROM tblSession LEFT JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo";
	
	
	// MAP
	public static final String dSelectAllWalkMapAreaDatas                      = "SELECT * FROM tblErea;";
	/**
	 * Four columns in the order read through the kSelectWalkMapSpotListDatasWithEreaNoColumn
	 * positions 0 to 3.
	 */
	public static final String dSelectWalkMapSpotListDatasWithEreaNo           = "SELECT No, EreaNo, SpotNo, SpotName FROM tblDetail WHERE EreaNo = %d";
	/**
	 * SELECT * is read through the kSelectWalkMapSpotDetailDataWithDetailNoColumn positions 0 to
	 * 29, so the result depends on the table's own column order rather than on a column list.
	 */
	public static final String dSelectWalkMapSpotDetailDataWithDetailNo        = "SELECT * FROM tblDetail WHERE No = %d";

	// 館リスト
	public static final String dSelectAllRoom								   = "SELECT IFNULL(RoomNo,''), IFNULL(RoomName1,''), IFNULL(RoomName2,'') FROM tblRoom ORDER BY RoomNo ASC";

    // 参加者情報
    public static final int kPersonInfo_PersonNo = 0;
    /**
     * Positions 1 and 2 hold the name and name_kana aliases built in the person SELECTs, each a
     * surname and given name joined by one space.
     */
    public static final int kPersonInfo_PersonName = 1;
    public static final int kPersonInfo_PersonName_Kana = 2;
    public static final int kPersonInfo_PersonAttending = 3;

    // セッション情報
    public static final int kSessionInfoData_SessionNo = 0;
    /**
     * These six positions follow the column list of dSelectSessionBasicSQL: number, name, second
     * name, room, start, end.
     */
    public static final int kSessionInfoData_SessionName = 1;
    public static final int kSessionInfoData_SessionName2 = 2;
    public static final int kSessionInfoData_RoomNo = 3;
    public static final int kSessionInfoData_StartTime = 4;
    public static final int kSessionInfoData_EndTime = 5;

    // 会場データ
    public static final int kRoomData_RoomNo = 0;
    /**
     * Positions 1 and 2 are RoomName1 and RoomName2; createRoomData stores them in mRoomNo and
     * mRoomName respectively.
     */
    public static final int kRoomData_RoomName1 = 1;
    public static final int kRoomData_RoomName2 = 2;

    // セッション情報のSQLite
    static public final int kSessionDataBM_SessionName = 0;
    /**
     * Positions in the column list of dSelectSessionDataForBMAtNo, starting with SessionName at 0
     * and ending with RoomName2 at 4.
     */
    static public final int kSessionDataBM_StartTime = 1;
    static public final int kSessionDataBM_EndTime = 2;
    static public final int kSessionDataBM_RoomName1 = 3;
    static public final int kSessionDataBM_RoomName2 = 4;

    // ブックマーク情報
    public static final int kBookmarkData_No = 0;
    /**
     * With the number at 0, these follow the column order of tblBookmark and tblSessionBookmark;
     * reordering those columns shifts these positions.
     */
    public static final int kBookmarkData_IsBookmarked = 1;
    public static final int kBookmarkData_StrCalendarId = 2;
    public static final int kBookmarkData_StrUpdate = 3;

    // Twitterデータ
    public static final int kTwitterData_TokenKey = 0;
    public static final int kTwitterData_TokenSecret = 1;
    public static final int kTwitterData_ScreenName = 2;

    // お知らせ情報
    public static final int kInformationData_InformationID = 0;
    /**
     * With the ID at 0, these follow the column order of tblInformation up to intRead.
     */
    public static final int kInformationData_InformationTitle = 1;
    public static final int kInformationData_Information = 2;
    public static final int kInformationData_SenderName = 3;
    public static final int kInformationData_PublicDate = 4;
    public static final int kInformationData_IsRead = 5;

    // Myスケジュール
    public static final int kMyScadule_No = 0;
    /**
     * With the ID at 0, these follow the column order of tblMyScadule.
     */
    public static final int kMyScadule_Title = 1;
    public static final int kMyScadule_StartDate = 2;
    public static final int kMyScadule_EndDate = 3;

    // SettingsDB（App）
    public static final int kAppSettingInfo_StartTimeHourOfDay = 3;
    /**
     * These three fill the gaps 3, 10 and 12 in the kAppSettingInfo sequence declared earlier,
     * matching TimeTableStartTime, WebsiteURL3 and WebsiteURL4 in dSelectAppSettingInfo.
     */
    public static final int kAppSettingInfo_SocietyHomePageURL3 = 10;
    public static final int kAppSettingInfo_SocietyHomePageURL4 = 12;

    // Beaconデータ
    public static final int kBeaconInfo_No = 0;
    public static final int kBeaconInfo_UUID = 1;
    public static final int kBeaconInfo_Major = 2;
    public static final int kBeaconInfo_Minor = 3;
    public static final int kBeaconInfo_RoomNo = 4;
    public static final int kBeaconInfo_Range = 5;

    // 検索タイプ
    public static final int kSearchType_None = 0;
    /**
     * These are the inSearchType values that selectAbstractLikeSearchText handles; that method
     * also handles 5, 10 and 99, which have no named constant here.
     */
    public static final int kSearchType_Category = 1;
    public static final int kSearchType_Author = 2;
    public static final int kSearchType_Attending = 3;
    public static final int kSearchType_Abstract = 4;
    /**
     * With the user file attached, this type matches rows where either the abstract or the session
     * bookmark flag equals the search text read as a number.
     */
    public static final int kSearchType_BookMark = 6;
    /**
     * The search text for this type is either 'room,time' or just 'time'.
     */
    public static final int kSearchType_NowSession = 7;
    public static final int kSearchType_Keyword = 8;
    public static final int kSearchType_Date = 9;
    public static final int kSearchType_Calendar = 10;
    public static final int kSearchType_Session = 11;
    public static final int kSearchType_Schadule = 12;

    // セッションデータ
    public static final int kScheduItemData_RoomNo = 0;
    /**
     * Positions follow the column list of dSelectScheduleItems and selectScheduleAtDate, ending
     * with InvalidSearch at 9.
     */
    public static final int kScheduItemData_RoomName1 = 1;
    public static final int kScheduItemData_RoomName2 = 2;
    public static final int kScheduItemData_SessionNo = 3;
    public static final int kScheduItemData_SessionName = 4;
    public static final int kScheduItemData_StartTime = 5;
    public static final int kScheduItemData_EndTime = 6;
    public static final int kScheduItemData_ItemName = 7;
    public static final int kScheduItemData_CategoryColor = 8;
    public static final int kScheduItemData_InvalidSearch = 9;

    // セクションタイプ
    public static final int kSectionType_Abstract = 0;
    /**
     * In the bookmark methods kSectionType_Abstract, 0, selects tblBookmark keyed by AbstractNo;
     * every other value, not only 1, selects tblSessionBookmark keyed by SessionNo.
     */
    public static final int kSectionType_Session = 1;

    //Walkmap用
    public static final int kSelectAllWalkMapAreaDatasColumn_EreaNo = 0;
    /**
     * Positions in tblErea as returned by SELECT *.
     */
    public static final int kSelectAllWalkMapAreaDatasColumn_EreaName = 1;
    /**
     * Read as text by selectAllWalkMapAreaDatas and kept as a string.
     */
    public static final int kSelectAllWalkMapAreaDatasColumn_Calorie = 2;
    public static final int kSelectWalkMapSpotListDatasWithEreaNoColumn_DetailNo = 0;
    public static final int kSelectWalkMapSpotListDatasWithEreaNoColumn_EreaNo = 1;
    public static final int kSelectWalkMapSpotListDatasWithEreaNoColumn_SpotNo = 2;
    public static final int kSelectWalkMapSpotListDatasWithEreaNoColumn_SpotName = 3;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_DetailNo = 0;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_EreaNo = 1;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_SpotNo = 2;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_SpotName = 3;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img1 = 4;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img1Caption = 5;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img1Discription = 6;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img2 = 7;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img2Caption = 8;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img2Discription = 9;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img3 = 10;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img3Caption = 11;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img3Discription = 12;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img4 = 13;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img4Caption = 14;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img4Discription = 15;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img5 = 16;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img5Caption = 17;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img5Discription = 18;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url1Text = 19;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url1 = 20;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url2Text = 21;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url2 = 22;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url3Text = 23;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url3 = 24;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url4Text = 25;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url4 = 26;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url5Text = 27;
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url5 = 28;
    /**
     * The highest position read from a tblDetail row, so a row must have at least 30 columns.
     */
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_GoogleMapUrl = 29;

    /**
     * Names both the file opened by this helper and the one passed to
     * ResourceUtility.copyDatabase.
     */
    private final String DATABASE_NAME;

    /**
     * File name for bookmarks, memos, notices and schedules. UserInfoOpenHelper opens it, and the
     * user-data methods append it to the folder path to check that it exists before opening.
     */
    private final String dUserInfoDataBaseName; // ブックマークデータ等
    /**
     * Public, static and not final, so a change made anywhere affects every instance and every
     * SettingInfoOpenHelper built afterwards; createSettingDatabaseIfNeeds looks for a file of the
     * same name.
     */
    public static String dSettingInfoDataBaseName = "SettingDB.sql"; // アプリケーションの設定値

    /**
     * Built once in the constructor and released only by close(). The read and write methods below
     * build their own UserInfoOpenHelper instead of using this one.
     */
    private UserInfoOpenHelper mUserDB;
    /**
     * Like mUserDB, built in the constructor and closed in close().
     */
    private SettingInfoOpenHelper mSettingDB;
    /**
     * Used to resolve database paths, to build helpers on demand and to pass to
     * ResourceUtility.copyDatabase.
     */
    private Context mContext;

    /**
     * DatabaseManager コンストラクタ
     *
     * @param context
     */
    public DatabaseManager(Context context) {
        // Fixed default file names; subclasses pass their own through the protected constructor.
        this(context, "ConferenceDB.", "JamsUserData.sql");
    }

    /**
     * Subclasses name their own conference and user database files.
     */
    protected DatabaseManager(Context context, String inDatabaseName, String inUserInfoDataBaseName) {
        // Version 1 with empty onCreate and onUpgrade: this helper never builds a schema, and the
        // ConferenceDB file comes from createDatabaseIfNeeds.
        super(context, inDatabaseName, null, DATABASE_VERSION);
        // Kept in a field because createDatabaseIfNeeds and databaseAtLang need the name after
        // construction.
        DATABASE_NAME = inDatabaseName;
        dUserInfoDataBaseName = inUserInfoDataBaseName;
        mContext = context;
        // UserInfoDBのDatabaseを操作するためのOpenHelperを作成
        mUserDB = new UserInfoOpenHelper(context);
        // SettingDBのDatabaseを操作するためのOpenHelperを作成
        mSettingDB = new SettingInfoOpenHelper(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * データベースアップグレード
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only the two helpers built in the constructor and this helper are closed here; the helpers
     * created inside other methods are separate objects.
     */
    @Override
    public synchronized void close() {
        // UserInfoDBのDatabaseを操作するためのOpenHelperを解放
        mUserDB.close();
        // SettingDBのDatabaseを操作するためのOpenHelperを解放
        mSettingDB.close();

        // Both child helpers are closed before this one.
        super.close();
    }

    /**
     * SQLiteDatabase作成 (userInfoDB)
     */
    public class UserInfoOpenHelper extends SQLiteOpenHelper {
        public UserInfoOpenHelper(Context context) {
            // onCreate is empty, so a new file has no tables until createUserInfoDataBase runs its
            // statements.
            super(context, dUserInfoDataBaseName, null , 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * SQLiteDatabase作成 (ローカル共用DB)
     */
    public class SettingInfoOpenHelper extends SQLiteOpenHelper {
        /**
         * The file name is read from the static field when this helper is built. Version 2 with
         * empty callbacks means the file and its tables have to come from
         * createSettingDatabaseIfNeeds.
         */
        public SettingInfoOpenHelper(Context context) {
            super(context, dSettingInfoDataBaseName, null , 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Returns the parent folder of getDatabasePath for the user file name; the conference and
     * settings files are also looked up by appending their names to this same folder.
     */
    public String GetUserInfoDatabaseFolderPath(boolean inNeedsCreate) {
        // The path ends with '/', so callers append a bare file name. The folder is created
        // whenever it is missing.
        String retPath = mContext.getDatabasePath(dUserInfoDataBaseName).getParent() + "/";

        File fm = new File(retPath);
        if (!fm.exists()) {
            fm.mkdirs();
        }

        return retPath;
    }

    /**
     * SQLiteDatabase 新規データベースを作成
     * @return
     */
    public boolean createDatabaseIfNeeds(){
        // Only the existence check uses this path. Where the copy lands is decided inside
        // ResourceUtility.copyDatabase, which receives only the file name.
        String path = this.GetUserInfoDatabaseFolderPath(true) + DATABASE_NAME;
        File file = new File(path);
        boolean result = false;

        // An existing file is deleted and the method re-entered, which then takes the copy branch,
        // so the current ConferenceDB is always replaced. A file that cannot be deleted is kept,
        // and false is returned.
        if (!file.exists()) {
            // The copy's own result becomes the return value, so false here means copyDatabase
            // reported a failure.
            result = ResourceUtility.copyDatabase(mContext, this.DATABASE_NAME);
        } else {
            // 既存のファイルを削除してコピーし直す
            if (file.delete()) {
                result = this.createDatabaseIfNeeds();
            }
        }

        return result;
    }

    /**
     * SQLiteDatabase 新規データベースを作成(SettingDB)
     * @return
     */
    public boolean createSettingDatabaseIfNeeds(){
        // The settings file is looked for in the same folder as the user file, with the static
        // name appended.
        String path = this.GetUserInfoDatabaseFolderPath(true) + dSettingInfoDataBaseName;
        File file = new File(path);
        boolean result = false;

        // Unlike createDatabaseIfNeeds, an existing settings file is kept and only a missing one
        // is copied; the method returns false when the file was already there.
        if (!file.exists()) {
            // The static field is read through this; it is the same name that
            // SettingInfoOpenHelper opens.
            result = ResourceUtility.copyDatabase(mContext, this.dSettingInfoDataBaseName);
        }

        return result;
    }

    /**
     * Separate Mehtod
     * String(contained ",", separated array) -> ArrayList
     * @param inString
     * @return
     * <pre>
     * ・"<C>"から","への変換を行う
     * 例）award,science,technology → ArrayList(award, science, technology)
     * </pre>
     */
    public ArrayList<?> separateStringToArray(String inString){
        // 出力データ
        ArrayList<String> tmpSeparatedArray = null;

        // データが空の場合はnullを返す
        if(inString.length() == 0)
            return tmpSeparatedArray;

        // 「,」で分割し、「<C>」を「,」に戻す
        tmpSeparatedArray = new ArrayList<String>();
        // split drops trailing empty pieces: "a,b," gives [a, b], and "," gives no pieces at all,
        // so the method returns null below. Example: "a<C>b,c" gives ["a,b", "c"].
        List<String> components = Arrays.asList(inString.split(","));
        // Pieces are not trimmed, so 'a, b' gives 'a' and ' b'. A leading comma gives an empty
        // first piece: ',a' gives '' and 'a'.
        for(String s : components){
            tmpSeparatedArray.add(s.replace("<C>", ","));
        }

        if(tmpSeparatedArray.size() != 0)
            return new ArrayList<String>(tmpSeparatedArray);

        return null;
    }

    /**
     * Separate Mehtod
     * ArrayList -> String(contained ",", separated data)
     * @param inArray
     * @return
     * <pre>
     * ・","から"<C>"への変換を行う
     * 例）ArrayList(award, science, technology) → award,science,technology
     * </pre>
     */
    public String separatedArrayToString(ArrayList<String> inArray){
        // 文字列データ
        StringBuilder tmpString = new StringBuilder();
        String retString = null;
        // 「,」を「<C>」に置換し、「,」区切りで連結
        for(String s : inArray){
            // Commas become <C> so they survive the split in separateStringToArray; quotes are
            // doubled so the result can sit inside a single-quoted SQL literal. Example: ("a,b",
            // "it's") gives a<C>b,it''s. The reverse method has no quote step, since SQLite stores
            // '' as one quote.
            tmpString.append(s.replace(",", "<C>").replace("'", "''"));
            tmpString.append(",");
        }

        // 最後の区切り文字を省く
        if(tmpString.length() != 0){
            // Drops the trailing separator. An empty list never appends, so the method returns
            // null rather than an empty string.
            tmpString.delete(tmpString.length() - 1, tmpString.length());
            retString = new String(tmpString);
        }

        return retString;
    }

    /**
     * データが存在するか確認するとき
     * @param inDatabase    対象のデータベース
     * @param inSqlString   SQLString
     * @return boolean      データが存在するか
     */
    public boolean isExistedData(SQLiteDatabase inDatabase, String inSqlString){
        // 出力データ
        boolean result = false;

        // データベースが無効なら処理をしない
        if(inDatabase == null)
            return result;

        // クエリ発行
        Cursor statement = inDatabase.rawQuery(inSqlString, null);
        // True when the query yields at least one row; only the first row is stepped.
        boolean sqliteRet = statement.moveToNext();
        // 処理完了のフラグ
        if(sqliteRet == true){
            result=true;
        }
        // Only the cursor is closed. inDatabase stays open and belongs to the caller, which goes
        // on to run its UPDATE or INSERT on the same connection.
        statement.close();

        return result;
    }

    /**
     * データを削除するとき
     * @param inDatabase    対象のデータベース
     * @param inTableName   テーブル名
     * @param inCondition   削除する条件(不要な場合は空文字)
     * @return boolean      正常にクエリが発行できたか
     */
    public boolean deleteData(SQLiteDatabase inDatabase, String inTableName, String inCondition){
        // 出力データ
        boolean result = false;

        // データベースが無効なら処理をしない
        if(inDatabase == null)
            return result;

        // クエリ発行
        StringBuffer sql = new StringBuffer(String.format("DELETE FROM %s", inTableName));
        // inCondition must not be null; an empty condition deletes every row of the table. It is
        // inserted as raw SQL text.
        if(inCondition.length() != 0)
            sql.append(String.format(" WHERE %s", inCondition));

        // クエリ発行
        Cursor statement = inDatabase.rawQuery(sql.toString(), null);
        // 処理完了のフラグ
        boolean sqliteRet = false;
        do {
            // rawQuery only prepares the statement; stepping the cursor is what actually runs the
            // DELETE, so this loop must stay even though no rows come back.
            sqliteRet = statement.moveToNext();
        } while(sqliteRet);

        // Reaching here means nothing was thrown; SQL errors propagate as exceptions instead of
        // producing false.
        result = true;
        // The database stays open here as well; deleteBookmarkAtReferenceNo closes it after this
        // returns.
        statement.close();

        return result;
    }

    /**
     * DBの名前を返す
     * @return
     */
    public String databaseAtLang() {
        // Returns the name given to the constructor, the same name the helper opens and
        // createDatabaseIfNeeds copies.
        return DATABASE_NAME;
    }

    /**
     * UserInfoDatabase(引数指定可能)を作成
     *
     * @return [boolean] (作成失敗 FALSE | 作成成功 TRUE)
     * @exception なし
     */
    public boolean createUserInfoDataBase(String inDataBasePath) {
        // The helper opens its own fixed file name, and inDataBasePath is used only to delete that
        // file on failure, so it must point at dUserInfoDataBaseName in the databases folder.
        // CREATE TABLE fails if the tables already exist, so this expects a new or empty file.
        boolean result = true;

        UserInfoOpenHelper userDB = null;
        SQLiteDatabase database = null;

        try {
            // ユーザ情報に関するデータベースを生成
            userDB = new UserInfoOpenHelper(mContext);
            // getWritableDatabase creates the file if it is missing and runs the empty onCreate,
            // so every table comes from the statements below.
            database = userDB.getWritableDatabase();

            // The version row written here is what createUserInfoDataBaseIfNeeds reads back. A
            // major number above 0, here dUserInfoDBVersion_Major, marks the file as already
            // built.
            String[] tmpArrayString = {
                    "CREATE TABLE tblVersion(major INTEGER, minor INTEGER)",
                    String.format("INSERT INTO tblVersion VALUES(%d,%d)", dUserInfoDBVersion_Major, dUserInfoDBVersion_Minor),
                    "CREATE TABLE tblBookmark(AbstractNo INTEGER, IsBookmarked INTEGER, strCalendarID TEXT, strUpdate TEXT, strMemo TEXT)",
                    "CREATE TABLE tblSessionBookmark(SessionNo INTEGER, IsBookmarked INTEGER, strCalendarID TEXT, strUpdate TEXT, strMemo TEXT)",
                    "CREATE TABLE tblInformation(intInformationID INTEGER, strInformationTitle TEXT, strInformation TEXT, strSenderName TEXT, strPublicDate TEXT, intRead INTEGER, intDelete INTEGER)",
                    "CREATE TABLE tblMyScadule(ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, StartDate TEXT, EndDate TEXT)",
                    "CREATE TABLE tblSyncSchedule(ID INTEGER PRIMARY KEY AUTOINCREMENT, NO INTEGER, SYNCID TEXT, BOOKMARKTYPE INTEGER,  CALENDARID TEXT)",
                    "CREATE TABLE tblLogin(Type INTEGER, Login INTEGER)",
                    "INSERT INTO tblLogin VALUES(1, 0)",
                    "INSERT INTO tblLogin VALUES(2, 0)",
                    "INSERT INTO tblLogin VALUES(3, 0)",
            };

            // Array order is run order, so each INSERT comes after the CREATE TABLE of the table
            // it writes to; moving an INSERT above its CREATE fails the whole build.
            ArrayList<String> sqlArray = new ArrayList<String>(Arrays.asList(tmpArrayString));

            Iterator<String> iterator = sqlArray.iterator();
            while (iterator.hasNext()) {
                String sql = iterator.next();
                // Statements run one at a time with no transaction; a failure part-way leaves some
                // tables behind, which the deletion below clears.
                database.execSQL(sql);
            }

        } catch (SQLiteException sqliteE) {
            // Only SQLiteException turns into false. Any other exception still passes through
            // finally, which closes the handles, but it never reaches the file removal below.
            result = false;

        } finally {
            if (null != database) {
                database.close();
            }
            if (null != userDB) {
                userDB.close();
            }
        }

        // Runs after the finally block has closed the database and helper, so the file is no
        // longer held open when removed. A failed build leaves no half-made file, and the next
        // createUserInfoDataBaseIfNeeds call starts over.
        if (result == false) {
            File fm = new File(inDataBasePath);
            if (fm.exists()) {
                fm.delete();
            }
        }

        return result;
    }

    /**
     * UserInfoDatabaseが無い、またはバージョンが不正な場合に作成
     *
     * @return [boolean] (作成失敗 FALSE | 作成成功 TRUE)
     * @exception なし
     */
    public boolean createUserInfoDataBaseIfNeeds() {
        boolean result = true;
        // The same folder-plus-name path that UserInfoOpenHelper opens, so the existence test and
        // the helper refer to one file.
        String dataBasePath = this.GetUserInfoDatabaseFolderPath(true) + dUserInfoDataBaseName;
        File fm = new File(dataBasePath);
        //実データベースファイルが存在しない場合
        if (!fm.exists()) {
            // A missing file is built from scratch; an existing one is only checked for a valid
            // version.
            return createUserInfoDataBase(dataBasePath);
        }else{
            SQLiteDatabase tmpSqLiteDatabase = null;
            // createUserInfoDataBase writes exactly one row here; if there were more, the loop
            // would keep the major value of the last row.
            String sqlString = "SELECT * FROM tblVersion";
            int nMajor = 0;
            UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
            // A readable handle is enough, because this branch only reads tblVersion before
            // deciding whether to rebuild.
            tmpSqLiteDatabase = userDB.getReadableDatabase();
            Cursor cursor = tmpSqLiteDatabase.rawQuery(sqlString, null);

            // On an empty table moveToFirst fails and getCount is 0, so the loop never runs and
            // nMajor stays 0, which sends the method to the rebuild below.
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++){
                nMajor = cursor.getInt(0);
                cursor.getInt(1);
                if (!cursor.moveToNext()){
                    break;
                }
            }
            cursor.close();
            tmpSqLiteDatabase.close();
            userDB.close();
            //バージョン番号が不正な場合データベースを作り直す
            if(nMajor > 0) {
                return result;
            }else{
                // The cursor and helpers were closed above so the file can be removed;
                // createUserInfoDataBase needs the tables absent or its CREATE TABLE statements
                // fail.
                fm.delete();
                // dataBasePath is passed so that a failed rebuild removes the file again, leaving
                // the next call to start over.
                return createUserInfoDataBase(dataBasePath);
            }
        }
    }

    /**
     * SQLiteDatabase 既存のデータベースにattachをする
     *
     * @return [boolean] (処理失敗 FALSE | 処理成功 TRUE)
     * @exception なし
     */
    public boolean attachUserInfoDataBase(SQLiteDatabase inDataBase) {
        String dataBasePath = this.GetUserInfoDatabaseFolderPath(false).concat(this.dUserInfoDataBaseName);
        File fm = new File(dataBasePath);
        boolean result = false;

        //dbFileが無い場合
        if (false == fm.exists()) {
            // false here means there is no user file to attach. The search methods then fall back
            // to the form without bookmark columns.
            return result;
        }

        result = true;

        // The path is quoted as an SQL string. After attaching, tables in the user file are
        // reached from inDataBase as userData.<table>. Attaching under the same name twice raises
        // an error, which is reported as false.
        String attachSQL = String.format("ATTACH DATABASE \"%s\" AS userData", dataBasePath);
        try {
            inDataBase.execSQL(attachSQL);
        } catch (SQLException e) {
            result = false;
        }
        return result;
    }

    /**
     * BookmarpデータをDBに書き込む
     * @param inBookmarkDatas
     * @return  正常にクエリが発行できたか
     */
    public boolean writeBookmarkAtBookmarkDatas(ArrayList<BookmarkData> inBookmarkDatas){
        // 出力データ
        boolean result = false;

        // Returns false when the user file is missing, when the database will not open, or when no
        // entry was flagged; true once any statement ran.
        String dataBasePath = this.GetUserInfoDatabaseFolderPath(false).concat(this.dUserInfoDataBaseName);
        // The same folder-plus-name path that UserInfoOpenHelper opens, checked first so that a
        // missing file is never created empty by the helper.
        File fm = new File(dataBasePath);

        //dbFileが無い場合
        if (false == fm.exists()) {
            return result;
        }

        SQLiteDatabase db;
        UserInfoOpenHelper userDB;
        userDB = new UserInfoOpenHelper(mContext);
        db = userDB.getWritableDatabase();

        if(!db.isOpen())
            return result;

        // ブックマークデータを取得
        for(int i = 0; i < inBookmarkDatas.size(); i++){
            // Type 0 goes to tblBookmark keyed by AbstractNo; any other type goes to
            // tblSessionBookmark keyed by SessionNo. Each row is upserted by a SELECT followed by
            // either UPDATE or INSERT.
            BookmarkData data = inBookmarkDatas.get(i);
            // フラグがセットされている場合のみ実行
            if(!data.isRefresh)
                continue;

            // ブックマークが1度も保存されていない場合は、InsertとUpdateを使い分ける
            String sqlString;
            // SQL文字列に埋め込むため「'」をエスケープ
            String update = String.valueOf(data.update).replace("'", "''");

            // まずは対象のデータがSelectされるか
            if(data.type == kSectionType_Abstract){
                // data.no is an int placed with %d, so it appears as a bare number and needs no
                // quoting.
                sqlString = String.format("SELECT * FROM tblBookmark WHERE AbstractNo=%d", data.no);
            }
            else{
                sqlString = String.format("SELECT * FROM tblSessionBookmark WHERE SessionNo=%d", data.no);
            }

            // isExistedData reuses this open db and leaves it open for the write that follows.
            if(isExistedData(db, sqlString) == true){ // 存在するならUpdate
                if(data.type == kSectionType_Abstract){
                    // UPDATE leaves strMemo alone, so a stored memo survives; INSERT writes it as
                    // empty. The calendar ID is written as "ABC" on both paths.
                    sqlString = String.format("UPDATE tblBookmark SET IsBookmarked=%d"
                                    + ", strCalendarID='%s', strUpdate='%s' WHERE AbstractNo=%d",
                            data.turnOn ? 1 : 0,"ABC", update, data.no);
                }
                else{
                    sqlString = String.format("UPDATE tblSessionBookmark SET IsBookmarked=%d"
                                    + ", strCalendarID='%s', strUpdate='%s' WHERE SessionNo=%d",
                            data.turnOn ? 1 : 0,"ABC", update, data.no);
                }
            }
            else{ // 存在しないなら Insert
                if(data.type == kSectionType_Abstract){
                    // Values follow the column order of tblBookmark as created in
                    // createUserInfoDataBase: number, flag, calendar ID, update text, memo.
                    sqlString = String.format("INSERT INTO tblBookmark VALUES(%d, %d, '%s', '%s', '%s')",
                            data.no, data.turnOn ? 1 : 0, "ABC", update, "");
                }
                else{
                    sqlString = String.format("INSERT INTO tblSessionBookmark VALUES(%d, %d, '%s', '%s', '%s')",
                            data.no, data.turnOn ? 1 : 0, "ABC", update, "");
                }
            }

            // sql発行
            if(sqlString.length() > 0){
                // クエリ発行
                Cursor statement = db.rawQuery(sqlString, null);

                if (statement != null) {
                    // Stepping the cursor is what executes the UPDATE or INSERT; without this loop
                    // rawQuery would leave the statement unrun.
                    while(statement.moveToNext()) {
                    }
                }
                statement.close();

                // Stays true after the first written entry, whatever happens with later ones.
                result = true;
            }
        }

        // データベースをクローズ
        db.close();

        return result;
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
		// A writable handle is used because the same connection runs the existence check and then
		// the UPDATE or INSERT.
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			//判定用クエリを作成
			if (inType == kSectionType_Abstract)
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
			// IsBookmarked is stored as 1 or 0; createBookmarkData later treats only 1 as on.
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
				if (inType == kSectionType_Abstract)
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
				if (inType == kSectionType_Abstract)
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
				// Both branches hold exactly two '?' placeholders in the same order, calendar ID
				// then update text, so one bindArgs array serves either statement. String.valueOf
				// turns a null argument into the text 'null', which is what is then stored.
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
				// true means the statement was issued; an UPDATE that matched no row still reports
				// true.
				ret = true;
			}
			// Closes the database opened above; the next call builds a fresh helper and reopens
			// it.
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

		// Same existence check as the bookmark writers, so a missing user file makes this return
		// false without opening anything.
		checkFile = new File(newPath);
		if (!checkFile.exists())
		{
			return ret;
		}

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			// The new ID is assigned by AUTOINCREMENT and is not returned, so callers that need it
			// have to query the table again, for example through MyScaduleGet.
			sqlString = "INSERT INTO tblMyScadule(TITLE, StartDate, EndDate) VALUES(?, ?, ?)";

			if (sqlString.length() > 0)
			{
				// String.valueOf turns a null title or date into the text 'null', which is what
				// gets stored in that column.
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
				// An ID with no row updates nothing, and the method still returns true.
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
		// Created before the file check so that an open database with no matching row returns this
		// default object; the missing-file path replaces it with null.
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
				// syncID is bound, so quotes in it need no escaping. A null becomes the text
				// 'null' and matches only a row holding that text.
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
					ret.CalendarID = result.getString(4);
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
			// An ID with no row deletes nothing, yet the method returns true.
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
				// The bound values follow the '?' order in the column list: SYNCID first, then
				// CALENDARID. Nothing checks for an existing row, so adding the same pair twice
				// stores two rows.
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
			// Every row with this number and type is removed, so duplicates left by repeated
			// SyncScheduleAdd calls all go together.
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
			// String.format with no arguments returns the text unchanged.
			sqlString = String.format("SELECT * FROM tblSyncSchedule");

			if (sqlString.length() > 0)
			{
				result = database.rawQuery(sqlString, null);
				if (result != null)
				{
					while (result.moveToNext())
					{
						SyncScheduleData data = new SyncScheduleData();

						// Positions 0 to 4 follow the table's column order, ID, NO, SYNCID,
						// BOOKMARKTYPE and CALENDARID, the same reads SyncDetaGet makes.
						data.ID = result.getInt(0);
						data.Bookmark_No = result.getInt(1);
						data.SyncID = result.getString(2);
						data.BookmarkType = result.getInt(3);
						data.CalendarID = result.getString(4);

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

		// The list is created only after the file check, which is what makes the missing-file
		// result null and the no-rows result an empty list.
		ret = new ArrayList<BookmarkData>();

		UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
		SQLiteDatabase database = userDB.getWritableDatabase();

		if (database.isOpen())
		{
			if (inType == kSectionType_Abstract)
			{
				// SELECT * returns the columns in table order. createBookmarkData reads positions
				// 0 to 3, so strMemo at 4 is not part of the returned data.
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

		// Numbers of zero or below return false before the file is even checked.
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
			if (inType == kSectionType_Abstract)
			{
				sqlString = String.format(
						"SELECT * FROM tblBookmark WHERE AbstractNo=%d", inNo);
			} else
			{
				sqlString = String.format(
						"SELECT * FROM tblSessionBookmark WHERE SessionNo=%d",
						inNo);
			}
			// Chooses UPDATE or INSERT. An INSERT made here writes IsBookmarked 0 and an empty
			// calendar ID, so a memo can exist for an item that is not bookmarked.
			boolean isExist = isExistedData(database, sqlString);
			if (isExist)
			{
				//データが存在したら更新
				if (inType == kSectionType_Abstract)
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
				if (inType == kSectionType_Abstract)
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
				// true means the statement ran, even when an UPDATE matched no row.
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
						// createMyScadule reads positions 0 to 3, which follow the ID, TITLE,
						// StartDate and EndDate order of SELECT * on tblMyScadule.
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
						// Only the first matching row is mapped.
						ret = createMyScadule(result);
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
				// Reset for each entry so a cursor from the previous pass is never reused.
				result = null;
				//クエリを作成
				if (data.type == kSectionType_Abstract)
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
							// Only the first row is read; any later duplicate for the same number
							// is ignored.
							int nIsBookmarked = result.getInt(0);
							String cCalendarID = result.getString(1);

							//データを合わせる
							data.oldTurnOn = (nIsBookmarked == 1);
							if (cCalendarID != null && cCalendarID.length() > 0)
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

			// Reached only when every entry was handled without a null cursor.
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
			// Each entry's no is looked up as a SessionNo, whatever its type field says.
			for (int i = 0; i < inBookmarkDatas.size(); i++)
			{
				BookmarkData data = inBookmarkDatas.get(i);
				result = null;
				//クエリを作成
				String sqlString;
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
							// Positions 0 to 4 follow the SELECT order through the kSessionDataBM
							// constants.
							String cSessionName = result.getString(kSessionDataBM_SessionName);
							String cStartTime = result.getString(kSessionDataBM_StartTime);
							String cEndTime = result.getString(kSessionDataBM_EndTime);
							String cRoomName1 = result.getString(kSessionDataBM_RoomName1);
							String cRoomName2 = result.getString(kSessionDataBM_RoomName2);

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

			// The next call to getReadableDatabase reopens this helper's database.
			database.close();
			return true;
		} else
		{
			return false;
		}
	}

// データベース管理

    // =======================
    // execute function.
    // =======================
    public boolean mergeAbstractDataForBookmark(ArrayList<BookmarkData> inBookmarkDatas) {
        // Fills each bookmark's abstractData in place from tblMain. True only means the database
        // was open and the loop ran; bookmarks with no matching row keep their previous
        // abstractData.
        boolean result = false;

        // Titles come from tblMain in this helper's own conference database, not from the user
        // file.
        SQLiteDatabase database = this.getReadableDatabase();
        if (database.isOpen()) {

            for (int i = 0;i < inBookmarkDatas.size();i++) {
                // Each entry's no is looked up as tblMain.No, whatever its type field says.
                BookmarkData bookmarkData = inBookmarkDatas.get(i);

                Cursor statement = null;
                String sqlString;
                // No . ---> abstract no .
                sqlString = String.format("SELECT AbstractTitle, AbstractStartTime, AbstractEndTime FROM tblMain WHERE No=%d", bookmarkData.no);
                if (sqlString.length() > 0) {
                    // SQLを実行しrawQueryが存在したか....
                    statement = database.rawQuery(sqlString, null);
                    if (statement == null) {
                        // Returning here leaves the bookmarks before this one already filled in.
                        return result;
                    }
                    // Only the first matching row is used.
                    if (statement.moveToNext()) {
                        // セル内データ/sqlite
                        String cAbstractTitle = statement.getString(0);	  // タイトル
                        String cStartTime = statement.getString(1);       // 開始時間（固定フォーマット）
                        String cEndTime = statement.getString(2);         // 終了時間（固定フォーマット）

                        // A new object per match sets only the title and the two abstract times;
                        // every other field keeps the default from the AbstractBasicData
                        // constructor.
                        AbstractBasicData abstractBasicData = new AbstractBasicData();
                        // タイトル.
                        abstractBasicData.mAbstractTitle = cAbstractTitle == null ? "" : cAbstractTitle;
                        // 開始/終了時間.
                        abstractBasicData.mAbstractStartTime = cStartTime == null ? "" : cStartTime;
                        abstractBasicData.mAbstractEndTime = cEndTime == null ? "" : cEndTime;

                        bookmarkData.abstractData = abstractBasicData;
                    }
                }
                statement.close();
            }

            // Each method opens the database and closes it again before returning, so nothing
            // stays open between calls.
            database.close();

            result = true;
        }
        return result;
    }

    // =======================
    // execute function.
    // =======================
    public AbstractBasicData NoAtAbstractDate(int no) {

        // Returns an empty AbstractBasicData, not null, when no row matches. It returns null only
        // when the database is not open or the query returns no cursor.
        AbstractBasicData abstractBasicData = new AbstractBasicData();

        SQLiteDatabase database = this.getReadableDatabase();
        if (database.isOpen()) {
            Cursor statement = null;
            String sqlString;
            // No . ---> abstract no .
            sqlString = String.format("SELECT AbstractTitle, AbstractStartTime, AbstractEndTime FROM tblMain WHERE No=%d", no);
            if (sqlString.length() > 0) {
                // SQLを実行しrawQueryが存在したか....
                statement = database.rawQuery(sqlString, null);
                if (statement == null) {
                    return null;
                }
                // Only the first matching row is used; NULL columns become "".
                if (statement.moveToNext()) {
                    // セル内データ/sqlite
                    String cAbstractTitle = statement.getString(0);	  // タイトル
                    String cStartTime = statement.getString(1);       // 開始時間（固定フォーマット）
                    String cEndTime = statement.getString(2);         // 終了時間（固定フォーマット）

                    // タイトル.
                    abstractBasicData.mAbstractTitle = cAbstractTitle == null ? "" : cAbstractTitle;
                    // 開始/終了時間.
                    abstractBasicData.mAbstractStartTime = cStartTime == null ? "" : cStartTime;
                    abstractBasicData.mAbstractEndTime = cEndTime == null ? "" : cEndTime;

                }
            }
            statement.close();

            database.close();

        } else {
            // null here is the only way a caller can tell an unopened database from a missing row,
            // which gives an empty object instead.
            abstractBasicData = null;
        }

        return abstractBasicData;
    }


    // Calendar ID のカレンダー文字列を取得.
    public String getCalendarID(int inNo, int inType) {

        String basePath = GetUserInfoDatabaseFolderPath(false);
        // The folder path is joined with plain concat, so it must already end with a path
        // separator; otherwise the file name is glued onto the last folder name.
        String dataBasePath = basePath.concat(dUserInfoDataBaseName);
        String strCalendarID = null;

        // A negative number returns null before any file or database access.
        if (inNo < 0) {
            strCalendarID = null;
        } else {
            File file = new File(dataBasePath);
            // Checking the file first means a missing user database returns null without calling
            // getReadableDatabase.
            if (file.exists() == false) {
                strCalendarID = null;
            } else {
                SQLiteDatabase database = new UserInfoOpenHelper(mContext).getReadableDatabase();
                if (database.isOpen()) {
                    String sqlString;
                    Cursor statement = null;
                    // Type 0 looks up abstract bookmarks by AbstractNo. Any other value looks up
                    // session bookmarks by SessionNo.
                    if (inType == kSectionType_Abstract) {
                        sqlString = String.format("SELECT strCalendarID FROM tblBookmark WHERE AbstractNo=%d", inNo);
                    } else {
                        sqlString = String.format("SELECT strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d", inNo);
                    }

                    if (sqlString.length() > 0) {
                        statement = database.rawQuery(sqlString, null);
                        if (statement != null) {
                            // Every row is read and the last one decides the result, so an empty
                            // ID in a later row overrides a non-empty ID in an earlier one.
                            while (statement.moveToNext()) {
                                // 最後の行の値を採用（NULL・空文字は null 扱い）
                                String cCalendarID = statement.getString(0);
                                if (cCalendarID != null && cCalendarID.length() > 0) {
                                    strCalendarID = cCalendarID;
                                } else {
                                    strCalendarID = null;
                                }
                            }
                        }
                        statement.close();

                    }
                    database.close();
                }
            }
        }
        return strCalendarID;
    }

    // カレンダーIDからカレンダーNoを所得.
    public int getNoAtCalendarID(String inCalendarID, int inType) {

        int intNo = 0;

        String basePath = GetUserInfoDatabaseFolderPath(false);
        String dataBasePath = basePath.concat(dUserInfoDataBaseName);
        if (inCalendarID.length() < 0) {
            intNo = 0;
        } else {
            File file = new File(dataBasePath);
            if (file.exists() == true) {

                SQLiteDatabase database = new UserInfoOpenHelper(mContext).getReadableDatabase();
                if (database.isOpen()) {
                    String sqlString;
                    Cursor statement = null;
                    if (inType == kSectionType_Abstract) {
                        // The ID is passed as a bound argument, so unlike existBookmarkData it
                        // needs no quote escaping.
                        sqlString = "SELECT AbstractNo FROM tblBookmark WHERE strCalendarID=?";
                    } else {
                        sqlString = "SELECT SessionNo FROM tblSessionBookmark WHERE strCalendarID=?";
                    }

                    if (sqlString.length() > 0) {
                        statement = database.rawQuery(sqlString, new String[] { inCalendarID });
                        if (statement != null) {
                            while (statement.moveToNext()) {
                                // If several rows share the ID, the last row read wins. 0 is
                                // returned when nothing matches, the file is missing or the
                                // database is not open, so callers cannot tell these cases apart
                                // by the result.
                                intNo = statement.getInt(0);
                            }
                        }
                        statement.close();

                    }

                    database.close();

                }

            }
        }
        return intNo;
    }

    // ブックマーク情報がDBに存在するか？
    public boolean existBookmarkData(String inCalendarID, int inType) {

        String basePath = GetUserInfoDatabaseFolderPath(false);
        String dataBasePath = basePath.concat(dUserInfoDataBaseName);

        File file = new File(dataBasePath);
        if (file.exists() == false) {
            return false;
        }

        boolean result = false;
        SQLiteDatabase database = new UserInfoOpenHelper(mContext).getReadableDatabase();
        if (database.isOpen()) {

            // SQL文字列リテラル用にシングルクォートをエスケープ.
            String escapedCalendarID = inCalendarID == null ? null : inCalendarID.replace("'", "''");
            // Single quotes are doubled so the ID can sit inside a quoted SQL literal, e.g. ab'c
            // becomes 'ab''c'. A null ID is formatted by %s as the text null, so it is compared
            // with the string 'null', not with SQL NULL.
            String sqlString;
            if (inType == kSectionType_Abstract) {
                sqlString = String.format("SELECT * FROM tblBookmark WHERE strCalendarID='%s'", escapedCalendarID);
            } else {
                sqlString = String.format("SELECT * FROM tblSessionBookmark WHERE strCalendarID='%s'", escapedCalendarID);
            }
            // The answer comes entirely from isExistedData on the built query; this method only
            // picks the table and builds the query.
            result = isExistedData(database, sqlString);

            database.close();
        }

        return result;
    }

    /**
     * count select result  .
     */
    public int countSelectAuthorlikeSearch(String inSQL) {
        int intSelectCount = 0;
        SQLiteDatabase database = this.getReadableDatabase();
        if (database.isOpen()) {
            Cursor statement = null;
            // SQLを実行しrawQueryが存在したか....
            statement = database.rawQuery(inSQL, null);
            if (statement != null) {
                while (statement.moveToNext()) {
                    // inSQL runs as given with no bound arguments, so it must be a full statement
                    // whose first column is the count. The value from the last row is returned, or
                    // 0 when there is no row or the database is not open.
                    intSelectCount = statement.getInt(0);
                }
                statement.close();
            }

            database.close();

        }

        return intSelectCount;
    }

    /**
     * Maps one row of 34 columns, 0 to 33, at the cursor's current position; the caller positions
     * the cursor. Every text column becomes "" when NULL. The column order must match the SELECT
     * that produced the cursor.
     */
    public AbstractBasicData createAbstractListData(Cursor statement) {
        AbstractBasicData data = new AbstractBasicData();
        data.mAbstractNo = statement.getInt(kAbstractList_NoColum);                                              // Abstract No .
        // Each text column is read twice, once for the NULL test and once to store the value.
        data.mAbstractID = statement.getString(kAbstractList_ProgramNo) == null ? "" : statement.getString(kAbstractList_ProgramNo);     // Abstract ID.
        data.mCosponsorship = statement.getString(kAbstractList_Cosponsorship) == null ? "" : statement.getString(kAbstractList_Cosponsorship);  // 共催フラグ.
        data.mStartDate = statement.getString(kAbstractList_StartDate) == null ? "" : statement.getString(kAbstractList_StartDate);    // 開始時間.
        data.mEndDate = statement.getString(kAbstractList_EndDate) == null ? "" : statement.getString(kAbstractList_EndDate);     // 終了時間.
        // The session and room columns come from a LEFT OUTER JOIN, so they are NULL for an
        // abstract with no matching session, and getInt then yields 0.
        data.mRoomNo = statement.getInt(kAbstractList_RoomNo);                                               // ルームNo .
        data.nSocietyNo = statement.getInt(kAbstractList_SocietyNo);                                            // 学会No.
        data.mRoomName1 = statement.getString(kAbstractList_RoomName1) == null ? "" : statement.getString(kAbstractList_RoomName1); // ルーム名.
        data.mRoomName2 = statement.getString(kAbstractList_RoomName2) == null ? "" : statement.getString(kAbstractList_RoomName2); // ルーム名.
        data.mRoomInvalidMap = statement.getInt(kAbstractList_RoomInvalidMap);                       // ルームInvalid .
        data.mSessionNo = statement.getInt(kAbstractList_SessionNo);                           // セッションNo.
        data.mSessionName = statement.getString(kAbstractList_SessionName) == null ? "" : statement.getString(kAbstractList_SessionName); // セッション名.
        data.mSubSessionName = statement.getString(kAbstractList_SubSessionName) == null ? "" : statement.getString(kAbstractList_SubSessionName); // 共催セッション名.
        data.mCategoryColor = statement.getString(kAbstractList_CategoryColor) == null ? "" : statement.getString(kAbstractList_CategoryColor); // カテゴリカラー.
        data.mPostName = statement.getString(kAbstractList_PostName) == null ? "" : statement.getString(kAbstractList_PostName);              // 役職名.
        data.mAuthorFlg = statement.getString(kAbstractList_AuthorFlag) == null ? "" : statement.getString(kAbstractList_AuthorFlag);                    // 座長フラグ.
        data.mHostNo = statement.getString(kAbstractList_HostNo) == null ? "" : statement.getString(kAbstractList_HostNo);                        // 座長No.
        data.mHostGreeting = statement.getString(kAbstractList_HostGreeting) == null ? "" : statement.getString(kAbstractList_HostGreeting);         // 座長挨拶.
        data.mAuthorNo = statement.getString(kAbstractList_AuthorNo) == null ? "" : statement.getString(kAbstractList_AuthorNo);            // 演者No.
        data.mCommentatorNo = statement.getString(kAbstractList_CommentatorNo) == null ? "" : statement.getString(kAbstractList_CommentatorNo);      // コメンテータNo.
        data.mAbstractTitle = statement.getString(kAbstractList_AbstractTitle) == null ? "" : statement.getString(kAbstractList_AbstractTitle);          // 演題.
        data.mAbstractStartTime = statement.getString(kAbstractList_AbstractStartTime) == null ? "" : statement.getString(kAbstractList_AbstractStartTime);     // 開始時間 .
        data.mAbstractEndTime = statement.getString(kAbstractList_AbstractEndTime) == null ? "" : statement.getString(kAbstractList_AbstractEndTime);      // 終了時間.
        data.mAsteriskHost = statement.getString(kAbstractList_AsteriskHost) == null ? "" : statement.getString(kAbstractList_AsteriskHost);      // 座長subtitle .
        data.mAsteriskAuthor = statement.getString(kAbstractList_AsteriskAuthor) == null ? "" : statement.getString(kAbstractList_AsteriskAuthor);    // 演者subtitle .
        data.mCommentatorFlag = statement.getString(kAbstractList_CommentatorFlag) == null ? "" : statement.getString(kAbstractList_CommentatorFlag);
        data.mAsteriskCommentator = statement.getString(kAbstractList_AsteriskCommentator) == null ? "" : statement.getString(kAbstractList_AsteriskCommentator);// コメンテータsubtitle.
        data.mAbstract = statement.getString(kAbstractList_Abstract) == null ? "" : statement.getString(kAbstractList_Abstract);          // 演題葉.
        data.mAbstractImage = statement.getString(kAbstractList_AbstractImage) == null ? "" : statement.getString(kAbstractList_AbstractImage);     // 演題画像.
        data.mAbstractURL = statement.getString(kAbstractList_AbstractURL) == null ? "" : statement.getString(kAbstractList_AbstractURL);      // 詳細URL.
        // Any non-zero value counts as bookmarked, not just 1.
        data.mIsBookmarked = statement.getInt(kAbstractList_BookBack) == 0 ? false : true;                           // BookMark Flag.
        data.mAbstractMemo = statement.getString(kAbstractList_AbstractMemo) == null ? "" : statement.getString(kAbstractList_AbstractMemo);
        data.mIsSessionBookmarked = statement.getInt(kAbstractList_SessionBookmark) == 0 ? false : true;
        data.mSessionMemo = statement.getString(kAbstractList_SessionMemo) == null ? "" : statement.getString(kAbstractList_SessionMemo);

        return data;
    }

    /**
     * Unlike createAbstractListData, NULL text columns are passed through as null here and in the
     * row mappers below.
     */
    public PersonInfo createPersonInfoData(Cursor statement) {
        // PersonNo is read as text, so selectPersonAtPersonNoList later compares person numbers as
        // strings.
        String strPersonNo = statement.getString(kPersonInfo_PersonNo);       // Person No .
        String strName = statement.getString(kPersonInfo_PersonName);           // 氏名.
        String strNameKana = statement.getString(kPersonInfo_PersonName_Kana);       // 読み.
        String strAttending = statement.getString(kPersonInfo_PersonAttending);     // 所属.

        PersonInfo data = new PersonInfo();
        // Person No.
        data.mPersonNo = strPersonNo;
        // 氏名.
        data.mPersonName = strName;
        // 読み.
        data.mPersonNameKana = strNameKana;
        // 所属.
        data.mPersonAttending = strAttending;
        return data;
    }

    /**
     * Expects column 0 as an integer ID and columns 1 and 2 as text, in this order.
     */
    public Room createRoomData(Cursor statement) {
        int nRoomID = statement.getInt(kRoomData_RoomNo);				// ルームID.
        // RoomName1 goes into mRoomNo and RoomName2 into mRoomName; selectRoomInfoAtRoomNo maps
        // them the same way.
        String strNo = statement.getString(kRoomData_RoomName1);           // No .
        String strName = statement.getString(kRoomData_RoomName2);           // 名称.

        Room data = new Room();

        // ID.
        data.mRoomId = nRoomID;
        // No.
        data.mRoomNo = strNo;
        // 名称.
        data.mRoomName = strName;
        return data;
    }

    /**
     * Expects 10 columns, 0 to 9, in this order, read from the current row.
     */
    public ScheduleItem createScheduleItemData(Cursor statement) {
        int nRoomNo = statement.getInt(kScheduItemData_RoomNo);			// ルームNo.
        String Name1 = statement.getString(kScheduItemData_RoomName1);		 	// ルーム名.
        String Name2 = statement.getString(kScheduItemData_RoomName2);		 	// ルーム名.
        int nSessionNo = statement.getInt(kScheduItemData_SessionNo);       	// セッションNo.
        String SessionName = statement.getString(kScheduItemData_SessionName);   // セッション名
        String StartTime = statement.getString(kScheduItemData_StartTime);     // 開始時間
        String EndTime = statement.getString(kScheduItemData_EndTime);       // 終了時間
        String ItemName = statement.getString(kScheduItemData_ItemName);      // アイテム名.
        String categoryColor = statement.getString(kScheduItemData_CategoryColor); // カテゴリーカラー
        // getInt gives 0 for a NULL InvalidSearch.
        int invalidSearch = statement.getInt(kScheduItemData_InvalidSearch);	 // 検索無効

        ScheduleItem data = new ScheduleItem();
        data.mRoomNo = nRoomNo;
        data.mRoomName1 = Name1;
        data.mRoomName2 = Name2;
        data.mSessionNo = nSessionNo;
        data.mSessionName = SessionName;
        data.mStartTime = StartTime;
        data.mEndTime = EndTime;
        data.mItemName = ItemName;
        data.mCategoryColor = categoryColor;
        data.mInvalidSearch = invalidSearch;
        return data;
    }

    /**
     * Expects 6 columns, 0 to 5, in this order, read from the current row.
     */
    public SessionInfo createSessionInfoData(Cursor statement) {
        int nSessionNo = statement.getInt(kSessionInfoData_SessionNo);			// セッションNo.
        String strSessionName = statement.getString(kSessionInfoData_SessionName);   // セッション名
        String strSessionName2 = statement.getString(kSessionInfoData_SessionName2);  // 共催セッション名.
        int nRoomNo = statement.getInt(kSessionInfoData_RoomNo);			// ルームNo.
        String strStartTime = statement.getString(kSessionInfoData_StartTime);     // 開始時間
        String strEndTime = statement.getString(kSessionInfoData_EndTime);       // 終了時間

        SessionInfo data = new SessionInfo();
        data.mSessionNo = nSessionNo;
        data.mSessionName = strSessionName;
        data.mSessionName2 = strSessionName2;
        data.mRoomNo = nRoomNo;
        data.mStartTime = strStartTime;
        data.mEndTime = strEndTime;
        return data;
    }

    public AppSettingInfo createAppSettingInfoData(Cursor statement) {

        // Reads 30 columns, 0 to 29, at the cursor's current row without moving it. The SELECT
        // must list them in exactly this order.
        int nAppSettingInfoNo = statement.getInt(kAppSettingInfo_AppSettingInfoNo);
        String strStartDate = statement.getString(kAppSettingInfo_ConferenceStartDate);
        String strEndDate = statement.getString(kAppSettingInfo_ConferenceEndDate);
        // Columns 3 and 4 are read as text and stored as '' when NULL; they are not parsed into
        // hour numbers here.
        String strStartTime = statement.getString(kAppSettingInfo_StartTimeHourOfDay);
        String strEndTime = statement.getString(kAppSettingInfo_EndTimeHourOfDay);
        String strHomePageTitle1 = statement.getString(kAppSettingInfo_SocietyHomePageTitle1);
        String strHomePageURL1 = statement.getString(kAppSettingInfo_SocietyHomePageURL1);
        String strHomePageTitle2 = statement.getString(kAppSettingInfo_SocietyHomePageTitle2);
        String strHomePageURL2 = statement.getString(kAppSettingInfo_SocietyHomePageURL2);
        String strHomePageTitle3 = statement.getString(kAppSettingInfo_SocietyHomePageTitle3);
        String strHomePageURL3 = statement.getString(kAppSettingInfo_SocietyHomePageURL3);
        String strHomePageTitle4 = statement.getString(kAppSettingInfo_SocietyHomePageTitle4);
        String strHomePageURL4 = statement.getString(kAppSettingInfo_SocietyHomePageURL4);
        String strQuestionnaireURL = statement.getString(kAppSettingInfo_QuestionnaireURL);
        String strPresidentBtnTitle1 = statement.getString(kAppSettingInfo_PresidentBtnTitle1);
        String strPresidentCnvName1 = statement.getString(kAppSettingInfo_PresidentCnvName1);
        String strPresidentProfile1 = statement.getString(kAppSettingInfo_PresidentProfile1);
        String strGreetingText1 = statement.getString(kAppSettingInfo_GreetingText1);
        String strPresidentBtnTitle2 = statement.getString(kAppSettingInfo_PresidentBtnTitle2);
        String strPresidentCnvName2 = statement.getString(kAppSettingInfo_PresidentCnvName2);
        String strPresidentProfile2 = statement.getString(kAppSettingInfo_PresidentProfile2);
        String strGreetingText2 = statement.getString(kAppSettingInfo_GreetingText2);
        String strPresidentBtnTitle3 = statement.getString(kAppSettingInfo_PresidentBtnTitle3);
        String strPresidentCnvName3 = statement.getString(kAppSettingInfo_PresidentCnvName3);
        String strPresidentProfile3 = statement.getString(kAppSettingInfo_PresidentProfile3);
        String strGreetingText3 = statement.getString(kAppSettingInfo_GreetingText3);
        String strPresidentBtnTitle4 = statement.getString(kAppSettingInfo_PresidentBtnTitle4);
        String strPresidentCnvName4 = statement.getString(kAppSettingInfo_PresidentCnvName4);
        String strPresidentProfile4 = statement.getString(kAppSettingInfo_PresidentProfile4);
        String strGreetingText4 = statement.getString(kAppSettingInfo_GreetingText4);

        AppSettingInfo data = new AppSettingInfo();
        data.appSettingInfoNo = nAppSettingInfoNo;

        data.mConferenceStartDate = strStartDate == null ? "" : strStartDate;
        data.mConferenceEndDate = strEndDate == null ? "" : strEndDate;
        data.mStartTimeHourOfDay = strStartTime == null ? "" : strStartTime;
        data.mEndTimeHourOfDay = strEndTime == null ? "" : strEndTime;

        // Both values are fixed here and are not read from the cursor; the start and end dates
        // above do not change them.
        data.conferenceDayCount = 3; // start day ~ end day.
        data.elapseTimeHourOfDay = 14; // 以降への切り替え時間.

        // Each list keeps only the non-null, non-empty values, so positions can shift. For
        // example, with title 2 empty but URL 2 set, the titles are [title1, title3] while the
        // URLs are [url1, url2, url3], and titles and URLs no longer pair up by index. The same
        // applies to the president lists below.
        data.mSocietyHomePageTitles = new ArrayList<>();
        if (strHomePageTitle1 != null && strHomePageTitle1.length() > 0) {
            data.mSocietyHomePageTitles.add(strHomePageTitle1);
        }
        if (strHomePageTitle2 != null && strHomePageTitle2.length() > 0) {
            data.mSocietyHomePageTitles.add(strHomePageTitle2);
        }
        if (strHomePageTitle3 != null && strHomePageTitle3.length() > 0) {
            data.mSocietyHomePageTitles.add(strHomePageTitle3);
        }
        if (strHomePageTitle4 != null && strHomePageTitle4.length() > 0) {
            data.mSocietyHomePageTitles.add(strHomePageTitle4);
        }

        data.mSocietyHomePageURLs = new ArrayList<>();
        if (strHomePageURL1 != null && strHomePageURL1.length() > 0) {
            data.mSocietyHomePageURLs.add(strHomePageURL1);
        }
        if (strHomePageURL2 != null && strHomePageURL2.length() > 0) {
            data.mSocietyHomePageURLs.add(strHomePageURL2);
        }
        if (strHomePageURL3 != null && strHomePageURL3.length() > 0) {
            data.mSocietyHomePageURLs.add(strHomePageURL3);
        }
        if (strHomePageURL4 != null && strHomePageURL4.length() > 0) {
            data.mSocietyHomePageURLs.add(strHomePageURL4);
        }

        // The questionnaire URL is a single value, kept as '' when NULL rather than dropped as in
        // the lists.
        data.mQuestionnaireURL = strQuestionnaireURL == null ? "" : strQuestionnaireURL;

        data.mPresidentBtnTitles = new ArrayList<>();
        if (strPresidentBtnTitle1 != null && strPresidentBtnTitle1.length() > 0) {
            data.mPresidentBtnTitles.add(strPresidentBtnTitle1);
        }
        if (strPresidentBtnTitle2 != null && strPresidentBtnTitle2.length() > 0) {
            data.mPresidentBtnTitles.add(strPresidentBtnTitle2);
        }
        if (strPresidentBtnTitle3 != null && strPresidentBtnTitle3.length() > 0) {
            data.mPresidentBtnTitles.add(strPresidentBtnTitle3);
        }
        if (strPresidentBtnTitle4 != null && strPresidentBtnTitle4.length() > 0) {
            data.mPresidentBtnTitles.add(strPresidentBtnTitle4);
        }

        data.mPresidentCnvNames = new ArrayList<>();
        if (strPresidentCnvName1 != null && strPresidentCnvName1.length() > 0) {
            data.mPresidentCnvNames.add(strPresidentCnvName1);
        }
        if (strPresidentCnvName2 != null && strPresidentCnvName2.length() > 0) {
            data.mPresidentCnvNames.add(strPresidentCnvName2);
        }
        if (strPresidentCnvName3 != null && strPresidentCnvName3.length() > 0) {
            data.mPresidentCnvNames.add(strPresidentCnvName3);
        }
        if (strPresidentCnvName4 != null && strPresidentCnvName4.length() > 0) {
            data.mPresidentCnvNames.add(strPresidentCnvName4);
        }

        data.mPresidentProfiles = new ArrayList<>();
        if (strPresidentProfile1 != null && strPresidentProfile1.length() > 0) {
            data.mPresidentProfiles.add(strPresidentProfile1);
        }
        if (strPresidentProfile2 != null && strPresidentProfile2.length() > 0) {
            data.mPresidentProfiles.add(strPresidentProfile2);
        }
        if (strPresidentProfile3 != null && strPresidentProfile3.length() > 0) {
            data.mPresidentProfiles.add(strPresidentProfile3);
        }
        if (strPresidentProfile4 != null && strPresidentProfile4.length() > 0) {
            data.mPresidentProfiles.add(strPresidentProfile4);
        }

        data.mGreetingTexts = new ArrayList<>();
        if (strGreetingText1 != null && strGreetingText1.length() > 0) {
            data.mGreetingTexts.add(strGreetingText1);
        }
        if (strGreetingText2 != null && strGreetingText2.length() > 0) {
            data.mGreetingTexts.add(strGreetingText2);
        }
        if (strGreetingText3 != null && strGreetingText3.length() > 0) {
            data.mGreetingTexts.add(strGreetingText3);
        }
        if (strGreetingText4 != null && strGreetingText4.length() > 0) {
            data.mGreetingTexts.add(strGreetingText4);
        }

        return data;
    }



	/**
	 * Reads columns 0 to 3 by position, so the query must select No, title, start date and end
	 * date in that order.
	 */
	public MyScaduleData createMyScadule(Cursor inStatement) {
		int nNo			= inStatement.getInt(kMyScadule_No);
		String cTitle	= inStatement.getString(kMyScadule_Title);
		String cStartDate	= inStatement.getString(kMyScadule_StartDate);
		String cEndDate	= inStatement.getString(kMyScadule_EndDate);
		
		MyScaduleData myScadule = new MyScaduleData();
		myScadule.nNo			= nNo;
		myScadule.mTitle		= cTitle;
		myScadule.mStatDate		= cStartDate;
		myScadule.mEndDate		= cEndDate;
		return myScadule;
	}

	public BookmarkData createBookmarkData(Cursor inStatement) {

		int nNo = inStatement.getInt(kBookmarkData_No);
		int nIsBookmarked = inStatement.getInt(kBookmarkData_IsBookmarked);
		String strCalendarId = inStatement.getString(kBookmarkData_StrCalendarId);
		String strUpdate = inStatement.getString(kBookmarkData_StrUpdate);
		
		BookmarkData info = new BookmarkData();
		info.no				= nNo;
		// Only the stored value 1 counts as bookmarked; 0, 2 or any other value gives false.
		info.turnOn			= (nIsBookmarked == 1) ? true : false;
		// calendarId and update are stored as read, so either may be null; no empty-string
		// substitution happens in this mapper.
		info.calendarId     = strCalendarId;
		info.update         = strUpdate;

		return info;
	}
	
	public InformationData createInfromationData(Cursor inStatement){
		int nInformationID	           = inStatement.getInt(kInformationData_InformationID);
		String cInformationTitle	   = inStatement.getString(kInformationData_InformationTitle);
		String cInformation        = inStatement.getString(kInformationData_Information);
		String cSenderName  	   = inStatement.getString(kInformationData_SenderName);
		String cPublicDate         = inStatement.getString(kInformationData_PublicDate);
		// nIsDelete is not set here, because the SELECT that feeds this mapper has no intDelete
		// column.
		int nIsRead                    = inStatement.getInt(kInformationData_IsRead);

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
		int nNo = inStatement.getInt(kBeaconInfo_No);
		String cUUID = inStatement.getString(kBeaconInfo_UUID);
		int nMajor = inStatement.getInt(kBeaconInfo_Major);
		int nMinor = inStatement.getInt(kBeaconInfo_Minor);
		int nRoomNo = inStatement.getInt(kBeaconInfo_RoomNo);
		// Integer columns read through getInt give 0 when NULL.
		int nRange = inStatement.getInt(kBeaconInfo_Range);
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
		// Keys are Integer group indices in a LinkedHashMap, so iterating the map returns the
		// groups in cursor order.
		LinkedHashMap<Integer, ArrayList<AbstractBasicData>> sessionDatas = new LinkedHashMap<Integer, ArrayList<AbstractBasicData>>();
		int keyIndex = 0;
		int oldSessionNo = 0;
		ArrayList<AbstractBasicData> abstractDatas = new ArrayList<AbstractBasicData>();
		// Example: session numbers 5, 5, 7, 5 in cursor order give {0: [5, 5], 1: [7], 2: [5]}.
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
			// Without a non-empty search term or a society number nothing matches.
			sql.append(String.format("%s",sbWhere.length() > 0 ? sbWhere : " 0"));
			
			// 指定された学会番号のいずれかに一致するもの
			sql.append(String.format(" AND ("));
			// An empty list writes '(0)' at once and the loop below appends nothing, so no row
			// matches.
			if (inSearchFor.isEmpty()) {
				sql.append("0)");
			}
			
			// Example: [1, 3] appends 'tblPerson.SocietyNo=1 OR tblPerson.SocietyNo=3)'. A null
			// entry formats as the word null and matches no row.
			for (int i = 0; i < inSearchFor.size(); i++) {
				Integer SocietyNo = inSearchFor.get(i);
				// Society numbers are formatted into the SQL with %d rather than bound, so only
				// Integer values reach the text.
				sql.append(String.format("tblPerson.SocietyNo=%d", SocietyNo));
				// The last society number closes the parenthesis; each earlier one is followed by
				// OR.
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
				// getCount runs the query so that the list can be sized before the rows are read.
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
	 * Every non-empty term must appear in ItemName; without one nothing matches. Returns null when
	 * the database is not open.
	 */
	public ArrayList<SessionInfo> selectCategoryLikeSearchText(ArrayList<String> inSearchTextArray){

		ArrayList<SessionInfo> categoryDatas = null;
	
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
					// Same bound-term pattern as the affiliation search: '%' is joined around the
					// parameter in SQL, and all terms are ANDed.
					sbWhere.append(" ItemName LIKE '%' || ? || '%'");
					args.add(strSearchText);
		
				}
			}
			
			// SQL文実行
			Cursor cursor = dbSelected.rawQuery("SELECT ItemNo, ItemName FROM tblItem WHERE" + String.format("%s",sbWhere.length() > 0 ? sbWhere.toString() : " 0"), args.toArray(new String[args.size()]));
			if (cursor != null) {
				categoryDatas = new ArrayList<SessionInfo>(cursor.getCount());
				while (true == cursor.moveToNext()) {
					// Cursor からエンティティクラスを生成
					int nNo = cursor.getInt(0);
					String value = cursor.getString(1);
					// A category travels in a SessionInfo: ItemNo goes into mSessionNo and
					// ItemName into mSessionName.
					SessionInfo data = new SessionInfo();
					data.mSessionNo = nNo;
					data.mSessionName = value;
					
					if (data != null) {
						categoryDatas.add(data);
					}
				}
				// カーソル開放
				cursor.close();
			}
	
			// DBクローズ
			dbSelected.close();
		}

		// ここでエンティティ配列リターン！
		return categoryDatas;
	}
	
	/**
	 * Returns every tblItem row in the order SQLite gives, or null when the database is not open.
	 */
	public ArrayList<AttendingCategoryList> selectCategoryDefault(){

		ArrayList<AttendingCategoryList> categoryDatas = null;
	
		// DBオープン
		SQLiteDatabase dbSelected = getReadableDatabase();
		if (dbSelected.isOpen() == true) {

			// SQL文作成
			StringBuilder sql = new StringBuilder("SELECT ItemNo, ItemName FROM tblItem");

			// SQL文実行
			Cursor cursor = dbSelected.rawQuery(sql.toString(), null);
			if (cursor != null) {
				categoryDatas = new ArrayList<AttendingCategoryList>(cursor.getCount());
				
				while (true == cursor.moveToNext()) {
					// Cursor からエンティティクラスを生成
					int nNo = cursor.getInt(0);
					String value = cursor.getString(1);
					// Here the same two columns go into an AttendingCategoryList as number and
					// title, rather than into a SessionInfo as the search above does.
					AttendingCategoryList data = new AttendingCategoryList();
					data.mContentsNo = nNo;
					data.mContentsTitle = value;
					
					if (data != null) {
						categoryDatas.add(data);
					}
				}
				// カーソル開放
				cursor.close();
			}
	
			// DBクローズ
			dbSelected.close();
		}

		// ここでエンティティ配列リターン！
		return categoryDatas;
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

		// Starts as an empty map, so an unopened database returns an empty map, unlike
		// selectAbstractFromCalendar, which returns null.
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
			
			// Holds one value per '?' in the order they appear in the WHERE text; the BookMark and
			// NowSession cases add more than one.
			ArrayList<String> args = new ArrayList<String>();
			// The statement ends in WHERE, so the search text's condition follows; an empty search
			// text matches nothing.
			if (inSearchText.length() > 0) {
				
				// Each case appends its condition and, where it has one, its own ORDER BY; nothing
				// is appended after the switch, so a sort clause has to live inside its case.
				switch(inSearchType){
					case kSearchType_Category: // プログラム
						// The text is bound and compared with Session.ItemNo from the joined
						// session.
						sql.append(" Session.ItemNo = ? ORDER BY tblMain.No ASC");
						args.add(inSearchText);
						break;
					case kSearchType_Author: // 演者／座長／コメンテータ
						// IFNULL keeps one NULL number column from making the whole concatenation
						// NULL, which would stop that row from matching. The comma lists are joined
						// and framed by commas, so the number matches whole: 1 finds ",1," only.
						sql.append(" ',' || IFNULL(tblMain.HostNo,'') || ',' || IFNULL(tblMain.AuthorNo,'') || ',' || IFNULL(tblMain.CommentatorNo,'') || ',' LIKE '%,' || ? || ',%' ORDER BY tblMain.No ASC");
						args.add(inSearchText);
						break;
					case kSearchType_Attending: // 所属／機関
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
					// form built when the user database attached; without them nothing is bookmarked.
					case kSearchType_BookMark: // マイスケジュール
						// Without the attached user file the bookmark tables cannot be named, so
						// the search becomes WHERE 0 before any bookmark condition is written.
						if (checkLoad == false) {
							sql.append(" 0");
							break;
						}
						// Bound arguments arrive as text, so CAST makes them compare as numbers
						// against IsBookmarked. There are two placeholders, so the same value is
						// added twice.
						sql.append(" tblBookmark.IsBookmarked = CAST(? AS NUMERIC) OR tblSessionBookmark.IsBookmarked = CAST(? AS NUMERIC) ORDER BY Session.StartTime ASC, Session.RoomNo ASC");
						args.add(inSearchText);
						args.add(inSearchText);
						break;
					// Example: 'R,T' binds T twice and then R; a plain 'T' binds T twice and adds
					// no room condition. A row is current when its abstract starts at or before T
					// and ends after T.
					case kSearchType_NowSession: // 現在行っているセッション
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
						
						// Rows are sorted by room, then abstract number, so
						// createAbstractDatasBySession groups consecutive rows of the same session
						// within each room.
						sql.append(String.format(" ORDER BY Session.RoomNo ASC, tblMain.No ASC, Session.SessionNo ASC, Session.StartTime ASC"));
						
						break;
					case kSearchType_Session: // セッション
						// Session.SessionNo comes from the joined session, so an abstract whose
						// session has no tblSession row never matches.
						sql.append(" Session.SessionNo = ? ORDER BY tblMain.No ASC");
						args.add(inSearchText);
						break;
					// 99 has no named constant; the text is compared with tblMain.No.
					case 99: // タイトルを[IDで検索]に使用
						sql.append(" tblMain.No = ? ORDER BY tblMain.No ASC");
						args.add(inSearchText);
						break;
					case kSearchType_Abstract: // 講演
					case 5: // 登録会員
					case 10: // 全ての表示
					// Types 4, 5, 10 and any type without a case search the abstract body and add
					// no ORDER BY.
					default:
						// With no ORDER BY, rows of one session need not be adjacent, and
						// createAbstractDatasBySession then splits that session into several
						// groups.
						sql.append(" tblMain.Abstract LIKE '%' || ? || '%'");
						args.add(inSearchText);
				}
			} else {
				// ' 0' completes the trailing WHERE as WHERE 0, which is false for every row.
				sql.append(" 0");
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
		// Null until the query runs, so an unopened database returns null here, unlike the empty
		// map from selectAbstractLikeSearchText.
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
			// and nothing matches.
			if (inTitle.length() > 0) {
				// String.valueOf turns a null date into the text "null", which then becomes the
				// bound value.
				String startDate = String.valueOf(inStartDate);
				String endDate = String.valueOf(inEndDate);
				// An abstract's entry has its title and times, a session's entry its name and times.
				sql.append(" (Session.SessionName=? OR tblMain.AbstractTitle=?) AND ((tblMain.AbstractStartTime = ? AND tblMain.AbstractEndTime = ?) OR (tblMain.StartTime = ? AND tblMain.EndTime = ?)) ORDER BY tblMain.No ASC");
				// Six values for six '?': the title twice, then start and end for the abstract
				// times, and start and end again for tblMain's own StartTime and EndTime.
				args = new String[] { inTitle, inTitle, startDate, endDate, startDate, endDate };
			} else {
				sql.append(" 0");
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

    // 指定のルームNoでアブストラクトの検索を行う
    public LinkedHashMap<Integer, ArrayList<AbstractBasicData>> selectAbstractFromRoomNo(int inRoomId, String inStartDate, String inEndDate)
    {
        LinkedHashMap<Integer, ArrayList<AbstractBasicData>> sessionDatas = null;
        // データベース接続
        SQLiteDatabase db = this.getReadableDatabase();
        // データベースからデータの取得
        if(db.isOpen())
        {
            // クエリ
            StringBuilder sql = new StringBuilder();
            // When attachUserInfoDataBase returns true, the bookmark tables can be joined, so the
            // select gets four extra bookmark columns (34 in all). Otherwise only the 30 shared
            // columns are selected. The first 30 columns are in the same order in both variants,
            // so change both lists together.
            if (attachUserInfoDataBase(db)) {
                // The text ends with WHERE and no trailing space, so every condition appended
                // after it must begin with a space or an opening parenthesis.
                sql.append("SELECT " +
                        "tblMain.No, " +
                        "tblMain.ProgramNo, " +
                        "tblMain.Cosponsorship, " +
                        "Session.StartTime, " +
                        "Session.EndTime, " +
                        "Session.RoomNo, " +
                        "Session.SocietyNo, " +
                        "Session.RoomName1, " +
                        "Session.RoomName2, " +
                        "Session.InvalidMap, " +
                        "tblMain.SessionNo, " +
                        "Session.SessionName," +
                        "Session.SessionName2, " +
                        "Session.CategoryColor, " +
                        "tblMain.Post, " +
                        "tblMain.AuthorFlag, " +
                        "tblMain.HostNo, " +
                        "tblMain.HostGreeting, " +
                        "tblMain.AuthorNo, " +
                        "tblMain.CommentatorNo, " +
                        "tblMain.AbstractTitle, " +
                        "tblMain.AbstractStartTime, " +
                        "tblMain.AbstractEndTime, " +
                        "tblMain.AsteriskHost, " +
                        "tblMain.AsteriskAuthor, " +
                        "tblMain.CommentatorFlag, " +
                        "tblMain.AsteriskCommentator, " +
                        "tblMain.Abstract, " +
                        "tblMain.AbstractImage, " +
                        "tblMain.AbstractURL, " +
                        "tblBookmark.IsBookmarked, " +
                        "tblBookmark.strMemo, " +
                        "tblSessionBookmark.IsBookmarked, " +
                        "tblSessionBookmark.strMemo " +
                        "FROM tblMain " +
                        "LEFT OUTER JOIN (SELECT * FROM tblSession " +
                        "LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) " +
                        "AS Session ON tblMain.SessionNo = Session.SessionNo " +
                        "LEFT OUTER JOIN tblBookmark ON tblMain.No = tblBookmark.AbstractNo " +
                        "LEFT OUTER JOIN tblSessionBookmark ON tblMain.SessionNo = tblSessionBookmark.SessionNo " +
                        "WHERE");
            }else {
                // In this variant the start and end times come from tblMain, not from Session. The
                // time filter below still compares Session.StartTime and Session.EndTime.
                sql.append("SELECT " +
                        "tblMain.No, " +
                        "tblMain.ProgramNo, " +
                        "tblMain.Cosponsorship, " +
                        "tblMain.StartTime, " +
                        "tblMain.EndTime, " +
                        "Session.RoomNo, " +
                        "Session.SocietyNo, " +
                        "Session.RoomName1, " +
                        "Session.RoomName2, " +
                        "Session.InvalidMap, " +
                        "tblMain.SessionNo, " +
                        "Session.SessionName," +
                        "Session.SessionName2, " +
                        "Session.CategoryColor, " +
                        "tblMain.Post, " +
                        "tblMain.AuthorFlag, " +
                        "tblMain.HostNo, " +
                        "tblMain.HostGreeting, " +
                        "tblMain.AuthorNo, " +
                        "tblMain.CommentatorNo, " +
                        "tblMain.AbstractTitle, " +
                        "tblMain.AbstractStartTime, " +
                        "tblMain.AbstractEndTime, " +
                        "tblMain.AsteriskHost, " +
                        "tblMain.AsteriskAuthor, " +
                        "tblMain.CommentatorFlag, " +
                        "tblMain.AsteriskCommentator, " +
                        "tblMain.Abstract, " +
                        "tblMain.AbstractImage, " +
                        "tblMain.AbstractURL " +
                        "FROM tblMain " +
                        "LEFT OUTER JOIN (SELECT * FROM tblSession " +
                        "LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) " +
                        "AS Session ON tblMain.SessionNo = Session.SessionNo " +
                        "WHERE");
            }

            // The room number is an int, so it is written into the SQL directly without quoting.
            sql.append(String.format(" Session.RoomNo = %d", inRoomId));
            // Both times must be non-null, since their lengths are read. The time condition is
            // added only when both are non-empty, so one time alone adds no time filter.
            String[] selectionArgs = null;
            // 時間指定のあるときだけ時間の条件を追加する
            if(0 < inStartDate.length() && 0 < inEndDate.length())
            {
                // The two bounds are bound through placeholders. selectionArgs stays null when
                // there are no placeholders.
                sql.append(" AND Session.StartTime >= ? AND Session.EndTime <= ? ");
                // Start comes first and end second, matching the order of the two '?'
                // placeholders.
                selectionArgs = new String[] { inStartDate, inEndDate };
            }

            // 検索除外のものは取得しない
            sql.append(String.format(" AND Session.InvalidSearch = 0"));

            // クエリの発行
            Cursor statement = db.rawQuery(sql.toString(), selectionArgs);
            if(null != statement)
            {
                // No ORDER BY is added, so sessions are grouped only as far as SQLite returns
                // their rows next to each other.
                sessionDatas = createAbstractDatasBySession(statement);
                statement.close();
            }
            // The database is closed after every call; the next call reopens it through
            // getReadableDatabase.
            db.close();
        }
        return sessionDatas;
    }



    // 検索文字列の配列に一致するアブストラクトを取得する(0: プログラムNo・タイトル, それ以外: 本文)
    public LinkedHashMap<Integer, ArrayList<AbstractBasicData>> selectAbstractLikeSearchTextArray(
            ArrayList<String> inSearchTextArray, int inType, ArrayList<Integer> inSearchFor)
    {
        LinkedHashMap<Integer, ArrayList<AbstractBasicData>> areaAbstractDatasForSession = null;
        // データベース接続
        SQLiteDatabase db = this.getReadableDatabase();
        // データベースからデータの取得
        if(db.isOpen())
        {
            // 選択文の設定をしておく
            StringBuilder sqlAbstractWhere = new StringBuilder();
            // Empty terms are skipped. The remaining terms are joined with AND, so a row must
            // contain every term.
            for(String searchText : inSearchTextArray)
            {
                if(0 < searchText.length())
                {
                    // Like検索文の1つ目以上の場合接続用のAND句を追加する
                    if(0 < sqlAbstractWhere.length())
                    {
                        sqlAbstractWhere.append(" AND");
                    }

                    // Single quotes are doubled so the term stays inside the quoted SQL literal.
                    // Percent and underscore in the term are left as they are, so LIKE treats them
                    // as wildcards.
                    String removedSingleQuate = searchText.replace("'", "''");
                    // Like検索文の追加
                    if(0 == inType)
                    {
                        // %% in the format string produces a literal %, so the term "abc" becomes
                        // LIKE '%abc%'. IFNULL turns a missing value into '' so the concatenation
                        // is never NULL. Program number and title are joined with a space, so
                        // ProgramNo "P1" and title "Colon" give "P1 Colon", and a term may span
                        // both.
                        sqlAbstractWhere.append(String.format(" IFNULL(tblMain.ProgramNo,'') || ' ' || IFNULL(tblMain.AbstractTitle,'') LIKE '%%%s%%'", removedSingleQuate));
                    }
                    else
                    {
                        // IFNULL turns a missing body into '', which never contains a non-empty
                        // term.
                        sqlAbstractWhere.append(String.format(" IFNULL(tblMain.Abstract,'') LIKE '%%%s%%'", removedSingleQuate));
                    }
                }
            }

            // クエリ
            StringBuilder sql = new StringBuilder();

            // The WHERE text above is built before the attach; only the SELECT head depends on
            // whether it succeeded.
            if (attachUserInfoDataBase(db)) {
                sql.append("SELECT " +
                        "tblMain.No, " +
                        "tblMain.ProgramNo, " +
                        "tblMain.Cosponsorship, " +
                        "Session.StartTime, " +
                        "Session.EndTime, " +
                        "Session.RoomNo, " +
                        "Session.SocietyNo, " +
                        "Session.RoomName1, " +
                        "Session.RoomName2, " +
                        "Session.InvalidMap, " +
                        "tblMain.SessionNo, " +
                        "Session.SessionName," +
                        "Session.SessionName2, " +
                        "Session.CategoryColor, " +
                        "tblMain.Post, " +
                        "tblMain.AuthorFlag, " +
                        "tblMain.HostNo, " +
                        "tblMain.HostGreeting, " +
                        "tblMain.AuthorNo, " +
                        "tblMain.CommentatorNo, " +
                        "tblMain.AbstractTitle, " +
                        "tblMain.AbstractStartTime, " +
                        "tblMain.AbstractEndTime, " +
                        "tblMain.AsteriskHost, " +
                        "tblMain.AsteriskAuthor, " +
                        "tblMain.CommentatorFlag, " +
                        "tblMain.AsteriskCommentator, " +
                        "tblMain.Abstract, " +
                        "tblMain.AbstractImage, " +
                        "tblMain.AbstractURL, " +
                        "tblBookmark.IsBookmarked, " +
                        "tblBookmark.strMemo, " +
                        "tblSessionBookmark.IsBookmarked, " +
                        "tblSessionBookmark.strMemo " +
                        "FROM tblMain " +
                        "LEFT OUTER JOIN (SELECT * FROM tblSession " +
                        "LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) " +
                        "AS Session ON tblMain.SessionNo = Session.SessionNo " +
                        "LEFT OUTER JOIN tblBookmark ON tblMain.No = tblBookmark.AbstractNo " +
                        "LEFT OUTER JOIN tblSessionBookmark ON tblMain.SessionNo = tblSessionBookmark.SessionNo " +
                        "WHERE");
            }else {
                sql.append("SELECT " +
                        "tblMain.No, " +
                        "tblMain.ProgramNo, " +
                        "tblMain.Cosponsorship, " +
                        "tblMain.StartTime, " +
                        "tblMain.EndTime, " +
                        "Session.RoomNo, " +
                        "Session.SocietyNo, " +
                        "Session.RoomName1, " +
                        "Session.RoomName2, " +
                        "Session.InvalidMap, " +
                        "tblMain.SessionNo, " +
                        "Session.SessionName," +
                        "Session.SessionName2, " +
                        "Session.CategoryColor, " +
                        "tblMain.Post, " +
                        "tblMain.AuthorFlag, " +
                        "tblMain.HostNo, " +
                        "tblMain.HostGreeting, " +
                        "tblMain.AuthorNo, " +
                        "tblMain.CommentatorNo, " +
                        "tblMain.AbstractTitle, " +
                        "tblMain.AbstractStartTime, " +
                        "tblMain.AbstractEndTime, " +
                        "tblMain.AsteriskHost, " +
                        "tblMain.AsteriskAuthor, " +
                        "tblMain.CommentatorFlag, " +
                        "tblMain.AsteriskCommentator, " +
                        "tblMain.Abstract, " +
                        "tblMain.AbstractImage, " +
                        "tblMain.AbstractURL " +
                        "FROM tblMain " +
                        "LEFT OUTER JOIN (SELECT * FROM tblSession " +
                        "LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) " +
                        "AS Session ON tblMain.SessionNo = Session.SessionNo " +
                        "WHERE");
            }
            // 検索除外のものは取得しない (no non-empty term: nothing matches)
            sql.append(String.format("(%s AND Session.InvalidSearch = 0)", sqlAbstractWhere.length() > 0 ? sqlAbstractWhere : "0"));
            // 指定の学会Noのものだけ取得する
            sql.append(" AND (");
            // Society numbers are joined with OR, and the closing parenthesis follows the last
            // one. For example, [1, 3] gives " AND (Session.SocietyNo=1 OR Session.SocietyNo=3)",
            // and [] gives " AND (0)": nothing matches.
            if (inSearchFor.isEmpty()) {
                sql.append("0)");
            }
            for (int i=0; i<inSearchFor.size(); i++) {
                // Each society number is an Integer formatted with %d, so only digits reach the
                // SQL; a null entry formats as the word null and matches nothing.
                Integer socityNoNum = inSearchFor.get(i);
                sql.append(String.format("Session.SocietyNo=%d", socityNoNum));
                if (i == inSearchFor.size()-1) {
                    sql.append(String.format(")"));
                } else {
                    sql.append(String.format(" OR "));
                }
            }

            // その他の条件...
            sql.append(String.format(" ORDER BY tblMain.No ASC"));

            // An SQLiteException or an OutOfMemoryError from a malformed or very large result is
            // turned into an empty map. The caller therefore gets null only when the database is
            // not open.
            try{
                // クエリの発行
                Cursor statement = db.rawQuery(sql.toString(), null);
                if(null != statement)
                {
                    // The map is a LinkedHashMap, so its iteration order follows insertion order,
                    // which follows the ORDER BY on tblMain.No.
                    areaAbstractDatasForSession = createAbstractDatasBySession(statement);
                    statement.close();
                }
            }catch(SQLiteException | OutOfMemoryError e){
                // 失敗したときは空の結果を返す
                areaAbstractDatasForSession = new LinkedHashMap<Integer, ArrayList<AbstractBasicData>>();
            }
            // The database is closed after the catch as well, so a failed query still releases it.
            db.close();
        }
        return areaAbstractDatasForSession;
    }

    // date and time に一致するアブストラクトをすべて取得する
    public ArrayList<AbstractBasicData> selectAbstractDateTime(int inDateValue, int inTimeValue)
    {
        // Null until the query runs; an unmatched date or time value returns an empty list
        // instead.
        ArrayList<AbstractBasicData> searchAbstractDatas = null;
        // データベース接続
        SQLiteDatabase db = this.getReadableDatabase();
        // データベースからデータの取得
        if(db.isOpen())
        {
            // 選択文の設定をしておく
            StringBuilder sqlAbstractWhere = new StringBuilder();
            // 指定の値をもとに日時を設定する
            for(int i=0; i<3; ++i)
            {
                // Only 0, 1 or 2 matches a day. Any other inDateValue leaves the condition empty,
                // which leads to the empty-list return below.
                if(i == inDateValue)
                {
                    String startTime;
                    String middleTime;
                    String endTime;
                    // The times are written as zero-padded "yyyy/MM/dd HH:mm:ss", so comparing
                    // them as text matches time order. The stored AbstractStartTime and
                    // AbstractEndTime must use the same format.
                    if(0 == i)
                    {
                        // Each day uses three fixed strings: the first second, noon and the last
                        // second of that day.
                        startTime = "2012/05/17 00:00:00";
                        middleTime = "2012/05/17 12:00:00";
                        endTime = "2012/05/17 23:59:59";
                    }
                    else if(1 == i)
                    {
                        startTime = "2012/05/18 00:00:00";
                        middleTime = "2012/05/18 12:00:00";
                        endTime = "2012/05/18 23:59:59";
                    }
                    else
                    {
                        startTime = "2012/05/19 00:00:00";
                        middleTime = "2012/05/19 12:00:00";
                        endTime = "2012/05/19 23:59:59";
                    }

                    switch(inTimeValue)
                    {
                        // whole day
                        case 0:
                        {
                            // The upper bound is exclusive, so an abstract starting exactly at the
                            // end-of-day time is not included.
                            sqlAbstractWhere.append(String.format(" AbstractStartTime >= '%s' AND AbstractStartTime < '%s'", startTime, endTime));
                        }break;
                        // morning
                        case 1:
                        {
                            // Morning is selected by start time before noon.
                            sqlAbstractWhere.append(String.format(" AbstractStartTime >= '%s' AND AbstractStartTime < '%s'", startTime, middleTime));
                        }break;
                        // afternoon
                        case 2:
                        {
                            // Afternoon is selected by end time, from noon up to the end-of-day
                            // time. An abstract that starts before noon and ends after it
                            // therefore appears in both the morning and the afternoon results.
                            sqlAbstractWhere.append(String.format(" AbstractEndTime < '%s' AND AbstractEndTime >= '%s'", endTime, middleTime));
                        }break;
                        // An inTimeValue outside 0 to 2 adds no condition, which leads to the
                        // empty-list return below.
                        default:
                        {
                        }break;
                    }
                    // ループを抜ける（該当する日付は1つのみのため）
                    break;
                }
            }

            // An empty list, not null, is returned when the date or time value matches none of the
            // cases.
            if(0 == sqlAbstractWhere.length())
            {
                // 指定がなければ、空のまま返す
                return new ArrayList<AbstractBasicData>();
            }

            // クエリ
            StringBuilder sql = new StringBuilder();

            if (attachUserInfoDataBase(db)) {
                sql.append("SELECT " +
                        "tblMain.No, " +
                        "tblMain.ProgramNo, " +
                        "tblMain.Cosponsorship, " +
                        "Session.StartTime, " +
                        "Session.EndTime, " +
                        "Session.RoomNo, " +
                        "Session.SocietyNo, " +
                        "Session.RoomName1, " +
                        "Session.RoomName2, " +
                        "Session.InvalidMap, " +
                        "tblMain.SessionNo, " +
                        "Session.SessionName," +
                        "Session.SessionName2, " +
                        "Session.CategoryColor, " +
                        "tblMain.Post, " +
                        "tblMain.AuthorFlag, " +
                        "tblMain.HostNo, " +
                        "tblMain.HostGreeting, " +
                        "tblMain.AuthorNo, " +
                        "tblMain.CommentatorNo, " +
                        "tblMain.AbstractTitle, " +
                        "tblMain.AbstractStartTime, " +
                        "tblMain.AbstractEndTime, " +
                        "tblMain.AsteriskHost, " +
                        "tblMain.AsteriskAuthor, " +
                        "tblMain.CommentatorFlag, " +
                        "tblMain.AsteriskCommentator, " +
                        "tblMain.Abstract, " +
                        "tblMain.AbstractImage, " +
                        "tblMain.AbstractURL, " +
                        "tblBookmark.IsBookmarked, " +
                        "tblBookmark.strMemo, " +
                        "tblSessionBookmark.IsBookmarked, " +
                        "tblSessionBookmark.strMemo " +
                        "FROM tblMain " +
                        "LEFT OUTER JOIN (SELECT * FROM tblSession " +
                        "LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) " +
                        "AS Session ON tblMain.SessionNo = Session.SessionNo " +
                        "LEFT OUTER JOIN tblBookmark ON tblMain.No = tblBookmark.AbstractNo " +
                        "LEFT OUTER JOIN tblSessionBookmark ON tblMain.SessionNo = tblSessionBookmark.SessionNo " +
                        "WHERE");
            }else {
                sql.append("SELECT " +
                        "tblMain.No, " +
                        "tblMain.ProgramNo, " +
                        "tblMain.Cosponsorship, " +
                        "tblMain.StartTime, " +
                        "tblMain.EndTime, " +
                        "Session.RoomNo, " +
                        "Session.SocietyNo, " +
                        "Session.RoomName1, " +
                        "Session.RoomName2, " +
                        "Session.InvalidMap, " +
                        "tblMain.SessionNo, " +
                        "Session.SessionName," +
                        "Session.SessionName2, " +
                        "Session.CategoryColor, " +
                        "tblMain.Post, " +
                        "tblMain.AuthorFlag, " +
                        "tblMain.HostNo, " +
                        "tblMain.HostGreeting, " +
                        "tblMain.AuthorNo, " +
                        "tblMain.CommentatorNo, " +
                        "tblMain.AbstractTitle, " +
                        "tblMain.AbstractStartTime, " +
                        "tblMain.AbstractEndTime, " +
                        "tblMain.AsteriskHost, " +
                        "tblMain.AsteriskAuthor, " +
                        "tblMain.CommentatorFlag, " +
                        "tblMain.AsteriskCommentator, " +
                        "tblMain.Abstract, " +
                        "tblMain.AbstractImage, " +
                        "tblMain.AbstractURL " +
                        "FROM tblMain " +
                        "LEFT OUTER JOIN (SELECT * FROM tblSession " +
                        "LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) " +
                        "AS Session ON tblMain.SessionNo = Session.SessionNo " +
                        "WHERE");
            }
            // 日時の条件を追加する
            sql.append(String.format("%s", sqlAbstractWhere.toString()));

            // その他の条件...
            sql.append(String.format(" ORDER BY AbstractStartTime ASC, tblMain.RoomID ASC"));

            // クエリの発行
            Cursor statement = db.rawQuery(sql.toString(), null);
            if(null != statement)
            {
                // 取得数が決まったの配列の初期化
                searchAbstractDatas = new ArrayList<AbstractBasicData>(statement.getCount());
                // 取得したデータの数だけループ
                while(statement.moveToNext())
                {
                    // Rows are mapped one by one into a flat list; this search does not group by
                    // session.
                    AbstractBasicData data = createAbstractListData(statement);
                    if(null != data)
                    {
                        searchAbstractDatas.add(data);
                    }
                }
                statement.close();
            }
            db.close();
        }
        return searchAbstractDatas;
    }

    // inTypeと一致するアブストラクトをすべて取得する(0: アブストラクトNo, それ以外: セッションNo)
    public LinkedHashMap<Integer, ArrayList<AbstractBasicData>> selectAbstractAtNo(Integer inNo, Integer inType)
    {
        LinkedHashMap<Integer, ArrayList<AbstractBasicData>> searchAbstractDatas = null;
        // データベース接続
        SQLiteDatabase db = this.getReadableDatabase();
        // データベースからデータの取得
        if(db.isOpen())
        {
            // クエリ
            StringBuilder sql = new StringBuilder();

            // inType must not be null, since it is unboxed for the comparison below.
            if (attachUserInfoDataBase(db)) {
                sql.append("SELECT " +
                        "tblMain.No, " +
                        "tblMain.ProgramNo, " +
                        "tblMain.Cosponsorship, " +
                        "Session.StartTime, " +
                        "Session.EndTime, " +
                        "Session.RoomNo, " +
                        "Session.SocietyNo, " +
                        "Session.RoomName1, " +
                        "Session.RoomName2, " +
                        "Session.InvalidMap, " +
                        "tblMain.SessionNo, " +
                        "Session.SessionName," +
                        "Session.SessionName2, " +
                        "Session.CategoryColor, " +
                        "tblMain.Post, " +
                        "tblMain.AuthorFlag, " +
                        "tblMain.HostNo, " +
                        "tblMain.HostGreeting, " +
                        "tblMain.AuthorNo, " +
                        "tblMain.CommentatorNo, " +
                        "tblMain.AbstractTitle, " +
                        "tblMain.AbstractStartTime, " +
                        "tblMain.AbstractEndTime, " +
                        "tblMain.AsteriskHost, " +
                        "tblMain.AsteriskAuthor, " +
                        "tblMain.CommentatorFlag, " +
                        "tblMain.AsteriskCommentator, " +
                        "tblMain.Abstract, " +
                        "tblMain.AbstractImage, " +
                        "tblMain.AbstractURL, " +
                        "tblBookmark.IsBookmarked, " +
                        "tblBookmark.strMemo, " +
                        "tblSessionBookmark.IsBookmarked, " +
                        "tblSessionBookmark.strMemo " +
                        "FROM tblMain " +
                        "LEFT OUTER JOIN (SELECT * FROM tblSession " +
                        "LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) " +
                        "AS Session ON tblMain.SessionNo = Session.SessionNo " +
                        "LEFT OUTER JOIN tblBookmark ON tblMain.No = tblBookmark.AbstractNo " +
                        "LEFT OUTER JOIN tblSessionBookmark ON tblMain.SessionNo = tblSessionBookmark.SessionNo " +
                        "WHERE");
            }else {
                sql.append("SELECT " +
                        "tblMain.No, " +
                        "tblMain.ProgramNo, " +
                        "tblMain.Cosponsorship, " +
                        "tblMain.StartTime, " +
                        "tblMain.EndTime, " +
                        "Session.RoomNo, " +
                        "Session.SocietyNo, " +
                        "Session.RoomName1, " +
                        "Session.RoomName2, " +
                        "Session.InvalidMap, " +
                        "tblMain.SessionNo, " +
                        "Session.SessionName," +
                        "Session.SessionName2, " +
                        "Session.CategoryColor, " +
                        "tblMain.Post, " +
                        "tblMain.AuthorFlag, " +
                        "tblMain.HostNo, " +
                        "tblMain.HostGreeting, " +
                        "tblMain.AuthorNo, " +
                        "tblMain.CommentatorNo, " +
                        "tblMain.AbstractTitle, " +
                        "tblMain.AbstractStartTime, " +
                        "tblMain.AbstractEndTime, " +
                        "tblMain.AsteriskHost, " +
                        "tblMain.AsteriskAuthor, " +
                        "tblMain.CommentatorFlag, " +
                        "tblMain.AsteriskCommentator, " +
                        "tblMain.Abstract, " +
                        "tblMain.AbstractImage, " +
                        "tblMain.AbstractURL " +
                        "FROM tblMain " +
                        "LEFT OUTER JOIN (SELECT * FROM tblSession " +
                        "LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) " +
                        "AS Session ON tblMain.SessionNo = Session.SessionNo " +
                        "WHERE");
            }
            // 選択文の設定をしておく
            if(kSectionType_Abstract == inType.intValue())
            {
                // アブストラクトNoでの検索時
                sql.append(String.format(" tblMain.No = %d", inNo));
            }
            else
            {
                // セッションNoでの検索時
                sql.append(String.format(" Session.SessionNo = %d", inNo));
            }

            // クエリの発行
            Cursor statement = db.rawQuery(sql.toString(), null);
            if(null != statement)
            {
                // For a non-zero session number every row shares the same SessionNo, so the map
                // holds a single group under key 0; an abstract number gives at most one row.
                searchAbstractDatas = createAbstractDatasBySession(statement);
                statement.close();
            }
            db.close();
        }
        return searchAbstractDatas;
    }


    /**
     * Builds one SELECT per non-null person and joins them with UNION, so an abstract that matches
     * several persons comes back once. Returns null when the database is not open.
     */
    public LinkedHashMap<Integer, ArrayList<AbstractBasicData>> selectAbstractAtPersons(ArrayList<PersonInfo> inPersonInfos)
    {
        LinkedHashMap<Integer, ArrayList<AbstractBasicData>> sessionDatas = null;
        SQLiteDatabase database = getReadableDatabase();

        if (database.isOpen()) {
            // The attached form adds four bookmark and memo columns after the shared thirty and
            // reads the start and end times from Session instead of tblMain. The other columns
            // keep the same order in both lists.
            boolean isAttach = attachUserInfoDataBase(database);
            StringBuilder sqlString = new StringBuilder();
            ArrayList<String> sqlArgs = new ArrayList<String>();

            for( PersonInfo personInfo : inPersonInfos ) {
                // Null entries are skipped and add neither a SELECT nor an argument.
                if(personInfo != null) {
                    // The separator goes only between SELECTs, never before the first.
                    if( sqlString.length() > 0 ) {
                        sqlString.append(" UNION ");
                    }

                    // There are no format arguments, so any '%' added to these literals must be
                    // written as '%%'.
                    sqlString.append(String.format(
                            (isAttach ?
                                    "SELECT tblMain.No, tblMain.ProgramNo, tblMain.Cosponsorship, Session.StartTime, Session.EndTime, Session.RoomNo, Session.SocietyNo, Session.RoomName1, Session.RoomName2, Session.InvalidMap, tblMain.SessionNo, Session.SessionName,Session.SessionName2, Session.CategoryColor, tblMain.Post, tblMain.AuthorFlag, tblMain.HostNo, tblMain.HostGreeting, tblMain.AuthorNo, tblMain.CommentatorNo, tblMain.AbstractTitle, tblMain.AbstractStartTime, tblMain.AbstractEndTime, tblMain.AsteriskHost, tblMain.AsteriskAuthor, tblMain.CommentatorFlag, tblMain.AsteriskCommentator, tblMain.Abstract, tblMain.AbstractImage, tblMain.AbstractURL, tblBookmark.IsBookmarked, tblBookmark.strMemo, tblSessionBookmark.IsBookmarked, tblSessionBookmark.strMemo FROM tblMain LEFT OUTER JOIN (SELECT * FROM tblSession LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) AS Session ON tblMain.SessionNo = Session.SessionNo LEFT OUTER JOIN tblBookmark ON tblMain.No = tblBookmark.AbstractNo LEFT OUTER JOIN tblSessionBookmark ON tblMain.SessionNo = tblSessionBookmark.SessionNo WHERE" :
                                    "SELECT tblMain.No, tblMain.ProgramNo, tblMain.Cosponsorship, tblMain.StartTime, tblMain.EndTime, Session.RoomNo, Session.SocietyNo, Session.RoomName1, Session.RoomName2, Session.InvalidMap, tblMain.SessionNo, Session.SessionName,Session.SessionName2, Session.CategoryColor, tblMain.Post, tblMain.AuthorFlag, tblMain.HostNo, tblMain.HostGreeting, tblMain.AuthorNo, tblMain.CommentatorNo, tblMain.AbstractTitle, tblMain.AbstractStartTime, tblMain.AbstractEndTime, tblMain.AsteriskHost, tblMain.AsteriskAuthor, tblMain.CommentatorFlag, tblMain.AsteriskCommentator, tblMain.Abstract, tblMain.AbstractImage, tblMain.AbstractURL FROM tblMain LEFT OUTER JOIN (SELECT * FROM tblSession LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) AS Session ON tblMain.SessionNo = Session.SessionNo WHERE")
                    ));
                    // Host, author and commentator number lists are joined and framed with commas,
                    // with NULL read as ''. HostNo '12', AuthorNo NULL and CommentatorNo '7,1' give
                    // ',12,,7,1,', which holds ',1,' but not ',2,'. The person number is bound as a
                    // parameter, so it needs no quoting.
                    sqlString.append(" ',' || IFNULL(tblMain.HostNo,'') || ',' || IFNULL(tblMain.AuthorNo,'') || ',' || IFNULL(tblMain.CommentatorNo,'') || ',' LIKE '%,' || ? || ',%'");
                    // Exactly one argument per appended SELECT, in order, keeps each '?' paired
                    // with its person.
                    sqlArgs.add(String.valueOf(personInfo.mPersonNo));
                }
            }

            // In SQLite an ORDER BY after a UNION sorts the whole combined result, not only the
            // last SELECT.
            sqlString.append(String.format(" ORDER BY tblMain.No ASC"));
            Cursor statement = database.rawQuery(sqlString.toString(), sqlArgs.toArray(new String[sqlArgs.size()]));
            if (statement != null) {
                sessionDatas = createAbstractDatasBySession(statement);
                statement.close();
            }

            // Each call closes the database, and the next call reopens it through
            // getReadableDatabase.
            database.close();
        }

        return sessionDatas;
    }

    /**
     * Uses the same two column lists as selectAbstractAtPersons. Returns null when the database is
     * not open.
     */
    public LinkedHashMap<Integer, ArrayList<AbstractBasicData>> selectAbstractAtKeyword(String inKeyword)
    {
        LinkedHashMap<Integer, ArrayList<AbstractBasicData>> sessionDatas = null;
        SQLiteDatabase database = getReadableDatabase();

        if (database.isOpen()) {
            boolean isAttach = attachUserInfoDataBase(database);

            StringBuilder sqlString = new StringBuilder();
            sqlString.append(String.format(
                    (isAttach ?
                            "SELECT tblMain.No, tblMain.ProgramNo, tblMain.Cosponsorship, Session.StartTime, Session.EndTime, Session.RoomNo, Session.SocietyNo, Session.RoomName1, Session.RoomName2, Session.InvalidMap, tblMain.SessionNo, Session.SessionName,Session.SessionName2, Session.CategoryColor, tblMain.Post, tblMain.AuthorFlag, tblMain.HostNo, tblMain.HostGreeting, tblMain.AuthorNo, tblMain.CommentatorNo, tblMain.AbstractTitle, tblMain.AbstractStartTime, tblMain.AbstractEndTime, tblMain.AsteriskHost, tblMain.AsteriskAuthor, tblMain.CommentatorFlag, tblMain.AsteriskCommentator, tblMain.Abstract, tblMain.AbstractImage, tblMain.AbstractURL, tblBookmark.IsBookmarked, tblBookmark.strMemo, tblSessionBookmark.IsBookmarked, tblSessionBookmark.strMemo FROM tblMain LEFT OUTER JOIN (SELECT * FROM tblSession LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) AS Session ON tblMain.SessionNo = Session.SessionNo LEFT OUTER JOIN tblBookmark ON tblMain.No = tblBookmark.AbstractNo LEFT OUTER JOIN tblSessionBookmark ON tblMain.SessionNo = tblSessionBookmark.SessionNo WHERE" :
                            "SELECT tblMain.No, tblMain.ProgramNo, tblMain.Cosponsorship, tblMain.StartTime, tblMain.EndTime, Session.RoomNo, Session.SocietyNo, Session.RoomName1, Session.RoomName2, Session.InvalidMap, tblMain.SessionNo, Session.SessionName,Session.SessionName2, Session.CategoryColor, tblMain.Post, tblMain.AuthorFlag, tblMain.HostNo, tblMain.HostGreeting, tblMain.AuthorNo, tblMain.CommentatorNo, tblMain.AbstractTitle, tblMain.AbstractStartTime, tblMain.AbstractEndTime, tblMain.AsteriskHost, tblMain.AsteriskAuthor, tblMain.CommentatorFlag, tblMain.AsteriskCommentator, tblMain.Abstract, tblMain.AbstractImage, tblMain.AbstractURL FROM tblMain LEFT OUTER JOIN (SELECT * FROM tblSession LEFT OUTER JOIN tblRoom ON tblSession.RoomNo = tblRoom.RoomNo) AS Session ON tblMain.SessionNo = Session.SessionNo WHERE")
            ));
            // The keyword is looked for in the abstract text, as the body search does.
            sqlString.append(" tblMain.Abstract LIKE '%' || ? || '%'");
            sqlString.append(String.format(" ORDER BY tblMain.No ASC"));
            // The keyword is bound, so quotes need no escaping, but '%' and '_' in it still act as
            // LIKE wildcards.
            Cursor statement = database.rawQuery(sqlString.toString(), new String[] { inKeyword });
            if (statement != null) {
                sessionDatas = createAbstractDatasBySession(statement);
                statement.close();
            }

            database.close();
        }

        return sessionDatas;
    }

    /**
     * Every non-empty term must occur (AND) in the joined name text. Surname and given name are
     * joined with no space, so Sei 'A', Mei 'B', kana 'a', 'b' and Attending 'X' give 'AB ab X'.
     * inPersonInfo adds Attending to the searched text and turns off GROUP BY.
     */
    public ArrayList<PersonInfo> selectPersonLikeSearchText(ArrayList<String> inSearchTextArray, boolean inPersonInfo, ArrayList<Integer> inSearchFor )
    {
        ArrayList<PersonInfo> authorListDatas = null;
        SQLiteDatabase database = getReadableDatabase();

        if (database.isOpen()) {
            StringBuilder sqlPersonWhere = new StringBuilder();
            String searchFormat;

            if (inPersonInfo) {
                // '%%' in the format becomes a literal '%', so the term is wrapped as '%term%'.
                searchFormat = " IFNULL(tblPerson.Sei,'') ||  IFNULL(tblPerson.Mei,'') || ' ' || IFNULL(tblPerson.Sei_kana,'') ||  IFNULL(tblPerson.Mei_kana,'') || ' ' || IFNULL(tblPerson.Attending,'') LIKE '%%%s%%'";
            } else {
                searchFormat = " IFNULL(tblPerson.Sei,'') ||  IFNULL(tblPerson.Mei,'') || ' ' || IFNULL(tblPerson.Sei_kana,'') ||  IFNULL(tblPerson.Mei_kana,'') LIKE '%%%s%%'";
            }
            for (String searchText : inSearchTextArray) {
                if( searchText.length() > 0) {
                    if( sqlPersonWhere.length() > 0) {
                        sqlPersonWhere.append(" AND");
                    }
                    // Doubling quotes keeps the term inside the SQL literal: O'Neil becomes
                    // O''Neil. A '%' or '_' in the term still acts as a LIKE wildcard.
                    String removedSingleQuate = searchText.replace( "'", "''" );
                    sqlPersonWhere.append(String.format(searchFormat, removedSingleQuate));
                }
            }

            // The column order PersonNo, name, name_kana, Attending matches the kPersonInfo
            // positions 0 to 3 that createPersonInfoData reads.
            StringBuilder sqlString = new StringBuilder("SELECT tblPerson.PersonNo, IFNULL(tblPerson.Sei,'') || ' ' || IFNULL(tblPerson.Mei,'') as name, IFNULL(tblPerson.Sei_kana,'') || ' ' || IFNULL(tblPerson.Mei_kana,'') as name_kana, IFNULL(tblPerson.Attending,'') FROM tblPerson WHERE");
            sqlString.append(String.format("%s", sqlPersonWhere.length() > 0 ? sqlPersonWhere.toString() : " 0"));

            // The society numbers are ORed inside parentheses, so they combine with the name terms
            // as one AND group. [1,3] gives " AND (tblPerson.SocietyNo=1 OR
            // tblPerson.SocietyNo=3)", and [] gives " AND (0)", as no term gives " 0": no match.
            sqlString.append(" AND (");
            if (inSearchFor.isEmpty()) {
                sqlString.append("0)");
            }
            for (int i = 0; i < inSearchFor.size(); i++) {
                Integer societyNoNum = inSearchFor.get(i);
                sqlString.append(String.format("tblPerson.SocietyNo=%d", societyNoNum));
                if (i == inSearchFor.size()-1) {
                    sqlString.append(String.format(")"));
                } else {
                    sqlString.append(String.format(" OR "));
                }
            }

            // GROUP BY name collapses persons with the same displayed name into one row. SQLite
            // then takes PersonNo from any one of those rows.
            if(!inPersonInfo) {
                sqlString.append(String.format(" GROUP BY name"));
            }
            // name_kana is Sei_kana and Mei_kana joined by a space, so the list is sorted by
            // reading.
            sqlString.append(String.format(" ORDER BY name_kana ASC"));

            // A SQLiteException returns null, which callers can tell apart from an empty list. The
            // finally block closes the database in both cases.
            try {
                Cursor statement = database.rawQuery(sqlString.toString(), null);
                if (statement != null) {
                    authorListDatas = new ArrayList<PersonInfo>(statement.getCount());
                    PersonInfo data;
                    while (statement.moveToNext()) {
                        data = createPersonInfoData(statement);
                        authorListDatas.add(data);
                    }
                    statement.close();
                }
            } catch (SQLiteException e) {
                authorListDatas = null;
            } finally {
                database.close();
            }
        }

        return authorListDatas;
    }

    /**
     * Exact match on Attending, with NULL read as ''. An empty inAttending therefore returns
     * persons with no Attending.
     */
    public ArrayList<PersonInfo> selectPersonAtAttending( String inAttending )
    {
        ArrayList<PersonInfo> authorListDatas = null;
        SQLiteDatabase database = getReadableDatabase();

        if (database.isOpen()) {
            // inAttending must not be null, since replace is called on it.
            String removedSingleQuate = inAttending.replace( "'", "''" );

            Cursor statement = database.rawQuery("SELECT tblPerson.PersonNo, IFNULL(tblPerson.Sei,'') || ' ' || IFNULL(tblPerson.Mei,'') as name, IFNULL(tblPerson.Sei_kana,'') || ' ' || IFNULL(tblPerson.Mei_kana,'') as name_kana, IFNULL(tblPerson.Attending,'') FROM tblPerson WHERE"
                            + String.format(" IFNULL(tblPerson.Attending,'') == '%s'", removedSingleQuate)
                            + String.format(" ORDER BY name_kana ASC"),
                    null);
            if (statement != null) {
                authorListDatas = new ArrayList<PersonInfo>(statement.getCount());
                PersonInfo data;
                while (statement.moveToNext()) {
                    data = createPersonInfoData(statement);
                    authorListDatas.add(data);
                }
                statement.close();
            }

            database.close();
        }

        return authorListDatas;
    }

    /**
     * Compares against the alias name, which is Sei and Mei joined by one space. Sei 'A' and Mei
     * 'B' match only inName 'A B'.
     */
    public ArrayList<PersonInfo> selectPersonAtPersonName( String inName )
    {
        ArrayList<PersonInfo> authorListDatas = null;
        SQLiteDatabase database = getReadableDatabase();

        if (database.isOpen()) {
            String removedSingleQuate = inName.replace( "'", "''" );

            // SQLite lets WHERE refer to the result alias name defined in the same SELECT.
            Cursor statement = database.rawQuery("SELECT tblPerson.PersonNo, IFNULL(tblPerson.Sei,'') || ' ' || IFNULL(tblPerson.Mei,'') as name, IFNULL(tblPerson.Sei_kana,'') || ' ' || IFNULL(tblPerson.Mei_kana,'') as name_kana, IFNULL(tblPerson.Attending,'') FROM tblPerson WHERE"
                            + String.format(" name == '%s'", removedSingleQuate)
                            + String.format(" ORDER BY name_kana ASC"),
                    null);
            if (statement != null) {
                authorListDatas = new ArrayList<PersonInfo>(statement.getCount());
                PersonInfo data;
                while (statement.moveToNext()) {
                    data = createPersonInfoData(statement);
                    authorListDatas.add(data);
                }
                statement.close();
            }

            database.close();
        }

        return authorListDatas;
    }

    // セッションDB検索.
    public ArrayList<SessionInfo> selectSessionAtTexts( ArrayList<String> inSearchTextArray, ArrayList<Integer> inSearchFor )
    {
        // Created up front, so an unopened database returns an empty list, while a SQLiteException
        // returns null.
        ArrayList<SessionInfo> sessionListDatas = new ArrayList<SessionInfo>();
        // Replaced on every row and never added to the list itself.
        SessionInfo data = new SessionInfo();

        SQLiteDatabase database = getReadableDatabase();

        if (database.isOpen()) {
            // The column order matches the kSessionInfoData positions 0 to 5 that
            // createSessionInfoData reads.
            StringBuilder sqlString = new StringBuilder("SELECT tblSession.SessionNo, tblSession.SessionName,tblSession.SessionName2, tblSession.RoomNo, tblSession.StartTime, tblSession.EndTime FROM tblSession");
            StringBuilder sqlAbstractWhere = new StringBuilder();

            for (String searchText : inSearchTextArray) {
                if( searchText.length() > 0) {
                    if( sqlAbstractWhere.length() > 0) {
                        sqlAbstractWhere.append(" AND");
                    }
                    String removedSingleQuate = searchText.replace("'", "''");
                    // Each term must occur in SessionName and SessionName2 joined by a space.
                    sqlAbstractWhere.append(String.format(" IFNULL(tblSession.SessionName,'') || ' ' || IFNULL(tblSession.SessionName2,'') LIKE '%%%s%%'", removedSingleQuate));
                }
            }

            // Without a non-empty term, or (below) without a society number, nothing matches.
            sqlString.append(String.format(" WHERE %s", sqlAbstractWhere.length() > 0 ? sqlAbstractWhere : "0"));

            // Sessions with a non-zero InvalidSearch never appear in results.
            sqlString.append(String.format(" AND tblSession.InvalidSearch = 0"));

            // The society numbers form one parenthesised OR group; [] gives '(0)', so no session
            // matches.
            sqlString.append(" AND (");
            if (inSearchFor.isEmpty()) {
                sqlString.append("0)");
            }
            for (int i = 0; i < inSearchFor.size(); i++) {
                Integer societyNoNum = inSearchFor.get(i);
                sqlString.append(String.format("tblSession.SocietyNo=%d", societyNoNum));
                if (i == inSearchFor.size()-1) {
                    sqlString.append(String.format(")"));
                } else {
                    sqlString.append(String.format(" OR "));
                }
            }

            try {
                Cursor statement = database.rawQuery(sqlString.toString(), null);
                if (statement != null) {
                    while (statement.moveToNext()) {
                        data = createSessionInfoData(statement);
                        sessionListDatas.add(data);
                    }
                    statement.close();
                }
            } catch (SQLiteException e) {
                sessionListDatas = null;
            } finally {
                database.close();
            }
        }

        return sessionListDatas;
    }

    /**
     * Returns null when the user database file is missing, and an empty list when it exists but
     * cannot be opened. inAll false keeps only unread notices.
     */
    public ArrayList<InformationData> selectInformationData( boolean inAll )
    {
        ArrayList<InformationData> appDatas = null;
        InformationData data = null;


        // 1.ユーザーデータベースを開く.
        String dataBasePath = GetUserInfoDatabaseFolderPath(false).concat(dUserInfoDataBaseName);
        // The existence check must come first, because the helper would otherwise create an empty
        // file with no tables.
        File fm = new File(dataBasePath);

        if(!fm.exists()) {
            return appDatas;
        }

        // Created only after the file is known to exist, which is what separates the null result
        // from the empty list.
        appDatas = new ArrayList<InformationData>();
        UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
        SQLiteDatabase database = userDB.getWritableDatabase();

        if(database.isOpen()) {
            // 2.お知らせテーブルから削除されていないお知らせを取得する.
            StringBuilder sqlString;

            sqlString = new StringBuilder("SELECT intInformationID, strInformationTitle, strInformation, strSenderName, strPublicDate, intRead FROM tblInformation WHERE intDelete = 0");
            if( !inAll ) {
                // With this filter only unread, undeleted notices are returned.
                sqlString.append(String.format(" AND intRead = 0"));
            }
            // strPublicDate is sorted as text, so dates only order correctly when written in a
            // fixed-width, year-first form.
            sqlString.append(String.format(" ORDER BY strPublicDate DESC"));

            Cursor statement = database.rawQuery( sqlString.toString(), null);

            if( statement != null ) {
                while(statement.moveToNext()) {
                    // Rows for which createInfromationData returns null are dropped.
                    data = createInfromationData(statement);
                    if( data != null ) {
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
     * Updates or inserts each notice by intInformationID. Returns false when the user database
     * file is missing or cannot be opened. It also returns false for an empty list.
     */
    public boolean setInformationData( ArrayList<InformationData> inInformations )
    {
        boolean retFlg = false;

        // 1.ユーザーデータベースを開く.
        String dataBasePath = GetUserInfoDatabaseFolderPath(false).concat( dUserInfoDataBaseName );
        File fm = new File(dataBasePath);
        if(!fm.exists()) {
            return false;
        }

        UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
        SQLiteDatabase database = userDB.getWritableDatabase();

        if(database.isOpen()) {
            String sqlString;
            Cursor statement;

            // インフォメーションIDが無ければデータ追加したい.
            // お知らせ情報取得結果をデータベースへ登録する.
            for( int index = 0; index < inInformations.size(); index++ ) {
                // 取得したお知らせ情報はすでに登録済みか.
                sqlString = String.format(
                        "SELECT * FROM tblInformation WHERE intInformationID=%d", inInformations.get(index).nInformationID );
                // The update-or-insert choice depends on this lookup by ID.
                boolean isExist = isExistedData(database, sqlString);

                if( isExist ) {
                    // Marks a notice delivered again as unread and takes its delete flag from the
                    // new data.
                    sqlString = String.format(
                            "UPDATE tblInformation SET strInformationTitle='%s', strInformation='%s', strSenderName='%s', strPublicDate='%s', intRead=0, intDelete=%d WHERE intInformationID=%d",
                            String.valueOf(inInformations.get(index).cInformationTitle).replace("'", "''"),
                            String.valueOf(inInformations.get(index).cInformation).replace("'", "''"),
                            String.valueOf(inInformations.get(index).cSenderName).replace("'", "''"),
                            String.valueOf(inInformations.get(index).cPublicDate).replace("'", "''"),
                            inInformations.get(index).nIsDelete,
                            inInformations.get(index).nInformationID );
                } else {
                    // VALUES has no column list, so tblInformation must have exactly these seven
                    // columns in this order: ID, title, body, sender, date, read flag, delete
                    // flag.
                    sqlString = String.format(
                            "INSERT INTO tblInformation VALUES(%d, '%s', '%s', '%s', '%s', 0, %d)",
                            inInformations.get(index).nInformationID,
                            String.valueOf(inInformations.get(index).cInformationTitle).replace("'", "''"),
                            String.valueOf(inInformations.get(index).cInformation).replace("'", "''"),
                            String.valueOf(inInformations.get(index).cSenderName).replace("'", "''"),
                            String.valueOf(inInformations.get(index).cPublicDate).replace("'", "''"),
                            inInformations.get(index).nIsDelete );
                }

                // rawQuery runs a statement only when its cursor is first moved, so the moveToNext
                // loop below is what performs the write.
                statement = database.rawQuery( sqlString, null);
                boolean sqliteRet = false;

                if( statement != null ) {
                    try {
                        while (statement.moveToNext()) {
                            sqliteRet = statement.moveToNext();
                            if (!sqliteRet) {
                                break;
                            }
                        }
                        // retFlg turns true once any statement is issued, and a later entry never
                        // sets it back to false.
                        retFlg = true;
                    } catch (SQLiteException e) {
                        statement.close();
                        retFlg = true;
                    }
                }
            }

            database.close();
        }

        return retFlg;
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
				// A null inInformationID formats as the word null, and a comparison with NULL
				// matches no row, so nothing is marked read.
				String sqlString = String.format("UPDATE tblInformation SET intRead=1 WHERE intInformationID=%d", inInformationID) ;
				Cursor statement = database.rawQuery(sqlString,null);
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
				// Each number becomes a quoted literal: 12 gives '12'.
				list.append(String.format("'%s'", no));
			}
			sqlString.append(String.format(" tblPerson.PersonNo in (%s)", list));
			Cursor statement = database.rawQuery(sqlString.toString(), null);
			if (statement != null) {
				tmpPersonList = new ArrayList<PersonInfo>();
				while (statement.moveToNext()) {
					PersonInfo data = createPersonInfoData(statement);
					tmpPersonList.add(data);
				}
				statement.close();
			}
			// The result follows the order of inList, not query order. A number listed twice
			// appears twice, and a number with no matching row is dropped.
			personList = new ArrayList<PersonInfo>();
			for (String no : noList) {
				for (PersonInfo person : tmpPersonList) {
					// Equality is on strings, so '012' in inList does not match a stored '12'.
					if (person.mPersonNo.equals(no)) {
						personList.add(person);
						break;
					}
				}
			}
			database.close();
		}
		return personList;
	}

	public ArrayList<Room> selectAllRooms() {
		ArrayList<Room> datas = null;
		SQLiteDatabase database = getReadableDatabase();
		// データベースが開いているかをチェック
		if (database.isOpen()) {
			// IFNULL turns a NULL RoomNo into '', which createRoomData reads through getInt as 0;
			// the column order fits kRoomData 0 to 2.
			String sqlString = String.format("SELECT IFNULL(RoomNo,''), IFNULL(RoomName1,''), IFNULL(RoomName2,'') FROM tblRoom ORDER BY RoomNo ASC");
			Cursor statement = database.rawQuery(sqlString, null);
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
					// createScheduleItemData reads the ten columns by the kScheduItemData
					// positions 0 to 9.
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
		// The user file is opened writable because deleteData runs a DELETE on it.
		SQLiteDatabase database = new UserInfoOpenHelper(mContext).getWritableDatabase();
		// データベースが開いているかをチェック
		if (database.isOpen()) {
			String condition = "";
			// When inIsAll is true, the condition stays empty, so every abstract bookmark is deleted
			// and inReferenceNo is ignored.
			if(!inIsAll){
				// inReferenceNo is matched against AbstractNo in tblBookmark only; rows in
				// tblSessionBookmark are never touched.
				condition = String.format(" AbstractNo=%d", inReferenceNo);
			}
			// deleteData leaves the database open, so it is closed right after.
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
			// The same six columns as dSelectSessionBasicSQL, read by the kSessionInfoData
			// positions.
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
			// The thirty columns follow dSelectAppSettingInfo exactly, the order
			// createAppSettingInfoData reads by position.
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
			// A null inRoomNo formats as the word null, so the comparison with NULL finds no room
			// and the method returns null.
			StringBuilder sqlString = new StringBuilder(
					String.format("SELECT RoomNo, RoomName1, RoomName2 From tblRoom WHERE RoomNo = %d", inRoomNo)
			);

			Cursor statement = database.rawQuery(sqlString.toString(), null);
			if (statement != null) {
				// As with sessions, the last matching row is kept, and the result is null when
				// RoomNo is not found.
				while (statement.moveToNext()) {
					infRoom = new Room();
					// RoomName1 and RoomName2 land in mRoomNo and mRoomName, as createRoomData
					// maps them.
					infRoom.mRoomId = statement.getInt(kRoomData_RoomNo);
					String cRoomName1 = statement.getString(kRoomData_RoomName1);
					String cRoomName2 = statement.getString(kRoomData_RoomName2);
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
						String uuid = statement.getString(0);
						uuidDatas.add(uuid);
					}
					statement.close();
				}
				// finally closes the database again on every path, including the exception path.
				database.close();
			}
		} catch(SQLiteException e) {
			// On SQLiteException the UUIDs read so far are returned.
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
						// getInt on that NULL gives 0, so an empty table yields 0.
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
				// Six columns in the kBeaconInfo order 0 to 5 that createBeaconData reads.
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
			// On SQLiteException the beacons mapped so far are returned.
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
					// One entry per beacon row, duplicates kept; getInt gives 0 for a NULL Range.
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
					int ereaNo = statement.getInt(kSelectAllWalkMapAreaDatasColumn_EreaNo);
					String cEreaName = statement.getString(kSelectAllWalkMapAreaDatasColumn_EreaName);
					// The calorie value is kept as text; NULL and empty values pass through
					// unchanged.
					String cCalorie = statement.getString(kSelectAllWalkMapAreaDatasColumn_Calorie);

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
			// ereaNo is an int, so %d places it unquoted.
			StringBuilder sqlString = new StringBuilder(String.format("SELECT No, EreaNo, SpotNo, SpotName FROM tblDetail WHERE EreaNo = %d", ereaNo));
			Cursor statement = database.rawQuery(sqlString.toString(),null);
			if (statement != null) {
				while (statement.moveToNext()) {
					int detailNo = statement.getInt(kSelectWalkMapSpotListDatasWithEreaNoColumn_DetailNo);
					int ereaNoValue = statement.getInt(kSelectWalkMapSpotListDatasWithEreaNoColumn_EreaNo);
					int spotNo = statement.getInt(kSelectWalkMapSpotListDatasWithEreaNoColumn_SpotNo);
					String cSpotName = statement.getString(kSelectWalkMapSpotListDatasWithEreaNoColumn_SpotName);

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
				// If several rows shared this No, the last one read replaces data.
				while (statement.moveToNext()) {
					int detailNoValue = statement.getInt(kSelectWalkMapSpotDetailDataWithDetailNoColumn_DetailNo);
					int ereaNo = statement.getInt(kSelectWalkMapSpotDetailDataWithDetailNoColumn_EreaNo);
					int spotNo = statement.getInt(kSelectWalkMapSpotDetailDataWithDetailNoColumn_SpotNo);

					String cSpotName = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_SpotName);

					String cImg1 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img1);
					String cImg1Caption = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img1Caption);
					String cImg1Discription = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img1Discription);
					String cImg2 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img2);
					String cImg2Caption = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img2Caption);
					String cImg2Discription = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img2Discription);
					String cImg3 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img3);
					String cImg3Caption = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img3Caption);
					String cImg3Discription = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img3Discription);
					String cImg4 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img4);
					String cImg4Caption = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img4Caption);
					String cImg4Discription = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img4Discription);
					String cImg5 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img5);
					String cImg5Caption = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img5Caption);
					String cImg5Discription = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Img5Discription);

					// In tblDetail each URL's text column comes before its URL column. Text is at
					// 19, 21, 23, 25, 27 and the URL at 20, 22, 24, 26, 28. Reordering table
					// columns breaks this mapping.
					String cUrl1 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url1);
					String cUrl1Text = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url1Text);
					String cUrl2 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url2);
					String cUrl2Text = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url2Text);
					String cUrl3 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url3);
					String cUrl3Text = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url3Text);
					String cUrl4 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url4);
					String cUrl4Text = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url4Text);
					String cUrl5 = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url5);
					String cUrl5Text = statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_Url5Text);

					// Column 29 is the last one read, so tblDetail must have at least 30 columns.
					String cGoogleMapUrl= statement.getString(kSelectWalkMapSpotDetailDataWithDetailNoColumn_GoogleMapUrl);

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

					// data is replaced only on a match, so a missing row leaves the empty default
					// in place.
					data = tempData;
				}
				statement.close();
			}
			database.close();
		}

		return data;
	}

}
