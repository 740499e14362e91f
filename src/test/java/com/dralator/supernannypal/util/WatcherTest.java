package com.dralator.supernannypal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dralator.supernannypal.AppTest;
import com.dralator.supernannypal.R;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.AppDao;
import com.dralator.supernannypal.db.AppHistory;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.ChildSchedule;
import com.dralator.supernannypal.db.ChildScheduleDao;
import com.dralator.supernannypal.db.MyParent;
import com.dralator.supernannypal.db.SNPApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The watcher's rules, each run from a touch on its window with the app in front given through
 * the usage events. The watcher is started by the home screen.
 */
public class WatcherTest extends AppTest {
    private SNPAppWatcher watcher;
    private HomeActivity home;
    private AppDao appDao;

    @Before
    public void startHome() throws Exception {
        installApp("org.example.mathkids", "Math Kids");
        installApp("org.example.ninjarun", "Ninja Run");
        installApp("org.example.other", "Other");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = "com.android.vending";
        store.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(store);
        appDao = AppRoomDatabase.getDatabase(app).appDao();
        // Math Kids earns coins (score 2) and Ninja Run costs coins (score -1).
        appDao.insert(new SNPApp("Math Kids", "org.example.mathkids", 2, true, "", "Education", "", true));
        appDao.insert(new SNPApp("Ninja Run", "org.example.ninjarun", -1, false, "", "Action", "", true));
        AppPreferences.setAppCategoriesLoaded(app, true);
        AppPreferences.setIsSnpLocked(app, true);
        AppPreferences.setAppPassword(app, "1234");
        // Today as the working day keeps the first touch from resetting the coins the way a new
        // day does.
        AppPreferences.setWorkingDay(app, Utilities.getCurrentDateString());
        // The watcher can only attach its windows with overlay permission. The tests check those
        // windows with isAttachedToWindow.
        ShadowSettings.setCanDrawOverlays(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        watcher = SNPAppWatcher.getInstance(app);
        setSchedule(0, 0, 23, 59, 0, 0);
        AppPreferences.setCredit(app, 1000);
    }

    private void setSchedule(int fromHour, int fromMinute, int toHour, int toMinute, int breakEvery, int breakSeconds) {
        ChildScheduleDao dao = AppRoomDatabase.getDatabase(app).childScheduleDao();
        // Edits the first stored schedule row, so one row must already exist.
        ChildSchedule schedule = dao.getAll().get(0);
        schedule.wdFrom1 = Utilities.getTimeSpanFromHourAndMinute(fromHour, fromMinute);
        // Adds 59999 so the window reaches the end of the end minute rather than its start.
        schedule.wdTo1 = Utilities.getTimeSpanFromHourAndMinute(toHour, toMinute) + 59999;
        schedule.breakEveryNSeconds = breakEvery;
        schedule.breakSeconds = breakSeconds;
        dao.update(schedule);
    }

    /**
     * The child opened the app from home and has used it for the given seconds.
     */
    private void use(String packageName, int seconds) {
        watcher.onAppOpen(packageName);
        // Moving the open time back stands for that many seconds of use, since play is charged
        // from it.
        watcher.lastOpenedAppPackageTime = System.currentTimeMillis() - seconds * 1000L;
        foreground(packageName);
    }

    private void touch() throws Exception {
        View idleView = (View) getField(SNPAppWatcher.class, watcher, "idleView");
        // An outside touch on the idle window makes the watcher run its checks; idle() then runs
        // the work they post.
        idleView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
    }

    private View overlay(String name) throws Exception {
        return (View) getField(SNPAppWatcher.class, watcher, name);
    }

    private String sleepMessage() throws Exception {
        View sleepView = overlay("sleepView");
        assertTrue(sleepView.isAttachedToWindow());
        return ((TextView) sleepView.findViewById(R.id.textViewMessage)).getText().toString();
    }

    @Test
    public void usedTimeCostsOrEarnsCoinsByScoreAndIsRecorded() throws Exception {
        int ninjaRun = appDao.getByPackageName("org.example.ninjarun").id;
        use("org.example.ninjarun", 45);
        touch();
        // Each touch charges only the time since the one before. Moving the open time back another
        // 45 s adds a second 45 s: 90 s at score -1 gives 1000 - 90 = 910.
        watcher.lastOpenedAppPackageTime -= 45 * 1000L;
        touch();
        assertEquals(910, AppPreferences.getCredit(app));
        AppHistory history = AppRoomDatabase.getDatabase(app).appHistoryDao().getByAppIdAndDate(ninjaRun, Utilities.getCurrentDateString());
        assertEquals(-90, history.creditEarn);
        assertEquals(90, history.timeSpentInSeconds);

        use("org.example.mathkids", 90);
        touch();
        // 90 s at score 2 earns 180: 910 + 180 = 1090.
        assertEquals(1090, AppPreferences.getCredit(app));
    }

    @Test
    public void runningOutOfCoinsOffersTheEarningApps() throws Exception {
        AppPreferences.setCredit(app, 10);
        // 10 coins cover only 10 s at score -1. After 45 s of use the credit stops at 0 and does
        // not go negative.
        use("org.example.ninjarun", 45);
        touch();
        assertEquals(0, AppPreferences.getCredit(app));
        View appsOverlay = overlay("doNotHaveCreditView");
        assertTrue(appsOverlay.isAttachedToWindow());
        GridView grid = appsOverlay.findViewById(R.id.apps);
        // Only Math Kids, the app with a positive score, is offered for earning coins.
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        idle();
        assertFalse(appsOverlay.isAttachedToWindow());
        // Opening an app from this list counts as opening it from home.
        assertEquals("org.example.mathkids", watcher.lastOpenedAppPackage);
        assertEquals("org.example.mathkids", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void playWindowDailyLimitAndFreezeStopPlay() throws Exception {
        boolean morning = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) < 12;
        // Picks a window that excludes the current time: 12:00–23:59 before noon, 0:00–11:59
        // after.
        setSchedule(morning ? 12 : 0, 0, morning ? 23 : 11, 59, 0, 0);
        use("org.example.ninjarun", 1);
        touch();
        assertEquals("You are not allowed to play now!", sleepMessage());
        ((Button) overlay("sleepView").findViewById(R.id.showHome)).performClick();
        idle();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        setSchedule(0, 0, 23, 59, 0, 0);
        AppPreferences.setPlayHourUpTo(app, 6);
        // Play began 6 hours ago, which reaches the 6-hour daily limit.
        setField(SNPAppWatcher.class, watcher, "startWorkingTime", System.currentTimeMillis() - 6 * 3600 * 1000L);
        touch();
        assertEquals("You play too much today. Continue from tomorrow.", sleepMessage());
        ((Button) overlay("sleepView").findViewById(R.id.showHome)).performClick();
        idle();

        // Play now starts fresh, so only the freeze can stop it.
        setField(SNPAppWatcher.class, watcher, "startWorkingTime", System.currentTimeMillis());
        AppPreferences.setAllAppsFreezed(app, true);
        touch();
        assertEquals("All of your apps has been locked by your parent!", sleepMessage());
    }

    @Test
    public void anAppNotOpenedFromHomeSendsTheChildHome() throws Exception {
        use("org.example.ninjarun", 1);
        // A different app comes to the front than the one opened from home.
        foreground("org.example.other");
        touch();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(app.getString(R.string.open_this_app_from_home_screen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAskThePasswordAndCloseWaitsLongerEachTime() throws Exception {
        foreground("com.android.settings");
        touch();
        View passwordView = overlay("passwordView");
        assertTrue(passwordView.isAttachedToWindow());
        EditText password = passwordView.findViewById(R.id.password_text);
        // A wrong password shows the error and keeps the lock on.
        password.setText("0000");
        passwordView.findViewById(R.id.password_button).performClick();
        assertEquals(View.VISIBLE, passwordView.findViewById(R.id.labelError).getVisibility());
        assertTrue(AppPreferences.getIsSnpLocked(app));

        // the first close waits 3^1 seconds
        Button close = passwordView.findViewById(R.id.showHome);
        close.performClick();
        assertEquals("Please wait 3 sec", close.getText().toString());
        assertFalse(close.isEnabled());
        assertEquals(app.getString(R.string.next_time_your_only_option_will_be_enter_password), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(close.isEnabled());
        assertFalse(passwordView.isAttachedToWindow());

        touch();
        assertTrue(passwordView.isAttachedToWindow());
        // The second time, close is hidden and entering the password is the only way out.
        assertEquals(View.GONE, close.getVisibility());
        password.setText("1234");
        passwordView.findViewById(R.id.password_button).performClick();
        idle();
        assertFalse(AppPreferences.getIsSnpLocked(app));
        assertFalse(passwordView.isAttachedToWindow());
        assertEquals("Unlocked", ((Button) home.findViewById(R.id.lockButton)).getText().toString());
    }

    @Test
    public void activeTimeBringsABreakThatEnds() throws Exception {
        // A break of 1 s every 2 s. Sleeping 2.5 s of real time passes a break point.
        setSchedule(0, 0, 23, 59, 2, 1);
        use("org.example.mathkids", 0);
        Thread.sleep(2500);
        assertNotNull(AppPreferences.getLastActiveUtcDateTime(app));
        assertFalse(AppPreferences.getLastActiveUtcDateTime(app).isEmpty());
        touch();
        assertEquals("You are not allowed to play now!", sleepMessage());
        ((Button) overlay("sleepView").findViewById(R.id.showHome)).performClick();
        idle();
        // During the break, every touch shows the sleep window again.
        touch();
        assertTrue(overlay("sleepView").isAttachedToWindow());
        ((Button) overlay("sleepView").findViewById(R.id.showHome)).performClick();
        idle();

        // After a further 1.1 s the 1 s break is over.
        Thread.sleep(1100);
        touch();
        assertFalse(overlay("sleepView").isAttachedToWindow());
    }

    @Test
    public void aNewDayResetsCoinsToThePlayHours() throws Exception {
        // A past working day makes the next check a new day. Credit becomes the play hours in
        // seconds: 6 × 3600 = 21600.
        AppPreferences.setWorkingDay(app, "2000-01-01");
        AppPreferences.setPlayHourUpTo(app, 6);
        use("org.example.mathkids", 0);
        touch();
        assertEquals(6 * 3600, AppPreferences.getCredit(app));
        assertEquals(Utilities.getCurrentDateString(), AppPreferences.getWorkingDay(app));
        // the app in use goes on: the new day's limit starts now
        assertFalse(overlay("sleepView").isAttachedToWindow());
    }

    @Test
    public void theStoreOpenedWhileUnlockedTellsTheFirstParentOncePerHalfHour() throws Exception {
        startHub();
        AppPreferences.setAzureProfileId(app, "Mom_Sam");
        AppRoomDatabase.getDatabase(app).myParentDao().insert(new MyParent("parentId", "Mom"));
        foreground("com.android.vending");
        touch();
        waitFor(() -> hubMessages("snp-parents").size() == 1);
        // The tag is "regid_" followed by the first parent's id in hex.
        assertEquals("regid_" + Utilities.stringToHex("parentId"), hubMessages("snp-parents").get(0).getAsJsonObject().get("tag").getAsString());
        touch();
        // Gives a second message time to arrive, so the count of 1 shows no second send within the
        // half hour.
        Thread.sleep(200);
        assertEquals(1, hubMessages("snp-parents").size());
    }
}
