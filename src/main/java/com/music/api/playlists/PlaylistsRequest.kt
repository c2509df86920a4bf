/*
 * Fetches one page of a curator's playlists by GET and turns the JSON reply, through Gson, into
 * PlaylistInfo models plus the server's Page as sent.
 */
package com.music.api.playlists

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.music.api.model.PlaylistInfo
import com.music.api.network.request.ApiRequest
import com.music.api.playlists.entity.PlaylistEntity
import me.net.request.http.HttpMethod

/** One page of a curator's playlists; sections are titles keyed by the position of their first playlist. */
class PlaylistsRequest(private val curatorId: String, private val page: Int) : ApiRequest<PlaylistsRequest.Result>() {
    class Page(@SerializedName("sections") val sections: Map<Int, String>, @SerializedName("next") val next: Int)

    class Result(val items: List<PlaylistInfo>, val page: Page)

    private class Body(@SerializedName("items") val items: List<PlaylistEntity>, @SerializedName("page") val page: Page)

    override fun buildUrl() = "${getBaseUrl()}/curators/$curatorId/playlists"

    override fun getMethod() = HttpMethod.GET

    /**
     * Adds to the shared territory rather than replacing it: with TW and page 2 the query is
     * territory=TW and page=2.
     */
    override fun getQueryParams() = super.getQueryParams() + ("page" to page.toString())

    /**
     * One item without a parseable updated_at throws ParseException and fails the whole page.
     */
    override fun parse(bytes: ByteArray) = Gson().fromJson(String(bytes, Charsets.UTF_8), Body::class.java)
        .let { Result(it.items.map { item -> PlaylistEntity.toPlaylist(item) }, it.page) }

    fun load(onError: (Error) -> Unit, onSuccess: (Result) -> Unit) = fetch(onError, onSuccess)
}
