/*
 * Asks the app's backend for a new Google access token in exchange for a refresh token. body()
 * sends the refresh token as JSON. parseResponse() decodes the reply into ApiResult but hands back
 * only its access token, so any other fields are dropped.
 */
package com.nortaza.playerservice.google.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

class RefreshTokenRequest(private val refreshToken: String) : ApiRequest<String?>() {

    override fun url(): String = "https://api.kube-app.com/v1/google/refresh_token"

    /**
     * Returns null when the reply has no access_token field.
     */
    override fun parseResponse(bytes: ByteArray): String? {
        return Gson().fromJson(String(bytes), ApiResult::class.java).accessToken
    }

    override fun method(): HttpMethod = HttpMethod.POST

    override fun body(): ByteArray = Gson().toJson(RefreshTokenRequest.Body(refreshToken)).toByteArray()

    private data class ApiResult(
        @SerializedName("access_token")
        val accessToken: String?
    ) {
        override fun toString(): String {
            return "ApiResult(accessToken=$accessToken)"
        }
    }

    private data class Body(@SerializedName("refresh_token") val refreshToken: String) {
        override fun toString(): String {
            return "Body(refreshToken=$refreshToken)"
        }
    }

    override fun contentType(): String = "application/json"
}
