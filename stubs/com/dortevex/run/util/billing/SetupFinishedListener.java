package com.dortevex.run.util.billing;

/**
 * Stand-in for the billing helper's callback, which IabHelper calls on the main thread.
 */
public interface SetupFinishedListener {

    void onSetupFinished(IabResult result);
}
