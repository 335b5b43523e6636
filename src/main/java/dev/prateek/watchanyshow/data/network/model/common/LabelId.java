/*
 * Holds an entry read by Gson: an id, label, icon and title, plus four integer flags for download
 * and web viewing. The getters and setters sit above the fields they reach, and field order has no
 * effect on how Gson maps keys.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import com.google.gson.annotations.SerializedName;

public final class LabelId {
  public final int getId() {
    return id;
  }

  public final void setId(int id) {
    this.id = id;
  }

  public final String getLabel() {
    return label;
  }

  public final void setLabel(String label) {
    this.label = label;
  }

  public final String getIcon() {
    return icon;
  }

  public final void setIcon(String icon) {
    this.icon = icon;
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }


  public final int getCanDownload() {
    return canDownload;
  }

  public final void setCanDownload(int canDownload) {
    this.canDownload = canDownload;
  }

  public final int getCanWatchWeb() {
    return canWatchWeb;
  }

  public final void setCanWatchWeb(int canWatchWeb) {
    this.canWatchWeb = canWatchWeb;
  }

  public final int getCan_external_download() {
    return can_external_download;
  }

  public final void setCan_external_download(int can_external_download) {
    this.can_external_download = can_external_download;
  }

  public final int getCan_watch_in_web() {
    return can_watch_in_web;
  }

  public final void setCan_watch_in_web(int can_watch_in_web) {
    this.can_watch_in_web = can_watch_in_web;
  }

  /**
   * Primitive int, so a missing key keeps -1 and the getter can never return null.
   */
  @SerializedName("id")
  public int id = -1;
  @SerializedName("label")
  public String label = "";

  @SerializedName("icon")
  public String icon = "";


  @SerializedName("title")
  public String title = "";

  /**
   * Starts at -1 while can_external_download starts at 1, so a payload with none of these keys
   * leaves external download at 1 and the other three at -1.
   */
  @SerializedName("can_download")
  public int canDownload = -1;

  @SerializedName("can_external_download")
  public int can_external_download = 1;

  /**
   * can_watch_web and can_watch_in_web are separate keys with separate fields; setting one does
   * not change the other.
   */
  @SerializedName("can_watch_web")
  public int canWatchWeb = -1;

  @SerializedName("can_watch_in_web")
  public int can_watch_in_web = -1;
}
