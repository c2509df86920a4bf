/*
 * Wraps one list of tracks as a single section and installs the now-playing binder. The binder
 * gives the arrow to the row whose position equals selectedIndex. The lambda reads the field at
 * bind time, so a new value shows only on rows bound afterwards.
 */
package com.nortaza.app.ui.nowplaying;

import android.util.SparseArray;

import com.music.api.model.ExportOptions;
import com.nortaza.playerservice.player.YoutubeTrack;

import java.util.List;

public final class YoutubePlaylistAdapter extends me.a.adapter.SectionAdapter {
    private int selectedIndex;

    public YoutubePlaylistAdapter(List<ExportOptions> items, SparseArray<YoutubeTrack> playableItemMap, YoutubeItemListener listener) {
        super(new List[]{items}, null, 2, null);
        addDelegate(new YoutubeNowPlayingBinder(playableItemMap, listener,
                position -> position == YoutubePlaylistAdapter.this.getSelectedIndex()));
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
