/*
 * Shows the now-playing screen: an embedded YouTube player above a list of the service playlist's
 * tracks, kept in step with the service's player. At attach the playlist tracks are copied into
 * playlistItems, and their cached YoutubeTrack objects into itemMap by list index; the adapter
 * reads both collections. Service callbacks such as onTrackChanged, onBitrateChanged, onEnded and
 * onStarted update rows and drive the embedded player. Row clicks and player events send action
 * intents back to KubeService. The embedded player is initialized only after the view exists and
 * after a delay, so playWhenReady holds a playback request until it is ready.
 */
package com.nortaza.app.ui.nowplaying

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.music.api.model.ExportOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.nortaza.app.KubeApplication
import com.nortaza.app.R
import com.nortaza.app.AppResourceIds.Id as AppResourceIds
import com.nortaza.app.ui.playlist.PlayerControls
import com.nortaza.app.ui.playlist.VolumeControl
import com.nortaza.playerservice.KubeService
import com.nortaza.playerservice.PlaylistRepository
import com.nortaza.playerservice.favorites.FavoritePlaylists
import com.nortaza.playerservice.core.Playable
import com.nortaza.playerservice.player.OfficialYouTubePlayer
import com.nortaza.playerservice.player.PlayerListener
import com.nortaza.playerservice.player.YoutubeTrack

/**
 * Implements the volume, item and player listener interfaces, but the bodies below resize the
 * player, change orientation, move the selection and reload the playlist.
 */
class NowPlayingFragment : Fragment(), VolumeControl,
    YoutubeItemListener, PlayerListener {

    companion object {
        /**
         * Lives in the companion, so every instance of this fragment shares it; it sets the delay
         * before player initialization, the auto-play check after a load, and the ad check.
         */
        private var retryDelayMs = 2000L

        /**
         * Creates the fragment bound to the service's YouTube player. It listens to that player
         * from onViewCreated until onDestroyView.
         */
        fun create(service: KubeService, listener: PlayerControls?): NowPlayingFragment {
            return NowPlayingFragment().also { fragment ->
                fragment.kubeService = service
                // The cast throws if the service's player is not an OfficialYouTubePlayer.
                fragment.servicePlayer = service.player as OfficialYouTubePlayer
                fragment.listener = listener
            }
        }
    }

    /**
     * Set only by create; when it is null, onAttach removes the fragment and toggleMute returns
     * early.
     */
    private var kubeService: KubeService? = null

    //the playlist related items.
    private var playerManager: PlaylistRepository? = null
    //the player to render the videos for.. if necessary.
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Assigned only in create and read in onAttach, onViewCreated and onDestroyView, so the
     * fragment must be built through create before it is attached.
     */
    private lateinit var servicePlayer: OfficialYouTubePlayer
    private var listener: PlayerControls? = null

    // resources used for this player.

    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var peekHeightDimension: Float = 0f
    /**
     * Records that MINIMAL style is applied, so dragging does not call setPlayerStyle again on
     * every offset.
     */
    private var minimalMode: Boolean = false
    /**
     * Set by onEnded when there is no player yet; initialization success clears it and replays
     * onEnded after a short delay.
     */
    private var playWhenReady = false
    private var fullscreenRequested: Boolean = false
    private var isFullScreen: Boolean = false
    /**
     * The video most recently loaded; onEnded compares against it to choose between loading a new
     * video and replaying the current one.
     */
    private var lastVideoId: String = ""
    /**
     * Resolved on first use, and 0 when the service or its resources are missing; it is the sum of
     * the official peek height and the bottom bar height in pixels.
     */
    private val peekHeight by lazy {
        kubeService?.applicationContext?.resources?.let {
            it.getDimensionPixelSize(R.dimen.bottomSheet_peekHeight_official) +
                    it.getDimensionPixelSize(R.dimen.bottomNavigationBar_height)
        } ?: 0
    }

    override fun getVolume(): Int {
        return peekHeight
    }

    override fun setVolume(offset: Float) {
        // Width of the player at peek height for a 16:9 frame, plus one. For example, a 100px peek
        // gives (100*16/9).toInt()+1 = 178, and a 1080px screen gives ratio 902.
        val max = (resources.getDimensionPixelSize(R.dimen.bottomSheet_peekHeight_official) * 16f / 9f).toInt() + 1
        val ratio = screenWidth - max
        val container = requireView().findViewById<FrameLayout>(AppResourceIds.playerContainLayout)

        requireView().findViewById<FrameLayout>(AppResourceIds.playerContainLayout).run {
            val params = layoutParams
            // Interpolates width from max to the full screen width, then converts it to a 16:9
            // height. With the numbers above, offset 0 gives 178*9/16 = 100 and offset 1 gives
            // 1080*9/16 = 607.
            params.height = ((max + ratio * offset) * 9 / 16).toInt()
            container.layoutParams = params
        }

        // Only an offset of exactly 1 restores the default controls; every other offset keeps or
        // switches to MINIMAL.
        if (offset == 1f) {
            minimalMode = false
            youTubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
            return
        }

        if (minimalMode) {
            return
        }

        minimalMode = true
        youTubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
    }

    /**
     * Leaves landscape orientation when it is active; returns whether it did.
     */
    override fun isMuted(): Boolean {
        return activity?.requestedOrientation?.takeIf {
            it == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }?.also {
            fullscreenRequested = true
            toggleOrientation()
        } != null
    }

    private fun toggleOrientation() {
        // Flips between sensor landscape and portrait. Any other requested orientation counts as
        // not landscape and becomes landscape.
        activity?.requestedOrientation = if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    /**
     * Filled in track order and shared by reference with the adapter, so it must be changed in
     * place and not replaced.
     */
    private val playlistItems = ArrayList<ExportOptions>()
    /**
     * Keyed by playlist index, so entries line up with playlistItems; onTrackChanged may overwrite
     * one slot at a time.
     */
    private val itemMap = SparseArray<YoutubeTrack>()

    private fun setFullScreen(fullScreen: Boolean) {
        view?.findViewById<FrameLayout>(AppResourceIds.playerContainLayout)?.run {
            val params = this.layoutParams  as? ConstraintLayout.LayoutParams
            params?.also {
                if (fullScreen) {
                    // Zero width and height with both parent edges constrained let the 16:9 ratio
                    // size the player to fill the parent.
                    params.width = 0
                    params.height = 0
                    params.dimensionRatio = "16:9"
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    params.width = 0
                    // Outside fullscreen the height is fixed from the screen width, so a 1080px
                    // width gives 1080*9/16 = 607px in integer math.
                    params.height = screenWidth * 9/16
                    params.dimensionRatio = "16:9"
                    params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
            }

            layoutParams = params
        }

        view?.findViewById<View>(AppResourceIds.fullScreenBg)?.run {
            visibility = if (fullScreen) View.VISIBLE else View.GONE
        }

        isFullScreen = fullScreen
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        playerManager = KubeApplication.kubeDB
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs only when the service, its playlist and its tracks are all present; otherwise the
        // fragment removes itself with a state-loss-tolerant commit.
        kubeService?.playlist?.tracks?.let {
            playlistItems.addAll(it)
            playlistItems.forEachIndexed { index, track ->
                itemMap.put(index, servicePlayer.trackCache[track.id])
            }

            // The initial highlighted row comes from the service player's current index, before
            // any view exists.
            adapter.selectedIndex = servicePlayer.shuffleMode.index

            val display = activity?.windowManager?.defaultDisplay
            val size = Point()
            display?.getSize(size)
            screenWidth = size.x
            screenHeight = size.y
            peekHeightDimension = resources.getDimension(R.dimen.bottomSheet_peekHeight_official)
        } ?: fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    private fun updateVideoName() {
        // Nothing changes when the selected index has no cached track.
        itemMap[adapter.selectedIndex]?.also {
            view?.findViewById<TextView>(AppResourceIds.videoNameText)?.run {
                text = it.title
            }
            view?.findViewById<TextView>(AppResourceIds.videoNameText)?.run {
                contentDescription = "${this@NowPlayingFragment.context?.getString(R.string.acc_now_playing)} ${it.title}"
            }
        }
    }

    private fun updateTitle() {
        view?.findViewById<TextView>(AppResourceIds.playlistTitleTextView)?.run {
            // Falls back to the literal "Unknown" when the playlist or its info has no title.
            text = kubeService?.playlist?.info?.title ?: "Unknown"
        }
    }

    private fun setupTitle() {
        view?.findViewById<TextView>(AppResourceIds.playlistTitleTextView)?.run {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        updateTitle()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape switches to the fullscreen layout; any other orientation restores the inline
        // layout.
        setFullScreen(newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_now_playing_youtube_offical, container, false)
    }

    /**
     * Cleared with the view so later onEnded calls only set playWhenReady, and onStarted does
     * nothing. The service player stops calling this fragment.
     */
    override fun onDestroyView() {
        youTubePlayer?.release()
        youTubePlayer = null
        servicePlayer.setListener(null)
        super.onDestroyView()
    }

    override fun onProgress(current: Long, total: Long, buffered: Long) {
    }

    /**
     * Starts KubeService with the given action string; nothing is sent while the fragment has no
     * context.
     */
    fun sendAction(actionString: String) {
        context?.also {
            Intent(it, KubeService::class.java).apply {
                this.action = actionString
            }.also {
                context?.startService(it)
            }
        }
    }

    private fun loadVideo(id: String) {
        youTubePlayer?.also {
            it.loadVideo(id)
            // starts playback if the player has not begun on its own
            view?.postDelayed({
                // The captured player is the one from load time. The check is skipped once
                // onDestroyView has released it.
                if (youTubePlayer == it && !it.isPlaying) {
                    it.play()
                }
            }, retryDelayMs)

            // Caps the shared delay at 2000 ms after each load, so a larger value applies to one
            // load at most.
            if (retryDelayMs > 2000) {
                retryDelayMs = 2000
            }
        }
    }

    override fun onPlayingChanged(playing: Boolean) {
    }

    override fun onBitrateChanged(position: Int) {
        adapter.apply {
            // The old index is kept so its row can be redrawn without the highlight; selectedIndex
            // changes at once on the calling thread, and the row updates run on the UI thread.
            val last = selectedIndex
            selectedIndex = position

            activity?.runOnUiThread {
                if (last != position) {
                    notifyItemChanged(last)
                }

                notifyItemChanged(position)

                view?.findViewById<RecyclerView>(AppResourceIds.playlistRecycler)?.run {
                    scrollToPosition(position)
                }

                updateVideoName()
            }
        }
    }

    private fun toggleIgnored(item: YoutubeTrack, position: Int) {
        val view = view ?: return
        // The message is chosen from the state before the flip below, so a playing item reports
        // that it is now ignored.
        Snackbar.make(view, getString(when (item.isPlaying) {
            true -> R.string.message_music_activated
            else -> R.string.message_music_ignored
        }), Snackbar.LENGTH_SHORT).show()

        item.isPlaying = !item.isPlaying

        adapter.notifyItemChanged(position)

        // When the toggled row is the current track, the service is sent action "5".
        when(position == adapter.selectedIndex) {
            true -> sendAction("5")
            else -> Unit
        }
    }

    override fun onPlayableItemLongClick(item: YoutubeTrack, position: Int) {
        val context = this.context?: return

        AlertDialog.Builder(context).apply {
            // The option order must match the indexes 0, 1 and 2 handled in the click callback
            // below.
            setItems(arrayOf<CharSequence>(
                getString(R.string.options_ignored),
                getString(R.string.options_open_on_music_service),
                getString(R.string.options_add_favorite)
            )) { _, index ->
                when(index) {
                    0 -> {
                        toggleIgnored(item, position)
                    }
                    1 -> {
                        // Opens the track's watch URL with any app that handles ACTION_VIEW.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.watchUrl)))
                    }

                    2 -> {
                        FavoritePlaylists.factory.addToFavorites(context, playerManager, item.track)
                    }

                    else -> Unit
                }
            }
        }.create().show()
    }

    override fun onTrackChanged(item: Playable, position: Int) {
        // May arrive off the main thread, so the map the adapter reads is written on the UI
        // thread. A null item is stored as is, and any non-YoutubeTrack makes the cast throw.
        activity?.runOnUiThread {
            itemMap.put(position, item as YoutubeTrack?)
            adapter.notifyItemChanged(position)
        }
    }

    override fun onPlayableItemClick(item: YoutubeTrack, position: Int) {
        // Asks the service, with action "2", to act on the clicked row's index through
        // EXTRA_POSITION.
        val intent = Intent(context, KubeService::class.java).apply {
            action = "2"
            putExtra(KubeService.EXTRA_POSITION, position)
        }
        context?.startService(intent)
    }

    private fun setupPlaylist() {
        val layoutManager = LinearLayoutManager(this.context)
        view?.findViewById<RecyclerView>(AppResourceIds.playlistRecycler)?.run {
            this.layoutManager = layoutManager
            addItemDecoration(
                DividerItemDecoration(
                    this.context,
                    layoutManager.orientation
                )
            )
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            adapter = this@NowPlayingFragment.adapter
            // Shows the selected row as soon as the list is attached.
            scrollToPosition(this@NowPlayingFragment.adapter.selectedIndex)
        }
    }

    /**
     * Initializers run in declaration order, so this must stay below playlistItems and itemMap for
     * the adapter to receive the filled collections rather than null.
     */
    private val adapter =
        YoutubePlaylistAdapter(
            playlistItems,
            itemMap,
            this)

    private fun initPlayer() {
        // The player fragment comes from the inflated layout; if it is absent or of another type,
        // no player is ever created and playback requests stay in playWhenReady.
        val playerFragment = childFragmentManager.findFragmentById(R.id.youtubePlayerFragment) as? YouTubePlayerSupportFragment
        playerFragment?.also {
            view?.postDelayed({
                it.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubePlayer.OnInitializedListener {
                    override fun onInitializationFailure(
                        provider: YouTubePlayer.Provider?,
                        result: YouTubeInitializationResult?
                    ) {
                        // Only recoverable errors show the library's resolution dialog; the toast
                        // below appears on every failure.
                        if (result != null && result.isUserRecoverableError) {
                            val REQUEST_CODE = 10
                            result.getErrorDialog(activity, REQUEST_CODE).show();
                        }

                        Toast.makeText(context, "onInitializationFailure", Toast.LENGTH_LONG).show()
                    }

                    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, ytPlayer: YouTubePlayer, restored: Boolean) {
                        // Starts in MINIMAL style to match the collapsed sheet; setVolume switches
                        // to DEFAULT at full expansion.
                        ytPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
                        ytPlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)
                        // With the custom-layout flag the fragment handles fullscreen itself, and
                        // the player's fullscreen button only flips the orientation;
                        // onConfigurationChanged then resizes the layout.
                        ytPlayer.setOnFullscreenListener(object : YouTubePlayer.OnFullscreenListener {
                            override fun onFullscreen(fullscreen: Boolean) {
                                toggleOrientation()
                            }
                        })
                        ytPlayer.setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
                            override fun onPlaying() {
                                Log.e("EventListener", "onPlaying")
                            }

                            override fun onSeekTo(newPositionMillis: Int) {
                                Log.e("EventListener", "onSeekTo")
                            }

                            override fun onBuffering(isBuffering: Boolean) {
                                Log.e("EventListener", "onBuffering")
                            }

                            override fun onPaused() {
                                Log.e("EventListener", "onPaused")
                            }

                            override fun onStopped() {
                                Log.e("EventListener", "onStopped")
                            }
                        })
                        ytPlayer.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
                            override fun onLoading() {
                                Log.e("StateChangeListener", "onLoading")
                            }

                            override fun onLoaded(videoId: String?) {
                                Log.e("StateChangeListener", "onLoaded: $videoId")
                            }

                            override fun onError(errorReason: YouTubePlayer.ErrorReason?) {
                                Log.e("StateChangeListener", "onError: $errorReason")
                                errorReason?.also {
                                    when (it) {
                                        // Only network errors are reported to the service, with
                                        // action "3"; other reasons are logged and nothing else.
                                        YouTubePlayer.ErrorReason.NETWORK_ERROR -> {
                                            sendAction("3")
                                        }
                                        else -> Unit
                                    }
                                }
                            }

                            override fun onAdStarted() {
                                Log.e("StateChangeListener", "onAdStarted")
                                // After the shared delay, playback resumes if the player is still
                                // not playing once the ad has started.
                                view?.postDelayed({
                                    if (youTubePlayer?.isPlaying == false) {
                                        youTubePlayer?.play()
                                    }
                                }, retryDelayMs)
                            }

                            override fun onVideoStarted() {
                                Log.e("StateChangeListener", "onVideoStarted")
                            }

                            override fun onVideoEnded() {
                                Log.e("StateChangeListener", "onVideoEnded")
                                // Tells the service, with action "5", that the video finished; the
                                // service's later callbacks choose what plays next.
                                sendAction("5")
                            }
                        })
                        // The player is stored before onEnded runs, because onEnded only loads or
                        // plays when youTubePlayer is non-null.
                        youTubePlayer = ytPlayer
                        // A request that arrived before the player was ready is replayed after
                        // 1000 ms; otherwise the current selection loads at once.
                        if (playWhenReady) {
                            playWhenReady = false
                            view?.postDelayed({ onEnded() }, 1000)
                        } else {
                            onEnded()
                        }
                    }
                })
            }, retryDelayMs)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered before the player exists; callbacks arriving until then fall
        // back to playWhenReady.
        servicePlayer.setListener(this)
        initPlayer()
        setupTitle()
        setupPlaylist()
        updateVideoName()
    }

    override fun onStarted() {
        // Pauses the embedded player when the service reports that playback started, so both do
        // not play together.
        if (youTubePlayer?.isPlaying == true) {
            youTubePlayer?.pause()
        }
    }

    override fun onEnded() {
        // Uses the adapter's selected index, which onBitrateChanged and toggleMute keep up to
        // date.
        val selected = itemMap[adapter.selectedIndex]
        val video = selected?.videoId?:""
        youTubePlayer?.also {
            // A new video id is loaded; the same id only resumes, so a repeated onEnded does not
            // restart the video from the beginning.
            if (lastVideoId != video) {
                lastVideoId = video
                loadVideo(video)
            } else {
                it.play()
            }
        } ?: run {
            // Held until onInitializationSuccess, which clears it and calls onEnded again.
            playWhenReady = true
        }
    }

    // reloads the playlist and the track map from the service
    override fun toggleMute() {
        val service = kubeService ?: return
        playlistItems.clear()
        itemMap.clear()
        // Throws if the service's playlist is null; the collections are cleared in place because
        // the adapter holds references to them.
        playlistItems.addAll(service.playlist!!.tracks)
        playlistItems.forEachIndexed { index, track ->
            itemMap.put(index, servicePlayer.trackCache[track.id])
        }

        adapter.selectedIndex = servicePlayer.shuffleMode.index
        adapter.notifyDataSetChanged()
        updateVideoName()
        updateTitle()
        // The scroll is posted 300 ms after the data set change, not run right after
        // notifyDataSetChanged.
        view?.findViewById<RecyclerView>(AppResourceIds.playlistRecycler)?.postDelayed({
            view?.findViewById<RecyclerView>(AppResourceIds.playlistRecycler)?.scrollToPosition(adapter.selectedIndex)
        }, 300)
    }

}
