/*
 * Loads seven sound effects into one SoundPool on construction and plays them at a volume taken
 * from the app settings. Each playX method passes its sample id and a loudness factor to
 * playSound, which multiplies it by the cached volume, so refreshVolume must run again after the
 * volume setting changes.
 */
package com.dortevex.run;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {

    private Context context;
    private SoundPool soundPool;
    private int coinSoundId;
    private int gemSoundId;
    private int boostSoundId;
    private int torrentSoundId;
    private int magnetSoundId;
    private int shieldSoundId;
    private int deathSoundId;
    private float volume;

    public SoundPlayer(Context context) {
        this.context = context;
        // Up to 10 sounds can play at once, on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        loadSounds();
        refreshVolume();
    }

    private void loadSounds() {
        coinSoundId = soundPool.load(context, R.raw.coin, 1);
        gemSoundId = soundPool.load(context, R.raw.gem, 1);
        boostSoundId = soundPool.load(context, R.raw.boost, 1);
        torrentSoundId = soundPool.load(context, R.raw.coin_torrent, 1);
        magnetSoundId = soundPool.load(context, R.raw.magnet, 1);
        shieldSoundId = soundPool.load(context, R.raw.shield, 1);
        deathSoundId = soundPool.load(context, R.raw.death, 1);
    }

    public void refreshVolume() {
        // The settings volume is scaled by 0.01, so 80 becomes 0.8.
        volume = DangerRunApplication.getSettings().getVolume() * 0.01F;
    }

    public void playSound(int id, float volumeMultiplier) {
        // The sound-off setting is read on every call, so toggling it needs no refresh; exceptions
        // from play are dropped.
        if (!DangerRunApplication.getSettings().isSoundDisabled()) {
            try {
                float actualVolume = volumeMultiplier * volume;
                soundPool.play(id, actualVolume, actualVolume, 1, 0, 1);
            } catch (Exception e) {
            }
        }
    }

    public void playCoin() {
        playSound(coinSoundId, 1);
    }

    public void playGem() {
        playSound(gemSoundId, 1);
    }

    public void playBoost() {
        playSound(boostSoundId, 1);
    }

    public void playTorrent() {
        // A tenth as loud as the others: at volume 0.8 this plays at 0.08.
        playSound(torrentSoundId, 0.1f);
    }

    public void playMagnet() {
        playSound(magnetSoundId, 1);
    }

    public void playShield() {
        playSound(shieldSoundId, 1);
    }

    public void playDeath() {
        playSound(deathSoundId, 1);
    }
}
