/*
 * Wraps one private SharedPreferences file in a singleton: init must run before getInstance
 * returns anything but null, and both getters read boolean keys with false as the default.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app monitor's settings, kept in their own SharedPreferences file. Both switches are off
 * until the user turns them on.
 */
public class PreferenceManager {

    private static final String PREF_NAME = "app_monitor_settings";
    private static PreferenceManager mManager;
    private SharedPreferences mShare;

    private PreferenceManager(Context context) {
        mShare = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance; the application context keeps it from holding an
        // activity.
        mManager = new PreferenceManager(context.getApplicationContext());
    }

    public static PreferenceManager getInstance() {
        return mManager;
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but the new value is visible to the getters at
        // once.
        mShare.edit().putBoolean(key, value).apply();
    }

    /**
     * Whether system apps are left out of the monitor ("hide_system_apps").
     */
    public boolean getSystemSettings(String key) {
        // Reads whichever key it is given, and gives false when that key was never written.
        return mShare.getBoolean(key, false);
    }

    /**
     * Whether apps that are no longer installed are left out of the monitor
     * ("hide_uninstall_apps").
     */
    public boolean getUninstallSettings(String key) {
        return mShare.getBoolean(key, false);
    }
}
