/*
 * Lists the downloaded content kept on the device and removes items from it, publishing the list
 * through downloadsData. removeDownload deletes one item by id and then calls loadDownloads, so
 * every change is followed by a full reload that passes through the loading state again. The query
 * runs on the io scheduler, and its results are delivered on the main thread.
 */
package dev.prateek.watchanyshow.ui.offlineDownloads;

import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;
import dev.prateek.watchanyshow.ui.base.BaseViewModel;

import java.util.List;

import app.data.DataManagerImpl;
import app.data.content.ContentItem;
import app.data.resource.ResourceLiveData;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class OfflineDownloadViewModel extends BaseViewModel {
    public CompositeDisposable compositeDisposable;
    public SchedulerProvider schedulerProvider;
    public final DataManagerImpl dataRepository;
    public ResourceLiveData<List<ContentItem>> downloadsData;

    public OfflineDownloadViewModel(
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
        downloadsData = new ResourceLiveData<>();
    }

    public final void removeDownload(ContentItem contentItem) {
        // Only the item's id is passed on, and after the delete call the whole list is reloaded
        // rather than edited in place.
        dataRepository.deleteContent(contentItem.getId());
        loadDownloads();
    }

    public final void loadDownloads() {
        downloadsData.postLoading();
        // Each step of the chain is null-checked, and if any step returns null nothing subscribes
        // and downloadsData stays in the loading state just posted.
        Single<List<ContentItem>> contents = dataRepository.getOfflineContents();
        if (contents != null) {
            Single<List<ContentItem>> subscribed = contents.subscribeOn(schedulerProvider.io());
            if (subscribed != null) {
                Single<List<ContentItem>> observed = subscribed.observeOn(schedulerProvider.mainThread());
                if (observed != null) {
                    Disposable disposable = observed.subscribe(it -> {
                        getDownloadsData().postSuccess(it);
                    }, throwable -> {
                        // A local failure is not a RetrofitException yet, so it is wrapped as unexpected.
                        getDownloadsData().postError(throwable instanceof RetrofitException
                                ? (RetrofitException) throwable : RetrofitException.fromUnexpected(throwable));
                    });
                    // The subscription joins the shared container only when subscribe returned
                    // one, so disposing that container cancels a pending load.
                    if (disposable != null) {
                        compositeDisposable.add(disposable);
                    }
                }
            }
        }
    }

    public final ResourceLiveData<List<ContentItem>> getDownloadsData() {
        return downloadsData;
    }
}
