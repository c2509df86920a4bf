// Stand-in for the accessor interface that Realm's annotation processor generates for RealmTrack.
package io.realm;

import com.nortaza.playerservice.model.RealmAlbum;

public interface bl {
    void b(int trackNumber);
    void b(long duration);
    void b(RealmAlbum cover);
    void c(boolean isExplicit);
    void d(boolean isFavorite);
    void e(String title);
    void f(String url);
    String j();
    String k();
    long l();
    int m();
    boolean n();
    RealmList o();
    String p();
    RealmAlbum q();
    boolean r();
}
