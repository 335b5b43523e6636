/*
 * WatchApi is implemented by passing each call, unchanged, to the Retrofit-built WatchApi that
 * Koin holds. Callers can therefore use this class wherever the interface is expected. getService
 * fetches that service on its first call and keeps it in service. NetworkModule declares Retrofit
 * and the service as singles, so a setBaseUrl made after the first lookup does not change the base
 * URL this object uses.
 */
package app.watch.shows.data.network;

import com.google.gson.JsonObject;

import dev.prateek.watchanyshow.data.network.model.ads.AdsResponseModel;
import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;
import dev.prateek.watchanyshow.data.network.model.common.GenerateWebUrlResponse;
import dev.prateek.watchanyshow.data.network.model.common.GenericFilterResponseModel;
import dev.prateek.watchanyshow.data.network.model.common.GetBaseUrlResponse;
import dev.prateek.watchanyshow.data.network.model.home.HomeResponseModel;
import dev.prateek.watchanyshow.data.network.model.overview.EpisodeListingResponseModel;
import dev.prateek.watchanyshow.data.network.model.overview.EpisodeResponseModel;
import dev.prateek.watchanyshow.data.network.model.overview.OverviewResponseModel;
import dev.prateek.watchanyshow.data.network.model.player.NextEpisodeResponseModel;
import dev.prateek.watchanyshow.data.network.model.search.SearchResponseModel;
import dev.prateek.watchanyshow.data.network.model.settings.SaveSettingsResponse;
import dev.prateek.watchanyshow.data.network.model.settings.SettingsResponse;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import app.data.api.WatchApi;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.KoinComponent;

/**
 * The server calls, each handed to the Retrofit service of NetworkModule, which is resolved from
 * Koin on first use (so it carries the base URL current at that time).
 */
public final class ApiManagerImpl implements WatchApi, KoinComponent {
  private WatchApi service;

  /**
   * Java does not pick up the Kotlin default body of getKoin, so it delegates to
   * KoinComponent.DefaultImpls, which returns the global Koin the app started.
   */
  @Override public Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }

  /**
   * Synchronized, so concurrent first calls fetch the service only once.
   */
  private synchronized WatchApi getService() {
    if (service == null) {
      // The class key with no qualifier and no parameters matches the single WatchApi definition
      // in NetworkModule. Koin throws when that module is not loaded.
      service = (WatchApi) getKoin().getRootScope().get(Reflection.getOrCreateKotlinClass(WatchApi.class), null, null);
    }
    return service;
  }

  /**
   * Every method below has this shape: fetch the service, then return its Observable untouched,
   * with no threading or error handling added here.
   */
  @Override public Observable<SettingsResponse> fetchSettings() {
    return getService().fetchSettings();
  }

  @Override public Observable<SaveSettingsResponse> saveSettings(JsonObject body) {
    return getService().saveSettings(body);
  }

  /**
   * The arguments keep their order, so WatchApi's limit/offset mapping holds here unchanged.
   */
  @Override public Observable<SearchResponseModel> searchShows(int nextPage, int perPage, String query, HashMap<String, String> map) {
    return getService().searchShows(nextPage, perPage, query, map);
  }

  @Override public Observable<HomeResponseModel> fetchHome() {
    return getService().fetchHome();
  }

  @Override public Observable<GenericFilterResponseModel> fetchFilters(String filter, String title) {
    return getService().fetchFilters(filter, title);
  }

  @Override public Observable<EpisodeResponseModel> generateEpisodeUrls(String slug, int episode, JsonObject body) {
    return getService().generateEpisodeUrls(slug, episode, body);
  }

  /**
   * code and host reach the server as token and referral_code, as WatchApi maps them.
   */
  @Override public Observable<GetBaseUrlResponse> fetchBaseUrl(String code, String host) {
    return getService().fetchBaseUrl(code, host);
  }

  @Override public Observable<OverviewResponseModel> fetchOverview(String slug, int episode, int perPage) {
    return getService().fetchOverview(slug, episode, perPage);
  }

  @Override public Observable<EpisodeResponseModel> fetchEpisodeUrls(String slug, int episode, int perPage) {
    return getService().fetchEpisodeUrls(slug, episode, perPage);
  }

  @Override public Observable<BaseResponseModel> favouriteShow(String slug, JsonObject body) {
    return getService().favouriteShow(slug, body);
  }

  @Override public Observable<EpisodeListingResponseModel> fetchEpisodes(String slug, int page, int perPage, String query) {
    return getService().fetchEpisodes(slug, page, perPage, query);
  }

  @Override public Observable<NextEpisodeResponseModel> fetchNextEpisode(String slug, int episode) {
    return getService().fetchNextEpisode(slug, episode);
  }

  @Override public Observable<GenerateWebUrlResponse> fetchWebUrls(String slug, int episode) {
    return getService().fetchWebUrls(slug, episode);
  }

  @Override public Observable<BaseResponseModel> updateLastWatch(String slug, int episode, JsonObject body) {
    return getService().updateLastWatch(slug, episode, body);
  }

  @Override public Observable<AdsResponseModel> fetchAds(JsonObject body) {
    return getService().fetchAds(body);
  }

  @Override public Observable<ResponseBody> postUrl(String url, JsonObject body) {
    return getService().postUrl(url, body);
  }

  @Override public Observable<ResponseBody> fetchUrl(String url) {
    return getService().fetchUrl(url);
  }

  /**
   * Same pass-through; the report's answer is parsed as an EpisodeResponseModel.
   */
  @Override public Observable<EpisodeResponseModel> reportEpisodeUrl(String slug, int id, JsonObject body) {
    return getService().reportEpisodeUrl(slug, id, body);
  }
}
