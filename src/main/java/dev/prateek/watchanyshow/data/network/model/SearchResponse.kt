package dev.prateek.watchanyshow.data.network.model

import dev.prateek.watchanyshow.data.network.model.home.ListItem

import j.g.d.u.c

import java.util.ArrayList

/**
 * This is the model for the search response from the API.
 */
class SearchResponse {
    /**
     * -1 marks a total that was never set; the nullable type also admits null.
     */
    @c("total")
    var total: Int? = -1

    @c("list")
    var list = ArrayList<ListItem>()
}
