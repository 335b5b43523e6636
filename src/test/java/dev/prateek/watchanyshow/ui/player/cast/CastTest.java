package dev.prateek.watchanyshow.ui.player.cast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.android.gms.cast.framework.CastOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dev.prateek.watchanyshow.R;
import testing.ServerRule;

/**
 * Cast: the options the Cast framework reads through the manifest. ExpandedControlsActivity can't
 * be started here: its base class's onCreate calls CastContext.getSharedInstance, which loads the cast
 * module from Google Play services (DynamiteModule: "No acceptable module found").
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    @Rule
    public final ServerRule rule = new ServerRule(); // the app's Application starts Koin; the rule stops it

    @Test
    public void castOptionsNameTheReceiverAndTheExpandedControls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String provider = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData
                .getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        CastOptions options = ((CastOptionsProvider) Class.forName(provider).newInstance()).getCastOptions(app);
        assertEquals(app.getString(R.string.app_id_drm), options.getReceiverApplicationId());
        assertEquals(ExpandedControlsActivity.class.getName(),
                options.getCastMediaOptions().getExpandedControllerActivityClassName());
        assertEquals(ExpandedControlsActivity.class.getName(),
                options.getCastMediaOptions().getNotificationOptions().getTargetActivityClassName());
    }
}
