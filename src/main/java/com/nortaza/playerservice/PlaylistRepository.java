/*
 * Combines the recent, labeled and player-action contracts with refresh and update operations on
 * playlists. The one-argument update puts in a no-op error handler through a static helper and
 * then calls the two-argument implementation.
 */
package com.nortaza.playerservice;

import com.music.api.model.PlaylistInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PlaylistRepository extends RecentPlaylists, LabeledPlaylists, PlayerActions {

    void refresh();

    void update(PlaylistInfo playlist, Function1<? super Throwable, Unit> onError);

    default void update(PlaylistInfo playlist) {
        // Passing mask 2 with a null handler makes the helper use the no-op singleton in its
        // place.
        Defaults.update(this, playlist, null, 2, null);
    }

    final class Defaults {
        // Bit 2 of the mask marks the error handler as omitted, so the no-op handler is used
        public static void update(PlaylistRepository $this, PlaylistInfo playlist, Function1<? super Throwable, Unit> onError, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: update");
            }
            if ((mask & 2) != 0) {
                onError = PlaylistNoOpHandler.INSTANCE;
            }
            $this.update(playlist, onError);
        }

        /**
         * Singleton with no state that swallows any Throwable, so update failures are ignored when
         * no handler is given.
         */
        static final class PlaylistNoOpHandler
                implements Function1<Throwable, Unit> {
            public static final PlaylistNoOpHandler INSTANCE = new PlaylistNoOpHandler();

            PlaylistNoOpHandler() {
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
