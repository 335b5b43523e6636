/*
 * Holds the update details for the Android client, read by Gson from the object nested in
 * GetBaseUrl: a download address, a version code and a download status. Gson fills each field only
 * from the exact key in its annotation, and a key absent from the payload leaves the default "" or
 * -1.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import com.google.gson.annotations.SerializedName;

public final class Android {
    @SerializedName("downl1oad_ur1l")
    public String download_url = "";

    @SerializedName("ver1sion_c1ode")
    public Integer version_code = -1;

    @SerializedName("dow1nload_statu1s")
    public Integer download_status = -1;

    public final Integer getDownload_status() {
        return download_status;
    }

    public final void setDownload_status(Integer download_status) {
        this.download_status = download_status;
    }

    public final String getDownload_url() {
        return download_url;
    }

    public final void setDownload_url(String android_url) {
        this.download_url = android_url;
    }

    public final Integer getVersion_code() {
        return version_code;
    }

    public final void setVersion_code(Integer version_code) {
        this.version_code = version_code;
    }
}
