/*
 * Holds the payload under EpisodeResponseModel's data key: a list of Episode sources, a last_watch
 * position and an error message.
 */
package dev.prateek.watchanyshow.data.network.model.overview;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class EpisodeResponse {

    /**
     * Bound from last_watch into lastSeek. It is a boxed Long defaulting to 0, so an explicit JSON
     * null leaves it null.
     */
    @SerializedName("last_watch")
    public Long lastSeek = 0L;
    @SerializedName("list")
    public ArrayList<Episode> list = new ArrayList<>();
    @SerializedName("error_message")
    public String errorMessage = "";

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final Long getLastSeek() {
        return this.lastSeek;
    }

    public final ArrayList<Episode> getList() {
        return this.list;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setLastSeek(Long lastSeek) {
        this.lastSeek = lastSeek;
    }

    public final void setList(ArrayList<Episode> list) {
        this.list = list;
    }
}
