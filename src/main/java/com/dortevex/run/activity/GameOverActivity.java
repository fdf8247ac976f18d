/*
 * Results screen shown after a run. It displays the five values passed as intent extras by
 * GameActivity or LevelUpActivity and labels the upgrades button with the count from
 * UpgradeCounter. On the first creation after a run it also starts loading an interstitial ad.
 * Both buttons finish this screen before starting the next one, so going back skips it.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.R;
import com.dortevex.run.UpgradeCounter;
import com.google.a.a.a.p;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GameOverActivity extends Activity implements View.OnClickListener {
	
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_over);
		
		// firstRun is set by GameActivity.finishRun and cleared right after the load begins, so
		// only the first results screen after a run requests an ad.
		if (DangerRunApplication.firstRun) {
			loadInterstitialAd();
			DangerRunApplication.firstRun = false;
		} 
		
		findViewById(R.id.buttonPlayAgain).setOnClickListener(this);
		findViewById(R.id.buttonUpgradesGameOver).setOnClickListener(this);
		showRunResults();
		updateUpgradesButton();
		
	}
	
	/**
	 * Loading runs in the background, and the ad's events go to an InterstitialAdListener built
	 * with this activity. When firstRun was false, interstitialAd stays null.
	 */
	private void loadInterstitialAd(){		
		
		// Create an interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad listener.
		interstitialAd.setAdListener(new InterstitialAdListener(this));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);

	}
	
	/**
	 * With 3 affordable upgrades the button reads "Upgrades (3)"; with none, the count is left
	 * off. Here this runs only from onCreate, whereas MenuActivity also reruns it in onResume.
	 */
	private void updateUpgradesButton(){
		int numUpgradesAvailable = UpgradeCounter.countAffordableUpgrades();
		TextView upgradesButton = (TextView)findViewById(R.id.buttonUpgradesGameOver);
		if (numUpgradesAvailable > 0) {
			upgradesButton.setText("Upgrades (" + numUpgradesAvailable + ")");
		} else {
			upgradesButton.setText("Upgrades");
		}
	}
	

	public void showRunResults(){
		
		// The keys must match those put by GameActivity.finishRun. Bundle.getInt returns 0 for a
		// key that is absent.
		Bundle extras = getIntent().getExtras();
		
		int coins = extras.getInt("coins");
		((TextView)findViewById(R.id.textMoneyGameOver)).setText("Coins: " + coins);
		
		int gems = extras.getInt("numGems");
		((TextView)findViewById(R.id.textGemsGameOver)).setText("Gems: " + gems);
		
		int distance = extras.getInt("distance");
		((TextView)findViewById(R.id.textDistanceGameOver)).setText("Distance: " + distance + " meters");
		
		int score = extras.getInt("score");
		((TextView)findViewById(R.id.textScoreGameOver)).setText("Score: " + score);
		
		int scoreMultiplier = extras.getInt("scoreMultiplier");
		((TextView)findViewById(R.id.textScoreMultiplierGameOver)).setText("Score multiplier: " + scoreMultiplier);
		
		
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.buttonPlayAgain:
					finish();
					startActivityForResult(new Intent(view.getContext(), GameActivity.class), 0);
				break;
			case R.id.buttonUpgradesGameOver:
				finish();
				startActivityForResult(new Intent(view.getContext(), UpgradesActivity.class), 0);
			break;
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
   
}
