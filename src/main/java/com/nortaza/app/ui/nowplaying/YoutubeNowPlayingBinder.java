/*
 * Binds ExportOptions rows of the now-playing list and overlays state from a shared SparseArray
 * that maps row positions to resolved YoutubeTrack objects. A position with no entry counts as
 * still resolving, so its row shows a progress bar and is disabled. The map is read again on every
 * bind and every click, so whoever fills it sees the change on the row's next bind. The isPlaying
 * function picks the row that gets the play arrow, and taps and long presses on playable tracks go
 * to the listener.
 */
package com.nortaza.app.ui.nowplaying;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.music.api.model.ExportOptions;
import com.music.api.model.ImageInfo;
import com.nortaza.app.R;
import com.nortaza.playerservice.player.YoutubeTrack;

import kotlin.jvm.functions.Function1;

public final class YoutubeNowPlayingBinder extends me.a.adapter.loadmore.AbstractItemDelegate {
    /**
     * Maps a row position to whether that row shows the current-play arrow; this is separate from
     * YoutubeTrack.isPlaying, which drives the ignore image and the click filter.
     */
    private final Function1<Integer, Boolean> isPlaying;
    private final YoutubeItemListener listener;
    /**
     * Held by reference and keyed by adapter position, so an entry added after a row is bound
     * already counts for that row's clicks before it is rebound.
     */
    private final SparseArray<YoutubeTrack> playableItemMap;

    public YoutubeNowPlayingBinder(SparseArray<YoutubeTrack> playableItemMap, YoutubeItemListener listener, Function1<? super Integer, Boolean> isPlaying) {
        this.playableItemMap = playableItemMap;
        this.listener = listener;
        // The unchecked cast only drops the wildcard; invoke is only ever called with an Integer
        // position.
        this.isPlaying = (Function1<Integer, Boolean>) isPlaying;
    }

    @Override
    public me.a.adapter.ClickableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new me.a.adapter.ClickableViewHolder(inflater, parent, R.layout.item_youtube_nowplaying) {
            private final View ignoreImage = itemView.findViewById(R.id.youtubeNowPlayingItem_ignoreImage);
            private final ImageView coverImage = (ImageView) itemView.findViewById(R.id.youtubeNowPlayingItem_coverImage);
            private final TextView titleText = (TextView) itemView.findViewById(R.id.youtubeNowPlayingItem_titleText);
            private final TextView subTitleText = (TextView) itemView.findViewById(R.id.youtubeNowPlayingItem_subTitleText);
            private final View playingArrow = itemView.findViewById(R.id.youtubeNowPlayingItem_currentPlayArrow);
            private final ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.youtubeNowPlayingItem_progress);

            {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Looked up at tap time, so the track is null while the position is still
                        // resolving.
                        YoutubeTrack track = playableItemMap.get(getItemPosition());
                        // Taps on unresolved or unplayable tracks, or on the track that is already
                        // playing, are dropped.
                        if (track != null && track.isPlayable() && !track.isPlaying()) {
                            YoutubeItemListener listener = YoutubeNowPlayingBinder.this.listener;
                            if (listener != null) {
                                listener.onPlayableItemClick(track, getItemPosition());
                            }
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public final boolean onLongClick(View view) {
                        YoutubeTrack track = playableItemMap.get(getItemPosition());
                        // Returning false leaves the long press unconsumed for unresolved or
                        // unplayable tracks.
                        if (track == null || !track.isPlayable()) {
                            return false;
                        }
                        YoutubeItemListener listener = YoutubeNowPlayingBinder.this.listener;
                        if (listener != null) {
                            listener.onPlayableItemLongClick(track, getItemPosition());
                        }
                        // The press counts as handled even when no listener is set.
                        return true;
                    }
                });
            }


            @Override
            public void bind(Object data, int position) {
                // Data of any other type leaves the row as it was.
                ExportOptions playlistTrack = (ExportOptions) (!(data instanceof ExportOptions) ? null : data);
                if (playlistTrack != null) {
                    Context context = itemView.getContext();
                    titleText.setText(playlistTrack.getTitle());
                    subTitleText.setText(playlistTrack.getAlbum().getArtist().getName());
                    playingArrow.setVisibility(isPlaying.invoke(position) ? View.VISIBLE : View.GONE);
                    YoutubeTrack track = playableItemMap.get(position);
                    ProgressBar progressBar = progress;
                    // Example: with an empty map every row shows its spinner; once position 3 has
                    // an entry, row 3 hides its spinner on its next bind.
                    progressBar.setVisibility(track != null ? View.GONE : View.VISIBLE);
                    RequestBuilder<Drawable> builder;
                    // A resolved but unplayable track gets the cloud-off icon; otherwise the
                    // thumbnail URL is loaded, and that URL is null when the track is unresolved
                    // or has no thumbnail.
                    if (track != null && !track.isPlayable()) {
                        builder = Glide.with(context).load(ContextCompat.getDrawable(context, R.drawable.ic_cloud_off_white_32dp));
                    } else {
                        RequestManager manager = Glide.with(context);
                        String thumbnailUrl = null;
                        if (track != null) {
                            ImageInfo thumbnail = track.getThumbnail();
                            if (thumbnail != null) {
                                thumbnailUrl = thumbnail.getUrl();
                            }
                        }
                        builder = manager.load(thumbnailUrl);
                    }
                    builder.into(coverImage);
                    // A disabled view does not fire its click listener, so unresolved rows ignore
                    // taps until they are rebound with an entry.
                    itemView.setEnabled(track != null);
                    View ignoreView = this.ignoreImage;
                    // Shown on the rows whose taps the click handler drops as already playing.
                    ignoreView.setVisibility((track == null || !track.isPlaying()) ? View.GONE : View.VISIBLE);
                }
            }
        };
    }

}
