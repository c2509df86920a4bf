/*
 * Stores a track as a Realm object and builds one from ExportOptions. Public accessors go through
 * realmGet$ and realmSet$, so on a Realm proxy the proxy's overrides supply the values. The
 * factory copies the scalar fields directly and turns each available territory into a
 * RealmTerritory for the artists list. It builds the cover through RealmAlbum.factory from the
 * source album and takes the favourite flag from its caller.
 */
package com.nortaza.playerservice.model;

import com.music.api.model.ExportOptions;
import com.music.api.model.Territory;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_nortaza_playerservice_model_RealmTrackRealmProxyInterface;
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
public class RealmTrack extends RealmObject implements com_nortaza_playerservice_model_RealmTrackRealmProxyInterface {


    private String id;
    private String title;
    /**
     * Copied from the source as given, with no unit conversion here.
     */
    private long duration;
    private int trackNumber;
    private boolean isExplicit;
    /**
     * The factory fills this with one RealmTerritory for each of the source's available
     * territories.
     */
    private RealmList<RealmTerritory> artists;
    private String url;
    /**
     * Starts as a RealmAlbum built in the constructor; the factory replaces it with one built from
     * the source album.
     */
    private RealmAlbum cover;
    /**
     * Set only from the caller's flag in the factory, or through setFavorite.
     */
    private boolean favorite;



    public RealmTrack() {
        // Inject the proxy's object context before the defaults below are set.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The defaults go through realmSet$, so a proxy instance sends them to its own storage.
        realmSet$id("");
        realmSet$title("");
        realmSet$artists(new RealmList());
        realmSet$url("");
        // Every new track, proxies included, builds its own default RealmAlbum here, and the
        // factory then replaces it.
        realmSet$cover(new RealmAlbum());

    }

    /**
     * The single Factory instance; Factory's constructor is private.
     */
    public static final Factory factory = new Factory();

    public final String getId() {
        return realmGet$id();
    }

    public final void setTrackNumber(int trackNumber) {
        realmSet$trackNumber(trackNumber);
    }

    public final void setDuration(long duration) {
        realmSet$duration(duration);
    }

    /**
     * Accepts null, which replaces the default RealmAlbum.
     */
    public final void setCover(RealmAlbum cover) {
        realmSet$cover( cover);
    }

    /**
     * Replaces the list object; later reads and adds use the list passed in.
     */
    public final void setArtists(RealmList<RealmTerritory> artists) {
        Intrinsics.checkParameterIsNotNull(artists, "<set-?>");
        realmSet$artists(artists);
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        realmSet$id(id);
    }

    public final void setExplicit(boolean explicit) {
        realmSet$isExplicit(explicit);
    }

    public final String getTitle() {
        return realmGet$title();
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        realmSet$title(title);
    }

    public final void setFavorite(boolean favorite) {
        realmSet$favorite(favorite);
    }

    public final long getDuration() {
        return realmGet$duration();
    }

    public final void setUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "<set-?>");
        realmSet$url(url);
    }

    public final int getTrackNumber() {
        return realmGet$trackNumber();
    }

    public final boolean isExplicit() {
        return realmGet$isExplicit();
    }

    public final RealmList<RealmTerritory> getArtists() {
        return realmGet$artists();
    }

    public final String getUrl() {
        return realmGet$url();
    }

    public final RealmAlbum getCover() {
        return realmGet$cover();
    }

    public final boolean isFavorite() {
        return realmGet$favorite();
    }

    // Accessors required by the generated Realm proxy interface.
    @Override
    public void realmSet$trackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    @Override
    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$cover(RealmAlbum cover) {
        this.cover = cover;
    }

    /**
     * Takes a raw RealmList with no null check; setArtists is the checked route.
     */
    public void realmSet$artists(RealmList artists) {
        this.artists = artists;
    }

    @Override
    public void realmSet$isExplicit(boolean isExplicit) {
        this.isExplicit = isExplicit;
    }

    /**
     * No null check; setId is the checked route.
     */
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$favorite(boolean isFavorite) {
        this.favorite = isFavorite;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public long realmGet$duration() {
        return duration;
    }

    @Override
    public int realmGet$trackNumber() {
        return trackNumber;
    }

    @Override
    public boolean realmGet$isExplicit() {
        return isExplicit;
    }

    @Override
    public RealmList realmGet$artists() {
        return artists;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public RealmAlbum realmGet$cover() {
        return cover;
    }

    @Override
    public boolean realmGet$favorite() {
        return favorite;
    }

    /**
     * Holds the ExportOptions conversion; reach it through RealmTrack.factory.
     */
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
            // Starts from the constructor defaults, and every field is overwritten below, so none
            // of the defaults survive.
            RealmTrack realmTrack = new RealmTrack();
            realmTrack.setId(track.getId());
            realmTrack.setTitle(track.getTitle());
            // Duration, track number and the explicit flag are copied without null checks.
            realmTrack.setDuration(track.getDuration());
            realmTrack.setTrackNumber(track.getTrackNumber());
            realmTrack.setExplicit(track.isExplicit());
            // The converted territories are collected first and then added in one addAll, keeping
            // their source order.
            RealmList<RealmTerritory> realmArtists = new RealmList<RealmTerritory>();
            Iterable<Territory> trackArtists = track.getAvailableTerritories();
            // Presized to the artist count when getArtists() is a Collection, otherwise to 10.
            // Each artist becomes a new RealmTerritory holding only its name, in source order; an empty
            // source gives an empty list.
            Collection<RealmTerritory> converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trackArtists, 10));
            for (Territory trackArtist : trackArtists) {
                // Each territory keeps only its name() text in the new object.
                converted.add(RealmTerritory.factory.fromArtist(trackArtist));
            }
            realmArtists.addAll(converted);
                            // The new list replaces the constructor's empty default.
                            realmTrack.setArtists(realmArtists);
                            realmTrack.setUrl(track.getUrl());
                            // The album conversion is left to RealmAlbum.factory, and setCover
                            // stores its result without a null check.
                            realmTrack.setCover(RealmAlbum.factory.fromAlbumInfo(track.getAlbum()));
                            // For example, fromTrackInfo(t, true) makes isFavorite() return true
                            // whatever t holds.
                            realmTrack.setFavorite(isFavorite);

                        // The result is unmanaged; storing it in a realm is left to the caller.
                        return realmTrack;

        }
    }
}
