/*
 * Plays a playlist through a Spotify player once each track is resolved to a Spotify URI, and
 * exports playlists to a Spotify account. onSearch takes tracks from the lookup queue one at a
 * time. Each answer goes through register, which caches it in playableItems, reports it and
 * retries the current index, so playback starts as soon as that track resolves. playItemAt and
 * skip choose what plays from those results, and exportPlaylist chains Web API requests on the IO
 * dispatcher with a freshly refreshed token.
 */
package com.nortaza.playerservice.player.spotify

import android.content.SharedPreferences
import android.support.v4.media.session.MediaSessionCompat
import android.util.Base64
import androidx.collection.ArrayMap
import androidx.preference.PreferenceManager
import com.music.api.model.ExportOptions
import com.music.api.model.Playlist
import com.nortaza.playerservice.ExportListener
import com.nortaza.playerservice.KubeService
import com.nortaza.playerservice.Player.PlayerState
import com.nortaza.playerservice.core.PlayCallback
import com.nortaza.playerservice.core.PlayStrategy
import com.nortaza.playerservice.favorites.ListQueue
import com.nortaza.playerservice.player.BasePlayer
import com.nortaza.playerservice.spotify.AddTracksRequest
import com.nortaza.playerservice.spotify.CreatePlaylistRequest
import com.nortaza.playerservice.spotify.PlaylistImageUpload
import com.nortaza.playerservice.spotify.ProfileRequest
import com.nortaza.playerservice.spotify.RefreshTokenRequest
import com.nortaza.playerservice.spotify.TrackSearchRequest
import com.spotify.sdk.android.player.SpotifyPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.net.request.ApiRequest
import me.net.request.await
import me.net.request.enqueue
import me.net.request.http.HttpMethod

class KubeSpotifyPlayer(
  service: KubeService, mediaSession: MediaSessionCompat,
  notificationController: ExportListener, playStrategy: PlayStrategy,
  private val playCallback: PlayCallback? = null
) : BasePlayer(service, mediaSession, notificationController, playStrategy) {

  /**
   * Lookup results keyed by track id: an entry with a null URI marks a track known to be
   * unplayable, and a missing entry marks one not looked up yet.
   */
  val playableItems = ArrayMap<String, SpotifyPlayableItem>()

  private val spotify = SpotifyPlayer()

  private var state = PlayerState.STOP

  private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(service)

  override fun getState(): PlayerState = state

  override val name: String get() = "Spotify"

  override fun onSearch(searchQueue: ListQueue<ExportOptions>, unused: Boolean) {
    // An empty queue ends the search, and a track already resolved as playable is registered
    // without a request.
    val track = searchQueue.poll() ?: return stopSearch()
    playableItems[track.id]?.takeIf { it.isPlayable }?.let { return register(it, searchQueue) }
    // The next track is polled only after this answer is registered, so each chain of lookups runs
    // one request at a time; the lambda without a URI stores the track as unplayable.
    enqueue(
      TrackSearchRequest(preferences.getString("spotify_auth", null), track),
      { register(SpotifyPlayableItem(track, null), searchQueue) },
      { uri -> register(SpotifyPlayableItem(track, uri), searchQueue) })
  }

  private fun register(item: SpotifyPlayableItem, queue: ListQueue<ExportOptions>) {
    playableItems[item.track.id] = item
    val tracks = currentPlaylist?.tracks ?: return
    callback?.onTrackChanged(item, tracks.indexOfFirst { it.id == item.track.id })
    // Retries the current index; once playback has started or paused, the LOADING check in
    // playItemAt makes this do nothing.
    playItemAt(playStrategy.index)
    onSearch(queue)
  }

  override fun playIndex(index: Int) {
    playStrategy.index = index
    state = PlayerState.LOADING
    playItemAt(index)
  }

  override fun playItemAt(index: Int, count: Int) {
    if (state != PlayerState.LOADING) return
    val tracks = currentPlaylist?.tracks ?: return
    val item = playableItems[tracks[index].id]
    when {
      item?.isPlayable == true -> {
        callback?.onBitrateChanged(index)
        spotify.playUri(item.uri, 0L)
        play()
      }
      // When the track is not looked up yet and the search still runs, the listener hears
      // onBitrateChanged and register retries this index later.
      item == null && isSearching() -> callback?.onBitrateChanged(index)
      // count limits the walk to the playlist's length: with 3 tracks, calls with count 0, 1 and 2
      // are tried before the error branch.
      count + 1 < tracks.size -> playItemAt(playStrategy.nextIndex, count + 1)
      else -> {
        service.stopPlayback()
        playCallback?.trackPlayerError(name, "All playlist tracks is not available.")
        service.toast("All playlist tracks is not available.", false)
      }
    }
  }

  private fun skip(move: () -> Int) {
    val tracks = currentPlaylist?.tracks ?: return
    state = PlayerState.LOADING
    repeat(tracks.size) {
      val index = move()
      // isPlayable != false also accepts tracks not looked up yet and leaves them to playItemAt;
      // if all tracks.size candidates are known unplayable, the player stops.
      if (playableItems[tracks[index].id]?.isPlayable != false) return playItemAt(index)
    }
    stop()
  }

  override fun skipNext() = skip { playStrategy.nextIndex }

  override fun skipPrevious() = skip { playStrategy.previousIndex }

  override fun play() {
    if (spotify.uri == null) return
    spotify.resume()
    state = PlayerState.PLAYING
    // Starts the once-a-second progress loop in BasePlayer.handler; message 0 from pause or stop
    // ends it.
    handler.sendEmptyMessage(1)
    callback?.onEnded()
  }

  override fun pause() {
    if (state != PlayerState.PLAYING && state != PlayerState.LOADING) return
    spotify.pause()
    state = PlayerState.PAUSE
    handler.sendEmptyMessage(0)
    callback?.onStarted()
  }

  override fun stop() {
    stopSearch()
    spotify.pause()
    handler.sendEmptyMessage(0)
    state = PlayerState.STOP
  }

  fun seekTo(position: Long) {
    spotify.seekToPosition(position)
    callback?.onProgress(currentTime, loadedTime, duration)
  }

  override fun getCurrentTime(): Long = spotify.positionMs

  /**
   * Read from the track's catalogue data at the strategy index; it is 0 with no playlist or an
   * index out of range, and getLoadedTime repeats it.
   */
  override fun getDuration(): Long =
    currentPlaylist?.tracks?.getOrNull(playStrategy.index)?.duration ?: 0L

  override fun getLoadedTime(): Long = duration

  override fun exportPlaylist(playlist: Playlist) {
    CoroutineScope(Dispatchers.IO).launch {
      // The fresh access token is saved under spotify_auth, the key that onSearch's lookups read.
      val refresh = preferences.getString("spotify_refresh", null)
        ?: return@launch exportFailed(playlist, "No auth yet.")
      try {
        val token = await(RefreshTokenRequest(refresh)) ?: throw Error("Get token fail")
        preferences.edit().putString("spotify_auth", token).apply()
        val userId = await(ProfileRequest(token)) as? String ?: throw Error("Get profile fail")
        val info = playlist.info
        val playlistId = await(CreatePlaylistRequest(token, userId, info.title, info.description ?: ""))
          ?: throw Error("Create playlist fail")
        val items = playlist.tracks.map { track ->
          playableItems[track.id] ?: try {
            SpotifyPlayableItem(track, await(TrackSearchRequest(token, track)))
          } catch (e: Error) { SpotifyPlayableItem(track, null) }
        }
        await(AddTracksRequest(token, userId, playlistId, items))
        // The cover is optional: any failure here, including a playlist without images, is ignored
        // and the export still completes.
        try {
          val cover = await(object : ApiRequest<ByteArray>() {
            override fun url(): String = info.images.last().url
            override fun method(): HttpMethod = HttpMethod.GET
            override fun parseResponse(bytes: ByteArray): ByteArray = bytes
          })
          await(PlaylistImageUpload(token, userId, playlistId, Base64.encode(cover, Base64.NO_WRAP)))
        } catch (e: Exception) { } catch (e: Error) { }
        service.playlistPresenter(playlist, true, "https://open.spotify.com/playlist/$playlistId")
      } catch (e: Error) {
        exportFailed(playlist, e.message ?: "Export fail")
      }
    }
  }

  private fun exportFailed(playlist: Playlist, message: String) {
    service.toast(message, false)
    notificationController.onExportFinished(playlist, false, message)
  }
}
