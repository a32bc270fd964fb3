/*
 * Drives the settings-side features against the HTTPS server that TestData provides: notices
 * fetched by TopActivity and read through the information screens, preferences written by
 * SettingsActivity, data updates, bookmark sync and push registration. Screens are built with
 * Robolectric and operated through the helpers at the end. These find preferences by key, pick
 * entries in list dialogs, and poll with waitFor, because network work runs on background threads
 * and shows only through badges and toasts. Failure tests stop the shared server and start one
 * from answering on the same address and port with a fixed status. They ask TestData.server() for
 * the shared server again in finally.
 */
package jp.co.draderel.jbcs22;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import jp.co.telvivio.endoscopic.society.database.BookmarkData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.logic.FontSizeManager;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.parser.GetInfomationParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/** Notices, the settings screen, bookmark sync with the server, and push registration. */
@RunWith(AppTestRunner.class)
public class Issue9SettingsTest {

    @Test
    public void noticesAreFetchedCountedThenReadFromTheList() throws Exception {
        Context context = TestData.install("ja");
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        // A finished download sets the flag; the top screen then fetches the notices on focus.
        context.getSharedPreferences(TopActivity.SessingName, 0).edit().putBoolean(TopActivity.settingFlgInfo_JP, true).commit();
        ActivityController<TopActivity> top = Robolectric.buildActivity(TopActivity.class).setup();
        // The fetch starts on window focus, not in setup, so the focus change has to be sent by
        // hand.
        top.windowFocusChanged(true);
        TextView badge = top.get().findViewById(R.id.textInfoCount);
        // The badge becomes visible only after the background fetch has reported back on the main
        // thread, which is why the test polls instead of asserting at once.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString()); // of the four served, the withdrawn one is not counted
        badge.performClick();
        Intent opened = shadowOf(top.get()).getNextStartedActivity();
        assertEquals(SearchInformationActivity.class.getName(), opened.getComponent().getClassName());

        SearchInformationActivity list = Robolectric.buildActivity(SearchInformationActivity.class, opened).setup().get();
        ListView rows = list.getListView();
        // The list holds the same three notices the badge counted.
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailInfromationActivity.class.getName(), detail.getComponent().getClassName());
        // After one notice is opened, selectInformationData(false) returns two rows.
        assertEquals(2, db.selectInformationData(false).size());

        DetailInfromationActivity shown = Robolectric.buildActivity(DetailInfromationActivity.class, detail).setup().get();
        // Row 0 is the notice whose title and time the detail screen shows.
        assertEquals("アプリ公開のお知らせ", ((TextView) shown.findViewById(R.id.textViewInfoTitle)).getText().toString());
        assertEquals("2026/12/10 15:00", ((TextView) shown.findViewById(R.id.textViewInfoDate)).getText().toString());
    }

    @Test
    public void settingsChosenInTheScreenAreWhatTheCodeReads() throws Exception {
        Context context = TestData.install("ja");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Both font size and language are set by key through the real list dialogs, and the values
        // are checked through the managers the rest of the app reads, not through the preference
        // text.
        click(settings, context.getString(R.string.settings_fontsize));
        choose(2);
        // Entry 2 of the font size list must come out as 20 from FontSizeManager.
        assertEquals(20, FontSizeManager.getFontSize(context));
        click(settings, context.getString(R.string.settings_language));
        choose(1);
        assertEquals(1, LanguageManager.getLanguage(context));
        // The English screen is another file: its entries must write the same keys.
        SettingsActivity english = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Opened after the switch to language 1, this screen lists its font size entry under the
        // English key, so the lookup uses settings_fontsize_en.
        click(english, context.getString(R.string.settings_fontsize_en));
        choose(0);
        // Entry 0 on the English list must give 13 from the same FontSizeManager call, proving
        // both screens write one key.
        assertEquals(13, FontSizeManager.getFontSize(context));
    }

    @Test
    public void aSecondDataUpdateSaysThereIsNothingNew() throws Exception {
        Context context = TestData.install("ja");
        // Cleared first, so a toast left from an earlier step cannot satisfy the waits below.
        ShadowToast.reset();
        // The first update downloads and ends with the finish toast.
        click(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "update_sql");
        waitFor(() -> context.getString(R.string.TITLE_DOWNLOAD_FINISH).equals(ShadowToast.getTextOfLatestToast()));
        // The second update, on a fresh screen, finds the installed data current and says there is
        // nothing new.
        click(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "update_sql");
        waitFor(() -> context.getString(R.string.MESSAGE_No_Download).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancellingTheUpdateCheckStartsNoDownload() throws Exception {
        TestData.install("ja");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Runnable> held = new ArrayList<>(); // the check waits until the cancel is tapped
        // While this override is in place, each AsyncTask is put in the list instead of run, so
        // the check cannot finish before the cancel.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            click(settings, "update_sql");
        } finally {
            // Cleared in finally, so tasks started later run on the normal executor even if the
            // click throws.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        AlertDialog checking = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel is tapped while the check is still held.
        checking.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // The held work then runs to its end, one thread at a time, each joined before the next,
        // as it would after a late cancel on a device.
        for (Runnable work : held) {
            Thread thread = new Thread(work);
            thread.start();
            thread.join();
        }
        // Idling delivers the tasks' results on the main thread, where a download dialog would be
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(checking, ShadowDialog.getLatestDialog()); // no download dialog came up
        assertFalse(checking.isShowing());
    }

    @Test
    public void twoDevicesWithOneBookmarkIdConverge() throws Exception {
        Context context = TestData.install("ja");
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        // The user database is a single file, so copying, deleting and restoring it plays a second
        // device with the same settings.
        File userDb = context.getDatabasePath("JamsUserData.sql");
        File deviceA = new File(userDb.getParentFile(), "deviceA.sql");
        // Device A marks abstract 101 (type 0) and session 3 (type 1), both at the earlier time.
        db.writeBookmarkAtNo(101, true, "ABC", "2027/01/05 10:00:00", 0);
        db.writeBookmarkAtNo(3, true, "ABC", "2027/01/05 10:00:00", 1);
        enterBookmarkId("attendee01");
        // A's first sync uploads its marks under attendee01, and the copy taken next is A's state
        // to return to.
        sync(context.getString(R.string.MSG_SUCCESS_BOOKMARKSYNC));
        Files.copy(userDb.toPath(), deviceA.toPath());

        // Device B: its own user database, the same ID; it drops 101 later than A marked it.
        userDb.delete();
        // After the delete, this creates an empty user database for device B.
        db.createUserInfoDataBaseIfNeeds();
        // B unmarks 101 later than A marked it, so under a later-timestamp-wins merge the unmark
        // must prevail.
        db.writeBookmarkAtNo(101, false, "ABC", "2027/01/06 09:00:00", 0);
        db.writeBookmarkAtNo(102, true, "ABC", "2027/01/06 09:00:00", 0);
        sync(context.getString(R.string.MSG_SUCCESS_BOOKMARKSYNC));
        // B's state after merging with what A sent is the reference that both devices must reach.
        TreeSet<String> onB = bookmarks(db);

        Files.copy(deviceA.toPath(), userDb.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Putting A's copy back and syncing again must end with exactly B's set: 101 unmarked at
        // B's time, 102 from B and session 3 from A.
        sync(context.getString(R.string.MSG_SUCCESS_BOOKMARKSYNC));
        assertEquals(onB, bookmarks(db));
        assertTrue(onB.contains("0/101/false/2027/01/06 09:00:00"));
        assertTrue(onB.contains("0/102/true/2027/01/06 09:00:00"));
        assertTrue(onB.contains("1/3/true/2027/01/05 10:00:00"));
    }

    @Test
    public void anUnknownBookmarkIdIsRefused() throws Exception {
        Context context = TestData.install("ja");
        enterBookmarkId("nobody-here");
        // An ID the server does not know ends with the MSG_ERR_BOOKMARKSYNC_INCORRECT toast, which
        // differs from the toast for an unreachable server.
        sync(context.getString(R.string.MSG_ERR_BOOKMARKSYNC_INCORRECT));
    }

    @Test
    public void aSyncTheServerCannotAnswerAfterAGoodOneShowsTheFailure() throws Exception {
        Context context = TestData.install("ja");
        enterBookmarkId("attendee01");
        // A good sync comes first, so each failure below follows a successful one.
        sync(context.getString(R.string.MSG_SUCCESS_BOOKMARKSYNC));
        // With the shared server stopped, the next sync cannot connect at all.
        TestData.server().stop();
        HttpsServer failing = null;
        try {
            sync(context.getString(R.string.MSG_ERR_BOOKMARKSYNC)); // no server
            // The replacement takes the same address and port and answers every request with 500.
            failing = answering(500);
            sync(context.getString(R.string.MSG_ERR_BOOKMARKSYNC)); // a non-200 reply
        } finally {
            // Stopped in finally so the port is free again before the shared server is asked for.
            if (failing != null) failing.stop(0);
            TestData.server();
        }
    }

    /** A sync answer that comes without the byte-order mark is read whole. */
    @Test
    public void aSyncAnswerWithoutAByteOrderMarkIsRead() throws Exception {
        Context context = TestData.install("ja");
        enterBookmarkId("attendee01");
        TestData.server().stop();
        HttpsServer plain = null;
        try {
            // This server replies 200 with XML that starts at the declaration, with no byte-order
            // mark. The success toast shows the whole answer was read.
            plain = answering(200);
            sync(context.getString(R.string.MSG_SUCCESS_BOOKMARKSYNC));
        } finally {
            if (plain != null) plain.stop(0);
            TestData.server();
        }
    }

    /** After a good fetch, a fetch the server cannot answer reaches the listener once, on the main thread, as failed. */
    @Test
    public void aNoticeFetchTheServerCannotAnswerIsReportedOnce() throws Exception {
        Context context = TestData.install("ja");
        // The listener may be called from any thread while the test reads the list, so a
        // copy-on-write list is used.
        List<String> calls = new CopyOnWriteArrayList<>();
        // Each call is recorded as its thread and result code, so one string shows both where and
        // how often the listener ran.
        GetInfomationParser.NewUserIDParserListenerGetInfo listener = (list, result) -> calls.add(
                (Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "worker") + "/" + result);
        GetInfomationParser.getData(listener, context, "1900/01/01 00:00:00");
        waitFor(() -> calls.size() == 1);
        // A good fetch reports result 0 exactly once, on the main thread.
        assertEquals("[main/0]", calls.toString());
        calls.clear();
        TestData.server().stop();
        HttpsServer failing = null;
        try {
            failing = answering(500);
            GetInfomationParser.getData(listener, context, "1900/01/01 00:00:00");
            // The wait ends on the failure entry, and the exact list check then rules out a second
            // report from the same fetch.
            waitFor(() -> calls.contains("main/9999"));
            assertEquals("[main/9999]", calls.toString());
        } finally {
            if (failing != null) failing.stop(0);
            TestData.server();
        }
    }

    @Test
    public void pushRegistrationPostsTheToken() throws Exception {
        Context context = TestData.login("0");
        StandInServer server = TestData.server();
        // The settings screen registers again after a language change. Offline, it offers no data
        // update first; the token still goes out.
        context.getSharedPreferences("PREFERENCES_FILE", 0).edit().putBoolean("ChageLanguage", true).commit();
        // A null active network is what makes the screen count as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SettingsActivity.class).setup();
        String token = GCMRegistrar.getRegistrationId(context);
        // The registration id must already be stored, and not empty, before the receiver runs,
        // since the post is keyed on it.
        assertFalse(token.isEmpty());
        // The registration reaches the receiver that the manifest names for it (Robolectric
        // registers no manifest receivers from a resource apk, so it is handed over as Android does).
        Intent registration = null;
        // If several REGISTRATION broadcasts were sent, the last one is used.
        for (Intent sent : shadowOf((Application) context).getBroadcastIntents()) {
            if ("com.google.android.c2dm.intent.REGISTRATION".equals(sent.getAction())) registration = sent;
        }
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(registration, 0);
        // Exactly one declared receiver must answer the action, so the class loaded below is the
        // one named in the manifest.
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        receiver.onReceive(context, registration);
        // The receiver posts in the background, so the test polls until the server's tokens map
        // holds this token.
        waitFor(() -> server.tokens().containsKey(token));
        Map<String, String> posted = server.tokens().get(token);
        // The posted form must carry the society id jbcs22 along with the token.
        assertEquals("jbcs22", posted.get("SocietyID"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static void enterBookmarkId(String id) {
        // A fresh screen each time, so the summary checked below comes from what was stored and
        // not from widget state.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditTextPreference field = (EditTextPreference) click(settings, "bookmark_id");
        field.getEditText().setText(id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, field.getSummary().toString());
    }

    /** Taps bookmark_sync on a newly opened settings screen and waits for the toast that ends it. */
    private static void sync(String expectedToast) throws Exception {
        // A fresh screen, so each sync starts with the bookmark ID and network state as stored.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Reset before the tap, so only a toast from this sync can end the wait.
        ShadowToast.reset();
        click(settings, "bookmark_sync");
        waitFor(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A server on the stand-in's address and key that answers every request with this status; a 200
     * carries, without a byte-order mark, a result 0 element named as the request's last path part.
     */
    private static HttpsServer answering(int status) throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        // The same keystore the usual server uses, so the app's TLS connection accepts this one as
        // well.
        try (InputStream in = new FileInputStream("target/standin.p12")) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // Bound to port 443 at the address from the standin.address property, the same place as
        // the usual server, so it can only start once that server has stopped. Backlog 0 leaves
        // the queue length to the system.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(
                InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            // The last path segment becomes the root element: a request for /a/b/Sync gets <Sync
            // result="0"></Sync>.
            String root = exchange.getRequestURI().getPath().replaceAll(".*/", "");
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><" + root + " result=\"0\"></" + root + ">").getBytes(UTF_8);
            // A 200 declares the exact body length. Any other status passes -1, which means no
            // body is sent.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) exchange.getResponseBody().write(body);
            // Closing each exchange ends the response, so the client is not left waiting.
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Each bookmark as type/number/state/date. */
    private static TreeSet<String> bookmarks(DatabaseManager db) {
        // The TreeSet sorts the strings, so two sets compare equal whatever order the rows came
        // in.
        TreeSet<String> all = new TreeSet<>();
        // Only types 0 and 1 are read, the two kinds these tests write.
        for (int type = 0; type <= 1; type++) {
            for (BookmarkData b : db.bookmarkDatasWithType(type)) {
                all.add(type + "/" + b.no + "/" + b.turnOn + "/" + b.update);
            }
        }
        return all;
    }

    /** Taps the row of the preference with this key. */
    private static Preference click(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        // The adapter may hold items that are not Preferences, so each item is type-checked before
        // its key is compared.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return (Preference) item;
            }
        }
        // A missing key fails at once with its name, instead of timing out later in waitFor.
        throw new AssertionError("no preference " + key + " on the screen");
    }

    /** Picks an entry in the list dialog that a ListPreference opened. */
    private static void choose(int entry) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // assertNotNull fails if the tap opened no dialog, before the list is used.
        assertNotNull(dialog);
        dialog.getListView().performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with a 20 ms sleep, about ten seconds in all, and idles the main
        // looper each round so results posted from worker threads are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never held fails the test and is
        // not passed over.
        assertTrue(done.getAsBoolean());
    }
}
