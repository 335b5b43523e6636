/*
 * Describes one playable media item: the stream url and its id, title, image, content type, resume
 * position, subtitle list, auth and server values, the isNative and disableSSL flags, and an
 * optional deeplink. It implements Serializable, so it can be written whole with Java
 * serialization. That works only if DeeplinkModel and each LabelUrl in srtList are serializable
 * too. There is no no-arg constructor: instances come from the full constructor or from the mask
 * constructor, which fills in defaults for the parameters it selects.
 */
package dev.prateek.watchanyshow.data.network.model.utils;

import com.google.gson.annotations.Expose;

import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.data.network.model.common.LabelUrl;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaItem implements Serializable {
    @Expose
    public String auth;

    @Expose
    public String contentType;

    @Expose
    public DeeplinkModel deeplink;

    @Expose
    public Integer disableSSL;

    @Expose
    public int id;

    @Expose
    public String img;

    @Expose
    public Integer isNative;

    /**
     * Playback position to resume from; the mask constructor sets it to 0 when bit 64 is set.
     */
    @Expose
    public long lastSeek;

    @Expose
    public String server;

    @Expose
    public String slug;

    @Expose
    public ArrayList<LabelUrl> srtList;

    @Expose
    public String title;

    @Expose
    public String url;

    @Expose
    public String urlId;


    /**
     * Stores every argument exactly as given, with no null checks or copies, so the srtList and
     * deeplink objects stay shared with the caller.
     */
    public MediaItem(String slug, int id, String title, String img, String url, String contentType,
                     long lastSeek, ArrayList<LabelUrl> srtList, String auth, String server, Integer isNative,
                     DeeplinkModel deeplink, Integer disableSSL, String urlId) {
        this.slug = slug;
        this.id = id;
        this.title = title;
        this.img = img;
        this.url = url;
        this.contentType = contentType;
        this.lastSeek = lastSeek;
        this.srtList = srtList;
        this.auth = auth;
        this.server = server;
        this.isNative = isNative;
        this.deeplink = deeplink;
        this.disableSSL = disableSSL;
        this.urlId = urlId;
    }

    public final String getAuth() {
        return this.auth;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final DeeplinkModel getDeeplink() {
        return this.deeplink;
    }

    public final Integer getDisableSSL() {
        return this.disableSSL;
    }

    public final int getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final long getLastSeek() {
        return this.lastSeek;
    }

    public final String getServer() {
        return this.server;
    }

    public final String getSlug() {
        return this.slug;
    }

    public final ArrayList<LabelUrl> getSrtList() {
        return this.srtList;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getUrlId() {
        return this.urlId;
    }

    /**
     * Returns the boxed flag, which is null if null was passed in; unboxing it directly would then
     * throw.
     */
    public final Integer isNative() {
        return this.isNative;
    }

    public final void setAuth(String auth) {
        this.auth = auth;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void setDeeplink(DeeplinkModel deeplink) {
        this.deeplink = deeplink;
    }

    public final void setDisableSSL(Integer disableSSL) {
        this.disableSSL = disableSSL;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setLastSeek(long lastSeek) {
        this.lastSeek = lastSeek;
    }

    public final void setNative(Integer isNative) {
        this.isNative = isNative;
    }

    public final void setServer(String server) {
        this.server = server;
    }

    public final void setSlug(String slug) {
        this.slug = slug;
    }

    public final void setSrtList(ArrayList<LabelUrl> srtList) {
        this.srtList = srtList;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    // Uses the default value for every parameter whose bit is set in mask; urlId has no default.
    public MediaItem(String slug, int id, String title, String img, String url, String contentType, long lastSeek, ArrayList srtList,
                     String auth, String server, Integer isNative, DeeplinkModel deeplink, Integer disableSSL, String urlId, int mask, DefaultConstructorMarker marker) {
        // Mask bits follow parameter order, from 1 for slug up to 4096 for disableSSL. For
        // example, mask 1 | 64 | 1024 = 1089 gives slug "", lastSeek 0 and isNative 1, while all
        // other arguments pass through. The defaults are null for title and deeplink, -1 for id, 0
        // for disableSSL, a new empty list per call for srtList, and "" for the other strings. The
        // marker argument is never read; it only keeps this signature distinct from the full
        // constructor.
        this((mask & 1) != 0 ? "" : slug, (mask & 2) != 0 ? -1 : id, (mask & 4) != 0 ? null : title,
                (mask & 8) != 0 ? "" : img, (mask & 16) != 0 ? "" : url, (mask & 32) != 0 ? "" : contentType,
                (mask & 64) != 0 ? 0L : lastSeek, (mask & 128) != 0 ? new ArrayList() : srtList,
                (mask & 256) != 0 ? "" : auth, (mask & 512) != 0 ? "" : server,
                (mask & 1024) != 0 ? Integer.valueOf(1) : isNative, (mask & 2048) != 0 ? null : deeplink,
                (mask & 4096) != 0 ? Integer.valueOf(0) : disableSSL, urlId);
    }
}
