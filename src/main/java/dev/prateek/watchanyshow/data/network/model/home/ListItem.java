/*
 * Binds one entry of a HomeData list. Each entry has a title, a description, an image and an icon,
 * each with an integer format code, plus a slug and a deeplink. Every string starts empty and both
 * format codes start at ImageFormat.NORMAL's value, so a sparse JSON object still yields non-null
 * text and codes.
 */
package dev.prateek.watchanyshow.data.network.model.home;

import com.google.gson.annotations.SerializedName;

import app.ui.common.ImageFormat;
import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;

public final class ListItem {

    /**
     * Has no initializer, so deeplink stays null whenever the JSON omits it, and callers must
     * check it before use.
     */
    @SerializedName("deeplink")
    public DeeplinkModel deeplink;
    @SerializedName("title")
    public String title = "";
    @SerializedName("description")
    public String description = "";
    @SerializedName("img")
    public String img = "";
    @SerializedName("icon")
    public String icon = "";
    /**
     * Holds the number from ImageFormat.getValue() rather than the enum itself, so the JSON
     * carries a plain integer. An explicit null in the JSON overrides the default.
     */
    @SerializedName("iconType")
    public Integer iconType = ImageFormat.NORMAL.getValue();
    /**
     * Unlike most keys in these models, iconType and imgType are camelCase in the JSON, so a
     * snake_case key from the server would not bind.
     */
    @SerializedName("imgType")
    public Integer imgType = ImageFormat.NORMAL.getValue();
    @SerializedName("slug")
    public String slug = "";

    public final DeeplinkModel getDeeplink() {
        return this.deeplink;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final Integer getIconType() {
        return this.iconType;
    }

    public final String getImg() {
        return this.img;
    }

    public final Integer getImgType() {
        return this.imgType;
    }

    public final String getSlug() {
        return this.slug;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDeeplink(DeeplinkModel deeplink) {
        this.deeplink = deeplink;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setIconType(Integer iconType) {
        this.iconType = iconType;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setImgType(Integer imgType) {
        this.imgType = imgType;
    }

    public final void setSlug(String slug) {
        this.slug = slug;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

}
