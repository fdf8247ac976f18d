/*
 * Checks the rules in PlayerStats and ObjectiveLevels. Records keep only higher values, and an
 * upgrade's level sums its coin and gem purchases. clearAll wipes everything. Each objective level
 * reads its own stat, and the player level follows the lifetime score.
 */
package com.dortevex.run;

import static org.junit.Assert.assertEquals;

import com.dortevex.run.model.LevelObjective;
import com.dortevex.run.model.UpgradeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsRulesTest {

    /**
     * The app's shared stats object, the same one ObjectiveLevels reads.
     */
    private final PlayerStats stats = DangerRunApplication.getStats();

    @Test
    public void recordsKeepOnlyAStrictlyHigherValue() {
        // Lower and equal values are ignored: 40 after 50, 3 after 7, 1 after 2, and a repeated
        // 90.
        stats.recordMaxScore(50);
        stats.recordMaxScore(40);
        stats.recordMaxCoins(7);
        stats.recordMaxCoins(3);
        stats.recordMaxGems(2);
        stats.recordMaxGems(1);
        stats.recordMaxDistance(90);
        stats.recordMaxDistance(90);
        stats.recordMaxDistance(80);
        assertEquals(50, stats.getMaxScore());
        assertEquals(7, stats.getMaxCoins());
        assertEquals(2, stats.getMaxGems());
        assertEquals(90, stats.getMaxDistance());
    }

    @Test
    public void anUpgradeLevelCountsCoinAndGemPurchasesFromOneAndClearAllErasesEverything() {
        stats.incrementCoinUpgrades(UpgradeType.UPGRADE_BOOST);
        stats.incrementCoinUpgrades(UpgradeType.UPGRADE_BOOST);
        stats.incrementGemUpgrades(UpgradeType.UPGRADE_BOOST);
        // The level is one plus all purchases: two with coins and one with gems give 4, and an
        // upgrade never bought is at 1.
        assertEquals(4, stats.getUpgradeLevel(UpgradeType.UPGRADE_BOOST));
        assertEquals(1, stats.getUpgradeLevel(UpgradeType.UPGRADE_SHIELD));
        stats.addMoney(30);
        stats.spendMoney(50);
        // Spending 50 with 30 held is not refused and leaves −20.
        assertEquals(-20, stats.getMoney());

        stats.setRunStat(LevelObjective.LIFETIME_GEMS_OBJECTIVE_LEVEL, 3);
        // Money, upgrade purchases and objective levels all go back to their start values.
        stats.clearAll();
        assertEquals(0, stats.getMoney());
        assertEquals(1, stats.getUpgradeLevel(UpgradeType.UPGRADE_BOOST));
        assertEquals(0, stats.getRunStat(LevelObjective.LIFETIME_GEMS_OBJECTIVE_LEVEL));
    }

    @Test
    public void eachObjectiveLevelReadsItsOwnStatAndThePlayerLevelTheLifetimeScore() {
        stats.setMaxCoins(10);
        stats.setMaxGems(3);
        stats.setMaxDistance(300);
        stats.setLifetimeCoins(500);
        stats.setLifetimeGems(75);
        stats.setLifetimeDistance(10000);
        // Each objective is set to a value that gives a different level (1 through 6), so a wrong
        // stat mapping would show up as a mismatch.
        assertEquals(1, ObjectiveLevels.objectiveLevel(LevelObjective.SINGLE_RUN_COINS_OBJECTIVE_LEVEL));
        assertEquals(2, ObjectiveLevels.objectiveLevel(LevelObjective.SINGLE_RUN_GEMS_OBJECTIVE_LEVEL));
        assertEquals(3, ObjectiveLevels.objectiveLevel(LevelObjective.SINGLE_RUN_DISTANCE_OBJECTIVE_LEVEL));
        assertEquals(4, ObjectiveLevels.objectiveLevel(LevelObjective.LIFETIME_COINS_OBJECTIVE_LEVEL));
        assertEquals(5, ObjectiveLevels.objectiveLevel(LevelObjective.LIFETIME_GEMS_OBJECTIVE_LEVEL));
        assertEquals(6, ObjectiveLevels.objectiveLevel(LevelObjective.LIFETIME_DISTANCE_OBJECTIVE_LEVEL));
        // The expected total is 10 plus the six objective levels.
        assertEquals(10 + 1 + 2 + 3 + 4 + 5 + 6, ObjectiveLevels.totalObjectiveLevels());

        // The score level starts at 1; a lifetime score of 25000 passes the rungs 10000 and 20000
        // and gives 3.
        assertEquals(1, ObjectiveLevels.lifetimeScoreLevel());
        stats.setLifetimeScore(25000);
        assertEquals(3, ObjectiveLevels.lifetimeScoreLevel());
    }
}
