/*
 * Boots the app at its splash activity with the local server running, then follows the chain of
 * screens: whenever the current activity has started another, that one is built from the same
 * intent and becomes current. The counter restarts at each hand-over, so the loop ends only after
 * 100 quiet rounds of about 50 ms, and it then prints the final screen's class name and its shown
 * texts.
 */
package jp.co.draderel.jbcs22;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command of README: launches the launcher activity and prints the screen it reaches.
 * Not a test (its name keeps it out of `mvn test`).
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestData.server();
        Activity activity = Robolectric.buildActivity(IsoukaiSplashActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                // Peek only reads the intent; this call removes it, so the next round does not
                // rebuild the same screen.
                shadowOf(activity).getNextStartedActivity();
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                activity = controller.setup().get();
                i = 0;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false inside a hidden or gone parent, so only texts actually on screen are
        // printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
