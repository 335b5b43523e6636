/*
 * Loads the home screen data and publishes it through a ResourceLiveData that moves from loading
 * to success or error. The constructor keeps the same disposable container, scheduler provider and
 * data manager that it hands to BaseViewModel, and loadHome adds its request to that container.
 */
package dev.prateek.watchanyshow.ui.home;

import dev.prateek.watchanyshow.data.network.model.home.HomeResponseModel;
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;
import dev.prateek.watchanyshow.ui.base.BaseViewModel;

import app.data.DataManagerImpl;
import app.data.resource.ResourceLiveData;
import app.rx.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class HomeViewModel extends BaseViewModel {
    public CompositeDisposable compositeDisposable;
    public SchedulerProvider schedulerProvider;
    public final DataManagerImpl dataRepository;
    public ResourceLiveData<HomeResponseModel> homeResult;

    public HomeViewModel(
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
        homeResult = new ResourceLiveData<>();
    }

    public final void loadHome() {
        // Loading is posted synchronously, before the request is built, so observers learn of the
        // call before any result arrives.
        homeResult.postLoading();
        // The fetch runs on the io scheduler and its result is delivered on the main thread, and
        // keeping the subscription in the shared container lets it be disposed along with the
        // others.
        compositeDisposable.add(
            dataRepository.fetchHome()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(it -> {
                    getHomeResult().postSuccess(it);
                }, throwable -> {
                    getHomeResult().postError((RetrofitException) throwable);
                })
        );
    }

    public final ResourceLiveData<HomeResponseModel> getHomeResult() {
        return homeResult;
    }
}
