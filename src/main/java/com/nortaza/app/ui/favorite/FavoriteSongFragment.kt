/*
 * Shows the user's favourite tracks in a list and lets them play every track, play from one row,
 * open a track's link or remove it from the favourites. onViewCreated takes the repository, hides
 * the play-all button and attaches a SectionAdapter over the tracks list. It then calls
 * observeTracks, which loads the list in a coroutine, updates the empty text, footer and button,
 * and registers a repository listener. That listener applies single-track additions and removals
 * to the same list until onDestroyView clears it. Playback wraps the whole list in a Playlist, and
 * an optional index picks the start.
 */
package com.nortaza.app.ui.favorite

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.music.api.model.Playlist
import com.music.api.model.ExportOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nortaza.app.KubeApplication
import com.nortaza.app.R
import com.nortaza.app.AppResourceIds.Id as AppResourceIds
import com.nortaza.app.tools.coroutine.io
import com.nortaza.app.ui.BaseFragment
import com.nortaza.app.ui.playlist2.TrackClickListener
import com.nortaza.app.ui.playlist2.TrackViewHolderFactory
import com.nortaza.playerservice.KubeService
import com.nortaza.playerservice.PlaylistRepository
import com.nortaza.playerservice.favorites.FavoritePlaylists
import kotlinx.coroutines.delay
import me.a.adapter.SectionAdapter

class FavoriteSongFragment : BaseFragment(), TrackClickListener {

    /**
     * The adapter, the repository listener and playTracks all use this one object, so it is
     * changed in place and never reassigned.
     */
    private val tracks: MutableList<ExportOptions> = mutableListOf()
    private var adapter: SectionAdapter? = null
    private var callback: PersonalCallback? = null
    private var playerService: PlaylistRepository? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This cast throws if analyticsWrapper does not implement PersonalCallback.
        callback = KubeApplication.analyticsWrapper as PersonalCallback
        return inflater.inflate(R.layout.fragment_favorite_song, container, false)
    }

    override fun onDestroyView() {
        // Detaches the repository listener, so later favourite changes no longer reach this
        // fragment's list and adapter.
        playerService?.clearListener()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        playerService = KubeApplication.kubeDB
        setupPlayAllButton()

        val recyclerView = requireView().findViewById<RecyclerView>(AppResourceIds.recycler)
        // The factory gets this fragment as its listener, so row taps come back to onItemClick and
        // onMoreClick.
        adapter = SectionAdapter(tracks).apply {
            addDelegate(TrackViewHolderFactory(this@FavoriteSongFragment))
        }
        recyclerView.adapter = adapter
        observeTracks()
    }

    override fun onMoreClick(view: View, track: ExportOptions, position: Int) {
        val context = view.context
        // The choice index follows the order of the three strings: 0 plays from this row, 1 opens
        // track.url in a viewer, and 2 unlikes the track with an empty callback. This method does
        // not edit the list itself; only the listener set in observeTracks does.
        AlertDialog.Builder(context).setItems(arrayOf(getString(R.string.options_play_track), getString(R.string.options_open_in_kkbox), getString(R.string.options_remove_favorite))) { _, which ->
            when (which) {
                0 -> onItemClick(track, position)
                1 -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(track.url)))
                2 -> playerService?.let { it.unlikeTrack(track) {} }
            }
        }.create().show()
    }

    @SuppressLint("RestrictedApi")
    private fun setupPlayAllButton() {
        requireView().findViewById<FloatingActionButton>(AppResourceIds.playAllActionButton).setOnClickListener {
            // With no tracks loaded, a tap does nothing.
            if (tracks.size == 0) return@setOnClickListener
            playTracks()
        }
        // The button starts invisible, and updateTrackLayouts shows it after a load that finds
        // tracks.
        requireView().findViewById<FloatingActionButton>(AppResourceIds.playAllActionButton).visibility = View.INVISIBLE
    }

    /**
     * The load has to finish before the layout update, so both run in order inside one coroutine.
     */
    private fun updateTracks() = launchInScope {
        loadTracks()
        updateTrackLayouts()
    }

    private fun updateTrackLayouts() {
        if (tracks.size <= 0) {
            adapter?.removeFooter()
            view?.findViewById<TextView>(AppResourceIds.emptyText)?.visibility = View.VISIBLE
            view?.findViewById<FloatingActionButton>(AppResourceIds.playAllActionButton)?.hide()
        } else {
            // The footer is given the count, so 12 tracks give a footer built with 12.
            adapter?.addFooterDelegate(SongCountFactory(), tracks.size)
            // Shows the play-all button once the list has settled, hiding it while scrolling down
            launchInScope {
                // After the 400 ms wait, tracks.size is checked again, because the list may have
                // changed in the meantime.
                delay(400)
                view?.findViewById<FloatingActionButton>(AppResourceIds.playAllActionButton)?.also { button ->
                    if (tracks.size > 0) button.apply { show() }.also { fab ->
                        view?.findViewById<RecyclerView>(AppResourceIds.recycler)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                // A positive dy means the list is scrolling down, so the button
                                // hides, and any other scroll shows it.
                                if (dy > 0) button.hide() else button.show()
                            }
                        })
                    }
                }
            }
            view?.findViewById<TextView>(AppResourceIds.emptyText)?.visibility = View.GONE
        }
        // A full refresh is used because loadTracks replaced the whole contents.
        adapter?.notifyDataSetChanged()
    }

    private fun observeTracks() = updateTracks().also {
        // Keeps the list in sync when a track is removed from or added to the favourites
        playerService?.setListener { track, isRemoved ->
            if (isRemoved) tracks.indexOfFirst { it.id == track.id }.takeIf { it >= 0 }?.also { tracks.removeAt(it); adapter?.notifyItemRemoved(it) }
            else tracks.add(track).also { adapter?.notifyItemInserted(tracks.size - 1) }
            // The footer count follows every change, including one that matched nothing.
            adapter?.updateFooter(tracks.size)
        }
    }

    private fun playTracks(index: Int? = null) {
        val context = context ?: return
        Playlist(FavoritePlaylists.factory.createDefault(context), tracks).also {
            // index is the tapped row position from onItemClick, or null from the play-all button.
            KubeService.play(context, "0", it, index)
            callback?.onPlaylistSelected(it)
        }
    }

    override fun onItemClick(track: ExportOptions, position: Int) {
        playTracks(position)
    }

    /**
     * Clears and refills the same list object rather than reassigning it, so the adapter and
     * listeners keep working on the current contents. The query runs on the io dispatcher; the
     * list is refilled on the main thread.
     */
    private suspend fun loadTracks() {
        val loaded = mutableListOf<ExportOptions>()
        io { loaded.addAll(playerService?.getFavoriteTracks() ?: emptyList()) }
        tracks.clear().also { tracks.addAll(loaded) }
    }
}
