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
import java.util.List;

import jp.co.telvivio.android.util.ResourceUtility;

public class DatabaseManager extends SQLiteOpenHelper {
    // 参加者情報
    public static final int kPersonInfo_PersonNo = 0;
    public static final int kPersonInfo_PersonName = 1;
    public static final int kPersonInfo_PersonName_Kana = 2;
    public static final int kPersonInfo_PersonAttending = 3;

    // セッション情報
    public static final int kSessionInfoData_SessionNo = 0;
    public static final int kSessionInfoData_SessionName = 1;
    public static final int kSessionInfoData_SessionName2 = 2;
    public static final int kSessionInfoData_RoomNo = 3;
    public static final int kSessionInfoData_StartTime = 4;
    public static final int kSessionInfoData_EndTime = 5;

    // 会場データ
    public static final int kRoomData_RoomNo = 0;
    public static final int kRoomData_RoomName1 = 1;
    public static final int kRoomData_RoomName2 = 2;

    // セッション情報のSQLite
    static public final int kSessionDataBM_SessionName = 0;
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
    public static final int kSearchType_Category = 1;
    public static final int kSearchType_Author = 2;
    public static final int kSearchType_Attending = 3;
    public static final int kSearchType_Abstract = 4;
    public static final int kSearchType_BookMark = 6;
    public static final int kSearchType_NowSession = 7;
    public static final int kSearchType_Keyword = 8;
    public static final int kSearchType_Date = 9;
    public static final int kSearchType_Calendar = 10;
    public static final int kSearchType_Session = 11;
    public static final int kSearchType_Schadule = 12;

    // セッションデータ
    public static final int kScheduItemData_RoomNo = 0;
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
    public static final int kSectionType_Session = 1;

    //Walkmap用
    public static final int kSelectAllWalkMapAreaDatasColumn_EreaNo = 0;
    public static final int kSelectAllWalkMapAreaDatasColumn_EreaName = 1;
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
    public static final int kSelectWalkMapSpotDetailDataWithDetailNoColumn_GoogleMapUrl = 29;

    /**
     * Names both the file opened by this helper and the one passed to
     * ResourceUtility.copyDatabase.
     */
    public static String DATABASE_NAME = "ConferenceDB.";

    public static String dUserInfoDataBaseName = "JamsUserData.sql"; // ブックマークデータ等
    public static String dSettingInfoDataBaseName = "SettingDB.sql"; // アプリケーションの設定値

    private UserInfoOpenHelper mUserDB;
    private SettingInfoOpenHelper mSettingDB;
    private Context mContext;

    public String GetUserInfoDatabaseFolderPath(boolean inNeedsCreate) {
        // The path ends with '/', so callers append a bare file name. The folder is created
        // whenever it is missing.
        String retPath = "/data/data/" + mContext.getPackageName() + "/databases/";

        File fm = new File(retPath);
        if (!fm.exists()) {
            fm.mkdirs();
        }

        return retPath;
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
     * DatabaseManager コンストラクタ
     *
     * @param context
     */
    public DatabaseManager(Context context) {
        // Version 1 with empty onCreate and onUpgrade: this helper never builds a schema, and the
        // ConferenceDB file comes from createDatabaseIfNeeds.
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
        // UserInfoDBのDatabaseを操作するためのOpenHelperを作成
        mUserDB = new UserInfoOpenHelper(context);
        // SettingDBのDatabaseを操作するためのOpenHelperを作成
        mSettingDB = new SettingInfoOpenHelper(context);
    }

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
     * SQLiteDatabase 新規データベースを作成
     * @return
     */
    public boolean createDatabaseIfNeeds(){
        String path = this.GetUserInfoDatabaseFolderPath(true) + DATABASE_NAME;
        File file = new File(path);
        boolean result = false;

        // An existing file is deleted and the method re-entered, which then takes the copy branch,
        // so the current ConferenceDB is always replaced.
        if (!file.exists()) {
            result = ResourceUtility.copyDatabase(mContext, this.DATABASE_NAME);
        } else {
            // 既存のファイルを削除してコピーし直す
            String dataBasePath_del = this.GetUserInfoDatabaseFolderPath(true) + DATABASE_NAME;
            File fm_del = new File(dataBasePath_del);
            fm_del.delete();
            this.createDatabaseIfNeeds();
        }

        return result;
    }

    /**
     * SQLiteDatabase 新規データベースを作成(SettingDB)
     * @return
     */
    public boolean createSettingDatabaseIfNeeds(){
        String path = this.GetUserInfoDatabaseFolderPath(true) + dSettingInfoDataBaseName;
        File file = new File(path);
        boolean result = false;

        // Unlike createDatabaseIfNeeds, an existing settings file is kept and only a missing one
        // is copied; the method returns false when the file was already there.
        if (!file.exists()) {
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

        // 変換対象の文字列を取得
        String targetString = new String(inString);

        // 「,」で分割し、「<C>」を「,」に戻す
        tmpSeparatedArray = new ArrayList<String>();
        // split drops trailing empty pieces: "a,b," gives [a, b], and "," gives no pieces at all,
        // so the method returns null below. Example: "a<C>b,c" gives ["a,b", "c"].
        List<String> components = Arrays.asList(targetString.split(","));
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
        statement.close();

        return result;
    }

    /**
     * DBの名前を返す
     * @return
     */
    public String databaseAtLang() {
        // Returns the literal rather than DATABASE_NAME, which is a non-final field; change both
        // together.
        return "ConferenceDB.";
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
            database = userDB.getWritableDatabase();

            String[] tmpArrayString = {
                    "CREATE TABLE tblVersion(major INTEGER, minor INTEGER)",
                    String.format("INSERT INTO tblVersion VALUES(%d,%d)", 2, 0),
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

            ArrayList<String> sqlArray = new ArrayList<String>(Arrays.asList(tmpArrayString));

            Iterator<String> iterator = sqlArray.iterator();
            while (iterator.hasNext()) {
                String sql = iterator.next();
                // Statements run one at a time with no transaction; a failure part-way leaves some
                // tables behind, which the deletion below clears.
                database.execSQL(sql);
            }

        } catch (SQLiteException sqliteE) {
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
        String dataBasePath = this.GetUserInfoDatabaseFolderPath(true) + dUserInfoDataBaseName;
        File fm = new File(dataBasePath);
        //実データベースファイルが存在しない場合
        if (!fm.exists()) {
            // A missing file is built from scratch; an existing one is only checked for a valid
            // version.
            return createUserInfoDataBase(dataBasePath);
        }else{
            SQLiteDatabase tmpSqLiteDatabase = null;
            String sqlString = "SELECT * FROM tblVersion";
            int nMajor = 0;
            UserInfoOpenHelper userDB = new UserInfoOpenHelper(mContext);
            tmpSqLiteDatabase = userDB.getReadableDatabase();
            Cursor cursor = tmpSqLiteDatabase.rawQuery(sqlString, null);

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
            return result;
        }

        result = true;

        // The path is quoted as an SQL string. After attaching, tables in the user file are
        // reached from inDataBase as userData.<table>. Attaching under the same name twice raises
        // an error, which is reported as false.
        String attachSQL = new String(String.format("ATTACH DATABASE \"%s\" AS userData", dataBasePath));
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
        File fm = new File(dataBasePath);

        //dbFileが無い場合
        if (false == fm.exists()) {
            return result;
        }

        SQLiteDatabase db;
        UserInfoOpenHelper ciDB;
        ciDB = new UserInfoOpenHelper(mContext);
        db = ciDB.getWritableDatabase();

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
            if(data.type == 0){
                sqlString = String.format("SELECT * FROM tblBookmark WHERE AbstractNo=%d", data.no);
            }
            else{
                sqlString = String.format("SELECT * FROM tblSessionBookmark WHERE SessionNo=%d", data.no);
            }

            if(isExistedData(db, sqlString) == true){ // 存在するならUpdate
                if(data.type == 0){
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
                if(data.type == 0){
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

                result = true;
            }
        }

        // データベースをクローズ
        db.close();

        return result;
    }
}
