/*
 * Starts the app with a gem pack already bought and checks the home screen. The screen must show
 * the restored gems, the player level with its progress from the lifetime score, and the coin
 * balance, and its buttons must open the game and the menu.
 */
package com.dortevex.run;

import static com.dortevex.run.Screens.idle;
import static com.dortevex.run.Screens.open;
import static com.dortevex.run.Screens.tapOpens;
import static com.dortevex.run.Screens.text;
import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;

import com.dortevex.run.activity.GameActivity;
import com.dortevex.run.activity.MainActivity;
import com.dortevex.run.activity.MenuActivity;
import com.dortevex.run.util.billing.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRestoresOwnedPacksAndHomeShowsLevelProgressCoinsGemsAndOpensPlayAndMenu() {
        // The purchase is registered before the application's onCreate, so the restore that
        // follows billing setup finds it.
        IabHelper.addPurchase("300_gems");
        // The app's start, now with a pack owned: billing setup, then the restore.
        RuntimeEnvironment.getApplication().onCreate();
        // The billing setup and restore run as main-looper tasks, so they finish only here.
        idle();
        DangerRunApplication.getStats().setLifetimeScore(15000);
        DangerRunApplication.getStats().setMoney(42);

        MainActivity home = open(MainActivity.class);
        assertEquals("Player level: 2", text(home, R.id.textPlayerLevel));
        // The expected level 2 and 50 percent match a lifetime score of 15000, halfway between the
        // rungs 10000 and 20000.
        assertEquals(50, ((ProgressBar) home.findViewById(R.id.progressBarPlayerLevel)).getProgress());
        assertEquals("42 coins", text(home, R.id.textMoney));
        assertEquals("300 gems", text(home, R.id.textGems));
        assertEquals(GameActivity.class.getName(), tapOpens(home, R.id.buttonPlay));
        assertEquals(MenuActivity.class.getName(), tapOpens(home, R.id.buttonMenu));
    }
}
