/*
 * Describes one playable track with its album, as listed by NowPlayingFragment2, which keys its
 * player track cache on getId() and shows getTitle() in the bar. Fields are final and lists are
 * held by reference.
 */
package com.music.api.model;

import java.io.Serializable;
import java.util.List;

public class ExportOptions implements Serializable {
    private final String id;
    private final String title;
    /**
     * Stored as given; no unit is applied here.
     */
    private final long duration;
    private final int trackNumber;
    private final boolean explicit;
    private final List<Territory> availableTerritories;
    private final String url;
    /**
     * Serializing a track writes this whole Album, including its artist and images.
     */
    private final Album album;

    public ExportOptions(String id, String title, long duration, int trackNumber, boolean explicit,
                         List<Territory> availableTerritories, String url, Album album) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.trackNumber = trackNumber;
        this.explicit = explicit;
        this.availableTerritories = availableTerritories;
        this.url = url;
        this.album = album;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public List<Territory> getAvailableTerritories() {
        return availableTerritories;
    }

    public String getUrl() {
        return url;
    }

    public Album getAlbum() {
        return album;
    }
}
