/*
 * Checks the path into the app and its top screen. A language button stores a language code and
 * opens the password gate; a wrong or empty password is asked for again and stores no login. The
 * top screen downloads conference data, routes its buttons, switches language and shows the
 * sponsor and update banners; the download task classes report on the main thread and clean up
 * when cancelled. Background AsyncTask work runs on real threads while await idles the main looper
 * and polls a condition every 20 ms, so results posted by that work reach their listeners. Tests
 * that stop the server start it again in finally.
 */
package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import jp.co.telvivio.android.net.util.DownloadTask;
import jp.co.telvivio.android.net.util.DownloadTaskArray;
import jp.co.telvivio.android.net.util.DownloadTaskHttps;
import jp.co.telvivio.endoscopic.society.database.SQLUpdateData;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: language, the password gate (refusal), the top screen and the conference data download. */
@RunWith(AppTestRunner.class)
public class Issue3TopTest {

    private static SharedPreferences prefs() {
        // Must be the file name the app writes to, so that flags such as LOGINMODE and FASTLOGIN
        // are seen on both sides.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
    }

    /** Idles the main looper while background work runs, until done says so (at most 15 s). */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // 750 rounds of 20 ms give the 15 s limit; each round idles the looper before checking, so
        // posted results land first.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        // The latest toast is added to the failure message, since error paths here end in a toast.
        throw new AssertionError("waited in vain for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast counts: an earlier toast with other text does not end the wait.
        await("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void languageButtonsStoreTheLanguageAndOpenThePassword() {
        Context app = RuntimeEnvironment.getApplication();
        int[] buttons = {R.id.button_Language_Select_us, R.id.button_Language_Select_jp};
        // i = 0 is the US button and must store 1; i = 1 is the Japanese button and must store 0,
        // hence 1 - i.
        for (int i = 0; i < 2; i++) {
            Activity select = Robolectric.buildActivity(Language_Select.class).setup().get();
            select.findViewById(buttons[i]).performClick();
            assertEquals(1 - i, LanguageManager.getLanguage(app));
            Intent next = shadowOf(select).getNextStartedActivity();
            assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
            // The selection screen finishes, so Back does not return to it.
            assertTrue(select.isFinishing());
        }
    }

    @Test
    public void wrongOrEmptyPasswordIsRefused() {
        Activity gate = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // The gate shows its password dialog as soon as it is set up.
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.editText_ADD_TITLE)).setText("not the password");
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The error toast is posted, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gate.getString(R.string.MSG_PASSWORD_ERROR), ShadowToast.getTextOfLatestToast());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A refusal builds and shows a new dialog instead of showing the first one again.
        assertNotSame(first, again);
        assertTrue(again.isShowing());

        // One press of Enter on an empty field asks once more, without the error.
        int toasts = ShadowToast.shownToastCount(), dialogs = ShadowDialog.getShownDialogs().size();
        // Both key down and key up are sent so the dialog sees one full press of Enter.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast count stays the same while the shown-dialog count grows by one: a new dialog
        // without the error.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After both refusals nothing leads on: the gate stays open, no activity starts and no
        // login flag is stored.
        assertFalse(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(prefs().getBoolean("LOGINMODE", false));
    }

    /**
     * The first launch downloads the data. As on a device, the window gains focus before the
     * server answers: background work is held until then.
     */
    @Test
    public void firstLaunchDownloadsTheConferenceData() throws Exception {
        standin.StandInServer server = TestData.server();
        SocietyApplication app = (SocietyApplication) TestData.login("0");
        // commit() writes synchronously, so the flag is stored before TopActivity is built.
        prefs().edit().putBoolean("FASTLOGIN", true).commit();
        List<Runnable> held = new ArrayList<>();
        // Executed tasks are queued in held instead of running, so no download starts before the
        // window has focus.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class).setup();
        // Focus comes first, as on a device where the window gains focus before the server
        // answers.
        controller.windowFocusChanged(true);
        // Restores the default executor so later tasks in this test run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Each held task gets its own thread; the results it posts reach the main looper, which
        // awaitToast idles.
        for (Runnable work : held) new Thread(work).start();

        TopActivity top = controller.get();
        awaitToast(top.getString(R.string.TITLE_DOWNLOAD_FINISH));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The saved database, under the name "ConferenceDB.", must be byte for byte as long as the
        // server's file.
        assertEquals(server.file("ja", "ConferenceDB.sql").length, app.getDatabasePath("ConferenceDB.").length());
        assertTrue(top.isSQLSize());
        // The start date is read from the downloaded data, proving it was installed and not only
        // saved.
        assertEquals("2027/06/10", app.getDatabaseManager().selectAppSettingInfoData().get(0).mConferenceStartDate);
    }

    /** Today if it is a conference day (2027/06/10-12), else the first day. */
    private static final Object DAY = new Object();

    @Test
    public void topButtonsOpenTheirScreens() throws Exception {
        TestData.install("ja");
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // Each row: button id, expected activity, extra key or null, and expected value or the DAY
        // marker.
        Object[][] expected = {
                {R.id.settings_button, SettingsActivity.class, null, null},
                {R.id.top_btn_GreetinChairman, GreetingChairman_Select.class, null, null}, // two chairmen
                {R.id.top_btn_NowSession, SearchSubListExpandAnimeActivity.class, "INTENT_SEARCH_TYPE", 7},
                {R.id.top_btn_schedule, MySchedule.class, "Date", DAY},
                {R.id.top_btn_bookmark, SearchSubListExpandAnimeActivity.class, "INTENT_SEARCH_TYPE", 6},
                {R.id.top_btn_searchMain, SearchListExpandActivity.class, null, null},
                {R.id.top_btn_searchDay, CalendarZoomActivity.class, "Date", DAY},
                {R.id.top_btn_searchCategory, SearchCategoryActivity.class, null, null},
        };
        for (Object[] row : expected) {
            top.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(top).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // A null key skips the extra check, which leaves just the class check for that row.
            Object extra = row[2] == null ? null : next.getExtras().get((String) row[2]);
            // DAY is matched by identity; the date depends on today, so it is checked against the
            // conference-day pattern instead of a fixed value.
            if (row[3] == DAY) assertTrue(extra + "", ((String) extra).matches("2027/06/1[0-2]"));
            else if (row[2] != null) assertEquals(row[3], extra);
        }
        // The map and audience buttons open PDFs in the app's hidden .JBCS22 folder through
        // ACTION_VIEW rather than a screen of the app.
        top.findViewById(R.id.top_btn_map).performClick();
        Intent map = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getData().getPath().endsWith("/.JBCS22/map_all.pdf"));
        top.findViewById(R.id.top_btn_Audience).performClick();
        assertTrue(shadowOf(top).getNextStartedActivity().getData().getPath().endsWith("/.JBCS22/audience.pdf"));
    }

    @Test
    public void withoutDataTheButtonsShowTheNoDataToast() {
        // Logged in but with no data installed, so the buttons have nothing to open.
        TestData.login("0");
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        top.findViewById(R.id.top_btn_NowSession).performClick();
        assertEquals(top.getString(R.string.MESSAGE_SQL_NOFILE), ShadowToast.getTextOfLatestToast());
        // No activity starts: the toast replaces navigation.
        assertNull(shadowOf(top).getNextStartedActivity());
    }

    /** The language button switches the language, and the new top screen fetches that language's data. */
    @Test
    public void languageButtonFetchesTheOtherLanguagesData() throws Exception {
        // The server is started before install so the new English screen's download can reach it.
        TestData.server();
        SocietyApplication app = (SocietyApplication) TestData.install("ja");
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        top.findViewById(R.id.menu_btn_lang).performClick();
        // Language 1 is English, the same code the US button stores.
        assertEquals(1, LanguageManager.getLanguage(app));
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP keeps the old top screen from staying under the new one.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        ActivityController<TopActivity> english = Robolectric.buildActivity(TopActivity.class, next).setup();
        // Gaining focus starts the download, as on first launch.
        english.windowFocusChanged(true);
        awaitToast(top.getString(R.string.TITLE_DOWNLOAD_FINISH_EN));
        assertEquals("2027/06/10", app.getDatabaseManagerEn().selectAppSettingInfoData().get(0).mConferenceStartDate);
        // An English label shows the new screen uses English resources.
        assertEquals("Settings", ((TextView) english.get().findViewById(R.id.settings_button)).getText().toString());
    }

    /** The sponsor banner loads its page, and the page's tap opens the sponsor's site. */
    @Test
    public void sponsorBannerOpensTheSponsorsSite() throws Exception {
        TestData.install("ja");
        // Written before the screen is built so the banner works from a known index.
        prefs().edit().putInt("bannar_no", 0).commit();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        android.webkit.WebView banner = top.findViewById(R.id.menu_footer);
        assertTrue(shadowOf(banner).getLastLoadedUrl().endsWith("webview/gif.htm"));
        Object web1 = shadowOf(banner).getJavascriptInterface("web1");
        // The interface object's class is not visible to the test, so its method is found by
        // reflection.
        java.lang.reflect.Method tap = web1.getClass().getMethod("web_1");
        // JavaScript can call an injected method only if it carries @JavascriptInterface, so its
        // presence is checked too.
        assertTrue(tap.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        tap.invoke(web1);
        // The looper is idled so any work the call posts to the main looper runs before the intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent site = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://sponsor-a.example", site.getDataString());
    }

    /** The update check shows the banner; if the server is then gone, tapping it says so. */
    @Test
    public void bannerTapWithTheServerGoneShowsTheNetworkError() throws Exception {
        TestData.install("ja");
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class).setup();
        // Focus starts the update check, which shows the banner once the server answers.
        controller.windowFocusChanged(true);
        TopActivity top = controller.get();
        View banner = top.findViewById(R.id.Database_check_field);
        await("the update banner", () -> banner.getVisibility() == View.VISIBLE);
        // The server is stopped only after the banner is visible, so the check succeeds but the
        // tap's download fails.
        TestData.server().stop();
        try {
            banner.performClick();
            awaitToast(top.getString(R.string.NETWORK_ERR));
            Dialog progress = ShadowDialog.getLatestDialog();
            // The error path must dismiss the progress dialog and not leave it showing.
            assertFalse(progress.isShowing());
        } finally {
            // Called again in finally so later tests have a running server whatever the outcome
            // here.
            TestData.server();
        }
    }

    private static final String FILES = "https://www.meeting-schedule.com/files/ja/";

    /** The download task hands its progress and its end to the main thread, where a listener may update views. */
    @Test
    public void downloadTaskReportsOnTheMainThread() throws Exception {
        standin.StandInServer server = TestData.server();
        Context app = RuntimeEnvironment.getApplication();
        File saved = new File(app.getCacheDir(), "conference.db");
        DownloadTask task = new DownloadTask(FILES + "ConferenceDB.sql", saved.getPath(), app);
        // Listener calls may come from any thread, and the test thread reads the list, so a
        // thread-safe list is used.
        List<Thread> threads = new CopyOnWriteArrayList<>();
        AtomicInteger completed = new AtomicInteger();
        task.setOnProgressChangedEventListener(new DownloadTask.OnProgressChangedEventListener() {
            @Override public void onCompleted() { threads.add(Thread.currentThread()); completed.incrementAndGet(); }
            @Override public void onProgressChanged(double progress) { threads.add(Thread.currentThread()); }
        });
        task.execute();
        await("the download", () -> completed.get() == 1);
        assertArrayEquals(server.file("ja", "ConferenceDB.sql"), Files.readAllBytes(saved.toPath()));
        // More than one entry means at least one progress report as well as the completion.
        assertTrue(threads.size() > 1);
        // Every progress and completion callback must have run on the main looper's thread.
        for (Thread thread : threads) assertSame(Looper.getMainLooper().getThread(), thread);
    }

    /**
     * A download cancelled after its first part stops there, reports the cancel and leaves no partial
     * file at its save path; in a list, the files after it are not touched.
     */
    @Test
    public void cancelledDownloadsLeaveNoPartialOrEmptiedFiles() throws Exception {
        TestData.server();
        Context app = TestData.login("0");
        File saved = new File(app.getCacheDir(), "conference.db");
        DownloadTaskHttps single = new DownloadTaskHttps(FILES + "ConferenceDB.sql", saved.getPath(), app);
        AtomicInteger singleEnd = new AtomicInteger();
        single.setOnProgressChangedEventListener(new DownloadTaskHttps.OnProgressChangedEventListener() {
            @Override public void onCompleted() { singleEnd.set(-1); }
            // Cancelling from the first progress report stops the download after its first part.
            @Override public void onProgressChanged(double progress) { single.cancel(true); }
        });
        // The error listener stores its code, and completion stores -1, so any kind of end moves
        // the value off 0.
        single.setOnErrorEventListener(singleEnd::set);
        single.execute();
        await("the cancelled download", () -> singleEnd.get() != 0);
        assertEquals(DownloadTaskHttps.ERROR_CODE_CANCEL, singleEnd.get());
        // The cancelled file must be gone, not left partly written.
        assertFalse(saved.exists());

        File folder = new File(app.getCacheDir(), "data");
        folder.mkdirs();
        File later = new File(folder, "map_p01.png");
        // A file that already exists in the list's folder, which the cancel of the first item must
        // leave as it was.
        Files.write(later.toPath(), new byte[] {1, 2, 3});
        ArrayList<SQLUpdateData> files = new ArrayList<>();
        for (String name : new String[] {"ConferenceDB.sql", "map_p01.png"}) {
            SQLUpdateData file = new SQLUpdateData();
            file.mURL = FILES + name;
            files.add(file);
        }
        // The folder is passed with a trailing slash as the save prefix for every item.
        DownloadTaskArray list = new DownloadTaskArray(files, folder.getPath() + "/", app);
        AtomicInteger listEnd = new AtomicInteger();
        list.setOnProgressChangedEventListener(new DownloadTaskArray.OnProgressChangedEventListener() {
            @Override public void onCompleted() { listEnd.set(-1); }
            @Override public void onProgressChanged(double progress) { list.cancel(true); }
        });
        list.setOnErrorEventListener(listEnd::set);
        list.execute();
        await("the cancelled list", () -> listEnd.get() != 0);
        assertEquals(DownloadTaskArray.ERROR_CODE_CANCEL, listEnd.get());
        // The later file still holds its three bytes, so the cancel stopped before reaching it.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(later.toPath()));
    }
}
