/*
 * Adapter delegate whose holders are playlist headers. Each header gets the same repository,
 * callbacks, placeholder drawable, action callback and label that were given to the constructor.
 */
package com.nortaza.app.ui.playlist2;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.nortaza.playerservice.PlaylistRepository;

public final class TrackItemFactory extends me.a.adapter.loadmore.AbstractItemDelegate {
    private final TrackActionCallback actions;
    private final TrackItemCallbacks callbacks;
    private final PlaylistRepository database;
    private Drawable placeholder;
    private final String label;

    /**
     * Hooks the header uses for retry, author and share, plus its loading, enabled and selected state.
     */
    public interface TrackItemCallbacks {
        void onSelect();

        void onDeselect();

        void onRemove();

        void setLoading(boolean loading);

        boolean isEnabled();

        boolean isSelected();
    }

    /**
     * The label and drawable go unchanged to each header; nulls are not checked here.
     */
    public TrackItemFactory(PlaylistRepository playlistRepository, TrackItemCallbacks trackItemCallbacks, String label, Drawable drawable, TrackActionCallback trackActionCallback) {
        super();
        this.database = playlistRepository;
        this.callbacks = trackItemCallbacks;
        this.label = label;
        this.placeholder = drawable;
        this.actions = trackActionCallback;
    }

    @Override
    public me.a.adapter.ClickableViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Each call makes a new header holder; loading, enabled and selected state live behind the
        // shared callbacks, not in this factory.
        return new PlaylistHeaderViewHolder(layoutInflater, viewGroup, this.database, this.callbacks, this.placeholder, this.actions, this.label);
    }
}
