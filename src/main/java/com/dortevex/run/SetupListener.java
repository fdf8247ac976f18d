/*
 * Handles the end of the billing setup started in BillingManager.setUp. A failure shows a short
 * toast with the result, and success starts the first inventory query with no callback, so owned
 * items are applied without notice.
 */
package com.dortevex.run;

import android.widget.Toast;

import com.dortevex.run.util.billing.IabResult;
import com.dortevex.run.util.billing.SetupFinishedListener;

class SetupListener implements SetupFinishedListener {
    final BillingManager billingManager;

    SetupListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Toast.makeText(billingManager.context,
                    "Problem setting up In-app Billing: " + result, Toast.LENGTH_SHORT).show();
        } else {
            // Check for items we own.
            billingManager.queryInventory(null);
        }
    }
}
