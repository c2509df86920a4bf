package com.nortaza.app.ui.nowplaying;

import android.util.SparseArray;

import com.d.a.c.i;
import com.nortaza.playerservice.player.YoutubeTrack;

import java.util.List;

public final class YoutubePlaylistAdapter extends me.a.a.b_2 {
    private int selectedIndex;

    public YoutubePlaylistAdapter(List<i> items, SparseArray<YoutubeTrack> playableItemMap, YoutubeItemListener listener) {
        super(new List[]{items}, null, 2, null);
        // The lambda reads selectedIndex at bind time, so setSelectedIndex takes effect only after
        // rows rebind.
        a(this, (me.a.a.a.b_2) new YoutubeNowPlayingBinder(playableItemMap, listener,
                position -> position == YoutubePlaylistAdapter.this.getSelectedIndex()), 0, null, 6, null);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }
}
