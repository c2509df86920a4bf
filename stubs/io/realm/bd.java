// Stand-in for the accessor interface that Realm's annotation processor generates for RealmImageInfo.
package io.realm;

public interface bd {
    void b(String str);
    String b();
}
