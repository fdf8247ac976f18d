/*
 * Refreshes the store's gem count label after a successful purchase, reaching StoreActivity
 * through the purchase listener's activity field.
 */
package com.dortevex.run.activity;

class PurchaseSuccessRunnable implements Runnable {

	final StorePurchaseListener listener;
	
	PurchaseSuccessRunnable(StorePurchaseListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.updateGemsText();
	}
}
