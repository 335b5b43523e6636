/*
 * Each server endpoint is a Retrofit method that returns an RxJava Observable. Relative paths
 * resolve against the base URL Retrofit was built with, and {slug}, {episode} and {id} are filled
 * from the @Path arguments. Writes send a Gson JsonObject as the request body. postUrl and
 * fetchUrl skip the typed models: they take a whole URL through @Url and return the raw
 * ResponseBody.
 */
package app.data.api;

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
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's server API, as Retrofit builds it. Paging arguments arrive as (limit, offset), the
 * episode-URL call's third argument is the download option (0 = play), and the config call's are
 * (token, referral code).
 */
public interface WatchApi {

  @GET("settings")
  Observable<SettingsResponse> fetchSettings();

  @POST("settings")
  Observable<SaveSettingsResponse> saveSettings(@Body JsonObject body);

  @GET("search")
  Observable<SearchResponseModel> searchShows(@Query("limit") int nextPage, @Query("offset") int perPage,
      @Query("query") String query, @QueryMap HashMap<String, String> map);

  @GET("home")
  Observable<HomeResponseModel> fetchHome();

  /**
   * Either value may be null; that parameter is then left out of the query string.
   */
  @GET("filters")
  Observable<GenericFilterResponseModel> fetchFilters(@Query("filter") String filter, @Query("title") String title);

  @POST("shows/{slug}/episodes/{episode}/generate")
  Observable<EpisodeResponseModel> generateEpisodeUrls(@Path("slug") String slug, @Path("episode") int episode,
      @Body JsonObject body);

  @GET("config")
  Observable<GetBaseUrlResponse> fetchBaseUrl(@Query("token") String code, @Query("referral_code") String host);

  /**
   * episode is sent as from and perPage as to, so the range of episodes comes back with the
   * overview.
   */
  @GET("shows/{slug}")
  Observable<OverviewResponseModel> fetchOverview(@Path("slug") String slug, @Query("from") int episode,
      @Query("to") int perPage);

  /**
   * The download option travels in perPage.
   */
  @GET("shows/{slug}/episodes/{episode}")
  Observable<EpisodeResponseModel> fetchEpisodeUrls(@Path("slug") String slug, @Path("episode") int episode,
      @Query("download") int perPage);

  @POST("shows/{slug}/favourite")
  Observable<BaseResponseModel> favouriteShow(@Path("slug") String slug, @Body JsonObject body);

  /**
   * A null query lists the episodes without a filter, because Retrofit drops null query values.
   */
  @GET("shows/{slug}/episodes")
  Observable<EpisodeListingResponseModel> fetchEpisodes(@Path("slug") String slug, @Query("limit") int page,
      @Query("offset") int perPage, @Query("query") String query);

  @GET("shows/{slug}/episodes/{episode}/next")
  Observable<NextEpisodeResponseModel> fetchNextEpisode(@Path("slug") String slug, @Path("episode") int episode);

  @GET("shows/{slug}/episodes/{episode}/web")
  Observable<GenerateWebUrlResponse> fetchWebUrls(@Path("slug") String slug, @Path("episode") int episode);

  @POST("shows/{slug}/episodes/{episode}/last-watch")
  Observable<BaseResponseModel> updateLastWatch(@Path("slug") String slug, @Path("episode") int episode,
      @Body JsonObject body);

  @POST("ads")
  Observable<AdsResponseModel> fetchAds(@Body JsonObject body);

  /**
   * An absolute URL replaces the base URL, while a relative one resolves against it.
   */
  @POST
  Observable<ResponseBody> postUrl(@Url String url, @Body JsonObject body);

  @GET
  Observable<ResponseBody> fetchUrl(@Url String url);

  /**
   * id fills {id}; the answer is parsed into the same model as the episode-URL calls.
   */
  @POST("shows/{slug}/episodes/{id}/report")
  Observable<EpisodeResponseModel> reportEpisodeUrl(@Path("slug") String slug, @Path("id") int id,
      @Body JsonObject body);
}
