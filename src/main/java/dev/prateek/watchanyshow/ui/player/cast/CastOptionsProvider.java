/*
 * Supplies the Cast framework's configuration: the receiver application id, read from a string
 * resource, and media options that point both the media notification and the expanded controller
 * at ExpandedControlsActivity.
 */
package dev.prateek.watchanyshow.ui.player.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import dev.prateek.watchanyshow.R;

import java.util.List;

public final class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        // Tapping the cast notification opens the same activity that serves as the expanded
        // controller.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
            .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
            .build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
            .build();

        return new CastOptions.Builder()
            .setReceiverApplicationId(context != null ? context.getString(R.string.app_id_drm) : null)
            .setCastMediaOptions(mediaOptions)
            .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No additional session providers
        return null;
    }
}
