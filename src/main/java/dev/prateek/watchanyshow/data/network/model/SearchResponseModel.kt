package dev.prateek.watchanyshow.data.network.model

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel

import com.google.gson.annotations.SerializedName

/**
 * This is the search response model.
 * It contains a [SearchResponse] in [data].
 */
class SearchResponseModel: BaseResponseModel(){
    /**
     * Null until assigned, so readers must check before use.
     */
    @SerializedName("data")
    var data: SearchResponse? = null
}
