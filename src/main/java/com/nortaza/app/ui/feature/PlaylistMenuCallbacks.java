/*
 * Declares the playlist menu events: opening the menu in an activity, and playing or sharing a
 * playlist; FeatureFragment calls all three.
 */
package com.nortaza.app.ui.feature;

import androidx.fragment.app.FragmentActivity;

import com.music.api.model.PlaylistInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks for playlist menu.
 */
public interface PlaylistMenuCallbacks {

    abstract void openPlaylistMenu(@NotNull FragmentActivity activity);

    abstract void playPlaylist(@NotNull PlaylistInfo playlistInfo);

    abstract void sharePlaylist(@NotNull PlaylistInfo playlistInfo);
}
