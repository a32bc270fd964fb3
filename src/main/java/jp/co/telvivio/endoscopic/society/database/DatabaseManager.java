package jp.co.telvivio.endoscopic.society.database;

import android.database.sqlite.SQLiteOpenHelper;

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
	public static final String dSelectBookmarkAtNo					= "SELECT * FROM tblBookmark WHERE AbstractNo=%d";
	public static final String dSelectMergeBookmarkAtNo			= "SELECT IsBookmarked, strCalendarID FROM tblBookmark WHERE AbstractNo=%d";
	public static final String dInsertBookmarkAtNo					= "INSERT INTO tblBookmark VALUES(%d, %d, '%s', '%s', '%s')";
	public static final String dUpdateBookmarkAtNo					= "UPDATE tblBookmark SET IsBookmarked=%d, strCalendarID='%s', strUpdate='%s' WHERE AbstractNo=%d";
	public static final String dUpdateAbstractMemoAtNo				= "UPDATE tblBookmark SET strMemo='%s', strUpdate='%s' WHERE AbstractNo=%d";
	public static final String dSelectSessionBookmark				= "SELECT * FROM tblSessionBookmark";	
	public static final String dSelectSessionBookmarkAtNo			= "SELECT * FROM tblSessionBookmark WHERE SessionNo=%d";
	public static final String dSelectSessionBookmarkAtCalendarID	= "SELECT * FROM tblSessionBookmark WHERE strCalendarID='%s'";
	public static final String dSelectMergeSessionBookmarkAtNo		= "SELECT IsBookmarked, strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d";
	public static final String dSelectedBookmarkAtSession			= "SELECT strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d";
	public static final String dInsertSessionBookmarkAtNo			= "INSERT INTO tblSessionBookmark VALUES(%d, %d, '%s', '%s', '%s')";
	public static final String dUpdateSessionBookmarkAtNo			= "UPDATE tblSessionBookmark SET IsBookmarked=%d, strCalendarID='%s', strUpdate='%s' WHERE SessionNo=%d";
	public static final String dUpdateSessionMemoAtNo				= "UPDATE tblSessionBookmark SET strMemo='%s', strUpdate='%s' WHERE SessionNo=%d";
	
	public static final String dSelectBookmarkAtCalendarID = "SELECT * FROM tblBookmark WHERE strCalendarID='%s'";

	public static final String dSelectedAbstractNoAtCalendarID		= "SELECT AbstractNo FROM tblBookmark WHERE strCalendarID='%s'";
	public static final String dSelectedBookmarkAtAbstract			= "SELECT strCalendarID FROM tblBookmark WHERE AbstractNo=%d";
	public static final String dSelectAbstractDataForBMAtNo			= "SELECT AbstractTitle, AbstractStartTime, AbstractEndTime FROM tblMain WHERE No=%d";
	public static final String dSelectSessionDataForBMAtNo			= "SELECT tblSession.SessionName, tblSession.StartTime, tblSession.EndTime, tblRoom.RoomName1, tblRoom.RoomName2 FROM tblSession LEFT OUTER JOIN tblRoom ON tblSession.RoomNo=tblRoom.RoomNo WHERE tblSession.SessionNo=%d";
	public static final String dInsertBookmarkAtNoCalendar					= "INSERT INTO tblBookmark VALUES(%d,%d, '%s')";
	public static final String dUpdateBookmarkAtNoCalendar					= "UPDATE tblBookmark SET IsBookmarked=%d, strCalendarID='%s' WHERE AbstractNo=%d";
	public static final String dSelectMergeBookmarkAtNoCalendar			= "SELECT IsBookmarked, strCalendarID FROM tblBookmark WHERE AbstractNo=%d";

	// ブックマーク情報終了
	
	public static final String dSelectBookmarkCalendar= "SELECT * FROM tblBookmark";
	public static final String dSelectBookmarkAtNoCalendar = "SELECT * FROM tblBookmark WHERE AbstractNo=%d";
	public static final String dSelectBookmarkAtCalendarIDCalendar = "SELECT * FROM tblBookmark WHERE strCalendarID='%s'";
	public static final String dSelectedAbstractNoAtCalendarIDCalendar = "SELECT AbstractNo FROM tblBookmark WHERE strCalendarID='%s'";
	public static final String dSelectedBookmarkAtAbstractCalendar = "SELECT strCalendarID FROM tblBookmark WHERE AbstractNo=%d";
	public static final String dSelectSessionBookmarkCalendar = "SELECT * FROM tblSessionBookmark";	
	public static final String dSelectSessionBookmarkAtNoCalendar = "SELECT * FROM tblSessionBookmark WHERE SessionNo=%d";
	public static final String dInsertSessionBookmarkAtNoCalendar = "INSERT INTO tblSessionBookmark VALUES(%d,%d, '%s')";
	public static final String dUpdateSessionBookmarkAtNoCalendar = "UPDATE tblSessionBookmark SET IsBookmarked=%d, strCalendarID='%s' WHERE SessionNo=%d";
	public static final String dSelectSessionBookmarkAtCalendarIDCalendar = "SELECT * FROM tblSessionBookmark WHERE strCalendarID='%s'";
	public static final String dSelectMergeSessionBookmarkAtNoCalendar = "SELECT IsBookmarked, strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d";
	public static final String dSelectedSessionNoAtCalendarIDCalendar = "SELECT SessionNo FROM tblSessionBookmark WHERE strCalendarID='%s'";
	public static final String dSelectedSessionNoAtCalendarID = "SELECT SessionNo FROM tblSessionBookmark WHERE strCalendarID='%s'";
	public static final String dSelectedBookmarkAtSessionCalendar = "SELECT strCalendarID FROM tblSessionBookmark WHERE SessionNo=%d";
	
	
	public static final String dSelectInfomationBasicSQL = "SELECT intInformationID, strInformationTitle, strInformation, strSenderName, strPublicDate, intRead FROM tblInformation WHERE intDelete = 0";
	public static final String dSelectedInformationAtID = "SELECT * FROM tblInformation WHERE intInformationID=%d";
	public static final String dInsertInformationData = "INSERT INTO tblInformation VALUES(%d, '%s', '%s', '%s', '%s', 0, %d)";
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
	public static final String dSelectDetailDataSQLWithBookmark = "SELECT tblMain.No, tblMain.Abstract FROM tblMain LEFT OUTER JOIN tblBookmark ON tblMain.No = tblBookmark.AbstractNo";
	
	// ブックマーク済み一覧取得文
	public static final String dSelectBookmarkedBasicDataSQL = "SELECT tblReference.ReferenceNo, tblReference.Title, tblReference.Operation, tblCategory.CategoryTitle, tblReference.FunctionNumbers, tblBookmark.IsBookmarked FROM tblBookmark LEFT OUTER JOIN tblReference ON tblReference.ReferenceNo = tblBookmark.ReferenceNo, tblCategory WHERE tblReference.CategoryNo = tblCategory.CategoryNo";
	
	// セッション・カテゴリー取得文
	public static final String dSelectSessionBasicSQL = "SELECT tblSession.SessionNo, tblSession.SessionName,tblSession.SessionName2, tblSession.RoomNo, tblSession.StartTime, tblSession.EndTime FROM tblSession";
	public static final String dSelectSessionDefaultSQL = "SELECT ItemNo, ItemName FROM tblItem";
	public static final String dSelectCategoryBasicSQL = "SELECT ItemNo, ItemName FROM tblItem WHERE";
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
	public static final String dSelectAttendingWhereSQL = " tblPerson.Attending LIKE '%%%s%%'";
	

	
	public static final String dSelectedMyScadule = "SELECT * FROM tblMyScadule";
	
	public static final String dSelectedMyScaduleID = "SELECT * FROM tblMyScadule WHERE ID = %d";
	
	public static final String dSelectedMyScaduleAdd = "INSERT INTO tblMyScadule(TITLE, StartDate, EndDate) VALUES('%s', '%s', '%s')";
	
	public static final String dSelectedMyScaduleChange = "UPDATE tblMyScadule SET TITLE='%s', StartDate='%s', EndDate='%s' WHERE ID=%d";
	
	public static final String dSelectedMyScaduleDelete = "DELETE FROM tblMyScadule WHERE ID = %d";
	

	
	public static final String dSyncMySchedule = "SELECT * FROM tblSyncSchedule";
	
	public static final String dSyncMyScheduleFromNo = "SELECT SYNCID FROM tblSyncSchedule WHERE NO = '%d' AND BOOKMARKTYPE = '%d'";
	
	public static final String dSyncMyScheduleFromData = "SELECT * FROM tblSyncSchedule WHERE SYNCID  = '%s'";
	
	public static final String dSyncMyScheduleAdd = "INSERT INTO tblSyncSchedule(NO, SYNCID, BOOKMARKTYPE, CALENDARID) VALUES('%d', '%s', '%d', '%s')";
	
	public static final String dSyncMyScheduleChange = "UPDATE tblSyncSchedule SET TITLE='%s', StartDate='%s', EndDate='%s' WHERE  NO = %d AND BOOKMARKTYPE = %d";

	public static final String dSyncMyScheduleFromSyncID = "SELECT CALENDARID FROM tblSyncSchedule WHERE SYNCID = '%s'";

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
	public static final String dSelectBeaconAll =								"SELECT No, UUID, Major, Minor, RoomNo, Range FROM tblBeacon";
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
	public static final String dSelectWalkMapSpotListDatasWithEreaNo           = "SELECT No, EreaNo, SpotNo, SpotName FROM tblDetail WHERE EreaNo = %d";
	public static final String dSelectWalkMapSpotDetailDataWithDetailNo        = "SELECT * FROM tblDetail WHERE No = %d";

	// 館リスト
	public static final String dSelectAllRoom								   = "SELECT IFNULL(RoomNo,''), IFNULL(RoomName1,''), IFNULL(RoomName2,'') FROM tblRoom ORDER BY RoomNo ASC";

}
