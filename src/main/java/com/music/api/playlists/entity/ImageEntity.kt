/*
 * Converts a JSON images array into ImageInfo models: null gives an empty list, and three images
 * become SMALL, MEDIUM, MEDIUM.
 */
package com.music.api.playlists.entity

import com.google.gson.annotations.SerializedName
import com.music.api.model.ImageInfo

class ImageEntity(@SerializedName("url") val url: String?) {
    companion object factory {
        fun toImageModels(images: List<ImageEntity>?): List<ImageInfo> = images.orEmpty().mapIndexed { i, image ->
            ImageInfo(if (i == 0) ImageInfo.Size.SMALL else ImageInfo.Size.MEDIUM, image.url)
        }
    }
}
