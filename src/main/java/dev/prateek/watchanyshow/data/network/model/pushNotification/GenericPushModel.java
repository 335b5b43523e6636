/*
 * Carries a push notification payload as Gson reads it. It holds display text, an optional
 * picture, an optional action button, and the link targets deeplink and openUrl. Every field has
 * @Expose, so a Gson instance limited to exposed fields still reads and writes all of them. There
 * are no initializers, so absent keys leave the strings null and the int flags (isPromotional,
 * showPicture, showActionButton, openLinkExternally) at 0. The class only stores values and never
 * chooses between the link targets.
 */
package dev.prateek.watchanyshow.data.network.model.pushNotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GenericPushModel {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Typed as an int rather than a boolean, so the JSON carries a number here; isPromotional()
     * and setPromotional() use boolean-style names but pass the int through unchanged.
     */
    @Expose
    @SerializedName("isPromotional")
    public int isPromotional;

    @Expose
    @SerializedName("titleText")
    public String titleText;

    @Expose
    @SerializedName("contentText")
    public String contentText;

    /**
     * showPicture and pictureUrl are independent: nothing here clears pictureUrl when showPicture
     * is 0, and the same holds for showActionButton and actionButtonText.
     */
    @Expose
    @SerializedName("showPicture")
    public int showPicture;

    @Expose
    @SerializedName("pictureUrl")
    public String pictureUrl;

    @Expose
    @SerializedName("showActionButton")
    public int showActionButton;

    @Expose
    @SerializedName("actionButtonText")
    public String actionButtonText;

    @Expose
    @SerializedName("deeplink")
    public String deeplink;

    @Expose
    @SerializedName("openLinkExternally")
    public int openLinkExternally;

    @Expose
    @SerializedName("openUrl")
    public String openUrl;


    public final String getActionButtonText() {
        return this.actionButtonText;
    }

    public final String getContentText() {
        return this.contentText;
    }

    public final String getDeeplink() {
        return this.deeplink;
    }

    public final String getId() {
        return this.id;
    }

    public final int getOpenLinkExternally() {
        return this.openLinkExternally;
    }

    public final String getOpenUrl() {
        return this.openUrl;
    }

    public final String getPictureUrl() {
        return this.pictureUrl;
    }

    public final int getShowActionButton() {
        return this.showActionButton;
    }

    public final int getShowPicture() {
        return this.showPicture;
    }

    public final String getTitleText() {
        return this.titleText;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Returns the raw int rather than a boolean, so callers compare it against a number
     * themselves.
     */
    public final int isPromotional() {
        return this.isPromotional;
    }

    public final void setActionButtonText(String actionButtonText) {
        this.actionButtonText = actionButtonText;
    }

    public final void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public final void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setOpenLinkExternally(int openLinkExternally) {
        this.openLinkExternally = openLinkExternally;
    }

    public final void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public final void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public final void setPromotional(int isPromotional) {
        this.isPromotional = isPromotional;
    }

    public final void setShowActionButton(int showActionButton) {
        this.showActionButton = showActionButton;
    }

    public final void setShowPicture(int showPicture) {
        this.showPicture = showPicture;
    }

    public final void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public final void setType(String type) {
        this.type = type;
    }

}
