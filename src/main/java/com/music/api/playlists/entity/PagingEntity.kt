/*
 * Gson target for a paging object, turned into Paging by toPaging.
 */
package com.music.api.playlists.entity

import com.google.gson.annotations.SerializedName
import com.music.api.model.Paging

class PagingEntity(
    @SerializedName("offset") val offset: Int,
    @SerializedName("limit") val limit: Int,
    @SerializedName("next") val next: String?
) {
    companion object {
        /**
         * With offset 20, count 10 and no summary: nextOffset 30, total 10; null paging means no
         * next page.
         */
        fun toPaging(count: Int, paging: PagingEntity?, summary: SummaryEntity?) =
            Paging(paging?.next != null, (paging?.offset ?: 0) + count, summary?.total ?: count)
    }
}
