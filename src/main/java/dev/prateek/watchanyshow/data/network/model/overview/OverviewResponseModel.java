/*
 * Binds the JSON data object to an OverviewResponse alongside BaseResponseModel's fields. data has
 * no initializer, so it is null when the response omits that key.
 */
package dev.prateek.watchanyshow.data.network.model.overview;

import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

public final class OverviewResponseModel extends BaseResponseModel {

    @SerializedName("data")
    public OverviewResponse data;

    public final OverviewResponse getData() {
        return this.data;
    }

    public final void setData(OverviewResponse data) {
        this.data = data;
    }

}
