/*
 * Catalogue, ownership and the pay flag are static, so every helper and every test in one process
 * share them, and nothing here empties them.
 */
package com.dortevex.run.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the in-app billing helper and the app store behind it; no store is reached and no
 * key is checked. Setup succeeds. The store sells and owns nothing until a test's own call puts
 * items there, and a purchase is not paid unless a test's own call says that the user pays.
 * Results reach the listeners on the main thread after the call returns, as a store's do.
 */
public class IabHelper {

    static final int OK = 0;
    static final int ITEM_NOT_OWNED = 8;
    static final int USER_CANCELED = -1005;

    /** What the store sells, by sku. */
    private static final Map<String, SkuDetails> catalogue = new HashMap<String, SkuDetails>();
    /** What the user owns, by sku. */
    private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
    private static boolean userPays = false;

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String publicKey) {
    }

    /** A test's call: the store sells sku at price. */
    public static void addSkuDetails(String sku, String price) {
        catalogue.put(sku, new SkuDetails(sku, price));
    }

    /** A test's call: the user owns sku. */
    public static void addPurchase(String sku) {
        owned.put(sku, new Purchase(sku));
    }

    /** A test's call: whether the user pays in the purchase flows that follow. */
    public static void setUserPays(boolean pays) {
        userPays = pays;
    }

    public void startSetup(final SetupFinishedListener listener) {
        mainThread.post(() -> listener.onSetupFinished(new IabResult(OK, "Setup successful")));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            final QueryInventoryListener listener) {
        final Inventory inventory = new Inventory(owned);
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                if (catalogue.containsKey(sku)) {
                    inventory.addSkuDetails(catalogue.get(sku));
                }
            }
        }
        mainThread.post(() -> listener.onQueryInventoryFinished(
                new IabResult(OK, "Inventory refresh successful"), inventory));
    }

    public void consumeAsync(final Purchase purchase, final PurchaseFinishedListener listener) {
        final IabResult result = owned.remove(purchase.getSku()) != null
                ? new IabResult(OK, "Consumed " + purchase.getSku())
                : new IabResult(ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        mainThread.post(() -> listener.onPurchaseFinished(purchase, result));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            final PurchaseFinishedListener listener, String developerPayload) {
        // Any sku is bought here, even one the catalogue lacks or one the user already owns, which
        // the Play store refuses as already owned.
        if (userPays) {
            final Purchase purchase = new Purchase(sku);
            owned.put(sku, purchase);
            mainThread.post(() -> listener.onPurchaseFinished(purchase,
                    new IabResult(OK, "Purchase successful")));
        } else {
            mainThread.post(() -> listener.onPurchaseFinished(null,
                    new IabResult(USER_CANCELED, "User canceled")));
        }
    }

    /**
     * Purchase flows here answer their listener directly and start no activity, so no purchase
     * ever waits for an activity result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Operations here are never refused for one in progress, so there is none to end. */
    public void flagEndAsync() {
    }
}
