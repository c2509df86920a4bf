/*
 * Gson target for one playlist, converted by toPlaylist into PlaylistInfo.
 */
package com.music.api.playlists.entity

import com.google.gson.annotations.SerializedName
import com.music.api.model.PlaylistInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class PlaylistEntity(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("images") val images: List<ImageEntity>?,
    @SerializedName("updated_at") val updatedAt: String?,
    @SerializedName("owner") val owner: ArtistEntity?
) {
    companion object {
        /**
         * A missing updated_at throws ParseException at offset 0, as does a string not matching
         * the pattern, whose XXX accepts offsets such as Z or +08:00. A new formatter per call
         * means none is shared between threads.
         */
        @Throws(ParseException::class)
        fun toPlaylist(entity: PlaylistEntity) = PlaylistInfo(entity.id, entity.title, entity.description,
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(entity.updatedAt ?: throw ParseException("updated_at", 0)).time,
            ArtistEntity.toArtistModel(entity.owner), ImageEntity.toImageModels(entity.images), entity.url)
    }
}
