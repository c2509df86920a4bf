/*
 * Card and author clicks get the playlist and its bound position; play gets only the playlist.
 */
package com.nortaza.app.ui.adapter;

import com.music.api.model.PlaylistInfo;

public interface FeatureCardListener {
    void onItemClick(PlaylistInfo playlist, int position);

    void onPlay(PlaylistInfo playlist);

    void onAuthorClick(PlaylistInfo playlist, int position);
}
