/*
 * Robolectric tests for the timetable screens, the list of sessions running now, the session and
 * abstract sub-list and the abstract text search. Each test installs Japanese sample data with
 * TestData.install, and some first rewrite rows in the conference or user database so a screen
 * built afterwards sees the changed data. Screens are built from intents, clicked, and then the
 * intent they start is taken from the activity's shadow and often used to build the next screen.
 * Touch gestures are made up of hand-built MotionEvents, and after a gesture or a scroll the main
 * looper is idled so posted layout work runs before views are measured. List contents are compared
 * as strings built from the adapters' data, and abstracts handed to the detail page are read back
 * with the application's popData.
 */
package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.co.telvivio.endoscopic.society.adapter.ListExpandAnimeAdapter;
import jp.co.telvivio.endoscopic.society.base.ListItem;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.HeaderBasicData;
import jp.co.telvivio.endoscopic.society.database.ScheduleItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: the timetable by date, the sessions running now, the session/abstract sub-list; issue 6's abstract text search. */
@RunWith(AppTestRunner.class)
public class Issue5TimetableTest {

    /** The sample rooms in RoomNo order, as the timetable's columns. */
    private static final List<Integer> ROOMS = Arrays.asList(1, 2, 3, 4, 17, 18);

    /**
     * The three timetable screens run one shared scenario; only the screen class and the id of its
     * grid of room columns differ.
     */
    @Test
    public void zoomTimetableShowsTheDayAndMovesToTheNextDay() throws Exception {
        timetableShowsTheDayAndMovesToTheNextDay(CalendarZoomActivity.class, R.id.calendar_view_main);
    }

    @Test
    public void plainTimetableShowsTheDayAndMovesToTheNextDay() throws Exception {
        timetableShowsTheDayAndMovesToTheNextDay(CalenderActivity.class, R.id.scdull_view_main);
    }

    @Test
    public void oldTimetableShowsTheDayAndMovesToTheNextDay() throws Exception {
        timetableShowsTheDayAndMovesToTheNextDay(CalendarZoomActivity_old.class, R.id.calendar_view_main);
    }

    /** Day one with its guide, then days two and three by the next button. */
    private void timetableShowsTheDayAndMovesToTheNextDay(Class<? extends Activity> screen, int gridId) throws Exception {
        TestData.install("ja");
        // The day goes in the "Date" extra, the same extra the bottom tabs pass.
        Activity calendar = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Date", "2027/06/10")).setup().get();
        // The zoom and old timetables show a guide dialog at start, and a click on its content
        // view closes it; the plain timetable is not checked for one.
        Dialog guide = ShadowDialog.getLatestDialog();
        if (screen != CalenderActivity.class) {
            assertTrue(guide.isShowing());
            ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
            assertFalse(guide.isShowing());
        }
        View back = calendar.findViewById(R.id.scadule_back), next = calendar.findViewById(R.id.scadule_next);
        LinearLayout grid = calendar.findViewById(gridId);

        // Day one holds sessions 1 to 6 and 16. The back button is hidden on the first day and the
        // next button on the last day, 6/12.
        assertDay(calendar, grid, "6月10日(木)", 1, 2, 3, 4, 5, 6, 16);
        assertEquals(View.GONE, back.getVisibility());
        next.performClick();
        assertDay(calendar, grid, "6月11日(金)", 7, 8, 9, 10, 11);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertDay(calendar, grid, "6月12日(土)", 12, 13, 14, 15);
        assertEquals(View.GONE, next.getVisibility());
        // Moving between days opens no new dialog, so the latest dialog is still the guide from
        // the start.
        assertTrue(ShadowDialog.getLatestDialog() == guide);
    }

    /** The title, one room header and one column per room, and each session's box in its room's column, inside the grid. */
    private static void assertDay(Activity calendar, LinearLayout grid, String title, Integer... sessions) {
        // Runs the work posted after a day change, so the grid is rebuilt and laid out before its
        // views are counted and measured.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) calendar.findViewById(R.id.scadule_text)).getText().toString());
        // The header row and the grid must both have exactly one child per room, six in all.
        assertEquals(ROOMS.size(), ((ViewGroup) calendar.findViewById(R.id.text_field_linearlayout)).getChildCount());
        assertEquals(ROOMS.size(), grid.getChildCount());
        List<Integer> shown = new ArrayList<>();
        for (int column = 0; column < grid.getChildCount(); column++) {
            for (View box : boxes((ViewGroup) grid.getChildAt(column))) {
                ScheduleItem item = (ScheduleItem) box.getTag();
                shown.add(item.mSessionNo);
                // Columns follow the ROOMS order, so a box in column 4 must belong to room 17.
                assertEquals(ROOMS.get(column).intValue(), item.mRoomNo);
                // A box whose bottom is below the grid's height would be cut off at the end of the
                // day.
                assertTrue("box of session " + item.mSessionNo + " inside the grid", box.getBottom() <= grid.getHeight());
            }
        }
        // Sorting makes the check ignore the order of columns and boxes, so the expected sessions
        // must be given in ascending order.
        shown.sort(null);
        assertEquals(Arrays.asList(sessions), shown);
    }

    @Test
    public void pinchZoomsTheTimetableOfTheDayShown() throws Exception {
        TestData.install("ja");
        Activity zoom = timetable("2027/06/10");
        // Spreading the fingers from 100 to 400 pixels zooms in, and the zoom timetable does this
        // by scaling its grid view.
        pinch(zoom.findViewById(R.id.scroll_main), 100, 400);
        assertTrue(zoom.findViewById(R.id.calendar_view_main).getScaleX() > 1);

        Activity old = Robolectric.buildActivity(CalendarZoomActivity_old.class, new Intent(RuntimeEnvironment.getApplication(),
                CalendarZoomActivity_old.class).putExtra("Date", "2027/06/10")).setup().get();
        // The old timetable is moved to day two first, so the zoom is checked on the day shown and
        // not only on the first day.
        old.findViewById(R.id.scadule_next).performClick();
        LinearLayout grid = old.findViewById(R.id.calendar_view_main);
        // The old timetable zooms by widening the grid's layout width, so the width from before
        // the pinch is kept for comparison.
        int width = grid.getLayoutParams().width;
        pinch(old.findViewById(R.id.scroll_main), 100, 400);
        assertTrue(grid.getLayoutParams().width > width);
        // After the zoom, day two's boxes must still sit in their rooms' columns and inside the
        // grid.
        assertDay(old, grid, "6月11日(金)", 7, 8, 9, 10, 11);
    }

    @Test
    public void zoomingOutStepByStepKeepsTheRoomHeadersToTheirScale() throws Exception {
        TestData.install("ja");
        Activity zoom = timetable("2027/06/10");
        View rooms = zoom.findViewById(R.id.text_field_linearlayout);
        int height = rooms.getHeight();
        for (int step = 0; step < 3; step++) {
            // Each pinch narrows from 400 to 300 pixels, and three in a row zoom out step by step.
            pinch(zoom.findViewById(R.id.scroll_main), 400, 300);
        }
        float scale = zoom.findViewById(R.id.calendar_view_main).getScaleX();
        assertTrue(scale < 0.85f);
        // The room headers' height must become height × (2 − scale), truncated to an int: for a
        // height of 100 and a scale of 0.8, 100 × 1.2 gives 120.
        assertEquals((int) (height * (2 - scale)), rooms.getHeight());
    }

    @Test
    public void zoomedOldTimetableKeepsABoxInItsHalfHour() throws Exception {
        TestData.install("ja");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("ConferenceDB.").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Session 6 is moved to 14:25 so that its box has to start between two half-hour lines and
        // not on one.
        db.execSQL("UPDATE tblSession SET StartTime = '2027/06/10 14:25' WHERE SessionNo = 6");
        db.close();
        Activity old = Robolectric.buildActivity(CalendarZoomActivity_old.class, new Intent(RuntimeEnvironment.getApplication(),
                CalendarZoomActivity_old.class).putExtra("Date", "2027/06/10")).setup().get();
        // Narrowing from 400 to 100 pixels zooms the old timetable out.
        pinch(old.findViewById(R.id.scroll_main), 400, 100);
        View box = box(old, 6);
        ViewGroup column = (ViewGroup) box.getParent();
        // a column's first views are its half-hour lines from 8:00; 14:25 lies between those of 14:00 and 14:30
        View at1400 = column.getChildAt(2 * (14 - 8)), at1430 = column.getChildAt(2 * (14 - 8) + 1);
        assertTrue(at1400.getHeight() < 163); // zoomed out
        // The box's top must lie strictly between the 14:00 and 14:30 lines, so the zoom keeps it
        // inside its own half hour.
        assertTrue(at1400.getTop() < box.getTop() && box.getTop() < at1430.getTop());
    }

    @Test
    public void tappedBoxListsThatRoomAndSlotsSessions() throws Exception {
        TestData.install("ja");
        Activity calendar = timetable("2027/06/10");
        box(calendar, 16).performClick();
        // getNextStartedActivity returns null when nothing was started, so the click on session
        // 16's box must start no screen.
        assertNull("the exhibition is not searchable", shadowOf(calendar).getNextStartedActivity());
        box(calendar, 5).performClick();
        Intent toList = shadowOf(calendar).getNextStartedActivity();
        assertEquals(SearchSubListExpandAnimeActivity.class.getName(), toList.getComponent().getClassName());
        // Session 5's box starts the sub-list with search type 10.
        assertEquals(10, toList.getIntExtra("INTENT_SEARCH_TYPE", 0));

        Activity list = Robolectric.buildActivity(SearchSubListExpandAnimeActivity.class, toList).setup().get();
        // Session 5 holds abstracts 1007 and 1008, and its name fills both the title bar and the
        // first row.
        assertEquals(Arrays.asList("5:1007,1008"), sessions(list));
        assertEquals("ポスターセッション1", text(list, R.id.title_text));
        assertEquals("ポスターセッション1", text(row(list, R.id.Sub_ListView, 0), R.id.session_sublist_title));
    }

    @Test
    public void nowListsExactlyTheSessionsRunningAtTheTestsTime() throws Exception {
        TestData.install("ja");
        // The abstracts are moved to run around the real clock, so the list of running sessions
        // must pick exactly these two.
        runNow(1002, 1004);
        Activity calendar = timetable("2027/06/10");
        // The third tab opens the list of running sessions.
        calendar.findViewById(R.id.tabButton3).performClick();
        Intent toNow = shadowOf(calendar).getNextStartedActivity();
        Activity now = Robolectric.buildActivity(SearchSubListExpandAnimeActivity.class, toNow).setup().get();
        assertEquals("開催中のセッション", text(now, R.id.title_text));
        // Each entry is session:abstracts, so abstract 1002 belongs to session 2 and abstract 1004
        // to session 3.
        assertEquals(Arrays.asList("2:1002", "3:1004"), sessions(now));

        runNow(1003);
        now.findViewById(R.id.imageButtonRefresh).performClick();
        // Refresh queries the data again in the same activity, so abstract 1003, which now runs
        // too, joins session 2 after 1002.
        assertEquals(Arrays.asList("2:1002,1003", "3:1004"), sessions(now));

        // one room only, as the beacon notice opens it
        Activity room = Robolectric.buildActivity(SearchSubListExpandAnimeActivity.class,
                new Intent(toNow).putExtra("INTENT_SEARCH_ROOMNO", "2")).setup().get();
        assertEquals(Arrays.asList("3:1004"), sessions(room));
    }

    @Test
    public void nowSessionScreenListsTheSameAndOpensAnAbstract() throws Exception {
        TestData.install("ja");
        runNow(1002, 1004);
        Activity now = Robolectric.buildActivity(NowSessionActivity.class).setup().get();
        assertEquals("(2件の結果)", text(now, R.id.title_number));
        // Section headers alternate with their hits: session 2 with 1002, then session 3 with
        // 1004.
        assertEquals(Arrays.asList("session 2", "1002", "session 3", "1004"), rows(now, R.id.day_listView_item));
        assertEquals("シンポジウム1", text(row(now, R.id.day_listView_item, 0), R.id.session_sublist_title));

        openRow(now, R.id.day_listView_item, 3);
        // Row 3 is abstract 1004, the second of the abstracts handed over, [1002, 1004], so the
        // detail page opens at index 1.
        assertOpensAbstract(now, 1, 1002, 1004);
    }

    @Test
    public void subListExpandsASessionOpensAnAbstractAndGoesBack() throws Exception {
        TestData.install("ja");
        // as the abstract page's author link starts it, from abstract 1013
        Activity list = Robolectric.buildActivity(SearchSubListExpandAnimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchSubListExpandAnimeActivity.class)
                        .putExtra("INTENT_SEARCH_TEXT", "小林 誠").putExtra("INTENT_SEARCH_NO", "109")
                        .putExtra("INTENT_SEARCH_TYPE", 2).putExtra("INTENT_SEARCH_TMP_NO", "1013")).setup().get();
        // The author's sessions in the order the sub-list shows them, each with its own abstracts.
        assertEquals(Arrays.asList("5:1007,1008", "9:1012", "10:1013", "13:1016"), sessions(list));

        View session = row(list, R.id.Sub_ListView, 0);
        // Clicking a session's header expands it, and the expander then holds one view for each of
        // its abstracts, 1007 and 1008.
        session.findViewById(R.id.relativeLayout1).performClick();
        ViewGroup abstracts = session.findViewById(R.id.layoutExpander);
        assertEquals(2, abstracts.getChildCount());
        assertEquals("看護相談の実態調査", text(abstracts.getChildAt(1), R.id.attending_list_textView_title));
        abstracts.getChildAt(1).findViewById(R.id.imageButtonList).performClick();
        // The detail page gets the abstracts of all listed sessions, in list order, and opens at
        // index 1, which is 1008.
        assertOpensAbstract(list, 1, 1007, 1008, 1012, 1013, 1016);

        // The list was started with INTENT_SEARCH_TMP_NO 1013, so back starts that abstract's
        // detail page again and finishes the list.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1013", back.getStringExtra("INTENT_TMP_NO"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void abstractSearchFindsAWordGroupedBySessionAndOpensAHit() throws Exception {
        TestData.install("ja");
        Activity search = abstractSearch("検討");
        // The title bar carries the hit count, 2 here.
        assertEquals("抄録本文検索(2件)", text(search, R.id.title_bar));
        assertEquals(Arrays.asList("session 2", "1002", "session 3", "1004"), rows(search, R.id.search_listView));
        assertEquals("シンポジウム1", text(row(search, R.id.search_listView, 0), R.id.session_sublist_title));

        openRow(search, R.id.search_listView, 3);
        // As on the running-sessions screen, row 3 is abstract 1004, which is index 1 of [1002,
        // 1004].
        assertOpensAbstract(search, 1, 1002, 1004);
    }

    @Test
    public void abstractSearchSessionHeaderMapBookmarkAndMemo() throws Exception {
        Context app = TestData.install("ja");
        Activity search = abstractSearch("検討");
        View header = row(search, R.id.search_listView, 0);

        header.findViewById(R.id.session_sublist_map).performClick();
        Intent map = shadowOf(search).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), map.getComponent().getClassName());
        // Session 2's map button opens the poster map with its room, 1, passed as a string.
        assertEquals("1", map.getStringExtra("ROOM_NO"));

        header.findViewById(R.id.session_sublist_memo).performClick();
        Intent memo = shadowOf(search).getNextStartedActivity();
        assertEquals(MemoEditActivity.class.getName(), memo.getComponent().getClassName());
        assertEquals(2, memo.getIntExtra("NO", 0));
        // The memo screen gets the session number 2 in "NO" and 1 in "SESSIONABSTRUCT".
        assertEquals(1, memo.getIntExtra("SESSIONABSTRUCT", 0));

        CompoundButton bookmark = header.findViewById(R.id.session_sublist_bookmark);
        bookmark.performClick();
        // The bookmark click asks in an alert first; choosing its first item checks the box and
        // writes the bookmark to the user database, which is read back below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(bookmark.isChecked());
        SQLiteDatabase user = SQLiteDatabase.openDatabase(app.getDatabasePath("JamsUserData.sql").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = user.rawQuery("SELECT IsBookmarked FROM tblSessionBookmark WHERE SessionNo = 2", null);
        // moveToFirst returns false when no row for session 2 was written, and the assertion then
        // fails.
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();
        user.close();
    }

    @Test
    public void recycledSessionRowShowsTheMapButtonOfARoomWithAMap() throws Exception {
        TestData.install("ja");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("ConferenceDB.").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Rooms 1 and 17 are set to InvalidMap, so the map button must be hidden for their
        // sessions and shown for the others.
        db.execSQL("UPDATE tblRoom SET InvalidMap = 1 WHERE RoomNo IN (1, 17)");
        db.close();
        // the abstract search's section headers: session 2 (room 1), then session 3 (room 2)
        Activity search = abstractSearch("検討");
        ListView headers = search.findViewById(R.id.search_listView);
        // A null convertView makes the adapter build a new row; it is then passed back for
        // position 2 to check that a reused row's map button is reset.
        View header = headers.getAdapter().getView(0, null, headers);
        assertEquals(View.INVISIBLE, header.findViewById(R.id.session_sublist_map).getVisibility());
        // The same view must come back, so the VISIBLE check below is made on the recycled row
        // that was INVISIBLE a moment ago.
        assertTrue(header == headers.getAdapter().getView(2, header, headers));
        assertEquals(View.VISIBLE, header.findViewById(R.id.session_sublist_map).getVisibility());
        // the sub-list's sessions: 5 (room 17), then 9 (room 4)
        Activity list = Robolectric.buildActivity(SearchSubListExpandAnimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchSubListExpandAnimeActivity.class)
                        .putExtra("INTENT_SEARCH_TEXT", "小林 誠").putExtra("INTENT_SEARCH_NO", "109")
                        .putExtra("INTENT_SEARCH_TYPE", 2)).setup().get();
        ListView sessions = list.findViewById(R.id.Sub_ListView);
        // The same reuse check on the sub-list: session 5 in room 17 hides the map button, and
        // session 9 in room 4 must show it again.
        View row = sessions.getAdapter().getView(0, null, sessions);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.session_sublist_map).getVisibility());
        assertTrue(row == sessions.getAdapter().getView(1, row, sessions));
        assertEquals(View.VISIBLE, row.findViewById(R.id.session_sublist_map).getVisibility());
    }

    private static Activity timetable(String date) {
        // setup() runs the activity up to resume, so the timetable is built and any start dialog
        // is already shown when this returns.
        return Robolectric.buildActivity(CalendarZoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarZoomActivity.class).putExtra("Date", date)).setup().get();
    }

    /** Two fingers spreading from one span to another across the view. */
    private static void pinch(View view, float from, float to) {
        // Pointer ids 0 and 1 stay the same in every event, so the gesture is read as two fingers
        // throughout.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        long down = SystemClock.uptimeMillis();
        // The pointer index goes into the action's high bits, so POINTER_DOWN or POINTER_UP
        // combined with this value refers to the second finger, index 1.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(down, 0, MotionEvent.ACTION_DOWN, 1, fingers, from));
        view.dispatchTouchEvent(touch(down, 0, MotionEvent.ACTION_POINTER_DOWN | second, 2, fingers, from));
        for (int step = 1; step <= 20; step++) {
            // Twenty moves 20 ms apart, with the span changing in even steps: from 100 to 400,
            // step 10 gives a span of 250.
            view.dispatchTouchEvent(touch(down, 20 * step, MotionEvent.ACTION_MOVE, 2, fingers, from + (to - from) * step / 20));
        }
        // The second finger lifts first and then the first one, both at 420 ms, after the last
        // move.
        view.dispatchTouchEvent(touch(down, 420, MotionEvent.ACTION_POINTER_UP | second, 2, fingers, to));
        view.dispatchTouchEvent(touch(down, 420, MotionEvent.ACTION_UP, 1, fingers, to));
        // Runs the scale and layout work posted during the gesture, so the callers can measure the
        // views right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(long down, long after, int action, int count, MotionEvent.PointerProperties[] fingers, float span) {
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            at[i] = new MotionEvent.PointerCoords();
            // The fingers sit on either side of x = 150, so their distance is the span: a span of
            // 100 puts them at 100 and 200.
            at[i].x = 150 + (i == 0 ? -span : span) / 2;
            at[i].y = 150;
            at[i].pressure = 1;
            at[i].size = 1;
        }
        // Meta state, button state, device, edge flags, source and flags are all 0, and the x and
        // y precision are 1.
        return MotionEvent.obtain(down, down + after, action, count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static Activity abstractSearch(String words) {
        Activity search = Robolectric.buildActivity(SearchAbstractActivity.class).setup().get();
        EditText field = search.findViewById(R.id.search_editText);
        field.setText(words);
        // Sends the keyboard's search action to the field, as pressing search on the keyboard
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** Makes the given abstracts run from half an hour ago to an hour from now, Tokyo time, in the installed conference data. */
    private static void runNow(Integer... abstracts) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Fixed to Tokyo time, so the stored strings do not depend on the default zone of the
        // machine running the tests.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        long now = System.currentTimeMillis();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("ConferenceDB.").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (int no : abstracts) {
            // For a clock of 10:00 Tokyo time, the abstract runs from 09:30 to 11:00; an abstract
            // number missing from tblMain updates no row.
            db.execSQL("UPDATE tblMain SET AbstractStartTime = ?, AbstractEndTime = ? WHERE No = ?", new Object[] {
                    format.format(new Date(now - 30 * 60000L)), format.format(new Date(now + 60 * 60000L)), no});
        }
        db.close();
    }

    /** The timetable's box of the given session. */
    private static View box(Activity calendar, int session) {
        ViewGroup grid = calendar.findViewById(R.id.calendar_view_main);
        for (int column = 0; column < grid.getChildCount(); column++) {
            for (View box : boxes((ViewGroup) grid.getChildAt(column))) {
                if (((ScheduleItem) box.getTag()).mSessionNo == session) return box;
            }
        }
        // Fails at once with the session number, so a later step never gets a null box.
        throw new AssertionError("no box of session " + session);
    }

    /** The sub-list's sessions, each as "session:abstract,abstract". */
    static List<String> sessions(Activity list) {
        // Reads the adapter's items and not the views, so sessions scrolled off screen are counted
        // too.
        ListExpandAnimeAdapter adapter = (ListExpandAnimeAdapter) ((ListView) list.findViewById(R.id.Sub_ListView)).getAdapter();
        List<String> sessions = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ListItem<HeaderBasicData, AbstractBasicData> item = adapter.getItem(i);
            StringBuilder text = new StringBuilder().append(item.getHeader().mAbstract.mSessionNo).append(':');
            for (AbstractBasicData data : item.getListData()) text.append(data.mAbstractNo).append(',');
            // Drops the trailing comma: "5:1007,1008," becomes "5:1007,1008"; a session without
            // abstracts loses its colon instead, so "5:" becomes "5".
            sessions.add(text.substring(0, text.length() - 1));
        }
        return sessions;
    }

    /** A sectioned list's rows: "session n" for a section header, the abstract number for a hit. */
    private static List<String> rows(Activity screen, int listId) {
        Adapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A section header's item is itself an adapter, and its first abstract gives the
            // session number.
            rows.add(item instanceof AbstractBasicData ? String.valueOf(((AbstractBasicData) item).mAbstractNo)
                    : "session " + ((AbstractBasicData) ((Adapter) item).getItem(0)).mSessionNo);
        }
        return rows;
    }

    /** The list row on screen at the given position, scrolled to it. */
    private static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // After setSelection and idle, the row's child index is its position minus the first
        // visible position: position 3 with row 2 at the top gives child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void openRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // The position is passed again as the row id.
        list.performItemClick(row(screen, listId, position), position, position);
    }

    /** The next started screen is the abstract page at the given index of the list handed over, which holds these abstracts. */
    private static void assertOpensAbstract(Activity from, int index, Integer... abstracts) {
        Intent detail = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(index, detail.getIntExtra("INTENT_START_PAGE_INDEX", -1));
        assertTrue(detail.getBooleanExtra("INTENT_GLOBAL_DATA", false));
        List<Integer> handed = new ArrayList<>();
        // popData gives back the list that the screen handed to the application along with the
        // INTENT_GLOBAL_DATA flag.
        for (Object data : (List<?>) ((SocietyApplication) RuntimeEnvironment.getApplication()).popData()) {
            handed.add(((AbstractBasicData) data).mAbstractNo);
        }
        assertEquals(Arrays.asList(abstracts), handed);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The session boxes of one room's column: the views that carry their schedule item. */
    private static List<View> boxes(ViewGroup column) {
        List<View> boxes = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            // Only views tagged with a ScheduleItem count as boxes; any other child of the column,
            // such as the half-hour lines, is skipped.
            if (column.getChildAt(i).getTag() instanceof ScheduleItem) boxes.add(column.getChildAt(i));
        }
        return boxes;
    }
}
