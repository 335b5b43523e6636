/*
 * Tests the search screen's paging, failure handling and filter sheet, then the settings screen's
 * toggle and history clearing. The catalogue is widened with 32 dramas for these tests. Results
 * come 30 at a time, so 33 dramas leave a second page of 3. The filter sheet is the DialogFragment
 * tagged GSFS, opened through filterRow and read row by row. Failures are spotted by a
 * ResourceLiveData reaching ERROR. The settings test reads back both the server's list and
 * DataManagerImpl's preferences.
 */
package dev.prateek.watchanyshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.data.DataManagerImpl;
import app.data.resource.ResourceLiveData;
import app.ui.common.LoadState;
import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.settings.SettingsResponse;
import dev.prateek.watchanyshow.ui.search.SearchActivity;
import dev.prateek.watchanyshow.ui.settings.SettingsActivity;
import kotlin.jvm.internal.Reflection;
import testing.ServerRule;

/** Search with a filter, paged; settings loaded, toggled and saved. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndSettingsTest {
    /** The catalogue plus 32 dramas, so a genre search has a second page. */
    @Rule
    public final ServerRule rule = new ServerRule() {
        {
            // Years run 2001 to 2032 (2000 + i), so the later 2010 to 2025 range keeps i from 10
            // to 25, sixteen shows.
            for (int i = 1; i <= 32; i++) {
                JsonObject show = new JsonObject();
                show.addProperty("slug", "drama-" + i);
                show.addProperty("title", "Drama " + i);
                JsonArray genres = new JsonArray();
                genres.add("Drama");
                show.add("genres", genres);
                show.addProperty("year", 2000 + i);
                catalogue.getAsJsonArray("shows").add(show);
            }
        }
    };

    private final Application app = RuntimeEnvironment.getApplication();

    private static DataManagerImpl data() {
        return GlobalContext.get().getKoin().getRootScope().get(Reflection.getOrCreateKotlinClass(DataManagerImpl.class), null, null);
    }

    @Test
    public void aFilteredSearchShowsItsFirstPageThenTheSecondOnScroll() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.Companion.createIntent(app, "genre=Drama", "1", "", "Dramas")).setup();
        SearchActivity activity = controller.get();
        RecyclerView results = activity.findViewById(R.id.rv_search);
        HomeAndOverviewTest.row(results, 0);
        // 33 of the 37 shows are dramas: Harbor Lights and the 32 added ones
        assertEquals("Total(33)", ((TextView) activity.findViewById(R.id.tv_total_count)).getText().toString());
        // Only the first page of 30 is loaded although the total reads 33.
        assertEquals(30, results.getAdapter().getItemCount());
        assertEquals("Dramas", activity.getSupportActionBar().getTitle().toString());

        // the second page fails once (the server's filter table is broken), then comes on a later scroll
        JsonArray filters = rule.catalogue.getAsJsonArray("filters");
        filters.add("broken");
        results.scrollToPosition(29);
        ServerRule.await(() -> failed(activity.getModel().getSearchLiveData()));
        filters.remove(filters.size() - 1);
        // Scrolling up and back down brings the list to its end again, which asks for the second
        // page once more.
        results.scrollToPosition(0);
        HomeAndOverviewTest.settle();
        results.scrollToPosition(29);
        ServerRule.await(() -> {
            HomeAndOverviewTest.settle();
            // 30 plus the 3 remaining dramas.
            return results.getAdapter().getItemCount() == 33;
        });
        assertFalse(activity.getModel().getHasMore());
        // the toolbar's icons are light on its dark bar, like its title
        TypedArray icons = activity.findViewById(R.id.toolbar).getContext().obtainStyledAttributes(new int[] {R.attr.colorControlNormal});
        // Luminance above 0.5 means a light colour; black is the fallback if the attribute is
        // missing, which would fail the check.
        assertTrue(ColorUtils.calculateLuminance(icons.getColor(0, Color.BLACK)) > 0.5);

        // a year range set in the filter sheet is applied, and reads the same when the sheet reopens
        CrystalRangeSeekbar years = openYearRange(activity).findViewById(R.id.rangeSlider);
        // The chained setters give the start values, and apply makes the seekbar take them.
        years.setMinStartValue(2010f).setMaxStartValue(2025f).apply();
        // The sheet's apply button reloads the search with the chosen range.
        filterSheet(activity).getDialog().findViewById(R.id.btn_apply_filter).performClick();
        TextView total = activity.findViewById(R.id.tv_total_count);
        ServerRule.await(() -> "Total(17)".equals(total.getText().toString())); // Harbor Lights and Drama 10 to 25
        assertEquals("Year(2010-2025)", ((TextView) openYearRange(activity).findViewById(R.id.tvHeader_range)).getText().toString());

        // a ticked genre stays ticked when its option rows are bound again
        RecyclerView genres = filterRow(activity, 0).findViewById(R.id.rv_list);
        ((CheckBox) HomeAndOverviewTest.row(genres, 0).findViewById(R.id.item_cb)).performClick();
        HomeAndOverviewTest.settle();
        RecyclerView rebound = HomeAndOverviewTest.row(filterSheet(activity).getDialog().findViewById(R.id.rvGenericFilters), 0).findViewById(R.id.rv_list);
        // Forcing a rebind shows the tick is kept in the option's data and not only in the
        // recycled view.
        rebound.getAdapter().notifyDataSetChanged();
        assertTrue(((CheckBox) HomeAndOverviewTest.row(rebound, 0).findViewById(R.id.item_cb)).isChecked());
        // and after the screen is left and come back to
        controller.pause().resume();
        RecyclerView resumed = HomeAndOverviewTest.row(filterSheet(activity).getDialog().findViewById(R.id.rvGenericFilters), 0).findViewById(R.id.rv_list);
        assertTrue(((CheckBox) HomeAndOverviewTest.row(resumed, 0).findViewById(R.id.item_cb)).isChecked());
        // turning the screen with the sheet open rebuilds it
        controller.recreate();
        // No assertion follows: the test only needs the rebuild with the sheet open to throw
        // nothing.
        HomeAndOverviewTest.settle();
    }

    @Test
    public void aFailedFilterLoadTakesItsProgressAway() throws Exception {
        // With the server stopped, every request fails, so both the first search and the filter
        // load end in ERROR.
        rule.server.stop();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.Companion.createIntent(app, "", "3", "sea", "All")).setup().get();
        ServerRule.await(() -> failed(activity.getModel().getSearchLiveData()) && failed(activity.getModel().getFilterLiveData()));
        // the filters asked for again, with progress shown, fail again: the progress goes away
        activity.showProgress();
        // showProgress leaves its dialog as the latest one, kept here to check it is dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        activity.getModel().loadFilters("", "");
        // The filter data still holds the earlier ERROR, so the looper is idled first to let the
        // new load run before the check.
        ShadowLooper.idleMainLooper();
        ServerRule.await(() -> failed(activity.getModel().getFilterLiveData()));
        assertFalse(progress.isShowing());
    }

    /**
     * A null value means no load has finished yet and counts as not failed.
     */
    private static boolean failed(ResourceLiveData<?> data) {
        return data.getValue() != null && data.getValue().getStatus() == LoadState.ERROR;
    }

    private static DialogFragment filterSheet(SearchActivity activity) {
        // Null until the screen has added its sheet under the GSFS tag.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GSFS");
    }

    private static View openYearRange(SearchActivity activity) throws Exception {
        return filterRow(activity, 2);
    }

    /** Opens the filter sheet once the filters are loaded; its row at a position (2 is the year range). */
    private static View filterRow(SearchActivity activity, int position) throws Exception {
        // Taps tv_filters on each try until the sheet exists, since the filters may still be
        // loading, then waits for its dialog to show.
        ServerRule.await(() -> {
            if (filterSheet(activity) == null) {
                activity.findViewById(R.id.tv_filters).performClick();
                return false;
            }
            return filterSheet(activity).getDialog() != null && filterSheet(activity).getDialog().isShowing();
        });
        RecyclerView rows = filterSheet(activity).getDialog().findViewById(R.id.rvGenericFilters);
        // Scrolling first brings lower rows, such as the year range, into layout.
        rows.scrollToPosition(position);
        return HomeAndOverviewTest.row(rows, position);
    }

    @Test
    public void aToggledSettingIsSavedOnTheServerAndInThePreferences() throws Exception {
        // Autoplay starts at 1, so its switch shows checked and the click turns it to 0.
        data().setAutoplayDef(1);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_settings);
        // Row 1 is autoplay; row 3 of the 4 holds the clear history button.
        SwitchMaterial autoplay = HomeAndOverviewTest.row(rows, 1).findViewById(R.id.switch_settings);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Autoplay next episode", autoplay.getText().toString());
        assertTrue(autoplay.isChecked());

        autoplay.performClick();
        ServerRule.await(() -> "Autoplay updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, data().getAutoplayDef());
        int onServer = -1;
        // Reads setting id 2 from the server's list; the last match wins, and -1 stays if there is
        // none.
        for (SettingsResponse.SettingItem item : data().fetchSettings().blockingFirst().getData()) {
            onServer = item.getSettingId() == 2 ? item.getValue() : onServer;
        }
        assertEquals(0, onServer);

        // "Clear watch history" can be tapped, and clears the progress kept on the server
        JsonObject progress = new JsonObject();
        progress.addProperty("duration", 1000);
        progress.addProperty("total_duration", 3000);
        // Progress is saved first, so clearing has something to remove and a null getLastWatch
        // shows it worked.
        data().updateLastWatch("long-orbit", 1, progress).blockingFirst();
        TextView clear = HomeAndOverviewTest.row(rows, 3).findViewById(R.id.btn_settings);
        assertTrue(clear.isEnabled());
        clear.performClick();
        ServerRule.await(() -> "Watch history cleared".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(data().fetchOverview("long-orbit", 1, 1).blockingFirst().getData().getLastWatch());

        // a reply item that leaves keys out keeps their defaults
        SettingsResponse.SettingItem sparse = new Gson().fromJson("{\"data\":[{\"setting_id\":5,\"display_name\":\"New\"}]}",
                SettingsResponse.class).getData().get(0);
        assertEquals(0, (int) sparse.getValue());
        assertEquals("", sparse.getToast_text());
    }
}
