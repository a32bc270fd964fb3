/*
 * Builds the splash activity in the Robolectric app and checks where it sends the user and what it
 * leaves on disk. With no saved login it starts Language_Select, and each user database then holds
 * the bookmark and schedule tables; with LOGINMODE saved it starts TopActivity.
 */
package jp.co.draderel.jbcs22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash creates both user databases, then routes by login state. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void newUserGetsUserDatabasesAndLanguageSelection() throws Exception {
        Activity splash = Robolectric.buildActivity(IsoukaiSplashActivity.class).setup().get();
        assertEquals(Language_Select.class.getName(), TestData.nextStarted(splash).getComponent().getClassName());
        for (String name : new String[] {"JamsUserData.sql", "JamsUserData_en.sql"}) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(
                    RuntimeEnvironment.getApplication().getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // sqlite_master has one row per named table or index, so a count of 3 means all three
            // tables exist, whatever else the file holds.
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('tblBookmark','tblSessionBookmark','tblMyScadule')", null);
            assertEquals(name, 3, c.getCount());
            c.close();
            db.close();
        }
    }

    @Test
    public void loggedInUserGoesToTop() throws Exception {
        // Saved before the splash is built, so the flag is in place whenever the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_FILE", 0)
                .edit().putBoolean("LOGINMODE", true).commit();
        Activity splash = Robolectric.buildActivity(IsoukaiSplashActivity.class).setup().get();
        assertEquals(TopActivity.class.getName(), TestData.nextStarted(splash).getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("JamsUserData.sql").exists());
    }
}
