/*
 * Response model whose "data" object is read into a WebUrlResponse carrying a url and a code,
 * alongside a toPlayNow flag that starts false.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import com.google.gson.annotations.SerializedName;

public final class GenerateWebUrlResponse extends BaseResponseModel {

    @SerializedName("data")
    public WebUrlResponse data;

    /**
     * Has no annotation, so under Gson's default naming it is read only from a key spelled
     * toPlayNow; otherwise it stays false until set.
     */
    public Boolean toPlayNow = false;

    public final WebUrlResponse getData() {
        return data;
    }

    public final void setData(WebUrlResponse data) {
        this.data = data;
    }

    public final Boolean getToPlayNow() {
        return toPlayNow;
    }

    public final void setToPlayNow(Boolean toPlayNow) {
        this.toPlayNow = toPlayNow;
    }
}
