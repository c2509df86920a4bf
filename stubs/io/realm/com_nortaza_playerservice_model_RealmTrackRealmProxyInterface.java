// Stand-in for the accessor interface that Realm's annotation processor generates for RealmTrack.
package io.realm;

import com.nortaza.playerservice.model.RealmAlbum;

/**
 * No setters for id or artists; Realm generates one for each field.
 */
public interface com_nortaza_playerservice_model_RealmTrackRealmProxyInterface {
    void realmSet$trackNumber(int trackNumber);
    void realmSet$duration(long duration);
    void realmSet$cover(RealmAlbum cover);
    void realmSet$isExplicit(boolean isExplicit);
    void realmSet$favorite(boolean isFavorite);
    void realmSet$title(String title);
    void realmSet$url(String url);
    String realmGet$id();
    String realmGet$title();
    long realmGet$duration();
    int realmGet$trackNumber();
    boolean realmGet$isExplicit();
    RealmList realmGet$artists();
    String realmGet$url();
    RealmAlbum realmGet$cover();
    boolean realmGet$favorite();
}
