/*
 * Holds one page of search results parsed by Gson: the ListItem entries, a total, and the span
 * count and view type used to lay them out. Defaults hold when keys are missing: a span count of
 * 2, an empty list, a total of -1, and the view type from
 * CardLayout.CARD_IMAGE_ONLY_LANDSCAPE_BELOW.
 */
package dev.prateek.watchanyshow.data.network.model.search;

import app.ui.common.CardLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.home.ListItem;

import java.util.ArrayList;

public final class SearchResponse {
    @Expose
    @SerializedName("span_count")
    public int spanCount = 2;

    @Expose
    @SerializedName("list")
    public ArrayList<ListItem> list = new ArrayList<>();

    /**
     * Boxed Integer, so an explicit JSON null sets this to null, while a missing key leaves it at
     * -1.
     */
    @Expose
    @SerializedName("total")
    public Integer total = -1;

    @Expose
    @SerializedName("view_type")
    public int viewType;

    /**
     * The default view type comes from an enum's getValue() rather than a constant initializer.
     * Gson runs this no-arg constructor first and then overwrites viewType if the JSON has
     * "view_type".
     */
    public SearchResponse() {
        CardLayout cardLayout = CardLayout.CARD_IMAGE_ONLY_LANDSCAPE_BELOW;
        this.viewType = cardLayout.getValue();
    }

    public final ArrayList<ListItem> getList() {
        return this.list;
    }

    public final int getSpanCount() {
        return this.spanCount;
    }

    public final Integer getTotal() {
        return this.total;
    }

    public final int getViewType() {
        return this.viewType;
    }

    public final void setList(ArrayList<ListItem> list) {
        this.list = list;
    }

    public final void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public final void setTotal(Integer total) {
        this.total = total;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
