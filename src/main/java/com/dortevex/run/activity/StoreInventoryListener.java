/*
 * Receives the result of the price query started by StoreActivity.queryInventory and, only when
 * the query succeeded, hands the inventory to showPrices so each gem-pack button shows the price
 * the store returned.
 */
package com.dortevex.run.activity;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.util.billing.IabResult;
import com.dortevex.run.util.billing.Inventory;
import com.dortevex.run.util.billing.QueryInventoryListener;

class StoreInventoryListener implements QueryInventoryListener {
	final StoreActivity activity;
	
	StoreInventoryListener(StoreActivity activity) {
		this.activity = activity;
	}
	
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// On failure the buttons keep their previous labels. flagEndAsync runs after either outcome.
		if (!result.isFailure()) {
			activity.showPrices(inventory);
		}
		DangerRunApplication.getBilling().getHelper().flagEndAsync();
	}
}
