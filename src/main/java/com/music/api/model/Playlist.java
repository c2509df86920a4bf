/*
 * Pairs a playlist's info with its ExportOptions entries in a serializable object whose fields are
 * set once by the constructor.
 */
package com.music.api.model;

import java.io.Serializable;
import java.util.List;

public class Playlist implements Serializable {
    private final PlaylistInfo info;
    private final List<ExportOptions> tracks;

    public Playlist(PlaylistInfo info, List<ExportOptions> tracks) {
        this.info = info;
        // The list is stored as passed, so getTracks hands callers that same list object.
        this.tracks = tracks;
    }

    public PlaylistInfo getInfo() {
        return info;
    }

    public List<ExportOptions> getTracks() {
        return tracks;
    }
}
