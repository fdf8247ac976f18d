package com.dortevex.run.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.R;
import com.dortevex.run.util.billing.Inventory;
import com.dortevex.run.util.billing.SkuDetails;
import com.dortevex.run.model.GemPack;
import com.google.a.a.a.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the IAB for purchasing Gems
 */
public class StoreActivity extends Activity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.store);
		
		// Query the inventory to show the price of each Gem pack
		queryInventory();
		// The inventory query is asynchronous. Prices reach the buttons later through showPrices,
		// but the gem count is filled in right away.
		updateGemsText();
		
		// For each of the Gems buttons, assign it's click listener
		for(GemPack gemPack : GemPack.values()) {
			// Each pack needs its own button id, because onClick finds the pack by comparing ids.
			findViewById(gemPack.getButtonResId()).setOnClickListener(this);
		}
	}
	
	/**
	 * Update the screen label describing how many Gems the player's wallet contains
	 */
	void updateGemsText(){
		// Package-private so PurchaseSuccessRunnable can refresh the count after a purchase.
		int totalGems = DangerRunApplication.getStats().getGems();
		((TextView) findViewById(R.id.textGemsStore)).setText("" + totalGems + " gems");
	}
	
	/**
	 * In order to get the latest data from the store, we query the IAB inventory.
	 */
	private void queryInventory() {
		// This listener calls showPrices only when the query succeeds.
		StoreInventoryListener gotInventoryListener = new StoreInventoryListener(this);
		
		// query of all the purchase ids for each button, so that we can display the latest price information
		List<String> moreSkus = new ArrayList<String>();
		for(GemPack gemPack: GemPack.values()) {
			moreSkus.add(gemPack.getProductId());
		}
		// End any outstanding IAB queries, then do the one we actually want to do
		DangerRunApplication.getBilling().getHelper().flagEndAsync();
		DangerRunApplication.getBilling().getHelper().queryInventoryAsync(true, moreSkus, gotInventoryListener);
	}
	
	/**
	 * Called when the inventory query has finished.
	 * 
	 * This will display the price information in each of the Gems button labels.
	 * 
	 * @param inventory the queried inventory holding the details of each product
	 */
	final void showPrices(Inventory inventory) {
		for(GemPack gemPack : GemPack.values()) {
			SkuDetails skuDetails = inventory.getSkuDetails(gemPack.getProductId());
			// A pack with no details in the inventory keeps whatever label its button already had.
			if (skuDetails != null) {
				String playPrice = skuDetails.getPrice();
				((TextView) findViewById(gemPack.getButtonResId())).setText(playPrice);
			}
		}
	}

	/**
	 * Launch an IAB purchase for the correct type of Gems
	 */
	@Override
	public void onClick(View v) {
		StorePurchaseListener purchaseFinishedListener = new StorePurchaseListener(this);
		
		try {
			for(GemPack gemPack : GemPack.values()) {
				if(v.getId() == gemPack.getButtonResId()) {
					// Any outstanding async operation is ended before the purchase flow starts, as
					// in queryInventory.
					DangerRunApplication.getBilling().getHelper().flagEndAsync();
					DangerRunApplication.getBilling().getHelper().launchPurchaseFlow(this, gemPack.getProductId(), getPurchaseRequestCode(), 
							purchaseFinishedListener, getDeveloperPayload());
				}
			}
		} catch (IllegalStateException e) {	}
	}

	private int getPurchaseRequestCode() {
		// Every gem pack uses the same request code, so the code alone does not tell which pack
		// was bought.
		return 1;
	}
	
	/**
	 * The developer payload sent along with each purchase request.
	 * 
	 * @return The string to be used for identifying this current transaction
	 */
	private String getDeveloperPayload() {
		return "qScN3nDd8J2d9yxmoxMHsdHfmlRsu7";
	}
	
	/**
	 * Handle a result from the IAB. Coming back to this activity from the IAB Activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results the IAB helper reports as not handled fall through to the default Activity
	    // handling.
	    if (!DangerRunApplication.getBilling().getHelper().handleActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);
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
