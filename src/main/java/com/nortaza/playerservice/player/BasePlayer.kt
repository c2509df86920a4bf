/*
 * Shared base for the service's players: it holds the current playlist, the play strategy that
 * tracks the position, the listener, and a queue of tracks still to be looked up. loadVideoAt
 * installs a playlist, resets the strategy, starts the chosen index through the subclass's
 * playIndex and then hands the lookup queue to onSearch. Subclasses report progress through
 * handler, which repeats once a second for as long as message 1 keeps arriving.
 */
package com.nortaza.playerservice.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.media.session.MediaSessionCompat
import com.music.api.model.ExportOptions
import com.music.api.model.Playlist
import com.nortaza.playerservice.ExportListener
import com.nortaza.playerservice.KubeService
import com.nortaza.playerservice.Player
import com.nortaza.playerservice.core.PlayStrategy
import com.nortaza.playerservice.favorites.ListQueue

abstract class BasePlayer(
  val service: KubeService, val mediaSession: MediaSessionCompat,
  val notificationController: ExportListener, val playStrategy: PlayStrategy
) : Player {

  val context: Context get() = service

  var callback: PlayerListener? = null
    private set

  var currentPlaylist: Playlist? = null
    protected set

  val playlistCursor: PlayStrategy get() = playStrategy

  private var searchQueue: ListQueue<ExportOptions>? = null

  /** Message 1 reports the progress every second while playing, message 0 ends it. */
  val handler: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      // Dropping any pending tick first means a 0 ends the loop and a repeated 1 never runs two
      // loops at once.
      removeMessages(1)
      if (msg.what != 1) return
      callback?.onProgress(currentTime, loadedTime, duration)
      sendEmptyMessageDelayed(1, 1000L)
    }
  }

  abstract val name: String

  abstract fun playIndex(index: Int)

  abstract fun playItemAt(index: Int, count: Int = 0)

  abstract fun exportPlaylist(playlist: Playlist)

  abstract fun onSearch(searchQueue: ListQueue<ExportOptions>, unused: Boolean = false)

  /**
   * False when there is no queue, so stopSearch alone ends searching; otherwise it follows the
   * queue's isEmpty.
   */
  open fun isSearching(): Boolean = searchQueue?.isEmpty == false

  fun stopSearch() {
    searchQueue = null
  }

  open fun release() {
    stopSearch()
  }

  fun addListener(listener: PlayerListener?) {
    callback = listener
  }

  fun setListener(listener: PlayerListener?) {
    callback = listener
  }

  override fun loadVideo(playlist: Playlist) = loadVideoAt(playlist, 0)

  override fun loadVideoAt(playlist: Playlist, num: Int?) {
    val index = num ?: 0
    currentPlaylist = playlist
    playStrategy.reset(playlist.tracks.size, index)
    val queue = ListQueue(playlist.tracks.toMutableList())
    searchQueue = queue
    // playIndex runs before onSearch, so the subclass is already loading when the lookups start
    // answering.
    playIndex(index)
    onSearch(queue)
  }

  override fun getShuffleMode(): PlayStrategy = playStrategy

  override fun getTitle(): String = name

  override fun isReady(): Boolean = isStopped

  override fun setVolume(volume: Int) {}

  override fun reset() {
    stop()
    currentPlaylist = null
  }
}
