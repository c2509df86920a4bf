// Stand-in for Realm Java's RealmObjectSchema; the in-memory store needs no schema.
package io.realm;

public class RealmObjectSchema {

    /**
     * Adds nothing here; Realm Java throws when the name is taken.
     */
    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String name) {
        return this;
    }

    public RealmObjectSchema setRequired(String name, boolean isRequired) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String name, RealmObjectSchema elementSchema) {
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String name, RealmObjectSchema objectSchema) {
        return this;
    }
}
