/*
 * Receives taps and long presses on now-playing tracks, together with each track's list position.
 */
package com.nortaza.app.ui.nowplaying;

import com.nortaza.playerservice.player.YoutubeTrack;

public interface YoutubeItemListener {
    void onPlayableItemClick(YoutubeTrack youtubeTrack, int position);

    void onPlayableItemLongClick(YoutubeTrack youtubeTrack, int position);
}
