// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0), which is not served here:
// a small working replacement written from the app's calls.
// Transfers run on a small thread pool; callbacks come on the main thread.
package com.downloader;

import android.content.Context;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig config) {
        DownloadRequestQueue.setConfig(config);
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Cancels every running or queued download whose tag equals the given one. */
    public static void cancel(Object tag) {
        DownloadRequestQueue.cancel(tag);
    }

    /**
     * The real library drops database entries (and their temp files) older than the given days.
     * This stand-in keeps no database, and a cancelled or failed download removes its own temp
     * file, so there is nothing stale to drop.
     */
    public static void cleanUp(int days) {
    }
}
