/*
 * Tests DeeplinkRouter in two modes. resolveIntent maps a DeeplinkModel to an Intent without
 * starting it, and handleDeeplink acts on the link from a plain host Activity, whose next started
 * activity shows what happened. link fills the four params in order, so tests can cover both given
 * and missing params. Entries added to the shadow package manager, and checkActivities, decide
 * whether an Intent can be resolved. That decides whether a UTIL link starts anything.
 */
package dev.prateek.watchanyshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.ui.common.DeeplinkRouter;
import app.ui.dialog.DeeplinkImageDialog;
import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.ui.home.HomeActivity;
import dev.prateek.watchanyshow.ui.listing.EpisodeListingActivity;
import dev.prateek.watchanyshow.ui.offlineDownloads.OfflineDownloadActivity;
import dev.prateek.watchanyshow.ui.overview.OverviewActivity;
import dev.prateek.watchanyshow.ui.player.ExoPlayerActivity;
import dev.prateek.watchanyshow.ui.search.SearchActivity;
import dev.prateek.watchanyshow.ui.settings.SettingsActivity;
import dev.prateek.watchanyshow.ui.webView.CommonWebViewActivity;
import testing.ServerRule;

/** DeeplinkRouter's screen table, and the share, WhatsApp, web view and UTIL CONTINUE hand-offs handleDeeplink makes itself. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkRouterTest {
    @Rule
    public final ServerRule rule = new ServerRule(); // stops the Koin the Application starts

    /**
     * A bare Activity built and set up for each test instance is the context and starter for every
     * link.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Params past the fourth are ignored; fewer than four leave the later fields null.
     */
    private static DeeplinkModel link(String screen, String... params) {
        DeeplinkModel model = new DeeplinkModel();
        model.screen = screen;
        model.paramOne = params.length > 0 ? params[0] : null;
        model.paramTwo = params.length > 1 ? params[1] : null;
        model.paramThree = params.length > 2 ? params[2] : null;
        model.paramFour = params.length > 3 ? params[3] : null;
        return model;
    }

    private Intent resolve(String screen, String... params) {
        return DeeplinkRouter.resolveIntent(activity, link(screen, params));
    }

    private Intent handle(String screen, String... params) {
        // The third argument is passed as null. Each getNextStartedActivity call takes one intent
        // off the queue, so null means nothing was started.
        DeeplinkRouter.INSTANCE.handleDeeplink(activity, link(screen, params), null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachScreenNameResolvesToItsScreenWithItsExtras() {
        // A browser link becomes ACTION_VIEW on the address with NO_HISTORY as its only flag.
        Intent browser = resolve("SCREEN BROWSER", "https://example.invalid/a");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.invalid/a"), browser.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, browser.getFlags());
        assertNull(resolve("SCREEN BROWSER")); // no address: nothing to open

        assertScreen(OfflineDownloadActivity.class, resolve("SCREEN DOWNLOADS"));
        assertScreen(HomeActivity.class, resolve("SCREEN HOME"));
        assertScreen(SettingsActivity.class, resolve("SCREEN SETTINGS"));

        Intent episodes = resolve("SCREEN EPISODES", "long-orbit", "The Long Orbit", "http://img");
        assertScreen(EpisodeListingActivity.class, episodes);
        assertEquals("long-orbit", episodes.getStringExtra("PARAM_SLUG"));
        assertEquals("The Long Orbit", episodes.getStringExtra("PARAM_TITLE"));
        assertEquals("http://img", episodes.getStringExtra("PARAM_IMAGE"));

        Intent overview = resolve("SCREEN OVERVIEW", "night-ferry");
        assertScreen(OverviewActivity.class, overview);
        assertEquals("night-ferry", overview.getStringExtra("PARAM_SLUG"));

        Intent player = resolve("SCREEN PLAYER", "http://s/1.wav", "1500");
        assertScreen(ExoPlayerActivity.class, player);
        assertEquals("http://s/1.wav", player.getStringExtra("PARAM_URI"));
        assertEquals(1500L, player.getLongExtra("PARAM_SEEK", -1));
        // An empty seek string becomes 0, not the -1 default of a missing extra.
        assertEquals(0L, resolve("SCREEN PLAYER", "http://s/1.wav", "").getLongExtra("PARAM_SEEK", -1));

        // Search hands all four params on as strings, without parsing.
        Intent search = resolve("SCREEN SEARCH", "genre=Drama", "1", "sea", "Drama");
        assertScreen(SearchActivity.class, search);
        assertEquals("genre=Drama", search.getStringExtra("PARAM_ONE"));
        assertEquals("1", search.getStringExtra("PARAM_TWO"));
        assertEquals("sea", search.getStringExtra("PARAM_THREE"));
        assertEquals("Drama", search.getStringExtra("PARAM_FOUR"));

        // the slug comes from paramTwo, the episode from paramThree, the seek from paramFour
        Intent resume = resolve("SCREEN PLAYER CONTINUE", "http://s/2.wav", "long-orbit", "2", "9000");
        assertScreen(ExoPlayerActivity.class, resume);
        assertEquals("http://s/2.wav", resume.getStringExtra("PARAM_URI"));
        assertEquals("long-orbit", resume.getStringExtra("PARAM_SLUG"));
        assertEquals(2, resume.getIntExtra("PARAM_EPID", -1));
        // The title is fixed to "Continue Watching" and not taken from the link.
        assertEquals("Continue Watching", resume.getStringExtra("PARAM_TITLE"));
        assertEquals(9000L, resume.getLongExtra("PARAM_SEEK", -1));
        // an episode or seek that is not a number is left out: no episode, from the start
        resume = resolve("SCREEN PLAYER CONTINUE", "http://s/2.wav", "long-orbit", "two", "later");
        assertEquals(-1, resume.getIntExtra("PARAM_EPID", -1));
        assertEquals(0L, resume.getLongExtra("PARAM_SEEK", -1));

        // DISMISS gives no intent and starts nothing, while an unknown or null screen falls back
        // to home.
        assertNull(resolve("DISMISS"));
        assertNull(handle("DISMISS"));
        assertScreen(HomeActivity.class, resolve("SOMETHING NEW"));
        assertScreen(HomeActivity.class, resolve(null));
        // handleDeeplink routes the same table
        assertScreen(SettingsActivity.class, handle("SCREEN SETTINGS"));
    }

    @Test
    public void theUtilLinksShareOpenWhatsAppTheWebViewAndTheContinueDialog() throws Exception {
        // no app takes a share: nothing is started
        assertNull(handle("UTIL SHARE", "Watch The Long Orbit"));
        // Registering an activity with a text/plain ACTION_SEND filter makes the share resolvable,
        // so handleDeeplink now starts it.
        ComponentName sharer = new ComponentName("share.app", "share.app.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        Shadows.shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sharer);
        Shadows.shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        Intent share = handle("UTIL SHARE", "Watch The Long Orbit");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Watch The Long Orbit", share.getStringExtra(Intent.EXTRA_TEXT));

        // With "custom" as paramOne, the text goes to the whatsapp: scheme. Otherwise paramThree
        // becomes the phone of the web send link and the text is form-encoded, so "hi & bye"
        // becomes hi+%26+bye.
        Intent custom = handle("UTIL WHATSAPP", "custom", "hello");
        assertEquals(Intent.ACTION_VIEW, custom.getAction());
        assertEquals(Uri.parse("whatsapp://send?text=hello"), custom.getData());
        Intent chat = handle("UTIL WHATSAPP", "", "hi & bye", "911234");
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=911234&text=hi+%26+bye"), chat.getData());

        // paramTwo "1" turns JavaScript on in the in-app web view.
        Intent web = handle("UTIL BROWSER", "http://127.0.0.1/page", "1");
        assertScreen(CommonWebViewActivity.class, web);
        assertEquals("http://127.0.0.1/page", web.getStringExtra("PARAM_URL"));
        assertTrue(web.getBooleanExtra("PARAM_JAVASCRIPT", false));

        // UTIL CONTINUE starts nothing itself. It shows a DeeplinkImageDialog holding the nested
        // JSON link, and only the dialog's continue button routes that link.
        assertNull(handle("UTIL CONTINUE", "{\"screen\":\"SCREEN OVERVIEW\",\"paramOne\":\"night-ferry\"}", "", "Keep watching"));
        DeeplinkImageDialog dialog = (DeeplinkImageDialog) ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.btn_deeplink_continue)).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertScreen(OverviewActivity.class, next);
        assertEquals("night-ferry", next.getStringExtra("PARAM_SLUG"));

        // on a device without the messaging app the link opens nothing
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, an unresolvable start fails as on a device; handleDeeplink must
        // then start nothing rather than throw.
        assertNull(handle("UTIL WHATSAPP", "custom", "hello"));
    }
}
