/*
 * Holds one album's catalogue data in final fields set only by the constructor. Lists are kept as
 * the caller's own objects, so later changes to them show through the getters. Serializing an
 * Album writes its artist, images and territories too, and fails with NotSerializableException if
 * any list or element cannot be serialized.
 */
package com.music.api.model;

import java.io.Serializable;
import java.util.List;

public class Album implements Serializable {
    private final String id;
    private final String name;
    private final String webUrl;
    private final boolean explicitness;
    private final List<Territory> availableTerritories;
    /**
     * Kept as the string passed in; nothing here parses it.
     */
    private final String releaseDate;
    private final List<ImageInfo> images;
    private final ArtistInfo artist;

    public Album(String id, String name, String webUrl, boolean explicitness, List<Territory> availableTerritories,
                 String releaseDate, List<ImageInfo> images, ArtistInfo artist) {
        this.id = id;
        this.name = name;
        this.webUrl = webUrl;
        this.explicitness = explicitness;
        this.availableTerritories = availableTerritories;
        this.releaseDate = releaseDate;
        this.images = images;
        this.artist = artist;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isExplicitness() {
        return explicitness;
    }

    public List<Territory> getAvailableTerritories() {
        return availableTerritories;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public ArtistInfo getArtist() {
        return artist;
    }
}
