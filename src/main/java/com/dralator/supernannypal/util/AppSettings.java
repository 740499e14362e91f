package com.dralator.supernannypal.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dralator.supernannypal.viewutil.DesktopGestureListener;

/**
 * Gesture settings. Each gesture keeps "" (nothing), an action's label or an app's package name.
 */
public class AppSettings {
    private final SharedPreferences pref;

    public AppSettings(Context context) {
        // Every setting here shares the "prefs" file, private to this app.
        pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public String getGestureValue(DesktopGestureListener.Type type) {
        // The key is "Gesture" plus the enum name, e.g. "GestureSwipeUp". Renaming a Type loses
        // its stored value.
        return pref.getString("Gesture" + type, "");
    }

    public void setGestureValue(DesktopGestureListener.Type type, String value) {
        // commit writes synchronously, so the value is stored when this returns.
        pref.edit().putString("Gesture" + type, value).commit();
    }

    /**
     * The gesture's action, an Intent for its app, or null for nothing.
     */
    private Object getGesture(DesktopGestureListener.Type type) {
        String value = getGestureValue(type);
        if (!Utilities.hasValue(value)) {
            return null;
        }
        // Action labels are checked first, so a stored value equal to a label runs that action,
        // not a package.
        LauncherAction.ActionDisplayItem action = LauncherAction.getActionItem(value);
        if (action != null) {
            return action;
        }
        // Any other non-empty value is taken as a package name.
        return new Intent(Intent.ACTION_MAIN).setPackage(value);
    }

    public Object getGestureSwipeUp() {
        return getGesture(DesktopGestureListener.Type.SwipeUp);
    }

    public Object getGestureSwipeDown() {
        return getGesture(DesktopGestureListener.Type.SwipeDown);
    }

    public Object getGesturePinch() {
        return getGesture(DesktopGestureListener.Type.Pinch);
    }

    public Object getGestureUnpinch() {
        return getGesture(DesktopGestureListener.Type.Unpinch);
    }

    public Object getGestureDoubleTap() {
        return getGesture(DesktopGestureListener.Type.DoubleTap);
    }

    public boolean getGestureFeedback() {
        return pref.getBoolean("GestureFeedback", false);
    }

    public void setGestureFeedback(boolean value) {
        pref.edit().putBoolean("GestureFeedback", value).commit();
    }
}
