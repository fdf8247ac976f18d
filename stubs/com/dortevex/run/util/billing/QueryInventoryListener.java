package com.dortevex.run.util.billing;

/**
 * Stand-in for the billing helper's callback, which IabHelper calls on the main thread.
 */
public interface QueryInventoryListener {

    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
