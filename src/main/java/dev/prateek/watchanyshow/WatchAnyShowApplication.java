package dev.prateek.watchanyshow;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import app.di.AppModuleKt;
import app.di.NetworkModule;
import app.di.PreferencesModule;
import app.di.ViewModelModule;

import media.source.DownloadManager2;
import media.source.DownloadNotificationHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the shared offline-download objects (database provider, download cache, download manager
 * and tracker). Each is created on first use and then reused.
 */
public class WatchAnyShowApplication extends Application {

    public static final AndroidIdProvider companion = new AndroidIdProvider();
    public final String logTag = "WatchAnyShow";
    public final String actionsFileName = "actions";
    public final String trackedActionsFileName = "tracked_actions";
    public final String downloadsDirName = "downloads";
    public File storageDir;
    public DatabaseProvider databaseProvider;
    public DownloadManager downloadManager;
    public DownloadManager2 downloadTracker;
    public Cache downloadCache;
    public DownloadNotificationHelper downloadNotificationHelper;
    public String userAgent = "";

    @NotNull
    public final Bitmap loadBitmap(@NotNull String imagePath)
            throws InterruptedException, ExecutionException {
        // The declared exceptions come from the final get() call. That call waits for the load, so
        // the calling thread is held until the image arrives or fails.
        l.a.a.h<Bitmap> requestBuilder = l.a.a.b.d(this).b();
        requestBuilder.b(imagePath);

        return requestBuilder.U().get();
    }

    @NotNull
    public final CacheDataSourceFactory createCacheDataSourceFactory() {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this, createHttpDataSourceFactory());

        // This form uses the library's default cache sink, so data fetched upstream is written
        // into the download cache.
        return new CacheDataSourceFactory(getDownloadCache(), upstreamFactory);
    }

    @NotNull
    public final CacheDataSourceFactory createCacheDataSourceFactory(
            @NotNull DataSource.Factory upstreamFactory, Cache cache) {
        // The sink factory is null, so the cache is read-only and misses are fetched upstream
        // without being stored. Flag 2 is CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR: a cache read
        // error switches to upstream instead of failing.
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSource.Factory(), null, 2, null);
    }

    public RenderersFactory createRenderersFactory(boolean preferExtensionRenderer) {
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(this);
        // 0 = off, 1 = on, 2 = prefer extension renderers
        int extensionRendererMode = hasExtensions() ? (preferExtensionRenderer ? 2 : 1) : 0;
        renderersFactory.setExtensionRendererMode(extensionRendererMode);

        return renderersFactory;
    }

    /**
     * An IOException is only logged, so a broken legacy file never stops download setup.
     */
    public final void upgradeActionFile(
            @NotNull String fileName, @NotNull DefaultDownloadIndex source, boolean addNewDownloadsAsCompleted) {
        try {
            // Moves the old action file into the index and deletes it, also on failure.
            ActionFileUpgradeUtil.upgradeAndDelete(
                    new File(getStorageDir(), fileName),
                    null,
                    source,
                    true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {
            Log.e(
                    logTag,
                    "Failed to upgrade action file: " + fileName,
                    e);
        }
    }

    @NotNull
    public final DataSource.Factory createPlaybackDataSourceFactory() {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this, createHttpDataSourceFactory());

        // Playback uses the read-only cache factory, so streaming fills no space in the download
        // cache.
        return createCacheDataSourceFactory(upstreamFactory, getDownloadCache());
    }

    public final void configure(@NotNull String value) {
        // Stop, store the new value, then start again.
        t.a.b.d.b.a();

        NetworkModule.setBaseUrl(value);

        // Runs last so the modules it registers are built after the new base URL is stored.
        initLogger();
    }

    public final HttpDataSource.Factory createHttpDataSourceFactory() {
        // userAgent stays empty until onCreate assigns it. onCreate does that before
        // getDownloadManager, so the download factories get the real value.
        return new DefaultHttpDataSourceFactory(userAgent, null);
    }

    /**
     * A single provider is shared by the cache and the download index, so both use the same
     * database.
     */
    public final DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }

    /**
     * Synchronized because SimpleCache allows only one instance per directory. A second instance
     * on the same folder throws.
     */
    public final synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getStorageDir(), downloadsDirName);
            downloadCache = new SimpleCache(
                    downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    public final File getStorageDir() {
        if (storageDir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // storage is the fallback.
            storageDir = getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = getFilesDir();
            }
        }
        return storageDir;
    }

    public final DownloadManager getDownloadManager() {
        // Both getters go through initDownloadManager, so the manager and tracker are always
        // created together.
        initDownloadManager();
        return downloadManager;
    }

    public final DownloadNotificationHelper getDownloadNotificationHelper() {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper = new DownloadNotificationHelper(this, "offline_download_channel");
        }
        return downloadNotificationHelper;
    }

    public final DownloadManager2 getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    public final void initAnalytics() {
        FirebaseAnalytics.getInstance(getApplicationContext()).setUserId(companion.getAndroidId(getApplicationContext()));
        l.g.c.l.c.a().b(companion.getAndroidId(getApplicationContext()));
    }

    /**
     * Synchronized so concurrent callers cannot build two managers over the same cache and index.
     */
    public final synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DefaultDownloadIndex actionSource = new DefaultDownloadIndex(getDatabaseProvider());
            // Legacy files must be merged into the index before the DownloadManager reads it.
            // Tracked actions are imported as completed; plain actions are not.
            upgradeActionFile(actionsFileName, actionSource, false);
            upgradeActionFile(trackedActionsFileName, actionSource, true);

            DownloaderConstructorHelper dataSource = new DownloaderConstructorHelper(getDownloadCache(), createHttpDataSourceFactory());

            downloadManager =
                    new DownloadManager(
                            this,
                            actionSource,
                            new DefaultDownloaderFactory(dataSource));
            // Built after the manager because it takes the manager as an argument.
            downloadTracker = new DownloadManager2(this, createHttpDataSourceFactory(), downloadManager);
        }
    }

    public final void initServices() {
        l.c.g.a(this, l.c.h.f().a());
        l.c.g.a(2);
    }

    public final long getCacheSize() {
        return downloadCache != null && downloadCache != null ? downloadCache.a() : 0;
    }

    public final void initLogger() {
        t.a.b.d.b.a(new LoggerConfigurator());
    }

    public final boolean hasExtensions() {
        // Always false: the configured flavor is empty.
        return "withExtensions".equals("");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The logger is configured before anything else runs in this process.
        initLogger();
        // Set before getDownloadManager so the HTTP factories built there carry this user agent.
        userAgent = Util.getUserAgent(
                this, "WASEXO");
        getDownloadManager();
        DownloadManager manager = downloadManager;
        if (manager != null) {
            manager.k();
        }
        initAnalytics();
        initServices();
    }

    public static final class AndroidIdProvider {

        @SuppressLint("HardwareIds")
        @NotNull
        public final String getAndroidId(@NotNull Context context) {
            String androidId =
                    Settings.Secure.getString(context.getContentResolver(), "android_id");
            return androidId;
        }
    }

    /**
     * Function object passed by initLogger. invoke unpacks the untyped argument and returns Unit.
     */
    private final class LoggerConfigurator extends Lambda implements Function1 {
        LoggerConfigurator() {
            super(1);
        }

        public final void configure(@NotNull t.a.b.b receiver) {
            t.a.a.b.b.a_2.a(receiver, t.a.b.g.b.DEBUG);
            t.a.a.b.b.a_2.a(receiver,
                    WatchAnyShowApplication.this);

            // Registers the network, app, preferences and view-model modules together in one list.
            receiver.a(p.m.j_2.a(new t.a.b.h.a_2[]{NetworkModule.getNetworkModule(),
                    AppModuleKt.getAppModule(),
                    PreferencesModule.getPreferencesModule(), ViewModelModule.getModule()}));
        }

        @Override
        public Object invoke(Object argument) {
            this.configure((t.a.b.b) argument);
            return Unit.INSTANCE;
        }
    }
}
