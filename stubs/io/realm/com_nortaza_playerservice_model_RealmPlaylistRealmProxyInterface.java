// Stand-in for the accessor interface that Realm's annotation processor generates for RealmPlaylist.
package io.realm;

import com.nortaza.playerservice.model.RealmPerson;

/**
 * No realmSet$ for name or tracks, though Realm generates a setter for each field.
 */
public interface com_nortaza_playerservice_model_RealmPlaylistRealmProxyInterface {
    void realmSet$owner(RealmPerson owner);
    void realmSet$labeled(boolean isShared);
    void realmSet$createdAt(long createdAt);
    void realmSet$playedTimestamp(long updatedAt);
    void realmSet$description(String description);
    void realmSet$id(String id);
    void realmSet$imageUrl(String imageUrl);
    String realmGet$name();
    String realmGet$description();
    String realmGet$id();
    long realmGet$createdAt();
    RealmPerson realmGet$owner();
    RealmList realmGet$tracks();
    String realmGet$imageUrl();
    boolean realmGet$labeled();
    long realmGet$playedTimestamp();
}
