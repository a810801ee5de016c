/*
 * Drives the usage feature end to end under Robolectric: the start screen's request for usage
 * access, the monitor list, an app's details, the monitor settings and the DataManager totals
 * behind them. setUp makes background tasks run inline, sets usage access back to its default mode
 * and fixes a time window, `span` ms long, that ends at `now`. Helpers install fake packages and
 * put foreground and background events at tenths of that window. Expected texts come from the same
 * helpers (`part`, `times`), so the tests hold whatever the current time is. `column` and `idle`
 * drain the main looper before any list or detail text is read.
 */
package com.talverel.dev.appmanagerinfo.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rm.rmswitch.RMSwitch;
import com.talverel.dev.appmanagerinfo.rs.classes.AppItem;
import com.talverel.dev.appmanagerinfo.rs.classes.DataManager;
import com.talverel.dev.appmanagerinfo.rs.sqlitedb.DBIgnoreExecutor;
import com.talverel.dev.appmanagerinfo.rs.utilities.AppUtil;
import com.talverel.dev.appmanagerinfo.rs.utilities.PreferenceManager;
import com.talverel.dev.appmanagerinfo.rs.utilities.SortEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App usage: usage access, the monitor, its details and its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUsageTest {

    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";
    private static final String SYSTEM_TOOL = "com.example.systemtool";

    private Application app;
    /**
     * Events added through this shadow are what the code under test reads back as usage history.
     */
    private ShadowUsageStatsManager usageStats;
    /** Today's events lie in the last `span` ms (up to an hour, never before midnight). */
    private long now, span;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The usage tasks finish before the next step looks at the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        usageStats = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // As on a fresh device: the op at its default mode and PACKAGE_USAGE_STATS not granted.
        setUsageAccessMode(AppOpsManager.MODE_DEFAULT);
        now = System.currentTimeMillis();
        // The minus one keeps the earliest event after midnight. At 00:20 local time, now -
        // midnight is 1,200,000 ms, so span is 1,199,999 and at(0) is midnight + 1. At 10:00, span
        // is 3,600,000.
        span = Math.min(60 * 60 * 1000L, now - midnight() - 1);
    }

    @Test
    public void e1_usageAccessRoundTripThenMonitorAndDetails() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The first round trip happens with access still at its default mode.
        ShadowActivity.IntentForResult settings = tapUsageTileAndContinue(start);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());

        // A cancelled result with no access granted gives a toast and opens no monitor.
        shadowOf(start).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Please allow App Usage State!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());

        install(ALPHA, "Alpha Notes", false);
        install(BETA, "Beta Maps", false);
        // Alpha has two sessions totalling 4/10 of the span, so its expected count is 2.
        session(ALPHA, 0, 3);           // 3/10 of the span
        session(ALPHA, 5, 6);           // 1/10
        session(BETA, 7, 8);            // 1/10
        session("com.android.settings", 8, 9); // ignored by default
        settings = tapUsageTileAndContinue(start);
        // Access is granted before the result arrives, and the result is still RESULT_CANCELED.
        // The test therefore expects the grant, not the result code, to open the monitor.
        grantUsageAccess();
        shadowOf(start).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent monitorIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(AppUsageMonitorActivity.class.getName(), monitorIntent.getComponent().getClassName());

        AppUsageMonitorActivity monitor = Robolectric.buildActivity(AppUsageMonitorActivity.class, monitorIntent).setup().get();
        RecyclerView list = monitor.findViewById(R.id.usage_monitor_rv_apps);
        // The settings package is missing from the list, and Alpha, with more time, comes before
        // Beta.
        assertEquals(Arrays.asList("Alpha Notes", "Beta Maps"), column(list, R.id.usage_row_txt_app_name));
        // With a span of 3,600,000 ms, Alpha's total is 1,080,000 + 360,000 = 1,440,000 ms over 2
        // sessions, and Beta's is 360,000 ms over 1.
        assertEquals(Arrays.asList(times(part(0, 3) + part(5, 6), 2), times(part(7, 8), 1)),
                column(list, R.id.usage_row_txt_usage_time));

        list.getChildAt(0).performClick();
        Intent detailsIntent = shadowOf(monitor).getNextStartedActivity();
        assertEquals(ALPHA, detailsIntent.getStringExtra("package_name"));
        // Day 0 is the same range the monitor was showing.
        assertEquals(0, detailsIntent.getIntExtra("day", -1));
        AppUsageDetailsActivity details = Robolectric.buildActivity(AppUsageDetailsActivity.class, detailsIntent).setup().get();
        // The details load in the background, so the main looper is drained before the views are
        // read.
        idle();
        assertEquals(times(part(0, 3) + part(5, 6), 2), text(details.findViewById(R.id.app_detail_txt_app_use_time)));
        // The test sets up no network usage, so Wi-Fi data is expected as zero bytes.
        assertEquals(app.getString(R.string.lbl_wifi_data) + " : 0 B", text(details.findViewById(R.id.app_detail_wifi_data_usage)));
        RecyclerView timeline = details.findViewById(R.id.app_detail_rv_usage_timeline);
        // two sessions, each a start row, a duration row and an end row
        assertEquals(6, timeline.getAdapter().getItemCount());
        List<String> rows = column(timeline, R.id.event);
        // Only the first session's rows are checked: a start row marked "┏ ", a duration row "┣
        // " holding its length, and an end row "┗ ".
        assertTrue(rows.get(0).startsWith("┏ "));
        assertEquals("┣   " + AppUtil.formatMilliSeconds(part(0, 3)), rows.get(1));
        assertTrue(rows.get(2).startsWith("┗ "));
    }

    @Test
    public void e2_settingsPersistAndHideSystemAppsOnReturn() {
        grantUsageAccess();
        install(ALPHA, "Alpha Notes", false);
        install(SYSTEM_TOOL, "System Tool", true);
        session(ALPHA, 0, 5);
        session(SYSTEM_TOOL, 6, 8);
        // Unlike e1, the monitor starts directly, with access already granted.
        AppUsageMonitorActivity monitor = Robolectric.buildActivity(AppUsageMonitorActivity.class).setup().get();
        RecyclerView list = monitor.findViewById(R.id.usage_monitor_rv_apps);
        assertEquals(Arrays.asList("Alpha Notes", "System Tool"), column(list, R.id.usage_row_txt_app_name));

        shadowOf(monitor).clickMenuItem(R.id.action_usage_monitor_settings);
        ShadowActivity.IntentForResult request = shadowOf(monitor).getNextStartedActivityForResult();
        AppMonitorSettingsActivity settings = Robolectric.buildActivity(AppMonitorSettingsActivity.class, request.intent).setup().get();
        RMSwitch hideSystem = settings.findViewById(R.id.settings_switch_hide_system_apps);
        assertFalse(hideSystem.isChecked());
        // Turns hide-system on. Back then finishes with result code 1, which the monitor receives.
        hideSystem.performClick();
        settings.onBackPressed();
        assertEquals(1, shadowOf(settings).getResultCode());

        // A new instance must read the saved switch states: hide-system on, and hide-uninstalled
        // left off.
        AppMonitorSettingsActivity reopened = Robolectric.buildActivity(AppMonitorSettingsActivity.class, request.intent).setup().get();
        assertTrue(((RMSwitch) reopened.findViewById(R.id.settings_switch_hide_system_apps)).isChecked());
        assertFalse(((RMSwitch) reopened.findViewById(R.id.settings_switch_hide_uninstall_apps)).isChecked());

        // Passes the settings result to the monitor, which must reload and drop the system-flagged
        // app.
        shadowOf(monitor).receiveResult(request.intent, shadowOf(settings).getResultCode(), null);
        idle();
        assertEquals(Collections.singletonList("Alpha Notes"), column(list, R.id.usage_row_txt_app_name));
    }

    @Test
    public void ignoreTableHoldsEachDefaultPackageOnceAfterTwoStarts() {
        ((FireBaseInitializeApp) app).onCreate();
        List<String> ignored = new ArrayList<>();
        for (AppItem item : DBIgnoreExecutor.getInstance().getAllItems()) {
            ignored.add(item.mPackageName);
        }
        // Sorting makes the check independent of the table's row order.
        Collections.sort(ignored);
        assertEquals(Arrays.asList("com.android.settings", app.getPackageName()), ignored);
    }

    @Test
    public void todayStartsAtMidnight() {
        // A zone where it is afternoon now, so a 12-hour clock field would start "today" at noon.
        TimeZone saved = TimeZone.getDefault();
        // The UTC hour of the current instant.
        int utcHour = (int) ((now / 3600000L) % 24);
        // Picks the whole-hour offset, in -12..+11, that makes the local hour 15. For utcHour 20:
        // floorMod(7, 24) - 12 = -5, and 20 - 5 = 15. For utcHour 2: floorMod(25, 24) - 12 = -11,
        // which gives 15 on the previous day.
        int offset = Math.floorMod(15 - utcHour + 12, 24) - 12;
        // For an offset of -5 this builds "GMT-05:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", offset)));
        try {
            // Sort value 0 is taken as today. Its range is [start, end] in epoch ms.
            long[] today = AppUtil.getTimeRange(SortEnum.getSortEnum(0));
            // midnight() is computed in the zone just set, so both sides use the same day.
            assertEquals(midnight(), today[0]);
            assertTrue(today[1] >= now && today[1] <= System.currentTimeMillis());
        } finally {
            // Restored so that later tests see the original zone.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void uninstalledAppsHideOnlyWhenSetAndUnmatchedEventsAddNothing() {
        install(ALPHA, "Alpha Notes", false);
        // alpha was already in front at the span's start: its first event is a move to the back
        usageStats.addEvent(ALPHA, at(1), UsageEvents.Event.MOVE_TO_BACKGROUND);
        session(ALPHA, 2, 4);
        // A second foreground at 6 with no background between is expected to add nothing, so 5..7
        // counts as one session.
        usageStats.addEvent(ALPHA, at(5), UsageEvents.Event.MOVE_TO_FOREGROUND);
        usageStats.addEvent(ALPHA, at(6), UsageEvents.Event.MOVE_TO_FOREGROUND);
        usageStats.addEvent(ALPHA, at(7), UsageEvents.Event.MOVE_TO_BACKGROUND);
        // This package is never installed.
        session("com.example.gone", 8, 9);

        List<AppItem> shown = DataManager.getInstance().getApps(app, 0);
        assertEquals(2, shown.size());
        assertEquals(ALPHA, shown.get(0).mPackageName);
        // The leading background at 1 adds no time, so the total is 2..4 plus 5..7, with a count
        // of 2.
        assertEquals(part(2, 4) + part(5, 7), shown.get(0).mUsageTime);
        assertEquals(2, shown.get(0).mCount);
        // An uninstalled app is still listed, with its package name as its name.
        assertEquals("com.example.gone", shown.get(1).mName);

        // Once this preference is on, the same query must leave out the uninstalled package.
        PreferenceManager.getInstance().putBoolean("hide_uninstall_apps", true);
        shown = DataManager.getInstance().getApps(app, 0);
        assertEquals(1, shown.size());
        assertEquals(ALPHA, shown.get(0).mPackageName);
    }

    // ---- helpers ----

    private ShadowActivity.IntentForResult tapUsageTileAndContinue(StartActivity start) {
        start.findViewById(R.id.start_lin_app_usage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_usage_state_header), text(dialog.findViewById(R.id.dialog_conform_txt_header)));
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // The settings start shows up in both the plain and the for-result record, so the plain
        // one is dropped here.
        shadowOf(start).getNextStartedActivity(); // the same start, as the plain list records it
        // Its intent is what the tests pass back to receiveResult.
        return shadowOf(start).getNextStartedActivityForResult();
    }

    private void grantUsageAccess() {
        setUsageAccessMode(AppOpsManager.MODE_ALLOWED);
    }

    private void setUsageAccessMode(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Set for this app's own uid and package, which is the pair the usage-access check reads.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Gives the fake package its visible label without any string resources.
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM is what the hide-system setting filters on.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A foreground session from tenth `from` to tenth `to` of the span. */
    private void session(String packageName, int from, int to) {
        usageStats.addEvent(packageName, at(from), UsageEvents.Event.MOVE_TO_FOREGROUND);
        usageStats.addEvent(packageName, at(to), UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    private long at(int tenth) {
        // Multiplying before dividing keeps whole milliseconds: with a span of 3,600,000, tenth 3
        // is now - 2,520,000, and tenth 10 is exactly now.
        return now - span + span * tenth / 10;
    }

    private long part(int from, int to) {
        // The length of an interval between two tenths, worked out the same way the events were
        // placed.
        return at(to) - at(from);
    }

    private String times(long millis, int count) {
        // Builds the expected usage-time text from the app's own "times" format, so the test
        // tracks changes to that format.
        return String.format(app.getString(R.string.times), AppUtil.formatMilliSeconds(millis), count);
    }

    private static long midnight() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour field, so this is midnight and not the start of the current
        // half-day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static void idle() {
        // Runs everything queued on the main looper, including posted adapter updates and task
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** The texts of one view id in every row the list shows. */
    private static List<String> column(RecyclerView list, int id) {
        // Drained first so that the list has bound and laid out its latest data.
        idle();
        List<String> texts = new ArrayList<>();
        // Only the rows attached as children are read. The lists in these tests are short enough
        // that all of their rows are attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i).findViewById(id)));
        }
        return texts;
    }
}
