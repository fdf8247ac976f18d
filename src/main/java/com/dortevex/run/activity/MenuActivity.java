package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevex.run.GameUtils;
import com.dortevex.run.R;
import com.dortevex.run.UpgradeCounter;
import com.google.a.a.a.p;

/**
 * Menu hub with eleven buttons, all dispatched through this activity's onClick, which starts the
 * matching screen. Every button gets a GameUtils text size, and every button but Play also gets a
 * top icon. The Upgrades label shows the affordable-upgrade count and is recomputed in onResume,
 * so it follows changes made in screens started from here.
 */
public class MenuActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		findViewById(R.id.buttonPlay).setOnClickListener(this);
		findViewById(R.id.buttonUpgrades).setOnClickListener(this);
		findViewById(R.id.buttonStatistics).setOnClickListener(this);
		findViewById(R.id.buttonObjectives).setOnClickListener(this);
		findViewById(R.id.buttonLove).setOnClickListener(this);
		findViewById(R.id.buttonBuyGems).setOnClickListener(this);
		findViewById(R.id.buttonOptions).setOnClickListener(this);
		findViewById(R.id.buttonAbout).setOnClickListener(this);
		findViewById(R.id.buttonHelp).setOnClickListener(this);
		findViewById(R.id.buttonCharacters).setOnClickListener(this);
		findViewById(R.id.buttonFreeGems).setOnClickListener(this);
		
		// Play gets text fraction 0.14 and the other ten buttons get 0.05. Every top icon below
		// uses fractions 0.1 and 0.1.
		GameUtils.setTextSize(this, R.id.buttonPlay, 0.14f);
		GameUtils.setTextSize(this, R.id.buttonUpgrades, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonOptions, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonObjectives, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonStatistics, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonLove, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonBuyGems, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonHelp, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonAbout, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonCharacters, 0.05f);
		GameUtils.setTextSize(this, R.id.buttonFreeGems, 0.05f);
		
		GameUtils.setButtonTopIcon(this, R.id.buttonUpgrades, R.drawable.arrow_up, 0.1f, 0.1f);
		GameUtils.setButtonTopIcon(this, R.id.buttonOptions, R.drawable.config2, 0.1f, 0.1f);
		GameUtils.setButtonTopIcon(this, R.id.buttonObjectives, R.drawable.target, 0.1f, 0.1f);
		GameUtils.setButtonTopIcon(this, R.id.buttonStatistics, R.drawable.stats, 0.1f, 0.1f);
		GameUtils.setButtonTopIcon(this, R.id.buttonLove, R.drawable.love, 0.1f, 0.1f);
		GameUtils.setButtonTopIcon(this, R.id.buttonBuyGems, R.drawable.gem, 0.1f, 0.1f);
		GameUtils.setButtonTopIcon(this, R.id.buttonHelp, R.drawable.help, 0.1f, 0.1f);
		GameUtils.setButtonTopIcon(this, R.id.buttonAbout, R.drawable.info, 0.1f, 0.1f);
		GameUtils.setButtonTopIcon(this, R.id.buttonCharacters, R.drawable.player_002, 0.1f, 0.1f);
		GameUtils.setButtonTopIcon(this, R.id.buttonFreeGems, R.drawable.gem, 0.1f, 0.1f);
		
		updateUpgradesButton();
	}
	
	private void updateUpgradesButton(){
		int numUpgradesAvailable = UpgradeCounter.countAffordableUpgrades();
		TextView upgradesButton = (TextView)findViewById(R.id.buttonUpgrades);
		// Two affordable upgrades show "Upgrades (2)", while zero shows the plain label, so "(0)"
		// never appears.
		if (numUpgradesAvailable > 0) {
			upgradesButton.setText("Upgrades (" + numUpgradesAvailable + ")");
		} else {
			upgradesButton.setText("Upgrades");
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The count is recomputed each time this screen returns to the foreground, not only when
		// it is created.
		updateUpgradesButton();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			// Some screens are started with startActivityForResult and request code 0, others with
			// startActivity. This class defines no onActivityResult, so returning behaves the same
			// either way, and the refresh happens in onResume.
			case R.id.buttonPlay:			
				startActivityForResult(new Intent(view.getContext(), GameActivity.class), 0);
				break;
			case R.id.buttonUpgrades:			
				startActivity(new Intent(view.getContext(), UpgradesActivity.class));
			break;
			case R.id.buttonOptions:			
				startActivityForResult(new Intent(view.getContext(), OptionsActivity.class), 0);
				break;	
			case R.id.buttonObjectives:			
				startActivityForResult(new Intent(view.getContext(), ObjectivesActivity.class), 0);
				break;
			case R.id.buttonStatistics:			
				startActivityForResult(new Intent(view.getContext(), StatisticsActivity.class), 0);
				break;				
			case R.id.buttonBuyGems:
				startActivity(new Intent(view.getContext(), StoreActivity.class));
				break;	
			case R.id.buttonLove:
				startActivity(new Intent(view.getContext(), LikeActivity.class));
			break;
			case R.id.buttonHelp:
				startActivityForResult(new Intent(view.getContext(), HelpActivity.class), 0);
				break;	
			case R.id.buttonAbout:			
				startActivityForResult(new Intent(view.getContext(), AboutActivity.class), 0);	
				break;
			case R.id.buttonCharacters:
				startActivity(new Intent(view.getContext(), CharactersActivity.class));
				break;
			case R.id.buttonFreeGems:
				startActivity(new Intent(view.getContext(), FreeGemsActivity.class));
				break;
		}
	}

   @Override
   public void onStart() {
      super.onStart();
		// As in the other activities here, a(this) is called on the result of p.a(this) in onStart
		// and b(this) in onStop, bracketing each visible period.
		p.a((Context) this).a(this);
   }
  
   @Override
   public void onStop() {
      super.onStop();
		p.a((Context) this).b(this);
   }
	
}
