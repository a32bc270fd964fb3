package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.telvivio.endoscopic.society.database.ScheduleItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: the timetable by date, the sessions running now, the session/abstract sub-list; issue 6's abstract text search. */
@RunWith(AppTestRunner.class)
public class Issue5TimetableTest {

    /** The sample rooms in RoomNo order, as the timetable's columns. */
    private static final List<Integer> ROOMS = Arrays.asList(1, 2, 3, 4, 17, 18);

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
        Activity calendar = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Date", "2027/06/10")).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        if (screen != CalenderActivity.class) {
            assertTrue(guide.isShowing());
            ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
            assertFalse(guide.isShowing());
        }
        View back = calendar.findViewById(R.id.scadule_back), next = calendar.findViewById(R.id.scadule_next);
        LinearLayout grid = calendar.findViewById(gridId);

        assertDay(calendar, grid, "6月10日(木)", 1, 2, 3, 4, 5, 6, 16);
        assertEquals(View.GONE, back.getVisibility());
        next.performClick();
        assertDay(calendar, grid, "6月11日(金)", 7, 8, 9, 10, 11);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertDay(calendar, grid, "6月12日(土)", 12, 13, 14, 15);
        assertEquals(View.GONE, next.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == guide);
    }

    /** The title, one room header and one column per room, and each session's box in its room's column, inside the grid. */
    private static void assertDay(Activity calendar, LinearLayout grid, String title, Integer... sessions) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) calendar.findViewById(R.id.scadule_text)).getText().toString());
        assertEquals(ROOMS.size(), ((ViewGroup) calendar.findViewById(R.id.text_field_linearlayout)).getChildCount());
        assertEquals(ROOMS.size(), grid.getChildCount());
        List<Integer> shown = new ArrayList<>();
        for (int column = 0; column < grid.getChildCount(); column++) {
            for (View box : boxes((ViewGroup) grid.getChildAt(column))) {
                ScheduleItem item = (ScheduleItem) box.getTag();
                shown.add(item.mSessionNo);
                assertEquals(ROOMS.get(column).intValue(), item.mRoomNo);
                assertTrue("box of session " + item.mSessionNo + " inside the grid", box.getBottom() <= grid.getHeight());
            }
        }
        shown.sort(null);
        assertEquals(Arrays.asList(sessions), shown);
    }

    /** The session boxes of one room's column: the views that carry their schedule item. */
    private static List<View> boxes(ViewGroup column) {
        List<View> boxes = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getTag() instanceof ScheduleItem) boxes.add(column.getChildAt(i));
        }
        return boxes;
    }
}
