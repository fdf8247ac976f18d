package com.dortevex.run.activity;

import android.widget.Toast;

import com.dortevex.run.DangerRunApplication;
import com.dortevex.run.util.billing.IabResult;
import com.dortevex.run.util.billing.Purchase;
import com.dortevex.run.util.billing.PurchaseFinishedListener;

class StorePurchaseListener implements PurchaseFinishedListener {
	final StoreActivity activity;
	
	StorePurchaseListener(StoreActivity activity) {
		this.activity = activity;
	}
	
	public void onPurchaseFinished(Purchase purchase, IabResult result) {
		// A failure only shows a toast. Nothing is granted and the gem label is left as it is.
		if(result.isFailure()) {
			// -1005: the user canceled the purchase
			if(result.getResponse() == -1005) {
				Toast.makeText(activity.getApplicationContext(), "Purchase canceled", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), "Error purchasing: " + result, Toast.LENGTH_LONG).show();
			}
		} else {
			// The gem label is refreshed by PurchaseSuccessRunnable, which is handed to
			// queryInventory, not directly here.
			Runnable successRunnable = new PurchaseSuccessRunnable(this);
			DangerRunApplication.getBilling().queryInventory(successRunnable);

			Toast.makeText(activity.getApplicationContext(), "Your purchase was successful. Thank you.", Toast.LENGTH_LONG).show();
		}
		// flagEndAsync runs after every outcome: cancel, error or success.
		DangerRunApplication.getBilling().getHelper().flagEndAsync();
	}
}
