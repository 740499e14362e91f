/*
 * Runs the startup path of the app. On a launch where no trial end time is stored, it stores one
 * 15 days after the current UTC minute; it also makes sure an installation id exists, and records
 * each other launchable installed app in the database with default values. One second later it
 * opens the intro, the basic-info screen or the home screen depending on two stored flags,
 * enabling the home component first in the last case, and then finishes itself.
 */
package com.dralator.supernannypal.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.db.AppDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SplashActivity extends AppCompatActivity {

    AppRoomDatabase db;
    AppDao appDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        continueToWork();
    }

    void continueToWork() {

        // The end time is written only while the stored value is empty, so later launches keep the
        // first computed value.
        if (AppPreferences.getSubscriptionEndDateUtcSticked(getApplicationContext()).equals(""))
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String utcDateStr = sdf.format(new Date());
            // Reads the fields back out of the fixed-width string by position: year at 0–3, month
            // at 5–6 (shifted down by one for Calendar's zero-based months), day at 8–9, hour at
            // 11–12, minute at 14–15.
            int year = Integer.parseInt(utcDateStr.substring(0, 4));
            int month = Integer.parseInt(utcDateStr.substring(5, 7)) - 1;
            int day = Integer.parseInt(utcDateStr.substring(8, 10));
            int hour = Integer.parseInt(utcDateStr.substring(11, 13));
            int minute = Integer.parseInt(utcDateStr.substring(14, 16));

            Calendar calendar = Calendar.getInstance();
            // The UTC fields are set on a Calendar in the default zone, and sdf2 formats in that
            // same zone, so the stored digits are the UTC wall-clock time 15 days ahead, with
            // seconds zeroed.
            calendar.set(year, month, day, hour, minute, 0);
            calendar.add(Calendar.DATE, 15);

            // Stored as twelve digits, year to minute, with no separators.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmm");
            AppPreferences.setSubscriptionEndDateUtcSticked(getApplicationContext(), sdf2.format(new Date(calendar.getTimeInMillis())));
        }

        db = AppRoomDatabase.getDatabase(this.getApplicationContext());
        appDao = db.appDao();

        // The id is created only when none is stored, so it stays the same across launches.
        if (AppPreferences.getInstallationId(getApplicationContext()) == null) {
            AppPreferences.setInstallationId(getApplicationContext(), Utilities.generateGuid());
        }

        //get installed apps
        PackageManager pm = this.getApplicationContext().getPackageManager();

        // The whole scan and the database inserts run synchronously here, before the delayed
        // navigation is scheduled.
        List<ApplicationInfo> packages = Utilities.getApplications(pm, false);

        for (ApplicationInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            // Skips this app's own package so it is never recorded among the apps.
            if (packageName.equals("com.dralator.supernannypal")) {
                continue;
            }
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            // Only packages that have a launch intent are recorded.
            if (launchIntent != null) {
                SNPApp snpApp = appDao.getByPackageName(packageInfo.packageName);
                // Rows that already exist are left as they are, so values stored for an app
                // survive later launches.
                if (snpApp == null) {
                    // New rows get the app's display label and package name, plus fixed default
                    // values for the rest.
                    snpApp = new SNPApp(
                            pm.getApplicationLabel(packageInfo).toString(),
                            packageInfo.packageName,
                            -1,
                            false,
                            "",
                            "",
                            "",
                            false
                    );
                    appDao.insert(snpApp);
                }
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (AppPreferences.getIntroShown(SplashActivity.this)) {
                    if (AppPreferences.getBaseInfoFinished(SplashActivity.this)) {
                        // The home component is enabled before it is started, without killing the
                        // app process.
                        getPackageManager().setComponentEnabledSetting(
                                new ComponentName(SplashActivity.this, HomeActivity.class),
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, GetBasicInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                    startActivity(intent);
                }
                // Closes the splash so back navigation from the next screen does not return to it.
                finish();
            }
        }, 1000);
    }
}
