/*
 * Runs the game loop on its own thread. Each pass locks the surface canvas, advances the GameWorld
 * while the state is PLAYING, plays sounds for events the scene reports, and draws the scene,
 * borders, status text and any head-start or save-me offer. State lives partly here (state,
 * surface size, screen edges) and partly in GameView's package fields, such as scene, layout,
 * renderer and the offer flags, which this class writes directly. State changes and drawing
 * synchronize on the SurfaceHolder, the lock shared with GameView's callbacks. When a run ends,
 * the save-me offer stays open for three seconds if the player can afford it. Otherwise the state
 * becomes LOST and the activity's finishRun is called.
 */
package com.dortevex.run;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.dortevex.run.model.GameWorld;
import com.dortevex.run.model.UpgradeType;
import com.dortevex.run.viewport.ScreenFitter;

/**
 * Thread that draws the game and executes game logic.
 */
public class GameThread extends Thread {
    /** Message handler used by thread to interact with TextView. */
    private Handler messageHandler;

    /*
     * Game states. @see setState()
     */
    public static final int LOST = 1;
    /**
     * States are compared only for equality, so their numeric order carries no meaning; RESET
     * makes the loop call resetLevel on its next pass.
     */
    public static final int PAUSED = 2;
    public static final int PLAYING = 4;
    public static final int RESET = 3;

    /** Surface height in pixels. */
    private int height = 1;

    /** Time of the next tick, handed to the scene on resume. */
    private long nextTickTime;

    /** Surface holder the frames are drawn to. */
    private SurfaceHolder holder;

    /** Indicate whether the surface has been created and is ready to draw. */
    private volatile boolean running = false;

    /**
     * Current state of the game. One of LOST, PAUSED, RESET, PLAYING
     */
    private int state;

    /** Surface width in pixels. */
    private int width = 1;
    
    /**
     * Screen-pixel edges of the letterboxed game area, set in resetLevel from the layout offsets;
     * the status text is anchored to them.
     */
    private float leftX;
    
    private float topY;
    
    private float rightX;
    
    private float bottomY;

    /** Vibration service. */
    private Vibrator vibrator;

    /**
     * The thread reads and writes the view's package fields (scene, layout, renderer, offer flags,
     * deathTime) directly rather than through setters.
     */
    final GameView view;

    /**
     * Paints are built once in the constructor; their text sizes are set per frame from the
     * surface width.
     */
    private Paint greenPaint;
    private Paint rightTextPaint;
    private Paint centerTextPaint;
    private Paint dimTextPaint;
    private Paint translucentPaint;
    private Paint whitePaint;

    /**
     * Instantiates a new game thread.
     *
     * @param view the view
     * @param holder the holder
     * @param context the context
     * @param handler the handler
     */
    public GameThread(GameView view, SurfaceHolder holder, Context context, Handler handler) {
        // get handles to some important objects
        this.view = view;
        this.holder = holder;
        this.messageHandler = handler;

        // The context is stored on the view, where the vibrator lookup, the resources and the
        // sprite cache read it.
        view.context = context;

        vibrator = (Vibrator) view.context
                .getSystemService(Context.VIBRATOR_SERVICE);

        // Fixed game-space size of 311 by 395 units, which ScreenFitter later maps onto the real
        // surface. The GameWorld built next gets this size plus the current upgrade levels and
        // stored extra lives, read once here.
        this.view.width = 311;
        this.view.height = 395;

        // initialize the scene
        view.scene = new GameWorld(this.view.width,
                this.view.height, DangerRunApplication
                        .getStats()
                        .getUpgradeLevel(UpgradeType.UPGRADE_COIN_MAGNET),
                DangerRunApplication.getStats().getUpgradeLevel(
                        UpgradeType.UPGRADE_BOOST),
                DangerRunApplication.getStats().getUpgradeLevel(
                        UpgradeType.UPGRADE_COIN_TORRENT),
                DangerRunApplication.getStats().getUpgradeLevel(
                        UpgradeType.UPGRADE_SHIELD),
                DangerRunApplication.getStats().getUpgradeLevel(
                        UpgradeType.UPGRADE_PICKUP_SPAWN),
                DangerRunApplication.getStats().getUpgradeLevel(
                        UpgradeType.UPGRADE_COIN_VALUE),
                DangerRunApplication.getStats().getExtraLives());
        
        // The head-start offer is made only when the player holds at least one gem, its price.
        view.headStartOffered = DangerRunApplication.getStats().getGems() >= 1;

        // Runs after the scene has read the extra lives, so the stored count is cleared only once
        // this run has taken them.
        resetPlayerStats();

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setARGB(255, 0, 255, 0);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setARGB(255, 255, 255, 255);
        whitePaint.setFakeBoldText(true);
        
        rightTextPaint = new Paint();
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setARGB(255, 255, 255, 255);
        rightTextPaint.setFakeBoldText(true);
        rightTextPaint.setTextAlign(Align.RIGHT);
        
        centerTextPaint = new Paint();
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setARGB(255, 255, 255, 255);
        centerTextPaint.setFakeBoldText(true);
        centerTextPaint.setTextAlign(Align.CENTER);
        
        dimTextPaint = new Paint();
        dimTextPaint.setAntiAlias(true);
        // Alpha 192 of 255 makes the offer text slightly translucent.
        dimTextPaint.setARGB(192, 255, 255, 255);
        dimTextPaint.setFakeBoldText(true);
        dimTextPaint.setTextAlign(Align.CENTER);
        
        translucentPaint =  new Paint();
        translucentPaint.setARGB(192, 255, 255, 255);
        
        // dimPaint is the near-black fill that drawBounds uses for the letterbox bars.
        view.dimPaint = new Paint();
        view.dimPaint.setARGB(255, 32, 32, 32);

    }

    /**
     * Resets the stored extra lives.
     */
    private void resetPlayerStats() {
        DangerRunApplication.getStats().setExtraLives(0);
    }

    /**
     * Sets up the layout, the renderer and the runner for a new run and
     * starts playing.
     */
    public void resetLevel() {
        // Runs under the holder lock, the same lock the draw pass takes, so a frame is never drawn
        // while the layout and renderer are being replaced.
        synchronized (holder) {

            // Fits the fixed game size onto the surface size last given to setSize. Until setSize
            // runs, width and height are 1, and the fit targets a 1 by 1 surface.
            this.view.layout = new ScreenFitter(this.view.width, this.view.height, width, height);

            this.view.renderer = new SceneRenderer(view.context.getResources(), view.scene, this.view.layout);

            view.powerUp = null;
            view.hiscoreText = "Hiscore: ";
            view.scaleX = 1.0f;
            view.scaleY = 1.0f;

            // Edges are in screen pixels: with a 1080-pixel-wide surface and an x offset of 40,
            // leftX is 40 and rightX is 1040.
            rightX = width - view.layout.getOffsetX();
            bottomY = height - view.layout.getOffsetY();
            leftX = view.layout.getOffsetX();
            topY = view.layout.getOffsetY();

            // The runner starts centered horizontally and resting on the bottom edge, and maxX
            // keeps its right side inside the game width.
            view.scene.getRunner().setPosX(view.width * 0.5f);
            view.scene.getRunner().setPosY(view.height - view.scene.getRunner().getHeight());
            view.scene.getRunner().setMaxX(view.width - view.scene.getRunner().getWidth());
            // Speed and acceleration scale with game height: with 395 these are 10 × 395 × 0.0047
            // ≈ 18.57 and 0.25 × 395 × 0.005 ≈ 0.49.
            view.scene.getRunner().setSpeed(
                    10.0f * view.height * 0.0047f);
            view.scene.getRunner().setAcceleration(
                    0.25f * view.height * 0.005f);
            // Set 100 ms ahead; only unpause passes nextTickTime on to the scene.
            nextTickTime = System.currentTimeMillis() + 100L;

            setState(PLAYING);
        }
    }

    /**
     * Pauses the physics update & animation.
     */
    public void pause() {
        synchronized (holder) {
            // Only a PLAYING game is paused, so a pause request during LOST or RESET leaves that
            // state as it is.
            if (state == PLAYING) {
                setState(PAUSED);
            }
        }
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    /**
     * Handles the physics.
     */
    @Override
    public void run() {
        // Each pass handles a pending reset, then locks the canvas and updates and draws under the
        // holder lock. The volatile flag is checked once per pass, so setRunning(false) ends the
        // loop after the current pass.
        while (running) {
            if (state == RESET) {
                resetLevel();
            }

            Canvas c = null;
            try {
                // lockCanvas can return null when the surface is not ready; drawFrame then draws
                // nothing, but the update below still runs.
                c = holder.lockCanvas(null);
                synchronized (holder) {

                    if (state == PLAYING) {
                        // A stopped scene with an open save-me offer ends the run once the
                        // three-second window has passed without the player accepting.
                        if (!view.scene.isRunning()) {
                            if (view.saveMeOffered) {
                                if (remainingSaveMeMillis() < 0) {
                            
                                    setState(LOST);
                                    
                                    view.activity.finishRun();
                                }
                            }
                        }
                        if (view.scene.isRunning()) {
                            // Passing 5 meters withdraws the head-start offer.
                            if (view.scene.getMeters() > 5) {
                                view.headStartOffered = false;
                            }

                            view.scene.update();
                            // The scene's event flags are checked right after update, and each one
                            // set plays its own sound.
                            if (view.scene.isCoinCollected()) {
                                DangerRunApplication.getSoundPlayer().playCoin();
                            }
                            if (view.scene.isGemCollected()) {
                                DangerRunApplication.getSoundPlayer().playGem();
                            }
                            if (view.scene.isBoostActivated()) {
                                DangerRunApplication.getSoundPlayer().playBoost();
                            }
                            if (view.scene.isCoinTorrentActivated()) {
                                DangerRunApplication.getSoundPlayer().playTorrent();
                            }
                            if (view.scene.isCoinMagnetActivated()) {
                                DangerRunApplication.getSoundPlayer().playMagnet();
                            }
                            if (view.scene.isShieldActivated()) {
                                DangerRunApplication.getSoundPlayer().playShield();
                            }
                            // Death detected on this very update: the save-me price doubles with
                            // each restart already taken, and the offer is made only if the
                            // player's gems cover it.
                            if (!view.scene.isRunning()) {
                                // Death sound
                                DangerRunApplication.getSoundPlayer().playDeath();
                                int gemsRequired = view.saveMeCost(view.scene
                                        .getRestartCount());
                                if (DangerRunApplication.getStats().getGems() >= gemsRequired) {

                                    // Bring up Save Me offer
                                    view.saveMeOffered = true;
                                    // deathTime opens the three-second save-me window that
                                    // remainingSaveMeMillis counts down.
                                    view.deathTime = System.currentTimeMillis();
                                    view.headStartOffered = false;
                                } else {
                                    // Game Over!
                                    setState(LOST);
                                    
                                    view.activity.finishRun();
                                }
                            }

                        }

                    }
                    // Drawing happens on every pass in every state, so a paused or lost game still
                    // redraws its last scene and any open offer.
                    drawFrame(c);
                }
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (c != null) {
                    // Posting in finally releases the canvas even if the update or drawing throws.
                    holder.unlockCanvasAndPost(c);
                }
            }
        }
    }

    /**
     * Used to signal the thread whether it should be running or not. Passing
     * true allows the thread to run; passing false will shut it down if it's
     * already running. Calling start() after this was most recently called with
     * false will result in an immediate shutdown.
     *
     * @param b true to run, false to shut down
     */
    public void setRunning(boolean b) {
        running = b;
    }

    /**
     * Sets the state of the game.
     * 
     * @param mode one of the states that the game can be in
     */
    public void setState(int mode) {
        synchronized (holder) {
            // setState funnels into setStateText, and taking the holder lock again there is
            // allowed because Java monitors are reentrant.
            setStateText(mode, null);
        }
    }

    /**
     * Sets the state as well as a message to display.
     * 
     * @param mode one of the states that the game can be in
     * @param message string to add screen or null
     */
    public void setStateText(int mode, CharSequence message) {
        synchronized (holder) {
            this.state = mode;

            // Every state change sends one message to the UI handler: PLAYING hides the status
            // view and any other state shows it, with the text always empty.
            if (state == PLAYING) {
                Message msg = messageHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("text", "");
                b.putInt("viz", View.INVISIBLE);
                msg.setData(b);
                messageHandler.sendMessage(msg);
            } else {
                Message msg = messageHandler.obtainMessage();
                Bundle b = new Bundle();

                b.putString("text", "");
                b.putInt("viz", View.VISIBLE);

                msg.setData(b);
                messageHandler.sendMessage(msg);

            }
        }
    }

    /* Callback invoked when the surface dimensions change. */
    /**
     * Sets the surface size.
     * 
     * @param w the new size
     * @param h the new size
     */
    public void setSize(int w, int h) {
        synchronized (holder) {
            // synchronized to make sure these all change atomically

            width = w;
            // The layout and screen edges are recomputed from this size only in resetLevel, while
            // drawBounds and the text sizes read it on every frame.
            height = h;
        }
    }

    /**
     * Resumes from a pause.
     */
    public void unpause() {
        // Before PLAYING is restored, the scene's last update time is reset to now plus 100 ms, so
        // it no longer reflects the moment of the pause.
        if (state == PAUSED) {
            synchronized (holder) {
                nextTickTime = System.currentTimeMillis() + 100L;
                view.scene.setLastUpdateTime(nextTickTime);
            }
            setState(PLAYING);
        }
    }

    /**
     * Handles a key-down event.
     * 
     * @param keyCode the key that was pressed
     * @param msg the original event object
     * @return false, keys are not handled
     */
    boolean handleKeyDown(int keyCode, KeyEvent msg) {
        return false;
    }

    /**
     * Handles a key-up event.
     * 
     * @param keyCode the key that was released
     * @param msg the original event object
     * @return false, keys are not handled
     */
    boolean handleKeyUp(int keyCode, KeyEvent msg) {
        return false;
    }

    /**
     * Draws the scene, the borders, the status text and any open offer to the
     * provided Canvas.
     */
    private void drawFrame(Canvas canvas) {
        // layout is null until the first resetLevel, which also creates the renderer, so nothing
        // is drawn before then.
        if ((canvas != null) && view.layout != null) {

            this.view.renderer.drawScene(canvas);
            drawBounds(canvas);

            // Status text 
            boolean drawText = !(DangerRunApplication.getSettings()
                    .isDrawTextDisabled());
            
            if (drawText) {
                // Text sizes follow the surface width: on a 1080-pixel-wide surface the status
                // font is 72 px and the PAUSED text 108 px.
                int fontSize = width / 15;
                int bigSize = width / 10;
                
                whitePaint.setTextSize(fontSize);
                rightTextPaint.setTextSize(fontSize);
                centerTextPaint.setTextSize(bigSize);
                
                canvas.drawText("$ " + view.scene.getCoinsCollected(),
                        leftX, topY + fontSize, whitePaint);
                canvas.drawText(view.scene.getGemsCollected() + " gems",
                        leftX, topY + fontSize * 2, whitePaint);
                canvas.drawText("" + view.scene.getMeters() + " m",
                        rightX, topY + fontSize, rightTextPaint);
                if (view.scene.getCoinMagnetTimer() > 0) {
                    // Timers are in milliseconds and integer division truncates, so 2999 shows as
                    // 2 s.
                    canvas.drawText("Magnet: " + view.scene.getCoinMagnetTimer()
                            / 1000 + " s", rightX, topY + fontSize * 2, rightTextPaint);
                }
                if (view.scene.getBoostTimer() > 0) {
                    canvas.drawText("Boost: " + view.scene.getBoostTimer() / 1000
                            + " s", rightX, topY + fontSize * 3, rightTextPaint);
                }
                int coinTorrentTimer = view.scene.getCoinTorrentTimer();
                if (coinTorrentTimer > 0) {
                    canvas.drawText("Coin torrent: "
                            + coinTorrentTimer / 1000 + " s",
                            rightX, topY + fontSize * 4, rightTextPaint);
                }
                int shieldTimer = view.scene.getShieldTimer();
                if (shieldTimer > 0) {
                    canvas.drawText("Shield: " + shieldTimer / 1000
                            + " s", rightX, topY + fontSize * 5, rightTextPaint);
                }
                if (view.scene.getExtraLives() > 0) {
                    canvas.drawText("Extra lives: " + view.scene.getExtraLives(),
                            leftX, topY + fontSize*3, whitePaint);
                }
                
                // PAUSED is centered between the screen edges, inside the letterboxed area.
                if (isPaused() ) {
                    canvas.drawText(
                            "PAUSED", (leftX + rightX)/2.0f, (topY + bottomY)/2.0f, centerTextPaint);
                }
            }

            // Offers are drawn even when status text is disabled, and the save-me offer is drawn
            // last, so it lies on top of the head-start one.
            if (view.headStartOffered) {
                drawHeadStartOffer(canvas);
            }

            if (view.saveMeOffered) {
                drawSaveMeOffer(canvas);
            }
        }
    }

    private void drawHeadStartOffer(Canvas canvas) {
        BitmapCache sprites = DangerRunApplication.getSprites(view.context
                .getResources(), view.layout);
        Bitmap button = sprites.blueButton;
        Bitmap gemImage = sprites.gem;

        // The button and labels are placed in game units through the renderer, and the button's
        // top at y 80 matches the area GameView.onTouch tests.
        dimTextPaint.setTextSize(width / 15);

        view.renderer.drawSprite(canvas, button, view.width / 2 - 100, 80.0f, dimTextPaint, false);

        view.renderer.drawLabel(canvas, "Head Start", view.width / 2, 110.0f, dimTextPaint);
        view.renderer.drawSprite(canvas, gemImage, view.width / 2 - 20, 118.0f, dimTextPaint, false);
        view.renderer.drawLabel(canvas, "1", view.width / 2 + 13, 135.0f, dimTextPaint);
    }

    private void drawSaveMeOffer(Canvas canvas) {
        // Display save me offer
        BitmapCache sprites = DangerRunApplication.getSprites(view.context
                .getResources(), view.layout);
        Bitmap button = sprites.blueButton;
        Bitmap gemImage = sprites.gem;

        dimTextPaint.setTextSize(width / 15);
        int cost = view.saveMeCost(view.scene.getRestartCount());
        // measureText returns screen pixels, so dividing by the layout's x scale turns the price
        // width into game units; the gem icon then shifts left by half of it.
        float textWidth = dimTextPaint.measureText("" + cost)/view.layout.getScaleX();

        view.renderer.drawSprite(canvas, button, view.width / 2 - 100, 80.0f, dimTextPaint, false);
        
        view.renderer.drawLabel(canvas, "Save me", view.width / 2, 110.0f, dimTextPaint);
        view.renderer.drawSprite(canvas, gemImage, view.width / 2
                - textWidth / 2.0f - 15, 118.0f, dimTextPaint, false);
        view.renderer.drawLabel(canvas, "" + cost, view.width / 2 + 15, 135.0f, dimTextPaint);

        // Display timer
        int remaining = remainingSaveMeMillis();
        if (remaining > 0) {
            // remaining is at most 3000 ms, so tick runs from 100 down to 0 game units, matching
            // the 100-unit bar; with 1500 ms left the bar is half full.
            int tick = remaining / 30;
            // Timer bar: grey background, green remaining time
            translucentPaint.setColor(Color.GRAY);
            view.renderer.drawBox(canvas, view.width / 2 - 50, 145.0f, view.width / 2 + 50, 155.0f,
                    translucentPaint);
            translucentPaint.setColor(Color.GREEN);
            view.renderer.drawBox(canvas, view.width / 2 - 50, 145.0f, view.width / 2 - 50
                    + tick, 155.0f, translucentPaint);
        }
    }

    private int remainingSaveMeMillis() {
        // Milliseconds left in the three-second save-me window since deathTime, which turn
        // negative once the window has passed.
        return (int) (view.deathTime + 3000 - System.currentTimeMillis());
    }

    private void drawBounds(Canvas canvas) {
        // Fills the four letterbox bars outside the fitted game area with dimPaint, using the
        // layout's offsets on each side.
        canvas.drawRect(0, 0, view.layout.getOffsetX(), height, view.dimPaint);
        canvas.drawRect(width - view.layout.getOffsetX(), 0, width, height,
                view.dimPaint);
        canvas.drawRect(0, 0, width, view.layout.getOffsetY(), view.dimPaint);
        canvas.drawRect(0, height - view.layout.getOffsetY(), width, height,
                view.dimPaint);
    }
}
