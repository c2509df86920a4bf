/*
 * Shows the user's labeled playlists and opens a playlist screen when one is tapped. The adapter
 * is built at construction over the playlists list and attached in onViewCreated. On every
 * onResume the list is refilled in place from the repository, and the adapter is then notified. A
 * playlist tap opens PlaylistFragment, passing the row's cover image for the transition, and
 * reports the playlist to the callback. Category taps are ignored.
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
import com.nortaza.app.AppResourceIds.Id as AppResourceIds
import com.nortaza.app.tools.coroutine.io
import com.nortaza.app.ui.BaseFragment
import com.nortaza.app.ui.adapter.PlaylistSectionAdapter
import com.nortaza.app.ui.playlist2.PlaylistFragment
import com.nortaza.playerservice.PlaylistRepository

class MyFavoriteFragment : BaseFragment(), PlaylistSectionAdapter.ItemClickListener {

    private var recyclerView: RecyclerView? = null
    private var playerService: PlaylistRepository? = null
    private var callback: PersonalCallback? = null
    private val playlists = ArrayList<PlaylistInfo>()
    /**
     * The adapter keeps the playlists list and gets this fragment as its click listener, so
     * refilling that list in place changes what it shows.
     */
    private val adapter = PlaylistSectionAdapter(playlists, ArrayList(), this, this.javaClass.simpleName)

    /**
     * Category taps are deliberately ignored.
     */
    override fun onCategoryClick(categoryInfo: CategoryInfo, position: Int) {
    }

    override fun onPlaylistClick(playlistInfo: PlaylistInfo, position: Int) {
        // The cast fails if there is no parent fragment or the parent is not a BaseFragment. The
        // cover image is null when no view holder is laid out at that position.
        PlaylistFragment.newInstance(playlistInfo).openWithTransition(
            parentFragment as BaseFragment, recyclerView?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView>(R.id.categoryItem_coverImage))
        callback?.onSongMore(playlistInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerService = KubeApplication.kubeDB
        // This cast throws if analyticsWrapper does not implement PersonalCallback.
        callback = KubeApplication.analyticsWrapper as PersonalCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_favorite, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made on other screens show up on return.
        // The io block only reads; the adapter's list is refilled and notified on the main thread.
        launchInScope {
            var labeled: List<PlaylistInfo>? = null
            io {
                labeled = playerService?.getLabeledPlaylists()
            }
            // If the repository is null, labeled stays null and the old list is kept, but the
            // adapter is still notified.
            labeled?.also {
                playlists.clear()
                playlists.addAll(it)
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecycler()
    }

    private fun setupRecycler() {
        recyclerView = requireView().findViewById(AppResourceIds.myFavoriteFragment_recycler)
        recyclerView?.adapter = adapter
    }
}
