/*
 * Builds ExoPlayer MediaSource objects for a uri and gives a text label for a uri's media kind.
 * For content the download tracker reports as downloaded, createMediaSource builds the source
 * through the cache data source factory. Otherwise it adds request headers parsed by parseQuery to
 * the HTTP data source factory and picks HLS, progressive or DASH, checking the last path segment
 * for "m3u8", "mp3" or "mp4" before using the type ExoPlayer infers. getMediaType applies a
 * similar order to return its label. The injected Context must be the WatchAnyShowApplication
 * instance, because createMediaSource casts it.
 */
package media.source

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.data.DataManagerImpl
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dev.prateek.watchanyshow.WatchAnyShowApplication
import org.koin.core.KoinComponent
import org.koin.core.get

class MediaSourceProvider : KoinComponent {

    val context: Context = get()
    private val dataManager : DataManagerImpl = get()

    /**
     * Splits s on "&" and each pair on "=". The key is the text before the first "=", and the
     * remaining pieces are rejoined with "=", so "a=1&b=x=y" gives {a=1, b=x=y}. A pair with no
     * "=" maps to "", a repeated key keeps its last value, nothing is URL-decoded, and a null s
     * throws.
     */
    fun parseQuery(s: String?) : HashMap<String, String> {
        val pairs = s!!.split("&")
        val query_pairs = HashMap<String, String>()

        for (pair in pairs) {
            val idx = pair.split("=")
            var value = ""
            for(i in idx.indices) {
                if (i > 0) {
                    if (i == 1) {
                        value += idx[i]
                    } else {
                        value += "="
                        value += idx[i]
                    }
                }
            }
            query_pairs[idx[0]] = value
        }
        return query_pairs
    }

    // extensionOverride is accepted but not used; the content type is always inferred from the uri
    fun createMediaSource(
        uri: Uri,
        headers: String? = "",
        extensionOverride: Int? = 0
    ): MediaSource {
        val application: WatchAnyShowApplication = context as WatchAnyShowApplication
        val path = uri.lastPathSegment ?: ""

        val contentType = Util.inferContentType(uri)

        val downloadTracker = application.getDownloadTracker()

        val dataSourceFactory = application.createHttpDataSourceFactory()
        val cacheDataSourceFactory = application.createCacheDataSourceFactory()
        // Downloaded content is built from its stored download request through the cache factory,
        // skipping the header and type handling below.
        if (downloadTracker != null && downloadTracker.isDownloaded(uri)) {
            val downloadRequest = downloadTracker.getDownloadRequest(uri)
            return DefaultMediaSourceFactory(
                cacheDataSourceFactory
            ).createMediaSource(downloadRequest!!.toMediaItem())
        }

        // Headers use the "name=value&name=value" format that parseQuery reads. A parse error is
        // logged to Crashlytics, and the source is still built.
        if (!TextUtils.isEmpty(headers)) {
            try {
                val query_pairs = parseQuery(headers)
                for (i in query_pairs.entries) {
                    dataSourceFactory.getDefaultRequestProperties().set(i.key, i.value)
                }
            } catch (ex: Exception) {
                ex.message?.let { FirebaseCrashlytics.getInstance().log(it) }
            }
        }

        // A substring test on the last path segment takes precedence over the inferred type:
        // "index.m3u8" goes to HLS, and "clip.mp4" or "song.mp3" goes to progressive.
        if (path.contains("m3u8")) {
            return HlsMediaSource.Factory(
                dataSourceFactory
            ).createMediaSource(uri)
        } else if (path.contains("mp3") || path.contains("mp4")) {
            return ProgressiveMediaSource.Factory(
                dataSourceFactory
            ).createMediaSource(uri)
        } else {
            when (contentType) {
                C.TYPE_DASH -> {
                    return DashMediaSource.Factory(
                        DefaultDashChunkSource.Factory(dataSourceFactory),
                        dataSourceFactory
                    ).createMediaSource(uri)
                }
                C.TYPE_HLS -> {
                    return HlsMediaSource.Factory(
                        dataSourceFactory
                    ).createMediaSource(uri)
                }
                // For TYPE_OTHER, "m3u8" anywhere in the full uri string, such as in a query
                // parameter, still selects HLS. Every other inferred type not handled above,
                // smooth streaming included, falls back to progressive.
                C.TYPE_OTHER -> {
                    var uriString = uri.toString();
                    if (uriString.contains("m3u8")) {
                        return HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                    } else {
                        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                    }
                }
                else -> {
                    return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                }
            }
        }
    }

    /**
     * Returns "mp4" for mp3 or mp4 paths, "m3u8" for HLS, and "" for everything else, DASH
     * included. The mp3/mp4 check runs before m3u8 here, the reverse of createMediaSource, so
     * "video.mp4.m3u8" yields "mp4".
     */
    fun getMediaType(uri: Uri): String {

        var mediaType = ""

        val path = uri.lastPathSegment ?: ""

        val contentType = Util.inferContentType(uri)

        return if (path.contains("mp3") || path.contains("mp4")) {
            "mp4"
        } else if (path.contains("m3u8")) {
            "m3u8"
        } else {
            // With neither substring in the last segment, only an inferred HLS type or "m3u8" in
            // the full uri string gives "m3u8". mediaType is never reassigned, so the TYPE_OTHER
            // fallback is "".
            when (contentType) {
                C.TYPE_HLS -> "m3u8"
                C.TYPE_OTHER -> {
                    return if (uri.toString().contains("m3u8")) "m3u8" else mediaType
                }
                else -> return ""
            }
        }
    }

}
