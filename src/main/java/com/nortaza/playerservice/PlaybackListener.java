/*
 * Receives playback events: the playlist whose video changed, changes between playing and not
 * playing, and error messages.
 */
package com.nortaza.playerservice;

import com.music.api.model.Playlist;

public interface PlaybackListener {

    void onVideoChanged(Playlist playlist);

    void onPlayingChanged(boolean playing);

    void onError(String message);
}
