/*
 * Contract for saving a playlist to a recent list and reading that list back. The one-argument
 * save goes through a static helper that fills in a no-op error handler, so that path never hands
 * the implementation a null handler.
 */
package com.nortaza.playerservice;

import com.music.api.model.PlaylistInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface RecentPlaylists {
    void saveRecently(PlaylistInfo playlistInfo, Function1<? super Throwable, Unit> onError);
    List<PlaylistInfo> getRecentPlaylists();

    default void saveRecently(PlaylistInfo playlistInfo) {
        RecentPlaylistDefaults.saveRecently(this, playlistInfo, null, 2, null);
    }

    final class RecentPlaylistDefaults {
        // Bit 2 of the mask marks the error handler as omitted, so the no-op handler is used
        public static void saveRecently(RecentPlaylists $this, PlaylistInfo playlist, Function1<? super Throwable, Unit> onError, int mask, Object marker) {
            // Only a null marker is accepted. A non-null one stands for a super call and throws.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: saveRecently");
            }
            if ((mask & 2) != 0) {
                onError = RecentNoOpHandler.INSTANCE;
            }
            $this.saveRecently(playlist, onError);
        }

        /**
         * Singleton with no state that discards errors from saves made without a handler.
         */
        static final class RecentNoOpHandler
                implements Function1<Throwable, Unit> {
            public static final RecentNoOpHandler INSTANCE = new RecentNoOpHandler();

            RecentNoOpHandler() {
            }

            public final void ignore(Throwable throwable) {
            }

            @Override
            public Unit invoke(Throwable throwable) {
                this.ignore(throwable);
                return Unit.INSTANCE;
            }
        }

    }

}
