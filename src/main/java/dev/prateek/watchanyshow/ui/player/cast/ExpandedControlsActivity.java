/*
 * Full-screen Cast controller that adds a cast route button to its options menu and installs its
 * own cookie manager as the process-wide default cookie handler when the activity is created.
 */
package dev.prateek.watchanyshow.ui.player.cast;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import dev.prateek.watchanyshow.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Objects;

public final class ExpandedControlsActivity extends ExpandedControllerActivity {

    public CookieManager cookieManager;

    public ExpandedControlsActivity() {
        cookieManager = new CookieManager();
        // Cookies are accepted only from the server that set them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CookieManager equality is object identity, so each new activity instance replaces
        // whatever default handler was installed before.
        if (!Objects.equals(CookieHandler.getDefault(), cookieManager)) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }
}
