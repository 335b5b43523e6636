/*
 * Runs the player screen's network calls: fetching the next episode, saving watch progress and
 * reporting a failing episode URL. Each call is guarded by the same slug and episode-id check.
 * Each runs on the io scheduler, delivers its result on the main thread and is added to the shared
 * CompositeDisposable. Only the next-episode and report calls publish to LiveData. The report call
 * resubmits itself on service-unavailable errors, spending retryCount as a budget kept between
 * calls.
 */
package dev.prateek.watchanyshow.ui.player

import android.text.TextUtils
import app.data.DataManagerImpl
import app.data.resource.ResourceLiveData
import app.rx.scheduler.SchedulerProvider
import com.google.gson.JsonObject
import dev.prateek.watchanyshow.data.network.model.overview.EpisodeResponseModel
import dev.prateek.watchanyshow.data.network.model.player.NextEpisodeResponseModel
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException
import dev.prateek.watchanyshow.ui.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class ExoViewModel(private var compositeDisposable: CompositeDisposable,
                   private var schedulerProvider: SchedulerProvider,
                   private val dataRepository: DataManagerImpl)
    : BaseViewModel(compositeDisposable, schedulerProvider, dataRepository) {
    /**
     * Remaining resubmissions for submitEpisodeUrl, and Java callers see it as
     * getReportRetryCount/setReportRetryCount. Starting at 3, one report can send up to four
     * requests: the original and three retries.
     */
    @get:JvmName("getReportRetryCount") @set:JvmName("setReportRetryCount") var retryCount = 3

    /**
     * Receives the report call's loading, success and error states, and each retry posts loading
     * again before resubmitting.
     */
    @get:JvmName("getReportedEpisodeLiveData") @set:JvmName("setReportedEpisodeLiveData") var episodeLiveData: ResourceLiveData<EpisodeResponseModel> = ResourceLiveData()
    var nextEpisodeLiveData = ResourceLiveData<NextEpisodeResponseModel>()

    /**
     * Empty slug or episodeId -1 sends nothing, and errors are swallowed, so this method only ever
     * posts success to nextEpisodeLiveData.
     */
    fun loadNextEpisode(slug: String, episodeId: Int) {
        if (!TextUtils.isEmpty(slug) && episodeId != -1) {
            compositeDisposable.add(dataRepository.fetchNextEpisode(slug, episodeId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(Consumer {
                    nextEpisodeLiveData.postSuccess(it)
                }, ThrowableIgnoringConsumer))
        }
    }

    // the response and any error are ignored
    fun updateWatchProgress(slug: String, episodeId: Int, playbackPosition: Long, totalDuration: Long) {
        // Same guard as loadNextEpisode: an empty slug or an episodeId of -1 skips the request
        // entirely.
        if (!TextUtils.isEmpty(slug) && episodeId != -1) {
            compositeDisposable.add(dataRepository.updateLastWatch(slug, episodeId, buildDurationParams(playbackPosition, totalDuration))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(ResponseIgnoringConsumer, ThrowableNoOpConsumer))
        }
    }

    /**
     * Every retry passes the same arguments back in, so each resubmitted request carries an
     * identical error body.
     */
    fun submitEpisodeUrl(slug: String, episodeId: Int, server: String, url: String, statusCode: Int, errorMsg: String, urlId: String) {
        if (!TextUtils.isEmpty(slug) && episodeId != -1) {
            episodeLiveData.postLoading()
            compositeDisposable.add(dataRepository.reportEpisodeUrl(slug, episodeId, buildErrorParams(url, server, statusCode, errorMsg, urlId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(Consumer {
                    // A success restores the full budget, so the next report starts again with
                    // three retries.
                    retryCount = 3
                    episodeLiveData.postSuccess(it)
                }, Consumer {
                    val retrofitException = (it as RetrofitException)
                    // Example: with retryCount 3, three service-unavailable replies in a row drop
                    // it to 0 and trigger three immediate resubmissions. A fourth such reply, or
                    // any other error, posts the error.
                    if (retrofitException.isServiceUnavailable && retryCount > 0) {
                        retryCount--
                        submitEpisodeUrl(slug, episodeId, server, url, statusCode, errorMsg, urlId)
                    } else {
                        episodeLiveData.postError(retrofitException)
                    }
                }))
        }
    }

    /**
     * Builds the progress body, putting the playback position under "duration" and the full length
     * under "total_duration", both unchanged.
     */
    private fun buildDurationParams(playbackPosition: Long, totalDuration: Long): JsonObject {
        val params = JsonObject()
        params.addProperty("duration", playbackPosition)
        params.addProperty("total_duration", totalDuration)
        return params
    }


    /**
     * Builds the report body from the failing URL, its id, the server name, the HTTP status and
     * the error text, each under its own key.
     */
    private fun buildErrorParams(episodeUrl: String?, server: String?, statusCode: Int?, errorMessage: String?, urlId: String?): JsonObject {
        val params = JsonObject()
        params.addProperty("episode_url", episodeUrl)
        params.addProperty("url_id", urlId)
        params.addProperty("server", server)
        params.addProperty("status_code", statusCode)
        params.addProperty("error_text", errorMessage)
        return params
    }
}
