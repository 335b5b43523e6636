/*
 * A full-width dialog with no title, whose vertical list is filled by EpisodeQualityAdapter from
 * the given episodes. The click listener dismisses the dialog first, so the callback runs after it
 * has closed. The callback accepts null, but this dialog only ever passes it the tapped episode.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.detail.EpisodeQualityAdapter
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.overview.Episode

/**
 * Lists an episode's streams by quality; a tap dismisses the dialog and hands the episode to
 * [callback].
 */
class EpisodeQualityDialog(
    context: Context,
    private val list: ArrayList<Episode>,
    private val callback: (Episode?) -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_episode_quality)
        // Set after the content is in place, so the dialog spans the screen's width and takes only
        // the height its list needs.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_episode_quality)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = EpisodeQualityAdapter(list, object : EpisodeQualityAdapter.QualityClickListener {
            override fun onQualityClick(episode: Episode) {
                dismiss()
                callback(episode)
            }
        })
    }
}
