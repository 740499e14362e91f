package com.dralator.supernannypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dralator.supernannypal.activity.HelpActivity;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.activity.RecommendedAppsActivity;
import com.dralator.supernannypal.activity.SettingsActivity;
import com.dralator.supernannypal.db.AppDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.SNPAppWatcher;
import com.dralator.supernannypal.widget.Desktop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;

/**
 * The home screen and what it opens: the grid, the lock, the score dialog, gestures, the menu,
 * the help and settings pages.
 */
public class HomeTest extends AppTest {
    private HomeActivity home;
    private Desktop desktop;
    private AppDao appDao;

    @Before
    public void startHome() {
        installApp("org.example.mathkids", "Math Kids");
        installApp("org.example.ninjarun", "Ninja Run");
        appDao = AppRoomDatabase.getDatabase(app).appDao();
        // The third argument is the score. org.example.other is stored but not installed, and it
        // still takes a place in the grid.
        appDao.insert(new SNPApp("Math Kids", "org.example.mathkids", 2, false, "", "Education", "", true));
        appDao.insert(new SNPApp("Ninja Run", "org.example.ninjarun", -1, false, "", "Action", "", true));
        appDao.insert(new SNPApp("Other", "org.example.other", 0, false, "", "", "", true));
        AppPreferences.setAppCategoriesLoaded(app, true);
        AppPreferences.setAppPassword(app, "1234");
        // Overlays are allowed, so the watcher's password view can be attached to a window in the
        // lock tests.
        ShadowSettings.setCanDrawOverlays(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        desktop = home.findViewById(R.id.desktop);
    }

    private String score(int position) {
        // Builds a fresh row view. Positive scores show a plus sign and zero shows none: +2, -1,
        // 0.
        return ((TextView) desktop.getAdapter().getView(position, null, desktop).findViewById(R.id.score)).getText().toString();
    }

    private void tap(long time) {
        // Down and up land on the same point 50 ms apart.
        desktop.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        desktop.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private void doubleTap() {
        long now = SystemClock.uptimeMillis();
        tap(now);
        // The second tap starts 150 ms after the first, which is inside the platform's default 300
        // ms double-tap timeout.
        tap(now + 150);
    }

    @Test
    public void gridShowsTheScoresAndATapOpensTheApp() {
        assertEquals(3, desktop.getAdapter().getCount());
        assertEquals("+2", score(0));
        assertEquals("-1", score(1));
        assertEquals("0", score(2));

        desktop.performItemClick(null, 1, 0);
        assertEquals("org.example.ninjarun", SNPAppWatcher.getInstance(app).lastOpenedAppPackage);
        assertEquals("org.example.ninjarun", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());

        home.onBackPressed();
        // Back does not close the home screen.
        assertFalse(home.isFinishing());
    }

    @Test
    public void lockButtonLocksAndUnlocksWithThePassword() throws Exception {
        Button lock = home.findViewById(R.id.lockButton);
        assertEquals("Unlocked", lock.getText().toString());
        // Locking takes no password. Unlocking shows the password overlay, and "1234" is the
        // password set in startHome.
        lock.performClick();
        assertTrue(AppPreferences.getIsSnpLocked(app));
        assertEquals("Locked", lock.getText().toString());

        lock.performClick();
        // The overlay is attached on a later pass of the looper.
        idle();
        View passwordView = (View) getField(SNPAppWatcher.class, SNPAppWatcher.getInstance(app), "passwordView");
        assertTrue(passwordView.isAttachedToWindow());
        ((EditText) passwordView.findViewById(R.id.password_text)).setText("1234");
        passwordView.findViewById(R.id.password_button).performClick();
        idle();
        assertFalse(AppPreferences.getIsSnpLocked(app));
        assertEquals("Unlocked", lock.getText().toString());
    }

    @Test
    public void scoreDialogKeepsScoresInRangeAndSavesThem() {
        AppPreferences.setIsSnpLocked(app, true);
        // While the app is locked, a long press opens no score dialog.
        desktop.getOnItemLongClickListener().onItemLongClick(desktop, null, 2, 0);
        idle();
        assertNull(home.getFragmentManager().findFragmentByTag("score"));

        AppPreferences.setIsSnpLocked(app, false);
        desktop.getOnItemLongClickListener().onItemLongClick(desktop, null, 2, 0);
        idle();
        View dialog = ((DialogFragment) home.getFragmentManager().findFragmentByTag("score")).getView();
        EditText score = dialog.findViewById(R.id.editTextScore);
        assertEquals("0", score.getText().toString());
        score.setText("9");
        // 9 is shown as 5 in the field, and this first OK saves nothing.
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals("5", score.getText().toString());
        assertEquals(0, appDao.getByPackageName("org.example.other").score);
        dialog.findViewById(R.id.buttonM2).performClick();
        assertEquals("0", score.getText().toString());

        score.setText("3");
        ((CheckBox) dialog.findViewById(R.id.checkBoxIdle)).setChecked(true);
        // A value in range is saved together with the idle box. The dialog closes and the grid
        // shows +3.
        dialog.findViewById(R.id.buttonOk).performClick();
        idle();
        assertEquals(3, appDao.getByPackageName("org.example.other").score);
        assertTrue(appDao.getByPackageName("org.example.other").calculateIdle);
        assertNull(home.getFragmentManager().findFragmentByTag("score"));
        assertEquals("+3", score(2));

        desktop.getOnItemLongClickListener().onItemLongClick(desktop, null, 2, 0);
        idle();
        dialog = ((DialogFragment) home.getFragmentManager().findFragmentByTag("score")).getView();
        CheckBox idleBox = dialog.findViewById(R.id.checkBoxIdle);
        // The dialog reopens with the stored flag, and unchecking it must save false as well as
        // true.
        assertTrue(idleBox.isChecked());
        idleBox.setChecked(false);
        dialog.findViewById(R.id.buttonOk).performClick();
        idle();
        assertFalse(appDao.getByPackageName("org.example.other").calculateIdle);
    }

    @Test
    public void gesturesSetInSettingsOpenAnActionOrAnApp() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("Settings", ((Toolbar) settings.get().findViewById(R.id.toolbar)).getTitle().toString());
        Spinner doubleTap = settings.get().findViewById(R.id.spinnerDoubleTap);
        // The list holds actions first, then apps: index 2 is Help and index 5 is Ninja Run.
        doubleTap.setSelection(2);
        assertEquals("Help", doubleTap.getSelectedItem());
        // The choice has to be stored by pause, because the home screen reads it on the next
        // double tap.
        settings.pause();

        doubleTap();
        assertEquals(HelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        doubleTap = settings.get().findViewById(R.id.spinnerDoubleTap);
        // Reopening the settings shows the choice saved before.
        assertEquals("Help", doubleTap.getSelectedItem());
        doubleTap.setSelection(5);
        assertEquals("Ninja Run", doubleTap.getSelectedItem());
        settings.pause();

        doubleTap();
        assertEquals("org.example.ninjarun", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("org.example.ninjarun", SNPAppWatcher.getInstance(app).lastOpenedAppPackage);
    }

    @Test
    public void menuOpensSettingsHelpAndRecommendedApps() {
        home.findViewById(R.id.menuButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The order must match the menu items: settings, then help, then recommended apps.
        Class<?>[] pages = {SettingsActivity.class, HelpActivity.class, RecommendedAppsActivity.class};
        for (int i = 0; i < pages.length; i++) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
        }
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        // The help page is a ScrollView inside the content view, and its first child is the help
        // text.
        ScrollView page = (ScrollView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void storeLockSetInSettingsMakesTheStoreAskThePassword() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((CheckBox) settings.findViewById(R.id.checkBoxStoreLock)).setChecked(true);
        assertTrue(AppPreferences.getIsGooglePlayLocked(app));

        AppPreferences.setIsSnpLocked(app, true);
        // The store comes to the front while the app is locked and the store lock is on.
        foreground("com.android.vending");
        SNPAppWatcher watcher = SNPAppWatcher.getInstance(app);
        ((View) getField(SNPAppWatcher.class, watcher, "idleView")).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
        assertTrue(((View) getField(SNPAppWatcher.class, watcher, "passwordView")).isAttachedToWindow());
    }
}
