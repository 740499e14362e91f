package com.dralator.supernannypal.util;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.dralator.supernannypal.db.SNPApp;

public class Tool {

    public static void vibrate(View view) {
        Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A single 50 ms pulse.
        vibrator.vibrate(50);
    }

    /**
     * Tells the watcher the app was opened from home, then starts it.
     */
    public static void startApp(Context context, SNPApp app, View view) {
        // The watcher is told before the launch. It is told even when the package has no launch
        // intent and nothing starts.
        SNPAppWatcher.getInstance(context).onAppOpen(app.packageName);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
