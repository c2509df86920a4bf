/*
 * Shows one playlist as a paged track list, with a header row and a floating play-all button.
 * onCreate reads the PlaylistInfo argument. onViewCreated builds the adapter and the button.
 * onResume starts the first page while no tracks are held. loadTracks appends each page to the
 * tracks list the adapter reads, and pageLoader lets only one request run at a time; pageIndex and
 * paging carry the position from page to page. The header factory gets this fragment as its
 * TrackItemCallbacks, and track rows report clicks through TrackClickListener. Each play action
 * first goes through PlaylistLoaders.fetchAllTracks with the tracks and paging held so far.
 */
package com.nortaza.app.ui.playlist2

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.Slide
import androidx.transition.TransitionInflater
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.music.api.model.PlaylistInfo
import com.nortaza.app.KubeApplication
import com.nortaza.app.R
import com.nortaza.app.tools.PlaylistLoaders
import com.nortaza.app.ui.BaseFragment
import com.nortaza.app.ui.curator.CuratorFragment
import com.nortaza.playerservice.KubeService
import com.nortaza.playerservice.PlaylistRepository
import com.nortaza.playerservice.favorites.FavoritePlaylists

class PlaylistFragment : BaseFragment(),
        TrackItemFactory.TrackItemCallbacks, TrackClickListener {
    companion object {
        private const val OPTIONAL_KEY_TRANSITION = "OPTIONAL_KEY_TRANSITION"
        private const val INPUT_KEY_PLAYLIST = "INPUT_KEY_PLAYLIST"
        private const val OPTIONAL_IS_FROM_CURATOR = "OPTIONAL_IS_FROM_CURATOR"
        /**
         * isFromCurator is stored as a serializable Boolean and read back with getBoolean in
         * onDeselect, which uses it to choose between going back and opening a curator page.
         */
        fun newInstance(playlistInfo: PlaylistInfo, isFromCurator: Boolean = false): PlaylistFragment {
            return PlaylistFragment().apply {
                val args = Bundle().apply {
                    putSerializable(INPUT_KEY_PLAYLIST, playlistInfo)
                    putSerializable(OPTIONAL_IS_FROM_CURATOR, isFromCurator)
                }
                arguments = args
            }
        }
    }

    /**
     * Set only by openWithTransition, handed to the header factory in setupRecyclerView, then
     * cleared there, so only the first view built receives it.
     */
    private var transitionDrawable: Drawable? = null
    /**
     * Becomes true when the first page fails, and is reported to the header through isSelected;
     * onSelect resets it before retrying.
     */
    private var loading: Boolean = false
    /**
     * Offset for the next page request: it starts at 0 and is replaced by paging.nextOffset after
     * each page that loads.
     */
    private var pageIndex = 0
    private var playbackHost: TrackActionCallback? = null
    /**
     * Paging of the last page that loaded, passed to fetchAllTracks with the tracks so far.
     */
    private var paging: com.music.api.model.Paging? = null
    /**
     * The adapter holds this same list, so loadTracks adds to it and then sends the matching
     * notify calls itself.
     */
    private val tracks = ArrayList<com.music.api.model.ExportOptions>()
    private lateinit var recyclerView: RecyclerView
    private var adapter: TrackListAdapter? = null
    /**
     * Non-null only while a page request is running; both callbacks set it back to null.
     */
    private var pageLoader: com.music.api.playlists.PlaylistTracksRequest? = null
    private lateinit var playButton: FloatingActionButton
    private lateinit var database: PlaylistRepository
    private lateinit var playlistInfo: PlaylistInfo
    /**
     * Scrolling toward the end (dy > 0) hides the button; any other movement, including dy of 0,
     * shows it. It is attached only once tracks exist.
     */
    private val playButtonScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            when {
                dy > 0 -> playButton.hide()
                else -> playButton.show()
            }
        }
    }

    /**
     * On Lollipop and later, this sets slide and move transitions, stores the shared view's
     * transition name in arguments, and commits a replace on the back stack. arguments must
     * already exist, which newInstance ensures. If srcFragment has no fragmentManager, nothing is
     * committed. Below Lollipop, it falls back to openFragment without transitions.
     */
    fun openWithTransition(srcFragment: BaseFragment, transitionView: ImageView?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            srcFragment.reenterTransition = Slide(Gravity.START)
            enterTransition = Slide(Gravity.END)
            sharedElementEnterTransition = TransitionInflater.from(srcFragment.context)
                    .inflateTransition(android.R.transition.move)
            arguments!!.putString(OPTIONAL_KEY_TRANSITION, transitionView?.transitionName)
            transitionDrawable = transitionView?.drawable
            srcFragment.fragmentManager?.beginTransaction()?.let { transaction ->
                transitionView?.let {
                    transaction.addSharedElement(transitionView, transitionView.transitionName)
                }
                transaction.replace(R.id.mainActivity_fragmentContainer, this)
                transaction.addToBackStack(transaction.javaClass.name)
                transaction.commit()
            }
        } else {
            srcFragment.openFragment(this)
        }
    }

    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.playlistActivity_recyclerView)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(context, layoutManager.orientation))

        val trackAdapter = TrackListAdapter(tracks, this)

        // The header factory receives the transition name and drawable so the header image can act
        // as the shared element's target.
        trackAdapter.addHeaderDelegate(TrackItemFactory(database, this, arguments?.getString(OPTIONAL_KEY_TRANSITION), transitionDrawable, playbackHost), playlistInfo, null)
        trackAdapter.setOnLoadMore(this::onLoadMore)
        adapter = trackAdapter
        recyclerView.adapter = trackAdapter
        transitionDrawable = null
    }

    @SuppressLint("RestrictedApi")
    private fun setupPlayButton(view: View) {
        playButton = view.findViewById(R.id.playlistActivity_playAllActionButton)
        playButton.setOnClickListener {
            // On success, the header's playlist goes to playbackHost.showDetails, then playback
            // starts with the tracks fetchAllTracks returns; on failure, only a snackbar appears.
            PlaylistLoaders.fetchAllTracks(playlistInfo, tracks, paging,
                    {
                        Snackbar.make(view, "Fetch tracks error.", Snackbar.LENGTH_LONG).show()
                    },
                    {
                        playbackHost?.run {
                            showDetails(playlistInfo)
                        }
                        KubeService.play(context, "0", it)
                    })
        }
        playButton.apply {
            // Starts invisible; loadTracks and the enter animation take care of it once there is
            // something to play. A view made again over loaded tracks shows it here.
            visibility = View.INVISIBLE
        }
        // tracks outlives the view while the fragment sits on the back stack, so a view rebuilt
        // over loaded tracks needs the button and listener at once.
        if (tracks.isNotEmpty()) {
            playButton.show()
            recyclerView.addOnScrollListener(playButtonScrollListener)
        }
    }

    private fun fetchPlaylist(playlistID: String) {
        // The cached info is replaced only when the server's lastUpdate is newer; the new info is
        // then pushed to the header row and saved to the repository.
        com.music.api.playlists.SharedPlaylistRequest(playlistID).fetch {
            // Refresh the header when the server reports more tracks than the cached info
            if (playlistInfo.lastUpdate < it.playlist.info.lastUpdate) {
                playlistInfo = it.playlist.info
                adapter?.updateHeader(playlistInfo)
                database.update(playlistInfo)
            }
        }
    }

    private fun onLoadMore() {
        loadTracks(pageIndex)
    }

    private fun initPlaybackHost() {
        // The plain cast throws if analyticsWrapper is not a TrackActionCallback, so playbackHost
        // stays null only before onCreate.
        playbackHost = KubeApplication.analyticsWrapper as TrackActionCallback
    }

    private fun initArguments() {
        arguments!!.apply {
            // Throws if the playlist argument is missing; newInstance always supplies it.
            playlistInfo = getSerializable(INPUT_KEY_PLAYLIST) as PlaylistInfo
        }
        database = KubeApplication.getKubeDB()
    }

    private fun loadTracks(pageIndex: Int) {
        // A page request is already running
        if (pageLoader != null) return

        val playlistID = playlistInfo.id
        val request = com.music.api.playlists.PlaylistTracksRequest(playlistID).withOffset(pageIndex)
        pageLoader = request
        // A failure with an empty list marks the header as loading-failed and redraws it, and a
        // failure on a later page sets the adapter's error state. Either way, pageLoader is
        // cleared so onSelect or load-more can retry at the same pageIndex.
        request.fetch({
            if (tracks.size == 0) {
                setLoading(true)
                adapter?.notifyItemChanged(0)
            } else {
                adapter?.setError(true)
            }
            pageLoader = null
        }, {
            val start = tracks.size
            tracks.addAll(it.tracks)
            paging = it.paging
            adapter?.setLoadMore(it.paging.hasNext())
            this.pageIndex = it.paging.nextOffset
            // Row 0 is the header, which the first page refreshes; the tracks follow it, and the
            // load-more row comes after them while more pages remain. The first page inserts the
            // load-more row with its tracks: 20 tracks and more to come insert rows 1 to 21.
            if (start == 0) {
                adapter?.notifyItemChanged(0)
                adapter?.notifyItemRangeInserted(1, it.tracks.size + (if (it.paging.hasNext()) 1 else 0))
            } else {
                // Later pages go in before the load-more row (setLoadMore has already refreshed
                // the whole list when this was the last page): start 20 with 20 new tracks inserts
                // rows 21 to 40.
                adapter?.notifyItemRangeInserted(start + 1, it.tracks.size)
            }
            pageLoader = null
            // Only the first page to arrive shows the button and adds the scroll listener, so the
            // listener is added once per view.
            if (start == 0) {
                playButton.show()
                recyclerView.addOnScrollListener(playButtonScrollListener)
            }
        })
    }

    /**
     * When the enter animation ends, the button is shown after 200 ms. If super returns no
     * animation, no listener is set and the button waits for loadTracks.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val animation = super.onCreateAnimation(transit, enter, nextAnim)
        animation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (enter) {
                    playButton.postDelayed({ playButton.show() }, 200)
                }
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        return animation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments()
        initPlaybackHost()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView(view)
        setupPlayButton(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_playlist, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each resume with an empty list fetches the header info and the first page again. This covers
     * a first page that failed, but loadTracks returns early if a request is still running.
     * showPlaylistPicker runs on every resume while an activity is attached.
     */
    override fun onResume() {
        super.onResume()
        if (tracks.isEmpty()) {
            fetchPlaylist(playlistInfo.id)
            onLoadMore()
        }
        activity?.let {
            playbackHost?.showPlaylistPicker(it, playlistInfo)
        }
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * The header's selected state is the loading flag, true only after a failed first page.
     */
    override fun isSelected(): Boolean {
        return loading
    }

    /**
     * Enabled only while no track has loaded.
     */
    override fun isEnabled(): Boolean {
        return tracks.isEmpty()
    }

    /**
     * Retries from the current pageIndex, which is 0 until a page succeeds.
     */
    override fun onSelect() {
        setLoading(false)
        loadTracks(pageIndex)
    }

    /**
     * A playlist opened from a curator page goes back to it; otherwise a new curator page for the
     * author opens with a transition.
     */
    override fun onDeselect() {
        if (arguments?.getBoolean(OPTIONAL_IS_FROM_CURATOR) == true) {
            activity?.onBackPressed()
        } else {
            CuratorFragment.newInstance(playlistInfo.author).transitionFrom(this)
        }
    }

    /**
     * Shows the share options. Choice 0 sends a plain-text link built from the playlist id. Choice
     * 1 fetches all tracks and asks for confirmation before handing them to KubeService.play with
     * "7". A fetch error shows a snackbar only while the view exists.
     */
    override fun onRemove() {
        context?.let { ctx ->
            AlertDialog.Builder(ctx)
                    .setItems(R.array.options_share_ways) { _, which ->
                        when (which) {
                                0 -> {
                                    val shareIntent = Intent(Intent.ACTION_SEND)
                                    shareIntent.type = "text/plain"
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share playlist")
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.music-share.example/playlist/" + playlistInfo.id)
                                    startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share_playlist)))
                                }
                                1 -> {
                                    PlaylistLoaders.fetchAllTracks(playlistInfo, tracks, paging,
                                            {
                                                view?.run {
                                                    Snackbar.make(this, getString(R.string.message_error_fetch_music_fail), Snackbar.LENGTH_LONG).show()
                                                }
                                            },
                                            {
                                                AlertDialog.Builder(ctx)
                                                        .setMessage(R.string.message_export_to_music_service_confirm)
                                                        .setPositiveButton(R.string.welcome_continue) { _, _ ->
                                                            KubeService.play(ctx, "7", it)
                                                        }
                                                        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                                            dialog.dismiss()
                                                        }
                                                        .create()
                                                        .show()
                                            })
                            }
                        }
                    }.create().show()
        }
    }

    /**
     * Choice 0 plays the track as a row tap does, choice 1 opens track.url in a viewing activity,
     * and choice 2 adds the track to favorites through the repository.
     */
    override fun onMoreClick(view: View, track: com.music.api.model.ExportOptions, position: Int) {
        AlertDialog.Builder(view.context)
                .setItems(arrayOf<CharSequence>(
                        getString(R.string.options_play_track),
                        getString(R.string.options_open_in_kkbox),
                        getString(R.string.options_add_favorite)
                )) { _, which ->
                    when (which) {
                        0 -> {
                            onItemClick(track, position)
                        }
                        1 -> {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(track.url)))
                        }
                        2 -> {
                            FavoritePlaylists.factory.addToFavorites(view.context, database, track)
                        }
                    }
                }
                .create()
                .show()
    }

    /**
     * playTrack receives position + 1, while KubeService.play receives position unchanged together
     * with the full track list. Playback starts only after fetchAllTracks succeeds; the playTrack
     * call does not wait for it.
     */
    override fun onItemClick(track: com.music.api.model.ExportOptions, position: Int) {
        playbackHost?.run {
            playTrack(playlistInfo, position + 1)
        }
        PlaylistLoaders.fetchAllTracks(playlistInfo, tracks, paging,
                {
                    view?.let {
                        Snackbar.make(it, "Fetch tracks error.", Snackbar.LENGTH_LONG).show()
                    }
                },
                {
                    KubeService.play(context, "0", it, position)
                })
    }
}
