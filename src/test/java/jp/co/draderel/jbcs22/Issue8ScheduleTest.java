/*
 * Exercises the personal schedule screen under Robolectric. Each test first installs the Japanese
 * test data with TestData.install. It then writes bookmarks or own items straight into the
 * DatabaseManager of the SocietyApplication, opens MySchedule with a "Date" extra, and checks what
 * the list shows. Row clicks, dialogs and menu choices post work to the main looper, so the
 * helpers idle it after every tap and before any assertion. The reminder test runs AlarmReceiver
 * by hand, then reopens MySchedule from the intent inside the posted notification, following the
 * path from alarm to day view.
 */
package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.MyScaduleData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My schedule: the day's list, own items, and the reminder that opens the day. */
@RunWith(AppTestRunner.class)
public class Issue8ScheduleTest {

    /**
     * The tests write through the same DatabaseManager the screens read, reached through the
     * application object, so rows written here are exactly what the activity lists.
     */
    private static DatabaseManager db() {
        return ((SocietyApplication) RuntimeEnvironment.getApplication()).getDatabaseManager();
    }

    /** The schedule screen as TopActivity, the tab bar and the reminder start it. */
    private static MySchedule open(String day) {
        // MySchedule takes the day to show from the "Date" extra, written year/month/day with
        // slashes as everywhere in these tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySchedule.class).putExtra("Date", day);
        // setup() runs create, start and resume, so the list is already filled when the activity
        // is returned.
        return Robolectric.buildActivity(MySchedule.class, intent).setup().get();
    }

    private static ListView list(MySchedule screen) {
        return (ListView) screen.findViewById(R.id.schedule_mainlist);
    }

    private static String row(ListView list, int position) {
        MyScaduleData data = (MyScaduleData) list.getItemAtPosition(position);
        // Start time and title joined by one space, so one string checks both the content of a row
        // and its place in the sort order.
        return data.mStatDate + " " + data.mTitle;
    }

    private static void clickRow(ListView list, int position) {
        // The row view comes from the adapter so the click listener gets a real view; the position
        // is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling runs the dialog or activity start that the click posted, so the caller can look
        // for it straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Dialog dialog, String title) {
        ((EditText) dialog.findViewById(R.id.editText_ADD_TITLE)).setText(title);
        dialog.findViewById(R.id.button_save).performClick();
        // The save handler's posted work, such as the list refresh or the toast, has run by the
        // time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dayShowsBookmarksAndOwnItemsByTimeAndASlotOpensItsBookmarks() throws Exception {
        // Each test installs fresh data, so bookmarks and schedule rows never carry over from
        // another test.
        TestData.install("ja");
        // Abstract SY1-1 (session 2, room 1, 06/10 10:00-11:30) and session 7 (06/11), bookmarked as the app does.
        db().writeBookmarkAtNo(1002, true, "", "2027/06/01 10:00:00", 0);
        // The last argument tells the two kinds apart: 0 with abstract number 1002, 1 with session
        // number 7.
        db().writeBookmarkAtNo(7, true, "", "2027/06/01 10:00:00", 1);
        // The own item runs from 08:30 to 09:00, before the bookmarked 10:00 slot, so it must sort
        // first.
        db().AddMyScadule("班会議", "2027/06/10 08:30", "2027/06/10 09:00");

        MySchedule screen = open("2027/06/10");
        assertEquals("6月10日(木)", ((TextView) screen.findViewById(R.id.scadule_text)).getText().toString());
        ListView list = list(screen);
        // Session 7 falls on the following day, so only two rows show here: the own item and the
        // abstract's slot.
        assertEquals(2, list.getCount());
        assertEquals("2027/06/10 08:30 班会議", row(list, 0));
        // The abstract's row takes its slot's start, 10:00, which is why it follows the 08:30 own
        // item.
        assertEquals("2027/06/10 10:00 術前薬物療法の最新知見", row(list, 1));

        // A bookmark row opens the search list for its slot instead of the edit dialog used for
        // own items.
        clickRow(list, 1);
        Intent slot = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchSubListExpandAnimeActivity.class.getName(), slot.getComponent().getClassName());
        // The next screen's search is defined by these extras alone (type, numeric value, slot
        // start and end, bookmark type 0), so changing any of them changes what it lists.
        assertEquals(12, slot.getIntExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_TYPE, 0));
        assertEquals(1, slot.getIntExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_TEXT, 0));
        assertEquals("2027/06/10 10:00", slot.getStringExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_STARTTIME));
        assertEquals("2027/06/10 11:30", slot.getStringExtra(SearchSubListExpandAnimeActivity.INTENT_SEARCH_ENDTIME));
        assertEquals(0, slot.getIntExtra(SearchSubListExpandAnimeActivity.INTENT_BOOKMARK_TYPE, -1));

        // The next button moves the shown day forward by one and refills the same ListView, which
        // is why list is not looked up again.
        screen.findViewById(R.id.scadule_next).performClick();
        assertEquals("6月11日(金)", ((TextView) screen.findViewById(R.id.scadule_text)).getText().toString());
        // On the following day only session 7 remains, listed at the session's own start time.
        assertEquals(1, list.getCount());
        assertEquals("2027/06/11 09:00 特別講演1", row(list, 0));
    }

    /** Without the user data file there is nothing of the user's to show, and the day opens empty. */
    @Test
    public void dayOpensEmptyWithoutTheUserData() throws Exception {
        Context app = TestData.install("ja");
        // assertTrue makes the test fail if the file was not there, so an empty list below cannot
        // come from a missing setup.
        assertTrue(app.getDatabasePath("JamsUserData.sql").delete());
        assertEquals(0, list(open("2027/06/10")).getCount());
    }

    private static List<Integer> abstracts(LinkedHashMap<Integer, ArrayList<AbstractBasicData>> hits) {
        List<Integer> numbers = new ArrayList<>();
        // LinkedHashMap keeps its groups in insertion order, so the flattened list follows the
        // query's grouping and order.
        hits.values().forEach(group -> group.forEach(a -> numbers.add(a.mAbstractNo)));
        return numbers;
    }

    /** A calendar entry leads back to its abstract (title and times) or its session's abstracts (name and times). */
    @Test
    public void calendarEntryFindsItsAbstractOrSession() throws Exception {
        TestData.install("ja");
        // A title matched together with its own start and end finds just abstract 1004.
        assertEquals(List.of(1004), abstracts(db().selectAbstractFromCalendar(
                "内視鏡補助下手術の成績", "2027/06/10 09:00", "2027/06/10 09:20", "")));
        // A session name with the session's span finds every abstract in it, 1004 then 1005.
        assertEquals(List.of(1004, 1005), abstracts(db().selectAbstractFromCalendar(
                "一般演題1", "2027/06/10 09:00", "2027/06/10 10:00", "")));
        // An empty name finds nothing, even though the span is the same as in the session case.
        assertEquals(List.of(), abstracts(db().selectAbstractFromCalendar("", "2027/06/10 09:00", "2027/06/10 10:00", "")));
    }

    @Test
    public void ownItemIsAddedChangedAndDeletedAndAnEmptyTitleIsRefused() throws Exception {
        Context app = TestData.install("ja");
        MySchedule screen = open("2027/06/11");
        ListView list = list(screen);

        // The add button opens the editing dialog, which is kept so it can be reused after the
        // refused save.
        screen.findViewById(R.id.saveButton).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty title must show the error toast, leave the dialog open and write nothing to the
        // database.
        save(add, "");
        assertEquals(app.getString(R.string.SCADULE_ERROR_TEXT), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        assertEquals(0, db().MyScaduleGet().size());

        // The same dialog now saves. Its times were never chosen, so the stored item gets the
        // defaults checked below.
        save(add, "企業展示見学");
        ArrayList<MyScaduleData> items = db().MyScaduleGet();
        assertEquals(1, items.size());
        // With no times chosen, a new item spans 08:00 to 19:00 on the day the screen shows.
        assertEquals("2027/06/11 08:00", items.get(0).mStatDate);
        assertEquals("2027/06/11 19:00", items.get(0).mEndDate);
        // The list is refreshed right after the save, without reopening the screen.
        assertEquals("2027/06/11 08:00 企業展示見学", row(list, 0));

        // An own item opens a list of actions instead of the search screen. Entry 0 opens the edit
        // dialog.
        clickRow(list, 0);
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        actions.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog is prefilled with the stored title, so saving only replaces what the
        // user changed.
        assertEquals("企業展示見学", ((EditText) edit.findViewById(R.id.editText_ADD_TITLE)).getText().toString());
        save(edit, "ポスター見学");
        assertEquals("ポスター見学", db().MyScaduleGet().get(0).mTitle);
        assertEquals("2027/06/11 08:00 ポスター見学", row(list, 0));

        clickRow(list, 0);
        // Entry 1 of the same action list deletes the item, removing it from both the database and
        // the list.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db().MyScaduleGet().size());
        assertEquals(0, list.getCount());
    }

    @Test
    public void reminderPostsANotificationThatOpensThatDay() throws Exception {
        Context app = TestData.install("ja");
        // The alarm as the bookmark code builds it (AlarmCalendar in ListExpandAnimeAdapter and DetailActivity).
        Intent alarm = new Intent(app, AlarmReceiver.class).setType("2027/06/11 09:00")
                .putExtra("Title", "特別講演1 2027/06/11 09:00").putExtra("Date", "2027/06/11");
        // A device delivers this explicit broadcast to the declared receiver; Robolectric delivers only
        // through intent filters, so the test hands it over as the system would.
        assertEquals(AlarmReceiver.class.getName(), app.getPackageManager().getReceiverInfo(alarm.getComponent(), 0).name);
        ((BroadcastReceiver) Class.forName(alarm.getComponent().getClassName()).newInstance()).onReceive(app, alarm);
        AlarmReceiver.release(); // the alarm has already let its wake lock go

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id R.string.app_name, so the receiver must post
        // it with that id. A later post with the same id replaces it.
        Notification notification = shadowOf(manager).getNotification(R.string.app_name);
        assertEquals("特別講演1 2027/06/11 09:00",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent of the content PendingIntent is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MySchedule.class.getName(), tap.getComponent().getClassName());

        MySchedule screen = Robolectric.buildActivity(MySchedule.class, tap).setup().get();
        // The screen shows the alarm's "Date" extra, which proves that the day survives the trip
        // through the notification.
        assertEquals("6月11日(金)", ((TextView) screen.findViewById(R.id.scadule_text)).getText().toString());
    }
}
