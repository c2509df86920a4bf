/*
 * Realm model for an album, with a factory that turns an API Album into an unmanaged RealmAlbum.
 * The public final getters and setters only forward to the realmGet$/realmSet$ methods, which hold
 * the actual field logic. The constructor injects the proxy context and then fills every String
 * and object field with a non-null default. The factory copies the scalar fields and rebuilds the
 * territory and cover lists as new RealmLists through the RealmTerritory and RealmImageInfo
 * factories. It also replaces the default artist with one made by RealmPerson's factory.
 */
package com.nortaza.playerservice.model;

import com.music.api.model.Album;
import com.music.api.model.ImageInfo;
import com.music.api.model.Territory;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_nortaza_playerservice_model_RealmAlbumRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Realm model for an album. All field access goes through the accessors at the bottom, so
 * a subclass that overrides them sees every read and write.
 */
public class RealmAlbum extends RealmObject implements com_nortaza_playerservice_model_RealmAlbumRealmProxyInterface {
    /**
     * Single shared factory; the private constructor of AlbumFactory keeps other code from
     * creating another.
     */
    public static final AlbumFactory factory = new AlbumFactory();
    /**
     * Starts as an empty RealmPerson from the constructor, not null.
     */
    private RealmPerson artist;
    private RealmList<RealmTerritory> availableTerritories;
    private RealmList<RealmImageInfo> covers;
    /**
     * Never set by the constructor, so a new album is non-explicit (false) until the factory or a
     * setter changes it.
     */
    private boolean explicitness;
    private String id;
    private String name;
    private String releaseDate;
    private String webUrl;

    public static final class AlbumFactory {
        private AlbumFactory() {
        }

        /**
         * The returned album is not yet in a Realm; a caller has to copy it in, as the store does
         * with copyToRealmOrUpdate on tracks.
         */
        public final RealmAlbum fromAlbumInfo(Album album) {
            RealmAlbum realmAlbum = new RealmAlbum();
            realmAlbum.setId(album.getId());
            realmAlbum.setName(album.getName());
            realmAlbum.setWebUrl(album.getWebUrl());
            realmAlbum.setExplicitness(album.isExplicitness());
            RealmList<RealmTerritory> territories = new RealmList<>();
            Iterable<Territory> availableTerritories = album.getAvailableTerritories();
            // collectionSizeOrDefault pre-sizes the list to the territory count when the source is
            // a Collection and to 10 otherwise.
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(availableTerritories, 10));
            for (Territory territory : availableTerritories) {
                arrayList.add(RealmTerritory.factory.fromArtist(territory));
            }
            // Order is kept: territories A, B, C from the API come out as RealmTerritory entries
            // A, B, C.
            territories.addAll((List) arrayList);
            realmAlbum.setAvailableTerritories(territories);
            realmAlbum.setReleaseDate(album.getReleaseDate());
            RealmList<RealmImageInfo> coverList = new RealmList<>();
            Iterable<ImageInfo> covers = album.getImages();
            // Each API image becomes a RealmImageInfo that keeps only its URL, so image size
            // information is not stored.
            Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(covers, 10));
            for (ImageInfo imageInfo : covers) {
                arrayList2.add(RealmImageInfo.factory.fromImageInfo(imageInfo));
            }
            coverList.addAll((List) arrayList2);
            realmAlbum.setCovers(coverList);
            // Overwrites the empty default RealmPerson set by the constructor.
            realmAlbum.setArtist(RealmPerson.factory.fromPerson(album.getArtist()));
            return realmAlbum;
        }
    }

    /**
     * Creates an album whose strings are empty and whose lists and artist are empty objects, so
     * the getters return non-null values before anything is set.
     */
    public RealmAlbum() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Context injection comes before the defaults because the defaults are written through the
        // overridable realmSet$ methods.
        realmSet$id("");
        realmSet$name("");
        realmSet$webUrl("");
        // Lists start empty rather than null, so the store's conversion loops can iterate them on
        // an album that was never filled.
        realmSet$availableTerritories(new RealmList());
        realmSet$releaseDate("");
        realmSet$covers(new RealmList());
        realmSet$artist(new RealmPerson());
    }

    public final String getId() {
        return realmGet$id();
    }

    public final void setId(String str) {
        realmSet$id(str);
    }

    public final String getName() {
        return realmGet$name();
    }

    public final void setName(String str) {
        realmSet$name(str);
    }

    public final String getWebUrl() {
        return realmGet$webUrl();
    }

    public final void setWebUrl(String str) {
        realmSet$webUrl(str);
    }

    public final boolean isExplicitness() {
        return realmGet$explicitness();
    }

    public final void setExplicitness(boolean explicitness) {
        realmSet$explicitness(explicitness);
    }

    public final RealmList<RealmTerritory> getAvailableTerritories() {
        // The raw list from realmGet$ is cast without a check; it holds whatever was passed to
        // setAvailableTerritories.
        return (RealmList) realmGet$availableTerritories();
    }

    public final void setAvailableTerritories(RealmList<RealmTerritory> territories) {
        realmSet$availableTerritories((RealmList) territories);
    }

    public final String getReleaseDate() {
        return realmGet$releaseDate();
    }

    public final void setReleaseDate(String str) {
        realmSet$releaseDate(str);
    }

    public final RealmList<RealmImageInfo> getCovers() {
        return (RealmList) realmGet$covers();
    }

    public final void setCovers(RealmList<RealmImageInfo> covers) {
        realmSet$covers((RealmList) covers);
    }

    public final RealmPerson getArtist() {
        return realmGet$artist();
    }

    public final void setArtist(RealmPerson owner) {
        realmSet$artist(owner);
    }

    /**
     * Plain field write; it is reached both from setId and from the constructor's default of "".
     */
    public void realmSet$id(String str) {
        this.id = str;
    }

    @Override
    public void realmSet$name(String str) {
        this.name = str;
    }

    @Override
    public void realmSet$webUrl(String str) {
        this.webUrl = str;
    }

    @Override
    public void realmSet$explicitness(boolean explicitness) {
        this.explicitness = explicitness;
    }

    public void realmSet$availableTerritories(RealmList territories) {
        this.availableTerritories = territories;
    }

    @Override
    public void realmSet$releaseDate(String str) {
        this.releaseDate = str;
    }

    public void realmSet$covers(RealmList covers) {
        this.covers = covers;
    }

    @Override
    public void realmSet$artist(RealmPerson owner) {
        this.artist = owner;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$webUrl() {
        return this.webUrl;
    }

    @Override
    public boolean realmGet$explicitness() {
        return this.explicitness;
    }

    @Override
    public RealmList realmGet$availableTerritories() {
        return this.availableTerritories;
    }

    @Override
    public String realmGet$releaseDate() {
        return this.releaseDate;
    }

    @Override
    public RealmList realmGet$covers() {
        return this.covers;
    }

    @Override
    public RealmPerson realmGet$artist() {
        return this.artist;
    }
}
