/*
 * Posts a refresh token as JSON to a separate backend endpoint and returns the new access token
 * taken from the reply.
 */
package com.nortaza.playerservice.spotify

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

class RefreshTokenRequest(private val oldToken: String) : ApiRequest<String?>() {
    override fun method(): HttpMethod {
        return HttpMethod.POST
    }

    override fun url(): String {
        return "https://api.kube-app.com/v1/spotify/refresh_token"
    }

    override fun contentType(): String? {
        return "application/json"
    }

    override fun body(): ByteArray? {
        // Built through Gson so the token is escaped inside the JSON body
        return JsonObject().apply { addProperty("refresh_token", oldToken) }.toString().toByteArray()
    }

    override fun parseResponse(body: ByteArray): String? {
        // Gson maps access_token onto accessToken through the SerializedName annotation and
        // ignores any other fields in the reply. The result is null when that field is absent.
        return Gson().fromJson(String(body), ResultEntity::class.java).accessToken
    }

    private data class ResultEntity(@SerializedName("access_token") var accessToken: String?)
}
