package com.nortaza.playerservice.google.api

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.music.api.model.PlaylistInfo
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

class PlaylistCreator(private val authToken: String, private val info: PlaylistInfo) : ApiRequest<String?>() {
    override fun url(): String {
        return "https://www.googleapis.com/youtube/v3/playlists"
    }

    override fun method(): HttpMethod {
        return HttpMethod.POST
    }

    override fun queryParams(): Map<String, String> {
        // Names both sections the body carries, snippet and status.
        return mapOf("part" to "snippet,status")
    }

    override fun body(): ByteArray {
        // The title gets a fixed tag prefix and the description a fixed first line. The playlist
        // is always created public.
        return Gson().toJson(Body(Snippet("[KKBOX] ${info.title}", "(Exported by ExampleApp)\n${info.description}"), Status("public"))).toByteArray()
    }

    override fun contentType(): String {
        return "application/json"
    }

    // Headers from the base request take precedence over the authorization entry.
    override fun headers(): MutableMap<String, String> {
        val headers = mutableMapOf("Authorization" to "Bearer $authToken")
        headers.putAll(super.headers())
        return headers
    }

    override fun parseResponse(bytes: ByteArray): String? {
        // Returns null when the response JSON has no "id".
        return Gson().fromJson(String(bytes, Charsets.UTF_8), Result::class.java).id
    }

    companion object {
        /** Returns the first error message of an error response body, or a generic message. */
        fun getErrorMessage(bytes: ByteArray?): String {
            // A null body, a body Gson reads as null such as an empty one, a body that is not JSON,
            // a missing field or an empty error list all fall through to the generic message.
            return bytes?.let { bs ->
                String(bs, Charsets.UTF_8).let {
                    try { Gson().fromJson(it, ErrorResult::class.java) } catch (e: JsonSyntaxException) { null }
                }?.error?.errors?.takeIf {
                    it.isNotEmpty()
                }?.get(0)?.message
            } ?: "Create playlist failed. (Unknown error)"
        }
    }

    data class ErrorResult(
        @SerializedName("error")
        var error: ErrorEntity? = null
    )

    data class ErrorEntity(
        @SerializedName("errors")
        var errors: List<ErrorItem>? = null
    )

    data class ErrorItem(
        @SerializedName("message")
        var message: String? = null
    )

    private data class Result(
        @SerializedName("id") var id: String? = null
    )

    /**
     * Gson serializes these private fields by reflection, using the SerializedName keys.
     */
    private data class Body(
        @SerializedName("snippet") private val snippet: Snippet,
        @SerializedName("status") private val status: Status
    )

    private data class Snippet(
        @SerializedName("title") private val title: String,
        @SerializedName("description") private val description: String
    )

    private data class Status(
        @SerializedName("privacyStatus") private val privacyStatus: String
    )
}
