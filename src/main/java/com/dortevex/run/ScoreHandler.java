/*
 * Applies the visibility and text from GameThread's state messages to the view's status TextView,
 * which setTextView must have set before the first message arrives.
 */
package com.dortevex.run;

import android.os.Handler;
import android.os.Message;

/** Updates the status text view from messages sent by the game thread. */
class ScoreHandler extends Handler {
    final GameView view;
    
    ScoreHandler(GameView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message m) {
        view.statusView.setVisibility(m.getData().getInt("viz"));
        view.statusView.setText(m.getData().getString("text"));
    }
}
