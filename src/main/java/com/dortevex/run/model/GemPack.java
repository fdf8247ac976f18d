/*
 * A catalog of five gem bundles; each constant links a product id string, the layout id of its buy
 * button, the number of gems and a currency type.
 */
package com.dortevex.run.model;

import com.dortevex.run.R;

public enum GemPack {
    PACK_100_GEMS("100_gems", R.id.buttonBuy100Gems, 100, CurrencyType.GEM),
    PACK_300_GEMS("300_gems", R.id.buttonBuy300Gems, 300, CurrencyType.GEM),
    PACK_1000_GEMS("1000_gems", R.id.buttonBuy1000Gems, 1000, CurrencyType.GEM),
    PACK_3000_GEMS("3000_gems", R.id.buttonBuy3000Gems, 3000, CurrencyType.GEM),
    PACK_10000_GEMS("10000_gems", R.id.buttonBuy10000Gems, 10000, CurrencyType.GEM);

    /**
     * Set once per constant; nothing in the enum changes them after construction.
     */
    private String productId;
    private int buttonResId;
    private int amount;
    private CurrencyType currency;

    private GemPack(String productId, int buttonResId, int amount, CurrencyType currency) {
        this.productId = productId;
        this.buttonResId = buttonResId;
        this.amount = amount;
        this.currency = currency;
    }

    public String getProductId() {
        return this.productId;
    }

    /**
     * An R.id view id from the layout, used to find the matching button.
     */
    public int getButtonResId() {
        return this.buttonResId;
    }

    public int getAmount() {
        return this.amount;
    }

    public CurrencyType getCurrency() {
        return this.currency;
    }
}
