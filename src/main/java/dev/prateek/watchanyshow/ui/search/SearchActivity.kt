/*
 * Shows a grid of search results narrowed by typed text and by filter selections, and loads
 * further pages as the user scrolls. Intent extras choose which controls are visible and can
 * preset filter selections and a query; handleIntent may then start the first search. Every search
 * call turns the selected-filter map into comma-joined parameters. The view model's live data
 * drives the progress indicator, the results, the filter sheet and the ads. The query,
 * selectedFilters and model.isLoading are shared by the text listener, the scroll listener, the
 * filter sheet callback and the result handler.
 */
package dev.prateek.watchanyshow.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.AppHelper
import app.ui.common.ListMode
import app.ui.common.LoadState
import app.ui.common.MainTab
import app.ui.dialog.GenericDialog
import ads.BaseAdActivity
import app.ui.choice.adapter.FilterBottomSheet
import app.home.cards.HomeListAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.startapp.android.publish.adsCommon.StartAppAd
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.common.Filter
import dev.prateek.watchanyshow.data.network.model.home.ListItem
import dev.prateek.watchanyshow.data.network.model.search.SearchResponseModel
import dev.prateek.watchanyshow.utils.DebouncingQueryTextListener
import kotlinx.android.synthetic.main.activity_search.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchActivity : BaseAdActivity() {
    /**
     * Holds the paging state read by the scroll listener: isLoading blocks repeat page requests
     * and hasMore stops them at the end.
     */
    val model: SeachViewModel by viewModel()
    private var filterDialog: FilterBottomSheet? = null
    private var adapter: HomeListAdapter? = null
    /**
     * Maps each filter key to its selected values. It starts non-null and is only ever replaced by
     * another non-null map, which the !! uses below rely on.
     */
    var selectedFilters: HashMap<String, HashSet<String>>? = HashMap()
    /**
     * The last debounced text, or the PARAM_THREE preset. Page requests reuse it, so it must track
     * the latest search.
     */
    private var query = ""
    /**
     * Grid column count, taken from the first response before the grid is built, defaulting to 2.
     */
    private var spanCount = 2

    /**
     * Options passed to the filter sheet; refilled on each successful filter load.
     */
    private var filterList: ArrayList<Filter> = ArrayList()

    companion object {

        // PARAM_ONE is a "key=v1,v2&key2=v3" selection string, PARAM_TWO a ListMode value as text,
        // PARAM_THREE a preset query, and PARAM_FOUR is used both as the toolbar title and as the
        // second loadFilters argument.
        fun createIntent(context: Context, paramsOne: String?, paramsTwo: String?, paramsThree: String?, paramsFour: String?): Intent {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("PARAM_ONE", paramsOne)
            intent.putExtra("PARAM_TWO", paramsTwo)
            intent.putExtra("PARAM_THREE", paramsThree)
            intent.putExtra("PARAM_FOUR", paramsFour)

            return intent
        }

    }

    override fun getLayoutId() = R.layout.activity_search

    /**
     * Filters with a null key are dropped, and a later filter with the same key overwrites an
     * earlier one. Each filter's listSelected set is stored under its key.
     */
    private fun selectionsToMap(filters: ArrayList<Filter>): HashMap<String, HashSet<String>> {
        val retMap = HashMap<String, HashSet<String>>()

        filters.forEach {
            if (it.key != null) {
                retMap[it.key!!] = it.listSelected
            }
        }

        return retMap
    }

    /**
     * Example: {"genre": {"a","b"}} becomes {"genre": "a,b"}. Order within the joined string
     * follows HashSet iteration, which is not fixed, and an empty set gives an empty string.
     */
    private fun selectionsToParams(map: HashMap<String, HashSet<String>>): HashMap<String, String> {
        val retMap = HashMap<String, String>()

        map.forEach { (key, set) ->
            retMap[key] = TextUtils.join(",", set)
        }

        return retMap
    }

    /**
     * Reached from updateResults only while no adapter exists, so the first response fixes the
     * view type and column count for the rest of the screen's life.
     */
    fun setupList(viewType: Int, list: ArrayList<ListItem>) {
        println(viewType)
        adapter = HomeListAdapter(list, viewType)

        rv_search.apply {
            layoutManager = GridLayoutManager(this@SearchActivity, spanCount)
            adapter = this@SearchActivity.adapter
        }

        rv_search.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount

                // request the next page once the end of the loaded items is visible
                if (!model.isLoading && model.hasMore) {
                    // Fires once the last loaded item is on screen. Example: first visible 10 plus
                    // 8 visible children reaches a total of 18. The isLoading check stops repeated
                    // scroll callbacks from requesting more pages until the reply or its error
                    // clears it.
                    if ((firstVisiblePosition + visibleItemCount) >= totalItemCount) {
                        // The false flag marks a follow-on page; new queries and filter changes
                        // pass true instead.
                        model.search(query, selectionsToParams(selectedFilters!!), false)
                    }
                }
            }
        })

        adapter?.notifyDataSetChanged()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        handleIntent(intent)

        AppHelper.setRandomEmptyImage(this, iv_empty)
        setupToolbar()
        model.loadAds(MainTab.SEARCH.value, null, query)
        // isLoading is cleared on both error and success, so the scroll listener can request again
        // after either.
        model.searchLiveData.observe(this@SearchActivity, Observer {
            when (it.status) {
                LoadState.LOADING -> {
                    showProgress()
                }
                LoadState.ERROR -> {
                    dismissProgress()
                    // A failed page may be asked for again on the next scroll.
                    model.isLoading = false
                    it.error?.errorMessage?.let { msg -> showSnackbar(msg) }
                }
                LoadState.SUCCESS -> {
                    dismissProgress()
                    // stale must be non-null on success; it tells the adapter how to merge the new
                    // items.
                    updateResults(it.data, it.stale!!)
                }
                LoadState.COMPLETE -> {
                    dismissProgress()
                }
                LoadState.CREATED -> {
                    showProgress()
                }
                null -> {
                    dismissProgress()
                }
            }
        })

        // A filter load only rebuilds the sheet and does not open it. Until the first success
        // filterDialog is null, so tapping the filters label does nothing.
        model.filterLiveData.observe(this@SearchActivity, Observer {
            when (it.status) {
                LoadState.LOADING -> {
                    showProgress()
                }
                LoadState.ERROR -> {
                    dismissProgress()
                    it.error?.errorMessage?.let { msg -> showSnackbar(msg) }
                }
                LoadState.SUCCESS -> {
                    dismissProgress()

                    filterList.clear()
                    it.data?.data?.let { list -> filterList.addAll(list) }
                    showFilterDialog()
                }
                LoadState.COMPLETE -> {
                    dismissProgress()
                }
                LoadState.CREATED -> {
                    showProgress()
                }
                null -> {
                    dismissProgress()
                }
            }
        })

        model.adsData.observe(this, Observer { resource ->
            when (resource.status) {
                LoadState.SUCCESS -> {
                    // An alternateEnabled of 0 turns off the StartApp splash before any ad type is
                    // handled.
                    if (resource.data?.data?.alternateEnabled == 0) {
                        StartAppAd.disableSplash()
                    }

                    // adType 1 loads an ad, 2 shows the dialog sent with the response
                    when (resource.data?.data?.adType) {
                        1 -> {
                            loadAd()
                        }

                        2 -> {
                            val adsDialog = resource.data?.data?.dialog
                                ?.let { GenericDialog(this@SearchActivity, it) }

                            // The event name carries the dialog id; for example, id 7 logs
                            // "ADS_DIALOG_OPEN_7" with the screen number and id in the bundle.
                            adsDialog?.setOnShowListener {
                                val bundle = Bundle()
                                bundle.putString("screen_no", MainTab.SEARCH.value.toString())
                                bundle.putString("dialog_id", resource.data?.data?.dialog?.id?.toString())

                                FirebaseAnalytics.getInstance(this@SearchActivity)
                                    .logEvent("ADS_DIALOG_OPEN_${resource.data?.data?.dialog?.id}", bundle)
                            }
                            adsDialog?.show()

                        }
                    }
                }
                else -> {}
            }
        })

        // Fires once typing pauses for 1050 ms and starts a fresh search. query is stored after
        // the call so later page requests reuse this text; null text is ignored.
        et_search.addTextChangedListener(DebouncingQueryTextListener(lifecycle, 1050) {
            it?.let { text ->
                model.search(text, selectionsToParams(selectedFilters!!), true)

                query = text
            }
        })

        tv_filters.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_color_primary_14dp, 0, 0, 0)
        tv_filters.setOnClickListener {
            // Reloads the current selections and options each time, so the sheet reflects
            // selections applied earlier or preset from the intent.
            filterDialog?.setInitialData(selectedFilters, filterList)
            filterDialog?.show(supportFragmentManager, "GSFS")
        }
    }

    /**
     * Resets isLoading first so the scroll listener may ask for the next page. The first response
     * builds the grid, and later ones go to updateItems.
     */
    private fun updateResults(data: SearchResponseModel?, stale: Boolean) {
        model.isLoading = false
        tv_total_count.text = "Total(${data?.data?.total})"

        if (adapter == null) {
            println(data?.data?.viewType)
            spanCount = data?.data?.spanCount ?: 2

            data?.data?.viewType?.let {
                setupList(it, data.data?.list ?: arrayListOf())
            }
        } else {
            adapter?.updateItems(data?.data?.list ?: arrayListOf(), stale)
        }
        // The empty-state view appears only when the adapter holds no items after this update.
        ll_empty.visibility = if (adapter?.itemCount!! <= 0) View.VISIBLE else View.GONE
    }

    // parses "key=v1,v2&key2=v3" into a map of value sets
    private fun parseParams(input: String): HashMap<String, HashSet<String>> {
        // Every pair must contain "=", or keyValue[1] throws. A repeated key keeps only its last
        // values. Example: "genre=1,2&lang=en" gives {genre: {1,2}, lang: {en}}.
        val paramsMap = HashMap<String, HashSet<String>>()
        val list = input.split("&")
        for (i in list) {
            val keyValue = i.split("=")
            paramsMap[keyValue[0]] = HashSet(keyValue[1].split(","))
        }

        return paramsMap
    }

    private fun handleIntent(intent: Intent) {
        // Preset selections are merged into the existing map, so they take part in the first
        // search and seed the filter sheet.
        if (!TextUtils.isEmpty(intent.getStringExtra("PARAM_ONE"))) {
            selectedFilters?.putAll(parseParams(intent.getStringExtra("PARAM_ONE")!!))
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("PARAM_TWO"))) {
            // NORMAL shows search and filters and loads filters. LISTONLY hides every control and
            // uses the preset query. FILTERONLY hides the search box but keeps filters, the preset
            // query and the filter load. SEARCHONLY hides filters. An unknown value shows both
            // controls, and a missing PARAM_TWO leaves the layout as inflated.
            when (intent.getStringExtra("PARAM_TWO")) {
                ListMode.NORMAL.value.toString() -> {
                    search_view.visibility = View.VISIBLE
                    tv_filters.visibility = View.VISIBLE

                    model.loadFilters("", intent.getStringExtra("PARAM_FOUR") ?: "")
                }
                ListMode.LISTONLY.value.toString() -> {
                    search_view.visibility = View.GONE
                    tv_filters.visibility = View.GONE
                    tv_total_count.visibility = View.GONE

                    query = intent.getStringExtra("PARAM_THREE") ?: ""
                }
                ListMode.FILTERONLY.value.toString() -> {
                    search_view.visibility = View.GONE
                    tv_filters.visibility = View.VISIBLE

                    query = intent.getStringExtra("PARAM_THREE") ?: ""

                    model.loadFilters("", intent.getStringExtra("PARAM_FOUR") ?: "")
                }
                ListMode.SEARCHONLY.value.toString() -> {
                    search_view.visibility = View.VISIBLE
                    tv_filters.visibility = View.GONE
                }
                else -> {
                    search_view.visibility = View.VISIBLE
                    tv_filters.visibility = View.VISIBLE
                }
            }
        }

        // With no query and no selections there is nothing to search by, so the screen waits for
        // input. For example, SEARCHONLY without PARAM_ONE stays empty until the user types.
        if (TextUtils.isEmpty(query) && selectedFilters!!.isEmpty()) {
            return
        }

        // query is a non-null String, so this block always runs once the check above passes.
        query?.let {
            model.search(it, selectionsToParams(selectedFilters!!), true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        // PARAM_FOUR doubles as the title; without it the title is blank.
        supportActionBar?.title = intent.getStringExtra("PARAM_FOUR") ?: ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Builds a new sheet on every filter load and only hands it its data; showing it is left to
     * the filters label.
     */
    private fun showFilterDialog() {
        filterDialog = FilterBottomSheet(object : FilterBottomSheet.OnFiltersApplied {
            override fun onFiltersApplied(list: ArrayList<Filter>) {
                // Applying replaces the selections wholesale with the sheet's list and restarts
                // from the first page with the current query.
                selectedFilters?.clear()
                selectedFilters = selectionsToMap(list)

                model.search(query, selectionsToParams(selectedFilters!!), true)
            }
        })
        filterDialog?.setInitialData(selectedFilters, filterList)
    }
}
