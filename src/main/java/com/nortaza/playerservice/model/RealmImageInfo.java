/*
 * Realm model that stores one image URL, plus a factory that builds it from an API ImageInfo. Its
 * accessors forward to the realmGet$/realmSet$ pair, and the constructor sets the URL to "" after
 * proxy context injection.
 */
package com.nortaza.playerservice.model;

import com.music.api.model.ImageInfo;

import io.realm.RealmObject;
import io.realm.com_nortaza_playerservice_model_RealmImageInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmImageInfo extends RealmObject implements com_nortaza_playerservice_model_RealmImageInfoRealmProxyInterface {
    /**
     * Single shared factory, used by RealmAlbum when converting album covers.
     */
    public static final ImageFactory factory = new ImageFactory();
    private String url;

    public static final class ImageFactory {
        private ImageFactory() {
        }

        /**
         * Copies only the URL; the store later rebuilds every ImageInfo with size MEDIUM.
         */
        public final RealmImageInfo fromImageInfo(ImageInfo imageInfo) {
            RealmImageInfo realmImageInfo = new RealmImageInfo();
            realmImageInfo.setUrl(imageInfo.getUrl());
            return realmImageInfo;
        }
    }

    public RealmImageInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Default URL is "" rather than null.
        realmSet$url("");
    }

    public final String getUrl() {
        return realmGet$url();
    }

    public final void setUrl(String str) {
        realmSet$url(str);
    }

    @Override
    public void realmSet$url(String str) {
        this.url = str;
    }

    @Override
    public String realmGet$url() {
        return this.url;
    }
}
