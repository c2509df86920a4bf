/*
 * Builds a Spotify track search limited to one result and reads the URI out of its JSON answer.
 */
package com.nortaza.playerservice.spotify

import com.google.gson.Gson
import com.music.api.model.ExportOptions
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

/** A catalogue track to the URI of its first Spotify search match. */
class TrackSearchRequest(private val auth: String?, private val track: ExportOptions) : ApiRequest<String>() {

  override fun url(): String = "https://api.spotify.com/v1/search"

  override fun method(): HttpMethod = HttpMethod.GET

  /**
   * The query is the title followed by the album artist, so Paper Cups by Mira Lane gives "Paper
   * Cups Mira Lane"; with no artist, trim drops the trailing space.
   */
  override fun queryParams(): MutableMap<String, String> = linkedMapOf(
    "type" to "track", "limit" to "1",
    "q" to "${track.title} ${track.album?.artist?.name ?: ""}".trim()
  )

  override fun headers(): MutableMap<String, String> = linkedMapOf("Authorization" to "Bearer $auth")

  /**
   * A missing tracks, items, first item or uri all end in the thrown Error.
   */
  override fun parseResponse(bytes: ByteArray): String =
    Gson().fromJson(String(bytes), Result::class.java).tracks?.items?.firstOrNull()?.uri
      ?: throw Error("No Spotify track for ${track.title}")

  private class Result(val tracks: Tracks?)
  private class Tracks(val items: List<Item>?)
  private class Item(val uri: String?)
}
