/*
 * Twelve coin tiers, each with the coin count it is worth; tiers 7 to 12 are premium, which Coin
 * draws larger. GameWorld picks a tier by its index in values(), so the order matters.
 */
package com.dortevex.run.model;

public enum CoinType {
    COIN_TYPE_1(1, false),
    COIN_TYPE_2(2, false),
    COIN_TYPE_3(3, false),
    COIN_TYPE_4(4, false),
    COIN_TYPE_5(5, false),
    COIN_TYPE_6(6, false),
    COIN_TYPE_7(7, true),
    COIN_TYPE_8(8, true),
    COIN_TYPE_9(9, true),
    COIN_TYPE_10(10, true),
    COIN_TYPE_11(11, true),
    COIN_TYPE_12(12, true);

    private int value;
    private boolean premium;

    CoinType(int value, boolean premium) {
        this.value = value;
        this.premium = premium;
    }

    public int getValue() {
        return this.value;
    }

    public boolean isPremium() {
        return this.premium;
    }
}
