/*
 * Robolectric tests of the menu and the screens it leads to, built on the Screens helpers. As used
 * here, open() gives an activity, started() gives the next started intent, tapOpens() clicks a
 * view and yields the started class name, and text() reads a view's text. Stats are shared through
 * DangerRunApplication.getStats() and are set before a screen opens so it reads them.
 */
package com.dortevex.run;

import static com.dortevex.run.Screens.open;
import static com.dortevex.run.Screens.started;
import static com.dortevex.run.Screens.tapOpens;
import static com.dortevex.run.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevex.run.activity.AboutActivity;
import com.dortevex.run.activity.CharactersActivity;
import com.dortevex.run.activity.FreeGemsActivity;
import com.dortevex.run.activity.GameActivity;
import com.dortevex.run.activity.HelpActivity;
import com.dortevex.run.activity.LikeActivity;
import com.dortevex.run.activity.MenuActivity;
import com.dortevex.run.activity.ObjectivesActivity;
import com.dortevex.run.activity.OptionsActivity;
import com.dortevex.run.activity.StatisticsActivity;
import com.dortevex.run.activity.StoreActivity;
import com.dortevex.run.activity.UpgradesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuButtonsOpenTheirScreensAndUpgradesCountsWhatCanBeBought() {
        // With 10 gems set before the menu opens, the Upgrades button counts 4 upgrades that can
        // be bought.
        DangerRunApplication.getStats().setGems(10);
        MenuActivity menu = open(MenuActivity.class);
        assertEquals("Upgrades (4)", text(menu, R.id.buttonUpgrades));
        // The top icon keeps its size: a tenth of the shorter screen side.
        TextView upgrades = (TextView) menu.findViewById(R.id.buttonUpgrades);
        // 32 is 320 / 10, a tenth of the 320-pixel side of Robolectric's default screen, so this
        // value depends on that size.
        assertEquals(32, upgrades.getCompoundDrawables()[1].getBounds().width());
        int[] buttons = {R.id.buttonPlay, R.id.buttonUpgrades, R.id.buttonOptions, R.id.buttonObjectives,
                R.id.buttonStatistics, R.id.buttonBuyGems, R.id.buttonLove, R.id.buttonHelp, R.id.buttonAbout,
                R.id.buttonCharacters, R.id.buttonFreeGems};
        Class<?>[] screens = {GameActivity.class, UpgradesActivity.class, OptionsActivity.class,
                ObjectivesActivity.class, StatisticsActivity.class, StoreActivity.class, LikeActivity.class,
                HelpActivity.class, AboutActivity.class, CharactersActivity.class, FreeGemsActivity.class};
        // buttons and screens are parallel arrays, so index i of one must match index i of the
        // other.
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), tapOpens(menu, buttons[i]));
        }
    }

    @Test
    public void helpAboutAndFreeGemsShowTheirText() {
        assertTrue(shownText(open(HelpActivity.class)).contains("Tilt the phone to steer"));
        assertTrue(shownText(open(AboutActivity.class)).contains("Version 1.0"));
        assertTrue(shownText(openFromMenu(R.id.buttonFreeGems, FreeGemsActivity.class)).contains("Free gems"));
    }

    /** Taps the menu's button and opens the screen that it starts. */
    private static <T extends Activity> T openFromMenu(int button, Class<T> type) {
        // The screen is opened with the intent that the menu really sends, not with a bare one.
        open(MenuActivity.class).findViewById(button).performClick();
        return open(type, started());
    }

    private static String shownText(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Unlike Launcher.printTexts, hidden views are included, so a text only needs to exist in
        // the layout.
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void likeButtonsOpenTheirLinks() {
        LikeActivity like = open(LikeActivity.class);
        int[] buttons = {R.id.buttonRate, R.id.buttonFacebook, R.id.buttonMoreGames};
        String[] links = {"market://details?id=com.example.game", "https://www.facebook.com/ExampleGame",
                "market://search?q=pub:Example+Studio"};
        // Each click must start one VIEW intent, and started() takes it before the next click.
        for (int i = 0; i < buttons.length; i++) {
            like.findViewById(buttons[i]).performClick();
            Intent link = started();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
    }

    @Test
    public void charactersAreBoughtWithCoinsOnlyWhenTheBalanceCoversThePrice() {
        PlayerStats stats = DangerRunApplication.getStats();
        // 35000 coins pay for the first and second characters together, leaving exactly 0.
        stats.setMoney(35000);
        stats.setGems(50000);
        CharactersActivity characters = openFromMenu(R.id.buttonCharacters, CharactersActivity.class);
        assertEquals("Gems: 50000", text(characters, R.id.textGems));
        characters.findViewById(R.id.buttonBuyCharacter001).performClick();
        characters.findViewById(R.id.buttonBuyCharacter002).performClick();
        assertEquals(0, stats.getMoney());
        assertEquals("Coins: 0", text(characters, R.id.textMoney));
        // Gems don't pay for the third character's 50000 coins.
        characters.findViewById(R.id.buttonBuyCharacter003).performClick();
        assertEquals(0, stats.getMoney());
        stats.setMoney(50000);
        characters.findViewById(R.id.buttonBuyCharacter003).performClick();
        assertEquals(0, stats.getMoney());
        assertEquals(50000, stats.getGems());
    }
}
