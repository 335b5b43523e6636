/*
 * Wraps a SearchResponse under the JSON key "data", on top of BaseResponseModel's fields. data is
 * null until it is parsed or set, so reading its list without a check throws when the key was
 * absent.
 */
package dev.prateek.watchanyshow.data.network.model.search;

import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

public final class SearchResponseModel extends BaseResponseModel {
    @SerializedName("data")
    public SearchResponse data;

    public final SearchResponse getData() {
        return this.data;
    }

    public final void setData(SearchResponse searchResponse) {
        this.data = searchResponse;
    }

}
