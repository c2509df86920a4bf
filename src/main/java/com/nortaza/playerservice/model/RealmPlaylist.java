package com.nortaza.playerservice.model;

import com.music.api.model.ImageInfo;
import com.music.api.model.PlaylistInfo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.bh;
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
public class RealmPlaylist extends RealmObject implements bh {


    private String name;
    private String description;
    private String id;
    private long createdAt;
    private RealmPerson owner;
    private RealmList<RealmImageInfo> tracks;
    private String imageUrl;
    private boolean labeled;
    private long playedTimestamp;


    public RealmPlaylist() {
        // Inject the proxy's object context before the defaults below are set.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        e("");
        f("");
        g("");
        b(new RealmPerson());
        b(new RealmList());
        h("");
    }

    public static final Factory factory = new Factory();

    public final String getName() {
        return j();
    }

    public final void setCreatedAt(long createdAt) {
        c(createdAt);
    }

    /**
     * Accepts null, which replaces the default empty RealmPerson.
     */
    public final void setOwner(RealmPerson owner) {
        b(owner);
    }

    public final void setTracks(RealmList<RealmImageInfo> tracks) {
        Intrinsics.checkParameterIsNotNull(tracks, "<set-?>");
        b(tracks);
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        e(name);
    }

    public final void setShared(boolean shared) {
        b(shared);
    }

    public final String getDescription() {
        return k();
    }

    public final void setUpdatedAt(long updatedAt) {
        d(updatedAt);
    }

    public final void setDescription(String description) {
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        f(description);
    }

    public final String getId() {
        return l();
    }

    public final long getCreatedAt() {
        return m();
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        g(id);
    }

    public final void setImageUrl(String imageUrl) {
        Intrinsics.checkParameterIsNotNull(imageUrl, "<set-?>");
        h(imageUrl);
    }

    public final RealmPerson getOwner() {
        return n();
    }

    public final RealmList<RealmImageInfo> getTracks() {
        return o();
    }

    public final String getImageUrl() {
        return p();
    }

    public final boolean isShared() {
        return q();
    }

    public final long getUpdatedAt() {
        return r();
    }

    // Accessors required by the generated Realm proxy interface.
    @Override
    public void b(RealmPerson owner) {
        this.owner = owner;
    }

    public void b(RealmList tracks) {
        this.tracks = tracks;
    }

    @Override
    public void b(boolean isShared) {
        this.labeled = isShared;
    }

    @Override
    public void c(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void d(long updatedAt) {
        this.playedTimestamp = updatedAt;
    }

    public void e(String name) {
        this.name = name;
    }

    @Override
    public void f(String description) {
        this.description = description;
    }

    @Override
    public void g(String id) {
        this.id = id;
    }

    @Override
    public void h(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String j() {
        return name;
    }

    @Override
    public String k() {
        return description;
    }

    @Override
    public String l() {
        return id;
    }

    @Override
    public long m() {
        return createdAt;
    }

    @Override
    public RealmPerson n() {
        return owner;
    }

    @Override
    public RealmList o() {
        return tracks;
    }

    @Override
    public String p() {
        return imageUrl;
    }

    @Override
    public boolean q() {
        return labeled;
    }

    @Override
    public long r() {
        return playedTimestamp;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Shortcut for a playlist that is not shared and has updatedAt 0.
         */
        public final RealmPlaylist fromPlaylistInfo(PlaylistInfo playlistInfo) {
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
            RealmPlaylist realmPlaylist = new RealmPlaylist();
            realmPlaylist.setName(playlistInfo.getTitle());
            realmPlaylist.setDescription(playlistInfo.getDescription());
            realmPlaylist.setId(playlistInfo.getId());
            realmPlaylist.setCreatedAt(playlistInfo.getLastUpdate());
            // The owner is copied into a new RealmPerson rather than shared with playlistInfo.
            realmPlaylist.setOwner(RealmPerson.factory.fromPerson(playlistInfo.getAuthor()));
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
            realmPlaylist.setTracks(realmImageInfos);
            realmPlaylist.setImageUrl(playlistInfo.getImageUrl());
            realmPlaylist.setShared(isShared);
            realmPlaylist.setUpdatedAt(updatedAt);

            return realmPlaylist;
        }
    }
}
