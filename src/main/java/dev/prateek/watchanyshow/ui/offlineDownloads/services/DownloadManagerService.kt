/*
 * Takes download requests as intents and reports each one through a single status-bar
 * notification. onHandleIntent chooses a path by action: ACTION_DOWNLOAD hands the URL, file name
 * and headers parsed from PARAM_AUTH to PRDownloader on an IO coroutine, ACTION_DOWNLOAD2 hands
 * them to the system DownloadManager, and ACTION_DOWNLOAD_CANCEL cancels a PRDownloader download
 * by name. Both download paths first check that the file name stays inside the target folder. The
 * download callbacks feed updateNotification, which rebuilds the notification under
 * NOTIFICATION_DOWNLOAD_ID and stops the service on completion, failure or cancel. On Android O
 * and later, onCreate registers the channel and starts the foreground notification under that same
 * id.
 */
package dev.prateek.watchanyshow.ui.offlineDownloads.services

import android.annotation.TargetApi
import android.app.AlarmManager
import android.app.DownloadManager
import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import app.ui.common.AppHelper
import app.ui.common.QueryParser
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.ui.offlineDownloads.OfflineDownloadActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.downloader.Error
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.downloader.Status
import androidx.core.app.NotificationCompat
import java.io.File

class DownloadManagerService : IntentService("DMS") {

    /**
     * Set only by downloadWithSystemManager; the PRDownloader path never touches it.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Percentages that still owe a notification refresh. Each one is removed when it is hit, so it
     * triggers at most one update until populateProgressMilestones refills the set.
     */
    private val progressMilestones = HashSet<Int>()


    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel() {
        // NotificationChannel does not exist below API 26, so older devices skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Create the NotificationChannel
        val name = "Dowb"

        // Low importance keeps the frequent progress updates from making sound.
        val importance = NotificationManager.IMPORTANCE_LOW
        val mChannel = NotificationChannel(NOTIFICATION_DOWNLOADER_CHANNEL, name, importance)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        mChannel.enableLights(true)
        mChannel.setLightColor(Color.BLUE)
        mChannel.enableVibration(true)
        // Register the channel with the system once its lights and vibration are set
        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * Cancels by tag: startDownloadFromTask tags each request with its file name, so the name must
     * match the one the download was started with. The id and empty name are not read by the
     * CANCELLED branch.
     */
    private fun cancelFromTask(id: Int, name: String?) {
        PRDownloader.cancel(name)
        updateNotification(
            Status.CANCELLED, "", id, 0, 0, null, null

        );
    }

    private fun startDownloadFromTask(name: String, url: String, headers: HashMap<String, String>) {
        val applicationContext: Context = applicationContext
        val downloadDirectory = AppHelper.getDownloadDirectory(applicationContext)
        // Canonical-path check, so a name such as "../x" that resolves outside the download folder
        // is rejected before any request is built.
        if (!isInsideFolder(File(downloadDirectory.toString()), name)) {
            // Id 0 is passed because no download request exists yet at this point.
            updateNotification(Status.FAILED, name, 0, 0, 0, null, "Invalid file name")
            return
        }
        val builder = PRDownloader.download(
            url,
            downloadDirectory,
            name
        );

        // Both timeouts are in milliseconds, so 30 seconds each.
        builder.setReadTimeout(30000)
        builder.setConnectTimeout(30000)
        // The tag that cancelFromTask and the cancel listener use to find this download.
        builder.setTag(name)

        for ((key, value) in headers) {
            builder.setHeader(key, value);
        }

        val downloadRequest = builder.build();
        // This id goes into every notification for this download and into the cancel intent's
        // PARAM_ID.
        val id = downloadRequest.getDownloadId();
        // Refills the milestones so that a new download can trigger refreshes that an earlier
        // download already used up.
        populateProgressMilestones()
        // Total 100 with progress 0 is shown as an indeterminate bar, because the QUEUED branch
        // passes indeterminate true.
        updateNotification(Status.QUEUED, name, id, 0, 100, null, null);
        downloadRequest.setOnStartOrResumeListener(object : OnStartOrResumeListener {
            override fun onStartOrResume() {
                updateNotification(
                    Status.RUNNING,
                    name,
                    id,
                    downloadRequest.getDownloadedBytes(),
                    downloadRequest.getTotalBytes(),
                    null, null
                );
            }
        })
        downloadRequest.setOnCancelListener(object : OnCancelListener {
            override fun onCancel() {
                PRDownloader.cancel(name)
                this@DownloadManagerService.stopSelf()
            }
        })
        // Refreshes the notification only when the percentage exactly equals a pending milestone.
        // Callbacks reporting 49 and then 51 skip the 50 milestone entirely.
        downloadRequest.setOnProgressListener(object : OnProgressListener {
            override fun onProgress(progress: Progress) {
                val percentage =
                    AppHelper.getPercentage(progress.currentBytes, progress.totalBytes)
                if (progressMilestones.contains(percentage)) {
                    progressMilestones.remove(percentage)
                    updateNotification(
                        Status.RUNNING,
                        name,
                        id,
                        progress.currentBytes,
                        progress.totalBytes,
                        null, null
                    );
                }
            }
        })
        downloadRequest.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                updateNotification(
                    Status.COMPLETED,
                    name,
                    id,
                    0,
                    0,
                    null, null
                );
                this@DownloadManagerService.stopSelf()
            }

            // The error can be null, so the code and message are passed as nulls and appear in the
            // text as "null".
            override fun onError(error: Error?) {
                updateNotification(
                    Status.FAILED,
                    name,
                    id,
                    0,
                    0,
                    error?.getResponseCode(), error?.getServerErrorMessage()
                );
                this@DownloadManagerService.stopSelf()
            }
        });
    }


    /**
     * Builds a fresh notification on each call and posts it under NOTIFICATION_DOWNLOAD_ID, so it
     * replaces whatever that id showed before, including the foreground placeholder from onCreate.
     */
    fun updateNotification(
        type: Status,
        name: String?,
        id: Int,
        progress: Long,
        total: Long,
        errorCode: Int?,
        errorMessage: String?
    ) {
        val mNotifyManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;

        // The cancel action sends ACTION_DOWNLOAD_CANCEL back to this service, carrying the id and
        // the name that cancelFromTask needs.
        val notificationIntent = Intent(this, DownloadManagerService::class.java)

        notificationIntent.action = ACTION_DOWNLOAD_CANCEL;
        notificationIntent.putExtra(PARAM_ID, id);
        notificationIntent.putExtra(PARAM_NAME, name);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so the cancel button always carries the latest id and name.
        val cancelPendingIntent = PendingIntent.getService(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        );


        val builder = NotificationCompat.Builder(this, NOTIFICATION_DOWNLOADER_CHANNEL)


        builder.setContentTitle(name ?: "Watch Any Show")
        builder.setSmallIcon(getNotificationIcon())
        builder.setAutoCancel(true)
        builder.setOngoing(false)
        // Tapping the notification opens OfflineDownloadActivity rather than the service.
        builder.setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                Intent(this, OfflineDownloadActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // COMPLETED and CANCELLED remove the notification, and FAILED posts its own; all three
        // return before notify.
        when (type) {
            Status.COMPLETED -> {
                println("DMS:COMPLETED")
                builder.setContentText("Download Complete")
                mNotifyManager.cancel(NOTIFICATION_DOWNLOAD_ID);
                stopSelf()
                return
            }
            Status.QUEUED -> {
                println("DMS:DOWNLOADING")
                builder.setContentText("Downloading File")
                // Indeterminate true, so the bar animates whatever progress and total hold.
                builder.setProgress(total.toInt(), progress.toInt(), true)
                builder.addAction(getNotificationIcon(), "CANCEL", cancelPendingIntent)

            }
            Status.FAILED -> {
                println("DMS:FAILED $errorCode Message $errorMessage")
                builder.setContentText("Download Failed Error code $errorCode Message $errorMessage")
                // Detached from the service first, so the failure stays shown once it stops.
                stopForeground(false)
                mNotifyManager.notify(NOTIFICATION_DOWNLOAD_ID, builder.build())
                stopSelf()
                return
            }
            // Same layout as RUNNING, showing a determinate bar and the formatted progress text.
            Status.PAUSED -> {
                println("DMS:PAUSED : ${AppHelper.formatProgress(progress, total)}")
                builder.setContentText(AppHelper.formatProgress(progress, total))
                builder.setProgress(total.toInt(), progress.toInt(), false)
                builder.addAction(getNotificationIcon(), "CANCEL", cancelPendingIntent)
            }
            Status.CANCELLED -> {
                println("DMS:CANCELLED")
                builder.setContentText("Download Cancelled")
                mNotifyManager.cancel(NOTIFICATION_DOWNLOAD_ID);
                stopForeground(true);
                stopSelf()
                return
            }
            // Unlike the other ending states this branch does not return, so after the cancel it
            // goes on to notify and posts "Download Error" under the same id.
            Status.UNKNOWN -> {
                println("DMS:UNKNOWN")
                builder.setContentText("Download Error")
                mNotifyManager.cancel(NOTIFICATION_DOWNLOAD_ID);
                stopSelf()
            }

            else -> {
                println("DMS:RUNNING : ${AppHelper.formatProgress(progress, total)}")
                builder.setContentText(AppHelper.formatProgress(progress, total))
                builder.setProgress(total.toInt(), progress.toInt(), false)
                builder.addAction(getNotificationIcon(), "CANCEL", cancelPendingIntent)
            }
        }


        mNotifyManager.notify(NOTIFICATION_DOWNLOAD_ID, builder.build());
    }

    /**
     * Resolves ".." and links before comparing paths. With base /d, "a/b.mp4" becomes /d/a/b.mp4
     * and passes, while "../x" becomes /x and fails. Appending the separator keeps a sibling such
     * as /dx/f from matching /d. A null name passes.
     */
    private fun isInsideFolder(base: File, name: String?): Boolean {
        if (name == null) return true
        val baseDir = base.canonicalFile
        val target = File(baseDir, name).canonicalFile
        return target.path.startsWith(baseDir.path + File.separator)
    }

    private fun getNotificationIcon(): Int {
        // From Lollipop on, the drawable icon is used; older versions fall back to the launcher
        // mipmap.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            R.drawable.ic_notification
        else
            R.mipmap.ic_launcher
    }

    /**
     * Hands the download to the system DownloadManager, which runs it outside this service, then
     * clears this service's notification and stops.
     */
    private fun downloadWithSystemManager(
        name: String,
        url: String,
        headers: HashMap<String, String>
    ) {
        val publicDownloads =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        if (!isInsideFolder(publicDownloads, name)) {
            updateNotification(Status.FAILED, name, 0, 0, 0, null, "Invalid file name")
            return
        }
        // Nullable cast, so a missing system service makes the later enqueue a no-op instead of a
        // crash.
        downloadManager =
            this.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        val request = DownloadManager.Request(Uri.parse(url))

            .setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
            )

            .setAllowedOverRoaming(true)
            .setTitle(name)
            .setDescription("Downloading File")
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                name
            )

        // Same headers as the PRDownloader path, parsed from PARAM_AUTH.
        for ((key, value) in headers) {
            request.addRequestHeader(key, value);
        }
        downloadManager?.enqueue(request)
        val mNotifyManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
        // After enqueue this service has nothing more to report, so its own notification is
        // removed.
        mNotifyManager.cancel(NOTIFICATION_DOWNLOAD_ID);
        this@DownloadManagerService.stopSelf()
    }

    // Progress percentages at which the notification gets refreshed.
    private fun populateProgressMilestones() {
        // Refreshes come every 5 points early on and then at wider gaps, so a download triggers at
        // most nine progress updates.
        progressMilestones.add(5);
        progressMilestones.add(10);
        progressMilestones.add(15);
        progressMilestones.add(20);
        progressMilestones.add(30);
        progressMilestones.add(50);
        progressMilestones.add(70);
        progressMilestones.add(90);
        progressMilestones.add(99);
    }

    override fun onCreate() {
        super.onCreate()
        // Before O there is no channel and no foreground start, so the first notification comes
        // from updateNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            val builder = NotificationCompat.Builder(this, NOTIFICATION_DOWNLOADER_CHANNEL)
            builder.setContentTitle("Processing Downloading File")
            builder.setAutoCancel(true)
            builder.setContentText(".......")
            // Later notify and cancel calls act on this notification through the same id.
            startForeground(NOTIFICATION_DOWNLOAD_ID, builder.build())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSelf();
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time.
     */
    override fun onHandleIntent(intent: Intent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // A null intent carries no action to act on, so nothing happens.
        if (intent == null) {
            return
        }

        when (intent.action) {


            ACTION_DOWNLOAD -> {

                // The URL is required; without it the handler throws instead of starting a
                // request.
                if (!intent.hasExtra(PARAM_URL)) {
                    throw Exception("URL NOT FOUND")
                }
                val name = intent.getStringExtra(PARAM_NAME)
                val url = intent.getStringExtra(PARAM_URL)

                val auth = intent.getStringExtra(PARAM_AUTH)
                // PARAM_AUTH holds headers in query-string form; a null parse result becomes an
                // empty header map.
                val headers = QueryParser.INSTANCE.parseQuery(auth) ?: HashMap<String, String>()
                // The download is started from an IO coroutine, so this handler returns right away
                // and the rest of the work happens in the request's listeners.
                CoroutineScope(Dispatchers.IO).launch {
                    startDownloadFromTask(name, url, headers)
                }
            }


            ACTION_DOWNLOAD_CANCEL -> {

                // -1 is the default when PARAM_ID is absent, and it is treated as missing.
                var id = intent.getIntExtra(PARAM_ID, -1)
                val name = intent.getStringExtra(PARAM_NAME)
                if (id == -1) {
                    throw Exception(
                        "ACTION_DOWNLOAD_CANCEL DOWNLOAD ID IS REQUIRED"
                    )
                }

                CoroutineScope(Dispatchers.IO).launch {
                    cancelFromTask(id, name);
                }
            }
            // Unlike ACTION_DOWNLOAD, this path runs directly on the worker thread, because
            // enqueue only hands the request to the system.
            ACTION_DOWNLOAD2 -> {

                if (!intent.hasExtra(PARAM_URL)) {
                    throw Exception("URL NOT FOUND")
                }
                val name = intent.getStringExtra(PARAM_NAME)
                val url = intent.getStringExtra(PARAM_URL)
                val auth = intent.getStringExtra(PARAM_AUTH)
                val headers = QueryParser.INSTANCE.parseQuery(auth) ?: HashMap<String, String>()
                downloadWithSystemManager(name, url, headers);
            }
            else -> {
                println("DMS:ERROR");

            }
        };

    }


    // Schedules the service to start again one second after the app's task is removed.
    override fun onTaskRemoved(rootIntent: Intent) {
        // The restart intent has no action, so when it arrives onHandleIntent reaches the else
        // branch and only logs.
        val restartService = Intent(
            applicationContext,
            this::class.java
        )
        // Request code 1 keeps this PendingIntent separate from the code-0 cancel intent;
        // FLAG_ONE_SHOT lets it fire only once.
        val restartServicePI = PendingIntent.getService(
            applicationContext, 1, restartService,
            PendingIntent.FLAG_ONE_SHOT
        )
        val alarmService = getSystemService(ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME does not wake a sleeping device, so the restart can arrive later than
        // one second.
        alarmService.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 1000,
            restartServicePI
        )
        super.onTaskRemoved(rootIntent)
    }

    /**
     * The action strings and extra keys are the contract between callers and onHandleIntent, and
     * the notification's cancel button relies on them too.
     */
    companion object {
        const val ACTION_DOWNLOAD = "ACTION_DOWNLOAD"
        const val ACTION_DOWNLOAD2 = "ACTION_DOWNLOAD2"
        const val ACTION_DOWNLOAD_CANCEL = "ACTION_DOWNLOAD_CANCEL"
        const val PARAM_ID = "PARAM_ID"
        const val PARAM_NAME = "PARAM_NAME"
        const val PARAM_URL = "PARAM_URL"
        const val PARAM_AUTH = "PARAM_AUTH"
        const val NOTIFICATION_DOWNLOADER_CHANNEL = "dev.example.watchanyshow.notifications_down"
        /**
         * The single notification id shared by the foreground start, every update and every
         * cancel.
         */
        const val NOTIFICATION_DOWNLOAD_ID = 1
    }
}
