/*
 * Holds the total that PagingEntity.toPaging prefers over the page's item count.
 */
package com.music.api.playlists.entity

import com.google.gson.annotations.SerializedName

class SummaryEntity(@SerializedName("total") val total: Int)
