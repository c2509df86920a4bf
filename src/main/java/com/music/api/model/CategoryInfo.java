/*
 * Holds a category's id, name and images, set once by the constructor; the image list is kept by
 * reference and must hold Serializable elements for the object to serialize.
 */
package com.music.api.model;

import java.io.Serializable;
import java.util.List;

public class CategoryInfo implements Serializable {
    private final String id;
    private final String name;
    private final List<ImageInfo> images;

    public CategoryInfo(String id, String name, List<ImageInfo> images) {
        this.id = id;
        this.name = name;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ImageInfo> getImages() {
        return images;
    }
}
