/*
 * Runs the upgrades shop. refreshUpgrades reads the coin and gem balances and every upgrade level
 * from the shared stats object, fills the labels, and through updateUpgradeRows shows each row's
 * coin and gem price or a fully upgraded notice. A tap on a price button charges the balance,
 * raises the level through the stats object and calls refreshUpgrades again, so the labels follow
 * each purchase; the buy more gems button opens StoreActivity instead.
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
import com.dortevex.run.layout.TextWithImage;
import com.dortevex.run.model.CoinType;
import com.dortevex.run.model.UpgradeType;
import com.google.a.a.a.p;

public class UpgradesActivity extends Activity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.upgrades);
		
		findViewById(R.id.buttonBuyMoreGems).setOnClickListener(this);
		
		refreshUpgrades();
		
		// Assign click listeners for all the upgrade buttons
		for(UpgradeType upgradeType : UpgradeType.values()) {
			// A button id of 0 marks an upgrade row that lacks that kind of button, so no listener
			// is attached for it.
			if(upgradeType.getCompositeButtonId() != 0) {
				findViewById(upgradeType.getCompositeButtonId()).setOnClickListener(this);
			}
			if(upgradeType.getPurchaseButtonId() != 0) {
				findViewById(upgradeType.getPurchaseButtonId()).setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Refresh all the data in the controls
	 */
	public void refreshUpgrades() {
		int totalMoney = DangerRunApplication.getStats().getMoney();
		((TextView) findViewById(R.id.textMoney)).setText("" + totalMoney + " coins");
		
		int totalGems = DangerRunApplication.getStats().getGems();
		((TextView) findViewById(R.id.textGems)).setText("" + totalGems + " gems");
		
		int magnetLevel = DangerRunApplication.getStats().getUpgradeLevel(UpgradeType.UPGRADE_COIN_MAGNET);
		((TextView) findViewById(R.id.magnetPowerupLevelText)).setText("Level: " + magnetLevel);
		int boostLevel = DangerRunApplication.getStats().getUpgradeLevel(UpgradeType.UPGRADE_BOOST);
		((TextView) findViewById(R.id.boostPowerupLevelText)).setText("Level: " + boostLevel);
		int coinTorrentLevel = DangerRunApplication.getStats().getUpgradeLevel(UpgradeType.UPGRADE_COIN_TORRENT);
		((TextView) findViewById(R.id.coinTorrentPowerupLevelText)).setText("Level: " + coinTorrentLevel);
		int shieldLevel = DangerRunApplication.getStats().getUpgradeLevel(UpgradeType.UPGRADE_SHIELD);
		((TextView) findViewById(R.id.shieldPowerupLevelText)).setText("Level: " + shieldLevel);
		int pickupSpawnLevel = DangerRunApplication.getStats().getUpgradeLevel(UpgradeType.UPGRADE_PICKUP_SPAWN);
		((TextView) findViewById(R.id.pickupSpawnPowerupLevelText)).setText("Level: " + pickupSpawnLevel);
		
		int coinValueLevel = DangerRunApplication.getStats().getUpgradeLevel(UpgradeType.UPGRADE_COIN_VALUE);
		((TextView) findViewById(R.id.coinValueLevelText)).setText("Level: " + coinValueLevel);
		TextView coinValueDescription = ((TextView) findViewById(R.id.coinValueDescription));
		// The CoinType index is read only while the level is below its maximum; at level 2 the
		// text reads "After 200 meters all the coins value " followed by
		// CoinType.values()[2].getValue().
		if(DangerRunApplication.getStats().getUpgradeLevel(UpgradeType.UPGRADE_COIN_VALUE) < UpgradeType.UPGRADE_COIN_VALUE.getMaxLevel()) {
			coinValueDescription.setText("Increase coin value. After " + (coinValueLevel * 100) 
					+ " meters all the coins value " + CoinType.values()[coinValueLevel].getValue() + ".");
		} else {
			coinValueDescription.setText("Increase coin value.");
		}
		
		updateUpgradeRows();
	}
	
	/**
	 * Shows the costs of each upgrade row, or marks the row as fully upgraded once the max level is reached
	 */
	private void updateUpgradeRows() {
		// For a row below its max level, each button with a non-zero id gets its current cost; at
		// max level both cost views are hidden and the fully upgraded text is set instead.
		for(UpgradeType upgradeType : UpgradeType.values()) {
			TextWithImage primaryCostText = ((TextWithImage) findViewById(upgradeType.getCompositeButtonId()));
			TextWithImage secondaryCostText = ((TextWithImage) findViewById(upgradeType.getPurchaseButtonId()));
			TextView fullyUpgradedText = ((TextView) findViewById(upgradeType.getFullyUpgradedTextId()));
			
			if(DangerRunApplication.getStats().getUpgradeLevel(upgradeType) < upgradeType.getMaxLevel()) {
				if(upgradeType.getCompositeButtonId() != 0) {
					primaryCostText.setText("" + UpgradeCounter.getPrimaryCost(upgradeType));
				}
				if(upgradeType.getPurchaseButtonId() != 0) {
					secondaryCostText.setText("" + UpgradeCounter.getSecondaryCost(upgradeType));
				}
			} else {
				primaryCostText.setVisibility(View.GONE);
				secondaryCostText.setVisibility(View.GONE);
				fullyUpgradedText.setText("Fully upgraded!");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The gems shortcut opens the store and skips all upgrade handling.
		if(v.getId() == R.id.buttonBuyMoreGems) {
			startActivity(new Intent(v.getContext(), StoreActivity.class));
		} else {
			// Balances are read once before the loop, and each affordability check compares
			// against these values: with 120 coins and a primary cost of 100, a tap charges 100,
			// raises the level and refreshes, while 90 coins leaves everything unchanged and shows
			// no message.
			int currentCoins = DangerRunApplication.getStats().getMoney();
			int currentGems = DangerRunApplication.getStats().getGems();
			
			for(UpgradeType upgradeType : UpgradeType.values()) {
				// Rows at max level are skipped, so a tap here cannot push a level past
				// getMaxLevel.
				if(DangerRunApplication.getStats().getUpgradeLevel(upgradeType) < upgradeType.getMaxLevel()) {
					if(v.getId() == upgradeType.getCompositeButtonId() 
							&& currentCoins >= UpgradeCounter.getPrimaryCost(upgradeType)) {
						// Coins are spent before incrementCoinUpgrades, so the amount charged is the
						// cost computed before the level changes.
						DangerRunApplication.getStats().spendMoney(UpgradeCounter.getPrimaryCost(upgradeType));
						DangerRunApplication.getStats().incrementCoinUpgrades(upgradeType);
						refreshUpgrades();
					}
					// Gem purchases go through getSecondaryCost and the gem balance, separate from
					// the coin path above.
					if(v.getId() == upgradeType.getPurchaseButtonId()
							&& currentGems >= UpgradeCounter.getSecondaryCost(upgradeType)) {
						// Gems follow the same order: charge first, then incrementGemUpgrades, then
						// refresh the labels.
						DangerRunApplication.getStats().spendGems(UpgradeCounter.getSecondaryCost(upgradeType));
						DangerRunApplication.getStats().incrementGemUpgrades(upgradeType);
						refreshUpgrades();
					}
				}
			}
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
