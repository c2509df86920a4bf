// Stand-in for the accessor interface that Realm's annotation processor generates for RealmPlaylist.
package io.realm;

import com.nortaza.playerservice.model.RealmPerson;

public interface bh {
    void b(RealmPerson owner);
    void b(boolean isShared);
    void c(long createdAt);
    void d(long updatedAt);
    void f(String description);
    void g(String id);
    void h(String imageUrl);
    String j();
    String k();
    String l();
    long m();
    RealmPerson n();
    RealmList o();
    String p();
    boolean q();
    long r();
}
