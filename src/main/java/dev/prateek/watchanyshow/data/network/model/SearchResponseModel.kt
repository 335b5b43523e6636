package dev.prateek.watchanyshow.data.network.model

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel

import j.g.d.u.c

/**
 * This is the search response model.
 * It contains a [SearchResponse] in [data].
 */
class SearchResponseModel: BaseResponseModel(){
    /**
     * Null until assigned, so readers must check before use.
     */
    @c("data")
    var data: SearchResponse? = null
}
