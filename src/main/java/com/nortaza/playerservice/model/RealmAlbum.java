package com.nortaza.playerservice.model;

import com.music.api.model.Album;
import com.music.api.model.ImageInfo;
import com.music.api.model.Territory;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.bb;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Realm model for an album. All field access goes through the one-letter methods at the bottom, so
 * a subclass that overrides them sees every read and write.
 */
public class RealmAlbum extends RealmObject implements bb {
    public static final AlbumFactory factory = new AlbumFactory();
    private RealmPerson artist;
    private RealmList<RealmTerritory> availableTerritories;
    private RealmList<RealmImageInfo> covers;
    private boolean explicitness;
    private String id;
    private String name;
    private String releaseDate;
    private String webUrl;

    /**
     * Builds an unmanaged RealmAlbum from a catalog Album. Territories, covers and the artist are
     * converted through their own factories. Each list is copied into a fresh RealmList, so the
     * album shares no list with its source.
     */
    public static final class AlbumFactory {
        private AlbumFactory() {
        }

        public final RealmAlbum fromAlbumInfo(Album album) {
            RealmAlbum realmAlbum = new RealmAlbum();
            realmAlbum.setId(album.getId());
            realmAlbum.setName(album.getName());
            realmAlbum.setWebUrl(album.getWebUrl());
            realmAlbum.setExplicitness(album.isExplicitness());
            RealmList<RealmTerritory> territories = new RealmList<>();
            Iterable<Territory> availableTerritories = album.getAvailableTerritories();
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(availableTerritories, 10));
            for (Territory territory : availableTerritories) {
                arrayList.add(RealmTerritory.factory.fromArtist(territory));
            }
            territories.addAll((List) arrayList);
            realmAlbum.setAvailableTerritories(territories);
            realmAlbum.setReleaseDate(album.getReleaseDate());
            RealmList<RealmImageInfo> coverList = new RealmList<>();
            Iterable<ImageInfo> covers = album.getImages();
            Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(covers, 10));
            for (ImageInfo imageInfo : covers) {
                arrayList2.add(RealmImageInfo.factory.fromImageInfo(imageInfo));
            }
            coverList.addAll((List) arrayList2);
            realmAlbum.setCovers(coverList);
            realmAlbum.setArtist(RealmPerson.factory.fromPerson(album.getArtist()));
            return realmAlbum;
        }
    }

    /**
     * Defaults are empty strings, empty lists and a new RealmPerson. A fresh unmanaged album
     * therefore yields no null from these getters until a setter stores one.
     */
    public RealmAlbum() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Context injection comes before the defaults because the defaults are written through the
        // overridable one-letter setters.
        e("");
        f("");
        g("");
        c(new RealmList());
        h("");
        d(new RealmList());
        b(new RealmPerson());
    }

    public final String getId() {
        return i();
    }

    public final void setId(String str) {
        e(str);
    }

    public final String getName() {
        return j();
    }

    public final void setName(String str) {
        f(str);
    }

    public final String getWebUrl() {
        return k();
    }

    public final void setWebUrl(String str) {
        g(str);
    }

    public final boolean isExplicitness() {
        return l();
    }

    public final void setExplicitness(boolean z) {
        b(z);
    }

    public final RealmList<RealmTerritory> getAvailableTerritories() {
        return (RealmList) m();
    }

    public final void setAvailableTerritories(RealmList<RealmTerritory> territories) {
        c((RealmList) territories);
    }

    public final String getReleaseDate() {
        return n();
    }

    public final void setReleaseDate(String str) {
        h(str);
    }

    public final RealmList<RealmImageInfo> getCovers() {
        return (RealmList) o();
    }

    public final void setCovers(RealmList<RealmImageInfo> covers) {
        d((RealmList) covers);
    }

    public final RealmPerson getArtist() {
        return p();
    }

    public final void setArtist(RealmPerson owner) {
        b(owner);
    }

    public void e(String str) {
        this.id = str;
    }

    @Override
    public void f(String str) {
        this.name = str;
    }

    @Override
    public void g(String str) {
        this.webUrl = str;
    }

    @Override
    public void b(boolean z) {
        this.explicitness = z;
    }

    public void c(RealmList territories) {
        this.availableTerritories = territories;
    }

    @Override
    public void h(String str) {
        this.releaseDate = str;
    }

    public void d(RealmList covers) {
        this.covers = covers;
    }

    @Override
    public void b(RealmPerson owner) {
        this.artist = owner;
    }

    @Override
    public String i() {
        return this.id;
    }

    @Override
    public String j() {
        return this.name;
    }

    @Override
    public String k() {
        return this.webUrl;
    }

    @Override
    public boolean l() {
        return this.explicitness;
    }

    @Override
    public RealmList m() {
        return this.availableTerritories;
    }

    @Override
    public String n() {
        return this.releaseDate;
    }

    @Override
    public RealmList o() {
        return this.covers;
    }

    @Override
    public RealmPerson p() {
        return this.artist;
    }
}
