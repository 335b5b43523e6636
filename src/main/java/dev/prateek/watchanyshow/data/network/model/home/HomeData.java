/*
 * Binds one element of HomeResponseModel's data array. Each element has a title and icon, a list
 * of ListItem entries, a numeric type and view count, and deeplinks for the section itself and for
 * its view-all link.
 */
package dev.prateek.watchanyshow.data.network.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.data.network.model.common.LabelDeeplink;

import java.util.ArrayList;

public final class HomeData {

    @Expose
    @SerializedName("view_all")
    public LabelDeeplink view_all;
    @Expose
    @SerializedName("deeplink")
    public DeeplinkModel deeplink;
    /**
     * The class has an implicit no-arg constructor, so Gson keeps these initial values when a key
     * is missing. An explicit JSON null still replaces them with null.
     */
    @SerializedName("icon")
    public String icon = "";
    @SerializedName("title")
    public String title = "";
    @SerializedName("list")
    public ArrayList<ListItem> list = new ArrayList<>();
    /**
     * Defaults to -1 when the JSON has no type key.
     */
    @SerializedName("type")
    public Integer type = -1;
    /**
     * Bound from view_count even though the field is named singleView; the default is 1.
     */
    @SerializedName("view_count")
    public Integer singleView = 1;

    public final DeeplinkModel getDeeplink() {
        return this.deeplink;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final ArrayList<ListItem> getList() {
        return this.list;
    }

    public final Integer getSingleView() {
        return this.singleView;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getType() {
        return this.type;
    }

    public final LabelDeeplink getView_all() {
        return this.view_all;
    }

    public final void setDeeplink(DeeplinkModel deeplink) {
        this.deeplink = deeplink;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getList.
     */
    public final void setList(ArrayList<ListItem> list) {
        this.list = list;
    }

    public final void setSingleView(Integer singleView) {
        this.singleView = singleView;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setView_all(LabelDeeplink view_all) {
        this.view_all = view_all;
    }
}
