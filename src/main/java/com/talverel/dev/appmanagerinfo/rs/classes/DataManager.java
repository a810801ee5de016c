/*
 * Singleton usage reader: getInstance returns null until init has run. Both queries turn the
 * offset into a time range through SortEnum and AppUtil.getTimeRange, then replay the
 * UsageStatsManager events in order. getApps folds the events into one AppItem per package,
 * keeping the open session starts in a map, then drops rows by the ignore list and the settings,
 * fills in names and sorts. getTargetAppTimeline keeps every event of one package, along with its
 * running totals.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.talverel.dev.appmanagerinfo.rs.sqlitedb.DBIgnoreExecutor;
import com.talverel.dev.appmanagerinfo.rs.utilities.AppUtil;
import com.talverel.dev.appmanagerinfo.rs.utilities.PreferenceManager;
import com.talverel.dev.appmanagerinfo.rs.utilities.SortEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads app usage from UsageStatsManager's events. A session runs from an app's move to the
 * foreground to its next move to the background; its length is the usage time, and each session
 * start counts as one launch. A session still open at the end of the period adds no time.
 */
public class DataManager {

    private static DataManager mInstance;

    public static void init() {
        // Replaces any earlier instance. The class keeps no other state, so nothing is lost.
        mInstance = new DataManager();
    }

    public static DataManager getInstance() {
        return mInstance;
    }

    /**
     * Whether the user allowed usage access for this app. With the op left at its default mode,
     * the PACKAGE_USAGE_STATS permission decides.
     */
    public boolean hasPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns the mode instead of throwing when the op check is refused.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Every event of the target package in the period of the day index, oldest first. A
     * background event that ends a session carries the session's length as mUsageTime; mCount is
     * the number of launches up to that event, so the last item holds the period's total.
     */
    public List<AppItem> getTargetAppTimeline(Context context, String target, int offset) {
        List<AppItem> items = new ArrayList<>();
        long[] range = AppUtil.getTimeRange(SortEnum.getSortEnum(offset));
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = manager.queryEvents(range[0], range[1]);
        UsageEvents.Event event = new UsageEvents.Event();
        // A start of 0 means no session is open. Event timestamps are epoch milliseconds, so a
        // real start is never 0.
        long start = 0;
        int count = 0;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (!target.equals(event.getPackageName())) {
                continue;
            }
            AppItem item = new AppItem();
            item.mPackageName = target;
            item.mEventType = event.getEventType();
            item.mEventTime = event.getTimeStamp();
            if (item.mEventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                // A second foreground event during an open session neither restarts the timer nor
                // counts again. For example, foreground at 1000, foreground at 1500 and background
                // at 4000 give one launch and 3000 ms.
                if (start == 0) {
                    start = item.mEventTime;
                    count++;
                }
            } else if (item.mEventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                // A background event with no open session, such as one whose foreground fell
                // before the range, keeps a usage time of 0.
                if (start > 0) {
                    item.mUsageTime = item.mEventTime - start;
                    start = 0;
                }
            }
            // Every item carries the launch count reached so far, including events of other types.
            item.mCount = count;
            items.add(item);
        }
        return items;
    }

    /**
     * The apps brought to the foreground in the period of the day index, each with its usage
     * time and launch count, most used first. Ignored packages are left out, and so are system
     * apps and apps no longer installed when the monitor's settings say so.
     */
    public List<AppItem> getApps(Context context, int offset) {
        Set<String> ignored = new HashSet<>();
        // The ignore list is read once into a set, so each event costs only a hash lookup.
        for (AppItem ignore_item : DBIgnoreExecutor.getInstance().getAllItems()) {
            ignored.add(ignore_item.mPackageName);
        }
        // The settings are read once, before the event loop.
        boolean hide_system_apps = PreferenceManager.getInstance().getSystemSettings("hide_system_apps");
        boolean hide_uninstall_apps = PreferenceManager.getInstance().getUninstallSettings("hide_uninstall_apps");

        long[] range = AppUtil.getTimeRange(SortEnum.getSortEnum(offset));
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = manager.queryEvents(range[0], range[1]);
        UsageEvents.Event event = new UsageEvents.Event();
        Map<String, AppItem> apps = new HashMap<>();
        // Holds the open session start per package; a package that has an entry is currently in
        // the foreground.
        Map<String, Long> starts = new HashMap<>();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            String package_name = event.getPackageName();
            if (ignored.contains(package_name)) {
                continue;
            }
            long time = event.getTimeStamp();
            // Only foreground events create rows, so a package that only moved to the background
            // within the range never appears.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                AppItem item = apps.get(package_name);
                if (item == null) {
                    item = new AppItem();
                    item.mPackageName = package_name;
                    apps.put(package_name, item);
                }
                // A repeated foreground event while a start is already stored neither resets the
                // start nor adds a launch.
                if (!starts.containsKey(package_name)) {
                    starts.put(package_name, time);
                    item.mCount++;
                }
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                // remove both reads the start and closes the session. For example, a start of
                // 10,000 and a background event at 70,000 add 60,000 ms.
                Long start = starts.remove(package_name);
                if (start != null) {
                    // apps.get cannot be null here, because a start is stored only after that
                    // package's row has been created.
                    apps.get(package_name).mUsageTime += time - start;
                }
            }
        }

        PackageManager packageManager = context.getPackageManager();
        List<AppItem> items = new ArrayList<>();
        for (AppItem item : apps.values()) {
            try {
                // NameNotFoundException means the package is no longer installed. Such a row is
                // kept unless hide_uninstall_apps is set.
                ApplicationInfo info = packageManager.getApplicationInfo(item.mPackageName, 0);
                if (hide_system_apps && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (hide_uninstall_apps) {
                    continue;
                }
            }
            // The name is looked up only for the rows that survive the filters.
            item.mName = AppUtil.parsePackageName(packageManager, item.mPackageName);
            items.add(item);
        }
        // Sorted by usage time, descending. Apps with equal times keep the HashMap's iteration
        // order, which is not defined.
        Collections.sort(items, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem left, AppItem right) {
                return Long.compare(right.mUsageTime, left.mUsageTime);
            }
        });
        return items;
    }
}
