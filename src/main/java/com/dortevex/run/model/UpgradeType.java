/*
 * The six upgrades, each holding three layout ids (composite button, purchase button,
 * fully-upgraded text), a coin cost, a gem cost and a maximum level of 12. Coin costs are ten
 * times the gem costs, and coin value and pickup spawn cost more than the rest. Two key builders
 * derive string keys from the constant name.
 */
package com.dortevex.run.model;

import com.dortevex.run.R;

public enum UpgradeType {
    UPGRADE_COIN_MAGNET(R.id.compositeButtonUpgradeMagnet, R.id.buttonPurchaseUpgradeMagnet, R.id.textFullyUpgradedMagnet, 100, 10, 12),
    UPGRADE_BOOST(R.id.buttonBuyBoost, R.id.buttonPurchaseUpgradeBoost, R.id.textFullyUpgradedBoost, 100, 10, 12),
    UPGRADE_COIN_VALUE(R.id.buttonBuyCoinValue, R.id.buttonPurchaseUpgradeCoinValue, R.id.textFullyUpgradedCoinValue, 150, 15, 12),
    UPGRADE_COIN_TORRENT(R.id.buttonBuyCoinTorrent, R.id.buttonPurchaseUpgradeCoinTorrent, R.id.textFullyUpgradedCoinTorrent, 100, 10, 12),
    UPGRADE_SHIELD(R.id.buttonBuyShield, R.id.buttonPurchaseUpgradeShield, R.id.textFullyUpgradedShield, 100, 10, 12),
    UPGRADE_PICKUP_SPAWN(R.id.buttonBuyPickupSpawn, R.id.buttonPurchaseUpgradePickupSpawn, R.id.textFullyUpgradedPickupSpawn, 250, 25, 12);

    private int compositeButtonId;
    private int purchaseButtonId;
    private int fullyUpgradedTextId;
    /**
     * Each cost is one value per type; the enum holds no per-level pricing.
     */
    private Integer coinCost;
    private Integer gemCost;
    private int maxLevel;

    private UpgradeType(int compositeButtonId, int purchaseButtonId, int fullyUpgradedTextId, Integer coinCost, Integer gemCost, int maxLevel) {
        this.compositeButtonId = compositeButtonId;
        this.purchaseButtonId = purchaseButtonId;
        this.fullyUpgradedTextId = fullyUpgradedTextId;
        this.coinCost = coinCost;
        this.gemCost = gemCost;
        this.maxLevel = maxLevel;
    }

    public Integer getCoinCost() {
        return this.coinCost;
    }

    public Integer getGemCost() {
        return this.gemCost;
    }

    /**
     * One key per type, for example UPGRADE_BOOST__NUM_UPGRADES_COINS; the gem key differs only in
     * its suffix, so the two counts never share a key.
     */
    public String getCoinCountKey() {
        return this.name() + "__" + "NUM_UPGRADES_COINS";
    }

    public String getGemCountKey() {
        return this.name() + "__" + "NUM_UPGRADES_GEMS";
    }

    public int getCompositeButtonId() {
        return this.compositeButtonId;
    }

    public int getPurchaseButtonId() {
        return this.purchaseButtonId;
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public int getFullyUpgradedTextId() {
        return this.fullyUpgradedTextId;
    }
}
