/*
 * Static helpers for the usage screens. They turn a package name into a label, icon or uid, turn a
 * SortEnum period into a time window, and format durations and byte counts for display. Every
 * package look-up falls back to a value instead of throwing when the package is gone.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;

import java.util.Calendar;
import java.util.Locale;

/**
 * Package look-ups and formatting for the usage screens.
 */
public class AppUtil {

    /**
     * The app's label, or the package name itself when the package is not installed.
     */
    public static String parsePackageName(PackageManager pckManager, String data) {
        try {
            ApplicationInfo applicationInformation = pckManager.getApplicationInfo(data, PackageManager.GET_META_DATA);
            return pckManager.getApplicationLabel(applicationInformation).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return data;
        }
    }

    /**
     * The app's icon, or the default activity icon when the package is not installed.
     */
    public static Drawable getPackageIcon(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return manager.getDefaultActivityIcon();
        }
    }

    /**
     * For example 3723000 ms gives "1h 2m 3s", 62000 ms "1m 2s" and 5000 ms "5s".
     */
    public static String formatMilliSeconds(long milliseconds) {
        // Integer division drops the remainder, so 999 ms gives "0s".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        // Once there are hours, minutes are shown even when zero: 3600000 ms gives "1h 0m 0s".
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%dh %dm %ds", hours, minutes, seconds);
        } else if (minutes > 0) {
            return String.format(Locale.getDefault(), "%dm %ds", minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%ds", seconds);
    }

    /**
     * The package's uid, or Process.INVALID_UID when it is not installed, which matches no
     * network stats bucket.
     */
    public static int getAppUid(PackageManager packageManager, String packageName) {
        try {
            // Flags 0, because only the uid is read.
            return packageManager.getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return Process.INVALID_UID;
        }
    }

    /**
     * {start, end} in milliseconds for the period. Periods start at local midnight; the ones that
     * include today end now, and yesterday ends at today's midnight.
     */
    public static long[] getTimeRange(SortEnum sort) {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // From here the calendar holds local midnight of today in the default time zone, the base
        // every period starts from.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today_start = calendar.getTimeInMillis();
        switch (sort) {
            case YESTERDAY:
                // add, unlike set, carries across month and year: on 1 January this gives 31
                // December of the year before.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                return new long[]{calendar.getTimeInMillis(), today_start};
            case THIS_WEEK:
                // Moves to the first day of the current week under the default locale's rules (for
                // example Sunday where weeks start on Sunday), keeping midnight.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                return new long[]{calendar.getTimeInMillis(), now};
            case THIS_MONTH:
                // Midnight on the 1st of the current month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                return new long[]{calendar.getTimeInMillis(), now};
            case TODAY:
            default:
                return new long[]{today_start, now};
        }
    }

    /**
     * For example 1536 gives "1.5 KB"; below 1024 the bytes are shown as they are.
     */
    public static String humanReadableByteCount(long bytes) {
        int unit = 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the largest power of 1024 that fits: 3,000,000 bytes gives exp 2, the unit M and
        // "2.9 MB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // exp is at least 1 here because bytes is 1024 or more.
        char pre = "KMGTPE".charAt(exp - 1);
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
