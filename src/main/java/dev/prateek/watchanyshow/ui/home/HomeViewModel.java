package dev.prateek.watchanyshow.ui.home;

import dev.prateek.watchanyshow.data.network.model.home.HomeResponseModel;
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;
import dev.prateek.watchanyshow.ui.base.BaseViewModel;

import app.data.DataManagerImpl;
import app.data.resource.ResourceLiveData;
import app.rx.scheduler.SchedulerProvider;

import n.a.v.b;

/**
 * Holds the home screen result; observers read it through getHomeResult().
 */
public final class HomeViewModel extends BaseViewModel {
    public b compositeDisposable;
    public SchedulerProvider schedulerProvider;
    public final DataManagerImpl dataRepository;
    public ResourceLiveData<HomeResponseModel> homeResult;

    public HomeViewModel(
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
        homeResult = new ResourceLiveData<>();
    }

    public final void loadHome() {
        // Loading is posted before the fetch starts, so observers see it until a success or an
        // error is posted.
        homeResult.postLoading();
        compositeDisposable.c(
            dataRepository.fetchHome()
                .b(schedulerProvider.io())
                .a(schedulerProvider.mainThread())
                .a(it -> {
                    getHomeResult().postSuccess(it);
                }, throwable -> {
                    // Every failure is cast to RetrofitException before it reaches observers.
                    getHomeResult().postError((RetrofitException) throwable);
                })
        );
    }

    public final ResourceLiveData<HomeResponseModel> getHomeResult() {
        return homeResult;
    }
}
