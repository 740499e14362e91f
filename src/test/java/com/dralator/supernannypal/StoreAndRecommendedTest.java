package com.dralator.supernannypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralator.supernannypal.activity.GetBasicInfoActivity;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.activity.RecommendedAppsActivity;
import com.dralator.supernannypal.adapters.AppGridAdapter;
import com.dralator.supernannypal.db.AppDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.SNPAppWatcher;
import com.dralator.supernannypal.widget.Desktop;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.StoreServer;

/**
 * The recommended-apps list from the backend and the store category fetch.
 */
public class StoreAndRecommendedTest extends AppTest {
    private HomeActivity home;

    @Before
    public void startHome() {
        ShadowSettings.setCanDrawOverlays(false);
        // Marked loaded up front. The fetch tests clear it themselves just before the fetch.
        AppPreferences.setAppCategoriesLoaded(app, true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // Drops activities the home screen started while opening, so the download check reads only
        // the store link.
        shadowOf(home).clearNextStartedActivities();
    }

    private RecommendedAppsActivity openRecommended(int port) throws Exception {
        AppPreferences.setBackendUrl(app, "http://127.0.0.1:" + port + "/");
        RecommendedAppsActivity page = Robolectric.buildActivity(RecommendedAppsActivity.class).setup().get();
        // Taken right after setup, while the loading dialog is the latest one. Its closing means
        // the load has either filled the list or failed.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        return page;
    }

    @Test
    public void recommendedAppsPageListsAppsAndDownloadOpensTheLink() throws Exception {
        HttpServer backend = BackendServer.start(0);
        try {
            RecommendedAppsActivity page = openRecommended(backend.getAddress().getPort());
            RecyclerView list = page.findViewById(R.id.recycleView);
            // The list has no child rows until it is measured and laid out. A 480×2000 area is
            // tall enough for all four rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            idle();
            String[] names = {"Math Kids: Add & Subtract", "ABC Phonics Tracing", "Bedtime Story Library", "World Atlas for Kids"};
            assertEquals(names.length, list.getChildCount());
            for (int i = 0; i < names.length; i++) {
                assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.textViewTitle)).getText().toString());
            }

            // the store comes to the front 2 s after the tap; until then the screen answers
            foreground(app.getPackageName());
            UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
            shadowOf(usage).addEvent("com.android.vending", System.currentTimeMillis() + 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
            list.getChildAt(0).findViewById(R.id.btnDownload).performClick();
            // The store's foreground event lies 2 s in the future, so the watcher has not recorded
            // it yet.
            assertNull(SNPAppWatcher.getInstance(app).lastOpenedAppPackage);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=org.example.mathkids", started.getDataString());
            // Once the event time passes, the watcher records the store as the app in front.
            waitFor(() -> "com.android.vending".equals(SNPAppWatcher.getInstance(app).lastOpenedAppPackage));
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void recommendedAppsPageSaysWhenTheBackendIsDown() throws Exception {
        // Starting and then stopping a server leaves a local port with nothing listening, so the
        // connection is refused.
        HttpServer closed = BackendServer.start(0);
        closed.stop(0);
        openRecommended(closed.getAddress().getPort());
        assertEquals("Could not connect to network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryFetchScoresEducationalApps() throws Exception {
        installApp("org.example.mathkids", "Math Kids");
        installApp("org.example.ninjarun", "Ninja Run");
        installApp("org.example.unknown", "Unknown");
        HttpServer store = StoreServer.start(0);
        try {
            AppPreferences.setStoreAppPageUrl(app, "http://127.0.0.1:" + store.getAddress().getPort() + "/store/apps/details?id=");
            // Cleared so the fetch sets it again; the wait below ends on that.
            AppPreferences.setAppCategoriesLoaded(app, false);
            AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
            shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
            GetBasicInfoActivity setup = Robolectric.buildActivity(GetBasicInfoActivity.class).setup().get();
            idle();
            // The first ok leaves the play-window step for the reward step.
            setup.findViewById(R.id.ok).performClick();
            idle();
            ((Spinner) setup.findViewById(R.id.spinner)).setSelection(2);
            ((CheckBox) setup.findViewById(R.id.checkBoxGetCategory)).setChecked(true);
            setup.findViewById(R.id.ok).performClick();
            waitFor(() -> AppPreferences.getAppCategoriesLoaded(app));

            AppDao apps = AppRoomDatabase.getDatabase(app).appDao();
            SNPApp math = apps.getByPackageName("org.example.mathkids");
            // An Education app is scored with the chosen reward, which is 3 at spinner position 2.
            // The Action app gets -1.
            assertEquals(3, math.score);
            assertEquals("Education", math.googlePlayCategory);
            assertEquals("Rated for 3+", math.ageGroup);
            assertTrue(math.featchedFromSiteFinished);
            SNPApp ninja = apps.getByPackageName("org.example.ninjarun");
            assertEquals(-1, ninja.score);
            assertEquals("Action", ninja.googlePlayCategory);
            SNPApp unknown = apps.getByPackageName("org.example.unknown");
            // An app the store has no page for still gets -1 and is marked finished.
            assertEquals(-1, unknown.score);
            assertTrue(unknown.featchedFromSiteFinished);

            Desktop desktop = home.findViewById(R.id.desktop);
            AppGridAdapter grid = (AppGridAdapter) desktop.getAdapter();
            // The home grid refreshes by itself after the fetch; this waits until all three
            // installed apps are shown.
            waitFor(() -> grid.getCount() == 3);
            for (int i = 0; i < grid.getCount(); i++) {
                if (grid.getItem(i).packageName.equals("org.example.mathkids")) {
                    TextView score = grid.getView(i, null, desktop).findViewById(R.id.score);
                    // A positive score is shown with its sign.
                    assertEquals("+3", score.getText().toString());
                    return;
                }
            }
            throw new AssertionError("mathkids not on the home grid");
        } finally {
            store.stop(0);
        }
    }

    @Test
    public void categoryFetchKeepsScoresWhenTheStoreCannotBeReached() throws Exception {
        installApp("org.example.mathkids", "Math Kids");
        AppDao apps = AppRoomDatabase.getDatabase(app).appDao();
        // The row already has score 3, Education and a finished fetch. The failed fetch must leave
        // these as they are.
        apps.insert(new SNPApp("Math Kids", "org.example.mathkids", 3, false, "", "Education", "Rated for 3+", true));
        HttpServer closed = StoreServer.start(0);
        closed.stop(0);
        AppPreferences.setStoreAppPageUrl(app, "http://127.0.0.1:" + closed.getAddress().getPort() + "/store/apps/details?id=");
        AppPreferences.setAppCategoriesLoaded(app, false);
        SNPAppWatcher.getInstance(app).startGettingCategories();
        // A failed fetch still sets the loaded flag; otherwise this wait would never end.
        waitFor(() -> AppPreferences.getAppCategoriesLoaded(app));

        SNPApp math = apps.getByPackageName("org.example.mathkids");
        assertEquals(3, math.score);
        assertEquals("Education", math.googlePlayCategory);
    }
}
