/*
 * Deletes one bookmark's calendar event without blocking the UI. delData starts a TaskDeleteEvent
 * whose worker thread renews the token and deletes the event. The task's UI-thread callback then
 * passes the boolean result on. The task holds the context, listener and data until it ends.
 */
package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.telvivio.endoscopic.society.database.GoogleCalendarData;

/**
 * Deletes one bookmark's event from Google Calendar, the counterpart of AddGoogleCalendar. The
 * work itself is SyncBookmarkGoogleCalendar.delSyncBookmarkData, run on a worker thread after the
 * access token has been checked.
 */
public class DeleteGoogleCalendar {

	public interface DeleteCalendarListener {
		public void onFinishSync(Boolean isSuccess);
	}

	/**
	 * GData needs id, bookmarkType and eventId. The listener is called on the UI thread when the
	 * delete has run.
	 */
	public static void delData(DeleteCalendarListener inListener, Context inContext, GoogleCalendarData inValue) {
		// The string passed to execute is never read; the task is not kept, so nothing here can
		// cancel it.
		new TaskDeleteEvent(inListener, inContext, inValue).execute("");
	}


	private static class TaskDeleteEvent extends AsyncTask<String, Void, Boolean> {
		private final DeleteCalendarListener mLisner;
		private final Context mContext;
		private final GoogleCalendarData mData;

		TaskDeleteEvent(DeleteCalendarListener inListener, Context inContext, GoogleCalendarData inValue) {
			mLisner = inListener;
			mContext = inContext;
			mData = inValue;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The token is renewed first, because delSyncBookmarkData reads "Token" itself.
			CheckToken.checkRefreshToken(mContext);

			return SyncBookmarkGoogleCalendar.delSyncBookmarkData(mData, mContext, mData.bookmarkType);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A null listener is allowed and simply drops the result.
			if (mLisner != null) {
				mLisner.onFinishSync(result);
			}
		}
	}
}
