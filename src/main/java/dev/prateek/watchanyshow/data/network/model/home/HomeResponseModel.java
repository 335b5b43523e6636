/*
 * Binds the JSON data array to a list of HomeData, next to whatever fields BaseResponseModel
 * contributes.
 */
package dev.prateek.watchanyshow.data.network.model.home;

import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

import java.util.ArrayList;

public final class HomeResponseModel  extends BaseResponseModel {

    /**
     * Starts empty, so a response without a data key gives an empty list, not null; only an
     * explicit JSON null makes it null.
     */
    @SerializedName("data")
    public ArrayList<HomeData> data = new ArrayList<>();

    public final ArrayList<HomeData> getData() {
        return this.data;
    }

    public final void setData(ArrayList<HomeData> data) {
        this.data = data;
    }
}
