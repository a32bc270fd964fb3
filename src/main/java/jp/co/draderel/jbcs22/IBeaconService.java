/*
 * Runs as a sticky background service that keeps scanning for Bluetooth LE advertisements, picks
 * out iBeacon packets whose proximity UUID is in the database list, and smooths a distance
 * estimate from their signal strength. A worker thread turns the LE scan on and off every 1.8
 * seconds, while mLeScanCallback parses each packet, averages readings and checks ranges. When a
 * listed beacon comes within its configured range, showNotification looks up the room and either
 * posts a system notification or, if one of this app's screens is in front, opens a transparent
 * in-app activity. Fields such as count, aveVal, tempRange, isRangeField and the mTmp markers
 * carry state between callbacks and decide whether another alert may fire.
 */
package jp.co.draderel.jbcs22;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.telvivio.android.customui.TabBarHelper;
import jp.co.telvivio.endoscopic.society.database.BeaconInfo;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.Room;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

@SuppressLint("Wakelock")
public class IBeaconService extends Service{
    /**
     * Bound to the looper of the thread that constructs the service; the scan thread posts to it
     * once its loop ends.
     */
    private Handler mHandler = new Handler();
    private Thread mThread;
    /**
     * Loop condition for mTask; onDestroy clears it so the scan thread can leave its loop.
     */
    private boolean mThreadActive = true;
    /**
     * Records whether the scan thread currently has an LE scan open, so each pass starts it once
     * and stops it once.
     */
    private boolean mBluetoothStart = false;
    /**
     * Static so the static release() can reach the lock created by the most recent notification.
     */
    private static PowerManager.WakeLock wakelock;
    private int mKyori = 0;
    private int mMaxRange = 0;
    /**
     * Beacon rows from the database; the callback reads major, minor and range from them.
     */
    private ArrayList<BeaconInfo> mBeaconList = new ArrayList<BeaconInfo>();

    /**
     * Proximity UUIDs from the database; a packet whose UUID is not in this list is never
     * averaged.
     */
    ArrayList<String> UUIDList;
    private BluetoothAdapter mBluetoothAdapter;

    private final String mLastMainar = new String("Mainar");
    private String mTmpMainar = new String("MainarTmp");  // 1つ前から続いているメイナーナンバー
    /**
     * Together with mTmpMainar this records the last beacon that triggered showNotification; while
     * it still holds "UUID", nothing has triggered yet.
     */
    private String mTmpUUID = new String("UUID");
    /**
     * Set when an alert is shown, and cleared only when that same beacon is later measured beyond
     * its range; while set, showNotification does nothing.
     */
    private boolean isRangeField = false;

    //ﾋﾞｰｺﾝ距離判定用ﾊﾟﾗﾒｰﾀｰ
    private final int txPowor = -59;

    //アクティビティネーム
    private final String PackageName = "jp.co.draderel.jbcs22";
    private final String ActNameTop = "TopActivity";
    private final String ActNameSubList = "SearchSubListExpandAnimeActivity";
    private final String ActNameCategory = "SearchCategoryActivity";
    private final String ActNameSearchList = "SearchListExpandActivity";
    private final String ActNameMyScheduleList = "MySchedule";
    private final String ActNameMyScheduleBack = "MySchedule_back";
    private final String ActNameMyScheduleAdd = "MyScheduleAdd";
    private final String ActNameDetail = "DetailActivity";
    private final String ActNameCalendar = "CalenderActivity";
    private final String ActNameCalendarZoom = "CalendarZoomActivity";
    private final String ActNameGreeting1 = "GreetingChairman_1";
    private final String ActNameGreeting2 = "GreetingChairman_2";
    private final String ActNameGreeting3 = "GreetingChairman_3";
    private final String ActNameGreeting4 = "GreetingChairman_4";
    private final String ActNameGreetingSelect = "GreetingChairman_Select";
    private final String ActNameMemo = "MemoEditActivity";
    private final String ActNameSetting = "SettingsActivity";
    private final String ActNameTrans = "TransparentActivity";
    private final String ActNameInfoList = "SearchInformationActivity";
    private final String ActNameInfoDetail = "DetailInfromationActivity";



    /**
     * Every accepted distance reading is appended here and count indexes into it; it is emptied
     * only when the alerting beacon moves out of range.
     */
    private ArrayList<Float> aveVal = new ArrayList<Float>();

    /**
     * tempUUid and tempMinar name the beacon currently being averaged; aveFast true means none is
     * tracked, so the next listed beacon may start.
     */
    String tempUUid =  "";
    String tempMagar =  "";
    String tempMinar =  "";
    boolean aveFast = true;
    /**
     * Last smoothed distance; 0 means there is no history to blend with.
     */
    double tempRange = 0;
    int Range = 8;
    /**
     * Counts rejected packets; see the reset in the callback's else branch.
     */
    int ResetCount = 0;
    /**
     * Number of readings taken; the first three only fill aveVal.
     */
    int count;

    AlertDialog dialog;

    private void showText(Context ctx, String strText) {
        Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
    }

    private void showText(String strText) {
        showText(this, strText);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is used only by being started.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start command creates and starts a new thread over the same mTask.
        mThread = new Thread(null, mTask, "NortifyingService");
        mThread.start();
        // START_STICKY asks the system to recreate the service if it is killed for memory.
        return START_STICKY;
    }


    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        //DB接続
        int Language = LanguageManager.getLanguage(getApplicationContext());

        // もし，言語設定が"日本語"なら
        if (Language == LanguageManager.LANGUAGE_JP) {
            DatabaseManager mDatabaseManager = ((SocietyApplication) getApplication()).getDatabaseManager();
            UUIDList = mDatabaseManager.selectProxyUUIDList();//UUIDリストを取得します
            mMaxRange = mDatabaseManager.selectMaxRangeAtBeaconData();
            mBeaconList = mDatabaseManager.selectBeaconAllData();

        }else {

            DatabaseManagerEn mDatabaseManagerEn = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
            UUIDList = mDatabaseManagerEn.selectProxyUUIDList();//UUIDリストを取得します
            mMaxRange = mDatabaseManagerEn.selectMaxRangeAtBeaconData();
            mBeaconList = mDatabaseManagerEn.selectBeaconAllData();

        }


        // The adapter is fetched only when the database holds beacons; with none,
        // mBluetoothAdapter stays null and the scan thread only flips its flag.
        if (mBeaconList.size() > 0) {
            // BLEの初期化
            BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Service.BLUETOOTH_SERVICE);
            if(bluetoothManager != null){
                mBluetoothAdapter = bluetoothManager.getAdapter();
            }
        }

        super.onCreate();
    }


    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {

        // Interrupting cuts the thread's current sleep short; the cleared flag is what ends its
        // loop.
        mThread.interrupt();
        mThreadActive = false;

        // Bluetoothアダプターの停止
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothAdapter = null;
        }

        // Restores the initial markers that the permit check in onLeScan reads as nothing notified
        // yet.
        mTmpMainar = "MainarTmp";
        mTmpUUID = "UUID";


        // Removes any alert this service posted.
        stopNotification(this);

        super.onDestroy();
    }


    //IBeaconスレッド
    private Runnable mTask = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {

            // Each pass starts an LE scan, keeps it open for 1.8 seconds, then stops it, so the
            // scan restarts about every 1.8 seconds until mThreadActive is cleared.
            while (mThreadActive == true) {

                if (!mBluetoothStart){
                    if (mBluetoothAdapter != null){
                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                    }
                    mBluetoothStart = true;
                }

                try {
                    Thread.sleep(1800);

                    if (mBluetoothStart){
                        if (mBluetoothAdapter != null){
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        }
                        mBluetoothStart = false;
                    }

                } catch (InterruptedException e) {
                    // On interrupt the stop step is skipped; mBluetoothStart stays true, so the
                    // open scan carries into the next pass instead of restarting.
                    e.printStackTrace();
                }
            }
            // スレッド終了処理
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };


    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // A length above 30 guarantees every index read below, up to 28, exists.
            if( scanRecord.length > 30 )
            {
                // After these four check bytes, bytes 9 to 24 form the UUID, 25 and 26 the major
                // and 27 and 28 the minor, each written as uppercase hex.
                if( (scanRecord[5] == (byte)0x4c) &&
                        (scanRecord[6] == (byte)0x00) &&
                        (scanRecord[7] == (byte)0x02) && // Identifies an iBeacon
                        (scanRecord[8] == (byte)0x15) ) // Identifies correct data length
                {
                    //ビーコン接続処理
                    //ビーコンを検出(ProximityUUID 16Byte, Major, Minor 2Byte)
                    //プロキシミティUUID
                    String mUUID = (IntToHex2(scanRecord[9] & 0xff)) +
                            IntToHex2(scanRecord[10] & 0xff) +
                            IntToHex2(scanRecord[11] & 0xff) +
                            IntToHex2(scanRecord[12] & 0xff) + "-" +
                            IntToHex2(scanRecord[13] & 0xff) +
                            IntToHex2(scanRecord[14] & 0xff) + "-" +
                            IntToHex2(scanRecord[15] & 0xff) +
                            IntToHex2(scanRecord[16] & 0xff) + "-" +
                            IntToHex2(scanRecord[17] & 0xff) +
                            IntToHex2(scanRecord[18] & 0xff) + "-" +
                            IntToHex2(scanRecord[19] & 0xff) +
                            IntToHex2(scanRecord[20] & 0xff) +
                            IntToHex2(scanRecord[21] & 0xff) +
                            IntToHex2(scanRecord[22] & 0xff) +
                            IntToHex2(scanRecord[23] & 0xff) +
                            IntToHex2(scanRecord[24] & 0xff);

                    //マイナーナンバーデバイス内のIDナンバー
                    //B0、0A=> 0xb00a(部屋ナンバーでのマイナーとなる)
                    String mMinor = IntToHex2(scanRecord[27] &0xff) + IntToHex2((scanRecord[28] & 0xff));
                    //メイジャーナンバー（一般的にはブランド番号など）
                    String mMajor = IntToHex2(scanRecord[25] &0xff) + IntToHex2((scanRecord[26] & 0xff));

                    //最後のマイナーナンバーと1つ前のマイナーナンバーが同じもの
                    //以外処理
                    boolean IbeaconChPermit =false;
                    boolean UuidExit =false;
                    boolean MajarExit =false;
                    int i;


                    // A beacon may alert only if nothing has alerted yet or it shares the last
                    // alerting UUID with a different minor. So the same beacon cannot alert twice
                    // in a row, and once an alert fires, beacons with another UUID never pass this
                    // test.
                    if( (mTmpUUID.equals(mUUID) && !mMinor.equals(mTmpMainar)) || mTmpUUID.equals("UUID"))
                    {
                        IbeaconChPermit =true;
                    }

                    // Linear search over all listed UUIDs; a match anywhere sets UuidExit.
                    for(i=0 ; UUIDList.size() > i ; i++){
                        if(UUIDList.get(i).equals(mUUID)){
                            UuidExit = true;
                        }
                    }


                    // A listed beacon's reading is accepted when it continues the beacon being
                    // tracked (same UUID and minor) or when no beacon is tracked; anything else
                    // goes to the reset counter below.
                    if( (tempMinar.equals(mMinor) && tempUUid.equals(mUUID) && UuidExit) || aveFast == true && UuidExit ){


                        aveFast = false;
                        tempUUid = mUUID;
                        tempMinar = mMinor ;

                        int txPower = -56;      // hard coded power value

                        // The int distance becomes a float here; for example rssi -70 yields 5.
                        float accuracy = calculateAccuracy(txPower, rssi);

                        // From the fourth reading on, the new value is appended and the entries at
                        // count-3 to count-1 are averaged; with count 3 those are indices 0 to 2,
                        // and the value just added at index 3 joins the average on later passes.
                        if( count < 3){
                            aveVal.add(accuracy);
                            count++;
                        }else if( count >= 3){
                            aveVal.add(accuracy);
                            float nums = aveVal.get(count - 3) + aveVal.get(count - 2);
                            double aveValues = (nums + aveVal.get(count - 1)) / 3;

                            //移動平均法
                            if( tempRange > 0){
                                // Exponential smoothing: with a previous distance of 5 and a new
                                // average of 2, the result is 0.4*2 + 0.6*5 = 3.8.
                                aveValues = (0.4f*aveValues +0.6f*tempRange);
                            }

                            // Kept for the next smoothing step and reset to 0 when the alerting
                            // beacon leaves range.
                            tempRange = aveValues;
                            count++;

                            // Used when no database row has this minor; if several rows match, the
                            // last one's range wins.
                            int setRange = 10;
                            for(i=0 ; mBeaconList.size() > i ; i++){
                                // The hex strings are decoded as numbers, so minor "B00A" compares
                                // as 45066.
                                if(mBeaconList.get(i).minor == Integer.decode("0x" + mMinor)){
                                    setRange = mBeaconList.get(i).range;
                                }


                                // Set if any row has this major, independent of which row matched
                                // the minor.
                                if(mBeaconList.get(i).major == Integer.decode("0x" + mMajor)){

                                    MajarExit = true;

                                }

                            }

                            // After each step tracking is cleared, so the next accepted reading
                            // may come from any listed beacon, while aveVal, count and tempRange
                            // carry on.
                            aveFast = true;
                            tempUUid = "";
                            tempMinar = "";

                            // An alert needs all three checks, and the smoothed distance must be
                            // within the beacon's range.
                            if (IbeaconChPermit==true && UuidExit==true && MajarExit==true){

                                if(aveValues <= setRange) {
                                    showNotification(IBeaconService.this, mUUID, mMajor,mMinor);
                                }
                            }else{

                                // Only the beacon that last alerted reaches this reset: once it is
                                // beyond its range, isRangeField is cleared so a later permitted
                                // beacon can alert, and averaging restarts from nothing.
                                if( mTmpUUID.equals(mUUID) && mMinor.equals(mTmpMainar)){


                                    if(aveValues > setRange ){
                                        isRangeField = false;
                                        tempRange = 0;
                                        count = 0;
                                        aveVal.clear();
                                    }
                                }
                            }

                        }


                    }else{

                        // Every 20th rejected packet clears tracking and smoothing so another
                        // beacon can start being averaged; aveVal and count are kept.
                        ResetCount++;
                        if( ResetCount == 20){
                            ResetCount = 0;
                            aveFast = true;
                            tempUUid = "";
                            tempMinar = "";

                            tempRange = 0;
                        }

                    }

                }
            }
        }
    };

    //ビーコン取得データ処理
    @SuppressLint("DefaultLocale")
    private String IntToHex2(int Value) {
        // Expects 0 to 255, which callers ensure with & 0xff because Java bytes are signed:
        // (byte)0xB0 is -80, masked to 176, giving "B0".
        char Hex2[] = new char[2];
        Hex2[0] = Character.forDigit((Value >> 4) & 0x0F,16);
        Hex2[1] = Character.forDigit(Value & 0x0F,16);
        return new String(Hex2).toUpperCase();
    }

    @SuppressLint("NewApi")
    private void showNotification(Context ctx, String strUuid, String strMagar,String strMinar) {

        if( !isRangeField )
        {
            // Recording the beacon first makes its later packets fail the permit check in
            // onLeScan.
            saveBeaconMinarTemp(strUuid, strMinar);
            isRangeField = true;

            int Language = LanguageManager.getLanguage(getApplicationContext());

            BeaconInfo mInfo = new BeaconInfo();

            mInfo.mUUID = strUuid;
            // Hex strings become numbers, e.g. "000A" decodes to 10.
            mInfo.major = Integer.decode("0x" + strMagar);

            mInfo.minor = Integer.decode("0x" + strMinar);


            Room mRoom;


            // もし，言語設定が"日本語"なら
            if (Language == LanguageManager.LANGUAGE_JP) {

                DatabaseManager mDatabaseManager = ((SocietyApplication) getApplication()).getDatabaseManager();
                // The beacon's minor serves as the room number key.
                mRoom = mDatabaseManager.selectRoomInfoAtRoomNo(mInfo.minor);

            } else {

                DatabaseManagerEn mDatabaseManagerEn = ((SocietyApplication) getApplication()).getDatabaseManagerEn();
                mRoom = mDatabaseManagerEn.selectRoomInfoAtRoomNo(mInfo.minor);

            }


            //通知の実行

            String NotifiTitle;
            String NotifiMessage;

            if (Language == LanguageManager.LANGUAGE_JP) {
                NotifiTitle = getString(R.string.app_name);
                NotifiMessage = String.format("[%s %s] で行われているセッションを表示しますか？", mRoom.mRoomNo, mRoom.mRoomName);

            }else{
                NotifiTitle = getString(R.string.app_name);
                NotifiMessage = String.format("Shall I display the Ongoing Session in [%s %s]", mRoom.mRoomNo, mRoom.mRoomName);

            }

            /* TavBar選択を初期化 */
            TabBarHelper.mSelectedTabNo = TabBarHelper.TAB_NOWSESSION;



            // アクティビティマネージャーを取得
            ActivityManager activityManager = (ActivityManager)getSystemService(Service.ACTIVITY_SERVICE);
            // 現在のActivityを調べる
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
            // getRunningTasks(1) returns at most the top task. Index 0 is the task currently in
            // front; with no task the list is empty and no app screen is in front.
            ActivityManager.RunningTaskInfo ti = list.isEmpty() ? null : list.get(0);

            // Fully qualified names of this app's screens, compared with the class of the top
            // activity.
            String ActClassNameTop      = PackageName +"."+ ActNameTop;
            String ActClassCategory     = PackageName +"."+ ActNameCategory;
            String ActClassNameSub      = PackageName +"."+ ActNameSubList;
            String ActClassMySchedule   = PackageName +"."+ ActNameMyScheduleList;
            String ActClassSearchList = PackageName +"."+ ActNameSearchList;
            String ActClassMyScheduleAdd= PackageName +"."+ ActNameMyScheduleAdd;
            String ActClassDetail       = PackageName +"."+ ActNameDetail;
            String ActClassCalendar     = PackageName +"."+ ActNameCalendar;
            String ActClassCalendarZoom = PackageName +"."+ ActNameCalendarZoom;
            String ActClassGreeting1    = PackageName +"."+ ActNameGreeting1;
            String ActClassGreeting2    = PackageName +"."+ ActNameGreeting2;
            String ActClassGreeting3    = PackageName +"."+ ActNameGreeting3;
            String ActClassGreeting4    = PackageName +"."+ ActNameGreeting4;
            String ActClassGreetingSeln = PackageName +"."+ ActNameGreetingSelect;
            String ActClassMemo         = PackageName +"."+ ActNameMemo;
            String ActClassSetting      = PackageName +"."+ ActNameSetting;
            String ActClassTrans        = PackageName +"."+ ActNameTrans;
            String ActClassBack         = PackageName +"."+ ActNameMyScheduleBack;
            String ActClassInfoList     = PackageName +"."+ ActNameInfoList;
            String ActClassInfoDetail   = PackageName +"."+ ActNameInfoDetail;



            // With no task, or a top activity outside this list, the user is not on one of these
            // screens and a system notification is posted; otherwise a transparent in-app activity
            // is launched.
            if(ti == null || (
                    !ti.topActivity.getClassName().equals(ActClassNameTop ) &&
                    !ti.topActivity.getClassName().equals(ActClassCalendar) &&
                    !ti.topActivity.getClassName().equals(ActClassCalendarZoom) &&
                    !ti.topActivity.getClassName().equals(ActClassDetail) &&
                    !ti.topActivity.getClassName().equals(ActClassCategory) &&
                    !ti.topActivity.getClassName().equals(ActClassGreeting1) &&
                    !ti.topActivity.getClassName().equals(ActClassGreeting2) &&
                    !ti.topActivity.getClassName().equals(ActClassGreeting3) &&
                    !ti.topActivity.getClassName().equals(ActClassGreeting4) &&
                    !ti.topActivity.getClassName().equals(ActClassGreetingSeln)&&
                    !ti.topActivity.getClassName().equals(ActClassMemo) &&
                    !ti.topActivity.getClassName().equals(ActClassMyScheduleAdd) &&
                    !ti.topActivity.getClassName().equals(ActClassMySchedule)&&
                    !ti.topActivity.getClassName().equals(ActClassBack)&&
                    !ti.topActivity.getClassName().equals(ActClassSetting) &&
                    !ti.topActivity.getClassName().equals(ActClassSearchList)&&
                    !ti.topActivity.getClassName().equals(ActClassTrans)&&
                    !ti.topActivity.getClassName().equals(ActClassInfoList)&&
                    !ti.topActivity.getClassName().equals(ActClassInfoDetail)&&
                    !ti.topActivity.getClassName().equals(ActClassNameSub)
                    )){


                //通知のタップ時アクションの作成
                Intent intent = new Intent(ctx, SearchSubListExpandAnimeActivity.class);

                // Search type 7 plus the room id, formatted as a decimal string, under the key
                // INTENT_SEARCH_ROOMNO.
                intent.putExtra("INTENT_SEARCH_TYPE", 7);
                intent.putExtra("INTENT_SEARCH_ROOMNO",  String.format("%d", mRoom.mRoomId));

                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // the new room's extras are used.
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationManager mgr = (NotificationManager)ctx.getSystemService(NOTIFICATION_SERVICE);

                //大きいアイコン
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

                // Auto-cancel removes the alert once tapped; the defaults add light, vibration and
                // sound.
                Notification n = new Notification.Builder(ctx)

                        .setSmallIcon(R.drawable.ic_stat_notify)
                        .setLargeIcon(largeIcon)                    //アイコン編集
                        .setTicker(NotifiTitle)                     //ステータスバー表示文
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(NotifiTitle)               //タイトル
                        .setContentText(NotifiMessage)              //メッセージ文
                        .setContentIntent(contentIntent)

                        .setAutoCancel(true)
                        .setStyle(new Notification.BigTextStyle().bigText(NotifiMessage))
                        .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                        .build();

                // A fixed ID means each new alert replaces the previous one instead of stacking;
                // stopNotification cancels it by the same ID.
                mgr.notify(R.layout.ibeacon_notifi, n);

                // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired and ON_AFTER_RELEASE
                // keeps it lit briefly after release, so acquiring and releasing at once just
                // wakes the screen for the alert.
                PowerManager pm = (PowerManager)ctx.getSystemService(ctx.POWER_SERVICE);
                this.wakelock =pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "disableLock");
                wakelock.acquire();
                wakelock.release();


            }else{

                //画面ダイアログ用
                Intent transintent = new Intent(ctx, TransparentActivity.class);
                // 値を設定
                transintent.putExtra("INTENT_SEARCH_TYPE", 7);
                // The room id goes as an int and number and name as strings; NEW_TASK is needed to
                // start an activity from a service context.
                transintent.putExtra("INTENT_SEARCH_ROOMID", mRoom.mRoomId);
                transintent.putExtra("INTENT_SEARCH_ROOMNO", String.format("%s", mRoom.mRoomNo));
                transintent.putExtra("INTENT_SEARCH_ROOMNAME", String.format("%s", mRoom.mRoomName));
                transintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(transintent);

            }
        }
    }


    //Ibeacon停止
    private void stopNotification(Context ctx) {

        NotificationManager nm = (NotificationManager)ctx.getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(R.layout.ibeacon_notifi);

    }


    //ビーコンマイナーナンバーの保存（一時記憶）
    private void saveBeaconMinarTemp(String UUID,String minar){
        // Called by showNotification before the alert appears.
        mTmpMainar = minar;
        mTmpUUID = UUID;
    }




    /**
     * Static so code without the service instance can drop the lock; it does nothing when no lock
     * exists or it is no longer held.
     */
    public static void release(){
        if (wakelock != null && wakelock.isHeld()){
            wakelock.release();
        }
    }

    /**
     *
     * Calculates the accuracy of the distance between the Bluetooth LE and the tags.
     * If the tag comes closer to the phone, the number gets smaller. IF the tag goes farther from
     * the phone, the number gets bigger.
     *
     * @param txPower reference transmit power
     * @param rssi received signal strength
     * @return approximate distance
     */
    protected static int calculateAccuracy(int txPower, double rssi) {
        // An RSSI of 0 is treated as no reading.
        if (rssi == 0) {
            return -1; // if we cannot determine accuracy, return -1.
        }

        // Both values are negative, so the ratio is positive and grows as the signal weakens;
        // below 1 the ratio itself is rounded, so -40 against -56 gives 0.71, returned as 1.
        double ratio = rssi*1.0/txPower;
        if (ratio < 1.0) {
            return (int) Math.round(ratio);
        }
        else {

            // Power-curve fit: -70 against -56 gives ratio 1.25, 1.25^7.7095 ≈ 5.59, times 0.89976
            // plus 0.111 ≈ 5.14, returned as 5; at ratio 1 the result is 1.01, returned as 1.
            double accuracy =  (0.89976)*Math.pow(ratio,7.7095) + 0.111;


            // The result is rounded to whole units, so callers only see integer distances.
            return (int) Math.round(accuracy);
        }
    }

}
