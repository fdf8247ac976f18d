/*
 * Fills the statistics screen with the player's best single-run results, lifetime totals and play
 * count, each read from the shared stats object and written as plain text into its own TextView.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.R;
import com.google.a.a.a.p;

/**
 * Displays various bits of data on the player's progress and the number of times they've played.
 */
public class StatisticsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.statistics);
		
		// The values are read only on creation, so a change to the stats while this screen is open
		// is not shown until refreshStatistics runs again.
		refreshStatistics();
	}
	
	/**
	 * Refresh all the data in the controls
	 */
	public void refreshStatistics() {
		// Numbers are concatenated unformatted, so 12345 shows as "Highest score: 12345"; only the
		// two distance labels add a meters suffix.
		int maxScore = DangerRunApplication.getStats().getMaxScore();
		((TextView) findViewById(R.id.textMaxScore)).setText("Highest score: " + maxScore);
		
		int maxCoins = DangerRunApplication.getStats().getMaxCoins();
		((TextView) findViewById(R.id.textMaxCoins)).setText("Most coins: " + maxCoins);
		
		int maxGems = DangerRunApplication.getStats().getMaxGems();
		((TextView) findViewById(R.id.textMaxGems)).setText("Most gems: " + maxGems);
		
		int maxDistance = DangerRunApplication.getStats().getMaxDistance();
		((TextView) findViewById(R.id.textMaxDistance)).setText("Longest run: " + maxDistance + " meters");
		
		((TextView) findViewById(R.id.textLifetimeScore))
			.setText("Lifetime score: " + DangerRunApplication.getStats().getLifetimeScore());
		((TextView) findViewById(R.id.textLifetimeCoins))
			.setText("Lifetime coins: " + DangerRunApplication.getStats().getLifetimeCoins());
		((TextView) findViewById(R.id.textLifetimeGems))
			.setText("Lifetime gems: " + DangerRunApplication.getStats().getLifetimeGems());
		((TextView) findViewById(R.id.textLifetimeDistance))
			.setText("Lifetime distance: " + DangerRunApplication.getStats().getLifetimeDistance() + " meters");
		((TextView) findViewById(R.id.textTotalPlays))
			.setText("Total plays: " + DangerRunApplication.getStats().getTotalPlays());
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
