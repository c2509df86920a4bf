/*
 * Shows the KubeService playlist and drives playback by sending string commands through
 * KubeService.sendCommand, not by calling the player. loadPlaylist() copies the service's tracks
 * and pairs each index with a cached YoutubeTrack; the adapter holds both collections by
 * reference. Player callbacks then move the selection, redraw rows and update buttons and the time
 * bar on the UI thread. Build it with create(), since player is lateinit and set only there.
 */
package com.nortaza.app.ui.nowplaying

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.music.api.model.ExportOptions
import com.nortaza.app.R
import com.nortaza.app.ui.playlist.PlayerControls
import com.nortaza.app.ui.playlist.VolumeControl
import com.nortaza.playerservice.KubeService
import com.nortaza.playerservice.core.Playable
import com.nortaza.playerservice.player.BasePlayer
import com.nortaza.playerservice.player.OfficialYouTubePlayer
import com.nortaza.playerservice.player.PlayerListener
import com.nortaza.playerservice.player.YoutubeTrack

// The panel of the "YouTube" player: a bar, the playlist and the playback controls.
class NowPlayingFragment2 : Fragment(), VolumeControl, YoutubeItemListener, PlayerListener {

    companion object {
        /**
         * Throws ClassCastException if the service's player is not a BasePlayer.
         */
        fun create(service: KubeService, listener: PlayerControls?): NowPlayingFragment2 =
            NowPlayingFragment2().also {
                it.kubeService = service
                it.player = service.player as BasePlayer
                it.listener = listener
            }
    }

    private var kubeService: KubeService? = null
    private lateinit var player: BasePlayer
    private var listener: PlayerControls? = null
    /**
     * tracks and itemMap are handed to the adapter by reference, so they are refilled in place and
     * never reassigned.
     */
    private val tracks = ArrayList<ExportOptions>()
    /**
     * An entry is null when the player is not an OfficialYouTubePlayer or has no cached track for
     * that id.
     */
    private val itemMap = SparseArray<YoutubeTrack>()
    private val adapter = YoutubePlaylistAdapter(tracks, itemMap, this)

    /**
     * Computed once, on first use: the sum of the two dimensions in pixels, so 56 and 64 give 120,
     * or 0 without a service.
     */
    private val peekHeight by lazy {
        kubeService?.applicationContext?.resources?.let {
            it.getDimensionPixelSize(R.dimen.bottomSheet_peekHeight) + it.getDimensionPixelSize(R.dimen.bottomNavigationBar_height)
        } ?: 0
    }

    override fun getVolume() = peekHeight

    override fun setVolume(volume: Float) {
        // An input of 0 leaves the bar opaque, 1 makes it invisible and 0.25 gives alpha 0.75;
        // nothing clamps the value.
        view?.findViewById<View>(R.id.nowPlayingFragment_nowPlayingBar)?.alpha = 1 - volume
    }

    override fun isMuted() = false

    override fun toggleMute() {
        // Reloads from the service, then redraws every row and both titles.
        loadPlaylist()
        adapter.notifyDataSetChanged()
        updateTexts()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no playlist the fragment removes itself; commitAllowingStateLoss lets this run even
        // after state has been saved.
        if (kubeService?.playlist == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        else loadPlaylist()
    }

    private fun loadPlaylist() {
        val playlist = kubeService?.playlist ?: return
        tracks.clear()
        itemMap.clear()
        tracks.addAll(playlist.tracks)
        tracks.forEachIndexed { i, track -> itemMap.put(i, (player as? OfficialYouTubePlayer)?.trackCache?.get(track.id)) }
        // No notify here: in onAttach the list is not yet bound, and toggleMute notifies
        // afterwards.
        adapter.selectedIndex = player.shuffleMode.index
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_now_playing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.nowPlayingFragment_nowPlayingBar)?.setOnClickListener { listener?.play() }
        view.findViewById<RecyclerView>(R.id.nowPlayingFragment_recyclerView)?.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
            it.scrollToPosition(adapter.selectedIndex)
        }
        // The command is chosen from isPlaying at click time; both play buttons share this
        // listener.
        val playPause = View.OnClickListener { KubeService.sendCommand(context, if (player.isPlaying) "3" else "1") }
        view.findViewById<View>(R.id.nowPlayingBar_playControlButton)?.setOnClickListener(playPause)
        view.findViewById<View>(R.id.playerControl_playButton)?.setOnClickListener(playPause)
        view.findViewById<View>(R.id.playerControl_nextButton)?.setOnClickListener { KubeService.sendCommand(context, "5") }
        view.findViewById<View>(R.id.playerControl_previousButton)?.setOnClickListener { KubeService.sendCommand(context, "6") }
        view.findViewById<View>(R.id.playerControl_sequenceButton)?.setOnClickListener { KubeService.nextSequenceMode(context, player) }
        updateTexts()
        updatePlayButtons()
        // Registered after the first refresh, so callbacks only update views that already show
        // current state.
        player.setListener(this)
    }

    override fun onDestroyView() {
        player.setListener(null)
        super.onDestroyView()
    }

    private fun updateTexts() {
        // Returns early when no view exists yet, as when toggleMute runs before onCreateView.
        val view = view ?: return
        view.findViewById<TextView>(R.id.nowPlayingFragment_playlistTitleTextView)?.text = kubeService?.playlist?.info?.title
        // getOrNull gives a null title when selectedIndex is outside tracks, for example -1.
        view.findViewById<TextView>(R.id.nowPlayingBar_titleText)?.text = tracks.getOrNull(adapter.selectedIndex)?.title
    }

    private fun updatePlayButtons() {
        val icon = if (player.isPlaying) R.drawable.ic_pause_32dp else R.drawable.ic_play_arrow_32dp
        view?.findViewById<ImageButton>(R.id.nowPlayingBar_playControlButton)?.setImageResource(icon)
        view?.findViewById<ImageButton>(R.id.playerControl_playButton)?.setImageResource(icon)
    }

    override fun onPlayableItemClick(youtubeTrack: YoutubeTrack, position: Int) {
        KubeService.sendCommand(context, "2", position)
    }

    override fun onPlayableItemLongClick(youtubeTrack: YoutubeTrack, position: Int) {}

    override fun onBitrateChanged(position: Int) {
        // The old index is read before the update so both rows redraw: moving from 3 to 5
        // refreshes rows 3 and 5.
        val last = adapter.selectedIndex
        adapter.selectedIndex = position
        // The selection changes on the calling thread even when activity is null and no redraw is
        // posted.
        activity?.runOnUiThread {
            adapter.notifyItemChanged(last)
            adapter.notifyItemChanged(position)
            updateTexts()
        }
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        activity?.runOnUiThread { updatePlayButtons() }
    }

    override fun onStarted() {
        activity?.runOnUiThread { updatePlayButtons() }
    }

    override fun onEnded() {
        activity?.runOnUiThread { updatePlayButtons() }
    }

    override fun onProgress(position: Long, bufferedPosition: Long, duration: Long) {
        activity?.runOnUiThread {
            view?.findViewById<DefaultTimeBar>(R.id.nowPlayingFragment_exoSeekbar)?.apply {
                setPosition(position)
                setBufferedPosition(bufferedPosition)
                setDuration(duration)
            }
        }
    }

    override fun onTrackChanged(track: Playable, position: Int) {
        // Written on the calling thread; a Playable that is not a YoutubeTrack throws
        // ClassCastException.
        itemMap.put(position, track as YoutubeTrack)
        activity?.runOnUiThread { adapter.notifyItemChanged(position) }
    }
}
