package com.nortaza.app.ui.nowplaying;

import com.nortaza.playerservice.player.YoutubeTrack;

/**
 * Called only with a playable track, and clicks skip one already playing.
 */
public interface YoutubeItemListener {
    void onPlayableItemClick(YoutubeTrack youtubeTrack, int i);

    void onPlayableItemLongClick(YoutubeTrack youtubeTrack, int i);
}
