/*
 * Parses the settings list: a top-level "data" array of SettingItem entries, each with a display
 * name, id, type, toast text and value, on top of BaseResponseModel's fields. The list starts
 * empty, so a missing key gives zero items instead of null. Each item keeps its own field defaults
 * for any keys it lacks. SaveSettingsResponse reuses SettingItem for the one item a save returns.
 */
package dev.prateek.watchanyshow.data.network.model.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsResponse extends BaseResponseModel {
    @Expose
    @SerializedName("data")
    public ArrayList<SettingItem> data = new ArrayList<>();

    /**
     * Static, so Gson builds it with its no-arg constructor and a key left out of the JSON keeps
     * its default below.
     */
    public static final class SettingItem {
        @Expose
        @SerializedName("display_name")
        public String displayName = "";

        /**
         * Stays -1 for an item whose "setting_id" key was absent, which sets such items apart from
         * those carrying a real id.
         */
        @Expose
        @SerializedName("setting_id")
        public int settingId = -1;

        /**
         * The JSON key "setting_type" maps to a field named type. This field and value are boxed
         * Integers, so an explicit JSON null replaces their 0 default with null and unboxing it
         * would throw.
         */
        @Expose
        @SerializedName("setting_type")
        public Integer type = 0;

        @Expose
        @SerializedName("toast_text")
        public String toast_text = "";

        @Expose
        @SerializedName("value")
        public Integer value = 0;

        public final String getDisplayName() {
            return this.displayName;
        }

        public final int getSettingId() {
            return this.settingId;
        }

        public final String getToast_text() {
            return this.toast_text;
        }

        public final Integer getType() {
            return this.type;
        }

        public final Integer getValue() {
            return this.value;
        }

        /**
         * Throws if displayName is null, keeping the field non-null like its "" default;
         * setToast_text makes no such check.
         */
        public final void setDisplayName(String displayName) {
            Intrinsics.checkNotNullParameter(displayName, "<set-?>");
            this.displayName = displayName;
        }

        public final void setSettingId(int settingId) {
            this.settingId = settingId;
        }

        public final void setToast_text(String toast_text) {
            this.toast_text = toast_text;
        }

        public final void setType(Integer type) {
            this.type = type;
        }

        public final void setValue(Integer value) {
            this.value = value;
        }

    }

    public final ArrayList<SettingItem> getData() {
        return this.data;
    }

    public final void setData(ArrayList<SettingItem> data) {
        this.data = data;
    }
}
