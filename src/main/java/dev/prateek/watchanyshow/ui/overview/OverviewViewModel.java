/*
 * Loads a show's overview for a range of seasons and toggles its favourite flag, and both
 * operations publish through overviewData. setFavourite sends a JSON body built by
 * favouriteParams. On success it posts completion without new data, and on failure it reloads the
 * overview before posting the error.
 */
package dev.prateek.watchanyshow.ui.overview;

import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;
import dev.prateek.watchanyshow.ui.base.BaseViewModel;

import com.google.gson.JsonObject;

import app.data.DataManagerImpl;
import app.data.resource.ResourceLiveData;
import app.rx.scheduler.SchedulerProvider;

import dev.prateek.watchanyshow.data.network.model.overview.OverviewResponseModel;

import io.reactivex.disposables.CompositeDisposable;

public final class OverviewViewModel extends BaseViewModel {
    public CompositeDisposable compositeDisposable;
    public SchedulerProvider schedulerProvider;
    public final DataManagerImpl dataRepository;
    public ResourceLiveData<OverviewResponseModel> overviewData;

    public OverviewViewModel(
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
        overviewData = new ResourceLiveData<>();
    }

    public final void loadOverview(String slug, int firstSeasonNum, int lastSeasonNum) {
        overviewData.postLoading();
        compositeDisposable.add(
            dataRepository.fetchOverview(slug, firstSeasonNum, lastSeasonNum)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(it -> {
                    getOverviewData().postSuccess(it);
                }, throwable -> {
                    getOverviewData().postError((RetrofitException) throwable);
                })
        );
    }

    public final void setFavourite(String slug, int favourite) {
        // Loading is posted on the same LiveData as the overview, so observers of the overview see
        // a loading state while the favourite request runs.
        overviewData.postLoading();
        compositeDisposable.add(
            dataRepository.favouriteShow(slug, favouriteParams(favourite))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(it -> getOverviewData().postComplete(), throwable -> {
                    // The reload requests seasons 1 to 1 and posts its own loading state
                    // synchronously. The error is posted right after that, and the reload's own
                    // success or error arrives later.
                    loadOverview(slug, 1, 1);
                    getOverviewData().postError((RetrofitException) throwable);
                })
        );
    }

    public final JsonObject favouriteParams(int favourite) {
        // For example, favourite 1 gives the body {"favourite":1}, because the value is added as a
        // number and not as a string.
        JsonObject params = new JsonObject();
        params.addProperty("favourite", Integer.valueOf(favourite));
        return params;
    }

    public final ResourceLiveData<OverviewResponseModel> getOverviewData() {
        return overviewData;
    }
}
