/*
 * Loads a show's episode list page by page, tracking the offset of the next page and whether more
 * pages remain. Each loadEpisodes call makes one request. A full page advances the offset and
 * keeps pagination open, a short page closes it, and a refresh first resets both. The loading and
 * hasMore flags are exposed through getters and setters for callers that decide when to request
 * another page.
 */
package dev.prateek.watchanyshow.ui.listing;

import dev.prateek.watchanyshow.data.network.model.overview.EpisodeListingResponseModel;
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;
import dev.prateek.watchanyshow.ui.base.BaseViewModel;

import app.data.DataManagerImpl;
import app.data.resource.ResourceLiveData;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class EpisodeViewModel extends BaseViewModel {
    public CompositeDisposable compositeDisposable;
    public SchedulerProvider schedulerProvider;
    public final DataManagerImpl dataRepository;
    public ResourceLiveData<EpisodeListingResponseModel> episodeListing;
    public int pageSize;
    public int offset;
    public boolean loading;
    public boolean hasMore;

    public EpisodeViewModel(
        CompositeDisposable compositeDisposable,
        SchedulerProvider schedulerProvider,
        DataManagerImpl dataRepository
    ) {
        super(
            compositeDisposable,
            schedulerProvider,
            dataRepository
        );
        this.compositeDisposable = compositeDisposable;
        this.schedulerProvider = schedulerProvider;
        this.dataRepository = dataRepository;
        episodeListing = new ResourceLiveData<>();
        // This is the page size sent with each request, and it is also the threshold that counts a
        // page as full.
        pageSize = 30;
        hasMore = true;
    }

    public final void loadEpisodes(String slug, boolean refresh, String query) {
        episodeListing.postLoading();
        setLoading(true);
        // Reset runs before the fetch is built, so a refresh always requests offset 0.
        if (refresh) reset();
        compositeDisposable.add(
            dataRepository.fetchEpisodes(slug, pageSize, offset, query)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(it -> {
                    // Example with pageSize 30: a 30-item page at offset 0 moves offset to 30 and
                    // keeps hasMore true, and a later 12-item page sets hasMore false and leaves
                    // offset at 30.
                    if (it.getData().getList().size() < pageSize) {
                        //Stop pagination
                        setHasMore(false);
                    } else {
                        //Update pagination data
                        setHasMore(true);
                        offset += pageSize;
                    }
                    getEpisodeListing().postSuccess(it, refresh);
                }, throwable -> {
                    // Failures are posted to the inherited status data, not to episodeListing, so
                    // episodeListing keeps the loading state posted at the start of the call.
                    getStatusData().postError((RetrofitException) throwable);
                })
        );
    }

    public final void reset() {
        offset = 0;
        setHasMore(true);
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final boolean isHasMore() {
        return hasMore;
    }

    public final ResourceLiveData<EpisodeListingResponseModel> getEpisodeListing() {
        return episodeListing;
    }
}
