/*
 * Connects the game to in-app billing through IabHelper. The constructor builds a key string,
 * creates the helper and starts setup, and SetupListener then starts an inventory query covering
 * every GemPack product id and UpgradeLevel key. InventoryListener hands the result to
 * applyInventory. That method consumes owned gem packs, and PurchaseListener grants the coins or
 * gems once a consume succeeds. It also records owned upgrades in the purchase store. The context
 * field is package-visible so SetupListener can show a toast with it.
 */
package com.dortevex.run;

import android.content.Context;

import com.dortevex.run.util.billing.IabHelper;
import com.dortevex.run.util.billing.Inventory;
import com.dortevex.run.util.billing.Purchase;
import com.dortevex.run.util.billing.PurchaseFinishedListener;
import com.dortevex.run.util.billing.QueryInventoryListener;
import com.dortevex.run.model.CurrencyType;
import com.dortevex.run.model.GemPack;
import com.dortevex.run.model.UpgradeLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class BillingManager.
 */
public class BillingManager {

	/** The context. */
	Context context;

	/** The helper. */
	private IabHelper helper;

	/**
	 * Instantiates a new billing manager.
	 *
	 * @param context the context
	 */
	public BillingManager(Context context) {
		this.context = context;
		// setUp passes the context to IabHelper, so the field must be assigned before the call.
		setUp();
	}

	/**
	 * Reverse.
	 *
	 * @param source the source
	 * @return the string
	 */
	public String reverse(String source) {
		// Walks from the last index down to 0 and appends each char, so "abc" yields "cba". An
		// empty string yields an empty string, and null throws on length().
		int i, len = source.length();
		StringBuffer dest = new StringBuffer(len);

		for (i = (len - 1); i >= 0; i--)
			dest.append(source.charAt(i));
		return dest.toString();
	}

	/**
	 * Builds the key.
	 *
	 * @return the string
	 */
	public String buildKey() {
		String x []= new String[]{
				"PLACEHOLDER_KEY_PART_1",
				"PLACEHOLDER_KEY_PART_2",
				"PLACEHOLDER_KEY_PART_3",
				"PLACEHOLDER_KEY_PART_4",
				"PLACEHOLDER_KEY_PART_5",
				"PLACEHOLDER_KEY_PART_6",
				"PLACEHOLDER_KEY_PART_7",
				"PLACEHOLDER_KEY_PART_8",
				"PLACEHOLDER_KEY_PART_9",};
		
		// Each piece is reversed on its own and the results are appended in array order, so pieces
		// {"ab","cd"} would give "badc".
		StringBuffer b = new StringBuffer();
		for(int i =0; i<x.length;i++)
		{
			b.append(reverse(x[i]));
		}
		return b.toString();
	}

	public void setUp()
	{
		String cryptkey = buildKey();
		helper = new IabHelper(context, cryptkey);
		// Setup completes asynchronously in SetupListener, which starts the first inventory query
		// only on success.
		helper.startSetup(new SetupListener(this));
	}

	/**
	 * Query inventory.
	 *
	 * @param runnable the runnable
	 */
	public void queryInventory(Runnable runnable) {
		QueryInventoryListener listener = new InventoryListener(this, runnable);
		List skuList = getOwnedSkus();
		try {
			// flagEndAsync runs before each async request. If the helper throws
			// IllegalStateException, the inventory is not applied and the callback never runs.
			helper.flagEndAsync();
			helper.queryInventoryAsync(true, skuList, listener);
		} catch (IllegalStateException ex) {
			// The query is skipped if the helper refuses it
		}
	}

	public void applyInventory(Inventory inventory, Runnable callback) {
		PurchaseFinishedListener consumeListener = new PurchaseListener(this, callback);
		// Iterate through all the GemPacks
		for (GemPack gemPack : GemPack.values()) {
			// Owned gem packs are consumed rather than kept, and currency is granted only in
			// PurchaseListener after a successful consume, so a failed consume grants nothing; the
			// callback also runs from there.
			if (inventory.hasPurchase(gemPack.getProductId())) {
				// Consume the owned pack; the listener grants it
				helper.flagEndAsync();
				helper.consumeAsync(inventory.getPurchase(gemPack.getProductId()), consumeListener);
			} 
		}
		
		// Upgrades are not consumed: each owned key is recorded in the purchase store, and the
		// callback, if given, runs once per owned upgrade.
		for (UpgradeLevel upgrade : UpgradeLevel.values()) {
			if (inventory.hasPurchase(upgrade.getKey())) {
				consumeUpgrade(upgrade);
				if (callback != null) {
				    callback.run();
				}
			} 
		}
	}

	public void grantPurchase(Purchase purchase) {
		// Iterate through all the GemPacks values
		for (GemPack gemPack : GemPack.values()) {
			// Match the purchased SKU
			if (purchase.getSku().equals(gemPack.getProductId())) {
				// A pack whose currency is neither COIN nor GEM adds nothing but still plays the
				// coin sound.
				if (gemPack.getCurrency() == CurrencyType.COIN) {
					DangerRunApplication.getStats().addMoney(gemPack.getAmount());
				} 
				else 
					if (gemPack.getCurrency() == CurrencyType.GEM) {
						DangerRunApplication.getStats().addGems(gemPack.getAmount());
					}
				// Tell the user about it.
				DangerRunApplication.getSoundPlayer().playCoin();
			}
		}
	}

	public void consumeUpgrade(UpgradeLevel upgradeLevel) {
	    DangerRunApplication.getUpgrades().recordPurchase(upgradeLevel);
	}

	/**
	 * Gets the owned skus.
	 *
	 * @return the owned skus
	 */
	public List getOwnedSkus() {
		// Gem pack ids come first, then upgrade keys, each in enum declaration order; this list
		// decides which SKUs the inventory query asks about.
		List skuList = new ArrayList();
		// Add in each item from the various product ids with a loop
		for (GemPack gemPack : GemPack.values()) {
			skuList.add(gemPack.getProductId());
		}
		for (UpgradeLevel upgrade : UpgradeLevel.values()) {
			skuList.add(upgrade.getKey());
		}
		return skuList;
	}

    public IabHelper getHelper() {
        return helper;
    }

}
