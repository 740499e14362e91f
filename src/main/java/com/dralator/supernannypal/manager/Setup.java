package com.dralator.supernannypal.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.widget.Desktop;

import java.util.List;

/**
 * Holds the home screen's app loader once the home screen has started.
 */
public class Setup {
    /**
     * Null until init. appLoader() throws NullPointerException before then, so check
     * wasInitialised first.
     */
    private static Setup setup;
    private final AppLoader appLoader;

    private Setup(Desktop desktop) {
        appLoader = new AppLoader(desktop);
    }

    public static void init(Desktop desktop) {
        // Calling init again replaces the loader with one bound to the new home grid.
        setup = new Setup(desktop);
    }

    public static boolean wasInitialised() {
        return setup != null;
    }

    public static AppLoader appLoader() {
        return setup.appLoader;
    }

    public static class AppLoader {
        private final Context context;
        private final Desktop desktop;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        AppLoader(Desktop desktop) {
            this.desktop = desktop;
            this.context = desktop.getContext().getApplicationContext();
        }

        /**
         * Reads the apps from the database and shows them on the home grid; any thread may call it.
         */
        public void getAllApps() {
            // The database read runs on the calling thread. Only setApps is posted to the main
            // thread, which owns the grid.
            final List<SNPApp> apps = AppRoomDatabase.getDatabase(context).appDao().getAll();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    desktop.setApps(apps);
                }
            });
        }

        public SNPApp findApp(Intent intent) {
            // Looks the app up by the intent's explicit package. An intent without a package
            // passes null.
            return AppRoomDatabase.getDatabase(context).appDao().getByPackageName(intent.getPackage());
        }
    }
}
