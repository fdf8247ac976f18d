/*
 * Checks the two screens that follow a run, using the extras a finished run passes along. The
 * level-up screen lists each coin objective newly reached and records it, so it announces nothing
 * twice. It then hands the same extras to the results screen. The results screen shows the run's
 * numbers, counts the affordable upgrades, runs the ad flow and opens the next screen.
 */
package com.dortevex.run;

import static com.dortevex.run.Screens.open;
import static com.dortevex.run.Screens.started;
import static com.dortevex.run.Screens.tapOpens;
import static com.dortevex.run.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevex.run.activity.GameActivity;
import com.dortevex.run.activity.GameOverActivity;
import com.dortevex.run.activity.LevelUpActivity;
import com.dortevex.run.activity.UpgradesActivity;
import com.dortevex.run.model.LevelObjective;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Both screens read the same extra keys, so one builder serves either target class.
     */
    private static Intent runExtras(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("score", 2400)
                .putExtra("scoreMultiplier", 12).putExtra("coins", 150).putExtra("numGems", 3)
                .putExtra("distance", 50);
    }

    @Test
    public void levelUpAnnouncesEachNewLevelOnceThenOpensTheResultsWithTheSameExtras() {
        // A best of 20 coins reaches the 10-coin and 20-coin objectives, which appear as rows 1
        // and 2 of the four children.
        DangerRunApplication.getStats().setMaxCoins(20);
        LevelUpActivity levelUp = open(LevelUpActivity.class, runExtras(LevelUpActivity.class));
        LinearLayout rows = (LinearLayout) levelUp.findViewById(R.id.mainLinearLayout);
        assertEquals("Collect 10 coins in a single run", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("Collect 20 coins in a single run", ((TextView) rows.getChildAt(2)).getText().toString());
        assertEquals(4, rows.getChildCount());
        // The coin objective's stored level becomes 2, which is why the second opening below has
        // only its two fixed children and no objective rows.
        assertEquals(2, DangerRunApplication.getStats().getRunStat(LevelObjective.SINGLE_RUN_COINS_OBJECTIVE_LEVEL));

        levelUp.findViewById(R.id.buttonNext).performClick();
        Intent results = started();
        assertEquals(GameOverActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(2400, results.getIntExtra("score", 0));
        assertEquals(150, results.getIntExtra("coins", 0));

        LevelUpActivity again = open(LevelUpActivity.class, runExtras(LevelUpActivity.class));
        assertEquals(2, ((LinearLayout) again.findViewById(R.id.mainLinearLayout)).getChildCount());
    }

    @Test
    public void resultsShowTheRunCountAffordableUpgradesShowTheAdAndPlayAgain() {
        DangerRunApplication.getStats().setMoney(100);
        // Both flags start set so the ad path runs; the assertions below expect both to be cleared
        // afterwards.
        DangerRunApplication.firstRun = true;
        DangerRunApplication.adsEnabled = true;
        GameOverActivity results = open(GameOverActivity.class, runExtras(GameOverActivity.class));
        assertEquals("Coins: 150", text(results, R.id.textMoneyGameOver));
        assertEquals("Gems: 3", text(results, R.id.textGemsGameOver));
        assertEquals("Distance: 50 meters", text(results, R.id.textDistanceGameOver));
        assertEquals("Score: 2400", text(results, R.id.textScoreGameOver));
        assertEquals("Score multiplier: 12", text(results, R.id.textScoreMultiplierGameOver));
        // With 100 coins, four upgrades cost 100 and are within reach, so the button shows (4).
        assertEquals("Upgrades (4)", text(results, R.id.buttonUpgradesGameOver));
        // The ad was loaded after the finished run, shown and closed.
        assertFalse(DangerRunApplication.firstRun);
        assertFalse(DangerRunApplication.adsEnabled);

        // Play again starts a game and finishes the results screen, so the upgrades button is
        // tried on a freshly opened results screen.
        assertEquals(GameActivity.class.getName(), tapOpens(results, R.id.buttonPlayAgain));
        assertTrue(results.isFinishing());
        assertEquals(UpgradesActivity.class.getName(),
                tapOpens(open(GameOverActivity.class, runExtras(GameOverActivity.class)), R.id.buttonUpgradesGameOver));
    }
}
