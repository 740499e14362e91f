package com.dralator.supernannypal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.dralator.supernannypal.Azure.SNPMessagingService;
import com.dralator.supernannypal.R;
import com.dralator.supernannypal.activity.homeparts.HpInitSetup;
import com.dralator.supernannypal.manager.Setup;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.SNPAppWatcher;
import com.dralator.supernannypal.widget.Desktop;
import com.dralator.supernannypal.widget.SearchBar;

/**
 * The launcher the child sees: the top bar and the grid of apps with their scores.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Points to the latest created home screen and is replaced on each onCreate.
     */
    public static HomeActivity _launcher;
    /**
     * True only between onResume and onPause.
     */
    public static boolean isRunning;

    private SearchBar searchBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        _launcher = this;
        searchBar = findViewById(R.id.searchBar);
        Desktop desktop = findViewById(R.id.desktop);
        Setup.init(desktop);
        HpInitSetup.initGestures(desktop);

        // the watcher's windows are drawn over other apps
        if (!Settings.canDrawOverlays(this)) {
            // The check is repeated in onResume, so the watcher starts once the permission is
            // granted and the user comes back.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        // Categories are fetched until the preference says they have been loaded.
        if (!AppPreferences.getAppCategoriesLoaded(this)) {
            SNPAppWatcher.getInstance(this).startGettingCategories();
        }
        handlePayload(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePayload(intent);
    }

    /**
     * A command opened from its notification goes on to its payload.
     */
    private void handlePayload(Intent intent) {
        String payload = intent.getStringExtra("payload");
        if (payload != null) {
            // The extra is removed first, so handling this intent again does not repeat the
            // command.
            intent.removeExtra("payload");
            SNPMessagingService.handlePayload(getApplicationContext(), payload);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        // The watcher is started only while the overlay permission is held.
        if (Settings.canDrawOverlays(this)) {
            SNPAppWatcher watcher = SNPAppWatcher.getInstance(this);
            watcher.init();
            watcher.onHomeAppear();
        }
        searchBar.updateLockButton();
        searchBar.updateClock();
        // The app list is reloaded every time the home screen comes back.
        Setup.appLoader().getAllApps();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    public void onBackPressed() {
        // the home screen stays
    }

    public SearchBar getSearchBar() {
        return searchBar;
    }
}
