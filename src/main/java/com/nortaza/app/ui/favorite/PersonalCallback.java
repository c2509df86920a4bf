package com.nortaza.app.ui.favorite;

import androidx.fragment.app.FragmentActivity;

/**
 * Events the personal screen reports. PersonalFragment takes its implementation from the
 * application's analytics wrapper.
 */
public interface PersonalCallback {
    void onLoginRequired(FragmentActivity activity);

    void onPlaylistSelected(com.d.a.c.f playlist);

    void onSongMore(com.d.a.c.g info);

    void onSongPlay(com.d.a.c.g info);

    void onTabChanged(String str);
}
