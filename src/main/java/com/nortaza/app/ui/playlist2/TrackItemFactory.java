package com.nortaza.app.ui.playlist2;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import b.d.b.k;

import com.nortaza.playerservice.PlaylistRepository;

/**
 * Despite the name, this builds PlaylistHeaderViewHolder rows. Every holder gets the same
 * repository, callbacks, placeholder, actions and label.
 */
public final class TrackItemFactory extends me.a.a.a.c_2 {
    private final TrackActionCallback actions;
    private final TrackItemCallbacks callbacks;
    private final PlaylistRepository database;
    private Drawable placeholder;
    private final String label;

    /**
     * Hooks the header uses for play-all, shuffle and edit, plus its enabled and selected state.
     */
    public interface TrackItemCallbacks {
        void onPlayAllClick();

        void onShuffleClick();

        void onEditClick();

        boolean isEnabled();

        boolean isSelected();
    }

    public TrackItemFactory(PlaylistRepository playlistRepository, TrackItemCallbacks trackItemCallbacks, String str, Drawable drawable, TrackActionCallback trackActionCallback) {
        k.b(playlistRepository, "db");
        super();
        this.database = playlistRepository;
        this.callbacks = trackItemCallbacks;
        this.label = str;
        this.placeholder = drawable;
        this.actions = trackActionCallback;
    }

    @Override
    public me.a.a.c_2 a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        k.b(layoutInflater, "inflater");
        k.b(viewGroup, "parent");
        return new PlaylistHeaderViewHolder(layoutInflater, viewGroup, this.database, this.callbacks, this.placeholder, this.actions, this.label);
    }
}
