package com.nortaza.playerservice.model;

import com.media.api.model.ImageInfo;
import com.media.api.model.PlaylistInfo;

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
 * public setters reject null. owner starts as an empty Owner and tracks as an empty list.
 * createdAt and updatedAt start at 0 and isShared at false.
 */
public class Playlist extends RealmObject implements bh {


    private String name;
    private String description;
    private String id;
    private long createdAt;
    private Owner owner;
    private RealmList<RealmImageInfo> tracks;
    private String imageUrl;
    private boolean isShared;
    private long updatedAt;


    public Playlist() {
        // Inject the proxy's object context before the defaults below are set.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        e("");
        f("");
        g("");
        b(new Owner());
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
     * Accepts null, which replaces the default empty Owner.
     */
    public final void setOwner(Owner owner) {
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

    public final Owner getOwner() {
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
    public void b(Owner owner) {
        this.owner = owner;
    }

    public void b(RealmList tracks) {
        this.tracks = tracks;
    }

    @Override
    public void b(boolean isShared) {
        this.isShared = isShared;
    }

    @Override
    public void c(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void d(long updatedAt) {
        this.updatedAt = updatedAt;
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
    public Owner n() {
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
        return isShared;
    }

    @Override
    public long r() {
        return updatedAt;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Shortcut for a playlist that is not shared and has updatedAt 0.
         */
        public final Playlist fromPlaylistInfo(PlaylistInfo playlistInfo) {
            return  fromPlaylistInfo(playlistInfo, false, 0);
        }

        /**
         * Builds a new Playlist from playlistInfo. Throws if playlistInfo or its name,
         * description, id or imageUrl is null, and also if its owner is null, since
         * Owner.factory.fromPerson rejects null. isShared and updatedAt come from the caller, not
         * from playlistInfo.
         */
        public final Playlist fromPlaylistInfo(PlaylistInfo playlistInfo, boolean isShared, long updatedAt) {
            Intrinsics.checkParameterIsNotNull(playlistInfo, "playlistInfo");
            Playlist realmPlaylist = new Playlist();
            realmPlaylist.setName(playlistInfo.getName());
            realmPlaylist.setDescription(playlistInfo.getDescription());
            realmPlaylist.setId(playlistInfo.getId());
            realmPlaylist.setCreatedAt(playlistInfo.getCreatedAt());
            // The owner is copied into a new Owner rather than shared with playlistInfo.
            realmPlaylist.setOwner(Owner.factory.fromPerson(playlistInfo.getOwner()));
            RealmList<RealmImageInfo> realmImageInfos = new RealmList<>();
            Iterable<ImageInfo> imageInfos = playlistInfo.getCovers();
            // Presized to the cover count when getCovers() is a Collection, otherwise to 10; the
            // size only affects allocation. The covers, converted in order, become this playlist's
            // tracks.
            Collection<RealmImageInfo> converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(imageInfos, 10));
            for (ImageInfo imageInfo : imageInfos) {
                converted.add(RealmImageInfo.FACTORY.fromImageInfo(imageInfo));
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
