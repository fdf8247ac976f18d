/*
 * Shows the next target for six objectives, three single-run records and three lifetime totals,
 * each with a progress bar toward that target. For each stat, refreshObjectives reads the value
 * from the shared stats object, asks ProgressionMath.nextStep for the target using a fixed step,
 * writes the label and then sets the bar to the percentage reached. It runs once from onCreate.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.ObjectiveLevels;
import com.dortevex.run.ProgressionMath;
import com.dortevex.run.R;
import com.google.a.a.a.p;

public class ObjectivesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.objectives);
		// Labels and bars are filled only here, so they show the stats as they were when the
		// screen was created.
		refreshObjectives();
	}

	/**
	 * Refresh all the data in the controls
	 */
	public void refreshObjectives() {
		// Each stat is paired with one step value (coins 10, gems 2, distance 100 for single runs;
		// 100, 10 and 1000 for lifetime), and the same pair is passed to nextStep again for the
		// progress bar, so the bar measures toward the exact target in the label.
		int maxCoins = DangerRunApplication.getStats().getMaxCoins();
		((TextView) findViewById(R.id.textSingleRunCoins)).setText("Collect "
				+ ProgressionMath.nextStep(maxCoins, 10) + " coins in a single run");
		
		int maxGems = DangerRunApplication.getStats().getMaxGems();
		((TextView) findViewById(R.id.textSingleRunGems)).setText("Collect "
				+ ProgressionMath.nextStep(maxGems, 2) + " gems in a single run");
		
		int maxDistance = DangerRunApplication.getStats().getMaxDistance();
		((TextView) findViewById(R.id.textSingleRunDistance)).setText("Run "
				+ ProgressionMath.nextStep(maxDistance, 100) + " meters in a single run");
		
		int lifetimeCoins = DangerRunApplication.getStats().getLifetimeCoins();
		((TextView) findViewById(R.id.textLifetimeCoins)).setText("Collect "
				+ ProgressionMath.nextStep(lifetimeCoins, 100) + " coins lifetime");
		
		int lifetimeGems = DangerRunApplication.getStats().getLifetimeGems();
		((TextView) findViewById(R.id.textLifetimeGems)).setText("Collect "
				+ ProgressionMath.nextStep(lifetimeGems, 10) + " gems lifetime");
		
		int lifetimeDistance = DangerRunApplication.getStats().getLifetimeDistance();
		((TextView) findViewById(R.id.textLifetimeDistance)).setText("Run "
				+ ProgressionMath.nextStep(lifetimeDistance, 1000) + " meters lifetime");
		
		// The bars below use integer arithmetic, value * 100 / target, which truncates: 37 coins
		// toward a target of 40 gives 3700 / 40 = 92.
		int objMulti = ObjectiveLevels.totalObjectiveLevels();
		((TextView) findViewById(R.id.textScoreMultiplierObjectives)).setText("Score multiplier: " + objMulti);
		
		((ProgressBar) findViewById(R.id.progressBarSingleRunCoins)).setProgress(
				maxCoins * 100 / ProgressionMath.nextStep(maxCoins, 10));
		((ProgressBar) findViewById(R.id.progressBarSingleRunGems)).setProgress(
				maxGems * 100 / ProgressionMath.nextStep(maxGems, 2));
		((ProgressBar) findViewById(R.id.progressBarSingleRunDistance)).setProgress(
				maxDistance * 100 / ProgressionMath.nextStep(maxDistance, 100));
		((ProgressBar) findViewById(R.id.progressBarLifetimeCoins)).setProgress(
				lifetimeCoins * 100 / ProgressionMath.nextStep(lifetimeCoins, 100));
		((ProgressBar) findViewById(R.id.progressBarLifetimeGems)).setProgress(
				lifetimeGems * 100 / ProgressionMath.nextStep(lifetimeGems, 10));
		((ProgressBar) findViewById(R.id.progressBarLifetimeDistance)).setProgress(
				lifetimeDistance * 100 / ProgressionMath.nextStep(lifetimeDistance, 1000));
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
