/*
 * Robolectric tests of the abstract page (DetailActivity) and of the screens it leads to: the memo
 * editor, the society password screen, the figure screen and the PDF viewer. installed() installs
 * the sample data and stores the requested LOGINMODE_n flags; page() or sessionThreePage() then
 * builds the page. html() reads the HTML the page's WebView last loaded. click() imitates a page
 * link by calling the registered JavaScript-interface method on a thread of its own, then idles
 * the main looper so that the work posted back runs. inMyBookmarks reads the bookmark state back
 * through a database query.
 */
package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.telvivio.android.util.ReplaceHtmlTemplate;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.ui.WebViewLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;
import standin.StandInServer;

/**
 * Issue 7, the abstract page: reading, paging, bookmarks, memos, the society password, the figure and the PDF.
 * Sample data (stubs/server/conference.sql): session 3 (society 1) holds 1004 "O1-1" and 1005 "O1-2" (figure
 * fig_1005.png); 1014 "SY2-1" (session 11, society 2) names abs_1014.pdf. An abstract opens when its society's
 * LOGINMODE_n is stored, as a successful society login leaves it.
 */
@RunWith(AppTestRunner.class)
public class Issue7DetailTest {

    private static Context installed(String language, String... societyLogins) throws Exception {
        // The data is installed first; the login flags are then written into the same preferences
        // the page checks.
        Context context = TestData.install(language);
        for (String login : societyLogins) {
            // commit() writes synchronously, so each flag is stored before any activity is built;
            // "LOGINMODE_1" opens society 1's abstracts.
            context.getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE).edit().putBoolean(login, true).commit();
        }
        return context;
    }

    /** The page of one abstract, as the sub-list's back key opens it. */
    private static DetailActivity page(String abstractNo) {
        // The abstract number goes in as a String under INTENT_TMP_NO.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.INTENT_TMP_NO, abstractNo);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** Where the PDFs go on external storage (DetailActivity, DownloadTaskArray). */
    private static File pdfFolder(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory(), "." + context.getString(R.string.app_name));
        // mkdirs lets the tests write files into the folder; if the folder already exists it just
        // returns false.
        folder.mkdirs();
        return folder;
    }

    private static WebView webView(Activity activity, int id) {
        return ((WebViewLayout) activity.findViewById(id)).getWebView();
    }

    /** The HTML the page last loaded, or null. */
    private static String html(Activity activity, int id) {
        // Robolectric records only the last loadDataWithBaseURL call; it is null when the page
        // never loaded, as happens when the page stays locked.
        var loaded = shadowOf(webView(activity, id)).getLastLoadDataWithBaseURL();
        return loaded == null ? null : loaded.data;
    }

    /**
     * Does what the page's link "object.method()" does: calls the method of the object registered under that name,
     * on a thread of its own as the WebView's bridge does.
     */
    private static void click(DetailActivity activity, String call) throws Exception {
        // The link must be on the page, so a test can only press a link the page actually offers.
        assertTrue(call + " is not on the page", html(activity, R.id.WebViewIntroduction).contains(call + "()"));
        // For example, "window.MemoJs.MemoIntent" splits into window, MemoJs and MemoIntent.
        String[] part = call.split("\\."); // window, object, method
        Object bridge = shadowOf(webView(activity, R.id.WebViewIntroduction)).getJavascriptInterface(part[1]);
        assertNotNull(part[1] + " is not registered", bridge);
        // getMethod finds only a public method with no parameters and throws NoSuchMethodException
        // otherwise.
        Method method = bridge.getClass().getMethod(part[2]);
        // WebView lets page scripts call only methods that carry @JavascriptInterface.
        assertNotNull(call + " is hidden from the page", method.getAnnotation(JavascriptInterface.class));
        // A one-element array carries the failure out of the lambda, since a lambda can capture
        // only effectively final locals.
        Throwable[] failed = new Throwable[1];
        Thread javaBridge = new Thread(() -> {
            try {
                method.invoke(bridge);
            } catch (Throwable e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        javaBridge.start();
        // join waits until the method has returned; anything it posts to the main thread runs at
        // the idle below.
        javaBridge.join();
        // Without this, an exception thrown on the bridge thread would be lost and the test would
        // go on; invoke wraps it in InvocationTargetException, which is kept as the cause.
        if (failed[0] != null) throw new AssertionError(call + " failed on the bridge thread", failed[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean inMyBookmarks(int abstractNo) {
        DatabaseManager db = ((SocietyApplication) RuntimeEnvironment.getApplication()).getDatabaseManager();
        // The query with "1" and type 6 returns grouped abstracts; the groups are flattened and
        // searched for the number.
        return db.selectAbstractLikeSearchText("1", 6).values().stream().flatMap(ArrayList::stream)
                .anyMatch(a -> a.mAbstractNo == abstractNo);
    }

    @Test
    public void pageShowsTheAbstractAndEveryLinkReachesItsHandler() throws Exception {
        installed("ja", "LOGINMODE_1");
        DetailActivity activity = page("1004");

        String html = html(activity, R.id.WebViewIntroduction);
        assertEquals("O1-1", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertTrue(html.contains("内視鏡補助下手術の成績"));
        assertTrue(html.contains("吉田 翔") && html.contains("山田 太郎") && html.contains("南港大学 外科"));
        assertTrue(html.contains("一般演題1") && html.contains("第2会場") && html.contains("渡辺 浩"));
        assertTrue(html.contains("内視鏡補助下手術120例の短期成績を検討した。"));
        // The page carries the expand script and a call to it.
        assertTrue(html.contains("function expandFunc(type, lang)") && html.contains("expandFunc(1, 0)"));
        // every Java object the page calls is registered and lets the page call that method
        Matcher call = Pattern.compile("window\\.(\\w+)\\.(\\w+)\\(\\)").matcher(html);
        int calls = 0;
        while (call.find()) {
            Object bridge = shadowOf(webView(activity, R.id.WebViewIntroduction)).getJavascriptInterface(call.group(1));
            assertNotNull(call.group(), bridge);
            // getMethod throws if the method is missing, and a missing annotation fails the
            // assertion.
            assertNotNull(call.group(), bridge.getClass().getMethod(call.group(2)).getAnnotation(JavascriptInterface.class));
            calls++;
        }
        // Exactly four bridge calls, so a new or missing link changes this count.
        assertEquals(4, calls); // map, bookmark, memo, session
    }

    @Test
    public void abstractWithoutItsOwnTimesOpens() throws Exception {
        Context context = installed("ja", "LOGINMODE_1");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("ConferenceDB.").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Clears the abstract's own start and end times; the page must still render the title and
        // the room.
        db.execSQL("UPDATE tblMain SET AbstractStartTime = NULL, AbstractEndTime = NULL WHERE No = 1004");
        db.close();
        String html = html(page("1004"), R.id.WebViewIntroduction);
        assertTrue(html.contains("内視鏡補助下手術の成績") && html.contains("第2会場"));
    }

    @Test
    public void roomLinkListsTheRoomsSessions() throws Exception {
        installed("ja", "LOGINMODE_1");
        DetailActivity activity = page("1004");
        // The link carries the room number in parentheses and the abstract number between # signs.
        String link = "RoomLink_(2)_#1004#";
        assertTrue(html(activity, R.id.WebViewIntroduction).contains(link));
        WebView web = webView(activity, R.id.WebViewIntroduction);
        // Calls the client's shouldOverrideUrlLoading directly with the link, in place of a tap.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent next = TestData.nextStarted(activity);
        assertEquals(10, next.getIntExtra("INTENT_SEARCH_TYPE", 0));
        // The defaults 0 and 1 differ from the expected values, so a missing extra fails; the room
        // number travels as an int under INTENT_SEARCH_TEXT.
        assertEquals(2, next.getIntExtra("INTENT_SEARCH_TEXT", 1));
    }

    /** The first page of session 3's abstracts (1004, 1005), as a list hands them over. */
    private static DetailActivity sessionThreePage() {
        SocietyApplication app = (SocietyApplication) RuntimeEnvironment.getApplication();
        ArrayList<AbstractBasicData> session = new ArrayList<>();
        // Type 11 with "3" returns session 3's abstracts grouped; flattening them gives the list
        // 1004, 1005.
        app.getDatabaseManager().selectAbstractLikeSearchText("3", 11).values().forEach(session::addAll);
        // Pushed before the page is built, because the page takes its list from the application
        // when INTENT_GLOBAL_DATA is true; start index 0 is 1004.
        app.pushData(session);
        Intent intent = new Intent(app, DetailActivity.class)
                .putExtra(DetailActivity.INTENT_GLOBAL_DATA, true).putExtra(DetailActivity.INTENT_START_PAGE_INDEX, 0);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static void swipeToNext(DetailActivity activity) {
        WebView web = webView(activity, R.id.WebViewIntroduction);
        // Both events share one down time; the finger moves from x=400 to x=100 (300 px to the
        // left, 10 px down) within 100 ms.
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 310, 0));
    }

    @Test
    public void swipeShowsTheNextAbstractOfTheList() throws Exception {
        installed("ja", "LOGINMODE_1");
        DetailActivity activity = sessionThreePage();
        swipeToNext(activity);
        assertEquals("O1-2", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertTrue(html(activity, R.id.WebViewIntroduction).contains("センチネルリンパ節生検の工夫"));
    }

    @Test
    public void cancelledBookmarkQuestionLeavesThePageAsItWas() throws Exception {
        installed("ja", "LOGINMODE_1");
        DetailActivity activity = sessionThreePage();
        click(activity, "window.AbstructBookbarkChange.AbstructBookbark");
        // Item 1 is the cancel choice of the bookmark question.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Cancel
        swipeToNext(activity);
        // The swipe still moves to O1-2 after the cancel, and 1004 has not been bookmarked.
        assertEquals("O1-2", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertFalse(inMyBookmarks(1004));
    }

    @Test
    public void bookmarkMadeOnThePageIsInMyBookmarksUntilRemoved() throws Exception {
        installed("ja", "LOGINMODE_1");
        DetailActivity activity = page("1004");

        click(activity, "window.AbstructBookbarkChange.AbstructBookbark");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "この演題をブックマークする"
        assertTrue(inMyBookmarks(1004));
        // The page redraws with the bookmarked icon once the bookmark is stored.
        assertTrue(html(activity, R.id.WebViewIntroduction).contains("img/list_btn_bookmark_presentation.png"));

        // The toggle button removes the bookmark, and the page switches back to the off icon.
        activity.findViewById(R.id.detail_toggleButton_bookmark).performClick();
        assertFalse(inMyBookmarks(1004));
        assertTrue(html(activity, R.id.WebViewIntroduction).contains("img/list_btn_bookmark_off.png"));
    }

    /** The bookmark helpers read and delete the bookmarks in the user data, one with no calendar ID too. */
    @Test
    public void bookmarksAreLookedUpAndDeletedInTheUserData() throws Exception {
        Context context = installed("ja", "LOGINMODE_1");
        click(page("1004"), "window.AbstructBookbarkChange.AbstructBookbark");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        DatabaseManager db = ((SocietyApplication) context).getDatabaseManager();
        // A second bookmark, for 1014, that carries a calendar ID.
        db.writeBookmarkAtNo(1014, true, "evt-1014", "2027/06/01 10:00:00", 0);
        SQLiteDatabase user = SQLiteDatabase.openDatabase(context.getDatabasePath("JamsUserData.sql").getPath(), null, 0);
        // Writes a bookmark row for 1005 straight into the user database, with NULL in place of a
        // calendar ID.
        user.execSQL("INSERT INTO tblBookmark VALUES(1005, 1, NULL, NULL, '')");
        user.close();

        assertEquals("evt-1014", db.getCalendarID(1014, 0));
        // The row without a calendar ID reads back as null.
        assertNull(db.getCalendarID(1005, 0));
        assertEquals(1014, db.getNoAtCalendarID("evt-1014", 0));
        assertTrue(db.existBookmarkData("evt-1014", 0));
        // Deleting by reference number 1004 with false removes only 1004; 1005 stays.
        assertTrue(db.deleteBookmarkAtReferenceNo(1004, false));
        assertFalse(inMyBookmarks(1004));
        assertTrue(inMyBookmarks(1005));
        // With 0 and true, both remaining bookmarks, 1005 and 1014, are removed.
        assertTrue(db.deleteBookmarkAtReferenceNo(0, true));
        assertFalse(inMyBookmarks(1005) || inMyBookmarks(1014));
    }

    @Test
    public void abstractMemoSurvivesReopeningAndBackDiscardsAnEdit() throws Exception {
        installed("ja", "LOGINMODE_1");
        DetailActivity activity = page("1004");
        click(activity, "window.MemoJs.MemoIntent");
        Intent memoIntent = TestData.nextStarted(activity);
        assertEquals(MemoEditActivity.class.getName(), memoIntent.getComponent().getClassName());

        MemoEditActivity memo = Robolectric.buildActivity(MemoEditActivity.class, memoIntent).setup().get();
        ((EditText) memo.findViewById(R.id.editMemo)).setText("術後合併症を質問する");
        // The close button stores the memo and finishes with the result code kMemoResut.
        memo.findViewById(R.id.detail_button_close).performClick();
        assertTrue(memo.isFinishing());
        assertEquals(MemoEditActivity.kMemoResut, shadowOf(memo).getResultCode());

        // Reopening with the same intent shows the stored memo and the abstract's code.
        MemoEditActivity again = Robolectric.buildActivity(MemoEditActivity.class, memoIntent).setup().get();
        assertEquals("O1-1", ((TextView) again.findViewById(R.id.textViewAbstractID)).getText().toString());
        EditText text = again.findViewById(R.id.editMemo);
        assertEquals("術後合併症を質問する", text.getText().toString());
        text.setText("消える編集");
        // Back leaves without storing, so the third opening still shows the first text.
        again.onBackPressed();
        MemoEditActivity third = Robolectric.buildActivity(MemoEditActivity.class, memoIntent).setup().get();
        assertEquals("術後合併症を質問する", ((EditText) third.findViewById(R.id.editMemo)).getText().toString());

        // Handing the memo result to the page makes it redraw with the memo icon.
        shadowOf(activity).receiveResult(memoIntent, MemoEditActivity.kMemoResut, null);
        assertTrue(html(activity, R.id.WebViewIntroduction).contains("img/list_btn_memo_presentation.png"));
    }

    @Test
    public void sessionMemoSurvivesReopening() throws Exception {
        installed("ja");
        // as the session header of the sub-list starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoEditActivity.class)
                .putExtra("NO", 3).putExtra("SESSIONABSTRUCT", 1).putExtra("ID", "一般演題1")
                .putExtra("Title", "手術").putExtra("Color", "3");
        MemoEditActivity memo = Robolectric.buildActivity(MemoEditActivity.class, intent).setup().get();
        // "Color" "3" colors the abstract area with SessionColor_3.
        assertEquals(memo.getResources().getColor(R.color.SessionColor_3),
                ((ColorDrawable) memo.findViewById(R.id.AbstractArea).getBackground()).getColor());
        ((EditText) memo.findViewById(R.id.editMemo)).setText("午前の演題を聞く");
        memo.findViewById(R.id.detail_button_close).performClick();

        MemoEditActivity again = Robolectric.buildActivity(MemoEditActivity.class, intent).setup().get();
        assertEquals("午前の演題を聞く", ((EditText) again.findViewById(R.id.editMemo)).getText().toString());
    }

    @Test
    public void wrongSocietyPasswordKeepsThePageLocked() throws Exception {
        // No society flag is stored, so the page asks for the password when it opens.
        Context context = installed("ja"); // no society login yet
        DetailActivity activity = page("1004");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.editText_ADD_TITLE)).setText("not-the-password");
        // A wrong password shows the error toast, asks again, stores no flag and loads no HTML.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.MSG_PASSWORD_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // asked again
        assertFalse(context.getSharedPreferences("PREFERENCES_FILE", 0).getBoolean("LOGINMODE_1", false));
        assertNull(html(activity, R.id.WebViewIntroduction));
    }

    /** The society password screen for 1004 (society 1), its list handed over through the application's stack. */
    private static ActivityController<JRCPasswordActivity> societyPassword() throws Exception {
        SocietyApplication app = (SocietyApplication) installed("ja");
        ArrayList<AbstractBasicData> list = new ArrayList<>();
        // The query with "1004" and type 99 gives the list holding abstract 1004.
        app.getDatabaseManager().selectAbstractLikeSearchText("1004", 99).values().forEach(list::addAll);
        app.pushData(list);
        Intent intent = new Intent(app, JRCPasswordActivity.class).putExtra(JRCPasswordActivity.INTENT_GLOBAL_DATA, true);
        return Robolectric.buildActivity(JRCPasswordActivity.class, intent).setup();
    }

    @Test
    public void wrongSocietyPasswordOnEnterAsksOnceMore() throws Exception {
        JRCPasswordActivity screen = societyPassword().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText_ADD_TITLE)).setText("not-the-password");
        // The counts are taken before the key press, so the assertions check for exactly one more
        // toast and one more dialog.
        int toasts = ShadowToast.shownToastCount(), dialogs = ShadowDialog.getShownDialogs().size();
        // Enter is sent as a down and an up event to the dialog, the key path instead of the
        // button.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.MSG_PASSWORD_ERROR), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.getSharedPreferences("PREFERENCES_FILE", 0).getBoolean("LOGINMODE_1", false));
    }

    @Test
    public void societyPasswordScreenKeepsItsListWhenRecreatedAndClosesWithoutOne() throws Exception {
        ActivityController<JRCPasswordActivity> asked = societyPassword();
        // recreate destroys and rebuilds the screen; it still asks for society 1, so the list
        // outlives the rebuild.
        asked.recreate();
        JRCPasswordActivity screen = asked.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editText_ADD_TITLE)).setText("not-the-password");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.MSG_PASSWORD_ERROR), ShadowToast.getTextOfLatestToast()); // society 1 still
        assertFalse(screen.isFinishing());

        // Built without extras and without a pushed list, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(JRCPasswordActivity.class).setup().get().isFinishing());
    }

    @Test
    public void figureScreenShowsTheFigureFile() throws Exception {
        Context context = installed("ja", "LOGINMODE_1");
        // the figure as the data download leaves it, beside the databases
        String folder = ((SocietyApplication) context).getDatabaseManager().GetUserInfoDatabaseFolderPath(true);
        try (FileOutputStream out = new FileOutputStream(folder + "fig_1005.png")) {
            out.write(TestData.server().file("ja", "fig_1005.png"));
        }
        DetailActivity activity = page("1005");
        // The page refers to the figure by its plain path.
        assertTrue(html(activity, R.id.WebViewIntroduction).contains("src=\"" + folder + "fig_1005.png\""));

        click(activity, "window.Abstruct_image_js.pushLink");
        Intent intent = TestData.nextStarted(activity);
        assertEquals(DetailAbstructImage.class.getName(), intent.getComponent().getClassName());
        DetailAbstructImage figure = Robolectric.buildActivity(DetailAbstructImage.class, intent).setup().get();
        assertEquals("演題画像", ((TextView) figure.findViewById(R.id.title_bar)).getText().toString());
        assertTrue(html(figure, R.id.WebViewAbstructImage).contains("src=\"file://" + folder + "fig_1005.png\""));
    }

    @Test
    public void pdfIsDownloadedFromTheServerAndOpened() throws Exception {
        StandInServer server = TestData.server();
        installed("ja", "LOGINMODE_2");
        DetailActivity activity = page("1014");
        // No PDF is on storage yet, so pressing the link downloads it from TestData.server().
        click(activity, "window.Abstruct_url_js.pushLink_URL");

        Intent view = TestData.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(view.getData().getPath());
        assertEquals("abs_1014.pdf", pdf.getName());
        // The opened file holds exactly the bytes the server serves for "ja".
        assertArrayEquals(server.file("ja", "abs_1014.pdf"), Files.readAllBytes(pdf.toPath()));
    }

    @Test
    public void pdfWithoutAReaderOffersOne() throws Exception {
        Context context = installed("ja", "LOGINMODE_2");
        DetailActivity activity = page("1014");
        // the PDF already on storage, as the data download leaves it; no app can show it
        Files.write(new File(pdfFolder(context), "abs_1014.pdf").toPath(), TestData.server().file("ja", "abs_1014.pdf"));
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // no app can show the PDF.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        click(activity, "window.Abstruct_url_js.pushLink_URL");

        // Nothing is started; the page shows the MASSAGE_NO_PDF alert instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.MASSAGE_NO_PDF),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void englishPageTakesTheEnglishFigureAndPdfTheDownloadLeft() throws Exception {
        Context context = installed("en", "LOGINMODE_1", "LOGINMODE_2");
        // the English data download saves its files with an "en_" prefix
        String folder = ((SocietyApplication) context).getDatabaseManagerEn().GetUserInfoDatabaseFolderPath(true);
        Files.write(new File(folder + "en_fig_1005.png").toPath(), TestData.server().file("en", "fig_1005.png"));
        File pdf = new File(pdfFolder(context), "en_abs_1014.pdf");
        Files.write(pdf.toPath(), TestData.server().file("en", "abs_1014.pdf"));

        String html = html(page("1005"), R.id.WebViewIntroduction);
        assertTrue(html.contains("Improving Sentinel Node Biopsy") && html.contains("src=\"" + folder + "en_fig_1005.png\""));
        DetailActivity pdfPage = page("1014");
        click(pdfPage, "window.Abstruct_url_js.pushLink_URL");
        // The page opens the "en_"-prefixed PDF that is already on storage.
        assertEquals(pdf.getPath(), shadowOf(pdfPage).getNextStartedActivity().getData().getPath());
    }

    /** On a high-density screen a template asked for high-resolution images writes an img's @2x picture. */
    @Test
    @Config(qualifiers = "hdpi")
    public void templateImageTakesItsHighResolutionPicture() throws Exception {
        var template = new ReplaceHtmlTemplate<Void>(RuntimeEnvironment.getApplication(), null) {
            @Override
            protected void onFindTagWithId(XmlPullParser parser, String tagName, String idName) {
                // Every tag with an id is handed to replaceHighResolutionImage.
                replaceHighResolutionImage(parser);
            }

            String startTag(String html) throws Exception {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(html));
                // next() moves from the document start to the img start tag, where onStartTag
                // reads it.
                parser.next();
                StringWriter out = new StringWriter();
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(out);
                onStartTag(parser, serializer);
                serializer.flush();
                return out.toString();
            }
        };
        // With the hdpi qualifier and this flag set, the src gains "@2x" before its extension.
        template.setUseHighResolutionImage(true);
        assertTrue(template.startTag("<img id=\"figure\" src=\"img/banner1.png\"/>").contains("src=\"img/banner1@2x.png\""));
    }
}
