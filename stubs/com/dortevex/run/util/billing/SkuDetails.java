package com.dortevex.run.util.billing;

/**
 * Stand-in for the billing helper's details of an item that the store sells.
 */
public class SkuDetails {

    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
