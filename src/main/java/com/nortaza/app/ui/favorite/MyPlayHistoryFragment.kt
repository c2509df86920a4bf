/*
 * Shows the user's recent playlists in a list and opens one when it is tapped. The repository and
 * the click listener are taken from the application object in onCreate. The adapter is then built
 * in onViewCreated over the `playlists` list this class owns. Each onResume reloads that list from
 * the repository and refreshes the adapter. A click is reported to the listener first, then either
 * switches the parent screen's tab or opens the playlist with a cover-image transition.
 */
package com.nortaza.app.ui.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.music.api.model.CategoryInfo
import com.music.api.model.PlaylistInfo
import com.nortaza.app.KubeApplication
import com.nortaza.app.R
import com.nortaza.app.tools.coroutine.io
import com.nortaza.app.ui.BaseFragment
import com.nortaza.app.ui.adapter.PlaylistSectionAdapter
import com.nortaza.app.ui.playlist2.PlaylistFragment
import com.nortaza.playerservice.PlaylistRepository

class MyPlayHistoryFragment
    : BaseFragment(), PlaylistSectionAdapter.ItemClickListener {

    // The adapter holds this same list object, so loadPlaylists refills it in place instead of
    // replacing it; a new list would not reach the adapter.
    private val playlists = ArrayList<PlaylistInfo>()
    private var listener: PersonalCallback? = null
    private var playerService: PlaylistRepository? = null
    private var adapter: PlaylistSectionAdapter? = null
    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerService = KubeApplication.kubeDB
        // A hard cast, so an application whose analyticsWrapper is not a PersonalCallback fails
        // here with a ClassCastException.
        listener = KubeApplication.analyticsWrapper as PersonalCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_my_play_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.myPlayHistoryFragment_recycler)
        // An empty category list is passed and nothing in this class adds to it, so only playlists
        // are supplied.
        val categories = ArrayList<CategoryInfo>()
        adapter = PlaylistSectionAdapter(playlists, categories, this,
                javaClass.simpleName)
        recyclerView?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        launchInScope {
            loadPlaylists()
            // Runs only after the suspending load returns, so the adapter is told to redraw once
            // the list has already been refilled.
            adapter?.notifyDataSetChanged()
        }
    }

    suspend fun loadPlaylists() {
        // The result is held in a local so the repository read happens inside the io block while
        // the list is changed outside it.
        var recent: List<PlaylistInfo>? = null
        io {
            recent = playerService?.getRecentPlaylists()
        }
        // Refilled back on the caller's main thread. With no repository the list keeps its
        // previous contents instead of being emptied.
        recent?.let {
            playlists.clear()
            playlists.addAll(it)
        }
    }

    override fun onPlaylistClick(playlistInfo: PlaylistInfo, position: Int) {
        listener?.onSongPlay(playlistInfo)

        // Any id containing the substring, not just an exact match, takes this branch; if the
        // parent is not a PersonalFragment the safe cast makes it a no-op.
        if (playlistInfo.id.contains("MyFavorite"))
            (parentFragment as? PersonalFragment)?.resetToFirstTab()
        else
            PlaylistFragment.newInstance(playlistInfo).let {
                // The shared element is the clicked row's cover image; it is null when no view
                // holder is laid out at that position.
                it.openWithTransition(
                        parentFragment as BaseFragment,
                        (recyclerView?.findViewHolderForAdapterPosition(position))
                                ?.itemView?.findViewById<ImageView>(
                                        R.id.categoryItem_coverImage))
            }
    }

    override fun onCategoryClick(categoryInfo: CategoryInfo, position: Int) {

    }
}
