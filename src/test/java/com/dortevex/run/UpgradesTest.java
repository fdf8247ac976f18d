/*
 * Checks the upgrades screen and UpgradeCounter. Each upgrade can be bought with coins or gems,
 * and each currency's price doubles with its own purchase count. Buying is refused without enough
 * money or at the top level, which together decide what the screen shows and what
 * countAffordableUpgrades counts.
 */
package com.dortevex.run;

import static com.dortevex.run.Screens.open;
import static com.dortevex.run.Screens.tapOpens;
import static com.dortevex.run.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dortevex.run.activity.StoreActivity;
import com.dortevex.run.activity.UpgradesActivity;
import com.dortevex.run.model.UpgradeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradesTest {

    private final PlayerStats stats = DangerRunApplication.getStats();

    @Test
    public void upgradesAreBoughtWithCoinsOrGemsAndEachWayDoublesItsOwnCost() {
        stats.setMoney(100);
        stats.setGems(10);
        UpgradesActivity upgrades = open(UpgradesActivity.class);
        assertEquals("Level: 1", text(upgrades, R.id.magnetPowerupLevelText));
        assertEquals("100", text(upgrades, R.id.compositeButtonUpgradeMagnet));

        // Spending the 100 coins raises the magnet to level 2; the coin price doubles to 200 while
        // the gem price stays 10.
        upgrades.findViewById(R.id.compositeButtonUpgradeMagnet).performClick();
        assertEquals(0, stats.getMoney());
        assertEquals("0 coins", text(upgrades, R.id.textMoney));
        assertEquals("Level: 2", text(upgrades, R.id.magnetPowerupLevelText));
        assertEquals("200", text(upgrades, R.id.compositeButtonUpgradeMagnet));
        assertEquals("10", text(upgrades, R.id.buttonPurchaseUpgradeMagnet));

        // The 10 gems raise it to level 3; the gem price doubles to 20 while the coin price stays
        // 200.
        upgrades.findViewById(R.id.buttonPurchaseUpgradeMagnet).performClick();
        assertEquals(0, stats.getGems());
        assertEquals("Level: 3", text(upgrades, R.id.magnetPowerupLevelText));
        assertEquals("20", text(upgrades, R.id.buttonPurchaseUpgradeMagnet));
        assertEquals("200", text(upgrades, R.id.compositeButtonUpgradeMagnet));
        assertEquals(StoreActivity.class.getName(), tapOpens(upgrades, R.id.buttonBuyMoreGems));
    }

    @Test
    public void tooLittleMoneyOrTheTopLevelBuysNothing() {
        // 99 coins and 9 gems are each one short of the boost's 100 and 10, so both taps change
        // nothing.
        stats.setMoney(99);
        stats.setGems(9);
        UpgradesActivity upgrades = open(UpgradesActivity.class);
        upgrades.findViewById(R.id.buttonBuyBoost).performClick();
        upgrades.findViewById(R.id.buttonPurchaseUpgradeBoost).performClick();
        assertEquals(99, stats.getMoney());
        assertEquals(9, stats.getGems());
        assertEquals(1, stats.getUpgradeLevel(UpgradeType.UPGRADE_BOOST));

        // Six coin and five gem purchases give level 12, the top: both buy buttons are hidden, and
        // a click on the hidden button still spends nothing.
        stats.setCoinUpgrades(UpgradeType.UPGRADE_SHIELD, 6);
        stats.setGemUpgrades(UpgradeType.UPGRADE_SHIELD, 5);
        stats.setMoney(1000000);
        upgrades = open(UpgradesActivity.class);
        assertEquals("Fully upgraded!", text(upgrades, R.id.textFullyUpgradedShield));
        assertEquals(View.GONE, upgrades.findViewById(R.id.buttonBuyShield).getVisibility());
        assertEquals(View.GONE, upgrades.findViewById(R.id.buttonPurchaseUpgradeShield).getVisibility());
        upgrades.findViewById(R.id.buttonBuyShield).performClick();
        assertEquals(1000000, stats.getMoney());
        assertEquals(12, stats.getUpgradeLevel(UpgradeType.UPGRADE_SHIELD));
    }

    @Test
    public void coinValueDescribesTheNextTierBelowTheTopLevel() {
        // One coin purchase means level 2, whose text names the next tier; at 11 purchases, level
        // 12 is the top and only the short text remains.
        stats.setCoinUpgrades(UpgradeType.UPGRADE_COIN_VALUE, 1);
        assertEquals("Increase coin value. After 200 meters all the coins value 3.",
                text(open(UpgradesActivity.class), R.id.coinValueDescription));
        stats.setCoinUpgrades(UpgradeType.UPGRADE_COIN_VALUE, 11);
        assertEquals("Increase coin value.", text(open(UpgradesActivity.class), R.id.coinValueDescription));
    }

    @Test
    public void affordableUpgradesCountEitherCurrencyAndSkipTheTopLevel() {
        stats.setMoney(150);
        // Coin value (150) and four of 100: pickup spawn (250) is out of reach.
        assertEquals(5, UpgradeCounter.countAffordableUpgrades());
        // Eleven gem purchases put the boost at the top level, so it drops out of the count.
        stats.setGemUpgrades(UpgradeType.UPGRADE_BOOST, 11);
        assertEquals(4, UpgradeCounter.countAffordableUpgrades());
        stats.setMoney(0);
        stats.setGems(25);
        // With no coins, 25 gems reach five upgrades by gem price, the boost still excluded.
        assertEquals(5, UpgradeCounter.countAffordableUpgrades());
    }
}
