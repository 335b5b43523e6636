// Stands in for the synthetics the Kotlin Android Extensions plugin generated for layout
// activity_search (the plugin is gone from Kotlin 2): the names SearchActivity.kt imports, as
// properties over findViewById.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import dev.prateek.watchanyshow.R

val Activity.rv_search: RecyclerView get() = findViewById(R.id.rv_search)
val Activity.iv_empty: ImageView get() = findViewById(R.id.iv_empty)
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
val Activity.tv_filters: TextView get() = findViewById(R.id.tv_filters)
val Activity.tv_total_count: TextView get() = findViewById(R.id.tv_total_count)
val Activity.ll_empty: View get() = findViewById(R.id.ll_empty)
val Activity.search_view: View get() = findViewById(R.id.search_view)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
