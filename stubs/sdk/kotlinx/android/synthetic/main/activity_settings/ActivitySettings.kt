// Stands in for the synthetics the Kotlin Android Extensions plugin generated for layout
// activity_settings (the plugin is gone from Kotlin 2): the names SettingsActivity.kt imports, as
// properties over findViewById.
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import dev.prateek.watchanyshow.R

val Activity.rv_settings: RecyclerView get() = findViewById(R.id.rv_settings)
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
val Activity.tv_contact: TextView get() = findViewById(R.id.tv_contact)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
