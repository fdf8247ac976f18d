package com.dortevex.run.util.billing;

/**
 * Stand-in for the billing helper's record of one owned item.
 */
public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
