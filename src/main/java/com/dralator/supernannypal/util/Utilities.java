package com.dralator.supernannypal.util;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.ChildSchedule;
import com.dralator.supernannypal.db.SNPApp;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class Utilities {

    /**
     * Both notification methods post on this channel. It is created again before each notify on
     * Android O and later.
     */
    private static final String CHANNEL_ID = "snp";
    /**
     * A fixed id, so each coins notification replaces the last one.
     */
    private static final int COINS_NOTIFICATION_ID = 1;
    // ApplicationInfo.CATEGORY_* values from CATEGORY_GAME (0) upwards
    private static final String[] CATEGORIES = {"game", "audio", "video", "image", "social", "news", "maps", "productivity", "accessibility"};

    public static boolean hasValue(String value) {
        // Null and "" both count as no value. Whitespace counts as a value.
        return value != null && !value.isEmpty();
    }

    /**
     * Local date as yyyy-MM-dd, so stored dates compare as strings.
     */
    public static String getCurrentDateString() {
        // Locale.US keeps ASCII digits whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The UTC date as yyyyMMdd; it holds no "_" because it sits inside the join tag.
     */
    public static String getCurrentUTCString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // In UTC, so every device gives the same date at a given moment, whatever its time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /**
     * A time of day as a local Calendar on 1990-02-01 at hour:minute, seconds and milliseconds 0,
     * the form the watcher's default schedule uses; differences are spans in milliseconds.
     */
    public static long getTimeSpanFromHourAndMinute(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Month 1 is February, because Calendar months start at 0. Only hour and minute vary, so
        // 8:30 minus 8:00 gives 1,800,000 ms.
        calendar.set(1990, 1, 1, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Whether the time of day now lies from wdFrom1 to wdTo1.
     */
    public static boolean isScreenTime(ChildSchedule schedule) {
        Calendar now = Calendar.getInstance();
        // This moves the date to 1990-02-01 but keeps the current hour, minute, second and
        // millisecond, so now compares directly with the stored spans.
        now.set(1990, 1, 1);
        return now.getTimeInMillis() >= schedule.wdFrom1 && now.getTimeInMillis() <= schedule.wdTo1;
    }

    public static String toAmPm(int hour, int minute) {
        // Hours 0 and 12 both show as 12. For example, (0, 5) gives "12:05 AM" and (13, 0) gives
        // "1:00 PM".
        return String.format(Locale.US, "%d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute, hour < 12 ? "AM" : "PM");
    }

    public static String stringToHex(String value) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            // Two lowercase digits per UTF-8 byte. A negative Byte prints as its unsigned 8 bits,
            // so "é" gives "c3a9".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String hexToString(String hex) {
        // Odd-length input drops its last digit. A non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String generateGuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isPasswordCorrect(Context context, String password) {
        // Exact, case-sensitive comparison.
        return AppPreferences.getAppPassword(context).equals(password);
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        replaceFragment(fragmentManager, fragment, false);
    }

    /**
     * Shows the fragment in the setup activity's fragment container.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack) {
        // replace removes whatever is in the container. With the back stack, Back brings it back.
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous and throws IllegalStateException once the activity's state has
        // been saved.
        transaction.commit();
    }

    /**
     * Packages of the activities that answer HOME.
     */
    public static List<String> getAllLauncher(PackageManager packageManager) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<String> launchers = new ArrayList<>();
        // Flag 0 returns every match, not only the default home app.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            launchers.add(resolveInfo.activityInfo.packageName);
        }
        return launchers;
    }

    /**
     * Installed applications: with systemOnly only the system ones, else all of them; both callers
     * pass false and keep those with a launch intent.
     */
    public static List<ApplicationInfo> getApplications(PackageManager packageManager, boolean systemOnly) {
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo app : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // FLAG_SYSTEM marks apps installed in the system image.
            if (!systemOnly || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * The category the package gives in its manifest, as text, or "" when it gives none.
     */
    public static String findCatgory(List<ResolveInfo> resolveInfos, String packageName) {
        for (ResolveInfo resolveInfo : resolveInfos) {
            // The first entry for the package decides.
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                int category = resolveInfo.activityInfo.applicationInfo.category;
                // Out-of-range values, such as CATEGORY_UNDEFINED (-1), give "".
                return category >= 0 && category < CATEGORIES.length ? CATEGORIES[category] : "";
            }
        }
        return "";
    }

    /**
     * The package last moved to the foreground in the past ten seconds, read from the usage
     * events, or "" when there is none.
     */
    public static String getDeviceCurrentPackageName(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // A ten-second window (10 * 1000 ms). An app that came forward earlier and stayed in front
        // gives "".
        UsageEvents events = usageStatsManager.queryEvents(now - 10 * 1000, now);
        // One Event object is reused for every read.
        UsageEvents.Event event = new UsageEvents.Event();
        String packageName = "";
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Events come oldest first, so the last foreground event wins.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }

    private static NotificationManager getNotificationManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel leaves its importance unchanged, so repeating this
            // on every call is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "SupernannyPal", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    /**
     * One notification, updated in place, with the current coins and the app being used.
     */
    public static void showNotification(Context context, SNPApp app) {
        String text = "Coins: " + AppPreferences.getCredit(context);
        if (app != null) {
            text += " - " + app.name + " (" + app.score + ")";
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("SupernannyPal")
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .build();
        getNotificationManager(context).notify(COINS_NOTIFICATION_ID, notification);
    }

    /**
     * A notification whose tap opens the home screen with the payload, which hands it on.
     */
    public static void showLocalNotif(Context context, String payload, String title, String message) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("payload", payload);
        // NEW_TASK allows a start from a non-activity context. SINGLE_TOP hands the payload to a
        // running home screen instead of starting a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The time as request code keeps each PendingIntent separate. With FLAG_UPDATE_CURRENT, a
        // shared code would overwrite an older payload.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // A time-based id, so these stack instead of replacing each other.
        getNotificationManager(context).notify((int) System.currentTimeMillis(), notification);
    }

    public static AlertDialog CreateAlertDialog(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener listener) {
        // The dialog is created but not shown; the caller calls show().
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .create();
    }
}
