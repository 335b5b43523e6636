/*
 * Describes one playable source in EpisodeResponse's list. It holds the stream url with its
 * url_id, server and quality, a method code, string lists for params and request_body, and
 * subtitle tracks. It also carries an auth value and integer flags for extractor type, is_native
 * and disable_ssl. Every reference field except deeplink starts non-null, so an object missing
 * most keys still gives usable defaults.
 */
package dev.prateek.watchanyshow.data.network.model.overview;

import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.data.network.model.common.LabelUrl;

import java.util.ArrayList;

public final class Episode {

    @SerializedName("deeplink")
    public DeeplinkModel deeplink;
    @SerializedName("url_id")
    public String urlId = "";
    @SerializedName("server")
    public String server = "";
    @SerializedName("url")
    public String url = "";
    @SerializedName("quality")
    public String quality = "";
    /**
     * type and method are primitive int, so Gson leaves -1 in place both when the key is missing
     * and when its value is null.
     */
    @SerializedName("type")
    public int type = -1;
    @SerializedName("method")
    public int method = -1;
    @SerializedName("params")
    public ArrayList<String> params = new ArrayList<>();
    @SerializedName("request_body")
    public ArrayList<String> request_body = new ArrayList<>();
    /**
     * The subtitles key binds into srtList as LabelUrl entries and starts as an empty list.
     */
    @SerializedName("subtitles")
    public ArrayList<LabelUrl> srtList = new ArrayList<>();
    @SerializedName("auth")
    public String auth = "";
    /**
     * These flags are boxed Integer, unlike type and method, so a JSON null replaces the default
     * with null. Compare them with equals or guard before unboxing.
     */
    @SerializedName("extractor_type")
    public Integer extractorType = 0;
    /**
     * Defaults to 1 while disable_ssl defaults to 0, so an object without either key reads as
     * is_native 1 and disable_ssl 0.
     */
    @SerializedName("is_native")
    public Integer isNative = 1;
    @SerializedName("disable_ssl")
    public Integer disableSSL = 0;

    public final String getAuth() {
        return this.auth;
    }

    public final DeeplinkModel getDeeplink() {
        return this.deeplink;
    }

    public final Integer getDisableSSL() {
        return this.disableSSL;
    }

    public final Integer getExtractorType() {
        return this.extractorType;
    }

    public final int getMethod() {
        return this.method;
    }

    public final ArrayList<String> getParams() {
        return this.params;
    }

    public final String getQuality() {
        return this.quality;
    }

    public final ArrayList<String> getRequest_body() {
        return this.request_body;
    }

    public final String getServer() {
        return this.server;
    }

    public final ArrayList<LabelUrl> getSrtList() {
        return this.srtList;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getUrlId() {
        return this.urlId;
    }

    /**
     * Named like a boolean getter but returns the Integer flag, so callers compare it to a number;
     * setNative is its setter.
     */
    public final Integer isNative() {
        return this.isNative;
    }

    public final void setAuth(String auth) {
        this.auth = auth;
    }

    public final void setDeeplink(DeeplinkModel deeplink) {
        this.deeplink = deeplink;
    }

    public final void setDisableSSL(Integer disableSSL) {
        this.disableSSL = disableSSL;
    }

    public final void setExtractorType(Integer extractorType) {
        this.extractorType = extractorType;
    }

    public final void setMethod(int method) {
        this.method = method;
    }

    public final void setNative(Integer isNative) {
        this.isNative = isNative;
    }

    /**
     * Stores the given list itself, so later changes by the caller are visible through getParams.
     */
    public final void setParams(ArrayList<String> params) {
        this.params = params;
    }

    public final void setQuality(String quality) {
        this.quality = quality;
    }

    public final void setRequest_body(ArrayList<String> request_body) {
        this.request_body = request_body;
    }

    public final void setServer(String server) {
        this.server = server;
    }

    public final void setSrtList(ArrayList<LabelUrl> srtList) {
        this.srtList = srtList;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setUrlId(String urlId) {
        this.urlId = urlId;
    }

}
