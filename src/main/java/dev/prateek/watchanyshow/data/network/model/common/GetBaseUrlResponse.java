/*
 * Response model wrapping a GetBaseUrl under the "data" key; data is null when the payload has no
 * such key.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import com.google.gson.annotations.SerializedName;

public final class GetBaseUrlResponse extends BaseResponseModel {
    @SerializedName("data")
    public GetBaseUrl data;

    public final GetBaseUrl getData() {
        return data;
    }

    public final void setData(GetBaseUrl data) {
        this.data = data;
    }
}
