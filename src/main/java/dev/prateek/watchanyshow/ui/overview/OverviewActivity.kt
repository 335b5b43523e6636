/*
 * Opens one show from the slug in its intent and closes at once when there is none. The view model
 * is shared with an EpisodeActions, which handles episode taps and posts their results on its own
 * data. The overview load and the favourite toggle both answer on overviewData, so one observer
 * fills the screen on SUCCESS and commits a favourite change on COMPLETE. bind then fills every
 * view from the response and hands the show's image and share link to the actions before any
 * episode can be tapped.
 */
package dev.prateek.watchanyshow.ui.overview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BaseAdActivity
import app.ui.common.AppHelper
import app.ui.common.DeeplinkRouter
import app.ui.common.LoadState
import app.ui.common.MainTab
import app.ui.detail.EpisodeAdapter
import com.bumptech.glide.Glide
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.overview.OverviewResponse
import dev.prateek.watchanyshow.ui.home.ScreenAds
import org.koin.androidx.viewmodel.ext.android.viewModel

/** One show: its details, favourite toggle, a row of episodes, "view all" and share. */
class OverviewActivity : BaseAdActivity() {
    /**
     * Koin supplies this view model, and the same instance is handed to EpisodeActions, so
     * overview, favourite and episode requests all go through it.
     */
    val model: OverviewViewModel by viewModel<OverviewViewModel>()

    private lateinit var slug: String
    private lateinit var actions: EpisodeActions
    /**
     * The favourite state as last confirmed: 1 means favourite, anything else means not.
     */
    private var favourite = 0
    /**
     * The value the last tap asked for, copied into favourite only when COMPLETE arrives, so a
     * failed request leaves the label unchanged.
     */
    private var pendingFavourite = 0
    /**
     * Set by the first successful bind; after that, an error only shows a snackbar and does not
     * cover the content with the empty text.
     */
    private var bound = false

    private lateinit var tvFavourite: TextView
    private lateinit var tvEmpty: TextView
    private lateinit var llContent: View
    private lateinit var ivOverview: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var tvInfo: TextView
    private lateinit var tvShare: TextView
    private lateinit var tvContinue: TextView
    private lateinit var rvEpisodes: RecyclerView
    private lateinit var tvEpisodesHeader: View
    private lateinit var tvViewAll: TextView

    companion object {
        private const val PARAM_SLUG = "PARAM_SLUG"
        private const val PARAM_NUMBER = "PARAM_NUMBER"

        /** [n] > 0 (an episode number from a show link) shows only that episode in the row. */
        fun createIntent(context: Context, slug: String, n: Int = 0): Intent =
            Intent(context, OverviewActivity::class.java)
                .putExtra(PARAM_SLUG, slug)
                .putExtra(PARAM_NUMBER, n)
    }

    override fun getLayoutId(): Int = R.layout.activity_overview

    /**
     * The slug check comes before anything reads slug: on a missing or empty extra the activity
     * finishes and returns, and no view, observer or request is set up.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar))
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val slugExtra = intent.getStringExtra(PARAM_SLUG)
        if (TextUtils.isEmpty(slugExtra)) {
            finish()
            return
        }
        slug = slugExtra!!
        val n = intent.getIntExtra(PARAM_NUMBER, 0)

        tvFavourite = ActivityCompat.requireViewById(this, R.id.tv_favourite)
        tvEmpty = ActivityCompat.requireViewById(this, R.id.tv_empty)
        llContent = ActivityCompat.requireViewById(this, R.id.ll_content)
        ivOverview = ActivityCompat.requireViewById(this, R.id.iv_overview)
        tvTitle = ActivityCompat.requireViewById(this, R.id.tv_overview_title)
        tvDescription = ActivityCompat.requireViewById(this, R.id.tv_overview_description)
        tvInfo = ActivityCompat.requireViewById(this, R.id.tv_overview_info)
        tvShare = ActivityCompat.requireViewById(this, R.id.tv_share)
        tvContinue = ActivityCompat.requireViewById(this, R.id.tv_continue)
        rvEpisodes = ActivityCompat.requireViewById(this, R.id.rv_episodes)
        tvEpisodesHeader = ActivityCompat.requireViewById(this, R.id.tv_episodes_header)
        tvViewAll = ActivityCompat.requireViewById(this, R.id.tv_view_all)

        // Built before the first bind, because the continue button and the episode adapter both
        // call into it; observe is called exactly once here.
        actions = EpisodeActions(this, model, slug)
        actions.observe()

        tvFavourite.setOnClickListener {
            // Asks for the opposite of the confirmed state, for example favourite 1 requests 0 and
            // favourite 0 requests 1; the label waits for the answer.
            pendingFavourite = if (favourite == 1) 0 else 1
            model.setFavourite(slug, pendingFavourite)
        }

        model.overviewData.observe(this, Observer { resource ->
            when (resource?.status) {
                LoadState.LOADING -> showProgress()
                LoadState.SUCCESS -> {
                    dismissProgress()
                    resource.data?.data?.let { bind(it) }
                }
                // setFavourite answers with COMPLETE once the server saved it.
                LoadState.COMPLETE -> {
                    dismissProgress()
                    // A confirmed request makes the pending value the real one; a repeated tap
                    // before COMPLETE arrives overwrites pendingFavourite with the same flipped
                    // value.
                    favourite = pendingFavourite
                    showFavourite()
                }
                LoadState.ERROR -> {
                    dismissProgress()
                    val message = resource.error?.errorMessage ?: ""
                    showSnackbar(message)
                    // Before anything is bound, the error text fills the empty view, so the screen
                    // is not left blank.
                    if (!bound) {
                        tvEmpty.text = message
                        tvEmpty.visibility = View.VISIBLE
                    }
                }
                else -> dismissProgress()
            }
        })
        // From episode 1 to the end (0), or just episode n.
        if (n > 0) model.loadOverview(slug, n, n) else model.loadOverview(slug, 1, 0)

        // Ads for this screen are requested once the overview load has started, with the same
        // model and slug.
        ScreenAds.load(this, model, MainTab.OVERVIEW, slug)
    }

    /**
     * Each successful answer rebuilds the whole screen, including the episode adapter and the
     * click listeners.
     */
    private fun bind(data: OverviewResponse) {
        bound = true
        tvEmpty.visibility = View.GONE
        llContent.visibility = View.VISIBLE
        supportActionBar?.title = data.title

        // The large image is preferred and the small one is used when it is empty; the actions and
        // the adapter still get the small one.
        val image = if (TextUtils.isEmpty(data.img_large)) data.img else data.img_large
        Glide.with(this).load(image).placeholder(R.drawable.ic_default_placeholder_course)
            .into(ivOverview)
        tvTitle.text = data.title
        tvDescription.text = data.description

        // Each non-empty piece becomes its own line, for example genres Drama and Crime with year
        // 2008 give "Drama, Crime" above "2008"; a missing field adds no blank line.
        val info = ArrayList<String>()
        data.genres?.let { if (it.isNotEmpty()) info.add(TextUtils.join(", ", it)) }
        listOf(data.release_year, data.duration, data.show_type).forEach { if (!TextUtils.isEmpty(it)) info.add(it) }
        if (!TextUtils.isEmpty(data.imdb_rating)) info.add(getString(R.string.overview_rating, data.imdb_rating))
        data.actors?.let { if (it.isNotEmpty()) info.add(TextUtils.join(", ", it)) }
        tvInfo.text = TextUtils.join("\n", info)

        // A missing flag counts as not favourite.
        favourite = data.is_fav() ?: 0
        showFavourite()

        tvShare.visibility = if (TextUtils.isEmpty(data.shareUrl)) View.GONE else View.VISIBLE
        tvShare.setOnClickListener { AppHelper.shareText(data.shareUrl, this) }

        val lastWatch = data.lastWatch
        // An id of -1 marks "nothing watched yet"; a tap goes down the same path as tapping that
        // episode in the row.
        if (lastWatch != null && lastWatch.id != -1) {
            tvContinue.text = getString(R.string.overview_continue, lastWatch.label)
            tvContinue.visibility = View.VISIBLE
            tvContinue.setOnClickListener { actions.onEpisodeClick(lastWatch) }
        } else {
            tvContinue.visibility = View.GONE
        }

        // Set before the adapter is built, so a tap already has the image for the player and the
        // share link for the Share option.
        actions.image = data.img
        actions.shareUrl = data.shareUrl
        val episodes = data.episodes?.list ?: ArrayList()
        rvEpisodes.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The adapter gets a copy of the episode list, so changes it makes do not touch the
        // response.
        rvEpisodes.adapter = EpisodeAdapter(ArrayList(episodes), data.img, actions, 1, data.shareUrl)
        tvEpisodesHeader.visibility = if (episodes.isEmpty()) View.GONE else View.VISIBLE

        val viewAllLink = data.episodes?.view_all
        // Shown only when a deeplink exists; an empty label falls back to the default text.
        if (viewAllLink?.deeplink != null) {
            tvViewAll.text = if (TextUtils.isEmpty(viewAllLink.label)) getString(R.string.overview_view_all) else viewAllLink.label
            tvViewAll.visibility = View.VISIBLE
            tvViewAll.setOnClickListener { DeeplinkRouter.INSTANCE.handleDeeplink(this, viewAllLink.deeplink, null) }
        } else {
            tvViewAll.visibility = View.GONE
        }
    }

    private fun showFavourite() {
        // The label names the action a tap will take: "remove" while favourite is 1, "add"
        // otherwise.
        tvFavourite.setText(
            if (favourite == 1) R.string.overview_remove_favourite else R.string.overview_add_favourite
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow behaves exactly like the back button.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
