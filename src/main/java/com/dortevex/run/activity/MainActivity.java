/*
 * Home screen that shows the player level, a progress bar toward the next level, and the coin and
 * gem balances from the shared stats. It starts either GameActivity or MenuActivity. The stats are
 * redrawn in onResume as well as onCreate, so returning from a run or another screen shows the new
 * values.
 */
package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.GameUtils;
import com.dortevex.run.ObjectiveLevels;
import com.dortevex.run.ProgressionMath;
import com.dortevex.run.R;
import com.google.a.a.a.p;

public class MainActivity extends Activity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.buttonPlay).setOnClickListener(this);
		findViewById(R.id.buttonMenu).setOnClickListener(this);

        GameUtils.setTextSize(this, R.id.textPlayerLevel, 0.07f);
        GameUtils.setTextSize(this, R.id.textMoney, 0.07f);
        GameUtils.setTextSize(this, R.id.textGems, 0.07f);
        GameUtils.setImageSize(this, R.id.logo, 0.8f, 0.16f);
        GameUtils.setImageSize(this, R.id.imagePlayer, 0.14f, 0.28f);
        GameUtils.setImageSize(this, R.id.imageCoinMain, 0.05f, 0.05f);
        GameUtils.setImageSize(this, R.id.imageGemMain, 0.05f, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonPlay, 0.14f);
		GameUtils.setTextSize(this, R.id.buttonMenu, 0.07f);
		
		refreshStats();
	}
	
	public void refreshStats(){
        //Player level
        int playerLevel = ObjectiveLevels.lifetimeScoreLevel();
		((TextView)findViewById(R.id.textPlayerLevel)).setText("Player level: " + playerLevel);
				
        // Level bounds come from repeatStep with a step of 10000, and the bar shows the share of
        // the current span already earned. With bounds 10000 and 30000 and a lifetime score of
        // 20000, (10000*100)/20000 = 50. Multiplying by 100 before the integer division keeps
        // whole-percent precision, and the result is truncated.
        int prevLevelScore = ProgressionMath.repeatStep(playerLevel-1, 10000);
        int nextLevelScore = ProgressionMath.repeatStep(playerLevel, 10000);
        int lifetimeScore =	DangerRunApplication.getStats().getLifetimeScore();
        int percentage = ((lifetimeScore - prevLevelScore)*100)/(nextLevelScore - prevLevelScore);        
        
        ProgressBar expBar = (ProgressBar)findViewById(R.id.progressBarPlayerLevel);
        expBar.setProgress(percentage);
        
		//Coins
		int coins = DangerRunApplication.getStats().getMoney();
		TextView textViewCoins = (TextView)findViewById(R.id.textMoney);
		textViewCoins.setText(coins + " coins");
		
		//Gems
		int gems = DangerRunApplication.getStats().getGems();
		TextView textViewGems = (TextView)findViewById(R.id.textGems);
		textViewGems.setText(gems + " gems");
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// On first launch this repeats the refresh done in onCreate; on later returns it is the
		// only refresh.
		refreshStats();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.buttonPlay:			
				startActivityForResult(new Intent(view.getContext(), GameActivity.class), 0);
				break;
			case R.id.buttonMenu:						
				startActivityForResult(new Intent(view.getContext(), MenuActivity.class), 0);	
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
