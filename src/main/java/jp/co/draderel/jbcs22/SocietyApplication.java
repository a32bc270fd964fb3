/*
 * Application object shared by every screen. It creates each language's database manager on first
 * request and then keeps it. It also holds a last-in-first-out stack that screens use to pass
 * objects to each other. It starts the analytics tracker with the application context.
 */
package jp.co.draderel.jbcs22;

import android.app.Application;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;

/**
 * アプリケーションクラス.
 * 日本語・英語のデータベースを保持し、画面間で大きなデータを受け渡すためのスタックを持つ.
 */
public class SocietyApplication extends Application {

    private DatabaseManager mDatabaseManager;
    private DatabaseManagerEn mDatabaseManagerEn;
    /** 画面間の受け渡しデータ */
    private final ArrayList<Object> mDataStack = new ArrayList<Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        EasyTracker.getInstance().setContext(this);
    }

    /**
     * Synchronized so that two threads asking at the same moment still get one shared instance.
     */
    public synchronized DatabaseManager getDatabaseManager() {
        if (mDatabaseManager == null) {
            mDatabaseManager = new DatabaseManager(this);
        }
        return mDatabaseManager;
    }

    public synchronized DatabaseManagerEn getDatabaseManagerEn() {
        if (mDatabaseManagerEn == null) {
            mDatabaseManagerEn = new DatabaseManagerEn(this);
        }
        return mDatabaseManagerEn;
    }

    /** データをスタックに積む */
    public void pushData(Object data) {
        mDataStack.add(data);
    }

    /** スタックからデータを取り出す. 空の場合は null */
    public Object popData() {
        // Items come off the end, so they return in reverse order of pushData: push A, push B,
        // then pop gives B, then A, then null.
        return mDataStack.isEmpty() ? null : mDataStack.remove(mDataStack.size() - 1);
    }
}
