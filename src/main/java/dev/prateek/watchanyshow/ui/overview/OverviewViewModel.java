package dev.prateek.watchanyshow.ui.overview;

import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;
import dev.prateek.watchanyshow.ui.base.BaseViewModel;

import l.g.d.n_2;

import app.data.DataManagerImpl;
import app.data.resource.ResourceLiveData;
import app.rx.scheduler.SchedulerProvider;

import dev.prateek.watchanyshow.data.network.model.overview.OverviewResponseModel;

import n.a.v.b;

public final class OverviewViewModel extends BaseViewModel {
    public b compositeDisposable;
    public SchedulerProvider schedulerProvider;
    public final DataManagerImpl dataRepository;
    public ResourceLiveData<OverviewResponseModel> overviewData;

    public OverviewViewModel(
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
        overviewData = new ResourceLiveData<>();
    }

    /**
     * The season range passed here goes straight to fetchOverview.
     */
    public final void loadOverview(String slug, int firstSeasonNum, int lastSeasonNum) {
        overviewData.postLoading();
        compositeDisposable.c(
            dataRepository.fetchOverview(slug, firstSeasonNum, lastSeasonNum)
                .b(schedulerProvider.io())
                .a(schedulerProvider.mainThread())
                .a(it -> {
                    getOverviewData().postSuccess(it);
                }, throwable -> {
                    getOverviewData().postError((RetrofitException) throwable);
                })
        );
    }

    /**
     * On success only a completion is posted, not new overview data.
     */
    public final void setFavourite(String slug, int favourite) {
        overviewData.postLoading();
        compositeDisposable.c(
            dataRepository.favouriteShow(slug, favouriteParams(favourite))
                .b(schedulerProvider.io())
                .a(schedulerProvider.mainThread())
                .a(it -> getOverviewData().postComplete(), throwable -> {
                    // loadOverview posts loading at once, so observers see loading and then this
                    // error. The reload's own result is posted later and replaces the error.
                    loadOverview(slug, 1, 1);
                    getOverviewData().postError((RetrofitException) throwable);
                })
        );
    }

    /**
     * The flag is boxed with Integer.valueOf and stored under the key "favourite".
     */
    public final n_2 favouriteParams(int favourite) {
        n_2 params = new n_2();
        params.a("favourite", Integer.valueOf(favourite));
        return params;
    }

    public final ResourceLiveData<OverviewResponseModel> getOverviewData() {
        return overviewData;
    }
}
