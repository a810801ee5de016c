/*
 * Reads device and battery values for the info screens from a stored context. The Play services,
 * OpenGL and capacity methods use the context passed to them, while the language and battery
 * methods use mContext. Every battery getter fetches the sticky broadcast again through
 * getBatteryIntent. When no broadcast exists, that returns an empty intent, so the getters fall
 * back to their defaults instead of failing.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

import com.talverel.dev.appmanagerinfo.rs.R;

import java.util.Locale;

/**
 * Reads device values for the info screens: the Play services version, the language, the OpenGL
 * ES version and the battery values. Battery values come from the last ACTION_BATTERY_CHANGED
 * broadcast, which the system keeps as a sticky intent.
 */
public class DeviceInformation {

    Context mContext;

    public DeviceInformation(Context context) {
        this.mContext = context;
    }

    /**
     * The battery screen passes its activity too; every value here is read through the context.
     */
    public DeviceInformation(Context context, Activity activity) {
        this(context);
    }

    /**
     * Version name of the Google Play services package, or the unavailable label when it is not
     * installed.
     */
    public String getPlayVersion(Context context) {
        try {
            // com.google.android.gms is the Play services package. Flags 0 asks only for basic
            // package info.
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getResources().getString(R.string.lbl_unavailable);
        }
    }

    public String getLanguage() {
        // The language name is given in the default locale's own display language.
        return Locale.getDefault().getDisplayLanguage();
    }

    /**
     * The OpenGL ES version the device reports, for example "3.2".
     */
    public String openGlVersion(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // Returns the formatted version string built from the device's required OpenGL ES version.
        return configurationInfo.getGlEsVersion();
    }

    public String getBatteryHealth() {
        // When the extra is absent, the default UNKNOWN falls to the unknown label.
        int health = getBatteryIntent().getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        int label;
        // Health codes without a case here, including BATTERY_HEALTH_UNKNOWN, map to the unknown
        // label.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                label = R.string.lbl_battery_health_good;
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                label = R.string.lbl_battery_health_overheat;
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                label = R.string.lbl_battery_health_dead;
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                label = R.string.lbl_battery_health_over_voltage;
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                label = R.string.lbl_battery_health_failure;
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                label = R.string.lbl_battery_health_cold;
                break;
            default:
                label = R.string.lbl_unknown;
                break;
        }
        return mContext.getResources().getString(label);
    }

    public String getBatteryTechnology() {
        String technology = getBatteryIntent().getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        // Falls back to the unknown label when the extra is missing, for example on the empty
        // fallback intent.
        return technology != null ? technology : mContext.getResources().getString(R.string.lbl_unknown);
    }

    /**
     * Voltage in millivolts.
     */
    public int getBatteryVoltage() {
        // Returns 0 when the extra is missing, including on the empty fallback intent.
        return getBatteryIntent().getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    /**
     * Design capacity in mAh from the platform's power profile, or 0 when it cannot be read.
     */
    public double getBatteryCapacity(Context context) {
        try {
            // PowerProfile is an internal platform class reached by reflection. Any failure, such
            // as the class, constructor or method not being available, is caught and gives 0.
            Class<?> power_profile_class = Class.forName("com.android.internal.os.PowerProfile");
            Object power_profile = power_profile_class.getConstructor(Context.class).newInstance(context);
            // The cast unboxes the Double returned by invoke.
            return (double) power_profile_class.getMethod("getBatteryCapacity").invoke(power_profile);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Temperature in degrees Celsius; the broadcast gives tenths of a degree.
     */
    public float getBatteryTemperature() {
        // For example, an extra of 312 gives 31.2. A missing extra gives 0.0.
        return getBatteryIntent().getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    public int getBatteryPercent() {
        Intent intent = getBatteryIntent();
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level or scale, or a zero scale, gives 0 instead of a division by zero.
        if (level < 0 || scale <= 0) {
            return 0;
        }
        // Integer division truncates: level 37 of scale 50 gives 74, and level 1 of scale 3 gives
        // 33.
        return level * 100 / scale;
    }

    /**
     * The sticky battery broadcast; an empty intent when none has been sent yet.
     */
    private Intent getBatteryIntent() {
        Intent intent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The fallback intent has no extras, so each getter returns the default value it asked
        // for.
        return intent != null ? intent : new Intent(Intent.ACTION_BATTERY_CHANGED);
    }
}
