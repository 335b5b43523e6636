/*
 * Holds a label, URL and type read by Gson, and is Serializable so it can go through Java
 * serialization, since all three fields are Strings.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class LabelUrl implements Serializable {

    @SerializedName("label")
    public String label = "";
    /**
     * The JSON key "url" lands in the field srt, so getSrt and setSrt read and write that URL.
     */
    @SerializedName("url")
    public String srt = "";
    @SerializedName("type")
    public String type = "";

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getSrt() {
        return srt;
    }

    public final void setSrt(String srt) {
        this.srt = srt;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
