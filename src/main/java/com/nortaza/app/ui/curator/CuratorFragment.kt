/*
 * Shows one curator, passed in as a serialized ArtistInfo, as a header row above a paged list of
 * playlists. newInstance stores the person in the arguments, and onViewCreated reads it back,
 * binds a header view and attaches the adapter, whose header section HeaderAdapter binds. Each
 * onResume hands the person to the dialog launcher and, while no playlist is held, requests page
 * 0; later pages come from the adapter's load-more callback. transitionFrom must run after
 * newInstance and before the view exists, because the drawable it saves is read when the header is
 * bound.
 */
package com.nortaza.app.ui.curator

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.nortaza.app.KubeApplication
import com.nortaza.app.R
import com.nortaza.app.ui.BaseFragment
import com.nortaza.app.ui.adapter.PlaylistSectionAdapter
import com.nortaza.app.ui.playlist2.PlaylistFragment
import com.music.api.model.ArtistInfo
import com.music.api.model.CategoryInfo
import com.music.api.model.PlaylistInfo
import com.music.api.playlists.PlaylistsRequest
import me.a.adapter.ClickableViewHolder
import me.recycler.adapter.addSection
import me.a.adapter.loadmore.AbstractItemDelegate

class CuratorFragment : BaseFragment(), PlaylistSectionAdapter.ItemClickListener {

    private var headerView: View? = null
    private var avatarImage: ImageView? = null
    private var nameText: TextView? = null
    private var descriptionText: TextView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Non-null while a request is in flight; loadPlaylists drops any call made meanwhile instead
     * of queueing it.
     */
    private var loadPlaylistTask: PlaylistsRequest? = null

    /**
     * Null when the application's analytics wrapper is null, and then onResume shows no dialog.
     */
    private var controller: DialogLauncher? = null
    private var person: ArtistInfo? = null

    /**
     * Set only by transitionFrom; when present, both header binders show it instead of loading the
     * avatar with Glide.
     */
    private var transitionDrawable: Drawable? = null
    /**
     * The page the next load-more asks for, taken from each successful response's page.next.
     */
    private var currentPage = 0
    /**
     * The last page retried automatically; -1 means none yet, so the first failure of any page
     * gets one retry.
     */
    private var retriedPage = -1

    private val playlists = mutableListOf<PlaylistInfo>()
    /**
     * Built with this fragment as click listener, an empty section list and an empty string.
     */
    private val adapter = PlaylistSectionAdapter(playlists, ArrayList(), this, "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast throws if the wrapper is non-null but not a DialogLauncher; a null wrapper
        // leaves controller null.
        controller = KubeApplication.analyticsWrapper as DialogLauncher?
        return inflater.inflate(R.layout.fragment_curator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val person = arguments?.getSerializable(INPUT_PERSON_INFO) as? ArtistInfo
        this.person = person
        bindHeader(view, person)
        setupRecyclerView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val act = activity
        if (act != null) {
            val person = person
            if (person != null) {
                controller?.showDialog(act, person)
            }
        }
        // Only an empty list triggers a first-page load, so a resume after pages have arrived does
        // not reload them.
        if (playlists.isEmpty())
            loadPlaylists(0)
    }

    private fun setupRecyclerView(fragmentView: View) {
        this.recyclerView = fragmentView.findViewById(R.id.curatorFragment_recycler)
        val recyclerView = this.recyclerView ?: return

        // The header section's drawable is fixed here, so a transitionFrom call after this point
        // would not reach this row.
        adapter.addSection(HeaderAdapter(transitionDrawable), person)
        adapter.setOnLoadMore(this::onLoadMore)

        recyclerView.adapter = adapter
    }

    private fun bindHeader(fragmentView: View, person: ArtistInfo?) {
        val inflater = LayoutInflater.from(context)
        // Inflated with the fragment view as layout parent but not attached to it.
        val headerView = inflater.inflate(R.layout.layout_header_curator_info, fragmentView as ViewGroup, false)
        this.avatarImage = headerView.findViewById(R.id.curatorHeader_avatarImage)
        this.nameText = headerView.findViewById(R.id.curatorHeader_curatorNameText)
        this.descriptionText = headerView.findViewById(R.id.curatorHeader_descriptionText)
        this.headerView = headerView
        if (person != null)
            bindPerson(person)
    }

    private fun bindPerson(person: ArtistInfo) {
        // Binding needs the fragment's view for Glide's lifecycle; without it nothing is bound.
        val view = view ?: return
        nameText?.text = person.name
        descriptionText?.also {
            if (!person.description.isNullOrEmpty())
                it.text = person.description
            it.visibility = if (!person.description.isNullOrEmpty())
                View.VISIBLE
            else
                View.GONE
        }
        val avatarImage = this.avatarImage
        // When transitionFrom handed over a drawable, Glide does not load the avatar; the drawable
        // is shown instead.
        if (avatarImage != null && transitionDrawable == null)
            // Uses the second image, so person.images needs at least two entries or this index
            // throws.
            Glide.with(view)
                    .load(person.images[1].url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarImage)
        else avatarImage?.setImageDrawable(transitionDrawable)
    }

    private fun loadPlaylists(page: Int) {
        if (loadPlaylistTask != null) return
        val task = PlaylistsRequest(person?.id ?: "", page)
        loadPlaylistTask = task
        task.load({
            // The error row is shown only once some playlists are listed; a failing first page
            // shows nothing and waits for a retry.
            if (playlists.isNotEmpty())
                adapter.setError(true)
            // Cleared before the retry, otherwise the in-flight guard at the top of loadPlaylists
            // would reject it.
            loadPlaylistTask = null
            // retry the current page once; after that the error row's retry button, or the next
            // resume for a first page, asks for it again
            if (retriedPage != page) {
                retriedPage = page
                // Retries currentPage rather than page; the two match because currentPage changes
                // only on success. If page 2 fails, retriedPage becomes 2 and page 2 is requested
                // again; a second failure finds retriedPage already 2, so no further automatic
                // retry happens.
                onLoadMore()
            }
        }, {
            // Captured before addAll, so it is the index of the first new playlist. With 20 shown
            // and 10 arriving, the insert covers adapter positions 21 to 30.
            val insertIndex = playlists.size
            playlists.addAll(it.items)
            // Sections are replaced by those of the latest page, not merged.
            adapter.setSections(it.page.sections)
            if (insertIndex == 0) {
                // The first page gets a full refresh because the adapter held only the header
                // until now.
                adapter.notifyDataSetChanged()
            } else {
                // adapter positions are offset by the header row ahead of the playlists
                adapter.notifyItemRangeInserted(1 + insertIndex, it.items.size)
            }
            // Advanced only on success, so a failed page is asked for again on the next load-more.
            currentPage = it.page.next
            loadPlaylistTask = null
        })
    }

    /**
     * Load-more always asks for currentPage; if a request is already running, this does nothing.
     */
    private fun onLoadMore() = loadPlaylists(currentPage)

    override fun onCategoryClick(categoryInfo: CategoryInfo, position: Int) = Unit

    override fun onPlaylistClick(playlistInfo: PlaylistInfo, position: Int) {
        val fragment = PlaylistFragment.newInstance(playlistInfo, isFromCurator = true)
        // position is an adapter position; the holder is null when that row is not laid out, and
        // the cover view passed on is then null.
        val holder = recyclerView?.findViewHolderForAdapterPosition(position)
        val view = holder?.itemView?.findViewById<ImageView>(R.id.categoryItem_coverImage)
        fragment.openWithTransition(this, view)
    }

    fun transitionFrom(sourceFragment: BaseFragment, view: ImageView? = null) {
        // Below Lollipop no transitions are set, and the source fragment opens this one plainly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sourceFragment.openFragment(this)
            return
        }
        sourceFragment.reenterTransition = Fade()
        sourceFragment.exitTransition = Fade()
        enterTransition = Slide(Gravity.END)
        sharedElementEnterTransition =
                TransitionInflater.from(sourceFragment.context).inflateTransition(android.R.transition.move)
        // Requires arguments to exist, as newInstance sets them; the transition name is null when
        // no view is given.
        arguments!!.putString("OPTIONAL_KEY_TRANSITION", view?.transitionName)
        transitionDrawable = view?.drawable
        // Replaces the main container and puts this fragment on the back stack under its class
        // name, so Back returns to the source fragment with its fade re-enter.
        sourceFragment.fragmentManager!!.beginTransaction()
                .replace(R.id.mainActivity_fragmentContainer, this)
                .addToBackStack(javaClass.name).commit()
    }

    /**
     * Item delegate for the header section; it receives the person given to addSection and the
     * drawable captured when the section was added.
     */
    private class HeaderAdapter(private val drawable: Drawable? = null) : AbstractItemDelegate() {

        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ClickableViewHolder {
            return object : ClickableViewHolder(inflater, parent, R.layout.layout_header_curator_info) {

                private val avatarImage = itemView.findViewById<ImageView>(R.id.curatorHeader_avatarImage)
                private val nameText = itemView.findViewById<TextView>(R.id.curatorHeader_curatorNameText)
                private val descriptionText = itemView.findViewById<TextView>(R.id.curatorHeader_descriptionText)

                override fun bind(data: Any, position: Int) {
                    // Data that is not an ArtistInfo leaves the row as inflated.
                    val data = data as? ArtistInfo
                    if (data != null) bindPerson(data)
                }

                private fun bindPerson(person: ArtistInfo){
                    nameText.text = person.name
                    descriptionText.visibility = if (!person.description.isNullOrEmpty())
                        View.VISIBLE
                    else
                        View.GONE
                    if (!person.description.isNullOrEmpty())
                        descriptionText.text = person.description
                    // Same rule as the fragment header: Glide loads the avatar only when no
                    // drawable was handed over; otherwise that drawable is shown.
                    if (drawable == null)
                        // Same two-image requirement as the fragment header.
                        Glide.with(avatarImage)
                                .load(person.images[1].url)
                                .apply(RequestOptions.circleCropTransform())
                                .into(avatarImage)
                    else avatarImage.setImageDrawable(drawable)
                }
            }
        }
    }

    companion object {

        private const val INPUT_PERSON_INFO = "INPUT_PERSON_INFO"

        /**
         * Arguments are required: onViewCreated reads the person from them and transitionFrom
         * writes to them.
         */
        fun newInstance(person: ArtistInfo): CuratorFragment {
            val fragment = CuratorFragment()
            val bundle = Bundle()
            bundle.putSerializable(INPUT_PERSON_INFO, person)
            fragment.arguments = bundle
            return fragment
        }
    }
}
