/*
 * Loads every track of a playlist page by page through PlaylistTracksRequest and hands back a
 * Playlist made of the playlist info and the gathered tracks. load either delivers at once, when
 * the paging reports no next page, or sends the first request. Each page result goes to a
 * PlaylistPageHandler, which appends to one shared list and requests the next offset until none
 * remains. A PlaylistErrorHandler is both the request's error callback and the completion signal,
 * since the page handler invokes it with null after the last page.
 */
package com.nortaza.app.tools;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.music.api.model.ExportOptions;
import com.music.api.model.Paging;
import com.music.api.model.Playlist;
import com.music.api.model.PlaylistInfo;
import com.music.api.playlists.PlaylistTracksRequest;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistLoaders {
    
    /**
     * Single instance used by fetchAllTracks, and by PlaylistPageHandler to request each following
     * page.
     */
    public static final PlaylistLoader loader = new PlaylistLoader();

    /** Loads the remaining pages into a copy of tracks, so the caller's list stays as it is. */
    public static void fetchAllTracks(PlaylistInfo playlistInfo, List<ExportOptions> tracks, Paging paging, Function1<? super Error, Unit> onError, Function1<? super Playlist, Unit> onSuccess) {
        loader.load(playlistInfo, new ArrayList<>(tracks), paging, onError, onSuccess);
    }
    
    public static final class PlaylistLoader {

        private PlaylistLoader() {
        }

        private final void fetchPage(String playlistId, int offset, List<ExportOptions> tracks,
                                     final Function1<? super Error, Unit> errorCallback) {

            // The same errorCallback goes to execute for failures and into the page handler for
            // completion, so both outcomes reach one handler.
            new PlaylistTracksRequest(playlistId, Integer.valueOf(offset))
                    .execute(errorCallback, new PlaylistPageHandler(tracks, playlistId, errorCallback));
        }

        /**
         * Applies defaults for the parameters whose bit is set in mask: 2 gives a new empty track
         * list, 4 a null paging and 8 the no-op error handler, while playlistInfo and callback
         * have none. For example mask 12 keeps the given tracks, starts from a null paging and
         * discards errors.
         */
        public static void load$default(PlaylistLoader instance, PlaylistInfo playlistInfo, List tracks, Paging paging, Function1 errorCallback, Function1 callback, int mask, Object marker)
        {
            if ((mask & 2) != 0) {
                tracks = new ArrayList();
            }
            if ((mask & 4) != 0) {
                paging = null;
            }
            if ((mask & 8) != 0) {
                errorCallback = PlaylistLoaders.PlaylistLoader.NoOpErrorHandler.instance;
            }
            instance.load(playlistInfo, tracks, paging, errorCallback, callback);
        }


        public final void load(PlaylistInfo playlistInfo, final List<ExportOptions> tracks, Paging paging, final Function1<? super Error, Unit> errorCallback, final Function1<? super Playlist, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(playlistInfo, "playlistInfo");
            Intrinsics.checkParameterIsNotNull(tracks, "tracks");
            Intrinsics.checkParameterIsNotNull(errorCallback, "errorCallback");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            // A missing paging becomes Paging(true, 0) and then goes through the same hasNext
            // check as a passed one.
            if (paging == null) {
                paging = new Paging(true, 0);
            }
            if (paging.hasNext()) {
                // The error handler holds the same tracks list that the pages fill, so whatever
                // ends the chain builds the Playlist from every track added so far.
                fetchPage(playlistInfo.getId(), paging.getNextOffset(), tracks,
                        new PlaylistErrorHandler(errorCallback, callback, playlistInfo, tracks));
            } else {
                // No request is made here; the tracks are delivered as given, possibly empty.
                callback.invoke(new Playlist(playlistInfo, tracks));
            }
        }

        /**
         * Default error callback that discards the error. Its invoke returns Unit.INSTANCE, which is
         * non-null, so after an error no playlist is delivered.
         */
        static final class NoOpErrorHandler extends Lambda implements Function1 {
            /**
             * Shared instance that load$default supplies when bit 8 of the mask is set.
             */
            public static final NoOpErrorHandler instance = new NoOpErrorHandler();
            
            NoOpErrorHandler() {
                super(1);
            }

            public final void handle(Error error) {
                // Intentionally empty.
            }

            @Override
            public Object invoke(Object value) {
                handle((Error) value);
                return Unit.INSTANCE;
            }
        }



        // Collects a page of tracks and requests the next page while more are available.
        final class PlaylistPageHandler extends Lambda implements Function1 {

            public final void handle(PlaylistTracksRequest.PlaylistTracksResult it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Mutates the list shared with the error handler rather than a copy.
                tracks.addAll(it.getTracks());
                if (it.getPaging().hasNext()) {
                    PlaylistLoaders.loader.fetchPage(playlistId,
                            it.getPaging().getNextOffset(), tracks, callback);
                } else {
                    // Null tells the error handler there was no error, so it builds and delivers
                    // the Playlist.
                    callback.invoke(null);
                }
            }

            @Override
            public Object invoke(Object value) {
                handle((PlaylistTracksRequest.PlaylistTracksResult) value);
                return Unit.INSTANCE;
            }

            PlaylistPageHandler(List tracks, String playlistId, Function1 callback) {
                super(1);
                this.tracks = tracks;
                this.playlistId = playlistId;
                this.callback = callback;
            }

            final List tracks;
            final String playlistId;
            final Function1 callback;
        }


        // Forwards an error if there is one, otherwise delivers the loaded playlist.
        final class PlaylistErrorHandler extends Lambda implements Function1 {
            
            public final void handle(Error it) {
                // On an error, the return value of errorCallback decides the outcome: null still
                // delivers the tracks gathered so far, while any non-null result, such as the
                // no-op handler's Unit.INSTANCE, ends the chain without a playlist. The cast
                // throws ClassCastException for a result that is neither Unit nor null.
                if (it == null || (Unit) errorCallback.invoke(it) == null) {
                    final Playlist playlist = new Playlist(playlistInfo, tracks);
                    callback.invoke(playlist);
                }
            }

            @Override
            public Object invoke(Object value) {
                handle((Error) value);
                return Unit.INSTANCE;
            }

            PlaylistErrorHandler(Function1 errorCallback, Function1 callback, PlaylistInfo playlistInfo, List tracks) {
                super(1);
                this.errorCallback = errorCallback;
                this.callback = callback;
                this.playlistInfo = playlistInfo;
                this.tracks = tracks;
            }

            final Function1 errorCallback;
            final Function1 callback;
            final PlaylistInfo playlistInfo;
            final List tracks;
        }

    }
}
