/*
 * Binds and drives the header row of a playlist screen: title, HTML author line, collapsible
 * description, update time, cover image and a label toggle. bind stores the playlist only after
 * bindPlaylist has run, so bindPlaylist can compare the new playlist with the previous one to skip
 * reloading the cover. The label button reads and writes the labelled state in the repository and
 * offers a Snackbar undo. The loading and retry views follow the listener's isEnabled and
 * isSelected flags, and the retry button hands control back to the listener.
 */
package com.nortaza.app.ui.playlist2

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.LOLLIPOP
import android.os.Build.VERSION_CODES.N
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.music.api.model.PlaylistInfo
import com.google.android.material.snackbar.Snackbar
import com.nortaza.app.R
import com.nortaza.app.tools.SmsTimeFormats
import com.nortaza.playerservice.PlaylistRepository
import me.a.adapter.ClickableViewHolder

internal class PlaylistHeaderViewHolder(inflater: LayoutInflater,
                                        parent: ViewGroup,
                                        private val db: PlaylistRepository,
                                        private val listener: TrackItemFactory.TrackItemCallbacks?,
                                        private var defaultCover: Drawable?,
                                        private val callback: TrackActionCallback?,
                                        transitionName: String?)
    : ClickableViewHolder(inflater, parent, R.layout.item_playlist_header) {

    /**
     * Last bound playlist; null until the first bind, and label clicks do nothing while it is
     * null.
     */
    private var playlist: PlaylistInfo? = null
    private val titleText: TextView = itemView.findViewById(R.id.playlistHeader_titleText)
    private val subTitleText: TextView = itemView.findViewById(R.id.playlistHeader_subTitleText)
    private val descriptionText: TextView = itemView.findViewById(R.id.playlistHeader_descriptionText)
    private val updateTimeText: TextView = itemView.findViewById(R.id.playlistHeader_updateTimeText)
    private val coverImageView: ImageView = itemView.findViewById(R.id.playlistHeader_coverImageView)
    private val loadingProgress: ProgressBar = itemView.findViewById(R.id.playlistHeader_loadingProgress)
    private val retryButton: Button = itemView.findViewById(R.id.playlistHeader_retryButton)
    private val labelButton: ImageView = itemView.findViewById(R.id.playlistHeader_labelButton)

    init {
        labelButton.setOnClickListener(::onLabelClick)
        retryButton.setOnClickListener(::onRetryClick)
        itemView.findViewById<View>(R.id.playlistHeader_shareButton)
                .setOnClickListener { share() }

        // View.transitionName exists only from API 21, so older devices get no shared-element
        // name.
        if (SDK_INT >= LOLLIPOP)
            coverImageView.transitionName = transitionName
        subTitleText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        descriptionText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * The share button only forwards to the listener's onRemove; with no listener nothing happens.
     */
    private fun share() {
        listener?.onRemove()
    }

    /**
     * Switches the header to loading at once; the views change again only on the next bind through
     * updateLoadingState.
     */
    private fun onRetryClick(view: View) {
        view.visibility = View.GONE
        loadingProgress.visibility = View.VISIBLE
        listener?.onSelect()
    }

    /**
     * ObjectAnimator drives the TextView's setMaxLines through the "maxLines" property name,
     * stepping to 100 over 500 ms.
     */
    private fun expandDescription(view: TextView) {
        ObjectAnimator.ofInt(view, "maxLines", 100)
                .setDuration(500)
                .start()
    }

    private fun collapseDescription(view: TextView) {
        ObjectAnimator.ofInt(view, "maxLines", 5)
                .setDuration(500)
                .start()
    }

    /**
     * State comes from the repository, not the icon. Example: an unlabelled playlist gives
     * isChecked false, so it becomes labelled, the "labeled" message shows and addToQueue is
     * called.
     */
    private fun onLabelClick(view: View) {
        val info = playlist ?: return
        val isChecked = db.isPlaylistLabeled(info)
        val message = if (!isChecked)
            itemView.context.getString(R.string.message_labeled_playlist)
        else
            itemView.context.getString(R.string.message_unlabeled_playlist)

        updateLabel(!isChecked)
        val undoBar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        // The lambda captures isChecked from this click, so undo restores the state from before
        // the click.
        undoBar.setAction("Undo") {
            updateLabel(isChecked)
            undoBar.dismiss()
        }.show()

        if (!isChecked)
            callback?.addToQueue(info)
        else callback?.removeTrack(info)
    }

    /**
     * Writes the repository first, then the icon, so the icon reflects what was stored.
     */
    private fun updateLabel(isChecked: Boolean) {
        val info = playlist ?: return
        if (isChecked)
            db.labelPlaylist(info)
        else
            db.unlabeledPlaylist(info)
        setLabelIcon(isChecked)
    }

    private fun setLabelIcon(isChecked: Boolean) {
        labelButton.setImageResource(if (isChecked)
            R.drawable.ic_label_32dp
        else
            R.drawable.ic_label_outline_32dp
        )
    }

    /**
     * This is the only place the retry button is made visible; onRetryClick is what hides it
     * again.
     */
    private fun updateLoadingState(isLoading: Boolean, isErrorVisible: Boolean) {
        // On error the retry button replaces the progress bar
        loadingProgress.visibility = if (isErrorVisible) {
            retryButton.visibility = View.VISIBLE
            View.GONE
        } else if (isLoading)
            View.VISIBLE
        else
            View.GONE
    }

    private fun bindPlaylist(playlistInfo: PlaylistInfo) {
        val context = itemView.context
        // The expand/collapse click handler is attached only when there is a description to show.
        if (playlistInfo.description.isEmpty()) {
            descriptionText.visibility = View.GONE
        } else {
            descriptionText.visibility = View.VISIBLE
            descriptionText.text = playlistInfo.description
            descriptionText.setOnClickListener { view ->
                val textView = view as TextView
                // 100 is the expanded value set by expandDescription; any other maxLines, such as
                // the layout's starting value, counts as collapsed.
                if (textView.maxLines != 100)
                    expandDescription(textView)
                else collapseDescription(textView)
            }
        }

        updateTimeText.text = context.getString(R.string.updateTimeText,
                SmsTimeFormats.formatter.format2(context,
                        playlistInfo.lastUpdate))
        titleText.text = playlistInfo.title
        // On API 24+ the flags overload is used, where 0 is FROM_HTML_MODE_LEGACY; older versions
        // only have the single-argument call.
        subTitleText.text = if (SDK_INT >= N)
            Html.fromHtml(context.getString(R.string.authorText, playlistInfo.author.name),
                    0)
        else
            Html.fromHtml(context.getString(R.string.authorText, playlistInfo.author.name))

        subTitleText.setOnClickListener { listener?.onDeselect() }

        when {
            // A supplied defaultCover is shown without loading anything. A shown cover is kept while
            // the previously bound playlist has the same image. Otherwise the cover is loaded from
            // images[2], so images needs at least three entries.
            defaultCover != null -> coverImageView.setImageDrawable(defaultCover)
            ((playlist?.images?.get(1) == playlistInfo.images[1]) && coverImageView.drawable != null) -> return
            else ->
                Glide.with(coverImageView).asBitmap()
                        .load(playlistInfo.images[2].url)
                        .into(CoverImageTarget(coverImageView))
        }
    }

    /**
     * Data of any other type is ignored. The playlist field is set after bindPlaylist so the cover
     * check sees the previous playlist. isEnabled is passed as loading and isSelected as the error
     * flag.
     */
    override fun bind(data: Any, position: Int) {
        (data as? PlaylistInfo)?.let {
            setLabelIcon(db.isPlaylistLabeled(it))
            bindPlaylist(it)
            playlist = it
            listener?.let { updateLoadingState(it.isEnabled(), it.isSelected()) }
        }
    }

    /**
     * Failures and clears are left empty, so whatever image is currently shown stays in place.
     */
    private inner class CoverImageTarget internal constructor(view: View) : CustomViewTarget<View, Bitmap>(view) {

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        override fun onResourceCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(resource: Bitmap,
                                     transition: Transition<in Bitmap>?) {
            coverImageView.setImageBitmap(resource)
        }
    }
}
