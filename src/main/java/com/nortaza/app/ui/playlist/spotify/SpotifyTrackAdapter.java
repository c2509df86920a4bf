/*
 * Shows a fixed list of Spotify playlist tracks in a RecyclerView, each row with its title, artist
 * and first album image. Row state comes from a SparseArray exposed through getViews, which
 * callers fill with a SpotifyPlayableItem per position. A missing entry means the row is still
 * loading, and an entry that is not available dims and disables the row. selectedPosition turns
 * one title green. Taps go to the OnTrackClickListener with the track and position stored at the
 * last bind.
 */
package com.nortaza.app.ui.playlist.spotify;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.api.model.ExportOptions;
import com.nortaza.app.R;
import com.nortaza.playerservice.player.spotify.SpotifyPlayableItem;

import java.util.List;

public final class SpotifyTrackAdapter extends RecyclerView.Adapter<SpotifyTrackAdapter.SpotifyTrackViewHolder> {
    /**
     * Held by reference; getItemCount reads its size on every call.
     */
    private final List<ExportOptions> tracks;
    private OnTrackClickListener listener;
    /**
     * Defaults to 0, so the first row is drawn green until a caller sets another value; a value
     * outside the list highlights no row.
     */
    private int selectedPosition;
    private final SparseArray<SpotifyPlayableItem> viewsByPosition;

    public interface OnTrackClickListener {
        void onItemClick(ExportOptions playlistTrack, int position);
    }

    public SpotifyTrackAdapter(List<ExportOptions> tracks) {
        this.tracks = tracks;
        // The size is only an initial capacity; the map starts empty, so every row first shows its
        // spinner.
        viewsByPosition = new SparseArray<>(this.tracks.size());
    }

    /**
     * Returns the live map, not a copy; a change to it shows when the affected row is next bound.
     */
    public final SparseArray<SpotifyPlayableItem> getViews() {
        return viewsByPosition;
    }

    public SpotifyTrackAdapter.SpotifyTrackViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spotify_track, parent, false);
        return new SpotifyTrackViewHolder(view, this);
    }

    /**
     * Only stores the value; rows already on screen keep their title color until they are bound
     * again.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void setListener(OnTrackClickListener onTrackClickListener) {
        this.listener = onTrackClickListener;
    }

    public void bindHolder(SpotifyTrackViewHolder holder, int position) {
        holder.bind(tracks.get(position), position, selectedPosition == position);
    }

    public final OnTrackClickListener getListener() {
        return listener;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(SpotifyTrackViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public SpotifyTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static final class SpotifyTrackViewHolder extends RecyclerView.ViewHolder {
        private final SpotifyTrackAdapter adapter;
        private ExportOptions currentTrack;
        private final ImageView coverImage;
        private final ProgressBar progress;
        private final View itemLayout;
        private final TextView titleText;
        private final TextView subTitleText;
        private final ImageView notAvailableImage;
        /**
         * Position from the last bind, which the click handler reports instead of asking the
         * adapter.
         */
        private int position;

        public SpotifyTrackViewHolder(final View itemView, SpotifyTrackAdapter parent) {
            super(itemView);
            this.adapter = parent;
            this.itemLayout = itemView.findViewById(R.id.spotifyTrackItem_itemLayout);
            this.coverImage = (ImageView) itemView.findViewById(R.id.spotifyTrackItem_coverImage);
            this.titleText = (TextView) itemView.findViewById(R.id.spotifyTrackItem_titleText);
            this.subTitleText = (TextView) itemView.findViewById(R.id.spotifyTrackItem_subTitleText);
            this.progress = (ProgressBar) itemView.findViewById(R.id.spotifyTrackItem_progress);
            this.notAvailableImage = (ImageView) itemView.findViewById(R.id.spotifyTrackItem_notAvailableImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Read at click time, so a listener set after the holder was created still
                    // receives the click.
                    OnTrackClickListener listenerAdapter=adapter.getListener();
                    if (listenerAdapter != null) {
                        listenerAdapter.onItemClick(currentTrack, position);
                    }
                }
            });
        }

        public final void bind(ExportOptions track, int position, boolean selected) {
            this.position = position;
            this.currentTrack = track;
            this.titleText.setText(track.getTitle());
            this.subTitleText.setText(track.getAlbum().getArtist().getName());
            this.titleText.setTextColor(selected
                    ? Color.GREEN
                    : Color.WHITE);
            Glide.with(this.coverImage).load(track.getAlbum().getImages().get(0).getUrl()).into(this.coverImage);

            SpotifyPlayableItem spotifyPlayableItem = this.adapter.getViews().get(position);
            // Loaded but not available for playback
            boolean unavailable = (spotifyPlayableItem == null || spotifyPlayableItem.isAvailable()) ? false : true;
            ProgressBar progressBar = this.progress;
            int visibility;
            // Example: no entry gives a spinner, full opacity and an enabled row; an available
            // entry hides the spinner; an unavailable one also shows the icon, dims the row to 0.4
            // and disables it.
            if (spotifyPlayableItem == null) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            progressBar.setVisibility(visibility);
            this.notAvailableImage.setVisibility(unavailable ? View.VISIBLE : View.GONE);
            this.itemLayout.setAlpha(unavailable ? 0.4f : 1.0f);
            // A disabled view does not fire its click listener, so taps on unavailable rows do not
            // reach the OnTrackClickListener.
            itemView.setEnabled(!unavailable);
        }
    }

}
