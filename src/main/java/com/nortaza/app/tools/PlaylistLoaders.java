package com.nortaza.app.tools;

import b.d.a.b_2;
import b.d.b.k;
import b.d.b.l;
import b.r;

import com.music.api.model.ExportOptions;
import com.music.api.model.Paging;
import com.music.api.model.Playlist;
import com.music.api.model.PlaylistInfo;
import com.music.api.playlists.PlaylistTracksRequest;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistLoaders {
    
    public static final PlaylistLoader loader = new PlaylistLoader();
    
    public static final class PlaylistLoader {

        private PlaylistLoader() {
        }

        /**
         * Requests one page from the given offset. The page handler appends into the shared tracks
         * list and reports completion or failure through errorCallback.
         */
        private final void fetchPage(String playlistId, int offset, List<ExportOptions> tracks,
                                     final b_2<? super Error, r> errorCallback) {

            new PlaylistTracksRequest(playlistId, Integer.valueOf(offset))
                    .execute(errorCallback, (b_2) new PlaylistPageHandler(tracks, playlistId, errorCallback));
        }

        /**
         * Bits 2, 4 and 8 of the mask substitute defaults for tracks (new empty list), paging
         * (null) and errorCallback (no-op). playlistInfo and callback have no default.
         */
        public static void load$default(PlaylistLoader instance, PlaylistInfo playlistInfo, List tracks, Paging paging, b_2 errorCallback, b_2 callback, int mask, Object marker)
        {
            if ((mask & 2) != 0) {
                tracks = (List) new ArrayList();
            }
            if ((mask & 4) != 0) {
                paging = (Paging) null;
            }
            if ((mask & 8) != 0) {
                errorCallback = (b_2) PlaylistLoaders.PlaylistLoader.NoOpErrorHandler.instance;
            }
            instance.load(playlistInfo, tracks, paging, errorCallback, callback);
        }


        /**
         * All arguments except paging must be non-null. Null paging means start at offset 0 with
         * more pages expected, so at least one request is made.
         */
        public final void load(PlaylistInfo playlistInfo, final List<ExportOptions> tracks, Paging paging, final b_2<? super Error, r> errorCallback, final b_2<? super Playlist, r> callback) {
            k.b(playlistInfo, "playlistInfo");
            k.b(tracks, "tracks");
            k.b(errorCallback, "errorCallback");
            k.b(callback, "callback");
            if (paging == null) {
                paging = new Paging(true, 0);
            }
            if (paging.hasNext()) {
                // The wrapper handler turns the page handler's final null signal into the callback
                // with the collected playlist.
                fetchPage(playlistInfo.getId(), paging.getNextOffset(), tracks,
                        new PlaylistErrorHandler(errorCallback, callback, playlistInfo, tracks));
            } else {
                // With no further pages, the playlist is delivered at once from whatever tracks
                // the list already holds.
                callback.invoke(new Playlist(playlistInfo, tracks));
            }
        }

        /**
         * Default error callback that discards the error. Its invoke returns r.a, which is
         * non-null, so after an error no playlist is delivered.
         */
        static final class NoOpErrorHandler extends l implements b_2 {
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
                return r.a;
            }
        }



        // Collects a page of tracks and requests the next page while more are available.
        final class PlaylistPageHandler extends l implements b_2 {

            /**
             * Appends pages in request order to the one shared list. Each further page is a new
             * request with the same completion handler. Null signals that the last page arrived.
             */
            public final void handle(PlaylistTracksRequest.PlaylistTracksResult it) {
                k.b(it, "it");
                tracks.addAll(it.getTracks());
                if (it.getPaging().hasNext()) {
                    PlaylistLoaders.loader.fetchPage(playlistId,
                            it.getPaging().getNextOffset(), tracks, callback);
                } else {
                    callback.invoke(null);
                }
            }

            @Override
            public Object invoke(Object value) {
                handle((PlaylistTracksRequest.PlaylistTracksResult) value);
                return r.a;
            }

            PlaylistPageHandler(List tracks, String playlistId, b_2 callback) {
                super(1);
                this.tracks = tracks;
                this.playlistId = playlistId;
                this.callback = callback;
            }

            final List tracks;
            final String playlistId;
            final b_2 callback;
        }


        // Forwards an error if there is one, otherwise delivers the loaded playlist.
        final class PlaylistErrorHandler extends l implements b_2 {
            
            /**
             * A null error means all pages loaded. A real error goes to errorCallback, and the
             * playlist is still delivered only if that callback returns null.
             */
            public final void handle(Error it) {
                if (it == null || (r) errorCallback.invoke(it) == null) {
                    final Playlist playlist = new Playlist(playlistInfo, tracks);
                    callback.invoke(playlist);
                }
            }

            @Override
            public Object invoke(Object value) {
                handle((Error) value);
                return r.a;
            }

            PlaylistErrorHandler(b_2 errorCallback, b_2 callback, PlaylistInfo playlistInfo, List tracks) {
                super(1);
                this.errorCallback = errorCallback;
                this.callback = callback;
                this.playlistInfo = playlistInfo;
                this.tracks = tracks;
            }

            final b_2 errorCallback;
            final b_2 callback;
            final PlaylistInfo playlistInfo;
            final List tracks;
        }

    }
}
