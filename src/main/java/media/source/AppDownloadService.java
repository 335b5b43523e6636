/*
 * A foreground DownloadService for ExoPlayer offline downloads. It uses the download manager and
 * notification helper kept by the application object.
 */
package media.source;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;

import java.util.List;

import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.WatchAnyShowApplication;

/**
 * Runs the application's ExoPlayer DownloadManager in the foreground while offline downloads
 * progress, with the progress notification of the application's DownloadNotificationHelper.
 */
public class AppDownloadService extends DownloadService {
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    public AppDownloadService() {
        // Foreground notification id 1, updated at ExoPlayer's default interval, on the
        // "offline_download_channel" channel with a name resource and no description resource (0).
        super(FOREGROUND_NOTIFICATION_ID, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                "offline_download_channel", R.string.exo_download_notification_channel_name, 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return ((WatchAnyShowApplication) getApplication()).getDownloadManager();
    }

    @Override
    protected Scheduler getScheduler() {
        // No Scheduler is given, so nothing restarts this service in the background; downloads
        // move on only while it is running.
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        // Rebuilt from the current download list on each notification update.
        return ((WatchAnyShowApplication) getApplication()).getDownloadNotificationHelper()
                .buildProgressNotification(this, R.drawable.ic_notification, null, null, downloads);
    }
}
