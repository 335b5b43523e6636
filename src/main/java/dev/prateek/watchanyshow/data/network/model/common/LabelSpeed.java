/*
 * Pairs a label with a float id read by Gson; a JSON number such as 1.25 becomes 1.25f, and a
 * missing id stays -1f.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import com.google.gson.annotations.SerializedName;

public final class LabelSpeed {
    @SerializedName("id")
    public float id = -1f;
    @SerializedName("label")
    public String label = "";

    public final float getId() {
        return id;
    }

    public final void setId(float id) {
        this.id = id;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
