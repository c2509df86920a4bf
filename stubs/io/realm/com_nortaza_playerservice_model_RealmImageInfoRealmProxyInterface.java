// Stand-in for the accessor interface that Realm's annotation processor generates for RealmImageInfo.
package io.realm;

public interface com_nortaza_playerservice_model_RealmImageInfoRealmProxyInterface {
    void realmSet$url(String str);
    String realmGet$url();
}
