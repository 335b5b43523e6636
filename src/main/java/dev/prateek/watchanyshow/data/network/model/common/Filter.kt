/*
 * JSON filter holding its option strings plus a set of chosen options; listSelected lacks
 * @SerializedName, so Gson maps it by its field name.
 */
package dev.prateek.watchanyshow.data.network.model.common

import com.google.gson.annotations.SerializedName

data class Filter(
  @SerializedName("title") var title: String? = "",
  @SerializedName("key") var key: String? = "",
  @SerializedName("type") var type: Int? = -1,
  @SerializedName("view_all") var view_all: LabelDeeplink? = null,
  @SerializedName("list") var list: ArrayList<String> = ArrayList(),
  var listSelected: HashSet<String> = HashSet()
): Cloneable {
  // Copies both collections so the clone's selection can change independently
  public override fun clone(): Filter {
    // view_all is shared by reference, so edits to it show in both the original and the clone.
    return Filter(title, key, type, view_all, list.clone() as ArrayList<String>, this.listSelected.clone() as HashSet<String>)
  }
}
