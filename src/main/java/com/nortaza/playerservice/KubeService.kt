/*
 * Runs playback as an Android service that owns one player at a time, YouTube or Spotify, chosen
 * from a stored setting and replaceable by a command. Intent actions reach onStartCommand, and the
 * companion's play and sendCommand helpers build them; load, play and index commands request audio
 * focus first, and losing focus pauses the player. The media session, notification controller,
 * analytics and PlayStrategy are created once and handed to each new player, while bound clients
 * set the repository and playback listener.
 */
package com.nortaza.playerservice

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.music.api.model.Playlist
import com.nortaza.playerservice.core.PlayStrategy
import com.nortaza.playerservice.player.BasePlayer
import com.nortaza.playerservice.player.OfficialYouTubePlayer
import com.nortaza.playerservice.player.spotify.KubeSpotifyPlayer

class KubeService : Service() {

  var player: BasePlayer? = null
    private set

  val currentPlaylist: Playlist? get() = player?.currentPlaylist

  val playlist: Playlist? get() = currentPlaylist

  private var repository: PlaylistRepository? = null

  private var playbackListener: PlaybackListener? = null

  /**
   * switchPlayer passes this same instance to every player it builds.
   */
  private val playStrategy = PlayStrategy()

  private val mainHandler = Handler(Looper.getMainLooper())

  private lateinit var mediaSession: MediaSessionCompat

  private lateinit var notificationController: ExportListener

  private lateinit var analytics: AnalyticsTracker

  private lateinit var audioManager: AudioManager

  /**
   * Pauses on permanent or temporary focus loss; other changes, including regained focus, do
   * nothing, so playback does not resume by itself.
   */
  private val audioFocusListener = AudioFocusChangeListener { focusChange ->
    if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
      player?.pause()
  }

  override fun onCreate() {
    super.onCreate()
    mediaSession = MediaSessionCompat(this, "KubeService")
    notificationController = NotificationController(this)
    analytics = AnalyticsTracker(FirebaseAnalytics.getInstance(this))
    audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Must run after the fields above are set, because switchPlayer hands them to the new player;
    // a missing setting falls back to YouTube.
    switchPlayer(PreferenceManager.getDefaultSharedPreferences(this).getString("setting_player", null) ?: "YouTube Official")
  }

  override fun onBind(intent: Intent?): IBinder = ServiceBinder(this)

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    when (intent?.action) {
      "0" -> (intent.getSerializableExtra(EXTRA_PLAYLIST) as? Playlist)?.let { playlist ->
        requestAudioFocus()
        // The position extra defaults to 0, and the recent entry is saved only when a repository
        // has been set.
        player?.loadVideoAt(playlist, intent.getIntExtra(EXTRA_POSITION, 0))
        repository?.saveRecently(playlist.info) {}
        playbackListener?.onVideoChanged(playlist)
      }
      "1" -> { requestAudioFocus(); player?.play() }
      "2" -> { requestAudioFocus(); player?.playIndex(intent.getIntExtra(EXTRA_POSITION, 0)) }
      "3" -> player?.pause()
      "5" -> player?.skipNext()
      "6" -> player?.skipPrevious()
      "7" -> (intent.getSerializableExtra(EXTRA_PLAYLIST) as? Playlist)?.let { player?.exportPlaylist(it) }
      "101" -> intent.getStringExtra(EXTRA_PLAYER)?.let { switchPlayer(it) }
    }
    // Not sticky: if the system kills the service, it is not restarted just to receive a null
    // intent.
    return START_NOT_STICKY
  }

  /**
   * The old player is stopped and released before the new one is built. Any name other than
   * Spotify gives the YouTube player. On the first call old is null, so analytics receives a null
   * previous name.
   */
  private fun switchPlayer(name: String) {
    val old = player
    old?.stop()
    old?.release()
    player = if (name == "Spotify")
      KubeSpotifyPlayer(this, mediaSession, notificationController, playStrategy, analytics)
    else OfficialYouTubePlayer(this, mediaSession, notificationController, playStrategy, analytics)
    analytics.trackPlayerInit(old?.name, player!!.name)
  }

  private fun requestAudioFocus() {
    @Suppress("DEPRECATION")
    audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
  }

  fun setKubeDB(db: PlaylistRepository?) {
    repository = db
  }

  fun setPlaybackListener(listener: PlaybackListener?) {
    playbackListener = listener
  }

  fun toast(message: String, longDuration: Boolean) {
    mainHandler.post { Toast.makeText(this, message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show() }
  }

  fun stopPlayback() {
    player?.stop()
    playbackListener?.onPlayingChanged(false)
  }

  fun playlistPresenter(playlist: Playlist, success: Boolean, message: String) {
    notificationController.onExportFinished(playlist, success, message)
  }

  override fun onDestroy() {
    player?.stop()
    player?.release()
    @Suppress("DEPRECATION")
    audioManager.abandonAudioFocus(audioFocusListener)
    mediaSession.release()
    super.onDestroy()
  }

  companion object {
    const val EXTRA_PLAYLIST = "0"
    const val EXTRA_POSITION = "1"
    const val EXTRA_PLAYER = "5"

    /**
     * The playlist is always attached; the position extra is added only when given, and otherwise
     * the service reads 0.
     */
    fun play(context: Context?, action: String, playlist: Playlist, position: Int? = null) {
      context?.startService(Intent(context, KubeService::class.java).setAction(action)
        .putExtra(EXTRA_PLAYLIST, playlist).apply { position?.let { putExtra(EXTRA_POSITION, it) } })
    }

    fun sendCommand(context: Context?, action: String, position: Int? = null) {
      context?.startService(Intent(context, KubeService::class.java).setAction(action)
        .apply { position?.let { putExtra(EXTRA_POSITION, it) } })
    }

    /**
     * Moves the player's shuffle mode to the next enum value, wrapping round. With DEFAULT and
     * RANDOM, ordinal 1 becomes (1 + 1) % 2 = 0, which is DEFAULT again. The new mode is both set
     * and returned.
     */
    fun nextSequenceMode(context: Context?, player: Player): PlayStrategy.Mode {
      val modes = PlayStrategy.Mode.values()
      return modes[(player.shuffleMode.mode.ordinal + 1) % modes.size].also { player.shuffleMode.mode = it }
    }
  }
}
