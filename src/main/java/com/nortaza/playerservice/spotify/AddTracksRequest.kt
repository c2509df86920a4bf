/*
 * Builds a POST request that adds the given playable items to a Spotify playlist, sending their
 * URIs as JSON with a bearer token. The request framework asks this class for method, url, content
 * type, headers and body, then passes the raw reply to parseResponse, which returns it as text
 * unchanged.
 */
package com.nortaza.playerservice.spotify

import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.nortaza.playerservice.player.spotify.SpotifyPlayableItem
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

class AddTracksRequest(
    private val auth: String,
    private val userId: String,
    private val playlistId: String,
    private val playableItems: List<SpotifyPlayableItem>
) : ApiRequest<String>() {
    override fun method(): HttpMethod {
        return HttpMethod.POST
    }

    override fun url(): String {
        return "https://api.spotify.com/v1/users/$userId/playlists/$playlistId/tracks"
    }

    override fun contentType(): String? {
        return "application/json"
    }

    override fun headers(): MutableMap<String, String>? {
        val headers = ArrayMap<String, String>()
        headers["Authorization"] = "Bearer $auth"
        return headers
    }

    override fun body(): ByteArray? {
        // Items whose getUri returns null are dropped, so a list with no URIs still sends an empty
        // uris array.
        val uris: List<String> = playableItems.mapNotNull { it.getUri() }
        return Gson().toJson(BodyEntity(uris = uris)).toByteArray()
    }

    override fun parseResponse(body: ByteArray): String {
        return String(body)
    }

    /**
     * Position is always 0 because body never sets it, so the tracks go in at the top of the
     * playlist.
     */
    private data class BodyEntity(
        @SerializedName("uris") val uris: List<String>,
        @SerializedName("position") val position: Int = 0
    )
}
