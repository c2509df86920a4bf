package com.nortaza.playerservice.model;

import com.music.api.model.ArtistInfo;
import com.music.api.model.ImageInfo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.bf;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Realm-stored owner of a playlist. name and deviceName start as empty strings and their public
 * setters reject null; avatarUrl and description start null and their setters accept null.
 */
public class RealmPerson extends RealmObject implements bf {


    private String name;
    private String deviceName;
    private String description;
    private String avatarUrl;
    private RealmList<RealmImageInfo> covers;


    public RealmPerson() {
        // When this instance is a Realm proxy, its object context is injected before the
        // default-setting calls below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        e("");
        f("");
        b(new RealmList());

    }

    public static final Factory factory = new Factory();

    public final String getName() {
        return f();
    }

    public final void setCovers(RealmList<RealmImageInfo> covers) {
        Intrinsics.checkParameterIsNotNull(covers, "<set-?>");
        b(covers);
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        e(name);
    }

    public final String getDeviceName() {
        return g();
    }

    public final void setDeviceName(String deviceName) {
        Intrinsics.checkParameterIsNotNull(deviceName, "<set-?>");
        f(deviceName);
    }

    public final String getAvatarUrl() {
        return h();
    }

    public final void setAvatarUrl(String avatarUrl) {
        g(avatarUrl);
    }

    public final RealmList<RealmImageInfo> getCovers() {
        return i();
    }

    public final void setDescription(String description) {
        h(description);
    }

    public final String getDescription() {
        return j();
    }

    // Accessors required by the generated Realm proxy interface.
    public void b(RealmList covers) {
        this.covers = covers;
    }

    @Override
    public void e(String name) {
        this.name = name;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public void f(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String g() {
        return deviceName;
    }

    @Override
    public void g(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String h() {
        return avatarUrl;
    }

    @Override
    public void h(String description) {
        this.description = description;
    }

    @Override
    public RealmList i() {
        return covers;
    }

    @Override
    public String j() {
        return description;
    }

    public static final class Factory {
        private Factory() {
        }


        /**
         * Copies an ArtistInfo into a new RealmPerson; throws if person, or its name or device name, is
         * null.
         */
        public final RealmPerson fromPerson(ArtistInfo person) {
            Intrinsics.checkParameterIsNotNull(person, "person");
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
