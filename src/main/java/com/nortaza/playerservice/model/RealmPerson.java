/*
 * Stores a playlist owner as a Realm object and builds one from an ArtistInfo. Every public
 * accessor goes through the realmGet$ and realmSet$ methods rather than the fields, so when the
 * instance is a Realm proxy, its overrides of those methods supply the values. The factory builds
 * a new, unmanaged object and converts each cover image into a RealmImageInfo.
 */
package com.nortaza.playerservice.model;

import com.music.api.model.ArtistInfo;
import com.music.api.model.ImageInfo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_nortaza_playerservice_model_RealmPersonRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Realm-stored owner of a playlist. name and deviceName start as empty strings and their public
 * setters reject null; avatarUrl and description start null and their setters accept null.
 */
public class RealmPerson extends RealmObject implements com_nortaza_playerservice_model_RealmPersonRealmProxyInterface {


    private String name;
    private String deviceName;
    private String description;
    private String avatarUrl;
    /**
     * An ordered list of cover images. The constructor gives an empty list, so getCovers() returns
     * a list until a setter replaces it.
     */
    private RealmList<RealmImageInfo> covers;


    public RealmPerson() {
        // When this instance is a Realm proxy, its object context is injected before the
        // default-setting calls below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Calling the overridable setters instead of assigning fields sends these defaults to a
        // proxy's own storage when this instance is one.
        realmSet$name("");
        realmSet$deviceName("");
        realmSet$covers(new RealmList());

    }

    /**
     * The only Factory instance, since Factory's constructor is private.
     */
    public static final Factory factory = new Factory();

    public final String getName() {
        return realmGet$name();
    }

    /**
     * Replaces the whole list; later reads and adds go to the list passed in.
     */
    public final void setCovers(RealmList<RealmImageInfo> covers) {
        Intrinsics.checkParameterIsNotNull(covers, "<set-?>");
        realmSet$covers(covers);
    }

    /**
     * Intrinsics throws on null before the stored value changes.
     */
    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        realmSet$name(name);
    }

    public final String getDeviceName() {
        return realmGet$deviceName();
    }

    public final void setDeviceName(String deviceName) {
        Intrinsics.checkParameterIsNotNull(deviceName, "<set-?>");
        realmSet$deviceName(deviceName);
    }

    public final String getAvatarUrl() {
        return realmGet$avatarUrl();
    }

    public final void setAvatarUrl(String avatarUrl) {
        realmSet$avatarUrl(avatarUrl);
    }

    public final RealmList<RealmImageInfo> getCovers() {
        return realmGet$covers();
    }

    public final void setDescription(String description) {
        realmSet$description(description);
    }

    public final String getDescription() {
        return realmGet$description();
    }

    // Accessors required by the generated Realm proxy interface.
    public void realmSet$covers(RealmList covers) {
        // Accepts any list, null included; setCovers is the public route with a null check.
        this.covers = covers;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$deviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String realmGet$deviceName() {
        return deviceName;
    }

    @Override
    public void realmSet$avatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String realmGet$avatarUrl() {
        return avatarUrl;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public RealmList realmGet$covers() {
        return covers;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    /**
     * Holds the conversion from ArtistInfo; reach it through RealmPerson.factory.
     */
    public static final class Factory {
        private Factory() {
        }


        /**
         * Copies an ArtistInfo into a new RealmPerson; throws if person, or its name or device name, is
         * null.
         */
        public final RealmPerson fromPerson(ArtistInfo person) {
            Intrinsics.checkParameterIsNotNull(person, "person");
            // name takes the source's id and deviceName takes its name. The avatar URL and
            // description are copied as given, including null.
            RealmPerson owner = new RealmPerson();
            owner.setName(person.getId());
            owner.setDeviceName(person.getName());
            owner.setAvatarUrl(person.getAvatarUrl());
            // Covers are appended through getCovers() in the loop below, so a fresh list must be
            // set first. Each ImageInfo becomes one RealmImageInfo, in order, and an empty source
            // leaves the list empty.
            owner.setCovers(new RealmList<>());
            for (ImageInfo mImageInfo : person.getImages()) {
                owner.getCovers().add(RealmImageInfo.factory.fromImageInfo(mImageInfo));
            }
            owner.setDescription(person.getDescription());
            return owner;
        }
    }
}
