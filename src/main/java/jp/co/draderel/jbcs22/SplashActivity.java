/*
 * Base for splash screens. onCreate shows the splash layout and starts the background work at
 * once. Exactly one of onFinished or onCanceled then follows, on the UI thread.
 */
package jp.co.draderel.jbcs22;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

/**
 * スプラッシュ画面の基底クラス.
 * レイアウト splash を表示し、onTask() をバックグラウンドで実行した後、onFinished() を UI スレッドで呼び出す.
 */
public abstract class SplashActivity extends Activity {

    private AsyncTask<Void, Void, Boolean> mTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The task is kept in a field so that onBackPressed can cancel it later.
        mTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return onTask();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onFinished(result);
            }

            @Override
            protected void onCancelled() {
                onCanceled();
            }
        }.execute();
    }

    /**
     * 戻るキーでスプラッシュ処理をキャンセルする.
     */
    @Override
    public void onBackPressed() {
        // cancel(false) does not interrupt onTask; it runs to its end. AsyncTask then calls
        // onCancelled instead of onPostExecute, so onCanceled is called in place of onFinished.
        mTask.cancel(false);
        super.onBackPressed();
    }

    /**
     * 起動した画面が終了したらスプラッシュも終了する.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The splash finishes whatever the request code or result, so it is not shown again when
        // the started screen returns.
        finish();
    }

    /** スプラッシュ処理のキャンセル受付時のコールバック. */
    protected abstract void onCanceled();

    /** バックグラウンドで行う初期化処理. */
    protected abstract boolean onTask();

    /** 初期化処理完了時のコールバック（UI スレッド）. */
    protected abstract void onFinished(boolean result);
}
