/*
 * Actions a track can request: queue it, play it at an index, remove it, show its details, or open
 * a playlist picker for an activity.
 */
package com.nortaza.app.ui.playlist2;

import androidx.fragment.app.FragmentActivity;

public interface TrackActionCallback {
    void addToQueue(com.music.api.model.PlaylistInfo info);

    void playTrack(com.music.api.model.PlaylistInfo info, int index);

    void removeTrack(com.music.api.model.PlaylistInfo info);

    void showDetails(com.music.api.model.PlaylistInfo info);

    void showPlaylistPicker(FragmentActivity fragmentActivity, com.music.api.model.PlaylistInfo info);
}
