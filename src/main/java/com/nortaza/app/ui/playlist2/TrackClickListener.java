/*
 * Receives row taps and more-button taps, with the track and its bound position.
 */
package com.nortaza.app.ui.playlist2;

import android.view.View;

public interface TrackClickListener {
    void onItemClick(com.music.api.model.ExportOptions track, int position);

    void onMoreClick(View view, com.music.api.model.ExportOptions track, int position);
}
