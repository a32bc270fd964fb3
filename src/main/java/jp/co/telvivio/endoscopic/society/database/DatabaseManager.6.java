package jp.co.telvivio.endoscopic.society.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Each query method opens the readable database, builds its SQL as text, reads the cursor, and
 * closes the database before returning. The methods that return a map or list return null only
 * when the database is not open.
 */
public class DatabaseManager extends SQLiteOpenHelper
{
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
            String[] selectionArgs = null;
            // 時間指定のあるときだけ時間の条件を追加する
            if(0 < inStartDate.length() && 0 < inEndDate.length())
            {
                // The two bounds are bound through placeholders. selectionArgs stays null when
                // there are no placeholders.
                sql.append(" AND Session.StartTime >= ? AND Session.EndTime <= ? ");
                selectionArgs = new String[] { inStartDate, inEndDate };
            }

            // 検索除外のものは取得しない
            sql.append(String.format(" AND Session.InvalidSearch = 0"));

            // クエリの発行
            Cursor statement = db.rawQuery(sql.toString(), selectionArgs);
            if(null != statement)
            {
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
                        sqlAbstractWhere.append(String.format(" IFNULL(tblMain.Abstract,'') LIKE '%%%s%%'", removedSingleQuate));
                    }
                }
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
            // 検索除外のものは取得しない
            sql.append(String.format("(%s AND Session.InvalidSearch = 0)", sqlAbstractWhere));
            // 指定の学会Noのものだけ取得する
            sql.append(" AND (");
            // Society numbers are joined with OR, and the closing parenthesis follows the last
            // one. For example, [1, 3] gives " AND (Session.SocietyNo=1 OR Session.SocietyNo=3)".
            // inSearchFor needs at least one element for the parenthesis to be closed.
            for (int i=0; i<inSearchFor.size(); i++) {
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
            db.close();
        }
        return areaAbstractDatasForSession;
    }

    // date and time に一致するアブストラクトをすべて取得する
    public ArrayList<AbstractBasicData> selectAbstractDateTime(int inDateValue, int inTimeValue)
    {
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
            if(0 == inType.intValue())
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
                searchAbstractDatas = createAbstractDatasBySession(statement);
                statement.close();
            }
            db.close();
        }
        return searchAbstractDatas;
    }

}
