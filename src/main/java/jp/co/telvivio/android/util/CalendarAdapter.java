/*
 * Works through the calendar content provider. setCalenderId must be called before adding or
 * reading events, because mCalendarId starts at 0. An add makes three writes in order: the event,
 * then its reminder keyed by the new event id, then the sync record. A removal reads that record
 * back to find the event. Which language's database holds the record is decided by the language at
 * the time of each call.
 */
package jp.co.telvivio.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.ScheduleObject;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

/**
 * The device calendar (CalendarContract provider): lists the calendars the user can write to, adds
 * or removes a bookmark's event with a 10-minute reminder, and reads the events of a time span.
 * Each event added is recorded in the sync table (tblSyncSchedule) of the current language's
 * database, keyed by bookmark number and type, so that it can be found again for removal.
 */
public class CalendarAdapter
{
	private Context mContext;
	/**
	 * The calendar used by adds and queries. It is also stored as text in each sync record.
	 */
	private int mCalendarId;

	public static class GoogleCalendarInfo
	{
		public int id;
		public String name;
	}

	public CalendarAdapter(Context context)
	{
		mContext = context;
	}

	/**
	 * Calendars the user may add events to. name is the display name and may be null.
	 */
	public GoogleCalendarInfo[] getMyCalendars(Activity activity)
	{
		ArrayList<GoogleCalendarInfo> list = new ArrayList<GoogleCalendarInfo>();

		// An access level of at least contributor leaves out read-only calendars. This query uses
		// the activity's resolver, not mContext's.
		Cursor cursor = activity.getContentResolver().query(Calendars.CONTENT_URI,
				new String[] { Calendars._ID, Calendars.CALENDAR_DISPLAY_NAME },
				Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
				new String[] { String.valueOf(Calendars.CAL_ACCESS_CONTRIBUTOR) }, null);
		// A null cursor gives an empty array.
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				GoogleCalendarInfo info = new GoogleCalendarInfo();
				info.id = cursor.getInt(0);
				info.name = cursor.getString(1);
				list.add(info);
			}
			cursor.close();
		}

		return list.toArray(new GoogleCalendarInfo[list.size()]);
	}

	public void setCalenderId(int id)
	{
		mCalendarId = id;
	}

	/**
	 * op 0 adds the event to the calendar set by setCalenderId, with a reminder 10 minutes before,
	 * and records it under (no, bookmarkType). op 1 removes the event recorded under
	 * (no, bookmarkType) and its record; the dates are not used then.
	 */
	public void putEventWith10minNotification(String title, String location, Date start, Date end,
			int op, int no, int bookmarkType)
	{
		ContentResolver contentResolver = mContext.getContentResolver();
		DatabaseManager dbManager = getDatabaseManager();

		// Any op other than 0 or 1 does nothing.
		if (op == 0)
		{
			ContentValues values = new ContentValues();
			values.put(Events.CALENDAR_ID, mCalendarId);
			values.put(Events.TITLE, title);
			values.put(Events.EVENT_LOCATION, location);
			values.put(Events.DTSTART, start.getTime());
			values.put(Events.DTEND, end.getTime());
			// The provider requires a time zone for timed events; the device's default zone is
			// used.
			values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			// HAS_ALARM is set because a reminder row is added right after the event.
			values.put(Events.HAS_ALARM, 1);
			Uri uri = contentResolver.insert(Events.CONTENT_URI, values);
			if (uri == null)
			{
				// If the event insert fails, no reminder and no sync record are written.
				return;
			}
			// The new event id is the last path segment of the returned URI; it keys both the
			// reminder and the sync record.
			long eventId = ContentUris.parseId(uri);

			//10分前に通知
			ContentValues reminder = new ContentValues();
			reminder.put(Reminders.EVENT_ID, eventId);
			reminder.put(Reminders.MINUTES, 10);
			reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
			// The result of the reminder insert is not checked, so the sync record is written even
			// if this insert fails.
			contentResolver.insert(Reminders.CONTENT_URI, reminder);

			//同期データ登録
			dbManager.SyncScheduleAdd(no, String.valueOf(eventId), bookmarkType,
					String.valueOf(mCalendarId));
		}
		else if (op == 1)
		{
			// A null or empty stored id skips the provider delete, but the sync record is deleted
			// either way.
			String eventId = dbManager.getSyncIDAtBookmarkNo(no, bookmarkType);
			if (eventId != null && eventId.length() > 0)
			{
				// The stored id was written as a decimal long by the add branch, and it is parsed
				// back here.
				contentResolver.delete(
						ContentUris.withAppendedId(Events.CONTENT_URI, Long.parseLong(eventId)),
						null, null);
			}
			//同期データ削除
			dbManager.SyncScheduleDelete(no, bookmarkType);
		}
	}

	/**
	 * Events of the set calendar that start and end within startMillis..endMillis.
	 */
	public ArrayList<ScheduleObject> GetCalendarData(long startMillis, long endMillis)
	{
		ArrayList<ScheduleObject> list = new ArrayList<ScheduleObject>();

		// Only events lying wholly inside the span match, with inclusive bounds. An event that
		// starts before startMillis or ends after endMillis is left out.
		Cursor cursor = mContext.getContentResolver().query(Events.CONTENT_URI,
				new String[] { Events._ID },
				Events.CALENDAR_ID + " = ? AND " + Events.DTSTART + " >= ? AND " + Events.DTEND + " <= ?",
				new String[] { String.valueOf(mCalendarId), String.valueOf(startMillis),
						String.valueOf(endMillis) }, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				ScheduleObject schedule = new ScheduleObject();
				// Only eventId is filled in; the query asks for no other column.
				schedule.eventId = cursor.getLong(0);
				list.add(schedule);
			}
			cursor.close();
		}

		return list;
	}

	private DatabaseManager getDatabaseManager()
	{
		// The application context must be SocietyApplication, or this cast throws.
		SocietyApplication app = (SocietyApplication) mContext.getApplicationContext();
		if (LanguageManager.getLanguage(mContext) == LanguageManager.LANGUAGE_JP)
		{
			return app.getDatabaseManager();
		}
		return app.getDatabaseManagerEn();
	}
}
