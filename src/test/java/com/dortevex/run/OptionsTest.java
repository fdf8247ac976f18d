/*
 * Robolectric tests of the options screen: the volume bar, the sound and text switches, the
 * erase-data dialog and restore purchases. Each is checked through the shared settings, stats and
 * sound player reached from DangerRunApplication.
 */
package com.dortevex.run;

import static com.dortevex.run.Screens.idle;
import static com.dortevex.run.Screens.open;
import static com.dortevex.run.Screens.sounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.SeekBar;

import com.dortevex.run.activity.OptionsActivity;
import com.dortevex.run.util.billing.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void volumeIsSavedAndAppliedAndSoundsAndHudTextCanBeTurnedOff() {
        OptionsActivity options = open(OptionsActivity.class);
        ((SeekBar) options.findViewById(R.id.seekBarVolume)).setProgress(40);
        // Progress 40 is stored as 40 and played as volume 0.4, progress / 100.
        assertEquals(40, DangerRunApplication.getSettings().getVolume());
        ShadowSoundPool sounds = sounds();
        DangerRunApplication.getSoundPlayer().playCoin();
        assertEquals(0.4f, sounds.getResourcePlaybacks(R.raw.coin).get(0).leftVolume, 0.001f);

        // The sound checkbox and the text checkbox are each clicked once, turning both options on.
        options.findViewById(R.id.checkBoxDisableSounds).performClick();
        options.findViewById(R.id.checkBoxDisableDrawText).performClick();
        assertTrue(DangerRunApplication.getSettings().isSoundDisabled());
        assertTrue(DangerRunApplication.getSettings().isDrawTextDisabled());
        DangerRunApplication.getSoundPlayer().playCoin();
        // There is still only one playback: the playCoin after sounds were disabled played
        // nothing.
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.coin).size());
    }

    @Test
    public void eraseAllDataOnlyAfterYes() {
        DangerRunApplication.getStats().setMoney(500);
        OptionsActivity options = open(OptionsActivity.class);
        options.findViewById(R.id.buttonEraseGameData).performClick();
        // Answering no keeps the 500 coins. idle() runs the dialog's queued work before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(500, DangerRunApplication.getStats().getMoney());
        options.findViewById(R.id.buttonEraseGameData).performClick();
        // Answering yes erases the data, so the money goes back to 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, DangerRunApplication.getStats().getMoney());
    }

    @Test
    public void restorePurchasesGrantsOwnedPacksOnce() {
        // Runs the pending main-looper work before the purchase is added.
        idle();
        IabHelper.addPurchase("1000_gems");
        OptionsActivity options = open(OptionsActivity.class);
        options.findViewById(R.id.buttonRestorePurchases).performClick();
        idle();
        // Two restores in a row still give 1000 gems, not 2000, so an owned pack is granted only
        // once.
        options.findViewById(R.id.buttonRestorePurchases).performClick();
        idle();
        assertEquals(1000, DangerRunApplication.getStats().getGems());
    }
}
