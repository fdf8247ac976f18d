/*
 * Keeps three game options in the "gamePreferences" shared preferences file: the volume, which
 * defaults to 100, and flags that turn off sounds and status text, both defaulting to false. Every
 * setter writes at once with a synchronous commit, and every getter reads the preferences again.
 * Nothing is cached here, so a change is seen by the next frame or sound.
 */
package com.dortevex.run;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Class SettingsStore.
 */
public class SettingsStore {

	/** The prefs. */
	private SharedPreferences prefs;
	
	/**
	 * Instantiates a new settings store.
	 *
	 * @param context the context
	 */
	public SettingsStore(Context context) {
		prefs = context.getSharedPreferences("gamePreferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * Gets the volume.
	 *
	 * @return the volume
	 */
	public int getVolume() {
		return prefs.getInt("VOLUME", 100);
	}
	
	/**
	 * Sets the volume.
	 *
	 * @param volume the new volume
	 */
	public void setVolume(int volume) {
		// The volume is stored as given, with no range check.
		prefs.edit().putInt("VOLUME", volume).commit();
	}
	
	/**
	 * Checks if is sound disabled.
	 *
	 * @return true, if is sound disabled
	 */
	public boolean isSoundDisabled() {
		return prefs.getBoolean("DISABLE_SOUNDS", false);
	}
	
	/**
	 * Sets the sound disabled.
	 *
	 * @param b the new sound disabled
	 */
	public void setSoundDisabled(boolean b) {
		prefs.edit().putBoolean("DISABLE_SOUNDS", b).commit();
	}
	
	/**
	 * Checks if is draw text disabled.
	 *
	 * @return true, if is draw text disabled
	 */
	public boolean isDrawTextDisabled() {
		return prefs.getBoolean("DISABLE_DRAW_TEXT", false);
	}
	
	/**
	 * Sets the draw text disabled.
	 *
	 * @param b the new draw text disabled
	 */
	public void setDrawTextDisabled(boolean b) {
		prefs.edit().putBoolean("DISABLE_DRAW_TEXT", b).commit();
	}

}
