/*
 * Opened through buildIntentWithDefaults, the screen reads the slug, title, picture and query from
 * its intent, and finishes at once when there is no slug. EpisodeActions handles the episodes'
 * actions and observes their results; EpisodeAdapter shows the list. The first page is requested
 * with refresh true. Later pages come from the scroll listener with refresh false, guarded by the
 * view model's isLoading and isHasMore. Results arrive on episodeListing and errors on statusData;
 * both clear the loading flag, so the next scroll can request again.
 */
package dev.prateek.watchanyshow.ui.listing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BaseAdActivity
import app.ui.common.LoadState
import app.ui.common.MainTab
import app.ui.detail.EpisodeAdapter
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.common.LabelId
import dev.prateek.watchanyshow.ui.home.ScreenAds
import dev.prateek.watchanyshow.ui.overview.EpisodeActions
import org.koin.androidx.viewmodel.ext.android.viewModel

/** All episodes of a show, a page at a time as the list scrolls, optionally filtered by a query. */
class EpisodeListingActivity : BaseAdActivity() {
    val model: EpisodeViewModel by viewModel<EpisodeViewModel>()

    private lateinit var slug: String
    /**
     * Empty, not null, when no query was passed. The same value is sent with every page request.
     */
    private var query = ""
    private lateinit var adapter: EpisodeAdapter
    private lateinit var tvEmpty: TextView

    companion object {
        private const val PARAM_SLUG = "PARAM_SLUG"
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_IMAGE = "PARAM_IMAGE"
        private const val PARAM_QUERY = "PARAM_QUERY"

        /** [title] is the toolbar title, [image] the episodes' picture, [query] filters the episodes. */
        fun buildIntentWithDefaults(
            context: Context,
            slug: String,
            title: String?,
            image: String?,
            query: String? = null
        ): Intent = Intent(context, EpisodeListingActivity::class.java)
            .putExtra(PARAM_SLUG, slug)
            .putExtra(PARAM_TITLE, title)
            .putExtra(PARAM_IMAGE, image)
            .putExtra(PARAM_QUERY, query)
    }

    override fun getLayoutId(): Int = R.layout.activity_episode_listing

    override fun initViews(savedInstanceState: Bundle?) {
        val toolbar = ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar)
        setSupportActionBar(toolbar)
        val title = intent.getStringExtra(PARAM_TITLE)
        // Falls back to the generic episodes title when the extra is missing or empty.
        supportActionBar?.title = if (TextUtils.isEmpty(title)) getString(R.string.episodes_title) else title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val slugExtra = intent.getStringExtra(PARAM_SLUG)
        if (TextUtils.isEmpty(slugExtra)) {
            // finish() only schedules the close, so the return is needed: without it, initViews
            // would go on with slug unset and set up observers and loads for a screen that is
            // closing.
            finish()
            return
        }
        // Cannot be null here, because TextUtils.isEmpty is true for null.
        slug = slugExtra!!
        query = intent.getStringExtra(PARAM_QUERY) ?: ""
        val image = intent.getStringExtra(PARAM_IMAGE)

        // The actions share this screen's view model and slug.
        val actions = EpisodeActions(this, model, slug)
        actions.image = image
        actions.observe()

        tvEmpty = ActivityCompat.requireViewById(this, R.id.tv_empty)
        adapter = EpisodeAdapter(ArrayList<LabelId>(), image, actions, -1, null)
        val rvEpisodes = ActivityCompat.requireViewById<RecyclerView>(this, R.id.rv_episodes)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvEpisodes.layoutManager = layoutManager
        rvEpisodes.adapter = adapter
        rvEpisodes.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // With 20 episodes loaded, reaching position 19 asks for the next page. With an empty
            // adapter, itemCount - 1 is -1 and findLastVisibleItemPosition also gives -1, so the
            // check passes. RecyclerView also calls onScrolled after a layout, so a page too short
            // to fill the screen can request the next one at once.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page once the last loaded episode is on screen.
                if (!model.isLoading && model.isHasMore &&
                    layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1
                ) {
                    model.loadEpisodes(slug, false, query)
                }
            }
        })

        model.episodeListing.observe(this, Observer { resource ->
            when (resource?.status) {
                LoadState.LOADING -> showProgress()
                LoadState.SUCCESS -> {
                    dismissProgress()
                    // Clearing the flag here lets the scroll listener request the following page.
                    model.setLoading(false)
                    // stale is the refresh flag: a first page replaces the list.
                    adapter.updateItems(resource.data?.data?.list ?: ArrayList(), resource.stale == true)
                    // The empty text is shown or hidden from the adapter's count after the update,
                    // not from this page alone.
                    showEmpty(if (adapter.itemCount == 0) getString(R.string.episodes_empty) else null)
                }
                else -> dismissProgress()
            }
        })
        // The listing's errors come here.
        model.statusData.observe(this, Observer { resource ->
            if (resource?.status == LoadState.ERROR) {
                dismissProgress()
                model.setLoading(false)
                // Falls back to the empty-list text when the error carries no message.
                val message = resource.error?.errorMessage ?: getString(R.string.episodes_empty)
                showSnackbar(message)
                // Episodes already loaded stay; the empty text appears only when the list is
                // empty.
                if (adapter.itemCount == 0) showEmpty(message)
            }
        })
        // The first page, with refresh true and the intent's query.
        model.loadEpisodes(slug, true, query)

        // Passes the slug, so the ads requested can be specific to this show's episode list.
        ScreenAds.load(this, model, MainTab.ALL_EPISODES, slug)
    }

    private fun showEmpty(message: String?) {
        tvEmpty.visibility = if (message == null) View.GONE else View.VISIBLE
        tvEmpty.text = message ?: ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow acts as back and returns to the previous screen.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
