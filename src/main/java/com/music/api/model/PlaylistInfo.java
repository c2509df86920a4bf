/*
 * Immutable playlist record built by PlaylistEntity.toPlaylist from the playlists response; string
 * and author fields may be null, the image list never is.
 */
package com.music.api.model;

import java.io.Serializable;
import java.util.List;

public class PlaylistInfo implements Serializable {
    private final String id;
    private final String title;
    private final String description;
    /**
     * Milliseconds since the epoch, taken from the parsed updated_at string.
     */
    private final long lastUpdate;
    /**
     * Built from the JSON owner object; null when the response has none.
     */
    private final ArtistInfo author;
    private final List<ImageInfo> images;
    /**
     * Filled from the playlist's own url field, not from its images.
     */
    private final String imageUrl;

    public PlaylistInfo(String id, String title, String description, long lastUpdate, ArtistInfo author,
                        List<ImageInfo> images, String imageUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.lastUpdate = lastUpdate;
        this.author = author;
        this.images = images;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public ArtistInfo getAuthor() {
        return author;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
