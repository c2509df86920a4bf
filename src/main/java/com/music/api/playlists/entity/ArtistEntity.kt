/*
 * Gson target for an artist or owner object. toArtistModel maps null to null, otherwise passes url
 * as avatarUrl and runs images through ImageEntity.toImageModels.
 */
package com.music.api.playlists.entity

import com.google.gson.annotations.SerializedName
import com.music.api.model.ArtistInfo

class ArtistEntity(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("images") val images: List<ImageEntity>?
) {
    companion object factory {
        fun toArtistModel(artist: ArtistEntity?): ArtistInfo? = artist?.run {
            ArtistInfo(id, name, url, ImageEntity.toImageModels(images), description)
        }
    }
}
