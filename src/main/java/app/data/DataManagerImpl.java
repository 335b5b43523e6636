/*
 * Serves as one front for three collaborators taken from Koin's root scope. Network calls go to
 * ApiManagerImpl, stored preferences go to PrefManagerImpl, and saved offline content goes to
 * ContentHelperImpl. Each collaborator sits behind a Kotlin Lazy, so Koin is not asked for it
 * until the first getter call that needs it; later calls reuse that instance. Network methods only
 * null-check their arguments and return ApiManagerImpl's Observable unchanged. The constructor
 * reads Koin's root scope straight away, so Koin must already be started before an instance is
 * created.
 */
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

import com.google.gson.JsonObject;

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

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import okhttp3.ResponseBody;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

/**
 * Implements KoinComponent so the class can reach the global Koin instance without being given it.
 */
public final class DataManagerImpl implements WatchApi, KoinComponent {

  /**
   * Each delegate wraps one of the provider classes below. The first getValue runs the provider's
   * invoke and caches the result, and Kotlin's default lazy is synchronized, so concurrent first
   * calls resolve only once.
   */
  public final Lazy apiManagerImplDelegate;
  public final Lazy prefManagerImplDelegate;
  public final Lazy contentHelperDelegate;

  /**
   * The cast is needed because the raw Lazy returns Object. The first call here performs the Koin
   * lookup, which throws if no PrefManagerImpl definition exists.
   */
  public final PrefManagerImpl getPrefManagerImpl() {
    return (PrefManagerImpl) prefManagerImplDelegate.getValue();
  }

  public final ApiManagerImpl getApiManagerImpl() {
    return (ApiManagerImpl) apiManagerImplDelegate.getValue();
  }

  public final ContentHelperImpl getContentHelper() {
    return (ContentHelperImpl) contentHelperDelegate.getValue();
  }

  /**
   * Uses KoinComponent's default implementation, which returns the globally started Koin instance.
   */
  @Override public Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }

  public void setAutoplayDef(int value) {
    getPrefManagerImpl().setAutoplayDef(value);
  }

  /**
   * Both flags pass through as plain ints; what their values mean is decided in PrefManagerImpl.
   */
  public void setAlterAd(int isAlternate, int isAlternateBack) {
    getPrefManagerImpl().setAlterAd(isAlternate, isAlternateBack);
  }

  public void setSynced(boolean synced) {
    getPrefManagerImpl().setSynced(synced);
  }

  public void setQualityDef(int value) {
    getPrefManagerImpl().setQualityDef(value);
  }

  /**
   * Unlike the network methods, this one does its work immediately: it reaches ContentDao's
   * delete, which runs a write transaction on the calling thread.
   */
  public void deleteContent(String id) {
    // Throws before any database access if id is null.
    Intrinsics.checkParameterIsNotNull(id, "id");
    ContentHelperImpl contentHelper = getContentHelper();
    if (contentHelper != null) {
      contentHelper.deleteById(id);
    }
  }

  public int getAutoplayDef() {
    return getPrefManagerImpl().getAutoplayDef();
  }

  public boolean isSynced() {
    return getPrefManagerImpl().isSynced();
  }

  public int getQualityDef() {
    return getPrefManagerImpl().getQualityDef();
  }

  /**
   * Nothing here adds mapping, retry or error handling; subscribers see exactly what
   * ApiManagerImpl emits.
   */
  @Override public Observable<SettingsResponse> fetchSettings() {
    return getApiManagerImpl().fetchSettings();
  }

  @Override public Observable<SaveSettingsResponse> saveSettings(JsonObject body) {
    Intrinsics.checkParameterIsNotNull(body, "body");
    return getApiManagerImpl().saveSettings(body);
  }

  /**
   * query and map must be non-null. nextPage and perPage pass through unchecked, so any limits on
   * them are enforced by ApiManagerImpl.
   */
  @Override public Observable<SearchResponseModel> searchShows(int nextPage, int perPage, String query,
      HashMap<String, String> map) {
    Intrinsics.checkParameterIsNotNull(query, "query");
    Intrinsics.checkParameterIsNotNull(map, "map");
    return getApiManagerImpl().searchShows(nextPage, perPage, query, map);
  }

  @Override public Observable<HomeResponseModel> fetchHome() {
    return getApiManagerImpl().fetchHome();
  }

  @Override public Observable<GenericFilterResponseModel> fetchFilters(String filter, String title) {
    Intrinsics.checkParameterIsNotNull(filter, "filter");
    Intrinsics.checkParameterIsNotNull(title, "title");
    return getApiManagerImpl().fetchFilters(filter, title);
  }

  @Override public Observable<EpisodeResponseModel> generateEpisodeUrls(String slug, int episode,
      JsonObject body) {
    Intrinsics.checkParameterIsNotNull(slug, "slug");
    Intrinsics.checkParameterIsNotNull(body, "body");
    return getApiManagerImpl().generateEpisodeUrls(slug, episode, body);
  }

  /**
   * Unlike its neighbours, code and host are not null-checked here, so a null reaches
   * ApiManagerImpl as is.
   */
  @Override public Observable<GetBaseUrlResponse> fetchBaseUrl(String code, String host) {
    return getApiManagerImpl().fetchBaseUrl(code, host);
  }

  /**
   * episode and perPage are forwarded without range checks.
   */
  @Override public Observable<OverviewResponseModel> fetchOverview(String slug, int episode, int perPage) {
    Intrinsics.checkParameterIsNotNull(slug, "slug");
    return getApiManagerImpl().fetchOverview(slug, episode, perPage);
  }

  @Override public Observable<EpisodeResponseModel> fetchEpisodeUrls(String slug, int episode, int perPage) {
    Intrinsics.checkParameterIsNotNull(slug, "slug");
    return getApiManagerImpl().fetchEpisodeUrls(slug, episode, perPage);
  }

  @Override public Observable<BaseResponseModel> favouriteShow(String slug, JsonObject body) {
    Intrinsics.checkParameterIsNotNull(slug, "slug");
    Intrinsics.checkParameterIsNotNull(body, "body");
    return getApiManagerImpl().favouriteShow(slug, body);
  }

  @Override public Observable<EpisodeListingResponseModel> fetchEpisodes(String slug, int page, int perPage,
      String query) {
    Intrinsics.checkParameterIsNotNull(slug, "slug");
    Intrinsics.checkParameterIsNotNull(query, "query");
    return getApiManagerImpl().fetchEpisodes(slug, page, perPage, query);
  }

  @Override public Observable<NextEpisodeResponseModel> fetchNextEpisode(String slug, int episode) {
    Intrinsics.checkParameterIsNotNull(slug, "slug");
    return getApiManagerImpl().fetchNextEpisode(slug, episode);
  }

  @Override public Observable<GenerateWebUrlResponse> fetchWebUrls(String slug, int episode) {
    Intrinsics.checkParameterIsNotNull(slug, "slug");
    return getApiManagerImpl().fetchWebUrls(slug, episode);
  }

  @Override public Observable<BaseResponseModel> updateLastWatch(String slug, int episode,
      JsonObject body) {
    Intrinsics.checkParameterIsNotNull(slug, "slug");
    Intrinsics.checkParameterIsNotNull(body, "body");
    return getApiManagerImpl().updateLastWatch(slug, episode, body);
  }

  @Override public Observable<AdsResponseModel> fetchAds(JsonObject body) {
    Intrinsics.checkParameterIsNotNull(body, "body");
    return getApiManagerImpl().fetchAds(body);
  }

  /**
   * The caller receives the raw OkHttp ResponseBody with no model parsing, and must read and close
   * it.
   */
  @Override public Observable<ResponseBody> postUrl(String url, JsonObject body) {
    Intrinsics.checkParameterIsNotNull(url, "url");
    Intrinsics.checkParameterIsNotNull(body, "body");
    return getApiManagerImpl().postUrl(url, body);
  }

  @Override public Observable<ResponseBody> fetchUrl(String url) {
    Intrinsics.checkParameterIsNotNull(url, "url");
    return getApiManagerImpl().fetchUrl(url);
  }

  /**
   * id is forwarded as given; only slug and body are required to be non-null.
   */
  @Override public Observable<EpisodeResponseModel> reportEpisodeUrl(String slug, int id,
      JsonObject body) {
    Intrinsics.checkParameterIsNotNull(slug, "slug");
    Intrinsics.checkParameterIsNotNull(body, "body");
    return getApiManagerImpl().reportEpisodeUrl(slug, id, body);
  }

  public void setSplashUrl(String url) {
    Intrinsics.checkParameterIsNotNull(url, "url");
    getPrefManagerImpl().setSplashUrl(url);
  }

  public String getSplashUrl() {
    return getPrefManagerImpl().getSplashUrl();
  }

  /**
   * Returns ContentDao's Single, so the query runs when the Single is subscribed to, not when this
   * method is called. The result is null only when the helper lookup produced null.
   */
  public Single<List<ContentItem>> getOfflineContents() {
    ContentHelperImpl contentHelper = getContentHelper();
    return contentHelper != null ? contentHelper.getAll() : null;
  }

  /**
   * Only captures the root scope and builds the providers. Nothing is resolved here, so
   * construction is cheap and the order of the three assignments does not matter.
   */
  public DataManagerImpl() {
    Scope scope = getKoin().getRootScope();
    // A null qualifier and null parameters ask Koin for the unqualified definition with no
    // injection parameters.
    apiManagerImplDelegate = LazyKt.lazy(new ApiManagerProvider(scope, null, null));
    prefManagerImplDelegate = LazyKt.lazy(new PrefManagerProvider(scope, null, null));
    contentHelperDelegate = LazyKt.lazy(new ContentHelperProvider(scope, null, null));
  }

  // Resolves ApiManagerImpl from the given Koin scope on first access.
  public static final class ApiManagerProvider extends Lambda implements Function0 {

    public final Scope scope;
    public final Qualifier qualifier;
    public final Function0 parameters;

    public ApiManagerProvider(Scope scope, Qualifier qualifier, Function0 parameters) {
      // The 0 passed to Kotlin's Lambda base is the arity, matching Function0.
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
    }

    /**
     * Called once by the owning Lazy. It looks up by Kotlin class using the stored qualifier and
     * parameters, and throws if Koin has no matching definition.
     */
    @Override public final Object invoke() {
      return this.scope.get(Reflection.getOrCreateKotlinClass(ApiManagerImpl.class), this.qualifier, this.parameters);
    }
  }

  // Resolves PrefManagerImpl from the given Koin scope on first access.
  public static final class PrefManagerProvider extends Lambda implements Function0 {

    public final Scope scope;
    public final Qualifier qualifier;
    public final Function0 parameters;

    public PrefManagerProvider(Scope scope, Qualifier qualifier, Function0 parameters) {
      // Arity 0, matching Function0.
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
    }

    /**
     * Called once by its Lazy, so every later preference call shares the same PrefManagerImpl
     * instance.
     */
    @Override public final Object invoke() {
      return this.scope.get(Reflection.getOrCreateKotlinClass(PrefManagerImpl.class), this.qualifier, this.parameters);
    }
  }

  // Resolves ContentHelperImpl from the given Koin scope on first access.
  public static final class ContentHelperProvider extends Lambda implements Function0 {

    public final Scope scope;
    public final Qualifier qualifier;
    public final Function0 parameters;

    public ContentHelperProvider(Scope scope, Qualifier qualifier, Function0 parameters) {
      // Arity 0, matching Function0.
      super(0);
      this.scope = scope;
      this.qualifier = qualifier;
      this.parameters = parameters;
    }

    /**
     * Called once by its Lazy. The ContentHelperImpl it returns must itself have had its
     * ContentDao supplied by Koin.
     */
    @Override public final Object invoke() {
      return this.scope.get(Reflection.getOrCreateKotlinClass(ContentHelperImpl.class), this.qualifier, this.parameters);
    }
  }
}
