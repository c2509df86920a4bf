// Stand-in for Realm Java's RealmObjectSchema (a(name) = addPrimaryKey, a(name, required) = setRequired, b = addRealmListField, a(name, schema) = addRealmObjectField); the in-memory store needs no schema.
package io.realm;

public class RealmObjectSchema {

    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema a(String name) {
        return this;
    }

    public RealmObjectSchema a(String name, boolean isRequired) {
        return this;
    }

    public RealmObjectSchema b(String name, RealmObjectSchema elementSchema) {
        return this;
    }

    public RealmObjectSchema a(String name, RealmObjectSchema objectSchema) {
        return this;
    }
}
