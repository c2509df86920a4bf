/*
 * Plays a playlist by turning each entry into a cached video track through search requests, and
 * drives the media session from those tracks. It can also export a playlist into a newly created
 * remote playlist. Playback and search share trackCache, keyed by entry id: onSearch polls a queue
 * and fetches or reuses a track, then registerTrack stores it, retries playItemAt and searches the
 * next entry. playItemAt acts only while state is LOADING, so playIndex, skipNext and skipPrevious
 * set LOADING first. Export runs on an IO coroutine: it refreshes the token, creates the playlist,
 * inserts each track, then reports to the service.
 */
package com.nortaza.playerservice.player

import android.content.SharedPreferences
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.collection.ArrayMap
import androidx.preference.PreferenceManager
import com.nortaza.playerservice.ExportListener
import com.nortaza.playerservice.KubeService
import com.nortaza.playerservice.Player.PlayerState
import com.nortaza.playerservice.favorites.ListQueue
import com.nortaza.playerservice.player.BasePlayer
import com.nortaza.playerservice.core.PlayCallback
import com.nortaza.playerservice.core.PlayStrategy
import com.nortaza.playerservice.google.api.PlaylistCreator
import com.nortaza.playerservice.google.api.PlaylistItemsRequest
import com.nortaza.playerservice.google.api.RefreshTokenRequest
import com.nortaza.playerservice.google.api.SearchRequest
import com.nortaza.playerservice.util.Logger
import com.music.api.model.ExportOptions
import com.music.api.model.Playlist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.net.request.await
import me.net.request.enqueue
import me.net.request.error.PresenterResponseError
import org.jetbrains.anko.runOnUiThread
import java.util.Collections

class OfficialYouTubePlayer(
  service: KubeService, mediaSession: MediaSessionCompat,
  notificationController: ExportListener, playStrategy: PlayStrategy,
  private val playCallback: PlayCallback? = null
) : BasePlayer(service, mediaSession, notificationController, playStrategy) {
  
  /**
   * A synchronized map, because the export coroutine and the search callbacks both read and write
   * it.
   */
  var trackCache: MutableMap<String, YoutubeTrack> = Collections.synchronizedMap(ArrayMap())
    private set
  
  private var state: PlayerState = PlayerState.STOP

  override fun getState(): PlayerState = state
  
  private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(service)
  
  /**
   * Runs on the UI thread and reports a playing state at position 0 and speed 1.0. The album field
   * takes the current playlist's title, and a null artist or title becomes the text "null" through
   * toString.
   */
  private fun startPlayback(track: YoutubeTrack) {
    context.runOnUiThread {
      play()
      mediaSession.setPlaybackState(
        PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1.0f).build()
      )
      mediaSession.setMetadata(MediaMetadataCompat.Builder().apply {
        putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title.toString())
        putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.track.album?.artist?.name.toString())
        putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentPlaylist?.info?.title.toString())
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.duration)
      }.build())
      mediaSession.isActive = true
    }
  }
  
  /**
   * Returns its input so a call can log a message and pass it on in one expression.
   */
  private fun logMessage(message: String): String {
    Logger.log("OfficialYoutube", message)
    
    return message
  }
  
  /**
   * Shows the message and tells the notification side that the export failed.
   */
  private fun showPlaylistWithMessage(playlist: Playlist, message: String) {
    service.toast(message, false)
    notificationController.onExportFinished(playlist, false)
  }
  
  /**
   * Handles entries one at a time, in list order. It reuses a playable cached track, otherwise it
   * searches. A failed search skips that entry, a null videoId inserts nothing, and a failed
   * insert is ignored, so one bad entry never stops the rest.
   */
  internal suspend fun startExportingSearch(token: String, playlistId: String, tracks: List<ExportOptions>) {
    tracks.forEach { track ->
      val youtubeTrack = trackCache[track.id]?.takeIf { it.isPlayable }
        ?: try { await(SearchRequest(track)) } catch (e: Error) { return@forEach }
  
      youtubeTrack.videoId?.let { videoId ->
        try {
          await(PlaylistItemsRequest(token, playlistId, videoId))
          logMessage("Insert track ${track.title} success.")
        } catch (e: Error) { }
      }
    }
  }
  
  /**
   * Caches the track first, then continues only while a playlist is loaded. It retries playback at
   * the strategy's current index with count 0, then polls the next entry, so search and playback
   * move forward together until the queue is empty.
   */
  private fun registerTrack(track: YoutubeTrack, queue: ListQueue<ExportOptions>) {
    trackCache[track.track.id] = track
    if (currentPlaylist == null) return
  
    callback?.onTrackChanged(
      track,
      currentPlaylist!!.tracks.indexOfFirst { it.id == track.track.id }
    )
    playItemAt(playStrategy.getIndex(), 0)
    
    onSearch(queue)
  }
  
  override val name: String get() = "YouTube Official"

  /**
   * LOADING must be set before playItemAt, which returns at once in any other state.
   */
  override fun playIndex(index: Int) {
    playStrategy.setIndex(index)
    state = PlayerState.LOADING
    playItemAt(index)
  }
  
  override fun playItemAt(index: Int, count: Int) {
    if (state != PlayerState.LOADING) return
  
    val tracks = currentPlaylist?.tracks ?: return
    val exportTrack = tracks[index]
    val track = trackCache[exportTrack.id]
    
    // There are three cases: the track is cached and playable, nothing is searching and the track
    // is missing or unplayable, or a search is still running.
    when {
      track != null && track.isPlayable -> {
        callback?.onBitrateChanged(index)
        Logger.log(javaClass.simpleName, "Start play: ${track.track.title}")
        startPlayback(track)
      }
      // The retry goes to a posted runnable with count + 1. With 3 tracks, retries go on until
      // count reaches 3, then playback stops and an error is reported.
      !isSearching() -> {
        /* Try the next track from a posted runnable */
        Handler().post {
          if (count < tracks.size) playItemAt(playStrategy.getNextIndex(), count + 1)
          else {
            service.stopPlayback()
            playCallback?.trackPlayerError(name, "All playlist tracks is not available.")
            service.toast("All playlist tracks is not available.", false)
          }
        }
      }
      else -> {
        /* This track is under fetching track */
        callback?.onPlayingChanged(true)
        // While a search runs, this only updates callbacks. Playback starts later, when
        // registerTrack calls playItemAt again.
        if (track?.isPlayable == false) playStrategy.getNextIndex()
        else callback?.onBitrateChanged(index)
      }
    }
  }
  
  override fun exportPlaylist(playlist: Playlist) {
    CoroutineScope(Dispatchers.IO).launch {
      // Refresh the access token
      val token = preferences.getString("youtube_refresh", null)
      ?: return@launch showPlaylistWithMessage(playlist, logMessage("No auth yet."))
      
      val authToken = try {
        val accessToken = await(RefreshTokenRequest(token)) ?: throw Error("No access token")
        // Stores the refreshed access token under "youtube_auth" before it is used below.
        preferences.edit().putString("youtube_auth", accessToken).apply()
  
        logMessage("Fetched access token.")
        accessToken
      } catch (e: Error) {
        return@launch showPlaylistWithMessage(playlist, logMessage("Get token fail"))
      }
      
      // Create playlist
      val playlistId = try {
        logMessage("Start create playlist.")
        (await(PlaylistCreator(authToken, playlist.info)) ?: throw Error("No playlist id"))
          .also { logMessage("Create playlist success: $it") }
      } catch (e: Error) {
        // Only a PresenterResponseError carries a body that PlaylistCreator can turn into a
        // message. Any other error gets a generic text.
        val errorMessageData =
          if (e !is PresenterResponseError) "Create playlist failed. (Unknown error)"
          else {
            PlaylistCreator.getErrorMessage(e.error)
              .also { println("create playlist fail: ${String(e.error ?: byteArrayOf())}") }
          }
        
          return@launch showPlaylistWithMessage(playlist, logMessage(errorMessageData))
      }
      
      // Start export all track in the list
      startExportingSearch(authToken, playlistId, playlist.tracks)
  
      // Reports success with a link built from the new playlist id, even if some track inserts
      // failed.
      service.playlistPresenter(playlist, true, "https://www.youtube.com/playlist?list=$playlistId")
    }
  }
  
  override fun onSearch(searchQueue: ListQueue<ExportOptions>, unused: Boolean) {
    // An empty queue ends the search.
    val exportTrack = searchQueue.poll() ?: return stopSearch()
    
    // A playable cached track is registered without a request. Otherwise, the first enqueue
    // callback registers a new YoutubeTrack built from the entry, and the second registers the
    // returned track with its stream URL cleared and the entry's duration. Either way the queue
    // keeps draining.
    trackCache[exportTrack.id]?.takeIf { it.isPlayable }?.let {
      registerTrack(it, searchQueue)
    } ?: enqueue(
      SearchRequest(exportTrack),
      { registerTrack(YoutubeTrack(exportTrack), searchQueue) },
      { track ->
        track.setStreamUrl("")
        track.setDuration(exportTrack.duration)
    
        registerTrack(track, searchQueue)
      })
  }
  
  /**
   * This player always reports position, duration and buffered time as 0.
   */
  override fun getCurrentTime(): Long = 0
  override fun getDuration(): Long = 0
  override fun getLoadedTime(): Long = 0
  
  override fun play() {
    handler.sendEmptyMessage(1)
    state = PlayerState.PLAYING
    callback?.onEnded()
  }
  override fun pause() {
    // Pausing has an effect only from PLAYING or LOADING.
    if (state != PlayerState.PLAYING && state != PlayerState.LOADING) return
    handler.sendEmptyMessage(0)
    state = PlayerState.PAUSE
    callback?.onStarted()
  }
  override fun stop() {
    stopSearch()
    handler.sendEmptyMessage(0)
    state = PlayerState.STOP
  }
  
  /**
   * Moves forward past entries that are cached but unplayable or are already playing. An entry not
   * yet cached is accepted and left to playItemAt. After tracks.size steps it stops; with 4
   * unplayable tracks, count reaches 4 and stop() runs.
   */
  override fun skipNext() {
    val tracks = currentPlaylist?.tracks ?: return
    
    state = PlayerState.LOADING
    
    var count = 0
    var index = playStrategy.getNextIndex()
    var track = trackCache[tracks[index].id]
    
    while ((track != null && !track.isPlayable) || track?.isPlaying == true) {
      index = playStrategy.getNextIndex()
      count++
      
      if (count == tracks.size) return stop()
      
      track = trackCache[tracks[index].id]
    }
    
    playItemAt(index)
  }
  
  /**
   * Same walk as skipNext, but it uses the strategy's previous index.
   */
  override fun skipPrevious() {
    val tracks = currentPlaylist?.tracks ?: return
    
    state = PlayerState.LOADING
  
    var count = 0
    var index = playStrategy.getPreviousIndex()
    var track = trackCache[tracks[index].id]
    
    while ((track != null && !track.isPlayable) || track?.isPlaying == true) {
      index = playStrategy.getPreviousIndex()
      count++
  
      if (count == tracks.size) return stop()
      
      track = trackCache[tracks[index].id]
    }
  
    playItemAt(index)
  }
  
  /**
   * Release only stops the search.
   */
  override fun release() {
    stopSearch()
  }
}
