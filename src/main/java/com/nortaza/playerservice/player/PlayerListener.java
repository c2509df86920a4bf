/*
 * Callback contract through which a player reports bitrate, play state, start, end, progress and
 * track changes to its observers.
 */
package com.nortaza.playerservice.player;

import com.nortaza.playerservice.core.Playable;

public interface PlayerListener {

    void onBitrateChanged(int quality);

    void onPlayingChanged(boolean isPlaying);

    void onStarted();

    void onEnded();

    void onProgress(long timeListened, long position, long duration);

    void onTrackChanged(Playable track, int curIndex);

}
