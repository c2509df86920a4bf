/*
 * Row holder for one playlist track: bind fills in the cover art, title, artist name and an
 * accessibility label, and records the row position. Taps on the row and on the more button read
 * the bound item and the stored position at tap time and pass them to the listener. For a
 * more-button tap, the button itself is passed as the view argument.
 */
package com.nortaza.app.ui.playlist2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.nortaza.app.R;

public final class TrackViewHolder extends me.a.adapter.ClickableViewHolder {
    private final ImageView coverImage;
    private final ImageButton moreButton;
    private final TextView songNameText;
    private final TextView albumNameText;
    private final TrackClickListener clickListener;
    /**
     * Position from the last bind, passed to the listener; 0 until a track is bound.
     */
    private int position;

    public TrackViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, TrackClickListener trackClickListener) {
        // Inflates item_playlist_track; the four views below must exist in that layout or the
        // lookup checks throw.
        super(layoutInflater, viewGroup, R.layout.item_playlist_track);
        this.clickListener = trackClickListener;
        View findViewById = this.itemView.findViewById(R.id.playlistSongItem_coverImageView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…tSongItem_coverImageView)");
        this.coverImage = (ImageView) findViewById;
        findViewById = this.itemView.findViewById(R.id.playlistSongItem_songNameText);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…istSongItem_songNameText)");
        this.songNameText = (TextView) findViewById;
        findViewById = this.itemView.findViewById(R.id.playlistSongItem_albumNameText);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…stSongItem_albumNameText)");
        this.albumNameText = (TextView) findViewById;
        findViewById = this.itemView.findViewById(R.id.playlistSongItem_moreButton);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…ylistSongItem_moreButton)");
        this.moreButton = (ImageButton) findViewById;
        // A tap anywhere on the row root reports onItemClick; nothing happens if the bound item is
        // not a track or no listener was given.
        this.itemView.findViewById(R.id.itemRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Object item = TrackViewHolder.this.getItem();
                if (!(item instanceof com.music.api.model.ExportOptions)) {
                    item = null;
                }
                com.music.api.model.ExportOptions track = (com.music.api.model.ExportOptions) item;
                if (track != null) {
                    TrackClickListener listener = TrackViewHolder.this.clickListener;
                    if (listener != null) {
                        listener.onItemClick(track, TrackViewHolder.this.position);
                    }
                }
            }
        });
        // Same checks as the row tap, but reports onMoreClick and passes this button as the view
        // argument.
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Object item = TrackViewHolder.this.getItem();
                if (!(item instanceof com.music.api.model.ExportOptions)) {
                    item = null;
                }
                com.music.api.model.ExportOptions track = (com.music.api.model.ExportOptions) item;
                if (track != null) {
                    TrackClickListener listener = TrackViewHolder.this.clickListener;
                    if (listener != null) {
                        listener.onMoreClick(TrackViewHolder.this.moreButton, track, TrackViewHolder.this.position);
                    }
                }
            }
        });
        // Screen readers skip the more button. The row's
        // content description covers the item.
        this.moreButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void bind(Object data, int position) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Non-track data is skipped, so the position and the views keep their earlier values.
        com.music.api.model.ExportOptions track = (com.music.api.model.ExportOptions) (!(data instanceof com.music.api.model.ExportOptions) ? null : data);
        if (track != null) {
            this.position = position;
            // Loads the first image of the track's album with a cross-fade; the album must have at
            // least one image or get(0) fails.
            Glide.with(this.coverImage).load(track.getAlbum().getImages().get(0).getUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(this.coverImage);
            this.songNameText.setText(track.getTitle());
            // This field shows the name of the album's artist, not the album name.
            this.albumNameText.setText(track.getAlbum().getArtist().getName());
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            // The screen reader label is the acc_play text, a space and the title; a track titled
            // Intro gives that text followed by " Intro".
            view.setContentDescription(view.getContext().getString(R.string.acc_play) + " " + track.getTitle());
        }
    }
}
