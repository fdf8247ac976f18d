/*
 * Finishes a consume started in applyInventory. On success it grants the pack's coins or gems
 * through grantPurchase and then runs the optional callback; a failed result grants nothing and
 * skips the callback.
 */
package com.dortevex.run;

import com.dortevex.run.util.billing.IabResult;
import com.dortevex.run.util.billing.Purchase;
import com.dortevex.run.util.billing.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener {
    final BillingManager billingManager;
    private final Runnable callback;

    PurchaseListener(BillingManager billingManager, Runnable callback) {
        this.billingManager = billingManager;
        this.callback = callback;
    }

    @Override
    public void onPurchaseFinished(Purchase purchase, IabResult result) {
        if (result.isSuccess()) {
            billingManager.grantPurchase(purchase);
            if (callback != null) {
                callback.run();
            }
        }
    }
}
