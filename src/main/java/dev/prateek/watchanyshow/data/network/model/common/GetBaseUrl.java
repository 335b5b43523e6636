/*
 * Configuration object read by Gson: a base URL, a status, two alternate flags, a splash image
 * address and a nested Android update block. Every field but android has a default, so a missing
 * key leaves "", -1 or 0, while a missing android object leaves null.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import com.google.gson.annotations.SerializedName;

public final class GetBaseUrl {
  @SerializedName("base_url")
  public String baseUrl = "";

  @SerializedName("status")
  public Integer status = -1;

  @SerializedName("is_alternate")
  public Integer isAlternate = 0;

  @SerializedName("is_alternate_back")
  public Integer isAlternateBack = 0;

  @SerializedName("android")
  public Android android;

  @SerializedName("splash_image")
  public String splash_url = "";

  public final String getBaseUrl() {
    return baseUrl;
  }

  public final void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public final Integer getStatus() {
    return status;
  }

  public final void setStatus(Integer status) {
    this.status = status;
  }

  public final String getSplash_url() {
    return splash_url;
  }

  /**
   * Stores its argument in splash_url, whatever the parameter is called.
   */
  public final void setSplash_url(String status) {
    this.splash_url = status;
  }

  /**
   * Returns the raw Integer, not a boolean, so callers compare the value themselves.
   */
  public final Integer isAlternate() {
    return isAlternate;
  }

  public final void setAlternate(Integer alt) {
    this.isAlternate = alt;
  }

  public final Integer isAlternateBack() {
    return isAlternateBack;
  }

  public final void setAlternateBack(Integer alt) {
    this.isAlternateBack = alt;
  }

  public final Android getAndroid() {
    return android;
  }

  public final void setAndroid(Android android) {
    this.android = android;
  }
}
