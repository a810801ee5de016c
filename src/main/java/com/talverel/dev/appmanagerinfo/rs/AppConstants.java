/*
 * Holds the request codes, store link prefixes and static hand-off values that screens share, plus
 * a formatter that turns a millisecond timestamp into display text.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared constants and the values that one screen hands on to the next one it starts.
 */
public class AppConstants {
    public static final int APP_USAGE_STATE_REQUEST_CODE = 101;
    public static final int CREATE_SHORTCUT_REQUEST_CODE = 102;

    /**
     * Store details link prefix; a package name is appended to it.
     */
    public static final String ROOT_PLAY_STORE_DEVICE = "market://details?id=";
    public static final String google_play_service_url = EUGeneralHelper.rate_url + "com.google.android.gms";
    public static final String system_web_view_url = EUGeneralHelper.rate_url + "com.google.android.webview";

    // Set by the app lists before App info starts.
    public static PackageInfo selected_package_info;
    // Set by the shortcut details screen before the custom icon screen starts.
    public static String selected_app_package = "";
    public static Drawable selected_icon_drawable;
    // Set by the sensors list before the sensor details screen starts.
    public static String sensor_name = "";
    public static int sensor_type;

    /**
     * A new formatter is made on each call, so none is shared between threads; it gives day, short
     * month name, year and a 12-hour time with AM/PM in the default locale.
     */
    public static String setDateFormat(long time_millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(time_millis));
    }
}
