/*
 * Response model whose "data" array is read by Gson into a list of Filter objects; the list stays
 * null when the key is absent.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class GenericFilterResponseModel extends BaseResponseModel {
    @SerializedName("data")
    public ArrayList<Filter> data;

    public final ArrayList<Filter> getData() {
        return data;
    }

    public final void setData(ArrayList<Filter> data) {
        this.data = data;
    }
}
