/*
 * Runs one game session from setup to results. onCreate builds a GameView for the device's natural
 * orientation, registers it for accelerometer events, keeps the screen on and puts the view's
 * thread in the RESET state. finishRun turns the finished GameWorld into a score, adds the run to
 * the shared player stats and starts the next screen. It chooses that screen by comparing against
 * the objective level total captured in onCreate.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.GameThread;
import com.dortevex.run.GameView;
import com.dortevex.run.ObjectiveLevels;
import com.dortevex.run.R;
import com.dortevex.run.model.GameWorld;
import com.google.a.a.a.p;

public class GameActivity extends Activity {


	private GameView gameView;
	private GameThread gameThread;
	private SensorManager sensorManager;


	// Monitoring.
	private int startLevel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);
		
		// Both flags stay cleared for the length of the run. finishRun sets them back to true, and
		// GameOverActivity loads an interstitial only while firstRun is true.
		DangerRunApplication.firstRun = false;
		DangerRunApplication.adsEnabled = false;
		
		// Start monitoring level up. 
		startLevel = ObjectiveLevels.totalObjectiveLevels();

		// Get the target game screen orientation (portrait or landscape).
		int targetOrientation = getTargetOrientation();

		// Instantiate and initialize the GameView.		
		gameView = new GameView(this, null, targetOrientation);
		((FrameLayout)findViewById(R.id.frameLayout001)).addView(gameView, 0);

		gameThread = gameView.getThread();
		gameView.setTextView((TextView) findViewById(R.id.text));

		//Initialize the sensor manager and register the listener.
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// gameView receives accelerometer events at SENSOR_DELAY_UI rate. The matching
		// unregisterListener is in onDestroy, so the view keeps receiving events while the
		// activity is only stopped.
		sensorManager.registerListener(gameView, sensor, SensorManager.SENSOR_DELAY_UI);

		// The thread is put in RESET only after the view, its text view and the sensor listener
		// are all in place.
		gameThread.setState(GameThread.RESET);
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	public void finishRun(){
		
 		/* Lets the next game over screen load an interstitial ad. */
		DangerRunApplication.firstRun = true;
		DangerRunApplication.adsEnabled = true;
		
		GameWorld scene = gameView.getScene();
		
		int scoreMultiplier = ObjectiveLevels.totalObjectiveLevels();
		
		
		// Example: 50 coins, 2 gems and 300 meters at multiplier 3 give (500 + 200 + 300) * 3 =
		// 3000. The multiplier is read above, before the stats updates below.
		int score = (10*scene.getCoinsCollected() 
						+ 100*scene.getGemsCollected() 
						+ scene.getMeters())*scoreMultiplier;
		
		// Balances are credited with the run's raw coin and gem counts. The score itself goes only
		// to the max-score and lifetime-score entries.
		DangerRunApplication.getStats().incrementTotalPlays(); 
		DangerRunApplication.getStats().addMoney(scene.getCoinsCollected());
		DangerRunApplication.getStats().addGems(scene.getGemsCollected());
		DangerRunApplication.getStats().recordMaxScore(score);
		DangerRunApplication.getStats().recordMaxCoins(scene.getCoinsCollected());
		DangerRunApplication.getStats().recordMaxGems(scene.getGemsCollected());
		DangerRunApplication.getStats().recordMaxDistance(scene.getMeters());
		DangerRunApplication.getStats().addLifetimeScore(score);
		DangerRunApplication.getStats().addLifetimeCoins(scene.getCoinsCollected());
		DangerRunApplication.getStats().addLifetimeGems(scene.getGemsCollected());
		DangerRunApplication.getStats().addLifetimeDistance(scene.getMeters());
		
		// finish() only marks this activity to close, so the code after it still runs. The next
		// screen is started from here, and the game screen does not stay on the back stack.
		finish();
		
		
		// The level total is read again after the stats updates and compared with the onCreate
		// value. Any rise routes through LevelUpActivity, which later forwards these same extras
		// to GameOverActivity.
		if (ObjectiveLevels.totalObjectiveLevels() > startLevel) {
			Intent intent = new Intent(this, LevelUpActivity.class);
			intent.putExtra("score", score); 
			intent.putExtra("scoreMultiplier", scoreMultiplier); 
			intent.putExtra("coins", gameView.getScene().getCoinsCollected());
			intent.putExtra("numGems", gameView.getScene().getGemsCollected());
			intent.putExtra("distance", gameView.getScene().getMeters());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, GameOverActivity.class);
	    	intent.putExtra("score", score); 
			intent.putExtra("scoreMultiplier", scoreMultiplier);
			intent.putExtra("coins", gameView.getScene().getCoinsCollected());
			intent.putExtra("numGems", gameView.getScene().getGemsCollected());
			intent.putExtra("distance", gameView.getScene().getMeters());
			
			startActivity(intent);
		}
	
	
	}

	/**
	 * @return
	 * <ul>
	 * <li>Configuration.ORIENTATION_LANDSCAPE when the device's natural orientation is landscape
	 * <li>Configuration.ORIENTATION_PORTRAIT otherwise
	 * </ul>
	 */
	public int getTargetOrientation() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Configuration config = getResources().getConfiguration();
		int rotation = windowManager.getDefaultDisplay().getRotation();
		// At rotation 0 or 180 the device is in its natural position, so the current orientation
		// is the natural one; at 90 or 270 the natural one is the opposite. A phone turned
		// sideways reports ROTATION_90 with a landscape configuration, matching neither case, so
		// portrait is returned.
		if( ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && 
			config.orientation == Configuration.ORIENTATION_LANDSCAPE) 
			|| 
			((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && 
			config.orientation == Configuration.ORIENTATION_PORTRAIT) ) {
			return Configuration.ORIENTATION_LANDSCAPE;
		} else {
			return Configuration.ORIENTATION_PORTRAIT;
		}
	}

   @Override
   public void onStart() {
      super.onStart();
		p.a((Context) this).a(this);
   }
  
   @Override
   public void onStop() {
      super.onStop();
		p.a((Context) this).b(this);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      sensorManager.unregisterListener(gameView);
   }

}
