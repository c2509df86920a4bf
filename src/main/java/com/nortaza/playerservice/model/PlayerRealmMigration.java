/*
 * Defines the Realm schema migration for the player database. When a database is opened at schema
 * version 0, it creates the RealmTerritory, RealmAlbum and RealmTrack tables and then writes two
 * default preferences. Other starting versions leave the schema and preferences unchanged. The new
 * tables link to the RealmImageInfo and RealmPerson tables, so those must already exist in the old
 * schema.
 */
package com.nortaza.playerservice.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public final class PlayerRealmMigration implements RealmMigration {
    /**
     * Used only to reach the default SharedPreferences after the schema has been extended.
     */
    private final Context context;

    public PlayerRealmMigration(Context context) {
        this.context = context;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 0) {
            // The territory table gets only its required primary key, and the album and track
            // lists below link to this schema object.
            RealmObjectSchema territorySchema = schema.create("RealmTerritory").addField("id", String.class).addPrimaryKey("id").setRequired("id", true);
            RealmObjectSchema albumSchema = schema.create("RealmAlbum").addField("id", String.class).addPrimaryKey("id").setRequired("id", true).addField("name", String.class).setRequired("name", true).addField("webUrl", String.class).setRequired("webUrl", true).addField("explicitness", Boolean.TYPE).addRealmListField("availableTerritories", territorySchema).addField("releaseDate", String.class);
            // The album's covers and artist link to tables from the old schema; if either is
            // missing, the migration throws NullPointerException and no preference is written.
            RealmObjectSchema imageInfoSchema = schema.get("RealmImageInfo");
            if (imageInfoSchema == null) {
                throw new NullPointerException();
            }
            RealmObjectSchema albumWithCovers = albumSchema.addRealmListField("covers", imageInfoSchema);
            RealmObjectSchema personSchema = schema.get("RealmPerson");
            if (personSchema == null) {
                throw new NullPointerException();
            }
            RealmObjectSchema albumWithArtist = albumWithCovers.addRealmObjectField("artist", personSchema);
            // RealmTrack links to the album schema built above, so the album table has to be
            // created before this statement.
            schema.create("RealmTrack").addField("id", String.class).addPrimaryKey("id").setRequired("id", true).addField("name", String.class).setRequired("name", true).addField("duration", Long.TYPE).addField("albumIndex", Integer.TYPE).addField("explicitness", Boolean.TYPE).addRealmListField("availableTerritories", territorySchema).addField("webUrl", String.class).setRequired("webUrl", true).addRealmObjectField("album", albumWithArtist).addField("favorite", Boolean.TYPE);
            // apply() stores the value asynchronously, so the new defaults may not be on disk yet
            // when the migration returns.
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            defaultSharedPreferences.edit().putBoolean("bgm", true).apply();
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            defaultSharedPreferences.edit().putString("setting_player", "YouTube").apply();
        }
    }
}
