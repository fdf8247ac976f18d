/*
 * Creates the game's process-wide singletons once in onCreate and exposes them through static
 * getters that the rest of the game calls directly. Player stats live in the "playerStats"
 * preferences file. The billing manager starts its setup as soon as it is built, so billing work
 * begins at application start. Only the sprite cache is created lazily, on the first getSprites
 * call, because it needs resources and a layout.
 */
package com.dortevex.run;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dortevex.run.viewport.ScreenFitter;

/**
 * The initializer for the game.
 */
public class DangerRunApplication extends Application {

    /** The stats. */
    public static PlayerStats stats = null;
    
    /** The upgrades. */
    public static PurchaseStore upgrades = null;
    
    /** The settings. */
    public static SettingsStore settings = null;
    
    /** The sound player. */
    private static SoundPlayer soundPlayer = null;
    
    /** The sprites. */
    private static BitmapCache sprites = null;
    
    /** The billing manager. */
    private static BillingManager billing = null;
    
    /** The first run. */
    public static boolean firstRun = false;
    
    /** The ads enabled. */
    public static boolean adsEnabled = false;

    /* (non-Javadoc)
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sp = this.getSharedPreferences(
                "playerStats", MODE_PRIVATE);
        // Stats come first, because the GameThread constructor and the billing callbacks read them
        // through getStats.
        stats = new PlayerStats(sp);
        
        upgrades = new PurchaseStore(this);
        settings = new SettingsStore(this);
        // Building BillingManager immediately starts billing setup and, on success, an inventory
        // query whose results write to stats and upgrades, so both must exist by now.
        billing = new BillingManager(this);
        
        soundPlayer = new SoundPlayer(this);
    }
    
    /**
     * Gets the stats.
     *
     * @return the stats
     */
    public static PlayerStats getStats() {
        return stats;
    }
    
    /**
     * Gets the sound player.
     *
     * @return the sound player
     */
    public static SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }
    
    /**
     * Gets the settings.
     *
     * @return the settings
     */
    public static SettingsStore getSettings() {
        return settings;
    }
    
    /**
     * Gets the sprites.
     *
     * @param resources the resources
     * @param layout the layout
     * @return the sprites
     */
    public static BitmapCache getSprites(Resources resources, ScreenFitter layout) {
        // The arguments are used only on the first call; later calls return the cached instance
        // even when given a different layout.
        if (sprites == null) {
            sprites = new BitmapCache(resources, layout);
        }
        return sprites;
    }
    
    /**
     * Gets the upgrades.
     *
     * @return the upgrades
     */
    public static PurchaseStore getUpgrades() {
        return upgrades;
    }
    
    /**
     * Gets the billing manager.
     *
     * @return the billing manager
     */
    public static BillingManager getBilling() {
    	return billing;
    }

}
