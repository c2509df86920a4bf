/*
 * Pairs an image URL with a size tag; ImageEntity tags the first image of a list SMALL and the
 * rest MEDIUM. Only the URL has a getter.
 */
package com.music.api.model;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public enum Size { SMALL, MEDIUM }

    private final Size size;
    private final String url;

    public ImageInfo(Size size, String url) {
        this.size = size;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
