/*
 * Sets up process-wide services when the Android app starts: Koin dependency injection, the
 * Firebase Analytics and Crashlytics user ID, PRDownloader, and ExoPlayer's offline download
 * stack. The download objects are built lazily and shared in a chain: storage directory, then
 * database provider, then SimpleCache, then DownloadManager and DownloadTracker, so any getter
 * builds what it needs first. Playback and download data sources both go through the same download
 * cache and fetch anything missing over HTTP with the user agent set in onCreate. Changing the
 * base URL restarts Koin so its modules are registered again.
 */
package dev.prateek.watchanyshow;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import app.di.AppModuleKt;
import app.di.NetworkModule;
import app.di.PreferencesModule;
import app.di.ViewModelModule;

import media.source.DownloadTracker;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContextKt;
import org.koin.core.logger.Level;
import org.koin.core.module.Module;

/**
 * Public fields stay null until their lazy getter or initDownloadManager fills them, so read them
 * through the getters.
 */
public class WatchAnyShowApplication extends Application {

    /**
     * One shared instance serves the static ID helpers and initAnalytics.
     */
    public static final AndroidIdProvider companion = new AndroidIdProvider();
    public final String logTag = "WatchAnyShow";
    /**
     * The two action file names are resolved under getStorageDir() by upgradeActionFile, and
     * downloadsDirName is the cache folder under that same directory.
     */
    public final String actionsFileName = "actions";
    public final String trackedActionsFileName = "tracked_actions";
    public final String downloadsDirName = "downloads";
    public File storageDir;
    public DatabaseProvider databaseProvider;
    public DownloadManager downloadManager;
    public DownloadTracker downloadTracker;
    public Cache downloadCache;
    public DownloadNotificationHelper downloadNotificationHelper;
    /**
     * Empty until onCreate assigns it, so an HTTP factory created before then sends an empty user
     * agent.
     */
    public String userAgent = "";

    /**
     * Blocks the calling thread until Glide has decoded the image, so call it off the main thread;
     * get() reports a load failure as ExecutionException.
     */
    @NotNull
    public final Bitmap loadBitmap(@NotNull String imagePath)
            throws InterruptedException, ExecutionException {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(imagePath);

        return requestBuilder.submit().get();
    }

    /**
     * Uses the download cache with an HTTP-backed DefaultDataSourceFactory upstream and default
     * flags, unlike the read-only overload below.
     */
    @NotNull
    public final CacheDataSourceFactory createCacheDataSourceFactory() {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this, createHttpDataSourceFactory());

        return new CacheDataSourceFactory(getDownloadCache(), upstreamFactory);
    }

    @NotNull
    public final CacheDataSourceFactory createCacheDataSourceFactory(
            @NotNull DataSource.Factory upstreamFactory, Cache cache) {
        // The sink factory is null, so the cache is read-only and misses are fetched upstream
        // without being stored. A cache read error switches to upstream instead of failing.
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSource.Factory(), null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }

    /**
     * Because hasExtensions() returns false, the mode always resolves to
     * EXTENSION_RENDERER_MODE_OFF; for example, preferExtensionRenderer set to true still gives
     * OFF.
     */
    public RenderersFactory createRenderersFactory(boolean preferExtensionRenderer) {
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(this);
        int extensionRendererMode = hasExtensions() ? (preferExtensionRenderer ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON) : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        renderersFactory.setExtensionRendererMode(extensionRendererMode);

        return renderersFactory;
    }

    /**
     * An IOException is only logged, not rethrown, so initDownloadManager goes on with whatever
     * the index already holds.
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

    /**
     * Downloaded media plays from the cache on disk; anything else streams over HTTP and is not
     * stored, because the sink is null.
     */
    @NotNull
    public final DataSource.Factory createPlaybackDataSourceFactory() {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this, createHttpDataSourceFactory());

        return createCacheDataSourceFactory(upstreamFactory, getDownloadCache());
    }

    /**
     * Same effect as configure, so Koin is restarted.
     */
    public final void updateBaseUrl(@NotNull String value) {
        configure(value);
    }

    /**
     * getUuid and getDeviceId return the same ANDROID_ID string.
     */
    @NotNull
    public static String getUuid(@NotNull Context context) {
        return companion.getAndroidId(context);
    }

    @NotNull
    public static String getDeviceId(@NotNull Context context) {
        return companion.getAndroidId(context);
    }

    public final void configure(@NotNull String value) {
        // Stop, store the new value, then start again.
        GlobalContextKt.stopKoin();

        NetworkModule.setBaseUrl(value);

        // The new context registers all four modules again through KoinConfigurator after the base
        // URL has been stored.
        initKoin();
    }

    /**
     * userAgent is read at call time, so the value depends on whether onCreate has already run.
     */
    public final HttpDataSource.Factory createHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent, null);
    }

    /**
     * Created once and then reused, so the cache and the download index share one database.
     */
    public final DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }

    /**
     * Synchronized so only one SimpleCache is built for the folder, since a second SimpleCache on
     * the same directory fails. NoOpCacheEvictor never removes content, so downloads stay until
     * they are deleted explicitly.
     */
    public final synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getStorageDir(), downloadsDirName);
            downloadCache = new SimpleCache(
                    downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    /**
     * Prefers app-specific external storage and falls back to internal files when
     * getExternalFilesDir returns null. The result is cached, so later calls keep the same
     * directory.
     */
    public final File getStorageDir() {
        if (storageDir == null) {
            storageDir = getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = getFilesDir();
            }
        }
        return storageDir;
    }

    /**
     * Both this getter and getDownloadTracker run initDownloadManager, so either one builds the
     * manager and the tracker together.
     */
    public final DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    /**
     * Built on first use and bound to the offline_download_channel notification channel.
     */
    public final DownloadNotificationHelper getDownloadNotificationHelper() {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper = new DownloadNotificationHelper(this, "offline_download_channel");
        }
        return downloadNotificationHelper;
    }

    public final DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    /**
     * Tags both Analytics and Crashlytics with the device's ANDROID_ID.
     */
    public final void initAnalytics() {
        FirebaseAnalytics.getInstance(getApplicationContext()).setUserId(companion.getAndroidId(getApplicationContext()));
        FirebaseCrashlytics.getInstance().setUserId(companion.getAndroidId(getApplicationContext()));
    }

    /**
     * Runs its body only once, because of the null check and the lock. The action files must be
     * moved into the index before DownloadManager reads it: entries from actions are added as not
     * completed (false) and entries from tracked_actions as completed (true). The downloader
     * writes into the download cache from an HTTP upstream on a single-thread executor.
     */
    public final synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DefaultDownloadIndex actionSource = new DefaultDownloadIndex(getDatabaseProvider());
            upgradeActionFile(actionsFileName, actionSource, false);
            upgradeActionFile(trackedActionsFileName, actionSource, true);

            CacheDataSource.Factory dataSource = new CacheDataSource.Factory().setCache(getDownloadCache()).setUpstreamDataSourceFactory(createHttpDataSourceFactory());

            downloadManager =
                    new DownloadManager(
                            this,
                            actionSource,
                            new DefaultDownloaderFactory(dataSource, Executors.newSingleThreadExecutor()));
            // The tracker gets its own HTTP factory but shares the same manager.
            downloadTracker = new DownloadTracker(this, createHttpDataSourceFactory(), downloadManager);
        }
    }

    /**
     * Starts PRDownloader with default settings, then runs its cleanup with an age argument of 2
     * days.
     */
    public final void initServices() {
        PRDownloader.initialize(this, PRDownloaderConfig.newBuilder().build());
        PRDownloader.cleanUp(2);
    }

    /**
     * Does not create the cache, so it returns 0 until getDownloadCache has run.
     */
    public final long getCacheSize() {
        return downloadCache != null ? downloadCache.getCacheSpace() : 0;
    }

    public final void initKoin() {
        GlobalContextKt.startKoin(new KoinConfigurator());
    }

    public final boolean hasExtensions() {
        // Always false: the configured flavor is empty.
        return "withExtensions".equals("");
    }

    @Override
    public void onCreate() {
        // userAgent is set before getDownloadManager so the HTTP factories built there carry it.
        super.onCreate();
        // Koin is started before anything else runs in this process.
        initKoin();
        userAgent = Util.getUserAgent(
                this, "WASEXO");
        getDownloadManager();
        if (downloadManager != null) {
            // Clears the manager's paused state so pending downloads can start.
            downloadManager.resumeDownloads();
        }
        initAnalytics();
        initServices();
    }

    public static final class AndroidIdProvider {

        @SuppressLint("HardwareIds")
        @NotNull
        public final String getAndroidId(@NotNull Context context) {
            // Reads ANDROID_ID through the content resolver; the SuppressLint annotation silences
            // lint's hardware-ID warning.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Function object passed by initKoin. invoke unpacks the untyped argument and returns Unit.
     */
    private final class KoinConfigurator extends Lambda implements Function1 {
        /**
         * An arity of 1 matches the single argument that Function1 receives.
         */
        KoinConfigurator() {
            super(1);
        }

        /**
         * Sets a debug-level Android logger, the application as the Android context, and the
         * network, app, preferences and view-model modules.
         */
        public final void configure(@NotNull KoinApplication receiver) {
            KoinExtKt.androidLogger(receiver, Level.DEBUG);
            KoinExtKt.androidContext(receiver,
                    WatchAnyShowApplication.this);

            receiver.modules(CollectionsKt.listOf(new Module[]{NetworkModule.getNetworkModule(),
                    AppModuleKt.getAppModule(),
                    PreferencesModule.getPreferencesModule(), ViewModelModule.getModule()}));
        }

        @Override
        public Object invoke(Object argument) {
            this.configure((KoinApplication) argument);
            return Unit.INSTANCE;
        }
    }
}
