/*
 * Stores one name as a Realm object and builds it from a Territory, taking the text from t.name().
 * As in the other models, accessors go through realmGet$ and realmSet$, so a proxy can supply the
 * value.
 */
package com.nortaza.playerservice.model;

import com.music.api.model.Territory;

import io.realm.RealmObject;
import io.realm.com_nortaza_playerservice_model_RealmTerritoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Realm-stored artist holding only a name, which starts as an empty string; setName rejects
 * null.
 */
public class RealmTerritory extends RealmObject implements com_nortaza_playerservice_model_RealmTerritoryRealmProxyInterface {

    private String name;


    /**
     * On a proxy the context is injected first, so the default name reaches the proxy's
     * realmSet$name.
     */
    public RealmTerritory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
    }

    /**
     * The single Factory instance; Factory's constructor is private.
     */
    public static final Factory factory = new Factory();

    public final String getName() {
        return realmGet$name();
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        realmSet$name(name);
    }

    // Accessors required by the generated Realm proxy interface.
    @Override
    public String realmGet$name() {
        return name;
    }

    /**
     * No null check; setName is the checked route.
     */
    public void realmSet$name(String name) {
        this.name = name;
    }

    public static final class Factory {
        private Factory() {
        }


        /**
         * The name is taken from t.name(). Throws if t is null.
         */
        public final RealmTerritory fromArtist(Territory t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
            RealmTerritory artist = new RealmTerritory();
            artist.setName(t.name());
            return artist;
        }
    }
}
