/*
 * Adds a video to a YouTube playlist through the YouTube Data API playlistItems endpoint. body()
 * nests the playlist and video ids through Body, Snippet and ResourceId, which Gson turns into
 * JSON. headers() supplies the bearer token, and parseResponse() returns the raw reply text
 * without decoding it.
 */
package com.nortaza.playerservice.google.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

class PlaylistItemsRequest(private val accessToken: String, private val playlistId: String, private val videoId: String) : ApiRequest<String>() {

    override fun url(): String = "https://www.googleapis.com/youtube/v3/playlistItems"

    override fun parseResponse(bytes: ByteArray): String {
        return String(bytes)
    }

    override fun method(): HttpMethod = HttpMethod.POST

    /**
     * part=snippet names the resource part that the body sets and the reply returns.
     */
    override fun queryParams(): Map<String, String> {
        return mapOf("part" to "snippet")
    }

    /**
     * For playlistId P and videoId V this yields
     * {"snippet":{"playlistId":"P","resourceId":{"videoId":"V","kind":"youtube#video"}}}.
     */
    override fun body(): ByteArray = Gson().toJson(Body(Snippet(playlistId, ResourceId(videoId)))).toByteArray()

    override fun contentType(): String = "application/json"

    override fun headers(): Map<String, String> {
        val headers = mutableMapOf<String, String>("Authorization" to "Bearer $accessToken")
        // The base headers are merged after the bearer entry, so a base header with the same key
        // replaces Authorization.
        headers.putAll(super.headers())

        return headers
    }

    private data class Body(@SerializedName("snippet") val snippet: Snippet) {
        override fun toString(): String {
            return "Body(snippet=$snippet)"
        }
    }

    private data class Snippet(
        @SerializedName("playlistId") val playlistId: String,
        @SerializedName("resourceId") val resourceId: ResourceId
    )

    private data class ResourceId(
        @SerializedName("videoId") val videoId: String,
        @SerializedName("kind") val kind: String = "youtube#video"
    )
}
