/*
 * An immutable pair of a catalogue track and its Spotify URI; a null URI means the lookup found no
 * match, and then both isPlayable and isAvailable return false.
 */
package com.nortaza.playerservice.player.spotify;

import com.music.api.model.ExportOptions;
import com.nortaza.playerservice.core.Playable;

public final class SpotifyPlayableItem implements Playable {

    private final ExportOptions track;

    private final String uri;

    public SpotifyPlayableItem(ExportOptions track, String uri) {
        this.track = track;
        this.uri = uri;
    }

    @Override
    public boolean isPlayable() {
        return uri != null;
    }

    public boolean isAvailable() {
        return isPlayable();
    }

    @Override
    public ExportOptions getTrack() {
        return track;
    }

    public String getUri() {
        return uri;
    }
}
