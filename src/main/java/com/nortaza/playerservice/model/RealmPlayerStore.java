/*
 * Implements the player's PlaylistRepository on top of one Realm configuration, storing favorite
 * tracks and saved playlists. Every write runs in executeTransactionAsync and reports to its
 * callback with null on success or the thrown error on failure. Liking and unliking a track also
 * notify the optional change listener. The read methods query synchronously on the calling thread
 * and convert the managed objects to API models through toTrackInfo, toPlaylistInfo, toAlbumInfo,
 * toArtistInfo and toTerritories. Each call to getRealm asks Realm for an instance built from the
 * same configuration.
 */
package com.nortaza.playerservice.model;

import android.content.Context;

import com.nortaza.playerservice.PlaylistRepository;
import com.music.api.model.Album;
import com.music.api.model.ArtistInfo;
import com.music.api.model.ExportOptions;
import com.music.api.model.ImageInfo;
import com.music.api.model.PlaylistInfo;
import com.music.api.model.Territory;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class RealmPlayerStore implements PlaylistRepository {
    /**
     * Called with the track and false after a like that changed data, and with true after every
     * successful unlike; null until setListener and after clearListener.
     */
    private Function2<? super ExportOptions, ? super Boolean, Unit> listener;
    private final RealmConfiguration realmConfiguration;

    public RealmPlayerStore(Context context) {
        // Realm must be initialised before the configuration is built; the file is named after the
        // app package and sits at schema version 1, so a version-0 file passes through
        // PlayerRealmMigration.
        Realm.init(context);
        this.realmConfiguration = new RealmConfiguration.Builder().name(context.getPackageName()).migration(new PlayerRealmMigration(context)).schemaVersion(1L).build();
    }

    @Override
    public void setListener(Function2<? super ExportOptions, ? super Boolean, Unit> onChangedCallback) {
        this.listener = onChangedCallback;
    }

    @Override
    public void likeTrack(final ExportOptions exportOptions, final Function1<? super Throwable, Unit> callback) {
        // The transaction body sets this flag and the success callback reads it to learn whether
        // the track was already a favorite.
        final Ref.BooleanRef alreadyFavorite = new Ref.BooleanRef();
        alreadyFavorite.element = false;
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmTrack findTrack;
                // Counts all favorites before looking at this track, so at the cap even re-liking
                // an existing favorite fails.
                int size = realm.where(RealmTrack.class).equalTo("favorite", true).findAll().size();
                boolean full = false;
                // Favorites are capped at 100 tracks.
                if (!(size < 100)) {
                    full = true;
                }
                // With 99 favorites the like goes ahead; with 100 the Error aborts the transaction
                // and reaches the OnError handler, so the callback receives the error.
                if (full) {
                    throw new Error("Full");
                }
                RealmPlayerStore realmPlayerStore = RealmPlayerStore.this;
                findTrack = realmPlayerStore.findTrack(realm, exportOptions);
                // Three cases: an unknown id inserts a new favorite track, a favorite stays as is
                // and only sets the flag, and a non-favorite is switched to favorite.
                if (findTrack == null) {
                    realm.copyToRealmOrUpdate(RealmTrack.factory.fromTrackInfo(exportOptions, true));
                } else if (findTrack.isFavorite()) {
                    alreadyFavorite.element = true;
                } else {
                    findTrack.setFavorite(true);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public final void onSuccess() {
                callback.invoke(null);
                // No change event is sent when the track was already a favorite, because nothing
                // was written.
                if (!alreadyFavorite.element) {
                    Function2<? super ExportOptions, ? super Boolean, Unit> changedCallback = RealmPlayerStore.this.listener;
                    if (changedCallback != null) {
                        changedCallback.invoke(exportOptions, false);
                    }
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public final void onError(Throwable error) {
                callback.invoke(error);
            }
        });
    }

    private final RealmTrack findTrack(Realm realm, ExportOptions exportOptions) {
        // Matches by id and takes the first hit, or null when the track has never been stored.
        return realm.where(RealmTrack.class).equalTo("id", exportOptions.getId()).findFirst();
    }

    @Override
    public void unlikeTrack(final ExportOptions exportOptions, final Function1<? super Throwable, Unit> callback) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmTrack findTrack;
                RealmPlayerStore realmPlayerStore = RealmPlayerStore.this;
                findTrack = realmPlayerStore.findTrack(realm, exportOptions);
                // An unknown track is a no-op, yet the success callback and listener below still
                // fire.
                if (findTrack != null) {
                    findTrack.setFavorite(false);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public final void onSuccess() {
                callback.invoke(null);
                Function2<? super ExportOptions, ? super Boolean, Unit> changedCallback = RealmPlayerStore.this.listener;
                if (changedCallback != null) {
                    changedCallback.invoke(exportOptions, true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public final void onError(Throwable error) {
                callback.invoke(error);
            }
        });
    }

    @Override
    public List<ExportOptions> getFavoriteTracks() {
        // Runs on the calling thread and returns a plain list, so the result does not change when
        // the database does.
        RealmResults results = getRealm().where(RealmTrack.class).equalTo("favorite", true).findAll();
        Iterable<RealmTrack> iterable = results;
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (RealmTrack trackInfo : iterable) {
            arrayList.add(toTrackInfo(trackInfo));
        }
        return (List) arrayList;
    }

    /**
     * Builds an ExportOptions from a stored track; the list from getArtists is converted with
     * toTerritories, and a track without a cover album throws NullPointerException.
     */
    private final ExportOptions toTrackInfo(RealmTrack track) {
        String id = track.getId();
        String title = track.getTitle();
        long duration = track.getDuration();
        int trackNumber = track.getTrackNumber();
        boolean explicit = track.isExplicit();
        List toTerritories = toTerritories(track.getArtists());
        String url = track.getUrl();
        RealmAlbum cover = track.getCover();
        if (cover == null) {
            throw new NullPointerException();
        }
        return new ExportOptions(id, title, duration, trackNumber, explicit, toTerritories, url, toAlbumInfo(cover));
    }

    @Override
    public void labelPlaylist(final PlaylistInfo playlistInfo, final Function1<? super Throwable, Unit> callback) {
        // Inserts a new playlist with the shared flag set and a zero time value, or just sets the
        // flag on an existing one; no listener is notified.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmPlaylist findPlaylist;
                RealmPlayerStore realmPlayerStore = RealmPlayerStore.this;
                findPlaylist = realmPlayerStore.findPlaylist(realm, playlistInfo);
                if (findPlaylist == null) {
                    realm.copyToRealmOrUpdate(RealmPlaylist.factory.fromPlaylistInfo(playlistInfo, true, 0L));
                } else {
                    findPlaylist.setShared(true);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public final void onSuccess() {
                callback.invoke(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public final void onError(Throwable error) {
                callback.invoke(error);
            }
        });
    }

    @Override
    public void unlabeledPlaylist(final PlaylistInfo playlistInfo, final Function1<? super Throwable, Unit> callback) {
        // Clears the shared flag; an unknown playlist is a no-op that still reports success.
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmPlaylist findPlaylist;
                RealmPlayerStore realmPlayerStore = RealmPlayerStore.this;
                findPlaylist = realmPlayerStore.findPlaylist(realm, playlistInfo);
                if (findPlaylist != null) {
                    findPlaylist.setShared(false);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public final void onSuccess() {
                callback.invoke(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public final void onError(Throwable error) {
                callback.invoke(error);
            }
        });
    }

    @Override
    public void saveRecently(final PlaylistInfo playlistInfo, final Function1<? super Throwable, Unit> callback) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmPlaylist findPlaylist;
                RealmPlayerStore realmPlayerStore = RealmPlayerStore.this;
                findPlaylist = realmPlayerStore.findPlaylist(realm, playlistInfo);
                if (findPlaylist != null) {
                    // Date().getTime() is epoch milliseconds, so a replayed playlist gets the
                    // current time and moves to the top of the recent list.
                    findPlaylist.setUpdatedAt(new Date().getTime());
                } else {
                    // A playlist first seen here is stored unshared, with the current time as its
                    // time value.
                    realm.copyToRealmOrUpdate(RealmPlaylist.factory.fromPlaylistInfo(playlistInfo, false, new Date().getTime()));
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public final void onSuccess() {
                callback.invoke(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public final void onError(Throwable error) {
                callback.invoke(error);
            }
        });
    }

    @Override
    public List<PlaylistInfo> getLabeledPlaylists() {
        RealmResults results = getRealm().where(RealmPlaylist.class).equalTo("labeled", true).findAll();
        Iterable<RealmPlaylist> iterable = results;
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (RealmPlaylist playlist : iterable) {
            arrayList.add(toPlaylistInfo(playlist));
        }
        return (List) arrayList;
    }

    @Override
    public List<PlaylistInfo> getRecentPlaylists() {
        // The query keeps only entries whose playedTimestamp is above 0 and sorts them newest
        // first.
        RealmResults results = getRealm().where(RealmPlaylist.class).greaterThan("playedTimestamp", 0).sort("playedTimestamp", Sort.DESCENDING).findAll();
        Iterable<RealmPlaylist> iterable = results;
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (RealmPlaylist playlist : iterable) {
            arrayList.add(toPlaylistInfo(playlist));
        }
        return (List) arrayList;
    }

    @Override
    public boolean isPlaylistLabeled(PlaylistInfo playlistInfo) {
        // True only when a playlist with this id exists and its labeled field is true; an unknown
        // id gives false.
        return getRealm().where(RealmPlaylist.class).equalTo("id", playlistInfo.getId()).and().equalTo("labeled", true).findFirst() != null;
    }

    @Override
    public void update(final PlaylistInfo playlistInfo, final Function1<? super Throwable, Unit> callback) {
        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmPlaylist findPlaylist;
                RealmPlayerStore realmPlayerStore = RealmPlayerStore.this;
                findPlaylist = realmPlayerStore.findPlaylist(realm, playlistInfo);
                // Only playlists already stored are rewritten; the stored shared flag and time are
                // carried over while copyToRealmOrUpdate replaces the other data.
                if (findPlaylist != null) {
                    realm.copyToRealmOrUpdate(RealmPlaylist.factory.fromPlaylistInfo(playlistInfo, findPlaylist.isShared(), findPlaylist.getUpdatedAt()));
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public final void onSuccess() {
                callback.invoke(null);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public final void onError(Throwable error) {
                callback.invoke(error);
            }
        });
    }

    private final RealmPlaylist findPlaylist(Realm realm, PlaylistInfo playlistInfo) {
        // First playlist with this id, or null when it has never been stored.
        return realm.where(RealmPlaylist.class).equalTo("id", playlistInfo.getId()).findFirst();
    }

    /**
     * The owner is required. It is re-read and null-checked before each access, and a playlist
     * without an owner throws NullPointerException. The owner's description goes to its ArtistInfo
     * and the playlist image URL to the PlaylistInfo.
     */
    private final PlaylistInfo toPlaylistInfo(RealmPlaylist playlist) {
        String name = playlist.getName();
        String description = playlist.getDescription();
        String id = playlist.getId();
        long createdAt = playlist.getCreatedAt();
        RealmPerson owner = playlist.getOwner();
        if (owner == null) {
            throw new NullPointerException();
        }
        String name2 = owner.getName();
        owner = playlist.getOwner();
        if (owner == null) {
            throw new NullPointerException();
        }
        String deviceName = owner.getDeviceName();
        owner = playlist.getOwner();
        if (owner == null) {
            throw new NullPointerException();
        }
        String avatarUrl = owner.getAvatarUrl();
        owner = playlist.getOwner();
        if (owner == null) {
            throw new NullPointerException();
        }
        Iterable<RealmImageInfo> ownerCovers = owner.getCovers();
        // The owner's covers all become MEDIUM ImageInfo entries, whatever size they had when
        // stored.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(ownerCovers, 10));
        for (RealmImageInfo realmImageInfo : ownerCovers) {
            arrayList.add(new ImageInfo(ImageInfo.Size.MEDIUM, realmImageInfo.getUrl()));
        }
        // Each entry from getTracks is read as a RealmImageInfo and becomes a MEDIUM ImageInfo
        // from its URL, forming the PlaylistInfo's image list.
        Iterable<RealmImageInfo> tracks = playlist.getTracks();
        Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(tracks, 10));
        for (RealmImageInfo realmImageInfo2 : tracks) {
            arrayList2.add(new ImageInfo(ImageInfo.Size.MEDIUM, realmImageInfo2.getUrl()));
        }
        // owner here is the last re-read value, which the check just above has already proven
        // non-null.
        return new PlaylistInfo(id, name, description, createdAt, new ArtistInfo(name2, deviceName, avatarUrl, (List) arrayList, owner.getDescription()), (List) arrayList2, playlist.getImageUrl());
    }

    /**
     * Rebuilds an API Album from a stored one; covers become MEDIUM images, and an album without
     * an artist throws NullPointerException.
     */
    private final Album toAlbumInfo(RealmAlbum realmAlbum) {
        String id = realmAlbum.getId();
        String name = realmAlbum.getName();
        String webUrl = realmAlbum.getWebUrl();
        boolean explicitness = realmAlbum.isExplicitness();
        List toTerritories = toTerritories(realmAlbum.getAvailableTerritories());
        String releaseDate = realmAlbum.getReleaseDate();
        Iterable<RealmImageInfo> covers = realmAlbum.getCovers();
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(covers, 10));
        for (RealmImageInfo realmImageInfo : covers) {
            arrayList.add(new ImageInfo(ImageInfo.Size.MEDIUM, realmImageInfo.getUrl()));
        }
        List list = (List) arrayList;
        RealmPerson artist = realmAlbum.getArtist();
        if (artist == null) {
            throw new NullPointerException();
        }
        return new Album(id, name, webUrl, explicitness, toTerritories, releaseDate, list, toArtistInfo(artist));
    }

    /**
     * Same owner mapping as inside toPlaylistInfo, with the covers as MEDIUM images and the
     * description passed last.
     */
    private final ArtistInfo toArtistInfo(RealmPerson owner) {
        String name = owner.getName();
        String deviceName = owner.getDeviceName();
        String avatarUrl = owner.getAvatarUrl();
        Iterable<RealmImageInfo> covers = owner.getCovers();
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(covers, 10));
        for (RealmImageInfo realmImageInfo : covers) {
            arrayList.add(new ImageInfo(ImageInfo.Size.MEDIUM, realmImageInfo.getUrl()));
        }
        return new ArtistInfo(name, deviceName, avatarUrl, (List) arrayList, owner.getDescription());
    }

    /**
     * Maps each stored territory by name onto the enum, keeping the list order.
     */
    private final List<Territory> toTerritories(RealmList<RealmTerritory> territories) {
        Iterable<RealmTerritory> iterable = territories;
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (RealmTerritory artist : iterable) {
            String name = artist.getName();
            Territory territory = Territory.TW;
            // Unknown territory names fall back to TW.
            if (!territory.name().equals(name)) {
                if (Territory.HK.name().equals(name)) {
                    territory = Territory.HK;
                } else if (Territory.JP.name().equals(name)) {
                    territory = Territory.JP;
                } else if (Territory.SG.name().equals(name)) {
                    territory = Territory.SG;
                } else if (Territory.MY.name().equals(name)) {
                    territory = Territory.MY;
                } else {
                    territory = Territory.TW;
                }
            }
            arrayList.add(territory);
        }
        return (List) arrayList;
    }

    private final Realm getRealm() {
        // Each call asks Realm for an instance for the current thread, built from the shared
        // configuration; none is kept in a field.
        return Realm.getInstance(this.realmConfiguration);
    }

    @Override
    public void refresh() {
        // Refreshes an instance obtained through getRealm so that later synchronous reads on this
        // thread see writes from async transactions.
        getRealm().refresh();
    }

    @Override
    public void clearListener() {
        // After this, like and unlike still call their callbacks but send no change events.
        this.listener = null;
    }

    @Override
    public void release() {
        // Closes an instance obtained through getRealm for the current thread.
        getRealm().close();
    }
}
