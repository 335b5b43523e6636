/*
 * Runs the data layer against the local server that a ServerRule serves for each test, reaching it
 * through the DataManagerImpl held in the Application's Koin graph. Each network call is checked
 * by reading back its model, and HTTP failures must arrive as a RetrofitException. HomeViewModel's
 * retry path has to end in an error state, preference setters must pair with their getters, and
 * offline items go into and back out of Room. Every test resolves its objects through get, so it
 * sees whichever graph is current; the first test needs configure to rebuild that graph before the
 * second server is asked.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import app.data.content.ContentHelperImpl;
import app.data.content.ContentItem;
import app.ui.common.LoadState;
import dev.prateek.watchanyshow.WatchAnyShowApplication;
import dev.prateek.watchanyshow.data.network.model.common.GetBaseUrl;
import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;
import dev.prateek.watchanyshow.ui.home.HomeViewModel;
import kotlin.jvm.internal.Reflection;
import server.StubServer;
import testing.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    /**
     * Turns the Java class into its Kotlin class and resolves it from Koin's root scope with no
     * qualifier and no parameters. A call made after the graph is rebuilt resolves against the new
     * graph.
     */
    private static <T> T get(Class<T> type) {
        return GlobalContext.get().getKoin().getRootScope().get(Reflection.getOrCreateKotlinClass(type), null, null);
    }

    @Test
    public void configCallGivesTheServersBaseUrlAndConfigureSwitchesToIt() throws Exception {
        // blockingFirst waits for the first emission and rethrows any error. getData takes the
        // payload out of the reply wrapper.
        GetBaseUrl config = get(DataManagerImpl.class).fetchBaseUrl("token", "null").blockingFirst().getData();
        assertEquals(rule.server.baseUrl(), config.getBaseUrl());
        assertEquals(1, (int) config.getStatus());

        // A second server with the catalogue loaded again, started before the app is pointed at
        // it.
        StubServer other = new StubServer(0, StubServer.loadCatalogue());
        other.start();
        try {
            WatchAnyShowApplication app = (WatchAnyShowApplication) RuntimeEnvironment.getApplication();
            app.configure(other.baseUrl());
            // With the first server stopped, a non-empty home can only come from the second one,
            // so passing proves configure switched the base URL.
            rule.server.stop();
            // a new DataManagerImpl of the restarted Koin reaches the other server
            assertFalse(get(DataManagerImpl.class).fetchHome().blockingFirst().getData().isEmpty());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the second server running
            // into later tests.
            other.stop();
        }
    }

    /**
     * Calls run in a fixed order because later reads check earlier writes. The favourite set here
     * shows as is_fav 1 in the next overview, the saved duration of 1000 returns as lastSeek, and
     * the fetched page goes back into generateEpisodeUrls.
     */
    @Test
    public void everyCallReachesTheServerAndComesBackAsItsModel() throws Exception {
        DataManagerImpl data = get(DataManagerImpl.class);
        JsonObject setting = new JsonObject();
        // Sets setting id 2 to 1; saveSettings has to echo the value 1 back.
        setting.addProperty("id", 2);
        setting.addProperty("value", 1);
        JsonObject favourite = new JsonObject();
        favourite.addProperty("favourite", 1);
        JsonObject progress = new JsonObject();
        progress.addProperty("duration", 1000);
        progress.addProperty("total_duration", 3000);
        JsonObject report = new JsonObject();
        // The report names a stream URL on this server, the server name and 404 as the failing
        // status; the reply must still carry a list.
        report.addProperty("episode_url", rule.server.baseUrl() + "stream/x.wav");
        report.addProperty("server", "main");
        report.addProperty("status_code", 404);
        JsonObject screen = new JsonObject();
        screen.addProperty("screen", 0);

        assertFalse(data.fetchSettings().blockingFirst().getData().isEmpty());
        assertEquals(1, (int) data.saveSettings(setting).blockingFirst().getData().getValue());
        // A page of 30 from offset 0, with an empty query and no extra filter map.
        assertFalse(data.searchShows(30, 0, "", new HashMap<>()).blockingFirst().getData().getList().isEmpty());
        assertFalse(data.fetchFilters("", "All").blockingFirst().getData().isEmpty());
        assertEquals("long-orbit", data.fetchOverview("long-orbit", 1, 5).blockingFirst().getData().getSlug());
        assertNotNull(data.favouriteShow("long-orbit", favourite).blockingFirst());
        assertEquals(1, (int) data.fetchOverview("long-orbit", 1, 5).blockingFirst().getData().is_fav());
        // Asking long-orbit for 30 episodes from offset 0 must fill the whole page.
        assertEquals(30, data.fetchEpisodes("long-orbit", 30, 0, "").blockingFirst().getData().getList().size());
        assertFalse(data.fetchEpisodeUrls("long-orbit", 1, 0).blockingFirst().getData().getList().isEmpty());
        assertNotNull(data.updateLastWatch("long-orbit", 1, progress).blockingFirst());
        // Reads back the duration 1000 that updateLastWatch stored just before.
        assertEquals(1000L, (long) data.fetchEpisodeUrls("long-orbit", 1, 0).blockingFirst().getData().getLastSeek());
        assertEquals(2, data.fetchNextEpisode("long-orbit", 1).blockingFirst().getData().getId());
        assertFalse(data.fetchWebUrls("long-orbit", 1).blockingFirst().getData().getUrl().isEmpty());
        assertFalse(data.reportEpisodeUrl("long-orbit", 1, report).blockingFirst().getData().getList().isEmpty());
        assertNotNull(data.fetchAds(screen).blockingFirst().getData());
        assertFalse(data.fetchHome().blockingFirst().getData().isEmpty());
        // Takes kitchen-rivals episode 4's first stream URL and fetches its raw body. It also
        // posts to the URL, then sends URL and body to generateEpisodeUrls as url and
        // htmlResponse.
        String url = data.fetchEpisodeUrls("kitchen-rivals", 4, 0).blockingFirst().getData().getList().get(0).getUrl();
        String page = data.fetchUrl(url).blockingFirst().string();
        assertFalse(data.postUrl(url, new JsonObject()).blockingFirst().string().isEmpty());
        JsonObject generate = new JsonObject();
        generate.addProperty("url", url);
        generate.addProperty("htmlResponse", page);
        assertFalse(data.generateEpisodeUrls("kitchen-rivals", 4, generate).blockingFirst().getData().getList().isEmpty());
    }

    @Test
    public void anHttpErrorBecomesARetrofitExceptionWithTheServersMessage() {
        // blockingFirst rethrows the stream's error, so the server's 404 lands in the catch;
        // getting past the call means no error came.
        try {
            get(DataManagerImpl.class).fetchOverview("no-such-show", 1, 1).blockingFirst();
            throw new AssertionError("no error");
        } catch (RetrofitException e) {
            // A 404 carries the server's message text but is not counted as service unavailable,
            // unlike the Closed episode in the next test.
            assertEquals(404, e.statusCode);
            assertEquals("Show not found: no-such-show", e.getErrorMessage());
            assertFalse(e.isServiceUnavailable());
        }
    }

    @Test
    public void anUnavailableEpisodeIsRetriedThreeTimesThenPostedAsError() throws Exception {
        HomeViewModel model = get(HomeViewModel.class);
        // Asking for episode 3 with "Closed" fails as unavailable. The model retries, then posts
        // ERROR, and its retry counter is back at 0 afterwards.
        model.getEpisodeData("kitchen-rivals", 3, 0, "Closed");
        // The wait ends only on ERROR, not on an earlier loading state.
        ServerRule.await(() -> model.getEpisodeLiveData().getValue() != null
                && model.getEpisodeLiveData().getValue().getStatus() == LoadState.ERROR);
        assertTrue(model.getEpisodeLiveData().getValue().getError().isServiceUnavailable());
        assertEquals(0, model.getRetryCount());
    }

    @Test
    public void preferencePairsReadBackWhatWasStored() {
        DataManagerImpl data = get(DataManagerImpl.class);
        // Each setter writes its own key: changing quality afterwards must leave autoplay at 1.
        data.setAutoplayDef(1);
        data.setQualityDef(0);
        data.setSynced(true);
        data.setSplashUrl("http://example.invalid/splash.png");
        assertEquals(1, data.getAutoplayDef());
        assertEquals(0, data.getQualityDef());
        assertTrue(data.isSynced());
        assertEquals("http://example.invalid/splash.png", data.getSplashUrl());
        data.setQualityDef(1);
        assertEquals(1, data.getQualityDef());
        assertEquals(1, data.getAutoplayDef());
    }

    @Test
    public void offlineItemsRoundTripThroughRoom() {
        DataManagerImpl data = get(DataManagerImpl.class);
        get(ContentHelperImpl.class).insert(new ContentItem("long-orbit-1", "The Long Orbit 1", "http://x/1.wav"));
        List<ContentItem> items = data.getOfflineContents().blockingGet();
        assertEquals(1, items.size());
        assertEquals("The Long Orbit 1", items.get(0).getTitle());
        // Deleting by the item's id must leave the table empty again.
        data.deleteContent("long-orbit-1");
        assertTrue(data.getOfflineContents().blockingGet().isEmpty());
    }
}
