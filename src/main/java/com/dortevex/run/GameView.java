/*
 * Hosts the game surface and routes input to the game. Surface callbacks start and stop the
 * GameThread, and window focus pauses and resumes it. Accelerometer readings steer the runner, and
 * touches either buy an open offer or toggle pause. Most fields are package-visible because
 * GameThread reads and writes them directly, so the UI thread and the game thread share the scene,
 * layout, renderer and offer flags. The layout exists only after the thread's first resetLevel,
 * and touch handling relies on it.
 */
package com.dortevex.run;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dortevex.run.activity.GameActivity;
import com.dortevex.run.model.Coin;
import com.dortevex.run.model.GameWorld;
import com.dortevex.run.viewport.ScreenFitter;

import java.util.Random;

/**
 * Surface view that hosts the game. Drawing and game logic run in a
 * {@link GameThread}; this view forwards touch, key, focus and accelerometer
 * events to it and to the scene.
 */
public class GameView extends SurfaceView implements SensorEventListener,
		SurfaceHolder.Callback, View.OnTouchListener {

	/** The width. */
	int width = 0;

	/** The height. */
	int height = 0;

	/** The scene. */
	GameWorld scene;

	/** The layout. */
	ScreenFitter layout;

	/** The hiscore text. */
	String hiscoreText = "Hiscore: 0";
	
	/** The score text. */
	private String scoreText = "Score: 0";

	/** The context. */
	Context context;

	/** The power up. */
	Coin powerUp = null;

	/** The scale x. */
	float scaleX = 1.0f;

	/** The scale y. */
	float scaleY = 1.0f;

	/** The status view. */
	TextView statusView;

	/** The Random number generator. */
	private Random random = new Random();

	/** The renderer. */
	SceneRenderer renderer;

	/** The dim paint. */
	Paint dimPaint;
	

	/** The head start offered. */
	boolean headStartOffered = false;
	
	/** The save me offered. */
	boolean saveMeOffered = false;

	/** The orientation. */
	private int orientation;

	/** The death time. */
	long deathTime = 0;

	/** The thread. */
	private GameThread thread;

	/** The thread that runs the game loop while the surface exists. */
	private Thread loop;
	
	/**
	 * Receives finishRun from the game thread when a run is lost.
	 */
	GameActivity activity;

	/**
	 * Instantiates a new game view.
	 *
	 * @param activity the activity
	 * @param attrs the attrs
	 * @param orientation the orientation
	 */
	public GameView(GameActivity activity, AttributeSet attrs, int orientation) {
		super(activity, attrs);
		this.activity = activity;

		this.orientation = orientation;
		
		setOnTouchListener(this);

		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		// The callbacks registered here drive the thread's lifecycle, and the GameThread built
		// next also builds the scene, so scene is set once this constructor returns.
		holder.addCallback(this);

		// create thread only; it's started in surfaceCreated()
		thread = new GameThread(this, getHolder(), activity,  new ScoreHandler(this));

		setFocusable(true);

	}

	/**
	 * Gets the thread.
	 *
	 * @return the thread
	 */
	public GameThread getThread() {
		return thread;
	}

	/**
	 * Standard override that copes with the key down events.
	 *
	 * @param keyCode the key code
	 * @param event the event
	 * @return true, if successful
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return thread.handleKeyDown(keyCode, event);
	}

	/**
	 * Standard override to respond to key up events.
	 *
	 * @param keyCode the key code
	 * @param event the event
	 * @return true, if successful
	 * @see android.view.View#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return thread.handleKeyUp(keyCode, event);
	}

	/**
	 * Standard window-focus override. Notice focus lost so we can pause on
	 * focus lost. e.g. user switches to take a call.
	 * 
	 * @param hasWindowFocus the has window focus
	 * @see android.view.View#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus) {
			// pause acts only in PLAYING and unpause only in PAUSED, so focus changes leave a lost
			// game as it is.
			thread.pause();
		} else {
			thread.unpause();
		}
	}

	/**
	 * Sets the text view.
	 *
	 * @param textView the new text view
	 */
	public void setTextView(TextView textView) {
		this.statusView = textView;
	}

	/* Callback invoked when the surface dimensions change. */
	/**
	 * Surface changed.
	 *
	 * @param holder the holder
	 * @param format the format
	 * @param width the width
	 * @param height the height
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Only records the size; it reaches the layout on the next resetLevel.
		thread.setSize(width, height);
	}

	/* Callback invoked when the Surface has been created. */
	/**
	 * Surface created.
	 *
	 * @param holder the holder
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// start the thread here so that we don't busy-wait in run()
		// waiting for the surface to be created
		thread.setRunning(true);
		// A finished thread can't be started again, so a surface created anew runs the same game
		// loop on a new thread.
		loop = thread.getState() == Thread.State.NEW ? thread : new Thread(thread);
		// surfaceDestroyed joins loop, the Thread actually running, while the GameThread object
		// keeps the game state from one surface to the next.
		loop.start();
	}

	/*
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	/**
	 * Surface destroyed.
	 *
	 * @param holder the holder
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return and explode
		boolean retry = true;
		thread.setRunning(false);
		while (retry) {
			try {
				// The loop ends after its current pass sees the cleared flag, and an interrupted
				// join is simply retried until the thread has ended.
				loop.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * On accuracy changed.
	 *
	 * @param sensor the sensor
	 * @param accuracy the accuracy
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * On sensor changed.
	 *
	 * @param event the event
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// The multiplier is 1.04 to the 50th power, about 7.11, so steering is the negated
			// tilt times about 1.78.
			float multiplier = (float) Math.pow(1.04, 50.0);
			// Respond to sensors
			float accel;
			// Portrait reads the x axis and landscape the y axis, both negated.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				accel = -event.values[0];
			} else {
				accel = -event.values[1];
			}
			// Steering is applied whenever a reading arrives, with no check of the game state.
			scene.getRunner().steer(accel * 0.25f * multiplier);
		}
	}

	/**
	 * Gets the scene.
	 *
	 * @return the scene
	 */
	public GameWorld getScene() {
		return scene;
	}

	/**
	 * Gem price of the save me offer: 10, doubled for each restart already taken.
	 *
	 * @param restarts the restarts already taken in this run
	 * @return the price in gems
	 */
	final int saveMeCost(int restarts) {
		// Doubles once per restart: 0 restarts cost 10, 1 costs 20, 2 cost 40. Zero or negative
		// counts cost 10, and 28 or more restarts overflow the int.
		int cost = 10;
		for (int i = 1; i <= restarts; i++) {
			cost = 2 * cost;
		}
		return cost;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float canvasX = event.getX();
		float canvasY = event.getY();
		// Converts the touch to game units, which needs the layout built by the thread's
		// resetLevel.
		float x = layout.toGameX(canvasX);
		float y = layout.toGameY(canvasY);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both offers share one button area, y 80 to 144 and 100 units either side of the game
			// width's center, matching where GameThread draws the button; head start is checked
			// first.
			if (headStartOffered && y >= 80 && y <= 80 + 64 && x >= width / 2 - 100 && x <= width / 2 + 100) {
				headStartOffered = false;
				// Head start costs one gem, and the offer is made only when the player holds at
				// least one.
				DangerRunApplication.getStats().spendGems(1);
				scene.activateLongBoost();
			} else if (saveMeOffered && y >= 80 && y <= 80 + 64 && x >= width / 2 - 100 && x <= width / 2 + 100) {
				saveMeOffered = false;
				// The cost is computed before scene.restart() runs, from the same restart count
				// the drawn offer shows.
				int cost = saveMeCost(scene.getRestartCount());
				DangerRunApplication.getStats().spendGems(cost);
				scene.restart();
			} else 
				if (!saveMeOffered) {
				    if (thread.isPaused()) {
				        thread.unpause();
				    } else {
				        thread.pause();
				    }
				}
		}
		// Every touch is consumed, whatever its action.
		return true;
	}

}
