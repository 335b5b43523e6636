/*
 * Base view model that runs data-repository calls on the io scheduler and publishes their outcomes
 * through ResourceLiveData holders that screens observe. Each request posts loading, success or a
 * RetrofitException error onto the holder for its kind: ads, episode data and web URLs, alongside
 * the locally read autoplay, quality and synced values. Episode loading has two paths.
 * getEpisodeData asks the repository directly and retries while the error reports the service
 * unavailable. makeRequest first fetches or posts to the episode's own URL and hands the page text
 * to generateEpisodeData. Every subscription goes into the shared CompositeDisposable, which
 * onCleared clears.
 */
package dev.prateek.watchanyshow.ui.base;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import app.data.DataManagerImpl;
import app.data.resource.ResourceLiveData;
import app.ui.common.HttpMethod;
import app.rx.scheduler.SchedulerProvider;

import dev.prateek.watchanyshow.data.network.model.ads.AdsResponseModel;
import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;
import dev.prateek.watchanyshow.data.network.model.common.GenerateWebUrlResponse;
import dev.prateek.watchanyshow.data.network.model.overview.Episode;
import dev.prateek.watchanyshow.data.network.model.overview.EpisodeResponseModel;
import dev.prateek.watchanyshow.data.network.model.settings.SaveSettingsResponse;
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

public abstract class BaseViewModel extends ViewModel {
    /**
     * Holds every subscription this class starts, so onCleared can cancel all pending requests at
     * once.
     */
    public final CompositeDisposable compositeDisposable;
    public final DataManagerImpl dataRepository;
    public final SchedulerProvider schedulerProvider;
    /**
     * Retries left for getEpisodeData; it drops by one per unavailable-service error and is reset
     * to 3 only when a fetch succeeds.
     */
    public int retryCount = 3;
    public ResourceLiveData<EpisodeResponseModel> episodeData;
    public ResourceLiveData<GenerateWebUrlResponse> webUrlData;
    public ResourceLiveData<Integer> qualityDefData;
    public ResourceLiveData<Integer> autoplayDefData;
    public ResourceLiveData<Boolean> syncedData;
    public ResourceLiveData<AdsResponseModel> adsData;
    public ResourceLiveData<Object> statusData;

    /**
     * Each holder is created once here and the getters hand out these same instances, so observers
     * attached early see every later post.
     */
    public BaseViewModel(CompositeDisposable compositeDisposable, SchedulerProvider schedulerProvider,
                         DataManagerImpl dataRepository) {
        this.compositeDisposable = compositeDisposable;
        this.schedulerProvider = schedulerProvider;
        this.dataRepository = dataRepository;
        webUrlData = new ResourceLiveData<>();
        episodeData = new ResourceLiveData<>();
        qualityDefData = new ResourceLiveData<>();
        statusData = new ResourceLiveData<>();
        autoplayDefData = new ResourceLiveData<>();
        syncedData = new ResourceLiveData<>();
        adsData = new ResourceLiveData<>();
    }

    public final ResourceLiveData<Object> getStatusData() {
        return statusData;
    }

    public final void loadAds(int screen, String slug, String searchText) {
        getAds(screen, slug, searchText);
    }

    /**
     * Passing null slug and search text makes buildScreenParams send only the screen key.
     */
    public final void fetchAds(int screen) {
        getAds(screen, null, null);
    }

    /**
     * loadEpisode goes through makeRequest, which fetches the episode's own URL first;
     * loadEpisodeData skips that and calls getEpisodeData with no position or title.
     */
    public final void loadEpisode(Episode episode, String slug, int id, Integer position, String title) {
        makeRequest(episode, slug, id, position, title);
    }

    public final void loadEpisodeData(String slug, int id) {
        getEpisodeData(slug, id, null, null);
    }

    public final ResourceLiveData<AdsResponseModel> getAdsData() {
        return adsData;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread; success and error both land on
     * adsData, with no loading state posted first.
     */
    public final void getAds(int screen, String slug, String searchText) {
        compositeDisposable.add(dataRepository.fetchAds(buildScreenParams(screen, slug, searchText)).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread()).subscribe(new Consumer<AdsResponseModel>() {
                    @Override
                    public final void accept(AdsResponseModel adsResponse) {
                        getAdsData().postSuccess(adsResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                        getAdsData().postError((RetrofitException) throwable);
                    }
                }));
    }

    /**
     * Loading and errors are posted on episodeData, while a success goes to webUrlData after the
     * response is tagged with the now flag.
     */
    public final void getWatchWebCode(String slug, final int id, final Boolean now) {
        Intrinsics.checkParameterIsNotNull(slug, "slug");
        this.episodeData.postLoading();
        compositeDisposable.add(dataRepository.fetchWebUrls(slug, id).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread()).subscribe(new Consumer<GenerateWebUrlResponse>() {
                    @Override
                    public final void accept(GenerateWebUrlResponse generateWebUrlResponse) {
                        generateWebUrlResponse.setToPlayNow(now);
                        getWebUrlData().postSuccess(generateWebUrlResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                        episodeData.postError((RetrofitException) throwable);
                    }
                }));
    }

    /**
     * A null position is sent to the repository as 0, but the response is tagged with the original
     * value, which may stay null.
     */
    public final void getEpisodeData(final String slug, final int id, final Integer position, final String title) {
        Intrinsics.checkParameterIsNotNull(slug, "slug");
        episodeData.postLoading();
        compositeDisposable.add(dataRepository.fetchEpisodeUrls(slug, id, (position == null) ? 0 : position).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread()).subscribe(new Consumer<EpisodeResponseModel>() {
                    @Override
                    public final void accept(EpisodeResponseModel episodeResponse) {
                        // A success restores the full retry budget for the next run of failures.
                        setRetryCount(3);
                        episodeResponse.setEpId(id);
                        episodeResponse.setSlugId(slug);
                        episodeResponse.setToDownload(position);
                        episodeResponse.setTitle(title);
                        episodeData.postSuccess(episodeResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                        RetrofitException retrofitException = (RetrofitException) throwable;
                        // Retry while the service reports it is unavailable and attempts remain
                        if (retrofitException.isServiceUnavailable() && getRetryCount() > 0) {
                            // Example: starting from 3, three unavailable errors in a row retry
                            // with 2, 1 and 0 left; the fourth error finds 0 and is posted, so at
                            // most four requests are made.
                            setRetryCount(getRetryCount() - 1);
                            // The retry reuses the same arguments and posts loading again before
                            // the next request.
                            getEpisodeData(slug, id, position, title);
                        } else {
                            episodeData.postError(retrofitException);
                        }
                    }
                }));
    }

    /**
     * Posts loading, then requests the episode's own URL with the verb its method code selects:
     * GET sends nothing, POST sends the pairs from getRequest_body. The returned page text then
     * goes to generateEpisodeData with the pairs from getParams and an empty title.
     */
    public final void makeRequest(Episode episode, String slug, int id, Integer position, String title) {
        Intrinsics.checkParameterIsNotNull(episode, "episode");
        Intrinsics.checkParameterIsNotNull(slug, "slug");
        this.episodeData.postLoading();
        // getMethod is compared as a number against each HttpMethod value; a code matching neither
        // makes no request.
        if (episode.getMethod() == (HttpMethod.GET.getValue())) {

            String url = episode.getUrl();
            if (url != null) {
                compositeDisposable.add(dataRepository.fetchUrl(url).subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public final void accept(ResponseBody response) {
                                try {
                                    generateEpisodeData(slug, id, episode.getUrl(),
                                            response.string(), parseQueryParams(episode.getParams()), position, "");
                                } catch (Throwable throwable) {
                                    // The IOException that string() can throw is checked, and this
                                    // accept override declares no checked exceptions, so it is
                                    // rethrown unchanged instead of wrapped.
                                    throw sneakyThrow(throwable);
                                }
                            }

                            // Rethrows any throwable unchanged, checked or not
                            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable throwable) {
                                Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                                getEpisodeLiveData().postError((RetrofitException) throwable);
                            }
                        }));
            }
        } else if (episode.getMethod() == HttpMethod.POST.getValue()) {
            JsonObject params = parseQueryParams(episode.getRequest_body());
            String url = episode.getUrl();
            if (url != null) {
                // PostEpisodeCallback turns the reply into a generateEpisodeData call, as the GET
                // branch does inline.
                compositeDisposable.add(dataRepository.postUrl(url, params).subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(new PostEpisodeCallback(this, params, slug, id, episode, position)
                                , new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable throwable) {
                                Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                                getEpisodeLiveData().postError((RetrofitException) throwable);
                            }
                        }));
            }
        }
    }

    /**
     * Adds url and htmlResponse into the passed params, so the caller's object is changed too. The
     * server call then builds the episode response, which is tagged with the given id, slug,
     * download position and title before being posted.
     */
    public final void generateEpisodeData(String slug, int id, String url, String htmlResponse, JsonObject params,
                                          Integer toDownload, String title) {
        params.addProperty("url", url);
        params.addProperty("htmlResponse", htmlResponse);
        // Loading is posted again, so a makeRequest run that reaches here posts it twice: once
        // before the page fetch and once before this call.
        episodeData.postLoading();
        compositeDisposable.add(dataRepository.generateEpisodeUrls(slug, id, params).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread()).subscribe(new Consumer<EpisodeResponseModel>() {
                    @Override
                    public final void accept(EpisodeResponseModel episodeResponse) {
                        episodeResponse.setEpId(id);
                        episodeResponse.setSlugId(slug);
                        episodeResponse.setToDownload(toDownload);
                        episodeResponse.setTitle(title);
                        episodeData.postSuccess(episodeResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                        episodeData.postError((RetrofitException) throwable);
                    }
                }));
    }

    public final ResourceLiveData<Integer> getAutoplayDefData() {
        return autoplayDefData;
    }

    /**
     * Reads the stored value synchronously on the calling thread and posts it straight as success;
     * there is no loading or error state.
     */
    public final void fetchAutoplayDef() {
        autoplayDefData.postSuccess(dataRepository.getAutoplayDef());
    }

    public final ResourceLiveData<EpisodeResponseModel> getEpisodeLiveData() {
        return episodeData;
    }

    public final ResourceLiveData<GenerateWebUrlResponse> getWebUrlData() {
        return webUrlData;
    }

    /**
     * Same pattern as fetchAutoplayDef, for the synced flag that syncSettings writes.
     */
    public final void fetchSynced() {
        syncedData.postSuccess(dataRepository.isSynced());
    }

    public final ResourceLiveData<Integer> getQualityDefData() {
        return qualityDefData;
    }

    /**
     * Same pattern as fetchAutoplayDef, for the quality default.
     */
    public final void fetchQualityDef() {
        qualityDefData.postSuccess(dataRepository.getQualityDef());
    }

    public final ResourceLiveData<Boolean> getSyncedData() {
        return syncedData;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    /**
     * Saves setting 2 (autoplay default) and setting 3 (quality default). Both scheduler calls use
     * io(), so these callbacks do not run on the main thread. Synced is set true on success and
     * false when the error handler runs.
     */
    public final void syncSettings() {

        // Both default values are read here, when the request parameters are built, not when the
        // request runs.
        Observable<SaveSettingsResponse> saveAutoplayDef = dataRepository.saveSettings(buildIdValueParams(2,
                dataRepository.getAutoplayDef()));

        Observable<SaveSettingsResponse> saveQualityDef = dataRepository.saveSettings(buildIdValueParams(3, dataRepository.getQualityDef()));

        // ResponseSelector keeps the second result, which is the quality default save.
        compositeDisposable.add(Observable.zip(saveAutoplayDef, saveQualityDef, ResponseSelector.INSTANCE)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.io())
                .subscribe(new Consumer<BaseResponseModel>() {
                    @Override
                    public final void accept(BaseResponseModel baseResponseModel) {
                        // zip emits once both saves have emitted, so this runs only when both
                        // succeeded.
                        dataRepository.setSynced(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable t) {
                        // An error from either save ends the zip and lands here.
                        dataRepository.setSynced(false);
                    }
                }));
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so such values leave their key out; e.g.
     * screen 4 with slug null and search "abc" gives {"screen":4,"searchText":"abc"}.
     */
    public final JsonObject buildScreenParams(int screen, String slug, String searchText) {
        JsonObject paramsMap = new JsonObject();
        paramsMap.addProperty("screen", Integer.valueOf(screen));
        if (!TextUtils.isEmpty(slug)) {
            paramsMap.addProperty("slug", slug);
        }
        if (!TextUtils.isEmpty(searchText)) {
            paramsMap.addProperty("searchText", searchText);
        }
        return paramsMap;
    }

    /**
     * Example: buildIdValueParams(2, 1) yields {"id":2,"value":1}.
     */
    public final JsonObject buildIdValueParams(int id, int value) {
        JsonObject paramsMap = new JsonObject();
        paramsMap.addProperty("id", Integer.valueOf(id));
        paramsMap.addProperty("value", Integer.valueOf(value));
        return paramsMap;
    }

    /**
     * Each entry must hold at least one '='. The text before the first '=' becomes the key and the
     * next piece the value, so "q=1" gives {"q":"1"} and "a=b=c" gives key a with value b. A
     * repeated key keeps the last value, since addProperty replaces.
     */
    public final JsonObject parseQueryParams(final ArrayList<String> requestBody) {
        JsonObject paramMap = new JsonObject();
        for (String s : requestBody) {
            List<String> list = StringsKt.split(s, new String[]{"="}, false, 0);
            paramMap.addProperty(list.get(0), list.get(1));
        }
        return paramMap;
    }

    @Override
    public void onCleared() {
        // clear disposes every pending request so no callback posts after the view model is gone,
        // yet leaves the container usable.
        compositeDisposable.clear();
        super.onCleared();
    }

}
