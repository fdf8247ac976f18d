/*
 * Named upgrade steps, two per UpgradeType, each pairing the type with a level number; getKey
 * turns a constant into a lowercase string key.
 */
package com.dortevex.run.model;

import java.util.Locale;

public enum UpgradeLevel {
    UPGRADE_COIN_MAGNET_1(UpgradeType.UPGRADE_COIN_MAGNET, 1),
    UPGRADE_COIN_MAGNET_2(UpgradeType.UPGRADE_COIN_MAGNET, 2),

    UPGRADE_BOOST_1(UpgradeType.UPGRADE_BOOST, 1),
    UPGRADE_BOOST_2(UpgradeType.UPGRADE_BOOST, 2),

    UPGRADE_COIN_VALUE_1(UpgradeType.UPGRADE_COIN_VALUE, 1),
    UPGRADE_COIN_VALUE_2(UpgradeType.UPGRADE_COIN_VALUE, 2),

    UPGRADE_COIN_TORRENT_1(UpgradeType.UPGRADE_COIN_TORRENT, 1),
    UPGRADE_COIN_TORRENT_2(UpgradeType.UPGRADE_COIN_TORRENT, 2),

    UPGRADE_SHIELD_1(UpgradeType.UPGRADE_SHIELD, 1),
    UPGRADE_SHIELD_2(UpgradeType.UPGRADE_SHIELD, 2),

    UPGRADE_PICKUP_SPAWN_1(UpgradeType.UPGRADE_PICKUP_SPAWN, 1),
    UPGRADE_PICKUP_SPAWN_2(UpgradeType.UPGRADE_PICKUP_SPAWN, 2);

    private UpgradeType upgradeType;
    private Integer level;

    private UpgradeLevel(UpgradeType upgradeType, Integer level) {
        this.upgradeType = upgradeType;
        this.level = level;
    }

    public String getKey() {
        // Locale.US keeps the key identical on devices whose default locale lowercases
        // differently, such as the Turkish dotless i; UPGRADE_BOOST_2 gives upgrade_boost_2.
        return this.name().toLowerCase(Locale.US);
    }
}
