/*
 * Checks how the app shows rooms and reacts to nearby rooms, driven through Robolectric. Map
 * buttons send an abstract's room either to the poster page, which shows the room number and its
 * map image, or, for room 17, to a PDF viewer intent, with a dialog when nothing opens PDFs. The
 * PDF list screen is checked the same way, by clicking a row. The alert tests build raw
 * advertisement bytes, start IBeaconService with a chosen task in front, feed its registered LE
 * scan callback, and inspect the notifications or the started TransparentActivity. Files are saved
 * before the code under test reads them, and each started service is destroyed in a finally block
 * so its scan and alerts end with the test.
 */
package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.ui.WebViewLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 11: the room maps, the PDF lists and the nearby-room (iBeacon) alerts. */
@RunWith(AppTestRunner.class)
public class Issue11MapTest {

    /** The first abstract of a session, as the map buttons hand it to IntentMap. */
    private static AbstractBasicData abstractOf(Context context, int abstractNo) {
        // Takes the first value group and its first entry, so an abstract number with no rows
        // fails here with an exception instead of returning null.
        return ((SocietyApplication) context).getDatabaseManager().selectAbstractAtNo(abstractNo, 0)
                .values().iterator().next().get(0);
    }

    /** Where the download keeps PDFs: the app's hidden folder on external storage. */
    private static File pdfFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), "." + context.getString(R.string.app_name));
    }

    private static void save(File file, byte[] bytes) throws Exception {
        // The folder may not exist yet in fresh test storage; the stream then replaces any earlier
        // file of that name.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static String posterPage(Intent intent) {
        // setup() runs create, start and resume, so the page HTML is generated before the WebView
        // is read.
        Activity poster = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        WebViewLayout web = poster.findViewById(R.id.WebViewAbstructImage);
        // Returns the markup last passed to loadDataWithBaseURL, so the assertions see the
        // generated HTML rather than a URL.
        return shadowOf(web.getWebView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void roomBelow17OpensPosterPageWithRoomAndMap() throws Exception {
        Context context = TestData.install("ja");
        // The map image lives in the database folder, and the page must refer to this exact
        // absolute path.
        File map = context.getDatabasePath("map_p01.png");
        save(map, TestData.server().file("ja", "map_p01.png"));
        AbstractBasicData data = abstractOf(context, 1009); // 教育講演1, room 3
        assertEquals(3, data.mRoomNo);
        // A separate caller activity records the intent that MapMove starts, which nextStarted
        // then reads.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        IntentMap.MapMove(caller, context, data);
        Intent started = TestData.nextStarted(caller);
        assertEquals(PosterActivity.class.getName(), started.getComponent().getClassName());
        String html = posterPage(started);
        assertTrue(html, html.contains("<p class=\"room\">3</p>"));
        assertTrue(html, html.contains("src=\"" + map.getPath() + "\""));
    }

    @Test
    public void englishPosterPageShowsEnglishDownloadsMap() throws Exception {
        Context context = TestData.install("en");
        // The English download adds an en_ prefix although the server file has the same name, so
        // the English page must pick the prefixed file.
        File map = context.getDatabasePath("en_map_p01.png"); // as the English download saves it
        save(map, TestData.server().file("en", "map_p01.png"));
        // Opens the page directly with ROOM_NO as the string "3", without going through MapMove.
        String html = posterPage(new Intent(context, PosterActivity.class).putExtra("ROOM_NO", "3"));
        assertTrue(html, html.contains("src=\"" + map.getPath() + "\""));
    }

    @Test
    public void room17SendsItsPdfToAViewer() throws Exception {
        Context context = TestData.install("ja");
        // Room 17's PDF sits in the hidden external folder, not in the database folder used for
        // map images.
        File pdf = new File(pdfFolder(context), "map_17.pdf");
        save(pdf, TestData.server().file("ja", "map_17.pdf"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        IntentMap.MapMove(caller, context, abstractOf(context, 1007)); // ポスターセッション1, room 17
        Intent started = TestData.nextStarted(caller);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());
        assertEquals("file://" + pdf.getPath(), started.getData().toString());
    }

    @Test
    public void noPdfViewerShowsTheReaderDialog() throws Exception {
        Context context = TestData.install("ja");
        // With checkActivities on, starting an intent that no activity resolves fails, so the PDF
        // view intent has no target and the fallback dialog path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing resolves a PDF
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        IntentMap.MapMove(caller, context, abstractOf(context, 1007));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.MASSAGE_NO_PDF), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void pdfListRowSendsItsPdf() throws Exception {
        Context context = TestData.install("ja");
        // List type 1 is expected to give the map list, titled TITLE_MAP.
        Intent intent = new Intent(context, PdfListActivity.class).putExtra(PdfListActivity.LISTTYPE_INTENT, 1);
        Activity list = Robolectric.buildActivity(PdfListActivity.class, intent).setup().get();
        assertEquals(context.getString(R.string.TITLE_MAP), ((TextView) list.findViewById(R.id.title_bar)).getText());

        ListView rows = list.findViewById(R.id.pdfList);
        // performItemClick needs a row view, a position and an id; position 2, the third row, is
        // expected to open m3.pdf.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, rows.getItemIdAtPosition(2));
        Intent started = TestData.nextStarted(list);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());
        assertEquals("file://" + new File(pdfFolder(context), "m3.pdf").getPath(), started.getData().toString());
    }

    // ---- nearby-room alerts ----------------------------------------------------------------

    private static final String UUID = "4A7B2C10-22A6-4F0E-9C3D-5E6F70812227";

    /** An iBeacon advertisement as the scan hands it over: flags, then Apple's iBeacon frame. */
    private static byte[] advertisement(String uuid, int major, int minor) {
        // Bytes past the written frame stay zero. Layout: a 9-byte head, the UUID at 9 to 24,
        // major at 25 and 26, minor at 27 and 28, power at 29.
        byte[] record = new byte[62];
        byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        String hex = uuid.replace("-", "");
        // Dashes are stripped, leaving 32 hex digits; each pair becomes one byte.
        for (int i = 0; i < 16; i++) record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        // Major and minor are big-endian: for major 22, byte 25 is 0 and byte 26 is 22.
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        // Matches the RSSI that receive passes in, which is what makes each reading count as 1 m.
        record[29] = (byte) -56; // measured power
        return record;
    }

    /** The beacon service as the app starts it (Bluetooth on), with the given screen in front (null: no task). */
    private static ServiceController<IBeaconService> startAlerts(Context context, String frontActivity) {
        // Bluetooth is switched on first so the service finds an enabled adapter when it starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        // unflattenFromString reads "package/.Class" into a ComponentName.
        front.topActivity = frontActivity == null ? null : ComponentName.unflattenFromString(frontActivity);
        // null gives an empty task list, modelling no task at all rather than a task with no top
        // activity.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(frontActivity == null ? Collections.emptyList() : Collections.singletonList(front));
        return Robolectric.buildService(IBeaconService.class, new Intent(context, IBeaconService.class))
                .create().startCommand(0, 1);
    }

    /** Hands the running scan a few advertisements of one beacon, received at 1 m. */
    private static void receive(byte[] advertisement) throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Polls up to 500 × 20 ms = 10 s for the service to register its scan callback; if none
        // appears, next() below throws.
        for (int i = 0; i < 500 && shadowOf(adapter).getLeScanCallbacks().isEmpty(); i++) Thread.sleep(20);
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        // Four identical readings at RSSI -56; the device is passed as null, so only the RSSI and
        // the bytes reach the service.
        for (int i = 0; i < 4; i++) scan.onLeScan(null, -56, advertisement);
    }

    @Test
    public void matchingBeaconRaisesAlertForItsRoomAndOthersDoNot() throws Exception {
        Context context = TestData.install("ja");
        // With the launcher in front the app is in the background, so a match is expected to raise
        // a notification.
        ServiceController<IBeaconService> service = startAlerts(context, "com.android.launcher/.Launcher");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Same UUID and minor but major 23 must be ignored, while major 22 below is accepted
            // and minor 3 names room 3.
            receive(advertisement(UUID, 23, 3)); // another major: not one of the meeting's beacons
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

            receive(advertisement(UUID, 22, 3));
            Notification alert = shadowOf(notifications).getAllNotifications().get(0);
            assertTrue(alert.extras.getString(Notification.EXTRA_TEXT).contains("第3会場"));
            // getSavedIntent recovers the intent wrapped in the notification's PendingIntent.
            Intent opens = shadowOf(alert.contentIntent).getSavedIntent();
            assertEquals(SearchSubListExpandAnimeActivity.class.getName(), opens.getComponent().getClassName());
            // Search type 7 is the same value the top screen's now-session button sends.
            assertEquals(7, opens.getIntExtra("INTENT_SEARCH_TYPE", 0));
            assertEquals("3", opens.getStringExtra("INTENT_SEARCH_ROOMNO"));
        } finally {
            service.destroy();
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty()); // alerts off: the alert goes
    }

    @Test
    public void withNoTaskInFrontBeaconStillRaisesTheAlert() throws Exception {
        Context context = TestData.install("ja");
        // With no task in front, the service still takes the notification path rather than asking.
        ServiceController<IBeaconService> service = startAlerts(context, null);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            receive(advertisement(UUID, 22, 3));
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void withAppInFrontBeaconAsksThenOpensRoomsSessions() throws Exception {
        Context context = TestData.install("ja");
        // With the app's own TopActivity in front, the service asks through TransparentActivity
        // instead of notifying.
        ServiceController<IBeaconService> service = startAlerts(context, context.getPackageName() + "/.TopActivity");
        Intent asks;
        try {
            // Minor 17 is the poster room, so the question should name it.
            receive(advertisement(UUID, 22, 17));
            // Read before the service is destroyed, while its started activity is still recorded.
            asks = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } finally {
            service.destroy();
        }
        assertEquals(TransparentActivity.class.getName(), asks.getComponent().getClassName());
        // Building TransparentActivity from the recorded intent is what shows the dialog checked
        // next.
        Activity dialogScreen = Robolectric.buildActivity(TransparentActivity.class, asks).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("ポスター会場"));

        // Pressing the positive button should open room 17's sessions in the same search view that
        // the alert opens.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent opens = TestData.nextStarted(dialogScreen);
        assertEquals(SearchSubListExpandAnimeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(7, opens.getIntExtra("INTENT_SEARCH_TYPE", 0));
        assertEquals("17", opens.getStringExtra("INTENT_SEARCH_ROOMNO"));
    }
}
