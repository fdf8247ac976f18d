/*
 * Passes a successful inventory query result to BillingManager.applyInventory, along with the
 * callback given to queryInventory; on failure nothing is applied and the callback never runs.
 */
package com.dortevex.run;

import com.dortevex.run.util.billing.IabResult;
import com.dortevex.run.util.billing.Inventory;
import com.dortevex.run.util.billing.QueryInventoryListener;

class InventoryListener implements QueryInventoryListener {
    final BillingManager billingManager;
    private final Runnable callback;

    InventoryListener(BillingManager billingManager, Runnable callback) {
        this.billingManager = billingManager;
        this.callback = callback;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (!result.isFailure()) {
            billingManager.applyInventory(inventory, callback);
        }
    }
}
