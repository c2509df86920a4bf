/*
 * Declares the events a host receives from a category or playlist screen: choosing a category or
 * playlist with a source string, query changes, play, share and retry.
 */
package com.nortaza.app.ui.category;

import com.music.api.model.CategoryInfo;
import com.music.api.model.PlaylistInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Playlist callbacks.
 */
public interface PlaylistCallbacks {

    abstract void onCategorySelected(CategoryInfo categoryInfo);

    void onPlaylistSelected(@NotNull PlaylistInfo playlistInfo, @NotNull String source);

    void onQueryChanged(@NotNull String newQuery);

    abstract void onPlaylistPlay(@NotNull PlaylistInfo playlistInfo);

    abstract void onPlaylistShare(@NotNull PlaylistInfo playlistInfo);

    abstract void onRetry();
}
