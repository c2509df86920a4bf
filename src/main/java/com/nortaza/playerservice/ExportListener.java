/*
 * Callback contract for playlist export and playback state. Implementers receive export results,
 * playlist changes, readiness and state changes. The two-argument export callback reaches the
 * three-argument form with a null message, and the static helper in the nested class can do the
 * same.
 */
package com.nortaza.playerservice;

import com.music.api.model.ExportOptions;
import com.music.api.model.Playlist;
import com.music.api.model.PlaylistInfo;

public interface ExportListener {

    void onExportFinished(Playlist playlist, boolean success, String message);

    default void onExportFinished(Playlist playlist, boolean success) {
        onExportFinished(playlist, success, null);
    }

    void onPlaylistChanged(PlaylistInfo playlistInfo);

    void onReady();

    void onStateChanged(PlaybackStatus.State playerState, PlaylistInfo playlistInfo, ExportOptions exportOptions);

    final class ExportListenerDefaults {
        // Bit 4 of the mask marks the message as omitted, so it defaults to null
        public static void onExportFinished(ExportListener $this, Playlist playlist, boolean success, String message, int mask, Object marker) {
            // A non-null marker signals a super call, which this helper cannot serve, so it fails
            // at once.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onExportFinished");
            }
            if ((mask & 4) != 0) {
                message = null;
            }
            $this.onExportFinished(playlist, success, message);
        }
    }
}
