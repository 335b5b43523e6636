// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0), which is not served here:
// a small working replacement written from the app's calls.
// Holds the config, the thread pool and the requests that have been started and not yet ended.
package com.downloader.internal;

import com.downloader.PRDownloaderConfig;
import com.downloader.request.DownloadRequest;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadRequestQueue {
    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static final Set<DownloadRequest> ACTIVE =
            Collections.newSetFromMap(new ConcurrentHashMap<DownloadRequest, Boolean>());
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });

    private DownloadRequestQueue() {
    }

    public static void setConfig(PRDownloaderConfig newConfig) {
        if (newConfig != null) {
            config = newConfig;
        }
    }

    public static PRDownloaderConfig getConfig() {
        return config;
    }

    public static void add(DownloadRequest request, Runnable work) {
        ACTIVE.add(request);
        EXECUTOR.execute(work);
    }

    public static void finish(DownloadRequest request) {
        ACTIVE.remove(request);
    }

    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (DownloadRequest request : ACTIVE) {
            if (tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }
}
