/*
 * Drives a Spotify now-playing screen that switches between a collapsed bar and an expanded view
 * with track details, a seek bar, controls and a track list. onAttach copies the service's
 * playlist into trackList and the adapter's views map. onViewCreated binds the views and then
 * registers the fragment as the player's listener. Player callbacks may arrive off the UI thread,
 * so they post view changes to it, while playback commands go back to KubeService as numeric
 * action strings. setVolume fades between the collapsed and expanded bars, and isMuted and
 * toggleMute switch the body back to the current track or reload the playlist.
 */
package com.nortaza.app.ui.playlist.spotify

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.music.api.model.ExportOptions
import com.music.api.model.PlaylistInfo
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.nortaza.app.R
import com.nortaza.app.ui.playlist.PlayerControls
import com.nortaza.app.ui.playlist.VolumeControl
import com.nortaza.playerservice.KubeService
import com.nortaza.playerservice.core.Playable
import com.nortaza.playerservice.core.PlayStrategy
import com.nortaza.playerservice.player.PlayerListener
import com.nortaza.playerservice.player.spotify.KubeSpotifyPlayer
import com.nortaza.playerservice.player.spotify.SpotifyPlayableItem

import org.jetbrains.anko.runOnUiThread

class SpotifyNowPlayingFragment : Fragment(), SpotifyTrackAdapter.OnTrackClickListener, VolumeControl, PlayerListener {

    private lateinit var recycler: RecyclerView
    private lateinit var recyclerLayout: View

    private lateinit var collapseBar: View
    private lateinit var collapseCoverImage: ImageView
    private lateinit var collapsePlayButton: ImageButton
    private lateinit var collapseTitleText: TextView
    private lateinit var collapseSubTitleText: TextView

    private lateinit var expandBar: View
    private lateinit var expandTitleText: TextView

    private lateinit var playingTrackLayout: View
    private lateinit var playingTrackCoverImage: ImageView
    private lateinit var playingTrackName: TextView
    private lateinit var playingTrackArtistName: TextView

    /**
     * Nullable, unlike the other views, so onProgress and updateTimeText can run through safe
     * calls before bindControls has looked them up.
     */
    private var seekBar: DefaultTimeBar? = null
    private var currentTimeText: TextView? = null
    private var totalTimeText: TextView? = null
    private lateinit var controlPlayButton: ImageButton
    private lateinit var controlNextButton: ImageButton
    private lateinit var controlPrevButton: ImageButton
    private lateinit var controlPlayingTracksButton: ImageButton
    private lateinit var controlSequenceButton: ImageButton

    private var kubeService: KubeService? = null
    private lateinit var player: KubeSpotifyPlayer
    private var listener: PlayerControls? = null

    private lateinit var playlistInfo: PlaylistInfo
    /**
     * Shared with trackAdapter by reference, so clearing or refilling it changes what the adapter
     * shows once it is notified.
     */
    private val trackList = ArrayList<ExportOptions>()
    private val trackAdapter = SpotifyTrackAdapter(trackList)

    companion object {
        // The service and listener go straight into fields. onAttach reads kubeService and player,
        // so they must be set before the fragment is attached. The fragment registers itself as
        // the player's listener in onViewCreated, and onDestroyView clears it.
        fun create(service: KubeService, listener: PlayerControls?): SpotifyNowPlayingFragment {
            val nowPlayingFragment = SpotifyNowPlayingFragment()
            nowPlayingFragment.kubeService = service
            // Throws ClassCastException if the service's player is not a KubeSpotifyPlayer.
            nowPlayingFragment.player = service.player as KubeSpotifyPlayer
            nowPlayingFragment.listener = listener
            return nowPlayingFragment
        }
    }

    /**
     * Tints the track list's overscroll glow green by recolouring the default edge effect.
     */
    class EdgeEffectFactory : RecyclerView.EdgeEffectFactory() {
        override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
            return super.createEdgeEffect(view, direction).apply {
                color = Color.GREEN
            }
        }
    }

    // Set while the user drags the seek bar so progress updates don't move it
    private var scrubbing = false

    /**
     * Converts milliseconds to zero-padded minutes and seconds, e.g. 125000 ms gives 125 s, minute
     * 2 and second 5, passed as "02" and "05". Minutes are not capped at 59, so 3725000 ms gives
     * "62" and "05".
     */
    private fun updateTimeText(current: Long, total: Long? = null) {
        val seconds = (current / 1000)
        val minute = seconds / 60
        val second = seconds % 60
        currentTimeText?.text =
                getString(R.string.format_time, String.format("%02d", minute.toInt()), String.format("%02d", second.toInt()))
        // With no total, only the current time changes, which is how scrubbing updates the clock
        // without touching the duration.
        if (total == null) return else {
            val totalSeconds = (total / 1000)
            val totalMinute = totalSeconds / 60
            val totalSecond = totalSeconds % 60
            totalTimeText?.text =
                    getString(R.string.format_time, String.format("%02d", totalMinute.toInt()), String.format("%02d", totalSecond.toInt()))
        }
    }

    /**
     * Change animations are turned off so that notifyItemChanged rebinds a row in place rather
     * than cross-fading it, which keeps highlight updates from flickering.
     */
    private fun bindRecyclerLayout(nowPlayingLayout: View) {
        recyclerLayout = nowPlayingLayout.findViewById(R.id.spotifyNowPlaying_recyclerLayout)
        recycler = recyclerLayout.findViewById(R.id.spotifyNowPlaying_recycler)
        recycler.adapter = trackAdapter
        recycler.edgeEffectFactory = EdgeEffectFactory()
        trackAdapter.setListener(this)
        (recycler.itemAnimator as? SimpleItemAnimator)?.apply {
            supportsChangeAnimations = false
        }
    }

    /**
     * Requires the album to have at least two images: index 0 fills the small collapsed cover and
     * index 1 the large one. The expanded bar shows the playlist title, while the other texts show
     * the track.
     */
    private fun bindPlaylistInfo(info: PlaylistInfo?, trackInfo: ExportOptions?) {
        if (info == null || trackInfo == null) return
        val smallCoverImageUrl = trackInfo.album.images[0].url
        Glide.with(this).load(smallCoverImageUrl).transition(DrawableTransitionOptions().crossFade()).into(collapseCoverImage)

        val bigCoverImageUrl = trackInfo.album.images[1].url
        Glide.with(this).load(bigCoverImageUrl).transition(DrawableTransitionOptions().crossFade()).into(playingTrackCoverImage)

        val title = trackInfo.title
        val artistName = trackInfo.album.artist.name

        collapseTitleText.text = title
        collapseSubTitleText.text = artistName
        expandTitleText.text = info.title
        playingTrackName.text = title
        playingTrackArtistName.text = artistName
    }

    private fun bindCollapseBar(nowPlayingLayout: View) {
        collapseBar = nowPlayingLayout.findViewById(R.id.spotifyNowPlaying_collapseBarLayout)
        collapseCoverImage = collapseBar.findViewById(R.id.spotifyCollapseBar_coverImage)
        collapsePlayButton = collapseBar.findViewById(R.id.spotifyCollapseBar_playControlButton)
        collapseTitleText = collapseBar.findViewById(R.id.spotifyCollapseBar_titleText)
        collapseSubTitleText = collapseBar.findViewById(R.id.spotifyCollapseBar_subTitleText)
        // Tapping the collapsed bar asks the host to play; tapping the expanded bar asks it to
        // pause.
        collapseBar.setOnClickListener {
            listener?.play()
        }
        collapsePlayButton.setOnClickListener {
            // Makes the same paused-based choice as controlPlayButton, sending "1" when paused and
            // "3" otherwise, but builds the intent and starts the service directly instead of
            // using sendCommand.
            val intent = Intent(context, KubeService::class.java).apply {
                action =
                        if (player.isPaused) "1" else "3"
            }
            context?.startService(intent)
        }

        expandBar = nowPlayingLayout.findViewById(R.id.spotifyNowPlaying_expandBarLayout)
        expandTitleText = expandBar.findViewById(R.id.spotifyExpandBar_titleText)
        expandBar.setOnClickListener {
            listener?.pause()
        }
    }

    private fun bindPlayingTrackLayout(nowPlayingLayout: View) {
        playingTrackLayout = nowPlayingLayout.findViewById(R.id.spotifyNowPlaying_playingTrackLayout)
        playingTrackCoverImage = playingTrackLayout.findViewById(R.id.spotifyPlayingTrack_coverImage)
        playingTrackName = playingTrackLayout.findViewById(R.id.spotifyPlayingTrack_trackNameText)
        playingTrackArtistName = playingTrackLayout.findViewById(R.id.spotifyPlayingTrack_artistNameText)
    }

    private fun bindControls(nowPlayingLayout: View) {
        val controlLayout = nowPlayingLayout.findViewById<View>(R.id.spotifyNowPlaying_controlLayout)
        seekBar = controlLayout.findViewById(R.id.spotifyControl_seekbar)
        currentTimeText = controlLayout.findViewById(R.id.spotifyControl_currentTimeText)
        totalTimeText = controlLayout.findViewById(R.id.spotifyControl_totalTimeText)
        // Seeds the clock from the player's current and loaded times, so the texts are filled
        // before the first onProgress call.
        updateTimeText(player.currentTime, player.loadedTime)

        controlPlayButton = controlLayout.findViewById(R.id.spotifyControl_playButton)
        controlNextButton = controlLayout.findViewById(R.id.spotifyControl_nextButton)
        controlPrevButton = controlLayout.findViewById(R.id.spotifyControl_previousButton)
        controlPlayingTracksButton = controlLayout.findViewById(R.id.spotifyControl_playingTracksButton)
        controlSequenceButton = controlLayout.findViewById(R.id.spotifyControl_sequenceButton)
        // Tints the sequence button to match the player's current mode before any tap.
        updateSequenceColor(player.shuffleMode.mode)

        controlPlayButton.setOnClickListener {
            KubeService.sendCommand(context, if (player.isPaused) "1" else "3")
        }
        controlNextButton.setOnClickListener {
            KubeService.sendCommand(context, "5")
        }
        controlPrevButton.setOnClickListener {
            KubeService.sendCommand(context, "6")
        }
        // nextSequenceMode returns the mode it switched to, and that value picks the new tint.
        controlSequenceButton.setOnClickListener {
            KubeService.nextSequenceMode(context, player).let { mode ->
                updateSequenceColor(mode)
            }
        }
        // recyclerLayout's visibility records which body is showing, so the button toggles between
        // the list and the playing-track view.
        controlPlayingTracksButton.setOnClickListener {
            if (recyclerLayout.visibility == View.GONE) {
                showTrackList()
            } else {
                showPlayingTrack()
            }
        }
        // onScrubMove raises scrubbing, which makes onProgress return early. The bar and the clock
        // then follow the finger, and the player seeks only once, on stop.
        seekBar?.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar?, position: Long) {}

            override fun onScrubStop(timeBar: TimeBar?, position: Long, canceled: Boolean) {
                scrubbing = false
                player.seekTo(position)
            }

            override fun onScrubMove(timeBar: TimeBar?, position: Long) {
                scrubbing = true
                timeBar?.setPosition(position)
                updateTimeText(position)
            }
        })
    }

    /**
     * Modes other than DEFAULT and RANDOM return early and keep the tint already on the button.
     */
    private fun updateSequenceColor(mode: PlayStrategy.Mode) {
        val color = when (mode) {
            PlayStrategy.Mode.DEFAULT -> Color.WHITE
            PlayStrategy.Mode.RANDOM -> Color.GREEN
            else -> return
        }
        controlSequenceButton.setColorFilter(color)
    }

    /**
     * Tints the button green to mark the list as open. A ViewPropertyAnimator keeps its listener
     * across animations, so each fade sets a fresh one. Otherwise a listener left by
     * showPlayingTrack, which sets GONE, could fire at the end of this fade-in.
     */
    private fun showTrackList() {
        controlPlayingTracksButton.setColorFilter(Color.GREEN)
        recyclerLayout.animate()
                .alpha(1F)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        recyclerLayout.alpha = 1F
                    }
                })
                .start()
        // Made visible right away so the fade-in can be seen; the playing-track layout is hidden
        // only when its fade-out ends.
        recyclerLayout.visibility = View.VISIBLE

        playingTrackLayout.animate()
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        playingTrackLayout.visibility = View.GONE
                    }
                })
                .alpha(0F)
                .start()
    }

    /**
     * Mirrors showTrackList: the list goes GONE only after it fades out, and the track layout is
     * made visible at once and fades in.
     */
    private fun showPlayingTrack() {
        controlPlayingTracksButton.setColorFilter(Color.WHITE)
        recyclerLayout.animate()
                .alpha(0F)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        recyclerLayout.visibility = View.GONE
                    }
                })
                .start()

        playingTrackLayout.animate()
                .alpha(1F)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        playingTrackLayout.alpha = 1F
                    }
                })
                .start()
        playingTrackLayout.visibility = View.VISIBLE
    }

    /**
     * True only when setVolume has driven collapseBar's alpha to 0.
     */
    private fun isCollapsed() = collapseBar.visibility == View.GONE

    /**
     * Negative values and calls before onViewCreated finishes are ignored. For 0.3, collapseBar
     * alpha is 0.7, expandBar alpha is 0.3, skipPrevious is called, and the system bar colour gets
     * alpha (0.3 × 255).toInt() = 76. For 1.0, collapseBar alpha is 0, so it goes GONE and
     * skipNext is called.
     */
    override fun setVolume(volume: Float) {
        if (volume < 0 || !viewCreated) return
        collapseBar.alpha = 1F - volume
        expandBar.alpha = volume
        collapseBar.visibility = if (collapseBar.alpha == 0F) View.GONE else View.VISIBLE

        // Calls the host on every change, choosing skipNext above 0.7 and skipPrevious at or below
        // it.
        if (volume > 0.7F)
            listener?.skipNext()
        else
            listener?.skipPrevious()

        activity?.let { activity ->
            val color = ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(activity, R.color.nowPlayingBar_background), (volume * 0xFF).toInt()
            )
            // The navigation bar is recoloured only on API 27 and up, and the status bar on API 23
            // and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) activity.window.navigationBarColor = color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) activity.window.statusBarColor = color
        }
    }

    /**
     * Computed on first use, as the sum of the two dimensions. It falls back to 0 when kubeService
     * is null.
     */
    private val peekHeight: Int by lazy {
        kubeService?.applicationContext?.resources?.let { resources ->
            resources.getDimensionPixelSize(R.dimen.bottomSheet_peekHeight) +
                    resources.getDimensionPixelSize(R.dimen.bottomNavigationBar_height)
        } ?: 0
    }

    /**
     * When the track list is showing, switches back to the playing track and returns true;
     * otherwise it changes nothing and returns false.
     */
    override fun isMuted(): Boolean {
        return if (recyclerLayout.visibility == View.VISIBLE) {
            showPlayingTrack()
            true
        } else
            false
    }

    /**
     * Buffering counts as playing, so both buttons show a pause icon while the player is loading.
     */
    private fun updatePlayButtons() {
        val collapseIcon = when {
            player.isPlaying || player.isBuffering -> R.drawable.ic_pause_32dp
            else -> R.drawable.ic_play_arrow_32dp
        }
        collapsePlayButton.setImageResource(collapseIcon)
        val controlIcon = when {
            player.isPlaying || player.isBuffering -> R.drawable.ic_spotify_pause
            else -> R.drawable.ic_spotify_play
        }
        controlPlayButton.setImageResource(controlIcon)
    }

    /**
     * The view work is posted to the UI thread. Nothing happens once the fragment has no context.
     */
    override fun onStarted() {
        context?.runOnUiThread {
            updatePlayButtons()
        }
    }

    override fun onEnded() {
        context?.runOnUiThread {
            updatePlayButtons()
        }
    }

    /**
     * prev is read before the overwrite so that both the old and the new rows are rebound. When
     * they are equal, only one row is notified.
     */
    override fun onBitrateChanged(position: Int) {
        val prev = trackAdapter.selectedPosition
        trackAdapter.selectedPosition = position
        activity?.runOnUiThread {
            if (prev != position) {
                trackAdapter.notifyItemChanged(prev)
            }
            trackAdapter.notifyItemChanged(position)
            recycler.scrollToPosition(position)
            // position must be a valid index into trackList, or this throws.
            bindPlaylistInfo(playlistInfo, trackList[position])
        }
    }

    override fun onProgress(position: Long, bufferedPosition: Long, duration: Long) {
        // Leaves the bar and the clock to the user while a drag is in progress.
        if (scrubbing) return
        seekBar?.apply {
            this.setPosition(position)
            this.setDuration(duration)
            this.setBufferedPosition(bufferedPosition)
        }
        updateTimeText(position, duration)
    }

    /**
     * Returns the cached peekHeight in pixels.
     */
    override fun getVolume() = peekHeight

    /**
     * Only sends "2" with the row position to the service. The fragment does not change the
     * highlighted row here.
     */
    override fun onItemClick(track: ExportOptions, position: Int) {
        KubeService.sendCommand(context, "2", position = position)
    }

    override fun onPlayingChanged(isPlaying: Boolean) {

    }

    /**
     * Throws ClassCastException for any Playable that is not a SpotifyPlayableItem. The map entry
     * is written on the calling thread, and only the row refresh is posted to the UI.
     */
    override fun onTrackChanged(item: Playable, position: Int) {
        val trackView = item as SpotifyPlayableItem
        trackAdapter.views.put(position, trackView)
        activity?.let {
            it.runOnUiThread {
                trackAdapter.notifyItemChanged(position)
            }
        }
    }

    override fun toggleMute() {
        // Does nothing without a service. Otherwise it rebuilds trackList and the views map the
        // same way as onAttach, and it throws if the service's playlist is null.
        kubeService?.let { kubeService ->
            trackList.clear()
            trackAdapter.views.clear()
            playlistInfo = kubeService.playlist!!.info
            trackList.addAll(kubeService.playlist!!.tracks)

            trackList.forEachIndexed { index, trackInfo ->
                trackAdapter.views.put(index, player.playableItems[trackInfo.id])
            }
            trackAdapter.selectedPosition = player.shuffleMode.position
            trackAdapter.notifyDataSetChanged()
            // The scroll waits 500 ms so that it runs after the list has laid out the rows from
            // notifyDataSetChanged.
            recycler.postDelayed({
                recycler.smoothScrollToPosition(trackAdapter.selectedPosition)
            }, 500L)
        }
    }

    /**
     * Guards setVolume and onResume, which skip their work until onViewCreated has bound every
     * view; it is set only at the end of onViewCreated.
     */
    private var viewCreated = false

    /**
     * Reads kubeService and player, so create must have set them first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val playlist = kubeService?.playlist
        // With no playlist, the fragment removes itself. commitAllowingStateLoss lets the removal
        // go through even after state has been saved.
        if (playlist == null) {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        } else {
            playlistInfo = playlist.info
            trackList.addAll(playlist.tracks)
            // Each track's playable item is looked up by the track's id and keyed by its list
            // index.
            trackList.forEachIndexed { index, trackInfo ->
                trackAdapter.views.put(index, player.playableItems[trackInfo.id])
            }
            trackAdapter.selectedPosition = player.shuffleMode.position
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_now_playing_spotify, container, false)

    /**
     * Detaches from the player before the views go away, so later callbacks no longer reach this
     * fragment.
     */
    override fun onDestroyView() {
        player.setListener(null)
        super.onDestroyView()
    }

    /**
     * Repeats the host's skipNext call when the fragment returns while fully expanded, matching
     * what setVolume does above 0.7.
     */
    override fun onResume() {
        super.onResume()
        if (viewCreated && isCollapsed())
            listener?.skipNext()
    }

    /**
     * bindPlaylistInfo must come after the three bind calls, because it writes to views they look
     * up. The shuffle position must be a valid index into trackList. With no playlist, onAttach
     * loaded nothing and the fragment is about to be removed, so no view is bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (trackList.isEmpty()) return
        bindRecyclerLayout(view)
        bindCollapseBar(view)
        bindPlayingTrackLayout(view)
        bindControls(view)
        bindPlaylistInfo(playlistInfo, trackList[player.shuffleMode.position])
        updatePlayButtons()
        // Registered after every view is bound, because the callbacks write straight to those
        // views.
        player.setListener(this)

        // Set last, so setVolume and onResume act only once the listener is registered and all
        // views exist.
        viewCreated = true
    }
}
