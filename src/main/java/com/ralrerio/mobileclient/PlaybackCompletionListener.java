/*
 * Stops the media player as soon as it reports that playback has completed.
 */
package com.ralrerio.mobileclient;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MainActivity activity;

    PlaybackCompletionListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
    }
}
