package com.nortaza.app.ui.playlist2;

import androidx.fragment.app.FragmentActivity;

/**
 * Per-track actions. TrackItemFactory passes the implementation through to each header holder
 * unchanged.
 */
public interface TrackActionCallback {
    void addToQueue(com.d.a.c.g info);

    void playTrack(com.d.a.c.g info, int i);

    void removeTrack(com.d.a.c.g info);

    void showDetails(com.d.a.c.g info);

    void showPlaylistPicker(FragmentActivity fragmentActivity, com.d.a.c.g info);
}
