/*
 * Renames the network ApiRequest hooks: buildUrl() returns getPath() unchanged, with no base URL
 * added, and parse() forwards the bytes to parseResponse().
 */
package com.music.api.base.request

import java.text.ParseException

abstract class ApiRequest<T> : com.music.api.network.request.ApiRequest<T>() {
    abstract fun getPath(): String

    @Throws(ParseException::class)
    abstract fun parseResponse(bytes: ByteArray): Any?

    override fun buildUrl() = getPath()

    override fun parse(bytes: ByteArray) = parseResponse(bytes)
}
