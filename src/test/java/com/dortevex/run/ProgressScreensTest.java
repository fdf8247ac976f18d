/*
 * Robolectric tests that check the objectives and statistics screens against stats set beforehand.
 * Objectives show each next target, a progress bar of value over target, and a score multiplier
 * built from the levels reached. Statistics shows each stored value with its label.
 */
package com.dortevex.run;

import static com.dortevex.run.Screens.open;
import static com.dortevex.run.Screens.text;
import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;

import com.dortevex.run.activity.ObjectivesActivity;
import com.dortevex.run.activity.StatisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressScreensTest {

    /**
     * The shared stats instance; values set here before open() are the ones the screen reads.
     */
    private final PlayerStats stats = DangerRunApplication.getStats();

    /**
     * Reads the current progress of the ProgressBar with the given id on the objectives screen.
     */
    private static int progress(ObjectivesActivity screen, int id) {
        return ((ProgressBar) screen.findViewById(id)).getProgress();
    }

    @Test
    public void objectivesShowTheNextTargetsTheirProgressAndTheMultiplier() {
        // The single-run values 30 coins, 3 gems and 150 meters, and the lifetime values 40 coins,
        // 15 gems and 2500 meters, are each below their next target.
        stats.setMaxCoins(30);
        stats.setMaxGems(3);
        stats.setMaxDistance(150);
        stats.setLifetimeCoins(40);
        stats.setLifetimeGems(15);
        stats.setLifetimeDistance(2500);
        ObjectivesActivity objectives = open(ObjectivesActivity.class);
        assertEquals("Collect 50 coins in a single run", text(objectives, R.id.textSingleRunCoins));
        assertEquals("Collect 5 gems in a single run", text(objectives, R.id.textSingleRunGems));
        assertEquals("Run 200 meters in a single run", text(objectives, R.id.textSingleRunDistance));
        assertEquals("Collect 100 coins lifetime", text(objectives, R.id.textLifetimeCoins));
        assertEquals("Collect 20 gems lifetime", text(objectives, R.id.textLifetimeGems));
        assertEquals("Run 3000 meters lifetime", text(objectives, R.id.textLifetimeDistance));
        // Each bar is the value over its next target in percent: 30/50 = 60, 3/5 = 60, 150/200 =
        // 75, 40/100 = 40, 15/20 = 75.
        assertEquals(60, progress(objectives, R.id.progressBarSingleRunCoins));
        assertEquals(60, progress(objectives, R.id.progressBarSingleRunGems));
        assertEquals(75, progress(objectives, R.id.progressBarSingleRunDistance));
        assertEquals(40, progress(objectives, R.id.progressBarLifetimeCoins));
        assertEquals(75, progress(objectives, R.id.progressBarLifetimeGems));
        // 2500/3000 is 83.3, shown as 83, so the fraction is dropped.
        assertEquals(83, progress(objectives, R.id.progressBarLifetimeDistance));
        // 10, and levels reached: coins 3 (10, 20, 30), gems 2 (2, 3), distance 1, lifetime gems 1
        // and lifetime distance 2 (1000, 2000).
        assertEquals("Score multiplier: 19", text(objectives, R.id.textScoreMultiplierObjectives));
    }

    @Test
    public void statisticsShowEveryRecordedStat() {
        // Every stat gets a distinct value, so a label wired to the wrong field fails its
        // assertion.
        stats.setMaxScore(900);
        stats.setMaxCoins(80);
        stats.setMaxGems(4);
        stats.setMaxDistance(120);
        stats.setLifetimeScore(5000);
        stats.setLifetimeCoins(300);
        stats.setLifetimeGems(12);
        stats.setLifetimeDistance(700);
        stats.setTotalPlays(9);
        StatisticsActivity statistics = open(StatisticsActivity.class);
        // Distances carry a " meters" suffix; the other stats show the bare number.
        assertEquals("Highest score: 900", text(statistics, R.id.textMaxScore));
        assertEquals("Most coins: 80", text(statistics, R.id.textMaxCoins));
        assertEquals("Most gems: 4", text(statistics, R.id.textMaxGems));
        assertEquals("Longest run: 120 meters", text(statistics, R.id.textMaxDistance));
        assertEquals("Lifetime score: 5000", text(statistics, R.id.textLifetimeScore));
        assertEquals("Lifetime coins: 300", text(statistics, R.id.textLifetimeCoins));
        assertEquals("Lifetime gems: 12", text(statistics, R.id.textLifetimeGems));
        assertEquals("Lifetime distance: 700 meters", text(statistics, R.id.textLifetimeDistance));
        assertEquals("Total plays: 9", text(statistics, R.id.textTotalPlays));
    }
}
