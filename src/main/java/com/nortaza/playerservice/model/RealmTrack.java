package com.nortaza.playerservice.model;

import com.music.api.model.ExportOptions;
import com.music.api.model.Territory;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.bl;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A Realm-stored track. id, title and url start as empty strings and their setters reject null.
 * artists starts empty and cover as a new RealmAlbum. duration and trackNumber start at 0, and
 * both flags at false.
 */
public class RealmTrack extends RealmObject implements bl {


    private String id;
    private String title;
    private long duration;
    private int trackNumber;
    private boolean isExplicit;
    private RealmList<RealmTerritory> artists;
    private String url;
    private RealmAlbum cover;
    private boolean favorite;



    public RealmTrack() {
        // Inject the proxy's object context before the defaults below are set.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        d("");
        e("");
        b(new RealmList());
        f("");
        b(new RealmAlbum());

    }

    public static final Factory factory = new Factory();

    public final String getId() {
        return j();
    }

    public final void setTrackNumber(int trackNumber) {
        b(trackNumber);
    }

    public final void setDuration(long duration) {
        b(duration);
    }

    /**
     * Accepts null, which replaces the default RealmAlbum.
     */
    public final void setCover(RealmAlbum cover) {
        b( cover);
    }

    public final void setArtists(RealmList<RealmTerritory> artists) {
        Intrinsics.checkParameterIsNotNull(artists, "<set-?>");
        b(artists);
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        d(id);
    }

    public final void setExplicit(boolean explicit) {
        c(explicit);
    }

    public final String getTitle() {
        return k();
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        e(title);
    }

    public final void setFavorite(boolean favorite) {
        d(favorite);
    }

    public final long getDuration() {
        return l();
    }

    public final void setUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "<set-?>");
        f(url);
    }

    public final int getTrackNumber() {
        return m();
    }

    public final boolean isExplicit() {
        return n();
    }

    public final RealmList<RealmTerritory> getArtists() {
        return o();
    }

    public final String getUrl() {
        return p();
    }

    public final RealmAlbum getCover() {
        return q();
    }

    public final boolean isFavorite() {
        return r();
    }

    // Accessors required by the generated Realm proxy interface.
    @Override
    public void b(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    @Override
    public void b(long duration) {
        this.duration = duration;
    }

    @Override
    public void b(RealmAlbum cover) {
        this.cover = cover;
    }

    public void b(RealmList artists) {
        this.artists = artists;
    }

    @Override
    public void c(boolean isExplicit) {
        this.isExplicit = isExplicit;
    }

    public void d(String id) {
        this.id = id;
    }

    @Override
    public void d(boolean isFavorite) {
        this.favorite = isFavorite;
    }

    @Override
    public void e(String title) {
        this.title = title;
    }

    @Override
    public void f(String url) {
        this.url = url;
    }

    @Override
    public String j() {
        return id;
    }

    @Override
    public String k() {
        return title;
    }

    @Override
    public long l() {
        return duration;
    }

    @Override
    public int m() {
        return trackNumber;
    }

    @Override
    public boolean n() {
        return isExplicit;
    }

    @Override
    public RealmList o() {
        return artists;
    }

    @Override
    public String p() {
        return url;
    }

    @Override
    public RealmAlbum q() {
        return cover;
    }

    @Override
    public boolean r() {
        return favorite;
    }

    public static final class Factory {
        private Factory() {
        }


        /**
         * Builds a new RealmTrack from track. Throws if track, or its id, title, artists list or url,
         * is null. isFavorite comes from the caller, not from track, so the same source track can
         * be stored either way.
         */
        public final RealmTrack fromTrackInfo(ExportOptions track, boolean isFavorite) {
            Intrinsics.checkParameterIsNotNull(track, "track");
            RealmTrack realmTrack = new RealmTrack();
            realmTrack.setId(track.getId());
            realmTrack.setTitle(track.getTitle());
            realmTrack.setDuration(track.getDuration());
            realmTrack.setTrackNumber(track.getTrackNumber());
            realmTrack.setExplicit(track.isExplicit());
            RealmList<RealmTerritory> realmArtists = new RealmList<RealmTerritory>();
            Iterable<Territory> trackArtists = track.getAvailableTerritories();
            // Presized to the artist count when getArtists() is a Collection, otherwise to 10.
            // Each artist becomes a new RealmTerritory holding only its name, in source order; an empty
            // source gives an empty list.
            Collection<RealmTerritory> converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trackArtists, 10));
            for (Territory trackArtist : trackArtists) {
                converted.add(RealmTerritory.factory.fromArtist(trackArtist));
            }
            realmArtists.addAll(converted);
                            realmTrack.setArtists(realmArtists);
                            realmTrack.setUrl(track.getUrl());
                            realmTrack.setCover(RealmAlbum.factory.fromAlbumInfo(track.getAlbum()));
                            realmTrack.setFavorite(isFavorite);

                        return realmTrack;

        }
    }
}
