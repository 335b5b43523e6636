/*
 * Binds the JSON data object to an Episodes holder alongside BaseResponseModel's fields. data has
 * no initializer, so it is null when the key is absent.
 */
package dev.prateek.watchanyshow.data.network.model.overview;

import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

public final class EpisodeListingResponseModel extends BaseResponseModel {

    @SerializedName("data")
    public Episodes data;

    public final Episodes getData() {
        return this.data;
    }

    public final void setData(Episodes data) {
        this.data = data;
    }
}
