/*
 * Events from the personal screen: the activity on each resume, a tab name on page change, and
 * playlist or song picks.
 */
package com.nortaza.app.ui.favorite;

import androidx.fragment.app.FragmentActivity;

public interface PersonalCallback {
    void onLoginRequired(FragmentActivity activity);

    void onPlaylistSelected(com.music.api.model.Playlist playlist);

    void onSongMore(com.music.api.model.PlaylistInfo info);

    void onSongPlay(com.music.api.model.PlaylistInfo info);

    void onTabChanged(String tabName);
}
