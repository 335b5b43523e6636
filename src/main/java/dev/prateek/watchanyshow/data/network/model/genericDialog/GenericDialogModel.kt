/*
 * Holds a server-described dialog as parsed by Gson under the serialized key names: text, an image
 * with its format and deeplink, three optional call-to-action buttons, and a cancellable flag kept
 * as an integer.
 */
package dev.prateek.watchanyshow.data.network.model.genericDialog

import app.ui.common.ImageFormat
import app.ui.common.ImageSize
import com.google.gson.annotations.SerializedName
import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Keys missing from
 * the JSON then keep these defaults, while an explicit JSON null still overwrites them.
 */
data class GenericDialogModel(
    @SerializedName("dialog_id")
    var id: String? = "",
    @SerializedName("dialog_type")
    var dialogType: Int? = ImageSize.NORMAL.value,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("image_type")
    var imgType: Int? = ImageFormat.NORMAL.value,
    @SerializedName("image_url")
    var img: String? = null,
    @SerializedName("deeplink")
    var imgDeeplink: DeeplinkModel? = null,
    @SerializedName("cta1")
    var cta1: GenericDialogCta? = null,
    @SerializedName("cta2")
    var cta2: GenericDialogCta? = null,
    @SerializedName("cta3")
    var cta3: GenericDialogCta? = null,
    @SerializedName("cancellable")
    var cancellable: Int? = null
)
