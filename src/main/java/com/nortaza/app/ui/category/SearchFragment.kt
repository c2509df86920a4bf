/*
 * Runs a playlist search from a toolbar SearchView and lists the results a page at a time.
 * Submitting a query resets the offset and results, then calls performSearch. Each successful
 * response appends its playlists and stores the next offset, which the adapter's load-more
 * callback uses for the following page. An error text shows whenever a response leaves the list
 * empty. Tapping a result opens it with a cover transition and reports it together with the query.
 */
package com.nortaza.app.ui.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.music.api.model.CategoryInfo
import com.music.api.model.PlaylistInfo
import com.nortaza.app.KubeApplication
import com.nortaza.app.R
import com.nortaza.app.ui.BaseFragment
import com.nortaza.app.ui.adapter.PlaylistSectionAdapter
import com.nortaza.app.ui.playlist2.PlaylistFragment
import com.music.api.playlists.PlaylistSearchRequest

class SearchFragment: BaseFragment(), PlaylistSectionAdapter.ItemClickListener {

  /**
   * Last submitted query, reused by load-more so that later pages match the first one.
   */
  private var query: String = ""
  /**
   * Despite its name, this is an offset: 0 for a new query, then whatever paging.nextOffset the
   * last response returned.
   */
  private var page: Int = 0
  private var listener: PlaylistCallbacks? = null
  private lateinit var recycler: RecyclerView
  private lateinit var adapter: PlaylistSectionAdapter
  private lateinit var searchView: SearchView
  private var errorMessageText: TextView? = null
  /**
   * Lives on the fragment rather than the view, so results survive the view being rebuilt when the
   * user comes back from a playlist.
   */
  private val results = ArrayList<PlaylistInfo>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    listener = KubeApplication.analyticsWrapper as PlaylistCallbacks
    return inflater.inflate(R.layout.fragment_search, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    initToolbar(view)
    initRecyclerView(view)
    initErrorText(view)
  }

  private fun initToolbar(view: View) {
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    toolbar.inflateMenu(R.menu.action_search_view)
    val searchMenuItem = toolbar.menu.findItem(R.id.menu_search)
    searchView = searchMenuItem.actionView as SearchView
    searchView.isIconified = false
    searchView.onActionViewExpanded()
    searchMenuItem.expandActionView()
    searchMenuItem.setOnActionExpandListener(object: MenuItem.OnActionExpandListener {
      override fun onMenuItemActionExpand(menuItem: MenuItem?): Boolean {
        return true
      }

      // Collapsing the search field leaves the screen via back; returning false keeps the item
      // expanded.
      override fun onMenuItemActionCollapse(menuItem: MenuItem?): Boolean {
        activity?.onBackPressed()
        return false
      }
    })
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextChange(queryText: String?): Boolean {
        return true
      }

      override fun onQueryTextSubmit(queryText: String?): Boolean {
        listener?.onQueryChanged(queryText ?: "")
        query = queryText ?: ""
        page = 0
        // Drops the old results so the new query's first page starts the list afresh.
        results.clear()
        performSearch(queryText, page)
        searchView.clearFocus()
        return true
      }
    })
    // When results were kept from before, focus is dropped so the query field does not grab input
    // again.
    if(results.size > 0) {
      searchView.clearFocus()
    }
  }

  private fun performSearch(query: String?, page: Int) {
    // The first lambda runs on error and the second on success; both show the error text only if
    // the list is still empty.
    PlaylistSearchRequest(query).withOffset(page).fetch({
      errorMessageText?.visibility = if(results.size == 0) View.VISIBLE else View.GONE
    }, {
      results.addAll(it.playlists)
      adapter.notifyDataSetChanged()
      // Saved so that the next load-more continues where this response ended.
      this.page = it.paging.nextOffset
      adapter.setTotal(it.paging.total)
      errorMessageText?.visibility = if(results.size == 0) View.VISIBLE else View.GONE
    })
  }

  private fun initRecyclerView(view: View) {
    recycler = view.findViewById(R.id.searchFragment_recyclerView)
    val categories = ArrayList<CategoryInfo>()
    // The empty category list means this adapter only ever shows playlists.
    adapter = PlaylistSectionAdapter(results, categories, this, javaClass.simpleName)
    adapter.setOnLoadMore { performSearch(query, page) }
    recycler.adapter = adapter
  }

  private fun initErrorText(view: View) {
    errorMessageText = view.findViewById(R.id.errorMessageText)
    errorMessageText?.visibility = View.GONE
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onCategoryClick(categoryInfo: CategoryInfo, position: Int) {//Do nothing
  }

  override fun onPlaylistClick(playlistInfo: PlaylistInfo, position: Int) {
    val fragment = PlaylistFragment.newInstance(playlistInfo)
    // Null when the row is off screen, so the transition then has no shared cover image.
    val holder = recycler.findViewHolderForAdapterPosition(position)
    val coverImageView = holder?.itemView?.findViewById<ImageView>(R.id.categoryItem_coverImage)
    fragment.openWithTransition(this, coverImageView)
    listener?.onPlaylistSelected(playlistInfo, query)
  }

}
