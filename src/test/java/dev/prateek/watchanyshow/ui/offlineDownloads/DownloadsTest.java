/*
 * Exercises the offline features against the stub server. The overview's options dialog starts
 * either ExoPlayer's download service or the file download service. The tests also cover the
 * DownloadTracker reading the manager's stored index, the offline list with play and delete, and
 * how the offline screen copes with a broken database, a full disk and no file manager.
 * Robolectric does not run a started service by itself, so each test takes the started intent and
 * runs the service with buildService. Downloads, index writes and database reads finish off the
 * main thread, so each wait goes through ServerRule.await.
 */
package dev.prateek.watchanyshow.ui.offlineDownloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.koin.core.context.GlobalContext;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.ui.common.AppHelper;
import app.ui.common.LoadState;
import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.WatchAnyShowApplication;
import dev.prateek.watchanyshow.data.db.offlinePlayer.ContentDatabase;
import dev.prateek.watchanyshow.ui.offlineDownloads.services.DownloadManagerService;
import dev.prateek.watchanyshow.ui.overview.OverviewActivity;
import dev.prateek.watchanyshow.ui.player.ExoPlayerActivity;
import media.source.AppDownloadService;
import media.source.DownloadTracker;
import kotlin.jvm.internal.Reflection;
import testing.ServerRule;

/** Downloads for offline (options 1 and 2) and the offline list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Supplies the stub server whose base URL the stream and download URIs below are built on.
     */
    @Rule
    public final ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls until the adapter is set and the holder at this position is bound, since the lists
     * fill after asynchronous loads; findViewHolderForAdapterPosition gives null for positions not
     * yet laid out.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        ServerRule.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search returning the first RecyclerView under a view, or null when there is
     * none; used to reach the options dialog's list through its decor view.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks a download option of harbor-lights' first episode on its overview; returns the service intent it starts. */
    private Intent chooseDownloadOption(int position) throws Exception {
        // Opens the overview for harbor-lights with setup(), so its episode list starts loading.
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class,
                OverviewActivity.Companion.createIntent(app, "harbor-lights", 0)).setup().get();
        // Taps the options icon on the first episode row, which shows the options dialog.
        row(overview.findViewById(R.id.rv_episodes), 0).findViewById(R.id.iv_options).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // Per the callers, position 0 is "Offline Download" and position 1 is "Download Option 1".
        row(findList(options.getWindow().getDecorView()), position).performClick();
        // getNextStartedService removes the intent it returns, so the lambda stores it in this
        // one-element array instead of reading it twice.
        Intent[] started = new Intent[1];
        ServerRule.await(() -> (started[0] = Shadows.shadowOf(app).getNextStartedService()) != null);
        return started[0];
    }

    @Test
    public void offlineDownloadCompletesIsListedPlaysFromTheCacheAndIsDeleted() throws Exception {
        Intent add = chooseDownloadOption(0); // "Offline Download"
        // the device's network is validated (ExoPlayer's DownloadManager waits for that)
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        // Callbacks already registered are told of the change by hand, so they see the validated
        // state.
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(network).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network.getActiveNetwork(), validated);
        }
        // The started intent is delivered with flags 0 and start id 1, as on a first start.
        Robolectric.buildService(AppDownloadService.class, add).create().startCommand(0, 1);
        DownloadTracker tracker = ((WatchAnyShowApplication) app).getDownloadTracker();
        // The tracker is keyed by the stream URL with its download=1 query.
        Uri uri = Uri.parse(rule.server.baseUrl() + "stream/harbor-lights-1-720p.wav?download=1");
        // Waits until the tracker holds the download and its state is COMPLETED.
        ServerRule.await(() -> tracker.getDownload(uri) != null && tracker.getDownload(uri).state == Download.STATE_COMPLETED);

        // Built only after the download has completed, so its list starts with the one entry.
        OfflineDownloadActivity offline = Robolectric.buildActivity(OfflineDownloadActivity.class).setup().get();
        View item = row(offline.findViewById(R.id.offline_download_recyclerview), 0);
        assertEquals("Offline Downloads (1)", ((TextView) offline.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("The Lamp Room", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the title starts the player with the download's URI in PARAM_URI.
        item.findViewById(R.id.tv_title).performClick();
        Intent play = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(uri.toString(), play.getStringExtra("PARAM_URI"));

        rule.server.stop(); // it plays from the download cache alone
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        Player exo = ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        // Plays under a 10 s wall-clock limit, advancing the looper 100 ms at a time so the
        // player's scheduled work runs; any player error fails at once with that error.
        for (long end = System.currentTimeMillis() + 10_000; exo.getPlaybackState() != Player.STATE_ENDED; ) {
            if (System.currentTimeMillis() > end || exo.getPlayerError() != null) throw new AssertionError(exo.getPlayerError());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // Delete asks for confirmation first; the dialog's action confirms it.
        item.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_action).performClick();
        // Removal is asynchronous, so this waits for both the empty state on screen and the
        // tracker forgetting the URI.
        ServerRule.await(() -> offline.findViewById(R.id.ll_empty_state).getVisibility() == View.VISIBLE
                && tracker.getDownload(uri) == null);
        assertEquals("Offline Downloads (0)", ((TextView) offline.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void fileDownloadWritesTheStreamIntoTheDownloadFolder() throws Exception {
        Intent download = chooseDownloadOption(1); // "Download Option 1", through PRDownloader
        assertEquals(DownloadManagerService.ACTION_DOWNLOAD, download.getAction());
        Robolectric.buildService(DownloadManagerService.class, download).create().startCommand(0, 1);
        // The file lands in the app's download directory under the name passed in PARAM_NAME.
        File file = new File(AppHelper.INSTANCE.getDownloadDirectory(app), download.getStringExtra(DownloadManagerService.PARAM_NAME));
        ServerRule.await(file::isFile);
        // 44-byte WAV header plus 8000 samples a second × 2 bytes × 3 s = 48,044 bytes.
        assertEquals(44 + 8000 * 2 * 3, file.length()); // the server's 3 s, 8 kHz 16-bit WAV
    }

    @Test
    public void theTrackerReadsTheManagersIndexAndFollowsItsChanges() throws Exception {
        WatchAnyShowApplication application = (WatchAnyShowApplication) app;
        Uri done = Uri.parse(rule.server.baseUrl() + "stream/done.wav");
        Uri failed = Uri.parse(rule.server.baseUrl() + "stream/failed.wav");
        // Writes straight into the index over the application's database provider, the store the
        // manager reads.
        DefaultDownloadIndex index = new DefaultDownloadIndex(application.getDatabaseProvider());
        // Download arguments are request, state, start time, update time, content length, stop
        // reason and failure reason; 48044 is the full WAV length.
        index.putDownload(new Download(new DownloadRequest.Builder("done", done).build(), Download.STATE_COMPLETED,
                0, 0, 48044, 0, Download.FAILURE_REASON_NONE));
        // A failed entry whose length was never known.
        index.putDownload(new Download(new DownloadRequest.Builder("failed", failed).build(), Download.STATE_FAILED,
                0, 0, C.LENGTH_UNSET, 0, Download.FAILURE_REASON_UNKNOWN));
        // as after a restart: a tracker over the manager's stored index
        DownloadTracker tracker = new DownloadTracker(app, application.createHttpDataSourceFactory(),
                application.getDownloadManager());
        // Only the completed entry counts as downloaded and yields its request; the failed one is
        // still returned by getDownload, and an unknown URI is simply not downloaded.
        assertTrue(tracker.isDownloaded(done));
        assertEquals("done", tracker.getDownloadRequest(done).id);
        assertFalse(tracker.isDownloaded(failed));
        assertNull(tracker.getDownloadRequest(failed));
        assertEquals(Download.STATE_FAILED, tracker.getDownload(failed).state);
        assertFalse(tracker.isDownloaded(Uri.parse(rule.server.baseUrl() + "stream/unknown.wav")));

        // Removal goes through the manager asynchronously, so this waits for the tracker and the
        // stored index to drop it.
        tracker.removeDownload(done);
        ServerRule.await(() -> tracker.getDownload(done) == null && index.getDownload("done") == null);
    }

    @Test
    public void aFileDownloadNamedOutsideTheDownloadFolderIsRefused() throws Exception {
        // The name "../escaped.wav" would resolve one level above the download folder.
        Intent escape = new Intent(app, DownloadManagerService.class).setAction(DownloadManagerService.ACTION_DOWNLOAD)
                .putExtra(DownloadManagerService.PARAM_NAME, "../escaped.wav")
                .putExtra(DownloadManagerService.PARAM_URL, rule.server.baseUrl() + "stream/escaped.wav");
        // get() returns the service instance, so the test can check whether it stopped itself.
        DownloadManagerService service = Robolectric.buildService(DownloadManagerService.class, escape).create()
                .startCommand(0, 1).get();
        ServerRule.await(() -> Shadows.shadowOf(service).isStoppedBySelf());
        File folder = new File(AppHelper.INSTANCE.getDownloadDirectory(app));
        // Neither the parent folder nor the download folder received the file.
        assertFalse(new File(folder.getParentFile(), "escaped.wav").exists());
        assertFalse(new File(folder, "escaped.wav").exists());
        // the refusal stays on show
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notification id 1 keeps showing text that begins with "Download Failed".
        ServerRule.await(() -> notifications.getNotification(1) != null && notifications.getNotification(1).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Download Failed"));
    }

    @Test
    public void theOfflineScreenBearsAFailingStoreAFullDeviceAndNoFileManager() throws Exception {
        // The same ContentDatabase instance the app gets from Koin.
        ContentDatabase db = GlobalContext.get().getKoin().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(ContentDatabase.class), null, null);
        // With the ContentItem table dropped, the screen's query for downloads fails.
        db.getOpenHelper().getWritableDatabase().execSQL("DROP TABLE ContentItem");
        OfflineDownloadActivity offline = Robolectric.buildActivity(OfflineDownloadActivity.class).setup().get();
        // the store's error reaches the screen
        OfflineDownloadViewModel model = new ViewModelProvider(offline).get(OfflineDownloadViewModel.class);
        ServerRule.await(() -> model.getDownloadsData().getValue().getStatus() == LoadState.ERROR);

        // Storage reports 100 blocks with 0 free and 0 available, a full device.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
        // Tapping the storage usage still shows a dialog on the full device.
        offline.findViewById(R.id.tv_storage_usage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With checkActivities on, startActivity throws when no activity resolves the intent, as
        // on a device with no file manager.
        Shadows.shadowOf(app).checkActivities(true);
        offline.findViewById(R.id.btn_ext).performClick();
        // The click neither crashes the test nor starts anything.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
