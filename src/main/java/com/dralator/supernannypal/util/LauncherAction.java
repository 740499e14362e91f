package com.dralator.supernannypal.util;

import android.content.Context;
import android.content.Intent;

import com.dralator.supernannypal.activity.HelpActivity;
import com.dralator.supernannypal.activity.RecommendedAppsActivity;
import com.dralator.supernannypal.activity.SettingsActivity;

/**
 * The launcher's own actions, shown in the home menu and offered for gestures.
 */
public class LauncherAction {

    public static class ActionDisplayItem {
        public final String label;
        final Class<?> activity;

        ActionDisplayItem(String label, Class<?> activity) {
            this.label = label;
            this.activity = activity;
        }
    }

    /**
     * SearchBar uses the array index as the menu item id, so reordering changes which item runs.
     * Gestures store the labels.
     */
    public static final ActionDisplayItem[] actionDisplayItems = {
            new ActionDisplayItem("Settings", SettingsActivity.class),
            new ActionDisplayItem("Help", HelpActivity.class),
            new ActionDisplayItem("Recommended apps", RecommendedAppsActivity.class)
    };

    /**
     * The action with this label, or null.
     */
    public static ActionDisplayItem getActionItem(String label) {
        for (ActionDisplayItem item : actionDisplayItems) {
            // Exact, case-sensitive match. A null label matches nothing.
            if (item.label.equals(label)) {
                return item;
            }
        }
        return null;
    }

    public static void RunAction(ActionDisplayItem item, Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an activity.
        context.startActivity(new Intent(context, item.activity));
    }
}
