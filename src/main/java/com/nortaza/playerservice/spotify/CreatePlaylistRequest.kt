/*
 * Builds a POST request that creates a playlist for the given user and returns the new playlist's
 * id. The body carries the name with a fixed prefix, the description and a public flag. The
 * framework sends it with the bearer header and passes the JSON reply to parseResponse.
 */
package com.nortaza.playerservice.spotify

import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

class CreatePlaylistRequest(
    private val auth: String,
    private val userId: String,
    private val name: String,
    private val description: String
) : ApiRequest<String>() {

    override fun method(): HttpMethod {
        return HttpMethod.POST
    }

    override fun url(): String {
        return "https://api.spotify.com/v1/users/$userId/playlists"
    }

    override fun contentType(): String {
        return "application/json"
    }

    override fun body(): ByteArray? {
        return Gson().toJson(PostBody(
            name = "[KKBOX] $name",
            description = description
        )).toByteArray()
    }

    override fun headers(): MutableMap<String, String> {
        val headers = ArrayMap<String, String>()
        headers["Authorization"] = "Bearer $auth"
        return headers
    }

    /**
     * Only the id field is read, and the result is null when the reply has no id.
     */
    override fun parseResponse(body: ByteArray): String? {
        return Gson().fromJson<RootEntity>(
            String(body),
            RootEntity::class.java
        ).id
    }

    /**
     * isPublic defaults to true and body never overrides it, so every playlist this request
     * creates is public.
     */
    private data class PostBody(
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String,
        @SerializedName("public") val isPublic: Boolean = true
    )

    private data class RootEntity(@SerializedName("id") var id: String?)
}
