/*
 * Builds a POST request that swaps a Google authorization code for tokens at the app's backend.
 * body() serializes the code with a fixed redirect URI into JSON via Gson, and parseResponse()
 * maps the JSON reply into Result. Both fields of Result are nullable, so a reply that lacks a
 * token field leaves it null.
 */
package com.nortaza.playerservice.google.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

class GoogleSwapTokenRequest(private val authCode: String) : ApiRequest<GoogleSwapTokenRequest.Result>() {

    override fun parseResponse(bytes: ByteArray): Result {
        return Gson().fromJson(String(bytes), Result::class.java)
    }

    override fun url(): String = "https://api.kube-app.com/v1/google/swap_token"

    override fun method(): HttpMethod = HttpMethod.POST

    /**
     * For code abc this produces {"code":"abc","redirect_uri":...}, with the redirect URI fixed
     * here rather than passed in by the caller.
     */
    override fun body(): ByteArray = Gson().toJson(
        Body(
            authCode,
            "https://www.kube-app.com/google_auth"
        )
    ).toByteArray()

    data class Result(
        @SerializedName("access_token")
        val accessToken: String?,

        @SerializedName("refresh_token")
        val refreshToken: String?
    ) {
        override fun toString(): String {
            return "Result(accessToken=$accessToken, refreshToken=$refreshToken)"
        }
    }

    private data class Body(@SerializedName("code") val code: String, @SerializedName("redirect_uri") val redirectUri: String) {
        override fun toString(): String {
            return "Body(code=$code, redirectUri=$redirectUri)"
        }
    }

    override fun contentType(): String = "application/json"
}
