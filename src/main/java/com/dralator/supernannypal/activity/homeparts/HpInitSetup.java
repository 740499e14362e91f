package com.dralator.supernannypal.activity.homeparts;

import com.dralator.supernannypal.util.AppSettings;
import com.dralator.supernannypal.widget.Desktop;

/**
 * Joins the home grid's gestures to the gesture settings.
 */
public class HpInitSetup {
    public static void initGestures(Desktop desktop) {
        // The callback gets its own AppSettings on the desktop's context.
        desktop.setGestureCallback(new HpGestureCallback(new AppSettings(desktop.getContext())));
    }
}
