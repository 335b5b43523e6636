/*
 * Holds the Gson-parsed details of the episode that follows, carried in the "data" member of
 * NextEpisodeResponseModel. Every field starts with a default: an empty string, or -1 for the
 * ints. That default stays when its key is missing from the JSON, so -1 in id or a flag can mean
 * the key was absent. Fields are read and written through plain getters and setters; setIcon is
 * the only one that checks its argument.
 */
package dev.prateek.watchanyshow.data.network.model.player;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class NextEpisodeResponse {
    @SerializedName("label")
    public String label = "";

    @SerializedName("slug")
    public String slug = "";

    @SerializedName("title")
    public String title = "";

    @SerializedName("id")
    public int id = -1;

    @SerializedName("icon")
    public String icon = "";

    @SerializedName("can_download")
    public int canDownload = -1;

    /**
     * Maps a JSON key separate from the one behind canWatchWeb below, so the two flags are parsed
     * and stored independently and neither updates the other.
     */
    @SerializedName("can_watch_in_web")
    public int can_watch_in_web = -1;

    @SerializedName("can_watch_web")
    public int canWatchWeb = -1;


    public final int getCanDownload() {
        return this.canDownload;
    }

    public final int getCanWatchWeb() {
        return this.canWatchWeb;
    }

    public final int getCan_watch_in_web() {
        return this.can_watch_in_web;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getSlug() {
        return this.slug;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setCanDownload(int canDownload) {
        this.canDownload = canDownload;
    }

    public final void setCanWatchWeb(int canWatchWeb) {
        this.canWatchWeb = canWatchWeb;
    }

    public final void setCan_watch_in_web(int can_watch_in_web) {
        this.can_watch_in_web = can_watch_in_web;
    }

    /**
     * Throws if icon is null, so icon stays non-null when set this way; the label, slug and title
     * setters accept null without a check.
     */
    public final void setIcon(String icon) {
        Intrinsics.checkNotNullParameter(icon, "<set-?>");
        this.icon = icon;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setSlug(String slug) {
        this.slug = slug;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

}
