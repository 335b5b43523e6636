package dev.prateek.watchanyshow.data.network.model

import dev.prateek.watchanyshow.data.network.model.home.ListItem

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * This is the model for the search response from the API.
 */
class SearchResponse {
    /**
     * -1 marks a total that was never set; the nullable type also admits null.
     */
    @SerializedName("total")
    var total: Int? = -1

    @SerializedName("list")
    var list = ArrayList<ListItem>()
}
