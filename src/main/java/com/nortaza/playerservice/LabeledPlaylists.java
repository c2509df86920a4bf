/*
 * Contract for labeling playlists, unlabeling them, listing the labeled ones and checking whether
 * one is labeled. Errors are reported through a Kotlin function. The one-argument label and
 * unlabel methods route through static helpers that put in a handler that does nothing, so a
 * caller who omits the handler still gives the implementation a non-null one.
 */
package com.nortaza.playerservice;

import com.music.api.model.PlaylistInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface LabeledPlaylists {

    boolean isPlaylistLabeled(PlaylistInfo playlistInfo);

    List<PlaylistInfo> getLabeledPlaylists();

    void labelPlaylist(PlaylistInfo playlistInfo, Function1<? super Throwable, Unit> onError);

    void unlabeledPlaylist(PlaylistInfo playlistInfo, Function1<? super Throwable, Unit> onError);

    default void labelPlaylist(PlaylistInfo playlistInfo) {
        // Mask 2 marks the handler argument as omitted, so the null passed here is replaced before
        // the implementation sees it.
        LabeledPlaylistDefaults.labelPlaylist(this, playlistInfo, null, 2, null);
    }

    default void unlabeledPlaylist(PlaylistInfo playlistInfo) {
        LabeledPlaylistDefaults.unlabeledPlaylist(this, playlistInfo, null, 2, null);
    }


    final class LabeledPlaylistDefaults {
        // Bit 2 of the mask marks the error handler as omitted, so the no-op handler is used
        public static void labelPlaylist(LabeledPlaylists $this, PlaylistInfo playlist, Function1<? super Throwable, Unit> onError, int mask, Object marker) {
            // Both default methods in this interface pass a null marker. A non-null value means a
            // super call and throws.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: labelPlaylist");
            }
            if ((mask & 2) != 0) {
                onError = LabelNoOpHandler.INSTANCE;
            }
            $this.labelPlaylist(playlist, onError);
        }

        public static void unlabeledPlaylist(LabeledPlaylists $this, PlaylistInfo playlist, Function1<? super Throwable, Unit> onError, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlabeledPlaylist");
            }
            if ((mask & 2) != 0) {
                onError = UnlabelNoOpHandler.INSTANCE;
            }
            $this.unlabeledPlaylist(playlist, onError);
        }


        /**
         * Singleton handler that discards the Throwable and returns Unit. It holds no state, so
         * one instance serves every call.
         */
        static final class LabelNoOpHandler
                implements Function1<Throwable, Unit> {
            public static final LabelNoOpHandler INSTANCE = new LabelNoOpHandler();

            LabelNoOpHandler() {
            }

            public final void ignore(Throwable throwable) {
            }

            @Override
            public Unit invoke(Throwable throwable) {
                this.ignore(throwable);
                return Unit.INSTANCE;
            }
        }

        /**
         * Same no-op behaviour as the label handler, kept as a separate singleton for the unlabel
         * path.
         */
        static final class UnlabelNoOpHandler
                implements Function1<Throwable, Unit> {
            public static final UnlabelNoOpHandler INSTANCE = new UnlabelNoOpHandler();

            UnlabelNoOpHandler() {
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
