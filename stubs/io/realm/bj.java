// Stand-in for the accessor interface that Realm's annotation processor generates for RealmTerritory.
package io.realm;

public interface bj {
    String b();
}
