/*
 * A manual driver that asserts nothing. launch() reads the taps and shows the launcher activity.
 * For each tap it then does one of three things: shows a newly started activity, unwinds a screen
 * that finished, or prints the current screen. backStack holds the controllers, with the shown
 * screen on top. When a shown screen holds a GameView, play() drives the run. nextTap is shared by
 * launch() and play(), so taps used during a run are skipped by the main loop.
 */
package com.dortevex.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Starts the app on Robolectric, its host here, and does the host's and the user's part:
 * <pre>mvn -q test -Dtest=Launcher -Dtaps=buttonMenu,buttonStatistics [-Dtilt=2] [-Dseconds=60]</pre>
 * The Application, then the activity of the manifest's LAUNCHER filter. Each tap is done on the
 * screen then shown: a view id name, the text of a button of the open dialog, X/Y (a touch at
 * those screen pixels), or back (the Back key); an activity that the app starts becomes the shown
 * screen. A screen that finishes is destroyed and the one under it on the back stack is resumed
 * and shown; when none is left, the app and the launcher end. Each screen is printed (texts of its
 * visible views, the latest toast) and saved to target/screens/.
 * On the game screen: a surface of the view's size, surfaceChanged then surfaceCreated, an
 * accelerometer sending -Dtilt (its x reading in m/s2: above 0 the phone leans left) to the
 * registered listener, the X/Y taps that follow done one a second during the run, then a wait
 * until the run ends or -Dseconds pass, then surfaceDestroyed. The last frame is the screenshot,
 * and the sounds that the run played are printed with their count and volume.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class Launcher {

    private Application app;
    /**
     * Added to the shadow SensorManager before launch so the app can find an accelerometer; play()
     * sends its readings to the registered listeners.
     */
    private Sensor accelerometer;
    /**
     * The back stack of activity controllers. The last entry is the shown screen, and shown()
     * returns null when the list is empty.
     */
    private final List<ActivityController<? extends Activity>> backStack =
            new ArrayList<ActivityController<? extends Activity>>();
    private List<String> taps;
    /**
     * Index of the next tap to run. Both the main loop and play() advance it.
     */
    private int nextTap = 0;
    /**
     * Counts the saved screenshots and supplies their two-digit file prefix, so the files sort in
     * the order they were taken.
     */
    private int screens = 0;

    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        taps = new ArrayList<String>();
        // Blank entries are skipped, so a missing -Dtaps property gives no taps.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The loop stops when the taps run out or no screen is left.
        while (nextTap < taps.size() && !backStack.isEmpty()) {
            String tap = taps.get(nextTap++);
            System.out.println("> tap " + tap);
            if (tap.equals("back")) {
                shown().get().onBackPressed();
            } else {
                tap(tap);
            }
            // Runs the queued main-looper work, so the effects of a click, such as a started
            // activity or finish(), have happened before they are checked.
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with a component is an activity to show. One without a component, such as
            // a link, is only printed.
            if (next != null && next.getComponent() != null) {
                show(next);
            } else if (shown().get().isFinishing()) {
                showPrevious();
            } else {
                if (next != null) {
                    System.out.println("  opened " + next.getAction() + " " + next.getData());
                }
                print();
            }
        }
        if (backStack.isEmpty()) {
            System.out.println("== the app has ended");
        }
    }

    /** Destroys the finished screen and resumes the one under it, as Android's back stack does. */
    private void showPrevious() throws Exception {
        // Pause, stop and destroy are called in that order as the lifecycle requires. Restart and
        // resume then bring the screen below back.
        backStack.remove(backStack.size() - 1).pause().stop().destroy();
        if (!backStack.isEmpty()) {
            shown().restart().resume();
            idle();
            print();
        }
    }

    /** The screen on top of the back stack, or null when none is left. */
    private ActivityController<? extends Activity> shown() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
    }

    private void show(Intent intent) throws Exception {
        // The previous screen is paused before the new one is set up and stopped after it, as on
        // Android.
        ActivityController<? extends Activity> previous = shown();
        if (previous != null) {
            previous.pause();
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the new activity through create, start and resume, so it is shown at once.
        backStack.add(Robolectric.buildActivity(type, intent).setup());
        if (previous != null) {
            previous.stop();
            // A screen that called finish() while starting the next one is destroyed and removed,
            // so back never returns to it.
            if (previous.get().isFinishing()) {
                previous.destroy();
                backStack.remove(previous);
            }
        }
        idle();
        // Only a screen with a GameView gets a run. Other screens are printed and saved at once.
        GameView game = findGameView(shown().get().getWindow().getDecorView());
        if (game == null) {
            print();
            return;
        }
        Bitmap lastFrame = play(game);
        print();
        printSounds();
        save(lastFrame);
        // An activity started when the run ends is shown next. show() calls itself for it, so a
        // chain of screens unwinds here.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
    }

    /** The window's and the device's part in a run. */
    private Bitmap play(GameView game) throws Exception {
        // The cast works because the ShadowBitmapSurfaceView shadow set in @Config gives the view
        // a BitmapHolder.
        ShadowBitmapSurfaceView.BitmapHolder holder = (ShadowBitmapSurfaceView.BitmapHolder) game.getHolder();
        View root = shown().get().getWindow().getDecorView();
        // Falls back to the decor view's size when the game view has not been given a size.
        int width = game.getWidth() > 0 ? game.getWidth() : root.getWidth();
        int height = game.getHeight() > 0 ? game.getHeight() : root.getHeight();
        float tilt = Float.parseFloat(System.getProperty("tilt", "0"));
        // -Dseconds caps the run and defaults to 60.
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("seconds", "60"));
        long tapTime = System.currentTimeMillis() + 1000;
        // Earlier playbacks are cleared so that printSounds reports only this run.
        Screens.sounds().clearPlayed();
        holder.create(width, height);
        // Any started activity is taken as the end of the run. peek leaves it in the queue for
        // show() to take.
        while (System.currentTimeMillis() < end && shadowOf(app).peekNextStartedActivity() == null) {
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer)
                            .setValues(new float[] {tilt, 0f, 9.81f}).build());
            // Only X/Y taps are done during the run; the first tap of another kind waits for the
            // main loop. tapTime grows by a fixed 1000 each time, so after a slow stretch the next
            // taps come on back-to-back passes until they catch up.
            if (nextTap < taps.size() && taps.get(nextTap).contains("/") && System.currentTimeMillis() >= tapTime) {
                System.out.println("> tap " + taps.get(nextTap) + " during the run");
                tap(taps.get(nextTap++));
                tapTime += 1000;
            }
            idle();
            Thread.sleep(50);
        }
        // Destroying the surface, then idling, lets the view finish its run before the last frame
        // is read.
        holder.destroy();
        idle();
        return holder.frame;
    }

    private void tap(String tap) {
        Activity activity = shown().get();
        // Matches the X/Y form, digits and dots on each side of one slash. "back" is handled
        // before this method is called.
        if (tap.matches("[0-9.]+/[0-9.]+")) {
            String[] xy = tap.split("/");
            touch(activity.getWindow().getDecorView(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            return;
        }
        // Buttons of an open dialog are matched by their shown text before view ids are tried.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                if (dialog.getButton(which) != null && tap.contentEquals(dialog.getButton(which).getText())) {
                    dialog.getButton(which).performClick();
                    return;
                }
            }
        }
        // getIdentifier returns 0 for an unknown name, so that case is caught before findViewById.
        int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            // An unknown tap stops the whole run with this exception.
            throw new IllegalArgumentException("No view or dialog button " + tap + " on "
                    + activity.getClass().getSimpleName());
        }
        view.performClick();
    }

    private static void touch(View root, float x, float y) {
        // DOWN and UP share one timestamp, so the pair is a tap of zero length at those pixels,
        // sent through the decor view.
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private void print() throws Exception {
        Activity activity = shown().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The latest toast is printed on every screen, even one that was already shown before.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Game screens are not drawn here; show() saves the run's last frame for them instead.
        if (findGameView(activity.getWindow().getDecorView()) == null) {
            View root = activity.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            save(screen);
        }
    }

    /** Each raw sound that the run played: how many times, and at what volume. */
    private static void printSounds() throws Exception {
        ShadowSoundPool pool = Screens.sounds();
        StringBuilder played = new StringBuilder();
        // Walks every R.raw field by reflection and reads each as an int resource id. Only the
        // first playback's left volume is reported.
        for (Field sound : R.raw.class.getFields()) {
            List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(sound.getInt(null));
            if (!plays.isEmpty()) {
                played.append(played.length() > 0 ? ", " : "").append(String.format(Locale.ROOT,
                        "%s x%d at %.2f", sound.getName(), plays.size(), plays.get(0).leftVolume));
            }
        }
        System.out.println("  sounds: " + (played.length() > 0 ? played : "none"));
    }

    private void save(Bitmap screen) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // Screen counts are incremented before use, so the first file is 01-<Activity>.png.
        File file = new File(dir, String.format("%02d-%s.png", ++screens, shown().get().getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Views without an id are printed without a name prefix.
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            String box = view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "";
            System.out.println("  " + name + box + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static GameView findGameView(View view) {
        // Depth-first search that returns the first GameView found, or null.
        if (view instanceof GameView) {
            return (GameView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GameView found = findGameView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task that is waiting on the main looper, now and on this thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
