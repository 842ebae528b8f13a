/*
 * Rewinds the beep player to the start when playback completes, so the prepared sound can be
 * played again.
 */
package com.melnolix.android.common.activity;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final ScanRFBasicActivity activity;

    PlayerCompletionListener(ScanRFBasicActivity a) {
        this.activity = a;
    }

    public void onCompletion(final MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
