/*
 * Drives whole runs of the game through its own thread, on a bitmap-backed surface and a simulated
 * accelerometer. start registers the sensor, builds the activity and creates the surface, then
 * waits until the world has moved. After that, tilt, touch and hit steer, tap and crash the
 * runner. waitFor polls the shared world until the game thread has reacted. The world's lists are
 * changed, and the frame read, under the holder's lock, because the game thread keeps running
 * between the test's steps.
 */
package com.dortevex.run;

import static com.dortevex.run.Screens.sounds;
import static com.dortevex.run.Screens.started;
import static com.dortevex.run.Screens.waitFor;
import static com.dortevex.run.Screens.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dortevex.run.activity.GameActivity;
import com.dortevex.run.activity.GameOverActivity;
import com.dortevex.run.activity.LevelUpActivity;
import com.dortevex.run.model.Coin;
import com.dortevex.run.model.CoinType;
import com.dortevex.run.model.GameWorld;
import com.dortevex.run.model.Gem;
import com.dortevex.run.model.Obstacle;
import com.dortevex.run.model.Powerup;
import com.dortevex.run.model.PowerupType;
import com.dortevex.run.model.Runner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Runs on the game's own thread, with the surface and accelerometer that a phone gives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class RunTest {

    /**
     * One accelerometer instance is both registered and used as the event source, so events reach
     * the listeners the game registered for it.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private GameView view;
    private GameWorld world;
    private ShadowBitmapSurfaceView.BitmapHolder holder;

    /**
     * Gems are set first so the run starts with that balance; the head-start and save-me tests
     * depend on it.
     */
    private void start(int gems) throws InterruptedException {
        DangerRunApplication.getStats().setGems(gems);
        // The sensor must exist before the activity is built so the game finds an accelerometer to
        // listen to.
        shadowOf(sensors()).addSensor(accelerometer);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        view = (GameView) ((FrameLayout) activity.findViewById(R.id.frameLayout001)).getChildAt(0);
        world = view.getScene();
        holder = (ShadowBitmapSurfaceView.BitmapHolder) view.getHolder();
        // Creating the surface fires surfaceChanged and surfaceCreated on the view's callbacks;
        // only then does the game draw, and the distance wait confirms the thread is running.
        holder.create(320, 400);
        waitFor(() -> world.getDistance() > 0);
        // Levelling the device right away keeps the runner from drifting in the tests that follow.
        tilt(0);
    }

    @After
    public void stop() {
        if (holder != null) {
            holder.destroy();
        }
    }

    private SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private void tilt(float x) {
        // Gravity of 9.81 on z with x as the only tilt reads as a device lying flat; in the first
        // test a positive x moves the runner to lower posX.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 0f, 9.81f}).build());
    }

    /** A touch at a point of the game area, through the view's own mapping. */
    private void touch(float gameX, float gameY) {
        // Game coordinates go through the view's own offset and scale, so a touch lands on the
        // same game point whatever the letterboxing.
        float x = view.layout.getOffsetX() + gameX * view.layout.getScaleX();
        float y = view.layout.getOffsetY() + gameY * view.layout.getScaleY();
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Puts an obstacle on the runner, between two frames of the game thread. */
    private void hit() {
        Runner runner = world.getRunner();
        // A 48 by 32 stone placed at the runner's own position overlaps it at once.
        Obstacle stone = new Obstacle(runner.getPosX(), runner.getPosY(), 48f, 32f, 0, 0, "stone", world);
        // The maximum x keeps the stone's full width within the screen.
        stone.setMaxX(world.getScreenWidth() - 48f);
        synchronized (holder) {
            world.getObstacles().add(stone);
        }
    }

    /**
     * The check asks the shadow of the app's sound pool whether that resource was ever played.
     */
    private boolean played(int sound) {
        return sounds().wasResourcePlayed(sound);
    }

    @Test
    public void tiltSteersPickupsAreCollectedWithTheirSoundsAndATapPausesAndResumes() throws Exception {
        start(0);
        Runner runner = world.getRunner();
        float startX = runner.getPosX();
        // A tilt of 3 must move the runner more than 10 units left; once the device is level, two
        // readings 100 ms apart must agree, so no sideways motion is left over.
        tilt(3f);
        waitFor(() -> runner.getPosX() < startX - 10);
        tilt(0f);
        Thread.sleep(100);
        float stillX = runner.getPosX();
        Thread.sleep(100);
        assertEquals(stillX, runner.getPosX(), 0.001f);

        // A type-3 coin, a gem and a magnet are dropped on or 15 units from the runner, close
        // enough to be picked up on the next frames.
        synchronized (holder) {
            Coin coin = new Coin(CoinType.COIN_TYPE_3);
            coin.setPosX(runner.getPosX());
            coin.setPosY(runner.getPosY());
            world.getCoins().add(coin);
            world.getGems().add(new Gem(runner.getPosX(), runner.getPosY() + 15));
            world.getPowerups().add(new Powerup(PowerupType.COIN_MAGNET, runner.getPosX(), runner.getPosY() + 15));
        }
        waitFor(() -> played(R.raw.coin) && played(R.raw.gem) && played(R.raw.magnet));
        // The single type-3 coin counts as 3 collected coins.
        assertEquals(3, world.getCoinsCollected());
        assertEquals(1, world.getGemsCollected());
        assertTrue(world.getCoinMagnetTimer() > 0);

        // The point (10, 300) of the game area lies outside the head-start and save-me offers, so
        // it toggles pause.
        touch(10, 300);
        assertTrue(view.getThread().isPaused());
        double pausedAt = world.getDistance();
        Thread.sleep(100);
        // While paused, the distance must not change over 100 ms.
        assertEquals(pausedAt, world.getDistance(), 0);
        touch(10, 300);
        assertFalse(view.getThread().isPaused());
        waitFor(() -> world.getDistance() > pausedAt);
    }

    @Test
    public void leavingMidRunAndComingBackGoesOnWithTheSameRunAndClosingStopsTheTilt() throws Exception {
        start(0);
        // The calls follow the order Android uses when the user leaves the app: pause, lose focus,
        // stop, lose the surface; coming back reverses them.
        controller.pause();
        view.onWindowFocusChanged(false);
        controller.stop();
        holder.destroy();
        double leftAt = world.getDistance();
        controller.restart().resume();
        holder.create(320, 400);
        view.onWindowFocusChanged(true);
        waitFor(() -> world.getDistance() > leftAt);
        // The view must keep the same world object, so the run goes on instead of a new one
        // starting.
        assertSame(world, view.getScene());

        controller.pause().stop();
        holder.destroy();
        controller.destroy();
        // After destroy, the view must no longer be registered with the sensor manager.
        assertFalse(shadowOf(sensors()).hasListener(view));
    }

    private boolean hudShown() {
        // The HUD is looked for as any white pixel in the top-left area, x 8 to 59 and y 0 to 49,
        // of the last frame.
        synchronized (holder) {
            for (int x = 8; x < 60; x++) {
                for (int y = 0; y < 50; y++) {
                    if (holder.frame.getPixel(x, y) == Color.WHITE) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Test
    public void theHudShowsUnlessTurnedOffInOptions() throws Exception {
        start(0);
        waitFor(this::hudShown);
        DangerRunApplication.getSettings().setDrawTextDisabled(true);
        // Turning the setting on during a run must clear the text from later frames without a
        // restart.
        waitFor(() -> !hudShown());
    }

    @Test
    public void headStartSpendsOneGemForATenSecondBoost() throws Exception {
        start(1);
        assertTrue(view.headStartOffered);
        // (155, 110) is the spot in the game area that takes the offer; the same spot takes
        // save-me below.
        touch(155, 110);
        assertFalse(view.headStartOffered);
        assertEquals(0, DangerRunApplication.getStats().getGems());
        // Over 9000 ms left shows a boost of about ten seconds, less what the frames since the tap
        // have used.
        assertTrue(world.getBoostTimer() > 9000);
    }

    @Test
    public void saveMeSpendsTheGemsAndRestartsWithAShield() throws Exception {
        start(10);
        // With 10 gems, the crash brings up the save-me offer instead of ending the run, and the
        // death sound plays.
        hit();
        waitFor(() -> view.saveMeOffered);
        assertTrue(played(R.raw.death));
        touch(155, 110);
        // Taking the offer spends all 10 gems, counts one restart and restarts with a shield of
        // over 3000 ms.
        assertEquals(0, DangerRunApplication.getStats().getGems());
        assertEquals(1, world.getRestartCount());
        assertTrue(world.isRunning());
        assertTrue(world.getShieldTimer() > 3000);
        Thread.sleep(200);
        // 200 ms later no activity has been started, so the saved run did not end.
        assertNull(started());
    }

    @Test
    public void anUntakenSaveMeEndsTheRunAfterThreeSeconds() throws Exception {
        start(10);
        hit();
        waitFor(() -> view.saveMeOffered);
        long offered = System.currentTimeMillis();
        Intent next = waitForStarted();
        // The offer must stay open longer than 2500 ms, which allows slack on a three-second wait.
        assertTrue(System.currentTimeMillis() - offered > 2500);
        assertEquals(GameOverActivity.class.getName(), next.getComponent().getClassName());
        // The gems are untouched when the offer is left; with no coins collected, the run ends on
        // the results screen and not the level-up screen.
        assertEquals(10, DangerRunApplication.getStats().getGems());
    }

    @Test
    public void theEndOfARunRecordsItsStatsAndOpensTheLevelUpWithTheRunsExtras() throws Exception {
        start(0);
        Runner runner = world.getRunner();
        synchronized (holder) {
            // Ten type-1 coins on the runner make exactly 10 collected, enough for the first coin
            // objective, so the end of the run opens the level-up screen.
            for (int i = 0; i < 10; i++) {
                Coin coin = new Coin(CoinType.COIN_TYPE_1);
                coin.setPosX(runner.getPosX());
                coin.setPosY(runner.getPosY());
                world.getCoins().add(coin);
            }
        }
        waitFor(() -> world.getCoinsCollected() == 10);
        hit();
        Intent next = waitForStarted();
        assertEquals(LevelUpActivity.class.getName(), next.getComponent().getClassName());
        int distance = world.getMeters();
        // The score is ten per coin plus the meters, times the multiplier of 10; 25 meters would
        // give (100 + 25) × 10 = 1250.
        int score = (10 * 10 + distance) * 10;
        assertEquals(10, next.getIntExtra("coins", -1));
        assertEquals(0, next.getIntExtra("numGems", -1));
        assertEquals(distance, next.getIntExtra("distance", -1));
        assertEquals(10, next.getIntExtra("scoreMultiplier", -1));
        assertEquals(score, next.getIntExtra("score", -1));

        PlayerStats stats = DangerRunApplication.getStats();
        // As the first and only run, each best and lifetime total equals this run's value.
        assertEquals(1, stats.getTotalPlays());
        assertEquals(10, stats.getMoney());
        assertEquals(10, stats.getMaxCoins());
        assertEquals(10, stats.getLifetimeCoins());
        assertEquals(score, stats.getMaxScore());
        assertEquals(score, stats.getLifetimeScore());
        assertEquals(distance, stats.getMaxDistance());
        assertEquals(distance, stats.getLifetimeDistance());
    }
}
