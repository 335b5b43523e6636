package dev.prateek.watchanyshow.data.network.model.overview;

import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

public final class EpisodeResponseModel extends BaseResponseModel {

    /**
     * No initializer, so data is null whenever the response omits the key.
     */
    @SerializedName("data")
    public EpisodeResponse data;
    public Integer epId = -1;
    public String slugId = "";
    public Integer toDownload = 0;
    public String title = "";

    public final EpisodeResponse getData() {
        return this.data;
    }

    public final Integer getEpId() {
        return this.epId;
    }

    public final String getSlugId() {
        return this.slugId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getToDownload() {
        return this.toDownload;
    }

    public final void setData(EpisodeResponse data) {
        this.data = data;
    }

    public final void setEpId(Integer epId) {
        this.epId = epId;
    }

    public final void setSlugId(String slugId) {
        this.slugId = slugId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setToDownload(Integer toDownload) {
        this.toDownload = toDownload;
    }
}
