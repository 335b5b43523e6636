/*
 * Groups a list of LabelId entries with an optional view-all LabelDeeplink. It is used as
 * OverviewResponse.episodes and as EpisodeListingResponseModel's data.
 */
package dev.prateek.watchanyshow.data.network.model.overview;

import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.LabelDeeplink;
import dev.prateek.watchanyshow.data.network.model.common.LabelId;

import java.util.ArrayList;

public final class Episodes {

    /**
     * view_all has no initializer and stays null when absent, while list starts as an empty list.
     */
    @SerializedName("view_all")
    public LabelDeeplink view_all;
    @SerializedName("list")
    public ArrayList<LabelId> list = new ArrayList<>();

    public final ArrayList<LabelId> getList() {
        return this.list;
    }

    public final LabelDeeplink getView_all() {
        return this.view_all;
    }

    public final void setList(ArrayList<LabelId> list) {
        this.list = list;
    }

    public final void setView_all(LabelDeeplink view_all) {
        this.view_all = view_all;
    }

}
