/*
 * Helpers that act as Android and the user do in Robolectric tests. They open activities through
 * their full start-up, read text, tap views, fetch the intents of started activities and read
 * played sounds. waitFor polls a condition while it runs the main looper, so work that other
 * threads post to it is carried out.
 */
package com.dortevex.run;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** What the tests do as Android and the user do: open a screen, read it, tap it, wait. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible, so its
     * views are filled in.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent of the activity that the app started last, or null. */
    static Intent started() {
        // getNextStartedActivity takes the intent out of the queue, so repeated calls return
        // successive starts and then null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity, from any thread, and gives its intent. */
    static Intent waitForStarted() throws InterruptedException {
        // The wait only peeks, so the intent is still queued for started() to take.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }

    /** Taps the view and gives the name of the activity class that the tap started. */
    static String tapOpens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // If the tap starts no activity, started() returns null and this call throws.
        return started().getComponent().getClassName();
    }

    /** The sounds that the app's SoundPlayer has played. */
    static ShadowSoundPool sounds() {
        // The private soundPool field of the app's SoundPlayer is read by reflection to reach its
        // shadow.
        return shadowOf((SoundPool) ReflectionHelpers.getField(DangerRunApplication.getSoundPlayer(), "soundPool"));
    }

    static void idle() {
        // Runs the tasks posted to the main looper, such as activity starts posted from the game
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Conditions are given 10 seconds; fail throws, which ends the loop and the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round runs the main looper and then sleeps 10 ms, so the game thread and posted
            // work can progress between checks.
            idle();
            Thread.sleep(10);
        }
    }
}
