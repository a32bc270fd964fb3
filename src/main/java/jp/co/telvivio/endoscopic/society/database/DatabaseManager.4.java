package jp.co.telvivio.endoscopic.society.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

// データベース管理
public class DatabaseManager extends SQLiteOpenHelper {
    // database name.
    public static String dUserInfoDataBaseName = "JamsUserData.sql";

    // =======================
    // execute function.
    // =======================
    public boolean mergeAbstractDataForBookmark(ArrayList<BookmarkData> inBookmarkDatas) {
        // Fills each bookmark's abstractData in place from tblMain. True only means the database
        // was open and the loop ran; bookmarks with no matching row keep their previous
        // abstractData.
        boolean result = false;

        SQLiteDatabase database = this.getReadableDatabase();
        if (database.isOpen()) {

            for (int i = 0;i < inBookmarkDatas.size();i++) {
                BookmarkData bookmarkData = inBookmarkDatas.get(i);

                Cursor statement = null;
                String sqlString = new String();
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
            String sqlString = new String();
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

                    // This is the same object as abstractBasicData, so the fields set here are the
                    // ones returned.
                    AbstractBasicData _abstractBasicData = abstractBasicData;
                    // タイトル.
                    _abstractBasicData.mAbstractTitle = cAbstractTitle == null ? "" : cAbstractTitle;
                    // 開始/終了時間.
                    _abstractBasicData.mAbstractStartTime = cStartTime == null ? "" : cStartTime;
                    _abstractBasicData.mAbstractEndTime = cEndTime == null ? "" : cEndTime;

                }
            }
            statement.close();

            database.close();

        } else {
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
                SQLiteDatabase database = this.getReadableDatabase();
                if (database.isOpen()) {
                    String sqlString = new String();
                    Cursor statement = null;
                    // Type 0 looks up abstract bookmarks by AbstractNo. Any other value looks up
                    // session bookmarks by SessionNo.
                    if (inType == 0) {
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
                                // 最後の行の値を採用（空文字は null 扱い）
                                String cCalendarID = statement.getString(0);
                                if (cCalendarID.length() > 0) {
                                    strCalendarID = new String(cCalendarID);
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

                SQLiteDatabase database = this.getReadableDatabase();
                if (database.isOpen()) {
                    String sqlString = new String();
                    Cursor statement = null;
                    if (inType == 0) {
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
        SQLiteDatabase database = this.getReadableDatabase();
        if (database.isOpen()) {

            // SQL文字列リテラル用にシングルクォートをエスケープ.
            String escapedCalendarID = inCalendarID == null ? null : inCalendarID.replace("'", "''");
            // Single quotes are doubled so the ID can sit inside a quoted SQL literal, e.g. ab'c
            // becomes 'ab''c'. A null ID is formatted by %s as the text null, so it is compared
            // with the string 'null', not with SQL NULL.
            String sqlString = new String();
            if (inType == 0) {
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
        data.mAbstractNo = statement.getInt(0);                                              // Abstract No .
        data.mAbstractID = statement.getString(1) == null ? "" : statement.getString(1);     // Abstract ID.
        data.mCosponsorship = statement.getString(2) == null ? "" : statement.getString(2);  // 共催フラグ.
        data.mStartDate = statement.getString(3) == null ? "" : statement.getString(3);    // 開始時間.
        data.mEndDate = statement.getString(4) == null ? "" : statement.getString(4);     // 終了時間.
        data.mRoomNo = statement.getInt(5);                                               // ルームNo .
        data.nSocietyNo = statement.getInt(6);                                            // 学会No.
        data.mRoomName1 = statement.getString(7) == null ? "" : statement.getString(7); // ルーム名.
        data.mRoomName2 = statement.getString(8) == null ? "" : statement.getString(8); // ルーム名.
        data.mRoomInvalidMap = statement.getInt(9);                       // ルームInvalid .
        data.mSessionNo = statement.getInt(10);                           // セッションNo.
        data.mSessionName = statement.getString(11) == null ? "" : statement.getString(11); // セッション名.
        data.mSubSessionName = statement.getString(12) == null ? "" : statement.getString(12); // 共催セッション名.
        data.mCategoryColor = statement.getString(13) == null ? "" : statement.getString(13); // カテゴリカラー.
        data.mPostName = statement.getString(14) == null ? "" : statement.getString(14);              // 役職名.
        data.mAuthorFlg = statement.getString(15) == null ? "" : statement.getString(15);                    // 座長フラグ.
        data.mHostNo = statement.getString(16) == null ? "" : statement.getString(16);                        // 座長No.
        data.mHostGreeting = statement.getString(17) == null ? "" : statement.getString(17);         // 座長挨拶.
        data.mAuthorNo = statement.getString(18) == null ? "" : statement.getString(18);            // 演者No.
        data.mCommentatorNo = statement.getString(19) == null ? "" : statement.getString(19);      // コメンテータNo.
        data.mAbstractTitle = statement.getString(20) == null ? "" : statement.getString(20);          // 演題.
        data.mAbstractStartTime = statement.getString(21) == null ? "" : statement.getString(21);     // 開始時間 .
        data.mAbstractEndTime = statement.getString(22) == null ? "" : statement.getString(22);      // 終了時間.
        data.mAsteriskHost = statement.getString(23) == null ? "" : statement.getString(23);      // 座長subtitle .
        data.mAsteriskAuthor = statement.getString(24) == null ? "" : statement.getString(24);    // 演者subtitle .
        data.mCommentatorFlag = statement.getString(25) == null ? "" : statement.getString(25);
        data.mAsteriskCommentator = statement.getString(26) == null ? "" : statement.getString(26);// コメンテータsubtitle.
        data.mAbstract = statement.getString(27) == null ? "" : statement.getString(27);          // 演題葉.
        data.mAbstractImage = statement.getString(28) == null ? "" : statement.getString(28);     // 演題画像.
        data.mAbstractURL = statement.getString(29) == null ? "" : statement.getString(29);      // 詳細URL.
        // Any non-zero value counts as bookmarked, not just 1.
        data.mIsBookmarked = statement.getInt(30) == 0 ? false : true;                           // BookMark Flag.
        data.mAbstractMemo = statement.getString(31) == null ? "" : statement.getString(31);
        data.mIsSessionBookmarked = statement.getInt(32) == 0 ? false : true;
        data.mSessionMemo = statement.getString(33) == null ? "" : statement.getString(33);

        return data;
    }

    /**
     * Unlike createAbstractListData, NULL text columns are passed through as null here and in the
     * row mappers below.
     */
    public PersonInfo createPersonInfoData(Cursor statement) {
        String cPersonNo = statement.getString(0);       // Person No .
        String cName = statement.getString(1);           // 氏名.
        String cNameKana = statement.getString(2);       // 読み.
        String cAttending = statement.getString(3);     // 所属.

        String strPersonNo = cPersonNo;
        String strName = cName;
        String strNameKana = cNameKana;
        String strAttending = cAttending;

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
        int cRoomID = statement.getInt(0);				// ルームID.
        String cNo = statement.getString(1);           // No .
        String cName = statement.getString(2);           // 名称.

        int nRoomID = cRoomID;
        String strNo = cNo;
        String strName = cName;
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
        int cRoomNo = statement.getInt(0);			// ルームNo.
        String cName1 = statement.getString(1);		 	// ルーム名.
        String cName2 = statement.getString(2);		 	// ルーム名.
        int cSessionNo = statement.getInt(3);       	// セッションNo.
        String cSessionName = statement.getString(4);   // セッション名
        String cStartTime = statement.getString(5);     // 開始時間
        String cEndTime = statement.getString(6);       // 終了時間
        String cItemName = statement.getString(7);      // アイテム名.
        String cCategoryColor = statement.getString(8); // カテゴリーカラー
        int nInvalidSearch = statement.getInt(9);	 // 検索無効

        int nRoomNo = cRoomNo;
        String Name1 = cName1;
        String Name2 = cName2;
        int nSessionNo = cSessionNo;
        String SessionName = cSessionName;
        String StartTime = cStartTime;
        String EndTime = cEndTime;
        String ItemName = cItemName;
        String categoryColor = cCategoryColor;
        int invalidSearch = nInvalidSearch;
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
        int cSessionNo = statement.getInt(0);			// セッションNo.
        String cSessionName = statement.getString(1);   // セッション名
        String cSessionName2 = statement.getString(2);  // 共催セッション名.
        int nRoomNo = statement.getInt(3);			// ルームNo.
        String cStartTime = statement.getString(4);     // 開始時間
        String cEndTime = statement.getString(5);       // 終了時間

        int nSessionNo = cSessionNo;
        String strSessionName = cSessionName;
        String strSessionName2 = cSessionName2;
        int nRoomNo2 = nRoomNo;
        String strStartTime = cStartTime;
        String strEndTime = cEndTime;
        SessionInfo data = new SessionInfo();
        data.mSessionNo = nSessionNo;
        data.mSessionName = strSessionName;
        data.mSessionName2 = strSessionName2;
        data.mRoomNo = nRoomNo2;
        data.mStartTime = strStartTime;
        data.mEndTime = strEndTime;
        return data;
    }

    public AppSettingInfo createAppSettingInfoData(Cursor statement) {

        // Reads 30 columns, 0 to 29, at the cursor's current row without moving it. The SELECT
        // must list them in exactly this order.
        int cAppSettingInfoNo = statement.getInt(0);
        String cStartDate = statement.getString(1);
        String cEndDate = statement.getString(2);
        String cStartTime = statement.getString(3);
        String cEndTime = statement.getString(4);
        String cHomePageTitle1 = statement.getString(5);
        String cHomePageURL1 = statement.getString(6);
        String cHomePageTitle2 = statement.getString(7);
        String cHomePageURL2 = statement.getString(8);
        String cHomePageTitle3 = statement.getString(9);
        String cHomePageURL3 = statement.getString(10);
        String cHomePageTitle4 = statement.getString(11);
        String cHomePageURL4 = statement.getString(12);
        String cQuestionnaireURL = statement.getString(13);
        String cPresidentBtnTitle1 = statement.getString(14);
        String cPresidentCnvName1 = statement.getString(15);
        String cPresidentProfile1 = statement.getString(16);
        String cGreetingText1 = statement.getString(17);
        String cPresidentBtnTitle2 = statement.getString(18);
        String cPresidentCnvName2 = statement.getString(19);
        String cPresidentProfile2 = statement.getString(20);
        String cGreetingText2 = statement.getString(21);
        String cPresidentBtnTitle3 = statement.getString(22);
        String cPresidentCnvName3 = statement.getString(23);
        String cPresidentProfile3 = statement.getString(24);
        String cGreetingText3 = statement.getString(25);
        String cPresidentBtnTitle4 = statement.getString(26);
        String cPresidentCnvName4 = statement.getString(27);
        String cPresidentProfile4 = statement.getString(28);
        String cGreetingText4 = statement.getString(29);

        int strAppSettingInfoNo = cAppSettingInfoNo;
        String strStartDate = cStartDate;
        String strEndDate = cEndDate;
        String strStartTime = cStartTime;
        String strEndTime = cEndTime;
        String strHomePageTitle1 = cHomePageTitle1;
        String strHomePageURL1 = cHomePageURL1;
        String strHomePageTitle2 = cHomePageTitle2;
        String strHomePageURL2 = cHomePageURL2;
        String strHomePageTitle3 = cHomePageTitle3;
        String strHomePageURL3 = cHomePageURL3;
        String strHomePageTitle4 = cHomePageTitle4;
        String strHomePageURL4 = cHomePageURL4;
        String strQuestionnaireURL = cQuestionnaireURL;
        String strPresidentBtnTitle1 = cPresidentBtnTitle1;
        String strPresidentCnvName1 = cPresidentCnvName1;
        String strPresidentProfile1 = cPresidentProfile1;
        String strGreetingText1 = cGreetingText1;
        String strPresidentBtnTitle2 = cPresidentBtnTitle2;
        String strPresidentCnvName2 = cPresidentCnvName2;
        String strPresidentProfile2 = cPresidentProfile2;
        String strGreetingText2 = cGreetingText2;
        String strPresidentBtnTitle3 = cPresidentBtnTitle3;
        String strPresidentCnvName3 = cPresidentCnvName3;
        String strPresidentProfile3 = cPresidentProfile3;
        String strGreetingText3 = cGreetingText3;
        String strPresidentBtnTitle4 = cPresidentBtnTitle4;
        String strPresidentCnvName4 = cPresidentCnvName4;
        String strPresidentProfile4 = cPresidentProfile4;
        String strGreetingText4 = cGreetingText4;

        AppSettingInfo data = new AppSettingInfo();
        data.appSettingInfoNo = strAppSettingInfoNo;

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


}
