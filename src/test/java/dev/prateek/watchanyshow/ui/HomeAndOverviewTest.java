/*
 * Drives the home, overview, episode listing and web view screens against the server's catalogue,
 * which a test may edit through rule.catalogue before a screen loads. The static helpers wait on
 * the main looper, list layout, activity starts and shown dialogs, and SearchAndSettingsTest
 * reuses them. Each test sets a screen up and waits for list rows. It then clicks a row or button
 * and checks the target and extras of the Intent that follows.
 */
package dev.prateek.watchanyshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.data.DataManagerImpl;
import app.home.cards.HomeAdapter;
import app.ui.dialog.EpisodeQualityDialog;
import app.ui.dialog.GenericDialog;
import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.home.HomeData;
import dev.prateek.watchanyshow.ui.home.HomeActivity;
import dev.prateek.watchanyshow.ui.listing.EpisodeListingActivity;
import dev.prateek.watchanyshow.ui.overview.OverviewActivity;
import dev.prateek.watchanyshow.ui.player.ExoPlayerActivity;
import dev.prateek.watchanyshow.ui.webView.CommonWebViewActivity;
import kotlin.jvm.internal.Reflection;
import testing.ServerRule;

/** Home rows, the server's ad dialog, overview, paged episodes, stream pick, web view. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndOverviewTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets queued work and the next frames (layout of lists) run. */
    static void settle() {
        // 100 ms of looper time is enough for several frames; callers repeat it inside a wait
        // until their condition holds.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The laid-out row at an adapter position, once the list holds at least that many rows. */
    static View row(RecyclerView list, int position) throws Exception {
        // Settling inside the condition advances the looper between checks, so layout can happen.
        // The adapter check avoids asking a list that has none yet.
        ServerRule.await(() -> {
            settle();
            return list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent nextStarted(Application app) throws Exception {
        // Each getNextStartedActivity call removes an intent from the queue, so the found one is
        // held here instead of being asked for again.
        AtomicReference<Intent> next = new AtomicReference<>();
        ServerRule.await(() -> {
            next.set(Shadows.shadowOf(app).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    static <T extends Dialog> T awaitDialog(Class<T> type) throws Exception {
        // Both the type and isShowing are checked, since the latest dialog may be another kind or
        // already dismissed.
        ServerRule.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private OverviewActivity overview(String slug) {
        // Uses the overview's own createIntent with 0 as the third argument and runs the activity
        // through setup.
        return Robolectric.buildActivity(OverviewActivity.class, OverviewActivity.Companion.createIntent(app, slug, 0)).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void homeShowsTheServersRowsAndACardOpensItsShow() throws Exception {
        // "Comedy" in a card type this build has no layout for
        rule.catalogue.getAsJsonArray("rows").get(2).getAsJsonObject().addProperty("type", 99);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rows = list(home, R.id.rv_home);
        View firstRow = row(rows, 0);
        List<String> titles = new ArrayList<>();
        // Reads the adapter's items rather than views, so rows not yet laid out still count.
        for (HomeData data : ((HomeAdapter) rows.getAdapter()).items) {
            titles.add(data.getTitle());
        }
        // "Continue watching" is left out while nothing was watched
        assertEquals(Arrays.asList("Popular now", "Comedy", "Drama and family", "All shows"), titles);
        row(row(rows, 1).findViewById(R.id.rv_list), 0); // its cards are bound empty

        // Tapping the first card of the first row must open night-ferry's overview.
        row(firstRow.findViewById(R.id.rv_list), 0).performClick();
        Intent next = nextStarted(app);
        assertEquals(OverviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("night-ferry", next.getStringExtra("PARAM_SLUG"));
    }

    @Test
    public void theHomeAdDialogRoutesItsButton() throws Exception {
        // a link to resume a show that names no episode and no seek
        JsonObject link = new JsonObject();
        link.addProperty("screen", "SCREEN PLAYER CONTINUE");
        link.addProperty("paramOne", rule.server.baseUrl() + "stream/long-orbit-1-720p.wav");
        link.addProperty("paramTwo", "long-orbit");
        // The dialog of ad "0" has a third call to action; its deeplink and colours are replaced
        // before HomeActivity asks for ads.
        JsonObject cta3 = rule.catalogue.getAsJsonObject("ads").getAsJsonObject("0").getAsJsonObject("dialog").getAsJsonObject("cta3");
        cta3.add("deeplink", link);
        cta3.addProperty("text_color", "light"); // not a colour: the text keeps its own
        cta3.addProperty("fill_color", "#2E7D32");
        Robolectric.buildActivity(HomeActivity.class).setup();
        GenericDialog dialog = awaitDialog(GenericDialog.class);
        assertEquals("Welcome back", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Watch now", ((TextView) dialog.findViewById(R.id.tv_cta3)).getText().toString());
        // the button's own fill is green; the shape that other views load keeps its blue
        assertEquals(Color.parseColor("#2E7D32"), ((GradientDrawable) dialog.findViewById(R.id.ll_cta3).getBackground()).getColor().getDefaultColor());
        // Loading the shape anew from resources shows the green was set only on this button's
        // copy.
        assertEquals(Color.parseColor("#0D1445"), ((GradientDrawable) app.getDrawable(R.drawable.shape_rectangle_filled_dark_blue_r4)).getColor().getDefaultColor());

        dialog.findViewById(R.id.ll_cta3).performClick();
        // One click both dismisses the dialog and routes the link; since the link has no seek, the
        // player starts at 0.
        assertFalse(dialog.isShowing());
        Intent next = nextStarted(app);
        assertEquals(ExoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("long-orbit", next.getStringExtra("PARAM_SLUG"));
        assertEquals(0L, next.getLongExtra("PARAM_SEEK", -1));
    }

    @Test
    public void overviewShowsTheShowItsEpisodesAndTogglesTheFavourite() throws Exception {
        OverviewActivity activity = overview("harbor-lights");
        RecyclerView episodes = list(activity, R.id.rv_episodes);
        View first = row(episodes, 0);
        // All 8 of harbor-lights' episodes are in the overview's list.
        assertEquals(8, episodes.getAdapter().getItemCount());
        // each card is three quarters of the list's width, so it can be seen and tapped
        assertTrue(first.getWidth() > 0);
        // The cast truncates: a 1000 px list gives 750, and a 1001 px list (750.75) gives 750 too.
        assertEquals((int) (episodes.getWidth() * 0.75), first.getWidth());
        assertEquals("Harbor Lights", ((TextView) activity.findViewById(R.id.tv_overview_title)).getText().toString());
        TextView favourite = activity.findViewById(R.id.tv_favourite);
        assertEquals(activity.getString(R.string.overview_add_favourite), favourite.getText().toString());

        favourite.performClick();
        // The label only changes after the favourite call comes back, so the wait comes before
        // is_fav is read.
        ServerRule.await(() -> favourite.getText().toString().equals(activity.getString(R.string.overview_remove_favourite)));
        // A DataManagerImpl from Koin asks the server directly, so the check reads the stored
        // state and not the screen's.
        DataManagerImpl data = GlobalContext.get().getKoin().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
        assertEquals(1, (int) data.fetchOverview("harbor-lights", 1, 1).blockingFirst().getData().is_fav());

        activity.findViewById(R.id.tv_view_all).performClick();
        Intent next = nextStarted(app);
        assertEquals(EpisodeListingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("harbor-lights", next.getStringExtra("PARAM_SLUG"));
    }

    @Test
    public void theEpisodeListLoadsThirtyThenTheRestOnScroll() throws Exception {
        // buildIntentWithDefaults fills the screen's other options; the empty image and null are
        // passed as given.
        EpisodeListingActivity activity = Robolectric.buildActivity(EpisodeListingActivity.class,
                EpisodeListingActivity.Companion.buildIntentWithDefaults(app, "long-orbit", "The Long Orbit", "", null)).setup().get();
        RecyclerView episodes = list(activity, R.id.rv_episodes);
        row(episodes, 0);
        // The first page holds 30 of long-orbit's 36 episodes, so hasMore stays true.
        assertEquals(30, episodes.getAdapter().getItemCount());
        assertTrue(activity.getModel().isHasMore());

        // Scrolling to the last loaded row asks for the next page; settling inside the wait lets
        // the list lay out and load, and 30 plus the last 6 make 36.
        episodes.scrollToPosition(29);
        ServerRule.await(() -> {
            settle();
            return episodes.getAdapter().getItemCount() == 36;
        });
        assertFalse(activity.getModel().isHasMore());
    }

    @Test
    public void anEpisodeTapFetchesItsStreamsAndThePickedQualityGoesToThePlayer() throws Exception {
        ActivityController<OverviewActivity> controller = Robolectric.buildActivity(OverviewActivity.class,
                OverviewActivity.Companion.createIntent(app, "kitchen-rivals", 0)).setup();
        OverviewActivity activity = controller.get();
        row(list(activity, R.id.rv_episodes), 1).performClick(); // "Soup of the Day": 360p, 480p, 720p
        EpisodeQualityDialog qualities = awaitDialog(EpisodeQualityDialog.class);
        // Position 2 is the third quality, 720p.
        View best = row(qualities.findViewById(R.id.rv_episode_quality), 2);
        assertEquals("720p", ((TextView) best.findViewById(R.id.tv_label)).getText().toString());

        best.performClick();
        Intent player = nextStarted(app);
        String base = rule.server.baseUrl();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(base + "stream/kitchen-rivals-2-720p.wav", player.getStringExtra("PARAM_URI"));
        assertEquals("kitchen-rivals", player.getStringExtra("PARAM_SLUG"));
        assertEquals(2, player.getIntExtra("PARAM_EPID", -1));
        assertEquals("Soup of the Day", player.getStringExtra("PARAM_TITLE"));
        assertEquals(base + "img/kitchen-rivals.png", player.getStringExtra("PARAM_IMG"));
        assertEquals("main", player.getStringExtra("PARAM_SERVER"));
        assertEquals("kitchen-rivals-2-720p", player.getStringExtra("PARAM_URL_ID"));
        assertEquals(0L, player.getLongExtra("PARAM_SEEK", -1));

        // the overview rebuilt (turned, or back from the landscape player) does not pick again
        controller.recreate();
        row(list(controller.get(), R.id.rv_episodes), 0);
        // Counts every EpisodeQualityDialog shown in the test; a second one after recreate would
        // mean the earlier pick was replayed.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof EpisodeQualityDialog).count());
    }

    @Test
    public void watchInWebOpensTheServersPageInTheWebView() throws Exception {
        OverviewActivity activity = overview("kitchen-rivals");
        View episode = row(list(activity, R.id.rv_episodes), 0);
        // The options button opens an AlertDialog whose custom frame holds a RecyclerView of
        // options.
        episode.findViewById(R.id.iv_options).performClick();
        Dialog options = awaitDialog(AlertDialog.class);
        RecyclerView optionList = (RecyclerView) ((ViewGroup) options.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        View web = null;
        // Scans option rows by label until the web option turns up; row waits for each position to
        // be laid out.
        for (int i = 0; web == null; i++) {
            View option = row(optionList, i);
            if (((TextView) option.findViewById(R.id.tv_label)).getText().toString().equals(activity.getString(R.string.option_watch_web))) {
                web = option;
            }
        }
        web.performClick();

        Intent page = nextStarted(app);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Robolectric does not run the started intent, so it is built into a CommonWebViewActivity
        // to see what its WebView loads.
        CommonWebViewActivity webActivity = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        WebView webView = webActivity.findViewById(R.id.web_view);
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        // The URL is the failure message, so a failed prefix check shows what was loaded; the
        // value after code= is not checked.
        assertTrue(url, url.startsWith(rule.server.baseUrl() + "page?show=kitchen-rivals&episode=1&code="));
        // This option asks for no JavaScript, unlike a UTIL BROWSER link with "1".
        assertFalse(webView.getSettings().getJavaScriptEnabled());
    }
}
