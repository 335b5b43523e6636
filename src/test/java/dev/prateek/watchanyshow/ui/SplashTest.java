/*
 * Drives the splash screen under Robolectric against the rule's stub server and checks where each
 * config answer leads. A normal reply opens Home. Status 0 shows a blocking maintenance dialog.
 * Status 1 with version code 8 offers an update page. A stopped server opens the offline downloads
 * screen. The config call finishes off the main thread, so each test launches the splash and then
 * polls with ServerRule.await for the next started activity or the newest dialog. serveConfig
 * edits the shared catalogue and restarts the server, so it has to run before launch() for the
 * splash to see the change.
 */
package dev.prateek.watchanyshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Reflection;

import app.data.DataManagerImpl;
import app.ui.dialog.MessageImageDialog;
import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.WatchAnyShowApplication;
import dev.prateek.watchanyshow.data.network.model.common.GetBaseUrlResponse;
import dev.prateek.watchanyshow.ui.home.HomeActivity;
import dev.prateek.watchanyshow.ui.offlineDownloads.OfflineDownloadActivity;
import dev.prateek.watchanyshow.ui.splash.SplashActivity;
import server.StubServer;
import testing.ServerRule;

/** The splash's token and config call, and where the config answer leads. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The rule owns the stub server and its JSON catalogue; serveConfig replaces rule.server and
     * edits rule.catalogue in place.
     */
    @Rule
    public final ServerRule rule = new ServerRule();

    /**
     * The Robolectric application, cast to WatchAnyShowApplication where its configure method is
     * needed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the splash with the same MAIN/LAUNCHER intent a launcher sends; setup() runs it
     * through create, start and resume before returning.
     */
    private SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so the popped
     * value is kept here rather than read a second time.
     */
    private Intent nextStarted() throws Exception {
        // The lambda can only capture effectively final locals, so the result travels back through
        // this holder.
        AtomicReference<Intent> next = new AtomicReference<>();
        ServerRule.await(() -> {
            next.set(Shadows.shadowOf(app).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /**
     * Waits until the newest dialog is a MessageImageDialog that is showing; an older dialog of
     * another type does not satisfy it.
     */
    private MessageImageDialog awaitDialog() throws Exception {
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof MessageImageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MessageImageDialog) ShadowDialog.getLatestDialog();
    }

    /** Serves the catalogue with this config status and version code, on a fresh server. */
    private void serveConfig(int status, int versionCode) throws Exception {
        // The old server is stopped first; the new one binds port 0, an OS-chosen free port, so
        // its base URL changes and the app must be reconfigured with it.
        rule.server.stop();
        // The catalogue object is edited in place and handed to the new server below, so every
        // later launch in the same test sees these values.
        JsonObject config = rule.catalogue.getAsJsonObject("config");
        config.addProperty("status", status);
        config.getAsJsonObject("android").addProperty("version_code", versionCode);
        rule.server = new StubServer(0, rule.catalogue);
        rule.server.start();
        ((WatchAnyShowApplication) app).configure(rule.server.baseUrl());
    }

    @Test
    public void theLauncherFetchesTheConfigAndOpensHome() throws Exception {
        SplashActivity splash = launch();
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // one config call a launch: no second screen follows
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        }
        // the config answer was the server's own: its base URL and its splash image
        assertEquals(rule.server.baseUrl(), splash.getViewModel().getBaseUrlResource().getValue().getData().getData().getBaseUrl());
        // DataManagerImpl is taken from Koin's root scope by its Kotlin class, with no qualifier
        // and no parameters.
        DataManagerImpl data = GlobalContext.get().getKoin().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        // The splash image path from the config is resolved against the stub server's base URL.
        assertEquals(rule.server.baseUrl() + "img/splash.png", data.getSplashUrl());

        // a reply with no base URL and no android section goes on to Home too
        splash.getViewModel().getBaseUrlResource().postSuccess(
                new Gson().fromJson("{\"data\":{\"status\":1,\"base_url\":null}}", GetBaseUrlResponse.class));
        // postSuccess makes the splash's observer run again, and nextStarted pops the second Home
        // intent.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void maintenanceBlocksAndAnUpdateOffersItsUrl() throws Exception {
        // Status 0 is the maintenance case; the version code is irrelevant to it.
        serveConfig(0, 7);
        SplashActivity splash = launch();
        MessageImageDialog maintenance = awaitDialog();
        assertEquals("Down For Maintenance", ((TextView) maintenance.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The dialog is not cancelable, so Back cannot dismiss it, and its "later" button is
        // hidden.
        assertFalse(Shadows.shadowOf((Dialog) maintenance).isCancelable());
        assertEquals(View.GONE, maintenance.findViewById(R.id.tv_dialog_later).getVisibility());
        // While the dialog blocks, no screen has been started.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        // The only action closes the splash.
        maintenance.findViewById(R.id.btn_dialog_action).performClick();
        assertTrue(splash.isFinishing());

        // Status 1 with version code 8 brings the update offer instead of Home.
        serveConfig(1, 8);
        splash = launch();
        MessageImageDialog update = awaitDialog();
        assertEquals("UPDATE AVAILABLE", ((TextView) update.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_dialog_later).getVisibility());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        update.findViewById(R.id.btn_dialog_action).performClick();
        // The action opens the update page, resolved against the server's base URL, with
        // NO_HISTORY so it stays out of the back stack.
        Intent open = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(rule.server.baseUrl() + "page?update=1"), open.getData());
        // Masking isolates the one flag, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, open.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aConfigErrorOpensTheOfflineDownloads() throws Exception {
        // With the server stopped before launch, the config call fails.
        rule.server.stop();
        SplashActivity splash = launch();
        Intent next = nextStarted();
        assertEquals(OfflineDownloadActivity.class.getName(), next.getComponent().getClassName());
        // Unlike the Home path, the splash is not finished here.
        assertFalse(splash.isFinishing());
    }
}
