/*
 * Stores a playlist as a Realm object and builds one from a PlaylistInfo. Public accessors go
 * through realmGet$ and realmSet$, so on a Realm proxy the proxy's overrides supply the values.
 * Some public names differ from the fields behind them: isShared maps to labeled, updatedAt maps
 * to playedTimestamp, and tracks holds RealmImageInfo cover images. The factory copies the owner
 * through RealmPerson.factory and converts each image, while the caller decides sharing and update
 * time.
 */
package com.nortaza.playerservice.model;

import com.music.api.model.ImageInfo;
import com.music.api.model.PlaylistInfo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_nortaza_playerservice_model_RealmPlaylistRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A Realm-stored playlist. name, description, id and imageUrl start as empty strings and their
 * public setters reject null. owner starts as an empty RealmPerson and tracks as an empty list.
 * createdAt and updatedAt start at 0 and isShared at false.
 */
public class RealmPlaylist extends RealmObject implements com_nortaza_playerservice_model_RealmPlaylistRealmProxyInterface {


    private String name;
    private String description;
    private String id;
    /**
     * The factory sets this from the source's getLastUpdate().
     */
    private long createdAt;
    /**
     * Starts as an empty RealmPerson; getOwner() returns null once setOwner(null) has run.
     */
    private RealmPerson owner;
    /**
     * Holds RealmImageInfo entries, which the factory fills from the source's images.
     */
    private RealmList<RealmImageInfo> tracks;
    private String imageUrl;
    /**
     * Backs isShared() and setShared().
     */
    private boolean labeled;
    /**
     * Backs getUpdatedAt() and setUpdatedAt().
     */
    private long playedTimestamp;


    public RealmPlaylist() {
        // Inject the proxy's object context before the defaults below are set.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The defaults go through realmSet$, so a proxy instance sends them to its own storage.
        realmSet$name("");
        realmSet$description("");
        realmSet$id("");
        // Every new playlist, proxies included, builds its own default RealmPerson here, and the
        // factory then replaces it.
        realmSet$owner(new RealmPerson());
        realmSet$tracks(new RealmList());
        realmSet$imageUrl("");
    }

    /**
     * The single Factory instance; Factory's constructor is private.
     */
    public static final Factory factory = new Factory();

    public final String getName() {
        return realmGet$name();
    }

    public final void setCreatedAt(long createdAt) {
        realmSet$createdAt(createdAt);
    }

    /**
     * Accepts null, which replaces the default empty RealmPerson.
     */
    public final void setOwner(RealmPerson owner) {
        // Stores the given reference, so later changes to that RealmPerson show through this
        // playlist.
        realmSet$owner(owner);
    }

    /**
     * Replaces the list object itself rather than copying entries into the current list.
     */
    public final void setTracks(RealmList<RealmImageInfo> tracks) {
        Intrinsics.checkParameterIsNotNull(tracks, "<set-?>");
        realmSet$tracks(tracks);
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        realmSet$name(name);
    }

    public final void setShared(boolean shared) {
        realmSet$labeled(shared);
    }

    public final String getDescription() {
        return realmGet$description();
    }

    public final void setUpdatedAt(long updatedAt) {
        realmSet$playedTimestamp(updatedAt);
    }

    public final void setDescription(String description) {
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        realmSet$description(description);
    }

    public final String getId() {
        return realmGet$id();
    }

    public final long getCreatedAt() {
        return realmGet$createdAt();
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        realmSet$id(id);
    }

    public final void setImageUrl(String imageUrl) {
        Intrinsics.checkParameterIsNotNull(imageUrl, "<set-?>");
        realmSet$imageUrl(imageUrl);
    }

    public final RealmPerson getOwner() {
        return realmGet$owner();
    }

    public final RealmList<RealmImageInfo> getTracks() {
        return realmGet$tracks();
    }

    public final String getImageUrl() {
        return realmGet$imageUrl();
    }

    public final boolean isShared() {
        return realmGet$labeled();
    }

    public final long getUpdatedAt() {
        return realmGet$playedTimestamp();
    }

    // Accessors required by the generated Realm proxy interface.
    @Override
    public void realmSet$owner(RealmPerson owner) {
        this.owner = owner;
    }

    /**
     * Unlike setTracks, this takes a raw RealmList and does no null check.
     */
    public void realmSet$tracks(RealmList tracks) {
        this.tracks = tracks;
    }

    @Override
    public void realmSet$labeled(boolean isShared) {
        this.labeled = isShared;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$playedTimestamp(long updatedAt) {
        this.playedTimestamp = updatedAt;
    }

    /**
     * No null check here; setName is the checked route.
     */
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public RealmPerson realmGet$owner() {
        return owner;
    }

    @Override
    public RealmList realmGet$tracks() {
        return tracks;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public boolean realmGet$labeled() {
        return labeled;
    }

    @Override
    public long realmGet$playedTimestamp() {
        return playedTimestamp;
    }

    /**
     * Holds the PlaylistInfo conversions; reach it through RealmPlaylist.factory.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Shortcut for a playlist that is not shared and has updatedAt 0.
         */
        public final RealmPlaylist fromPlaylistInfo(PlaylistInfo playlistInfo) {
            // For a PlaylistInfo whose lastUpdate is 5, the result has createdAt 5, updatedAt 0
            // and isShared false.
            return  fromPlaylistInfo(playlistInfo, false, 0);
        }

        /**
         * Builds a new RealmPlaylist from playlistInfo. Throws if playlistInfo or its name,
         * description, id or imageUrl is null, and also if its owner is null, since
         * RealmPerson.factory.fromPerson rejects null. isShared and updatedAt come from the caller, not
         * from playlistInfo.
         */
        public final RealmPlaylist fromPlaylistInfo(PlaylistInfo playlistInfo, boolean isShared, long updatedAt) {
            Intrinsics.checkParameterIsNotNull(playlistInfo, "playlistInfo");
            // Starts from the constructor defaults, and every field is then set below.
            RealmPlaylist realmPlaylist = new RealmPlaylist();
            // The first null value throws before the remaining fields are set, so the half-built
            // object is never returned.
            realmPlaylist.setName(playlistInfo.getTitle());
            realmPlaylist.setDescription(playlistInfo.getDescription());
            realmPlaylist.setId(playlistInfo.getId());
            // createdAt takes lastUpdate from the source, while updatedAt comes only from the
            // caller.
            realmPlaylist.setCreatedAt(playlistInfo.getLastUpdate());
            // The owner is copied into a new RealmPerson rather than shared with playlistInfo.
            realmPlaylist.setOwner(RealmPerson.factory.fromPerson(playlistInfo.getAuthor()));
            // The converted images are collected first and then added in one addAll, keeping their
            // source order.
            RealmList<RealmImageInfo> realmImageInfos = new RealmList<>();
            Iterable<ImageInfo> imageInfos = playlistInfo.getImages();
            // Presized to the cover count when getCovers() is a Collection, otherwise to 10; the
            // size only affects allocation. The covers, converted in order, become this playlist's
            // tracks.
            Collection<RealmImageInfo> converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(imageInfos, 10));
            for (ImageInfo imageInfo : imageInfos) {
                converted.add(RealmImageInfo.factory.fromImageInfo(imageInfo));
            }
            realmImageInfos.addAll(converted);
            // The new list replaces the constructor's empty default.
            realmPlaylist.setTracks(realmImageInfos);
            // imageUrl is copied from the source separately from the converted images in tracks.
            realmPlaylist.setImageUrl(playlistInfo.getImageUrl());
            realmPlaylist.setShared(isShared);
            realmPlaylist.setUpdatedAt(updatedAt);

            // The result is unmanaged; storing it in a realm is left to the caller.
            return realmPlaylist;
        }
    }
}
