/*
 * Checks the gem store. Prices come from the billing helper's product details, and buying is
 * modelled through IabHelper's static test switches. A purchase adds gems only when the user pays;
 * otherwise the store shows a cancellation toast and the balance stays the same.
 */
package com.dortevex.run;

import static com.dortevex.run.Screens.idle;
import static com.dortevex.run.Screens.open;
import static com.dortevex.run.Screens.text;
import static org.junit.Assert.assertEquals;

import com.dortevex.run.activity.StoreActivity;
import com.dortevex.run.util.billing.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void unpaid() {
        // The paying switch is static, so it is turned off again to keep it from carrying into
        // other tests.
        IabHelper.setUserPays(false);
    }

    @Test
    public void storeShowsPricesAndAPurchaseGrantsGemsOnlyWhenPaid() {
        // Only the 300-gem pack is given details, so only its button shows a price; the 100-gem
        // button keeps its plain label.
        IabHelper.addSkuDetails("300_gems", "$2.99");
        DangerRunApplication.getStats().setGems(5);
        StoreActivity store = open(StoreActivity.class);
        idle();
        assertEquals("5 gems", text(store, R.id.textGemsStore));
        assertEquals("$2.99", text(store, R.id.buttonBuy300Gems));
        assertEquals("100 gems", text(store, R.id.buttonBuy100Gems));

        store.findViewById(R.id.buttonBuy300Gems).performClick();
        idle();
        // With the switch off, the purchase ends as canceled and the gems stay at 5.
        assertEquals("Purchase canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(5, DangerRunApplication.getStats().getGems());

        IabHelper.setUserPays(true);
        store.findViewById(R.id.buttonBuy300Gems).performClick();
        idle();
        // Once paid, the 300 gems are added to the 5 held, and the store's own count is refreshed.
        assertEquals(305, DangerRunApplication.getStats().getGems());
        assertEquals("305 gems", text(store, R.id.textGemsStore));
    }
}
