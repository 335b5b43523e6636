/*
 * Plays one episode stream with ExoPlayer, reports failing addresses to the view model, saves
 * watch progress and moves on to the next episode. parseIntent reads the launch extras or a view
 * link, builds the track selector, load control and player, and prepares the first source;
 * setupControls then wires the buttons and registers the activity as the player's listener.
 * View-model live data feed episode lists, the next-episode record and two preferences into shared
 * fields such as slug, episodeId, videoUrl, srtList and nextEpisode. The prepare paths, error
 * reports and progress saves all read these fields. firstLoad limits the build of the track, speed
 * and resize menus to the first ready state after each prepare. progressSaved stops
 * stopAndSaveProgress from releasing and saving twice until resumePlayback or the next-episode
 * tile clears it.
 */
package dev.prateek.watchanyshow.ui.player

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Rational
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.WatchAnyShowApplication
import dev.prateek.watchanyshow.data.network.model.common.LabelId
import dev.prateek.watchanyshow.data.network.model.common.LabelSpeed
import dev.prateek.watchanyshow.data.network.model.common.LabelUrl
import dev.prateek.watchanyshow.data.network.model.common.VideoQuality
import dev.prateek.watchanyshow.data.network.model.overview.Episode
import dev.prateek.watchanyshow.data.network.model.overview.EpisodeResponseModel
import dev.prateek.watchanyshow.data.network.model.player.NextEpisodeResponse
import dev.prateek.watchanyshow.data.network.model.utils.MediaItem

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

import org.koin.androidx.viewmodel.ext.android.viewModel

import ads.BaseAdActivity
import media.source.MediaSourceProvider
import app.shows.core.ui.player.source.TrackSelectionUtils
import app.ui.common.AppHelper
import app.ui.common.LoadState.ERROR
import app.ui.common.LoadState.LOADING
import app.ui.common.LoadState.SUCCESS
import app.ui.common.PinchZoomListener
import app.ui.common.RefreshMode
import app.ui.dialog.EpisodeQualityDialog

/**
 * The activity is its own Player.EventListener: setupControls adds it to the player, so
 * onPlayerStateChanged and onPlayerError get this player's events.
 */
class ExoPlayerActivity : BaseAdActivity(), Player.EventListener {
    /**
     * Koin supplies this view model. Each of its live data is observed once in initViews, and
     * results of the fetch and load calls made elsewhere come back through those observers.
     */
    val model: ExoViewModel by viewModel()
    /**
     * Source built for the current episode address. showTrackMenu merges it with a side-loaded
     * subtitle, so it must be non-null before a subtitle row is picked.
     */
    private var mediaSource: MediaSource? = null
    /**
     * Created in parseIntent. It is released in stopAndSaveProgress and in onNewIntent, which
     * calls parseIntent again to build a replacement.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Shared by the player and the track menus: populateTrackLists reads its mapped track info and
     * showTrackMenu writes selection overrides into its parameters.
     */
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Toggled by the fullscreen button through setFullscreen, which is the only method that keeps
     * the icon, orientation and window flags in step with it.
     */
    private var isFullscreen = false
    /**
     * Raised in onUserLeaveHint before PiP is entered and updated by
     * onPictureInPictureModeChanged. While it is true, onPause does not pause, so the video keeps
     * playing in the small window.
     */
    private var inPipMode = false
    /**
     * These three popups are built in the first-ready branch of onPlayerStateChanged. Until then
     * they are null, so the track selection button's mainMenu?.show() does nothing.
     */
    private var mainMenu: PopupMenu? = null
    private var speedMenu: PopupMenu? = null
    private var resizeMenu: PopupMenu? = null
    /**
     * Raised before every prepare. onPlayerStateChanged clears it on the first STATE_READY, so
     * menu building and the next-episode lookup run once per prepared source.
     */
    private var firstLoad = true
    /**
     * Together with episodeId, this names the episode for error reports, progress saves and the
     * next-episode lookup. An empty slug makes onPlayerError back out and makes saveWatchProgress
     * skip.
     */
    private var slug: String = ""
    /**
     * -1 means the episode is unknown: the same guards as an empty slug apply.
     */
    private var episodeId: Int = -1
    private var videoUrl: String = ""
    private var urlId: String = ""
    private var server: String = ""
    private var authToken: String = ""
    /**
     * Side-loaded subtitle entries. populateTrackLists turns each one into a text row of type 69
     * that carries its URL and type.
     */
    private var srtList: ArrayList<LabelUrl> = ArrayList()
    /**
     * Position in milliseconds given to seekTo after the prepare calls that reset the position.
     */
    private var seekPosition: Long = 0
    /**
     * parseIntent installs it as the process-wide default CookieHandler. Its policy accepts
     * cookies only from the server that set them.
     */
    private var cookieManager: CookieManager
    /**
     * Controls whether the next-episode tile is shown. Only the nextEpisodeLiveData observer sets
     * it true; onEpisodesLoaded clears it.
     */
    private var hasNextEpisode = false
    /**
     * Set from the autoplay preference. On STATE_ENDED it makes onPlayerStateChanged click the
     * next-episode tile by itself.
     */
    private var autoPlayNext = false
    /**
     * Set from the quality preference. When true, onEpisodesLoaded plays the last list entry
     * instead of opening the picker dialog.
     */
    private var skipEpisodePicker = false
    /**
     * Supplies the slug, id, title and label that the next-episode paths switch to. It must be
     * non-null by the time onEpisodesLoaded or the picker callback run.
     */
    private var nextEpisode: NextEpisodeResponse? = null
    /**
     * True once a save has gone through. stopAndSaveProgress is then a no-op until resumePlayback
     * or the next-episode tile sets it false again.
     */
    private var progressSaved = false
    /**
     * Built in initViews. It only sees the touches that reach onTouchEvent.
     */
    private var gestureDetector: ScaleGestureDetector? = null

    /**
     * The cookie manager is built at construction, so it exists before parseIntent installs it as
     * the default handler.
     */
    init {
        cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
    }

    /**
     * Entry point from the base activity. Fullscreen is set before parseIntent builds the player,
     * so the observers registered afterwards can call player?.prepare. The two preference fetches
     * are started here and their results arrive through the first two observers.
     */
    override fun initViews(bundle: Bundle?) {
        setFullscreen(true)
        parseIntent(intent)
        val progressBar: ProgressBar? = findViewById(R.id.player_pb)
        progressBar?.visibility = View.VISIBLE
        // A pinch hands the listener's resize mode straight to the player view. The non-null
        // assertion requires the listener never to report a null mode.
        gestureDetector = ScaleGestureDetector(this, PinchZoomListener {
            val playerView: PlayerView = findViewById(R.id.player_view) ?: return@PinchZoomListener
            playerView.resizeMode = it!!
        })
        model.fetchAutoplayDef()
        model.fetchQualityDef()
        // Only a SUCCESS value of exactly 1 turns the picker skip on. Any other SUCCESS value
        // turns it off, and loading or error states leave the flag as it was.
        model.qualityDefData.observe(this, Observer {
            when (it.status) {
                SUCCESS -> skipEpisodePicker = it.data == 1
                else -> {}
            }
        })

        // Same rule as the quality preference: only a SUCCESS value of 1 enables autoplay of the
        // next episode.
        model.autoplayDefData.observe(this, Observer {
            when (it.status) {
                SUCCESS -> autoPlayNext = it.data == 1
                else -> {}
            }
        })

        // This observer receives an episode list for the episode already playing. Its last entry
        // replaces the current address, auth token, server, subtitles and source.
        model.episodeLiveData.observe(this, Observer {
            when (it.status) {
                LOADING -> findViewById<ProgressBar>(R.id.player_pb).visibility = View.VISIBLE
                ERROR -> {
                    findViewById<ProgressBar>(R.id.player_pb).visibility = View.GONE
                    it.error?.errorMessage?.let { snackBar ->
                        showSnackbar(snackBar)
                    }
                }
                SUCCESS -> {
                    val episodeList = it.data?.data?.list ?: ArrayList<Episode>()
                    // An empty list ends playback after a toast that shows the server's message or
                    // a fixed fallback text.
                    if (episodeList.size > 0) {
                        // The last entry is the one played: for a three-entry list, index 2 is
                        // used.
                        val episode = episodeList[episodeList.size - 1]
                        videoUrl = episode.url!!
                        authToken = episode.auth ?: ""
                        server = episode.server ?: ""
                        seekPosition = it.data?.data?.lastSeek ?: 0
                        srtList.clear()
                        srtList.addAll(episode.srtList)
                        val uri = Uri.parse(videoUrl)
                        // The source is built from the new URI, the auth token and the entry's
                        // extractor type, with 0 when that type is null.
                        mediaSource =
                            MediaSourceProvider().createMediaSource(uri, authToken, episode.extractorType ?: 0)

                        firstLoad = true
                        // resetPosition false keeps the player's current position, and resetState
                        // true drops the old timeline and track state. firstLoad is raised first
                        // so the menus are rebuilt for the new tracks.
                        player?.prepare(mediaSource!!, false, true)
                    } else {
                        showToast(
                            it.data?.data?.errorMessage
                                ?: "Could not load this video.\nVisit FAQ/help for more info"
                        )
                        // Leaving goes through this class's onBackPressed, so progress is saved
                        // before the activity finishes.
                        onBackPressed()
                    }
                }
                // A null status only hides the spinner.
                null -> {
                    findViewById<ProgressBar>(R.id.player_pb).visibility = View.GONE
                }
                else -> {}
            }
        })
        // Results of loadEpisodeData, which the next-episode tile starts, go to onEpisodesLoaded.
        // The blocking progress dialog covers the load.
        model.episodeData.observe(this, Observer { resource ->
            when (resource.status) {
                LOADING -> showProgress()
                ERROR -> {
                    dismissProgress()
                    resource.error?.errorMessage?.let { snackBar ->
                        showSnackbar(snackBar)
                    }
                }
                SUCCESS -> {
                    dismissProgress()
                    onEpisodesLoaded(resource.data)
                }
                // A null status only dismisses the dialog.
                null -> dismissProgress()
                else -> {}
            }
        })
        // Answers the loadNextEpisode call made at the first ready state. An error hides the tile
        // but leaves hasNextEpisode and nextEpisode as they were.
        model.nextEpisodeLiveData.observe(this, Observer {
            when (it.status) {
                LOADING -> showProgress()
                ERROR -> {
                    dismissProgress()
                    findViewById<PlayerView>(R.id.player_view).findViewById<RelativeLayout>(R.id.shimmer_view_container_next).visibility =
                        View.GONE
                }
                SUCCESS -> {
                    dismissProgress()
                    // Both missing data and an id of -1 mean there is no next episode. Any other
                    // record is kept for the tile's click handler.
                    if (it.data?.data != null) {
                        if (it.data?.data?.id == -1) {
                            hasNextEpisode = false
                            nextEpisode = null
                        } else {
                            hasNextEpisode = true
                            nextEpisode = it.data?.data
                        }
                    } else {
                        hasNextEpisode = false
                        nextEpisode = null
                    }
                    // After each SUCCESS the tile's visibility follows hasNextEpisode.
                    val playerView = findViewById<PlayerView>(R.id.player_view)
                    playerView.findViewById<RelativeLayout>(R.id.shimmer_view_container_next).visibility =
                        if (hasNextEpisode) View.VISIBLE else View.GONE
                }
                null -> dismissProgress()
                else -> {}
            }
        })
    }

    /**
     * This handles playback failures. The method first leaves fullscreen. If the episode is
     * unknown it only backs out, because there is nothing to report against. Otherwise it stops
     * playback and sends the slug, id, server, address, URL id and an error code with a message to
     * model.submitEpisodeUrl.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        setFullscreen(false)
        if (TextUtils.isEmpty(slug) || episodeId == -1) {
            onBackPressed()
            return
        }
        // Only the message text goes to the Crashlytics log; a null message logs nothing.
        error.message?.let { FirebaseCrashlytics.getInstance().log(it) }
        player?.playWhenReady = false
        player?.stop()
        player?.stop()
        showToast("Please Wait ......")
        // Every branch makes one submitEpisodeUrl call. Only the code and the message differ.
        try {
            // getSourceException throws for non-source errors, handled below
            val cause = error.sourceException
            // An invalid HTTP response supplies its status code, for example 404. Its message
            // falls back to the error's own message and then to an empty string.
            if (cause is HttpDataSource.InvalidResponseCodeException) {
                model.submitEpisodeUrl(
                    slug,
                    episodeId,
                    server,
                    videoUrl,
                    cause.responseCode,
                    cause.responseMessage ?: error.message ?: "",
                    urlId
                )
            } else {

                // Any other source exception is reported with code -1 and the error's message.
                model.submitEpisodeUrl(
                    slug,
                    episodeId,
                    server,
                    videoUrl,
                    -1,
                    error.message ?: "",
                    urlId
                )
            }
        } catch (e: Exception) {
            // Renderer and other non-source failures reach this catch, because sourceException
            // throws for them. They are reported with code -1, the same as the else branch.
            model.submitEpisodeUrl(
                slug,
                episodeId,
                server,
                videoUrl,
                -1,
                error.message ?: "",
                urlId
            )
        }

    }

    /**
     * Menu rows that populateTrackLists rebuilds. Each list begins with a None row, so a size
     * above 1 means at least one real choice.
     */
    private var videoQualities: ArrayList<VideoQuality> = ArrayList()
    private var audioQualities: ArrayList<VideoQuality> = ArrayList()
    private var subtitleQualities: ArrayList<VideoQuality> = ArrayList()
    /**
     * Walks every renderer of the current mapped track info. Video, audio and text renderers get a
     * None row and then one row per track the renderer reports as FORMAT_HANDLED. Each row has a
     * readable label and a SelectionOverride of group and track index. Example: a video renderer
     * at index 0 with one group of three handled tracks yields None and then rows with overrides
     * (0,0), (0,1) and (0,2).
     */
    fun populateTrackLists(trackSelector: DefaultTrackSelector) {
        videoQualities.clear()
        audioQualities.clear()
        subtitleQualities.clear()
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        // With no mapped info, the loop runs zero times and all three lists stay empty.
        for (rendererIndex in 0 until (mappedTrackInfo?.rendererCount ?: 0)) {
            // The hasContent test takes the whole mapped info and no renderer index, so it gives
            // the same answer for every renderer in the loop.
            if (mappedTrackInfo != null && TrackSelectionUtils.hasContent(
                    mappedTrackInfo
                )
            ) {
                val trackType = mappedTrackInfo.getRendererType(rendererIndex)
                val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
                when (trackType) {
                    // Camera, metadata and other renderer types add no rows.
                    C.TRACK_TYPE_VIDEO,
                    C.TRACK_TYPE_AUDIO,
                    C.TRACK_TYPE_TEXT -> {
                        when (trackType) {
                            // A None row has a null override. showTrackMenu treats that as
                            // clearing the renderer's override.
                            C.TRACK_TYPE_VIDEO -> videoQualities.add(
                                VideoQuality(
                                    "None",
                                    rendererIndex,
                                    null,
                                    trackType
                                )
                            )
                            C.TRACK_TYPE_AUDIO -> audioQualities.add(
                                VideoQuality(
                                    "None",
                                    rendererIndex,
                                    null,
                                    trackType
                                )
                            )

                            // For text renderers, the side-loaded subtitles follow None directly,
                            // before any subtitle track embedded in the stream.
                            C.TRACK_TYPE_TEXT -> {
                                subtitleQualities.add(
                                    VideoQuality(
                                        "None",
                                        rendererIndex,
                                        null,
                                        trackType
                                    )
                                )
                                // type 69 marks a side-loaded subtitle file
                                for (url in srtList) {
                                    subtitleQualities.add(
                                        VideoQuality(
                                            url.label,
                                            rendererIndex,
                                            null,
                                            69,
                                            url.srt,
                                            url.type
                                        )
                                    )
                                }
                            }
                        }


                        // Row labels and overrides come from the group and track indexes of the
                        // mapped info, so the rows stay valid only until the player is prepared
                        // with another source.
                        for (groupIndex in 0 until trackGroupArray.length) {
                            val trackGroup: TrackGroup = trackGroupArray[groupIndex]
                            for (trackIndex in 0 until trackGroup.length) {
                                // Tracks the renderer only partly supports, or cannot play, are
                                // left out of the menus.
                                if (mappedTrackInfo.getTrackSupport(
                                        rendererIndex,
                                        groupIndex,
                                        trackIndex
                                    ) == RendererCapabilities.FORMAT_HANDLED
                                ) {
                                    // DefaultTrackNameProvider builds the label from the format's
                                    // fields, such as resolution or language, using this
                                    // activity's resources.
                                    val group =
                                        DefaultTrackNameProvider(resources).getTrackName(
                                            trackGroupArray[groupIndex].getFormat(
                                                trackIndex
                                            )
                                        )

                                    // The inner switch repeats the outer track type, so each
                                    // handled track lands in the list for its own renderer type.
                                    when (trackType) {
                                        C.TRACK_TYPE_VIDEO -> videoQualities.add(
                                            VideoQuality(
                                                group,
                                                rendererIndex,
                                                SelectionOverride(
                                                    groupIndex,
                                                    trackIndex
                                                ),
                                                trackType
                                            )
                                        )
                                        C.TRACK_TYPE_AUDIO -> audioQualities.add(
                                            VideoQuality(
                                                group,
                                                rendererIndex,
                                                SelectionOverride(
                                                    groupIndex,
                                                    trackIndex
                                                ),
                                                trackType
                                            )
                                        )
                                        C.TRACK_TYPE_TEXT -> subtitleQualities.add(
                                            VideoQuality(
                                                group,
                                                rendererIndex,
                                                SelectionOverride(
                                                    groupIndex,
                                                    trackIndex
                                                ),
                                                trackType
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Visibility of the main menu button depends only on the video list.
        val menu: ImageView =
            findViewById<PlayerView>(R.id.player_view).findViewById(R.id.exo_track_selection_view)
        // One real video track gives size 2, so the button shows. setupTrackMenus adds a Quality
        // item only above 2, so that button offers only Speed and Resize.
        menu.visibility = if (videoQualities.size > 1) View.VISIBLE else View.GONE
    }


    /**
     * Handles the list fetched for the next episode. One entry, or the picker skip preference,
     * plays the last entry straight away. Otherwise the picker dialog opens with the list, the
     * response's epId, its title and its lastSeek. On the direct path the title, slug and episode
     * id switch to nextEpisode's values.
     */
    fun onEpisodesLoaded(episodeResponseModel: EpisodeResponseModel?) {
        // The chain gives null when the model, its data or the list is null, and null != false is
        // true. Null and empty lists both return here.
        if (episodeResponseModel?.data?.list?.isEmpty() != false)
            return
        // The tile stays hidden until the new episode reaches its first ready state and the
        // next-episode lookup runs again.
        hasNextEpisode = false
        if (episodeResponseModel.data?.list?.size == 1 || skipEpisodePicker) {
            val playerView: PlayerView = findViewById(R.id.player_view)
            playerView.findViewById<TextView>(R.id.exo_title).text =
                nextEpisode?.title + "- " + nextEpisode?.label
            // nextEpisode must be non-null here, or these non-null assertions throw.
            slug = nextEpisode?.slug!!
            episodeId = nextEpisode?.id!!
            // As in the episodeLiveData observer, the last entry is the one played.
            val episodeList = episodeResponseModel.data?.list ?: ArrayList<Episode>()
            val episode = episodeList[episodeList.size - 1]
            // A REGENRATE entry is not played. It goes to model.loadEpisode with the response's
            // epId, which must be non-null, and the response's title.
            if (episode.type == RefreshMode.REGENRATE.value) {
                model.loadEpisode(
                    episode,
                    slug,
                    episodeResponseModel.epId!!,
                    0,
                    episodeResponseModel.title
                )
            } else {
                showToast("Playing Next Episode..")
                // configureSsl gets true only when disableSSL is exactly 1. A null or any other
                // value passes false.
                configureSsl(episode.disableSSL != null && episode.disableSSL == 1)
                videoUrl = episode.url!!
                authToken = episode.auth ?: ""
                urlId = episode.urlId ?: ""
                server = episode.server ?: ""
                seekPosition = episodeResponseModel.data?.lastSeek ?: 0
                srtList.clear()
                srtList.addAll(episode.srtList)
                val uri = Uri.parse(videoUrl)
                mediaSource =
                    MediaSourceProvider().createMediaSource(uri, authToken, episode.extractorType ?: 0)
                mediaSource?.let {
                    firstLoad = true
                    // resetPosition true makes playback start over. The seekTo that follows moves
                    // it to the response's lastSeek, or to 0 when that is null.
                    player?.prepare(mediaSource!!, true, true)
                    player?.seekTo(seekPosition)
                }
            }
        } else {
            // The picker receives the whole list, so every entry is offered, including REGENRATE
            // ones.
            showEpisodePicker(
                episodeResponseModel.data?.list ?: ArrayList(),
                episodeResponseModel.epId,
                episodeResponseModel.title,
                episodeResponseModel.data?.lastSeek ?: 0
            )
        }
    }

    /**
     * Shows the rows as a popup whose item ids are list indexes, so a click maps straight back to
     * its VideoQuality. A side-loaded subtitle row re-prepares the player with a merged source.
     * Any other row changes the selection override for its renderer in the shared track selector.
     */
    fun showTrackMenu(trackList: ArrayList<VideoQuality>?, view: ImageView) {
        val trackListMenu = PopupMenu(this, view)
        trackList?.forEachIndexed { index, vq ->
            trackListMenu.menu?.add(0, index, 0, vq.trackLabel)
        }
        // The selector and its mapped info are read at click time, not when the menu is built.
        trackListMenu.setOnMenuItemClickListener { menuItem ->
            val trackSelector = trackSelector
            val trackSelectorParameters = trackSelector?.parameters
            val parametersBuilder = trackSelectorParameters?.buildUpon()
            val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
            // A null list adds no items, so this branch is never reached with a null list.
            val trackToPlay = when (trackList) {
                null -> null
                else -> trackList[menuItem.itemId]
            }
            // The run block exposes the row's fields as type, srtUrl, srtType, rendererIndex and
            // selectionOverride.
            trackToPlay?.run {
                // Type 69 is the side-loaded subtitle marker given in populateTrackLists.
                if (type != null && type == 69) {
                    val factory =
                        (applicationContext as WatchAnyShowApplication).createPlaybackDataSourceFactory()
                    // The extension is cut from the last dot: "subs/ep1.vtt" gives ".vtt".
                    val extension = srtUrl?.substring(srtUrl!!.lastIndexOf("."))
                    // The MIME type is WebVTT when the row's type or the extension says vtt,
                    // ignoring case. For "ep1.srt" both tests fail, and SubRip is used.
                    val format = Format.createTextSampleFormat(
                        null, when {
                            srtType.equals("vtt", true) || extension.equals("vtt", true) ||
                                    extension.equals(".vtt", true) -> "text/vtt"
                            else -> MimeTypes.APPLICATION_SUBRIP
                        }, -1, null
                    )

                    // C.TIME_UNSET leaves the subtitle sample's duration unknown. The data source
                    // factory comes from the application class.
                    val subsSource1 = SingleSampleMediaSource.Factory(factory).createMediaSource(
                        Uri.parse(srtUrl),
                        format,
                        C.TIME_UNSET
                    )
                    val playerView = findViewById<PlayerView>(R.id.player_view)
                    playerView.subtitleView?.visibility = View.VISIBLE
                    // Merging puts the subtitle's text track beside the episode's own tracks in
                    // one timeline. mediaSource must already be set.
                    val mergedSource = MergingMediaSource(mediaSource!!, subsSource1)
                    // resetPosition and resetState are both false, so playback continues from
                    // where it was with the merged source.
                    player?.prepare(mergedSource, false, false)
                } else {
                    // Embedded tracks and None rows take this path.
                    val playerView = findViewById<PlayerView>(R.id.player_view)
                    playerView.subtitleView?.visibility = View.VISIBLE
                    parametersBuilder?.clearSelectionOverrides(rendererIndex)
                    parametersBuilder?.setRendererDisabled(rendererIndex, false)

                    mappedTrackInfo?.getTrackGroups(rendererIndex)?.let { trackGroup ->
                        parametersBuilder?.setSelectionOverride(
                            rendererIndex,
                            trackGroup,
                            selectionOverride
                        )
                        // For a None row, the override is removed and the renderer goes back to
                        // the selector's own choice. A chosen track gets an override for its group
                        // and track index instead.
                        when (selectionOverride) {
                            // A None row from the text list also hides the subtitle view, so no
                            // cue stays on screen.
                            null -> {
                                if (type != null && type == C.TRACK_TYPE_TEXT) {
                                    val playerView = findViewById<PlayerView>(R.id.player_view)
                                    playerView.subtitleView?.visibility = View.GONE
                                }
                                // The override is cleared only for this renderer and this track
                                // group array. Other renderers keep their overrides.
                                trackSelector?.buildUponParameters()!!
                                    .clearSelectionOverride(rendererIndex, trackGroup)
                                    .let { trackSelector?.setParameters(it) }
                            }
                            else -> {
                                // The new parameters are built from the selector's current ones,
                                // so earlier overrides on other renderers survive.
                                trackSelector?.buildUponParameters()
                                    ?.setSelectionOverride(rendererIndex, trackGroup, selectionOverride)
                                    ?.let { trackSelector?.setParameters(it) }
                            }
                        }

                    }
                }
            }
            true
        }
        trackListMenu.show()
    }

    /**
     * Opens EpisodeQualityDialog over the list. Its callback may pass a null episode. A REGENRATE
     * pick goes to loadEpisode. Any other pick is played from seek and shown under the next
     * episode's title, slug and id.
     */
    fun showEpisodePicker(
        list: ArrayList<Episode>,
        episodeId: Int?,
        title: String?,
        seek: Long
    ) {
        // Both branches read nextEpisode with non-null assertions, so it must still be set when
        // the user picks.
        val epPicker = EpisodeQualityDialog(this, list) { episode ->
            if (episode != null && episode.type == RefreshMode.REGENRATE.value) {
                slug = nextEpisode?.slug!!
                this.episodeId = nextEpisode?.id!!
                // The bare episodeId here is the method parameter, the response's epId, and not
                // the field assigned just above. It must be non-null.
                model.loadEpisode(episode, slug, episodeId!!, 0, title)
            } else {
                // Same rule as in onEpisodesLoaded: true only when disableSSL equals 1.
                configureSsl(episode?.disableSSL != null && episode?.disableSSL == 1)
                val playerView: PlayerView = findViewById(R.id.player_view)
                playerView.findViewById<TextView>(R.id.exo_title).text =
                    nextEpisode?.title + "- " + nextEpisode?.label
                slug = nextEpisode?.slug!!
                this.episodeId = nextEpisode?.id!!
                showToast("Playing Next Episode..")
                // This path requires a non-null episode with a non-null URL. Otherwise the
                // assertion throws.
                videoUrl = episode?.url!!
                authToken = episode.auth ?: ""
                server = episode.server ?: ""
                urlId = episode.urlId ?: ""
                // The seek passed in is the response's lastSeek, applied after the prepare below
                // resets the position.
                seekPosition = seek
                srtList.clear()
                srtList.addAll(episode.srtList)
                val uri = Uri.parse(videoUrl)
                mediaSource =
                    MediaSourceProvider().createMediaSource(uri, authToken, episode.extractorType ?: 0)
                mediaSource?.let {
                    firstLoad = true
                    // resetPosition true and then seekTo start the chosen entry at seekPosition.
                    player?.prepare(mediaSource!!, true, true)
                    player?.seekTo(seekPosition)
                }
            }
        }
        epPicker.show()
    }

    /**
     * Runs on every state change. The first ready state after a prepare sets up the session, the
     * ended state offers reload and the next episode, and every other state shows the normal
     * controls. The loading shimmer is handled separately, after all branches.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Later ready states skip this branch because firstLoad is already false.
        if (firstLoad && playbackState == Player.STATE_READY) {
            val playerView = findViewById<PlayerView>(R.id.player_view)
            playerView.findViewById<RelativeLayout>(R.id.shimmer_view_container_next).visibility =
                View.GONE
            firstLoad = false
            findViewById<ProgressBar>(R.id.player_pb).visibility = View.GONE
            // The lists must be filled before setupTrackMenus, which reads their sizes to choose
            // which items and buttons to show.
            trackSelector?.let { populateTrackLists(it) }
            setupTrackMenus()
            setupSpeedMenu()
            setupResizeMenu()
            // Each new source starts in fit mode, whatever resize mode was picked before.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
            // Goes back into fullscreen, which onPlayerError had left before it requested a new
            // address.
            setFullscreen(true)
            playerView.findViewById<ImageView>(R.id.exo_reload).visibility = View.GONE
            playerView.findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
            // The lookup uses slug and episodeId as they are now, so the next-episode paths must
            // update them before preparing.
            model.loadNextEpisode(slug, episodeId)
        } else if (playbackState == Player.STATE_ENDED) {
            val playerView = findViewById<PlayerView>(R.id.player_view)
            playerView.findViewById<ImageView>(R.id.exo_reload).visibility = View.VISIBLE
            playerView.findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE
            // With a next episode, the tile is shown. With autoplay on, performClick also runs the
            // tile's listener, which saves progress and loads the next episode's data.
            if (hasNextEpisode) {
                playerView.findViewById<RelativeLayout>(R.id.shimmer_view_container_next).visibility =
                    View.VISIBLE
                if (autoPlayNext)
                    playerView.findViewById<RelativeLayout>(R.id.shimmer_view_container_next).performClick()
            } else
                playerView.findViewById<RelativeLayout>(R.id.shimmer_view_container_next).visibility =
                    View.GONE
        } else {
            // Buffering, idle and later ready states restore the main controls and hide reload.
            // The tile follows hasNextEpisode.
            val playerView = findViewById<PlayerView>(R.id.player_view)
            playerView.findViewById<ImageView>(R.id.exo_reload).visibility = View.GONE
            playerView.findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
            playerView.findViewById<RelativeLayout>(R.id.shimmer_view_container_next).visibility =
                if (hasNextEpisode) View.VISIBLE else View.GONE
        }
        // The loading shimmer runs only while buffering; every other state hides it.
        findViewById<PlayerView>(R.id.player_view).findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container_loading)
            .run {
                if (playbackState == Player.STATE_BUFFERING)
                    startShimmer()
                else
                    hideShimmer()
            }
    }

    /**
     * Fills the playing state from either a view link or the builder's extras. It then builds a
     * new track selector, load control and player, attaches the player to the view, and prepares
     * the first source at seekPosition with play-when-ready on. initViews calls it, and
     * onNewIntent calls it again after releasing the old player.
     */
    fun parseIntent(intent: Intent?) {
        // A view link sets only videoUrl. slug, episodeId, authToken and the other fields keep
        // their earlier values: "" and -1 on a first launch.
        if (intent?.action != null && intent.action == Intent.ACTION_VIEW) {
            try {
                // A view link replaces any earlier address.
                videoUrl = ""
                // Segment 0 is dropped, segment 1 starts the address and later segments are joined
                // with "/": segments [a, b, c, d] give "b/c/d".
                intent.data?.pathSegments?.forEachIndexed { index, part ->
                    if (index == 1)
                        videoUrl += part
                    else if (index != 0)
                        videoUrl += "/$part"

                }
            } catch (e: Exception) {
                println(e.message)
            }
        } else {
            // Each missing extra falls back to a default: "" for strings, 0 for the seek and -1
            // for the episode id.
            videoUrl = intent?.getStringExtra(PARAM_URI) ?: ""
            seekPosition = intent?.getLongExtra(PARAM_SEEK, 0) ?: 0
            slug = intent?.getStringExtra(PARAM_SLUG) ?: ""
            episodeId = intent?.getIntExtra(PARAM_EPID, -1) ?: -1
            authToken = intent?.getStringExtra(PARAM_AUTH) ?: ""
            server = intent?.getStringExtra(PARAM_SERVER) ?: ""
            urlId = intent?.getStringExtra(PARAM_URL_ID) ?: ""
            if (intent?.hasExtra(PARAM_SRT_LIST) == true) {
                // A null list from the extra becomes an empty list. When the extra is absent,
                // srtList keeps its earlier contents.
                val listOfSrt =
                    intent.getSerializableExtra(PARAM_SRT_LIST) as ArrayList<LabelUrl>?
                srtList = listOfSrt ?: ArrayList()
            }

            // The value stored under PARAM_ENABLE_SSL must be exactly 1 for configureSsl to get
            // true. createIntent stores the media item's disableSSL under this key.
            configureSsl(intent?.getIntExtra(PARAM_ENABLE_SSL, 0) == 1)
        }
        // An empty address calls the superclass's onBackPressed, which skips this class's progress
        // save.
        if (TextUtils.isEmpty(videoUrl)) {
            super.onBackPressed()
        }

        // A missing or "default" value selects adaptive selection and "random" selects random
        // selection. Any other value shows a toast, finishes the activity and returns before a
        // player is built.
        val abrAlgorithm = intent?.getStringExtra(ABR_ALGORITHM_EXTRA)
        val trackSelectionFactory: ExoTrackSelection.Factory = when {
            abrAlgorithm == null || ABR_ALGORITHM_DEFAULT == abrAlgorithm -> AdaptiveTrackSelection.Factory()
            ABR_ALGORITHM_RANDOM == abrAlgorithm -> RandomTrackSelection.Factory()
            else -> {
                val errorString: String =
                    getString(R.string.error_unrecognized_abr_algorithm)
                showToast(errorString, Toast.LENGTH_LONG)
                finish()
                return
            }
        }
        // The comparison keeps repeated parseIntent calls from reinstalling the same handler.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager)
        }
        // The extra decides whether the application's renderers factory prefers extension
        // decoders; a missing extra means false.
        val preferExtensionDecoders =
            intent?.getBooleanExtra(PREFER_EXTENSION_DECODERS_EXTRA, false) ?: false
        val renderersFactory =
            (application as WatchAnyShowApplication).createRenderersFactory(
                preferExtensionDecoders
            )
        // A new selector is built for each player, so overrides do not carry over to a new intent.
        trackSelector = DefaultTrackSelector(this, trackSelectionFactory)
        // The load control buffers at least 1 s and at most 60 s of media. Playback starts, and
        // resumes after a rebuffer, once 1 s is buffered. Time limits take priority over byte
        // thresholds.
        val builder = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setBufferDurationsMs(
                1000,
                60000,
                1000,
                1000
            )
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(true)
        // The player is built with this load control and the shared track selector, and replaces
        // the field.
        val loadControl = builder.createDefaultLoadControl()
        player = SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector!!)
            .setLoadControl(loadControl).build()
        val playerView: PlayerView = findViewById(R.id.player_view)
        playerView.setPlayer(player)
        val uri = Uri.parse(videoUrl)
        // This first source is built from the URI and auth token only, with no extractor type
        // argument.
        mediaSource = MediaSourceProvider().createMediaSource(uri, authToken)
        isFullscreen = false
        // firstLoad is raised before prepare so the first ready state builds the menus for this
        // source.
        mediaSource?.let {
            firstLoad = true
            player?.prepare(mediaSource!!)
            player?.seekTo(seekPosition)
            player?.playWhenReady = true
        }
        // A missing title extra leaves the title view with null text.
        playerView.findViewById<TextView>(R.id.exo_title).text = intent?.getStringExtra(PARAM_TITLE)
        // The option lists must exist before the first ready state builds the speed and resize
        // menus from them.
        populateOptionLists()
        setupControls()
    }


    /**
     * Switches between immersive landscape and windowed portrait. The icon, action bars, window
     * flags and requested orientation all follow enable. Layout params are MATCH_PARENT in both
     * modes. onConfigurationChanged calls back into this method with a value derived from the new
     * orientation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun setFullscreen(enable: Boolean) {
        isFullscreen = enable
        if (enable) {
            val playerView: PlayerView = findViewById(R.id.player_view)
            val fullScreen = playerView.findViewById<ImageView>(R.id.exo_fulscreen)

            fullScreen.setImageDrawable(
                ContextCompat.getDrawable(
                    this@ExoPlayerActivity,
                    R.drawable.exo_controls_fullscreen_exit
                )
            )
            val params =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            // Both the platform action bar and the support action bar are hidden, whichever one
            // the theme provides.
            actionBar?.hide()
            supportActionBar?.hide()
            // FLAG_FULLSCREEN hides the status bar. The windowed branch sets
            // FLAG_FORCE_NOT_FULLSCREEN instead.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            findViewById<PlayerView>(R.id.player_view).layoutParams =
                params
            // Sensor landscape lets the device turn between the two landscape sides.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            isFullscreen = true
        } else {
            // Leaving fullscreen also resets the resize mode to fit.
            findViewById<PlayerView>(R.id.player_view).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
            val fullScreen =
                findViewById<PlayerView>(R.id.player_view).findViewById<ImageView>(R.id.exo_fulscreen)

            fullScreen.setImageDrawable(
                ContextCompat.getDrawable(
                    this@ExoPlayerActivity,
                    R.drawable.exo_controls_fullscreen_enter
                )
            )
            val params =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            )
            actionBar?.show()
            supportActionBar?.show()
            findViewById<PlayerView>(R.id.player_view).layoutParams =
                params
            // Windowed mode locks the screen to portrait.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            isFullscreen = false
        }
    }

    override fun getLayoutId() = R.layout.exoplayer_activity

    /**
     * Progress is saved first. On Android O and later the method tries to finish and bring a
     * launcher-started task forward. It falls back to the default back behaviour when no such task
     * exists, and on older versions.
     */
    override fun onBackPressed() {
        stopAndSaveProgress()
        // finishAndReturnToLauncher is annotated for Lollipop. This check limits its use here to O
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!finishAndReturnToLauncher()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Landscape selects fullscreen; portrait and any other orientation select windowed mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val orientation = newConfig.orientation
        isFullscreen = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen(true)
            true
        } else {
            setFullscreen(false)
            false
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * configureSsl(false) runs before the final progress save and the superclass teardown.
     */
    override fun onDestroy() {
        // SSL handling goes back to the false setting whatever the episode had set.
        configureSsl(false)
        stopAndSaveProgress()
        super.onDestroy()
    }


    /**
     * Non-TV devices go straight to the default key handling. On a TV every key first passes
     * through stopAndSaveProgress, and then media keys are mapped to the controller's buttons.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        println("$keyCode")

        // On a TV, stopAndSaveProgress does nothing once progressSaved is true.
        if (AppHelper.isTvDevice(this))
            stopAndSaveProgress()
        else
            return super.onKeyDown(keyCode, event)

        // Keys not listed here get no extra action. All keys still reach the superclass at the
        // end.
        when (keyCode) {
            // KEYCODE_UNKNOWN presses the fast-forward button.
            KeyEvent.KEYCODE_UNKNOWN -> {
                val playerView: PlayerView = findViewById(R.id.player_view)
                playerView.findViewById<ImageView>(R.id.exo_ffwd).performClick()
            }
            KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD,
            KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD -> {
                val playerView: PlayerView = findViewById(R.id.player_view)
                playerView.findViewById<ImageView>(R.id.exo_rew).performClick()
            }
            // Close and eject leave the player through onBackPressed, which saves progress first.
            KeyEvent.KEYCODE_MEDIA_CLOSE,
            KeyEvent.KEYCODE_MEDIA_EJECT -> onBackPressed()
            // Fast forward, next and both skip-forward codes press the controller's fast-forward
            // button.
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
            KeyEvent.KEYCODE_MEDIA_NEXT,
            KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD,
            KeyEvent.KEYCODE_MEDIA_STEP_FORWARD -> {
                val playerView: PlayerView = findViewById(R.id.player_view)
                playerView.findViewById<ImageView>(R.id.exo_ffwd).performClick()
            }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS,
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                val playerView: PlayerView = findViewById(R.id.player_view)
                playerView.findViewById<ImageView>(R.id.exo_rew).performClick()
            }
        }
        // Whatever the mapping did, the default handling decides the return value.
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // parseIntent builds a new player, so the current one is let go first.
        player?.release()
        parseIntent(intent)
    }

    /**
     * In PiP the video keeps playing. Otherwise pausePlayback stops playback and saves progress.
     */
    override fun onPause() {
        super.onPause()
        // inPipMode is already true here when PiP started from onUserLeaveHint, because that flag
        // is raised before the mode is entered.
        if (!inPipMode) {
            pausePlayback()
        }
    }

    /**
     * Tracks PiP entry and exit. The on-screen controller is hidden while in the small window.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        inPipMode = isInPictureInPictureMode
        // useController is turned off in PiP and back on when leaving it.
        findViewById<PlayerView>(R.id.player_view).useController = !inPipMode
        actionBar?.show()
        supportActionBar?.show()
    }

    /**
     * Resuming clears progressSaved so the next pause or stop saves again.
     */
    override fun onResume() {
        super.onResume()
        resumePlayback()
    }

    /**
     * pausePlayback already calls stopAndSaveProgress. The second call does nothing when the first
     * one saved, because progressSaved is then true.
     */
    override fun onStop() {
        super.onStop()
        pausePlayback()
        // A save skipped because the episode or duration is unknown leaves progressSaved false, so
        // this call tries again.
        stopAndSaveProgress()
    }

    /**
     * Touches not handled by a child view reach the scale detector, which drives pinch resizing.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        gestureDetector?.onTouchEvent(event)
        // Returning true marks every such touch as consumed.
        return true
    }

    /**
     * Called when the user leaves the activity, for example with the home button. It enters PiP at
     * a 2:1 aspect ratio. TVs never enter PiP, and neither do devices below O or without the PiP
     * feature.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // TV devices keep their normal behaviour when leaving.
        if (AppHelper.isTvDevice(this))
            return
        val isPiPSupported =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE
            )
        if (!isPiPSupported) {
            return
        }
        // The 2:1 ratio sizes the PiP window whatever the video's own aspect ratio is.
        val params: PictureInPictureParams =
            PictureInPictureParams.Builder()
                .setAspectRatio(Rational(2, 1))
                .build()
        // The flag is raised before entering PiP so that the onPause which follows does not pause
        // playback.
        inPipMode = true
        enterPictureInPictureMode(params)
    }

    /**
     * Immersive sticky mode is reapplied each time the window gets focus back, because dialogs and
     * popups can bring the system bars back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only gaining focus reapplies the flags; losing focus changes nothing.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * Looks through this app's tasks for one whose base intent has the launcher category. It
     * finishes this activity, brings that task forward and returns true. If no task matches it
     * returns false, and the caller falls back to the default back behaviour.
     */
    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun finishAndReturnToLauncher(): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val tasks = manager.appTasks
        // The first matching task wins; later tasks are not examined.
        for (task in tasks) {
            val intent = task.taskInfo.baseIntent
            val categories = intent.categories
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                finish()
                task.moveToFront()
                return true
            }
        }
        return false
    }

    /**
     * Rows for the speed and resize popups. Menu item ids are indexes into these lists.
     */
    private var speedOptions: ArrayList<LabelSpeed> = ArrayList()
    private var resizeOptions: ArrayList<LabelId> = ArrayList()
    /**
     * Fills fixed option lists: four speeds from 1x to 2x and five AspectRatioFrameLayout resize
     * modes. Each call builds new lists, so repeated calls from parseIntent do not duplicate rows.
     */
    fun populateOptionLists() {
        speedOptions = ArrayList()
        speedOptions.add(
            LabelSpeed().apply {
                label = "1x"
                id = 1f
            }
        )


        speedOptions.add(
            LabelSpeed().apply {
                label = "1.25x"
                id = 1.25f
            }
        )

        speedOptions.add(
            LabelSpeed().apply {
                label = "1.5x"
                id = 1.5f
            }
        )

        speedOptions.add(
            LabelSpeed().apply {
                label = "2x"
                id = 2f
            }
        )


        // Each resize option's id is the AspectRatioFrameLayout mode that setupResizeMenu passes
        // to setResizeMode.
        resizeOptions = ArrayList()
        resizeOptions.add(
            LabelId().apply {
                label = "Original"
                id = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        )
        resizeOptions.add(
            LabelId().apply {
                label = "Fill Screen"
                id = AspectRatioFrameLayout.RESIZE_MODE_FILL
            }
        )
        resizeOptions.add(
            LabelId().apply {
                label = "Expand Fully"
                id = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        )
        resizeOptions.add(
            LabelId().apply {
                label = "Fix Width"
                id = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            }
        )
        resizeOptions.add(
            LabelId().apply {
                label = "Fix Height"
                id = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            }
        )
    }

    /**
     * Registers this activity as the player's listener and wires the back, fullscreen, reload,
     * menu and next-episode controls. It also sets the starting visibility: reload and the tile
     * hidden, main controls shown.
     */
    fun setupControls() {
        // parseIntent builds a new player each time and calls this method after it, so each player
        // gets the listener.
        player?.addListener(this)
        val playerView = findViewById<PlayerView>(R.id.player_view)
        val exoBack = playerView.findViewById<ImageView>(R.id.iv_back)
        exoBack?.setOnClickListener {
            onBackPressed()
        }
        // TV devices get no fullscreen button.
        playerView.findViewById<ImageView>(R.id.exo_fulscreen).visibility =
            if (AppHelper.isTvDevice(this)) View.GONE else View.VISIBLE
        playerView.findViewById<ImageView>(R.id.exo_reload).visibility = View.GONE
        playerView.findViewById<RelativeLayout>(R.id.shimmer_view_container_next).visibility =
            View.GONE
        playerView.findViewById<LinearLayout>(R.id.ll_main).visibility =
            View.VISIBLE

        // Reload, shown at STATE_ENDED, restarts the same source from 0 and brings the normal
        // controls back.
        findViewById<PlayerView>(R.id.player_view).findViewById<ImageView>(R.id.exo_reload)
            .setOnClickListener {
                findViewById<PlayerView>(R.id.player_view).apply {
                    findViewById<ImageView>(R.id.exo_reload).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_main).visibility =
                        View.VISIBLE
                    findViewById<RelativeLayout>(R.id.shimmer_view_container_next).visibility =
                        View.GONE
                }
                player?.seekTo(0)
                player?.playWhenReady = true
            }
        playerView.findViewById<ImageView>(R.id.exo_fulscreen).setOnClickListener {
            setFullscreen(!isFullscreen)
        }
        // TV devices start with the track selection button hidden.
        if (AppHelper.isTvDevice(this))
            playerView.findViewById<ImageView>(R.id.exo_track_selection_view).visibility =
                View.GONE
        playerView.findViewById<ImageView>(R.id.exo_track_selection_view).setOnClickListener {
            mainMenu?.show()
        }
        // The next-episode tile saves the current episode's progress and clears progressSaved so
        // the next episode can be saved too. It then asks for the next episode's data, which
        // reaches onEpisodesLoaded through episodeData.
        playerView.findViewById<RelativeLayout>(R.id.shimmer_view_container_next)
            .setOnClickListener {
                findViewById<PlayerView>(R.id.player_view).findViewById<RelativeLayout>(R.id.shimmer_view_container_next).visibility =
                    View.GONE
                // saveWatchProgress does not release the player, so the player stays usable for
                // the next source.
                saveWatchProgress()
                progressSaved = false
                // Nothing is loaded when nextEpisode or its slug is null.
                nextEpisode?.slug?.let { nextSlug ->
                    nextEpisode?.let { next ->
                        model.loadEpisodeData(
                            nextSlug,
                            next.id
                        )
                    }
                }
            }
    }

    /**
     * Pausing always saves too; the save is skipped when progressSaved is already true.
     */
    fun pausePlayback() {
        player?.playWhenReady = false
        stopAndSaveProgress()
    }

    /**
     * Starts or resumes playback on the current player.
     */
    fun resumePlayback() {
        // Progress from here on is saved again at the next pause or stop.
        progressSaved = false
        player?.playWhenReady = true
    }

    /**
     * Releases the player and saves only while progressSaved is false. saveWatchProgress sets the
     * flag only when a save really goes out.
     */
    private fun stopAndSaveProgress() {
        if (!progressSaved) {
            player?.release()
            saveWatchProgress()
        }
    }

    /**
     * Sends the current position and duration in milliseconds to model.updateWatchProgress. It
     * does nothing when the episode is unknown or the player reports either value as C.TIME_UNSET.
     */
    private fun saveWatchProgress() {
        // With a null player both comparisons are false, so the guard passes. The player != null
        // check below then skips the call but leaves progressSaved true.
        if (TextUtils.isEmpty(slug) || episodeId == -1 || player?.getDuration() == C.TIME_UNSET || player?.getCurrentPosition() == C.TIME_UNSET)
            return
        // The flag is raised before the save call.
        progressSaved = true
        if (player != null)
            model.updateWatchProgress(
                slug,
                episodeId,
                player!!.getCurrentPosition(),
                player?.getDuration()!!
            )
    }

    /**
     * Builds the main popup with fixed item ids 0, 1 and 2, and sets up the audio and subtitle
     * buttons. All the popups are anchored to the track selection button.
     */
    fun setupTrackMenus() {
        val playerView = findViewById<PlayerView>(R.id.player_view)
        mainMenu =
            PopupMenu(this, playerView.findViewById(R.id.exo_track_selection_view))
        // Quality appears only with at least two real video tracks besides None, for example None,
        // 480p and 720p.
        if (videoQualities.size > 2)
            mainMenu?.menu?.add(0, 0, 0, "Quality")
        mainMenu?.menu?.add(0, 1, 0, "Speed")
        mainMenu?.menu?.add(0, 2, 0, "Resize")
        mainMenu?.setOnMenuItemClickListener { item: MenuItem? ->
            when (item?.itemId) {
                0 -> showTrackMenu(
                    videoQualities,
                    findViewById<PlayerView>(R.id.player_view).findViewById(R.id.exo_track_selection_view)
                )
                1 -> speedMenu?.show()
                2 -> resizeMenu?.show()
            }
            true
        }
        // The audio button shows when there is at least one audio row besides None.
        playerView.findViewById<ImageView>(R.id.exo_audio).apply {
            visibility = if (audioQualities.size > 1) View.VISIBLE else View.GONE
            setOnClickListener {
                showTrackMenu(
                    audioQualities,
                    this@ExoPlayerActivity.findViewById<PlayerView>(R.id.player_view).findViewById(R.id.exo_track_selection_view)
                )
            }
        }
        // Side-loaded subtitles count toward the subtitle list's size, so one subtitle file is
        // enough to show this button.
        playerView.findViewById<ImageView>(R.id.exo_subs).apply {
            visibility = if (subtitleQualities.size > 1) View.VISIBLE else View.GONE
            setOnClickListener {
                showTrackMenu(
                    subtitleQualities, this@ExoPlayerActivity.findViewById<PlayerView>(
                        R.id.player_view
                    ).findViewById(R.id.exo_track_selection_view)
                )
            }
        }
    }

    /**
     * Builds the resize popup from resizeOptions; each item's id is its list index.
     */
    fun setupResizeMenu() {
        val playerView = findViewById<PlayerView>(R.id.player_view)
        resizeMenu =
            PopupMenu(this, playerView.findViewById(R.id.exo_track_selection_view))
        resizeOptions.forEachIndexed { index, mode ->
            resizeMenu?.menu?.add(0, index, 0, mode.label)
        }

        // Choosing "Fill Screen" (index 1) sets RESIZE_MODE_FILL on the player view.
        resizeMenu?.setOnMenuItemClickListener { menuItem ->
            val mode = resizeOptions[menuItem.itemId]
            findViewById<PlayerView>(R.id.player_view).setResizeMode(mode.id)
            true
        }
    }

    /**
     * Builds the speed popup from speedOptions, again with list indexes as item ids.
     */
    fun setupSpeedMenu() {
        val playerView = findViewById<PlayerView>(R.id.player_view)
        speedMenu =
            PopupMenu(this, playerView.findViewById(R.id.exo_track_selection_view))
        speedOptions.forEachIndexed { index, speed ->
            speedMenu?.menu?.add(0, index, 0, speed.label)
        }
        speedMenu?.setOnMenuItemClickListener { menuItem ->
            val speed = speedOptions[menuItem.itemId]
            // PlaybackParameters with one argument changes speed only: picking index 2 plays at
            // 1.5x.
            player?.setPlaybackParameters(PlaybackParameters(speed.id))
            true
        }
    }

    /**
     * Extra keys shared by the intent builders below and parseIntent. ABR_ALGORITHM_EXTRA is the
     * only public key, so callers can set the selection algorithm themselves.
     */
    companion object IntentBuilder {
        private const val PARAM_URI = "PARAM_URI"
        private const val PARAM_SEEK = "PARAM_SEEK"
        private const val PARAM_SLUG = "PARAM_SLUG"
        private const val PARAM_EPID = "PARAM_EPID"
        private const val PARAM_AUTH = "PARAM_AUTH"
        private const val PARAM_SERVER = "PARAM_SERVER"
        private const val PARAM_URL_ID = "PARAM_URL_ID"
        private const val PARAM_SRT_LIST = "PARAM_SRT_LIST"
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_IMG = "PARAM_IMG"
        private const val PARAM_ENABLE_SSL = "PARAM_ENABLE_SSL"
        /**
         * The value under this key is read in parseIntent; only "default" and "random" are
         * accepted.
         */
        const val ABR_ALGORITHM_EXTRA = "abr_algorithm"
        private const val ABR_ALGORITHM_DEFAULT = "default"
        private const val ABR_ALGORITHM_RANDOM = "random"
        private const val PREFER_EXTENSION_DECODERS_EXTRA = "prefer_extension_decoders"

        /**
         * Carries every field of the media item, including its disableSSL value under
         * PARAM_ENABLE_SSL and its URL id.
         */
        fun createIntent(
            context: Context,
            mediaItem: MediaItem
        ) = Intent(context, ExoPlayerActivity::class.java).putExtra(PARAM_URI, mediaItem.url)
            .putExtra(PARAM_SLUG, mediaItem.slug).putExtra(PARAM_EPID, mediaItem.id)
            .putExtra(PARAM_TITLE, mediaItem.title).putExtra(PARAM_IMG, mediaItem.img)
            .putExtra(PARAM_SEEK, mediaItem.lastSeek)
            .putExtra(PARAM_SRT_LIST, mediaItem.srtList)
            .putExtra(PARAM_AUTH, mediaItem.auth)
            .putExtra(PARAM_SERVER, mediaItem.server)
            .putExtra(PARAM_ENABLE_SSL, mediaItem.disableSSL)
            .putExtra(PARAM_URL_ID, mediaItem.urlId)

        /**
         * Sets no PARAM_ENABLE_SSL or PARAM_URL_ID extra, so parseIntent falls back to 0 and "".
         * Null arguments are stored as null extras and read back as the defaults.
         */
        fun createIntentFull(
            context: Context,
            url: String,
            slug: String? = "",
            episodeId: Int? = -1,
            title: String? = "",
            img: String? = "",
            seek: Long? = 0L,
            srtList: ArrayList<LabelUrl>? = ArrayList(),
            auth: String? = "",
            server: String? = ""
        ) = Intent(context, ExoPlayerActivity::class.java).putExtra(PARAM_URI, url)
            .putExtra(PARAM_SLUG, slug).putExtra(PARAM_EPID, episodeId)
            .putExtra(PARAM_TITLE, title).putExtra(PARAM_IMG, img).putExtra(PARAM_SEEK, seek)
            .putExtra(PARAM_SRT_LIST, srtList).putExtra(PARAM_AUTH, auth)
            .putExtra(PARAM_SERVER, server)

        /**
         * Only the address and seek are set. slug stays empty and episodeId stays -1, so errors
         * back out and progress is never saved for this launch.
         */
        fun createIntentWithSeek(context: Context, url: String, seek: Long?) =
            Intent(context, ExoPlayerActivity::class.java).putExtra(PARAM_URI, url)
                .putExtra(PARAM_SEEK, seek)

    }
}
