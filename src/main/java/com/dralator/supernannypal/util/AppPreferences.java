/*
 * Keeps the app's settings and status flags as typed values in one private key-value file named
 * "prefs", through pairs of static getters and setters that share a key string. Each call fetches
 * the file again from the Context it is given, so the class holds no state of its own. Setters
 * commit before they return. Getters fall back to a fixed default when a key was never written:
 * false, 0, empty text, null for three of the text keys, or a built-in address for the service
 * settings. appendToLog is the only method that reads a value and then writes it back.
 */
package com.dralator.supernannypal.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Has no fields and every method is static. The file name and each key are written out again in
 * every method, so a getter and its setter stay paired only while both spell the key exactly the
 * same way.
 */
public class AppPreferences {
    
    /**
     * Returns the whole log as one string, or empty text before the first write; appendToLog
     * builds each new entry onto this value.
     */
    public static String getLog(Context context){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return pref.getString("pref_log", "");
    }

    /**
     * Replaces the entire log with the given text, so passing empty text clears it; appendToLog
     * can only extend what this stores.
     */
    public static void setLog(Context context, String newString){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("pref_log", newString);
        // commit writes to storage synchronously, so the new value is persisted by the time this
        // method returns.
        edit.commit();
    }

    /**
     * Adds one timestamped entry to the end of the stored log. A null context is ignored here
     * without error, whereas every other method in this class dereferences the context and so
     * needs it to be non-null.
     */
    public static void appendToLog(Context context, String newStr) {
        if (context == null) {
            return;
        }

        // The pattern gives a four-digit year, two-digit month and day, and 24-hour time to the
        // second; no time zone is set, so the device's default zone is used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                ("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        String dateTime = simpleDateFormat.format(new Date());

        // Each entry starts with a CRLF break, and two spaces separate the time from the message.
        // With an empty log and message B, the stored text becomes CRLF, the timestamp, two spaces
        // and B, so the log's first line is blank. A second call then puts its own CRLF after B.
        setLog(context, getLog(context)
                + "\r\n" + dateTime + "  " + newStr);
    }

    /**
     * Returns 0 when no credit has been stored yet.
     */
    public static int getCredit(Context context){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return pref.getInt("pref_credit", 0);
    }

    /**
     * Stores the value as given, with no range check, so zero and negative values are kept as
     * well.
     */
    public static void setCredit(Context context, int value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("pref_credit", value);
        // The key now holds an int; reading it later with a getter of another type, such as
        // getString, would throw ClassCastException, so a type change needs a new key.
        edit.commit();
    }

    public static String getAppPassword(Context context){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns empty text until a password has been set, so callers must treat empty text as
        // "no password".
        return pref.getString("pref_password", "");
    }

    public static void setAppPassword(Context context, String value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("pref_password", value);
        edit.commit();
    }

    public static boolean getIntroShown(Context context){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The key literally reads getIntroShown, and setIntroShown uses the same literal. Renaming
        // it in either place would make the flag read false again on devices that already stored
        // it.
        return pref.getBoolean("getIntroShown", false);
    }

    public static void setIntroShown(Context context, boolean value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("getIntroShown", value);
        edit.commit();
    }

    public static void setAllowUninstall(Context context, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("AllowUninstall", value);
        edit.commit();
    }

    public static void setBaseInfoFinished(Context context, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("BaseInfoFinished", value);
        edit.commit();
    }

    public static boolean getBaseInfoFinished(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Reads false until setBaseInfoFinished has stored true.
        return pref.getBoolean("BaseInfoFinished", false);
    }

    public static void setFcmToken(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("FcmToken", value);
        edit.commit();
    }

    public static String getFcmToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Unlike most string getters here, this returns null rather than empty text when no token
        // was stored, so callers must check for null.
        return pref.getString("FcmToken", null);
    }

    public static String getInstallationId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns null, not empty text, until an id has been stored.
        return pref.getString("InstallationId", null);
    }

    public static void setInstallationId(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("InstallationId", value);
        edit.commit();
    }

    public static void setIsRegisteredInAzure(Context context, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("IsRegisteredInAzure", value);
        edit.commit();
    }

    public static boolean getIsRegisteredInAzure(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Reads false until setIsRegisteredInAzure has stored true.
        return pref.getBoolean("IsRegisteredInAzure", false);
    }

    public static String getAzureProfileId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns null, not empty text, until a profile id has been stored.
        return pref.getString("AzureProfileId", null);
    }

    public static void setAzureProfileId(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("AzureProfileId", value);
        edit.commit();
    }

    public static String getWorkingDay(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The day is kept as free text; nothing in this class checks its format, and it reads as
        // empty text until first set.
        return pref.getString("WorkingDay", "");
    }

    public static void setWorkingDay(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("WorkingDay", value);
        edit.commit();
    }

    public static void setAppCategoriesLoaded(Context context, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("AppCategoriesLoaded", value);
        edit.commit();
    }

    public static boolean getAppCategoriesLoaded(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Reads false until setAppCategoriesLoaded has stored true.
        return pref.getBoolean("AppCategoriesLoaded", false);
    }

    public static void setAllAppsFreezed(Context context, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("AllAppsFreezed", value);
        edit.commit();
    }

    public static boolean getAllAppsFreezed(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Reads false until setAllAppsFreezed has stored true.
        return pref.getBoolean("AllAppsFreezed", false);
    }

    public static void setActiveWindowDetectionMethod(Context context, int value) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("ActiveWindowDetectionMethod", value);
        edit.commit();
    }

    public static int getActiveWindowDetectionMethod(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns 0 when no method number has been stored; the setter accepts any int.
        return pref.getInt("ActiveWindowDetectionMethod", 0);
    }

    public static String getLastActiveUtcDateTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The timestamp is kept as text rather than as a number and reads as empty text before the
        // first write, so code that parses it must handle empty input.
        return pref.getString("LastActiveUtcDateTime", "");
    }

    public static void setLastActiveUtcDateTime(Context context, String value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("LastActiveUtcDateTime", value);
        edit.commit();
    }

    public static String getCrashLog(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The crash log is stored and returned whole; setCrashLog replaces it rather than
        // appending.
        return pref.getString("CrashLog", "");
    }

    public static void setCrashLog(Context context, String value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("CrashLog", value);
        edit.commit();
    }

    public static String getLastAccessibilityTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Kept as text like the last-active time and read back as empty text before the first
        // write, so parsing code must allow for that.
        return pref.getString("LastAccessibilityTime", "");
    }

    public static void setLastAccessibilityTime(Context context, String value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("LastAccessibilityTime", value);
        edit.commit();
    }

    public static int getRewardEducationalApps(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The stored key keeps its earlier name, so values already saved on devices are kept.
        return pref.getInt("RewardNonEducationalApps", 0);
    }

    public static void setRewardEducationalApps(Context context, int value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("RewardNonEducationalApps", value);
        edit.commit();
    }

    public static int getPlayHourUpTo(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns 0 when no value has been stored.
        return pref.getInt("PlayHourUpTo", 0);
    }

    public static void setPlayHourUpTo(Context context, int value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("PlayHourUpTo", value);
        edit.commit();
    }

    public static boolean getIsSnpLocked(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Reads false until setIsSnpLocked has stored true.
        return pref.getBoolean("IsSnpLocked", false);
    }

    public static void setIsSnpLocked(Context context, boolean value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("IsSnpLocked", value);
        edit.commit();
    }

    public static int getPasswordCloseCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns 0 before the first write; the count changes only through setPasswordCloseCount,
        // since nothing here increments it.
        return pref.getInt("PasswordCloseCount", 0);
    }

    public static void setPasswordCloseCount(Context context, int value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("PasswordCloseCount", value);
        edit.commit();
    }

    public static boolean getIsDefaultDesktopIconsLoaded(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Reads false until setIsDefaultDesktopIconsLoaded has stored true.
        return pref.getBoolean("IsDefaultDesktopIconsLoaded", false);
    }

    public static void setIsDefaultDesktopIconsLoaded(Context context, boolean value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("IsDefaultDesktopIconsLoaded", value);
        edit.commit();
    }

    public static String getSubscriptionEndDateUtcSticked(Context context) {
        // The stored key is Subscription, not the method name, and the setter below uses the same
        // key; the chained calls behave the same as the open-coded getters.
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("Subscription", "");
    }

    public static void setSubscriptionEndDateUtcSticked(Context context, String value) {
        // Chains edit, putString and commit, which does the same as the open-coded setters above.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("Subscription", value).commit();
    }

    public static long getLastSendVendingOpenWarning(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns 0 when never set. The value is stored as a long, so reading this key with getInt
        // would throw ClassCastException.
        return pref.getLong("LastSendVendingOpenWarning", 0);
    }

    public static void setLastSendVendingOpenWarning(Context context, long value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("LastSendVendingOpenWarning", value);
        // Stored with putLong to match getLastSendVendingOpenWarning; both sides must keep the
        // long type.
        edit.commit();
    }

    public static boolean getIsGooglePlayLocked(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Reads false until setIsGooglePlayLocked has stored true.
        return pref.getBoolean("IsGooglePlayLocked", false);
    }

    public static void setIsGooglePlayLocked(Context context, boolean value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("IsGooglePlayLocked", value);
        edit.commit();
    }

    /**
     * The notification hubs' namespace address, ending in "/"; the default is a deployment
     * placeholder.
     */
    public static String getHubEndpoint(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A stored value replaces the default. setHubEndpoint keeps whatever it is given, so a
        // replacement must keep the trailing slash itself.
        return pref.getString("HubEndpoint", "https://snp-namespace.servicebus.windows.net/");
    }

    public static void setHubEndpoint(Context context, String value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("HubEndpoint", value);
        edit.commit();
    }

    /**
     * The shared access key the hub requests are signed with; the default is a placeholder.
     */
    public static String getHubAccessKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Any value saved with setHubAccessKey takes precedence over the default.
        return pref.getString("HubAccessKey", "placeholder-key");
    }

    public static void setHubAccessKey(Context context, String value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("HubAccessKey", value);
        edit.commit();
    }

    public static String getBackendUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The default has no trailing slash, unlike the hub address, so a path joined onto it must
        // begin with its own slash.
        return pref.getString("BackendUrl", "https://appbackend.example");
    }

    public static void setBackendUrl(Context context, String value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("BackendUrl", value);
        edit.commit();
    }

    /**
     * The store's app page address, to which the package name is appended.
     */
    public static String getStoreAppPageUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A replacement saved through setStoreAppPageUrl must end exactly where the package name
        // goes, since nothing here inserts a separator.
        return pref.getString("StoreAppPageUrl", "https://play.google.com/store/apps/details?id=");
    }

    public static void setStoreAppPageUrl(Context context, String value){
        SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("StoreAppPageUrl", value);
        // Like every setter in this class, this commits only its own key, so the other settings in
        // the file are left unchanged.
        edit.commit();
    }
}
