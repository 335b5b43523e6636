package app.data;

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
import java.util.List;

import l.g.d.n_2;

import app.data.content.ContentHelperImpl;
import app.data.content.ContentItem;
import app.watch.shows.data.local.PrefManagerImpl;
import app.watch.shows.data.network.ApiManagerImpl;
import app.data.api.WatchApi;

import io.reactivex.Single;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import n.a.j_2;

import p.r.d.i_2;
import p.r.d.q_2;

import r.f0;

import t.a.b.c;

/**
 * Facade behind WatchApi. Network calls go unchanged to ApiManagerImpl, preference reads and
 * writes go to PrefManagerImpl, and offline items go to ContentHelperImpl. None of the three is
 * built until its getter first runs.
 */
public final class DataManagerImpl implements WatchApi, c {

  public final Lazy apiManagerImpl$delegate;
  public final Lazy prefManagerImpl$delegate;
  public final Lazy contentHelper$delegate;

  /**
   * Each getter casts the resolved instance. A binding of another type fails here, on first use,
   * with a ClassCastException.
   */
  public final PrefManagerImpl getPrefManagerImpl() {
    return (PrefManagerImpl) prefManagerImpl$delegate.getValue();
  }

  public final ApiManagerImpl getApiManagerImpl() {
    return (ApiManagerImpl) apiManagerImpl$delegate.getValue();
  }

  public final ContentHelperImpl getContentHelper() {
    return (ContentHelperImpl) contentHelper$delegate.getValue();
  }

  @Override public t.a.b.a_2 c() {
    return c.a_2.a(this);
  }

  /**
   * Stored through setAutoplayDef, the same preference that getSavedPosition reads back.
   */
  public void setQuality(int quality) {
    getPrefManagerImpl().setAutoplayDef(quality);
  }

  /**
   * Both values go to setAlterAd in one call, and nothing in this class reads them back.
   */
  public void setResumePosition(int minutes, int timestamp) {
    getPrefManagerImpl().setAlterAd(minutes, timestamp);
  }

  /**
   * Paired with isAutoPlay through the synced preference.
   */
  public void setAutoPlay(boolean autoPlay) {
    getPrefManagerImpl().setSynced(autoPlay);
  }

  /**
   * Paired with getVolumeLevel through setQualityDef and getQualityDef.
   */
  public void setVolumeLevel(int level) {
    getPrefManagerImpl().setQualityDef(level);
  }

  /**
   * When no helper is resolved, the delete is skipped without any error.
   */
  public void deleteContent(String id) {
    i_2.b(id, "id");
    ContentHelperImpl contentHelper = getContentHelper();
    if (contentHelper != null) {
      contentHelper.deleteById(id);
    }
  }

  /**
   * Returns whatever setQuality last stored, since both use the autoplay-default preference.
   */
  public int getSavedPosition() {
    return getPrefManagerImpl().getAutoplayDef();
  }

  public boolean isAutoPlay() {
    return getPrefManagerImpl().isSynced();
  }

  public int getVolumeLevel() {
    return getPrefManagerImpl().getQualityDef();
  }

  @Override public j_2<SettingsResponse> fetchSettings() {
    return getApiManagerImpl().fetchSettings();
  }

  @Override public j_2<SaveSettingsResponse> saveSettings(n_2 body) {
    i_2.b(body, "body");
    return getApiManagerImpl().saveSettings(body);
  }

  @Override public j_2<SearchResponseModel> searchShows(int nextPage, int perPage, String query,
      HashMap<String, String> map) {
    i_2.b(query, "query");
    i_2.b(map, "map");
    return getApiManagerImpl().searchShows(nextPage, perPage, query, map);
  }

  @Override public j_2<HomeResponseModel> fetchHome() {
    return getApiManagerImpl().fetchHome();
  }

  @Override public j_2<GenericFilterResponseModel> fetchFilters(String filter, String title) {
    i_2.b(filter, "filter");
    i_2.b(title, "title");
    return getApiManagerImpl().fetchFilters(filter, title);
  }

  @Override public j_2<EpisodeResponseModel> generateEpisodeUrls(String slug, int episode,
      n_2 body) {
    i_2.b(slug, "slug");
    i_2.b(body, "body");
    return getApiManagerImpl().generateEpisodeUrls(slug, episode, body);
  }

  /**
   * Unlike the other calls, code and host are forwarded without the argument check, so null
   * reaches the API manager as is.
   */
  @Override public j_2<GetBaseUrlResponse> fetchBaseUrl(String code, String host) {
    return getApiManagerImpl().fetchBaseUrl(code, host);
  }

  @Override public j_2<OverviewResponseModel> fetchOverview(String slug, int episode, int perPage) {
    i_2.b(slug, "slug");
    return getApiManagerImpl().fetchOverview(slug, episode, perPage);
  }

  @Override public j_2<EpisodeResponseModel> fetchEpisodeUrls(String slug, int episode, int perPage) {
    i_2.b(slug, "slug");
    return getApiManagerImpl().fetchEpisodeUrls(slug, episode, perPage);
  }

  @Override public j_2<BaseResponseModel> favouriteShow(String slug, n_2 body) {
    i_2.b(slug, "slug");
    i_2.b(body, "body");
    return getApiManagerImpl().favouriteShow(slug, body);
  }

  @Override public j_2<EpisodeListingResponseModel> fetchEpisodes(String slug, int page, int perPage,
      String query) {
    i_2.b(slug, "slug");
    i_2.b(query, "query");
    return getApiManagerImpl().fetchEpisodes(slug, page, perPage, query);
  }

  @Override public j_2<NextEpisodeResponseModel> fetchNextEpisode(String slug, int episode) {
    i_2.b(slug, "slug");
    return getApiManagerImpl().fetchNextEpisode(slug, episode);
  }

  @Override public j_2<GenerateWebUrlResponse> fetchWebUrls(String slug, int episode) {
    i_2.b(slug, "slug");
    return getApiManagerImpl().fetchWebUrls(slug, episode);
  }

  @Override public j_2<BaseResponseModel> updateLastWatch(String slug, int episode,
      n_2 body) {
    i_2.b(slug, "slug");
    i_2.b(body, "body");
    return getApiManagerImpl().updateLastWatch(slug, episode, body);
  }

  @Override public j_2<AdsResponseModel> fetchAds(n_2 body) {
    i_2.b(body, "body");
    return getApiManagerImpl().fetchAds(body);
  }

  @Override public j_2<f0> postUrl(String url, n_2 body) {
    i_2.b(url, "url");
    i_2.b(body, "body");
    return getApiManagerImpl().postUrl(url, body);
  }

  @Override public j_2<f0> fetchUrl(String url) {
    i_2.b(url, "url");
    return getApiManagerImpl().fetchUrl(url);
  }

  @Override public j_2<EpisodeResponseModel> reportEpisodeUrl(String slug, int id,
      n_2 body) {
    i_2.b(slug, "slug");
    i_2.b(body, "body");
    return getApiManagerImpl().reportEpisodeUrl(slug, id, body);
  }

  /**
   * getLastUrl reads the same splash-URL preference back.
   */
  public void setLastUrl(String url) {
    i_2.b(url, "url");
    getPrefManagerImpl().setSplashUrl(url);
  }

  public String getLastUrl() {
    return getPrefManagerImpl().getSplashUrl();
  }

  /**
   * Returns null, not an empty Single, when no helper is resolved, so callers must check before
   * subscribing.
   */
  public Single<List<ContentItem>> getOfflineContents() {
    ContentHelperImpl contentHelper = getContentHelper();
    return contentHelper != null ? contentHelper.getAll() : null;
  }

  /**
   * Only the scope is fetched here. Kotlin lazy() defaults to synchronized mode, so concurrent
   * first calls to a getter resolve the dependency once and share it.
   */
  public DataManagerImpl() {
    t.a.b.l.a_2 scope = c().c();
    // A null qualifier and null parameters select the unqualified default definition for each
    // class.
    apiManagerImpl$delegate = LazyKt.lazy(new ApiManagerProvider(scope, null, null));
    t.a.b.l.a_2 scope1 = c().c();
    prefManagerImpl$delegate = LazyKt.lazy(new PrefManagerProvider(scope1, null, null));
    t.a.b.l.a_2 scope2 = c().c();
    contentHelper$delegate = LazyKt.lazy(new ContentHelperProvider(scope2, null, null));
  }

  // Resolves ApiManagerImpl from the given Koin scope on first access.
  public static final class ApiManagerProvider extends Lambda implements Function0 {

    public final t.a.b.l.a_2 scope;
    public final t.a.b.j.a_2 qualifier;
    public final Function0 parameters;

    public ApiManagerProvider(t.a.b.l.a_2 scope, t.a.b.j.a_2 qualifier, Function0 parameters) {
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
    }

    /**
     * Runs once, on the first getValue of the owning delegate, and Lazy caches the result for
     * every later call.
     */
    @Override public final Object invoke() {
      return this.scope.a(q_2.a(ApiManagerImpl.class), this.qualifier, this.parameters);
    }
  }

  // Resolves PrefManagerImpl from the given Koin scope on first access.
  public static final class PrefManagerProvider extends Lambda implements Function0 {

    public final t.a.b.l.a_2 scope;
    public final t.a.b.j.a_2 qualifier;
    public final Function0 parameters;

    public PrefManagerProvider(t.a.b.l.a_2 scope, t.a.b.j.a_2 qualifier, Function0 parameters) {
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
    }

    @Override public final Object invoke() {
      return this.scope.a(q_2.a(PrefManagerImpl.class), this.qualifier, this.parameters);
    }
  }

  // Resolves ContentHelperImpl from the given Koin scope on first access.
  public static final class ContentHelperProvider extends Lambda implements Function0 {

    public final t.a.b.l.a_2 scope;
    public final t.a.b.j.a_2 qualifier;
    public final Function0 parameters;

    public ContentHelperProvider(t.a.b.l.a_2 scope, t.a.b.j.a_2 qualifier, Function0 parameters) {
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
    }

    @Override public final Object invoke() {
      return this.scope.a(q_2.a(ContentHelperImpl.class), this.qualifier, this.parameters);
    }
  }
}
