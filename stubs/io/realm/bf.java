// Stand-in for the accessor interface that Realm's annotation processor generates for RealmPerson.
package io.realm;

public interface bf {
    void e(String name);
    String f();
    void f(String deviceName);
    String g();
    void g(String avatarUrl);
    String h();
    void h(String description);
    RealmList i();
    String j();
}
