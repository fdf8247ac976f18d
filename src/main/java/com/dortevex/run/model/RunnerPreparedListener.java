/*
 * Starts a MediaPlayer as soon as it reports being prepared; Runner creates one for its
 * preparedListener field.
 */
package com.dortevex.run.model;

import android.media.MediaPlayer;

class RunnerPreparedListener implements MediaPlayer.OnPreparedListener {

    final Runner runner;

    RunnerPreparedListener(Runner runner) {
        this.runner = runner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

}
