/*
 * Pairs a label with a DeeplinkModel read from JSON.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LabelDeeplink {
    @Expose
    @SerializedName("label")
    public String label = "";
    @Expose
    @SerializedName("deeplink")
    public DeeplinkModel deeplink;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final DeeplinkModel getDeeplink() {
        return deeplink;
    }

    public final void setDeeplink(DeeplinkModel deeplink) {
        this.deeplink = deeplink;
    }
}
