/*
 * Searches YouTube for one video matching a track and turns the first hit into a YoutubeTrack. The
 * query is the title plus the album artist's name. The nested classes mirror only the response
 * fields read here, for Gson.
 */
package com.nortaza.playerservice.google.api

import com.google.gson.Gson
import com.music.api.model.ExportOptions
import com.music.api.model.ImageInfo
import com.nortaza.playerservice.player.YoutubeTrack
import me.net.request.ApiRequest
import me.net.request.http.HttpMethod

class SearchRequest(private val track: ExportOptions) : ApiRequest<YoutubeTrack>() {

  override fun url(): String = "https://www.googleapis.com/youtube/v3/search"

  override fun method(): HttpMethod = HttpMethod.GET

  /**
   * With no album or artist the query is the title alone, because trim drops the trailing space:
   * "Song " becomes "Song".
   */
  override fun queryParams(): MutableMap<String, String> = linkedMapOf(
    "part" to "snippet", "type" to "video", "maxResults" to "1",
    "q" to "${track.title} ${track.album?.artist?.name ?: ""}".trim()
  )

  override fun parseResponse(bytes: ByteArray): YoutubeTrack {
    // A missing or empty items list throws; a missing video id, title or medium thumbnail passes
    // through as null.
    val item = Gson().fromJson(String(bytes), Result::class.java).items?.firstOrNull()
      ?: throw Error("No video for ${track.title}")
    val thumbnail = item.snippet?.thumbnails?.medium?.url?.let { ImageInfo(ImageInfo.Size.MEDIUM, it) }
    return YoutubeTrack(track, item.id?.videoId, item.snippet?.title, thumbnail)
  }

  private class Result(val items: List<Item>?)
  private class Item(val id: Id?, val snippet: Snippet?)
  private class Id(val videoId: String?)
  private class Snippet(val title: String?, val thumbnails: Thumbnails?)
  private class Thumbnails(val medium: Thumbnail?)
  private class Thumbnail(val url: String?)
}
