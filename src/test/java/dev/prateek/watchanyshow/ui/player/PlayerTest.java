/*
 * Plays the stub server's short WAV streams in ExoPlayerActivity under Robolectric and checks what
 * the screen does around playback. The tests cover progress saved on stop, the next-episode offer,
 * a failed URL reported and replaced by the server's backup, autoplay into the next episode, the
 * audio, speed and screen-mode controls, pinch zoom, and starting from a VIEW link. Each test
 * builds the activity with setup() and then waits with awaitPlaying, which advances the main
 * looper's clock so ExoPlayer's delayed work runs. ServerRule.await is kept for conditions that
 * need no clock. DataManagerImpl from Koin supplies episode URLs and holds the settings and stored
 * seek positions.
 */
package dev.prateek.watchanyshow.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.data.DataManagerImpl;
import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.utils.MediaItem;
import kotlin.jvm.internal.Reflection;
import testing.ServerRule;

/** The player screen on the server's streams. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Supplies the stub server that serves the streams and records error reports.
     */
    @Rule
    public final ServerRule rule = new ServerRule();

    /**
     * The app's DataManagerImpl from Koin's root scope, looked up by Kotlin class with no
     * qualifier or parameters.
     */
    private static DataManagerImpl data() {
        return GlobalContext.get().getKoin().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
    }

    /**
     * Wraps the slug, episode id, URL and URL id in a MediaItem whose other fields are fixed, then
     * starts the player through its IntentBuilder. It returns the controller so tests can pause,
     * stop and send new intents.
     */
    private ActivityController<ExoPlayerActivity> play(String slug, int id, String urlId, String url) {
        MediaItem item = new MediaItem(slug, id, "", "", url, "", 0L, new ArrayList<>(), "", "main", 1, null, 0, urlId);
        return Robolectric.buildActivity(ExoPlayerActivity.class,
                ExoPlayerActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), item)).setup();
    }

    private static Player player(ExoPlayerActivity activity) {
        return ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    /**
     * The URI of the item the player is on, or an empty string before one is set, so the equals
     * checks never meet null.
     */
    private static String playing(ExoPlayerActivity activity) {
        Player player = player(activity);
        return player.getCurrentMediaItem() == null ? "" : player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** Like ServerRule.await, but lets the clock run so the player's timed work (retries) goes on. */
    private static void awaitPlaying(Callable<Boolean> condition) throws Exception {
        // A 15 s wall-clock budget, longer than ServerRule.await's polling needs, to leave room
        // for retries.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Advancing the main looper by 100 ms of simulated time runs the player's delayed
            // messages; the 10 ms sleep gives its loader threads real time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Looks the id up inside the player view, whose controller layout holds these controls.
     */
    private static int visibility(ExoPlayerActivity activity, int id) {
        return activity.findViewById(R.id.player_view).findViewById(id).getVisibility();
    }

    @Test
    public void playsAnEpisodeSavesItsProgressOnLeaveAndOffersTheNextOne() throws Exception {
        // Takes the URL at index 1 of harbor-lights episode 1's list as served by the stub.
        String url = data().fetchEpisodeUrls("harbor-lights", 1, 0).blockingFirst().getData().getList().get(1).getUrl();
        ActivityController<ExoPlayerActivity> controller = play("harbor-lights", 1, "harbor-lights-1-720p", url);
        ExoPlayerActivity activity = controller.get();
        Player player = player(activity);
        // the 3 s stream plays through (READY, then ENDED), and the next episode is asked for on READY
        awaitPlaying(() -> player.getPlaybackState() == Player.STATE_ENDED
                && activity.getModel().getNextEpisodeLiveData().getValue() != null);
        assertNull(player.getPlayerError());
        assertEquals(url, playing(activity));
        // 3000 ms, the length of the 3 s WAV.
        assertEquals(3000, player.getDuration());
        // The offered next episode is episode 2.
        assertEquals(2, activity.getModel().getNextEpisodeLiveData().getValue().getData().getData().getId());
        // At the end the next-episode card and the reload button are both shown.
        ServerRule.await(() -> visibility(activity, R.id.shimmer_view_container_next) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(activity, R.id.exo_reload));

        // Before the screen is left, the stored seek for this episode is still 0.
        assertEquals(0L, (long) data().fetchEpisodeUrls("harbor-lights", 1, 0).blockingFirst().getData().getLastSeek());
        // Pausing and then stopping the activity is what saves the progress.
        controller.pause().stop();
        // Read after stop; having played to the end, it is 3000 ms.
        long position = player.getCurrentPosition();
        // The save is asynchronous, so this polls until the stored seek matches.
        ServerRule.await(() -> data().fetchEpisodeUrls("harbor-lights", 1, 0).blockingFirst().getData().getLastSeek() == position);
        assertEquals(3000, position);
    }

    @Test
    public void aBrokenStreamIsReportedAndTheServersReplacementPlayed() throws Exception {
        // A path the stub answers with 404.
        String broken = rule.server.baseUrl() + "stream/harbor-lights-1-gone.mp4";
        ExoPlayerActivity activity = play("harbor-lights", 1, "harbor-lights-1-gone", broken).get();
        String backup = rule.server.baseUrl() + "stream/harbor-lights-1-720p-backup.wav";
        // onPlayerError paused the player; the replacement is prepared and waits, READY
        awaitPlaying(() -> playing(activity).equals(backup) && player(activity).getPlaybackState() == Player.STATE_READY);
        // The stub records each report it receives; exactly one arrives, carrying the URL, the 404
        // status and the URL id.
        List<JsonObject> reports = rule.server.getReports();
        assertEquals(1, reports.size());
        assertEquals(broken, reports.get(0).get("episode_url").getAsString());
        assertEquals(404, reports.get(0).get("status_code").getAsInt());
        assertEquals("harbor-lights-1-gone", reports.get(0).get("url_id").getAsString());
    }

    @Test
    public void withAutoplayAndNoQualityPickerTheEndPlaysTheNextEpisode() throws Exception {
        data().setAutoplayDef(1);  // setting 2, autoplay next
        data().setQualityDef(1);   // setting 3, skip the quality picker
        ExoPlayerActivity activity = play("night-ferry", 2, "night-ferry-2-720p",
                rule.server.baseUrl() + "stream/night-ferry-2-720p.wav").get();
        // Waits for the end and for the next-episode answer, which may arrive in either order.
        awaitPlaying(() -> player(activity).getPlaybackState() == Player.STATE_ENDED
                && activity.getModel().getNextEpisodeLiveData().getValue() != null);
        // the stream ended before the next episode was known; replaying it ends with it known
        activity.findViewById(R.id.player_view).findViewById(R.id.exo_reload).performClick();
        // With autoplay on and the quality picker skipped, the end of episode 2 moves straight to
        // episode 3's stream.
        String next = rule.server.baseUrl() + "stream/night-ferry-3-720p.wav";
        awaitPlaying(() -> playing(activity).equals(next) && player(activity).getPlaybackState() == Player.STATE_ENDED);
        assertEquals("Arrival- Episode 3", ((TextView) activity.findViewById(R.id.player_view).findViewById(R.id.exo_title)).getText().toString());
        // episode 3 is the last: no "next"
        ServerRule.await(() -> activity.getModel().getNextEpisodeLiveData().getValue().getData().getData().getId() == -1);
        // With no next episode, the next-episode card stays hidden.
        assertEquals(View.GONE, visibility(activity, R.id.shimmer_view_container_next));
    }

    @Test
    public void controlsOfferTheStreamsTracksAndSetSpeedTrackAndScreenMode() throws Exception {
        ExoPlayerActivity activity = play("paper-moon-cafe", 1, "paper-moon-cafe-1-720p",
                rule.server.baseUrl() + "stream/paper-moon-cafe-1-720p.wav").get();
        // Cast to SimpleExoPlayer to reach its track selector and playback parameters.
        SimpleExoPlayer player = (SimpleExoPlayer) player(activity);
        // Tracks are known by the time the stream ends, so the control buttons are set up.
        awaitPlaying(() -> player.getPlaybackState() == Player.STATE_ENDED);
        // an audio-only stream: audio "None" + its track; no subtitles; no video qualities
        assertEquals(View.VISIBLE, visibility(activity, R.id.exo_audio));
        assertEquals(View.GONE, visibility(activity, R.id.exo_subs));
        assertEquals(View.GONE, visibility(activity, R.id.exo_track_selection_view));

        View controls = activity.findViewById(R.id.player_view);
        // The audio button opens a popup listing "None" followed by the stream's tracks.
        controls.findViewById(R.id.exo_audio).performClick();
        PopupMenu tracks = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("None", tracks.getMenu().getItem(0).getTitle().toString());
        // Item id 1 is the stream's only audio track.
        tracks.getMenu().performIdentifierAction(1, 0);
        DefaultTrackSelector selector = (DefaultTrackSelector) player.getTrackSelector();
        int audio = 1; // DefaultRenderersFactory: video, audio, text, metadata, camera motion
        // Confirms that renderer index 1 is the audio renderer before reading its override.
        assertEquals(C.TRACK_TYPE_AUDIO, selector.getCurrentMappedTrackInfo().getRendererType(audio));
        // Choosing the track sets an override on group 0, track 0 for that renderer.
        assertEquals(new DefaultTrackSelector.SelectionOverride(0, 0), selector.getParameters()
                .getSelectionOverride(audio, selector.getCurrentMappedTrackInfo().getTrackGroups(audio)));

        // The settings button opens a popup whose items lead to a second popup of speeds.
        controls.findViewById(R.id.exo_track_selection_view).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0); // Speed
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0); // 1.5x
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0f);

        // After the fullscreen toggle, the requested orientation is portrait.
        controls.findViewById(R.id.exo_fulscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // two fingers spread apart, then ease back a little before lifting: zoom
        long down = SystemClock.uptimeMillis();
        // The first finger goes down at x 200; the second joins at x 800, 600 apart.
        activity.onTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 200));
        // The pointer index (1) is shifted into the action's index bits to mark which pointer went
        // down.
        activity.onTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 800));
        // Moves the fingers to 100/900 and 0/1000, spreading to 1000 apart, then eases back to
        // 1/999.
        for (float left : new float[] {100, 0, 1}) {
            activity.onTouchEvent(touch(down, MotionEvent.ACTION_MOVE, left, 1000 - left));
        }
        // Lifts the second finger at the last positions.
        activity.onTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1, 999));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, ((PlayerView) controls).getResizeMode());
    }

    /** A touch of one or two fingers at these x positions. */
    private static MotionEvent touch(long downTime, int action, float... xs) {
        // One PointerProperties and PointerCoords per x value, with ids 0, 1 and so on, all
        // fingers at y 400.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 400;
        }
        // The gesture shares one down time and uses the current time for the event; the remaining
        // arguments are meta state 0, button state 0, precisions 1, device 0, edge flags 0,
        // touchscreen source and flags 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, xs.length, properties, coords,
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void aViewLinkPlaysTheUrlFromItsSecondPathSegmentOn() throws Exception {
        // on a TV, whose ready stream hides the spinner too
        Shadows.shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // parseIntent skips path segment 0, so the URL (one encoded segment here) follows another segment
        String url = rule.server.baseUrl() + "stream/kitchen-rivals-1-480p.wav";
        // The URI has host "play" and path segments "v" and the URL; Uri.encode escapes the URL's
        // slashes, so it stays one segment.
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("watchanyshow://play/v/" + Uri.encode(url)))).setup();
        ExoPlayerActivity activity = controller.get();
        // Plays to the end so the spinner's final visibility can be checked.
        awaitPlaying(() -> player(activity).getPlaybackState() == Player.STATE_ENDED);
        assertEquals(url, playing(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.player_pb).getVisibility());

        // a second link replaces the first
        String next = rule.server.baseUrl() + "stream/kitchen-rivals-2-480p.wav";
        // newIntent delivers the second link to the running activity instead of building a new
        // one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("watchanyshow://play/v/" + Uri.encode(next))));
        awaitPlaying(() -> player(activity).getPlaybackState() == Player.STATE_ENDED);
        // The player now reports the second link's URL.
        assertEquals(next, playing(activity));
    }
}
