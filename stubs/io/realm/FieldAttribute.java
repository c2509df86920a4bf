// Stand-in for Realm Java's FieldAttribute.
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
