/*
 * Fills a Bundle supplied by the caller with id and name keys for a category or playlist, then
 * returns that same Bundle so callers can add more keys before logging it.
 */
package com.nortaza.app.analytics;

import android.os.Bundle;

import com.music.api.model.CategoryInfo;
import com.music.api.model.PlaylistInfo;

public final class AnalyticsBundles {

  static final Bundle categoryBundle(CategoryInfo categoryInfo, Bundle bundle) {
    bundle.putString("category_id", categoryInfo.getId());
    bundle.putString("category_name", categoryInfo.getName());

    return bundle;
  }

  static final Bundle playlistBundle(PlaylistInfo playlistInfo, Bundle bundle) {
    bundle.putString("playlist_id", playlistInfo.getId());
    // The playlist title is stored under the name key.
    bundle.putString("playlist_name", playlistInfo.getTitle());
    return bundle;
  }

}
