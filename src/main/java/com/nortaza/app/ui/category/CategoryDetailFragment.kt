/*
 * Shows the playlists of one category, passed in through arguments, as a paged list under a
 * collapsing toolbar. onResume loads the first page while nothing is shown. The adapter's
 * load-more callback then requests the next offset taken from the last response's paging. Each
 * successful page is appended to items, which the adapter reads directly. Card taps open the
 * playlist or curator screen, and the play action fetches all tracks before handing them to the
 * player service.
 */
package com.nortaza.app.ui.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.music.api.playlists.CategoryPlaylistsRequest
import com.music.api.model.Paging
import com.music.api.model.PlaylistInfo
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.music.api.model.CategoryInfo
import com.nortaza.app.R
import com.nortaza.app.tools.PlaylistLoaders
import com.nortaza.app.tools.ui.AppBarController
import com.nortaza.app.ui.BaseFragment
import com.nortaza.app.ui.adapter.FeatureCardAdapter
import com.nortaza.app.ui.adapter.FeatureCardListener
import com.nortaza.app.ui.curator.CuratorFragment
import com.nortaza.app.ui.playlist2.PlaylistFragment
import com.nortaza.playerservice.KubeService
import me.a.adapter.SectionAdapter

/**
 * Implements FeatureCardListener so each card's play, item and author taps come back to this
 * fragment.
 */
class CategoryDetailFragment : BaseFragment(), FeatureCardListener {


    private lateinit var categoryInfo : CategoryInfo
    private lateinit var recyclerView: RecyclerView

    private lateinit var appbar: AppBarLayout
    private lateinit var coordinator: CoordinatorLayout

    /**
     * Backing list shared with the adapter; it is only appended to, so positions the adapter has
     * seen keep their items.
     */
    private val items = arrayListOf<PlaylistInfo>()
    /**
     * Built at construction, before any view exists; the card delegate holds this fragment as its
     * listener.
     */
    private val adapter: SectionAdapter = SectionAdapter(items).apply {
        addDelegate(FeatureCardAdapter(this@CategoryDetailFragment))
        // Loads the next page when more pages are available.
        setOnLoadMore {
            // pagingInfo stays null until the first page arrives, so load-more does nothing before
            // then.
            if (pagingInfo?.hasNext() == true) {
                loadPage(pagingInfo!!.nextOffset)
            }
        }
    }

    private var pagingInfo: Paging? = null
    private var pageLoader: CategoryPlaylistsRequest? = null


    private var viewCache: HashMap<Int, View?>? = null

    private fun loadPage(offset: Int) {
        // Each call replaces pageLoader, so the field holds only the most recent loader.
        pageLoader = CategoryPlaylistsRequest(categoryInfo.id).withOffset(offset)

        // The first lambda handles failure and the second handles success. With an empty list a
        // failure shows nothing, and the next onResume retries from offset 0.
        pageLoader?.fetch(
             {
                // Calls adapter.setError(true) only when some items are already shown.
                if (items.size != 0) {
                    adapter.setError(true)
                }
            },
            { response ->

                val positionStart = items.size
                items += response.playlists
                // positionStart is the old size: with 20 items shown and 20 new ones, the
                // notification covers positions 20 to 39, while a first page refreshes everything.
                if (positionStart == 0) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyItemRangeChanged(positionStart, response.playlists.size)
                }

                // Stored after the list update, so the next load-more uses this response's
                // nextOffset.
                pagingInfo = response.paging

                // Throws if the response's paging is null.
                adapter.setLoadMore(pagingInfo!!.hasNext())
            }
        )
    }


    private val appBarHelper: AppBarController = AppBarController()

    /**
     * Relies on categoryInfo, which is set in onCreate and so is ready before onViewCreated.
     */
    private fun bindHeaderViews(view: View) {

        view.findViewById<CollapsingToolbarLayout>(R.id.categoryDetailFragment_collapsingToolbar).apply {

            title = categoryInfo.name
        }


        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                // The back arrow pops this fragment's entry from the parent manager.
                fragmentManager?.popBackStack()
            }
        }


        coordinator = view.findViewById(R.id.categoryDetailFragment_coordinator)
        appbar = view.findViewById(R.id.appbar)


        // The controller lives as long as the fragment and is attached to each newly created app
        // bar.
        appBarHelper.attach(appbar)

    }


    private fun bindRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.categoryDetailFragment_recyclerView)
        // Each new view gets a fresh layout manager but the same adapter, so pages loaded before a
        // view recreation show again without a refetch.
        recyclerView.layoutManager =  LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }


    /**
     * Uses its own viewCache, so the base class cache is never filled through this fragment.
     */
    override fun findCachedView(resId: Int): View? {

        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        var cv = viewCache!![resId]

        if (cv == null) {
            cv = (view ?: return null).findViewById<View>(resId)
            viewCache!![resId] = cv
        }
        return cv
    }

    override fun onPlay(playlistInfo: PlaylistInfo) {


        // Starts from an empty list; on success the loaded tracks go to KubeService.play with the
        // fixed argument "0".
        PlaylistLoaders.fetchAllTracks(
            playlistInfo, ArrayList(), null,
            {
                view?.run {
                    // Skipped if the view is gone when the error arrives.
                    Snackbar.make(this, "Fetch tracks error.", Snackbar.LENGTH_LONG).show()
                }
            },
            {
                KubeService.play(this@CategoryDetailFragment.context, "0", it)
            })
    }

    override fun onItemClick(playlistInfo: PlaylistInfo, position: Int) {

        val playlistFragment = PlaylistFragment.newInstance(playlistInfo)

        var coverImageView: ImageView? = null

        // The holder is null when the row is off screen or not yet laid out, and then the
        // transition runs without a cover image.
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            coverImageView = holder.itemView.findViewById(R.id.featureCardItem_coverImage)
        }

        playlistFragment.openWithTransition(this, coverImageView)

    }

    override fun onAuthorClick(playlistInfo: PlaylistInfo, position: Int) {

        // Opens the screen for the playlist's author with a transition from this fragment.
        CuratorFragment
            .newInstance(playlistInfo.author)
            .transitionFrom(this)
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws when the argument is missing, so instances must come from newInstance.
        categoryInfo = arguments?.getSerializable(INPUT_CATEGORY_KEY) as CategoryInfo
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category_detail, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    override fun onResume() {
        super.onResume()
        // Only an empty list triggers a load, so returning from another screen keeps the loaded
        // pages instead of restarting at offset 0.
        if (items.size == 0) {
            loadPage(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindHeaderViews(view)
        bindRecyclerView(view)
    }


    companion object {

        private const val INPUT_CATEGORY_KEY = "INPUT_CATEGORY_INFO"


        /**
         * Stores the category as a Serializable argument under INPUT_CATEGORY_KEY, which onCreate
         * reads back; arguments survive fragment recreation.
         */
        fun newInstance(categoryInfo: CategoryInfo) =
            CategoryDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(INPUT_CATEGORY_KEY, categoryInfo)
                }
            }
    }
}
