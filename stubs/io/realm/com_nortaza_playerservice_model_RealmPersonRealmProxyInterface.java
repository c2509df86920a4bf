// Stand-in for the accessor interface that Realm's annotation processor generates for RealmPerson.
package io.realm;

public interface com_nortaza_playerservice_model_RealmPersonRealmProxyInterface {
    void realmSet$name(String name);
    String realmGet$name();
    void realmSet$deviceName(String deviceName);
    String realmGet$deviceName();
    void realmSet$avatarUrl(String avatarUrl);
    String realmGet$avatarUrl();
    void realmSet$description(String description);
    RealmList realmGet$covers();
    String realmGet$description();
}
