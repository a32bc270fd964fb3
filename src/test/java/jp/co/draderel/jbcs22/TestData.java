/*
 * Puts the emulated app into the state that a login and a finished download would leave, writing
 * preferences, user databases and the conference database file directly instead of driving
 * screens. install builds on login and takes the database bytes from the shared StandInServer, so
 * the file matches what the download URL serves; nextStarted pumps the main looper to pick up the
 * activity the code under test launches.
 */
package jp.co.draderel.jbcs22;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.FileOutputStream;

import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/** Test support: the app's state as a login and a finished data download leave it. */
final class TestData {

    static StandInServer server() throws Exception {
        return StandInServer.start();
    }

    /** A successful login (the password gate's own mark), no pending first download, the given language. */
    static Context login(String language) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE).edit()
                .putBoolean("LOGINMODE", true).putBoolean("FASTLOGIN", false).commit();
        LanguageManager.setLanguageString(context, language);
        return context;
    }

    /** Both user databases, and the conference database of "ja" or "en" as the download leaves it. */
    static Context install(String language) throws Exception {
        // Only "ja" selects language code "0"; "en" or any other string selects "1", the _en file
        // name and the sql_Size_US key.
        Context context = login("ja".equals(language) ? "0" : "1");
        SocietyApplication app = (SocietyApplication) context;
        app.getDatabaseManager().createUserInfoDataBaseIfNeeds();
        app.getDatabaseManagerEn().createUserInfoDataBaseIfNeeds();
        byte[] db = server().file(language, "ConferenceDB.sql");
        String name = "ja".equals(language) ? "ConferenceDB." : "ConferenceDB_en.";
        // The databases folder may not exist yet, and FileOutputStream does not create parent
        // folders.
        context.getDatabasePath(name).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(context.getDatabasePath(name))) {
            out.write(db);
        }
        context.getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE).edit()
                .putLong("ja".equals(language) ? "sql_Size_JP" : "sql_Size_US", db.length).commit();
        return context;
    }

    /** The next activity that the given one starts, waiting for background work to hand it over. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // 200 rounds with 20 ms sleeps give background work roughly four seconds before the
        // AssertionError.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // This call removes the intent, so a second nextStarted returns the activity started
            // after it.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }
}
