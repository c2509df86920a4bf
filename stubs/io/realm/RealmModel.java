// Stand-in for Realm Java's RealmModel: the mark of a class the object store keeps.
package io.realm;

public interface RealmModel {
}
