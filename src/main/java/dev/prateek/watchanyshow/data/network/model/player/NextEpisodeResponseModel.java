/*
 * Wraps a NextEpisodeResponse under the JSON key "data", on top of the fields inherited from
 * BaseResponseModel. data has no initializer, so it stays null when the key is absent.
 */
package dev.prateek.watchanyshow.data.network.model.player;

import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

public final class NextEpisodeResponseModel extends BaseResponseModel {
    @SerializedName("data")
    public NextEpisodeResponse data;

    public final NextEpisodeResponse getData() {
        return this.data;
    }

    public final void setData(NextEpisodeResponse nextEpisodeResponse) {
        this.data = nextEpisodeResponse;
    }
}
