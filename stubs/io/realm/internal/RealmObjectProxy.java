// Stand-in for Realm Java's RealmObjectProxy; the in-memory store makes no proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
