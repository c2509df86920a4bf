// Stand-in for the accessor interface that Realm's annotation processor generates for RealmAlbum.
package io.realm;

import com.nortaza.playerservice.model.RealmPerson;

/**
 * No setters for id, availableTerritories or covers; Realm generates one per field.
 */
public interface com_nortaza_playerservice_model_RealmAlbumRealmProxyInterface {
    void realmSet$name(String str);
    void realmSet$webUrl(String str);
    void realmSet$explicitness(boolean z);
    void realmSet$releaseDate(String str);
    void realmSet$artist(RealmPerson owner);
    String realmGet$id();
    String realmGet$name();
    String realmGet$webUrl();
    boolean realmGet$explicitness();
    RealmList realmGet$availableTerritories();
    String realmGet$releaseDate();
    RealmList realmGet$covers();
    RealmPerson realmGet$artist();
}
