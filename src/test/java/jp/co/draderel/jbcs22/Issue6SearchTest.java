/*
 * Robolectric tests that drive the conference app's search screens through their search fields,
 * read back the lists those screens show, and check the intent that a tapped row starts. Before
 * each test, installData installs the Japanese sample data. The helpers search, rows, groups,
 * clickRow and clickChild type, read and tap the way a user would, and they idle the main looper
 * so that posted work has run before anything is asserted. The later tests query DatabaseManager
 * directly through db(), and abstracts() flattens the grouped results that those queries return.
 */
package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.telvivio.android.customui.SeparatedListAdapter;
import jp.co.telvivio.endoscopic.society.base.KanaSection;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.PersonInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The search screens on the sample conference (Japanese), typed into and read as a person would. */
@RunWith(AppTestRunner.class)
public class Issue6SearchTest {

    @Before
    public void installData() throws Exception {
        // Runs before every test, so each test reads what TestData.install sets up for "ja"
        // instead of depending on an earlier test's screens.
        TestData.install("ja");
    }

    /** Types the words into the screen's search field and presses the keyboard's search key. */
    private static void search(Activity activity, String words) {
        EditText field = activity.findViewById(R.id.search_editText);
        field.setText(words);
        // Sends IME_ACTION_SEARCH, the action the keyboard's search key delivers, so the field's
        // editor-action handling runs the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs every task queued on the main looper, so any list filling the search posted has
        // happened before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for every position,
            // so every item is read, not only the rows laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            // The text is trimmed, so the expected names are compared without any surrounding
            // blanks.
            texts.add(((TextView) row.findViewById(textId)).getText().toString().trim());
        }
        return texts;
    }

    private static List<String> groups(ExpandableListView list) {
        List<String> titles = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The loop condition treats a missing adapter as zero groups, which returns an empty list
        // instead of throwing.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            View header = adapter.getGroupView(g, false, null, list);
            // Each group header reads "category (hit count)", for example "所属 (2)".
            titles.add(((TextView) header.findViewById(R.id.list_textView)).getText().toString());
        }
        return titles;
    }

    private static void clickRow(ListView list, int position) {
        // Idles first so the list has laid out its children; getChildAt returns null for a child
        // that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible position: position 1 with 0 visible first gives child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        // The group must be expanded, otherwise its children have no place in the flat list.
        list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        // The flat position counts group headers and the children of expanded groups. In the first
        // test, group 1 is already expanded when group 3 opens, so the headers take 0, 1, 3 and 4,
        // group 1's child takes 2, and child 0 of group 3 is flat position 5.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
    }

    @Test
    public void searchEverythingGroupsHitsAndOpensAbstractAndSession() throws Exception {
        // setup() takes the activity through create, start and resume, then lays it out.
        Activity activity = Robolectric.buildActivity(SearchListExpandActivity.class).setup().get();
        search(activity, "病理");

        ExpandableListView list = activity.findViewById(R.id.list_person);
        // Only categories with hits appear, in this order. The author group is absent here, though
        // another query shows "著者 (1)".
        assertEquals(List.of("所属 (2)", "演題名 (1)", "抄録本文 (2)", "セッション (1)"), groups(list));
        // Child 0 of group 1 is the single title hit; its row shows the session code and the
        // title.
        View titleRow = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("SL1", ((TextView) titleRow.findViewById(R.id.attending_list_textView_session)).getText().toString());
        assertEquals("病理診断の現在と未来", ((TextView) titleRow.findViewById(R.id.attending_list_textView_title)).getText().toString());

        // An abstract row opens the abstract page on that row of the handed-over hit list.
        clickChild(list, 1, 0);
        Intent detail = TestData.nextStarted(activity);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Page index 0 because the tapped row is the first entry of the hit list that is handed
        // over.
        assertEquals(0, detail.getIntExtra("INTENT_START_PAGE_INDEX", -1));
        // The true flag marks that the list travels through the application's data stack, and
        // popData takes it from there.
        assertTrue(detail.getBooleanExtra("INTENT_GLOBAL_DATA", false));
        @SuppressWarnings("unchecked")
        List<AbstractBasicData> handed = (List<AbstractBasicData>) ((SocietyApplication) RuntimeEnvironment.getApplication()).popData();
        assertEquals(1010, handed.get(0).mAbstractNo);

        // A session row opens the sub-list of that session (type 11).
        clickChild(list, 3, 0);
        Intent session = TestData.nextStarted(activity);
        assertEquals(SearchSubListExpandAnimeActivity.class.getName(), session.getComponent().getClassName());
        // Both values are 11: the search type for a session sub-list and, for this row, the
        // session number.
        assertEquals(11, session.getIntExtra("INTENT_SEARCH_TYPE", -1));
        assertEquals(11, session.getIntExtra("INTENT_SEARCH_NO", -1));
        assertEquals("シンポジウム2", session.getStringExtra("INTENT_TITLE_TEXT"));
    }

    @Test
    public void searchEverythingThatFindsNothingSaysSo() {
        Activity activity = Robolectric.buildActivity(SearchListExpandActivity.class).setup().get();
        search(activity, "該当しない語");

        // Nothing found leaves no groups, and the no_result view is shown instead.
        assertEquals(List.of(), groups(activity.findViewById(R.id.list_person)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_result).getVisibility());
    }

    @Test
    public void blankEntryKeepsThePreviousResults() {
        Activity activity = Robolectric.buildActivity(SearchListExpandActivity.class).setup().get();
        search(activity, "山田");
        // A mix of ASCII spaces and an ideographic space (U+3000) counts as blank, so the earlier
        // author results stay on screen and no_result stays GONE.
        search(activity, " \u3000 ");

        assertEquals(List.of("著者 (1)"), groups(activity.findViewById(R.id.list_person)));
        assertEquals(View.GONE, activity.findViewById(R.id.no_result).getVisibility());
    }

    /** Full-width blanks are blanks too: no query (an empty query is invalid SQL there) and "no result". */
    @Test
    public void blankAffiliationEntryFindsNothing() {
        Activity activity = Robolectric.buildActivity(SearchAttendingActivity.class).setup().get();
        // Two ideographic spaces only; the assertions expect an empty list with a zero count in
        // the title.
        search(activity, "\u3000\u3000");

        assertEquals(0, ((ListView) activity.findViewById(R.id.search_listView)).getAdapter().getCount());
        // The title bar carries the hit count in its parentheses, here 0.
        assertEquals("所属から探す(0件)", ((TextView) activity.findViewById(R.id.title_bar)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_search_textView).getVisibility());
    }

    @Test
    public void browseByCategoryOpensTheCategorysSubList() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.search_listView);
        // The categories are listed in this fixed order without any search.
        assertEquals(List.of("特別講演", "シンポジウム", "パネルディスカッション", "一般演題", "ポスター",
                "ランチョンセミナー", "教育講演", "会長講演"), rows(list, R.id.category_list_textView));
        assertEquals("分類から探す", ((TextView) activity.findViewById(R.id.title_bar)).getText().toString());

        // Row 1 is the second category; the intent carries type 1 with search number 2, one more
        // than the row position in this data.
        clickRow(list, 1);
        Intent sub = TestData.nextStarted(activity);
        assertEquals(SearchSubListExpandAnimeActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(1, sub.getIntExtra("INTENT_SEARCH_TYPE", -1));
        assertEquals(2, sub.getIntExtra("INTENT_SEARCH_NO", -1));
        assertEquals("シンポジウム", sub.getStringExtra("INTENT_TITLE_TEXT"));
    }

    @Test
    public void searchPeopleByNameOpensThePersonsAbstracts() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchAuthorActivity.class).setup().get();
        // A single character matches both people whose names start with it, so the title shows 2.
        search(activity, "山");

        ListView list = activity.findViewById(R.id.search_listView);
        assertEquals(List.of("山田 太郎", "山本 恵"), rows(list, R.id.author_list_textView));
        assertEquals("氏名から探す(2件)", ((TextView) activity.findViewById(R.id.title_bar)).getText().toString());

        clickRow(list, 0);
        Intent sub = TestData.nextStarted(activity);
        assertEquals(SearchSubListExpandAnimeActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(2, sub.getIntExtra("INTENT_SEARCH_TYPE", -1));
        assertEquals("山田 太郎", sub.getStringExtra("INTENT_SEARCH_TEXT"));
        // The tapped person travels as a serialized PersonInfo whose number is "101".
        assertEquals("101", ((PersonInfo) sub.getSerializableExtra("INTENT_SEARCH_ARRAY")).mPersonNo);
        // His own abstracts only: no other person's number holds his.
        Activity abstracts = Robolectric.buildActivity(SearchSubListExpandAnimeActivity.class, sub).setup().get();
        // The expected entries pair a session number with the numbers of its abstracts, for
        // example "7:1010".
        assertEquals(List.of("1:1001", "3:1004", "4:1006", "7:1010"), Issue5TimetableTest.sessions(abstracts));
    }

    @Test
    public void searchAffiliationsOpensTheAffiliationsSubList() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchAttendingActivity.class).setup().get();
        search(activity, "東都大学");

        ListView list = activity.findViewById(R.id.search_listView);
        assertEquals(List.of("東都大学 外科", "東都大学 病理"), rows(list, R.id.author_list_textView));
        assertEquals("所属から探す(2件)", ((TextView) activity.findViewById(R.id.title_bar)).getText().toString());

        clickRow(list, 0);
        Intent sub = TestData.nextStarted(activity);
        assertEquals(SearchSubListExpandAnimeActivity.class.getName(), sub.getComponent().getClassName());
        // Type 3 is the affiliation sub-list, and the search text is the full affiliation of the
        // tapped row.
        assertEquals(3, sub.getIntExtra("INTENT_SEARCH_TYPE", -1));
        assertEquals("東都大学 外科", sub.getStringExtra("INTENT_SEARCH_TEXT"));
        Activity abstracts = Robolectric.buildActivity(SearchSubListExpandAnimeActivity.class, sub).setup().get();
        // Session 2 lists both 1002 and 1003 under this affiliation, so one entry can hold several
        // abstracts.
        assertEquals(List.of("1:1001", "2:1002,1003", "3:1004,1005", "4:1006", "7:1010", "10:1013"),
                Issue5TimetableTest.sessions(abstracts));
    }

    private static DatabaseManager db() {
        return ((SocietyApplication) RuntimeEnvironment.getApplication()).getDatabaseManager();
    }

    private static List<Integer> abstracts(LinkedHashMap<Integer, ArrayList<AbstractBasicData>> hits) {
        List<Integer> numbers = new ArrayList<>();
        // LinkedHashMap keeps insertion order, so the result lists the groups in order and each
        // group's rows in order.
        hits.values().forEach(group -> group.forEach(a -> numbers.add(a.mAbstractNo)));
        return numbers;
    }

    /** Person 10 (added), a speaker of 1001 only: the digits of 101..109 are no match. */
    @Test
    public void aPersonsAbstractsAreThoseListingTheirNumber() throws Exception {
        // Opens the app's conference database file directly; flag 0 is
        // SQLiteDatabase.OPEN_READWRITE, so the edits can be written before the screens read the
        // data.
        SQLiteDatabase conference = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("ConferenceDB.").getPath(), null, 0);
        // Person number '10' is a digit prefix of 101 to 109, the numbers that the other abstracts
        // list.
        conference.execSQL("INSERT INTO tblPerson VALUES('10','十川','進','トガワ','ススム','東都大学 外科',0)");
        // AuthorNo is a comma-separated list of person numbers; 1001 now lists both 101 and 10.
        conference.execSQL("UPDATE tblMain SET AuthorNo = '101,10' WHERE No = 1001");
        // Closed before any screen is built, so this separate connection is not left open beside
        // the app's own.
        conference.close();

        Activity activity = Robolectric.buildActivity(SearchAuthorActivity.class).setup().get();
        search(activity, "十川");
        clickRow(activity.findViewById(R.id.search_listView), 0);
        Intent sub = TestData.nextStarted(activity);
        Activity abstracts = Robolectric.buildActivity(SearchSubListExpandAnimeActivity.class, sub).setup().get();
        assertEquals(List.of("1:1001"), Issue5TimetableTest.sessions(abstracts));
        // The same lookup through the database with type 2 and "10" finds only 1001, so "101" is
        // not counted as holding "10".
        assertEquals(List.of(1001), abstracts(db().selectAbstractLikeSearchText("10", 2)));
    }

    /** No term to look for, or no society to look in, finds nothing; the keyword is looked for in the text. */
    @Test
    public void searchesWithNothingToLookForFindNothing() {
        // A list holding one empty term, which is not the same as an empty list.
        ArrayList<String> blank = new ArrayList<>(List.of(""));
        // Society numbers 0 to 5; the calls that follow also try an empty society list with a real
        // term.
        ArrayList<Integer> all = new ArrayList<>(List.of(0, 1, 2, 3, 4, 5));
        assertEquals(0, db().selectAttendingLikeSearchText(blank, all).size());
        assertEquals(0, db().selectAttendingLikeSearchText(new ArrayList<>(List.of("外科")), new ArrayList<>()).size());
        assertEquals(0, db().selectCategoryLikeSearchText(blank).size());
        assertEquals(0, db().selectPersonLikeSearchText(blank, false, all).size());
        assertEquals(0, db().selectPersonLikeSearchText(new ArrayList<>(List.of("山")), false, new ArrayList<>()).size());
        assertEquals(0, db().selectSessionAtTexts(blank, all).size());
        assertEquals(0, db().selectSessionAtTexts(new ArrayList<>(List.of("病理")), new ArrayList<>()).size());
        assertEquals(0, db().selectAbstractLikeSearchTextArray(blank, 0, all).size());
        assertEquals(0, db().selectAbstractLikeSearchText("", 1).size());
        // The keyword search finds the term in the abstract text: 1010 and 1012, in that order.
        assertEquals(List.of(1010, 1012), abstracts(db().selectAbstractAtKeyword("病理")));
    }

    @Test
    public void abstractSearchSectionsAreFoundByRowAndByHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchAbstractActivity.class).setup().get();
        search(activity, "検討");
        // rows: session 2's header, 1002, session 3's header, 1004
        SeparatedListAdapter adapter = (SeparatedListAdapter) ((ListView) activity.findViewById(R.id.search_listView)).getAdapter();
        // assertSame checks identity: the header that the adapter reports for row 3 is the very
        // object at row 2, session 3's header.
        assertSame(adapter.getItem(2), adapter.getSectionStringByPosition(3));
        // Looking the section up by that header gives the section's own adapter, whose first item
        // is abstract 1004.
        assertEquals(1004, ((AbstractBasicData) adapter.getSection(adapter.getSectionStringByPosition(3)).getItem(0)).mAbstractNo);
    }

    @Test
    public void kanaSectionOfAnInitialWithoutHeaderIsTheLastSection() {
        // The headers come from the comma-separated string, giving indexes 0 to 2.
        KanaSection<String> kana = new KanaSection<String>("あ,か,さ") {
            @Override
            public int getSectionIndex(String name) {
                return getSectionIndexByString(name);
            }

            @Override
            public Adapter getSectionName(int index) {
                return null;
            }
        };
        // "かとう" starts with "か", the second header, so its index is 1.
        assertEquals(1, kana.getSectionIndex("かとう"));
        // A name whose initial matches no header gets 32, the index this test expects for the last
        // section.
        assertEquals(32, kana.getSectionIndex("Smith"));
    }
}
