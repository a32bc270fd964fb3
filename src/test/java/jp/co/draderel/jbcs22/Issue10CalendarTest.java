/*
 * Drives the app's calendar code end to end under Robolectric and checks the two places results
 * land: the sync rows in the user database (getSyncIDAtBookmarkNo, getScheduleAll, MyScaduleGet)
 * and the events TestData.server() holds for each account. Each test starts from TestData.install,
 * signs in through OAuth2GoogleActivity with signIn, and saves the tokens either through the
 * settings screen (linked) or directly (store). Background tasks report on the main looper, so
 * await idles that looper while polling a condition. The device calendar tests register
 * DeviceCalendar, so CalendarContract calls reach an in-memory database.
 */
package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.CalendarContract;
import android.webkit.WebView;
import android.widget.ListView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import jp.co.telvivio.android.util.CalendarAdapter;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.GoogleCalendarData;
import jp.co.telvivio.endoscopic.society.logic.AddGoogleCalendar;
import jp.co.telvivio.endoscopic.society.logic.CalendarEdit;
import jp.co.telvivio.endoscopic.society.logic.CheckToken;
import jp.co.telvivio.endoscopic.society.logic.DeleteGoogleCalendar;
import jp.co.telvivio.endoscopic.society.logic.SyncBookmarkGoogleCalendar;
import jp.co.telvivio.endoscopic.society.logic.SyncGoogleCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/**
 * Google Calendar (sign-in, add and delete a bookmark's event, sync) and the device calendar. Each
 * test signs in its own Google account, so the stand-in's calendars stay apart.
 */
@RunWith(AppTestRunner.class)
public class Issue10CalendarTest {

    /**
     * Linking from the settings screen: its box starts the sign-in, whose result the screen keeps
     * (the tokens, and the first calendar the account owns); unchecking the box unlinks.
     */
    @Test
    public void settingsLinksGoogleCalendarAndUnlinks() throws Exception {
        // Installs fresh Japanese data for each test; the returned context is later cast to
        // SocietyApplication.
        Context context = TestData.install("ja");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("setting_google_calendar");
        // Tapping the box opens the sign-in screen; the box shows checked only after the result
        // below is handled.
        clickRow(settings, box);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(OAuth2GoogleActivity.class.getName(), started.getComponent().getClassName());
        Intent result = signIn("link@example.com");
        // Delivers the sign-in result as if OAuth2GoogleActivity had finished, so it reaches the
        // screen's result handler.
        shadowOf(settings).receiveResult(started, Activity.RESULT_OK, result);
        await(box::isChecked);
        // Here the first owned calendar's id is the account name, which postEvent later puts in
        // its request.
        assertEquals("link@example.com", prefs(context).getString("CalendarID", ""));
        assertEquals(result.getStringExtra("access_token"), prefs(context).getString("Token", ""));
        assertEquals(result.getStringExtra("refresh_token"), prefs(context).getString("Refresh_Token", ""));
        assertTrue(settings.findPreference("google_calendar_sync").isEnabled());
        // The token check asks the calendar list with the token, and keeps a token Google takes.
        CheckToken.checkRefreshToken(context);
        assertEquals(result.getStringExtra("access_token"), prefs(context).getString("Token", ""));

        // A second tap on the now checked box unlinks.
        clickRow(settings, box);
        assertFalse(box.isChecked());
        // The default "x" tells a stored empty string apart from a missing key: both keys must be
        // present and empty.
        assertEquals("", prefs(context).getString("CalendarID", "x"));
        assertEquals("", prefs(context).getString("Token", "x"));
        assertFalse(settings.findPreference("google_calendar_sync").isEnabled());
    }

    /** A bookmark adds its event (id kept in the user database); un-bookmarking deletes it. */
    @Test
    public void bookmarkAddsEventAndUnbookmarkDeletesIt() throws Exception {
        Context context = TestData.install("ja");
        // Saves the sign-in as the settings screen would, skipping its UI.
        store(context, signIn("bookmark@example.com"), "bookmark@example.com");
        StandInServer server = TestData.server();
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        // Takes the first abstract of the first list that selectAbstractAtNo returns for number
        // 1001 and type 0.
        AbstractBasicData data = db.selectAbstractAtNo(1001, 0).values().iterator().next().get(0);

        // As DetailActivity's bookmark does.
        GoogleCalendarData add = new GoogleCalendarData();
        add.id = data.mAbstractNo;
        add.start = data.mAbstractStartTime;
        add.end = data.mAbstractEndTime;
        add.title = data.mAbstractTitle;
        // The location is both room names joined by a space.
        add.location = data.mRoomName1 + " " + data.mRoomName2;
        // Its result is ignored; the sync row below is what shows the add finished.
        AddGoogleCalendar.addData(ok -> { }, context, add, 0);
        // The row appears only after the worker thread's add succeeds, so polling it waits for the
        // whole add.
        await(() -> db.getSyncIDAtBookmarkNo(1001, 0) != null);
        String eventId = db.getSyncIDAtBookmarkNo(1001, 0);
        List<StandInServer.Event> events = server.events("bookmark@example.com");
        assertEquals(1, events.size());
        assertEquals(eventId, events.get(0).id());
        assertEquals(data.mAbstractTitle, events.get(0).summary());
        // The yyyy/MM/dd HH:mm start text goes out as an RFC 3339 time with a +09:00 offset.
        assertEquals("2027-06-10T09:00:00+09:00", events.get(0).start());

        GoogleCalendarData del = new GoogleCalendarData();
        del.id = data.mAbstractNo;
        del.bookmarkType = 0;
        del.eventId = db.getSyncIDAtBookmarkNo(data.mAbstractNo, 0);
        // One-element array the lambda can write to; null means the listener has not run yet.
        Boolean[] done = new Boolean[1];
        // Runs the token check and the delete on a worker thread; the listener fires on the main
        // looper that await idles.
        DeleteGoogleCalendar.delData(ok -> done[0] = ok, context, del);
        await(() -> done[0] != null);
        assertTrue(server.events("bookmark@example.com").isEmpty());
        // The delete removes the sync row as well as the event.
        assertNull(db.getSyncIDAtBookmarkNo(1001, 0));
    }

    /** The sub-list's session bookmark adds the session's event, and un-bookmarking deletes that event. */
    @Test
    public void subListSessionBookmarkAddsAndDeletesTheSessionsEvent() throws Exception {
        Context context = TestData.install("ja");
        store(context, signIn("session@example.com"), "session@example.com");
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        // Opens the sub list from an intent carrying search text, number and type extras.
        Activity list = Robolectric.buildActivity(SearchSubListExpandAnimeActivity.class,
                new Intent(context, SearchSubListExpandAnimeActivity.class).putExtra("INTENT_SEARCH_TEXT", "小林 誠")
                        .putExtra("INTENT_SEARCH_NO", "109").putExtra("INTENT_SEARCH_TYPE", 2)).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.Sub_ListView);
        // Lets the list lay out its rows, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View bookmark = rows.getChildAt(0).findViewById(R.id.session_sublist_bookmark); // session 5

        bookmark.performClick();
        // The tap opens a dialog, and item 0 is chosen.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StandInServer server = TestData.server();
        // Session 5, with bookmark type 1, gets its sync row once the event is added.
        await(() -> db.getSyncIDAtBookmarkNo(5, 1) != null);
        assertEquals(1, server.events("session@example.com").size());

        // A second tap un-bookmarks with no dialog; the wait covers both the row and the event
        // going away.
        bookmark.performClick();
        await(() -> db.getSyncIDAtBookmarkNo(5, 1) == null && server.events("session@example.com").isEmpty());
        // No sync row of any kind is left.
        assertTrue(db.getScheduleAll().isEmpty());
    }

    /**
     * A sync adds every bookmark and own schedule entry that has no event yet, after renewing an
     * expired access token from the refresh token; a later sync drops the own entry whose event
     * was deleted in the calendar, and keeps the others.
     */
    @Test
    public void syncAddsMissingEventsAndDropsDeletedOnes() throws Exception {
        Context context = TestData.install("ja");
        store(context, signIn("sync@example.com"), "sync@example.com");
        // Replaces only the access token, so the first sync meets a refusal and must renew from
        // the refresh token; the last check of this half confirms the renewal.
        prefs(context).edit().putString("Token", "expired").commit();
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        // An abstract bookmark (type 0), a session bookmark (type 1) and an own entry, none with a
        // sync row yet, so one sync should add three events.
        db.writeBookmarkAtNo(1002, true, "", "2027/06/01 10:00", 0);
        db.writeBookmarkAtNo(7, true, "ABC", "2027/06/01 10:00", 1);
        db.AddMyScadule("打ち合わせ", "2027/06/11 18:00", "2027/06/11 18:30");

        Boolean[] done = new Boolean[1];
        SyncGoogleCalendar.syncData(ok -> done[0] = ok, context);
        // Waits both for the listener and for all three sync rows.
        await(() -> done[0] != null && db.getScheduleAll().size() == 3);
        List<String> titles = new ArrayList<>();
        for (StandInServer.Event e : TestData.server().events("sync@example.com")) titles.add(e.summary());
        // Titles in the order the server lists them, with the own entry's title last.
        assertEquals(List.of("術前薬物療法の最新知見", "特別講演1", "打ち合わせ"), titles);
        assertNotEquals("expired", prefs(context).getString("Token", ""));

        db.AddMyScadule("取り消し", "2027/06/12 18:00", "2027/06/12 18:30");
        // Records the new own entry as synced under an event id the calendar has never held, so
        // the next sync finds its event missing.
        db.SyncScheduleAdd(2, "deletedincalendar", 2, "sync@example.com");
        done[0] = null;
        SyncGoogleCalendar.syncData(ok -> done[0] = ok, context);
        await(() -> done[0] != null);
        // Only the entry whose event is gone is dropped; the first own entry stays.
        assertEquals(1, db.MyScaduleGet().size());
        assertEquals("打ち合わせ", db.MyScaduleGet().get(0).mTitle);
        // Still three sync rows and three events, so the missing event is not created again and
        // nothing else is touched.
        assertEquals(3, db.getScheduleAll().size());
        assertEquals(3, TestData.server().events("sync@example.com").size());
    }

    /**
     * From the settings screen, for a conference in October from 09:30 to 18:45 (fields of one and
     * two digits): the sync reads that span, drops the own entry whose event is gone from it, and
     * leaves an event outside it alone.
     */
    @Test
    public void settingsSyncReadsTheConferenceSpan() throws Exception {
        Context context = TestData.install("ja");
        // Edits the conference database directly before the settings screen is built, so the
        // screen reads the new span.
        SQLiteDatabase conference = SQLiteDatabase.openDatabase(context.getDatabasePath("ConferenceDB.").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        conference.execSQL("UPDATE tblSetting SET StartDate = '2027/10/05', EndDate = '2027/10/07',"
                + " TimeTableStartTime = '09:30', TimeTableEndTime = '18:45'");
        // Closed before the app opens the same file.
        conference.close();
        SettingsActivity settings = linked("october@example.com");
        // An event outside the conference span, which the sync must leave alone.
        postEvent(context, "{\"summary\": \"休暇\", \"start\": {\"dateTime\": \"2027-11-02T10:00:00+09:00\"},"
                + " \"end\": {\"dateTime\": \"2027-11-02T11:00:00+09:00\"}}");
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        db.AddMyScadule("打ち合わせ", "2027/10/06 18:00", "2027/10/06 18:30");
        assertEquals(context.getString(R.string.MSG_SUCCESS_GOOGLE_CALENDAR_SYNC), sync(settings));
        // The own entry's sync row confirms that the first sync added its event.
        await(() -> db.getScheduleAll().size() == 1);

        db.AddMyScadule("取り消し", "2027/10/06 19:00", "2027/10/06 19:30");
        // The same missing-event setup as in syncAddsMissingEventsAndDropsDeletedOnes, now inside
        // the moved span.
        db.SyncScheduleAdd(2, "deletedincalendar", 2, "october@example.com");
        assertEquals(context.getString(R.string.MSG_SUCCESS_GOOGLE_CALENDAR_SYNC), sync(settings));
        assertEquals(1, db.MyScaduleGet().size());
        // Two events remain: the kept entry's and the untouched one outside the span.
        assertEquals(2, TestData.server().events("october@example.com").size());
    }

    /** A sync whose calendar fetch Google refuses (a revoked sign-in) reports failure and keeps the own entries. */
    @Test
    public void settingsSyncKeepsOwnEntriesWhenTheFetchFails() throws Exception {
        Context context = TestData.install("ja");
        SettingsActivity settings = linked("revoked@example.com");
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        db.AddMyScadule("打ち合わせ", "2027/06/11 18:00", "2027/06/11 18:30");
        sync(settings);
        await(() -> db.getScheduleAll().size() == 1);

        // Both tokens now fail, so renewal cannot rescue the calendar fetch.
        prefs(context).edit().putString("Token", "revoked").putString("Refresh_Token", "revoked").commit();
        // An error message, and nothing deleted: a failed fetch must not read as every event being
        // gone.
        assertEquals(context.getString(R.string.MSG_ERR_BOOKMARKSYNC), sync(settings));
        assertEquals(1, db.MyScaduleGet().size());
        assertEquals(1, db.getScheduleAll().size());
    }

    /** A sync reads past an all-day event and an event without a title, so the own entry after them stays. */
    @Test
    public void settingsSyncReadsAllDayAndUntitledEvents() throws Exception {
        Context context = TestData.install("ja");
        SettingsActivity settings = linked("allday@example.com");
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        db.AddMyScadule("打ち合わせ", "2027/06/11 18:00", "2027/06/11 18:30");
        sync(settings);
        await(() -> db.getScheduleAll().size() == 1);
        // An all-day event carries date instead of dateTime.
        postEvent(context, "{\"summary\": \"学会\", \"start\": {\"date\": \"2027-06-10\"}, \"end\": {\"date\": \"2027-06-11\"}}");
        // An event with no summary.
        postEvent(context, "{\"start\": {\"dateTime\": \"2027-06-10T12:00:00+09:00\"}, \"end\": {\"dateTime\": \"2027-06-10T13:00:00+09:00\"}}");

        assertEquals(context.getString(R.string.MSG_SUCCESS_GOOGLE_CALENDAR_SYNC), sync(settings));
        // The entry stays, so the sync read past both events and still found the entry's own
        // event.
        assertEquals(1, db.MyScaduleGet().size());
        assertEquals(1, db.getScheduleAll().size());
    }

    /** Adding one bookmark's event reports whether Google took it; a refused one leaves no sync row. */
    @Test
    public void addingABookmarksEventReportsARefusal() throws Exception {
        Context context = TestData.install("ja");
        store(context, signIn("refused@example.com"), "refused@example.com");
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        GoogleCalendarData add = new GoogleCalendarData();
        add.id = 1001;
        add.start = "2027/06/10 09:00";
        add.end = "2027/06/10 09:20";
        add.title = "演題";
        add.location = "第1会場";
        // Called directly and synchronously on the test thread; it returns whether the server took
        // the event.
        assertTrue(SyncBookmarkGoogleCalendar.addSyncBookmarkData(add, context, 0));
        assertNotNull(db.getSyncIDAtBookmarkNo(1001, 0));

        // Only the access token is replaced, with one the server refuses.
        prefs(context).edit().putString("Token", "revoked").commit();
        add.id = 1002;
        assertFalse(SyncBookmarkGoogleCalendar.addSyncBookmarkData(add, context, 0));
        assertNull(db.getSyncIDAtBookmarkNo(1002, 0));
        // Still one event on the server, so the refused add left nothing behind.
        assertEquals(1, TestData.server().events("refused@example.com").size());
    }

    /**
     * The device calendar's sync keeps the event of a bookmark already synced, adds the own entry
     * that has none, and takes out the span's event that no bookmark made.
     */
    @Test
    public void deviceCalendarSyncKeepsSyncedEvents() throws Exception {
        Context context = TestData.install("ja");
        // Routes CalendarContract's authority to DeviceCalendar, so the app's content resolver
        // calls reach its tables.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        // Session 2's data, for bookmark type 1.
        AbstractBasicData data = db.selectAbstractAtNo(2, 1).values().iterator().next().get(0);
        // The session is bookmarked, so its event counts as one of the app's.
        db.writeBookmarkAtNo(2, true, "", "2027/06/01 10:00", 1);
        CalendarAdapter calendar = new CalendarAdapter(context);
        // 3 is the calendar that DeviceCalendar creates.
        calendar.setCalenderId(3);
        // A fifth argument of 0 adds the event and its sync row;
        // sessionBookmarkPutsEventInDeviceCalendar shows 1 removing them.
        calendar.putEventWith10minNotification(data.mSessionName, data.mRoomName1 + " " + data.mRoomName2,
                new Date(data.mStartDate), new Date(data.mEndDate), 0, data.mSessionNo, 1);
        // An event in the same calendar that no bookmark made.
        ContentValues other = new ContentValues();
        other.put("calendar_id", 3);
        other.put("title", "私用");
        other.put("dtstart", new Date("2027/06/11 12:00").getTime());
        other.put("dtend", new Date("2027/06/11 13:00").getTime());
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, other);
        db.AddMyScadule("打ち合わせ", "2027/06/11 18:00", "2027/06/11 18:30");

        // Syncs calendar 3 on the test thread.
        CalendarEdit.CalendarSync(context, 3);
        List<String> titles = new ArrayList<>();
        // Ordered by _id, so the session's event, inserted first, is the first row if it survived.
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {"_id", "title"}, null, null, "_id")) {
            while (c.moveToNext()) titles.add(c.getString(1));
            // Back to the first row after the titles loop.
            assertTrue(c.moveToFirst());
            // Its id still equals the stored sync id, so the event was kept, not deleted and added
            // again.
            assertEquals(String.valueOf(c.getLong(0)), db.getSyncIDAtBookmarkNo(2, 1));
        }
        // The unowned event is gone, and the own entry's event was added.
        assertEquals(List.of("シンポジウム1", "打ち合わせ"), titles);
    }

    /** The section header's bookmark puts the session in the device calendar, and takes it out. */
    @Test
    public void sessionBookmarkPutsEventInDeviceCalendar() throws Exception {
        Context context = TestData.install("ja");
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        // A plain activity, because getMyCalendars takes one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        AbstractBasicData data = db.selectAbstractAtNo(2, 1).values().iterator().next().get(0);

        // As SessionListAdapter's bookmark toggle does (on, then off).
        CalendarAdapter calendar = new CalendarAdapter(context);
        CalendarAdapter.GoogleCalendarInfo[] calendars = calendar.getMyCalendars(activity);
        // Only the calendar that DeviceCalendar creates is present.
        assertEquals(1, calendars.length);
        calendar.setCalenderId(calendars[0].id);
        calendar.putEventWith10minNotification(data.mSessionName, data.mRoomName1 + " " + data.mRoomName2,
                new Date(data.mStartDate), new Date(data.mEndDate), 0, data.mSessionNo, 1);
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {"_id", "title", "dtstart", "calendar_id"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals("シンポジウム1", c.getString(1));
            // dtstart is the session start in epoch milliseconds, read in the default time zone.
            assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2027/06/10 10:00").getTime(), c.getLong(2));
            assertEquals(calendars[0].id, c.getInt(3));
            // The new event's id is saved as the session's sync id.
            assertEquals(String.valueOf(c.getLong(0)), db.getSyncIDAtBookmarkNo(2, 1));
        }
        try (Cursor c = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[] {"minutes"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // One reminder, 10 minutes before the start.
            assertEquals(10, c.getInt(0));
        }

        CalendarAdapter off = new CalendarAdapter(context);
        // Calendar id 0 here. DeviceCalendar.delete matches only the uri's last segment as _id, so
        // the empty table below shows the removal used the event's own uri.
        off.setCalenderId(0);
        off.putEventWith10minNotification(data.mSessionName, data.mRoomName1 + " " + data.mRoomName2,
                new Date(data.mStartDate), new Date(data.mEndDate), 1, data.mSessionNo, 1);
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        // The sync row is removed with the event.
        assertNull(db.getSyncIDAtBookmarkNo(2, 1));
    }

    /** With an unnamed calendar among them, the session header's bookmark puts the event in the calendar picked by name. */
    @Test
    public void sessionBookmarkPutsEventInTheCalendarPicked() throws Exception {
        Context context = TestData.install("ja");
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        // Adds calendar 1 with no display name and calendar 2 with a name, beside calendar 3 from
        // onCreate, all at the same owner access level.
        for (Object[] row : new Object[][] {{1, null}, {2, "family@example.com"}}) {
            ContentValues values = new ContentValues();
            values.put("_id", (Integer) row[0]);
            values.put("calendar_displayName", (String) row[1]);
            values.put("calendar_access_level", 700);
            context.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values);
        }
        Activity search = Robolectric.buildActivity(SearchAbstractActivity.class).setup().get();
        android.widget.EditText field = search.findViewById(R.id.search_editText);
        field.setText("検討");
        // Fires the search as the keyboard's search key would.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Lets the result list lay out before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = search.findViewById(R.id.search_listView);
        list.getChildAt(0).findViewById(R.id.session_sublist_bookmark).performClick(); // session 2
        // The first dialog takes item 0, and the second picks a calendar from its list.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // attendee@example.com
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {"title", "calendar_id"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("シンポジウム1", c.getString(0));
            // Calendar 3, not 2: the chosen item maps to its own calendar even with the unnamed
            // one present.
            assertEquals(3, c.getInt(1));
        }
    }

    // ---- support ------------------------------------------------------------------------------

    /**
     * Runs the sign-in screen as setting_google_calendar starts it; Google's page then redirects
     * to http://localhost with a code (the stand-in signs in the account the code names).
     */
    private static Intent signIn(String account) throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(OAuth2GoogleActivity.class,
                new Intent(context, OAuth2GoogleActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.wv);
        // The screen's first page is Google's authorization endpoint.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://accounts.google.com/o/oauth2/auth?"));
        // Plays the redirect back to the app; the client must claim it (true) rather than let the
        // page load.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "http://localhost/?code=" + account));
        // The code exchange finishes in the background, and the screen then finishes itself.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the access_token and refresh_token extras that the tests compare and
        // store.
        return shadowOf(activity).getResultIntent();
    }

    /** The settings screen, linked to the account as settingsLinksGoogleCalendarAndUnlinks links it. */
    private static SettingsActivity linked(String account) throws Exception {
        // The same steps as the first test without its checks; returns once the box is checked.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("setting_google_calendar");
        clickRow(settings, box);
        Intent started = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(started, Activity.RESULT_OK, signIn(account));
        await(box::isChecked);
        return settings;
    }

    /** Taps the settings screen's sync row, and returns the message the sync ends with. */
    private static String sync(SettingsActivity settings) throws Exception {
        // Clears earlier toasts, so a previous sync's message cannot satisfy the wait.
        ShadowToast.reset();
        clickRow(settings, settings.findPreference("google_calendar_sync"));
        String during = settings.getString(R.string.TITLE_BOOKMARKDURINGSYNC);
        // Waits past the in-progress toast for the final message.
        await(() -> ShadowToast.getTextOfLatestToast() != null && !during.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Adds an event to the linked calendar as Google Calendar's own screens do, through its API. */
    private static void postEvent(Context context, String json) throws Exception {
        // Targets the stored calendar id with the stored token, so the event lands in the account
        // the screen linked.
        HttpsURLConnection post = (HttpsURLConnection) new URL("https://www.googleapis.com/calendar/v3/calendars/"
                + prefs(context).getString("CalendarID", "") + "/events?access_token="
                + prefs(context).getString("Token", "")).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request; any answer but 200 fails the test.
        assertEquals(200, post.getResponseCode());
    }

    /** Taps the preference's row in the settings list. */
    private static void clickRow(PreferenceActivity activity, Preference preference) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by identity against the adapter's items, which are the Preference objects
            // themselves.
            if (list.getAdapter().getItem(i) == preference) {
                // A null view is enough for the item click; idling then runs what the click
                // posted.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A preference with no row fails the test at once.
        throw new AssertionError("no row for " + preference.getKey());
    }

    /** What SettingsActivity keeps from a sign-in: the tokens, and the first owned calendar's id. */
    private static void store(Context context, Intent result, String calendarId) {
        // commit writes at once, so the code under test can read these right away.
        prefs(context).edit().putString("Token", result.getStringExtra("access_token"))
                .putString("Refresh_Token", result.getStringExtra("refresh_token"))
                .putString("CalendarID", calendarId).commit();
    }

    private static android.content.SharedPreferences prefs(Context context) {
        // The same file and mode that CheckToken reads.
        return context.getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until done holds (background tasks hand their results to it). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of about 20 ms, roughly ten seconds, before timing out.
        for (int i = 0; i < 500; i++) {
            // Idles first, so work already posted runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // The sleep lets worker threads make progress between checks.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The device's calendar provider, which Robolectric does not serve: calendars, events and
     * reminders tables, with one calendar the user owns.
     */
    public static class DeviceCalendar extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database, new for each provider instance, so every test starts with
            // only calendar 3.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, calendar_displayName TEXT, calendar_access_level INTEGER)");
            db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, eventLocation TEXT,"
                    + " dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, hasAlarm INTEGER)");
            db.execSQL("CREATE TABLE reminders(_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
            // Calendar 3 at the owner access level, which the other tests use as the user's
            // calendar.
            db.execSQL("INSERT INTO calendars VALUES(3, 'attendee@example.com', 700)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The table name is the uri's first path segment, so both the events uri and events/5
            // query the events table; projection, selection and order pass straight through.
            return db.query(uri.getPathSegments().get(0), columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table uri with the new row id appended; SQLiteDatabase.insert gives -1
            // on failure, which then becomes the id.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Ignores where and args and deletes the row whose _id is the uri's last segment, so a
            // bare table uri matches no row.
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[] {uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Updates are accepted and change nothing.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are served.
            return null;
        }
    }
}
