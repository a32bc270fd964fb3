/*
 * Robolectric tests that install sample conference data through TestData, start the greeting
 * screens and check what they show or which screen they start next. The chairman tests first write
 * the greeting picture where a download would leave it, so the photo check in assertShows can find
 * a drawable. The host greeting test hands an abstract record to the application with pushData
 * before the page is built. The tab test clicks each bottom tab in turn and takes the started
 * intent right after each click, so every tab is matched to its own intent.
 */
package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.ui.WebViewLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Issue 4: the chairmen's greetings, the host greeting page and the bottom tab bar. */
@RunWith(AppTestRunner.class)
public class Issue4GreetingTest {

    /** Saves a downloadable file where the download leaves it (the databases folder, "en_" in English). */
    private static void download(Context context, String language, String name) throws Exception {
        // Only the English copy gets the "en_" prefix: "greeting_picture2.png" in English is saved
        // as "en_greeting_picture2.png", while the Japanese one keeps its plain name.
        String saved = ("en".equals(language) ? "en_" : "") + name;
        // getDatabasePath puts the file in the app's databases folder, and try-with-resources
        // closes the stream even when the write throws.
        try (FileOutputStream out = new FileOutputStream(context.getDatabasePath(saved))) {
            out.write(TestData.server().file(language, name));
        }
    }

    private static void assertShows(Activity greeting, String name, String affiliation, String text) {
        assertEquals(name, ((TextView) greeting.findViewById(R.id.textView_greetingtitle)).getText().toString());
        assertEquals(affiliation, ((TextView) greeting.findViewById(R.id.TextViewAffiliation_1)).getText().toString());
        // Only a containment check on the message, so the rest of the greeting text can change
        // without failing the test.
        assertTrue(((TextView) greeting.findViewById(R.id.TextViewMassage_1)).getText().toString().contains(text));
        ImageView photo = greeting.findViewById(R.id.ImageViewPresident_1);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // A drawable is expected only because the test wrote the picture file before building the
        // screen.
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void chooserOpensSecondChairmansGreeting() throws Exception {
        Context context = TestData.install("ja");
        download(context, "ja", "greeting_picture2.png");
        Activity chooser = Robolectric.buildActivity(GreetingChairman_Select.class).setup().get();
        // With the sample data installed, the third and fourth chooser buttons must be hidden.
        assertEquals(View.GONE, chooser.findViewById(R.id.button_President_Select_3).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.button_President_Select_4).getVisibility());
        Button second = chooser.findViewById(R.id.button_President_Select_2);
        assertEquals("理事長挨拶", second.getText().toString());

        second.performClick();
        // The click does not build the next screen; its intent is taken here and used to build
        // GreetingChairman_2, so the screen reads the same extras the chooser sent.
        Intent started = TestData.nextStarted(chooser);
        assertEquals(GreetingChairman_2.class.getName(), started.getComponent().getClassName());
        Activity greeting = Robolectric.buildActivity(GreetingChairman_2.class, started).setup().get();
        assertShows(greeting, "佐藤 花子", "理事長　北陵医科大学 内科", "日頃のご協力に感謝申し上げます。");
    }

    @Test
    public void secondChairmanInEnglishUsesEnglishDataAndTitle() throws Exception {
        Context context = TestData.install("en");
        download(context, "en", "greeting_picture2.png");
        // Built without an intent, so the English text and title can only come from the language
        // given at install.
        Activity greeting = Robolectric.buildActivity(GreetingChairman_2.class).setup().get();
        assertShows(greeting, "Hanako Sato", "Chair of the Board. Dept. of Medicine, Hokuryo Medical University",
                "Thank you, members, for your continued support.");
        assertEquals(context.getString(R.string.GREETING_2ND_TITLEBAR_EN), greeting.getTitle().toString());
    }

    @Test
    public void hostGreetingPageHoldsHostsText() throws Exception {
        SocietyApplication app = (SocietyApplication) TestData.install("ja");
        // selectAbstractAtNo returns a map, and the first value's first record is taken, so
        // abstract 1001 must exist in the sample data or next() throws.
        AbstractBasicData data = app.getDatabaseManager().selectAbstractAtNo(1001, 0).values().iterator().next().get(0);
        // as the abstract page's greeting link hands it over
        Intent intent = new Intent(app, HostGreetingActivity.class)
                .putExtra(HostGreetingActivity.INTENT_GLOBAL_DATA, true)
                .putExtra(HostGreetingActivity.HOSTGREETING, data.mHostGreeting);
        // Must happen before setup() creates the page, which gets the record through the
        // application because INTENT_GLOBAL_DATA is true.
        app.pushData(data);
        Activity page = Robolectric.buildActivity(HostGreetingActivity.class, intent).setup().get();

        WebViewLayout web = page.findViewById(R.id.WebViewDetail);
        // The shadow keeps only the last HTML given to loadDataWithBaseURL, which is the greeting
        // page that setup loaded.
        String html = shadowOf(web.getWebView()).getLastLoadDataWithBaseURL().data;
        // Html.fromHtml drops the markup for the text checks; the stylesheet check uses the raw
        // HTML, since the link exists only in the markup.
        String text = Html.fromHtml(html).toString();
        assertTrue(text, text.contains("座長："));
        assertTrue(text, text.contains("会長講演の座長を務めます。"));
        assertTrue(html, html.contains("href=\"css/stylesheet_host_greeting.css.css\""));
    }

    @Test
    public void eachTabOpensItsScreen() throws Exception {
        TestData.install("ja");
        Activity screen = Robolectric.buildActivity(GreetingChairman_Select.class).setup().get();
        int[] tabs = {R.id.tabButton1, R.id.tabButton2, R.id.tabButton3, R.id.tabButton4, R.id.tabButton5};
        Class<?>[] opens = {TopActivity.class, CalendarZoomActivity.class, SearchSubListExpandAnimeActivity.class,
                MySchedule.class, SearchListExpandActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            screen.findViewById(tabs[i]).performClick();
            Intent started = TestData.nextStarted(screen);
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            // The calendar and schedule tabs pass the day as "Date"; the prefix "2027/06/1"
            // accepts any day from 2027/06/10 to 2027/06/19.
            if (i == 1 || i == 3) assertTrue(started.getStringExtra("Date").startsWith("2027/06/1"));
            if (i == 2) assertEquals(7, started.getIntExtra("INTENT_SEARCH_TYPE", 0)); // the sessions running now
        }
    }
}
