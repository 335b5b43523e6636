/*
 * Keeps a map from stream URI to the latest ExoPlayer Download for that URI. The map is first
 * filled from the manager's index, and afterwards the listener callbacks keep it in step with the
 * manager. startDownload queues a request through AppDownloadService and records the item in the
 * offline list kept by ContentHelperImpl, which it fetches from Koin. The queries and
 * removeDownload look downloads up by URI.
 */
package media.source;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.util.HashMap;

import app.data.content.ContentHelperImpl;
import app.data.content.ContentItem;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.KoinComponent;

/**
 * Tracks the offline downloads of the ExoPlayer DownloadManager by URI, kept in step with its
 * index through the manager's listener.
 */
public final class DownloadTracker implements DownloadManager.Listener, KoinComponent {
    private static final String TAG = "DownloadTracker";

    /**
     * The application context is kept, so the tracker holds no activity.
     */
    private final Context context;
    private final DownloadManager downloadManager;
    /**
     * One entry per URI: a second download of the same URI under another id replaces the first in
     * this map.
     */
    private final HashMap<Uri, Download> downloads = new HashMap<>();

    /** The HTTP factory the application passes is not needed: downloads use the manager's own. */
    public DownloadTracker(Context context, HttpDataSource.Factory httpDataSourceFactory,
                            DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.downloadManager = downloadManager;
        // The listener is registered first, then the stored downloads are read into the map.
        downloadManager.addListener(this);
        loadDownloads();
    }

    public boolean isDownloaded(Uri uri) {
        Download download = downloads.get(uri);
        // Anything other than a failed download counts, so a download that is queued or in
        // progress also returns true.
        return download != null && download.state != Download.STATE_FAILED;
    }

    public DownloadRequest getDownloadRequest(Uri uri) {
        // Null when the URI is unknown or its download failed.
        return isDownloaded(uri) ? downloads.get(uri).request : null;
    }

    public Download getDownload(Uri uri) {
        return downloads.get(uri);
    }

    /**
     * Starts the offline download of a stream ("Offline Download", option 1) and stores its row in
     * the offline list, keyed by the same id.
     */
    public void startDownload(String id, String title, Uri uri) {
        // The request id is the caller's id, for example "show-12", and the same id keys the
        // offline list row.
        DownloadRequest request = new DownloadRequest.Builder(id, uri).build();
        DownloadService.sendAddDownload(context, AppDownloadService.class, request, false);
        // The row is inserted right away, without waiting for the download to start or finish.
        ContentHelperImpl contentHelper = getKoin().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(ContentHelperImpl.class), null, null);
        contentHelper.insert(new ContentItem(id, title, uri.toString()));
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public void removeDownload(Uri uri) {
        Download download = downloads.get(uri);
        if (download != null) {
            // Removes by request id; the map entry goes only when onDownloadRemoved arrives.
            downloadManager.removeDownload(download.request.id);
        }
    }

    @Override
    public void onDownloadChanged(DownloadManager manager, Download download, Exception finalException) {
        // Each change, including state and progress, replaces the stored Download for its URI.
        downloads.put(download.request.uri, download);
    }

    @Override
    public void onDownloadRemoved(DownloadManager manager, Download download) {
        downloads.remove(download.request.uri);
    }

    private void loadDownloads() {
        // The cursor is closed by try-with-resources; on a read error the map keeps whatever was
        // loaded before it.
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            Log.w(TAG, "Failed to query downloads", e);
        }
    }
}
