package com.dralator.supernannypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dralator.supernannypal.activity.GetBasicInfoActivity;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.ChildSchedule;
import com.dralator.supernannypal.fragment.BaseInfo_AddParent_Fragment;
import com.dralator.supernannypal.fragment.BaseInfo_AppPassword_Fragment;
import com.dralator.supernannypal.fragment.BaseInfo_HoutManyHour_Fragment;
import com.dralator.supernannypal.fragment.BaseInfo_ScreenTime_Fragment;
import com.dralator.supernannypal.fragment.BaseInfo_SetDefaultLauncher_Fragment;
import com.dralator.supernannypal.fragment.BaseInfo_UsageAccess_Permission_Fragment;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The six setup steps, each reached from the start of the setup.
 */
public class SetupTest extends AppTest {
    private ActivityController<GetBasicInfoActivity> controller;
    private GetBasicInfoActivity activity;

    /**
     * Returns whichever setup step fills the container right now. Every check reads through it, so
     * call it again after each click rather than keeping the fragment.
     */
    private Fragment step() {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void click(int id) {
        step().getView().findViewById(id).performClick();
        idle();
    }

    /**
     * MODE_DEFAULT keeps the usage-access step waiting; MODE_ALLOWED lets the next resume move
     * past it.
     */
    private void usageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private void start() {
        // Starts with usage access not granted, so the permission step is shown rather than passed
        // over.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        controller = Robolectric.buildActivity(GetBasicInfoActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void toReward() {
        start();
        click(R.id.ok);
    }

    private void toUsageAccess() {
        toReward();
        click(R.id.ok);
    }

    private void toJoin() {
        toUsageAccess();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // The grant is picked up when the activity resumes, as after coming back from the settings
        // screen. Without pause and resume the step would stay on usage access.
        controller.pause().resume();
        idle();
    }

    @Test
    public void playWindowStepStoresTheScheduleAndOpensTheRewardStep() {
        start();
        Button from = step().getView().findViewById(R.id.wdFrom1);
        assertEquals("9:00 AM", from.getText().toString());
        from.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("8:30 AM", from.getText().toString());
        ((Spinner) step().getView().findViewById(R.id.spinnerCanPlayUpTo)).setSelection(1);
        ((CheckBox) step().getView().findViewById(R.id.checkBoxTakeBreak)).setChecked(true);
        ((Spinner) step().getView().findViewById(R.id.spinnerBreakEvery)).setSelection(2);
        click(R.id.ok);

        List<ChildSchedule> schedules = AppRoomDatabase.getDatabase(app).childScheduleDao().getAll();
        assertEquals(1, schedules.size());
        assertEquals(Utilities.getTimeSpanFromHourAndMinute(8, 30), schedules.get(0).wdFrom1);
        assertEquals(Utilities.getTimeSpanFromHourAndMinute(22, 0), schedules.get(0).wdTo1);
        // Break-every position 2 is stored as 3600 s. The break length keeps 600 s, and the window
        // end keeps 22:00, both untouched here.
        assertEquals(3600, schedules.get(0).breakEveryNSeconds);
        assertEquals(600, schedules.get(0).breakSeconds);
        // Spinner position 1 stores 2 play hours.
        assertEquals(2, AppPreferences.getPlayHourUpTo(app));
        // Saving the schedule also sets today as the working day.
        assertEquals(Utilities.getCurrentDateString(), AppPreferences.getWorkingDay(app));
        assertTrue(step() instanceof BaseInfo_HoutManyHour_Fragment);

        // Back returns to the play window step
        activity.onBackPressed();
        idle();
        assertTrue(step() instanceof BaseInfo_ScreenTime_Fragment);
        // Back goes one step back and does not close the setup.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rewardStepStoresTheRewardAndOpensUsageAccess() {
        toReward();
        ((Spinner) step().getView().findViewById(R.id.spinner)).setSelection(2);
        click(R.id.ok);
        // Spinner position 2 stores a reward of 3.
        assertEquals(3, AppPreferences.getRewardEducationalApps(app));
        // Categories count as loaded right after this click, with no wait.
        assertTrue(AppPreferences.getAppCategoriesLoaded(app));
        assertTrue(step() instanceof BaseInfo_UsageAccess_Permission_Fragment);
    }

    @Test
    public void usageAccessStepOpensSettingsAndMovesOnOnceGranted() {
        toUsageAccess();
        click(R.id.ok);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        controller.pause().resume();
        idle();
        // Coming back from settings without the grant leaves the user on the same step.
        assertTrue(step() instanceof BaseInfo_UsageAccess_Permission_Fragment);

        toJoin();
        assertTrue(step() instanceof BaseInfo_AddParent_Fragment);
    }

    @Test
    public void passwordStepNeedsTwoEqualPasswordsThenLocks() {
        toJoin();
        click(R.id.skip);
        assertTrue(step() instanceof BaseInfo_AppPassword_Fragment);

        EditText password = step().getView().findViewById(R.id.password);
        EditText confirm = step().getView().findViewById(R.id.confirmPassword);
        // Empty fields only turn the password field light red; the step does not change.
        click(R.id.ok);
        assertEquals(activity.getResources().getColor(R.color.lightRed), ((ColorDrawable) password.getBackground()).getColor());
        assertTrue(step() instanceof BaseInfo_AppPassword_Fragment);

        password.setText("1234");
        confirm.setText("1235");
        click(R.id.ok);
        assertEquals("Password doesn't match with confirm password", ShadowToast.getTextOfLatestToast());
        // A mismatch shows a toast and leaves the setup unfinished.
        assertFalse(AppPreferences.getBaseInfoFinished(app));

        confirm.setText("1234");
        click(R.id.ok);
        assertTrue(AppPreferences.getBaseInfoFinished(app));
        assertTrue(AppPreferences.getIsSnpLocked(app));
        assertEquals("1234", AppPreferences.getAppPassword(app));
        assertTrue(step() instanceof BaseInfo_SetDefaultLauncher_Fragment);
    }

    @Test
    public void defaultHomeStepEnablesHomeAndClosesTheSetupOnceItIsHome() throws Exception {
        toJoin();
        click(R.id.skip);
        ((EditText) step().getView().findViewById(R.id.password)).setText("1234");
        ((EditText) step().getView().findViewById(R.id.confirmPassword)).setText("1234");
        click(R.id.ok);
        // Setup stays open after the password step; only the default-home step closes it.
        assertFalse(activity.isFinishing());

        click(R.id.ok);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, HomeActivity.class)));
        // The setup finishes some time after the click, so it is polled rather than asserted at
        // once.
        waitFor(() -> activity.isFinishing());
    }
}
