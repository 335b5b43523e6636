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
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;

import java.util.ArrayList;
import java.util.List;

import l.g.d.n_2;

import n.a.j_2;
import n.a.v.b;
import n.a.x.c;

import p.r.d.i_2;
import p.v.o_2;

import r.f0;

/**
 * Base view model for the screens. Every error handler casts the throwable to RetrofitException,
 * so the repository streams must deliver errors as that type or the cast throws
 * ClassCastException.
 */
public abstract class BaseViewModel extends ViewModel {
    public final b compositeDisposable;
    public final DataManagerImpl dataRepository;
    public final SchedulerProvider schedulerProvider;
    /**
     * Shared retry budget for getEpisodeData. It is one field for the whole view model, not one
     * per call. It is reset to 3 after each successful episode fetch.
     */
    public int retryCount = 3;
    public ResourceLiveData<EpisodeResponseModel> episodeData;
    public ResourceLiveData<GenerateWebUrlResponse> webUrlData;
    public ResourceLiveData<Integer> intValueData;
    public ResourceLiveData<Integer> countData;
    public ResourceLiveData<Boolean> flagData;
    public ResourceLiveData<AdsResponseModel> adsData;

    public BaseViewModel(b compositeDisposable, SchedulerProvider schedulerProvider,
                         DataManagerImpl dataRepository) {
        this.compositeDisposable = compositeDisposable;
        this.schedulerProvider = schedulerProvider;
        this.dataRepository = dataRepository;
        webUrlData = new ResourceLiveData<>();
        episodeData = new ResourceLiveData<>();
        intValueData = new ResourceLiveData<>();
        new ResourceLiveData<>();
        countData = new ResourceLiveData<>();
        flagData = new ResourceLiveData<>();
        adsData = new ResourceLiveData<>();
    }

    public final ResourceLiveData<AdsResponseModel> getAdsData() {
        return adsData;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * A null or empty slug or searchText is left out of the params rather than sent blank.
     */
    public final void getAds(int screen, String slug, String searchText) {
        compositeDisposable.c(dataRepository.fetchAds(buildScreenParams(screen, slug, searchText)).b(schedulerProvider.io())
                .a(schedulerProvider.mainThread()).a(new c<AdsResponseModel>() {
                    @Override
                    public final void a(AdsResponseModel adsResponse) {
                        getAdsData().postSuccess(adsResponse);
                    }
                }, new c<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        i_2.b(throwable, "throwable");
                        getAdsData().postError((RetrofitException) throwable);
                    }
                }));
    }

    /**
     * Loading state and errors go to episodeData, but the result goes to webUrlData. Observers
     * must watch both. now is stored on the response before it is posted.
     */
    public final void getWatchWebCode(String slug, final int id, final Boolean now) {
        i_2.b(slug, "slug");
        this.episodeData.postLoading();
        compositeDisposable.c(dataRepository.fetchWebUrls(slug, id).b(schedulerProvider.io())
                .a(schedulerProvider.mainThread()).a(new c<GenerateWebUrlResponse>() {
                    @Override
                    public final void a(GenerateWebUrlResponse generateWebUrlResponse) {
                        generateWebUrlResponse.setToPlayNow(now);
                        getWebUrlData().postSuccess(generateWebUrlResponse);
                    }
                }, new c<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        i_2.b(throwable, "throwable");
                        episodeData.postError((RetrofitException) throwable);
                    }
                }));
    }

    /**
     * A null position is sent to the repository as 0, but the response keeps the original value,
     * which may be null.
     */
    public final void getEpisodeData(final String slug, final int id, final Integer position, final String title) {
        i_2.b(slug, "slug");
        episodeData.postLoading();
        compositeDisposable.c(dataRepository.fetchEpisodeUrls(slug, id, (position == null) ? 0 : position).b(schedulerProvider.io())
                .a(schedulerProvider.mainThread()).a(new c<EpisodeResponseModel>() {
                    @Override
                    public final void a(EpisodeResponseModel episodeResponse) {
                        // Restores the full budget so the next episode request starts with 3
                        // retries.
                        setRetryCount(3);
                        episodeResponse.setEpId(id);
                        episodeResponse.setSlugId(slug);
                        episodeResponse.setToDownload(position);
                        episodeResponse.setTitle(title);
                        episodeData.postSuccess(episodeResponse);
                    }
                }, new c<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        i_2.b(throwable, "throwable");
                        RetrofitException retrofitException = (RetrofitException) throwable;
                        // Retry while the service reports it is unavailable and attempts remain
                        if (retrofitException.isServiceUnavailable() && getRetryCount() > 0) {
                            setRetryCount(getRetryCount() - 1);
                            getEpisodeData(slug, id, position, title);
                        } else {
                            episodeData.postError(retrofitException);
                        }
                    }
                }));
    }

    public final void makeRequest(Episode episode, String slug, int id, Integer position, String title) {
        i_2.b(episode, "episode");
        i_2.b(slug, "slug");
        this.episodeData.postLoading();
        // Only GET and POST are handled. For any other method, or a null URL, loading has already
        // been posted and nothing further is posted to episodeData.
        if (episode.getMethod() == (HttpMethod.GET.getValue())) {

            String url = episode.getUrl();
            if (url != null) {
                compositeDisposable.c(dataRepository.fetchUrl(url).b(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .a(new c<f0>() {
                            @Override
                            public final void a(f0 response) {
                                try {
                                    // The fetched response goes in as htmlResponse. The extra
                                    // fields come from episode.getParams(), not the request body,
                                    // and the title is sent as empty.
                                    generateEpisodeData(slug, id, episode.getUrl(),
                                            response.g(), parseQueryParams(episode.getParams()), position, "");
                                } catch (Throwable throwable) {
                                    // Rethrows without wrapping so the original exception type is
                                    // kept.
                                    throw sneakyThrow(throwable);
                                }
                            }

                            // Rethrows any throwable unchanged, checked or not
                            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        }, new c<Throwable>() {
                            @Override
                            public final void a(Throwable throwable) {
                                i_2.b(throwable, "throwable");
                                getEpisodeLiveData().postError((RetrofitException) throwable);
                            }
                        }));
            }
        } else if (episode.getMethod() == HttpMethod.POST.getValue()) {
            // The POST body is built from getRequest_body(). PostEpisodeCallback later builds the
            // generate request from getParams() instead.
            n_2 params = parseQueryParams(episode.getRequest_body());
            String url = episode.getUrl();
            if (url != null) {
                compositeDisposable.c(dataRepository.postUrl(url, params).b(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .a(new PostEpisodeCallback(this, params, slug, id, episode, position)
                                , new c<Throwable>() {
                            @Override
                            public final void a(Throwable throwable) {
                                i_2.b(throwable, "throwable");
                                getEpisodeLiveData().postError((RetrofitException) throwable);
                            }
                        }));
            }
        }
    }

    public final void generateEpisodeData(String slug, int id, String url, String htmlResponse, n_2 params,
                                          Integer toDownload, String title) {
        params.a("url", url);
        params.a("htmlResponse", htmlResponse);
        // Posts loading again, since this step follows the first fetch in makeRequest.
        episodeData.postLoading();
        compositeDisposable.c(dataRepository.generateEpisodeUrls(slug, id, params).b(schedulerProvider.io())
                .a(schedulerProvider.mainThread()).a(new c<EpisodeResponseModel>() {
                    @Override
                    public final void a(EpisodeResponseModel episodeResponse) {
                        episodeResponse.setEpId(id);
                        episodeResponse.setSlugId(slug);
                        episodeResponse.setToDownload(toDownload);
                        episodeResponse.setTitle(title);
                        episodeData.postSuccess(episodeResponse);
                    }
                }, new c<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        i_2.b(throwable, "throwable");
                        episodeData.postError((RetrofitException) throwable);
                    }
                }));
    }

    public final ResourceLiveData<Integer> getCountData() {
        return countData;
    }

    public final void fetchCount() {
        countData.postSuccess(dataRepository.getSavedPosition());
    }

    public final ResourceLiveData<EpisodeResponseModel> getEpisodeLiveData() {
        return episodeData;
    }

    public final ResourceLiveData<GenerateWebUrlResponse> getWebUrlData() {
        return webUrlData;
    }

    public final void fetchFlag() {
        flagData.postSuccess(dataRepository.isAutoPlay());
    }

    public final ResourceLiveData<Integer> getIntValueData() {
        return intValueData;
    }

    public final void fetchIntValue() {
        intValueData.postSuccess(dataRepository.getVolumeLevel());
    }

    public final ResourceLiveData<Boolean> getFlagData() {
        return flagData;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    /**
     * Saves setting 2 (saved position) and setting 3 (volume level). Both scheduler calls use
     * io(), so these callbacks do not run on the main thread. Auto-play is set true on success and
     * false when the error handler runs.
     */
    public final void loadProfile() {

        j_2<BaseResponseModel> savePosition = dataRepository.saveSettings(buildIdValueParams(2,
                dataRepository.getSavedPosition()));

        j_2<BaseResponseModel> saveVolume = dataRepository.saveSettings(buildIdValueParams(3, dataRepository.getVolumeLevel()));

        // ResponseSelector keeps the second result, which is the volume save.
        compositeDisposable.c(j_2.a(savePosition, saveVolume, ResponseSelector.INSTANCE)
                .b(schedulerProvider.io()).a(schedulerProvider.io())
                .a(new c<BaseResponseModel>() {
                    @Override
                    public final void a(BaseResponseModel baseResponseModel) {
                        dataRepository.setAutoPlay(true);
                    }
                }, new c<Throwable>() {
                    @Override
                    public final void a(Throwable t) {
                        dataRepository.setAutoPlay(false);
                    }
                }));
    }

    public final n_2 buildScreenParams(int screen, String slug, String searchText) {
        n_2 paramsMap = new n_2();
        paramsMap.a("screen", Integer.valueOf(screen));
        if (!TextUtils.isEmpty(slug)) {
            paramsMap.a("slug", slug);
        }
        if (!TextUtils.isEmpty(searchText)) {
            paramsMap.a("searchText", searchText);
        }
        return paramsMap;
    }

    /**
     * For example, buildIdValueParams(3, 70) holds id 3 and value 70.
     */
    public final n_2 buildIdValueParams(int id, int value) {
        n_2 paramsMap = new n_2();
        paramsMap.a("id", Integer.valueOf(id));
        paramsMap.a("value", Integer.valueOf(value));
        return paramsMap;
    }

    /**
     * Each entry must split into at least two parts, or get(1) throws IndexOutOfBoundsException.
     * Only the first two parts are used. A null list throws NullPointerException.
     */
    public final n_2 parseQueryParams(final ArrayList<String> requestBody) {
        n_2 paramMap = new n_2();
        for (String s : requestBody) {
            List<String> list = o_2.a(s, new String[]{"="}, false, 0, 6, (Object) null);
            paramMap.a(list.get(0), list.get(1));
        }
        return paramMap;
    }

    /**
     * Runs when the ViewModel is cleared, before the superclass cleanup.
     */
    @Override
    public void onCleared() {
        compositeDisposable.c();
        super.onCleared();
    }

}
