package com.dralator.supernannypal.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.AppSettings;
import com.dralator.supernannypal.util.LauncherAction;
import com.dralator.supernannypal.viewutil.DesktopGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture settings (nothing, an action or an app for each), gesture feedback and the store lock.
 */
public class SettingsActivity extends AppCompatActivity {
    Toolbar toolbar;

    /**
     * Same order as the spinner ids in onCreate; index i joins a gesture to its spinner.
     */
    private static final DesktopGestureListener.Type[] GESTURES = {DesktopGestureListener.Type.SwipeUp, DesktopGestureListener.Type.SwipeDown,
            DesktopGestureListener.Type.Pinch, DesktopGestureListener.Type.Unpinch, DesktopGestureListener.Type.DoubleTap};
    /**
     * Kept in step with the spinner labels: the same index is one choice.
     */
    private final List<String> values = new ArrayList<>();
    private final List<Spinner> spinners = new ArrayList<>();
    private AppSettings appSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        new SettingsActivity_ViewBinding(this);
        setSupportActionBar(toolbar);
        setTitle("Settings");
        appSettings = new AppSettings(this);

        // the choices: nothing, each action by its label, each app by its package
        List<String> labels = new ArrayList<>();
        // Index 0 is "Nothing" and is stored as an empty value.
        values.add("");
        labels.add("Nothing");
        for (LauncherAction.ActionDisplayItem item : LauncherAction.actionDisplayItems) {
            // An action is stored by its label, so renaming a label drops choices already saved.
            values.add(item.label);
            labels.add(item.label);
        }
        // Runs on the main thread, which the database builder allows.
        for (SNPApp app : AppRoomDatabase.getDatabase(this).appDao().getAll()) {
            values.add(app.packageName);
            labels.add(app.name);
        }
        int[] ids = {R.id.spinnerSwipeUp, R.id.spinnerSwipeDown, R.id.spinnerPinch, R.id.spinnerUnpinch, R.id.spinnerDoubleTap};
        for (int i = 0; i < ids.length; i++) {
            Spinner spinner = findViewById(ids[i]);
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
            // A stored value no longer in the list gives -1, shown as Nothing.
            spinner.setSelection(Math.max(0, values.indexOf(appSettings.getGestureValue(GESTURES[i]))));
            spinners.add(spinner);
        }

        CheckBox checkBoxFeedback = findViewById(R.id.checkBoxFeedback);
        checkBoxFeedback.setChecked(appSettings.getGestureFeedback());
        checkBoxFeedback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved at once, unlike the gesture choices, which are saved in onPause.
                appSettings.setGestureFeedback(isChecked);
            }
        });
        CheckBox checkBoxStoreLock = findViewById(R.id.checkBoxStoreLock);
        checkBoxStoreLock.setChecked(AppPreferences.getIsGooglePlayLocked(this));
        checkBoxStoreLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setIsGooglePlayLocked(SettingsActivity.this, isChecked);
            }
        });
    }

    /**
     * The gesture choices are kept when the page is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        for (int i = 0; i < GESTURES.length; i++) {
            // The selected position indexes values because labels and values were built in step.
            appSettings.setGestureValue(GESTURES[i], values.get(spinners.get(i).getSelectedItemPosition()));
        }
    }
}
