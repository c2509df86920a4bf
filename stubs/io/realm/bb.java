// Stand-in for the accessor interface that Realm's annotation processor generates for RealmAlbum.
package io.realm;

import com.nortaza.playerservice.model.RealmPerson;

public interface bb {
    void f(String str);
    void g(String str);
    void b(boolean z);
    void h(String str);
    void b(RealmPerson owner);
    String i();
    String j();
    String k();
    boolean l();
    RealmList m();
    String n();
    RealmList o();
    RealmPerson p();
}
