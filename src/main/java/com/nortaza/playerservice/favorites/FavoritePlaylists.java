/*
 * Creates favorite-playlist records and forwards track likes to a playlist repository through one
 * shared Factory instance. Both creators go through buildPlaylist, which takes the playlist's
 * display name and cover from string resources and its owner from the device's Bluetooth name;
 * they differ only in the identifier. addToFavorites hands the track to the repository with a
 * FavoriteAddCallback, so the user sees a toast either way.
 */
package com.nortaza.playerservice.favorites;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.music.api.model.ArtistInfo;
import com.music.api.model.ExportOptions;
import com.music.api.model.ImageInfo;
import com.music.api.model.PlaylistInfo;
import com.nortaza.playerservice.PlaylistRepository;
import com.nortaza.playerservice.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FavoritePlaylists {


    /**
     * Sole instance, since the Factory constructor is private.
     */
    public static final FavoritePlaylists.Factory factory = new FavoritePlaylists.Factory();

    public static final class Factory {

        private Factory() {
        }

        public final PlaylistInfo createDefault(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Fixed identifier, so every call describes the same playlist.
            return buildPlaylist(context, "MyFavorite");
        }

        public final PlaylistInfo createUnique(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // A clock reading of 1234 gives MyFavorite1234; two calls within one millisecond get
            // the same identifier.
            return buildPlaylist(context, "MyFavorite" + System.currentTimeMillis());
        }

        public final void addToFavorites(Context context, PlaylistRepository playlistRepository, ExportOptions exportOptions) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(exportOptions, "track");
            if (playlistRepository != null) {
                playlistRepository.likeTrack(exportOptions, new FavoriteAddCallback(context));
            } else {
                // Without a repository nothing is stored, so failure is reported at once.
                Toast.makeText(context, (CharSequence) context.getString(R.string.message_add_favorite_fail), Toast.LENGTH_LONG).show();
            }

        }

        private PlaylistInfo buildPlaylist(Context context, String createUnique) {
            //Using same image
             ImageInfo mImage = new ImageInfo(ImageInfo.Size.MEDIUM, context.getString(R.string.favorite_playlist_cover));
            // May be null when the setting is absent, hence the Unknown fallback below.
            String deviceName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");

            return new PlaylistInfo(createUnique,
                    context.getString(R.string.favorite_playlist_name),
                    "",
                    System.currentTimeMillis(),
                    new ArtistInfo("Myself", deviceName == null ? "Unknown" : deviceName, "", CollectionsKt.emptyList(), ""),
                    CollectionsKt.listOf(new ImageInfo[]{mImage, mImage, mImage}), "");
        }
    }
}
