// Stand-in for the accessor interface that Realm's annotation processor generates for RealmTerritory.
package io.realm;

public interface com_nortaza_playerservice_model_RealmTerritoryRealmProxyInterface {
    String realmGet$name();
}
