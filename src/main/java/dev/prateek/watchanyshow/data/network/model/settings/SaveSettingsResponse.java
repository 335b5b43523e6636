/*
 * Response to saving a setting. Under "data" it carries back a single
 * SettingsResponse.SettingItem, not the list that SettingsResponse holds, along with
 * BaseResponseModel's fields. data is null when the key is absent.
 */
package dev.prateek.watchanyshow.data.network.model.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

public final class SaveSettingsResponse extends BaseResponseModel {
    @Expose
    @SerializedName("data")
    public SettingsResponse.SettingItem data;

    public final SettingsResponse.SettingItem getData() {
        return this.data;
    }

    public final void setData(SettingsResponse.SettingItem settingItem) {
        this.data = settingItem;
    }
}
