/*
 * Gson model of one dialog button: its label, an optional image, colours kept as strings, and a
 * deeplink.
 */
package dev.prateek.watchanyshow.data.network.model.genericDialog

import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel

import com.google.gson.annotations.SerializedName

import app.ui.common.ImageFormat

/**
 * Because deeplink has no default, there is no no-arg constructor, so Gson may leave a missing
 * image_type null rather than ImageFormat.NORMAL's value.
 */
data class GenericDialogCta(
  @SerializedName("title") val ctaTxt: String? = null,
  @SerializedName("image_type") val ctaImgType: Int? = ImageFormat.NORMAL.value,
  @SerializedName("image_url") val ctaImg: String? = null,
  @SerializedName("text_color") val ctaTxtColor: String? = null,
  @SerializedName("outline_color") val ctaOutlineColor: String? = null,
  @SerializedName("fill_color") val ctaFillColor: String? = null,
  @SerializedName("deeplink") val deeplink: DeeplinkModel?
)
