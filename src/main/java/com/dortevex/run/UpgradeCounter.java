package com.dortevex.run;

import com.dortevex.run.model.UpgradeType;

public class UpgradeCounter {

    /**
     * Counts upgrades below max level that can be bought with either coins or gems. The max check
     * uses getUpgradeLevel, while prices use the separate coin and gem levels.
     */
    public static int countAffordableUpgrades() {
        int result = 0;
        int coins = DangerRunApplication.getStats().getMoney();
        int gems = DangerRunApplication.getStats().getGems();
        for (UpgradeType type : UpgradeType.values()) {
            if (DangerRunApplication.getStats().getUpgradeLevel(type) < type.getMaxLevel()) {
                if (coins >= getPrimaryCost(type) || gems >= getSecondaryCost(type)) {
                    result += 1;
                }
            }
        }
        return result;
    }

    /**
     * The price doubles per coin level bought, so base * 2^coinLevel. A base of 100 at coin level
     * 2 costs 400.
     */
    public static int getPrimaryCost(UpgradeType type) {
        int level = DangerRunApplication.getStats().getCoinUpgrades(type) + 1;
        int cost = type.getCoinCost();
        for (int i = 2; i <= level; ++i) {
            cost *= 2;
        }
        return cost;
    }

    /**
     * Same doubling as getPrimaryCost, using the gem level and gem base cost.
     */
    public static int getSecondaryCost(UpgradeType type) {
        int level = DangerRunApplication.getStats().getGemUpgrades(type) + 1;
        int cost = type.getGemCost();
        for (int i = 2; i <= level; ++i) {
            cost *= 2;
        }
        return cost;
    }
}
