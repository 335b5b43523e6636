/*
 * Gson-mapped ad settings: both int fields stay -1, and the dialog stays null, when their keys are
 * missing from the JSON.
 */
package dev.prateek.watchanyshow.data.network.model.ads

import dev.prateek.watchanyshow.data.network.model.genericDialog.GenericDialogModel

import com.google.gson.annotations.SerializedName

data class AdsResponse (
  @SerializedName("alternate_enabled")
  var alternateEnabled: Int = -1
  ,
  @SerializedName("ad_type")
  var adType: Int = -1
  ,
  @SerializedName("genericDialog")
  val dialog: GenericDialogModel? = null
)
