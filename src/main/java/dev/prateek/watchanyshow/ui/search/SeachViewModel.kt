/*
 * Drives the search screen: it loads filter options and fetches search results one page at a time,
 * publishing loading, success and error states through two LiveData holders. Paging state lives
 * here. The offset advances only when a full page arrives, and hasMore turns false on a short one.
 * Passing reset starts again from offset 0.
 */
package dev.prateek.watchanyshow.ui.search

import app.data.DataManagerImpl
import app.data.resource.ResourceLiveData
import app.rx.scheduler.SchedulerProvider
import dev.prateek.watchanyshow.data.network.model.common.GenericFilterResponseModel
import dev.prateek.watchanyshow.data.network.model.search.SearchResponseModel
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException
import dev.prateek.watchanyshow.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SeachViewModel(
        private var compositeDisposable: CompositeDisposable,
        private var schedulerProvider: SchedulerProvider,
        private val dataRepository: DataManagerImpl)
    : BaseViewModel(compositeDisposable, schedulerProvider, dataRepository) {
    /**
     * Requested page size, and a reply with fewer items than this ends paging.
     */
    private var pageSize = 30
    private var offset = 0
    var hasMore = true
    var isLoading = false

    var searchLiveData: ResourceLiveData<SearchResponseModel> = ResourceLiveData()
    var filterLiveData: ResourceLiveData<GenericFilterResponseModel> = ResourceLiveData()

    /**
     * Any error is cast to RetrofitException before being posted.
     */
    fun loadFilters(param: String, title: String) {
        filterLiveData.postLoading()
        compositeDisposable.add(dataRepository.fetchFilters(param, title)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(Consumer {
                    filterLiveData.postSuccess(it)
                }, Consumer { throwable ->
                    filterLiveData.postError(throwable as RetrofitException)
                }))
    }

    fun search(title: String, map: HashMap<String, String>, reset: Boolean = false) {
        searchLiveData.postLoading()
        isLoading = true
        // Resetting before the request is built guarantees a reset search asks for offset 0.
        if (reset) resetSearch()
        compositeDisposable.add(dataRepository.searchShows(pageSize, offset, title, map)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(Consumer {
                    val searchShowList = it.data?.list!!

                    // Example: with pageSize 30, a 30-item page moves offset from 0 to 30 and
                    // keeps hasMore true. A 12-item page sets hasMore false and leaves offset
                    // where it was.
                    if (searchShowList.size < pageSize) hasMore = false else {
                        hasMore = true
                        offset += pageSize
                    }
                    searchLiveData.postSuccess(it, reset)
                }, Consumer { e ->
                    searchLiveData.postError(e as RetrofitException)
                }))
    }

    fun resetSearch() {
        offset = 0
        hasMore = true
    }
}
