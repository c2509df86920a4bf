/*
 * Shows a single scrolling list with three titled sections (new-hit playlists, chart playlists and
 * playlist categories), loaded one request after another. onResume starts the chain when nothing
 * is loaded yet and no fetch is running. Each successful request appends to the shared lists and
 * records where its section title goes in the adapter's sectionTitles. Clicks open a detail or
 * search screen and report the action to the analytics listener.
 */
package com.nortaza.app.ui.category

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Slide
import com.music.api.model.CategoryInfo
import com.music.api.model.PlaylistInfo
import com.music.api.util.LogUtil
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nortaza.app.KubeApplication
import com.nortaza.app.R
import com.nortaza.app.tools.ui.AppBarController
import com.nortaza.app.tools.ui.LoadingRetryView
import com.nortaza.app.ui.BaseFragment
import com.nortaza.app.ui.adapter.PlaylistSectionAdapter
import com.nortaza.app.ui.playlist2.PlaylistFragment
import com.music.api.playlists.ChartsRequest
import com.music.api.playlists.FeaturedPlaylistCategoriesRequest
import com.music.api.playlists.NewHitsPlaylistsRequest
import kotlinx.android.synthetic.main.fragment_category.*
import kotlinx.coroutines.delay

class CategoryFragment : BaseFragment(), PlaylistSectionAdapter.ItemClickListener {

  /**
   * Holds the application's analytics wrapper cast to PlaylistCallbacks; the `as` cast throws in
   * onAttach if the wrapper does not implement it.
   */
  private var listener: PlaylistCallbacks? = null
  private lateinit var titleNewHits: String
  private lateinit var titleCharts: String
  private lateinit var titleCategories: String
  /**
   * Holds new hits followed by charts; categories are listed after every playlist, so a title's
   * key in sectionTitles is the adapter position where its section starts.
   */
  private val playlists = ArrayList<PlaylistInfo>()
  private val categories = ArrayList<CategoryInfo>()
  /**
   * True from the start of the new-hits request until it answers, so onResume does not start a
   * second chain meanwhile.
   */
  private var fetching = false
  /**
   * The adapter wraps these same two lists, so filling them and then notifying is how the screen
   * updates.
   */
  private val adapter = PlaylistSectionAdapter(playlists, categories, this, "")
  private lateinit var loadingViewController : LoadingRetryView
  private lateinit var searchActionButton : FloatingActionButton
  private val appBarController = AppBarController()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_category, container, false)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    titleNewHits = getString(R.string.category_new_hits)
    titleCharts = getString(R.string.category_charts)
    titleCategories = getString(R.string.category_playlist_categories)
    listener = KubeApplication.analyticsWrapper as PlaylistCallbacks
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    initAppBar()
    initRecyclerView()
    initLoadingView(view)
    initSearchActionButton()
  }

  private fun initLoadingView(view: View) {
    loadingViewController = LoadingRetryView(view.findViewById(R.id.categoryFragment_loadingRetryLayout))
    // The retry panel stays hidden until a fetch fails; onResume shows progress and fetches when
    // nothing is loaded yet.
    loadingViewController.showRetry(getString(R.string.error_network)) { fetchPlaylists() }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun initAppBar() {
    appBarController.attach(appbar)
  }

  /**
   * Only this first request handles errors; if charts or categories fail, the chain stops silently
   * and the sections already loaded stay on screen.
   */
  private fun fetchPlaylists() {
    fetching = true
    NewHitsPlaylistsRequest().fetch(onError = {
      fetching = false
      LogUtil.log(javaClass.simpleName, "fetch playlist fail")
      loadingViewController.setLoading(true)
    }, onSuccess = {
      fetching = false
      loadingViewController.setLoading(false)
      playlists.addAll(it.playlists)
      adapter.sectionTitles.put(0, titleNewHits)
      adapter.notifyDataSetChanged()
      loadCharts()
    })
  }

  /**
   * Example: with 10 new hits loaded, listStartPos is 10, the charts title is keyed at 10 and 5
   * charts fill positions 10 to 14.
   */
  private fun loadCharts() {
    ChartsRequest().fetch(onSuccess = {
      val listStartPos = playlists.size
      playlists.addAll(it.playlists)
      adapter.sectionTitles.put(listStartPos, titleCharts)
      adapter.notifyItemRangeInserted(listStartPos, it.playlists.size)
      loadCategories()
    })
  }

  /**
   * Categories start right after the last playlist; continuing the example, their title is keyed
   * at 15 and the range is inserted from there.
   */
  private fun loadCategories() {
    FeaturedPlaylistCategoriesRequest().fetch(onSuccess = {
      val listStartPos = playlists.size
      categories.addAll(it.categories)
      adapter.sectionTitles.put(listStartPos, titleCategories)
      adapter.notifyItemRangeInserted(listStartPos, categories.size)
    })
  }

  private fun initSearchActionButton() {
    searchActionButton = categoryFragment_searchActionButton
    searchActionButton.setOnClickListener {
      val fragment = SearchFragment()
      fragment.enterTransition = Fade()
      openFragment(fragment)
      listener?.onRetry()
    }
    // Starts hidden so it can appear after the delay below.
    searchActionButton.hide()
    // Show the button after a short delay, then hide it while scrolling down
    launchInScope {
      delay(500)
      searchActionButton.show()
      recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          // Scrolling down hides the button; scrolling up, or a scroll with dy of 0, shows it
          // again.
          if(dy > 0) {
            searchActionButton.hide()
          } else {
            searchActionButton.show()
          }
        }
      })
    }
  }

  private fun initRecyclerView() {
    recyclerView?.layoutManager = LinearLayoutManager(context)
    recyclerView?.adapter = adapter
  }

  /**
   * Empties every list and title so the next onResume sees no playlists and fetches again; it does
   * nothing if nothing has been loaded yet.
   */
  override fun onConfigChanged() {
    if(playlists.size == 0) return
    playlists.clear()
    categories.clear()
    adapter.sectionTitles.clear()
    adapter.notifyDataSetChanged()
    appBarController.reset()
  }

  override fun onResume() {
    super.onResume()
    // Refetches only when empty and no fetch is running, so coming back from a detail screen keeps
    // the loaded sections.
    if(playlists.size == 0) {
      loadingViewController.showProgress()
      if(!fetching) fetchPlaylists()
    }
  }

  override fun onCategoryClick(categoryInfo: CategoryInfo, position: Int) {
    val fragment = CategoryDetailFragment.newInstance(categoryInfo)
    fragment.enterTransition = Slide(Gravity.END)
    reenterTransition = Slide(Gravity.START)
    openFragment(fragment)
    listener?.onCategorySelected(categoryInfo)
  }

  override fun onPlaylistClick(playlistInfo: PlaylistInfo, position: Int) {
    val fragment = PlaylistFragment.newInstance(playlistInfo)
    // The holder is null when the row is off screen, and then the transition gets no cover image.
    val holder = recyclerView?.findViewHolderForAdapterPosition(position)
    val coverImageView = holder?.itemView?.findViewById<ImageView>(R.id.categoryItem_coverImage)
    fragment.openWithTransition(this, coverImageView)
    // Positions before the charts title (new hits), or any while only new hits are listed, report
    // onPlaylistPlay; all others report onPlaylistShare.
    if(adapter.sectionTitles.size() < 2 || position < adapter.sectionTitles.keyAt(1)) {
      listener?.onPlaylistPlay(playlistInfo)
    } else {
      listener?.onPlaylistShare(playlistInfo)
    }
  }

}
