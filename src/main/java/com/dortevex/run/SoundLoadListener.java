package com.dortevex.run;

import android.media.SoundPool;

/**
 * Receives SoundPool load-complete callbacks for a SoundPlayer; the callback body is empty, so
 * load results are not acted on.
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final SoundPlayer owner;

    SoundLoadListener(SoundPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    }
}
