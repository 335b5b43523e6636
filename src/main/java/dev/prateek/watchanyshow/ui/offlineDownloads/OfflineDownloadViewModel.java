package dev.prateek.watchanyshow.ui.offlineDownloads;

import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;
import dev.prateek.watchanyshow.ui.base.BaseViewModel;

import java.util.List;

import app.data.DataManagerImpl;
import app.data.content.ContentItem;
import app.data.resource.ResourceLiveData;
import app.rx.scheduler.SchedulerProvider;

import n.a.p_2;
import n.a.v.b;
import n.a.v.c;

public final class OfflineDownloadViewModel extends BaseViewModel {
    public b compositeDisposable;
    public SchedulerProvider schedulerProvider;
    public final DataManagerImpl dataRepository;
    public ResourceLiveData<List<ContentItem>> downloadsData;

    public OfflineDownloadViewModel(
        b compositeDisposable,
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

    /**
     * Reloads after the delete so observers get the list again.
     */
    public final void removeDownload(ContentItem contentItem) {
        dataRepository.deleteContent(contentItem.getId());
        loadDownloads();
    }

    /**
     * If any step yields null, nothing is subscribed and downloadsData stays in the loading state.
     */
    public final void loadDownloads() {
        downloadsData.postLoading();
        p_2<List<ContentItem>> contents = dataRepository.getOfflineContents();
        if (contents != null) {
            p_2<List<ContentItem>> subscribed = contents.b(schedulerProvider.io());
            if (subscribed != null) {
                p_2<List<ContentItem>> observed = subscribed.a(schedulerProvider.mainThread());
                if (observed != null) {
                    c disposable = observed.a(it -> {
                        getDownloadsData().postSuccess(it);
                    }, throwable -> {
                        // Every failure is cast to RetrofitException before it reaches observers.
                        getDownloadsData().postError((RetrofitException) throwable);
                    });
                    if (disposable != null) {
                        compositeDisposable.c(disposable);
                    }
                }
            }
        }
    }

    public final ResourceLiveData<List<ContentItem>> getDownloadsData() {
        return downloadsData;
    }
}
