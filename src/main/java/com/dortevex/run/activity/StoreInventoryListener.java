package com.dortevex.run.activity;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.billing.iab.IabResult;
import com.dortevex.run.billing.iab.Inventory;
import com.dortevex.run.billing.iab.QueryInventoryListener;

class StoreInventoryListener implements QueryInventoryListener {
	final StoreActivity activity;
	
	StoreInventoryListener(StoreActivity activity) {
		this.activity = activity;
	}
	
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// On failure the buttons keep their previous labels. endAsync runs after either outcome.
		if (!result.isFailure()) {
			activity.showPrices(inventory);
		}
		DangerRunApplication.getBillingManager().getIabHelper().endAsync();
	}
}
