/*
 * Immutable artist record; ArtistEntity.toArtistModel fills it from JSON, so any string field may
 * be null. The image list is stored by reference, not copied.
 */
package com.music.api.model;

import java.io.Serializable;
import java.util.List;

public class ArtistInfo implements Serializable {
    private final String id;
    private final String name;
    /**
     * ArtistEntity.toArtistModel puts the JSON url field here.
     */
    private final String avatarUrl;
    /**
     * Not null when built by toArtistModel, since toImageModels turns a missing array into an
     * empty list.
     */
    private final List<ImageInfo> images;
    private final String description;

    public ArtistInfo(String id, String name, String avatarUrl, List<ImageInfo> images, String description) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.images = images;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getDescription() {
        return description;
    }
}
