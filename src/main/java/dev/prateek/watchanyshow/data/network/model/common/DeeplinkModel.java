/*
 * Gson fills these fields from JSON by their @SerializedName keys, and the object moves between
 * components as a Parcelable or as a Serializable. writeToParcel and the Parcel constructor handle
 * the six strings in the same order. createFromParcel depends on that order, so a field added to
 * one must be added to the other at the same position.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a card, dialog, push message or link leads: a screen name and up to four parameters.
 */
public final class DeeplinkModel implements Parcelable, Serializable {
    @SerializedName("screen")
    public String screen;
    @SerializedName("paramOne")
    public String paramOne;
    @SerializedName("paramTwo")
    public String paramTwo;
    @SerializedName("paramThree")
    public String paramThree;
    @SerializedName("paramFour")
    public String paramFour;
    /**
     * Unlike the other keys, this JSON key keeps its underscore: param_id.
     */
    @SerializedName("param_id")
    public String param_id;

    public DeeplinkModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A null string comes back as null.
     */
    protected DeeplinkModel(Parcel in) {
        screen = in.readString();
        paramOne = in.readString();
        paramTwo = in.readString();
        paramThree = in.readString();
        paramFour = in.readString();
        param_id = in.readString();
    }

    public static final Creator<DeeplinkModel> CREATOR = new Creator<DeeplinkModel>() {
        @Override
        public DeeplinkModel createFromParcel(Parcel in) {
            return new DeeplinkModel(in);
        }

        @Override
        public DeeplinkModel[] newArray(int size) {
            return new DeeplinkModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screen);
        dest.writeString(paramOne);
        dest.writeString(paramTwo);
        dest.writeString(paramThree);
        dest.writeString(paramFour);
        dest.writeString(param_id);
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so it reports no content flags.
        return 0;
    }

    public String getScreen() {
        return screen;
    }

    public String getParamOne() {
        return paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public String getParamThree() {
        return paramThree;
    }

    public String getParamFour() {
        return paramFour;
    }

    public String getParam_id() {
        return param_id;
    }
}
