/*
 * Exchanges a Spotify authorization code for tokens through the app's backend with a JSON POST.
 * Unlike the Google swap, the caller supplies the redirect URI, which body() sends together with
 * the code through BodyEntity. parseResponse() decodes the reply into SwapTokenApiResult, whose
 * access and refresh tokens are both nullable.
 */
package com.nortaza.playerservice.spotify

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

class SpotifySwapTokenRequest(private val code: String, private val redirectUri: String) : ApiRequest<SpotifySwapTokenRequest.SwapTokenApiResult>() {
    /**
     * The endpoint and the verb are fixed, kept in fields and returned unchanged by url() and
     * method().
     */
    private val url = "https://api.kube-app.com/v1/spotify/swap_token"
    private val method= HttpMethod.POST

    override fun url(): String = url

    /**
     * String(bytes) decodes the reply with the platform default charset before Gson parses it.
     */
    override fun parseResponse(bytes: ByteArray): SwapTokenApiResult {
        return Gson().fromJson(String(bytes), SwapTokenApiResult::class.java)
    }

    data class SwapTokenApiResult(
        @SerializedName("access_token")
        val accessToken: String?,

        @SerializedName("refresh_token")
        val refreshToken: String?
    ) {
        override fun toString(): String {
            return "SwapTokenApiResult(accessToken=$accessToken, refreshToken=$refreshToken)"
        }
    }

    override fun method(): HttpMethod = method

    override fun body(): ByteArray = Gson().toJson(
        BodyEntity(
            code,
            redirectUri
        )
    ).toByteArray()

    private data class BodyEntity(
        @SerializedName("code") val code: String,
        @SerializedName("redirect_uri") val redirectUri: String
    ) {
        override fun toString(): String {
            return "BodyEntity(code=$code, redirectUri=$redirectUri)"
        }
    }

    override fun contentType(): String = "application/json"
}
