/*
 * Wraps AdsResponse under the JSON "data" key as a BaseResponseModel subclass.
 */
package dev.prateek.watchanyshow.data.network.model.ads

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel

import com.google.gson.annotations.SerializedName

data class AdsResponseModel(
  @SerializedName("data")
  val data: AdsResponse
) : BaseResponseModel()
