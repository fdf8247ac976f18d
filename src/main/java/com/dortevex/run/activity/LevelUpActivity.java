/*
 * Level-up screen. For each of six objectives, in a fixed order, it compares the level last
 * announced (stored in PlayerStats) with the current level from ObjectiveLevels and stores the new
 * level. It then adds one ticked text row per newly reached level. The Next button forwards the
 * run extras it received, unchanged, to GameOverActivity, so the results screen still gets score,
 * coins, gems and distance.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.ObjectiveLevels;
import com.dortevex.run.PlayerStats;
import com.dortevex.run.ProgressionMath;
import com.dortevex.run.R;
import com.dortevex.run.model.LevelObjective;
import com.google.a.a.a.p;

import java.util.ArrayList;
import java.util.List;

public class LevelUpActivity extends Activity implements View.OnClickListener {

	/**
	 * Insertion index into mainLinearLayout. Starting at 1 keeps the layout's first child above
	 * the rows, and incrementing after each add keeps the rows in the order they were added.
	 */
	private int nextRowIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_up);
		findViewById(R.id.buttonNext).setOnClickListener(this);
		showObjectives();
	}

	public void showObjectives(){
		
		// The call order here fixes the order of the rows on screen.
		addObjectiveMessages(LevelObjective.SINGLE_RUN_COINS_OBJECTIVE_LEVEL);
		addObjectiveMessages(LevelObjective.SINGLE_RUN_GEMS_OBJECTIVE_LEVEL);
		addObjectiveMessages(LevelObjective.SINGLE_RUN_DISTANCE_OBJECTIVE_LEVEL);
		addObjectiveMessages(LevelObjective.LIFETIME_COINS_OBJECTIVE_LEVEL);
		addObjectiveMessages(LevelObjective.LIFETIME_GEMS_OBJECTIVE_LEVEL);
		addObjectiveMessages(LevelObjective.LIFETIME_DISTANCE_OBJECTIVE_LEVEL);
		
	}

	private void addObjectiveMessages(LevelObjective objective) {
		List<String> messages = collectNewObjectives(objective);
		for (String message : messages) {
			addMessageRow(message);
		}
		
	}

	private void addMessageRow(String message) {
		LinearLayout layout = (LinearLayout)findViewById(R.id.mainLinearLayout);
		TextView messageTextView = new TextView(this);
		messageTextView.setText(message);
		messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		messageTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		messageTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tick), null, null, null);
        layout.addView(messageTextView, nextRowIndex++); 

	}
	
	/**
	 * Updates the internal saved stats for a particular run stat and also returns
	 * a list of messages to be displayed to the user communicating their achievements.
	 */
	private List collectNewObjectives(final LevelObjective key) {
		
		List messages = new ArrayList();		
		PlayerStats stats = DangerRunApplication.getStats();

		int announcedLevel = stats.getRunStat(key);
		int level = ObjectiveLevels.objectiveLevel(key);

		// The new level is stored before any messages are built, so reopening this screen won't
		// announce the same levels twice. If the announced level is 2 and the current one is 4,
		// messages are made for levels 3 and 4 with thresholds repeatStep(3, step) and
		// repeatStep(4, step). If the current level is not above the announced one, nothing is
		// stored and the list is empty.
		if (level > announcedLevel) {
			stats.setRunStat(key, level);
			for (int achievedLevel = announcedLevel+1; achievedLevel <= level; achievedLevel++) {
				messages.add(key.describe(ProgressionMath.repeatStep(achievedLevel, key.getStep())));
			}
		} 
		
		return messages;
	}
	
	@Override
	public void onClick(View view) {
		Bundle extras = getIntent().getExtras();

		switch(view.getId()) {
			case R.id.buttonNext:
					finish();
					Intent intent = new Intent(view.getContext(), GameOverActivity.class);
					intent.putExtras(extras);
					startActivityForResult(intent, 0);
				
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
