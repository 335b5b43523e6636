/*
 * Holds the url and code strings from the "data" object of GenerateWebUrlResponse; Gson leaves
 * each as "" when its key is missing.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import com.google.gson.annotations.SerializedName;

public final class WebUrlResponse {
    @SerializedName("url")
    public String url = "";

    @SerializedName("code")
    public String code = "";

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }
}
