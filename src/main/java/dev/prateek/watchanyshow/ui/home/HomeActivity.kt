/*
 * initViews builds the list, then drives it from two LiveData streams of the Koin-provided
 * HomeViewModel. homeResult's LOADING, SUCCESS and ERROR states drive the progress dialog, the
 * adapter and the empty-state text. syncedData decides whether the settings are pushed to the
 * server. ScreenAds then requests and handles the home screen's ads.
 */
package dev.prateek.watchanyshow.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BaseAdActivity
import app.home.cards.HomeAdapter
import app.ui.common.LoadState
import app.ui.common.MainTab
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.home.HomeData
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The home screen: the server's rows of cards; every card routes through DeeplinkRouter. */
class HomeActivity : BaseAdActivity() {
    val model: HomeViewModel by viewModel<HomeViewModel>()

    private lateinit var adapter: HomeAdapter
    private lateinit var tvEmpty: TextView

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initViews(savedInstanceState: Bundle?) {
        val toolbar = ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.app_name)

        tvEmpty = ActivityCompat.requireViewById(this, R.id.tv_empty)
        // The adapter starts empty; the first SUCCESS result fills it.
        adapter = HomeAdapter(ArrayList<HomeData>(), RecyclerView.RecycledViewPool())
        val rvHome = ActivityCompat.requireViewById<RecyclerView>(this, R.id.rv_home)
        rvHome.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvHome.adapter = adapter

        // resource may be null or carry another status; the else branch then only hides the
        // progress dialog.
        model.homeResult.observe(this, Observer { resource ->
            when (resource?.status) {
                LoadState.LOADING -> showProgress()
                LoadState.SUCCESS -> {
                    dismissProgress()
                    // A null payload counts as an empty list, so the empty text is shown.
                    adapter.updateItems(resource.data?.data ?: ArrayList())
                    showEmpty(if (adapter.itemCount == 0) getString(R.string.home_empty) else null)
                }
                LoadState.ERROR -> {
                    dismissProgress()
                    // Falls back to the empty-home text when the error carries no message.
                    val message = resource.error?.errorMessage ?: getString(R.string.home_empty)
                    showSnackbar(message)
                    // Cards already shown stay on error; the empty text appears only when there is
                    // nothing in the list.
                    if (adapter.itemCount == 0) showEmpty(message)
                }
                else -> dismissProgress()
            }
        })
        model.loadHome()

        ScreenAds.load(this, model, MainTab.HOME, null)

        // The local playback settings go to the server once; the flag says whether they did.
        model.syncedData.observe(this, Observer { resource ->
            if (resource?.status == LoadState.SUCCESS && resource.data != true) {
                // Runs when the stored flag is false or missing, since data != true also matches
                // null.
                model.syncSettings()
            }
        })
        model.fetchSynced()
    }

    private fun showEmpty(message: String?) {
        // A null message hides the text; any other message shows it.
        tvEmpty.visibility = if (message == null) View.GONE else View.VISIBLE
        tvEmpty.text = message ?: ""
    }
}
