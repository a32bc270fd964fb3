package jp.co.telvivio.endoscopic.society.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Helper for the main database; the notice methods open the separate user database file through
 * UserInfoOpenHelper instead.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Appended to the folder from GetUserInfoDatabaseFolderPath(false) to check that the user
     * database file exists before it is opened.
     */
    public static String dUserInfoDataBaseName = "JamsUserData.sql";

    private Context mContext;

    /**
     * Opens the user database file at version 2. onCreate and onUpgrade do nothing, so a newly
     * created file gets no tables and a version change runs no migration. Callers check that the
     * file exists first.
     */
    public class UserInfoOpenHelper extends SQLiteOpenHelper
    {
        public UserInfoOpenHelper(Context context) {
            super (context, dUserInfoDataBaseName, null, 2 );
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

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
                    // Host, author and commentator numbers are joined with spaces, with NULL read
                    // as ''. HostNo '12', AuthorNo NULL and CommentatorNo '7' give '12  7'. The
                    // person number is bound as a parameter, so it needs no quoting.
                    sqlString.append(" IFNULL(tblMain.HostNo,'') || ' ' || IFNULL(tblMain.AuthorNo,'') || ' ' || IFNULL(tblMain.CommentatorNo,'') LIKE '%' || ? || '%'");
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
            sqlString.append(String.format(" ORDER BY tblMain.No ASC"));
            Cursor statement = database.rawQuery(sqlString.toString(), null);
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

            StringBuilder sqlString = new StringBuilder("SELECT tblPerson.PersonNo, IFNULL(tblPerson.Sei,'') || ' ' || IFNULL(tblPerson.Mei,'') as name, IFNULL(tblPerson.Sei_kana,'') || ' ' || IFNULL(tblPerson.Mei_kana,'') as name_kana, IFNULL(tblPerson.Attending,'') FROM tblPerson WHERE");
            sqlString.append(String.format("%s", sqlPersonWhere.toString()));

            // The society numbers are ORed inside parentheses, so they combine with the name terms
            // as one AND group. [1,3] gives " AND (tblPerson.SocietyNo=1 OR
            // tblPerson.SocietyNo=3)".
            sqlString.append(" AND (");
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
        SessionInfo data = new SessionInfo();

        SQLiteDatabase database = getReadableDatabase();

        if (database.isOpen()) {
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

            sqlString.append(String.format(" WHERE %s", sqlAbstractWhere));

            // Sessions with a non-zero InvalidSearch never appear in results.
            sqlString.append(String.format(" AND tblSession.InvalidSearch = 0"));

            sqlString.append(" AND (");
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

        appDatas = new ArrayList<InformationData>();
        UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
        SQLiteDatabase database = userDB.getWritableDatabase();

        if(database.isOpen()) {
            // 2.お知らせテーブルから削除されていないお知らせを取得する.
            StringBuilder sqlString;

            sqlString = new StringBuilder("SELECT intInformationID, strInformationTitle, strInformation, strSenderName, strPublicDate, intRead FROM tblInformation WHERE intDelete = 0");
            if( !inAll ) {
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
                HashMap<ArrayList<InformationData>, Integer> infDic = new HashMap<ArrayList<InformationData>, Integer>();
                infDic.put(inInformations, index);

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
                statement = database.rawQuery( sqlString.toString(), null);
                boolean sqliteRet = false;

                if( statement != null ) {
                    try {
                        while (statement.moveToNext()) {
                            sqliteRet = statement.moveToNext();
                            if (!sqliteRet) {
                                break;
                            }
                        }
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

}
