package com.dralator.supernannypal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.manager.Setup;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.SNPAppWatcher;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.HubServer;

/**
 * Shared set-up: a fresh app per test (the singletons that outlive a Robolectric test are cleared),
 * installed apps, the app in front, the stand-in hub.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected HttpServer hub;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this, getDatabase would hand back the database built for the previous test's
        // application.
        setStatic(AppRoomDatabase.class, "INSTANCE", null);
        setStatic(SNPAppWatcher.class, "appWatcher", null);
        setStatic(Setup.class, "setup", null);
        HomeActivity._launcher = null;
        HomeActivity.isRunning = false;
    }

    @After
    public void stopAll() throws Exception {
        // Reads the static field directly, so a test that never made a watcher has nothing to stop
        // here.
        SNPAppWatcher watcher = (SNPAppWatcher) getField(SNPAppWatcher.class, null, "appWatcher");
        if (watcher != null) {
            Thread worker = (Thread) getField(SNPAppWatcher.class, watcher, "workerThread");
            if (worker != null) {
                // The worker is stopped and joined before the database is closed, so it cannot use
                // a closed database. join has no timeout and blocks for as long as the thread
                // ignores the interrupt.
                worker.interrupt();
                worker.join();
            }
        }
        if (hub != null) {
            // A delay of 0 stops at once, without waiting for exchanges still in progress.
            hub.stop(0);
        }
        AppRoomDatabase.getDatabase(app).close();
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, not inherited ones. A null
     * target reads a static field.
     */
    protected static Object getField(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        setField(type, null, name, value);
    }

    /**
     * Installs a package with a launcher activity.
     */
    protected void installApp(String packageName, CharSequence label) {
        // Both the package and a MAIN/LAUNCHER activity are registered, so the app shows up where
        // launchable apps are listed. nonLocalizedLabel is used as the label without any resource
        // lookup.
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        // The activity is named after the package, for example org.example.mathkids.Main.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * The usage events say this package came to the foreground just now.
     */
    protected void foreground(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Stamped 1 ms in the past so the event already lies before the current time when it is
        // read.
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    protected static void idle() {
        // Runs only the tasks that are due by the looper's current clock. It does not move the
        // clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for answers from other threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall-clock time. The condition is checked first, so one that
        // already holds returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            // The pause gives other threads time to post their results between polls.
            Thread.sleep(20);
        }
    }

    protected void startHub() throws Exception {
        hub = HubServer.start(0);
        AppPreferences.setHubEndpoint(app, "http://127.0.0.1:" + hub.getAddress().getPort() + "/");
    }

    /**
     * The messages the stand-in hub kept for that hub, each {"tag":..,"body":{..}}.
     */
    protected JsonArray hubMessages(String hubName) throws Exception {
        // The URL is the endpoint followed by the hub name and /messages, for example
        // .../snp-parents/messages.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + hub.getAddress().getPort() + "/" + hubName + "/messages").openConnection();
        connection.setRequestProperty("Authorization", "SharedAccessSignature test");
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }
}
