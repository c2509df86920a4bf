/*
 * Base for catalogue API calls: subclasses give URL, method and parsing, and toRequest() wraps
 * them in a me.net.request.ApiRequest whose hooks call back here when read. Every request shares
 * the companion's territory and bearer token, which accessToken() fetches once through
 * AuthRequest.
 */
package com.music.api.network.request

import android.util.Base64
import com.music.api.ApiConfig
import com.music.api.model.Territory
import com.music.api.playlists.AuthRequest
import me.net.request.RequestExecutor
import me.net.request.enqueue
import me.net.request.error.PresenterResponseError
import me.net.request.http.HttpMethod
import java.text.ParseException

abstract class ApiRequest<T> {
    abstract fun buildUrl(): String

    @Throws(ParseException::class)
    abstract fun parse(bytes: ByteArray): Any?

    abstract fun getMethod(): HttpMethod

    open fun getBaseUrl(): String = "https://api.catalogue.example/v1.1"

    /**
     * Reads the shared territory each time, so setting ApiRequest.territory changes every later
     * request; subclasses add parameters with + to keep it.
     */
    open fun getQueryParams(): Map<String, String> = mapOf("territory" to territory.name)

    open fun getHeaders(): Map<String, String> = mapOf("Authorization" to "Bearer ${accessToken()}")

    open fun getBody(): ByteArray? = null

    open fun getContentType(): String? = null

    fun fetch(onError: (Error) -> Unit = {}, onSuccess: (T) -> Unit) = enqueue(toRequest(), {
        // A refused token is fetched again on the next call.
        if ((it as? PresenterResponseError)?.code == 401) token = null
        onError(it)
    }, onSuccess)

    fun execute(onError: (Error) -> Unit, onSuccess: (T) -> Unit) = fetch(onError, onSuccess)

    fun toRequest(): me.net.request.ApiRequest<T> = object : me.net.request.ApiRequest<T>() {
        override fun url() = buildUrl()
        override fun method() = getMethod()
        override fun queryParams() = getQueryParams()
        override fun headers() = getHeaders()
        override fun body() = getBody()
        override fun contentType() = getContentType()
        // The cast is unchecked under erasure, so a wrong result type fails only where onSuccess
        // uses the value.
        @Suppress("UNCHECKED_CAST")
        override fun parseResponse(bytes: ByteArray) = parse(bytes) as T
    }

    class Encoder {
        /**
         * NO_WRAP keeps the output on one line; for example "ab:cd" becomes "YWI6Y2Q=".
         */
        fun encode(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)
    }

    companion object {
        var territory = Territory.TW
        val encoder = Encoder()
        private var token: String? = null

        /**
         * Synchronized, so concurrent first calls make one auth request; if it throws, token stays
         * null and the exception reaches whoever called getHeaders().
         */
        @Synchronized
        private fun accessToken(): String = token ?: RequestExecutor.get()
            .execute(AuthRequest(ApiConfig.getClientId(), ApiConfig.getClientSecret()).toRequest())
            .accessToken.also { token = it }
    }
}
