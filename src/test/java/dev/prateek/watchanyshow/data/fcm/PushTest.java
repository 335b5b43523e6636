/*
 * Builds a data-only RemoteMessage and hands it to a created FcmMessagingService on a separate
 * thread. Once handled, the posted notification is read from the shadow NotificationManager and
 * its content intent is replayed into SplashActivity. The big picture is fetched from the rule's
 * server, so that server must be running while the message is handled.
 */
package dev.prateek.watchanyshow.data.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.ui.overview.OverviewActivity;
import dev.prateek.watchanyshow.ui.splash.SplashActivity;
import testing.ServerRule;

/** A push message: its notification, and its tap routed through the splash by its deeplink. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    @Test
    public void aPushMessageIsShownAndItsTapOpensTheDeeplinksScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("id", "41");
        data.put("titleText", "New on Watch Any Show");
        data.put("contentText", "The Long Orbit has 36 episodes");
        // showPicture "1" with a pictureUrl on the server is what yields EXTRA_PICTURE in the
        // notification.
        data.put("showPicture", "1");
        data.put("pictureUrl", rule.server.baseUrl() + "img/long-orbit.png");
        data.put("actionButtonText", "Watch");
        // The deeplink travels as a JSON string in the data map; the service turns it into the
        // DeeplinkModel found on the tap intent.
        data.put("deeplink", "{\"screen\":\"SCREEN OVERVIEW\",\"paramOne\":\"long-orbit\"}");
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        Thread receiver = new Thread(() -> service.onMessageReceived(new RemoteMessage(data))); // FCM's worker thread
        receiver.start();
        // The notification is read only after onMessageReceived has returned on its thread.
        ServerRule.await(() -> !receiver.isAlive());

        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification: the message must not post twice.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New on Watch Any Show", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Watch", notification.actions[0].title.toString());
        // getSavedIntent yields the Intent wrapped in the PendingIntent, so its target and extras
        // can be checked without sending it.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("long-orbit", ((DeeplinkModel) tap.getParcelableExtra("PARAM_DEEPLINK")).paramOne);

        // The splash may route after waiting on other work, so the test waits for a started
        // activity; the array holds the result because the lambda cannot assign a local.
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        Intent[] next = new Intent[1];
        ServerRule.await(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(OverviewActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("long-orbit", next[0].getStringExtra("PARAM_SLUG"));
    }
}
