package dev.prateek.watchanyshow.ui.overview

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BaseAdActivity
import app.ui.common.AppHelper
import app.ui.common.LoadState
import app.ui.common.RefreshMode
import app.ui.detail.DownloadOptionAdapter
import app.ui.detail.EpisodeAdapter
import app.ui.dialog.EpisodeQualityDialog
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.WatchAnyShowApplication
import dev.prateek.watchanyshow.data.network.model.common.LabelId
import dev.prateek.watchanyshow.data.network.model.download.DownloadOption
import dev.prateek.watchanyshow.data.network.model.overview.Episode
import dev.prateek.watchanyshow.data.network.model.overview.EpisodeResponseModel
import dev.prateek.watchanyshow.data.network.model.utils.MediaItem
import dev.prateek.watchanyshow.ui.base.BaseViewModel
import dev.prateek.watchanyshow.ui.offlineDownloads.services.DownloadManagerService
import dev.prateek.watchanyshow.ui.player.ExoPlayerActivity
import dev.prateek.watchanyshow.ui.webView.CommonWebViewActivity

/**
 * The episode taps of the overview and the episode list: a tap fetches the streams and plays one
 * (picking a quality when there are several); the options button offers the downloads, watching
 * in the web and sharing. Call [observe] once from initViews.
 */
class EpisodeActions(
    private val activity: BaseAdActivity,
    private val model: BaseViewModel,
    private val slug: String
) : EpisodeAdapter.EpisodeActionListener {

    /** The show's image, passed on to the player. */
    var image: String? = null

    /** Shared by the "Share" option; the option is left out while it is empty. */
    var shareUrl: String? = null

    /** The tapped episode's title: the regenerated answer comes back without one. */
    private var currentTitle = ""

    fun observe() {
        model.episodeLiveData.observe(activity, Observer { resource ->
            when (resource?.status) {
                LoadState.LOADING -> activity.showProgress()
                LoadState.SUCCESS -> {
                    activity.dismissProgress()
                    // Taken once: a screen rebuilt later (turned, or back from the player) must
                    // not act on it again.
                    model.episodeLiveData.value = null
                    resource.data?.let { onStreams(it) }
                }
                LoadState.ERROR -> {
                    activity.dismissProgress()
                    resource.error?.errorMessage?.let { activity.showSnackbar(it) }
                }
                else -> activity.dismissProgress()
            }
        })

        // getWatchWebCode posts its loading and errors on the episode data, its result here.
        model.webUrlData.observe(activity, Observer { resource ->
            if (resource?.status == LoadState.SUCCESS) {
                activity.dismissProgress()
                model.webUrlData.value = null
                val url = resource.data?.data?.url
                if (!TextUtils.isEmpty(url)) {
                    activity.startActivity(CommonWebViewActivity.createIntent(activity, url!!, false))
                }
            }
        })
    }

    override fun onEpisodeClick(labelId: LabelId) {
        currentTitle = titleOf(labelId)
        model.getEpisodeData(slug, labelId.id, 0, currentTitle)
    }

    override fun onEpisodeOptionsClick(labelId: LabelId) {
        val options = ArrayList<DownloadOption>()
        if (labelId.canDownload != 0) {
            options.addAll(AppHelper.getDownloadOptions(labelId.can_external_download != 1))
        }
        if (labelId.canWatchWeb == 1 || labelId.can_watch_in_web == 1) {
            options.add(DownloadOption(activity.getString(R.string.option_watch_web), OPTION_WEB))
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            options.add(DownloadOption(activity.getString(R.string.option_share), OPTION_SHARE))
        }
        if (options.isEmpty()) {
            activity.showToast(activity.getString(R.string.options_none))
            return
        }

        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val dialog = AlertDialog.Builder(activity)
            .setTitle(titleOf(labelId))
            .setView(list)
            .create()
        list.adapter = DownloadOptionAdapter(options) { option ->
            dialog.dismiss()
            when (option.id) {
                OPTION_WEB -> model.getWatchWebCode(slug, labelId.id, true)
                OPTION_SHARE -> AppHelper.shareText(shareUrl!!, activity)
                else -> {
                    currentTitle = titleOf(labelId)
                    model.getEpisodeData(slug, labelId.id, option.id, currentTitle)
                }
            }
        }
        dialog.show()
    }

    private fun onStreams(response: EpisodeResponseModel) {
        val toDownload = response.toDownload ?: 0
        if (toDownload > 0) {
            val episode = response.data?.list?.lastOrNull()
            if (episode == null || TextUtils.isEmpty(episode.url)) {
                activity.showSnackbar(activity.getString(R.string.episode_no_stream))
            } else if (episode.type == RefreshMode.REGENRATE.value) {
                model.makeRequest(episode, response.slugId ?: slug, response.epId ?: -1, toDownload, currentTitle)
            } else {
                download(toDownload, episode, response)
            }
            return
        }

        val list = response.data?.list ?: ArrayList()
        if (list.isEmpty()) {
            val message = response.data?.errorMessage
            activity.showSnackbar(if (TextUtils.isEmpty(message)) activity.getString(R.string.episode_no_stream) else message!!)
            return
        }
        if (list.size == 1) {
            pick(list[0], response)
        } else {
            EpisodeQualityDialog(activity, list) { episode ->
                episode?.let { pick(it, response) }
            }.show()
        }
    }

    /** A REGENRATE entry is first turned into playable ones; the answer comes back on the episode data. */
    private fun pick(episode: Episode, response: EpisodeResponseModel) {
        if (episode.type == RefreshMode.REGENRATE.value) {
            model.makeRequest(episode, response.slugId ?: slug, response.epId ?: -1, 0, currentTitle)
        } else {
            play(episode, response)
        }
    }

    private fun play(episode: Episode, response: EpisodeResponseModel) {
        val mediaItem = MediaItem(
            response.slugId ?: slug,
            response.epId ?: -1,
            if (TextUtils.isEmpty(response.title)) currentTitle else response.title,
            image ?: "",
            episode.url ?: "",
            "",
            response.data?.lastSeek ?: 0L,
            episode.srtList ?: ArrayList(),
            episode.auth ?: "",
            episode.server ?: "",
            episode.isNative() ?: 1,
            episode.deeplink,
            episode.disableSSL ?: 0,
            episode.urlId ?: ""
        )
        activity.startActivity(ExoPlayerActivity.createIntent(activity, mediaItem))
    }

    /**
     * Option 1 keeps the stream in ExoPlayer's download cache and lists it offline; options 2 and 3
     * save it as a file, through PRDownloader or the system's download manager.
     */
    private fun download(option: Int, episode: Episode, response: EpisodeResponseModel) {
        val id = (response.slugId ?: slug) + "-" + (response.epId ?: -1)
        val title = if (TextUtils.isEmpty(response.title)) currentTitle else response.title!!
        val uri = Uri.parse(episode.url)
        if (option == 1) {
            (activity.application as WatchAnyShowApplication).getDownloadTracker().startDownload(id, title, uri)
        } else {
            activity.startService(
                Intent(activity, DownloadManagerService::class.java)
                    .setAction(if (option == 2) DownloadManagerService.ACTION_DOWNLOAD else DownloadManagerService.ACTION_DOWNLOAD2)
                    .putExtra(DownloadManagerService.PARAM_NAME, id + "-" + (uri.lastPathSegment ?: "episode"))
                    .putExtra(DownloadManagerService.PARAM_URL, episode.url)
                    .putExtra(DownloadManagerService.PARAM_AUTH, episode.auth?.ifEmpty { null })
            )
        }
        activity.showToast(activity.getString(R.string.download_started, title))
    }

    private fun titleOf(labelId: LabelId): String =
        if (TextUtils.isEmpty(labelId.title)) labelId.label ?: "" else labelId.title

    companion object {
        // Ids for the two options that are not downloads; AppHelper's download options are 1..3.
        private const val OPTION_WEB = -2
        private const val OPTION_SHARE = -3
    }
}
